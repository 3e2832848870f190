package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The channel of MyFirebaseMessagingService, high importance to match its high priority.
 */
public final class NotificationChannelFactory {
    private NotificationChannelFactory() {}

    public static NotificationChannel create() {
        return new NotificationChannel("default_notification_channel", "Notifications",
                NotificationManager.IMPORTANCE_HIGH);
    }
}
