package com.solvira.mytrot_minho.network;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * The app's callback for Gson replies, made with the screen and the request's text, as its callers
 * create it.
 */
public abstract class CustomJsonHttpResponseHandler extends APICallback<JsonObject> {

    public CustomJsonHttpResponseHandler(Context context, String tag) {
    }
}
