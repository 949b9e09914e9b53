/*
 * Loads up to two banner bitmaps from a comma-separated URL string, replacing each "http:" with
 * "https:" before loading.
 */
package com.tnkfactory.ad.pub.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 이미지 보유자
 */
public final class BannerImages {

    public Bitmap firstImage = null;
    public Bitmap secondImage = null;

    public BannerImages(Bitmap firstImage) {
        this.firstImage = firstImage;
    }

    public BannerImages(Context ctx, String imgUrlString) {
        // Null or empty input leaves both images null.
        if (imgUrlString == null || imgUrlString.length() == 0)
            return;

        // With "a,b,c" only a and b are loaded; a single entry leaves secondImage null.
        String[] imgUrls = imgUrlString.split(",");
        if (imgUrls.length > 0)
            firstImage = BitmapLoader.loadBitmap(ctx, imgUrls[0].replace("http:", "https:"));
        if (imgUrls.length > 1)
            secondImage = BitmapLoader.loadBitmap(ctx, imgUrls[1].replace("http:", "https:"));
    }
}
