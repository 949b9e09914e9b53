/*
 * Fetches the icon of one ad item by URL on whatever thread runs this task, then hands the
 * drawable to the image view through post, so the view itself is touched only on its UI thread. An
 * empty icon URL does nothing, and an I/O failure is printed and leaves the view unchanged.
 */
package com.tnkfactory.ad.pub.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tnkfactory.ad.pub.AdResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask implements Runnable {
    public final AdResponse ad;
    public final int iconNo;
    public final ImageView imageView;

    public ImageLoadTask(AdResponse adResponse, int i, ImageView imageView) {
        this.ad = adResponse;
        this.iconNo = i;
        this.imageView = imageView;
    }

    @Override
    /**
     * 이미지 로딩 스레드.
     * - 지정된 icon 이미지를 읽어 이미지뷰에 설정한다.
     */
    public final void run() {
        int iconNo1 = iconNo;
        AdResponse adResponse1 = ad;
        try {
            if (!TextUtils.isEmpty(adResponse1.items.get(iconNo1).icon_url)) {
                InputStream inputStream = (InputStream) (new URL(adResponse1.items.get(iconNo1).icon_url)).getContent();
                final Drawable drawable;
                try {
                    // The stream is closed even when decoding throws; a stream that does not
                    // decode yields a null drawable, which clears the image.
                    drawable = Drawable.createFromStream(inputStream, "src");
                } finally {
                    inputStream.close();
                }
                imageView.post(new Runnable() {
                    @Override
                    public final void run() {
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
