/*
 * Turns incoming push messages into app behaviour, acting only on those that carry a data payload.
 * When a notificationId is present, it first runs a transaction on that notification's sentCount
 * node in the Realtime Database. It then branches on the type field. An in-app message is saved to
 * SharedPreferences and rebroadcast inside the app. Any other type becomes a system notification
 * that opens the splash screen, with an optional picture fetched before posting.
 */
package com.zendator.seba;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import channel.NotificationChannelFactory;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import database.DatabaseTransactionHandler;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        String notificationId = null;
        String messageType = null;
        String title = null;
        String body = null;
        String imageUrl = null;

        // Only messages carrying a data payload are handled
        if (remoteMessage.getData().size() > 0) {
            notificationId = remoteMessage.getData().get("notificationId");
            messageType = remoteMessage.getData().get("type");
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("message");
            imageUrl = remoteMessage.getData().get("image");
            // A missing id only skips the analytics; the rest of the flow still runs and stores or
            // passes a null id.
            if (notificationId != null) {
                FirebaseDatabase.getInstance().getReference("NotificationAnalytics").child(notificationId).child("sentCount").runTransaction(new DatabaseTransactionHandler(10));
            }

            // The constant is compared first so a null type cannot throw; such messages take the
            // notification path.
            if ("In-App Message".equals(messageType)) {
                // Save data to SharedPreferences
                getSharedPreferences("InAppPrefs", MODE_PRIVATE).edit()
                        .putString("pending_notif_id", notificationId)
                        .putString("pending_title", title)
                        .putString("pending_message", body)
                        .putString("pending_image", imageUrl)
                        .putBoolean("has_pending", true)
                        .apply();
                // Send broadcast
                Intent intent = new Intent("com.zendator.seba.IN_APP_MESSAGE");
                // The broadcast repeats the saved fields, so the data is reachable both through
                // the has_pending flag and from any registered receiver.
                intent.putExtra("notificationId", notificationId);
                intent.putExtra("title", title);
                intent.putExtra("message", body);
                intent.putExtra("image", imageUrl);
                sendBroadcast(intent);
                // Returning here means in-app messages never produce a system notification.
                return;
            }

            Intent intent = new Intent(this, SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the current time cut to int, so each PendingIntent stays
            // distinct. ONE_SHOT lets it fire only once.
            intent.putExtra("notificationId", notificationId);
            // Create a pending intent

            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = "default_notification_channel";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);

            // A null or empty URL leaves a plain text notification.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                try {
                    // get() blocks until Glide has decoded the bitmap; onMessageReceived already
                    // runs off the main thread.
                    Bitmap remoteImage = Glide.with(this)
                            .asBitmap()
                            .load(imageUrl)
                            .submit()
                            .get(); // Synchronous
                    builder.setLargeIcon(remoteImage);
                    // Passing null to bigLargeIcon hides the large icon while expanded, so the
                    // image is not shown twice.
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(remoteImage).bigLargeIcon((Bitmap) null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26, and the channel must be registered
            // before notify there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(NotificationChannelFactory.create());
            }

            // The time-based id keeps notifications from replacing each other, unless two arrive
            // within the same millisecond.
            notificationManager.notify((int) System.currentTimeMillis(), builder.build());
        }
    }

}
