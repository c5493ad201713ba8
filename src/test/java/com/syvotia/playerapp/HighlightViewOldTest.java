/*
 * Tests HighlightViewOld with the same input the app gives it: highlight 12's details, fetched
 * from the test backend through the app's ApiClient and passed as the "data" extra in JSON form.
 * One test checks the title, the date and the player page loaded in the browser view. The other
 * test puts HTML containing "#" and "%" into the details and uses HighlightViewTest's helpers to
 * check that the web view shows the markup whole.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HighlightViewOldTest extends AppTest {

    @Test
    public void opensWithItsLayoutAndLoadsThePlayerPage() throws Exception {
        // execute runs the call on the test thread, and body().toString() gives the JSON text that
        // the activity parses.
        String data = ApiClient.getClient().create(ApiInterface.class).getHighLigthDetails(12).execute().body().toString();
        HighlightViewOld a = Robolectric.buildActivity(HighlightViewOld.class,
                new Intent(RuntimeEnvironment.getApplication(), HighlightViewOld.class).putExtra("data", data)).setup().get();
        assertEquals("Coastal Cuisine", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("05 Mar 2024", ((TextView) a.findViewById(R.id.tvDate)).getText().toString());
        // Only the prefix is compared, because query parameters follow the video id.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.browser)).getLastLoadedUrl()
                .startsWith("https://player.vimeo.com/video/410002?"));
    }

    @Test
    public void htmlWithHashAndPercentIsShownWhole() throws Exception {
        JSONObject data = new JSONObject(ApiClient.getClient().create(ApiInterface.class).getHighLigthDetails(12).execute().body().toString());
        // Only records.html is replaced; every other field keeps the backend's values.
        data.getJSONObject("records").put("html", HighlightViewTest.HTML);
        HighlightViewOld a = Robolectric.buildActivity(HighlightViewOld.class,
                new Intent(RuntimeEnvironment.getApplication(), HighlightViewOld.class).putExtra("data", data.toString())).setup().get();
        assertEquals(HighlightViewTest.HTML, HighlightViewTest.shown(a.findViewById(R.id.webView)));
    }
}
