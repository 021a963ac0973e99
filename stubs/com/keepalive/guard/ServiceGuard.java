// Stand-in for the keep-alive helper library's ServiceGuard (not served by any registry): before
// API 21 it restarts the given service every interval through AlarmManager.
package com.keepalive.guard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceGuard {

    public static void schedule(Context context, Class<? extends Service> service, int intervalSeconds) {
        long interval = intervalSeconds * 1000L;
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, service), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
    }
}
