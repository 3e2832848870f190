/*
 * Plays a bundled splash video while a one-time read of the Firebase Realtime Database node
 * "App_Data" copies the website URL, WhatsApp number and Telegram link into MainActivity's static
 * fields. The read and the video run independently, so MainActivity can start before the data
 * arrives, and then it sees whatever values those fields already held. Video completion opens
 * MainActivity at once. A playback error shows the logo instead and opens it five seconds later
 * through the handler, whose pending callbacks onDestroy clears.
 */
package com.zendator.seba;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SplashScreen extends AppCompatActivity {

    VideoView videoView;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Fetch data from firebase
        DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference("App_Data");
        databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Get the data from the Firebase Database
                String App_Version = dataSnapshot.child("App_Version").getValue(String.class);
                String App_link = dataSnapshot.child("App_link").getValue(String.class);
                String Website_link = dataSnapshot.child("Website_link").getValue(String.class);
                String Whatsapp_Icon_Show = dataSnapshot.child("Whatsapp_Icon_Show").getValue(String.class);
                String whatsapp_number = dataSnapshot.child("Whatsappp").getValue(String.class);
                String Telegram_Show = dataSnapshot.child("Telegram_Show").getValue(String.class);
                String Telegram_link = dataSnapshot.child("Telegram_link").getValue(String.class);

                // Store url, whatsapp number and telegram link in MainActivity
                if (App_Version != null && App_link != null && Website_link != null && Whatsapp_Icon_Show != null && whatsapp_number != null){
                    // The fields are written only when all five checked values are non-null;
                    // Telegram_link is not among them, so telegram_channel may be set to null.
                    MainActivity.url = Website_link;
                    MainActivity.whatsapp_number = whatsapp_number;
                    MainActivity.telegram_channel = Telegram_link;
                }
            }

            // A failed or denied read is ignored, leaving MainActivity's fields unchanged.
            @Override
            public void onCancelled(DatabaseError firebaseError) {}
        });

        VideoView videoView = findViewById(R.id.videoView);
        ImageView logoImage = findViewById(R.id.logoImage);

        // An android.resource URI built from the package name and raw resource id lets VideoView
        // play the file packaged in the app.
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video);
        videoView.setVideoURI(videoUri);

        videoView.setOnCompletionListener(mp -> startMainActivity());

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and start MainActivity twice.
        videoView.setOnErrorListener((mp, what, extra) -> {
            videoView.setVisibility(View.GONE); // Hide video view
            logoImage.setVisibility(View.VISIBLE); // Show logo image
            // Start the MainActivity after a delay
            handler.postDelayed(this::startMainActivity, 5000); // 5 seconds delay
            return true;
        });

        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so the delayed start cannot fire after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMainActivity() {
        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash out of the back stack.
        finish();
    }
}
