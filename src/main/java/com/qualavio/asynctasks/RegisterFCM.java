/*
 * Registers this device's Firebase messaging token with the server. The constructor asks Firebase
 * for the instance id. When that task succeeds, the token is stored in a field and
 * RegisterFCMAsync is started, so the token is set before the request body is built. The request
 * sends the device id, a device type and the token, and the reply is only logged.
 */
package com.qualavio.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.qualavio.interfaces.ApiInterface;
import com.qualavio.library.ApiClient;
import com.qualavio.library.CommonFunctions;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFCM {
    private Context context;
    /**
     * Written in the completion listener and read by RegisterFCMAsync, which is started only after
     * the write.
     */
    private String token;

    public RegisterFCM(Context context) {
        this.context = context;
        getNewToken();
    }

    private void getNewToken(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // A failed lookup ends here: no request is sent and nothing retries.
                        if(!task.isSuccessful()){
                            Log.i("error fcm","Unable to get Instance id");
                            return;
                        }
                        token = task.getResult().getToken();
                        Log.i("token",token);
                        new RegisterFCMAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }
                });
    }


    class RegisterFCMAsync extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {

            HashMap<String,String> fcmParam = new HashMap<>();
            fcmParam.put("device_id", CommonFunctions.getAndroidDeviceId(context));
            fcmParam.put("device_type","1");
            fcmParam.put("fcm_id",token);

            Log.i("fcm",fcmParam.toString());

            // enqueue returns at once, and the callback only logs the outcome.
            Call<String> call = ApiClient.getClient().create(ApiInterface.class).fcmRegister(fcmParam);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("response",response.toString());
                    // A non-200 reply logs the HTTP message and a 200 reply logs the body; nothing
                    // else is done with either.
                    if(response.code()!=200){
                        Log.i("error",response.message());
                        return;
                    }
                    Log.i("response",response.body().toString());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.i("err",t.toString());
                }
            });
            return null;
        }
    }
}
