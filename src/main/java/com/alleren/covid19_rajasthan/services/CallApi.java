/*
 * Runs on IntentService's worker thread, one intent at a time, and handles only intents whose
 * api_name is "update_token". MyFirebaseMessagingService sends such an intent when it receives a
 * new token. The service sends the mobile number of the UserInfo stored through SharedPrefUtils,
 * with the new token, to the server through WebService.userLogin. It then replaces the stored
 * UserInfo with the first record in the reply. If there is no stored user, the token is blank or
 * Helper.isConnected is false, it only logs and stops.
 */
package com.alleren.covid19_rajasthan.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * IntentService calls onHandleIntent off the main thread, which is why the blocking network call
 * can run inline there.
 */
public class CallApi extends IntentService {
    private static final String TAG = "CallApiService";
    String token;
    String number;
    Context context;

    public CallApi() {
        super(CallApi.class.getName());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Set before Helper.isConnected reads it below.
        context = this;
        Log.d(TAG,"onHandleIntent: ");


        if (intent.getStringExtra("api_name")!= null && intent.getStringExtra("api_name")!= null ){
            // Any other api_name value is ignored without logging.
            if (intent.getStringExtra("api_name").equals("update_token")){
                Log.d(TAG,"onHandleIntent: "+ intent.getStringExtra("api_name"));
                UserInfo userInfo = SharedPrefUtils.getUserInfo(getApplicationContext());
                if(userInfo != null){
                    number = userInfo.getMOBILENO();
                    // update registration id for notification on server
                    String token = intent.getStringExtra("token");

                    // trim makes a token of only spaces count as missing, so "  " is rejected just
                    // like null.
                    if(token == null || token.trim().length() == 0){
                        Log.e(TAG, "refresh token id not available  "+token);
                        return;
                    }
                    if (Helper.isConnected(context)) {
                        try {
                            WebService webService = new WebService();
                            // The number comes from the stored record, so a user must have been
                            // saved before any token update can reach the server.
                            String response = webService.userLogin(number,token, "1.8", "1");
                            if (response != null) {
                                // Expects the reply to be a JSON string whose text is itself a
                                // JSON array, for example "[{...}]" wrapped in quotes. getAsString
                                // unwraps that string, and JSONArray then parses the array inside
                                // it.
                                JsonElement body = JsonParser.parseString(response);
                                JSONArray userInfoArray = new JSONArray(body.getAsString());
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<UserInfo>>() {}.getType();
                                // The server's user record replaces the stored one. Only the first
                                // element is kept; an empty reply keeps the stored one.
                                List<UserInfo> userInfos = gson.fromJson(userInfoArray.toString(), listType);
                                if(userInfos != null && userInfos.size() > 0)
                                    SharedPrefUtils.setUserInfo(getApplicationContext(),userInfos.get(0));
                            }
                        } catch (IOException e) {
                            // On an I/O or JSON failure the stack trace is printed and the stored
                            // user record stays as it was; the update is not retried.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a connection the token update is dropped; only the log records
                        // it.
                        Log.e("tokenupdate:", "internet not available ");
                    }
                }else {
                    // number still holds its previous value here, which may be null.
                    Log.e(TAG, "number not available "+number);
                }

            }
        }

    }
}
