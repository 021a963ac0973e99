/*
 * Keeps one lazily created Volley request queue bound to the application context, shared by every
 * caller.
 */
package best.phone.cleaner.boost.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Creates the queue on first use if init was not called.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            init(context);
        }
        return requestQueue;
    }
}
