/*
 * Shows a web portal inside a WebView, with a drop-down menu and native share actions. onCreate
 * reads the optional url and issearch extras, wires the menu and logo clicks, configures the
 * WebView and loads the given URL or a default one. Link taps go back through
 * shouldOverrideUrlLoading, so each http page it loads carries the webview=true query flag, while
 * other schemes are handed to another app. Page scripts reach WebFunctions under the name Android
 * to share text into specific apps. The isMenuOpen flag ties together the menu button, the back
 * key and the menu's visibility.
 */
package com.syvotia.playerapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.bumptech.glide.Glide;
import com.syvotia.playerapp.databinding.Magazine2020Binding;
import com.qualavio.dialogs.CustomProgress;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;
import com.qualavio.utils.SystemUtils;

import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Magazine extends AppCompatActivity {
    private final String TAG = Magazine.class.getSimpleName();
    Magazine2020Binding binding;
    Bundle bundle;
    /**
     * Empty until onCreate fills it from the url extra; an empty value there is replaced by the
     * default portal address before loading.
     */
    String url = "";
    CustomProgress customProgress = CustomProgress.getInstance();
    /**
     * Set from the issearch extra; when true, leaving from the bottom of the web history finishes
     * without reopening MainActivity.
     */
    boolean isSearch = false;
    /**
     * Tracks whether menuView is shown; only showMenu and closeMenu change it, so the icon, the
     * visibility and this flag stay in step.
     */
    private boolean isMenuOpen = false;

    /**
     * Reports an installed package by asking PackageManager for its info: success yields true, and
     * NameNotFoundException yields false.
     */
    public static boolean isAppAvailable(Context context,String packageName){
        //package name check if app installed or not
        final PackageManager packageManager = context.getPackageManager();
        Boolean isAvail = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            //package found
            isAvail = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            //package not found
            isAvail = false;
        }

        return isAvail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated, so the views are created under the adjusted
        // configuration.
        SystemUtils.adjustFontScale(this, getResources().getConfiguration());

        binding = Magazine2020Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url", "");
            isSearch = bundle.getBoolean("issearch", false);
        }

        // The same button toggles the menu, using isMenuOpen to pick the direction.
        binding.topBar.rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("rightbar", "Click");
                if (isMenuOpen) {
                    closeMenu();
                }
                else {
                    showMenu();
                }
            }
        });

        binding.topBar.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });

        binding.menuHome.tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("about");
            }
        });

        binding.topBar.tvMenuMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("magazine");
            }
        });

        binding.menuHome.tvMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("magazine");
            }
        });

        binding.topBar.tvMenuArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("archive");
            }
        });

        binding.menuHome.tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity("contact");
            }
        });

        binding.menuHome.tvArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("archive");
            }
        });

        // JavaScript must be on for the page to call the Android interface added below; wide
        // viewport with overview mode fits wide pages to the screen width.
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setSupportZoom(true);
        binding.webView.setBackgroundColor(Color.WHITE);
        // Exposes WebFunctions to page scripts as window.Android; only its methods marked
        // @JavascriptInterface can be called from the page.
        binding.webView.addJavascriptInterface(new WebFunctions(this), "Android");
        binding.webView.getSettings().setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

        // Installs the clients and touch handling before the first loadUrl, so the first page
        // start already shows the progress dialog.
        initWebView();

        // A missing bundle or a missing or empty url extra all end up here, so a bare launch still
        // opens the portal front page.
        if (TextUtils.isEmpty(url)) {
            url = "https://news.portal.example/?webview=true";
        }

        Log.i("url", url);

        binding.webView.loadUrl(url);

    }

    /**
     * Sends the close broadcast first, then opens the main screen and finishes this one, so this
     * activity does not stay under the main screen.
     */
    private void closeWindow() {
        sendBroadcast(new Intent("com.fourmechannel.playerapp.CLOSE_WINDOW"));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Returns early with a toast when offline; otherwise the request runs on the shared thread
     * pool, with a dummy empty-string argument.
     */
    private void getMagazines() {
        if (!CommonFunctions.isNetworkAvailable(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        new GetMagazineAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Back closes an open menu first, then steps back through web history, and only when there is
     * no history does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (isMenuOpen) {
            closeMenu();
            return;
        }

        if(binding.webView.canGoBack()){
            binding.webView.goBack();
        } else {
            // A screen opened from search returns to whatever started it; otherwise the main
            // screen is started before this one finishes.
            if (!isSearch) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    private void showMenu() {
        isMenuOpen = true;
        // The menu icon swaps to a close icon while the menu is open; closeMenu swaps it back.
        Glide.with(binding.topBar.ivMenu.getContext()).load(R.drawable.close_icon).into(binding.topBar.ivMenu);

        binding.menuHome.menuView.setVisibility(View.VISIBLE);
    }

    private void closeMenu() {
        isMenuOpen = false;
        Glide.with(binding.topBar.ivMenu.getContext()).load(R.drawable.ic_menu_red).into(binding.topBar.ivMenu);

        binding.menuHome.menuView.setVisibility(View.GONE);
    }

    /**
     * Loads the bundled about.html straight into the WebView instead of fetching a URL.
     */
    private void loadContent() {
        try {
            InputStream is = getAssets().open("about.html");
            // The buffer is sized from available(), and a single read call fills it.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            String text = new String(buffer);

            // The bytes are decoded with the platform default charset on the line above, then
            // handed to loadData as UTF-8 HTML.
            binding.webView.loadData(text, "text/html", "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a menu key to a screen and finishes this one, so the back stack keeps only the new
     * screen. For "magazine" a fresh copy of this activity starts without extras, so it loads the
     * default portal URL.
     */
    private void loadActivity(String method) {
        Intent intent = null;
        switch (method) {
            case "about":
                intent = new Intent(this, AboutUs.class);
                break;

            case "magazine":
                intent = new Intent(this, Magazine.class);
                break;

            case "contact":
                intent = new Intent(this, ContactUs.class);
                break;

            case "archive":
                intent = new Intent(this, ArchiveView.class);
                break;
        }

        startActivity(intent);
        finish();
    }


    private void initWebView() {

        binding.webView.setWebChromeClient(new MyWebChromeClient(this));
        binding.webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                try
                {
                    Log.i("mag", "Showing pd");
                    // Hiding before showing means a new page start that arrives while the previous
                    // dialog is still up replaces it rather than showing a second call on top.
                    customProgress.hideProgress();
                    customProgress.showProgress(Magazine.this);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Asks the system to rebuild the options menu on each load state change (start,
                // finish and error below).
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Mail, phone and other links that are not web pages open in their own app.
                if (!url.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (!url.endsWith("webview=true"))
                    url += (url.contains("?") ? "&" : "?") + "webview=true";

                Log.d(TAG, "shouldOverrideUrlLoading: " + url);

                // Loading the rewritten URL ourselves and returning true makes the WebView drop
                // its own load of the unmodified link.
                binding.webView.loadUrl(url + "");
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("status", "load finished");

                try
                {
                    customProgress.hideProgress();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Each finished page is shown from its top-left corner, whatever the scroll
                // position left by the previous page.
                view.scrollTo(0, 0);
                invalidateOptionsMenu();
            }

            // Any failed resource, not only the main page, dismisses the progress dialog, so a
            // failing subresource can hide it before the page finishes.
            @Override
            public void onReceivedError(WebView v, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(v, request, error);
                Log.i("error", "there is an error");
                Log.i("error", error.toString());

                try
                {
                    customProgress.hideProgress();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                invalidateOptionsMenu();
            }

        });

        // Clears the cache and history before the first load, so each screen instance starts fresh
        // and back navigation begins empty.
        binding.webView.clearCache(true);
        binding.webView.clearHistory();

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setHorizontalScrollBarEnabled(false);
        binding.webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                // Consuming any multi-pointer event keeps it from the WebView, so pinch gestures
                // never reach it even though zoom support is on.
                if (event.getPointerCount() > 1) {
                    //Multi touch detected
                    return true;
                }

                // Lock horizontal movement to the x position of the initial touch
                switch (action) {
                    // ACTION_DOWN records the x where the gesture began; it is kept in m_downX
                    // because each touch event is delivered in a separate call.
                    case MotionEvent.ACTION_DOWN: {
                        m_downX = event.getX();
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE: {
                        // Moving every later point back to the down x turns a diagonal drag into a
                        // purely vertical one, so the page can only scroll up and down.
                        event.setLocation(m_downX, event.getY());
                        break;
                    }
                }

                // Returning false lets the WebView still handle the event, now with its adjusted
                // coordinates.
                return false;
            }
        });

    }

    /**
     * Only stores the context; the WebView gets the base WebChromeClient behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {

        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    /**
     * Shared between calls of the touch listener; valid only after an ACTION_DOWN in the current
     * gesture.
     */
    private float m_downX;

    /**
     * Page scripts call these methods on a WebView background thread, not on the UI thread.
     */
    class WebFunctions {

        private Context context;

        public WebFunctions(Context context) {
            this.context = context;
        }

        /**
         * Builds a send intent limited to one app's package; resolveActivity returning null shows
         * the toast, otherwise the share starts with request code 1001. The catch covers the app
         * disappearing between that check and the start.
         */
        @JavascriptInterface
        public void share2FB(String urls) {
            Log.i("args", urls);
            try {
                // Logs the page URL field from the activity, not the argument being shared.
                Log.i("url", url);
                Intent shareIntent = ShareCompat.IntentBuilder.from(Magazine.this)
                        .getIntent()
                        .setPackage("com.facebook.katana");
                shareIntent.putExtra(Intent.EXTRA_TEXT, urls);
                shareIntent.setType("text/plain");
                if (shareIntent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(context, "Facebook not installed on your device", Toast.LENGTH_SHORT).show();
                } else
                    startActivityForResult(shareIntent, 1001);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Facebook not installed on your device", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }


        /**
         * Works like share2FB, with a different target package and toast text.
         */
        @JavascriptInterface
        public void share2Twitter(String urls) {
            Log.i("args", urls);
            try {
                Log.i("url", url);
                Intent shareIntent = ShareCompat.IntentBuilder.from(Magazine.this)
                        .getIntent()
                        .setPackage("com.twitter.android");
                shareIntent.putExtra(Intent.EXTRA_TEXT, urls);
                shareIntent.setType("text/plain");
                if (shareIntent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(context, "Twitter not installed on your device", Toast.LENGTH_SHORT).show();
                } else
                    startActivityForResult(shareIntent, 1001);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Twitter not installed on your device", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

        /**
         * Checks installation with isAppAvailable instead of resolveActivity, then wraps the
         * package-limited intent in a chooser titled Share with.
         */
        @JavascriptInterface
        public void share2Telegram(String message) {
            Log.d(TAG, "share2Telegram: " + message);
            boolean isTelegramInstalled = isAppAvailable(Magazine.this, "org.telegram.messenger");
            if (isTelegramInstalled) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("org.telegram.messenger");
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
            else {
                Toast.makeText(Magazine.this, "Telegram not Installed", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Same flow as share2Telegram, aimed at a different package.
         */
        @JavascriptInterface
        public void share2Linkedin(String message) {
            Log.d(TAG, "share2Linkedin: " + message);
            boolean isLinkedinInstalled = isAppAvailable(Magazine.this, "com.linkedin.android");
            if (isLinkedinInstalled) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.linkedin.android");
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
            else {
                Toast.makeText(Magazine.this, "LinkedIn not installed", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Same flow as share2FB with its own target package; its two toasts spell the app name
         * differently.
         */
        @JavascriptInterface
        public void share2Whatsapp(String urls) {
            Log.i("args", urls);
            try {
                Intent shareIntent = ShareCompat.IntentBuilder.from(Magazine.this)
                        .getIntent()
                        .setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, urls);
                shareIntent.setType("text/plain");
                if (shareIntent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(context, "Whatsapp not installed on your device", Toast.LENGTH_SHORT).show();
                } else
                    startActivityForResult(shareIntent, 1001);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "WhatsApp not installed on your device", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        /**
         * Callable from the page but only writes a log line; it does not scroll the WebView.
         */
        @JavascriptInterface
        public void scrollToTop() {
            Log.i("and", "scroll");
        }
    }

    /**
     * doInBackground only enqueues the call, and Retrofit runs it asynchronously, so the task
     * returns null at once while the callback arrives later.
     */
    class GetMagazineAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call call = apiInterface.listMagazines();
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Log.i("response", response.toString());
                    // Any status other than 200 is dropped without a message; a 200 body is only
                    // logged.
                    if (response.code() != 200) {
                        return;
                    }

                    Log.i("response", response.body().toString());

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.i("err", t.toString());
                }
            });
            return null;
        }
    }

}
