/*
 * Tests the launch path through Splash against the test backend. The splash waits, checks the app
 * version, registers the device and fetches highlights, then starts Home with isfromsplash set.
 * The tests cover a newer version offering an update and a version check that fails or is not
 * newer. They also cover waiting offline for a connectivity broadcast, and Home's clock. Tests
 * change the backend's shared data, so restoreBackend() puts it back after each test and between
 * the cases of a loop. launch() builds a Splash and advances past its 5000 ms wait.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualavio.database.DatabaseClass;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class LaunchTest extends AppTest {

    /**
     * This resets the version to "1.0" and empties the failures and http_errors maps. Without it,
     * a test's backend change would reach the tests after it.
     */
    @After
    public void restoreBackend() {
        server.data().getAsJsonObject("app_version").addProperty("version", "1.0");
        server.data().add("failures", new JsonObject());
        server.data().add("http_errors", new JsonObject());
    }

    @Test
    public void launcherOpensHomeThroughSplash() {
        // A device id of its own, so the registration found is this launch's.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "launch-device");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvotia.playerapp");
        // The Splash is built from the launcher intent, as the system would open the app.
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.ivLogo)).getDrawable());
        // Nothing is started at 4900 ms. The extra 100 ms reaches 5000 ms, and Home is then polled
        // for because its start may follow asynchronous work.
        advance(4900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        advance(100);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isfromsplash", false));
        // The registration and the three stored highlights can arrive after Home is started, so
        // they are polled for rather than read at once.
        waitFor(() -> registration("launch-device") != null && DatabaseClass.getHighLights().size() == 3);
        Map<String, String> registration = registration("launch-device");
        assertEquals("1", registration.get("device_type"));
        assertFalse(registration.get("fcm_id").isEmpty());
        // The highlights broadcast is looked up among all broadcasts the application has sent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.fourmechannel.playerapp.HIGHLIGHTS_DOWNLOADED".equals(i.getAction())));
    }

    /** A newer version at the backend offers the update: "Update" opens the store, "No, thanks" goes Home. */
    @Test
    public void newerVersionOffersUpdate() {
        server.data().getAsJsonObject("app_version").addProperty("version", "1.10");
        // The store address is read from the same backend entry, so the VIEW intent is checked
        // against whatever the backend offers.
        String store = server.data().getAsJsonObject("app_version").get("url").getAsString();

        Splash splash = launch();
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() drains the main looper, so work posted by the click has run before the started
        // intent is read.
        idle();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(store, view.getDataString());
        // Choosing the update leaves the splash running, while "No, thanks" below finishes it.
        assertFalse(splash.isFinishing());

        // The second launch still sees the newer version, because restoreBackend() runs only after
        // the test.
        Splash again = launch();
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isfromsplash", false));
        assertTrue(again.isFinishing());
    }

    /** Not newer, an HTTP error or a status:false answer from the version check: the app goes Home. */
    @Test
    public void updateCheckThatCannotTellGoesHome() {
        // Each fault is set alone and undone by restoreBackend() before the next one. The fault
        // name is the assertion message, so a failure shows which case broke.
        for (String fault : Arrays.asList("older", "http", "status")) {
            if (fault.equals("older")) server.data().getAsJsonObject("app_version").addProperty("version", "0.9");
            if (fault.equals("http")) server.data().getAsJsonObject("http_errors").addProperty("app-version", 500);
            if (fault.equals("status")) server.data().getAsJsonObject("failures").addProperty("app-version", "down");
            Splash splash = launch();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(fault, MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // No alert dialog was created at all, so there was no update offer, not even a
            // dismissed one.
            assertNull(fault, ShadowAlertDialog.getLatestAlertDialog());
            restoreBackend();
        }
    }

    /** Offline the splash waits with a message; a connectivity broadcast with the network back goes on, once. */
    @Test
    public void offlineLaunchWaitsForConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live NetworkInfo is kept so it can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = launch();
        TextView message = splash.findViewById(R.id.tvmessage);
        assertEquals("No internet connection", message.getText().toString());

        // A broadcast while still offline changes nothing.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(2000);
        assertEquals("No internet connection", message.getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Connection established", message.getText().toString());
        // A second broadcast with the network up must not start Home again. After the first Home
        // intent is consumed and the replies are awaited, peeking still finds nothing.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        advance(1000);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        waitForReplies();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        splash.finish();
    }

    /** Home's clock shows the current date and time and is set again on each minute tick. */
    @Test
    public void homeClockShowsNowAndFollowsTheMinuteTick() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView month = home.findViewById(R.id.tvMonth);
        TextView day = home.findViewById(R.id.tvDay);
        TextView time = home.findViewById(R.id.tvTime);
        assertClock(month, day, time);
        // The fields are blanked first, so the second check proves that the tick wrote them again.
        month.setText("");
        day.setText("");
        time.setText("");
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertClock(month, day, time);
    }

    /**
     * This accepts the current minute or the one before, in case the minute turns between the
     * activity setting the text and this check.
     */
    private static void assertClock(TextView month, TextView day, TextView time) {
        Date now = new Date();
        Date before = new Date(now.getTime() - 60000);
        String shown = month.getText() + "|" + day.getText() + "|" + time.getText();
        assertTrue(shown, shown.equals(clock(now)) || shown.equals(clock(before)));
    }

    private static String clock(Date d) {
        // The result is month with a literal dot and year, day of month, then 12-hour time with
        // the marker, joined by "|". It is upper-cased, so a lower-case "pm" would become "PM".
        return new SimpleDateFormat("MMM'.' yyyy|dd|hh:mm a", Locale.ENGLISH).format(d).toUpperCase(Locale.ENGLISH);
    }

    private static Map<String, String> registration(String deviceId) {
        // This returns the first registration for the device id, or null, so waitFor can poll
        // until one appears.
        return server.registrations().stream().filter(r -> deviceId.equals(r.get("device_id"))).findFirst().orElse(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Splash launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // This is the same 5000 ms that launcherOpensHomeThroughSplash measures, so the splash has
        // finished its wait.
        advance(5000);
        return splash;
    }

    private static AlertDialog waitForDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The reset keeps a second waitForDialog in the same test from returning the dialog
        // already used.
        ShadowAlertDialog.reset();
        return dialog;
    }
}
