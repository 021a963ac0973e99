/*
 * Robolectric tests that send phone-state broadcasts through the application and check the static
 * inCall flag on PhoneCallReceiver. Each broadcast is followed by draining the main looper, so the
 * receiver has run before the assertion reads the flag.
 */
package best.phone.cleaner.boost.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallReceiverTest {

    @After
    public void tearDown() {
        // inCall is static, so it outlives a test in the same process. Resetting it keeps one
        // test's active call from leaking into the next test, or into the other tests that read
        // it.
        PhoneCallReceiver.inCall = false;
    }

    private static void sendPhoneState(String state) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Broadcasts are delivered on the main looper. Idling it runs the receiver now, so the
        // caller's next assertion sees the updated flag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneStateBroadcastsSetInCallUntilTheLineIsIdle() {
        sendPhoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(PhoneCallReceiver.inCall);

        // Answering keeps the call active; only idle ends it.
        sendPhoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(PhoneCallReceiver.inCall);
        sendPhoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(PhoneCallReceiver.inCall);

        // An outgoing call goes straight to off-hook.
        sendPhoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(PhoneCallReceiver.inCall);
    }
}
