/*
 * Chooses one full-screen ad from many ad networks, shows it, and claims vote points from the
 * server once an ad has been watched. initAd raises a shared try counter and starts loads for the
 * networks, each load throttled per key by canAdInitAvailable. The shown load callbacks keep the
 * ready ad in a field and append its key to _ad_queue. show reads the counter and the stored
 * config to pick a slot in a cycle of full-screen and reward slots, walks a configured sequence,
 * and falls back to showAdOrder or showAdOrderReward. Reward and close callbacks call
 * callApi_vote_put_ticket_ad_point, whose reply stores the next newspic link that is opened when
 * no ad is ready.
 */
package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import com.solvira.mytrot_minho.util.FormatUtil;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.web.AtvWeb;
import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet.OnAdCompleteListener;
import com.solvira.mytrot_minho.common.InterfaceSet.OnAdFullManagerListener;
import com.solvira.mytrot_minho.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.video.AdPopcornSSPInterstitialVideoAd;
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd;
import com.tnkfactory.ad.InterstitialAdItem;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.wafour.ads.sdk.interstitial.WInterstitial;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public final class AdFullOrgManager {

    /**
     * Placement name passed to both UnityAds.load and UnityAds.show, so each show targets the
     * placement that was loaded.
     */
    public final String placementVideoId = "video";
    /**
     * Time of the last allowed load per network key, in epoch milliseconds. The map is static, so
     * one throttle covers every instance of this manager.
     */
    public static HashMap<Constants.enum_ad, Long> _enum_adLongHashMap = new HashMap<Constants.enum_ad, Long>();
    /**
     * Static try counter. initAd adds one per call, and show adds one more on a house-ad slot.
     * show works out its slot in the cycle from this value, so initAd has to run before show.
     */
    public static int _ad_try_count = 0;
    /**
     * Sent with every point claim. callApi_vote_put_ticket_ad_point raises it before each request
     * and resets it to zero for the newspic_a key.
     */
    public static int _ad_view_count = 0; //광고 본 횟수

    /**
     * The activity is used for show calls and for starting intents. The context is used for prefs,
     * ad loads, strings and toasts.
     */
    public Activity _activity = null;
    public Context _context = null;

    /**
     * Filled by createAdPopcorn. Each one is checked for readiness with its own method before it
     * is shown.
     */
    public AdPopcornSSPInterstitialAd _adPopcornSSPInterstitialAd;
    public AdPopcornSSPRewardVideoAd _adPopcornSSPRewardVideoAd; //보상형
    public AdPopcornSSPInterstitialVideoAd _adPopcornSSPInterstitialVideoAd; //보상형 전면

    /**
     * show and the counting methods treat a non-null Google field as a ready ad, with no further
     * readiness check.
     */
    public InterstitialAd _interstitialAd; //g_full_screen
    public RewardedAd _rewardedAd; //g_reward

    public RewardedInterstitialAd _rewardedInterstitialAd; //g_reward_full

    /**
     * Keys of networks whose ad finished loading, in load order. showAdOrder and showAdOrderReward
     * poll the head. The readiness of unityAds_full is known only from its key being present here.
     * A key is offered again on every load, so duplicates can appear.
     */
    public final LinkedList _ad_queue = new LinkedList();
    /**
     * Network shown most recently by the choosing code. Comparing against it keeps the same
     * network from being picked twice in a row, and the value none lifts that restriction.
     */
    public Constants.enum_ad _last_ad = Constants.enum_ad.none;

    /**
     * Seconds between load attempts per key. The constructor overwrites this static value from
     * stored prefs, so the last manager created sets it for all instances.
     */
    public static int _adLoadingTimeInterval = 10;
    /**
     * A longer fixed window for facebook_full: 20 seconds.
     */
    public static int _adLoadingTimeInterval_facebook = 10*2;

    public MaxRewardedAd _maxRewardedAd = null; //max_reward
    public MaxInterstitialAd _maxInterstitialAd = null; //max_full

    /**
     * The TNK fields can be non-null while their ad is still loading, so isLoaded is checked
     * before every show.
     */
    public com.facebook.ads.InterstitialAd _interstitialFacebookAd = null; //facebook_full
    public InterstitialAdItem _interstitialAdTnk = null; //tnk_full
    public InterstitialAdItem _interstitialAdRewardTnk = null; //tnk_reward

    public CaulyInterstitialAd _interstialCaulyAd; //cauly_full
    /**
     * Read by showCauly. It becomes true once the cauly ad has been shown, and the next showCauly
     * call then discards that ad instead of showing it.
     */
    public boolean _isShowCauly = false;

    public WInterstitial _interstitialWad; //wad_full

    /**
     * Newspic link and number taken from the last successful point claim. When vote mode is on and
     * no ad is ready, showAdOrder and showAdOrderReward open this link.
     */
    public String _newspicUrl = "";
    public int _newspic_no = 0;

    /**
     * Optional hooks. When either is set, callApi_vote_put_ticket_ad_point hands the completion to
     * it and sends no request. The mission listener takes precedence.
     */
    public OnAdCompleteListener _onAdCompleteListener = null;
    public OnAdCompleteListener _onAdCompleteMissionListener = null;

    /**
     * Stores the activity and context and reloads the shared load interval from prefs, which
     * changes the interval that every other instance reads.
     */
    public AdFullOrgManager(Activity av, Context cx){
        _activity = av;
        _context = cx;

        _adLoadingTimeInterval = SPUtil.getInstance().getAdLoadingTimeInterval(_context);
    }

    /**
     * Static UI listener. It is told when an ad becomes ready, when nothing can be shown, and when
     * points are synced after a claim.
     */
    public static OnAdFullManagerListener _onAdFullManagerListener;

    /**
     * Throttle check that uses the shared default interval.
     */
    public static boolean canAdInitAvailable(Constants.enum_ad key){
        return canAdInitAvailable(key, _adLoadingTimeInterval);
    }

    /**
     * Returns true and records the current time when the key has no stored time or its stored time
     * is at least interval seconds old; otherwise it returns false. Example: with interval 10 and
     * a stored time 7 s ago, totalSec is 7, so the result is false. The stored time is removed
     * before the comparison and written back only on success, so a refused call leaves no time and
     * the next call for that key passes. Any exception returns true.
     */
    public static boolean canAdInitAvailable(Constants.enum_ad key, final int interval){
        try{
            boolean result = true;

            if(_enum_adLongHashMap == null)
                _enum_adLongHashMap = new HashMap<Constants.enum_ad, Long>();

            long totalSec = -1, old_totalTime = -1;
            if(_enum_adLongHashMap.containsKey(key)) {
                old_totalTime = _enum_adLongHashMap.get(key);
                _enum_adLongHashMap.remove(key);
            }

            if(old_totalTime > 0)
                totalSec = (System.currentTimeMillis() - old_totalTime);
            // With no stored time, totalSec stays -1 and integer division by 1000 turns it into 0.
            // The old_totalTime > 0 guard below keeps that 0 from being read as a very recent
            // load.
            totalSec /= 1000;

            //circuitbreaker
            if(old_totalTime > 0 && totalSec < interval){
                result = false;
                DLog.d("AdFullOrgManager/canAdInitAvailable/" + key.name() + "_NO_/interval===========" + totalSec);
            }
            else{
                long wt = System.currentTimeMillis();
                if(_enum_adLongHashMap.containsKey(key)) _enum_adLongHashMap.remove(key);
                if(!_enum_adLongHashMap.containsKey(key)) _enum_adLongHashMap.put(key, wt);
                DLog.d("AdFullOrgManager/canAdInitAvailable/" + key.name() + "/OK/interval===========" + totalSec);
            }

            return result;

        }
        catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }//canAdInitAvailable

    /**
     * Detaches the listener and cancels the cauly request before dropping the field. It then
     * clears the show flag so createCauly can load again and the next ad can be shown.
     */
    public void removeCauly(){
        if(_interstialCaulyAd != null){
            _interstialCaulyAd.setInterstialAdListener(null);
            _interstialCaulyAd.cancel();
        }
        _interstialCaulyAd = null;
        _isShowCauly = false;
    }

    /**
     * Counts networks that report a ready ad, including the reward networks through
     * canShowAdCount_Reward. g_full_screen counts as soon as its field is non-null. An exception
     * ends the count early and returns what was counted so far. show uses the result only to
     * decide whether the no-repeat rule applies.
     */
    public int canShowAdCount(){
        int adcount = 0;
        try{
            if(_interstitialAd != null)
                adcount++;

            if(_interstialCaulyAd != null && _interstialCaulyAd.canShow())
                adcount++;

            if (_interstitialWad != null && _interstitialWad.isReady())
                adcount++;

            if(_interstitialAdTnk != null && _interstitialAdTnk.isLoaded())
                adcount++;

            adcount += canShowAdCount_Reward();
        }
        catch (Exception e){ e.printStackTrace();}

        return adcount;
    }

    /**
     * Counts the ready rewarded ads plus max_full and unityAds_full. unityAds_full counts only
     * when its prefs switch is "Y" and its key is still queued.
     */
    public int canShowAdCount_Reward(){
        int adcount = 0;
        if(_rewardedAd != null)
            adcount++;

        if(_rewardedInterstitialAd != null)
            adcount++;

        if(SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y") && _ad_queue.contains(Constants.enum_ad.unityAds_full) )
            adcount++;

        if(_maxInterstitialAd != null && _maxInterstitialAd.isReady() )
            adcount++;

        if(_maxRewardedAd != null && _maxRewardedAd.isReady() )
            adcount++;

        if(_interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded())
            adcount++;

        return adcount;
    }

    /**
     * Picks one ad for the current try. With full-screen mode off it walks a fixed order and shows
     * a toast when nothing is ready. With it on, every repeat_count-th try shows a house dialog or
     * a special dialog. On other tries the slot in the cycle chooses the configured full-screen or
     * reward sequence, with fallbacks to showAdOrder or showAdOrderReward. Any exception is
     * caught, and nothing is shown.
     */
    public void show(final boolean is_vote){
        try {
            JSONObject jobj = null;
            // If reading the stored config fails, an empty object is used, so the defaults below
            // apply: 2 full-screen slots and 10 reward slots.
            try{ jobj = SPUtil.getInstance().readJSONObject(_context, "SPU_K_VOTE_AD_INFO"); }
            catch (Exception e){ e.printStackTrace(); jobj = new JSONObject(); }

            int pg_full_screen = JSONUtil.getInteger(2, "google_full_screen", jobj);
            int limit_add_piont = JSONUtil.getInteger(10, "google_reward", jobj);
            int unity_ads = JSONUtil.getInteger(1, "unity_ads", jobj);

            // cnt is the zero-based try index, because initAd has already raised the counter.
            // Example: after the third initAd, cnt is 2.
            int cnt = (_ad_try_count-1);

            // Every repeat_count-th try is the house-ad slot. A repeat count of zero throws on the
            // modulo below, and the outer catch ends the call with nothing shown.
            int repeat_count = SPUtil.getInstance().getRepeatPPOBkkiAd(_context);
            // position in a cycle of full screen slots followed by reward slots
            int cnt_v = cnt % (limit_add_piont + pg_full_screen);
            int canVotePPOBAd = _ad_try_count%repeat_count;

            int canShowCount = canShowAdCount();
            // With at most one ad ready, the no-repeat rule is lifted so that ad may be shown even
            // if it was the last one.
            if(canShowCount <= 1){
                _last_ad = Constants.enum_ad.none;
            }

            // Full-screen mode comes from prefs, and only the exact value "Y" turns it on.
            boolean isAdFull = (SPUtil.getInstance().getAdFullScreen(_context).equals("Y"))? true : false;
            if (isAdFull) {
                DLog.d("AdFullOrgManager/AdFullScreen/activity.getLocalClassName()===========" + _activity);
                DLog.d("AdFullOrgManager/AdFullScreen/activity.isFinishing()===========" + _activity.isFinishing());

                // Example: repeat_count 5 gives the house slot at counter values 4, 9 and 14. The
                // extra increment moves the counter past the slot, so a second show without initAd
                // does not land on the house slot again.
                if (_ad_try_count%repeat_count == repeat_count-1) {
                    _ad_try_count += 1;
                    boolean isshowed = false;
                    JSONArray jarray = SPUtil.getInstance().getAdBannerFullList(_context);
                    // A draw below 15 out of 100, about one try in seven, shows a house ad when
                    // the stored list is non-empty. Otherwise the special dialog below is shown.
                    int index = (new Random()).nextInt(100);
                    if (jarray.length() > 0 && index < 15) {
                        final AlertAdHouse ad = new AlertAdHouse();
                        ad.setCloseListener(new OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                // Button 1 opens the ad's web view and claims the ad_house
                                // reward; any other button only dismisses the dialog.
                                if (which == 1) {
                                    ad.showWebView(_context, _activity);
                                    new AdFullOrgManager$3(AdFullOrgManager.this).onClose(dialog, which);
                                } else {
                                    if (dialog != null) dialog.dismiss();
                                }
                            }
                        });
                        ad.showAd(_context);
                        isshowed = true;
                    }
                    if (!isshowed) {
                        final AlertAdSpecial adSpecial = new AlertAdSpecial();
                        adSpecial.setCloseListener(new OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                // Refreshes the balances, opens a news page on button 4, dismisses.
                                new AdFullOrgManager$4(AdFullOrgManager.this).onClose(dialog, which);
                            }
                        });
                        // Shown whenever the house ad was not shown, so every house slot brings up
                        // one of the two dialogs.
                        adSpecial.showAdSpecial(_activity);
                    }
                } else {
                    if(cnt_v < pg_full_screen){
                        // Stored ordered list of full-screen ad entries, each holding a seq and an
                        // ad_name.
                        JSONArray jarr = SPUtil.getInstance().getAdSeqFull(_context);

                        if(jarr != null && jarr.length() > 0) {
                            // The walk starts at cnt modulo the list length and runs to the end
                            // without wrapping. Example: cnt 7 with 3 entries starts at index 1,
                            // so entry 0 is skipped on this try. An entry is shown only if its ad
                            // is ready and was not the last one shown, and the first match breaks
                            // out of the loop.
                            int start = (cnt < 1) ? 0 : (cnt % jarr.length());
                            boolean isshowed = false;
                            for (int i = start; i < jarr.length(); i++) {
                                JSONObject jobj_fullad = JSONUtil.getJSONObject(jarr, i);
                                final String seq = JSONUtil.getString("seq", jobj_fullad); //일련번호
                                final String ad_name = JSONUtil.getString("ad_name", jobj_fullad);
                                final int arrcount = jarr.length();

                                if (ad_name.equals("g_reward_full")) {
                                    if (_last_ad != Constants.enum_ad.g_reward_full && _rewardedInterstitialAd != null) {
                                        _last_ad = Constants.enum_ad.g_reward_full;
                                        showGoogleRewardFull();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("g_reward")) {
                                    if (_last_ad != Constants.enum_ad.g_reward && _rewardedAd != null) {
                                        _last_ad = Constants.enum_ad.g_reward;
                                        showGoogleRewardAd();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("tnk_reward")) {
                                    if (_last_ad != Constants.enum_ad.tnk_reward && _interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded()) {
                                        _last_ad = Constants.enum_ad.tnk_reward;
                                        _interstitialAdRewardTnk.show(_context);
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("cauly_full")) {
                                    if (_last_ad != Constants.enum_ad.cauly_full && _interstialCaulyAd != null && _interstialCaulyAd.canShow() && SPUtil.getInstance().getUseCaulyYn(_context).equals("Y")) {
                                        _last_ad = Constants.enum_ad.cauly_full;
                                        showCauly();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("facebook_full")) {
                                    if (_last_ad != Constants.enum_ad.facebook_full && _interstitialFacebookAd != null && _interstitialFacebookAd.isAdLoaded()) {
                                        _last_ad = Constants.enum_ad.facebook_full;
                                        _interstitialFacebookAd.show();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("tnk_full")) {
                                    if (_last_ad != Constants.enum_ad.tnk_full && _interstitialAdTnk != null && _interstitialAdTnk.isLoaded()) {
                                        _last_ad = Constants.enum_ad.tnk_full;
                                        _interstitialAdTnk.show(_context);
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("unityAds_full")) {
                                    if (_last_ad != Constants.enum_ad.unityAds_full && SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y") && _ad_queue.contains(Constants.enum_ad.unityAds_full)) {
                                        _last_ad = Constants.enum_ad.unityAds_full;
                                        showUnityAdsFull();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("g_full_screen")) {
                                    if (_last_ad != Constants.enum_ad.g_full_screen && _interstitialAd != null) {
                                        _last_ad = Constants.enum_ad.g_full_screen;
                                        _interstitialAd.show(_activity);
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("max_reward")) {
                                    if (_last_ad != Constants.enum_ad.max_reward && _maxRewardedAd != null && _maxRewardedAd.isReady()) {
                                        _last_ad = Constants.enum_ad.max_reward;
                                        _maxRewardedAd.showAd();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("max_full")) {
                                    if (_last_ad != Constants.enum_ad.max_full && _maxInterstitialAd != null && _maxInterstitialAd.isReady()) {
                                        _last_ad = Constants.enum_ad.max_full;
                                        _maxInterstitialAd.showAd();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("wad_full")) {
                                    if (_last_ad != Constants.enum_ad.wad_full && _interstitialWad != null && _interstitialWad.isReady() && SPUtil.getInstance().getUseWadYn(_context).equals("Y")) {
                                        _last_ad = Constants.enum_ad.wad_full;
                                        _interstitialWad.show();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("adpc_reward")) {
                                    if (_last_ad != Constants.enum_ad.adpc_reward && _adPopcornSSPRewardVideoAd != null && _adPopcornSSPRewardVideoAd.isReady()) {
                                        _last_ad = Constants.enum_ad.adpc_reward;
                                        _adPopcornSSPRewardVideoAd.showAd();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("adpc_reward_full")) {
                                    if (_last_ad != Constants.enum_ad.adpc_reward_full && _adPopcornSSPInterstitialVideoAd != null && _adPopcornSSPInterstitialVideoAd.isReady()) {
                                        _last_ad = Constants.enum_ad.adpc_reward_full;
                                        _adPopcornSSPInterstitialVideoAd.showAd();
                                        isshowed = true;
                                        break;
                                    }
                                } else if (ad_name.equals("adpc_full")) {
                                    if (_last_ad != Constants.enum_ad.adpc_full && _adPopcornSSPInterstitialAd != null && _adPopcornSSPInterstitialAd.isLoaded()) {
                                        _last_ad = Constants.enum_ad.adpc_full;
                                        _adPopcornSSPInterstitialAd.showAd();
                                        isshowed = true;
                                        break;
                                    }
                                }
                            }//for

                            // When no listed entry could be shown, the generic fallback takes
                            // over. The method returns here either way, so the fixed order below
                            // runs only when there is no stored list.
                            if (!isshowed)
                                showAdOrder(is_vote);

                            return;
                        }

                        // With no stored list, a fixed priority is tried, still skipping the
                        // network shown last.
                        if (_last_ad != Constants.enum_ad.g_full_screen && _interstitialAd != null) {
                            _last_ad = Constants.enum_ad.g_full_screen;
                            _interstitialAd.show(_activity);
                            return;
                        }
                        if (_last_ad != Constants.enum_ad.tnk_full && _interstitialAdTnk != null && _interstitialAdTnk.isLoaded()) {
                            _last_ad = Constants.enum_ad.tnk_full;
                            _interstitialAdTnk.show(_context);
                            return;
                        }
                        if (_last_ad != Constants.enum_ad.cauly_full && _interstialCaulyAd != null && _interstialCaulyAd.canShow() && SPUtil.getInstance().getUseCaulyYn(_context).equals("Y")) {
                            _last_ad = Constants.enum_ad.cauly_full;
                            showCauly();
                            return;
                        }
                        if (_last_ad != Constants.enum_ad.wad_full && _interstitialWad != null && _interstitialWad.isReady() && SPUtil.getInstance().getUseWadYn(_context).equals("Y")) {
                            _last_ad = Constants.enum_ad.wad_full;
                            _interstitialWad.show();
                            return;
                        }
                        if (_last_ad != Constants.enum_ad.unityAds_full && SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y") && _ad_queue.contains(Constants.enum_ad.unityAds_full)) {
                            _last_ad = Constants.enum_ad.unityAds_full;
                            showUnityAdsFull();
                            return;
                        }

                        if (_last_ad != Constants.enum_ad.g_reward_full && _rewardedInterstitialAd != null) {
                            _last_ad = Constants.enum_ad.g_reward_full;
                            showGoogleRewardFull();
                            return;
                        }
                        if (_last_ad != Constants.enum_ad.facebook_full && _interstitialFacebookAd != null && _interstitialFacebookAd.isAdLoaded()) {
                            _last_ad = Constants.enum_ad.facebook_full;
                            _interstitialFacebookAd.show();
                            return;
                        }

                        _last_ad = Constants.enum_ad.none;
                        showAdOrder(is_vote);
                    }
                    else{
                        // Reward slot. The stored reward list is walked the same way, but only the
                        // g_reward and tnk_reward names are acted on, and other names are passed
                        // over.
                        if (cnt_v < limit_add_piont + pg_full_screen) {
                            JSONArray jarr = SPUtil.getInstance().getAdSeqReward(_context);
                            if(jarr != null && jarr.length() > 0) {
                                int start = (cnt < 1) ? 0 : (cnt % jarr.length());
                                boolean isshowed = false;
                                for (int i = start; i < jarr.length(); i++) {
                                    JSONObject jobj_fullad = JSONUtil.getJSONObject(jarr, i);
                                    final String seq = JSONUtil.getString("seq", jobj_fullad); //일련번호
                                    final String ad_name = JSONUtil.getString("ad_name", jobj_fullad);
                                    final int arrcount = jarr.length();

                                    if (ad_name.equals("g_reward")) {
                                        if (_last_ad != Constants.enum_ad.g_reward && _rewardedAd != null) {
                                            _last_ad = Constants.enum_ad.g_reward;
                                            showGoogleRewardAd();
                                            isshowed = true;
                                            break;
                                        }
                                    }
                                    else if (ad_name.equals("tnk_reward")) {
                                        if (_last_ad != Constants.enum_ad.tnk_reward && _interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded()) {
                                            _last_ad = Constants.enum_ad.tnk_reward;
                                            _interstitialAdRewardTnk.show();
                                            isshowed = true;
                                            break;
                                        }
                                    }
                                }//for

                                if (!isshowed)
                                    showAdOrderReward(is_vote);

                                return;

                            }
                            else{
                                // Without a reward list, g_reward and then tnk_reward are tried
                                // before the reward fallback.
                                if (_last_ad != Constants.enum_ad.g_reward && _rewardedAd != null) {
                                    _last_ad = Constants.enum_ad.g_reward;
                                    showGoogleRewardAd();
                                    return;
                                }
                                if (_last_ad != Constants.enum_ad.tnk_reward && _interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded()) {
                                    _last_ad = Constants.enum_ad.tnk_reward;
                                    _interstitialAdRewardTnk.show(_context);
                                    return;
                                }
                            }

                            showAdOrderReward(is_vote);
                        }
                        else{
                            showAdOrder(is_vote);
                        }
                    }
                }
            }
            else{
                // Full-screen mode is off here. The fixed order does no last-ad tracking, so the
                // same network may be shown on consecutive tries. A toast reports no fill when
                // nothing is ready.
                if (_rewardedInterstitialAd != null) {
                    showGoogleRewardFull();
                    return;
                }
                if (_rewardedAd != null) {
                    showGoogleRewardAd();
                    return;
                }
                if (_interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded()) {
                    _interstitialAdRewardTnk.show(_context);
                    return;
                }
                if (_interstitialFacebookAd != null && _interstitialFacebookAd.isAdLoaded()) {
                    _interstitialFacebookAd.show();
                    return;
                }
                if (SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y") && _ad_queue.contains(Constants.enum_ad.unityAds_full)) {
                    showUnityAdsFull();
                    return;
                }
                if (_interstialCaulyAd != null && _interstialCaulyAd.canShow() && SPUtil.getInstance().getUseCaulyYn(_context).equals("Y")) {
                    showCauly();
                    return;
                }
                if (SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y") && _ad_queue.contains(Constants.enum_ad.unityAds_full)) {
                    showUnityAdsFull();
                    return;
                }
                if (_maxRewardedAd != null && _maxRewardedAd.isReady()) {
                    _maxRewardedAd.showAd();
                    return;
                }
                if (_maxInterstitialAd != null && _maxInterstitialAd.isReady()) {
                    _maxInterstitialAd.showAd();
                    return;
                }
                if (_interstitialWad != null && _interstitialWad.isReady() && SPUtil.getInstance().getUseWadYn(_context).equals("Y")) {
                    _interstitialWad.show();
                    return;
                }

                Alert.toast(_context, 2, _context.getString(R.string.alert_ad_no_fill));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }//show

    /**
     * Fallback chooser. It clears the last-ad mark, polls the head of _ad_queue and shows that
     * network if it is still ready, then tries a fixed priority list. With nothing ready, it tells
     * the UI listener. In vote mode it then opens the stored newspic link or fetches a new one;
     * otherwise it shows the no-fill toast.
     */
    public void showAdOrder(final boolean is_vote){
        _last_ad = Constants.enum_ad.none;
        Constants.enum_ad _show_ad = Constants.enum_ad.none;
        if(_ad_queue.size() > 0)
            _show_ad = (Constants.enum_ad)_ad_queue.poll();
        _show_ad.name();
        int adCount = _ad_queue.size();

        if(_show_ad == Constants.enum_ad.g_full_screen && _interstitialAd != null){
            _interstitialAd.show(_activity);
            return;
        }
        if(_show_ad == Constants.enum_ad.cauly_full && _interstialCaulyAd != null && _interstialCaulyAd.canShow() && SPUtil.getInstance().getUseCaulyYn(_context).equals("Y")){
            showCauly();
            return;
        }
        if(_show_ad == Constants.enum_ad.tnk_full && _interstitialAdTnk != null && _interstitialAdTnk.isLoaded()){
            _interstitialAdTnk.show(_context);
            return;
        }
        if(_show_ad == Constants.enum_ad.g_reward_full && _rewardedInterstitialAd != null){
            showGoogleRewardFull();
            return;
        }
        if(_show_ad == Constants.enum_ad.wad_full && _interstitialWad != null && _interstitialWad.isReady() && SPUtil.getInstance().getUseWadYn(_context).equals("Y")){
            _interstitialWad.show();
            return;
        }
        if(_show_ad == Constants.enum_ad.g_reward && _rewardedAd != null){
            showGoogleRewardAd();
            return;
        }
        if(_show_ad == Constants.enum_ad.tnk_reward && _interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded()){
            _interstitialAdRewardTnk.show(_context);
            return;
        }
        // unityAds_full relies on the polled key alone here, because its readiness is tracked only
        // by the queue entry.
        if(_show_ad == Constants.enum_ad.unityAds_full && SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y")){
            showUnityAdsFull();
            return;
        }

        if(_show_ad == Constants.enum_ad.facebook_full && _interstitialFacebookAd != null && _interstitialFacebookAd.isAdLoaded()){
            _interstitialFacebookAd.show();
            return;
        }
        if(_show_ad == Constants.enum_ad.max_reward && (_maxRewardedAd != null && _maxRewardedAd.isReady()) ){
            _maxRewardedAd.showAd();
            return;
        }
        if(_show_ad == Constants.enum_ad.max_full && (_maxInterstitialAd != null && _maxInterstitialAd.isReady()) ){
            _maxInterstitialAd.showAd();
            return;
        }
        // The mark was cleared on entry and nothing above changes it, so all of these last-ad
        // checks pass and this is a plain priority order: g_full_screen, tnk_reward, tnk_full,
        // cauly, g_reward_full, wad, g_reward, facebook, the MAX ads, then the AdPopcorn ads.
        if(_last_ad != Constants.enum_ad.g_full_screen && _interstitialAd != null){
            _interstitialAd.show(_activity);
            return;
        }
        if(_last_ad != Constants.enum_ad.tnk_reward && _interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded()){
            _interstitialAdRewardTnk.show(_context);
            return;
        }
        if(_last_ad != Constants.enum_ad.tnk_full && _interstitialAdTnk != null && _interstitialAdTnk.isLoaded()){
            _interstitialAdTnk.show(_context);
            return;
        }
        if(_last_ad != Constants.enum_ad.cauly_full && _interstialCaulyAd != null && _interstialCaulyAd.canShow() && SPUtil.getInstance().getUseCaulyYn(_context).equals("Y")){
            showCauly();
            return;
        }
        if(_last_ad != Constants.enum_ad.g_reward_full && _rewardedInterstitialAd != null){
            showGoogleRewardFull();
            return;
        }
        if(_last_ad != Constants.enum_ad.wad_full && _interstitialWad != null && _interstitialWad.isReady() && SPUtil.getInstance().getUseWadYn(_context).equals("Y")){
            _interstitialWad.show();
            return;
        }
        if(_last_ad != Constants.enum_ad.g_reward && _rewardedAd != null){
            showGoogleRewardAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.facebook_full && _interstitialFacebookAd != null && _interstitialFacebookAd.isAdLoaded()){
            _interstitialFacebookAd.show();
            return;
        }
        if(_last_ad != Constants.enum_ad.max_reward && (_maxRewardedAd != null && _maxRewardedAd.isReady()) ){
            _maxRewardedAd.showAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.max_full && (_maxInterstitialAd != null && _maxInterstitialAd.isReady()) ){
            _maxInterstitialAd.showAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.adpc_full && (_adPopcornSSPInterstitialAd != null && _adPopcornSSPInterstitialAd.isLoaded()) ){
            _adPopcornSSPInterstitialAd.showAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.adpc_reward && _adPopcornSSPRewardVideoAd != null && _adPopcornSSPRewardVideoAd.isReady()){
            _adPopcornSSPRewardVideoAd.showAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.adpc_reward_full && _adPopcornSSPInterstitialVideoAd != null && _adPopcornSSPInterstitialVideoAd.isReady()){
            _adPopcornSSPInterstitialVideoAd.showAd();
            return;
        }

        _last_ad = Constants.enum_ad.none;
        if(_onAdFullManagerListener != null)
            _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);


        // Vote mode only. A pending newspic link from the last claim is opened instead of an ad.
        // Links on one particular host open in an external viewer, and points are claimed 5
        // seconds later. Other links open in AtvWeb as READ_NEWSPIC_A, and the stored link is
        // cleared.
        if(is_vote) {
            //circuitbreaker
            if(!FormatUtil.isNullorEmpty(_newspicUrl) && _activity != null){
                if(_newspicUrl.contains("ponong.co.kr")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_newspicUrl));
                    _activity.startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callApi_vote_put_ticket_ad_point("ponong");
                        }
                    }, 5000);
                }
                else {
                    Intent intent = new Intent();
                    intent.setClass(_context, AtvWeb.class);
                    intent.putExtra("EXTRAS_TYPE", "READ_NEWSPIC_A");
                    intent.putExtra("EXTRAS_NO", _newspic_no);
                    intent.putExtra("EXTRAS_URL", _newspicUrl);
                    _activity.startActivity(intent);
                    _newspicUrl = "";
                }
                return;
            }
            // With no pending link, a new newspic is requested unless AtvWeb recorded a failure in
            // the current hour. In that case, and when vote mode is off, the no-fill toast
            // follows.
            if(AtvWeb._failedHour != FormatUtil.getCurrentHour()){
                callApi_newspic_get_newspic_info("READ_NEWSPIC_D");
                return;
            }
        }
        Alert.toast(_context, 2, _context.getString(R.string.alert_ad_no_fill));
    }//showAdOrder


    /**
     * Reward-slot fallback. Unlike showAdOrder, it keeps the last-ad mark, so the fixed list after
     * the polled head skips whichever network showed last. When vote mode is off it ends silently,
     * with no toast. In vote mode it follows the newspic path, with a 1-second delay before the
     * host-specific claim.
     */
    public void showAdOrderReward(final boolean is_vote){
        Constants.enum_ad _show_ad = Constants.enum_ad.none;
        if(_ad_queue.size() > 0)
            _show_ad = (Constants.enum_ad)_ad_queue.poll();
        _show_ad.name();
        int adCount = _ad_queue.size();

        if(_show_ad == Constants.enum_ad.g_reward && _rewardedAd != null){
            showGoogleRewardAd();
            return;
        }
        if(_show_ad == Constants.enum_ad.tnk_reward && _interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded()){
            _interstitialAdRewardTnk.show(_context);
            return;
        }
        if(_show_ad == Constants.enum_ad.unityAds_full && SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y")){
            showUnityAdsFull();
            return;
        }

        if(_show_ad == Constants.enum_ad.g_full_screen && _interstitialAd != null){
            _interstitialAd.show(_activity);
            return;
        }
        if(_show_ad == Constants.enum_ad.cauly_full && _interstialCaulyAd != null && _interstialCaulyAd.canShow() && SPUtil.getInstance().getUseCaulyYn(_context).equals("Y")){
            showCauly();
            return;
        }
        if(_show_ad == Constants.enum_ad.g_reward_full && _rewardedInterstitialAd != null){
            showGoogleRewardFull();
            return;
        }
        if(_show_ad == Constants.enum_ad.tnk_full && _interstitialAdTnk != null && _interstitialAdTnk.isLoaded()){
            _interstitialAdTnk.show(_context);
            return;
        }
        if(_show_ad == Constants.enum_ad.wad_full && _interstitialWad != null && _interstitialWad.isReady() && SPUtil.getInstance().getUseWadYn(_context).equals("Y")){
            _interstitialWad.show();
            return;
        }
        if(_show_ad == Constants.enum_ad.max_full && (_maxInterstitialAd != null && _maxInterstitialAd.isReady()) ){
            _maxInterstitialAd.showAd();
            return;
        }
        if(_show_ad == Constants.enum_ad.max_reward && (_maxRewardedAd != null && _maxRewardedAd.isReady()) ){
            _maxRewardedAd.showAd();
            return;
        }

        if(_last_ad != Constants.enum_ad.g_reward && _rewardedAd != null){
            showGoogleRewardAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.tnk_reward && _interstitialAdRewardTnk != null && _interstitialAdRewardTnk.isLoaded()){
            _interstitialAdRewardTnk.show(_context);
            return;
        }
        // unityAds_full also needs its key still queued here, and the poll above may have just
        // removed it.
        if(_last_ad != Constants.enum_ad.unityAds_full && SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y") && _ad_queue.contains(Constants.enum_ad.unityAds_full)){
            _last_ad = Constants.enum_ad.unityAds_full;
            showUnityAdsFull();
            return;
        }

        if(_last_ad != Constants.enum_ad.g_full_screen && _interstitialAd != null){
            _interstitialAd.show(_activity);
            return;
        }
        if(_last_ad != Constants.enum_ad.cauly_full && _interstialCaulyAd != null && _interstialCaulyAd.canShow() && SPUtil.getInstance().getUseCaulyYn(_context).equals("Y")){
            showCauly();
            return;
        }
        if(_last_ad != Constants.enum_ad.g_reward_full && _rewardedInterstitialAd != null){
            showGoogleRewardFull();
            return;
        }
        if(_last_ad != Constants.enum_ad.tnk_full && _interstitialAdTnk != null && _interstitialAdTnk.isLoaded()){
            _interstitialAdTnk.show(_context);
            return;
        }
        if(_last_ad != Constants.enum_ad.wad_full && _interstitialWad != null && _interstitialWad.isReady() && SPUtil.getInstance().getUseWadYn(_context).equals("Y")){
            _interstitialWad.show();
            return;
        }

        if(_last_ad != Constants.enum_ad.max_full && (_maxInterstitialAd != null && _maxInterstitialAd.isReady()) ){
            _maxInterstitialAd.showAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.max_reward && (_maxRewardedAd != null && _maxRewardedAd.isReady()) ){
            _maxRewardedAd.showAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.adpc_reward && _adPopcornSSPRewardVideoAd != null && _adPopcornSSPRewardVideoAd.isReady()){
            _adPopcornSSPRewardVideoAd.showAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.adpc_reward_full && _adPopcornSSPInterstitialVideoAd != null && _adPopcornSSPInterstitialVideoAd.isReady()){
            _adPopcornSSPInterstitialVideoAd.showAd();
            return;
        }
        if(_last_ad != Constants.enum_ad.adpc_full && (_adPopcornSSPInterstitialAd != null && _adPopcornSSPInterstitialAd.isLoaded()) ){
            _adPopcornSSPInterstitialAd.showAd();
            return;
        }

        // Nothing could be shown, so the UI listener is told that no ad is active.
        _last_ad = Constants.enum_ad.none;
        if(_onAdFullManagerListener != null)
            _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

        if(is_vote) {
            //circuitbreaker
            if (!FormatUtil.isNullorEmpty(_newspicUrl) && _activity != null) {
                if (_newspicUrl.contains("ponong.co.kr")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_newspicUrl));
                    _activity.startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callApi_vote_put_ticket_ad_point("ponong");
                        }
                    }, 1000);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(_context, AtvWeb.class);
                    intent.putExtra("EXTRAS_TYPE", "READ_NEWSPIC_A");
                    intent.putExtra("EXTRAS_NO", _newspic_no);
                    intent.putExtra("EXTRAS_URL", _newspicUrl);
                    _activity.startActivity(intent);
                    _newspicUrl = "";
                }
            }
            else {
                if(AtvWeb._failedHour != FormatUtil.getCurrentHour())
                    callApi_newspic_get_newspic_info("READ_NEWSPIC_D");
                else {
                    Alert.toast(_context, 2, _context.getString(R.string.alert_ad_no_fill));
                }
            }
        }
    }//showAdOrderReward

    /**
     * Shows the loaded rewarded interstitial. The reference is cleared once shown, and the reward
     * is claimed only when the user earns the reward. Exceptions are swallowed.
     */
    public void showGoogleRewardFull() {
        try {
            if (_rewardedInterstitialAd != null) {
                _rewardedInterstitialAd.show(_activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        DLog.i("showGoogleRewardFull/onUserEarnedReward===========" + rewardItem);
                        _rewardedInterstitialAd = null;
                        callApi_vote_put_ticket_ad_point("g_reward_full");
                    }
                });
                _rewardedInterstitialAd = null;
            }
        }
        catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Shows the rewarded ad and claims g_reward points when the reward is earned. Callers check
     * that the field is non-null first, and the showed callback set at load time clears the field.
     */
    public void showGoogleRewardAd(){
        _rewardedAd.show(_activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                callApi_vote_put_ticket_ad_point("g_reward");
            }
        });
    }

    /**
     * Marks unityAds_full as last shown, shows the placement, and claims points on the completion
     * callback whatever the completion state. Failure, start and click events are ignored.
     */
    public void showUnityAdsFull(){
        _last_ad = Constants.enum_ad.unityAds_full;
        UnityAds.show(_activity, placementVideoId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                callApi_vote_put_ticket_ad_point("unityAds_full");
            }
        });

        // The queue entry is removed right after the show call returns. This stops the ad from
        // being counted as ready and lets createUnityAds load again.
        _ad_queue.remove(Constants.enum_ad.unityAds_full);
    }

    /**
     * Loads a rewarded ad unless g_reward was the last one shown or the throttle refuses. The
     * throttle uses five times the shared interval, for example 50 s when the interval is 10. A
     * successful load replaces any ad already held in the field.
     */
    public void createGoogleReward(){
        if(_last_ad == Constants.enum_ad.g_reward) return;
        if(!canAdInitAvailable(Constants.enum_ad.g_reward, _adLoadingTimeInterval*5)) return;

        try{
            if(_context == null) return;

            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    super.onAdLoaded(rewardedAd);
                    _ad_queue.offer(Constants.enum_ad.g_reward);
                    if(_onAdFullManagerListener != null)
                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.g_reward, true);
                    _rewardedAd = rewardedAd;
                    // Dismissal and show failure are ignored. Only a successful show clears the
                    // field, which makes canShowAdCount stop counting it.
                    _rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // the ad is used once, drop the reference
                            _rewardedAd = null;
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // A failed load clears the field and queues nothing. The throttle decides when
                    // the next attempt can run.
                    _rewardedAd = null;
                }
            };

            // The ad unit id depends on the stored charge mode.
            RewardedAd.load(_context, Constants.getKeyAdGoogleRewardID(SPUtil.getInstance().getChargeMode(_context), true), new AdRequest.Builder().build(), adLoadCallback);
        }
        catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Same flow as createGoogleReward, but with the default interval. The field is set before the
     * key is queued.
     */
    public void createGoogleRewardFull(){
        if(_last_ad == Constants.enum_ad.g_reward_full) return;
        if(!canAdInitAvailable(Constants.enum_ad.g_reward_full)) return;

        try{
            if(_context == null) return;

            RewardedInterstitialAd.load(_context, Constants.getKeyAdGoogleRewardFullID(SPUtil.getInstance().getChargeMode(_context), true), new AdRequest.Builder().build(),
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            _rewardedInterstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            _rewardedInterstitialAd = rewardedAd;
                            _ad_queue.offer(Constants.enum_ad.g_reward_full);
                            if(_onAdFullManagerListener != null)
                                _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.g_reward_full, true);
                        }
                    }
                    );
        }
        catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Counts one ad try and loads every network whose ad is not ready yet, each under its own
     * throttle. Cauly, Wad and Unity Ads load only when the stored config switches them on.
     */
    public void initAd(){
        // The counter goes up even when the early return below is taken, so show still moves to
        // its next slot.
        _ad_try_count += 1;
        if(_context == null || _activity == null) return;

        createGoogleFullScreen();
        createGoogleReward();
        createGoogleRewardFull();
        if(SPUtil.getInstance().getUseUnityAdsYn(_context).equals("Y"))
            createUnityAds();
        if(SPUtil.getInstance().getUseCaulyYn(_context).equals("Y"))
            createCauly();
        if(SPUtil.getInstance().getUseWadYn(_context).equals("Y"))
            createWad();
        createFacebook();
        createMaxReward();
        createMaxFull();
        createTnk();
        createTnkReward();
        createAdPopcorn();
    }

    //g_full_screen
    public void createGoogleFullScreen(){
        if(_interstitialAd != null) return;
        // The null check comes before the throttle call because canAdInitAvailable records a
        // timestamp when it passes. The same order is used by the other create methods.
        if(!canAdInitAvailable(Constants.enum_ad.g_full_screen)) return;
        try{
            InterstitialAd.load(_context, Constants.getKeyAdGoogleFullScreenID(SPUtil.getInstance().getChargeMode(_context), true), new AdRequest.Builder().build(), new AdFullOrgManager$7(this));
        }
        catch (Exception e){ e.printStackTrace();}
    }

    //unityAds_full: a loaded placement is recorded only by its queue entry
    public void createUnityAds(){
        // A queued key means a placement is already loaded, so no reload is started.
        if(_ad_queue.contains(Constants.enum_ad.unityAds_full)) return;
        if(!canAdInitAvailable(Constants.enum_ad.unityAds_full)) return;
        UnityAds.load(placementVideoId, new AdFullOrgManager$17(this));
    }

    //cauly_full: the field is set before the request, the receive callback checks it
    public void createCauly(){
        if(_interstialCaulyAd != null) return;
        if(!canAdInitAvailable(Constants.enum_ad.cauly_full)) return;
        // Because the field is set before the request, a pending or failed request still blocks
        // the next createCauly until something clears the field, as removeCauly does.
        _interstialCaulyAd = new CaulyInterstitialAd();
        _interstialCaulyAd.setAdInfo(new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").build());
        _interstialCaulyAd.setInterstialAdListener(new AdFullOrgManager$18(this));
        _interstialCaulyAd.requestInterstitialAd(_activity);
    }

    //wad_full
    public void createWad(){
        if(_interstitialWad != null) return;
        if(!canAdInitAvailable(Constants.enum_ad.wad_full)) return;
        // The field is set before loading, so the counting and show code check isReady rather than
        // relying on the field alone.
        _interstitialWad = new WInterstitial(_activity, "YOUR_WAD_APP_CODE", "YOUR_WAD_APP_KEY");
        _interstitialWad.setTesting(false);
        _interstitialWad.setInterstitialAdListener(new AdFullOrgManager$8(this));
        _interstitialWad.load();
    }

    //facebook_full: throttled with the facebook interval, which a 1002 error raises
    public void createFacebook(){
        if(_interstitialFacebookAd != null) return;
        if(!canAdInitAvailable(Constants.enum_ad.facebook_full, _adLoadingTimeInterval_facebook)) return;
        _interstitialFacebookAd = new com.facebook.ads.InterstitialAd(_context, "YOUR_FACEBOOK_PLACEMENT_ID");
        _interstitialFacebookAd.loadAd(_interstitialFacebookAd.buildLoadAdConfig().withAdListener(new AdFullOrgManager$16(this)).build());
    }

    //max_reward
    public void createMaxReward(){
        // Unlike the other networks, the MAX reward ad is reloaded whenever the held ad is not
        // ready, not only when the field is null.
        if(_maxRewardedAd != null && _maxRewardedAd.isReady()) return;
        if(!canAdInitAvailable(Constants.enum_ad.max_reward)) return;
        _maxRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_AD_UNIT_ID", _activity);
        _maxRewardedAd.setListener(new AdFullOrgManager$19(this));
        _maxRewardedAd.loadAd();
    }

    //max_full
    public void createMaxFull(){
        if(_maxInterstitialAd != null) return;
        if(!canAdInitAvailable(Constants.enum_ad.max_full)) return;
        _maxInterstitialAd = new MaxInterstitialAd("YOUR_MAX_FULL_AD_UNIT_ID", _activity);
        _maxInterstitialAd.setListener(new AdFullOrgManager$20(this));
        _maxInterstitialAd.loadAd();
    }

    //tnk_full
    public void createTnk(){
        if(_interstitialAdTnk != null) return;
        if(!canAdInitAvailable(Constants.enum_ad.tnk_full)) return;
        _interstitialAdTnk = new InterstitialAdItem(_context, "YOUR_TNK_FULL_PLACEMENT_ID");
        _interstitialAdTnk.setListener(new AdFullOrgManager$9(this));
        _interstitialAdTnk.load();
    }

    //tnk_reward: queued when loaded, points claimed when closed
    public void createTnkReward(){
        if(_interstitialAdRewardTnk != null) return;
        if(!canAdInitAvailable(Constants.enum_ad.tnk_reward)) return;
        _interstitialAdRewardTnk = new InterstitialAdItem(_context, "YOUR_TNK_REWARD_PLACEMENT_ID");
        _interstitialAdRewardTnk.setListener(new com.tnkfactory.ad.AdListener() {
            @Override
            public void onLoad() {
                _ad_queue.offer(Constants.enum_ad.tnk_reward);
                if(_onAdFullManagerListener != null)
                    _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.tnk_reward, true);
            }

            @Override
            public void onClose(InterstitialAdItem ad, int close_type) {
                // Clearing the field in both onClose and onError lets createTnkReward load a fresh
                // ad next time. Points are claimed on close whatever close_type is.
                _interstitialAdRewardTnk = null;
                callApi_vote_put_ticket_ad_point("tnk_reward");
            }

            @Override
            public void onError(com.tnkfactory.ad.AdItem ad, com.tnkfactory.ad.AdError e) {
                _interstitialAdRewardTnk = null;
            }
        });
        _interstitialAdRewardTnk.load();
    }

    //adpc_full, adpc_reward, adpc_reward_full
    public void createAdPopcorn(){
        // Each of the three formats loads only when its field is null and its own key passes the
        // throttle. Because && short-circuits, the throttle timestamp is written only when the
        // field is null.
        if(_adPopcornSSPInterstitialAd == null && canAdInitAvailable(Constants.enum_ad.adpc_full)){
            _adPopcornSSPInterstitialAd = new AdPopcornSSPInterstitialAd(_context);
            _adPopcornSSPInterstitialAd.setPlacementId("YOUR_ADPC_FULL_PLACEMENT_ID");
            _adPopcornSSPInterstitialAd.setInterstitialShowEventCallbackListener(new AdFullOrgManager$12(this));
            _adPopcornSSPInterstitialAd.loadAd();
        }
        if(_adPopcornSSPRewardVideoAd == null && canAdInitAvailable(Constants.enum_ad.adpc_reward)){
            _adPopcornSSPRewardVideoAd = new AdPopcornSSPRewardVideoAd(_context);
            _adPopcornSSPRewardVideoAd.setPlacementId("YOUR_ADPC_REWARD_PLACEMENT_ID");
            _adPopcornSSPRewardVideoAd.setRewardVideoAdEventCallbackListener(new AdFullOrgManager$14(this));
            _adPopcornSSPRewardVideoAd.loadAd();
        }
        if(_adPopcornSSPInterstitialVideoAd == null && canAdInitAvailable(Constants.enum_ad.adpc_reward_full)){
            _adPopcornSSPInterstitialVideoAd = new AdPopcornSSPInterstitialVideoAd(_context);
            _adPopcornSSPInterstitialVideoAd.setPlacementId("YOUR_ADPC_REWARD_FULL_PLACEMENT_ID");
            _adPopcornSSPInterstitialVideoAd.setInterstitialVideoAdEventCallbackListener(new AdFullOrgManager$13(this));
            _adPopcornSSPInterstitialVideoAd.loadAd();
        }
    }

    //cauly_full
    public void showCauly() {
        // The first call shows the ad and sets the flag. A second call made while the flag is set
        // removes the ad without showing it, and removeCauly clears the flag and the field so the
        // next createCauly reloads.
        if(_isShowCauly) {
            removeCauly();
            return;
        }
        _isShowCauly = true;
        _interstialCaulyAd.show();
    }

    /**
     * Claims points for the ad named by keyname. A double tap within CommonUtil's window stops it.
     * If a mission or completion listener is set, only that listener's onAdClose runs, and no
     * request is sent. Otherwise it raises the view count and posts the user, booster flag, device
     * id, count, newspic number and charge mode.
     */
    public void callApi_vote_put_ticket_ad_point(final String keyname){
        if(CommonUtil.checkDoubleTab())
            return;

        if(_onAdCompleteMissionListener != null) {
            _onAdCompleteMissionListener.onAdClose();
            return;
        }

        if(_onAdCompleteListener != null) {
            _onAdCompleteListener.onAdClose();
            return;
        }

        _ad_view_count += 1; //광고 본 횟수
        // Example: a count of 3 with key newspic_a is raised to 4 and then reset, so 0 is sent.
        if(keyname.equals("newspic_a"))
            _ad_view_count = 0; //광고 본 횟수

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        String user_no_enc = SPUtil.getInstance().getUserNoEnc(_context);
        String use_booster_yn =  SPUtil.getInstance().isHaveBoosterItem(_context)? "Y" : "N";
        String android_id =  SPUtil.getInstance().getAndroidID(_context);
        int ad_view_count = _ad_view_count;
        int newspic_no = _newspic_no;
        String chargeMode = SPUtil.getInstance().getChargeMode(_context);

        Call call = apiService.vote_put_ticket_ad_point(user_no_enc, keyname, use_booster_yn, android_id, ad_view_count, newspic_no, chargeMode);
        call.toString();

        call.enqueue(BaseApi.getCallback(new BaseApi.OnCallbackApi() {
            @Override
            public void onResponse(int resultCode, String message, JSONObject response) {
                try{
                    // The pending newspic link is cleared on every reply, and only a code-0 reply
                    // sets a new one.
                    _newspicUrl = ""; _newspic_no = 0;
                    // Codes above 1 show the server message in an alert when it is non-empty. Code
                    // 1 changes nothing beyond the clearing above.
                    if (resultCode > 1) {
                        if (!FormatUtil.isNullorEmpty(message))
                            new Alert().showAlert(_context, message);
                    } else if (resultCode == 0) {

                        JSONObject jdata = JSONUtil.getJSONObject(response, "data");

                        JSONObject jmember = JSONUtil.getJSONObject(jdata, "member");
                        SPUtil.getInstance().setUserInfo(_context, jmember);

                        // -1 marks a missing amount when it is passed to the listener.
                        int amount_ticket_ad = JSONUtil.getInteger(-1,"amount_ticket_ad", jdata);
                        double point_amount = JSONUtil.getDouble(jdata, "point_amount", -1);

                        // The link and number stored here are read later by the no-ad fallback in
                        // vote mode.
                        _newspicUrl = JSONUtil.getStringUrl("newspic_url", jdata);
                        _newspic_no = JSONUtil.getInteger(0,"newspic_no", jdata);

                        Alert.toast(_context, 2, message);

                        if(_onAdFullManagerListener != null) {
                            _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
                            _onAdFullManagerListener.setVotePointSync(jmember, amount_ticket_ad, point_amount);
                        }
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A network failure shows a toast and leaves the newspic state as it is.
            @Override
            public void onFailure(Throwable t) {
                Alert.toast(_context, 2, "네트워크 오류로 포인트 지급에 실패했습니다.\n잠시 후에 다시 시도해주세요.");
            }
        }));
    }

    /**
     * Fetches one newspic for the user. A parse failure or a network failure ends silently. A
     * valid number and link from one particular host pops a dialog whose button 1 stores the
     * number and claims points. Any other valid link opens AtvWeb with keyname as its type. A
     * missing number or link gives the no-fill toast.
     */
    public void callApi_newspic_get_newspic_info(final String keyname){
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        String user_no_enc = SPUtil.getInstance().getUserNoEnc(_context);

        Call call = apiService.newspic_get_newspic_info(user_no_enc);
        call.toString();
        call.enqueue(BaseApi.getCallback(new BaseApi.OnCallbackApi() {
            @Override
            public void onResponse(int resultCode, String message, JSONObject response) {
                // The values are read in their own try block, so a parse error returns before any
                // UI is shown.
                int newspic_no_tmp;
                String newspic_url_tmp;
                try{
                    JSONObject jdata = JSONUtil.getJSONObject(response, "data");
                    newspic_no_tmp = JSONUtil.getInteger(0,"newspic_no", jdata);
                    newspic_url_tmp = JSONUtil.getStringUrl("newspic_url", jdata);
                }
                catch (Exception e){
                    e.printStackTrace();
                    return;
                }
                try{
                    if(newspic_no_tmp > 0 && !FormatUtil.isNullorEmpty(newspic_url_tmp)){
                        if(newspic_url_tmp.contains("ponong.co.kr")){
                            AlertPop pop = new AlertPop();
                            pop.setCloseListener(new OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    // Any other button leaves the dialog to its own handling and
                                    // claims nothing.
                                    if(which == 1) {
                                        _newspic_no = newspic_no_tmp;
                                        if (dialog != null) dialog.dismiss();
                                        callApi_vote_put_ticket_ad_point("ponong");
                                    }
                                }
                            });
                            pop.showNewspicAd(_context, newspic_no_tmp, newspic_url_tmp);
                        }
                        else{
                            Intent intent = new Intent();
                            intent.setClass(_context, AtvWeb.class);
                            intent.putExtra("EXTRAS_TYPE", keyname);
                            intent.putExtra("EXTRAS_NO", newspic_no_tmp);
                            intent.putExtra("EXTRAS_URL", newspic_url_tmp);
                            _activity.startActivity(intent);
                        }
                    }
                    else{
                        Alert.toast(_context, 2, _context.getString(R.string.alert_ad_no_fill));
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }));
    }//callApi_newspic_get_newspic_info
}
