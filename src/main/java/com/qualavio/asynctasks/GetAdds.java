/*
 * Downloads the advert lists from the server, stores them in the local database and then announces
 * this with a broadcast. Construction starts the work at once, but only if CommonFunctions reports
 * a network. getAdds enqueues the Retrofit call, and the body of a 200 reply is handed to
 * StoreAdsAsync, which parses it on the thread pool. The "records" object may hold "band",
 * "pillar" and "logo" arrays. Each one present is mapped through Gson into its own class,
 * flattened to ContentValues with the same six columns, and passed to its own DatabaseClass
 * insert.
 */
package com.qualavio.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.qualavio.classes.AdBand;
import com.qualavio.classes.AdLogo;
import com.qualavio.classes.AdPillar;
import com.qualavio.database.DatabaseClass;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAdds {
    /**
     * Kept so StoreAdsAsync can send the broadcast once storing ends.
     */
    private Context context;
    public GetAdds(Context context){
        this.context = context;
        if(CommonFunctions.isNetworkAvailable(context))
            new getAdds().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
    class getAdds extends AsyncTask<String ,String ,String> {
        @Override
        protected String doInBackground(String... params) {
            // enqueue runs the request asynchronously, so doInBackground returns null at once and
            // the rest happens in the callbacks.
            Call<String> call = ApiClient.getClient().create(ApiInterface.class).getAdds();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Any status other than 200 drops the reply without storing anything or
                    // broadcasting.
                    if(response.code()!=200)
                        return;
                    Log.i("response",response.body().toString());
                    // Parsing and the database writes move from the callback onto the thread pool.
                    new StoreAdsAsync(response.body().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.i("err",t.toString());
                }
            });
            return null;
        }
    }

    private class StoreAdsAsync extends AsyncTask<String, String, String> {
        private String data;
        public StoreAdsAsync(String data){
            this.data = data;
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject json = new JSONObject(data);
                // A false status stops before anything is stored and sends no broadcast.
                if(!json.getBoolean("status"))
                    return null;
                JSONObject jsonObject = json.getJSONObject("records");
                if(jsonObject.has("band")){
                    JSONArray array = jsonObject.getJSONArray("band");
                    Log.i("bands",String.valueOf(array.length()));
                    List<ContentValues> cv  = new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        AdBand adBand = new Gson().fromJson(array.getJSONObject(i).toString(),AdBand.class);
                        // Ids come from the array position starting at 1, so the first band gets
                        // id 1 and the third gets id 3, overwriting whatever Gson put in id;
                        // pillars and logos are numbered the same way.
                        adBand.id = i + 1;
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("id",adBand.id);
                        contentValues.put("company",adBand.company);
                        contentValues.put("seek_time",adBand.seek_time);
                        contentValues.put("is_current",adBand.is_current);
                        contentValues.put("duration",adBand.duration);
                        contentValues.put("mobile_image",adBand.mobile_image);
                        cv.add(contentValues);
                    }
                    // All rows of one kind are handed over in a single call.
                    DatabaseClass.insertBandAddFromCV(cv);
                    cv.clear();

                }else{
                    Log.i(this.getClass().getSimpleName(),"NO Bands");
                }


                // A missing array is only logged; the other kinds are still stored.
                if(jsonObject.has("pillar")){
                    JSONArray array = jsonObject.getJSONArray("pillar");
                    Log.i("pillars",String.valueOf(array.length()));
                    List<ContentValues> cv  = new ArrayList<>();

                    for (int i=0;i<array.length();i++){
                        AdPillar adPillar = new Gson().fromJson(array.getJSONObject(i).toString(),AdPillar.class);
                        adPillar.id = i + 1;
                        ContentValues contentValues = new ContentValues();

                        contentValues.put("id",adPillar.id);
                        contentValues.put("company",adPillar.company);
                        contentValues.put("seek_time",adPillar.seek_time);
                        contentValues.put("is_current",adPillar.is_current);
                        contentValues.put("duration",adPillar.duration);
                        contentValues.put("mobile_image",adPillar.mobile_image);
                        cv.add(contentValues);
                    }
                    DatabaseClass.insertAdPillarFromCV(cv);
                    cv.clear();
                }else{
                    Log.i(this.getClass().getSimpleName(),"NO Pillars");
                }

                if(jsonObject.has("logo")){
                    JSONArray array = jsonObject.getJSONArray("logo");
                    Log.i("logos",String.valueOf(array.length()));
                    List<ContentValues> cv  = new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        AdLogo adLogo = new Gson().fromJson(array.getJSONObject(i).toString(),AdLogo.class);
                        adLogo.id = i + 1;
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("id",adLogo.id);
                        contentValues.put("company",adLogo.company);
                        contentValues.put("seek_time",adLogo.seek_time);
                        contentValues.put("is_current",adLogo.is_current);
                        contentValues.put("duration",adLogo.duration);
                        contentValues.put("mobile_image",adLogo.mobile_image);
                        cv.add(contentValues);
                    }
                    DatabaseClass.insertAdLogoFromCV(cv);
                    cv.clear();
                }else{
                    Log.i(this.getClass().getSimpleName(),"NO Logos");
                }

                // Sent once all three kinds are handled, even if none was present; a JSONException
                // thrown partway skips it and leaves the kinds already inserted in place.
                context.sendBroadcast(new Intent("com.fourmechannel.playerapp.ADD_DOWNLOADED"));



            } catch (JSONException e) {
                // A parse error is only printed, and no broadcast follows.
                e.printStackTrace();
            }
            return null;
        }
    }
}
