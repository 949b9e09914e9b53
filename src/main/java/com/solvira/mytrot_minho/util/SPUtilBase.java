/*
 * Static helpers that read and write single values in the app's SharedPreferences. Every write
 * commits synchronously. JSON values are stored as strings and parsed on read, and an unreadable
 * value comes back as null. Some methods are fixed to one file while others take the file name as
 * an argument.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvira.mytrot_minho.atv.more.AtvMore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPUtilBase {
    /**
     * 글로벌
     */
    public final static String SPU_SYS 			= "spu.pn.sys";
    public final static String SPU_USER 		= "spu.pn.user";

    /**
     * 사용자 및 시스템
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        // All booleans go to the system file. Callers cannot choose the file.
        settings = context.getSharedPreferences(SPU_SYS, Context.MODE_PRIVATE);
        editor = settings.edit();        //값을 저장시켜주는 부분 (값을 수정하거나 추가..)
        editor.putBoolean(key, value);        //values 에 Preferences에 저장하고자 하는 값들 입력
        editor.commit();        // 필수!! 커밋을 해줘야 최종 반영됨됨
    }
    public static void writeInt(int value, Context context, String key) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        // Like writeBoolean, this always writes to the system file.
        settings = context.getSharedPreferences(SPU_SYS, Context.MODE_PRIVATE);
        editor = settings.edit();        //값을 저장시켜주는 부분 (값을 수정하거나 추가..)
        editor.putInt(key, value);        //values 에 Preferences에 저장하고자 하는 값들 입력
        editor.commit();        // 필수!! 커밋을 해줘야 최종 반영됨됨
    }

    public static void writeJSONArray(Context context, String key, JSONArray json){
        // A null array is skipped, so the previously stored value remains.
        if(json == null) return;
        writeString(context, SPU_SYS, key, json.toString());
    }

    public static JSONArray readJSONArray(Context context, String spu_name, String key) {
        String json = readString(context, spu_name, key, null);
        JSONArray json_object = null;

        // Missing, empty or malformed text leaves json_object null. Callers must handle a null
        // result.
        if(json != null && !"".equals(json)) {
            try {
                json_object = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json_object;
    }

    public static void deleteData(AtvMore context, String spu_name, String spu_key) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(spu_name, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(spu_key);
        editor.commit();        // 필수!! 커밋을 해줘야 최종 반영됨됨
    }

    public final static int SPU_MODE_NOW 			= Context.MODE_PRIVATE;


    /**
     * Returns def when the key is absent. It returns "" rather than def only when an exception is
     * thrown.
     */
    public static String readString(Context activity, String spu_name, String key, String def) {
        try {
            SharedPreferences settings = activity.getSharedPreferences(spu_name, SPU_MODE_NOW);
            // 해당하는 value가 없다면 def 값이 반환됨.
            return settings.getString(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void writeString(Context activity, String spu_name, String key, String value) {
        SharedPreferences settings = activity.getSharedPreferences(spu_name, SPU_MODE_NOW);
        SharedPreferences.Editor editor = settings.edit();        //값을 저장시켜주는 부분 (값을 수정하거나 추가..)
        editor.putString(key, value);        //values 에 Preferences에 저장하고자 하는 값들 입력
        editor.commit();        // 필수!! 커밋을 해줘야 최종 반영됨됨
    }

    public  static JSONObject   readJSONObject(Context context, String spu_key){

        JSONObject json_object = null;
        // Always reads from the user file. Values written to the system file cannot be read back
        // through this method.
        String json = readString(context, SPU_USER, spu_key, null);
        if(json != null && !"".equals(json)) {
            try {
                json_object = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json_object;
    }

    public static long readLong(Context activity, String spu_key) {
        // Reads from the user file and returns 0 when the key is absent.
        long ret = activity.getSharedPreferences(SPU_USER, SPU_MODE_NOW).getLong(spu_key, 0);
        return ret;
    }
}
