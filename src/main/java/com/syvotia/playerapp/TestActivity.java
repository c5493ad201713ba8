/*
 * Plays the live schedule back to back in a Vimeo player view. DownloadVideosAsync fetches the
 * schedule into lstVideo and then calls playVideo. playVideo moves videoCounter to the next entry
 * and loads it, and the player listeners seek to that entry's seek_time on ready and call
 * playVideo again when it ends. After the last entry, the schedule is downloaded again and the
 * cycle restarts. lstVideo and videoCounter are shared by the download callback and both
 * listeners.
 */
package com.syvotia.playerapp;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualavio.classes.LiveVideo;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestActivity extends AppCompatActivity {
    VimeoPlayerView vimeoPlayerView;
    private List<LiveVideo> lstVideo;
    /**
     * Starts at -1 because playVideo increments before reading, so the first entry played is index
     * 0.
     */
    private int videoCounter = -1;
    /** Set once the ready and state listeners are on the player view. */
    private boolean hasListeners = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_player);

        vimeoPlayerView = findViewById(R.id.vimeoPlayerView);

        downloadVideos();
    }

    private void downloadVideos() {
        // The counter is reset and a fresh empty list is made before the request, so the callback
        // appends to a new list and playback restarts at index 0.
        videoCounter = -1;

        lstVideo = new ArrayList<LiveVideo>();
        new DownloadVideosAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private void playVideo() {
        // With three entries the counter takes the values 0, 1 and 2, and then 3 reaches the size
        // and triggers a new download.
        videoCounter ++;
        if(lstVideo == null) { downloadVideos(); return; }
        if(videoCounter >= lstVideo.size()) { downloadVideos(); return; }

        LiveVideo lv = lstVideo.get(videoCounter);

        getLifecycle().addObserver(vimeoPlayerView);
        // video_server_id must be numeric text, because Integer.parseInt throws
        // NumberFormatException otherwise.
        vimeoPlayerView.initialize(Integer.parseInt(lv.video_server_id));
        // The listeners go on once and read the current entry, so each end plays one next video.
        if(hasListeners) return;
        hasListeners = true;
        vimeoPlayerView.addReadyListener(new VimeoPlayerReadyListener() {
            @Override
            public void onReady(String videoId, float duration) {
                // The entry is read when the player becomes ready rather than captured earlier, so
                // it always uses the seek_time of the video just loaded.
                vimeoPlayerView.seekTo(lstVideo.get(videoCounter).seek_time);
                vimeoPlayerView.play();
            }

            @Override
            public void onInitFailed() {
            }
        });
        vimeoPlayerView.addStateListener(new VimeoPlayerStateListener() {
            @Override
            public void onEnded(float seconds) {
                playVideo();
            }

            @Override
            public void onPaused(float seconds) {
            }

            @Override
            public void onPlaying(float seconds) {
            }
        });
    }

    private class DownloadVideosAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            Call<String> responseObjectCall = apiInterface.getLiveSchedules();
            responseObjectCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A non-200 reply, a failure, or a false "status" or "hasrecords" leaves the
                    // list empty and starts no playback, and nothing retries.
                    if(response.code() != 200) return;

                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        if(!object.getBoolean("status")) return;
                        if(!object.getBoolean("hasrecords")) return;
                        JSONArray array = object.getJSONArray("records");
                        for(int i=0; i<array.length(); i++) {
                            LiveVideo liveVideo = new Gson().fromJson(array.getJSONObject(i).toString(), LiveVideo.class);
                            // id is overwritten with the entry's position in the schedule.
                            liveVideo.id        = i;
                            lstVideo.add(liveVideo);
                        }

                        // Called once, after every record is appended, to start playback from the
                        // new list.
                        playVideo();
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });

            return null;
        }
    }
}
