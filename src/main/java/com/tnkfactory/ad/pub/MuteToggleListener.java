/*
 * Keeps a video ad's mute state in step with a ToggleButton, where checked means muted. Each
 * change sends the matching mute or unmute tracking URLs, then turns the player volume to the
 * opposite of muted.
 */
package com.tnkfactory.ad.pub;

import android.view.View;
import android.widget.ToggleButton;

import com.tnkfactory.ad.pub.model.EvtTrackUrls;
import com.tnkfactory.ad.pub.PlayerController;

import java.util.ArrayList;

public final class MuteToggleListener implements View.OnClickListener {

    public final ToggleAdView adView;

    public MuteToggleListener(ToggleAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
        ToggleAdView adView = this.adView;
        // The clicked view is cast to ToggleButton, so this listener must only be set on one.
        if(v == null) return;

        adView.muted = ((ToggleButton) v).isChecked();

        if(adView.muted) {
            // mute 추적
            EvtTrackUrls evtTrackUrls = adView.adResponse.eventTrackUrls;
            // The mute list itself must be non-null here; only its emptiness is checked.
            if(evtTrackUrls != null && !evtTrackUrls.mute.isEmpty()) {
                PlayerController.getInstance();
                ArrayList<String> muteTrackingUrls = adView.adResponse.eventTrackUrls.mute;
                PlayerController.sendTrackingUrls(muteTrackingUrls);
            }
        } else {
            // unmute 추적
            EvtTrackUrls evtTrackUrls = adView.adResponse.eventTrackUrls;
            if(evtTrackUrls != null && !evtTrackUrls.unmute.isEmpty()) {
                PlayerController.getInstance();
                ArrayList<String> unmuteTrackingUrls = adView.adResponse.eventTrackUrls.unmute;
                PlayerController.sendTrackingUrls(unmuteTrackingUrls);
            }
        }

        // Runs whatever happened with tracking: a checked button gives setVolumeOn(false).
        adView.player.setVolumeOn(!adView.muted);
    }
}
