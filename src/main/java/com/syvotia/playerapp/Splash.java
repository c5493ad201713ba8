/*
 * Shows a full-screen logo, then after the delay in timer checks the network in proceed. When
 * offline, it shows a message and registers a connectivity receiver, and connectivityChanged calls
 * proceed again once the network returns. When online, it starts RegisterFCM and GetHighlights and
 * runs ForceUpdateChecker. That checker answers through onUpdateNeeded, which shows an update
 * dialog, or through onNoUpdate, which opens MainActivity with "isfromsplash" set and closes this
 * screen.
 */
package com.syvotia.playerapp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.qualavio.asynctasks.ForceUpdateChecker;
import com.qualavio.asynctasks.GetHighlights;
import com.qualavio.asynctasks.RegisterFCM;
import com.qualavio.library.CommonFunctions;

public class Splash extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener  {
    private ImageView ivLogo;
    /** Duration of wait **/
    private int timer=5000;
    private TextView tvMessage;
    /**
     * Set while the connectivity receiver is registered. onDestroy unregisters only then, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean isOffline = false;
    private IntentFilter filter;

    /**
     * Called on each connectivity broadcast. When the network is back, it unregisters the
     * receiver, shows a message and retries proceed after 1000 ms, and proceed checks the network
     * again.
     */
    private void connectivityChanged() {
        if(CommonFunctions.isNetworkAvailable(this)) {
            unregisterReceiver(receiver);
            isOffline = false;
            tvMessage.setText("Connection established");
            tvMessage.setVisibility(View.VISIBLE);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    proceed();
                }
            }, 1000);
        }
    }

    /**
     * Registered only in proceed while offline, and only reacts to the connectivity action.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))  connectivityChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.splash );
        CommonFunctions.createNotificationChannel(this);

        ivLogo = findViewById(R.id.ivLogo);
        tvMessage = findViewById(R.id.tvmessage);
        tvMessage.setVisibility(View.GONE);

        Glide.with(getApplicationContext())
                .load(R.drawable.logo_splash_white)
                .into(ivLogo);

        // The first proceed runs once the timer has elapsed, 5000 ms after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                proceed();
            }
        }, timer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isOffline) unregisterReceiver(receiver);
    }

    private void proceed() {
        // The delayed runnables can fire after the screen is gone, for example if the user leaves
        // within the 5 seconds. Returning here avoids registering a receiver or starting
        // MainActivity from a destroyed activity.
        if(isDestroyed()) return;
        if(!CommonFunctions.isNetworkAvailable(this)) {
            tvMessage.setText("No internet connection");
            tvMessage.setVisibility(View.VISIBLE);

            // Set before registering so that onDestroy knows the receiver needs unregistering.
            isOffline = true;
            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);

            return;
        }

        // Posted to the main looper, so these start only after proceed has returned and the update
        // check has been started.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new RegisterFCM(Splash.this);
                new GetHighlights(Splash.this);
            }
        });

        // The result arrives through this activity as listener, in onUpdateNeeded or onNoUpdate.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // "Update" opens the store link but does not finish this screen. "No, thanks" continues to
        // MainActivity just as onNoUpdate does.
        new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).setNegativeButton("No, thanks",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Splash.this, MainActivity.class).putExtra("isfromsplash", true));
                        finish();
                    }
                }).create().show();
    }

    @Override
    public void onNoUpdate() {
        startActivity(new Intent(Splash.this, MainActivity.class).putExtra("isfromsplash", true));
        finish();
    }

    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // Lets the store link open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
