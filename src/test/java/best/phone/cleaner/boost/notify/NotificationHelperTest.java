/*
 * Checks that the notification NotificationHelper posts for the RAM prompt carries the RAM title
 * string as its ticker text.
 */
package best.phone.cleaner.boost.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import best.phone.cleaner.boost.MainActivity;
import best.phone.cleaner.boost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void ramNotificationShowsItsTitleAsTheTitle() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper.showNotification(app, MainActivity.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The RAM notification is read back from the shadow manager under id 100. Its ticker text
        // must equal the notify_ram_title string.
        assertEquals(app.getString(R.string.notify_ram_title),
                shadowOf(manager).getNotification(100).tickerText.toString());
    }
}
