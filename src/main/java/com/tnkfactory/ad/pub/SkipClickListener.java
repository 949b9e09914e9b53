/*
 * Handles the skip button: once a player exists and clicks are enabled, it sends the skip tracking
 * URLs and posts what 0 to the owning banner's handler.
 */
package com.tnkfactory.ad.pub;

import android.os.Handler;
import android.view.View;

import com.tnkfactory.ad.pub.PlayerController;

import java.util.ArrayList;

public final class SkipClickListener implements View.OnClickListener {

    public final ToggleAdView adView;

    public SkipClickListener(ToggleAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
        ToggleAdView adView = this.adView;
        if(adView.player == null) return;
        if(adView.clickEnabled) {
            if(adView.adResponse != null && adView.adResponse.eventTrackUrls != null
                    && !adView.adResponse.eventTrackUrls.skip.isEmpty()) {
                PlayerController.getInstance();
                ArrayList<String> skipTrackingUrls = adView.adResponse.eventTrackUrls.skip;
                PlayerController.sendTrackingUrls(skipTrackingUrls);
            }

            ToggleAdView.VideoProgressListener seekOverListener = adView.videoProgressListener;
            if(seekOverListener != null) {
                // This assumes the progress listener is the VideoProgressForwarder that AdBanner
                // installs; a null handler drops the message.
                Handler handler = ((VideoProgressForwarder) seekOverListener).banner.handler;
                if(handler != null) handler.sendEmptyMessage(0);
            }
        }
    }
}
