/*
 * Robolectric tests of Home's navigation: the rightBar menu toggle, the entries that open other
 * screens, the archive's network check, back handling and the search box. The helpers work as a
 * chain: home() builds a fresh Home from the splash intent. opens() clicks a view, requires Home
 * to be finishing, and takes the screen it started. screen() reduces that intent to its class
 * name. Because opens() leaves Home finishing, a test needs a new home() before each further
 * navigation.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeNavigationTest extends AppTest {

    /**
     * Each call builds and sets up a separate MainActivity from the intent
     * HomeLiveTest.fromSplash() gives, so state from one navigation never carries into the next.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, HomeLiveTest.fromSplash()).setup().get();
    }

    /** Clicks the view on Home and returns the screen it opened (Home leaving for it). */
    private static Intent opens(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // Home must be finishing before the started intent is read, so each passing navigation
        // both opens the screen and closes Home. getNextStartedActivity() consumes the intent, and
        // a later call yields the next one or null.
        assertTrue(home.isFinishing());
        return shadowOf(home).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // getComponent() is set only on explicit intents, so this is used only where a named
        // screen is expected.
        return intent.getComponent().getClassName();
    }

    @Test
    public void menuOpensAndLeadsToAbout() {
        MainActivity home = home();
        View menu = home.findViewById(R.id.menu_home);
        ImageView icon = home.findViewById(R.id.ivMenu);
        // The menu starts hidden. Each rightBar click flips both the menu's visibility and the
        // icon between close_icon and ic_menu_red.
        assertEquals(View.GONE, menu.getVisibility());
        home.findViewById(R.id.rightBar).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(R.drawable.close_icon, HomeAdsTest.image(icon));
        home.findViewById(R.id.rightBar).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(R.drawable.ic_menu_red, HomeAdsTest.image(icon));

        // The menu is reopened before tvAbout is clicked, and the check after it shows that
        // leaving for About also hides the menu.
        home.findViewById(R.id.rightBar).performClick();
        assertEquals(AboutUs.class.getName(), screen(opens(home, R.id.tvAbout)));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity home = home();
        // Both archive entries are clicked only after playing(...) on that same Home. A second
        // Home is built for the menu entry because the first one is already finishing.
        HomeLiveTest.playing(home, "420001/360p");
        assertEquals(ArchiveView.class.getName(), screen(opens(home, R.id.tvArchive)));
        home = home();
        HomeLiveTest.playing(home, "420001/360p");
        assertEquals(ArchiveView.class.getName(), screen(opens(home, R.id.tvMenuArchive)));
        // Magazine and ContactUs need no playback state, so each click gets a Home of its own
        // straight from home().
        assertEquals(Magazine.class.getName(), screen(opens(home(), R.id.tvMagazine)));
        assertEquals(Magazine.class.getName(), screen(opens(home(), R.id.tvMenuMagazine)));
        assertEquals(ContactUs.class.getName(), screen(opens(home(), R.id.tvContact)));
    }

    @Test
    public void archiveNeedsTheNetwork() {
        MainActivity home = home();
        HomeLiveTest.playing(home, "420001/360p");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the shadow's active network set to null, the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.tvMenuArchive).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // No started screen and a Home that keeps running show that the click only shows the
        // toast.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    /** Past the last video, while the schedule is fetched again, no stream is awaited: the archive opens. */
    @Test
    public void archiveOpensWhenTheScheduleRunsOut() {
        MainActivity home = home();
        // Each playing(...) call names the entry expected to be playing, and endOfMedia() ends it.
        // After the third ends, tvArchive must still lead to ArchiveView.
        HomeLiveTest.playing(home, "420001/360p").endOfMedia();
        HomeLiveTest.playing(home, "420002/540p").endOfMedia();
        HomeLiveTest.playing(home, "420003/360p").endOfMedia();
        assertEquals(ArchiveView.class.getName(), screen(opens(home, R.id.tvArchive)));
    }

    @Test
    public void backClosesAnOpenMenuFirst() {
        MainActivity home = home();
        View menu = home.findViewById(R.id.menu_home);
        home.findViewById(R.id.rightBar).performClick();
        // The first back only closes the open menu and restores the menu icon. Home finishes only
        // on the second back.
        home.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(R.drawable.ic_menu_red, HomeAdsTest.image(home.findViewById(R.id.ivMenu)));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchBoxOpensSearchWithTheTypedKey() {
        MainActivity home = home();
        ((EditText) home.findViewById(R.id.etSearch)).setText("bridge");
        Intent search = opens(home, R.id.btnGo);
        assertEquals(SearchActivity.class.getName(), screen(search));
        assertEquals("bridge", search.getStringExtra("key"));
        assertEquals("main", search.getStringExtra("source"));

        // With the search box left empty, "key" is still sent as an empty string, not left out,
        // since the assertion tells "" apart from null.
        search = opens(home(), R.id.btnGo);
        assertEquals("", search.getStringExtra("key"));
        assertEquals("main", search.getStringExtra("source"));
    }
}
