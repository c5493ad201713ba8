package com.qualavio.library;

import android.os.Handler;
import android.os.Looper;

import com.qualavio.global.GlobalClass;
import com.syvotia.playerapp.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit instance on the backend address (the base_url setting). The scalars converter
 * comes first, so String calls get the raw body; JSON types go through Gson. Callbacks run on the
 * main thread, as Retrofit does on a device, whatever host the app runs in.
 */
public class ApiClient {
    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(GlobalClass.getInstance().getString(R.string.base_url))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
