/*
 * Robolectric tests that drive SearchActivity end to end. Each test starts the activity through
 * open with a search key, a source screen name and a fixed JSON bundle. The tests then read the
 * result list only through its adapter, using count, row and text. They cover results shown for an
 * opening key, typing, clearing, no hits and going offline, a reply that arrives out of order, and
 * leaving the screen by back or by broadcast.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualavio.database.DatabaseClass;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class SearchTest extends AppTest {

    /**
     * The "data" extra is a fixed bundle that the back test expects to see returned unchanged to
     * HighlightView; setup() takes the activity through create, start and resume so its views
     * exist at once.
     */
    private static SearchActivity open(String key, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("key", key).putExtra("source", source).putExtra("data", "{\"id\":1}");
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Gives -1 while the list has no adapter yet, so a wait for 0 or 3 cannot be met too early by
     * a list that was never filled.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Passing null as the recycled view makes the adapter inflate and bind a fresh row for that
     * position, independent of what the ListView has laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void keyRunsSearchAndHitsOpenArchiveAndMagazine() {
        SearchActivity search = open("monsoon", "main");
        ListView list = search.findViewById(R.id.listView);
        // "monsoon" gives three rows: row 0 is an archive video (horizontal, image shown) and row
        // 2 a magazine article (vertical, image gone); the stored results in DatabaseClass must
        // match the list count.
        waitFor(() -> count(list) == 3);
        assertEquals(3, DatabaseClass.getSearchResults().size());
        assertEquals(View.GONE, search.findViewById(R.id.tvNoRecords).getVisibility());

        View video = row(list, 0);
        assertEquals("Evening News: Monsoon Arrives Early", text(video, R.id.tvTitle));
        assertEquals("Rains reach the coast a week early", text(video, R.id.tvDescription));
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivImage).getVisibility());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) video).getOrientation());
        View article = row(list, 2);
        assertEquals("Ten Monsoon Snacks", text(article, R.id.tvTitle));
        assertEquals(View.GONE, article.findViewById(R.id.ivImage).getVisibility());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) article).getOrientation());

        // An archive hit opens ArchiveView, which finds and plays that video.
        shadowOf(list).performItemClick(0);
        // getNextStartedActivity consumes the intent, so the call after the second click sees only
        // the Magazine intent it started.
        Intent toArchive = shadowOf(search).getNextStartedActivity();
        assertEquals(ArchiveView.class.getName(), toArchive.getComponent().getClassName());
        // The click's intent is replayed to build ArchiveView, so the video it settles on
        // (archive_id 502) depends only on the extras SearchActivity put there.
        ArchiveView archive = Robolectric.buildActivity(ArchiveView.class, toArchive).setup().get();
        waitFor(() -> archive.currentVideo != null);
        assertEquals(502, archive.currentVideo.archive_id);

        // A magazine hit opens Magazine on the article's address.
        shadowOf(list).performItemClick(2);
        Intent toMagazine = shadowOf(search).getNextStartedActivity();
        Magazine magazine = Robolectric.buildActivity(Magazine.class, toMagazine).setup().get();
        // The expected address is built from the hit's category and slug, with ?webview=true
        // appended.
        ShadowWebView web = shadowOf((android.webkit.WebView) magazine.findViewById(R.id.webView));
        assertEquals("http://channel.example/channel/magazine/read/food/ten-monsoon-snacks?webview=true",
                web.getLastLoadedUrl());
    }

    @Test
    public void typingSearchesClearingEmptiesNoHitsAndOffline() {
        SearchActivity search = open("", "main");
        ListView list = search.findViewById(R.id.listView);
        TextView noRecords = search.findViewById(R.id.tvNoRecords);
        EditText box = search.findViewById(R.id.etSearch);

        // Setting the text alone starts a search; no key press or button is involved.
        box.setText("backwater");
        waitFor(() -> count(list) == 2);
        // the description's html shows as styled text
        assertEquals("Houseboats, toddy shops and sunsets over the lake.", text(row(list, 1), R.id.tvDescription));

        // Checked with no wait, so clearing the box must empty both the list and DatabaseClass's
        // results synchronously.
        box.setText("");
        assertEquals(0, count(list));
        assertEquals(0, DatabaseClass.getSearchResults().size());

        box.setText("backwater");
        waitFor(() -> count(list) == 2);
        box.setText("no such thing");
        waitFor(() -> count(list) == 0);
        // An empty answer, unlike a cleared box, makes the "no records" text visible.
        assertEquals(View.VISIBLE, noRecords.getVisibility());

        box.setText("monsoon");
        waitFor(() -> count(list) == 3);
        ConnectivityManager cm = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next edit shows a toast instead of searching, and the three
        // "monsoon" rows stay in place rather than being cleared.
        shadowOf(cm).setActiveNetworkInfo(null);
        box.setText("harbour");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(list));
    }

    @Test
    public void aLateReplyToAnOlderKeyLeavesTheResultsOfTheKeyInTheBox() {
        SearchActivity search = open("", "main");
        ListView list = search.findViewById(R.id.listView);
        EditText box = search.findViewById(R.id.etSearch);
        List<Runnable> held = new ArrayList<>();
        try {
            // The "backwater" task's runnable is parked in held instead of running; resetting the
            // executor to null lets the "monsoon" search run normally.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            box.setText("backwater");
            ShadowPausedAsyncTask.overrideExecutor(null);
            box.setText("monsoon");
            waitFor(() -> count(list) == 3);
            // the older key's request goes out only now, so its reply comes last
            held.get(0).run();
            waitForReplies();
            assertEquals(3, count(list));
            assertEquals("Evening News: Monsoon Arrives Early", text(row(list, 0), R.id.tvTitle));
        } finally {
            // Restores the default executor even when an assertion fails, so later tests are not
            // left with held tasks.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    @Test
    public void backReturnsToSourceWithItsBundleAndCloseWindowCloses() {
        // With source "highlight", the back button must start HighlightView carrying the same data
        // extra and finish the search screen.
        SearchActivity fromHighlight = open("", "highlight");
        fromHighlight.findViewById(R.id.btnBack).performClick();
        Intent back = shadowOf(fromHighlight).getNextStartedActivity();
        assertEquals(HighlightView.class.getName(), back.getComponent().getClassName());
        assertEquals("{\"id\":1}", back.getStringExtra("data"));
        assertTrue(fromHighlight.isFinishing());

        SearchActivity fromContact = open("", "contact");
        // A full down-and-up pair of back key events is sent, as a hardware back press would
        // produce.
        fromContact.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fromContact.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ContactUs.class.getName(), shadowOf(fromContact).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromContact.isFinishing());

        SearchActivity fromMain = open("", "main");
        assertFalse(fromMain.isFinishing());
        // With source "main", the close broadcast finishes the screen without starting any other
        // activity.
        fromMain.sendBroadcast(new Intent("com.fourmechannel.playerapp.CLOSE_WINDOW"));
        waitFor(fromMain::isFinishing);
        assertNull(shadowOf(fromMain).getNextStartedActivity());
    }
}
