/*
 * Fetches highlight records from the server and saves them to the local database, provided a
 * network is available at construction time. getHighlightsAsync only enqueues the Retrofit call.
 * The callback parses the reply, maps each element of "records" to a HighLightClass with Gson,
 * hands the whole list to DatabaseClass.insertHighLight and then sends HIGHLIGHTS_DOWNLOADED.
 */
package com.qualavio.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.qualavio.classes.HighLightClass;
import com.qualavio.database.DatabaseClass;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetHighlights {
    private Context context;
    /**
     * Log tag used by the failure callback.
     */
    private String tag = GetHighlights.class.getSimpleName();
    public GetHighlights(Context context){
        this.context = context;
        boolean isNetConnected = CommonFunctions.isNetworkAvailable(context);
        if(!isNetConnected){
            return;
        }
        new getHighlightsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
    class getHighlightsAsync extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... strings) {
            Call<String> call = ApiClient.getClient().create(ApiInterface.class).getHighLights();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A non-200 reply, a false status or a missing "records" key ends the callback
                    // without storing anything or broadcasting.
                    if(response.code()!=200)
                        return;
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if(!jsonObject.getBoolean("status"))
                            return;
                        if(!jsonObject.has("records"))
                            return;
                        JSONArray array = jsonObject.getJSONArray("records");
                        List<HighLightClass> classes = new ArrayList<>();
                        for(int i = 0;i<array.length();i++){
                            // Each element is turned back into a string so Gson can map it onto
                            // HighLightClass.
                            classes.add(new Gson().fromJson(array.getJSONObject(i).toString(),HighLightClass.class));
                        }
                        // The list is stored in one call, and the broadcast is sent only after
                        // that call returns.
                        DatabaseClass.insertHighLight(classes);

                        context.sendBroadcast(new Intent("com.fourmechannel.playerapp.HIGHLIGHTS_DOWNLOADED"));
                    } catch (JSONException e) {
                        // A parse error is only printed, and no broadcast is sent.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.i(tag,t.toString());
                }
            });
            return null;
        }
    }
}
