package com.solvira.mytrot_minho.common;

public interface InterfaceSet$OnAd2CompleteListener {

    /**
     * Reports which ad type played; the load callbacks carry no details.
     */
    void onAdPlayComplete(Constants.enum_ad adUid);
    void onAdLoadSuccess();
    void onAdLoadFail();
}
