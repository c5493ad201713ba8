/*
 * Robolectric tests of the AboutUs screen, run against the backend that AppTest starts. One checks
 * that the backend's about content reaches the web view, is stored in DatabaseClass and leaves no
 * dialog open. Another takes the network away to see first the page bundled with the app, then the
 * page stored in DatabaseClass. The last clicks each link and reads the intents started, the
 * menu's visibility and the broadcast sent.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.qualavio.database.DatabaseClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTest {

    /**
     * Reads what the webView was loaded with through HighlightViewTest's helper.
     */
    private static String shown(AboutUs about) {
        return HighlightViewTest.shown(about.findViewById(R.id.webView));
    }

    @Test
    public void fetchesStoresAndShowsTheAboutPage() {
        // The expected text comes from the backend's own data, so the test follows whatever about
        // content it serves.
        String content = server.data().getAsJsonObject("about").get("content").getAsString();
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        waitFor(() -> shown(about).equals(content));
        assertEquals(content, DatabaseClass.getAbout());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsBundledThenStoredPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the bundled page and a toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        AboutUs bundled = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertTrue(shown(bundled).contains("We are a video channel."));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        // Still offline: once DatabaseClass holds a page, the next screen shows it in place of the
        // bundled one.
        DatabaseClass.setAbout(HighlightViewTest.HTML);
        AboutUs stored = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertEquals(HighlightViewTest.HTML, shown(stored));
    }

    @Test
    public void linksSearchMenuLogoAndBack() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        about.findViewById(R.id.tvPrivacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://media-site.example/privacy-policy?webview=true", privacy.getDataString());
        about.findViewById(R.id.tvTerms).performClick();
        assertEquals("https://media-site.example/terms-conditions?webview=true",
                shadowOf(about).getNextStartedActivity().getDataString());

        View menu = about.findViewById(R.id.menu_home);
        about.findViewById(R.id.rightBar).performClick();
        // rightBar shows the menu; back then only hides it and leaves the activity running.
        assertEquals(View.VISIBLE, menu.getVisibility());
        MagazineTest.pressBack(about);
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(about.isFinishing());
        about.findViewById(R.id.tvContact).performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        ((EditText) about.findViewById(R.id.etSearch)).setText("monsoon");
        // The search intent carries the typed text as key and this screen's name as source.
        about.findViewById(R.id.btnGo).performClick();
        Intent search = shadowOf(about).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("monsoon", search.getStringExtra("key"));
        assertEquals("about", search.getStringExtra("source"));

        about.findViewById(R.id.ivLogo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // The logo click also sends this broadcast, checked as the first one recorded.
        assertEquals("com.fourmechannel.playerapp.CLOSE_WINDOW",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // With the menu already hidden, back opens MainActivity as the logo does.
        MagazineTest.pressBack(about);
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
