/*
 * Plays one highlight's video full screen. The caller passes a JSON string in "data" and a start
 * offset in "position". extractData reads the title and video_server_id from the "records" object,
 * initVideo asks VimeoExtractor for the video's streams, and playVideoStream builds an ExoPlayer
 * on the UI thread for the 720p stream and seeks to the saved position. Pausing saves the position
 * and releases the player, and resuming fetches the stream again; isPaused stops a result that
 * arrives while paused from building a player. Back press returns to HighlightView with the same
 * data and the current position.
 */
package com.syvotia.playerapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import uk.welvatec.vimeoextractor.OnVimeoExtractionListener;
import uk.welvatec.vimeoextractor.VimeoExtractor;
import uk.welvatec.vimeoextractor.VimeoVideo;

public class HighlightFullScreen extends AppCompatActivity {

    private PlayerView playerView;

    private SimpleExoPlayer exoPlayer;
    private TextView tvTitle;
    /**
     * JSON text from the launching intent. It is kept so it can be parsed again on resume and
     * handed back to HighlightView on back press.
     */
    private String data;
    /**
     * Playback offset in milliseconds, the unit of ExoPlayer's getContentPosition and seekTo. It
     * comes from the intent (0 when the extra is absent) and is updated on pause and on back
     * press.
     */
    private long position;
    /** Set in onPause: a stream that arrives meanwhile builds no player, and onResume fetches it again. */
    private boolean isPaused = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView. The fullscreen flag hides
        // the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.highlight_fullscreen);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            data = b.getString("data");
            position = b.getLong("position");
        }
        playerView = findViewById(R.id.playerView);
        tvTitle = findViewById(R.id.tvTitle);

        // Fills the title and starts the asynchronous fetch. The player itself is only built
        // later, in playVideoStream.
        extractData();
        toggleTitle();
        // Each touch shows the title again and schedules another hide. Returning false lets the
        // PlayerView still handle the touch itself.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toggleTitle();
                return false;
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Kept so that onResume plays on from here.
            position = exoPlayer.getContentPosition();
            exoPlayer.release();
        }
        // Clearing the field after release lets onStop and onDestroy skip a second release, and
        // makes back press skip the hand-off until onResume has built the player again.
        exoPlayer = null;
        playerView.setPlayer(null);
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already started the first fetch; after a pause the video is fetched again.
        if (isPaused) {
            isPaused = false;
            extractData();
        }
    }

    @Override
    protected void onStop() {
        // onPause always runs before onStop and has already released and cleared the player, so
        // this check usually finds null.
        super.onStop();
        if (exoPlayer != null) {

            exoPlayer.release();
        }
        exoPlayer = null;
        playerView.setPlayer(null);
    }

    // Show the title, then hide it again after five seconds
    private void toggleTitle() {
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                tvTitle.setVisibility(View.VISIBLE);
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        tvTitle.setVisibility(View.GONE);

                    }
                });

            }
        }, 5000);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (exoPlayer != null) {
            position = exoPlayer.getContentPosition();
            Bundle b = new Bundle();
            b.putString("data", data);
            b.putLong("position", position);
            Intent i = new Intent(this, HighlightView.class);
            i.putExtras(b);
            startActivity(i);
            finish();
        }
    }

    /**
     * Parses data on every call. A missing "records" object ends silently, a missing
     * highlight_title leaves the title as it was, and a missing video_server_id throws; the catch
     * only logs it, so no video loads.
     */
    private void extractData() {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.has("records")) {
                return;
            }
            JSONObject dataSet = jsonObject.getJSONObject("records");
            if (dataSet.has("highlight_title")) {
                tvTitle.setText(dataSet.getString("highlight_title"));
            }

            initVideo(dataSet.getString("video_server_id"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = null;
        playerView.setPlayer(null);

    }


    private void initVideo(String videoid) {

        // Both callbacks switch to the UI thread before showing a toast, and playVideoStream does
        // the same before touching the player.
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoid, null,
                new OnVimeoExtractionListener() {
                    @Override
                    public void onSuccess(VimeoVideo video) {
                        try {
                            // Only the "720p" entry of the streams map is used. A video without it
                            // shows the same toast as a failed fetch.
                            String hdStream = video.getStreams().get("720p");
                            if (hdStream != null) {
                                Log.i("stream", hdStream);
                                playVideoStream(hdStream);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(HighlightFullScreen.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HighlightFullScreen.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                });
    }


    /**
     * The player is built inside a runnable on the UI thread, where isPaused is also read. That
     * puts the check in order with onPause, which changes the same fields on that thread.
     */
    private void playVideoStream(final String hdStream) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isPaused) return;
                    // A fetch started before a quick pause and resume may also arrive; its player
                    // gives way to this one.
                    if (exoPlayer != null) {
                        exoPlayer.release();
                    }
                    exoPlayer = ExoPlayerFactory.newSimpleInstance(HighlightFullScreen.this,
                            new DefaultTrackSelector());
                    playerView.setPlayer(exoPlayer);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);


                    Uri mp4VideoUri = Uri.parse(hdStream);
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                            HighlightFullScreen.this,
                            Util.getUserAgent(HighlightFullScreen.this, "Exoplayer"));
                    ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(mp4VideoUri);
                    // Playback starts once the stream is buffered. The seek runs only when
                    // position is positive, so a first open with no offset starts at the
                    // beginning, and after a pause playback resumes where getContentPosition left
                    // off.
                    exoPlayer.prepare(videoSource);
                    exoPlayer.setPlayWhenReady(true);
                    if (position > 0) {
                        exoPlayer.seekTo(position);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
