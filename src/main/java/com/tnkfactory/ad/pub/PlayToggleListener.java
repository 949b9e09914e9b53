/*
 * Play/pause ToggleButton handler: checked marks the user as acted, starts the player and passes
 * 700 to hideControls; unchecked pauses through the view; nothing happens before a player exists.
 */
package com.tnkfactory.ad.pub;

import android.view.View;
import android.widget.ToggleButton;

public final class PlayToggleListener implements View.OnClickListener {

    public final ToggleAdView adView;

    public PlayToggleListener(ToggleAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
        ToggleAdView adView = this.adView;
        ToggleButton toggleButton = (ToggleButton) v;
        if(adView.player == null) return;

        if(toggleButton.isChecked()) {
            adView.userActed = true;

            adView.player.start();
            adView.hideControls(700);
        } else {
            adView.pause();
        }
    }
}
