/*
 * Declares a single call: welcome posts a WelcomeRequest as the request body to the welcome path
 * and yields a BaseNetResponse.
 */
package com.nordabex.android.shs.net;

import com.nordabex.android.shs.net.model.request.WelcomeRequest;
import com.nordabex.android.shs.net.model.response.BaseNetResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service declaration.
 */

public interface API {

    @POST("welcome")
    Call<BaseNetResponse> welcome(@Body WelcomeRequest request);
}
