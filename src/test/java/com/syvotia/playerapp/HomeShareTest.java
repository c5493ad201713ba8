/*
 * Tests Home's share buttons. A button asks for WRITE_EXTERNAL_STORAGE through the permission
 * dialog and then sends ACTION_SEND to the target app's package, with the page link as text and an
 * image stream. A missing app or a refused permission gives a toast and starts nothing. home()
 * prepares the device before building the activity. grant() then answers the permission request,
 * and assertShared() checks the share that follows. Both take started intents in order, so they
 * must be called in the order the screen starts them.
 */
package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class HomeShareTest extends AppTest {

    /**
     * The application is set up before the activity is built, so Home sees this device from its
     * first click.
     */
    private MainActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        // a device refuses to start what no installed app takes; its permission dialog is there
        shadowOf(app).checkActivities(true);
        installApp(app.getPackageManager().getPermissionControllerPackageName(), PackageManager.ACTION_REQUEST_PERMISSIONS, null);
        // the media store keeps the shared image
        for (int id = 1; id <= 3; id++)
            shadowOf(app.getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), ByteArrayOutputStream::new);
        // This is the same splash-started Home that the other Home tests build.
        return Robolectric.buildActivity(MainActivity.class, HomeLiveTest.fromSplash()).setup().get();
    }

    /**
     * Checks that the first started activity is the permission request and that it carries the
     * expected request code and WRITE_EXTERNAL_STORAGE. It then grants the permission on the
     * shadow application before calling onRequestPermissionsResult, so any permission check made
     * in the callback sees it granted, as after a real dialog.
     */
    private static void grant(MainActivity home, int requestCode) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static void assertShared(MainActivity home, String pkg, String type) {
        // Consumes the next started intent, which must be ACTION_SEND to the given package and
        // MIME type, with the link as EXTRA_TEXT and a non-null EXTRA_STREAM.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(pkg, share.getPackage());
        assertEquals(type, share.getType());
        assertEquals("https://channel.example/", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void whatsAppShareAsksForStorageThenSendsImageAndLink() {
        installApp("com.whatsapp", Intent.ACTION_SEND, "*/*");
        MainActivity home = home();
        home.findViewById(R.id.btnWhatsapp).performClick();
        // Each button is checked against its own request code, and this button's request is
        // answered with 1002.
        grant(home, 1002);
        assertShared(home, "com.whatsapp", "image/jpeg");
    }

    @Test
    public void facebookAndTwitterShareToTheirApps() {
        installApp("com.facebook.katana", Intent.ACTION_SEND, "*/*");
        installApp("com.twitter.android", Intent.ACTION_SEND, "*/*");
        MainActivity home = home();
        home.findViewById(R.id.btnFB).performClick();
        grant(home, 1001);
        // The first button shares as text/plain while the second uses image/jpeg, yet assertShared
        // requires a stream extra for both.
        assertShared(home, "com.facebook.katana", "text/plain");
        // No grant() is needed here: the earlier grant set the permission on the application, so
        // this click goes straight to the share intent.
        home.findViewById(R.id.btnTwitter).performClick();
        assertShared(home, "com.twitter.android", "image/jpeg");
    }

    @Test
    public void missingAppOrRefusedPermissionSharesNothing() {
        MainActivity home = home();
        home.findViewById(R.id.btnTwitter).performClick();
        // The permission request started by the click is discarded, so that only the denied result
        // below is tested.
        shadowOf(home).getNextStartedActivity();
        home.onRequestPermissionsResult(1003, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the clicks reach the installed-app check. Neither app is
        // installed in this test, so each gives its toast and no activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.btnWhatsapp).performClick();
        assertEquals("Whatsapp not installed on your device", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btnTwitter).performClick();
        assertEquals("Twitter not installed on your device", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
