/*
 * Returns a bitmap for an image URL. It reads the BitmapCache file when that file exists and is
 * non-empty; otherwise it downloads the image over HTTPS, decodes it, and saves the raw bytes as
 * the new cache file. Any failure is logged and yields null. The cache is trimmed after every
 * lookup that gets past the key and file checks.
 */
package com.tnkfactory.ad.pub.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tnkfactory.ad.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class BitmapLoader extends BitmapCache {

    /**
     * URL로부터 Bitmap을 로드한다. 디스크 캐시를 우선 사용한다.
     *
     * @param context 컨텍스트
     * @param src 이미지 URL
     * @return 로드된 Bitmap
     */
    public static Bitmap loadBitmap(Context context, String src) {
        // A URL that maps to no cache key or file returns null before any I/O or trimming.
        String cacheName = toCacheKey(src);
        if (cacheName == null) {
            return null;
        }

        File cacheFile = cacheFile(context, cacheName);
        if (cacheFile == null) {
            return null;
        }

        InputStream is = null;
        Bitmap bitmap = null;

        try {
            // An empty cache file is treated as a miss, so a zero-length file is downloaded again.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                cacheFile.getPath();
                is = new FileInputStream(cacheFile);
                bitmap = BitmapFactory.decodeStream(is);
            } else {
                URL url = new URL(src);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                // Waits up to 2 seconds to connect and 5 seconds for each read.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(5000);
                conn.setSSLSocketFactory(new TlsSocketFactory());
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();

                    // Stream -> byte[] 한번에 읽기
                    byte[] buf = new byte[32 * 1024];
                    int read;
                    // Reading all bytes first lets the same buffer be both decoded and written to
                    // the cache.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while ((read = is.read(buf)) != -1) {
                        bos.write(buf, 0, read);
                    }
                    buf = bos.toByteArray();

                    // byte[]로부터 Bitmap 얻어오기
                    bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);

                    // 파일 저장
                    FileOutputStream fos = null;
                    // Only bytes that decode to a bitmap are cached; a failed write deletes the
                    // file so a partial image is never read back later.
                    if (bitmap != null) try {
                        fos = new FileOutputStream(cacheFile);
                        fos.write(buf);
                    } catch (Exception e) {
                        Logger.e("## error writing to file " + e.toString());
                        cacheFile.delete();
                    } finally {
                        if (fos != null) try {
                            fos.close();
                        } catch (IOException ignore) { }
                    }
                } else {
                    // A non-200 response disconnects and leaves the bitmap null.
                    conn.disconnect();
                }
            }
        } catch (Throwable e) {
            Logger.e("error #1003 : " + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) { }
            }
        }
        trimCache(context);
        return bitmap;
    }
}
