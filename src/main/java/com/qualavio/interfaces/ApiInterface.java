package com.qualavio.interfaces;

import com.google.gson.JsonObject;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The channel's backend API. Paths are relative to the base_url setting; maps are sent as form
 * fields.
 */
public interface ApiInterface {

    @GET("api/adds")
    Call<String> getAdds();

    @GET("api/highlights")
    Call<String> getHighLights();

    @GET("api/live-schedules")
    Call<String> getLiveSchedules();

    /** Fields: device_id, device_type, fcm_id. */
    @FormUrlEncoded
    @POST("api/fcm-register")
    Call<String> fcmRegister(@FieldMap HashMap<String, String> params);

    @GET("api/highlights/{id}")
    Call<JsonObject> getHighLigthDetails(@Path("id") int highlightId);

    @GET("api/archives")
    Call<JsonObject> getArchives();

    /** Fields: archive_id, device_token. */
    @FormUrlEncoded
    @POST("api/rating")
    Call<JsonObject> getRating(@FieldMap HashMap<String, String> params);

    /** Fields: rating, archive_id, device_token. */
    @FormUrlEncoded
    @POST("api/rating/set")
    Call<JsonObject> setRating(@FieldMap HashMap<String, String> params);

    /** Fields: archive_id, device_token. */
    @FormUrlEncoded
    @POST("api/comments")
    Call<JsonObject> getComments(@FieldMap HashMap<String, String> params);

    /** Fields: device_token, archive_id, name, email, comment. */
    @FormUrlEncoded
    @POST("api/comments/post")
    Call<JsonObject> postReview(@FieldMap HashMap<String, String> params);

    /** Field: search. */
    @FormUrlEncoded
    @POST("api/search")
    Call<JsonObject> search(@FieldMap HashMap<String, String> params);

    @GET("api/about")
    Call<ResponseBody> getAboutPage();

    @GET("api/general-settings")
    Call<JsonObject> getGeneralSettings();

    /** Fields: name, email, mobile, message. */
    @FormUrlEncoded
    @POST("api/contact")
    Call<JsonObject> sendContact(@FieldMap HashMap<String, String> params);

    @GET("api/magazines")
    Call<String> listMagazines();

    @GET("api/app-version")
    Call<JsonObject> getAppVersion();
}
