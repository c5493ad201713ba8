package com.syvotia.playerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qualavio.library.ApiClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the screen tests: runs the backend stand-in on the port that the app's base_url setting
 * names, fresh for each test class (started by its first test), and lets the main looper run while replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void startServer() {
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.base_url);
            server = BackendServer.start(Uri.parse(url).getPort());
        }
        // A device has an id; Robolectric's has none until it is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        settle();
    }

    /**
     * Lets the backend calls, pool tasks and callbacks that an earlier test left running finish
     * before this test opens a screen, so that their broadcasts reach none of its screens. Quiet
     * must hold twice, 20 ms apart, since work passes from one of the three to the next.
     */
    private static void settle() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        BooleanSupplier quiet = () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle();
        do {
            waitFor(quiet);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!quiet.getAsBoolean());
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every backend call made so far has been answered and its callback has run. */
    public static void waitForReplies() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The player of the screen's playerView, or null. */
    public static SimpleExoPlayer player(Activity activity) {
        return (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
    }

    /** The stream the screen's player was given, or "" while it has none. */
    public static String stream(Activity activity) {
        SimpleExoPlayer player = player(activity);
        if (player == null || player.getMediaSource() == null) return "";
        return ((ExtractorMediaSource) player.getMediaSource()).getUri().toString();
    }

    /** Installs an app with an activity for the action, as the device's would. */
    public static void installApp(String pkg, String action, String type) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (type != null)
                filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(activity, filter);
    }
}
