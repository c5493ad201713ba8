/*
 * Robolectric tests of ArchiveView and ArchiveFullScreen against AppTest's backend, whose data()
 * JSON a test edits to shape replies and whose ratings() and comments() record what the screens
 * sent. Helpers open a screen, wait until llContents holds one row per category, tap a cell in a
 * row's RecyclerView and wait for the PlayerView to get a player, then read that player's stream
 * URI and position. Screens pass the video and position to each other in intents, which the tests
 * open as new activities. A block synchronized on server keeps the backend from answering until it
 * ends, and arrive then lets that one reply through.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualavio.classes.ArchiveVideo;
import com.qualavio.database.DatabaseClass;
import com.qualavio.dialogs.ConfirmDialog;
import com.qualavio.dialogs.RatingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The archive: browse, play, rate, comment, full screen, share and the search round trip. */
public class ArchiveViewTest extends AppTest {

    private static ActivityController<ArchiveView> open(Intent intent) {
        // setup takes the activity through create, start and resume, so it is showing before the
        // backend replies.
        return Robolectric.buildActivity(ArchiveView.class, intent).setup();
    }

    private static LinearLayout rows(Activity a) {
        return a.findViewById(R.id.llContents);
    }

    private static RecyclerView row(Activity a, int i) {
        // Each child of llContents is one category row; its RecyclerView holds that category's
        // cells.
        return rows(a).getChildAt(i).findViewById(R.id.recyclerView);
    }

    /** The archive's rows as shown once the backend's categories arrived. */
    private static ArchiveView browse() {
        ArchiveView a = open(null).get();
        // Two is the number of categories the backend serves unless a test changes its data.
        waitFor(() -> rows(a).getChildCount() == 2);
        return a;
    }

    /** Taps a video cell and waits until the player plays it. */
    private static SimpleExoPlayer tap(ArchiveView a, int row, int pos) {
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so pos must
        // be on screen.
        row(a, row).findViewHolderForAdapterPosition(pos).itemView.performClick();
        return playing(a);
    }

    private static SimpleExoPlayer playing(Activity a) {
        PlayerView view = a.findViewById(R.id.playerView);
        // The player appears only after the stream reply, so its absence right after a click is
        // not yet a failure.
        waitFor(() -> view.getPlayer() != null);
        return (SimpleExoPlayer) view.getPlayer();
    }

    private static String stream(SimpleExoPlayer p) {
        // Assumes the screen gave the player an ExtractorMediaSource; another source type throws
        // ClassCastException.
        return ((ExtractorMediaSource) p.getMediaSource()).getUri().toString();
    }

    private static void assertPosition(long expected, SimpleExoPlayer p) {
        long at = p.getCurrentPosition();
        // Accepts up to half a second past the expected time, since the player may run on while
        // the looper idles: for 3000, any value from 3000 to 3499 passes.
        assertTrue(at + " for " + expected, at >= expected && at < expected + 500);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the rating and the comments of the video shown. */
    private static void waitForDetails(Activity a) {
        // Both views turn visible only after their replies, so waiting on both means rating and
        // comments are in.
        waitFor(() -> a.findViewById(R.id.ratingLayout).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.tvReviews).getVisibility() == View.VISIBLE);
    }

    /** Taps WhatsApp; returns the intent handed to the app. */
    private static Intent share(Activity a) {
        a.findViewById(R.id.btnWhatsapp).performClick();
        // The share is started for a result, which the share test later feeds back with
        // receiveResult.
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp", share.getPackage());
        return share;
    }

    /** Waits, running nothing, until the one reply held back reaches the main looper; then runs it. */
    static void arrive() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // An idle looper means the held reply has not been posted yet; sleeping rather than idling
        // lets nothing else run meanwhile, and ten seconds without a reply fails.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no reply arrived", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown by the DialogFragment of this type, or null. */
    private static AlertDialog dialog(ArchiveView a, Class<? extends DialogFragment> type) {
        // Idling first lets a fragment just committed reach the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the type wins; null when none is shown, which is how the
        // validation test proves no confirm dialog opened.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return (AlertDialog) ((DialogFragment) f).getDialog();
        return null;
    }

    private static RatingBar ratingBar(AlertDialog d) {
        return ratingBar(d.getWindow().getDecorView());
    }

    private static RatingBar ratingBar(View v) {
        // Depth-first search of the view tree; a view that is not a ViewGroup ends the loop at
        // once, and null means no RatingBar anywhere below.
        if (v instanceof RatingBar) return (RatingBar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RatingBar found = ratingBar(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void browseShowsCategoriesAsRowsThatArrowsScroll() {
        ArchiveView a = browse();
        // The headers are stored as well as shown: two categories, four cells in the first and
        // three in the second.
        assertEquals(2, DatabaseClass.getArchiveHeader().size());
        assertEquals(4, row(a, 0).getAdapter().getItemCount());
        assertEquals(3, row(a, 1).getAdapter().getItemCount());
        TextView title = rows(a).getChildAt(1).findViewById(R.id.tvTitle);
        assertEquals("Music Videos", title.getText().toString());
        // The title is drawn in two colours: the first span uses colorPrimary, the second Black.
        ForegroundColorSpan[] spans = ((Spanned) title.getText()).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(ContextCompat.getColor(a, R.color.colorPrimary), spans[0].getForegroundColor());
        assertEquals(ContextCompat.getColor(a, R.color.Black), spans[1].getForegroundColor());

        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) row(a, 0).getLayoutManager();
        // Each arrow scrolls the row by one cell; advance lets the scroll finish so the first
        // fully visible position can be read: right makes it 1, left brings it back to 0.
        rows(a).getChildAt(0).findViewById(R.id.btnRight).performClick();
        advance(2000);
        assertEquals(1, lm.findFirstCompletelyVisibleItemPositions(null)[0]);
        rows(a).getChildAt(0).findViewById(R.id.btnLeft).performClick();
        advance(2000);
        assertEquals(0, lm.findFirstCompletelyVisibleItemPositions(null)[0]);
    }

    @Test
    public void tapPlaysTheVideoWithItsDateRatingAndComments() {
        ArchiveView a = browse();
        SimpleExoPlayer player = tap(a, 0, 0);
        // The first cell of the first row streams video 430001 in 360p and starts playing at once.
        assertEquals("http://127.0.0.1:18089/media/430001/360p.mp4", stream(player));
        assertTrue(player.getPlayWhenReady());
        assertEquals("The new bridge opens to traffic", text(a, R.id.tvTitle));
        // Row 0 goes from four cells to three once one of its videos plays; row 1 keeps three.
        assertEquals(3, row(a, 0).getAdapter().getItemCount());
        assertEquals(3, row(a, 1).getAdapter().getItemCount());
        assertEquals("10 Feb 2024", text(a, R.id.tvPostedDate));
        assertEquals("07:00 PM", text(a, R.id.tvPostedTime));
        waitForDetails(a);
        assertEquals("4.5", text(a, R.id.tvRating));
        assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.totalRatingBar)).getRating(), 0.01f);
        // The total bar shows the backend's 4.5 while the device's own bar starts at 0.
        assertEquals(0f, ((RatingBar) a.findViewById(R.id.yourRatingBar)).getRating(), 0.01f);
        LinearLayout comments = a.findViewById(R.id.llComments);
        // Two comment rows give the label 2 Review(s); the first row holds the first comment's
        // text.
        waitFor(() -> comments.getChildCount() == 2);
        assertEquals("2 Review(s)", text(a, R.id.tvReviews));
        assertEquals("Finally, the bridge!", text(comments.getChildAt(0), R.id.tvUserComments));
    }

    @Test
    public void ratingIsStoredAtTheBackendAndBothBarsShowItsValues() {
        ArchiveView a = browse();
        tap(a, 1, 0);
        waitForDetails(a);
        assertEquals("3.0", text(a, R.id.tvRating));
        // The video starts at 3.0; tapping the rating area opens RatingDialog with its bar empty.
        a.findViewById(R.id.ratingLayout).performClick();
        AlertDialog d = dialog(a, RatingDialog.class);
        assertEquals(0f, ratingBar(d).getRating(), 0.01f);
        ratingBar(d).setRating(5f);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the 5 is sent, the total label moves from 3.0 to 4.0, and waitFor holds until that
        // reply is shown.
        waitFor(() -> "4.0".equals(text(a, R.id.tvRating)));
        // ratings() is keyed by video id, then by device id; test-device is the ANDROID_ID that
        // AppTest sets.
        assertEquals(5.0, server.ratings().get("601").get("test-device"), 0.001);
        assertEquals(4.0f, ((RatingBar) a.findViewById(R.id.totalRatingBar)).getRating(), 0.01f);
        assertEquals(5.0f, ((RatingBar) a.findViewById(R.id.yourRatingBar)).getRating(), 0.01f);
        a.findViewById(R.id.ratingLayout).performClick();
        // Reopening the dialog starts from the rating this device already gave.
        assertEquals(5f, ratingBar(dialog(a, RatingDialog.class)).getRating(), 0.01f);
    }

    @Test
    public void confirmedCommentIsPostedAndTheListReloads() {
        ArchiveView a = browse();
        tap(a, 1, 1);
        waitForDetails(a);
        // Video 602 has no comments yet, so the label reads No Reviews.
        assertEquals("No Reviews", text(a, R.id.tvReviews));
        ((EditText) a.findViewById(R.id.etComments)).setText("Loud and lovely");
        ((EditText) a.findViewById(R.id.etName)).setText("Ravi");
        ((EditText) a.findViewById(R.id.etEmail)).setText("ravi@mail.example");
        Button send = a.findViewById(R.id.btnSend);
        send.performClick();
        AlertDialog confirm = dialog(a, ConfirmDialog.class);
        synchronized (server) { // the backend answers only after this block
            // While the reply is held, the button reads Posting... and stays disabled.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "Posting...".equals(send.getText().toString()));
            assertFalse(send.isEnabled());
        }
        // Once the backend answers, the list reloads with the new comment, recorded under the
        // video id with its review and email fields.
        waitFor(() -> "1 Review(s)".equals(text(a, R.id.tvReviews)));
        List<JsonObject> posted = server.comments().get("602");
        assertEquals("Loud and lovely", posted.get(0).get("arev_review").getAsString());
        assertEquals("ravi@mail.example", posted.get(0).get("arev_email").getAsString());
        assertEquals("Ravi", text(((LinearLayout) a.findViewById(R.id.llComments)).getChildAt(0), R.id.tvUserName));
        // A successful post clears all three fields and restores the button's text and enabled
        // state.
        assertEquals("", text(a, R.id.etComments) + text(a, R.id.etName) + text(a, R.id.etEmail));
        assertEquals(a.getString(R.string.sendcomment), send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void fullScreenPlaysOnFromThePositionAndBackReturnsToTheVideo() throws Exception {
        ArchiveView a = browse();
        tap(a, 0, 0);
        // Three seconds of looper time play the video to about 3000 ms.
        advance(3000);
        long t = SystemClock.uptimeMillis();
        // A touch on the player shows its controls, which makes btnFullScreen visible.
        a.findViewById(R.id.playerView).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        View fullScreen = a.findViewById(R.id.btnFullScreen);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        fullScreen.performClick();
        Intent fs = shadowOf(a).getNextStartedActivity();
        assertEquals(ArchiveFullScreen.class.getName(), fs.getComponent().getClassName());
        // Starting full screen finishes the archive screen, so coming back builds a new one.
        assertTrue(a.isFinishing());

        ArchiveFullScreen full = Robolectric.buildActivity(ArchiveFullScreen.class, fs).setup().get();
        SimpleExoPlayer big = playing(full);
        // Full screen plays the same video in 720p from where the small player stopped.
        assertEquals("http://127.0.0.1:18089/media/430001/720p.mp4", stream(big));
        assertPosition(3000, big);
        advance(2000);
        // After two more seconds, back starts ArchiveView again, and the screen it reopens resumes
        // at 3000 + 2000 = 5000 in 360p.
        full.onBackPressed();
        Intent back = shadowOf(full).getNextStartedActivity();
        assertEquals(ArchiveView.class.getName(), back.getComponent().getClassName());

        ArchiveView again = open(back).get();
        SimpleExoPlayer player = playing(again);
        assertEquals("http://127.0.0.1:18089/media/430001/360p.mp4", stream(player));
        assertPosition(5000, player);
        waitForDetails(again);
        assertEquals("4.5", text(again, R.id.tvRating));
        // The reopened screen fetches rating and comments again for the video it was sent back to.
        waitFor(() -> "2 Review(s)".equals(text(again, R.id.tvReviews)));
        installApp("com.whatsapp", Intent.ACTION_SEND, "text/plain"); // the video is known here too: its link can be shared
        assertEquals("https://video-site.example/share.php?p=archive&c=news-bulletins&s=501", share(again).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareSendsTheLinkToTheAppOrSaysItIsNotInstalled() throws Exception {
        // The share app is installed before the screen opens; btnTwitter has no app and shows a
        // toast.
        installApp("com.whatsapp", Intent.ACTION_SEND, "text/plain");
        ActivityController<ArchiveView> c = open(null);
        ArchiveView a = c.get();
        waitFor(() -> rows(a).getChildCount() == 2);
        tap(a, 1, 0);
        waitForDetails(a);
        Intent share = share(a);
        assertEquals("https://video-site.example/share.php?p=archive&c=music-videos&s=601", share.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.btnTwitter).performClick();
        assertEquals("Twitter not installed on your device", ShadowToast.getTextOfLatestToast());

        // the share app covers the screen, which releases the player; coming back plays the video again
        c.pause().stop();
        // The result arrives while the screen is stopped; restart and resume then build a player
        // for the same video, the first of row 1.
        shadowOf(a).receiveResult(share, Activity.RESULT_OK, null);
        c.restart().resume();
        assertEquals("http://127.0.0.1:18089/media/430005/360p.mp4", stream(playing(a)));
    }

    @Test
    public void searchBoxOpensSearchAndBackReturnsToTheSameVideo() throws Exception {
        ArchiveView a = browse();
        tap(a, 0, 0);
        // Four seconds in, a search leaves the screen; back from search reopens it on the same
        // video at 4000 ms.
        advance(4000);
        ((EditText) a.findViewById(R.id.etSearch)).setText("bridge");
        a.findViewById(R.id.btnGo).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("bridge", search.getStringExtra("key"));

        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        s.onBackPressed();
        Intent back = shadowOf(s).getNextStartedActivity();
        assertEquals(ArchiveView.class.getName(), back.getComponent().getClassName());

        ArchiveView again = open(back).get();
        SimpleExoPlayer player = playing(again);
        assertEquals("http://127.0.0.1:18089/media/430001/360p.mp4", stream(player));
        assertPosition(4000, player);
        waitFor(() -> "2 Review(s)".equals(text(again, R.id.tvReviews)));
        installApp("com.whatsapp", Intent.ACTION_SEND, "text/plain");
        assertEquals("https://video-site.example/share.php?p=archive&c=news-bulletins&s=501", share(again).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backendFailuresOfflineAndEmptyCategoriesShowTheirMessage() {
        // Each case edits the backend data, opens a screen, waits for its toast and then undoes
        // the edit, since the data is kept for the whole test class.
        JsonObject data = server.data();
        // A message under failures makes the archives call fail with that text, shown as a toast.
        data.getAsJsonObject("failures").addProperty("archives", "Archive closed for maintenance");
        open(null);
        waitFor(() -> "Archive closed for maintenance".equals(ShadowToast.getTextOfLatestToast()));
        data.getAsJsonObject("failures").remove("archives");

        // An HTTP 500 for archives shows the status text instead.
        data.getAsJsonObject("http_errors").addProperty("archives", 500);
        open(null);
        waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        data.getAsJsonObject("http_errors").remove("archives");

        JsonArray categories = data.getAsJsonArray("archive_categories");
        // An empty category list shows No Archives Found.
        data.add("archive_categories", new JsonArray());
        open(null);
        waitFor(() -> "No Archives Found".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray withEmpty = categories.deepCopy();
        // A third category with no archives still gets a row, but its title is hidden while the
        // others' stay visible.
        withEmpty.add(JsonParser.parseString("{\"ac_id\":3,\"ac_title\":\"Coming Soon\",\"ac_image\":\"\",\"ac_slug\":\"soon\",\"archives\":[]}"));
        data.add("archive_categories", withEmpty);
        ArchiveView a = open(null).get();
        waitFor(() -> rows(a).getChildCount() == 3);
        // The original list goes back right after the rows arrive and before the checks, so a
        // failing assertion leaves the data as it was.
        data.add("archive_categories", categories);
        assertEquals(View.GONE, rows(a).getChildAt(2).findViewById(R.id.tvTitle).getVisibility());
        assertEquals(View.VISIBLE, rows(a).getChildAt(1).findViewById(R.id.tvTitle).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Reset so the toast read next can only come from this open; offline, it is there without
        // waiting.
        ShadowToast.reset();
        open(null);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentFieldsAreCheckedBeforeTheConfirmDialog() {
        ArchiveView a = browse();
        tap(a, 0, 1);
        EditText comment = a.findViewById(R.id.etComments), name = a.findViewById(R.id.etName), email = a.findViewById(R.id.etEmail);
        Button send = a.findViewById(R.id.btnSend);
        // Fields are checked in order, comment, name, email, then the email's form, and each
        // failure sets an error on its field without opening the dialog.
        send.performClick();
        assertEquals("Enter your comments", comment.getError().toString());
        comment.setText("Nice");
        send.performClick();
        assertEquals("Enter your name", name.getError().toString());
        name.setText("Asha");
        send.performClick();
        assertEquals("Enter your email", email.getError().toString());
        email.setText("asha@");
        send.performClick();
        assertEquals("Enter a valid email id", email.getError().toString());
        assertNull(dialog(a, ConfirmDialog.class));
        email.setText("asha@mail.example");
        send.performClick();
        // Cancelling the confirm dialog keeps the button's normal text and sends nothing, so no
        // comment is recorded for video 502.
        dialog(a, ConfirmDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.sendcomment), send.getText().toString());
        assertFalse(server.comments().containsKey("502"));
    }

    /** A hit opened as SearchActivity opens it plays its video, whether the archives are stored yet or not; back returns to search. */
    @Test
    public void searchHitOpensItsVideoWithOrWithoutStoredArchives() {
        // The intent SearchActivity gets from the main screen; its first hit starts ArchiveView.
        Intent key = new Intent().putExtra("key", "monsoon").putExtra("source", "main");
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, key).setup().get();
        ListView list = s.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        Intent hit = shadowOf(s).getNextStartedActivity();
        assertEquals(ArchiveView.class.getName(), hit.getComponent().getClassName());

        // The first pass opens the hit before this test has shown any rows, the second after the
        // first pass's rows arrived. Both play video 430002 and show its date, and back finishes
        // without starting a screen, returning to search.
        for (int stored = 0; stored < 2; stored++) {
            ArchiveView a = open(hit).get();
            assertEquals("http://127.0.0.1:18089/media/430002/360p.mp4", stream(playing(a)));
            waitFor(() -> rows(a).getChildCount() == 2);
            assertEquals("11 Feb 2024", text(a, R.id.tvPostedDate));
            a.onBackPressed();
            assertTrue(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    /** A video chosen after a launch at an offset (back from full screen or search) starts from its beginning. */
    @Test
    public void aChosenVideoStartsFromItsBeginningAfterALaunchAtAnOffset() {
        // Extras as full screen or search send them back: video and archive ids, title and a
        // position of 5000 ms.
        Intent back = new Intent().putExtra("videoid", "430001").putExtra("archiveid", "501")
                .putExtra("title", "The new bridge opens to traffic").putExtra("position", 5000L);
        ArchiveView a = open(back).get();
        assertPosition(5000, playing(a));
        waitFor(() -> rows(a).getChildCount() == 2);
        SimpleExoPlayer other = tap(a, 1, 0);
        assertEquals("http://127.0.0.1:18089/media/430005/360p.mp4", stream(other));
        // The tapped video starts at 0, not at the launch's 5000.
        assertPosition(0, other);
    }

    /** The backend's archive video: entry i of category c. */
    private static ArchiveVideo video(int c, int i) {
        // Parses entry i of category c from the backend's data, the object a cell's click passes
        // to OnItemClick.
        return new Gson().fromJson(server.data().getAsJsonArray("archive_categories").get(c).getAsJsonObject()
                .getAsJsonArray("archives").get(i), ArchiveVideo.class);
    }

    /** A stream without 360p, or one that arrives while the screen is paused, builds no player and holds up no later choice. */
    @Test
    public void aStreamThatBuildsNoPlayerLeavesTheNextChoicePlayable() throws Exception {
        // Offline, with no rows, a choice (what a cell's click calls) fetches only its stream.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<ArchiveView> c = open(null);
        ArchiveView a = c.get();
        // Video 430005's stream list is cut to 720p only, so no 360p stream exists and the choice
        // ends in a toast.
        JsonObject video = server.data().getAsJsonObject("videos").getAsJsonObject("430005");
        JsonArray qualities = video.getAsJsonArray("qualities");
        video.add("qualities", JsonParser.parseString("[\"720p\"]"));
        try {
            a.OnItemClick(video(1, 0));
            waitFor(() -> "Unable to fetch video".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so later tests in the class see the full list even if the wait
            // fails.
            video.add("qualities", qualities);
        }
        a.OnItemClick(video(0, 0));
        // The failed choice leaves the next one free to play.
        assertEquals("http://127.0.0.1:18089/media/430001/360p.mp4", stream(playing(a)));

        synchronized (server) {
            // The stream reply is held while the screen pauses, so it arrives at a paused screen.
            a.OnItemClick(video(0, 1));
            c.pause();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs that one reply; the paused screen builds no player from it, and after resume a new
        // choice plays.
        arrive();
        c.resume();
        a.OnItemClick(video(1, 0));
        assertEquals("http://127.0.0.1:18089/media/430005/360p.mp4", stream(playing(a)));
    }

    /** Full screen left before its stream arrives builds no player for it. */
    @Test
    public void fullScreenLeftBeforeItsStreamArrivesBuildsNoPlayer() throws Exception {
        Intent fs = new Intent().putExtra("videoid", "430001").putExtra("archiveid", "501").putExtra("title", "The new bridge opens to traffic");
        ActivityController<ArchiveFullScreen> c;
        synchronized (server) {
            // The screen is opened and destroyed while its stream reply is held.
            c = Robolectric.buildActivity(ArchiveFullScreen.class, fs).setup();
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The reply reaches the destroyed screen, which must leave playerView without a player.
        arrive();
        assertNull(player(c.get()));
    }
}
