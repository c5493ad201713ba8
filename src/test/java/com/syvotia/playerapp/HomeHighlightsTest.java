/*
 * Robolectric tests of the highlights grid on Home (MainActivity). In the first test, Home is
 * opened with a plain intent and downloads the highlights itself; a tapped cell must open
 * HighlightView with the highlight as JSON and finish Home. In the second, GetHighlights stores
 * the highlights before Home is opened from the splash path, and the test checks the tap's two
 * failures: a server error shown as a toast, and no network. Each edit to the shared server data
 * is undone in a finally block, so later tests see it unchanged.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualavio.asynctasks.GetHighlights;
import com.qualavio.database.DatabaseClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeHighlightsTest extends AppTest {

    /** Taps the grid cell at the position. */
    static void tap(RecyclerView grid, int position) {
        // A view holder exists only once the RecyclerView has laid out that position; until then
        // findViewHolderForAdapterPosition returns null, so clicking without this wait would
        // throw.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tappedHighlightOpensItsPage() {
        // opened from the menu or the logo: Home downloads the highlights itself
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // The grid's column count must come from the colcount integer resource rather than a fixed
        // number.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.colcount),
                ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The tap is made only once Home's player is playing the first live entry at 360p.
        HomeLiveTest.playing(home, "420001/360p");

        // Position 1 is the second cell; its highlight has id 12 and video server id 410002, which
        // travel as JSON text in the "data" extra under "records".
        tap(grid, 1);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HighlightView.class.getName(), page.getComponent().getClassName());
        JsonObject records = JsonParser.parseString(page.getStringExtra("data")).getAsJsonObject().getAsJsonObject("records");
        assertEquals(12, records.get("highlight_id").getAsInt());
        assertEquals("410002", records.get("video_server_id").getAsString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void storedHighlightsFillTheGridAndATapNeedsTheNetworkAndTheBackend() {
        // Started with the application context, GetHighlights fills DatabaseClass; the grid count
        // is then asserted without waiting, so Home must fill the grid from the stored rows during
        // setup.
        new GetHighlights(RuntimeEnvironment.getApplication());
        waitFor(() -> DatabaseClass.getHighLights().size() == 3);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, HomeLiveTest.fromSplash()).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Morning Talk", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());

        // A failure registered for the "highlights/{id}" route makes the tap's request fail, and
        // its text must reach the user as the latest toast.
        server.data().getAsJsonObject("failures").addProperty("highlights/{id}", "Highlight withdrawn");
        try {
            tap(grid, 0);
            waitFor(() -> "Highlight withdrawn".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.data().getAsJsonObject("failures").remove("highlights/{id}");
        }

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the toast is checked at once, without waiting, so the tap must
        // check connectivity before any request and start no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(grid, 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
