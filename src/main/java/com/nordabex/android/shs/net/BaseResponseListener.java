package com.nordabex.android.shs.net;

import com.nordabex.android.shs.net.model.response.BaseNetResponse;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * a wrapper class upon the retrofit callback: responses with a BaseNetResponse body are passed
 * to onSuccess or onError depending on the HTTP result, failures to onError.
 */

public abstract class BaseResponseListener<T> implements Callback<T> {

    private final String ERROR_MSG = "يرجى التحقق من اتصال الأنترنت";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit hands an error status's body over as the error body. A body that is not a
        // BaseNetResponse, including a null body, reaches neither onSuccess nor onError.
        Object body = response.isSuccessful() ? response.body() : errorBody(response);
        if (body instanceof BaseNetResponse) {
            BaseNetResponse baseNetResponse = (BaseNetResponse) body;
            // A non-2xx status goes to onError with the same body object.
            if (!response.isSuccessful()) {
                onError(baseNetResponse);
            } else
                onSuccess(response.body());
        }
    }

    private BaseNetResponse errorBody(Response<T> response) {
        try {
            return new Gson().fromJson(response.errorBody().string(), BaseNetResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Transport failures have no server body, so a new response carrying only the fixed
        // connectivity message is built.
        BaseNetResponse baseNetResponse = new BaseNetResponse();
        baseNetResponse.setErrorMessage(ERROR_MSG);
        onError(baseNetResponse);
    }

    public abstract void onError(BaseNetResponse response);

    public abstract void onSuccess(T response);
}
