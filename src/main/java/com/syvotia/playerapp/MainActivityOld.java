/*
 * Runs a home screen that plays a local asset page in a WebView, shows a staggered grid of
 * highlights read from the database, rotates three ad images and keeps a clock current. onCreate
 * binds the views through setupControls, then registers a receiver for the minute tick and two
 * download actions, starts the background fetch tasks and configures the browser. When those
 * actions arrive, the receiver rereads the database through fillHighlights and fillAds. Each ad
 * image is swapped by a runnable on adHandler that reschedules itself. The page calls back through
 * the "Android" JavaScript object, whose getWidth and getHeight return fields kept current by a
 * layout listener.
 */
package com.syvotia.playerapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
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
import com.qualavio.database.DatabaseClass;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityOld extends AppCompatActivity {

    private final String TAG = MainActivityOld.class.getSimpleName();

    private RecyclerView recyclerView;
    private View rightBar;
    private WebView browser;
    private IntentFilter filter;
    private ImageView ivBanner1, ivBanner2, ivBanner3;
    private TextView tvDay, tvTime, tvMonth;
    private ImageView ivMenu;
    private TextView tvAbout, tvArchive, tvMenuArchive, tvMagazine, tvMenuMagazine, tvContact;
    private View menuView;


    String adSource = "https://cdn.example/web/images/product1.png";
    String banner2 = "https://cdn.example/web/images/banner2.png";
    String banner3 = "https://cdn.example/web/images/ad1.png";
    private HighLightsAdapter adapter;
    /**
     * Last measured browser size in pixels, written by the layout listener in onCreate and
     * returned to the page by WebInterface; both stay 100 until the first layout pass.
     */
    private int width = 100;
    private int height = 100;
    /**
     * Written only by showMenu and closeMenu; back, the right bar and showArchive read it to
     * decide whether to close the menu.
     */
    private boolean isMenuOpen = false;
    /** Runs the band, pillar and logo rotations; cleared when ads are stored again and at destroy. */
    private final Handler adHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered in onCreate and unregistered in onDestroy; with no handler given it runs on the
     * main thread, so it can update views directly.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute while the receiver is registered, which keeps
            // the clock labels current.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                setDisplayTime();
            }else if (intent.getAction().equals("com.fourmechannel.playerapp.HIGHLIGHTS_DOWNLOADED")){
                fillHighlights();
            }else if (intent.getAction().equals("com.fourmechannel.playerapp.ADD_DOWNLOADED")){
                // The old band, pillar and logo chains must go before fillAds starts new ones, or
                // each ad slot would carry two chains and swap images twice per duration.
                adHandler.removeCallbacksAndMessages(null);
                fillAds();
            }
        }
    };


    /**
     * Starts three independent chains, one per ad slot; a caller that may already have chains
     * pending clears adHandler first, as the receiver does.
     */
    private void fillAds() {
        fillBand();
        fillPillar();
        fillLogo();
    }

    /**
     * The menu is closed before the network check, so it does not stay open when an offline tap
     * shows only a toast and stays here. Otherwise ArchiveView opens and this activity finishes.
     */
    private void showArchive() {
        if (isMenuOpen){
            closeMenu();
        }
        if (!CommonFunctions.isNetworkAvailable(MainActivityOld.this)) {
            Toast.makeText(MainActivityOld.this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(MainActivityOld.this, ArchiveView.class));
        finish();
    }

    /**
     * Shows the current logo from the database in ivBanner2 and keeps replacing it on that logo's
     * own timer.
     */
    private void fillLogo() {
        Log.i(TAG, "pillar called");
        AdLogo adLogo = DatabaseClass.getCurrentAdLogo();
        if (adLogo == null) {
            Log.i(TAG, "logo is null");
            return;
        }
        Log.i(TAG, adLogo.mobile_image);
        // Giving Glide the application context ties the request to the app instead of this
        // activity's lifecycle.
        Glide.with(getApplicationContext()).load(adLogo.mobile_image).into(ivBanner2);
        // Reschedules itself after the logo's duration in seconds, for example 15 → 15000 ms. An
        // ADD_DOWNLOADED broadcast stops the chain and starts it afresh; it also stops when no
        // current logo is returned, or at destroy.
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fillLogo();
            }
        }, adLogo.duration * 1000);
    }

    /**
     * Same rotation as fillLogo for the pillar ad in ivBanner3; a duration of 10 means a repost
     * after 10000 ms, and a null pillar ends the chain until the next ADD_DOWNLOADED.
     */
    private void fillPillar() {
        Log.i(TAG, "pillar called");
        AdPillar adPillar = DatabaseClass.getCurrentAdPillar();
        if (adPillar == null) {
            Log.i(TAG, "pillar is null");
            return;
        }
        Log.i(TAG, adPillar.mobile_image);
        Glide.with(getApplicationContext()).load(adPillar.mobile_image).into(ivBanner3);
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fillPillar();
            }
        }, adPillar.duration * 1000);
    }

    /**
     * Same rotation for the band in ivBanner1.
     */
    private void fillBand() {
        Log.i(TAG, "fillband called");
        AdBand adBand = DatabaseClass.getCurrentAdBand();
        if (adBand == null) {
            Log.i(TAG, "band is null");
            // Unlike the pillar and logo, a missing band starts another GetAdds fetch instead of
            // only stopping. The chain resumes when ADD_DOWNLOADED reaches the receiver and calls
            // fillAds.
            new GetAdds(this);
            return;
        }
        Log.i(TAG, adBand.mobile_image);
        Glide.with(getApplicationContext()).load(adBand.mobile_image).into(ivBanner1);
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fillBand();
            }
        }, adBand.duration * 1000);
    }


    /**
     * Blanks the page to end playback, drops every pending ad runnable so none touches views after
     * destruction, and unregisters the receiver from onCreate.
     */
    @Override
    protected void onDestroy() {
        clearBrowser();
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the browser's back/forward list in the same bundle; the restoreState call in
        // onCreate reads it after the activity is recreated.
        browser.saveState(outState);
    }

    /**
     * With the menu open, back only closes it; a second back blanks the page and leaves.
     */
    @Override
    public void onBackPressed() {
        if (isMenuOpen){
            closeMenu();
        }else{
            clearBrowser();
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupControls must follow setContentView, because findViewById searches the inflated
        // layout and every later step uses those fields.
        setContentView(R.layout.activity_main);
        setupControls();
        this.filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("com.fourmechannel.playerapp.HIGHLIGHTS_DOWNLOADED");
        filter.addAction("com.fourmechannel.playerapp.ADD_DOWNLOADED");
        // From here until onDestroy, tick and download broadcasts reach setDisplayTime,
        // fillHighlights and fillAds.
        this.registerReceiver(receiver, filter);

        // These tasks are created only for what their constructors do; no reference to them is
        // kept.
        new RegisterFCM(this);

        // Fills the clock at once, since the first tick can be up to a minute away.
        setDisplayTime();
        new GetLiveSchedules(this);
        new GetAdds(this);
        new GetHighlights(this);


        // Wide viewport with overview mode fits the page to the view width; JavaScript, DOM
        // storage and automatic window opening are turned on for the asset page's scripts.
        browser.getSettings().setDomStorageEnabled(true);
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        browser.setBackgroundColor(Color.BLACK);
        browser.getSettings().setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
        // Sets the clients and the touch listener before the JavaScript interface is added and the
        // page loads.
        initWebView();


        // Lets the page start media without a user tap, so playback can begin as soon as it loads.
        browser.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Exposes WebInterface to scripts as window.Android. Only its @JavascriptInterface methods
        // are reachable, and WebView calls them on a background thread, not the main thread.
        browser.addJavascriptInterface(new WebInterface(MainActivityOld.this), "Android");

        // Refreshes width and height on every layout, such as after a rotation, so the page gets
        // the current size when it asks.
        browser.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                width = browser.getWidth();
                height = browser.getHeight();
            }
        });


        // A double tap on the browser toggles the orientation; touches reach this detector through
        // the combined listener at the end of onCreate.
        final GestureDetector gestureDetector =
                new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        Log.i("tap", "Double Tap");

                        changeOrientation();
                        return true;
                    }
                });



        // The asset page loads on a fresh start; a recreated activity, such as after
        // changeOrientation, restores the pages that onSaveInstanceState kept, or loads it when
        // there are none.
        if (savedInstanceState == null || browser.restoreState(savedInstanceState) == null)
            browser.loadUrl("file:///android_asset/page.html");

        // The right bar toggles the menu open and closed.
        rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("rightbar", "Click");
                if (isMenuOpen){
                    closeMenu();
                }else{
                    showMenu();
                }
            }
        });

        // Closes the menu, blanks the page and replaces this activity with AboutUs.
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                clearBrowser();
                startActivity(new Intent(MainActivityOld.this, AboutUs.class));
                finish();
            }
        });

        // The page is blanked before showArchive checks the network, so an offline tap stops
        // playback even though the activity stays.
        tvArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBrowser();
                showArchive();
            }
        });
        tvMenuArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBrowser();
                showArchive();
            }
        });
        // showMagazine does not close the menu itself; it finishes the activity at once.
        tvMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBrowser();
                showMagazine();
            }
        });
        tvMenuMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBrowser();
                showMagazine();
            }
        });
        // showContact closes the menu, then replaces this activity with ContactUs.
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBrowser();
                showContact();
            }
        });


        // Shows the highlights already stored; a later HIGHLIGHTS_DOWNLOADED rebuilds the grid.
        fillHighlights();

        // A view holds only one touch listener, so this replaces the one set in initWebView and
        // hands each touch to it after the double-tap detector.
        browser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The non-short-circuit | calls both handlers on every event; with || a consumed
                // double tap would keep the event from the x-pinning listener. The result is true
                // if either one consumed it.
                return gestureDetector.onTouchEvent(event) | webTouchListener.onTouch(v, event);
            }
        });






    }

    /**
     * Asks for the opposite of the current orientation and locks it there. Any value other than
     * portrait, square included, leads to portrait.
     */
    private void changeOrientation() {
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Closes the menu, then replaces this activity with ContactUs.
     */
    private void showContact() {
        closeMenu();
        startActivity(new Intent(MainActivityOld.this, ContactUs.class));
        finish();
    }

    /**
     * Replaces this activity with Magazine.
     */
    private void showMagazine() {
        startActivity(new Intent(MainActivityOld.this, Magazine.class));
        finish();
    }

    /**
     * The highlights currently shown; replaced on each fillHighlights call.
     */
    private List<HighLightClass> list;
    /**
     * Builds a new adapter and layout manager on each call instead of updating the old ones, so
     * the new layout manager starts the grid at the top. The column count comes from an integer
     * resource that can differ by screen configuration.
     */
    private void fillHighlights() {
        list = DatabaseClass.getHighLights();

        adapter = new HighLightsAdapter(this, list);
        int colNumbers = getResources().getInteger(R.integer.colcount);
        Log.i("columns", String.valueOf(colNumbers));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(colNumbers, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the menu and puts the close icon in ivMenu; closeMenu reverses both. Repeated calls
     * leave the same state.
     */
    private void showMenu(){
        isMenuOpen = true;
        Glide.with(ivMenu.getContext()).load(R.drawable.close_icon).into(ivMenu);
        menuView.setVisibility(View.VISIBLE);
    }
    private void closeMenu(){
        isMenuOpen = false;
        Glide.with(ivMenu.getContext()).load(R.drawable.ic_menu_red).into(ivMenu);
        menuView.setVisibility(View.GONE);
    }

    /**
     * Reads player.js from the assets and appends it to the page head as a script element. Base64
     * keeps any quotes, backslashes or newlines in the script from breaking the single-quoted
     * JavaScript string built below; window.atob decodes it in the page.
     */
    private void injectScript() {
        try {
            InputStream inputStream = getAssets().open("player.js");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            browser.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    // Tell the browser to BASE64-decode the string into your script !!!
                    "script.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(script)" +
                    "})()");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the three labels from one DisplayDate, so month, day and time all come from the same
     * reading.
     */
    private void setDisplayTime() {
        DisplayDate displayDate = CommonFunctions.getDisplayDate();
        tvMonth.setText(displayDate.monthAndDate);
        tvDay.setText(displayDate.date);
        tvTime.setText(displayDate.time);

    }

    private void setupControls() {
        recyclerView = findViewById(R.id.recyclerView);
        rightBar = findViewById(R.id.rightBar);
        browser = findViewById(R.id.browser);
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
    }

    /**
     * Checks connectivity before fetching details. THREAD_POOL_EXECUTOR runs the task alongside
     * other AsyncTasks instead of queueing it behind them, and doInBackground ignores the empty
     * string argument.
     */
    public void onHighlightSelected(HighLightClass highLightClass) {
        if (!CommonFunctions.isNetworkAvailable(MainActivityOld.this)){
            Toast.makeText(MainActivityOld.this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        new GetHighLightDetailsAsync(highLightClass).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Keeps navigation inside this browser, clears cached pages and history, and installs the
     * touch filter that onCreate later wraps.
     */
    private void initWebView() {


        browser.setWebChromeClient(new MyWebChromeClient(MainActivityOld.this));
        browser.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page event asks the activity to rebuild its options menu.
                invalidateOptionsMenu();
            }

            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                browser.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                invalidateOptionsMenu();

            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                invalidateOptionsMenu();
            }


        });
        // clearCache(true) also deletes files cached on disk, so the asset page and its resources
        // are read afresh.
        browser.clearCache(true);
        browser.clearHistory();

        browser.getSettings().setJavaScriptEnabled(true);
        browser.setHorizontalScrollBarEnabled(false);
        browser.setOnTouchListener(webTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch with more than one pointer keeps pinch zoom from reaching
                // the WebView.
                if (event.getPointerCount() > 1) {
                    //Multi touch detected
                    return true;
                }

                // handle single touch events
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_downX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_MOVE ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Later events in the gesture are moved back to the starting x, so the page
                    // sees only vertical motion: a drag from x=120 to x=300 still reports x=120.
                    event.setLocation(m_downX, event.getY());
                }

                // Returning false lets the WebView handle the event, with its adjusted position.
                return false;
            }
        });
    }

    /**
     * Converts density-independent pixels to screen pixels and rounds the result: at density 2.0,
     * 8 dp gives 16 px, and at 1.5, 5 dp gives 7.5, rounded to 8.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Pairs a video id with a duration, both kept as strings; getNextPlayableVideo returns one.
     */
    class videoclass {
        public String duration;
        public String videoid;

        public videoclass(String id, String dur) {
            videoid = id;
            duration = dur;
        }
    }

    /**
     * Overrides no callbacks, so it acts as the default WebChromeClient apart from keeping a
     * context.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    private float m_downX;
    /** The listener set in initWebView: blocks multi-touch and pins drags to vertical. */
    private View.OnTouchListener webTouchListener;

    /**
     * doInBackground only queues the Retrofit call with enqueue and returns at once. Retrofit runs
     * the request on its own thread and, on Android, delivers the callbacks on the main thread, so
     * the toasts and startActivity below run on the UI thread.
     */
    class GetHighLightDetailsAsync extends AsyncTask<String, String, String> {
        private Context context;
        private HighLightClass hc;

        public GetHighLightDetailsAsync(HighLightClass highLightClass) {
            this.context = MainActivityOld.this;
            this.hc = highLightClass;

        }

        @Override
        protected String doInBackground(String... strings) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiService.getHighLigthDetails(hc.highlight_id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Only HTTP 200 counts. The body's boolean status then decides between opening
                    // HighlightView with the raw JSON text as the "data" extra and showing the
                    // server's message.
                    if (response.code() == 200) {
                        Log.i("response", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.getBoolean("status")) {
                                Bundle extras = new Bundle();
                                extras.putString("data", response.body().toString());
                                startActivity(new Intent(context, HighlightView.class).putExtras(extras));
                                finish();
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped status or message ends here with a logged
                            // stack trace and nothing shown to the user.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, response.message().toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network or conversion failures end here with one generic toast.
                    Log.i("err", t.toString());
                    Toast.makeText(context, "Unable to fetch highlight", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
    }

    /**
     * Object bound to window.Android in the page; its methods run on the WebView's script thread.
     */
    public class WebInterface {
        private Context context;

        /**
         * Instantiate the interface and set the context
         */
        public WebInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public videoclass getNextPlayableVideo() {
            // Returns a fixed id and the duration "0" whatever the page asks.
            return new videoclass("298709787", "0");
        }

        @JavascriptInterface
        public void showLog(String toast) {
            Log.i("browser", toast);
        }

        @JavascriptInterface
        public String getNextVideo() {
            return("298709787");
        }

        @JavascriptInterface
        public void loadNextVideo() {

        }

        @JavascriptInterface
        public int getWidth(){
            // Reads the width field written on the main thread by the layout listener.
            Log.i("width", String.valueOf(width));
            return width;
        }

        @JavascriptInterface
        public int getHeight(){
            Log.i("height", String.valueOf(height));
            return height;
        }
    }
    /**
     * Splits spacing so every column gets the same total margin. With 3 columns and spacing 30
     * plus edges, left/right are 30/10, 20/20 and 10/30, so each gap and edge is 30. Without edges
     * they are 0/20, 10/10 and 20/0, giving 30 between columns and 0 at the sides.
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
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With edges, only the first row gets top spacing; every item gets bottom spacing,
                // so each row is separated by one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, every row but the first gets top spacing, so nothing is added
                // above the first row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }





    /**
     * Loading a blank page stops the current page, its scripts and any media before leaving or
     * switching screens.
     */
    private void clearBrowser() {
        browser.loadUrl("about:blank");
    }
}
