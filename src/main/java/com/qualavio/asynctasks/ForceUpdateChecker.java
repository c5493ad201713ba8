package com.qualavio.asynctasks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.JsonObject;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the backend for the app's current version and compares it with the installed one. A newer
 * version at the backend calls onUpdateNeeded with its store URL; otherwise, or when the answer
 * cannot be had or read, onNoUpdate, so the app goes on. The listener is called on the main
 * thread.
 */
public class ForceUpdateChecker {
    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);

        void onNoUpdate();
    }

    private Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    /**
     * Expects {"status": true, "data": {"version": "1.1", "url": "..."}}.
     */
    public void check() {
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).getAppVersion();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String updateUrl = null;
                try {
                    JsonObject body = response.body();
                    if (response.code() == 200 && body != null && body.get("status").getAsBoolean()) {
                        JsonObject data = body.getAsJsonObject("data");
                        String currentVersion = data.get("version").getAsString();
                        String appVersion = context.getPackageManager()
                                .getPackageInfo(context.getPackageName(), 0).versionName;
                        Log.i(TAG, "app " + appVersion + ", backend " + currentVersion);
                        if (compareVersions(currentVersion, appVersion) > 0) {
                            updateUrl = data.get("url").getAsString();
                        }
                    }
                } catch (RuntimeException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    updateUrl = null;
                }
                deliver(updateUrl);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i(TAG, t.toString());
                deliver(null);
            }
        });
    }

    private void deliver(String updateUrl) {
        if (onUpdateNeededListener == null) return;
        if (updateUrl != null) {
            onUpdateNeededListener.onUpdateNeeded(updateUrl);
        } else {
            onUpdateNeededListener.onNoUpdate();
        }
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0: "1.10" is
     * newer than "1.9", and "1.0" equals "1". A part that is not a number throws
     * NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }
}
