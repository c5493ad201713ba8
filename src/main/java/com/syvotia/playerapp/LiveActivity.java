/*
 * Plays a schedule of videos read from a local database one after another in an embedded
 * ExoPlayer, while rotating three ad images, showing a highlights grid and a clock, and leading to
 * other screens. onCreate binds the views, registers a receiver and starts background fetchers for
 * the schedule, ads and highlights. Broadcasts with matching actions call fillHighlights, fillAds
 * or fetchVideo. fetchVideo moves liveId to the next entry, resolves a stream URL for it and
 * passes it to playVideoStream, whose player calls fetchVideo again when the video ends. onPause
 * releases the player, stops the ad loops and sets isPause; onResume starts the fetchers again.
 */
package com.syvotia.playerapp;

import android.Manifest;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonObject;
import com.qualavio.adapters.HighLightsAdapter;
import com.qualavio.asynctasks.GetAdds;
import com.qualavio.asynctasks.GetHighlights;
import com.qualavio.asynctasks.GetLiveSchedules;
import com.qualavio.asynctasks.RegisterFCM;
import com.qualavio.classes.AdBand;
import com.qualavio.classes.AdLogo;
import com.qualavio.classes.AdPillar;
import com.qualavio.classes.DisplayDate;
import com.qualavio.classes.HighLightClass;
import com.qualavio.classes.LiveVideo;
import com.qualavio.database.DatabaseClass;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.welvatec.vimeoextractor.OnVimeoExtractionListener;
import uk.welvatec.vimeoextractor.VimeoExtractor;
import uk.welvatec.vimeoextractor.VimeoVideo;

public class LiveActivity extends AppCompatActivity
{
    /**
     * Log tag for the lifecycle and playback messages; fetchVideo also uses it as a prefix for the
     * liveId log line.
     */
    private final String TAG = MainActivity.class.getSimpleName();
    private View rightBar;
    /**
     * exoPlayer holds the current playback and is built only in playVideoStream. Every path that
     * stops playback releases it and sets it to null, so later null checks skip it.
     */
    private SimpleExoPlayer exoPlayer, secondPlayer;

    private ImageView ivBanner1, ivBanner2, ivBanner3, ivMenu;

    String adSource = "https://media.example/images/product1.png";
    String banner2 = "https://media.example/images/banner2.png";
    String banner3 = "https://media.example/images/ad1.png";
    private TextView  tvDay, tvMonth, tvTime, tvAbout, tvArchive, tvMenuArchive, tvMagazine, tvMenuMagazine, tvContact;
    private HighLightsAdapter adapter;
    private ImageButton btnPlayPause, btnFullScreen,btnWhatsApp,btnFB,btnTwitter,btnInsta;
    private RecyclerView recyclerView;
    /**
     * Loaded once in onCreate and swapped on btnPlayPause so its icon matches isPlaying.
     */
    private Drawable play, pause;
    private PlayerView playerView;
    /**
     * fetchVideo sets both from the schedule row it reads; position is in milliseconds and is
     * handed to playVideoStream as the start point.
     */
    private String videoId;
    private long position;
    /**
     * Id of the band ad last requested. fillBand increments it before reading, so the first read
     * after a reset to 0 asks for id 1.
     */
    int bandId = 0;
    /**
     * A fresh Handler is made on every fill of its slot, so only the newest one is left for
     * onPause and onDestroy to cancel.
     */
    private Handler logoHandler, bannerHandler, pillarHandler;
    /**
     * A single instance, so removeCallbacksAndMessages(null) in showFullScreenControl reliably
     * drops the pending hide.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    private List<HighLightClass> list;
    private View menuView;
    private NestedScrollView scrollView;
    private EditText etSearch;
    private Button btnGo;
    /**
     * Changed only in showMenu and closeMenu; the rightBar toggle and onBackPressed read it to
     * pick between opening and closing.
     */
    private boolean isMenuOpen = false;
    private GestureDetector gd;
    /**
     * Index of the schedule entry now playing. -1 means none yet, and because fetchVideo
     * increments before reading, the next read asks for index 0.
     */
    private int liveId = -1;
    /**
     * The requested play state, used to pick the play or pause icon. A new stream sets it to true
     * and the play/pause button flips it.
     */
    private boolean isPlaying = false;
    private IntentFilter filter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it keeps receiving while the
     * activity is paused. onReceive runs on the main thread, so the fill methods can touch views
     * directly.
     */
    private  final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each of the four actions added to the filter in onCreate selects one branch.
            if(intent.getAction().equals(Intent.ACTION_TIME_TICK))
            {
                // The system sends ACTION_TIME_TICK once a minute, so the clock labels change at
                // each minute boundary.
                setDisplayTime();
            }else if(intent.getAction().equals("com.fourmechannel.playerapp.HIGHLIGHTS_DOWNLOADED"))
            {
                fillHighlights();
            }else if(intent.getAction().equals("com.fourmechannel.playerapp.ADD_DOWNLOADED"))
            {
                fillAds();
            }else if (intent.getAction().equals("com.fourmechannel.playerapp.LIVE_VIDEO_DOWNLOADED"))
            {

                Log.i(TAG,intent.getAction());
                // A fresh schedule is indexed from its first entry, so fetchVideo moves on from -1.
                liveId = -1;
                fetchVideo();
            }
        }

    };

    /**
     * True between onPause and onResume. While it is set, playVideoStream builds no player, and
     * onResume uses it to tell a return from a pause apart from the first start.
     */
    private boolean isPause = false;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setupControls, because findViewById only finds views once the layout
        // has been inflated.
        setContentView(R.layout.activity_main_new);

        setupControls();

        // The receiver is registered before the fetchers below start, so any broadcast sent while
        // they run reaches it.
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("com.fourmechannel.playerapp.HIGHLIGHTS_DOWNLOADED");
        filter.addAction("com.fourmechannel.playerapp.ADD_DOWNLOADED");
        filter.addAction("com.fourmechannel.playerapp.LIVE_VIDEO_DOWNLOADED");
        registerReceiver(receiver, filter);

        // Constructed only for the work the constructor starts; the instance is not kept.
        new RegisterFCM(this);

        // Fills the clock at once, because the first TIME_TICK only comes at the next minute
        // boundary.
        setDisplayTime();

        //get data to db
        new GetLiveSchedules(this);
        new GetAdds(this);
        new GetHighlights(this);

        play = getResources().getDrawable(R.drawable.exo_icon_play);
        pause = getResources().getDrawable(R.drawable.exo_icon_pause);

        // One bar both opens and closes the menu, depending on isMenuOpen.
        rightBar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(isMenuOpen)
                    closeMenu();
                else
                    showMenu();
            }
        });

        // Closes the menu and finishes this screen after starting AboutUs, so back from there does
        // not return here. onPause and onDestroy then release the player.
        tvAbout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                closeMenu();
                clearBrowser();
                startActivity(new Intent(LiveActivity.this,AboutUs.class));
                finish();

            }
        });

        // The page link and the menu link both go through showArchive, which also closes the menu
        // if it is open.
        tvArchive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                clearBrowser();
                showArchive();
            }
        });

        tvMenuArchive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                clearBrowser();
                showArchive();
            }
        });

        // The page and menu magazine links share showMagazine; unlike archive and contact, that
        // path leaves the menu state alone.
        tvMagazine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                clearBrowser();
                showMagazine();
            }
        });

        tvMenuMagazine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                clearBrowser();
                showMagazine();
            }
        });

        tvContact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                clearBrowser();
                showContact();

            }
        });
        // Fills the grid from whatever the database holds at start; the HIGHLIGHTS_DOWNLOADED
        // branch refills it later.
        fillHighlights();
        // Returning false leaves the touch unconsumed, so PlayerView still handles it. Each touch
        // also shows the overlay buttons and restarts their 5 second hide timer.
        playerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                showFullScreenControl();
                return false;
            }
        });

        // Toggles playWhenReady instead of releasing the player, so the stream and its position
        // are kept. With no player the click does nothing.
        btnPlayPause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try {
                    if (exoPlayer != null)
                    {
                        if (isPlaying)
                        {
                            btnPlayPause.setImageDrawable(play);
                            exoPlayer.setPlayWhenReady(false);
                            isPlaying = false;
                            exoPlayer.getPlaybackState();
                        } else {
                            btnPlayPause.setImageDrawable(pause);
                            exoPlayer.setPlayWhenReady(true);
                            isPlaying = true;
                            exoPlayer.getPlaybackState();
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });

        // Hands off to LiveFullScreen with the schedule index and the current position in ms, so
        // it can continue the same entry. With no player the position sent is 0. Finishing here
        // releases this player in onPause and onDestroy.
        btnFullScreen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try {
                    long pos = 0;
                    if (exoPlayer != null)
                        pos = exoPlayer.getCurrentPosition();

                    Bundle bundle = new Bundle();
                    bundle.putInt("liveid", liveId);
                    bundle.putLong("position", pos);
                    finish();
                    startActivity(new Intent(LiveActivity.this, LiveFullScreen.class).putExtras(bundle));
                }catch (Exception e){e.printStackTrace();}
            }
        });

        // Posted so the scroll runs after layout; content that has not been measured yet would not
        // move.
        scrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                initSearch();
            }
        });
        btnWhatsApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shareOnWhatsApp();
            }
        });
        btnFB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shareOnFacebook();
            }
        });
        btnTwitter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shareOnTwitter();
            }
        });

    }

    /**
     * Request codes 1001, 1002 and 1003 pair with the Facebook, WhatsApp and Twitter share
     * methods. On a grant the same share runs again and now passes its permission check. An empty
     * result, as from a cancelled request, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
        {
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
     * Storage permission is needed before the drawable can be put into the media store. Without it
     * the method asks with code 1002 and returns, and onRequestPermissionsResult calls it again.
     * The later setType("image/jpeg") replaces "text/plain", so the intent carries the link and
     * the image under an image type. setPackage limits it to one app, and when that app is absent
     * startActivity throws ActivityNotFoundException, which shows the toast.
     */
    private void shareOnWhatsApp() {
        Uri uri;

        try{
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                return;
            }

            // insertImage stores a new copy of the drawable on every share and returns that row's
            // URI as a string.
            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(this.getResources(), R.drawable.forme), null, null));

            Intent sendIntent = new Intent();
            sendIntent.putExtra(Intent.EXTRA_TEXT,  "https://channel.example/");

            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("image/jpeg");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        }catch (ActivityNotFoundException exc){
            exc.printStackTrace();
            Toast.makeText(this, "Whatsapp not installed on your device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same permission round trip as shareOnWhatsApp, with code 1001. The intent is then built with
     * ShareCompat and overwritten field by field.
     */
    private void shareOnFacebook() {
        Uri uri;

        try{
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                return;
            }

            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(this.getResources(), R.drawable.forme), null, null));


        // Each later putExtra or setType replaces the earlier value. The final intent therefore
        // carries the link as EXTRA_TEXT, the stored image as EXTRA_STREAM and the type
        // "text/plain".
        Intent sendIntent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText("Hi")
                .setHtmlText("https://google.com")
                .getIntent().setPackage("com.facebook.katana");
        sendIntent.putExtra(Intent.EXTRA_TEXT,  "https://channel.example/");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("image/jpeg");
        sendIntent.putExtra(Intent.EXTRA_TEXT,  "https://channel.example/");
        sendIntent.setType("text/plain");
        // resolveActivity returns null when no installed activity in the set package accepts this
        // intent. The toast is shown then, and startActivity is not tried.
        if (sendIntent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "Unable to share now", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(sendIntent);
        }catch (ActivityNotFoundException exc){
            exc.printStackTrace();
            Toast.makeText(this, "Facebook not installed on your device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareOnWhatsApp, with request code 1003 and a different target package.
     */
    private void shareOnTwitter() {
        Uri uri;
        try{
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
                return;
            }
            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(this.getResources(), R.drawable.forme), null, null));
            Intent sendIntent = new Intent();
            sendIntent.putExtra(Intent.EXTRA_TEXT,  "https://channel.example/");
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("image/jpeg");
            sendIntent.setPackage("com.twitter.android");
            startActivity(sendIntent);
        }catch (ActivityNotFoundException exc){
            exc.printStackTrace();
              Toast.makeText(this, "Twitter not installed on your device", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * The player is released before leaving because finish follows. The search text is sent as
     * "key", or an empty string when the field is empty, with "source" set to "main".
     */
    private void initSearch()
    {
        try {
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
                playerView.setPlayer(null);
            }
            Bundle bundle = new Bundle();
            String key = "";
            if (!TextUtils.isEmpty(etSearch.getText()))
                key = etSearch.getText().toString();
            bundle.putString("key", key);
            bundle.putString("source", "main");
            Intent intent = new Intent(LiveActivity.this, SearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Flips the requested orientation from the current configuration: portrait becomes landscape,
     * and any other orientation becomes portrait.
     */
    private void changeOrientation()
    {
        try {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Walks the schedule one entry per call. Any player is released, liveId is advanced and that
     * row is read. A null row means the schedule is exhausted: liveId goes back to -1 and the
     * schedule is fetched again, and the LIVE_VIDEO_DOWNLOADED branch restarts from index 0. For
     * example, with rows at 0 and 1, calls read 0, then 1, then get null at 2 and reset.
     */
    private void fetchVideo()
    {
        try {
            if (exoPlayer != null)
                exoPlayer.release();
            if (secondPlayer != null)
                secondPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);
            Log.i(TAG,"fetch video called");
            // move on to the next scheduled video; when none is left, reload the schedule
            liveId = liveId + 1;
            Log.i(TAG+" : liveId", String.valueOf(liveId));
            LiveVideo liveVideo = DatabaseClass.getLiveVideo(liveId);
            if (liveVideo == null) {
                liveId = -1;
                if (exoPlayer != null)
                    exoPlayer.release();
                exoPlayer = null;
                playerView.setPlayer(null);
                new GetLiveSchedules(this);
                return;
            }
            videoId = liveVideo.video_server_id;
            Log.i("videoId", videoId);
            // Scales the stored seek_time by 1000 into milliseconds, using long arithmetic. For
            // example, 125 becomes 125000 ms.
            position = liveVideo.seek_time * 1000L;

            if (exoPlayer != null)
                exoPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);

            // The extractor answers through callbacks. Every retry path goes back to fetchVideo
            // through runOnUiThread, because fetchVideo touches playerView.
            VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoId, null, new OnVimeoExtractionListener()
            {
                @Override
                public void onSuccess(VimeoVideo video)
                {
                    if (video.hasStreams())
                    {
                        HashMap<String, String> hash = (HashMap<String, String>) video.getStreams();
                        System.out.println(hash.toString());
                        String str = "";
                        String stream;
                        // Takes the highest of 720p, 540p and 360p that is present, and otherwise
                        // asks for 240p. If even that key is missing, get returns null and the
                        // branch below skips to the next entry.
                        if (hash.containsKey("720p"))
                            str = "720p";
                        else if (hash.containsKey("540p"))
                            str = "540p";
                        else if (hash.containsKey("360p"))
                            str = "360p";
                        else
                            str = "240p";
                        stream = video.getStreams().get(str);

                        if (stream != null)
                        {
                            Log.i("stream", stream);
                            playVideoStream(stream, position);
                        }else
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(LiveActivity.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                                    fetchVideo();
                                }
                            });
                        }

                    } else
                    {
                        // An entry with no streams is skipped by moving straight on to the next
                        // one.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                fetchVideo();
                            }
                        });
                    }
                }

                // A failed lookup shows the error and moves on. If every entry fails, the walk
                // reaches the end and reloads the schedule.
                @Override
                public void onFailure(Throwable throwable)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(LiveActivity.this, "Unable to fetch video:\n" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            fetchVideo();
                        }
                    });
                }
            });
        }catch (Exception e){e.printStackTrace();}

    }

    private void playVideoStream(final String hdStream, final long position)
    {
        try {
            // The player is built on the main thread because ExoPlayer must be used from the
            // thread that created it. The PlayerView is also touched here. A paused screen builds
            // none (onResume fetches the schedule again), and a player that an earlier answer
            // built is released first.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isPause)
                        return;
                    if (exoPlayer != null)
                        exoPlayer.release();
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                    DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                    DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);

                    // Keeps at least 36000 ms (3 * 12000) and at most 600000 ms (10 * 60000)
                    // buffered. The start and rebuffer thresholds and the byte target use library
                    // defaults, and the final true makes the time limits win over the byte target.
                    DefaultLoadControl loadControl = new DefaultLoadControl
                            (
                                    allocator,
                                    3 * 12000,
                                    10 * 60000,
                                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
                                    DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES,
                                    true
                            );

                    // The null argument is the DRM session manager, so only unprotected streams
                    // are played.
                    exoPlayer = ExoPlayerFactory.newSimpleInstance(LiveActivity.this, trackSelector, loadControl, null);
                    exoPlayer.addListener(new Player.EventListener()
                    {
                        @Override
                        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason)
                        {
                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
                        {
                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading)
                        {
                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
                        {
                            // When a video ends, fetchVideo releases this player and starts the
                            // next scheduled entry, which keeps the channel running continuously.
                            if (playbackState == Player.STATE_ENDED) {
                                Log.i(TAG,"video ended");
                                fetchVideo();
                            }
                        }

                        @Override
                        public void onRepeatModeChanged(int repeatMode)
                        {

                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
                        {

                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error)
                        {
                        }

                        @Override
                        public void onPositionDiscontinuity(int reason)
                        {
                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
                        {
                        }

                        @Override
                        public void onSeekProcessed()
                        {

                        }
                    });
                    playerView.setPlayer(exoPlayer);

                    Uri uri = Uri.parse(hdStream);
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(LiveActivity.this, Util.getUserAgent(LiveActivity.this, "Exoplayer"));

                    // ExtractorMediaSource plays a single progressive file from the URL, not an
                    // adaptive manifest.
                    MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

                    exoPlayer.prepare(mediaSource);
                    exoPlayer.setPlayWhenReady(true);

                    // isPlaying and the icon are set here so the overlay shows pause while the new
                    // stream starts.
                    isPlaying = true;
                    btnPlayPause.setImageDrawable(pause);
                    // The seek is issued after prepare. Entries whose seek_time is 0 start from
                    // the beginning without a seek.
                    if (position > 0)
                        exoPlayer.seekTo(position);

                    // Brings the page back to the top so the newly started player is visible.
                    scrollView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
            });
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Shows the play/pause and fullscreen buttons with an icon matching isPlaying, and hides both
     * after 5 seconds without a touch.
     */
    private void showFullScreenControl()
    {
        try {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isPlaying)
                        btnPlayPause.setImageDrawable(pause);
                    else
                        btnPlayPause.setImageDrawable(play);
                    btnPlayPause.setVisibility(View.VISIBLE);
                    btnFullScreen.setVisibility(View.VISIBLE);

                    // Each touch replaces the pending hide with one 5000 ms later.
                    hideHandler.removeCallbacksAndMessages(null);
                    hideHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            btnPlayPause.setVisibility(View.GONE);
                            btnFullScreen.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Starts or restarts all three ad loops; each one cancels its own pending step before it
     * schedules the next.
     */
    private void fillAds()
    {
        try {
            fillBand();
            fillPillar();
            fillLogo();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Needs a network connection. Without one a toast is shown and this screen stays open; with
     * one ArchiveView is started and this screen finishes.
     */
    private void showArchive()
    {
        try {
            if (isMenuOpen)
                closeMenu();

            if (!CommonFunctions.isNetworkAvailable(LiveActivity.this)) {
                Toast.makeText(LiveActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, ArchiveView.class));
            finish();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * When the database has no current logo, or the view is missing, the method returns without
     * scheduling, so the loop stops until fillAds runs again.
     */
    private void fillLogo()
    {
        try {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AdLogo addLogo = DatabaseClass.getCurrentAdLogo();
                    if (addLogo == null)
                        return;

                    if (ivBanner2 == null)
                        return;

                    Glide.with(getApplicationContext()).load(addLogo.mobile_image).into(ivBanner2);

                    if (logoHandler != null)
                        logoHandler.removeCallbacksAndMessages(null);
                    logoHandler = new Handler(Looper.getMainLooper());
                    // The logo rotation re-reads the current logo every duration seconds. Only the
                    // newest handler is kept, for onPause and onDestroy to cancel, so a new fill
                    // first cancels the step pending on the old one.
                    logoHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            fillLogo();
                        }
                    }, addLogo.duration * 1000);
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Works like fillLogo for the pillar slot. Here the view check also guards the scheduling, so
     * a missing view stops the loop.
     */
    private void fillPillar()
    {
        try {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AdPillar addPillar = DatabaseClass.getCurrentAdPillar();
                    if (addPillar == null)
                        return;
                    if (ivBanner3 != null) {
                        Glide.with(getApplicationContext()).load(addPillar.mobile_image).into(ivBanner3);

                        if (pillarHandler != null)
                            pillarHandler.removeCallbacksAndMessages(null);
                        pillarHandler = new Handler(Looper.getMainLooper());
                        pillarHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                fillPillar();
                            }
                        }, addPillar.duration * 1000);
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Cycles through band ads by id. bandId is raised on the calling thread, and the runnable
     * reads it when it runs on the UI thread. With two bands, the ids read are 1, then 2, then 3;
     * id 3 has no row, so bandId resets to 0 and the ads are fetched again.
     */
    private void fillBand()
    {
        bandId = bandId + 1;
        try {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AdBand addBand = DatabaseClass.getAddBand(bandId);
                    if (addBand == null)
                    {
                        // Reset so that the next fillAds, called from the ADD_DOWNLOADED branch,
                        // starts again at id 1.
                        bandId = 0;
                        new GetAdds(LiveActivity.this);
                        return;
                    }

                    Log.i(TAG, addBand.mobile_image);
                    Log.i("duration", String.valueOf(addBand.duration));


                        Glide.with(getApplicationContext()).load(addBand.mobile_image).into(ivBanner1);

                        if (bannerHandler != null)
                            bannerHandler.removeCallbacksAndMessages(null);
                        bannerHandler = new Handler(Looper.getMainLooper());
                        // Advances to the next band after this band's duration in seconds, for
                        // example 10 gives 10000 ms.
                        bannerHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                fillBand();
                            }
                        }, addBand.duration*1000);

                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Cancels the three ad loops so that no posted step touches views after destroy. It also
     * unregisters the receiver registered in onCreate and releases the players.
     */
    @Override
    protected void onDestroy()
    {
        try {
            super.onDestroy();
            if(bannerHandler != null)
                bannerHandler.removeCallbacksAndMessages(null);
            if(logoHandler != null)
                logoHandler.removeCallbacksAndMessages(null);
            if(pillarHandler != null)
                pillarHandler.removeCallbacksAndMessages(null);
            unregisterReceiver(receiver);
            if(exoPlayer != null)
                exoPlayer.release();
            if (secondPlayer != null)
                secondPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * With the menu open, back only closes it. Otherwise the player is released and the default
     * back handling finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        try {
            if (isMenuOpen) {
                closeMenu();

            } else {
                clearBrowser();
                if (exoPlayer != null)
                    exoPlayer.release();
                if (secondPlayer != null)
                    secondPlayer.release();
                exoPlayer = null;
                playerView.setPlayer(null);
                super.onBackPressed();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private void clearBrowser() {
    }

    /**
     * Closes the menu, then replaces this screen with ContactUs.
     */
    private void showContact()
    {
        try {
            closeMenu();
            startActivity(new Intent(LiveActivity.this, ContactUs.class));
            finish();
        }catch (Exception e){e.printStackTrace();}
    }

    private void showMagazine()
    {
        try {
            startActivity(new Intent(LiveActivity.this, Magazine.class));
            finish();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Rebuilds the adapter from the current database list on every call. The span count comes from
     * the colcount integer resource, so it can differ between resource configurations. Only a
     * missing resource is caught here.
     */
    private void fillHighlights() {
        try {
            list = DatabaseClass.getHighLights();
            adapter = new HighLightsAdapter(this, list);

            int spanCount = getResources().getInteger(R.integer.colcount);

            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * showMenu and closeMenu keep isMenuOpen, the icon loaded through Glide and the menu
     * visibility in step.
     */
    private void showMenu()
    {
        try {
            isMenuOpen = true;
            Glide.with(ivMenu.getContext()).load(R.drawable.close_icon).into(ivMenu);
            menuView.setVisibility(View.VISIBLE);
        }catch (Exception e){e.printStackTrace();}
    }

    private void closeMenu()
    {
        try {
            isMenuOpen = false;
            Glide.with(ivMenu.getContext()).load(R.drawable.ic_menu_red).into(ivMenu);
            menuView.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Called once from onCreate and then on every TIME_TICK; each of the three labels gets one
     * field of the DisplayDate.
     */
    private void setDisplayTime()
    {
        try {
            DisplayDate date = CommonFunctions.getDisplayDate();
            tvMonth.setText(date.monthAndDate);
            tvDay.setText(date.date);
            tvTime.setText(date.time);
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Loads one highlight's details and opens HighlightView with them. onPreExecute shows a
     * progress dialog. doInBackground only enqueues a Retrofit call and returns at once, so the
     * dialog stays up until one of the callbacks dismisses it.
     */
    class GetHighLightDetailsAsync extends AsyncTask<String, String, String> {

        private Context context = LiveActivity.this;
        private AlertDialog progressDialog;
        private HighLightClass hc;
        public GetHighLightDetailsAsync(HighLightClass hc) {
            this.hc = hc;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SpotsDialog(context, R.style.Custom);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.getHighLigthDetails(hc.highlight_id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The isShowing check avoids dismissing a dialog that is already
                            // closed.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    });

                    if (response.code() == 200) {
                        try {
                            // The Gson body is turned into text and parsed again with org.json,
                            // only to read the status flag and the message.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Boolean status = jsonObject.getBoolean("status");

                            // A false status shows the server's message. A true status passes the
                            // whole body as the "data" string to HighlightView and finishes this
                            // screen.
                            if (!status) {
                                String msg = jsonObject.getString("message");
                                Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("data", response.body().toString());
                                startActivity(new Intent(context, HighlightView.class).putExtras(bundle));
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any code other than 200 shows the HTTP status message as a toast.
                        Toast.makeText(context, "" + response.message().toString(), Toast.LENGTH_SHORT).show();
                    }

                }

                // A transport failure closes the dialog and writes the error to the log.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    });
                    Log.i("err", t.toString());

                }
            });
            return null;
        }

    }

    /**
     * Releases the player instead of pausing it and stops the ad loops, so nothing plays or
     * rotates in the background. isPause also stops a stream lookup that is still running from
     * building a player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (exoPlayer != null)
                exoPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);

            if (pillarHandler != null)
                pillarHandler.removeCallbacksAndMessages(null);
            if (logoHandler != null)
                logoHandler.removeCallbacksAndMessages(null);
            if (bannerHandler != null)
                bannerHandler.removeCallbacksAndMessages(null);
            isPause = true;
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Only a return from a pause restarts the fetchers, since onCreate already started them on the
     * first start. Playback, ads and highlights then restart through the receiver when the
     * matching broadcasts arrive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            Log.i(TAG, "Exo is null");
            new GetAdds(LiveActivity.this);
            new GetLiveSchedules(LiveActivity.this);
            new GetHighlights(LiveActivity.this);
        }
            isPause = false;
    }

    /**
     * Spreads equal spacing across grid columns. For example, with spanCount 2, spacing 20 and
     * includeEdge true, column 0 gets left 20 and right 10, and column 1 gets left 10 and right
     * 20. Outer edges are then 20 and the gap between columns is 10 + 10 = 20. With includeEdge
     * false, the outer edges get 0 and the inner gap is still 20. Integer division can drop a
     * pixel when spacing is not a multiple of spanCount.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
    {
        private  int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration (int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                int position = parent.getChildAdapterPosition(view); // item position
                // The column is derived from the adapter position, assuming items fill rows left
                // to right in order.
                int column = position % spanCount; // item column

                if (includeEdge) {
                    outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                    outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                    // With edges included, only the first row gets top spacing, and every row gets
                    // bottom spacing. Without edges, every row except the first gets top spacing,
                    // so spacing appears only between rows.
                    if (position < spanCount) { // top edge
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing; // item bottom
                } else {
                    outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                    outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                    if (position >= spanCount) {
                        outRect.top = spacing; // item top
                    }
                }
            }
    }

    /**
     * Converts density-independent pixels to whole pixels using the display density; for example,
     * 8 dp on a density of 2.0 gives 16 px.
     */
    private int dpToPx(int dp)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Checks the network, then runs the details task on the thread pool executor. It then runs
     * alongside other AsyncTasks instead of waiting in the default serial queue.
     */
    public void onHighlightSelected(HighLightClass hlc)
    {
        try {
            if (!CommonFunctions.isNetworkAvailable(LiveActivity.this)) {
                Toast.makeText(LiveActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
            new GetHighLightDetailsAsync(hlc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Restarts the three fetchers; the screen changes only when their broadcasts reach the
     * receiver.
     */
    public void onRefresh()
    {
        new GetLiveSchedules(LiveActivity.this);
        new GetHighlights(LiveActivity.this);
        new GetAdds(LiveActivity.this);
    }

    /**
     * Must run after setContentView in onCreate, because every field set here is read by the
     * listeners that onCreate attaches next.
     */
    private void setupControls()
    {
        btnPlayPause = findViewById(R.id.btnPlayPause);
        btnFullScreen = findViewById(R.id.btnFullScreen);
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
    }



    /**
     * Holds a video id and a duration, both as strings.
     */
    class videoclass {
        public String videoid;

        public String duration;

        public videoclass(String videoid, String duration) {
            this.videoid = videoid;
            this.duration = duration;
        }
    }

}
