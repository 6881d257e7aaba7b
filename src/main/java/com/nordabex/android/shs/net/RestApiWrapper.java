/*
 * Builds the Retrofit API service once in its constructor and forwards welcome requests to it
 * without blocking. getInstance creates a shared instance on first use and then reuses it, though
 * the public constructor still lets callers build separate ones.
 */
package com.nordabex.android.shs.net;

import com.google.gson.Gson;
import com.nordabex.android.shs.net.model.request.WelcomeRequest;
import com.nordabex.android.shs.net.model.response.BaseNetResponse;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Shared wrapper around the Retrofit API for network calls.
 */

public class RestApiWrapper {

    private static RestApiWrapper instance = null;
    private Gson gson;
    private API restApi;

    public static RestApiWrapper getInstance() {
        if (instance == null)
            instance = new RestApiWrapper();

        return instance;
    }

    public RestApiWrapper() {
        gson = new Gson();
        RetrofitClient client = new RetrofitClient();
        restApi = client.createService("https://api.example/", API.class);

    }

    //sends a welcome request
    public void welcome(WelcomeRequest welcomeRequest, Callback<BaseNetResponse> callback) {
        Call<BaseNetResponse> call = restApi.welcome(welcomeRequest);
        // enqueue returns at once; Retrofit later passes the result or failure to the callback,
        // which may be a BaseResponseListener since it implements Callback.
        call.enqueue(callback);
    }

}
