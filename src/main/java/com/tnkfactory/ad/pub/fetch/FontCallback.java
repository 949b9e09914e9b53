/*
 * Declares abstract hooks that a subclass must implement: success and failure of a font retrieval,
 * building a Path between two points, and general error and result delivery. The static INSTANCE
 * field is never assigned in this class.
 */
package com.tnkfactory.ad.pub.fetch;

import android.graphics.Path;
import android.graphics.Typeface;

import com.google.gson.stream.JsonReader$1;

// Callback class that is used to receive font fetching events.
public abstract class FontCallback {
    public static JsonReader$1 INSTANCE;

    public abstract void onFontRetrieved(Typeface typeface, boolean flag);

    public abstract void onFontRetrievalFailed(int reason);

    public abstract Path getPath(float startX, float startY, float endX, float endY);

    public abstract void onError(Throwable throwable);

    public abstract void onResult(Object obj);
}
