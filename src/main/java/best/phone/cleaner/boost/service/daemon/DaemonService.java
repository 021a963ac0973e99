/*
 * Puts the calling service and this service into the foreground under the same notification ID
 * 0xffff with an empty Notification. This service then stops itself at once and leaves the
 * foreground when destroyed.
 */
package best.phone.cleaner.boost.service.daemon;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 前台服务，与调用方共用通知 ID，启动后立即停止自身
 */

public class DaemonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(0xffff,new Notification());
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification posted under ID 0xffff.
        stopForeground(true);
        super.onDestroy();
    }

    public static void startDaemon(Service service){
        service.startForeground(0xffff,new Notification());
        service.startService(new Intent(service, DaemonService.class));
    }
}
