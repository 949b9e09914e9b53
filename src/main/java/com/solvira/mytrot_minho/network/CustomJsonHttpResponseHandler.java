package com.solvira.mytrot_minho.network;

import android.content.Context;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * The app's callback for Gson replies, made with the screen and the request's text (kept for logs).
 */
public abstract class CustomJsonHttpResponseHandler extends APICallback<JsonObject> {
    protected final Context context;
    protected final String tag;

    public CustomJsonHttpResponseHandler(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }
}
