/*
 * Keeps a rotating queue of ad networks and starts ad loads from it for the requested ad type. One
 * shared instance holds the queue. On its first call, initSequenceAll rebuilds the queue from
 * stored sequences or a fixed order. It then schedules a pass that moves the head of the queue to
 * the tail up to the stored load count, builds the matching Ad_base subclass, attaches a listener
 * and calls initLoad. Load and show results come back through that listener to
 * _onAdAutoViewListener, and an init failure can start another pass.
 */
package com.solvira.mytrot_minho.ad.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.solvira.mytrot_minho.ad.Ad_AdColony;
import com.solvira.mytrot_minho.ad.Ad_Cauly;
import com.solvira.mytrot_minho.ad.Ad_Facebook;
import com.solvira.mytrot_minho.ad.Ad_Google;
import com.solvira.mytrot_minho.ad.Ad_GoogleReward;
import com.solvira.mytrot_minho.ad.Ad_GoogleRewardFull;
import com.solvira.mytrot_minho.ad.Ad_MaxReward;
import com.solvira.mytrot_minho.ad.Ad_UnityAds;
import com.solvira.mytrot_minho.ad.Ad_Vungle;
import com.solvira.mytrot_minho.ad.Ad_Wad;
import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.util.SPUtil;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ad_AutoViewer {

    /**
     * Created eagerly, so the constructor's default queue exists before any initSequenceAll call.
     */
    public static Ad_AutoViewer _instance = new Ad_AutoViewer();

    public static Ad_AutoViewer getInstance_AutoViewer() {
        return _instance;
    }

    /**
     * Static, so stored sequences are read only on the first initSequenceAll call; later calls
     * keep whatever order the queue has rotated to.
     */
    public static boolean _initSeq = false;

    /**
     * Receives successful loads and show/close events; while null, those events are dropped.
     */
    public InterfaceSet.OnAdAutoViewListener _onAdAutoViewListener = null;

    /**
     * Order of networks to try; each load pass moves entries from head to tail, so consecutive
     * passes continue where the last one stopped.
     */
    public Queue<Constants.enum_ad> _ad_queue = new LinkedList<>();
    /**
     * Counts init failures across all networks and passes; reset to 0 when it reaches 10.
     */
    public int _failCount = 0;

    /**
     * Matches the stored name against each constant's name(), so a name must match an enum
     * constant exactly, e.g. "cauly_full" gives cauly_full; any unknown name gives none, which
     * callers skip.
     */
    public Constants.enum_ad getEnumAd(String ad_name) {
        if(ad_name.equals(Constants.enum_ad.g_full_screen.name()))
            return Constants.enum_ad.g_full_screen;
        if(ad_name.equals(Constants.enum_ad.g_reward.name()))
            return Constants.enum_ad.g_reward;
        if(ad_name.equals(Constants.enum_ad.g_reward_full.name()))
            return Constants.enum_ad.g_reward_full;
        if(ad_name.equals(Constants.enum_ad.unityAds_full.name()))
            return Constants.enum_ad.unityAds_full;
        if(ad_name.equals(Constants.enum_ad.unityAds_reward.name()))
            return Constants.enum_ad.unityAds_reward;
        if(ad_name.equals(Constants.enum_ad.cauly_full.name()))
            return Constants.enum_ad.cauly_full;
        if(ad_name.equals(Constants.enum_ad.vungle_reward.name()))
            return Constants.enum_ad.vungle_reward;
        if(ad_name.equals(Constants.enum_ad.wad_full.name()))
            return Constants.enum_ad.wad_full;
        if(ad_name.equals(Constants.enum_ad.max_reward.name()))
            return Constants.enum_ad.max_reward;
        if(ad_name.equals(Constants.enum_ad.max_full.name()))
            return Constants.enum_ad.max_full;
        if(ad_name.equals(Constants.enum_ad.adcolony_full.name()))
            return Constants.enum_ad.adcolony_full;
        // On Android 8.0 (API 26), facebook_full is not recognised and maps to none, so it drops
        // out of stored sequences on that version.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (ad_name.equals(Constants.enum_ad.facebook_full.name()))
                return Constants.enum_ad.facebook_full;
        }

        return Constants.enum_ad.none;
    }

    /**
     * Default order, kept when stored sequences are missing or empty and the full-screen flag is
     * "Y".
     */
    public Ad_AutoViewer() {
        _ad_queue.offer(Constants.enum_ad.cauly_full);
        _ad_queue.offer(Constants.enum_ad.wad_full);
        _ad_queue.offer(Constants.enum_ad.g_reward_full);
        _ad_queue.offer(Constants.enum_ad.adcolony_full);
        _ad_queue.offer(Constants.enum_ad.facebook_full);
        _ad_queue.offer(Constants.enum_ad.g_full_screen);
        _ad_queue.offer(Constants.enum_ad.unityAds_full);
        _ad_queue.offer(Constants.enum_ad.max_reward);
        _ad_queue.offer(Constants.enum_ad.vungle_reward);
        _ad_queue.offer(Constants.enum_ad.g_reward);
    }

    public Ad_base _ad_base = null;

    /**
     * Must run on a thread with a Looper, such as the main thread, because new Handler() binds to
     * the calling thread. enum_ad_type filters which networks may load: none allows all, while
     * full or reward limits most networks to that kind.
     */
    public void initSequenceAll(final Context context, final Activity activity, final Constants.enum_ad_type enum_ad_type) {

        if (_initSeq == false) {

            JSONArray array = SPUtil.getInstance().getAdSeqArrayFull(context);

            JSONArray rewardArray = SPUtil.getInstance().getAdSeqArrayReward(context);


            // Both stored lists must be non-empty; otherwise the constructor's default order stays
            // unless the full-screen check below replaces it.
            if (array != null && array.length() > 0 && rewardArray != null && rewardArray.length() > 0)
            {
                _ad_queue.clear();

                // Full-screen entries are queued only when the flag is "Y"; reward entries are
                // appended after them either way.
                if (SPUtil.getInstance().getAdFullScreen(context).equals( "Y" ) == true) {
                    for (int i = 0; i < array.length(); i++) {
                        // Queue order follows array position; the seq value plays no part in it.
                        JSONObject obj = ((JSONObject) array.opt(i));
                        String seq = obj.optString("seq");
                        String ad_name = obj.optString("ad_name");
                        Constants.enum_ad enumAd = getEnumAd(ad_name);
                        String log = "";

                        log = "ad_name : " + enumAd.name();

                        // Names that getEnumAd does not know, including facebook_full on API 26,
                        // are left out.
                        if (enumAd == Constants.enum_ad.none)
                            continue;

                        _ad_queue.offer(enumAd);
                    }
                }

                for (int i = 0; i < rewardArray.length(); i++) {
                    JSONObject obj = ((JSONObject) rewardArray.opt(i));
                    String seq = obj.optString("seq");
                    String ad_name = obj.optString("ad_name");
                    Constants.enum_ad enumAd = getEnumAd(ad_name);
                    String log = "";

                    log = "ad_name : " + enumAd.name();

                    if (enumAd == Constants.enum_ad.none)
                        continue;

                    _ad_queue.offer(enumAd);
                }
            }


            // Set whether or not the stored lists were usable, so later calls skip all queue
            // building.
            _initSeq = true;


            // reward 만 있다면, 기존 순서.
            if (SPUtil.getInstance().getAdFullScreen(context).equals( "Y" ) == false)
            {
                // Replaces everything queued above, including any stored reward entries, with this
                // fixed reward-first order.
                _ad_queue.clear();

                _ad_queue.offer(Constants.enum_ad.g_reward);
                _ad_queue.offer(Constants.enum_ad.g_reward_full);
                _ad_queue.offer(Constants.enum_ad.unityAds_full);
                _ad_queue.offer(Constants.enum_ad.unityAds_reward);
                _ad_queue.offer(Constants.enum_ad.vungle_reward);
                _ad_queue.offer(Constants.enum_ad.vungle_full);
                _ad_queue.offer(Constants.enum_ad.max_reward);

                // Same API 26 exclusion as in getEnumAd.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    _ad_queue.offer(Constants.enum_ad.facebook_full);
                }
            }
        }


        // The pass runs 100 ms later on the caller's Looper; the listeners created in it capture
        // context, activity, enum_ad_type and load_count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Number of networks to start in this pass; 0 or less starts none.
                int load_count = SPUtil.getInstance().getCountLoadAd(context);
                int skipped = 0;

                // Example: with load_count 2, type reward and a queue starting [cauly_full,
                // g_reward, g_reward_full], i=0 rotates cauly_full and finds no match, so i is
                // stepped back; g_reward then loads at i=0, and g_reward_full loads at i=1.
                for (int i = 0;i< load_count;i++)
                {
                    String log = "";

                    log = "_ad_queue.size() : " + _ad_queue.size();

                    // Poll then offer rotates the queue, so each iteration takes the next network
                    // and puts it back for later rounds. An empty queue ends the loop.
                    Constants.enum_ad enumAd = _ad_queue.poll();
                    // poll returns null only when the queue is empty.
                    if (enumAd == null)
                        return;
                    _ad_queue.offer(enumAd);

                    log = "After _ad_queue.size() : " + _ad_queue.size();

                    log = "enumAd : " + enumAd.name();
                    log = "enumAdType : " + enum_ad_type.name();

                    Ad_base ad_base = null;
                    // Most branches also require the requested type to be none or to match the
                    // network's kind, but g_reward_full, facebook_full and adcolony_full load for
                    // any type. Ad_UnityAds and Ad_Vungle serve both the full and the reward
                    // entries, and _isReward marks which one; max_full uses Ad_MaxReward with
                    // _isReward left false.
                    if(enumAd == Constants.enum_ad.g_full_screen && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.full))
                        ad_base = new Ad_Google();
                    else if(enumAd == Constants.enum_ad.g_reward && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.reward)) {
                        ad_base = new Ad_GoogleReward();
                        ad_base._isReward = true;
                    }
                    else if(enumAd == Constants.enum_ad.g_reward_full) {
                        ad_base = new Ad_GoogleRewardFull();
                        ad_base._isReward = true;
                    }
                    else if(enumAd == Constants.enum_ad.cauly_full && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.full))
                        ad_base = new Ad_Cauly();
                    else if(enumAd == Constants.enum_ad.wad_full && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.full))
                        ad_base = new Ad_Wad();
                    else if(enumAd == Constants.enum_ad.facebook_full)
                        ad_base = new Ad_Facebook();
                    else if(enumAd == Constants.enum_ad.unityAds_full && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.full))
                        ad_base = new Ad_UnityAds();
                    else if(enumAd == Constants.enum_ad.unityAds_reward && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.reward)) {
                        ad_base = new Ad_UnityAds();
                        ad_base._isReward = true;
                    }
                    else if(enumAd == Constants.enum_ad.adcolony_full)
                        ad_base = new Ad_AdColony();
                    else if(enumAd == Constants.enum_ad.vungle_full && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.full))
                        ad_base = new Ad_Vungle();
                    else if(enumAd == Constants.enum_ad.vungle_reward && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.reward)) {
                        ad_base = new Ad_Vungle();
                        ad_base._isReward = true;
                    }
                    else if(enumAd == Constants.enum_ad.max_reward && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.reward)) {
                        ad_base = new Ad_MaxReward();
                        ad_base._isReward = true;
                    }
                    else if(enumAd == Constants.enum_ad.max_full && (enum_ad_type == Constants.enum_ad_type.none || enum_ad_type == Constants.enum_ad_type.full)) {
                        ad_base = new Ad_MaxReward();
                    }

                    // Overwritten on each iteration, so it holds only the last network started in
                    // the pass.
                    _ad_base = ad_base;
                    if(_ad_base == null)
                    {
                        log = "_ad_base == null, may be mis-match about this enum, not found class";
                        // A network that does not match enum_ad_type (e.g. cauly_full when reward
                        // is requested) is skipped without using up load_count, once round the queue.
                        if (++skipped < _ad_queue.size())
                            i--;
                        continue;
                    }

                    // Filled in before initLoad below, along with the listener.
                    _ad_base._enum_ad = enumAd;
                    _ad_base._context = context;
                    _ad_base._activity = activity;

                    _ad_base._onAdInitListener = null;

                    // A new listener is made for each network, tied to this pass's load_count and
                    // enum_ad_type.
                    _ad_base._onAdInitListener = new InterfaceSet.OnAdInitListener() {
                        @Override
                        public void onInitFail(Constants.enum_ad enumAd) {
                            _failCount++;
                            String log = "";

                            log = "setOnAdInitListener, onInitFail, enumAd : " + enumAd + ", _failCount : "+_failCount+", _ad_queue.size() : " + _ad_queue.size() + ", _onAdAutoViewListener : " + (_onAdAutoViewListener == null ? "null" : "ok");

                            // At 10 failures the counter is cleared and no retry is made for this
                            // failure; counting starts again from the next failure.
                            if(_failCount >= 10)
                            {
                                _failCount = 0;
                                return;
                            }

                            // A retry happens only when a pass loads one ad. Because _initSeq is
                            // already true, the call just schedules another pass, which takes the
                            // next network in rotation. For example, if cauly_full fails, the next
                            // pass tries wad_full.
                            if(load_count == 1)
                            initSequenceAll(context, activity, enum_ad_type);
                        }

                        @Override
                        public void onInitComplete(Constants.enum_ad enumAd, Ad_base ad_base) {
                            String log = "";
                            log = "setOnAdInitListener, onInitComplete, enumAd : " + enumAd;
                            // Sent for every successful load, whatever enum_ad_type was requested.
                            if (_onAdAutoViewListener != null)
                                _onAdAutoViewListener.onLoadCompleteAndInitViewAddCount(ad_base);

                            if(enum_ad_type == Constants.enum_ad_type.none)
                                return;

                            if(!(enum_ad_type == Constants.enum_ad_type.reward && ad_base._isReward == false))
                                if(enum_ad_type == Constants.enum_ad_type.full)
                                    if(!ad_base._isReward) {
                                    }
                        }

                        @Override
                        public void onShowAndClose(Constants.enum_ad enumAd) {
                            String log = "";
                            log = "setOnAdInitListener, onShowAndClose, enumAd : " + enumAd;
                            // Forwards the enum's name string rather than the enum itself.
                            if (_onAdAutoViewListener != null) {
                                _onAdAutoViewListener.onShowAndClose(enumAd.name());
                            }
                        }
                    };

                    log = "_ad_base.initLoad() : " + enumAd.name();
                    // Results arrive later through _onAdInitListener, possibly after this loop has
                    // moved on to other networks.
                    _ad_base.initLoad();

                    try {
                        // Spaces out the starts by 100 ms, blocking the Looper thread for about
                        // load_count × 100 ms in total.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, 100);

    }
}
