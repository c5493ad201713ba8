/*
 * Shows one highlight and plays its video. onResume parses the JSON string passed in as the "data"
 * extra, fills the title, date, time and HTML body, then resolves the video id through the Vimeo
 * extractor and plays the returned stream in an ExoPlayer on the main thread. The playback
 * position is the state shared across pauses and hand-offs: onPause saves it, playVideoStream
 * seeks to it, and the search and full-screen hand-offs copy it into the reused extras bundle.
 * Related highlights from the local database fill a horizontal list, and picking one fetches its
 * details over Retrofit and restarts this activity with the new data. A close broadcast finishes
 * each instance whose receiver is still registered.
 */
package com.syvotia.playerapp;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.qualavio.adapters.HighlightContentAdapter;
import com.qualavio.classes.DateObject;
import com.qualavio.classes.HighLightClass;
import com.qualavio.database.DatabaseClass;
import com.qualavio.dialogs.CustomProgress;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;
import com.qualavio.utils.SystemUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.welvatec.vimeoextractor.OnVimeoExtractionListener;
import uk.welvatec.vimeoextractor.VimeoExtractor;
import uk.welvatec.vimeoextractor.VimeoVideo;

public class HighlightView extends AppCompatActivity{

    /**
     * Built in onCreate with the single close action and used once, to register the receiver
     * below.
     */
    private IntentFilter filter;
    /**
     * Finishes this activity when closeWindow in any instance broadcasts the close action;
     * registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals("com.fourmechannel.playerapp.CLOSE_WINDOW"))
                finish();
        }
    };
    /**
     * Stays 0 until fillData reads "highlight_id"; it feeds both the share links and the
     * related-highlights query, so fillData must run before fillHighlights.
     */
    int highlight_id = 0;
    private String currentVideo ="";
    private SimpleExoPlayer exoPlayer;

    /**
     * Raw JSON text received as the "data" extra; fillData parses it on every resume, and the
     * search and full-screen hand-offs pass it on unchanged.
     */
    private String data;
    private TextView tvTitle,tvDate,tvTime;
    private WebView webView;
    /**
     * The incoming extras object itself, reused for outgoing intents, so keys put here overwrite
     * the values that came in.
     */
    private Bundle bundle;
    private PlayerView playerView;
    /**
     * Only read by the WebInterface getters.
     */
    private int height=0,width=0;
    private View menuView,rightBar;
    private TextView tvMenuArchive,tvContact,tvMenuMagazine;
    private TextView tvMagazine,tvAbout,tvArchive;
    private EditText etSearch;
    private Button btnGo;
    private ImageButton btnLeft,btnRight;
    private float m_downX;
    private RecyclerView recyclerView;
    private HighlightContentAdapter adapter;
    /**
     * Toggled only by showMenu and closeMenu; the right bar click and the back key read it to
     * decide which one to call.
     */
    private boolean isMenuOpen = false;
    private View highlight_content;
    private ImageButton btnFB,btnWhatsapp,btnTwitter,btnFullScreen;
    /**
     * Main-looper handler that playVideoStream posts player creation to; onDestroy drops anything
     * still queued on it.
     */
    private Handler playerHandler;
    /**
     * Content position in milliseconds; for example a pause at 42000 stores 42000, and the next
     * playVideoStream seeks there. A value of 0 means start from the beginning with no seek.
     */
    private long position = 0;
    private ImageView ivMenu,ivLogo;

    /**
     * Shared progress dialog, shown before a detail fetch and dismissed on the UI thread in both
     * Retrofit callbacks.
     */
    private CustomProgress pd = CustomProgress.getInstance();

    /**
     * Must run after setContentView and before any listener is attached in onCreate, because every
     * listener dereferences these fields.
     */
    private void setupControls(){
        btnFB = findViewById(R.id.btnFB);
        btnWhatsapp = findViewById(R.id.btnWhatsapp);
        btnTwitter = findViewById(R.id.btnTwitter);
        btnFullScreen = findViewById(R.id.btnFullScreen);
        rightBar = findViewById(R.id.rightBar);
        playerHandler = new Handler(Looper.getMainLooper());

        menuView = findViewById(R.id.menu_home);
        ivMenu = findViewById(R.id.ivMenu);
        tvTitle = findViewById(R.id.tvTitle);
        tvDate  = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
        webView = findViewById(R.id.webView);
        tvMenuArchive = findViewById(R.id.tvMenuArchive);
        tvContact = findViewById(R.id.tvContact);
        tvMenuMagazine = findViewById(R.id.tvMenuMagazine);
        tvMagazine = findViewById(R.id.tvMagazine);
        tvAbout = findViewById(R.id.tvAbout);
        tvArchive = findViewById(R.id.tvArchive);
        playerView = findViewById(R.id.playerView);
        ivLogo = findViewById(R.id.ivLogo);
        etSearch = findViewById(R.id.etSearch);
        btnGo = findViewById(R.id.btnGo);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        recyclerView = findViewById(R.id.recyclerView);
        highlight_content = findViewById(R.id.highlight_content);

    }

    /**
     * Hands the current highlight to SearchActivity with its data, live position, search text and
     * a "highlight" source tag, then finishes.
     */
    private void initSearch(){
        try{
            // The position is read before release, because a released player can no longer report
            // it; with no player the last saved position is sent.
            if(exoPlayer !=null){
                position =exoPlayer.getContentPosition();
                exoPlayer.release();
                exoPlayer = null;
                playerView.setPlayer(null);
            }

            bundle.putString("data",data);
            bundle.putLong("position",position);

            String sKey = "";
            // An empty or blank-free empty field leaves the key as the empty string rather than
            // null.
            if(!TextUtils.isEmpty(etSearch.getText())){
                sKey = etSearch.getText().toString();
            }
            bundle.putString("key",sKey);
            bundle.putString("source","highlight");
            Intent intent = new Intent(HighlightView.this,SearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing here means returning from search does not land on this stale instance.
            finish();
        }catch (Exception err){err.printStackTrace();}
    }

    /**
     * Maps a menu label to one of four screens in two steps, label to index and index to class,
     * then opens it and finishes this one.
     */
    private void loadActivity(String strWhere){
        int nWhere = -1;
        Intent intentNew = null;
        switch (strWhere){
            case "about":
                nWhere = 0;
                break;
            case "archive":
                nWhere = 1;
                break;
            case "magazine":
                nWhere = 2;
                break;
            case "contact":
                nWhere = 3;
                break;
        }
        switch (nWhere) {
            case 0:
                intentNew = new Intent(HighlightView.this, AboutUs.class);
                break;
            case 1:
                intentNew = new Intent(HighlightView.this, ArchiveView.class);
                break;
            case 2:
                intentNew = new Intent(HighlightView.this, Magazine.class);
                break;
            case 3:
                intentNew = new Intent(HighlightView.this, ContactUs.class);
                break;
        }
        startActivity(intentNew);
        finish();
    }



    /**
     * Order matters here: extras are read first, views are bound before any listener is set, and
     * the receiver is registered once so onDestroy can unregister it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.highlight_view_new);
        bundle = getIntent().getExtras();
        // Without extras, data stays null and position stays 0.
        if(bundle!=null){
            data =  bundle.getString("data");
            position = bundle.getLong("position",0);
        }
        this.filter = new IntentFilter();
        setupControls();
        this.filter.addAction("com.fourmechannel.playerapp.CLOSE_WINDOW");

        registerReceiver(this.receiver, this.filter);

        rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One control both opens and closes the menu, depending on the current flag.
                if(isMenuOpen)
                    closeMenu();
                else
                    showMenu();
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

        // Returns false so the PlayerView still handles the touch itself; the full-screen button
        // is only revealed while a player is attached.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(playerView.getPlayer()==null) return false;
                if(exoPlayer == null) return false;
                showFullScreenControl();
                return false;
            }
        });

        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while a player exists, so the full-screen screen always receives the
                // live position rather than a saved one.
                if(exoPlayer!=null){
                    long cntPosition = exoPlayer.getContentPosition();
                    bundle.putString("data",data);
                    bundle.putLong("position",cntPosition);
                    Intent intent = new Intent(HighlightView.this,HighlightFullScreen.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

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

        // Scrolls to the item just past the last fully visible one; with the single span set in
        // fillHighlights the array has one entry, so a last visible item of 3 scrolls to 4.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutManager lmInc = recyclerView.getLayoutManager();
                int[] lastPositions = ((StaggeredGridLayoutManager)lmInc).findLastCompletelyVisibleItemPositions(null);
                if(lastPositions.length>0){
                    int nLast = lastPositions[lastPositions.length-1];
                    lmInc.smoothScrollToPosition(recyclerView,new RecyclerView.State(),nLast+1);
                }


            }
        });

        // Scrolls back one item from the first fully visible one, so a first visible item of 2
        // scrolls to 1; it stops when the first item is already at 0.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutManager lmInc = recyclerView.getLayoutManager();
                int[] firstPositions = ((StaggeredGridLayoutManager)lmInc).findFirstCompletelyVisibleItemPositions(null);
                if(firstPositions.length<=0 || firstPositions[0]<=0) return;
                // Only logs each span's first fully visible position.
                for (int i=0;i<firstPositions.length;i++){
                    Log.i("pos",String.valueOf(firstPositions[i]));
                }
                lmInc.smoothScrollToPosition(recyclerView,new RecyclerView.State(), firstPositions[0]-1);

            }
        });

        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share2Twitter();
            }
        });

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share2Whatsapp();
            }
        });

        btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share2FB();
            }
        });

    }

    /**
     * Releases the player and marks the screen as not in the foreground, so an extraction that
     * finishes later does not build a new player.
     */
    @Override
    protected void onStop(){
        super.onStop();
        if(exoPlayer !=null)
            exoPlayer.release();
        exoPlayer = null;
        playerView.setPlayer(null);
        isDestroyed = true;

    }

    /**
     * Builds a text share of the highlight link aimed at one app package; the resolveActivity
     * check shows a toast instead of launching when no such app can take the intent.
     */
    private void share2FB(){

        try
        {
            String cApp = "com.facebook.katana";

            // The highlight id is appended as the c parameter, so id 57 gives a link ending in
            // c=57, and an id still at 0 gives c=0.
            String sContent = ("https://media-share.example/share.php?p=highlight&c=" + String.valueOf(highlight_id));

            Log.i("url",sContent);

            Intent shareIntent = ShareCompat.IntentBuilder.from(HighlightView.this)
                    .getIntent()
                    .setPackage(cApp);
            shareIntent.putExtra(Intent.EXTRA_TEXT, sContent);
            shareIntent.setType("text/plain");
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(shareIntent, 1001);
            } else {
                Toast.makeText(this, "Facebook not installed on your device",Toast.LENGTH_SHORT).show();
            }
        }catch(ActivityNotFoundException e)
        {
            Toast.makeText(this, "Facebook not installed on your device", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }

    /**
     * Same flow as share2FB, with a different target package and message.
     */
    private void share2Whatsapp(){
        try
        {
            String cApp = "com.whatsapp";

            String sContent = ("https://media-share.example/share.php?p=highlight&c=" + String.valueOf(highlight_id));

            Log.i("url",sContent);

            Intent shareIntent = ShareCompat.IntentBuilder.from(HighlightView.this)
                    .getIntent()
                    .setPackage(cApp);
            shareIntent.putExtra(Intent.EXTRA_TEXT, sContent);
            shareIntent.setType("text/plain");
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(shareIntent, 1001);
            } else {
                Toast.makeText(this, "Whatsapp not installed on your device",Toast.LENGTH_SHORT).show();
            }
        }catch(ActivityNotFoundException e)
        {
            Toast.makeText(this, "WhatsApp not installed on your device", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Same flow as share2FB, with a different target package and message.
     */
    private void share2Twitter(){
        try
        {
            String cApp = "com.twitter.android";

            String sContent = ("https://media-share.example/share.php?p=highlight&c=" + String.valueOf(highlight_id));

            Log.i("url",sContent);

            Intent shareIntent = ShareCompat.IntentBuilder.from(HighlightView.this)
                    .getIntent()
                    .setPackage(cApp);
            shareIntent.putExtra(Intent.EXTRA_TEXT, sContent);
            shareIntent.setType("text/plain");
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(shareIntent, 1001);
            } else {
                Toast.makeText(this, "Twitter not installed on your device",Toast.LENGTH_SHORT).show();
            }
        }catch(ActivityNotFoundException e)
        {
            Toast.makeText(this, "Twitter not installed on your device", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag before fillData so initVideo goes ahead; the view and a fresh player are
     * rebuilt on every resume, not only the first.
     */
    @Override
    protected void onResume(){
        super.onResume();
        isDestroyed=false;
        fillData();
        fillHighlights();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(exoPlayer !=null){
            // Kept so that the player onResume builds plays on from here.
            position = exoPlayer.getContentPosition();
            exoPlayer.release();
        }
        exoPlayer = null;
        playerView.setPlayer(null);
        isDestroyed=true;
    }

    /**
     * Loads related highlights for the current id and hides the whole section when there are none;
     * otherwise it shows them in a one-row horizontal staggered grid.
     */
    private void fillHighlights(){
        List<HighLightClass> hcList = DatabaseClass.getHighLights(highlight_id);
        if(hcList.size()<1){
            highlight_content.setVisibility(View.GONE);
            return;
        }
        // The button scroll handlers cast this manager to StaggeredGridLayoutManager, so it has to
        // stay that type.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        adapter = new HighlightContentAdapter(this,hcList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the full-screen button and hides it again 2500 ms later; each touch schedules its own
     * hide, so an earlier touch's hide can remove the button sooner than 2.5 s after the latest
     * one.
     */
    private void showFullScreenControl(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnFullScreen.setVisibility(View.VISIBLE);
            }
        });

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
        },2500);
    }

    /**
     * Swaps the menu icon to the close image through Glide and shows the menu panel.
     */
    private void showMenu(){
        isMenuOpen = true;
        Glide.with(ivMenu.getContext()).load(R.drawable.close_icon).into(ivMenu);
        menuView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showMenu by restoring the menu icon and hiding the panel.
     */
    private void closeMenu(){
        isMenuOpen = false;
        Glide.with(ivMenu.getContext()).load(R.drawable.ic_menu_red).into(ivMenu);
        menuView.setVisibility(View.GONE);
    }

    /**
     * Each field under "records" is optional except "video_server_id"; if that key is missing,
     * getString throws, the catch swallows it, and the fields already set stay shown without a
     * video.
     */
    private void fillData(){
        try{
            Log.i("data",data);
            JSONObject jsonObject = new JSONObject(data);
            // Without a "records" object nothing is filled and no video is requested.
            if(jsonObject.has("records")){
                JSONObject records = jsonObject.getJSONObject("records");
                if(records.has("highlight_title")){
                    tvTitle.setText(records.getString("highlight_title"));
                }
                if(records.has("posted_date")){
                    // CommonFunctions splits the posted date into separate date and time strings
                    // for the two labels.
                    DateObject dateObject = CommonFunctions.getDateObject(records.getString("posted_date"));
                    tvDate.setText(dateObject.strDate);
                    tvTime.setText(dateObject.strTime);
                }
                if(records.has("html")){
                    String template = records.getString("html");
                    Log.i("html",template);
                    // Loads the HTML with no base URL, so it is shown as standalone content.
                    webView.loadDataWithBaseURL(null, template, "text/html", "UTF-8", null);
                }else{
                    // Fallback body used when the record has no HTML.
                    webView.loadData("<b>Show Time</b>", "text/html", "UTF-8");
                }
                if(records.has("highlight_id")){
                    // Assigned before initVideo and before onResume calls fillHighlights, which
                    // reads this id.
                    highlight_id = records.getInt("highlight_id");
                }
                initVideo(records.getString("video_server_id"));
            }
        }catch (JSONException err){err.printStackTrace();}
    }

    private boolean isDestroyed = false;
    /**
     * Resolves the id to stream URLs asynchronously; only the stream keyed "720p" is used, and a
     * missing key or a failure shows a toast on the UI thread instead.
     */
    private void initVideo(String videoId){
        currentVideo = videoId;
        // Set again on every pause or stop and cleared in onResume, so this means "not in the
        // foreground". The id is stored even when extraction is skipped.
        if(isDestroyed) return;
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoId, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(VimeoVideo video) {
                String streamUrl = video.getStreams().get("720p");
                if (streamUrl != null) {
                    Log.i("stream",streamUrl);
                    // playVideoStream moves onto the main looper itself, so it can be called
                    // straight from the extractor callback.
                    playVideoStream(streamUrl);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HighlightView.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(HighlightView.this, "Unable to fetch video", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });



    }

    /**
     * The background step only enqueues a Retrofit call and returns null at once; the real result
     * arrives in the callback, which restarts this activity with the fetched JSON when the status
     * is true.
     */
    class GetHighLightDetailsAsync extends AsyncTask<String, String, String> {
        private Context context = HighlightView.this;
        private HighLightClass hc;
        public GetHighLightDetailsAsync(HighLightClass hc){


            this.hc = hc;
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Shown here and dismissed in whichever Retrofit callback runs.
            pd.showProgress(context);
        }
        @Override
        protected String doInBackground(String... args) {
            final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call myCall = apiInterface.getHighLigthDetails(hc.highlight_id);
            myCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                        }
                    });
                    // Any HTTP code other than 200 shows the response message and stops.
                    if(response.code()!=200){
                        Toast.makeText(context,response.message().toString(),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jObject = null;
                    try{
                        jObject = new JSONObject(response.body().toString());
                        // A false "status" shows the server's "message" and stays on this
                        // highlight.
                        boolean success = jObject.getBoolean("status");
                        if(!success){
                            Toast.makeText(context,jObject.getString("message"),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A fresh bundle carries only "data", so the new highlight has no
                        // "position" and starts at 0.
                        Bundle bundle = new Bundle();
                        bundle.putString("data",response.body().toString());
                        // This instance is finished before the new one starts, so only one
                        // highlight screen stays in the stack.
                        finish();
                        startActivity(new Intent(context, HighlightView.class)
                                .putExtras(bundle));
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                        }
                    });
                    Log.i("err",t.toString());
                }
            });

            return null;
        }

    }




    /**
     * Final cleanup: releases the player, drops queued player work and unregisters the receiver
     * that onCreate registered.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(exoPlayer !=null)
            exoPlayer.release();
        playerView.setPlayer(null);
        exoPlayer = null;
        isDestroyed=true;
        playerHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(this.receiver);
    }

    public class WebInterface {
        private Context context;
        public WebInterface(Context context){
            this.context = context;
        }

        @JavascriptInterface
        public void showLog(String msg){
            Log.i("browser",msg);
        }

        /**
         * Returns the width field, which a page script can read.
         */
        @JavascriptInterface
        public int getWidth(){
            Log.i("width",String.valueOf(width));
            return width;
        }

        /**
         * Returns the height field, which a page script can read.
         */
        @JavascriptInterface
        public int getHeight(){
            Log.i("height",String.valueOf(height));
            return height;
        }

        @JavascriptInterface
        public void showToast(String message){
            Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
        }

        /**
         * A page script can call this; it does nothing.
         */
        @JavascriptInterface
        public void loadNextVideo(){

        }

        /**
         * Always returns the same fixed video id.
         */
        @JavascriptInterface
        public String getNextVideo() {
            return "298709787";
        }
    }

    /**
     * Releases the player, finishes, opens MainActivity, then broadcasts the close action so every
     * other instance with a registered receiver also finishes.
     */
    private void closeWindow(){
        try{
            if(exoPlayer !=null)
                exoPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);
            finish();
            startActivity(new Intent(this,MainActivity.class));
            sendBroadcast(new Intent("com.fourmechannel.playerapp.CLOSE_WINDOW"));
        }catch (Exception err){err.printStackTrace();}
    }

    /**
     * Builds and starts playback for a direct stream URL on the main looper, so all player work
     * happens on the same thread as the lifecycle methods that release it.
     */
    private void playVideoStream(final String hdStream){
        try{
            // Skips playback when the extraction finished after the screen left the foreground.
            if(isDestroyed) return;
            if(playerHandler==null) playerHandler = new Handler(Looper.getMainLooper());
            playerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A new player is built on every start because onPause, onStop and onDestroy
                    // all release it and set the field to null. After a quick pause and resume two
                    // fetches may arrive, so a player still held gives way to this one.
                    if(exoPlayer!=null) exoPlayer.release();
                    exoPlayer = ExoPlayerFactory.newSimpleInstance(HighlightView.this, new DefaultTrackSelector());
                    playerView.setPlayer(exoPlayer);

                    // A progressive extractor source is built from the stream URL, with a default
                    // data source carrying the app's user agent.
                    Uri uri = Uri.parse(hdStream);
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(HighlightView.this,
                            Util.getUserAgent(HighlightView.this, "Exoplayer"));
                    ExtractorMediaSource.Factory mediaSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
                    ExtractorMediaSource mediaSource = mediaSourceFactory.createMediaSource(uri);
                    exoPlayer.prepare(mediaSource);
                    exoPlayer.setPlayWhenReady(true);
                    // Seeks only for a saved position; 0 starts from the beginning.
                    if(position>0)
                        exoPlayer.seekTo(position);

                }
            });

        }catch (Exception err){err.printStackTrace();}

    }


    /**
     * Only builds and logs an embed URL for the id; no playback starts here.
     */
    private void playVideo(String videoId){
        String url =  "https://player.vimeo.com/video/"+videoId+"?player_id=player&autoplay=1&title=0&byline=0&portrait=0&api=1&quality=728p&transparent=1";
        Log.i("url",url);

    }

    /**
     * Checks connectivity first and shows a toast when offline; otherwise it fetches the chosen
     * highlight's details on the thread pool executor, so the task does not wait behind other
     * AsyncTasks.
     */
    public void onHighlightSelected(HighLightClass hlc) {
        try{
            if (!CommonFunctions.isNetworkAvailable(this)){
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }else{
                new GetHighLightDetailsAsync(hlc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
            }
        }catch (Exception err){
            err.printStackTrace();
        }

    }

    /**
     * Back first closes an open menu; otherwise it blanks the web view, opens MainActivity and
     * finishes.
     */
    @Override
    public void onBackPressed(){
        if(isMenuOpen){
            closeMenu();
            return;
        }
        webView.loadUrl("about:blank");
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }


}
