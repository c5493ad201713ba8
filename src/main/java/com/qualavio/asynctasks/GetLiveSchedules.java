/*
 * Refreshes the locally stored live-video schedule from the server, provided a network is
 * available at construction time. getScheduleAsync enqueues the Retrofit call and returns, and the
 * callback does the parsing. broadcastDownloaded tells listeners through LIVE_VIDEO_DOWNLOADED
 * whenever the table has changed. Every path that writes clears the stored videos first, so the
 * table holds only the latest reply.
 */
package com.qualavio.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.qualavio.classes.LiveVideo;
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

public class GetLiveSchedules {
    /**
     * Needed after construction by broadcastDownloaded, which runs inside the callback.
     */
    private Context context;
    public GetLiveSchedules(Context context){
        this.context = context;
        boolean isNetConnected = CommonFunctions.isNetworkAvailable(context);
        if(!isNetConnected) {
            return;
        }
        new getScheduleAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
    class getScheduleAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // enqueue is asynchronous, so doInBackground ends before the reply arrives.
            Call<String> call = ApiClient.getClient().create(ApiInterface.class).getLiveSchedules();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A non-200 response, a failed call or a reply that can't be read keeps the
                    // stored videos and sends no broadcast; every readable reply replaces them.
                    if(response.code()!=200)
                        return;
                    Log.i("response",response.body().toString());
                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        // A false status, a false "hasrecords" or a missing "records" still
                        // broadcasts, so listeners reload the now empty table. A missing
                        // "hasrecords" throws instead, and nothing is cleared or sent.
                        if(!object.getBoolean("status")){
                            DatabaseClass.clearLiveVideos();
                            broadcastDownloaded();
                            return;
                        }
                        if(!object.getBoolean("hasrecords")){
                            DatabaseClass.clearLiveVideos();
                            broadcastDownloaded();
                            return;
                        }
                        if(!object.has("records")){
                            DatabaseClass.clearLiveVideos();
                            broadcastDownloaded();
                            return;
                        }
                        List<LiveVideo> videos = new ArrayList<>();
                        JSONArray array = object.getJSONArray("records");
                        for(int i = 0;i<array.length();i++){
                            LiveVideo liveVideo = new Gson().fromJson(array.getJSONObject(i).toString(),LiveVideo.class);
                            // Ids follow array order from 0, so the first record gets id 0 and the
                            // fifth gets id 4, overwriting whatever Gson put there.
                            liveVideo.id = i;
                            videos.add(liveVideo);

                        }
                        // Clearing happens only after every record has parsed, so a JSONException
                        // inside the loop leaves the old videos in place.
                        DatabaseClass.clearLiveVideos();
                        DatabaseClass.insertLiveVideos(videos);
                        broadcastDownloaded();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.i("err",t.toString());
                }
            });
            return null;
        }
    }

    /**
     * Shared by the four paths that change the table, so listeners receive the same action whether
     * the table was emptied or refilled.
     */
    private void broadcastDownloaded(){
        context.sendBroadcast(new Intent("com.fourmechannel.playerapp.LIVE_VIDEO_DOWNLOADED"));

    }
}
