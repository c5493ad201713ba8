package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OtherHomesTest extends AppTest {

    /** LiveActivity, MainActivityOld and TestActivity open with their layouts and get going. */
    @Test
    public void otherHomeScreensOpen() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        waitFor(() -> stream(live).endsWith("/media/420001/720p.mp4") && gridCount(live) == 3);
        assertEquals(42000, player(live).getCurrentPosition(), 1000);
        assertFalse(((TextView) live.findViewById(R.id.tvTime)).getText().toString().isEmpty());

        MainActivityOld old = Robolectric.buildActivity(MainActivityOld.class).setup().get();
        waitFor(() -> gridCount(old) == 3);
        assertEquals("file:///android_asset/page.html",
                shadowOf((WebView) old.findViewById(R.id.browser)).getLastLoadedUrl());
        assertFalse(((TextView) old.findViewById(R.id.tvTime)).getText().toString().isEmpty());

        // The listener goes on before the main looper runs the schedule's reply.
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).create();
        float[] playingAt = {-1};
        ((VimeoPlayerView) test.get().findViewById(R.id.vimeoPlayerView)).addStateListener(new VimeoPlayerStateListener() {
            @Override
            public void onPlaying(float seconds) {
                playingAt[0] = seconds;
            }

            @Override
            public void onPaused(float seconds) {
            }

            @Override
            public void onEnded(float seconds) {
            }
        });
        test.start().resume().visible();
        waitFor(() -> playingAt[0] == 42f);
    }

    /**
     * A paused LiveActivity builds no player for a stream answered late; on resume it fetches the
     * schedule again and plays its current entry, not the next one.
     */
    @Test
    public void liveActivityResumesTheCurrentEntry() {
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity live = controller.get();
        waitFor(() -> stream(live).endsWith("/media/420001/720p.mp4"));
        int answered = ShadowLog.getLogsForTag("stream").size();
        synchronized (server) { // the backend answers only after this block
            controller.pause().resume().pause();
        }
        waitFor(() -> ShadowLog.getLogsForTag("stream").size() > answered);
        assertNull(player(live));
        controller.resume();
        waitFor(() -> player(live) != null);
        assertTrue(stream(live).endsWith("/media/420001/720p.mp4"));
        assertEquals(42000, player(live).getCurrentPosition(), 1000);
    }

    /**
     * LiveActivity shows the ads that GetAdds stores: first band, pillar and logo, then the next
     * band after its duration. When the bands run out the ads are fetched and shown again, and
     * once the screen is gone no rotation goes on.
     */
    @Test
    public void liveActivityShowsStoredAds() {
        Map<Integer, String> shown = new ConcurrentHashMap<>();
        Glide.tearDown();
        Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder().addGlobalRequestListener(new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                if (target instanceof ViewTarget && resource instanceof Drawable)
                    shown.put(((ViewTarget<?, ?>) target).getView().getId(), String.valueOf(model));
                return false;
            }
        }));
        try {
            ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class).setup();
            waitFor(() -> image(shown, R.id.ivBanner1).equals("band-harbour-bank.png")
                    && image(shown, R.id.ivBanner3).equals("pillar-harbour-bank.png")
                    && image(shown, R.id.ivBanner2).equals("logo-green-leaf.png"));
            advance(20000);
            waitFor(() -> image(shown, R.id.ivBanner1).equals("band-spice-route.png")
                    && image(shown, R.id.ivBanner2).equals("logo-spice-route.png"));
            advance(10000);
            waitFor(() -> image(shown, R.id.ivBanner3).equals("pillar-coir-house.png"));
            advance(15000);
            waitFor(() -> image(shown, R.id.ivBanner1).equals("band-harbour-bank.png")
                    && image(shown, R.id.ivBanner3).equals("pillar-harbour-bank.png"));
            live.pause().stop().destroy();
            shown.clear();
            advance(60000);
            assertEquals(Map.of(), shown);
        } finally {
            Glide.tearDown();
        }
    }

    private static String image(Map<Integer, String> shown, int viewId) {
        String url = shown.getOrDefault(viewId, "");
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static int gridCount(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
