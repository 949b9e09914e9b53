/*
 * Turns a Retrofit reply into one parsed JSONObject and passes it to the subclass's onResponse
 * with its code and msg, or sends the call to onFailure(Throwable). A body may already be a
 * JSONObject, an OkHttp ResponseBody read as text, or any other object parsed from its toString. A
 * non-2xx status, a null body and unparsable text all end in onFailure with an IOException naming
 * the HTTP status.
 */
package com.solvira.mytrot_minho.network;

import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's one Retrofit callback. The server replies {"code":int,"msg":string,"data":...};
 * code 0 means success, msg is the text shown to the user, and the whole reply is handed on.
 */
public abstract class APICallback<T> implements Callback<T> {

    public APICallback() {
    }

    public abstract void onResponse(int code, String msg, JSONObject json);

    public void onFailure(Throwable t) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        JSONObject json = null;
        try {
            Object body = response.isSuccessful() ? response.body() : null;
            if (body instanceof JSONObject) {
                json = (JSONObject) body;
            } else if (body instanceof okhttp3.ResponseBody) {
                json = new JSONObject(((okhttp3.ResponseBody) body).string());
            } else if (body != null) {
                json = new JSONObject(body.toString());
            }
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            onFailure(new IOException("HTTP " + response.code()));
            return;
        }
        // A reply without code gets -1 and so never reads as success (0); a JSON null msg becomes
        // "" rather than "null".
        onResponse(json.optInt("code", -1), json.isNull("msg") ? "" : json.optString("msg", ""), json);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }
}
