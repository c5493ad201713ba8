/*
 * Robolectric tests of the live player on Home (MainActivity): playing the schedule entry by entry
 * and fetching it again at its end, falling back in stream quality and skipping videos it cannot
 * play, keeping the stored schedule when a fetch fails, showing the touch controls, and resuming
 * after recreation. fromSplash builds the launch intent used here and by the other Home tests.
 * playing waits until the PlayerView's ExoPlayer has a media source whose URI ends in
 * "/media/<id>/<quality>.mp4". Edits to the shared server data are reverted in finally blocks.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualavio.asynctasks.GetLiveSchedules;
import com.qualavio.database.DatabaseClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class HomeLiveTest extends AppTest {

    static Intent fromSplash() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isfromsplash", true);
    }

    /** Waits until Home's player is playing the given stream ("id/quality") and returns it. */
    static SimpleExoPlayer playing(MainActivity home, String stream) {
        PlayerView view = home.findViewById(R.id.playerView);
        // The player and its media source are checked for null before the casts, since both are
        // absent while Home is still loading; the source is expected to be an
        // ExtractorMediaSource.
        waitFor(() -> view.getPlayer() != null && ((SimpleExoPlayer) view.getPlayer()).getMediaSource() != null
                && ((ExtractorMediaSource) ((SimpleExoPlayer) view.getPlayer()).getMediaSource()).getUri()
                        .toString().endsWith("/media/" + stream + ".mp4"));
        return (SimpleExoPlayer) view.getPlayer();
    }

    @Test
    public void homePlaysTheScheduleOneVideoAfterAnother() {
        // The first entry's seek_time of 42 (restored in finally) is in seconds: 42 × 1000 gives
        // the expected start of 42000 ms.
        JsonObject firstEntry = server.data().getAsJsonArray("live_schedule").get(0).getAsJsonObject();
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class, fromSplash()).setup().get();
            SimpleExoPlayer player = playing(home, "420001/360p");
            assertEquals(42000, player.getCurrentPosition(), 100);
            assertTrue(player.getPlayWhenReady());
            // The stored schedule holds exactly three entries, at indexes 0 to 2.
            assertEquals("420003", DatabaseClass.getLiveVideo(2).video_server_id);
            assertNull(DatabaseClass.getLiveVideo(3));

            // Ending a video moves to the next entry, which starts at 0 ms, since only the first
            // entry has a seek time.
            player.endOfMedia();
            player = playing(home, "420002/540p");
            assertEquals(0, player.getCurrentPosition(), 100);
            player.endOfMedia();
            player = playing(home, "420003/360p");
            // past the last entry the schedule is fetched again and plays from its start
            firstEntry.addProperty("seek_time", 7);
            player.endOfMedia();
            assertEquals(7000, playing(home, "420001/360p").getCurrentPosition(), 100);
        } finally {
            firstEntry.addProperty("seek_time", 42);
        }
    }

    @Test
    public void streamQualityFallsBackAndUnusableVideosAreSkipped() {
        JsonObject videos = server.data().getAsJsonObject("videos");
        JsonArray second = videos.getAsJsonObject("420002").getAsJsonArray("qualities");
        JsonArray third = videos.getAsJsonObject("420003").getAsJsonArray("qualities");
        try {
            // 420002 is offered only in 720p and 420003 in 240p and 720p; 420002 is expected to be
            // skipped with a toast and 420003 to play at 240p.
            videos.getAsJsonObject("420002").add("qualities", array("720p"));
            videos.getAsJsonObject("420003").add("qualities", array("240p", "720p"));
            MainActivity home = Robolectric.buildActivity(MainActivity.class, fromSplash()).setup().get();
            playing(home, "420001/360p").endOfMedia();
            SimpleExoPlayer player = playing(home, "420003/240p");
            assertEquals("Unable to fetch video", ShadowToast.getTextOfLatestToast());
            assertTrue(player.getPlayWhenReady());
        } finally {
            videos.getAsJsonObject("420002").add("qualities", second);
            videos.getAsJsonObject("420003").add("qualities", third);
        }
    }

    @Test
    public void aScheduleFetchThatTheServerFailsKeepsTheStoredSchedule() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, fromSplash()).setup().get();
        playing(home, "420001/360p");
        JsonObject errors = new JsonObject();
        // Maps the "live-schedules" route to HTTP status 500.
        errors.addProperty("live-schedules", 500);
        server.data().add("http_errors", errors);
        try {
            // Runs AsyncTask work inline on the calling thread, so the fetch is done before the
            // check; the executor is reset in finally.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            new GetLiveSchedules(home);
            waitForReplies();
            assertEquals("420001", DatabaseClass.getLiveVideo(0).video_server_id);
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
            server.data().remove("http_errors");
        }
    }

    @Test
    public void touchShowsTheControlsAndPlayPauseTogglesThePlayer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, fromSplash()).setup().get();
        SimpleExoPlayer player = playing(home, "420001/360p");
        ImageButton playPause = home.findViewById(R.id.btnPlayPause);
        View fullScreen = home.findViewById(R.id.btnFullScreen);
        // The controls stay hidden until the player is touched.
        assertEquals(View.GONE, playPause.getVisibility());

        home.findViewById(R.id.playerView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The 100 ms advance lets the posted work that shows the controls run.
        advance(100);
        assertEquals(View.VISIBLE, playPause.getVisibility());
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        assertEquals(R.drawable.exo_icon_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // Each click flips playWhenReady and swaps the icon: pause while playing, play while
        // paused.
        playPause.performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(R.drawable.exo_icon_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(player.getPlayWhenReady());
        assertEquals(R.drawable.exo_icon_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // With no further touch, both controls hide again after 5000 ms.
        advance(5000);
        assertEquals(View.GONE, playPause.getVisibility());
        assertEquals(View.GONE, fullScreen.getVisibility());
    }

    @Test
    public void recreatedHomeResumesTheSavedEntryAtTheSavedPosition() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromSplash()).setup();
        playing(controller.get(), "420001/360p").endOfMedia();
        playing(controller.get(), "420002/540p");
        // After 3000 ms of the second entry, recreate rebuilds the activity, which must resume at
        // that entry and position rather than at 420001.
        advance(3000);
        controller.recreate();
        SimpleExoPlayer player = playing(controller.get(), "420002/540p");
        assertEquals(3000, player.getCurrentPosition(), 100);
        assertTrue(player.getPlayWhenReady());
        // the schedule goes on from the resumed entry
        player.endOfMedia();
        playing(controller.get(), "420003/360p");
    }

    /**
     * Builds the quality lists used to replace a video's "qualities" in the server data.
     */
    private static JsonArray array(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values)
            array.add(value);
        return array;
    }
}
