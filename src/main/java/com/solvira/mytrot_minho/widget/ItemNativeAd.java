package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Google native ad in a template view. The screens that hold it decide when it is shown and call
 * initAd to load a new ad; a failed load hides the item.
 */
public class ItemNativeAd extends LinearLayout
{
    public TemplateView _templateView = null;
    public NativeAd     _nativeAd     = null;

    public ItemNativeAd(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        _templateView = new TemplateView(context);
        addView(_templateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 구글 네이티브 광고 로드. The ad shown before is released when the new one arrives.
     */
    public final void initAd()
    {
        AdLoader adLoader = new AdLoader.Builder(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_NATIVE_1")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        if (_nativeAd != null) _nativeAd.destroy();
                        _nativeAd = nativeAd;
                        _templateView.setNativeAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
