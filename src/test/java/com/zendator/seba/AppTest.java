/*
 * Robolectric tests of the app. They cover SplashScreen's video and logo paths, remote settings
 * reaching MainActivity's static fields, the WebView, the contact and offline buttons, both in-app
 * message paths, and MyFirebaseMessagingService's counting, in-app handling and notifications,
 * including an image fetched from a local HTTP server. Work posted to the main looper, such as
 * database answers, broadcasts and delayed starts, runs only when idle moves the clock, so
 * assertions about it follow an idle call.
 */
package com.zendator.seba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.solvito.trex_offline.TRexOfflineActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    /**
     * The same file that MainActivity and the service use; 0 is MODE_PRIVATE.
     */
    private final SharedPreferences inAppPrefs = app.getSharedPreferences("InAppPrefs", 0);

    /**
     * JUnit makes a new instance for each test, so this clears MainActivity's statics before every
     * test; otherwise a url set by one test could reach the next.
     */
    public AppTest() {
        MainActivity.url = MainActivity.whatsapp_number = MainActivity.telegram_channel = null;
    }

    /**
     * Runs the main-looper tasks that fall due within millis, moving Robolectric's clock forward.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each call takes one started intent and gives the class name for an explicit intent, the data
     * string for a link such as a wa.me one, or null when none is left.
     */
    private static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null
                : started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    /**
     * The launcher intent must name SplashScreen, and the video URI must end in the raw resource
     * id; completion starts MainActivity and finishes the splash.
     */
    @Test
    public void launcherPlaysVideoThenOpensMainActivity() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.videoView));
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.splash_video));
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    /**
     * After a video error the logo replaces the video; MainActivity starts after 4.9 s and by 14.9
     * s, and only once, as the second next call shows.
     */
    @Test
    public void failedVideoShowsLogoThenOpensMainActivityOnce() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        VideoView videoView = splash.findViewById(R.id.videoView);
        shadowOf(videoView).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.GONE, videoView.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logoImage).getVisibility());
        idle(4900);
        assertNull(next(splash));
        idle(10000);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertNull(next(splash));

        // A second splash that fails and is destroyed before its delay ends must start nothing.
        var left = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf((VideoView) left.get().findViewById(R.id.videoView)).getOnErrorListener().onError(null, 1, 0);
        left.destroy();
        idle(10000);
        assertNull(next(splash));
    }

    /**
     * Without App_link nothing is applied, so the old url stays and the number stays null. Once
     * App_link exists, Website_link becomes url, "Whatsappp" becomes the number and Telegram_link
     * becomes the channel. Values set here stay in FirebaseDatabase's memory, so the second
     * SplashScreen sees all six.
     */
    @Test
    public void remoteSettingsReachMainActivityOnlyWhenComplete() {
        DatabaseReference appData = FirebaseDatabase.getInstance().getReference("App_Data");
        appData.child("App_Version").setValue("2");
        appData.child("Website_link").setValue("https://site.test");
        appData.child("Whatsapp_Icon_Show").setValue("true");
        appData.child("Whatsappp").setValue("8801700000000");
        appData.child("Telegram_link").setValue("https://t.me/seba");
        MainActivity.url = "https://old.test";
        Robolectric.buildActivity(SplashScreen.class).setup();
        // idle(0) delivers the database answers, which are posted to the main looper.
        idle(0);
        assertEquals("https://old.test", MainActivity.url);
        assertNull(MainActivity.whatsapp_number);

        appData.child("App_link").setValue("https://app.test");
        Robolectric.buildActivity(SplashScreen.class).setup();
        idle(0);
        assertEquals("https://site.test", MainActivity.url);
        assertEquals("8801700000000", MainActivity.whatsapp_number);
        assertEquals("https://t.me/seba", MainActivity.telegram_channel);
    }

    /**
     * setup runs create, start and resume, so the in-app receiver is registered when this returns.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ShadowWebView web(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /**
     * The url is read only at creation, so a new activity is built after setting it.
     */
    @Test
    public void showsRemoteUrlElseBuiltInSite() {
        assertEquals(app.getString(R.string.Website_Link), web(main()).getLastLoadedUrl());
        MainActivity.url = "https://site.test/";
        assertEquals("https://site.test/", web(main()).getLastLoadedUrl());
    }

    /**
     * pushEntryToHistory gives the shadow WebView a history of two entries, so the first Back
     * moves to the earlier page and the second, with no history left, finishes.
     */
    @Test
    public void clientReportsLoadingAndBackGoesThroughHistory() {
        MainActivity activity = main();
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = web(activity).getWebViewClient();
        View progress = activity.findViewById(R.id.progress_loading);
        client.onPageStarted(webView, "https://site.test/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://site.test/");
        assertEquals(View.GONE, progress.getVisibility());

        web(activity).pushEntryToHistory("https://site.test/");
        web(activity).pushEntryToHistory("https://site.test/page");
        activity.onBackPressed();
        assertEquals("https://site.test/", webView.getUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * No activity starts while the statics are null; once they are set, the next click opens them,
     * because the listeners read them on each click.
     */
    @Test
    public void contactButtonsOpenTheValuesOnceTheyCame() {
        MainActivity activity = main();
        activity.findViewById(R.id.whatsapp).performClick();
        assertNull(next(activity));
        MainActivity.whatsapp_number = "8801700000000";
        MainActivity.telegram_channel = "https://t.me/seba";
        activity.findViewById(R.id.whatsapp).performClick();
        assertEquals("https://wa.me/8801700000000", next(activity));
        activity.findViewById(R.id.telegram).performClick();
        assertEquals("https://t.me/seba", next(activity));
    }

    /**
     * The handler doesn't use the error code -2 or its text; only the call matters.
     */
    @Test
    public void failedPageShowsNoInternetViewThatOpensTheGame() {
        MainActivity activity = main();
        WebView webView = activity.findViewById(R.id.webView);
        web(activity).getWebViewClient().onReceivedError(webView, -2, "offline", "https://site.test/");
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.No_Internet).getVisibility());
        activity.findViewById(R.id.trexOffline).performClick();
        assertEquals(TRexOfflineActivity.class.getName(), next(activity));
    }

    /**
     * Only a title is saved and only a message is broadcast, so each dialog is checked by the
     * field it has; idle(0) is needed because Robolectric delivers the broadcast through the main
     * looper.
     */
    @Test
    public void pendingAndBroadcastInAppMessagesShowOnce() {
        inAppPrefs.edit().putBoolean("has_pending", true).putString("pending_title", "Saved").commit();
        main();
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(inAppPrefs.getBoolean("has_pending", true));

        app.sendBroadcast(new Intent("com.zendator.seba.IN_APP_MESSAGE").putExtra("message", "Live"));
        idle(0);
        assertEquals("Live", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Created anew for each test instance through the service's create step.
     */
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /**
     * Alternating keys and values go into a Bundle that RemoteMessage reads as its data.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    /**
     * The first notification the shadow manager holds; tests that use it post one first.
     */
    private Notification posted() {
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * A one-element array lets the anonymous listener write the count; the read answers only on
     * idle(0), which then shows 1 and then 2.
     */
    @Test
    public void eachMessageAddsOneToItsSentCount() {
        Object[] count = new Object[1];
        for (long sent = 1; sent <= 2; sent++) {
            service.onMessageReceived(message("notificationId", "n1"));
            FirebaseDatabase.getInstance().getReference("NotificationAnalytics/n1/sentCount")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            count[0] = snapshot.getValue(Long.class);
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {}
                    });
            idle(0);
            assertEquals(sent, count[0]);
        }
    }

    /**
     * The "In-App Message" type is saved as pending and broadcast, and no notification is posted.
     */
    @Test
    public void inAppMessageIsSavedAndBroadcastWithoutNotification() {
        service.onMessageReceived(message("type", "In-App Message", "title", "Hi", "message", "Body"));
        assertTrue(inAppPrefs.getBoolean("has_pending", false));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.zendator.seba.IN_APP_MESSAGE", broadcast.getAction());
        assertEquals("Hi", broadcast.getStringExtra("title"));
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * A message with data posts to the high-importance channel with the round launcher icon;
     * tapping it reopens SplashScreen with the notificationId.
     */
    @Test
    public void dataMessagePostsNotificationThatOpensSplashScreen() {
        service.onMessageReceived(message("notificationId", "n3", "title", "Sale"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                manager.getNotificationChannel("default_notification_channel").getImportance());
        assertEquals(R.mipmap.ic_launcher_round, posted().getSmallIcon().getResId());
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("n3", tap.getStringExtra("notificationId"));
    }

    /**
     * A failed image download leaves a text-only notification, while a served 8×8 PNG gives a
     * large icon and a big picture.
     */
    @Test
    public void imageFromTheWebIsShownAndAFailedOneLeavesText() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port; /missing.png has no context, so the server
        // answers 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        // FCM calls onMessageReceived off the main thread.
        ExecutorService fcm = Executors.newSingleThreadExecutor();
        // get() waits for the service to finish, so the notification is posted before the
        // assertions.
        fcm.submit(() -> service.onMessageReceived(message("title", "Pic", "image", site + "/missing.png"))).get();
        assertNull(posted().getLargeIcon());
        // cancelAll clears the text-only notification, so posted() then reads the one with the
        // picture.
        manager.cancelAll();
        fcm.submit(() -> service.onMessageReceived(message("title", "Pic", "image", site + "/picture.png"))).get();
        assertNotNull(posted().getLargeIcon());
        assertNotNull(posted().extras.get(Notification.EXTRA_PICTURE));
        server.stop(0);
        // Glide.tearDown drops Glide's singleton so later tests don't reuse it.
        Glide.tearDown();
    }

    /**
     * A message with no data posts nothing and doesn't even write has_pending.
     */
    @Test
    public void messageWithoutDataPostsAndStoresNothing() {
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals(0, shadowOf(manager).size());
        assertFalse(inAppPrefs.contains("has_pending"));
    }
}
