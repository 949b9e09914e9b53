/*
 * Static helpers used across the app: a one-second tap debounce, image-bounds and content-URI
 * lookups, version and MIME lookups, a network check, a running-task check and delayed scrolling
 * to a nested view. Only checkDoubleTab keeps state, in the shared mLastClickTime field guarded by
 * the class lock. Most failures are caught and turned into empty results rather than thrown.
 */
package com.solvira.mytrot_minho.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ScrollView;

import com.solvira.mytrot_minho.util.FormatUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public final class CommonUtil {
    /**
     * Uptime of the last accepted tap, shared by every caller, so one accepted tap blocks taps on
     * any control for a second.
     */
    public static long mLastClickTime = 0;

    public static boolean checkDoubleTab() {
        synchronized (CommonUtil.class) {
            long uptimeMillis = SystemClock.uptimeMillis();
            // With the last accepted tap at 5000 ms, a tap at 5800 is rejected (returns true) and
            // leaves the stamp alone; a tap at 6000 is accepted and becomes the new stamp.
            if (uptimeMillis - mLastClickTime < 1000) {
                return true;
            }
            mLastClickTime = uptimeMillis;
            return false;
        }
    }

    public static BitmapFactory.Options getBitmapFactoryFromUri(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            // inJustDecodeBounds makes decodeStream fill only outWidth, outHeight and outMimeType
            // without allocating pixels; if opening the stream fails, the options come back with
            // those fields unset.
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(openInputStream, null, options);
            openInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return options;
    }

    public static String getCurrentVersion(Context context) {
        try {
            // An empty string is returned when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMimeType(String str) {
        if (FormatUtil.isNullorEmpty(str)) {
            return "";
        }
        // The extension is taken from the string as a URL; MimeTypeMap returns null for unknown
        // extensions, so callers can receive null as well as an empty string.
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(str);
        if (fileExtensionFromUrl != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        }
        return null;
    }

    public static int getRandom() {
        // The result lies between 0 and 4999 inclusive.
        return new Random().nextInt(5000);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Any exception, such as a null cursor or a missing _data column, ends in an empty
            // string, and the finally block closes the cursor if one was opened.
            String[] projection = {"_data"};
            String.valueOf(uri);
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isNetworkOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppRunning(Context context) {
        // Returns true when the top activity of any listed task has a class name starting with the
        // app's package prefix.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(9999);
        for (int i = 0; i < runningTasks.size(); i++) {
            runningTasks.get(i).topActivity.getPackageName();
            runningTasks.get(i).topActivity.getClassName();
            if (runningTasks.get(i).topActivity.getClassName().startsWith("com.solvira.mytrot")) {
                return true;
            }
        }
        return false;
    }

    public static void scrollToView(View view, ScrollView scrollView, int i) {
        if (view != null && view != scrollView) {
            // Walks up the parent chain, adding each view's top offset. For example, a view at top
            // 40 inside a layout at top 300 inside the ScrollView, with i starting at 0, reaches
            // the ScrollView with 340.
            scrollToView(view.getParent() instanceof View ? (View) view.getParent() : null, scrollView, view.getTop() + i);
        } else if (scrollView != null) {
            // The scroll is delayed by 350 ms on a Handler tied to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    int i2 = i;
                    scrollView.smoothScrollTo(0, i2);
                }
            }, 350L);
        }
    }
}
