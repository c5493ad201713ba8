package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LiveFullScreenTest extends AppTest {

    /** Home's full screen button opens the entry being played, from its position; it goes on, pauses, and back is Home. */
    @Test
    public void fullScreenFromHomeAndBack() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> stream(home).endsWith("/media/420001/360p.mp4"));
        advance(3000);
        long position = player(home).getCurrentPosition();
        assertTrue(position >= 45000);
        home.findViewById(R.id.btnFullScreen).performClick();
        Intent full = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveFullScreen.class.getName(), full.getComponent().getClassName());
        assertEquals(0, full.getIntExtra("liveid", -1));
        assertEquals(position, full.getLongExtra("position", 0));

        LiveFullScreen screen = Robolectric.buildActivity(LiveFullScreen.class, full).setup().get();
        waitFor(() -> stream(screen).endsWith("/media/420001/720p.mp4"));
        assertEquals(position, player(screen).getCurrentPosition(), 100);

        player(screen).endOfMedia();
        waitFor(() -> stream(screen).endsWith("/media/420002/720p.mp4"));
        assertTrue(player(screen).getPlayWhenReady());
        ImageButton playPause = screen.findViewById(R.id.btnPlayPause);
        playPause.performClick();
        assertFalse(player(screen).getPlayWhenReady());
        assertEquals(R.drawable.exo_icon_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(player(screen).getPlayWhenReady());
        assertEquals(R.drawable.exo_icon_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * With no stored entry it fetches the schedule and starts at its first video; an entry with no
     * usable stream or no video at all is skipped with a message; past the last it fetches the
     * schedule again and starts over.
     */
    @Test
    public void walksTheScheduleSkippingWhatCannotPlay() {
        JsonObject videos = server.data().getAsJsonObject("videos");
        JsonObject second = videos.getAsJsonObject("420002");
        JsonObject third = videos.getAsJsonObject("420003");
        JsonArray unusable = new JsonArray();
        unusable.add("1080p");
        JsonObject onlyHd = second.deepCopy();
        onlyHd.add("qualities", unusable);
        try {
            LiveFullScreen screen = Robolectric.buildActivity(LiveFullScreen.class).setup().get();
            waitFor(() -> stream(screen).endsWith("/media/420001/720p.mp4"));
            assertEquals(42000, player(screen).getCurrentPosition(), 1000);

            videos.add("420002", onlyHd);
            videos.remove("420003");
            player(screen).endOfMedia();
            // both skips can fall in one turn of the looper: the first toast is looked up among those shown
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Unable to fetch video:\n"));
            assertTrue(ShadowToast.showedToast("Unable to fetch video"));
            waitFor(() -> player(screen) != null && player(screen).getMediaSource() != null);
            assertTrue(stream(screen).endsWith("/media/420001/720p.mp4"));
            assertEquals(42000, player(screen).getCurrentPosition(), 1000);
        } finally {
            videos.add("420002", second);
            videos.add("420003", third);
        }
    }

    /**
     * While the screen is paused, an extraction answered late builds no player and a schedule
     * broadcast fetches nothing; on resume the same entry plays again from its offset.
     */
    @Test
    public void aPausedScreenStartsNothingAndResumesItsEntry() {
        ActivityController<LiveFullScreen> controller = Robolectric.buildActivity(LiveFullScreen.class).setup();
        LiveFullScreen screen = controller.get();
        waitFor(() -> stream(screen).endsWith("/media/420001/720p.mp4"));
        int answered = ShadowLog.getLogsForTag("stream").size();
        synchronized (server) { // the backend answers only after this block
            controller.pause().resume().pause();
        }
        waitFor(() -> ShadowLog.getLogsForTag("stream").size() > answered);
        assertNull(player(screen));

        screen.sendBroadcast(new Intent("com.fourmechannel.playerapp.LIVE_VIDEO_DOWNLOADED"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        waitFor(() -> player(screen) != null);
        assertTrue(stream(screen).endsWith("/media/420001/720p.mp4"));
        assertEquals(42000, player(screen).getCurrentPosition(), 1000);
    }
}
