package com.nordabex.android.shs.net;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services, reading and writing their bodies with Gson. The setting
 * "shs.api.url", where given, points the calls at another server.
 */
public class RetrofitClient {

    public static final String API_URL_SETTING = "shs.api.url";

    public <S> S createService(String baseUrl, Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL_SETTING, baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
