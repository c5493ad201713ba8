package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualavio.asynctasks.GetAdds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeAdsTest extends AppTest {
    private static final String IMAGES = "http://127.0.0.1:18089/images/";
    private static final String[] AD_KINDS = {"band", "pillar", "logo"};

    /** The address of the image Glide was last asked to load into the view. */
    static Object image(ImageView view) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null)
            return null;
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void waitForImage(ImageView view, String name) {
        waitFor(() -> (IMAGES + name + ".png").equals(image(view)));
    }

    private JsonObject firstBand() {
        return server.data().getAsJsonObject("ads").getAsJsonArray("band").get(0).getAsJsonObject();
    }

    @Test
    public void homeRotatesBandPillarAndLogoAds() {
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class, HomeLiveTest.fromSplash()).setup().get();
            ImageView band = home.findViewById(R.id.ivBanner1);
            ImageView logo = home.findViewById(R.id.ivBanner2);
            ImageView pillar = home.findViewById(R.id.ivBanner3);
            waitForImage(band, "band-harbour-bank");
            waitForImage(pillar, "pillar-harbour-bank");
            waitForImage(logo, "logo-green-leaf");
            waitFor(() -> band.getDrawable() != null && pillar.getDrawable() != null && logo.getDrawable() != null);

            // each for its duration (band: less its seek time); half a second either side
            advance(11500);
            assertEquals(IMAGES + "logo-green-leaf.png", image(logo));
            advance(1000);
            assertEquals(IMAGES + "logo-spice-route.png", image(logo));
            advance(2000);
            assertEquals(IMAGES + "band-harbour-bank.png", image(band));
            advance(1000);
            assertEquals(IMAGES + "band-spice-route.png", image(band));
            advance(14000);
            assertEquals(IMAGES + "band-spice-route.png", image(band));
            assertEquals(IMAGES + "pillar-harbour-bank.png", image(pillar));
            advance(1000);
            assertEquals(IMAGES + "band-green-leaf.png", image(band));
            assertEquals(IMAGES + "pillar-coir-house.png", image(pillar));

            // past the last band the ads are downloaded again
            firstBand().addProperty("mobile_image", IMAGES + "band-new.png");
            advance(10000);
            waitForImage(band, "band-new");
            waitForImage(pillar, "pillar-harbour-bank");
            waitForImage(logo, "logo-green-leaf");
        } finally {
            firstBand().addProperty("mobile_image", IMAGES + "band-harbour-bank.png");
        }
    }

    @Test
    public void storedAdsRestartTheRotationWithFreshAds() {
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class, HomeLiveTest.fromSplash()).setup().get();
            ImageView band = home.findViewById(R.id.ivBanner1);
            waitForImage(band, "band-harbour-bank");
            advance(20000);
            assertEquals(IMAGES + "band-spice-route.png", image(band));

            // GetAdds stores the ads and says so (ADD_DOWNLOADED): Home stops its rotation (the
            // old band timer is due in 10 s) and downloads the ads afresh
            firstBand().addProperty("mobile_image", IMAGES + "band-new.png");
            new GetAdds(home);
            waitForImage(band, "band-new");
            advance(14500);
            assertEquals(IMAGES + "band-new.png", image(band));
            advance(1000);
            assertEquals(IMAGES + "band-spice-route.png", image(band));
        } finally {
            firstBand().addProperty("mobile_image", IMAGES + "band-harbour-bank.png");
        }
    }

    /** Runs a held pool task on a thread of its own, as the pool would, and waits for it. */
    private static void runAlone(Runnable task) throws InterruptedException {
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
    }

    @Test
    public void adsDownloadedWhileTheFillsAreQueuedDoNotCrashHome() throws InterruptedException {
        JsonObject ads = server.data().getAsJsonObject("ads");
        JsonObject stored = ads.deepCopy();
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class, HomeLiveTest.fromSplash()).setup().get();
            ImageView band = home.findViewById(R.id.ivBanner1);
            ImageView pillar = home.findViewById(R.id.ivBanner3);
            waitForImage(band, "band-harbour-bank");
            advance(31000);

            // Home downloads the ads again twice, the second time finding none; their pool tasks
            // are held back, so that the first one's fills are queued on the main thread while
            // the second one empties the lists
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            Runnable[] processing = new Runnable[2];
            for (int i = 0; i < 2; i++) {
                if (i == 1)
                    for (String kind : AD_KINDS)
                        ads.add(kind, new JsonArray());
                home.sendBroadcast(new Intent("com.fourmechannel.playerapp.ADD_DOWNLOADED"));
                waitFor(() -> held.size() == 1);
                runAlone(held.remove(0));
                waitFor(() -> held.size() == 1);
                processing[i] = held.remove(0);
            }
            runAlone(processing[0]);
            runAlone(processing[1]);
            waitForImage(band, "band-harbour-bank");
            assertEquals(IMAGES + "pillar-harbour-bank.png", image(pillar));
            assertEquals(1, held.size());    // out of bands: a third download

            // the rotation goes on with the newest ads
            for (String kind : AD_KINDS)
                ads.add(kind, stored.get(kind).deepCopy());
            firstBand().addProperty("mobile_image", IMAGES + "band-new.png");
            ShadowPausedAsyncTask.overrideExecutor(null);
            runAlone(held.remove(0));
            waitForImage(band, "band-new");
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
            for (String kind : AD_KINDS)
                ads.add(kind, stored.get(kind));
        }
    }

    @Test
    public void aPillarKeepsItsFullDurationWhenTheBandsRunOut() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, HomeLiveTest.fromSplash()).setup().get();
        ImageView pillar = home.findViewById(R.id.ivBanner3);
        waitForImage(pillar, "pillar-harbour-bank");
        advance(30500);
        assertEquals(IMAGES + "pillar-coir-house.png", image(pillar));

        // the bands run out at 40 s: the ads are downloaded again and the pillars start over
        advance(10000);
        waitForImage(pillar, "pillar-harbour-bank");
        advance(29000);
        assertEquals(IMAGES + "pillar-harbour-bank.png", image(pillar));
        advance(1000);
        assertEquals(IMAGES + "pillar-coir-house.png", image(pillar));
    }
}
