/*
 * Shows the about page in a WebView from three sources in turn: the bundled about.html asset, then
 * any page cached in DatabaseClass, then a fresh copy fetched over the network. GetAboutAsync
 * stores the fetched content with DatabaseClass.setAbout and calls loadAbout again, so the cache
 * is both the display source and the refresh target. A slide-in menu toggled by rightBar shares
 * the isMenuOpen flag with onBackPressed, which closes the menu before leaving. Most navigation
 * taps start another screen and finish this one. setupControls must run before any listener is
 * attached, because every view field is null until then.
 */
package com.syvotia.playerapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.qualavio.database.DatabaseClass;
import com.qualavio.dialogs.CustomProgress;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;
import com.qualavio.utils.SystemUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUs extends AppCompatActivity {

    private ImageView ivLogo;
    private WebView webView;
    /**
     * One progress dialog from CustomProgress.getInstance(). It is shown in onPreExecute and
     * dismissed in both network callbacks.
     */
    private CustomProgress pd = CustomProgress.getInstance();
    private View menuView;
    /**
     * Mirrors whether menuView is visible. Only showMenu and closeMenu change it, and the rightBar
     * listener and onBackPressed read it.
     */
    private boolean isMenuOpen = false;
    private ImageView ivMenu;
    private View rightBar;
    private TextView tvContact,tvArchive,tvMagazine,tvTerms,tvPrivacy,tvAbout;
    private TextView tvMenuMagazine,tvMenuArchive;
    private EditText etSearch;
    private Button btnGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SystemUtils.adjustFontScale(this,getResources().getConfiguration());
        setContentView(R.layout.about_us);

        // Fills the view fields that every listener below dereferences, so it has to come first.
        setupControls();
        // The asset page goes in first, so the WebView has content before the cache or the network
        // are consulted.
        loadContent();

        // A single tap target both opens and closes the menu, choosing by isMenuOpen.
        rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("rightbar","Click");
                if(isMenuOpen){
                    closeMenu();
                }else{
                    showMenu();
                }
            }
        });

        // Menu entries and bar entries share loadActivity keys, so both lead to the same screens.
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

        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new AboutUs and finishes this one, so the page is rebuilt from the
                // asset, cache and network again.
                loadActivity("about");
            }
        });

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWindow();
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSearch();
            }
        });

       // Opens the page in an external viewer and does not finish, so back returns to this screen.
       tvPrivacy.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(Intent.ACTION_VIEW);
               intent.setData( Uri.parse("https://media-site.example/privacy-policy?webview=true"));
               startActivity(intent);
           }
       });

       tvTerms.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(Intent.ACTION_VIEW);
               intent.setData( Uri.parse("https://media-site.example/terms-conditions?webview=true"));
               startActivity(intent);
           }
       });

        // Cached content replaces the asset page at once when it is not empty. getAbout then
        // refreshes it in the background.
        loadAbout();
       getAbout();


    }

    /**
     * Without a network only a toast appears, and the asset or cached page stays. The empty string
     * argument is not read by doInBackground.
     */
    private void getAbout() {
        if(CommonFunctions.isNetworkAvailable(this)) {
            new GetAboutAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }else{
            Toast.makeText(this,"No internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the typed text under "key", even when it is empty, together with "source" = "about" to
     * SearchActivity, then finishes this screen. Any exception is only logged.
     */
    private void initSearch() {
        try{
            Bundle bundle=new Bundle();
            bundle.putString("key", etSearch.getText().toString());
            bundle.putString("source","about");
            startActivity(new Intent(this, SearchActivity.class).putExtras(bundle));
           finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the close broadcast before going to MainActivity and finishing, so any listener
     * receives it first.
     */
    private void closeWindow() {
        sendBroadcast(new Intent("com.fourmechannel.playerapp.CLOSE_WINDOW"));
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * An open menu is closed first and the activity stays. Otherwise it goes to MainActivity
     * instead of the default back navigation.
     */
    @Override
    public void onBackPressed() {

        if(isMenuOpen){
            closeMenu();
            return;
        }
        startActivity(new Intent(this,MainActivity.class));
        finish();

    }

    private void showMenu(){
        isMenuOpen = true;
        // The menu icon becomes a close icon while the menu is open. closeMenu restores the menu
        // icon.
        Glide.with(ivMenu.getContext()).load(R.drawable.close_icon).into(ivMenu);
        menuView.setVisibility(View.VISIBLE);

    }

    private void closeMenu(){
        isMenuOpen = false;
        Glide.with(ivMenu.getContext()).load(R.drawable.ic_menu_red).into(ivMenu);
        menuView.setVisibility(View.GONE);
    }

    private void loadContent(){

       try {
           InputStream is = getAssets().open("about.html");

           // The buffer is sized from available() and decoded with new String, which uses the
           // platform default charset. On IOException the WebView stays empty until loadAbout has
           // cached content.
           byte[] buffer = new byte[is.available()];
           is.read(buffer);
           is.close();
           String html = new String(buffer);

           webView.loadData(html, "text/html", "UTF-8");
       }catch(IOException ex){
           ex.printStackTrace();
       }

    }

    private void setupControls(){

        tvPrivacy=findViewById(R.id.tvPrivacy);
        tvTerms=findViewById(R.id.tvTerms);
        ivLogo=findViewById(R.id.ivLogo);
        tvAbout=findViewById(R.id.tvAbout);
        menuView=findViewById(R.id.menu_home);
        rightBar=findViewById(R.id.rightBar);
        webView=findViewById(R.id.webView);
        ivMenu=findViewById(R.id.ivMenu);
        tvMenuArchive=findViewById(R.id.tvMenuArchive);
        tvContact=findViewById(R.id.tvContact);
        tvMenuMagazine=findViewById(R.id.tvMenuMagazine);
        tvMagazine=findViewById(R.id.tvMagazine);
        tvArchive=findViewById(R.id.tvArchive);
        etSearch=findViewById(R.id.etSearch);
        btnGo=findViewById(R.id.btnGo);

    }

    /**
     * Maps a key to a screen, for example "archive" to ArchiveView, starts it and finishes this
     * activity so it does not stay in the back stack.
     */
    private void loadActivity(String activity){
        Intent intent=null;
        switch (activity){
            case "magazine":
                intent=new Intent(this,Magazine.class);
                break;
            case "archive":
                intent=new Intent(this,ArchiveView.class);
                break;
            case "contact":
                intent=new Intent(this,ContactUs.class);
                break;
            case "about":
                intent=new Intent(this,AboutUs.class);
                break;
        }
        startActivity(intent);
        finish();
    }

    private void loadAbout(){
        try{
            // A null or empty cache leaves the current page untouched. The try/catch only logs a
            // failure.
            String about= DatabaseClass.getAbout();
            if(!TextUtils.isEmpty(about)){
              webView.loadDataWithBaseURL(null,about,"text/html","UTF-8",null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * doInBackground only enqueues a Retrofit call and returns null at once. The real work happens
     * in the Retrofit callbacks, which move to the UI thread with runOnUiThread before touching
     * the dialog or the WebView.
     */
    class GetAboutAsync extends AsyncTask<String,String,String>{

        private Context context=AboutUs.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.showProgress(context);
        }

        @Override
        protected String doInBackground(String... strings) {

            ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseBody> call=apiInterface.getAboutPage();
            // enqueue is asynchronous, so this task's background thread is finished long before a
            // response arrives.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissing before the early returns closes the dialog on every path
                            // through this response handler.
                            pd.dismiss();
                            // Any status other than 200 keeps whatever page is shown.
                            if(response.code()!=200){
                                return;
                            }
                            Log.i("response",response.body().toString());
                            try {
                               // The expected body looks like {"status": true, "data": {"content":
                               // "<html…>"}}. A false status or a missing "data" returns silently.
                               // A missing "content" throws a JSONException, which is caught and
                               // logged below.
                               JSONObject object=new JSONObject(response.body().string());
                               if(!object.getBoolean("status")){
                                   return;
                               }
                               if(!object.has("data")){
                                   return;
                               }
                               JSONObject data=object.getJSONObject("data");
                               String about=data.getString("content");
                               // The content is stored before loadAbout runs, because loadAbout
                               // reads from the cache. Later visits then show it even offline.
                               DatabaseClass.setAbout(about);
                               loadAbout();
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failure only closes the dialog and leaves the page as it was.
                            pd.dismiss();
                        }
                    });
                }
            });
            return null;
        }
    }
}
