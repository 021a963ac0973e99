/*
 * Builds and posts a notification with a custom layout, for the RAM boost or the cooling screen,
 * chosen by the activity class passed in. showNotification fills a RemoteViews with title,
 * message, button text and image, wraps the target activity in a back-stack PendingIntent, and
 * posts under a fixed id, so a new post replaces the last one. shouldShowNotification is a
 * separate gate, based on the hour and a random draw, and does not post anything itself.
 */
package best.phone.cleaner.boost.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.cool.CoolResultActivity;

import java.util.Calendar;

public final class NotificationHelper {

    /**
     * Adds cls's declared parent activities under the target so Back walks up that stack; the
     * extra "from"="notification" marks how the screen was opened.
     */
    public static PendingIntent createPendingIntent(Context context,
                                                    Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Adding the flag value 0 leaves the intent's flags unchanged.
        intent.addFlags(0);
        intent.putExtra("from", "notification");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(intent);
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent with request code 0 and
        // replaces it, so the new extras are used.
        return stackBuilder.getPendingIntent(0,
            PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void showNotification(Context context, Class<?> cls) {
        RemoteViews customView = new RemoteViews(
            context.getPackageName(), R.layout.notify_normal_ll);
        String title = context.getResources().getString(R.string.notify_ram_title);

        String msg = context.getResources().getString(R.string.notify_ram_content);

        String button = context.getResources().getString(R.string.boost);
        int drawable = R.drawable.ic_notify_ram;

        // Any class other than CoolResultActivity keeps the RAM texts and icon.
        if (CoolResultActivity.class.equals(cls)) {
            title = context.getResources().getString(R.string.notify_cool_title);
            msg = context.getResources().getString(R.string.notify_cool_content);
            button = context.getResources().getString(R.string.cooler_down);
            drawable = R.drawable.ic_notify_cool;
        }

        customView.setTextViewText(R.id.title, title);
        customView.setTextViewText(R.id.msg, msg);
        customView.setTextViewText(R.id.button, button);
        customView.setImageViewResource(R.id.icon_big, drawable);

        PendingIntent pendingIntent = createPendingIntent(context, cls);

        // The same drawable serves as small icon and large image; auto-cancel removes the
        // notification once tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
            context).setSmallIcon(drawable).setTicker(title)
            .setAutoCancel(true)
            .setOngoing(false)
            .setCustomContentView(customView)
            .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 100, so each post replaces the one before.
        manager.notify(100,
            builder.build());
    }

    public static boolean shouldShowNotification() {
        // Uses the device's local time zone. At 05:30 the hour is 5, so the result is false
        // whatever the draw; at 09:00 it depends only on the draw. Math.random()*10 lies in [0,
        // 10), so "> 5" holds a little under half the time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // outside 3-7 o'clock, with a random chance of about one half
        return (hour > 7 || hour < 3) && ((Math.random() * 10) > 5);

    }
}
