/*
 * Tests the highlight page HighlightView and its full-screen player HighlightFullScreen against
 * the test backend. Each page is opened with the details JSON of one highlight in the "data"
 * extra. The tests check the text and HTML shown, the choice of the 720p stream, and the row of
 * related highlights that GetHighlights stores in DatabaseClass. They also check that the playback
 * position is handed over as a "position" extra between the page, full screen and search, and they
 * cover sharing, menu navigation and pause and resume. Tests that change server.data() keep copies
 * of what they change and put them back in finally blocks, because the backend data is shared with
 * later tests.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualavio.asynctasks.GetHighlights;
import com.qualavio.classes.HighLightClass;
import com.qualavio.database.DatabaseClass;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

public class HighlightViewTest extends AppTest {
    /**
     * Streams are served below this base as MEDIA + video id + "/720p.mp4", for example MEDIA +
     * "410001/720p.mp4" for highlight 11.
     */
    private static final String MEDIA = "http://127.0.0.1:18089/media/";
    /**
     * Share text is this prefix followed by the highlight id, for example LINK + "11".
     */
    private static final String LINK = "https://media-share.example/share.php?p=highlight&c=";

    /** The details JSON Home hands on as "data": the backend's answer for the highlight. */
    private static String details(int id) throws Exception {
        // The call runs on the test thread, so the details are ready before the activity is built.
        return ApiClient.getClient().create(ApiInterface.class).getHighLigthDetails(id).execute().body().toString();
    }

    /** Page html with a colour code and a percentage, as styles and text often carry. */
    static final String HTML = "<p style=\"color:#c00\">100% fresh</p>";

    /** What the WebView shows: text given to loadData is read as a data: URL, so a # ends it and % escapes are decoded. */
    static String shown(WebView w) {
        // A page loaded with a base URL is shown as given; a page loaded with loadData is cut at
        // its first "#", and what remains has its "%" escapes decoded. Raw HTML passed to loadData
        // would be cut at the "#" of the colour code and would fail the comparison, whereas a page
        // that escapes "#" as "%23" gets through whole.
        ShadowWebView s = shadowOf(w);
        if (s.getLastLoadDataWithBaseURL() != null) return s.getLastLoadDataWithBaseURL().data;
        return Uri.decode(s.getLastLoadData().data.split("#")[0]);
    }

    private static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        // setClass sets the component on the intent passed in, and the controller is returned so
        // that tests can drive the lifecycle themselves.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static HighlightView page(int id) throws Exception {
        // The page is opened the way the app opens it, with the backend's details as "data".
        return open(HighlightView.class, new Intent().putExtra("data", details(id)));
    }

    private static String playingStream(Activity a) {
        // The player is created only after the stream lookup comes back, so the helper waits for
        // it before reading the stream.
        waitFor(() -> player(a) != null);
        return stream(a);
    }

    /** The player plays from the given position (a frame or two of the looper clock may pass). */
    private static void assertAt(long position, Activity a) {
        // The 100 ms margin allows for the looper clock moving a frame or two.
        assertEquals(position, player(a).getContentPosition(), 100);
    }

    private static Intent next(Activity a) {
        // peek leaves the intent queued until it appears; get then consumes it, so a later call
        // sees the next started activity.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void storeHighlights() {
        // Building GetHighlights starts the fetch; the wait ends once DatabaseClass holds the
        // three highlights that the related row is built from.
        new GetHighlights(RuntimeEnvironment.getApplication());
        waitFor(() -> DatabaseClass.getHighLights().size() == 3);
    }

    private static void touch(View v) {
        // A single ACTION_DOWN at (1,1) is the whole touch; the tests use it to bring back hidden
        // controls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void pageShowsHighlightAndPlays720p() throws Exception {
        HighlightView a = page(11);
        assertEquals("Morning Talk", text(a, R.id.tvTitle));
        assertEquals("04 Mar 2024", text(a, R.id.tvDate));
        assertEquals("09:15 AM", text(a, R.id.tvTime));
        assertTrue(shown(a.findViewById(R.id.webView)).contains("harbour bridge"));
        // Highlight 11 plays its 720p stream as soon as the page opens.
        assertEquals(MEDIA + "410001/720p.mp4", playingStream(a));
        assertTrue(player(a).getPlayWhenReady());
    }

    @Test
    public void pageWithoutHtmlShowsShowTimeAndWithout720pOrUnknownVideoSaysUnable() throws Exception {
        // Highlight 13 sits at index 2 of the backend's highlights; copies are kept so that the
        // finally block can restore the html and the quality list.
        JsonObject h13 = server.data().getAsJsonArray("highlights").get(2).getAsJsonObject();
        JsonArray q = server.data().getAsJsonObject("videos").getAsJsonObject("410003").getAsJsonArray("qualities");
        JsonObject saved = h13.deepCopy();
        JsonArray savedQ = q.deepCopy();
        h13.getAsJsonObject("details").remove("html");
        // Removing the last quality leaves video 410003 without the stream the page plays, so it
        // reports that the video cannot be fetched.
        q.remove(q.size() - 1);
        try {
            HighlightView a = page(13);
            // Without html, the page loads the fixed fallback markup.
            assertEquals("<b>Show Time</b>", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadData().data);
            waitFor(() -> "Unable to fetch video".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(player(a));
            ShadowToast.reset();
            HighlightFullScreen fs = open(HighlightFullScreen.class, new Intent().putExtra("data", details(13)));
            waitFor(() -> "Unable to fetch video".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(player(fs));
            ShadowToast.reset();
            // Swapping in a video id that the backend does not know gives the same toast and no
            // player.
            HighlightView unknown = open(HighlightView.class,
                    new Intent().putExtra("data", details(13).replace("410003", "499999")));
            waitFor(() -> "Unable to fetch video".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(player(unknown));
        } finally {
            h13.add("details", saved.get("details"));
            q.add(savedQ.get(savedQ.size() - 1));
        }
    }

    @Test
    public void relatedRowScrollsAndOpensTappedHighlight() throws Exception {
        storeHighlights();
        HighlightView a = page(11);
        // The short advance lets the related row lay out its children before they are read.
        advance(100);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.highlight_content).getVisibility());
        // Two items means the three stored highlights minus the one on show.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Coastal Cuisine", ((TextView) rv.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) rv.getLayoutManager();
        // Passing null makes the layout manager allocate the array; [0] is the first span's
        // position.
        assertEquals(0, lm.findFirstCompletelyVisibleItemPositions(null)[0]);
        // Each arrow scrolls the row one item, and 2000 ms lets the smooth scroll finish before
        // the visible positions are read.
        a.findViewById(R.id.btnRight).performClick();
        advance(2000);
        assertEquals(1, lm.findLastCompletelyVisibleItemPositions(null)[0]);
        assertEquals(1, lm.findFirstCompletelyVisibleItemPositions(null)[0]);
        a.findViewById(R.id.btnLeft).performClick();
        advance(2000);
        assertEquals(0, lm.findFirstCompletelyVisibleItemPositions(null)[0]);

        // Tapping a related item fetches that highlight's details and opens a new HighlightView
        // with them, here highlight 13.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = next(a);
        assertEquals(HighlightView.class.getName(), opened.getComponent().getClassName());
        JSONObject records = new JSONObject(opened.getStringExtra("data")).getJSONObject("records");
        assertEquals(13, records.getInt("highlight_id"));
        assertEquals(MEDIA + "410003/720p.mp4", playingStream(open(HighlightView.class, opened)));
    }

    @Test
    public void relatedRowTapFailuresAndHiddenWhenNoOthers() throws Exception {
        storeHighlights();
        HighlightView a = page(11);
        advance(100);
        View first = ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0);
        // The failures key is the details endpoint's path template, so any highlight's details
        // request fails with this text.
        server.data().getAsJsonObject("failures").addProperty("highlights/{id}", "Highlight withdrawn");
        try {
            first.performClick();
            waitFor(() -> "Highlight withdrawn".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.data().getAsJsonObject("failures").remove("highlights/{id}");
        }
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        first.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Even after 500 ms, the offline tap has started no activity.
        advance(500);
        assertNull(shadowOf(a).getNextStartedActivity());

        // Storing a list that holds only highlight 11 leaves no other highlights, so the page
        // hides the related section.
        List<HighLightClass> only11 = new ArrayList<>();
        for (HighLightClass h : DatabaseClass.getHighLights())
            if (h.highlight_id == 11) only11.add(h);
        DatabaseClass.insertHighLight(only11);
        HighlightView b = page(11);
        assertEquals(View.GONE, b.findViewById(R.id.highlight_content).getVisibility());
    }

    @Test
    public void fullScreenPlaysFromPositionAndBackReturnsThere() throws Exception {
        HighlightView a = page(11);
        playingStream(a);
        advance(4000);
        View full = a.findViewById(R.id.btnFullScreen);
        // A touch on the player shows the full-screen button, which is hidden again after about
        // 2.6 s.
        touch(a.findViewById(R.id.playerView));
        advance(10);
        assertEquals(View.VISIBLE, full.getVisibility());
        advance(2600);
        assertEquals(View.GONE, full.getVisibility());
        // No time passes between reading the position and the click, so the extra must match it
        // exactly.
        long at = player(a).getContentPosition();
        assertTrue(at >= 4000);
        full.performClick();
        Intent fsIntent = next(a);
        assertEquals(HighlightFullScreen.class.getName(), fsIntent.getComponent().getClassName());
        assertEquals(at, fsIntent.getLongExtra("position", 0));

        HighlightFullScreen fs = open(HighlightFullScreen.class, fsIntent);
        assertEquals(MEDIA + "410001/720p.mp4", playingStream(fs));
        // Full screen starts from the handed-over position instead of from zero.
        assertAt(at, fs);
        TextView title = fs.findViewById(R.id.tvTitle);
        assertEquals("Morning Talk", title.getText().toString());
        advance(10);
        // The title shows when full screen opens, hides after 5 s and comes back on a touch.
        assertEquals(View.VISIBLE, title.getVisibility());
        advance(5000);
        assertEquals(View.GONE, title.getVisibility());
        touch(fs.findViewById(R.id.playerView));
        advance(10);
        assertEquals(View.VISIBLE, title.getVisibility());

        // Full screen plays for 10 + 5000 + 10 + 3000 = 8020 ms, so the position handed back on
        // back is at least at + 8000.
        advance(3000);
        fs.onBackPressed();
        Intent back = next(fs);
        assertEquals(HighlightView.class.getName(), back.getComponent().getClassName());
        long pos = back.getLongExtra("position", 0);
        assertTrue(pos >= at + 8000);
        HighlightView again = open(HighlightView.class, back);
        assertEquals("Morning Talk", text(again, R.id.tvTitle));
        playingStream(again);
        assertAt(pos, again);
    }

    @Test
    public void shareSendsLinkToInstalledAppOrSaysNotInstalled() throws Exception {
        installApp("com.whatsapp", Intent.ACTION_SEND, "text/plain");
        installApp("com.twitter.android", Intent.ACTION_SEND, "text/plain");
        HighlightView a = page(11);
        a.findViewById(R.id.btnWhatsapp).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(LINK + "11", sent.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.btnTwitter).performClick();
        sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.twitter.android", sent.getPackage());
        assertEquals(LINK + "11", sent.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.btnFB).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Facebook not installed on your device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchRoundTripRestoresPageAndPosition() throws Exception {
        HighlightView a = page(12);
        playingStream(a);
        advance(3000);
        ((EditText) a.findViewById(R.id.etSearch)).setText("news");
        a.findViewById(R.id.btnGo).performClick();
        Intent toSearch = next(a);
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        assertEquals("news", toSearch.getStringExtra("key"));
        assertEquals("highlight", toSearch.getStringExtra("source"));
        // Starting a search also finishes the page.
        assertTrue(a.isFinishing());

        SearchActivity s = open(SearchActivity.class, toSearch);
        s.onBackPressed();
        Intent back = next(s);
        assertEquals(HighlightView.class.getName(), back.getComponent().getClassName());
        HighlightView again = open(HighlightView.class, back);
        assertEquals("Coastal Cuisine", text(again, R.id.tvTitle));
        assertEquals(MEDIA + "410002/720p.mp4", playingStream(again));
        // Back from search rebuilds highlight 12's page at the 3000 ms reached before the search.
        assertAt(3000, again);
    }

    @Test
    public void menuLogoAndBackNavigate() throws Exception {
        HighlightView a = page(11);
        View menu = a.findViewById(R.id.menu_home);
        a.findViewById(R.id.rightBar).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Back with the menu open only closes it; the page does not finish.
        a.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(a.isFinishing());
        // The two arrays run in step: clicking items[i] must start screens[i], and archive and
        // magazine each have two menu entries.
        int[] items = {R.id.tvAbout, R.id.tvArchive, R.id.tvMenuArchive, R.id.tvMagazine, R.id.tvMenuMagazine, R.id.tvContact};
        Class<?>[] screens = {AboutUs.class, ArchiveView.class, ArchiveView.class, Magazine.class, Magazine.class, ContactUs.class};
        for (int i = 0; i < items.length; i++) {
            a.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        HighlightView b = page(12);
        // Back with the menu closed starts MainActivity and finishes the page.
        b.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());

        // After the logo click on another page, this SearchActivity ends too, once the looper has
        // run for 100 ms.
        SearchActivity open = open(SearchActivity.class, new Intent().putExtra("source", "main"));
        HighlightView c = page(13);
        c.findViewById(R.id.ivLogo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        advance(100);
        assertTrue(open.isFinishing());
        assertTrue(c.isFinishing());
    }

    @Test
    public void htmlWithHashAndPercentIsShownWhole() throws Exception {
        JSONObject data = new JSONObject(details(12));
        data.getJSONObject("records").put("html", HTML);
        HighlightView a = open(HighlightView.class, new Intent().putExtra("data", data.toString()));
        assertEquals(HTML, shown(a.findViewById(R.id.webView)));
    }

    /** Back from the background, the page and full screen play on from where they stopped, and full screen still hands back. */
    @Test
    public void pauseAndResumePlayOnFromWhereTheyStopped() throws Exception {
        // One intent serves both controllers, because controller sets its class again before each
        // build.
        Intent data = new Intent().putExtra("data", details(11));
        ActivityController<HighlightView> page = controller(HighlightView.class, data);
        playingStream(page.get());
        advance(3000);
        // A full round trip through pause, stop, restart and resume must bring back a player at
        // the 3000 ms already played.
        page.pause().stop().restart().resume();
        playingStream(page.get());
        assertAt(3000, page.get());

        ActivityController<HighlightFullScreen> full = controller(HighlightFullScreen.class, data);
        playingStream(full.get());
        advance(2000);
        full.pause().stop().restart().resume();
        assertEquals(MEDIA + "410001/720p.mp4", playingStream(full.get()));
        assertAt(2000, full.get());
        full.get().onBackPressed();
        // After resuming, full screen still hands back its position, about 2000 ms.
        assertEquals(2000, next(full.get()).getLongExtra("position", 0), 100);
    }

    /** Full screen paused before its stream arrives builds its player only once it resumes. */
    @Test
    public void fullScreenPausedBeforeItsStreamArrivesPlaysOnlyOnceResumed() throws Exception {
        Intent data = new Intent().putExtra("data", details(11));
        ActivityController<HighlightFullScreen> c;
        // The screen is created and paused, and the main looper drained, while the server's
        // monitor is held, so the pause comes before the stream's answer; arrive then lets that
        // answer through.
        synchronized (server) {
            c = controller(HighlightFullScreen.class, data);
            c.pause();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArchiveViewTest.arrive();
        // The stream arrived while the screen was paused, so there is still no player; resume
        // builds it.
        assertNull(player(c.get()));
        c.resume();
        assertEquals(MEDIA + "410001/720p.mp4", playingStream(c.get()));
    }
}
