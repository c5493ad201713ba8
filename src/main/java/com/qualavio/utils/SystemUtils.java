/*
 * When the configuration's font scale is not 1, adjustFontScale rewrites the app's display metrics
 * so that density and scaledDensity are equal, which makes sp units match dp. Screens reporting a
 * density above 2 go to setLargeScreenDensity, which fixes the density at 3. All other screens get
 * a density of 2. In both cases densityDpi is rescaled in proportion. Any exception is caught and
 * printed, and the metrics are left as they were.
 */
package com.qualavio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class SystemUtils {
    public static String TAG = SystemUtils.class.getSimpleName();

    public static void adjustFontScale(Context context, Configuration configuration) {

        try {
            Log.i(TAG, "called");
            Log.i(TAG, "font scale: -" + configuration.fontScale);

            // A scale of exactly 1 leaves everything untouched.
            if (configuration.fontScale != 1) {
                Log.i(TAG, "font scale: -" + configuration.fontScale);

                configuration.fontScale = 1;
                DisplayMetrics metrics =
                        context.getResources().getDisplayMetrics();
                // Above 2 the large-screen path runs instead, and the return skips the density-2
                // rewrite below.
                if (metrics.density > 2) {
                    setLargeScreenDensity(context);
                    return;
                }

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);

                Log.i(TAG, String.valueOf(metrics.density));
                Log.i(TAG, String.valueOf(metrics.scaledDensity));
                Log.i(TAG, String.valueOf(metrics.densityDpi));
                Log.i(TAG, String.valueOf(metrics.heightPixels));
                Log.i(TAG, String.valueOf(metrics.widthPixels));

                // Force a density of 2 and scale the dpi accordingly
                float newDensity2 = 2;
                // Dividing densityDpi by density gives the dpi per density unit, which is then
                // multiplied by the new density, for example 240 / 1.5 * 2 = 320.
                float newDensityDPI = metrics.densityDpi / metrics.density * newDensity2;
                metrics.density = newDensity2;
                metrics.scaledDensity = newDensity2;
                metrics.densityDpi = (int) newDensityDPI;

                // Copies the changed values into the resources' own metrics so that later lookups
                // through these resources see them.
                context.getResources().getDisplayMetrics().setTo(metrics);

                Log.i(TAG, "font scale changed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Casts context to Activity. Any other kind of context throws, the catch prints the error, and
     * no metrics change.
     */
    private static void setLargeScreenDensity(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            Log.i(TAG, String.valueOf(metrics.density));
            Log.i(TAG, String.valueOf(metrics.scaledDensity));
            Log.i(TAG, String.valueOf(metrics.densityDpi));
            Log.i(TAG, String.valueOf(metrics.heightPixels));
            Log.i(TAG, String.valueOf(metrics.widthPixels));

            // Force a density of 3 and scale the dpi accordingly
            float newDensity = 3;
            // For example, 420 / 2.625 * 3 = 480.
            float newDensityDPI = metrics.densityDpi / metrics.density * newDensity;
            metrics.density = newDensity;
            metrics.scaledDensity = newDensity;
            metrics.densityDpi = (int) newDensityDPI;
            context.getResources().getDisplayMetrics().setTo(metrics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
