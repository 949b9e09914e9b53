/*
 * Loads an icon image from the URL in the given info object on whichever thread runs it. It then
 * hands the decoded drawable to the image view's UI thread through post.
 */
package com.tnkfactory.ad.pub.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tnkfactory.ad.pub.model.Vdo_iconsVO;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class IconLoadTask implements Runnable {
    public final Vdo_iconsVO info;
    public final ImageView imageView;
    public IconLoadTask(Vdo_iconsVO info, ImageView view) {
        this.info = info;
        this.imageView = view;
    }
    @Override
    public final void run() {
        final Vdo_iconsVO info = this.info;
        try {
            // An empty or null URL leaves the view unchanged.
            if(!TextUtils.isEmpty(info.icon_url)) {
                // The stream is closed in finally even if decoding throws.
                final InputStream in = (InputStream)new URL(info.icon_url).getContent();
                final Drawable drawable;
                try {
                    drawable = Drawable.createFromStream(in, "src");
                } finally {
                    in.close();
                }
                // Views must be changed on the UI thread, so setting the image is posted rather
                // than done here.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
