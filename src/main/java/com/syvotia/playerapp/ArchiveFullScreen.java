/*
 * Plays one archived video full screen. It takes videoid, position, title and archiveid from the
 * intent extras, resolves the id to a 720p stream with VimeoExtractor, and then builds an
 * ExoPlayer on the main thread that resumes at the passed position. On back it puts the player's
 * current position into the same four extras and reopens ArchiveView so playback can continue
 * there. The title overlay appears at start and on each touch and hides 5 seconds later. onDestroy
 * releases the player, and playVideoStream creates none once the activity is destroyed.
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

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import uk.welvatec.vimeoextractor.OnVimeoExtractionListener;
import uk.welvatec.vimeoextractor.VimeoExtractor;
import uk.welvatec.vimeoextractor.VimeoVideo;

public class ArchiveFullScreen extends AppCompatActivity {


    private PlayerView playerView;
    private SimpleExoPlayer exoPlayer;
    /**
     * The resume point in milliseconds. It comes from the extras, defaulting to 0, and is
     * overwritten with the player position on back.
     */
    private long position;
    private String videoId;
    private TextView tvTitle;
    private String title;
    String archiveId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.highlight_fullscreen);

        // Without extras, videoId stays null and position stays 0.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            videoId=bundle.getString("videoid");
            position=bundle.getLong("position",0);
            title=bundle.getString("title","");
            archiveId=bundle.getString("archiveid","");
        }

        playerView=findViewById(R.id.playerView);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        initVideo(videoId);
        toggleTitle();

        // Returning false leaves the touch unconsumed, so PlayerView's own controller handling
        // still runs.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                toggleTitle();
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The player only exists once a stream was fetched. Before that, back just performs the
        // default behaviour from super.
        if(exoPlayer!=null){
            position=exoPlayer.getContentPosition();
            Bundle bundle=new Bundle();
            bundle.putString("videoid",videoId);
            bundle.putLong("position",position);
            bundle.putString("title",title);
            bundle.putString("archiveid",archiveId);
            Intent intent=new Intent(this,ArchiveView.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Always shows the title, then hides it after 5000 ms. Each call schedules its own hide, so a
     * touch at 0 s followed by one at 3 s still hides the title at 5 s, not at 8 s.
     */
    private void toggleTitle(){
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
        },5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the player only exists once a stream was fetched
        if(exoPlayer!=null){
            exoPlayer.release();
        }
        exoPlayer=null;
        playerView.setPlayer(null);
    }

    private void initVideo(String videoId){
        // The callbacks may run off the main thread, which is why the toasts and playVideoStream
        // go through runOnUiThread.
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoId, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(VimeoVideo video) {
              try {
                  // Only the "720p" entry is used. If it is absent, the user gets a toast and no
                  // player is built.
                  String vUrl = video.getStreams().get("720p");
                  if (vUrl != null) {
                      Log.i("stream", vUrl);
                      playVideoStream(vUrl);
                  } else {
                      runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              Toast.makeText(ArchiveFullScreen.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                          }
                      });
                  }
              }catch (Exception e){
                  e.printStackTrace();
              }
            }

            @Override
            public void onFailure(Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ArchiveFullScreen.this,"Unable to fetch video",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void playVideoStream(final String hdStream) {
      try {

          // Player creation and view binding run on the main thread, whatever thread the extractor
          // calls back on. A stream that arrives after onDestroy builds no player, since nothing
          // would release it.
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  if (isDestroyed()) return;
                  exoPlayer = ExoPlayerFactory.newSimpleInstance(ArchiveFullScreen.this, new DefaultTrackSelector());

                  playerView.setPlayer(exoPlayer);
                  playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                  exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                  Uri videoUrl = Uri.parse(hdStream);
                  // The user agent is built from this context with "Exoplayer" as the application
                  // name.
                  DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(ArchiveFullScreen.this, Util.getUserAgent(ArchiveFullScreen.this, "Exoplayer"));

                  // ExtractorMediaSource plays a single progressive stream from the URL.
                  MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoUrl);
                  exoPlayer.prepare(mediaSource);
                  exoPlayer.setPlayWhenReady(true);
                  // A position of 0 plays from the start. A positive value, for example 42000,
                  // seeks to 42 s before playback begins.
                  if(position>0) {
                      exoPlayer.seekTo(position);
                  }
              }});
      }catch (Exception e){
          e.printStackTrace();
      }

    }
}
