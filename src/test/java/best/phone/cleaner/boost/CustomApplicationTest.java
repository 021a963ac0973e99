package best.phone.cleaner.boost;

import static org.junit.Assert.assertSame;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void manifestCreatesTheApplicationAndGetInstanceReturnsIt() {
        assertSame(RuntimeEnvironment.getApplication(), CustomApplication.getInstance());
    }
}
