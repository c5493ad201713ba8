/*
 * Plays a schedule of live videos full screen, one entry after another. liveId indexes entries in
 * DatabaseClass; each entry's Vimeo id is resolved through VimeoExtractor to stream URLs, one
 * quality is chosen, and playVideoStream builds an ExoPlayer that seeks to the entry's offset.
 * When playback ends or a lookup fails, fetchVideo advances liveId; past the last entry it resets
 * to -1, drops the player and hands off to GetLiveSchedules, whose broadcast re-enters fetchVideo
 * through the receiver. The player is released on pause, stop and destroy, and onResume rebuilds
 * it from the current liveId and position.
 */
package com.syvotia.playerapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.qualavio.asynctasks.GetLiveSchedules;
import com.qualavio.classes.LiveVideo;
import com.qualavio.database.DatabaseClass;

import java.util.HashMap;

import uk.welvatec.vimeoextractor.OnVimeoExtractionListener;
import uk.welvatec.vimeoextractor.VimeoExtractor;
import uk.welvatec.vimeoextractor.VimeoVideo;

public class LiveFullScreen extends AppCompatActivity {

    PlayerView playerView;
    SimpleExoPlayer exoPlayer;
    /**
     * Index of the current schedule entry; -1 means none, so the next fetchVideo reads entry 0.
     */
    int liveId = -1;
    /**
     * Start offset in milliseconds, first taken from the launching intent and then replaced by
     * each entry's seek_time in fetchVideo.
     */
    long position = 0;
    String videoId = "";
    ImageButton btnPlayPause;
    /**
     * Mirrors the icon on btnPlayPause: true means the pause icon is shown and playback was
     * requested.
     */
    boolean isPlaying = false;
    private Drawable play;
    private Drawable pause;
    private String TAG = LiveFullScreen.class.getSimpleName();
    private IntentFilter filter;
    /**
     * Runs the delayed hide of btnPlayPause on the main thread.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * After a schedule download, fetchVideo moves on from the current liveId. From the reset value
     * -1 this tries entry 0. While the screen is paused the broadcast is ignored: onResume plays
     * the current entry again, or fetches the schedule anew.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.fourmechannel.playerapp.LIVE_VIDEO_DOWNLOADED")
                    && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                Log.i(TAG, intent.getAction());
                fetchVideo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_full_screeen);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The defaults keep -1 and 0 when the extras lack these keys.
            liveId = extras.getInt("liveid", -1);
            position = extras.getLong("position", 0);
        }
        filter = new IntentFilter();
        filter.addAction("com.fourmechannel.playerapp.LIVE_VIDEO_DOWNLOADED");

        // Registered here and unregistered in onDestroy.
        registerReceiver(receiver, filter);
        playerView = findViewById(R.id.playerView);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        play = getResources().getDrawable(R.drawable.exo_icon_play);
        pause = getResources().getDrawable(R.drawable.exo_icon_pause);
        showPlayButton();
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playWhenReady and the icon; while no player exists the tap changes
                // nothing, isPlaying included.
                if (isPlaying) {
                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.getPlaybackState();
                        btnPlayPause.setImageDrawable(play);
                        isPlaying = false;
                    }
                } else {
                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(true);
                        exoPlayer.getPlaybackState();
                        btnPlayPause.setImageDrawable(pause);
                        isPlaying = true;
                    }
                }
            }
        });

        // Any touch on the video shows the button again; returning false leaves the event for
        // PlayerView to handle.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showPlayButton();
                return false;
            }
        });
    }

    /**
     * Each call replaces the pending hide, so the button hides 3000 ms after the latest call.
     */
    private void showPlayButton() {
        if (btnPlayPause.getVisibility() == View.GONE) {
            btnPlayPause.setVisibility(View.VISIBLE);
        }
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnPlayPause.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the current entry rather than advancing; this is also what starts the first
        // video after onCreate.
        initVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releasing here stops playback while the screen is hidden.
        if (exoPlayer != null)
            exoPlayer.release();
        exoPlayer = null;
        playerView.setPlayer(null);

    }

    /**
     * Unlike fetchVideo, keeps liveId and the current position; a missing entry, including liveId
     * -1, leads to a schedule refresh instead.
     */
    private void initVideo() {

        LiveVideo video = DatabaseClass.getLiveVideo(liveId);

        if (video == null) {

            // Reset so that the later broadcast, through fetchVideo, starts again from entry 0.
            liveId = -1;
            if (exoPlayer != null)
                exoPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);

            // The schedule refresh is handed to GetLiveSchedules; playback continues only once the
            // receiver sees the download broadcast.
            new GetLiveSchedules(LiveFullScreen.this);

            return;
        }

        videoId = video.video_server_id;

        Log.i("videoId", videoId);

        // Any old player is dropped before the asynchronous lookup, so nothing plays while it
        // runs.
        if (exoPlayer != null)
            exoPlayer.release();
        exoPlayer = null;
        playerView.setPlayer(null);
        // UI work in these callbacks is posted to the UI thread, and playVideoStream posts its own
        // work as well.
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoId, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(VimeoVideo video) {
                if (video.hasStreams()) {


                    HashMap<String, String> qualityList = (HashMap<String, String>) video.getStreams();


                    System.out.println(qualityList.toString());

                    // Picks the first of 720p, 540p and 360p that is present, otherwise asks for
                    // 240p; for example, streams {1080p, 360p} give 360p, while {1080p} alone
                    // gives a null stream and skips to the next entry.
                    String quality = "";
                    if (qualityList.containsKey("720p")) {
                        quality = "720p";
                    } else if (qualityList.containsKey("540p")) {
                        quality = "540p";
                    } else if (qualityList.containsKey("360p")) {
                        quality = "360p";
                    } else {
                        quality = "240p";
                    }

                    String stream = video.getStreams().get(quality);
                    if (stream != null) {
                        Log.i("stream", stream);
                        // position is the field: the intent's offset, or the offset set by an
                        // earlier fetchVideo.
                        playVideoStream(stream, position);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LiveFullScreen.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                                // A missing stream skips to the next entry rather than retrying
                                // this one.
                                fetchVideo();
                            }
                        });
                    }

                } else {
                    // An entry with no streams at all is skipped in the same way.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchVideo();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure also advances, so an unreachable id cannot stall the schedule.
                        Toast.makeText(LiveFullScreen.this, "Unable to fetch video:\n" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        fetchVideo();
                    }
                });
            }
        });
    }

    /**
     * Advances to the next entry and plays it from its own seek_time offset; the lookup and
     * quality choice match initVideo.
     */
    private void fetchVideo() {
        //getNext ID
        liveId = liveId + 1;
        Log.i(TAG + "liveId", String.valueOf(liveId));
        LiveVideo video = DatabaseClass.getLiveVideo(liveId);

        if (video == null) {
            // Past the last entry, liveId returns to -1 and the schedule is refreshed; the
            // broadcast then calls back here and tries entry 0.
            liveId = -1;
            if (exoPlayer != null)
                exoPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);

            new GetLiveSchedules(LiveFullScreen.this);

            return;
        }

        videoId = video.video_server_id;

        Log.i(TAG + "videoId", videoId);
        // seek_time is in seconds; for example 90 becomes 90000 ms.
        position = video.seek_time * 1000L;
        if (exoPlayer != null)
            exoPlayer.release();
        exoPlayer = null;
        playerView.setPlayer(null);

        VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoId, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(VimeoVideo video) {
                if (video.hasStreams()) {


                    HashMap<String, String> qualityList = (HashMap<String, String>) video.getStreams();


                    System.out.println(qualityList.toString());
                    String quality = "";
                    if (qualityList.containsKey("720p")) {
                        quality = "720p";
                    } else if (qualityList.containsKey("540p")) {
                        quality = "540p";
                    } else if (qualityList.containsKey("360p")) {
                        quality = "360p";
                    } else {
                        quality = "240p";
                    }
                    String stream = video.getStreams().get(quality);

                    if (stream != null) {
                        Log.i("stream", stream);
                        playVideoStream(stream, position);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LiveFullScreen.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                                fetchVideo();
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchVideo();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Posts to the main looper, as runOnUiThread does elsewhere, because fetchVideo
                // touches playerView.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LiveFullScreen.this, "Unable to fetch video:\n" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        fetchVideo();
                    }
                });

            }
        });
    }

    /**
     * Builds a fresh player on the UI thread and releases any previous one, which an earlier
     * extraction may have built. While the screen is paused it builds none; onResume fetches again.
     */
    private void playVideoStream(String HDStream, final long position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    return;
                if (exoPlayer != null)
                    exoPlayer.release();
                exoPlayer = ExoPlayerFactory.newSimpleInstance(LiveFullScreen.this, new DefaultTrackSelector());

                exoPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Reaching the end advances to the next schedule entry; the other listener
                        // callbacks do nothing.
                        if (playbackState == Player.STATE_ENDED) {
                            Log.i(TAG, "video ended");
                            fetchVideo();
                        }
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    }

                    @Override
                    public void onSeekProcessed() {
                    }
                });
                playerView.setPlayer(exoPlayer);

                // HDStream is the chosen stream URL, played as an extractor-based progressive
                // source with a default data source and an "Exoplayer" user agent.
                Uri video = Uri.parse(HDStream);

                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(LiveFullScreen.this,
                        Util.getUserAgent(LiveFullScreen.this, "Exoplayer"));
                ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(video);
                exoPlayer.prepare(mediaSource);

                // Playback starts at once, and the button switches to its pause icon to match.
                exoPlayer.setPlayWhenReady(true);
                isPlaying = true;
                btnPlayPause.setImageDrawable(pause);
                // The seek follows prepare; a zero offset starts from the beginning without a
                // seek. This parameter shadows the field.
                if (position > 0) {
                    exoPlayer.seekTo(position);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same release as in onPause; the null check makes the repeat harmless.
        if (exoPlayer != null)
            exoPlayer.release();
        exoPlayer = null;
        playerView.setPlayer(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; after this no schedule broadcast reaches
        // fetchVideo.
        unregisterReceiver(receiver);

        if (exoPlayer != null) {
            releasePlayer();
        }
        exoPlayer = null;
        playerView.setPlayer(null);
    }

    /**
     * Leaves for MainActivity.
     */
    @Override
    public void onBackPressed() {
        // The player is released before navigation, so the later onPause and onStop find none left
        // to release.
        releasePlayer();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Null-safe release that also detaches the view, so it can follow the release in onPause or
     * onStop without error.
     */
    private void releasePlayer() {
        Log.i(TAG, "releasing player");
        if (exoPlayer != null) exoPlayer.release();
        exoPlayer = null;
        playerView.setPlayer(null);

    }
}
