/*
 * Builds a channel with the fixed id "default_notification_channel" at high importance; the
 * private constructor leaves only this static factory.
 */
package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelFactory {
    private NotificationChannelFactory() {}

    public static NotificationChannel create() {
        return new NotificationChannel("default_notification_channel", "Notifications",
                NotificationManager.IMPORTANCE_HIGH);
    }
}
