/*
 * Robolectric tests of the ContactUs screen run against the test backend held in server. Each test
 * builds a fresh activity, fills or clicks its views, then waits until asynchronous responses
 * reach the UI before asserting. The tests cover general settings and the map loaded on open, a
 * sent message reaching the backend, the order of field checks, backend and offline errors, and
 * navigation through the menu, search, logo and back. One test edits the backend's failures
 * object, so it removes its entry in a finally block to keep later tests unaffected.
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
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.qualavio.database.DatabaseClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ContactTest extends AppTest {

    /**
     * findViewById is generic, so the result is returned as an EditText with no cast; every id
     * passed here must be an EditText.
     */
    private static EditText field(ContactUs contact, int id) {
        return contact.findViewById(id);
    }

    /**
     * All four fields are overwritten on each call, so a test that reuses one activity never
     * carries text over from an earlier step.
     */
    private static void fill(ContactUs contact, String name, String email, String mobile, String message) {
        field(contact, R.id.etName).setText(name);
        field(contact, R.id.etEmail).setText(email);
        field(contact, R.id.etMobile).setText(mobile);
        field(contact, R.id.etMessage).setText(message);
    }

    @Test
    public void showsSettingsAndMapThenSendsMessage() {
        // setup runs the activity through create, start and resume, which starts the settings
        // request that the next lines wait for.
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        // The phone number shows up only after the settings response is handled, so the checks
        // below wait on it rather than on a fixed delay.
        waitFor(() -> text(contact, R.id.tvPhone).equals("+91 484 2345678"));
        assertEquals("hello@channel.example", text(contact, R.id.tvEmail));
        assertEquals("2nd Floor, Harbour Towers, Marine Drive, Kochi 682031", text(contact, R.id.tvAddress));
        // The settings are also kept in DatabaseClass, not only shown in the views.
        assertEquals("+91 484 2345678", DatabaseClass.getGeneralSettings().phone);
        // The map page is handed to the WebView through loadData; it must query by place id and
        // must not search by the address text.
        String map = shadowOf((WebView) contact.findViewById(R.id.webView)).getLastLoadData().data;
        assertTrue(map.contains("q=place_id:ChIJv8a-SlENCDsRkkGEpcqC1Qs&zoom=14"));
        assertFalse(map.contains("Kochi"));

        fill(contact, "Asha", "asha@example.com", "+91 98470 12345", "Hello there");
        contact.findViewById(R.id.btnSend).performClick();
        // The progress bar shows as soon as Send is clicked, before any response comes back.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, contact.findViewById(R.id.progressBar).getVisibility());
        // The backend records each posted message in order, so index 0 is the one this test just
        // sent.
        Map<String, String> sent = server.contactMessages().get(0);
        assertEquals("Asha", sent.get("name"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("+91 98470 12345", sent.get("mobile"));
        assertEquals("Hello there", sent.get("message"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog clears the form; the wait lets the clearing finish after the click
        // has been dispatched.
        waitFor(() -> text(contact, R.id.etName).isEmpty());
        // Joining the three texts into one string checks in a single assertion that every one of
        // them is empty.
        assertEquals("", text(contact, R.id.etEmail) + text(contact, R.id.etMobile) + text(contact, R.id.etMessage));
    }

    @Test
    public void sendChecksFieldsInOrderAndShowsBackendAndOfflineErrors() {
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        // Each row holds name, email, mobile, message, the field that should carry the error, and
        // the error text. Each row makes one more field valid, so the click fails at the next
        // check, which proves the order is name, email, mobile, message. For example, "asha@" is
        // not empty but still fails the format check, so the email field is marked again.
        String[][] steps = {
                {"", "", "", "", "name", "Enter your name"},
                {"Asha", "", "", "", "email", "Enter your email id"},
                {"Asha", "asha@", "", "", "email", "Enter a valid email id"},
                {"Asha", "asha@example.com", "", "", "mobile", "Enter your mobile number"},
                {"Asha", "asha@example.com", "12ab", "", "mobile", "Enter a valid mobile number"},
                {"Asha", "asha@example.com", "9847012345", "", "message", "Please enter your message"}};
        for (String[] step : steps) {
            fill(contact, step[0], step[1], step[2], step[3]);
            contact.findViewById(R.id.btnSend).performClick();
            EditText marked = field(contact, step[4].equals("name") ? R.id.etName : step[4].equals("email")
                    ? R.id.etEmail : step[4].equals("mobile") ? R.id.etMobile : R.id.etMessage);
            // String.valueOf turns a missing error into "null", so the assertion reports a
            // readable mismatch instead of throwing.
            assertEquals(step[5], String.valueOf(marked.getError()));
            assertTrue(step[5], marked.hasFocus());
            // The error is cleared so that the next row's check cannot be satisfied by a leftover
            // error.
            marked.setError(null);
        }
        // No request has been started while validation keeps failing.
        assertEquals(View.GONE, contact.findViewById(R.id.progressBar).getVisibility());

        // An entry under failures for "contact" makes the backend reject the message with this
        // text, which the screen shows as a toast.
        server.data().getAsJsonObject("failures").addProperty("contact", "Messages are closed today");
        try {
            fill(contact, "Asha", "asha@example.com", "9847012345", "Hello");
            contact.findViewById(R.id.btnSend).performClick();
            waitFor(() -> "Messages are closed today".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.data().getAsJsonObject("failures").remove("contact");
        }
        // A rejected message is not stored by the backend.
        assertEquals(0, server.contactMessages().size());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen treats the device as offline; the toast is reset so
        // the next check can only see a toast raised by this click.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        // The fields still hold the valid values filled before the failed send, so connectivity is
        // the only check left that can stop this click.
        contact.findViewById(R.id.btnSend).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The offline check happens before the progress bar is shown, so it stays hidden.
        assertEquals(View.GONE, contact.findViewById(R.id.progressBar).getVisibility());
        ShadowToast.reset();
        // Opening a new ContactUs while offline raises the same toast when the screen first loads.
        Robolectric.buildActivity(ContactUs.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchMenuLogoAndBack() {
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        View menu = contact.findViewById(R.id.menu_home);
        contact.findViewById(R.id.rightBar).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Back with the menu open only closes the menu; it starts no activity.
        MagazineTest.pressBack(contact);
        assertEquals(View.GONE, menu.getVisibility());
        assertNull(shadowOf(contact).getNextStartedActivity());
        contact.findViewById(R.id.tvAbout).performClick();
        assertEquals(AboutUs.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());

        field(contact, R.id.etSearch).setText("harbour");
        contact.findViewById(R.id.btnGo).performClick();
        Intent search = shadowOf(contact).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen gets the typed text as "key" and "contact" as "source".
        assertEquals("harbour", search.getStringExtra("key"));
        assertEquals("contact", search.getStringExtra("source"));

        contact.findViewById(R.id.ivLogo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        // The logo also sends a broadcast with this action; get(0) is the first broadcast recorded
        // in this test.
        assertEquals("com.fourmechannel.playerapp.CLOSE_WINDOW",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // Back with the menu closed leaves for MainActivity.
        MagazineTest.pressBack(contact);
        assertEquals(MainActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }
}
