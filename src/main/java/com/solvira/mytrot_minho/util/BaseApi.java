/*
 * Wraps an OnCallbackApi listener in an APICallback, so a caller can pass a plain listener where
 * Retrofit expects a Callback. Each reply or failure is forwarded straight to that listener.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Callback;

/**
 * Hands a reply listener to Retrofit as the app's one callback.
 */
public final class BaseApi {

    public interface OnCallbackApi {
        void onResponse(int code, String msg, JSONObject json);

        void onFailure(Throwable t);
    }

    /**
     * T only types the Retrofit callback. The listener gets the code, message and JSON the same
     * way whatever T is.
     */
    public static <T> Callback<T> getCallback(final OnCallbackApi listener) {
        return new APICallback<T>() {
            @Override
            public void onResponse(int code, String msg, JSONObject json) {
                listener.onResponse(code, msg, json);
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFailure(t);
            }
        };
    }
}
