package com.syvotia.playerapp;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.qualavio.asynctasks.GetAdds;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class HomeAdsTest extends AppTest {
    private static final String IMAGES = "http://127.0.0.1:18089/images/";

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
}
