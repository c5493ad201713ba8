/*
 * Runs the contact screen: a form for name, email, mobile and message, the company's phone, email
 * and address, and a map page shown in a WebView. On create it loads the bundled map.html at once
 * and starts GetContactAsync, which saves the server's general settings through DatabaseClass.
 * setGeneralSettings then reads those settings back, fills the contact fields and reloads the map
 * with the configured place. The send button validates the form and runs SubmitContactAsync; when
 * the success MessageDialog is dismissed, OnDismiss clears the form. isMenuOpen is shared by the
 * menu toggle and back press, and each navigation link finishes this screen after starting the
 * next one.
 */
package com.syvotia.playerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualavio.classes.GenSet;
import com.qualavio.database.DatabaseClass;
import com.qualavio.dialogs.CustomProgress;
import com.qualavio.dialogs.MessageDialog;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;
import com.qualavio.utils.SystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUs extends AppCompatActivity implements MessageDialog.OnDismissListener {

    private final String TAG = ContactUs.class.getSimpleName();
    private Button btnNext, btnGo;
    private EditText etName, etEmail, etMobile, etMessage, etSearch;
    private TextView tvArchive, tvMenuArchive, tvContact, tvMagazine, tvMenuMagazine, tvAbout,
            tvPhone, tvEmail, tvAddress;
    private View rightBar, menuView;

    private ProgressBar progressBar;
    private ImageView ivMenu, ivLogo;
    private float m_downX;
    private WebView browser;
    /**
     * Tells whether menuView is showing. The rightBar click and back press both read it to choose
     * between opening and closing, and only showMenu and closeMenu change it, together with the
     * icon and the visibility.
     */
    private boolean isMenuOpen = false;
    private NestedScrollView nestedScrollView;
    private String mapUrl1 = "https://google.co.in";

    private String mapUrl = "https://www.google.com/maps/embed/v1/place?q=Kochi&key=YOUR_API_KEY";

    /**
     * Shared progress dialog from CustomProgress.getInstance(). GetContactAsync shows it before
     * the settings request and dismisses it on the UI thread in both the response and the failure
     * callback.
     */
    private CustomProgress pd = CustomProgress.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any change it makes to the configuration is already in
        // place when the layout is inflated.
        SystemUtils.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.contact_us);
        // Must run before anything below, because every listener and every browser setting uses
        // the fields it assigns.
        setupControls();

        rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("rightbar", "Click");
                if (isMenuOpen) {
                    closeMenu();
                } else {
                    showMenu();
                }
            }
        });

        // These settings are applied before loadContent, so the map page's scripts run with
        // JavaScript and DOM storage enabled, and wide viewport with overview mode fits the page
        // to the view's width. Zoom stays available by gesture while the on-screen controls are
        // hidden.
        browser.getSettings().setDomStorageEnabled(true);
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        browser.getSettings().setSupportZoom(true);
        browser.getSettings().setBuiltInZoomControls(true);
        browser.getSettings().setDisplayZoomControls(false);
        browser.getSettings()
                .setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

        // Hide the legacy zoom buttons where the WebView still exposes them
        try {
            // The method is looked up by name at run time. On a WebView without it,
            // NoSuchMethodException is caught and only logged, and setup carries on.
            final Class webViewClass = browser.getClass();
            Method m = webViewClass.getMethod("getZoomButtonsController");

            final ZoomButtonsController controller = (ZoomButtonsController) m.invoke(browser, null);

            controller.getContainer().setVisibility(View.GONE);


        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Shows the bundled map page straight away. setGeneralSettings reloads it later with the
        // configured place once the settings arrive.
        loadContent();


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the network check, so field errors still show while
                // offline. The network check then stops a request that could only fail.
                if (!validateInputs()) {
                    return;
                }
                if (!CommonFunctions.isNetworkAvailable(ContactUs.this)) {
                    Toast.makeText(ContactUs.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The empty string argument is ignored, because doInBackground reads the form
                // fields itself.
                new SubmitContactAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        });


        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("about");
            }
        });
        tvMenuMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("magazine");
            }
        });
        tvMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("magazine");
            }
        });
        tvMenuArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("archive");
            }
        });
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("contact");
            }
        });
        tvArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActivity("archive");
            }
        });


        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the close-window broadcast, then opens MainActivity and finishes this
                // screen, so it is not left on the back stack.
                sendBroadcast(new Intent("com.fourmechannel.playerapp.CLOSE_WINDOW"));
                startActivity(new Intent(ContactUs.this, MainActivity.class));
                finish();
            }
        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSearch();
            }
        });

        // The settings fetch starts last, once the views it fills and the browser it reloads are
        // set up.
        getSettings();
    }

    /**
     * Starts the general-settings request only when CommonFunctions reports a network. Offline it
     * only shows a toast, so the contact fields stay as laid out and the map stays as loadContent
     * left it.
     */
    private void getSettings() {
        if (!CommonFunctions.isNetworkAvailable(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        new GetContactAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Passes the search box text as "key", with "source" set to "contact", to SearchActivity and
     * finishes this screen. An empty box is passed on as an empty string; nothing here checks it.
     */
    private void initSearch() {
        try {
            Bundle b = new Bundle();
            b.putString("key", etSearch.getText().toString());
            b.putString("source", "contact");
            Intent i = new Intent(this, SearchActivity.class);
            i.putExtras(b);
            startActivity(i);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks the fields from top to bottom and stops at the first failure, focusing that field and
     * setting its error, so only one error shows at a time. For example, an empty name together
     * with a bad email flags only the name. Email and mobile are checked for emptiness before
     * format, so an empty email gets "Enter your email id" and not the format message.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            etName.requestFocus();
            etName.setError("Enter your name");
            return false;
        }

        if (TextUtils.isEmpty(etEmail.getText().toString())) {
            etEmail.requestFocus();
            etEmail.setError("Enter your email id");
            return false;
        }
        if (!CommonFunctions.isValidEmail(etEmail.getText().toString())) {
            etEmail.requestFocus();
            etEmail.setError("Enter a valid email id");
            return false;
        }

        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            etMobile.requestFocus();
            etMobile.setError("Enter your mobile number");
            return false;
        }
        if (!CommonFunctions.isValidMobile(etMobile.getText().toString())) {
            etMobile.requestFocus();
            etMobile.setError("Enter a valid mobile number");
            return false;
        }

        if (TextUtils.isEmpty(etMessage.getText().toString())) {
            etMessage.requestFocus();
            etMessage.setError("Please enter your message");
            return false;
        }

        return true;
    }


    private void initWebView() {
        browser.setWebChromeClient(new MyWebChromeClient(this));
        browser.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
        browser.clearCache(true);
        browser.clearHistory();
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setHorizontalScrollBarEnabled(false);
        // Block multi-touch and pin the x position to stop sideways panning
        browser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                        event.setLocation(m_downX, event.getY());
                        break;
                    }
                }
                return false;
            }
        });

    }

    public void OnClose() {
        Log.i("on dismiss", "On dismiss called");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void OnDismissListener() {

    }

    @Override
    public void OnDismiss() {
        Log.i("on dismiss", "On dismiss called");
        clearControls();
    }

    /**
     * Leaves the search box untouched. Anything thrown inside is only logged.
     */
    private void clearControls() {
        try {
            etEmail.setText("");
            etMobile.setText("");
            etMessage.setText("");
            etName.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        if (isMenuOpen) {
            closeMenu();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Swaps the menu icon to the close drawable, so the same button reads as close while the menu
     * shows. closeMenu reverses the flag, the icon and the visibility.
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
     * Reads map.html from assets in one read, sizing the buffer from available(), and loads the
     * text as inline HTML. On an IOException the trace is logged and the WebView keeps whatever it
     * showed before.
     */
    private void loadContent() {
        try {
            InputStream is = getAssets().open("map.html");
            int size = is.available();
// Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
// Convert the buffer into a string.
            String text = new String(buffer);
            browser.loadData(text, "text/html", "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Binds every view field from the contact_us layout. progressBar starts hidden and is shown
     * only while SubmitContactAsync waits for a reply.
     */
    private void setupControls() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        ivLogo = findViewById(R.id.ivLogo);
        menuView = findViewById(R.id.menu_home);
        rightBar = findViewById(R.id.rightBar);
        browser = findViewById(R.id.webView);
        ivMenu = findViewById(R.id.ivMenu);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        etMessage = findViewById(R.id.etMessage);
        btnNext = findViewById(R.id.btnSend);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        tvMenuArchive = findViewById(R.id.tvMenuArchive);
        tvContact = findViewById(R.id.tvContact);
        tvMenuMagazine = findViewById(R.id.tvMenuMagazine);
        tvMagazine = findViewById(R.id.tvMagazine);
        tvAbout = findViewById(R.id.tvAbout);
        tvArchive = findViewById(R.id.tvArchive);
        etSearch = findViewById(R.id.etSearch);
        btnGo = findViewById(R.id.btnGo);
        tvPhone = findViewById(R.id.tvPhone);
        tvEmail = findViewById(R.id.tvEmail);
        tvAddress = findViewById(R.id.tvAddress);

    }

    /**
     * Maps a screen name to its activity, starts it and finishes this one. "contact" restarts
     * ContactUs itself, which gives a fresh form and reloads the map.
     */
    private void loadActivity(String name) {


        Intent i = null;
        switch (name) {
            case "about":
                i = new Intent(this, AboutUs.class);
                break;
            case "archive":
                i = new Intent(this, ArchiveView.class);
                break;
            case "magazine":
                i = new Intent(this, Magazine.class);
                break;
            case "contact":
                i = new Intent(this, ContactUs.class);
                break;
        }

        startActivity(i);
        finish();
    }


    private void loadMap() {
        String json = getBrowserContent();
        Log.i("map", json);
        browser.loadData(json, "text/html", "UTF-8");


    }

    /**
     * Only enqueues the Retrofit call. Retrofit runs the request off the UI thread and its
     * callbacks do the work, so doInBackground returns null right away and nothing waits on its
     * result.
     */
    class GetContactAsync extends AsyncTask<String, String, String> {

        private Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context = ContactUs.this;
            // Shown here on the UI thread. Whichever callback runs later dismisses it.
            pd.showProgress(context);

        }


        @Override
        protected String doInBackground(String... strings) {


            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            Call<JsonObject> call = apiService.getGeneralSettings();

            call.enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                        }
                    });


                    Log.i("resp", response.toString());
                    // Any status other than 200 ends here silently. The dialog is already
                    // dismissed and no fields are filled.
                    if (response.code() != 200) {

                        return;
                    }


                    Log.i("response", response.body().toString());
                    try {
                        // The Gson JsonObject body is turned into text and parsed again with
                        // org.json. The reply needs a true "status" and a "data" object, or
                        // nothing is stored. A missing "status" makes getBoolean throw, and the
                        // catch only logs it.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (!jsonObject.getBoolean("status")) {
                            return;
                        }
                        if (!jsonObject.has("data")) {
                            return;
                        }
                        JSONObject dataSet = jsonObject.getJSONObject("data");
                        // Gson maps the data object onto GenSet, and DatabaseClass saves it.
                        // setGeneralSettings then reads it back from the store instead of using g,
                        // so the views show what was saved.
                        GenSet g = new Gson().fromJson(dataSet.toString(), GenSet.class);
                        DatabaseClass.insertGeneralSettings(g);
                        setGeneralSettings();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                        }
                    });


                }
            });
            return null;
        }
    }

    /**
     * Does nothing when no settings are stored. Otherwise it fills phone, email and address from
     * the stored GenSet and reloads the map page with its place replaced. Any exception is only
     * logged.
     */
    private void setGeneralSettings() {
        try {
            GenSet g = DatabaseClass.getGeneralSettings();
            if (g == null) {
                return;
            }
            tvPhone.setText(g.phone);
            tvEmail.setText(g.email);
            tvAddress.setText(g.address);
            // Point the embedded map at the configured place
            String json = getBrowserContent();
            // String.replace changes every occurrence in the page text. With map_lat "X1", each
            // "Kochi" becomes "place_id:X1&zoom=14". If the asset read returned an empty string,
            // the result is empty and a blank page loads.
            json = json.replace("Kochi", "place_id:" + g.map_lat + "&zoom=14");
            Log.i("map", json);
            browser.loadData(json, "text/html", "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the map.html asset as a string, read the same way as in loadContent, or an empty
     * string if the asset can't be opened or read. It is package-private and keeps no state.
     */
    String getBrowserContent() {

        try {
            InputStream is = getAssets().open("map.html");
            int size = is.available();
// Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
// Convert the buffer into a string.
            return new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Like GetContactAsync, it only enqueues the call. Here the inline progressBar, not the shared
     * dialog, shows the wait.
     */
    class SubmitContactAsync extends AsyncTask<String, String, String> {

        private Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context = ContactUs.this;
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... strings) {

            // The keys name, email, mobile and message carry the form text as it stands when this
            // method reads it.
            HashMap<String, String> params = new HashMap<>();
            params.put("name", etName.getText().toString());
            params.put("email", etEmail.getText().toString());
            params.put("mobile", etMobile.getText().toString());
            params.put("message", etMessage.getText().toString());

            Log.i("params", params.toString());


            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            Call<JsonObject> call = apiService.sendContact(params);

            call.enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) {
                    // Hidden before any branch, so the bar clears on every kind of reply.
                    // onFailure hides it as well.
                    progressBar.setVisibility(View.GONE);


                    Log.i("response", response.toString());
                    if (response.code() != 200) {
                        // A non-200 reply shows the HTTP reason text from response.message() and
                        // keeps the form as typed, ready to be sent again.
                        Toast.makeText(ContactUs.this, response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }


                    Log.i("response", response.body().toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // A false status shows the server's "message". A true one opens
                        // MessageDialog with a fixed title and text, and dismissing it clears the
                        // form through OnDismiss.
                        if (!jsonObject.getBoolean("status")) {
                            Toast.makeText(ContactUs.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Bundle b = new Bundle();
                            b.putString("title", "Success");
                            b.putString("message", "Your contact request has been submitted");
                            MessageDialog dialog = new MessageDialog();
                            dialog.setArguments(b);
                            dialog.show(getSupportFragmentManager(), "");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // The throwable's toString is shown as it is, so the user sees the exception
                    // class and its message.
                    Toast.makeText(ContactUs.this, t.toString(), Toast.LENGTH_SHORT).show();

                }
            });
            return null;
        }
    }


    private class MyWebChromeClient extends WebChromeClient {

        Context context;

        public MyWebChromeClient(final Context context) {
            this.context = context;
        }


    }

}
