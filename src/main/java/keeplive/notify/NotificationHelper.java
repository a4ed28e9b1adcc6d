/*
 * Builds a notification on a channel whose id and name are both the package name.
 * buildNotification is the entry point. On Oreo and later it creates the channel first and builds
 * with Notification.Builder using that channel id; below Oreo it uses NotificationCompat. In both
 * cases tapping the notification sends intentData as a broadcast and cancels the notification.
 */
package keeplive.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {
    public NotificationManager notificationManager;
    public NotificationChannel channel;
    public String channelId;
    public String channelName;
    public Context context;

    public NotificationHelper(Context base) {
        super(base);
        this.context = base;
        // Id and name both come from the package name, so every instance targets the same single
        // channel.
        channelId = context.getPackageName();
        channelName = context.getPackageName();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        // The null check guards only this instance, and buildNotification makes a new helper on
        // each call. Registering an existing channel id again does not reset that channel's
        // importance or sound.
        if (channel == null) {
            // High importance, with vibration, lights and sound all off, lets the notification
            // appear without noise.
            channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public final NotificationManager getNotificationManager() {
        // Fetched lazily and cached for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public NotificationCompat.Builder buildCompat(String title, String content, int icon, Intent intentData) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes notifications built from equal intents
        // share one PendingIntent, whose extras are replaced by the latest ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentData, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setVibrate(new long[]{0})
                .setContentIntent(pendingIntent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildBuilder(String title, String content, int icon, Intent intentData) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentData, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    public static Notification buildNotification(@NonNull Context context, @NonNull String title, @NonNull String content, @NonNull int icon, @NonNull Intent intentData) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        Notification notification;
        // Notification.Builder with a channel id exists only from API 26, so older releases take
        // the compat path, which registers no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper.createChannel();
            notification = notificationHelper.buildBuilder(title, content, icon, intentData).build();
        } else {
            notification = notificationHelper.buildCompat(title, content, icon, intentData).build();
        }
        return notification;
    }
}
