// Stand-in for Google Mobile Ads' AdView: a banner frame; no ad server runs here, so a load fills nothing and the frame stays empty. Not the vendor's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (request == null) throw new NullPointerException("AdRequest must not be null");
    }
}
