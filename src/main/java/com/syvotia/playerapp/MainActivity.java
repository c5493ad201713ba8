/*
 * Runs the home screen: a player that works through the stored live schedule one entry at a time,
 * three timed ad slots, a highlights grid, a clock, a menu and share buttons. Each entry passes
 * from fetchVideo to VimeoExtractAsync to PlayVideoStreamAsync, whose runnable builds the
 * ExoPlayer on playerHandler; on STATE_ENDED, fetchVideo moves liveId on. Ads pass from
 * DownloadAddsAsync through processAdds and ProcessAdsAsync to fillBand, fillPillar and fillLogo,
 * which each reschedule themselves after an entry's duration. A broadcast receiver ties these to
 * outside downloads and the minute tick, and the isDestroyed and isVideoPlaying flags block late
 * player creation and navigation during an extraction.
 */
package com.syvotia.playerapp;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualavio.adapters.HighLightsAdapter;
import com.qualavio.asynctasks.GetAdds;
import com.qualavio.asynctasks.GetHighlights;
import com.qualavio.asynctasks.GetLiveSchedules;
import com.qualavio.classes.AdBand;
import com.qualavio.classes.AdLogo;
import com.qualavio.classes.AdPillar;
import com.qualavio.classes.DisplayDate;
import com.qualavio.classes.HighLightClass;
import com.qualavio.classes.LiveVideo;
import com.qualavio.database.DatabaseClass;
import com.qualavio.dialogs.CustomProgress;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;
import com.qualavio.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.welvatec.vimeoextractor.OnVimeoExtractionListener;
import uk.welvatec.vimeoextractor.VimeoExtractor;
import uk.welvatec.vimeoextractor.VimeoVideo;

public class MainActivity extends AppCompatActivity {
    private final String TAG = MainActivity.class.getSimpleName();
    private TextView tvDay, tvTime, tvMonth;
    private ImageView ivBanner1, ivBanner2,ivBanner3;
    private ImageView ivMenu;
    private RecyclerView recyclerView;
    private View rightBar;
    View searchLayout;
    private NestedScrollView scrollView;
    private TextView tvAbout, tvArchive,tvMenuArchive, tvMagazine,tvMenuMagazine, tvContact;
    /**
     * Highlights read from the database; fillHighlights replaces this list on each call rather
     * than updating it.
     */
    private List<HighLightClass> list;
    private HighLightsAdapter adapter;
    private PlayerView playerView;
    String adSource="https://media.example/web/images/product1.png";
    String banner2="https://media.example/web/images/banner.png";
    String banner3="https://media.example/web/images/ad1.png";

    private IntentFilter filter;
    private SimpleExoPlayer exoPlayer;
    private EditText etSearch;
    private Button btnGo;
    private GestureDetector gd;

    /**
     * Within one rotation chain, each step stores a new Handler in the field before posting. The
     * pending callback therefore belongs to the Handler now in the field, and
     * removeCallbacksAndMessages on that field stops the chain.
     */
    private Handler bannerHandler,logoHandler,pillarHandler;
    /**
     * Indices into lstBanner, lstPillar and lstLogo. -1 means before the first entry, because the
     * fill methods increment before reading.
     */
    int bandId=-1;
    int pillaId=-1;
    int logoId=-1;
    /**
     * True while menuView is shown; the right bar, the back press and showArchive read it to close
     * the menu.
     */
    private boolean isMenuOpen=false;
    private View menuView;
    /**
     * Main-looper Handler created in onCreate. The player runnables are posted to it, so the
     * ExoPlayer and the views are touched on the UI thread.
     */
    private Handler playerHandler;
    /**
     * Index of the schedule entry now playing, as passed to DatabaseClass.getLiveVideo; -1 makes
     * the next fetchVideo start at entry 0.
     */
    private int liveId=-1;
    private ImageButton btnWhatsApp, btnFB, btnTwitter, btnInsta,btnPlayPause,btnFullScreen;
    /**
     * Mirrors the play/pause button: set true when a player starts or play is tapped, and false
     * after pause.
     */
    private boolean isPlaying=false;
    /**
     * Icons loaded once in onCreate and swapped on btnPlayPause to match isPlaying.
     */
    private Drawable play,pause;
    /**
     * Shared progress dialog, shown while a highlight's details are loading.
     */
    private CustomProgress pd= CustomProgress.getInstance();

    /**
     * Ad entries from the last parsed download. lstBanner is recreated on every download and
     * parse; the other two lists are recreated only when the response has that section.
     */
    private List<AdBand> lstBanner;
    private List<AdPillar> lstPillar;
    private List<AdLogo> lstLogo;

    private boolean isVideoPlaying=false;
    /**
     * Set by onPause and onStop, so onResume knows the screen is coming back and must request a
     * fresh schedule and highlights.
     */
    private boolean isPause=false;

    /**
     * Gate checked by fetchVideo, resumeVideo and the player runnables: while it is true, no new
     * player is built. onPause, onStop and onDestroy set it, and only onResume clears it, after a
     * pause.
     */
    private boolean isDestroyed=false;

    /**
     * Handles the four actions added to filter in onCreate. It is registered without a Handler, so
     * onReceive runs on the main thread and its UI calls need no posting.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute and keeps the clock text current.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                setDisplayTime();
            } else if (intent.getAction().equals("com.fourmechannel.playerapp.HIGHLIGHTS_DOWNLOADED")) {
                // Rebuilds the grid from what the database holds now.
                fillHighlights();
            } else if (intent.getAction().equals("com.fourmechannel.playerapp.ADD_DOWNLOADED")) {
                // DownloadAddsAsync stops the three ad rotations first.
                bandId=0;
                new DownloadAddsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
            }

            else if(intent.getAction().equals("com.fourmechannel.playerapp.LIVE_VIDEO_DOWNLOADED"))
            {
                Log.i(TAG,intent.getAction());
                // Resetting to -1 makes fetchVideo play entry 0 of the schedule rather than
                // continue from the old index.
                liveId=-1;
                fetchVideo();

            }
        }
    };

    /**
     * True when the launching intent carries isfromsplash; onCreate then skips the ad and
     * highlight downloads.
     */
    private boolean isFromSplash = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // liveid and seek are read back in onCreate when the activity is recreated. seek is the
        // player position in milliseconds, or the one onPause kept when it released the player.
        outState.putBoolean("isplaying", isPlaying);
        outState.putString("test", "This is a test string");
        outState.putInt("liveid",liveId);
        long seek = position;
        if (exoPlayer != null) {
            seek = exoPlayer.getCurrentPosition();
        }
        Log.i(TAG,"Position : "+String.valueOf(seek));
        outState.putLong("seek", seek);
    }

    /**
     * Parsing and starting the rotations run on the pool in ProcessAdsAsync; data is the raw
     * response body.
     */
    private void processAdds(String data) {
        new ProcessAdsAsync(data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
	
	
    /**
     * Advances to the next schedule entry and starts resolving its stream. Example: after the
     * live-video action liveId is -1, so entry 0 plays; when it ends, STATE_ENDED calls this again
     * for entry 1, and so on until getLiveVideo returns null. Extraction failures also call it, so
     * a failing entry is skipped, not retried. Any exception is logged and leaves playback
     * stopped.
     */
    private void fetchVideo() {
        try {
            // Whatever extraction came before is over; the flag is set again below when one starts.
            isVideoPlaying = false;
		// Once paused, stopped or destroyed, nothing new starts; those callbacks have already
		// released the player.
		if(isDestroyed)
		 return;
            // The current player is released before the next one is built.
            if (exoPlayer != null)
            {
                exoPlayer.release();
                exoPlayer = null;
                playerView.setPlayer(null);
            }


            Log.i(TAG,"fetch video called");

            liveId++;
            Log.i(TAG+" : liveId",String.valueOf(liveId));
            LiveVideo lv = DatabaseClass.getLiveVideo(liveId);
            // End of the schedule, or an empty schedule: reset the index, show the search bar and
            // request the schedule again. Playback next restarts through the receiver's live-video
            // action, which sets liveId back to -1.
            if(lv==null)
            {
                searchLayout.setVisibility(View.VISIBLE);
                liveId=-1;
                if (exoPlayer != null) {
                    exoPlayer.release();
                }
                exoPlayer = null;
                playerView.setPlayer(null);
                new GetLiveSchedules(this);
                return;
            }
            videoId = lv.video_server_id;
            Log.i("videoId", videoId);
            // seek_time is in seconds and the player works in milliseconds: a seek_time of 90
            // becomes 90000. A value of 0 plays from the start, because seekTo is skipped when
            // position is not positive.
            position = lv.seek_time * 1000L;
            if (exoPlayer != null) {
                exoPlayer.release();
            }
            exoPlayer = null;
            playerView.setPlayer(null);

            // This marks an extraction in flight. While it is true and exoPlayer is still null,
            // showArchive and the highlight handler refuse to navigate. It is cleared when the
            // stream's player runnable runs, or by the next fetchVideo call.
            isVideoPlaying = true;
            // The task keeps its own copy of videoId, so a later fetchVideo that changes the field
            // does not affect an extraction already started.
            new VimeoExtractAsync(videoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and starts a player for hdStream on playerHandler's looper, seeking to position
     * milliseconds when it is above zero. It takes the same steps as PlayVideoStreamAsync's
     * runnable, and also makes the search bar visible. If playerHandler is null, a Handler is made
     * on the calling thread's looper, so that thread must have one.
     */
    private void playVideoStream(String hdStream, long position) {
        try {
            if (playerHandler == null) {
                playerHandler = new Handler(Looper.myLooper());
            }
            playerHandler.post(new Runnable() {
                @Override
                public void run() {
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                    AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                    DefaultTrackSelector trackSelector = new DefaultTrackSelector(factory);
                    DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
                    // Buffers at least 36 s and at most 10 min ahead (the arguments are in
                    // milliseconds), with the default start and rebuffer thresholds. The final
                    // true lets the time limits take priority over the byte target.
                    DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 36000, 600000, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);
                    // The extraction is over, whether or not a player is built below.
                    isVideoPlaying = false;
                    // The screen may have paused or closed while this runnable waited in the
                    // queue.
                    if(isDestroyed)
                         return;
                    exoPlayer = ExoPlayerFactory.newSimpleInstance(MainActivity.this, trackSelector, loadControl, null);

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
                            // Reaching the end of a video chains to the next schedule entry; it is
                            // the only player event acted on.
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
                    if(isDestroyed)
                        return;
                    playerView.setPlayer(exoPlayer);
                    Uri uri = Uri.parse(hdStream);
                    // ExtractorMediaSource reads the URL as a single progressive file.
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MainActivity.this, Util.getUserAgent(MainActivity.this, "Exoplayer"));
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

                    exoPlayer.prepare(mediaSource);
                    exoPlayer.setPlayWhenReady(true);

                    // Keeps the button state in step with the playWhenReady set just above.
                    isPlaying = true;
                    searchLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            searchLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    btnPlayPause.setImageDrawable(pause);
                    // The seek comes after prepare, so the resume point or schedule offset applies
                    // to this source.
                    if (position > 0) {
                        exoPlayer.seekTo(position);
                    }
                    // Returns the page to the top so the player is in view once it starts.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });

                }
            });

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Shows the play/pause and full-screen buttons, with the icon matching isPlaying, then hides
     * them after 5000 ms. Each touch posts another hide on a fresh Handler, so the earliest
     * pending hide wins: after a second touch 4 s after the first, the buttons still vanish 1 s
     * later.
     */
    private void showFullScreenControl() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying) {
                        btnPlayPause.setImageDrawable(pause);
                    } else {
                        btnPlayPause.setImageDrawable(play);
                    }
                    btnPlayPause.setVisibility(View.VISIBLE);
                    btnFullScreen.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnPlayPause.setVisibility(View.GONE);
                            btnFullScreen.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            });
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Advances each of the three rotations one step, in band, pillar, logo order. An exception
     * from an index check, for example on a list that was never downloaded, skips the rotations
     * after it.
     */
    private void fillAds() {
        try {
            fillBand();
            fillPillar();
            fillLogo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the menu, releases the player and opens the archive screen, finishing this one. While
     * a stream is still being resolved, it only shows the toast and releases nothing. With no
     * network, the player has already been released but the screen stays.
     */
    private void showArchive() {
        try {
            if(isMenuOpen) {
                closeMenu();
            }
            if(isVideoPlaying && exoPlayer==null)
            {
                Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
                return;
            }

            releasePlayer();
            boolean isMobileAvailable = CommonFunctions.isNetworkAvailable(this);
            if (!isMobileAvailable) {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, ArchiveView.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spreads spacing across each grid item's left and right insets by column. With includeEdge,
     * spanCount 3 and spacing 12, the columns get left/right 12/4, 8/8 and 4/12, so the outer
     * edges are 12 and each gap between columns is 4 + 8 = 12. Without includeEdge they get 0/8,
     * 4/4 and 8/0: no outer margin and 12 between columns. Integer division truncates, so a
     * spacing not divisible by spanCount leaves slightly uneven gaps.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private boolean includeEdge;
        private int spacing;
        private int spanCount;


        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Derives the column from the adapter position, which assumes items fill the columns
            // left to right in order.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With edges, only the first row gets a top inset; the rows below are spaced by
                // the bottom inset of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, the first row has no top inset and each later row gets spacing
                // above it, so gaps appear only between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's font scaling to a copy of the new configuration. This runs for
        // changes the activity handles itself instead of being recreated.
        SystemUtils.adjustFontScale(this,new Configuration(newConfig));
        Log.i(TAG, "configuration changed");

    }
    /**
     * Shows the next pillar ad and schedules the one after it, duration seconds later. Once the
     * index passes the last entry, it returns without rescheduling, and the last image stays until
     * a new parse resets the index. Example: with durations 10 and 20, entry 0 shows for 10 s,
     * entry 1 for 20 s, and then nothing more is posted.
     */
    private void fillPillar() {
        if(++pillaId>=lstPillar.size())
        {
            return;
        }

        try {
            // This is called from ProcessAdsAsync's background thread as well as from handler
            // callbacks, so Glide and the ImageView are touched only inside runOnUiThread. The
            // entry is read here, where its index is checked: another download may reset the list
            // and the index before the runnable runs.
            final AdPillar ap = lstPillar.get(pillaId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ap == null) {
                        return;
                    }
                    Log.i("Pillar", ap.mobile_image);
                    Log.i("Pillar", String.valueOf(ap.duration));
                    // Without the image view, no further callback is posted, so the rotation ends
                    // here.
                    if (ivBanner3 != null) {
                        Glide.with(getApplicationContext()).load(ap.mobile_image).into(ivBanner3);
                        pillarHandler = new Handler(Looper.getMainLooper());
                        pillarHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fillPillar();
                            }
                        }, ap.duration * 1000);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the next band ad on ivBanner1 and posts the following step after the entry's remaining
     * time. Reaching the end of lstBanner, or finding it empty, starts a fresh ad download
     * instead. That download's parse resets all three indices, so the length of the band list sets
     * a cycle that also restarts the pillar and logo rotations for the sections the response
     * includes.
     */
    private void fillBand() {
        if(++bandId>=lstBanner.size())
        {
            new DownloadAddsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
            return;
        }
        try {
            // Read where the index is checked, as in fillPillar.
            final AdBand ab = lstBanner.get(bandId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A null entry resets the index and starts again from a new download.
                    if (ab == null) {
                        bandId=-1;
                        new DownloadAddsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
                        return;
                    }
                    Log.i(TAG, ab.mobile_image);

                    Log.i("duration", String.valueOf((ab.duration)));
                    Glide.with(getApplicationContext()).load(ab.mobile_image).into(ivBanner1);
                    bannerHandler = new Handler(Looper.getMainLooper());
                    // the band stays for what is left of its duration after the seek time
                    bannerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fillBand();
                        }
                    }, (ab.duration-ab.seek_time)*1000);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {

        try
        {
            super.onDestroy();
            // From here on, any queued player runnable or fetchVideo call returns before building
            // a player.
            isDestroyed=true;
            // Drops queued player runnables and pending ad steps so none of them run after
            // destruction.
            if(playerHandler!=null)
            playerHandler.removeCallbacksAndMessages(null);
            if (bannerHandler != null) {
                bannerHandler.removeCallbacksAndMessages(null);
            }
            if (logoHandler != null) {
                logoHandler.removeCallbacksAndMessages(null);
            }
            if (pillarHandler != null) {
                pillarHandler.removeCallbacksAndMessages(null);
            }

            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(receiver);
            if (exoPlayer != null) exoPlayer.release();
            exoPlayer=null;
            playerView.setPlayer(null);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try
        {
            // With the menu open, back only closes it and the activity stays.
            if(isMenuOpen)
                closeMenu();
            else {
                releasePlayer();
                if(exoPlayer!=null)
                exoPlayer.release();
                exoPlayer=null;
                playerView.setPlayer(null);
                super.onBackPressed();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"init");
        SystemUtils.adjustFontScale(this,getResources().getConfiguration());
        setContentView(R.layout.activity_main_new);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFromSplash = extras.getBoolean("isfromsplash", false);
        }
        // Must run before everything below, which uses the view fields it fills.
        setupControls();

        // Sent before the receiver is registered, and the filter below does not list this action,
        // so this activity's receiver never sees it.
        sendBroadcast(new Intent("com.fourmechannel.playerapp.CLOSE_WINDOW"));
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("com.fourmechannel.playerapp.HIGHLIGHTS_DOWNLOADED");
        filter.addAction("com.fourmechannel.playerapp.ADD_DOWNLOADED");
        filter.addAction("com.fourmechannel.playerapp.LIVE_VIDEO_DOWNLOADED");
        // Registered here and unregistered only in onDestroy, so downloads that finish while the
        // screen is paused still reach onReceive.
        registerReceiver(receiver, filter);
        // Fills the clock now instead of waiting up to a minute for the first tick.
        setDisplayTime();
        if (!isFromSplash) {
            new GetAdds(this);
            new GetHighlights(this);

          }
        play=getResources().getDrawable(R.drawable.exo_icon_play);
        pause=getResources().getDrawable(R.drawable.exo_icon_pause);
        // Set up before any extraction can finish, so the player runnables post to the main looper
        // rather than to the calling thread's looper.
        playerHandler=new Handler(Looper.getMainLooper());

        // The right bar toggles the menu open and closed.
        rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMenuOpen)
                {
                    closeMenu();
                }
                else
                {
                    showMenu();
                }
            }
        });
        // Each navigation below releases the player first and finishes this activity, so it is not
        // kept on the back stack.
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                releasePlayer();
                startActivity(new Intent(MainActivity.this, AboutUs.class));
                finish();
            }
        });
        tvArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArchive();
            }
        });
        tvMenuArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArchive();
            }
        });
        // showMagazine does not close the menu, unlike showContact and the about link.
        tvMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                showMagazine();
            }
        });
        tvMenuMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                showMagazine();
            }
        });
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                showContact();
            }
        });

        // Builds the grid from whatever the database holds at launch; the highlights action
        // rebuilds it later.
        fillHighlights();
        // Returning false lets the player view handle the touch as usual after the controls are
        // shown.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showFullScreenControl();
                return false;
            }
        });
        // Pauses and resumes through playWhenReady, which keeps the buffered stream; taps before a
        // player exists are ignored.
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    if(exoPlayer!=null)
                    {
                        if(isPlaying)
                        {
                            btnPlayPause.setImageDrawable(play);
                            exoPlayer.setPlayWhenReady(false);
                            isPlaying=false;
                            int state=exoPlayer.getPlaybackState();
                        }
                        else
                        {
                            btnPlayPause.setImageDrawable(pause);
                            exoPlayer.setPlayWhenReady(true);
                            isPlaying=true;
                            int state=exoPlayer.getPlaybackState();

                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        // Passes liveid and position extras, with position 0 when no player exists, and finishes
        // this screen before opening the full-screen one.
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    long seek = 0;
                    if (exoPlayer != null) {
                        seek = exoPlayer.getCurrentPosition();
                    }
                    Bundle extras = new Bundle();
                    extras.putInt("liveid", liveId);
                    extras.putLong("position", seek);
                    finish();
                    startActivity(new Intent(MainActivity.this, LiveFullScreen.class).putExtras(extras));
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                }
        });
        // Posted so the scroll happens after layout, when the content height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSearch();
            }
        });

        btnWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnWhatsApp();
            }
        });
        btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFacebook();
            }
        });
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnTwitter();
            }
        });
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        // Keeps the keyboard closed at launch; giving focus to the menu archive link keeps the
        // search field from taking it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvMenuArchive.requestFocus();

        // Shows the search bar while scrolling down, and hides it while scrolling up or at the
        // very top.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    searchLayout.setVisibility(View.VISIBLE);
                }
                if (scrollY < oldScrollY) {
                    searchLayout.setVisibility(View.GONE);
                }
                if (scrollY == 0) {
                    searchLayout.setVisibility(View.GONE);
                }
                int height = v.getMeasuredHeight();
                int contentHeight = v.getChildAt(0).getMeasuredHeight();


            }
        });
       // A fresh launch requests the schedule; a recreated one resumes the saved entry at the
       // saved position.
       if(savedInstanceState==null)
       {
           new GetLiveSchedules(this);
       }
       else
       {
           for (String key : savedInstanceState.keySet()) {
               Log.i("Bundle Debug", key + " = \"" + savedInstanceState.get(key) + "\"");
           }
           Log.i(TAG,"recreate activity");
           // exoPlayer has not been set yet in this call, so recreation goes through resumeVideo.
           if(exoPlayer!=null)
           {
               Log.i(TAG,"exo is active");
               exoPlayer.setPlayWhenReady(true);
           }
           else
           {
               Log.i(TAG,"exo is null");
               // Missing keys read back as false, 0 and 0, which would replay entry 0 from its
               // start.
               boolean isPlay=savedInstanceState.getBoolean("isplaying");
               int liveid = savedInstanceState.getInt("liveid");
               long seek= savedInstanceState.getLong("seek");
                resumeVideo(isPlay,liveid,seek);
           }
       }
    }
	 /**
	  * Like fetchVideo, but plays entry lid itself instead of advancing to the next one.
	  */
	 private void resumeVideo(boolean isPlay, int lid, long seek) {
        Log.i(TAG,String.valueOf(lid));
         Log.i(TAG,String.valueOf(seek));
        // If the screen is paused or destroyed, nothing is started.
        if(isDestroyed)
            return;

          if (exoPlayer != null)
            {
                exoPlayer.release();
                exoPlayer = null;
                playerView.setPlayer(null);
           }


          Log.i(TAG,"fetch video called");

            
            Log.i(TAG+" : liveId",String.valueOf(lid));
            // liveId becomes lid without incrementing, so fetchVideo plays lid + 1 when this video
            // ends. Example: a saved liveid of 2 and a seek of 45000 replay entry 2 from 45 s,
            // then play entry 3.
            liveId = lid;
            LiveVideo lv = DatabaseClass.getLiveVideo(lid);
            // Unlike in fetchVideo, liveId is left at lid here.
            if(lv==null)
            {
                searchLayout.setVisibility(View.VISIBLE);
                if (exoPlayer != null) {
                    exoPlayer.release();
                }
                exoPlayer = null;
                playerView.setPlayer(null);
                new GetLiveSchedules(this);
                return;
            }
            videoId = lv.video_server_id;
            Log.i("videoId", videoId);
            // seek is already in milliseconds, since it came from getCurrentPosition, so it is not
            // scaled the way seek_time is.
            position = seek;
            if (exoPlayer != null) {
                exoPlayer.release();
            }
            exoPlayer = null;
            playerView.setPlayer(null);

            isVideoPlaying = true;
            new VimeoExtractAsync(videoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

    }

    /**
     * Parses one ad download on the pool and starts each rotation whose section is present. All
     * three indices are reset to -1 first, so each rotation restarts at its first entry. lstBanner
     * is replaced even when there is no band section, while lstPillar and lstLogo keep their old
     * entries when their sections are missing. A false status starts nothing new; a JSON error
     * stops parsing at that point, after any rotation already started.
     */
    private class ProcessAdsAsync extends AsyncTask<String, String, String> {

        private String data;

        public ProcessAdsAsync(String data) {
            this.data = data;
        }

        @Override
        protected String doInBackground(String... params) {

            lstBanner = new ArrayList<>();
            bandId=-1;
            logoId=-1;
            pillaId=-1;
            try {
                Log.i(TAG, data);
                JSONObject parent = new JSONObject(data);
                if (parent.getBoolean("status")) {
                    JSONObject records = parent.getJSONObject("records");
                    if (records.has("band")) {


                        JSONArray bands = records.getJSONArray("band");
                        Log.i("bands", String.valueOf(bands.length()));
                        List<AdBand> tempBands = new ArrayList<>();
                        for (int i = 0; i < bands.length(); ++i) {

                            AdBand ab = new Gson().fromJson(bands.getJSONObject(i).toString(), AdBand.class);
                            // Ids are the 1-based positions in the downloaded array.
                            ab.id = i+1;
                            lstBanner.add(ab);
                        }
                        // Starts the band rotation at entry 0; with an empty array this goes
                        // straight to another download.
                        fillBand();
                    } else {
                        Log.i(getClass().getSimpleName(), "NO Bands");
                    }

                    if (records.has("pillar")) {
                        JSONArray pillars = records.getJSONArray("pillar");
                        Log.i("pillars", String.valueOf(pillars.length()));
                        lstPillar = new ArrayList<>();


                        for (int i = 0; i < pillars.length(); ++i) {
                            AdPillar ap = new Gson().fromJson(pillars.getJSONObject(i).toString(), AdPillar.class);
                            ap.id = i+1;
                            lstPillar.add(ap);
                        }
                        fillPillar();
                    } else {
                        Log.i(getClass().getSimpleName(), "NO Pillars");
                    }

                    if (records.has("logo")) {
                        JSONArray logos = records.getJSONArray("logo");
                        Log.i("logos", String.valueOf(logos.length()));

                        lstLogo = new ArrayList<>();
                        for (int i = 0; i < logos.length(); ++i) {
                            AdLogo al = new Gson().fromJson(logos.getJSONObject(i).toString(), AdLogo.class);
                            al.id = i+1 ;
                            lstLogo.add(al);
                        }
                        fillLogo();
                    } else {
                        Log.i(getClass().getSimpleName(), "NO Logos");
                    }

                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Logo counterpart of fillPillar, on ivBanner2: shows the entries in order for duration
     * seconds each and stops after the last one until the next parse resets logoId.
     */
    private void fillLogo() {
        if(++logoId>=lstLogo.size())
            return;

        try {
            // Read where the index is checked, as in fillPillar.
            final AdLogo al = lstLogo.get(logoId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (al == null) {
                        return;
                    }
                    if (ivBanner2 == null) {
                        return;
                    }
                    Glide.with(getApplicationContext()).load(al.mobile_image).into(ivBanner2);
                    logoHandler = new Handler(Looper.getMainLooper());
                    logoHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fillLogo();
                        }
                    }, al.duration * 1000);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start point in milliseconds for the next player built. fetchVideo sets it from the entry's
     * seek_time, resumeVideo from the saved seek, and onPause from the live player.
     */
    private long position;
    /**
     * Server id of the current schedule entry, passed to the extractor.
     */
    private String videoId;

    /**
     * Reruns the share that asked for storage access once access is granted; request codes 1001,
     * 1002 and 1003 match the three share methods. An empty result, as when the request is
     * interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission not granted", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (requestCode) {
            case 1001:
                shareOnFacebook();
                break;
            case 1002:
                shareOnWhatsApp();
                break;
            case 1003:
                shareOnTwitter();
                break;
        }


    }

    /**
     * Shares a bundled image and a link with one app package through ACTION_SEND. Storage write
     * permission is requested first, because insertImage writes the image into the media store;
     * the returned content URI becomes EXTRA_STREAM. Each setType call replaces the one before, so
     * the intent goes out typed image/jpeg. If that package is absent, startActivity throws
     * ActivityNotFoundException, which is shown as a toast.
     */
    private void shareOnWhatsApp() {
        try {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);

                return;
            }
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.forme), null, null);
            Uri bmpUri = Uri.parse(uri);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,"https://channel.example/");
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/jpeg");
            shareIntent.setPackage("com.whatsapp");
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(MainActivity.this, "Whatsapp not installed on your device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareOnWhatsApp, but built with ShareCompat. The builder's plain text is
     * overwritten by the later EXTRA_TEXT, and the last setType leaves the type as text/plain.
     * resolveActivity is checked first, so a missing target app shows the generic toast instead of
     * reaching the catch.
     */
    private void shareOnFacebook() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);

                return;
            }

            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.forme), null, null);
            Uri bmpUri = Uri.parse(uri);
            Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setText("Hi")
                    .setHtmlText("https://google.com")
                    .getIntent().setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_TEXT,"https://channel.example/");
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_TEXT,"https://channel.example/");
            shareIntent.setType("text/plain");

            if (shareIntent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, "Unable to share now", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(shareIntent);

        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(MainActivity.this, "Facebook not installed on your device", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same steps as shareOnWhatsApp, aimed at a different package, with request code 1003.
     */
    private void shareOnTwitter() {
        try {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);

                return;
            }

            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.forme), null, null);
            Uri bmpUri = Uri.parse(uri);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,"https://channel.example/");
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/jpeg");
            shareIntent.setPackage("com.twitter.android");
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(MainActivity.this, "Twitter not installed on your device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the search screen with the query under key (an empty string when the field is empty)
     * and main under source. The player is released and this screen is finished.
     */
    private void initSearch() {
        try
        {
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
                playerView.setPlayer(null);
            }
            Bundle b = new Bundle();
            b.putString("key", !TextUtils.isEmpty(etSearch.getText()) ? etSearch.getText().toString() : "");
            b.putString("source", "main");
            Intent sa = new Intent(MainActivity.this, SearchActivity.class);
            sa.putExtras(b);
            startActivity(sa);
            finish();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void changeOrientation() {
        try {
            // Portrait flips to landscape and anything else flips to portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showContact() {
        try {
            closeMenu();
            startActivity(new Intent(MainActivity.this, ContactUs.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMagazine() {
        try {
            startActivity(new Intent(MainActivity.this, Magazine.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter over a fresh database read on each call instead of updating the old
     * one. The column count comes from an integer resource, so it can differ by screen
     * configuration. Only a missing resource is caught, so any other failure reaches the caller.
     */
    private void fillHighlights() {
        try {
        list = DatabaseClass.getHighLights();
        adapter = new HighLightsAdapter(this, list);

            int cols=getResources().getInteger(R.integer.colcount);
            Log.i("cols",String.valueOf(cols));
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(cols,StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
        catch(Resources.NotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Swaps the menu icon for the close icon and shows the menu; closeMenu reverses both and
     * clears the flag.
     */
    private void showMenu() {
        try {
            isMenuOpen = true;
            Glide.with(ivMenu.getContext()).load(R.drawable.close_icon).into(ivMenu);
            menuView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeMenu() {
        try {
            isMenuOpen = false;
            Glide.with(ivMenu.getContext()).load(R.drawable.ic_menu_red).into(ivMenu);
            menuView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDisplayTime() {
        try {
            // Exceptions are only logged, so a failed tick leaves the old text on screen.
            DisplayDate dd = CommonFunctions.getDisplayDate();
            tvMonth.setText(dd.monthAndDate);
            tvDay.setText(dd.date);
            tvTime.setText(dd.time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field from activity_main_new. The search bar starts hidden and is shown
     * when playback starts, when the schedule runs out, or when scrolling down.
     */
    private void setupControls() {
        btnPlayPause=findViewById(R.id.btnPlayPause);
        btnFullScreen=findViewById(R.id.btnFullScreen);
        recyclerView = findViewById(R.id.recyclerView);
        rightBar = findViewById(R.id.rightBar);
        ivBanner1 = findViewById(R.id.ivBanner1);
        tvDay = findViewById(R.id.tvDay);
        tvTime = findViewById(R.id.tvTime);
        tvMonth = findViewById(R.id.tvMonth);
        ivBanner2 = findViewById(R.id.ivBanner2);
        ivBanner3 = findViewById(R.id.ivBanner3);
        menuView = findViewById(R.id.menu_home);

        ivMenu = findViewById(R.id.ivMenu);
        tvAbout = findViewById(R.id.tvAbout);
        tvArchive = findViewById(R.id.tvArchive);
        tvMenuArchive = findViewById(R.id.tvMenuArchive);
        tvMagazine = findViewById(R.id.tvMagazine);
        tvMenuMagazine = findViewById(R.id.tvMenuMagazine);
        tvContact = findViewById(R.id.tvContact);
        playerView = findViewById(R.id.playerView);

        scrollView = findViewById(R.id.nestedScrollView);
        etSearch = findViewById(R.id.etSearch);
        btnGo = findViewById(R.id.btnGo);
        btnWhatsApp = findViewById(R.id.btnWhatsapp);
        btnFB = findViewById(R.id.btnFB);
        btnTwitter = findViewById(R.id.btnTwitter);
        btnInsta = findViewById(R.id.btnInsta);
        searchLayout=findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);

    }

    /**
     * Public entry point taking the chosen highlight. It checks connectivity, then loads the
     * details in GetHighLightDetailsAsync, which opens the detail screen on success.
     */
    public void onHighlightSelected(HighLightClass hlc) {
        try {
            boolean isMobileAvailable = CommonFunctions.isNetworkAvailable(this);
            if (!isMobileAvailable) {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }

            new GetHighLightDetailsAsync(hlc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the live schedule and the highlights again; the screen changes when the receiver
     * gets the matching actions.
     */
    public void onRefresh() {
        new GetLiveSchedules(this);
        new GetHighlights(this);
    }

    /**
     * Converts density-independent pixels to pixels for the current display and rounds: 3 dp at a
     * density of 2.75 is 8.25, which gives 8.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG,"On start");
    }

    /**
     * Releases the player and detaches it from the view. The field is nulled, so a second call
     * does nothing more.
     */
    private void releasePlayer() {
        if (exoPlayer != null) exoPlayer.release();
        exoPlayer = null;
        playerView.setPlayer(null);
    }

    /**
     * Repeats onPause's teardown without saving the position; isDestroyed and isPause stay set
     * until onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG,"On Stop");
       
       isDestroyed=true;
        try
        {
        if (exoPlayer != null) 
             exoPlayer.release();
            exoPlayer=null;
            playerView.setPlayer(null);
            if (pillarHandler != null) {
                pillarHandler.removeCallbacksAndMessages(null);
            }
            if (logoHandler != null) {
                logoHandler.removeCallbacksAndMessages(null);
            }
            if (bannerHandler != null) {
                bannerHandler.removeCallbacksAndMessages(null);
            }
            isPause = true;
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
   }

    /**
     * Saves the playback position, releases the player and stops the three ad rotations. Setting
     * isDestroyed here keeps an extraction that finishes while the screen is away from building a
     * player.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isDestroyed=true;
        try
        {
        if (exoPlayer != null) {
             position = exoPlayer.getCurrentPosition();
             exoPlayer.release();
        }
            exoPlayer=null;
            playerView.setPlayer(null);
            if (pillarHandler != null) {
                pillarHandler.removeCallbacksAndMessages(null);
            }
            if (logoHandler != null) {
                logoHandler.removeCallbacksAndMessages(null);
            }
            if (bannerHandler != null) {
                bannerHandler.removeCallbacksAndMessages(null);
            }
            isPause = true;
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
   }

    /**
     * Always downloads the ads again, which restarts the rotations stopped in onPause. After a
     * pause it also clears isDestroyed and requests the schedule and highlights; playback itself
     * is not restarted here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new DownloadAddsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
        Log.i(TAG,"On Resume");
if(isPause)
        {
            isDestroyed=false;
            Log.i(TAG,"Exo is null");
            new GetLiveSchedules(this);
            new GetHighlights(this);
        }
         isPause=false;

    }

    /**
     * Resolves a video id to stream URLs with the extractor library. doInBackground only posts the
     * request to the UI thread, so the extractor is started from the main thread and the pool
     * thread returns at once.
     */
    class VimeoExtractAsync extends AsyncTask<String, String, String>
    {
        private String videoId;

        public VimeoExtractAsync(String videoId) {
            this.videoId=videoId;
        }

        @Override
        protected String doInBackground(String... params) {

            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoId, null, new OnVimeoExtractionListener() {
                        @Override
                        public void onSuccess(final VimeoVideo video) {


                            // An entry with no streams is skipped, and the next one is fetched.
                            if (!video.hasStreams()) {

                                fetchVideo();

                                return;
                            }

                            HashMap<String, String> q = (HashMap<String, String>) video.getStreams();
                            System.out.println(q.toString());
                            // prefer 360p, then 540p, otherwise 240p
                            String qlt = "360p";
                            if (!q.containsKey("360p")) {
                                qlt = "540p";
                                if (!q.containsKey("540p")) {
                                    qlt = "240p";
                                }
                            }

                            // Example: streams for 540p and 720p pick 540p. Streams for only 720p
                            // fall through to 240p, get returns null, and the else branch skips
                            // the entry.
                            String hdUrl = video.getStreams().get(qlt);
                            if (hdUrl != null) {


                                Log.i("stream", hdUrl);
                                // position is the activity field as read now, not as it was when
                                // the extraction began.
                                new PlayVideoStreamAsync(hdUrl, position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

                            }
                            else {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MainActivity.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                                        fetchVideo();
                                    }
                                });
                                return;
                            }

                        }

                        @Override
                        public void onFailure(final Throwable throwable) {
                            // On failure, the message is shown and the next entry is fetched on
                            // the UI thread.
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, "Unable to fetch video:\n" +
                                            throwable.getMessage(), Toast.LENGTH_SHORT).show();

                                    fetchVideo();
                                }
                            });
                            return;
                        }

                    });
                }
            });

            return null;

        }
    }
	
    /**
     * Stops all three rotations and empties the band list before fetching the ads again.
     * doInBackground only enqueues the request; the response arrives on the Retrofit callback
     * thread (the main thread on Android) and goes to processAdds. Non-200 codes and failures are
     * dropped, so the rotations stay stopped until the next download is triggered.
     */
    private class DownloadAddsAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pillarHandler != null) {
                pillarHandler.removeCallbacksAndMessages(null);
            }
            if (logoHandler != null) {
                logoHandler.removeCallbacksAndMessages(null);
            }
            if (bannerHandler != null) {
                bannerHandler.removeCallbacksAndMessages(null);
            }
            if(lstBanner!=null)
            lstBanner.clear();
            lstBanner=new ArrayList<>();

        }

        @Override
        protected String doInBackground(String... params) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<String> calldata = apiInterface.getAdds();
            calldata.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() != 200) {
                        return;
                    }
                    processAdds(response.body().toString());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
            return null;
        }
    }


    //Asyncs
    class GetHighLightDetailsAsync extends AsyncTask<String, String, String> {
        private Context c = MainActivity.this;

        public GetHighLightDetailsAsync(HighLightClass hc) {
            this.hc = hc;
        }

        private HighLightClass hc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.showProgress(c);
        }

        /**
         * Enqueues the detail request for hc.highlight_id; the progress dialog from onPreExecute
         * is dismissed on the UI thread on every outcome. A 200 response with status true opens
         * HighlightView, with the raw JSON as the data extra, and finishes this screen, unless a
         * stream is still being resolved. Otherwise the server message or a short notice is shown.
         */
        @Override
        protected String doInBackground(String... strings) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> calldata = apiInterface.getHighLigthDetails(hc.highlight_id);
            calldata.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();

                        }
                    });
                    if (response.code() != 200) {
                        Toast.makeText(c, response.message().toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try
                    {
                        JSONObject parent=new JSONObject(response.body().toString());
                        if(!parent.getBoolean("status"))
                        {
                            Toast.makeText(c, parent.getString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Same guard as in showArchive: no navigation while an extraction has no
                        // player yet.
                        if(isVideoPlaying && exoPlayer==null)
                        {
                            Toast.makeText(MainActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        releasePlayer();
                        Bundle extras = new Bundle();
                        extras.putString("data", response.body().toString());
                        Intent ha = new Intent(c, HighlightView.class);
                        ha.putExtras(extras);
                        startActivity(ha);
                        finish();
                    }
                    catch(JSONException je)
                    {
                        je.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();

                        }
                    });
                    Log.i("err", t.toString());
                    Toast.makeText(c, "Unable to fetch highlight", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
    }

    /**
     * Holder pairing a video id with a duration, both kept as strings.
     */
    class videoclass {
        public String videoid;
        public String duration;

        public videoclass(String videoid, String duration) {
            this.videoid = videoid;
            this.duration = duration;
        }
    }
	
	/**
	 * Builds the player for a resolved stream. doInBackground posts the work to playerHandler, the
	 * main-looper Handler from onCreate, so ExoPlayer creation and view changes happen on the UI
	 * thread. position is the start point in milliseconds, captured when the task was made.
	 */
	private class  PlayVideoStreamAsync extends AsyncTask<String, String, String> {
        private String hdStream;
        private long position = 0;

        public PlayVideoStreamAsync(String stream, long position) {
            hdStream = stream;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (playerHandler == null) {
                    playerHandler = new Handler(Looper.myLooper());
                }
                playerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(factory);
                        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
                        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 36000, 600000, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);
                        // The extraction is over, whether or not a player is built below.
                        isVideoPlaying = false;
                         // Skipped if the screen paused or closed while the runnable waited.
                         if(isDestroyed)
                                 return;
                        exoPlayer = ExoPlayerFactory.newSimpleInstance(MainActivity.this, trackSelector, loadControl, null);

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
                                // Reaching the end of a video chains to the next schedule entry.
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
			if(isDestroyed)
                                 return;
                        playerView.setPlayer(exoPlayer);
                        Uri uri = Uri.parse(hdStream);
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MainActivity.this, Util.getUserAgent(MainActivity.this, "Exoplayer"));
                        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

                        exoPlayer.prepare(mediaSource);
                        exoPlayer.setPlayWhenReady(true);

                        isPlaying = true;
                        btnPlayPause.setImageDrawable(pause);
                        // The seek comes after prepare; a position of 0 starts at the beginning.
                        if (position > 0) {
                            exoPlayer.seekTo(position);
                        }
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_UP);
                            }
                        });

                    }
                });

            } catch (Exception ex) {

                ex.printStackTrace();
            }
            return null;
        }
    }
}
