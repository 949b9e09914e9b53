/*
 * Null-tolerant wrappers over org.json reads and writes. Each getter takes a default and returns
 * it when the object is null, the key is absent or the value cannot be converted, so callers never
 * handle JSONException. The shorter overloads default to Integer.MIN_VALUE, Double.MIN_VALUE or an
 * empty string. getStringUrl builds on getString, and puts always overwrites the key.
 */
package com.solvira.mytrot_minho.util;

import android.annotation.SuppressLint;

import com.solvira.mytrot_minho.util.FormatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtil {
    public static JSONObject createObject(String str) {
        // Null input, empty input and malformed JSON all give null.
        if (str != null && !"".equals(str)) {
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static double getDouble(JSONObject jSONObject, String str, double d) {
        if (jSONObject == null) {
            return d;
        }
        try {
            return jSONObject.has(str) ? jSONObject.getDouble(str) : d;
        } catch (JSONException e) {
            e.printStackTrace();
            return d;
        }
    }

    public static int getInteger(int i, String str, JSONObject jSONObject) {
        if (jSONObject == null) {
            return i;
        }
        try {
            // getInt converts numeric strings and truncates doubles, so "12" and 12.7 both give
            // 12; a non-numeric value throws and the default is returned.
            return jSONObject.has(str) ? jSONObject.getInt(str) : i;
        } catch (JSONException e) {
            e.printStackTrace();
            return i;
        }
    }

    public static JSONArray getJSONArray(String str, JSONObject jSONObject) {
        JSONArray jSONArray;
        try {
            if (jSONObject == null) {
                return new JSONArray();
            }
            if (!jSONObject.has(str)) {
                return new JSONArray();
            }
            jSONArray = jSONObject.getJSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray = null;
        }
        // A null object or a missing key gives a fresh empty array, and so does a value that is
        // not an array.
        return jSONArray == null ? new JSONArray() : jSONArray;
    }

    public static JSONObject getJSONObject(JSONArray jSONArray, int i) {
        // Returns null for a null or empty array, an index out of range, or an element that is not
        // an object.
        if (jSONArray == null || jSONArray.length() == 0) {
            return null;
        }
        try {
            return jSONArray.getJSONObject(i);
        } catch (JSONException unused) {
            return null;
        }
    }

    public static String getString(JSONObject jSONObject, String str, String str2) {
        if (jSONObject == null) {
            return str2;
        }
        try {
            // A JSON null or the text null becomes an empty string, because getString renders null
            // as "null"; for example, {"a":null} with default "x" returns an empty string, not
            // "x".
            return jSONObject.has(str) ? jSONObject.getString(str).replaceAll("^null$", "") : str2;
        } catch (JSONException e) {
            e.printStackTrace();
            return str2;
        }
    }

    // Relative paths are resolved against the media storage host
    public static String getStringUrl(String str, JSONObject jSONObject) {
        String string = getString(jSONObject, str, "");
        // A relative value such as "/a.jpg" becomes the media host followed by that path, while
        // values starting with http (including https) and empty values pass through unchanged.
        return (FormatUtil.isNullorEmpty(string) || string.startsWith("http")) ? string : "https://media-storage.example".concat(string);
    }

    @SuppressLint("NewApi")
    public static void put(JSONArray jSONArray, int i, JSONObject jSONObject) {
        if (jSONArray == null) {
            return;
        }
        try {
            // Putting at an index past the end pads the array with nulls; a negative index throws,
            // and the exception is only logged.
            jSONArray.put(i, jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void puts(JSONObject jSONObject, String str, Object obj) {
        if (jSONObject == null) {
            return;
        }
        try {
            // Either branch leaves str mapped to obj; a null obj removes the key, and any
            // exception is swallowed without a trace.
            if (!jSONObject.has(str)) {
                jSONObject.put(str, obj);
            } else {
                jSONObject.remove(str);
                jSONObject.put(str, obj);
            }
        } catch (Exception unused) {
        }
    }

    public static double getDouble(String str, JSONObject jSONObject) {
        // Double.MIN_VALUE is the smallest positive double, not a negative sentinel, so a missing
        // value reads as a tiny positive number.
        return getDouble(jSONObject, str, Double.MIN_VALUE);
    }

    public static int getInteger(String str, JSONObject jSONObject) {
        return getInteger(Integer.MIN_VALUE, str, jSONObject);
    }

    public static String getString(String str, JSONObject jSONObject) {
        return getString(jSONObject, str, "");
    }

    public static JSONObject getJSONObject(JSONObject jSONObject, String str) {
        if (jSONObject == null) {
            return null;
        }
        try {
            // Unlike the other getters this one does not check has(); a missing key throws, the
            // trace is logged and null is returned.
            return jSONObject.getJSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
