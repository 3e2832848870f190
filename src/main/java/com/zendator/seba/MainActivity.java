/*
 * Shows a site in a WebView whose client callbacks drive the MyHelper methods. The progress view
 * follows page start and finish, and a failed main page swaps the WebView for the No_Internet
 * view. Contact buttons read the static fields on each click. In-app messages come either saved as
 * pending in "InAppPrefs" and shown in onCreate, or as broadcasts heard only between onResume and
 * onPause.
 */
package com.zendator.seba;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.solvito.trex_offline.TRexOfflineActivity;
import com.zendator.seba.helper.MyHelper;

/**
 * The web site, contact buttons, the offline game when the site fails, and in-app messages.
 */
public class MainActivity extends AppCompatActivity implements MyHelper {

    // Set by SplashScreen from the remote settings; null until they arrive.
    public static String url;
    public static String whatsapp_number;
    public static String telegram_channel;

    /**
     * Set in onCreate; every MyHelper method here uses it, so none may run before onCreate.
     */
    WebView webView;

    /**
     * A missing extra arrives as null; without an image the dialog is text only.
     */
    private final BroadcastReceiver inAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showInAppMessage(intent.getStringExtra("title"), intent.getStringExtra("message"),
                    intent.getStringExtra("image"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                finishLoading();
            }

            // This form is called only when the main page fails, not for its parts.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorLoading();
            }
        });
        // The url is read once here, so a url stored later doesn't change this page; null falls
        // back to the built-in link.
        webLoadUrl(url != null ? url : getString(R.string.Website_Link));

        // The values may arrive after this screen opens, so they are read on each click.
        findViewById(R.id.whatsapp).setOnClickListener(v -> openLink(whatsapp_number == null ? null : "https://wa.me/" + whatsapp_number));
        findViewById(R.id.telegram).setOnClickListener(v -> openLink(telegram_channel));
        findViewById(R.id.trexOffline).setOnClickListener(v -> startActivity(new Intent(this, TRexOfflineActivity.class)));

        // showInAppMessage clears has_pending, so a later onCreate won't repeat this message; the
        // pending_ strings stay but go unread while the flag is false.
        SharedPreferences prefs = getSharedPreferences("InAppPrefs", MODE_PRIVATE);
        if (prefs.getBoolean("has_pending", false)) {
            showInAppMessage(prefs.getString("pending_title", null), prefs.getString("pending_message", null),
                    prefs.getString("pending_image", null));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so the two calls always pair up;
        // unregistering a receiver that isn't registered throws IllegalArgumentException.
        registerReceiver(inAppReceiver, new IntentFilter("com.zendator.seba.IN_APP_MESSAGE"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(inAppReceiver);
        super.onPause();
    }

    private void openLink(String link) {
        if (link != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    private void showInAppMessage(String title, String message, String image) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // Glide fills the ImageView after the dialog is shown; a null or empty image leaves a
        // text-only dialog.
        if (image != null && !image.isEmpty()) {
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(image).into(imageView);
            builder.setView(imageView);
        }
        builder.show();
        // Clearing the flag here covers both paths, so a message already seen as a broadcast is
        // not shown again from its saved copy.
        getSharedPreferences("InAppPrefs", MODE_PRIVATE).edit().putBoolean("has_pending", false).apply();
    }

    @Override
    public void onBackPressed() {
        webGoBack();
    }

    @Override
    public void errorLoading() {
        webView.setVisibility(View.GONE);
        findViewById(R.id.No_Internet).setVisibility(View.VISIBLE);
    }

    @Override
    public void webGoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void webLoadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void finishLoading() {
        findViewById(R.id.progress_loading).setVisibility(View.GONE);
    }

    @Override
    public void loading() {
        findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);
    }
}
