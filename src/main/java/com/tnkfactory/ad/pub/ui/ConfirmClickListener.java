/*
 * Handles the positive button of the close dialog by marking the toggle ad confirmed and switching
 * its button on.
 */
package com.tnkfactory.ad.pub.ui;

import android.content.DialogInterface;

import com.tnkfactory.ad.pub.ToggleAdView;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final ToggleAdView toggleAd;

    public ConfirmClickListener(ToggleAdView toggleAd) {
        this.toggleAd = toggleAd;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 토글 광고 사용 확인 시 처리
        toggleAd.confirmed = true;
        if (toggleAd.toggleButton != null) {
            toggleAd.toggleButton.setChecked(true);
        }
        // Rotation starts and the panel hides after 700 ms only when a rotator exists; otherwise
        // only the flag and the button change.
        if (toggleAd.rotator != null) {
            toggleAd.rotator.startRotation();
            toggleAd.hideAfter(700L);
        }
    }
}
