/*
 * Tracks the phone call state from telephony broadcasts and forwards each change to one static
 * listener that all instances of this receiver share. The static inCall flag lets ringing or
 * off-hook fire only when no call is in progress, and idle fire only after one, so repeated
 * broadcasts of the same state are collapsed.
 */
package best.phone.cleaner.boost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * Set on the first ringing or off-hook broadcast and cleared on idle. An answered incoming
     * call therefore yields onRinging then onIdle, with no onOffHook, because inCall is already
     * true when off-hook arrives.
     */
    public static boolean inCall = false;
    private static CallStateListener listener;

    public static void setListener(CallStateListener stateListener) {
        listener = stateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // onRinging runs before inCall is set, while onOffHook below runs after it, so a listener
        // reading inCall sees different values in the two callbacks.
        if (!inCall && TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (listener != null) {
                listener.onRinging();
            }
            inCall = true;
        } else if (!inCall && TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            inCall = true;
            if (listener != null) {
                listener.onOffHook();
            }
        } else if (inCall && TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (listener != null) {
                listener.onIdle();
            }
            inCall = false;
        }
    }

    public interface CallStateListener {
        void onRinging();

        void onOffHook();

        void onIdle();
    }
}
