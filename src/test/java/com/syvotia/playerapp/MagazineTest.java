/*
 * Tests the Magazine web screen. It covers the page load, the progress dialog around each page,
 * and how links are loaded with the webview=true parameter or handed to other apps. It also covers
 * the JavaScript "Android" bridge's share methods and back, menu and logo navigation, including a
 * screen opened from search. The WebViewClient callbacks are called by hand, so each test drives
 * the page's lifecycle itself. The helpers send a full back key press and read the next started
 * screen.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MagazineTest extends AppTest {

    static void pressBack(Activity activity) {
        // Both key-down and key-up go through dispatchKeyEvent, so the screen's own key handling
        // is exercised rather than onBackPressed alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next started intent is consumed, and null comes back when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loadsMagazineWithProgressAndKeepsLinksInTheView() {
        Magazine magazine = Robolectric.buildActivity(Magazine.class).setup().get();
        WebView webView = magazine.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://news.portal.example/?webview=true", web.getLastLoadedUrl());

        WebViewClient client = web.getWebViewClient();
        // The client's callbacks are invoked directly: a page start must show the progress dialog
        // and a page finish must hide it.
        client.onPageStarted(webView, web.getLastLoadedUrl(), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(webView, web.getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Returning true means the view does not load the link itself: the screen loads it with
        // the parameter appended. A link that already has the parameter is loaded unchanged, not
        // with it twice.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.portal.example/story/7"));
        assertEquals("https://news.portal.example/story/7?webview=true", web.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "https://news.portal.example/story/8?webview=true");
        assertEquals("https://news.portal.example/story/8?webview=true", web.getLastLoadedUrl());
    }

    @Test
    public void aLinkKeepsItsQueryAndMailAndPhoneLinksGoToTheirApp() {
        Magazine magazine = Robolectric.buildActivity(Magazine.class).setup().get();
        WebView webView = magazine.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        WebViewClient client = web.getWebViewClient();
        // When the link already has a query, the parameter is joined with "&" rather than "?".
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.portal.example/search?q=rain"));
        assertEquals("https://news.portal.example/search?q=rain&webview=true", web.getLastLoadedUrl());

        // Mail and phone links each start ACTION_VIEW with the link unchanged, and the WebView's
        // last URL stays as before.
        for (String link : new String[] {"mailto:desk@news.portal.example", "tel:+15550100"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent app = shadowOf(magazine).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, app.getAction());
            assertEquals(link, app.getDataString());
        }
        assertEquals("https://news.portal.example/search?q=rain&webview=true", web.getLastLoadedUrl());
    }

    @Test
    public void pageShareBridgeHandsLinkToAppOrSaysNotInstalled() throws Exception {
        Magazine magazine = Robolectric.buildActivity(Magazine.class).setup().get();
        // The bridge is fetched by its JavaScript name, and its methods are invoked by reflection
        // with a link, as page script would call them.
        Object bridge = shadowOf((WebView) magazine.findViewById(R.id.webView)).getJavascriptInterface("Android");
        String[][] targets = {
                {"share2FB", "com.facebook.katana", "Facebook not installed on your device"},
                {"share2Twitter", "com.twitter.android", "Twitter not installed on your device"},
                {"share2Whatsapp", "com.whatsapp", "Whatsapp not installed on your device"},
                {"share2Telegram", "org.telegram.messenger", "Telegram not Installed"},
                {"share2Linkedin", "com.linkedin.android", "LinkedIn not installed"}};
        String link = "https://news.portal.example/story/7";
        ShadowPackageManager pm = shadowOf(magazine.getPackageManager());
        // Each target is tried twice. First, with no app, the call must toast and start nothing.
        // Then an activity with an ACTION_SEND text/plain filter in the default category is
        // registered under the target package, so the second call resolves and sends.
        for (String[] target : targets) {
            bridge.getClass().getMethod(target[0], String.class).invoke(bridge, link);
            assertEquals(target[0], target[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(magazine).getNextStartedActivity());

            ComponentName share = new ComponentName(target[1], target[1] + ".Share");
            pm.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            pm.addIntentFilterForActivity(share, filter);
            bridge.getClass().getMethod(target[0], String.class).invoke(bridge, link);
            Intent sent = shadowOf(magazine).getNextStartedActivity();
            // A share sent directly or wrapped in a chooser is accepted, and the chooser's
            // EXTRA_INTENT is unwrapped before the checks.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(target[0], target[1], sent.getPackage());
            assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void backMenuAndLogo() {
        Magazine magazine = Robolectric.buildActivity(Magazine.class).setup().get();
        ShadowWebView web = shadowOf((WebView) magazine.findViewById(R.id.webView));
        View menu = magazine.findViewById(R.id.menu_home);

        magazine.findViewById(R.id.rightBar).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // With the menu open, back only closes the menu.
        pressBack(magazine);
        assertEquals(View.GONE, menu.getVisibility());

        // When the web view can go back, back steps back once in its history and the screen stays.
        // When it can't, back starts Home and finishes.
        web.setCanGoBack(true);
        pressBack(magazine);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(magazine.isFinishing());
        web.setCanGoBack(false);
        pressBack(magazine);
        assertEquals(MainActivity.class.getName(), started(magazine));
        assertTrue(magazine.isFinishing());

        // The menu entries still start their screens after the finish, and each started intent is
        // read in turn.
        magazine.findViewById(R.id.tvAbout).performClick();
        assertEquals(AboutUs.class.getName(), started(magazine));
        magazine.findViewById(R.id.ivLogo).performClick();
        assertEquals(MainActivity.class.getName(), started(magazine));
        // Only the logo click sends a broadcast in this test, so CLOSE_WINDOW must be the first
        // recorded one.
        assertEquals("com.fourmechannel.playerapp.CLOSE_WINDOW",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        Intent fromSearch = new Intent(RuntimeEnvironment.getApplication(), Magazine.class)
                .putExtra("issearch", true).putExtra("url", "http://channel.example/a?webview=true");
        // Opened from search with issearch and a url, back only finishes the screen and starts
        // nothing.
        Magazine searched = Robolectric.buildActivity(Magazine.class, fromSearch).setup().get();
        pressBack(searched);
        assertTrue(searched.isFinishing());
        assertNull(started(searched));
    }
}
