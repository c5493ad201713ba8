/*
 * Shows one highlight: it parses the JSON string passed in the "data" extra, fills the title, date
 * and time labels, renders the item's HTML in webView and loads an embedded Vimeo player page for
 * its video id in the second WebView, browser. onCreate must run setupControls first, then
 * configure browser and attach the "Android" JavaScript bridge before fillData starts the page
 * loads. A tap on the right bar toggles an overlay menu whose entries open another screen and
 * finish this one. The back key closes the menu when it is open and otherwise returns to
 * MainActivity. isMenuOpen is the state shared by the toggle and the back key.
 */
package com.syvotia.playerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.qualavio.classes.DateObject;
import com.qualavio.library.CommonFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class HighlightViewOld extends AppCompatActivity {

    /**
     * Raw JSON text from the launching intent; it stays null when the intent has no extras, and
     * fillData parses it.
     */
    private String data;

    private View rightBar, menuView;
    private ImageView ivMenu;

    /**
     * X coordinate of the last finger-down on browser; later move, up and cancel events are pinned
     * to it.
     */
    private float m_downX;
    /**
     * Values reported to page scripts through WebInterface.getWidth and getHeight; both start at
     * 0.
     */
    private int height = 0;
    private int width = 0;

    /**
     * True while menuView is visible; it decides whether rightBar and the back key open or close
     * the menu.
     */
    private boolean isMenuOpen = false;

    private TextView tvTitle, tvDate, tvTime, tvMenuArchive, tvContact, tvMenuMagazine, tvAbout, tvMagazine, tvArchive;
    /**
     * webView renders the highlight's HTML text, while browser hosts the remote video player page.
     */
    private WebView webView, browser;

    private void setupControls() {
        rightBar = findViewById(R.id.rightBar);
        browser = findViewById(R.id.browser);

        menuView = findViewById(R.id.menu_home);

        ivMenu = findViewById(R.id.ivMenu);

        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);

        webView = findViewById(R.id.webView);

        tvMenuArchive = findViewById(R.id.tvMenuArchive);
        tvContact = findViewById(R.id.tvContact);
        tvMenuMagazine = findViewById(R.id.tvMenuMagazine);
        tvAbout = findViewById(R.id.tvAbout);
        tvMagazine = findViewById(R.id.tvMagazine);
        tvArchive = findViewById(R.id.tvArchive);
    }

    /**
     * Translates a tag to an index and the index to a target screen, then starts that screen; for
     * example "archive" gives 1 and opens ArchiveView.
     */
    private void loadActivity(String tag) {
        int position = -1;

        switch (tag) {
            case "about":
                position = 0;
                break;
            case "archive":
                position = 1;
                break;
            case "magazine":
                position = 2;
                break;
            case "contact":
                position = 3;
                break;
        }

        Intent intent = null;

        switch (position) {
            case 0:
                intent = new Intent(this, AboutUs.class);

                break;
            case 1:
                intent = new Intent(this, ArchiveView.class);

                break;
            case 2:
                intent = new Intent(this, Magazine.class);

                break;
            case 3:
                intent = new Intent(this, ContactUs.class);

                break;
        }

        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from the new screen does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.highlight_view);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            data = extras.getString("data");
        }

        setupControls();

        // Settings for the video page: DOM storage, scripts, windows opened by scripts, and
        // wide-viewport overview scaling so the page fits the view width.
        browser.getSettings().setDomStorageEnabled(true);
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);

        browser.setBackgroundColor(Color.BLACK);

        // A fixed mobile user-agent string replaces the WebView default for every request made by
        // browser.
        browser.getSettings().setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

        // initWebView re-enables JavaScript and clears cache and history, so it must run before
        // anything is loaded.
        initWebView();

        // Lets the player page start playback without a tap, which its autoplay option depends on.
        browser.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The bridge is added before fillData loads the page, because WebView exposes added
        // interfaces to pages loaded afterwards; page scripts reach it as window.Android.
        browser.addJavascriptInterface(new WebInterface(this), "Android");

        fillData();

        // One control toggles the menu; the icon swap in showMenu and closeMenu shows which action
        // the next tap will take.
        rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // tvMenuMagazine and tvMagazine, like tvMenuArchive and tvArchive, are two separate views
        // that lead to the same screen.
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
    }

    /**
     * Shows menuView and swaps the bar icon to a close icon through Glide; closeMenu reverses both
     * changes.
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
     * Expects an object with a "records" object inside. A missing title, date or html key is
     * skipped on its own, but malformed JSON or a missing video_server_id throws JSONException,
     * which is caught and logged, ending fillData at that point.
     */
    private void fillData() {
        try {
            JSONObject jo = new JSONObject(data);

            if (jo.has("records")) {
                JSONObject jsonObject = jo.getJSONObject("records");

                if (jsonObject.has("highlight_title")) {
                    tvTitle.setText(jsonObject.getString("highlight_title"));
                }

                if (jsonObject.has("posted_date")) {
                    // CommonFunctions.getDateObject turns the posted date into separate date and
                    // time strings for the two labels.
                    DateObject dateObject = CommonFunctions.getDateObject(jsonObject.getString("posted_date"));

                    tvDate.setText(dateObject.strDate);
                    tvTime.setText(dateObject.strTime);
                }

                if(jsonObject.has("html")) {
                    String html = jsonObject.getString("html");
                    Log.i("html", html);

                    // With a null base URL, relative links inside the HTML have no site to resolve
                    // against.
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

                } else {
                    // Placeholder markup shown when the record carries no html.
                    webView.loadData("<b>Show Time</b>", "text/html", "UTF-8");
                }

                // Runs only when "records" exists; labels and HTML set above remain in place even
                // if this lookup throws.
                playVideo(jsonObject.getString("video_server_id"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the embedded player address from the id plus query options for autoplay, a hidden
     * title, byline and portrait, the player API and a transparent background, then loads it in
     * browser.
     */
    private void playVideo(String videoId) {
        String url = "https://player.vimeo.com/video/" + videoId + "?player_id=player&autoplay=1&title=0&byline=0&portrait=0&api=1&quality=728p&transparent=1";
        Log.i("url", url);

        browser.loadUrl(url);
    }

    /**
     * Stores a Context and overrides nothing, so browser gets the default WebChromeClient
     * behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    public class WebInterface {
        private Context context;

        public WebInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showLog(String message) {
            Log.i("browser", message);
        }

        @JavascriptInterface
        public int getWidth() {
            Log.i("width", String.valueOf(width));
            return width;
        }

        @JavascriptInterface
        public int getHeight() {
            Log.i("height", String.valueOf(height));
            return height;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // The toast uses the activity context passed at construction.
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public String getNextVideo() {
            return "298709787";
        }

        @JavascriptInterface
        public void loadNextVideo() {

        }
    }

    /**
     * Hooks browser's navigation callbacks and its touch handling.
     */
    private void initWebView() {
        browser.setWebChromeClient(new MyWebChromeClient(this));

        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each page start, finish or load error asks the activity to rebuild its options
                // menu.
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside browser itself instead of being handed to another
                // app; returning true tells WebView the load was handled here.
                browser.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                invalidateOptionsMenu();
            }
        });

        // Cache and history are dropped so each visit fetches the player page again.
        browser.clearCache(true);
        browser.clearHistory();

        browser.getSettings().setJavaScriptEnabled(true);
        browser.setHorizontalScrollBarEnabled(false);

        browser.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming multi-finger events keeps pinch gestures from reaching the page.
                if (event.getPointerCount() > 1) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_MOVE: {
                        // Resetting X to the down position removes horizontal drag, so only
                        // vertical movement reaches the page; for example, a down at x=120
                        // followed by a move to x=300 is delivered as x=120.
                        event.setLocation(m_downX, event.getY());
                        break;
                    }
                }

                // Returning false lets WebView process the adjusted event normally.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open menu.
        if (isMenuOpen) {
            closeMenu();
        } else {
            // Replaces the article page with an empty one before leaving for MainActivity.
            webView.loadUrl("about:blank");

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
