// Stand-in for B4A's Notification: a status bar notification posted through NotificationManager.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "notifications";
    private BA ba;
    private CharSequence title;
    private CharSequence body;
    private PendingIntent tap;

    /** Starts a notification with no content yet. */
    public void Initialize() {
        title = null;
        body = null;
        tap = null;
    }

    /** A tap on the notification opens the activity. */
    public void SetInfo(BA ba, CharSequence title, CharSequence body, Class<?> activity) {
        this.ba = ba;
        this.title = title;
        this.body = body;
        Intent intent = new Intent(ba.context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tap = PendingIntent.getActivity(ba.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @SuppressWarnings("deprecation")
    public void Notify(int id) {
        Context context = ba.context;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // No sound, vibration or light is set here, so the notification arrives silently, while
        // B4A's Notification turns on all three by default.
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(body)
                .setContentIntent(tap);
        manager.notify(id, builder.build());
    }

    public void Cancel(int id) {
        ba.context.getSystemService(NotificationManager.class).cancel(id);
    }
}
