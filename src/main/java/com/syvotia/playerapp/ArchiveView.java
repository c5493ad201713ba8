/*
 * Runs the video archive screen: category rows of videos, a player for the chosen video, its
 * rating, share buttons and a comment form. On every resume the archive list is downloaded through
 * Retrofit, stored with DatabaseClass and rebuilt from the database by fillArchives. Choosing a
 * video goes through OnItemClick, which resolves a stream with VimeoExtractor, builds an ExoPlayer
 * on the main looper and fetches that video's rating and comments. The callbacks share
 * currentVideo, archiveId, position, exoPlayer, isVideoPlaying and isDestroyed, and the lifecycle
 * methods release the player, so only prepareVideo can bring it back. Full-screen, search and the
 * menu pass state on through intent extras and finish this activity.
 */
package com.syvotia.playerapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualavio.adapters.ArchiveAdapter;
import com.qualavio.classes.ArchiveHeader;
import com.qualavio.classes.ArchiveVideo;
import com.qualavio.classes.DateObject;
import com.qualavio.database.DatabaseClass;
import com.qualavio.dialogs.ConfirmDialog;
import com.qualavio.dialogs.CustomProgress;
import com.qualavio.dialogs.RatingDialog;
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

/**
 * Implements RatingDialog.RatingOnSubmit through onSubmit and ConfirmDialog.ConfirmDialogAction
 * through OnYes. These two callbacks send a rating and a comment to the server.
 */
public class ArchiveView extends AppCompatActivity implements RatingDialog.RatingOnSubmit, ConfirmDialog.ConfirmDialogAction {

    private final String TAG = ArchiveView.class.getSimpleName();

    /**
     * Search extras from the launching intent. searchTitle reads the same "title" extra as title,
     * and getArchiveVideo uses it with searchCategory to find the searched video after the rows
     * are rebuilt.
     */
    String searchTitle = "", searchCategory = "";
    /**
     * onPause, onStop and onDestroy set this true and onResume clears it. playVideoStream reads it
     * and builds no player while it is true.
     */
    boolean isDestroyed = false;
    View archive_detail, searchLayout, socialView;
    ImageButton btnFB, btnTwitter, btnWhatsApp;
    TextView tvPostedDate, tvPostedTime, tvReviews;

    private View rightBar, commentLayout, playerLayout, menuView, ratingLayout;
    private TextView tvMenuArchive, tvMenuMagazine, tvArchive, tvAbout, tvTitle, tvMagazine, tvContact, tvRating;
    private LinearLayout llComments;
    private LinearLayout llContents;
    private boolean isMenuOpen = false;
    private ImageView ivMenu, ivTitle, ivLogo;
    private PlayerView playerView;
    private RatingBar yourRatingBar, totalRatingBar;
    private ImageButton btnFullScreen;
    private ScrollView scrollView;
    private SimpleExoPlayer exoPlayer;
    private EditText etComments, etName, etEmail, etSearch;
    private Button btnSend, btnGo;
    /**
     * Stream identifier from the "videoid" extra. When it is non-empty, onCreate plays it at once
     * without waiting for the archive list.
     */
    private String videoId = "";
    /**
     * Playback offset in milliseconds, and playVideoStream seeks to it only when it is positive.
     * OnItemClick resets it, so a chosen video starts from the beginning.
     */
    private long position = 0l;
    /**
     * Identifier last passed to prepareVideo. loadFullScreen and initSearch pass it on as the
     * "videoid" extra.
     */
    private String currentVideoId = "";
    /**
     * onCreate replaces this with the intent extras, which can be null. initSearch creates a new
     * Bundle in that case before adding its keys.
     */
    private Bundle bundle = new Bundle();
    /**
     * The user's own rating as the server sent it, "0" until processRating reads "my_rating". It
     * goes to RatingDialog as the "myrating" argument and is parsed with Float.parseFloat for
     * yourRatingBar.
     */
    private String myRating = "0";
    /**
     * Archive id as text, taken from the "archiveid" extra or set by OnItemClick. onCreate,
     * PostCommentsAsync and SetReviewAsync run Integer.parseInt on it, so it must hold digits when
     * they run.
     */
    String archiveId;
    /**
     * The "vid" extra, "0" by default. onCreate uses it with searchCategory to find the searched
     * video in the database.
     */
    private String vid = "0";
    private String title;
    /**
     * True from a successful extraction until the player reports STATE_ENDED, extraction fails,
     * no player is built for the stream or the player is released on pause.
     */
    private boolean isVideoPlaying;
    private float m_downX;
    private boolean isFromSearch = false;
    /**
     * Progress dialog shown by GetArchivesAsync before the request and dismissed on the UI thread
     * in both its success and failure callbacks.
     */
    private CustomProgress pd = CustomProgress.getInstance();

    /**
     * Main-looper handler to which playVideoStream posts the player build. onDestroy removes its
     * pending callbacks, so a build still queued at that point is dropped.
     */
    private Handler playerHanlder = new Handler(Looper.getMainLooper());

    /**
     * Reads the launch extras, binds the views and wires every listener. It then plays the
     * "videoid" stream at once or, for a search launch, selects the matching stored video. The
     * archive rows themselves are loaded later, by onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.archive_view_new);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The loop only logs each extra. Nothing below depends on it.
            for (String key : bundle.keySet()) {
                Log.i("Bundle Debug", key + " = \"" + bundle.get(key) + "\"");
            }
            Log.i(TAG, "Bundle is there");
            isFromSearch = bundle.getBoolean("issearch", false);
            videoId = bundle.getString("videoid", "");
            position = bundle.getLong("position", 0);
            title = bundle.getString("title", "");
            vid = bundle.getString("vid", "0");
            searchTitle = bundle.getString("title","");
            searchCategory = bundle.getString("category","");
            // Defaults to an empty string. The "videoid" branch below parses it as an integer, so
            // a launch that sets "videoid" must also carry a numeric "archiveid".
            archiveId = bundle.getString("archiveid", "");
        } else {
            Log.i(TAG, "bundle is empty");
        }

        Log.i(TAG,isFromSearch?"YES":"NO");
        // Must run before the listeners below, because every one of them uses a view that
        // setupControls looks up.
        setupControls();
        rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("rightbar", "Click");
                // isMenuOpen decides the toggle. showMenu and closeMenu keep it in step with the
                // menu's visibility and its icon.
                if (isMenuOpen) {
                    closeMenu();
                } else {
                    showMenu();
                }
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("about");
            }
        });
        tvMenuMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("magazine");
            }
        });
        tvMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("magazine");
            }
        });

        tvMenuArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("archive");
            }
        });
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("contact");
            }
        });
        tvArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("archive");
            }
        });
        // Returns false in every case, so the touch still reaches the PlayerView's own handling.
        // The full-screen button appears only once a player exists and is attached to the view.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (exoPlayer == null) {
                    return false;
                }
                if (playerView.getPlayer() == null) {
                    return false;
                }
                showFullScreenControl();
                return false;
            }
        });

        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFullScreen();
            }
        });

        // Direct-play path. currentVideo is looked up by archiveId so the share buttons have a
        // slug and id, and the comments and rating are requested for the same id.
        if (!videoId.equals("")) {
            ivTitle.setVisibility(View.GONE);
            playerLayout.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            currentVideo = DatabaseClass.getArchiveVideo(archiveId);
            prepareVideo(videoId);
            new DownloadCommentsAsync(Integer.parseInt(archiveId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            new GetArchiveReviewAsync(Integer.parseInt(archiveId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            // Search path. The stored video is found by the "category" and "vid" extras and
            // selected as a tap would select it. If it is not stored yet, fillArchives tries again
            // through getArchiveVideo after onResume has rebuilt the list.
            if (isFromSearch) {
                ArchiveVideo archiveVideo = DatabaseClass.getArchiveVideoSearch(searchCategory, vid);
                Log.i(TAG, new Gson().toJson(archiveVideo));
                if (archiveVideo != null) {
                    OnItemClick(archiveVideo);
                }
            }
        }

        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current myRating and archiveId, and its result comes
                // back through onSubmit.
                RatingDialog ratingDialog = new RatingDialog();
                Bundle args = new Bundle();
                args.putString("myrating", myRating);
                args.putString("archiveid", archiveId);
                ratingDialog.setArguments(args);
                ratingDialog.show(getSupportFragmentManager(), "test");
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first empty or invalid field. Only a complete form
                // reaches the confirm dialog, whose answer is handled in OnYes.
                if (!validateComments()) return;
                confirmSubmit();
            }
        });
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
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

        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnTwitter();
            }
        });

        btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFB();
            }
        });

        tvReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted so it runs after the current layout pass. requestChildFocus passes
                // etComments up the view tree as the focused child, which brings the comment form
                // into view.
                etComments.post(new Runnable() {
                    @Override
                    public void run() {
                        etComments.getParent().requestChildFocus(etComments,etComments);
                    }
                });
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // setupControls makes etSearch unfocusable. The first touch makes it focusable again, and
        // returning false lets that same touch go on to the EditText's normal handling.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setFocusableInTouchMode(true);
                etSearch.setFocusable(true);
                return false;
            }
        });
    }

    /**
     * Builds the share link from currentVideo's ac_slug and archive_id and sends it as plain text
     * to one app package. If no activity resolves, a toast is shown instead. Request code 1001
     * makes onActivityResult reload the video afterwards.
     */
    private void shareOnFB() {
        try {
            // Requires currentVideo to be set by OnItemClick or the "videoid" path of onCreate.
            String url =
                    "https://video-site.example/share.php?p=archive&c=" + currentVideo.ac_slug + "&s=" + String.valueOf(currentVideo.archive_id);
            Log.i("url", url);
            Intent sendIntent = ShareCompat.IntentBuilder.from(this).getIntent().setPackage("com.facebook.katana");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setType("text/plain");
            // resolveActivity returns null when no installed activity in that package accepts the
            // intent. The catch below covers the same case if the launch fails anyway.
            if (sendIntent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, "Facebook not installed on your device", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(sendIntent, 1001);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Facebook not installed on your device", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as shareOnFB with another target package and message, and the same request code
     * 1001.
     */
    private void shareOnWhatsApp() {
        try {
            String url =
                    "https://video-site.example/share.php?p=archive&c=" + currentVideo.ac_slug + "&s=" + String.valueOf(currentVideo.archive_id);
            Log.i("url", url);
            Intent sendIntent = ShareCompat.IntentBuilder.from(this).getIntent().setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setType("text/plain");
            if (sendIntent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, "Whatsapp not installed on your device", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(sendIntent, 1001);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "WhatsApp not installed on your device", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as shareOnFB with another target package and message, and the same request code
     * 1001.
     */
    private void shareOnTwitter() {
        try {
            String url =
                    "https://video-site.example/share.php?p=archive&c=" + currentVideo.ac_slug + "&s=" + String.valueOf(currentVideo.archive_id);
            Log.i("url", url);
            Log.i("url", url);
            Intent sendIntent = ShareCompat.IntentBuilder.from(this).getIntent().setPackage("com.twitter.android");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setType("text/plain");
            if (sendIntent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, "Twitter not installed on your device", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(sendIntent, 1001);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Twitter not installed on your device", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Clears isDestroyed so a later playVideoStream may build a player. It then reloads the
     * archive list on every resume, and fillArchives rebuilds the rows from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isDestroyed = false;
        getArchives();
    }

    /**
     * onPause released the player while the share app was in front, so the video has to be rebuilt
     * through OnItemClick. currentVideo must still be set, as the share methods already required.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from a share app: reload the video that was shared
        if (requestCode == 1001) {
            OnItemClick(currentVideo);
        }
    }

    /**
     * Releases the player and clears isVideoPlaying, so OnItemClick's wait guard cannot block the
     * next selection. isDestroyed then keeps an extraction that finishes while paused from
     * building a new player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = null;
        playerView.setPlayer(null);
        isVideoPlaying = false;
        isDestroyed = true;
    }

    /**
     * Repeats the release done in onPause. A null player is skipped, and isVideoPlaying is left as
     * it is.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = null;
        playerView.setPlayer(null);
        isDestroyed = true;
    }

    /**
     * Saves the playback position before releasing the player. It then passes the current video
     * and the typed key to SearchActivity and finishes this screen.
     */
    private void initSearch() {
        // Stays 0 when no player exists, so the search screen receives a zero offset.
        position = 0;
        if (exoPlayer != null) {
            position = exoPlayer.getCurrentPosition();
            exoPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);
        }

        // The incoming bundle is reused, so extras it already held, such as "category", travel on
        // to SearchActivity alongside the keys set here.
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("videoid", currentVideoId);
        bundle.putString("archiveid", archiveId);
        bundle.putString("title", title);
        bundle.putLong("position", position);
        bundle.putString("key", etSearch.getText().toString());
        bundle.putString("source", "archive");

        Intent searchIntent = new Intent(this, SearchActivity.class);
        searchIntent.putExtras(bundle);
        startActivity(searchIntent);
        finish();
    }

    /**
     * Releases the player, finishes, sends the close broadcast and opens MainActivity. Any
     * exception along the way is only printed.
     */
    private void closeWindow() {
        try {
            if (exoPlayer != null) {
                exoPlayer.release();
            }
            exoPlayer = null;
            playerView.setPlayer(null);
            finish();
            sendBroadcast(new Intent("com.fourmechannel.playerapp.CLOSE_WINDOW"));
            startActivity(new Intent(this, MainActivity.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The confirm dialog reports back through OnYes, where the comment is actually sent.
     */
    private void confirmSubmit() {
        Bundle args = new Bundle();
        args.putString("title", "Confirm");
        args.putString("message", "Are you sure you want to submit your comments");
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setArguments(args);
        confirmDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Checks the fields in order: comments, name, email, then email format. Only the first failure
     * gets focus and an error. For example, with both comments and name empty, only the comments
     * field is marked and false is returned.
     */
    private boolean validateComments() {
        if (TextUtils.isEmpty(etComments.getText())) {
            etComments.requestFocus();
            etComments.setError("Enter your comments");
            return false;
        }

        if (TextUtils.isEmpty(etName.getText())) {
            etName.requestFocus();
            etName.setError("Enter your name");
            return false;
        }
        if (TextUtils.isEmpty(etEmail.getText())) {
            etEmail.requestFocus();
            etEmail.setError("Enter your email");
            return false;
        }
        if (!CommonFunctions.isValidEmail(etEmail.getText().toString())) {
            etEmail.requestFocus();
            etEmail.setError("Enter a valid email id");
            return false;
        }
        return true;
    }

    /**
     * Passes archiveid, videoid, title and the current position to ArchiveFullScreen, then
     * finishes. The player is not released here; the lifecycle callbacks that follow finish() do
     * that. A player at 45 s passes position 45000.
     */
    private void loadFullScreen() {
        try {
            position = 0;
            if (exoPlayer != null) {
                position = exoPlayer.getCurrentPosition();
            }
            Bundle bundle = new Bundle();
            bundle.putString("archiveid", archiveId);
            bundle.putString("videoid", currentVideoId);
            bundle.putString("title", title);
            bundle.putLong("position", position);

            Intent fsIntent = new Intent(this, ArchiveFullScreen.class);
            fsIntent.putExtras(bundle);
            startActivity(fsIntent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the full-screen button and hides it 2500 ms later. Each touch schedules one more hide,
     * and the earliest one wins. Touches at 0 ms and 2000 ms leave the button visible only until
     * 2500 ms, followed by a second, redundant hide at 4500 ms.
     */
    private void showFullScreenControl() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnFullScreen.setVisibility(View.VISIBLE);
            }
        });

        // Uses its own Handler rather than playerHanlder, so the removeCallbacksAndMessages call
        // in onDestroy does not cancel a pending hide.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                btnFullScreen.post(new Runnable() {
                    @Override
                    public void run() {
                        btnFullScreen.setVisibility(View.GONE);
                    }
                });
            }
        }, 2500);
    }

    /**
     * Releases the player and removes every queued playerHanlder callback, including a pending
     * player build from playVideoStream.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = null;
        playerView.setPlayer(null);
        playerHanlder.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a menu key to its activity, starts it and finishes this one. "archive" starts a new
     * ArchiveView with no extras, so it opens with no video selected and no search behaviour.
     */
    private void loadActivity(String which) {
        Intent intent = null;
        switch (which) {
            case "contact":
                intent = new Intent(this, ContactUs.class);
                break;
            case "magazine":
                intent = new Intent(this, Magazine.class);
                break;
            case "archive":
                intent = new Intent(this, ArchiveView.class);
                break;
            case "about":
                intent = new Intent(this, AboutUs.class);
                break;
        }

        startActivity(intent);
        finish();
    }

    /**
     * Without a network a toast is shown and the rows keep whatever the last rebuild left.
     */
    private void getArchives() {
        if (!CommonFunctions.isNetworkAvailable(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        new GetArchivesAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * doInBackground only enqueues the Retrofit call and returns null at once. All the work
     * happens in the callbacks, and the task itself delivers no result.
     */
    class GetArchivesAsync extends AsyncTask<String, String, String> {
        private Context context = ArchiveView.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.showProgress(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiService.getArchives();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.i("response", response.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                    });
                    // A non-200 reply shows its HTTP message and changes nothing stored.
                    if (response.code() != 200) {
                        Toast.makeText(ArchiveView.this, response.message().toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.i("response", response.body().toString());
                    try {

                        JSONObject responseObject = new JSONObject(response.body().toString());

                        // A false status shows the server's message, and a false "hasrecords"
                        // shows "No Archives Found". Both return before the stored archives are
                        // cleared, so the old rows stay.
                        if (!responseObject.getBoolean("status")) {
                            Toast.makeText(ArchiveView.this, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!responseObject.getBoolean("hasrecords")) {
                            Toast.makeText(ArchiveView.this, "No Archives Found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // From here on the tables are emptied first, and the new records are
                        // parsed and inserted afterwards.
                        DatabaseClass.clearArchives();


                        // Without a "records" key the tables stay empty and the rows are not
                        // rebuilt.
                        if (!responseObject.has("records")) {
                            return;
                        }
                        List<ArchiveHeader> archiveHeaders = new ArrayList<>();
                        List<ArchiveVideo> archiveVideos = new ArrayList<>();


                        JSONArray jArray = responseObject.getJSONArray("records");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jArchive = jArray.getJSONObject(i);

                            // Gson maps each record to an ArchiveHeader. Its nested "archives"
                            // array is read separately below.
                            ArchiveHeader header = new Gson().fromJson(jArchive.toString(), ArchiveHeader.class);
                            String ac_slug = jArchive.getString("ac_slug");

                            archiveHeaders.add(header);

                            if (jArchive.has("archives")) {
                                JSONArray jArr = jArchive.getJSONArray("archives");

                                for (int j = 0; j < jArr.length(); j++) {
                                    JSONObject jVideo = jArr.getJSONObject(j);
                                    ArchiveVideo archiveVideo = new Gson().fromJson(jVideo.toString(), ArchiveVideo.class);
                                    // Each video takes its parent record's ac_slug, which the
                                    // share links are built from.
                                    archiveVideo.ac_slug = ac_slug;
                                    archiveVideos.add(archiveVideo);
                                }
                            }

                        }

                        DatabaseClass.insertArchiveHeaders(archiveHeaders);
                        DatabaseClass.insertArchiveVideos(archiveVideos);
                        // -1 is the archive id handed to DatabaseClass.getArchiveVideos for every
                        // category on a full rebuild. OnItemClick passes the chosen video's id
                        // instead.
                        fillArchives(-1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                    });
                    Log.i("err", t.toString());
                }
            });

            return null;
        }
    }

    /**
     * isMenuOpen also makes onBackPressed close the menu before doing anything else.
     */
    private void showMenu() {
        isMenuOpen = true;
        Glide.with(ivMenu.getContext()).load(R.drawable.close_icon).into(ivMenu);
        menuView.setVisibility(View.VISIBLE);
    }

    private void closeMenu() {
        isMenuOpen = false;
        Glide.with(ivMenu.getContext()).load(R.drawable.ic_menu_red).into(ivMenu);
        menuView.setVisibility(View.GONE);
    }

    /**
     * Looks up every view and hides the parts that need data: rating, comment form, share row,
     * video detail, review count and search bar. processRating, DownloadCommentsAsync,
     * processResponse, OnItemClick and fillArchives show them once their data arrives.
     */
    private void setupControls() {
        llComments = findViewById(R.id.llComments);
        ratingLayout = findViewById(R.id.ratingLayout);
        totalRatingBar = findViewById(R.id.totalRatingBar);
        tvRating = findViewById(R.id.tvRating);

        menuView = findViewById(R.id.menu_home);
        rightBar = findViewById(R.id.rightBar);

        ivMenu = findViewById(R.id.ivMenu);

        llContents = findViewById(R.id.llContents);

        playerLayout = findViewById(R.id.player_layout);
        tvTitle = findViewById(R.id.tvTitle);
        ivTitle = findViewById(R.id.ivTitle);
        scrollView = findViewById(R.id.scrollView);

        tvMenuArchive = findViewById(R.id.tvMenuArchive);
        tvContact = findViewById(R.id.tvContact);
        tvMenuMagazine = findViewById(R.id.tvMenuMagazine);
        tvMagazine = findViewById(R.id.tvMagazine);
        tvAbout = findViewById(R.id.tvAbout);
        tvArchive = findViewById(R.id.tvArchive);
        playerView = findViewById(R.id.playerView);
        btnFullScreen = findViewById(R.id.btnFullScreen);
        ratingLayout.setVisibility(View.GONE);
        yourRatingBar = findViewById(R.id.yourRatingBar);
        commentLayout = findViewById(R.id.commentLayout);
        commentLayout.setVisibility(View.GONE);
        etName = findViewById(R.id.etName);
        etComments = findViewById(R.id.etComments);
        etEmail = findViewById(R.id.etEmail);
        btnSend = findViewById(R.id.btnSend);
        ivLogo = findViewById(R.id.ivLogo);
        etSearch = findViewById(R.id.etSearch);
        btnGo = findViewById(R.id.btnGo);

        socialView = findViewById(R.id.mediaLayout);
        btnFB = findViewById(R.id.btnFB);
        btnTwitter = findViewById(R.id.btnTwitter);
        btnWhatsApp = findViewById(R.id.btnWhatsapp);
        socialView.setVisibility(View.GONE);

        archive_detail = findViewById(R.id.archive_detail);
        tvPostedDate = findViewById(R.id.tvPostedDate);
        tvPostedTime = findViewById(R.id.tvPostedTime);
        archive_detail.setVisibility(View.GONE);

        tvReviews = findViewById(R.id.tvReviews);
        tvReviews.setVisibility(View.GONE);
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);

        // Keeps the search box from taking focus when the screen opens. The touch listener in
        // onCreate re-enables focus.
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
    }

    /**
     * Back first closes an open menu. Otherwise a search launch just finishes and returns to its
     * caller, and any other launch opens MainActivity before finishing.
     */
    @Override
    public void onBackPressed() {
        if (isMenuOpen) {
            closeMenu();
            return;
        } else {
            if (isFromSearch) {
                Log.i(TAG, "is from search");
                finish();
            } else {
                Log.i(TAG, "not from search");
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }

    }

    /**
     * Runs as the ConfirmDialog.ConfirmDialogAction callback. It sends the form fields with the
     * device id and the current archiveId; with no network it only shows a toast.
     */
    @Override
    public void OnYes() {
        if (!CommonFunctions.isNetworkAvailable(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("device_token", CommonFunctions.getAndroidDeviceId(this));
        params.put("archive_id", archiveId);
        params.put("name", etName.getText().toString());
        params.put("email", etEmail.getText().toString());
        params.put("comment", etComments.getText().toString());

        new PostCommentsAsync(params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Rebuilds the comment list from the comments reply. For example, three entries under
     * records.data show "3 Review(s)" and three comment rows.
     */
    private void processResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            // Set before the checks, so any early return leaves "No Reviews" showing.
            tvReviews.setText("No Reviews");
            tvReviews.setVisibility(View.VISIBLE);
            if (!jObject.getBoolean("status")) {
                return;
            }
            if (!jObject.getBoolean("hasrecords")) {
                return;
            }

            if (!jObject.has("records")) {
                return;
            }

            JSONArray jData = jObject.getJSONObject("records").getJSONArray("data");
            tvReviews.setText(String.valueOf(jData.length()) + " Review(s)");
            tvReviews.setVisibility(View.VISIBLE);
            // Cleared before adding, so a reload after posting replaces the list instead of
            // appending to it.
            llComments.removeAllViews();
            for (int i = 0; i < jData.length(); i++) {
                addComment(jData.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each comment is inflated on the UI thread into its own FrameLayout. Inflating with a root
     * attaches the layout to frameView, so the lookups search inside it. If "arev_review",
     * "created_at" or "arev_name" is missing, the JSONException skips the row before it is added.
     */
    private void addComment(final JSONObject cmt) {
        final Context c = this;
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final FrameLayout frameView = new FrameLayout(c);
                        View view = getLayoutInflater().inflate(R.layout.user_comment, frameView);

                        TextView tvUserName = view.findViewById(R.id.tvUserName);
                        TextView tvDate = view.findViewById(R.id.tvDate);
                        TextView tvComments = view.findViewById(R.id.tvUserComments);
                        tvComments.setText(cmt.getString("arev_review"));
                        tvDate.setText(cmt.getString("created_at"));
                        tvUserName.setText(cmt.getString("arev_name"));
                        llComments.addView(frameView);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null until OnItemClick or the "videoid" path of onCreate sets it. The share methods and
     * onActivityResult read its ac_slug and archive_id.
     */
    ArchiveVideo currentVideo;

    /**
     * Selects a video: resets the detail area, starts the rating and comment requests, and
     * resolves and plays its stream from the beginning. It is called by the adapter's rows, the
     * search paths, and onActivityResult after sharing.
     */
    public void OnItemClick(ArchiveVideo av) {
        Log.i("av", new Gson().toJson(av));

        // isVideoPlaying true with no player means an extraction has succeeded but its player is
        // not built yet. It also holds while a new extraction runs after a playing video's player
        // was released. A selection in that window is refused with a toast.
        if (isVideoPlaying) {
            if (exoPlayer == null) {
                Toast.makeText(this, "Please wait for a while", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Posted so the scroll happens after the layout changes below are applied.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        tvReviews.setVisibility(View.GONE);
        currentVideo = av;
        position = 0;
        // Rebuilds the rows with the chosen video's id passed to the database query.
        fillArchives(av.archive_id);
        llComments.removeAllViews();
        // The rating, detail, share and comment blocks are hidden first. Each one is shown again
        // only once its own data is available.
        ratingLayout.setVisibility(View.GONE);
        archive_detail.setVisibility(View.GONE);
        socialView.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        archiveId = String.valueOf(av.archive_id);
        // The created_at text is split into separate date and time strings for the detail block.
        DateObject dateObject = CommonFunctions.getDateObject(av.created_at);
        tvPostedDate.setText(dateObject.strDate);
        tvPostedTime.setText(dateObject.strTime);
        archive_detail.setVisibility(View.VISIBLE);

        // Without a network neither the rating nor the comments are requested. The rating block,
        // share row and comment form then stay hidden for this video.
        if (CommonFunctions.isNetworkAvailable(this)) {
            new GetArchiveReviewAsync(av.archive_id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            new DownloadCommentsAsync(av.archive_id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        playerLayout.setVisibility(View.VISIBLE);
        ivTitle.setVisibility(View.GONE);
        title = av.archive_title;
        tvTitle.setText(av.archive_title);
        // video_server_id is the identifier passed to the extractor, not archive_id.
        prepareVideo(av.video_server_id);
        // Repeats the scroll to the top 2000 ms later.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 2000);
    }

    /**
     * Records the id, drops any current player, and asks VimeoExtractor for the video's streams.
     * Success hands a stream URL to playVideoStream. Failure, or a missing stream, clears
     * isVideoPlaying on the UI thread and shows "Unable to fetch video".
     */
    private void prepareVideo(final String vid) {
        currentVideoId = vid;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = null;
        playerView.setPlayer(null);
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(vid, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(final VimeoVideo video) {
                isVideoPlaying = true;
                // Only the "360p" entry of the stream map is tried. A video without it gets the
                // failure toast even though extraction succeeded.
                String hdStream = video.getStreams().get("360p");

                if (hdStream != null) {
                    Log.i("stream", hdStream);
                    playVideoStream(hdStream);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isVideoPlaying = false;
                            Toast.makeText(ArchiveView.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isVideoPlaying = false;
                        Toast.makeText(ArchiveView.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Builds and starts the player for one stream URL. The work is posted to playerHanlder, and
     * the isDestroyed check runs before that post.
     */
    private void playVideoStream(final String hdStream) {
        if (isDestroyed) {
            isVideoPlaying = false;
            return;
        }
        try {
            if (playerHanlder == null) {
                playerHanlder = new Handler(Looper.getMainLooper());
            }
            playerHanlder.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper, where the player is created, prepared and attached
                    // to the view.
                    exoPlayer = ExoPlayerFactory.newSimpleInstance(ArchiveView.this, new DefaultTrackSelector());
                    Uri myUri = Uri.parse(hdStream);
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(ArchiveView.this, Util.getUserAgent(ArchiveView.this, "Exoplayer"));
                    // ExtractorMediaSource plays the URL as a single progressive file.
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(myUri);
                    exoPlayer.prepare(mediaSource);
                    exoPlayer.setPlayWhenReady(true);
                    // The offset comes from the "position" extra or from initSearch and
                    // loadFullScreen. A value of 45000 starts playback at 45 s, while the 0 set by
                    // OnItemClick starts at the beginning.
                    if (position > 0) {
                        exoPlayer.seekTo(position);
                    }
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    // Of all these callbacks only onPlayerStateChanged does anything: STATE_ENDED
                    // clears isVideoPlaying, so OnItemClick stops treating a finished video as
                    // still loading.
                    exoPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onTimelineChanged(Timeline timeline, Object o, int i) {

                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

                        }

                        @Override
                        public void onLoadingChanged(boolean b) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean b, int i) {
                            if (i == Player.STATE_ENDED) {
                                isVideoPlaying = false;
                            }
                        }

                        @Override
                        public void onRepeatModeChanged(int i) {

                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean b) {

                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException e) {

                        }

                        @Override
                        public void onPositionDiscontinuity(int i) {

                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        }

                        @Override
                        public void onSeekProcessed() {

                        }
                    });

                    // Attaching the player lets the touch listener show the full-screen button.
                    // The brief call below also shows it once when playback starts.
                    playerView.setPlayer(exoPlayer);
                    isVideoPlaying = true;
                    showFullScreenControl();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback from RatingDialog. With no network the rating is dropped without notice. After a
     * successful post, SetReviewAsync fetches the rating again.
     */
    @Override
    public void onSubmit(float rating, String archiveId) {
        Log.i("rating", String.valueOf(rating));
        if (CommonFunctions.isNetworkAvailable(this)) {
            new SetReviewAsync(archiveId, rating).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

    }

    /**
     * Resets the comment form and the send button after a successful post.
     */
    private void clearControls() {
        etEmail.setText("");
        etName.setText("");
        etComments.setText("");
        btnSend.setText(getString(R.string.sendcomment));
        btnSend.setEnabled(true);
    }

    /**
     * Rebuilds one row per stored category, each a horizontal list of its videos, and wires the
     * row's left and right buttons. archiveId is only passed to the video query. The finally block
     * afterwards shows the rows and may open the searched video.
     */
    private void fillArchives(int archiveId) {
        try {
            // The container stays hidden while it is emptied and refilled, and the finally block
            // shows it again.
            llContents.setVisibility(View.GONE);
            llContents.removeAllViews();
            for (ArchiveHeader head : DatabaseClass.getArchiveHeader()) {
                View viewcontent = LayoutInflater.from(this).inflate(R.layout.archive_content, null);
                TextView tvTitle = viewcontent.findViewById(R.id.tvTitle);
                ImageButton btnLeft = viewcontent.findViewById(R.id.btnLeft);
                ImageButton btnRight = viewcontent.findViewById(R.id.btnRight);
                tvTitle.setText(head.ac_title);

                // First word in the primary colour, the rest in black
                String[] words = head.ac_title.split(" ");
                // split drops trailing empty strings but keeps a leading one. " Music" gives ["",
                // "Music"], so firstWord is empty and the whole title is black. "Music" or "Music
                // " gives one element and takes the plain branch.
                if (words.length > 1) {
                    String firstWord = words[0];
                    // This drops only the leading word and keeps the space that follows. "Music
                    // Videos" becomes "Music" + " Videos", and "News Newsroom" becomes "News" + "
                    // Newsroom".
                    String trailingWords = head.ac_title.substring(firstWord.length());
                    SpannableStringBuilder str = new SpannableStringBuilder();
                    SpannableString str1 = new SpannableString(firstWord);
                    str1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 0, str1.length(), 0);
                    str.append(str1);
                    SpannableString str2 = new SpannableString(trailingWords);
                    str2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Black)), 0, str2.length(), 0);
                    str.append(str2);
                    tvTitle.setText(str, TextView.BufferType.SPANNABLE);
                } else {
                    tvTitle.setText(head.ac_title);
                }
                final RecyclerView recyclerView = viewcontent.findViewById(R.id.recyclerView);
                // archiveId reaches the query unchanged: -1 after a download, or the chosen
                // video's id from OnItemClick.
                List<ArchiveVideo> videos = DatabaseClass.getArchiveVideos(head.ac_id, archiveId);
                // One span laid out horizontally, so each category is a single row that scrolls
                // sideways.
                final RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(new ArchiveAdapter(this, videos));
                // An empty category keeps its row view but hides the title.
                if (videos.size() < 1) {
                    tvTitle.setVisibility(View.GONE);
                }
                // With one span the array has a single entry. If items 0 to 2 are fully visible,
                // last[0] is 2 and the row scrolls to item 3.
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] last = ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(null);
                        if (last.length > 0) {
                            mLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), last[last.length-1] + 1);
                        }
                    }
                });

                // Scrolls one item back from the first fully visible one. A first[0] of 4 scrolls
                // to item 3, and a first[0] of 0 leaves the row where it is.
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] first = ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null);
                        if (first.length > 0) {
                            if(first[0] > 0){
                                for(int i =0;i<first.length;i++){
                                    Log.i("pos", String.valueOf(first[i]));
                                }
                                mLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), first[0] - 1);
                            }
                        }
                    }
                });

                llContents.addView(viewcontent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            llContents.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
            // When the screen was opened from search, a rebuild opens the searched video while no
            // video is selected yet.
            if(isFromSearch && currentVideo == null){
                getArchiveVideo(vid);
            }
        }
    }

    /**
     * Looks the video up by searchCategory and searchTitle and selects it if found. Nothing
     * happens when no stored video matches.
     */
    private void getArchiveVideo(String vidId){
        ArchiveVideo archiveVideo = DatabaseClass.getArchiveVideo(searchCategory,searchTitle);
        if(archiveVideo != null){
            OnItemClick(archiveVideo);
        }
    }

    /**
     * Splits a fixed spacing between grid columns so every column gets equal width taken away.
     * Positions come from the adapter, and columns are position modulo spanCount.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 3 and spacing 30, the columns get left and right of 30 and 10, 20
                // and 20, and 10 and 30. Each outer edge gets 30, and each gap between columns
                // gets 10 + 20 = 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every item gets bottom spacing, so
                // the gaps between rows equal spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spanCount 3 and spacing 30, the columns get left and right of 0 and 20, 10
                // and 10, and 20 and 0. The outer edges get nothing and each inner gap is 30.
                // Integer division rounds down: with spacing 10, column 1's left is 10 / 3 = 3.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels with the screen's density and rounds to the nearest
     * pixel. At density 2.0, 8 dp gives 16 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Requests the average rating and the user's own rating for one archive id with the device id.
     * A 200 reply goes to processRating; other codes and failures are only logged.
     */
    class GetArchiveReviewAsync extends AsyncTask<String, String, String> {
        private Context context = ArchiveView.this;
        private int archiveId;

        public GetArchiveReviewAsync(int archiveId) {
            this.archiveId = archiveId;
        }

        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<>();
            params.put("archive_id", String.valueOf(archiveId));
            params.put("device_token", CommonFunctions.getAndroidDeviceId(context));
            Log.i("params", params.toString());
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiService.getRating(params);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.i("response", response.toString());
                    if (response.code() != 200) {
                        Log.i("message", response.message());
                        return;
                    }
                    Log.i("body", response.body().toString());
                    processRating(response.body().toString());
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.i("err", t.toString());
                }
            });
            return null;
        }
    }

    /**
     * Reads the rating reply. A false status, a false "hasrecords" or a missing "records" returns
     * with the rating block still hidden.
     */
    private void processRating(String response) {
        try {
            JSONObject jObject = new JSONObject(response);

            if (!jObject.getBoolean("status")) {
                return;
            }

            if (!jObject.getBoolean("hasrecords")) {
                return;
            }

            if (!jObject.has("records")) {
                return;
            }

            JSONObject jRecord = jObject.getJSONObject("records");
            if (jRecord.has("my_rating")) {
                // Stored even when "ratings" is absent. It is then used by the next rating dialog,
                // but no bar is updated.
                myRating = jRecord.getString("my_rating");

            }
            if (jRecord.has("ratings")) {
                final double rating = jRecord.getDouble("ratings");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A "ratings" of 3.5 shows "3.5" and fills the total bar to 3.5. A value
                        // of 0 or below shows "0".
                        tvRating.setText(rating > 0 ? String.valueOf(rating) : "0");
                        totalRatingBar.setRating(Float.parseFloat(String.valueOf(rating)));
                        if (Float.parseFloat(myRating) >= 0) {
                            yourRatingBar.setRating(Float.parseFloat(myRating));
                        }
                        // The share row becomes visible here only, so a video whose reply has no
                        // "ratings" offers no sharing.
                        ratingLayout.setVisibility(View.VISIBLE);
                        socialView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one rating for an archive id given by the dialog. Only a 200 reply triggers a new
     * GetArchiveReviewAsync, which refreshes the bars. Failures are ignored.
     */
    class SetReviewAsync extends AsyncTask<String, String, String> {
        Context context = ArchiveView.this;
        String archiveId;
        float rating;

        public SetReviewAsync(String archiveId, float rating) {
            this.archiveId = archiveId;
            this.rating = rating;
        }

        @Override
        protected String doInBackground(String... strings) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            HashMap<String, String> params = new HashMap<>();
            params.put("rating", String.valueOf(rating));
            params.put("archive_id", archiveId);
            params.put("device_token", CommonFunctions.getAndroidDeviceId(context));

            Call<JsonObject> call = apiService.setRating(params);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.code() == 200) {
                        Log.i("res", response.body().toString());
                        // Uses this task's own archiveId from the dialog, parsed as an integer,
                        // rather than the activity's field.
                        new GetArchiveReviewAsync(Integer.parseInt(archiveId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });

            return null;
        }
    }


    /**
     * Requests the comments for one archive id, and a 200 reply goes to processResponse. Other
     * codes and failures leave the list as it was.
     */
    class DownloadCommentsAsync extends AsyncTask<String, String, String> {
        Context context = ArchiveView.this;
        int archiveId;

        public DownloadCommentsAsync(int archiveId) {
            this.archiveId = archiveId;

            // The constructor queues these on the UI thread at once, so the form appears as soon
            // as the task is created, whatever the reply.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentLayout.setVisibility(View.VISIBLE);
                    etSearch.clearFocus();
                    etComments.clearFocus();
                    etName.clearFocus();
                    etEmail.clearFocus();
                    etSearch.clearFocus();
                    // Focus moves to the menu item, so none of the edit fields keeps it.
                    tvMenuArchive.requestFocus();
                }
            });

        }

        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<>();
            params.put("archive_id", String.valueOf(archiveId));
            params.put("device_token", CommonFunctions.getAndroidDeviceId(context));
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            Call<JsonObject> call = apiService.getComments(params);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.code() != 200) {
                        return;
                    }
                    Log.i("response", response.body().toString());
                    processResponse(response.body().toString());
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });

            return null;
        }
    }

    /**
     * Sends one comment with the parameters built in OnYes. The send button shows "Posting..." and
     * is disabled until either callback restores it.
     */
    class PostCommentsAsync extends AsyncTask<String, String, String> {
        Context context = ArchiveView.this;
        HashMap<String, String> params;

        public PostCommentsAsync(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected String doInBackground(String... strings) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnSend.setText("Posting...");
                    btnSend.setEnabled(false);
                }
            });
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            Call<JsonObject> call = apiService.postReview(params);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnSend.setText(getString(R.string.sendcomment));
                            btnSend.setEnabled(true);
                        }
                    });
                    if (response.code() != 200) {
                        Toast.makeText(ArchiveView.this, response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Log.i("response", response.body().toString());

                    try {
                        // A 200 reply can still carry a false status; its message is then shown
                        // and the form keeps its text.
                        JSONObject jObject = new JSONObject(response.body().toString());
                        if (!jObject.getBoolean("status")) {
                            Toast.makeText(ArchiveView.this, jObject.getString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        clearControls();
                        // archiveId here is the activity's field, read when the reply arrives. If
                        // another video was chosen in the meantime, that video's comments are the
                        // ones loaded.
                        new DownloadCommentsAsync(Integer.parseInt(archiveId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnSend.setText(getString(R.string.sendcomment));
                            btnSend.setEnabled(true);
                        }
                    });
                    Log.i("err", t.toString());
                }
            });

            return null;
        }
    }
}
