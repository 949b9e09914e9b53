/*
 * Handles a click on a video ad view by sending its click-tracking URLs, then opening clickUrl in
 * a browser and pausing playback. Nothing happens until a player exists and clicks are enabled.
 */
package com.tnkfactory.ad.pub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;

import com.tnkfactory.ad.pub.PlayerController;

import java.util.ArrayList;

/** 클릭 추적 URL 을 전송하고, 랜딩 URL 이 있으면 브라우저로 연 뒤 재생을 멈춘다. */
public final class ClickThroughListener implements View.OnClickListener {

    public final ToggleAdView adView;
    public final Context context;

    public ClickThroughListener(ToggleAdView adView, Context context) {
        this.adView = adView;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        ToggleAdView adView = this.adView;
        if(adView.player == null || !adView.clickEnabled) return;

        ArrayList<String> clickTrackingUrls = adView.clickTrackingUrls;
        if(clickTrackingUrls != null && !clickTrackingUrls.isEmpty()) {
            PlayerController.getInstance();
            ArrayList<String> clickList = adView.clickTrackingUrls;
            PlayerController.sendTrackingUrls(clickList);
        }

        // A null or empty clickUrl still sends tracking but opens nothing and leaves playback
        // running.
        if(!TextUtils.isEmpty(adView.clickUrl)) {
            Context context = this.context;
            String url = adView.clickUrl;

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because the stored context may not be an Activity; the
                // application id extra lets the browser reuse one window for this app's links.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getApplicationContext().getPackageName());
                context.startActivity(intent);
            } catch(Throwable t) {
                t.printStackTrace();
            }

            // The view is paused and marked as user-acted even when the browser launch failed.
            adView.pause();
            adView.userActed = true;
        }
    }
}
