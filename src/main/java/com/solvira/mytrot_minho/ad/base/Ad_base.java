/*
 * Shared base for ad networks: Ad_AutoViewer sets the context, activity, reward flag, network enum
 * and listener, then calls initLoad to load; showAd displays the ad.
 */
package com.solvira.mytrot_minho.ad.base;

import android.app.Activity;
import android.content.Context;

import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;

public abstract class Ad_base {

    public Context _context = null;
    public Activity _activity = null;
    public boolean _isReward = false;

    public InterfaceSet.OnAdInitListener _onAdInitListener = null;

    public Constants.enum_ad _enum_ad = Constants.enum_ad.none;

    public abstract void initLoad();
    public abstract boolean showAd();

}
