/*
 * Runs a search screen whose query comes from the typed text or from the "key" extra. Each query
 * is posted to the search API, and a JSON reply is parsed into SearchResult objects and stored
 * through DatabaseClass. The list is then rebuilt from that store. The DatabaseClass results are
 * shared state: search clears them, processRecords replaces them and showRecords reads them back.
 * Tapping an entry opens ArchiveView or Magazine, and both back paths go through goBack, which
 * returns to the screen named by the "source" extra.
 */
package com.syvotia.playerapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualavio.adapters.SearchAdapter;
import com.qualavio.classes.SearchResult;
import com.qualavio.database.DatabaseClass;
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

public class SearchActivity extends AppCompatActivity {
    final String TAG = SearchActivity.class.getSimpleName();
    ListView listView;
    AppCompatEditText etSearch;
    List<SearchResult> list;
    SearchAdapter adapter;
    ImageButton btnBack;
    IntentFilter filter;
    Bundle bundle;
    private TextView tvNoRecords;
    /**
     * Finishes this screen when a broadcast with the close action arrives. It is registered in
     * onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fourmechannel.playerapp.CLOSE_WINDOW")) {
                finish();
            }
        }
    };
    /**
     * Both default to an empty string, and Bundle.getString with a default also returns "" for a
     * null value, so key.length() and switch(source) never see null.
     */
    String key = "", source= "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.adjustFontScale(this, this.getResources().getConfiguration());
        setContentView(R.layout.activity_search);

        // Kept in a field so that goBack can pass the same extras on to the screen it reopens.
        bundle = getIntent().getExtras();
        if(bundle!=null) {
            key      = bundle.getString("key", "");
            source   = bundle.getString("source", "");
        }
        // Must run before any use of etSearch, btnBack or listView below, because it is what
        // assigns them.
        setupcontrols();

        filter = new IntentFilter();
        filter.addAction("com.fourmechannel.playerapp.CLOSE_WINDOW");
        registerReceiver(receiver, filter);

        // The text is set before the TextWatcher is added, so the prefilled key does not fire
        // afterTextChanged; the explicit search further down covers it.
        etSearch.setText(key);
        // Moves the caret to the end, for example to position 4 for a key of "news".
        if(key.length() > 0) etSearch.setSelection(key.length());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local key shadows the field, so typing never changes the field key that
                // came from the extras.
                String key = s.toString();
                // Every edit starts a new request. Clearing the box empties the store and redraws,
                // and showRecords then shows the no-records label for the empty list.
                if(key.length() > 0) search(key);
                else {
                    DatabaseClass.clearSearchResults();
                    showRecords();
                }
            }
        });

        // Runs the first search for a prefilled key, because setText ran before the watcher
        // existed.
        if(!TextUtils.isEmpty(key)) search(key);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // get Selected Value
                SearchResult searchResult = (SearchResult) parent.getItemAtPosition(position);

                // A search_type of 1 opens the archive viewer with vid, category and title. Any
                // other value opens the magazine reader with a URL built from the category id and
                // vid.
                if(searchResult.search_type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("issearch", true);
                    bundle.putString("vid", searchResult.search_vid);
                    bundle.putString("category", searchResult.search_category_id);
                    bundle.putString("title", searchResult.search_title);
                    for (String s : bundle.keySet())
                        Log.i("Bundle Debug", s + " = \"" + bundle.get(s) + "\"");
                    Log.i(TAG, "archive selected");

                    Intent intent = new Intent(SearchActivity.this, ArchiveView.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else {
                    String url = "http://channel.example/channel/magazine/read/"+searchResult.search_category_id+"/"+ searchResult.search_vid +"?webview=true";
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("issearch", true);
                    bundle.putString("url", url);
                    Intent intent = new Intent(SearchActivity.this, Magazine.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * doInBackground only enqueues a Retrofit call, which returns at once, so the task ends
     * immediately with null and the reply is handled later in the callback.
     */
    class SearchAsync extends AsyncTask<String, String, String> {
        private Context context = SearchActivity.this;
        private String key;

        public SearchAsync(String key) {
            this.key = key;
        }

        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, String> body = new HashMap<>();
            body.put("search", key);

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> responseObjectCall = apiInterface.search(body);
            responseObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Non-200 responses and failures leave the current list as it is, and so does a
                    // reply to a key that is no longer the one in the box.
                    if(response.code() != 200) return;
                    if(!key.equals(etSearch.getText().toString())) return;

                    Log.i("response", "---------");
                    Log.i("response", response.body().toString());

                    // A body whose text is blank after trimming is skipped, leaving the store as
                    // search cleared it.
                    if (response.body().toString().trim().length() < 1) return;

                    processRecords(response.body().toString());
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });

            return null;
        }
    }

    private void search(String key) {
        // When offline, a toast is shown and the store is not cleared, so the list on screen stays
        // as it was.
        if(!CommonFunctions.isNetworkAvailable(this)){
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        // Empties the store before the request, but the list on screen is only redrawn later, by
        // processRecords or showRecords.
        DatabaseClass.clearSearchResults();
        new SearchAsync(key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Replaces the stored results with the records of one JSON reply. A false "status", a false
     * "hasrecords" or a missing "records" each show the no-records label and redraw from the now
     * empty store. A JSONException, for example from a missing "status", is only printed: the
     * store stays cleared, but the screen is not redrawn.
     */
    private void processRecords(String s){
        try {
            DatabaseClass.clearSearchResults();

            JSONObject             object = new JSONObject(s);
            boolean                status = object.getBoolean("status");
            if(!status) {
                tvNoRecords.setVisibility(View.VISIBLE);
                showRecords();
                return;
            }

            boolean hasrecords = object.getBoolean("hasrecords");
            if(!hasrecords) {
                tvNoRecords.setVisibility(View.VISIBLE);
                showRecords();
                return;
            }

            if(!object.has("records")) {
                tvNoRecords.setVisibility(View.VISIBLE);
                showRecords();
                return;
            }

            JSONArray              array = object.getJSONArray("records");
            List<SearchResult>     list = new ArrayList<>();
            // Each array element becomes one SearchResult through Gson, in order, so three records
            // store three results.
            for(int i=0; i<array.length(); i++) {
                Log.i("search", array.getJSONObject(i).toString());
                list.add(new Gson().fromJson(array.getJSONObject(i).toString(), SearchResult.class));
            }

            DatabaseClass.insertSearchResult(list);
            showRecords();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads from the store and builds a new adapter on every call. The no-records label is
     * visible exactly when the loaded list has zero entries.
     */
    private void showRecords() {
        list    = DatabaseClass.getSearchResults();
        adapter = new SearchAdapter(this, list);
        listView.setAdapter(adapter);
        if(list.size() < 1) tvNoRecords.setVisibility(View.VISIBLE);
        else tvNoRecords.setVisibility(View.GONE);
    }

    /**
     * Maps source to a screen and reopens it with the extras this screen received. An empty or
     * unknown source matches no case, so nothing happens and this screen stays open. The cases
     * other than "main" occur only when extras existed, because source is read only from a
     * non-null bundle.
     */
    private void goBack() {
        switch (source) {
            case "main":
                startActivity(new Intent(SearchActivity.this, MainActivity.class));
                finish();
                break;
            case "highlight":
                startActivity(new Intent(SearchActivity.this, HighlightView.class).putExtras(bundle));
                finish();
                break;
            case "contact":
                startActivity(new Intent(SearchActivity.this, ContactUs.class).putExtras(bundle));
                finish();
                break;
            case "archive":
                startActivity(new Intent(SearchActivity.this, ArchiveView.class).putExtras(bundle));
                finish();
                break;
            case "about":
                startActivity(new Intent(SearchActivity.this, AboutUs.class).putExtras(bundle));
                finish();
                break;
            case "magazine":
                startActivity(new Intent(SearchActivity.this, Magazine.class).putExtras(bundle));
                finish();
                break;
        }
    }

    private void setupcontrols(){
        listView        = findViewById(R.id.listView);
        etSearch        = findViewById(R.id.etSearch);
        btnBack         = findViewById(R.id.btnBack);
        tvNoRecords     = findViewById(R.id.tvNoRecords);

        // The label starts hidden until a search or a cleared box decides whether it is needed.
        tvNoRecords.setVisibility(View.GONE);
    }

    /**
     * Back is routed through goBack, so with an empty or unknown source, pressing back leaves this
     * screen open.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }
}
