package com.syvotia.playerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: runs the app in Robolectric against the backend stand-in. It launches the
 * launcher activity named in the manifest, lets it run its course to Home and prints what Home
 * shows. Run it with the README's start command.
 */
public class Start extends AppTest {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + screen.getClass().getSimpleName());
        // Follows each screen to the one it opens until Home is up.
        while (!(screen instanceof MainActivity)) {
            advance(1000);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("Opened " + screen.getClass().getSimpleName());
            }
        }
        MainActivity home = (MainActivity) screen;
        PlayerView playerView = home.findViewById(R.id.playerView);
        RecyclerView highlights = home.findViewById(R.id.recyclerView);
        waitFor(() -> playerView.getPlayer() != null && highlights.getAdapter().getItemCount() > 0);
        System.out.println("Date: " + text(home, R.id.tvMonth) + " " + text(home, R.id.tvDay)
                + ", time: " + text(home, R.id.tvTime));
        System.out.println("Highlights shown: " + highlights.getAdapter().getItemCount());
        ExtractorMediaSource source = (ExtractorMediaSource) ((SimpleExoPlayer) playerView.getPlayer()).getMediaSource();
        System.out.println("Live video playing: " + source.getUri());
    }
}
