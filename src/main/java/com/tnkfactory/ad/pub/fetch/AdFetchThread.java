/*
 * Runs one ad request on a background thread and delivers the outcome to an optional handler.
 * run() first creates the shared DeviceInfo once under a class lock. It then sends the request
 * through RequestSender and keeps any thrown error as the result. When a listener is set and the
 * reply is usable, the reply's header and its first showable candidate are turned into an
 * AdResponse, which carries layout and template JSON, images, tracking URL lists and a resolved
 * landing URL. The result goes to the handler as message 1, and any callback URLs are pinged
 * afterwards. The caller must assign listener, handler and callbacks before start(), because run()
 * reads them only once.
 */
package com.tnkfactory.ad.pub.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.solvira.mytrot_minho.R;
import com.tnkfactory.ad.Logger;
import com.tnkfactory.ad.pub.AdResponse;
import com.tnkfactory.ad.pub.model.EvtTrackUrls;
import com.tnkfactory.ad.pub.model.Vdo_iconUrls;
import com.tnkfactory.ad.pub.model.Vdo_iconsVO;
import com.tnkfactory.ad.pub.ui.AdUtils;
import com.tnkfactory.ad.pub.ui.BannerImages;
import com.tnkfactory.ad.pub.ui.BannerSettings;
import com.tnkfactory.ad.pub.ui.DecryptCache;
import com.tnkfactory.ad.pub.ui.PrefsHelper;
import com.tnkfactory.ad.pub.ui.UrlResolver;
import com.tnkfactory.framework.vo.ValueObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the request parameters in final fields and three public hooks that the caller fills in
 * before starting the thread. Each run performs exactly one request and sends at most one message.
 */
public final class AdFetchThread extends Thread {
    public final String url;
    public final String name;
    public final String query;
    /**
     * Forwarded unchanged to RequestSender.request together with url, name and query; run() never
     * reads or changes them itself.
     */
    public final Object[] args;
    public final Context context;
    /**
     * Given to RequestSender together with the shared DeviceInfo; each candidate ad gets its own
     * BannerSettings later, built from the reply rather than from this object.
     */
    public final BannerSettings request;
    /**
     * When null, run() skips parsing entirely and the handler receives the raw reply object
     * instead of an AdResponse. When set, its owner's context is used for preferences, package
     * checks, images and resources.
     */
    public PageLoader.Extras listener;
    /**
     * Optional receiver of the result. It gets what code 1, with an AdResponse, a Throwable or the
     * raw reply as obj. When null, the result is dropped.
     */
    public AdLoader.ResultHandler handler;
    /**
     * Optional list handed to UrlPinger after the handler message is sent; pinging runs on this
     * same thread and never runs on the paths that only log an error.
     */
    public ArrayList callbacks;

    /**
     * Only stores its arguments. listener is cleared explicitly, and handler and callbacks stay
     * null until the caller assigns them, so by default nothing is parsed, posted or pinged.
     */
    public AdFetchThread(Context context, String url, String name, String query, Object[] args, BannerSettings request) {
        listener = null;
        this.context = context;
        this.url = url;
        this.name = name;
        this.query = query;
        this.args = args;
        this.request = request;
    }

    @Override
    public final void run() {
        Class<DeviceInfo> infoClass = DeviceInfo.class;
        DeviceInfo info;
        // Locking on the DeviceInfo class lets concurrent fetch threads create only one instance.
        // The first thread's context is the one passed to the constructor; later threads reuse
        // that instance whatever context they hold.
        synchronized (infoClass) {
            if (DeviceInfo.instance == null) {
                DeviceInfo.instance = new DeviceInfo(this.context);
                try {
                    // Loading the class by its full name checks that ValueObject is still present
                    // under that name. A failure is only logged, with a hint about keep rules for
                    // code shrinking, and the request still goes ahead.
                    infoClass.getClassLoader().loadClass("com.tnkfactory.framework.vo.ValueObject");
                } catch (Exception e) {
                    Logger.e("Using progard? Put '-keep class com.tnkfactory.**' in your proguard setting file !!");
                }
                HashMap cache = DecryptCache.cache;
            }
            // Read inside the lock so that this thread sees the instance another thread may have
            // just created.
            info = DeviceInfo.instance;
        }
        String str;
        // With no DeviceInfo, or with one lacking an advertising id, no request is sent and the
        // handler never hears back; only a log line is written, at the end of run().
        if (info != null) {
            if (info.advertisingId != null) {
                System.currentTimeMillis();
                // A new sender is built on every run, pairing the shared device data with this
                // thread's BannerSettings.
                RequestSender req = new RequestSender(info, this.request);
                Object resp;
                try {
                    try {
                        resp = req.request(this.url, this.name, this.query, this.args);
                    } catch (AdException e) {
                        // AdException is rethrown as it is so that its details survive; the outer
                        // catch turns it into the result.
                        throw e;
                    } catch (Exception e) {
                        Logger.e("error #f001 : " + e.toString());
                        // Any other exception is logged with code f001 and wrapped. The result is
                        // therefore an AdException or an Error, and never some unrelated exception
                        // type.
                        throw new AdException(e);
                    }
                } catch (Throwable t) {
                    // a failed request is handed on as the result
                    resp = t;
                }
                // Only a non-null, non-error reply is parsed, and only when a listener exists. The
                // cast below requires that a successful request returns a ValueObject. In every
                // other case resp goes to the handler untouched.
                if (this.listener != null && resp != null && !(resp instanceof Throwable)) {
                    ValueObject value = (ValueObject) resp;
                    // The listener owner's context is used here, not the thread's own context
                    // field, for every lookup during parsing.
                    Context context = this.listener.owner.context;
                    AdResponse ad = new AdResponse();
                    // Breaking out of this label jumps straight to wrapping the result. Fields
                    // already filled stay on the AdResponse, and the later steps are skipped; this
                    // is used when the main banner image cannot be loaded.
                    parsed:
                    {
                        String val;
                        // An empty reply fails with code E2 before any field is read, so nothing
                        // else is set on the response.
                        if (value.size() == 0) {
                            ad.failed = true;
                            ad.resultCode = "E2";
                        } else {
                            // The reply's own result code is kept even on failure. Only the exact
                            // string S continues, so a missing code, which reads as null, also
                            // fails with resultCode null.
                            ad.resultCode = val = value.getString(DecryptCache.decrypt("d47d15a9ea55"), (String) null);
                            if (!"S".equals(val)) {
                                ad.failed = true;
                            } else {
                                System.currentTimeMillis();
                                ad.resultDetail = value.getString(DecryptCache.decrypt("c47105a9e055"), (String) null);
                                ad.resultMessage = value.getString(DecryptCache.decrypt("c574029dd6448367"));
                                ad.appTitle = value.getString(DecryptCache.decrypt("d56e13a9fc439d"));
                                value.getLong(0L, DecryptCache.decrypt("d56e13a9e4589d67fa6c"));
                                // The timeout defaults to 0 when absent and is saved per unit in
                                // preferences before the rest of the header is read.
                                ad.timeoutMs = value.getInt(0, "ad_timeout");
                                PrefsHelper prefs = PrefsHelper.getInstance(context);
                                SharedPreferences.Editor editor = PrefsHelper.getPreferences(prefs.context).edit();
                                ad.unitKey = value.getString(DecryptCache.decrypt("d6740095ec6e986f"));
                                // The preference key is the prefix plus unitKey. If the reply has
                                // no unit key, Java string concatenation yields the prefix
                                // followed by the text null, so every such unit shares one entry.
                                editor.putInt("__tnk_0008_" + ad.unitKey, ad.timeoutMs);
                                // apply() writes asynchronously, so parsing is not held up by disk
                                // access.
                                editor.apply();
                                ad.unitType = value.getInt(0, DecryptCache.decrypt("d6740095ec6e8572e37a"));
                                value.getInt(0, DecryptCache.decrypt("d6740095ec6e8262e97a6d47"));
                                ad.adId = value.getInt(0, DecryptCache.decrypt("c776089be8459864fd"));
                                // Defaults to 1 when the key is missing, which makes secure true
                                // unless the reply explicitly sends another value.
                                ad.secure = value.getInt(1, DecryptCache.decrypt("c06d0d9afa52836ef671")) == 1;
                                ad.loadType = value.getInt(0, DecryptCache.decrypt("c479029dd65a9472"));
                                ad.delayMs = value.getLong(0L, DecryptCache.decrypt("c5740895e26e956eff7e7d"));
                                // A missing or zero delay becomes 500 ms. For example, a reply
                                // without the field ends with delayMs 500, while a reply with 200
                                // keeps 200.
                                if (ad.delayMs == 0L) {
                                    ad.delayMs = 500L;
                                }
                                ad.pollInterval = value.getInt(0, DecryptCache.decrypt("d47d10a9e7429468"));
                                ad.requestType = value.getInt(0, DecryptCache.decrypt("d5700e81d65f826ef0"));
                                // Defaults to 1 when absent. A value other than 1 triggers the
                                // Wi-Fi check further down, which may raise it to 1 or turn off
                                // landing preload.
                                ad.networkAllowed = value.getInt(1, DecryptCache.decrypt("d07c0ea9fa459079e7"));
                                ad.networkFilter = value.getInt(0, DecryptCache.decrypt("d07c0ea9e444856e"));
                                ad.forceNetwork = value.getInt(0, DecryptCache.decrypt("d07c0ea9fb54866ae17b"));
                                // A force value of 1 always lets the network through, whatever
                                // networkAllowed said, so the later Wi-Fi check is skipped.
                                if (ad.forceNetwork == 1) {
                                    ad.networkAllowed = 1;
                                }

                                // Unit type 4 with no interval gets 30. A reply with unit type 4
                                // and no poll value therefore stores 30 below, while unit type 0
                                // stores 0.
                                if (ad.unitType == 4 && ad.pollInterval == 0L) {
                                    ad.pollInterval = 30L;
                                }

                                value.getInt(0, DecryptCache.decrypt("c47613a9ea5d9260cc7d704d"));
                                ad.rewardType = value.getInt(0, DecryptCache.decrypt("c5740895e26e8572e37a"));
                                ad.layoutJson = value.getString(DecryptCache.decrypt("d6740095ec6e9d6aea707157"));
                                ad.layoutImageJson = value.getString(DecryptCache.decrypt("d6740095ec6e9078e07a7050"));
                                ad.showLimit = value.getInt(0, DecryptCache.decrypt("c77c0ca9e55e906f"));
                                PrefsHelper prefs2 = PrefsHelper.getInstance(context);
                                SharedPreferences.Editor editor2 = PrefsHelper.getPreferences(prefs2.context).edit();
                                // Saved after the unit type 4 default is applied, so the stored
                                // value matches what the response carries.
                                editor2.putLong("__tnk_0006_" + ad.unitKey, ad.pollInterval);
                                editor2.apply();

                                // take the first entry that may be shown now
                                ValueObject ado = null;
                                int isCapping;
                                // Item 0 of the reply is the header read above, and candidates
                                // start at item 1, so at least two items are needed. Each
                                // candidate is copied into a one-item ValueObject so that the
                                // getters below read only that entry.
                                if (value.size() >= 2) {
                                    for (isCapping = 1; isCapping < value.size(); ++isCapping) {
                                        ado = new ValueObject();
                                        ado.items.add(value.items.get(isCapping));

                                        boolean capping = false;
                                        // The flag defaults to Y when absent. With N, an installed
                                        // package rules the candidate out without calling
                                        // canShowAd; otherwise canShowAd decides, using four
                                        // strings and two counts taken from the entry.
                                        if ("N".equals(ado.getString(DecryptCache.decrypt("cf761282d6489f"), "Y"))) {
                                            if (AdUtils.isPackageInstalled(context, ado.getString(DecryptCache.decrypt("c76811a9f95a96")))) {
                                                capping = false;
                                            } else {
                                                capping = AdUtils.canShowAd(context, ado.getString(DecryptCache.decrypt("c7681185d65f9e7f")), ado.getString(DecryptCache.decrypt("c7681185d65e833a")), ado.getString(DecryptCache.decrypt("c7681185d65e8339")), ado.getString(DecryptCache.decrypt("c7681185d6509f6f")), ado.getInt(0, DecryptCache.decrypt("c96a50a9ea5f85")), ado.getInt(0, DecryptCache.decrypt("c96a53a9ea5f85")));
                                            }
                                        } else {
                                            capping = AdUtils.canShowAd(context, ado.getString(DecryptCache.decrypt("c7681185d65f9e7f")), ado.getString(DecryptCache.decrypt("c7681185d65e833a")), ado.getString(DecryptCache.decrypt("c7681185d65e8339")), ado.getString(DecryptCache.decrypt("c7681185d6509f6f")), ado.getInt(0, DecryptCache.decrypt("c96a50a9ea5f85")), ado.getInt(0, DecryptCache.decrypt("c96a53a9ea5f85")));
                                        }

                                        // The first eligible candidate ends the search with ado
                                        // still set. For example, if item 1 is ineligible and item
                                        // 2 is eligible, item 2 is used and item 3 is never
                                        // checked.
                                        if (capping) {
                                            break;
                                        }
                                        // Clearing ado after each rejected candidate means a
                                        // non-null ado after the loop always refers to an eligible
                                        // entry.
                                        ado = null;
                                    }
                                }

                                // No eligible candidate, or a reply with only a header, fails with
                                // E2 further down, keeping all header fields already set.
                                if (ado != null && ado.size() != 0) {
                                    ad.itemKey = ado.getString(DecryptCache.decrypt("c77c17a9e055"));
                                    ado.getString(DecryptCache.decrypt("c76811a9f95a96"));
                                    ad.creativeType = ado.getInt(0, DecryptCache.decrypt("c77c3e82f04194"));
                                    ado.getLong(3600L, DecryptCache.decrypt("d0790d9fed6e826ef0"));
                                    ad.itemName = ado.getString(DecryptCache.decrypt("c77c17a9fc439d"));
                                    ad.adUrl = ado.getString(DecryptCache.decrypt("c77c0c"));
                                    // The domain is read only when an ad URL exists. A missing
                                    // domain key falls back to the built-in default address, while
                                    // a missing ad URL leaves adDomainUrl unset.
                                    if (ad.adUrl != null) {
                                        ad.adDomainUrl = ado.getString(DecryptCache.decrypt("c77c0ca9ed5e9c6afa71"), "https://ads.adserver.example");
                                    }

                                    ad.bannerImageUrl = ado.getString(DecryptCache.decrypt("cf7506a9fc439d"));
                                    ad.subImageUrl = ado.getString(DecryptCache.decrypt("cf7b0e98d6448367"));
                                    ad.subtitle = ado.getString(DecryptCache.decrypt("c77c3e82e0459d6e"));
                                    ad.description = ado.getString(DecryptCache.decrypt("c77c3e92ec4292"));
                                    ad.secondDescription = ado.getString(DecryptCache.decrypt("c77c3e92ec429239"));
                                    ad.score = ado.getFloat(DecryptCache.decrypt("c77c3e84e8459865f4"));
                                    ado.getString(DecryptCache.decrypt("c26f0fa9ea5f85"));
                                    ad.landingUrl = ado.getString(DecryptCache.decrypt("d07c0ea9fc439d"));
                                    ado.getInt(DecryptCache.decrypt("d07c0ea9fa5a987b"));
                                    // Defaults to true when absent. It can still be turned off
                                    // later by the Wi-Fi check or by an empty resolved landing
                                    // URL.
                                    ad.preloadLanding = ado.getInt(1, DecryptCache.decrypt("d07c0ea9ea509263f6")) == 1;
                                    ad.actionName = ado.getString(DecryptCache.decrypt("df771482fc539454fa7b"));
                                    ado.getString(DecryptCache.decrypt("c77c17a9e75c"));
                                    ado.getString(DecryptCache.decrypt("c77c17a9e55e9664"));
                                    ad.mediaUrl = ado.getString(DecryptCache.decrypt("c56c00a9e550936eff"));
                                    ad.coverImageUrl = ado.getString(DecryptCache.decrypt("c77c0c97fb5aae7ee173"));
                                    ad.previewUrl = ado.getString(DecryptCache.decrypt("d6770d9fea48ae7ee173"));
                                    // The tracking value may arrive as one string, a String array,
                                    // a List or an Object array, and each form becomes an
                                    // ArrayList of strings. Non-string elements go through
                                    // String.valueOf, so a null element becomes the text null.
                                    Object urlObj = ado.get(DecryptCache.decrypt("cf7511a9fd439068f840715132ea"));
                                    ad.vdoSkipOffset = ado.getString("vdo_skip_offset");
                                    ad.vdoErrorUrl = ado.getString("vdo_error_url");
                                    ado.getString("vdo_duration");
                                    if (urlObj instanceof String) {
                                        ad.trackingUrls = new ArrayList();
                                        ad.trackingUrls.add(urlObj.toString());
                                    } else if (urlObj instanceof String[]) {
                                        String[] urls = (String[]) urlObj;
                                        ad.trackingUrls = new ArrayList();

                                        for (int i = 0; i < urls.length; ++i) {
                                            ad.trackingUrls.add(urls[i]);
                                        }
                                    } else if (urlObj instanceof List) {
                                        List list = (List) urlObj;
                                        ad.trackingUrls = new ArrayList();
                                        Iterator it = list.iterator();

                                        while (it.hasNext()) {
                                            Object item = it.next();
                                            ad.trackingUrls.add(String.valueOf(item));
                                        }
                                    } else if (urlObj instanceof Object[]) {
                                        Object[] items = (Object[]) urlObj;
                                        ad.trackingUrls = new ArrayList();

                                        for (int i = 0; i < items.length; ++i) {
                                            ad.trackingUrls.add(String.valueOf(items[i]));
                                        }
                                    } else {
                                        // Any other type, including an absent key, leaves the list
                                        // null rather than empty, so readers of trackingUrls must
                                        // handle null.
                                        ad.trackingUrls = null;
                                    }

                                    // Normalised exactly like the tracking URLs above: single
                                    // string, String array, List or Object array become a list,
                                    // and anything else becomes null.
                                    Object clickObj = ado.get(DecryptCache.decrypt("c574029dd645836af0745b562cf526"));
                                    if (clickObj instanceof String) {
                                        ad.clickUrls = new ArrayList();
                                        ad.clickUrls.add(clickObj.toString());
                                    } else if (clickObj instanceof String[]) {
                                        String[] urls = (String[]) clickObj;
                                        ad.clickUrls = new ArrayList();

                                        for (int i = 0; i < urls.length; ++i) {
                                            ad.clickUrls.add(urls[i]);
                                        }
                                    } else if (clickObj instanceof List) {
                                        List list = (List) clickObj;
                                        ad.clickUrls = new ArrayList();
                                        Iterator it = list.iterator();

                                        while (it.hasNext()) {
                                            Object item = it.next();
                                            ad.clickUrls.add(String.valueOf(item));
                                        }
                                    } else if (clickObj instanceof Object[]) {
                                        Object[] items = (Object[]) clickObj;
                                        ad.clickUrls = new ArrayList();

                                        for (int i = 0; i < items.length; ++i) {
                                            ad.clickUrls.add(String.valueOf(items[i]));
                                        }
                                    } else {
                                        ad.clickUrls = null;
                                    }

                                    ad.templateJson = ado.getString(DecryptCache.decrypt("c77c3e9ae8489e7ee7"));
                                    ad.templateImageJson = ado.getString(DecryptCache.decrypt("c77c3e97fa42947fe0"));
                                    ad.mediaJson = ado.getString(DecryptCache.decrypt("c77c3e86e85694"));

                                    // The value under evt_track_urls must be a ValueObject or
                                    // absent, because the cast fails on any other type. For every
                                    // key K in each map, the public method named add followed by
                                    // K, taken verbatim and case-sensitively, is called with the
                                    // value; a key abc calls addabc.
                                    ValueObject evtTrackUrls = (ValueObject) ado.get("evt_track_urls");
                                    if (evtTrackUrls != null) {
                                        EvtTrackUrls urls = ad.evtTrackUrls = new EvtTrackUrls();
                                        try {
                                            Iterator<Map<String, Object>> iterator = evtTrackUrls.iterator();
                                            while (iterator.hasNext()) {
                                                Map<String, Object> map = iterator.next();
                                                Set<String> keySet = map.keySet();
                                                try {
                                                    for (String key : keySet) {
                                                        // The two icon tracking keys are never dispatched
                                                        // here; they are read separately from vdo_icons
                                                        // further down.
                                                        if (key.equals("icon_click_tracking_url") || key.equals("icon_view_tracking_url")) {
                                                            continue;
                                                        }
                                                        // getMethod throws when no such method exists, and
                                                        // so does invoke when the value is not a String.
                                                        // Either way the inner catch takes over and the
                                                        // remaining keys of that map are not applied.
                                                        Method cb = EvtTrackUrls.class.getMethod("add" + key, String.class);
                                                        if (cb != null) {
                                                            cb.invoke(urls, map.get(key));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // the rest of this entry is skipped
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Only a failure of the iteration itself reaches here;
                                            // it is printed and evtTrackUrls keeps whatever was
                                            // added so far.
                                            e.printStackTrace();
                                        }
                                    }

                                    // Each vdo_icons item is cast to HashMap and parsed into its
                                    // own Vdo_iconsVO, keeping the reply's order. An item of
                                    // another map type would make the cast fail and end the whole
                                    // fetch thread with an exception.
                                    ValueObject vdoIcons = (ValueObject) ado.get("vdo_icons");
                                    if (vdoIcons != null) {
                                        ad.vdoIcons = new ArrayList();

                                        for (int i = 0; i < vdoIcons.size(); ++i) {
                                            Vdo_iconsVO vdo_iconsVO = new Vdo_iconsVO();
                                            vdo_iconsVO.parser((HashMap) vdoIcons.items.get(i));
                                            ad.vdoIcons.add(vdo_iconsVO);
                                        }
                                    }

                                    if (vdoIcons != null) {
                                        // The same reflective dispatch as for evt_track_urls,
                                        // calling add plus the key on Vdo_iconUrls, with the two
                                        // icon tracking keys left for the blocks below.
                                        Vdo_iconUrls iconUrls = ad.vdoIconUrls = new Vdo_iconUrls();
                                        try {
                                            Iterator<Map<String, Object>> iterator = vdoIcons.iterator();
                                            while (iterator.hasNext()) {
                                                Map<String, Object> map = iterator.next();
                                                Set<String> keySet = map.keySet();
                                                try {
                                                    for (String key : keySet) {
                                                        if (key.equals("icon_click_tracking_url") || key.equals("icon_view_tracking_url")) {
                                                            continue;
                                                        }
                                                        Method cb = Vdo_iconUrls.class.getMethod("add" + key, String.class);
                                                        if (cb != null) {
                                                            cb.invoke(iconUrls, map.get(key));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // the rest of this entry is skipped
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Unlike the earlier lists, an unmatched type here leaves
                                    // iconClickTrackingUrls untouched instead of setting it to
                                    // null; the value is read with ValueObject.get on the whole
                                    // icon list.
                                    if (vdoIcons != null && vdoIcons.size() != 0) {
                                        Object iconClickObj = vdoIcons.get("icon_click_tracking_url");
                                        if (iconClickObj instanceof String) {
                                            ad.iconClickTrackingUrls = new ArrayList();
                                            ad.iconClickTrackingUrls.add(iconClickObj.toString());
                                        } else if (iconClickObj instanceof String[]) {
                                            String[] urls = (String[]) iconClickObj;
                                            ad.iconClickTrackingUrls = new ArrayList();

                                            for (int i = 0; i < urls.length; ++i) {
                                                ad.iconClickTrackingUrls.add(urls[i]);
                                            }
                                        } else if (iconClickObj instanceof List) {
                                            List list = (List) iconClickObj;
                                            ad.iconClickTrackingUrls = new ArrayList();
                                            Iterator it = list.iterator();

                                            while (it.hasNext()) {
                                                Object item = it.next();
                                                ad.iconClickTrackingUrls.add(String.valueOf(item));
                                            }
                                        } else if (iconClickObj instanceof Object[]) {
                                            Object[] items = (Object[]) iconClickObj;
                                            ad.iconClickTrackingUrls = new ArrayList();

                                            for (int i = 0; i < items.length; ++i) {
                                                ad.iconClickTrackingUrls.add(String.valueOf(items[i]));
                                            }
                                        }
                                    }

                                    // Same conversion for the icon view URLs, again leaving the
                                    // field unchanged when the value is missing or of another
                                    // type.
                                    if (vdoIcons != null && vdoIcons.size() != 0) {
                                        Object iconViewObj = vdoIcons.get("icon_view_tracking_url");
                                        if (iconViewObj instanceof String) {
                                            ad.iconViewTrackingUrls = new ArrayList();
                                            ad.iconViewTrackingUrls.add(iconViewObj.toString());
                                        } else if (iconViewObj instanceof String[]) {
                                            String[] urls = (String[]) iconViewObj;
                                            ad.iconViewTrackingUrls = new ArrayList();

                                            for (int i = 0; i < urls.length; ++i) {
                                                ad.iconViewTrackingUrls.add(urls[i]);
                                            }
                                        } else if (iconViewObj instanceof List) {
                                            List list = (List) iconViewObj;
                                            ad.iconViewTrackingUrls = new ArrayList();
                                            Iterator it = list.iterator();

                                            while (it.hasNext()) {
                                                Object item = it.next();
                                                ad.iconViewTrackingUrls.add(String.valueOf(item));
                                            }
                                        } else if (iconViewObj instanceof Object[]) {
                                            Object[] items = (Object[]) iconViewObj;
                                            ad.iconViewTrackingUrls = new ArrayList();

                                            for (int i = 0; i < items.length; ++i) {
                                                ad.iconViewTrackingUrls.add(String.valueOf(items[i]));
                                            }
                                        }
                                    }

                                    // Display settings come from the chosen candidate entry, not
                                    // from the BannerSettings that went with the request.
                                    ad.settings = new BannerSettings(ado);
                                    // A parse failure is logged as a005 and leaves mediaArray
                                    // unset. mediaCount then becomes 0, so no per-media images or
                                    // indexed template image keys are added.
                                    if (ad.mediaJson != null && ad.mediaJson.length() > 0) {
                                        try {
                                            ad.mediaArray = new JSONArray(ad.mediaJson);
                                        } catch (Exception e) {
                                            Logger.e("error #a005 : " + e.toString());
                                        }
                                    }

                                    // Becomes true only once both a layout and a template have
                                    // been parsed; every layout, template, media and close-button
                                    // image step depends on it.
                                    boolean isJson = false;

                                    JSONObject jsonObj;

                                    // built-in layouts are used when the response carries none
                                    templates:
                                    {
                                        // The layout comes from the reply when present. Otherwise
                                        // a built-in one is picked by unit type: 0, 1, or 4 and 5
                                        // together. Any other unit type without a layout leaves
                                        // the layout unset and skips the template step as well.
                                        try {
                                            String jsonText;
                                            if (ad.layoutJson == null) {
                                                switch (ad.unitType) {
                                                    case 0:
                                                        jsonText = "dd3a0892ab0bd36ce67660467cb577a493ca065b7e07c4880958a26a5da9e43b3d41cb54eede58fa0f34860faf570a066ccaaa8dc7b40d1c4edf06fa5d5e88663a29b6be447cbada0809bb1c74f9b4983f66c31ac516274562b217f825453e4b8e925f11b91c41dc354553ea7835ac78c92052b9ac65d574b49f977f534a42193fb0f27258b8e63d0fca650e8308afe83f4b1a7e39a1b32e02c2b2573f75eb480bce83317ebd34771acc1758916ef8c07438d2401437580dc0dd7f43710f395b0dfa6f3e37b4e627c62152713691bdfd17d1a0f3624bb7c0da41a277fc03fab3d53796f985ec5bae223bb0e89ff8798fa124828cc4118fa632abe7649e58782476ccea82740dcb5ac1d80d2d32a53b82c030ef42fad46f960c84ce2825aadb7615a61a4ce854183da2ec379a0ddf3c314115c60014e8293b";
                                                        break;
                                                    case 1:
                                                        jsonText = "dd3a0892ab0bd36ce67660467cb577a493ca065b7e07c4880958a26a5da9e43b3d41cb54eede58fa0f34860faf570a066ccaaa8dc7b40d1c4edf06fa5d5e88663a29b6be447cbada0809bb1c74f9b4983f66c31ac516274562b217f825453e4b8e925f11b91c41dc354553ea7835ac78cc3c5ce9bf70c872f9879c625d1c530433e6ea6a22c2e83359db7802a834a3eb3c564a6621b3fb3002c2b2573f75eb0c05c0d52063b11f5b00df081f8976e8c2202c804e1a775d35edc065587b49215314f42f3b0f98e121db255c362e89afb509d1a0f3624bb7c0905cf763ae0df4f3d00faaf586ef46fe3a23a2a081f82f8fa124828cd61f81e53faee96dd24060742894bc8c7a42c749d4d60a612abd299eda65af0abd9c2e8a58d6ce3a74e5986913e54c18e64c4872f4e43b80468a70701758d60959e611645508a3";
                                                        break;
                                                    case 4:
                                                    case 5:
                                                        jsonText = "dd3a0892ab0bd36ce67660467cb577a493ca065b7e07c4880958a26a5da9e43b3d41cb54eede58fa0f34860faf570a066ccaaa8dc7b40d1c4edf06fa5d5e88663a29b6be447cbaab0e";
                                                        break;
                                                    default:
                                                        jsonText = null;
                                                        break;
                                                }

                                                // The built-in text is decrypted at runtime, and a
                                                // null result leaves both steps through the label,
                                                // with layout unset.
                                                String layoutText = jsonText != null ? DecryptCache.decrypt(jsonText) : null;
                                                if (layoutText == null) {
                                                    break templates;
                                                }

                                                jsonObj = new JSONObject(layoutText);
                                            } else {
                                                jsonObj = new JSONObject(ad.layoutJson);
                                            }

                                            ad.layout = jsonObj;
                                        } catch (Exception e) {
                                            Logger.e("error #a002 : " + e.toString());
                                            break templates;
                                        }

                                        try {
                                            String jsonText;
                                            // The template comes from the reply when present.
                                            // Otherwise one is picked by creative type, and for
                                            // types 1, 3, 4 and 6 also by whether the unit type is
                                            // 0 or 1. For example, creative type 1 with unit type
                                            // 4 takes the first text and with unit type 0 the
                                            // second; type 5 has a single text.
                                            if (ad.templateJson == null) {
                                                int unitType = ad.unitType;
                                                switch (ad.creativeType) {
                                                    case 1:
                                                        if (unitType != 1 && unitType != 0) {
                                                            jsonText = "dd3a158ff954d331b173655a31ec21f2c69800112d49cccb4a6cac3c16e1e4627749c359a18564e40f71c059ec050c4b389ca68ed2f1441c168405fc1e08cf286160f5e9513db39f1c45f04274a0fa893f618e148c5c270024e454aa210369089e8c0949f4061a80721000ac6530ef25982e5ce9ba78d86ffe879c71400e431169beea2261eea37059952c56fe0aaced37571a7e39e3e73c4688f6423a72e10f05d6c67824a808701ad91c58916ea69f7727d2116b28";
                                                        } else {
                                                            jsonText = "dd3a158ff954d331b173655a31ec21f2c69800112d49cccb4a6cac3c16e1e4627749c359a18564e40f71c059ec050c4b389ca68ed2f1441c168405fc1e08cf286160f5e9513db39f1c45f04274a0fa893f618e148c5c270024e454aa210369089e8c0949f4061a80721000ac6530ef25982e5ce9ba78d86ffe879c71430e431169beea2261eea37059952c56fe0aaced37571a7e39fde72a4688f6423a72e10f05d6c67824a808701ad91c58916ea69f7727d2116b28";
                                                        }
                                                        break;
                                                    case 3:
                                                        if (unitType != 1 && unitType != 0) {
                                                            jsonText = "dd3a158ff954d331b173655a31ec21f2c69800112d49cccb4a6cac3c16e1e4627749c346a58066ee0f71c059ec050c4b389cb98ad7f34e1c478a0dbd160088307931bda6512cacd45f09a60126a6b4da7e63c108c742274562b107ec340f2653ced61b01a6504fd265534ee7637fb473d12e11a7a476d239ac87d47f051c0b4338f1a93c65b8f02e578d7c19a802afea72031a2874f6a46a19f9a9";
                                                        } else {
                                                            jsonText = "dd3a158ff954d331b173655a31ec21f2c698011e1b46c7851f45f5245db5be3e33189700fcd433a3017f8145fc190d4b38e5b4c1daf2030418c712e91600cf65797cfbbf492ea2d44909a41132a6f9c22126d74bc943275362a70ae123086a4bc0c55f1ca61741ca355b57ef6b38ac6edf7b19afb9799e21a4958a71035f530824b0f2612cb8b97c1ac37858e65aeca63155512375b3f16a0888a0137531e00b558b9e3a24f3493543d202569a7cae803c79c00846790f709e9069417c5d5c1b4ead633d4afdb06dcd3a152e20c8afec1595fcb76549a5cf821ca325f20daca8c20dd7accbf74cf46c3bacb28ef72dcbf9368891d7118faf3babe762c84060676a94eada3318de77c5de0f607aa5318cc62cf908abd679dc5ac0c02674bddf6204db5314be135b64f4b460905fc73270591fcd1169e10d364d77e4322cf7a0496b7757565cefae8b2984a164353aad65a1b5999b7d4bfe4a762255455d530978d4ec4473cb68efd994d94ff88dadcf81d97878b330ef821831e0b1d74f855986c26fdef35efb013a70e05fdae865399faa296e6389e83deddb4657b3b4fdaaaa209fbbfe9be6ca745843301d2c42ebfd8db60e70687c0dcfab88da150416deb889ae6a1e953a9ec19b7346e0cd089f67b18dc3139e89ae9ed93188902d7ecc069d03676529ae9ee0f4297e59ac7f19252290211bb0743bf4cb2efe354cf3b7bb4c44a824e80bc0f854d6e72cf94f030d8966609842597077826991d816e010824da8d9a05a7daae5342e5b7bed8833932d32c53d5b85d33ccac3b33ca5d4a2e7c280ec7be03ef8c8f09632d786a6fbdf62134fcddea73b58926d0871612a1bbd03d1ce6e85082d6a7ea4e25f52506f63bb18e2255d0a3555af646a66be61a140d5347d82498856db8415b439200ac19a2e7d5e48b3305284d9b7aaeefb2b39b91df0708dbc0cc566019d362dad658d7fb868767060c520a8cf4f3cc823c625dd1024ea5acdb07d8a400daef4a9c5b51c1250e610c552e126ee9bc831d3e3513b820e3adf28c49cb363ac2bf72d4fc01295fa02c2f36a008a4aa3e5254281d6987ebc918347256afffbc9f610feb790d7a20b4223f66824214a7ac945bfa24b49a5943dfc9978432c4f5644080575c26a2a5d49e45214800cca81f7b41c544b955d7b2a9c77fceb6257c528fa04939d21c008";
                                                        }
                                                        break;
                                                    case 4:
                                                        if (unitType != 1 && unitType != 0) {
                                                            jsonText = "dd3a158ff954d331b173655a31ec21f2c69800112d49cccb4a6cac3c16e1e4627749c358b8896fa3017f9654e5104b5320c9aa8191eb0d4518cf12bd4546cb6e3631aba01272e5820a5bb75a6ce1ff8d3d6dc94b8c05720024b206aa7a45355988970949f40002847e5d18b43d71ac23916517a5ef2b9e69bad1847f534d440027f7ea6a31b6e87e18db7415b249faa63c565f2b39ec9635";
                                                        } else {
                                                            jsonText = "dd3a158ff954d331b173655a31ec21f2c69800112d49cccb4a6cac3c16e1e4627749c358b8896fa3017f9654e5104b5320c9aa8191eb0d4518cf12bd4546cb6e3631aba01272e5820a5bb75a6ce1ff8d3d6dc94b8c05720024b206aa7a45365988970949f40002847e5d18b43d71ac23916517a5ef2b9e77bac7847f534d440027f7ea6a31b6e87e18db7415b249faa63c565f2b39ec9635";
                                                        }
                                                        break;
                                                    case 5:
                                                        jsonText = "dd3a158ff954d331b173655a31ec21f2c69800112d49cccb4a6cac3c16e1e4627749c35dbe856ae50f71c059ec050c4b389ca291d2ff451c478a0dbd160088307931bda6512cacd45f09a60126a6b4da7e63c108c742274562b107ec340f2653ced51b01a6504fd265534ee7637fb473d12e11a7a476d239ac87ca7f131c0b4338f1a93c65b8f02e578d7c19a802afea72031a2874f6a46a19f9a9";
                                                        break;
                                                    case 6:
                                                        if (unitType != 1 && unitType != 0) {
                                                            jsonText = "dd3a158ff954d331b173655a31ec21f2c69800112d49cccb4a6cac3c16e1e4627749c349a39177f44f38c001b7011019679cf5c1caf9544a4fc413bd0248d1283234fbf1123fa39b1259b95a7ae1e2992c6f8e53824e680827a34ca462106d0d988f095ff4435394671016ac7e3cfa2b922e4afae133dd77ffc2c8714b1c554d3fb0e47273f9ab731e8d274bf049a1e72450572a39abe9240bc3bb13244ef0";
                                                        } else {
                                                            jsonText = "dd3a158ff954d331b173655a31ec21f2c698011e1b46c7851f45f5245db5be3e33189700fcd433a3017f8145fc190d4b38e5b4c1daf2030418c712e61011de7f3935fbe7122abe861609e85a2face3942968c94b8c05720d29b206aa7a563459c0c55904a21b0cd22d0214bb3a6fbb6edf6d1ca2aa7f9e21b4c6842e5d4505082fb0f27261fea37c14c13f56fe1fb9f4351b026672fcaa2f0186f8132e7ae91e4fcecd6636e5497612c21b158976fbdc323b930d5a301d68839e284c7944640703e22f3544b3b0798b2756216bdae3a74b95f7a5605dfd97c614b62bef1fbca19e58d7bacbe045e56846f2ff8cf02d9dab368ad8961fd0eb25e0e96e9e5878373ecca1da3a05880484c51a7f6da5318c8231e71aef9c3dcd55c2966274f3972b5ca64818ad11112af4bf69c403c76a37550eea0659f91b340a6ffc2036b3ea0d7f7856584e92edcf7fdbfb710e20a770aab58f9b2d1ff35d3a2c4d134a0709058cb753648824a4cfcfd757bbdde68598e76579f864efd95e68afef8909d957d29e62c9b14df147387ee9518de86b2fdce6627b7ecfb77fb7d54818a6bfeaa6e63887edabcfa3d83c0a186c493c5ae5f690e352707d351f8aaa98da150b4596fe98b87148e67b85d4846446e0cd4c8279a3c989578f86acc89d31c6d86426b11d9110652f67ae95fba2757e01eb6508162e886f4ee03765bf9839f67106b7b6af4b54e37cb35d9fb119a5b628e258465ec5756cde034b3825cc3999c74df01ac45ce080e1483ff3eb7f2d0b20b98023897b69d62855d3c72ddd86e070e59bf4a29d8abe7bf732ed8da5ce228590b4ec922a184f8898e46d139467493f226a1bf755849c66c640686165f2ac120e422731ff4da770051a6743bf613e72ec6faf03d72c7d8a498856db8555b578670a80d9287f4f52ce691fda86a1f8f8e93773ef1fe63ad9ea0ed366019d232ba178bd62f3283131368e72fb89133c9064ca34fa0714f541c6fe228a4a57aab0e381b11d2b55ab508854a664b8f4c33ecfb6433997593797689ed6f727fb64bb160e9616d5e40291b52a188409a5ef1b538598db2eead2d1127f36bba294af40fda090c5ad044067ac7d26674a68d019e6ac005fe6da76f2df2f137206150443166290352a0b47ef1d59c51a8bccb9a6570a0ed15d206bda2ef7f56241c536f41795d07ea744956519196390346a85bf8973c8651a598390d2b111fb0c6d4953c4105a7a8f753ca8f81c4f0a3582f318e0";
                                                        }
                                                        break;
                                                    // Creative types with no built-in template, such as
                                                    // 2, leave the template unset and isJson false,
                                                    // while the layout set above is kept.
                                                    default:
                                                        jsonText = null;
                                                        break;
                                                }

                                                String templateText = jsonText != null ? DecryptCache.decrypt(jsonText) : null;
                                                if (templateText == null) {
                                                    break templates;
                                                }

                                                jsonObj = new JSONObject(templateText);
                                            } else {
                                                jsonObj = new JSONObject(ad.templateJson);
                                            }

                                            ad.template = jsonObj;
                                            // Set only after the template is stored, so a parse
                                            // failure in the line above leaves image loading off.
                                            isJson = true;
                                        } catch (Exception e) {
                                            // Template parse errors are logged as a004; the layout
                                            // already stored on the response is kept.
                                            Logger.e("error #a004 : " + e.toString());
                                        }
                                    }

                                    // bitmapUrl aliases the response's own image map, so every put
                                    // below fills ad.images directly; no copy is made.
                                    Map<String, Object> bitmapUrl = (Map) ad.images;
                                    if (isJson) {
                                        try {
                                            // Each key of the layout image JSON maps to a URL.
                                            // Empty values are skipped, and each remaining one
                                            // becomes a BannerImages stored under the same key.
                                            if (ad.layoutImageJson != null && ad.layoutImageJson.length() > 0) {
                                                JSONObject imageObj = new JSONObject(ad.layoutImageJson);
                                                Iterator<String> keys = imageObj.keys();

                                                while (keys.hasNext()) {
                                                    String key = keys.next();
                                                    String imageUrl = imageObj.optString(key);
                                                    if (imageUrl.length() > 0) {
                                                        bitmapUrl.put(key, new BannerImages(context, imageUrl));
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            Logger.e("error #a001 : " + e.toString());
                                        }

                                        // Read once here so that the template and media loops
                                        // below agree on how many indexed keys to create.
                                        int mediaCount = ad.mediaArray != null ? ad.mediaArray.length() : 0;

                                        try {
                                            if (ad.templateImageJson != null && ad.templateImageJson.length() > 0) {
                                                JSONObject imageObj = new JSONObject(ad.templateImageJson);
                                                Iterator<String> keys = imageObj.keys();

                                                while (keys.hasNext()) {
                                                    String key = keys.next();
                                                    String imageUrl = imageObj.optString(key);
                                                    if (imageUrl.length() > 0) {
                                                        BannerImages image = new BannerImages(context, imageUrl);
                                                        bitmapUrl.put(key, image);

                                                        // Each template image is also stored under key_0
                                                        // through key_(n-1), one for each media item. With
                                                        // key bg and 3 media items, bg, bg_0, bg_1 and bg_2
                                                        // all point to the same object.
                                                        for (int i = 0; i < mediaCount; ++i) {
                                                            bitmapUrl.put(key + "_" + i, image);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            Logger.e("error #a003 : " + e.toString());
                                        }

                                        // Runs after the template images so that a media item's
                                        // own image replaces any template image that was stored
                                        // under the same indexed key.
                                        for (int i = 0; i < mediaCount; ++i) {
                                            JSONObject mediaObj = ad.mediaArray.optJSONObject(i);
                                            if (mediaObj != null) {
                                                String imageUrl = mediaObj.optString(DecryptCache.decrypt("d6710c97ee54"));
                                                if (imageUrl.length() > 0) {
                                                    String key = DecryptCache.decrypt("d6710c97ee54") + "_" + i;
                                                    BannerImages image = new BannerImages(context, imageUrl);
                                                    bitmapUrl.put(key, image);
                                                }
                                            }
                                        }

                                        // Every key containing close whose image is missing or has
                                        // no first bitmap gets a bitmap drawn from the built-in
                                        // button drawable. Only values of keys already present are
                                        // replaced, and no keys are added while the key set is
                                        // iterated.
                                        for (String key : bitmapUrl.keySet()) {
                                            if (!key.contains("close")) {
                                                continue;
                                            }

                                            BannerImages image = (BannerImages) bitmapUrl.get(key);
                                            if (image == null || image.firstImage == null) {
                                                Drawable drawable = context.getResources().getDrawable(R.drawable.btn_close_shape);
                                                // The bitmap takes the drawable's intrinsic size,
                                                // and the canvas bounds make the drawable fill it
                                                // exactly.
                                                Bitmap closeButton = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                                Canvas canvas = new Canvas(closeButton);
                                                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                                drawable.draw(canvas); // 창 닫기 버튼
                                                BannerImages b = new BannerImages(closeButton);
                                                bitmapUrl.put(key, b);
                                            }
                                        }
                                    }

                                    // The main banner image is required when a URL is given. If no
                                    // first bitmap is obtained, the response fails with C1 and the
                                    // sub image, cover image, network check and landing steps are
                                    // skipped.
                                    if (ad.bannerImageUrl != null && ad.bannerImageUrl.length() > 0) {
                                        BannerImages bannerImage = new BannerImages(context, ad.bannerImageUrl);
                                        Bitmap firstImage = bannerImage.firstImage;
                                        if (firstImage == null) {
                                            ad.failed = true;
                                            ad.resultCode = "C1";
                                            break parsed;
                                        }

                                        // The same banner image is stored under two keys, so
                                        // layouts can reference it by either name.
                                        bitmapUrl.put(DecryptCache.decrypt("c77c089be85694"), bannerImage);
                                        bitmapUrl.put(DecryptCache.decrypt("c77c089be8569439"), bannerImage);
                                        firstImage.getWidth();
                                        firstImage.getHeight();
                                    }

                                    // Unlike the banner, the sub image is stored even when no
                                    // bitmap was obtained, and its failure does not fail the ad.
                                    if (ad.subImageUrl != null && ad.subImageUrl.length() > 0) {
                                        BannerImages subImage = new BannerImages(context, ad.subImageUrl);
                                        bitmapUrl.put(DecryptCache.decrypt("c77c0895e65f"), subImage);
                                        bitmapUrl.put(DecryptCache.decrypt("c77c0895e65fc3"), subImage);
                                    }

                                    if (ad.coverImageUrl != null && ad.coverImageUrl.length() > 0) {
                                        String key = DecryptCache.decrypt("c77c0c97fb5a");
                                        bitmapUrl.put(key, new BannerImages(context, ad.coverImageUrl));
                                    }

                                    // When the network was not allowed, a Wi-Fi connection with a
                                    // non-zero IP address allows it. Without one, landing preload
                                    // is turned off. Any exception while asking the Wi-Fi service,
                                    // such as a missing permission, counts as no Wi-Fi.
                                    if (ad.networkAllowed != 1) {
                                        boolean isWifiEnabled = false;

                                        try {
                                            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                            WifiInfo wifiInfo = wifi.getConnectionInfo();
                                            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                                                isWifiEnabled = true;
                                            } else {
                                                isWifiEnabled = false;
                                            }
                                        } catch (Exception e1) {
                                            Logger.e("error #f006 : " + e1.toString());
                                            isWifiEnabled = false;
                                        }

                                        if (isWifiEnabled) {
                                            ad.networkAllowed = 1;
                                        } else {
                                            ad.preloadLanding = false;
                                        }
                                    }

                                    // With preload on and a landing URL, the URL is resolved
                                    // first. Null fails the ad with C1. An empty string keeps the
                                    // original URL but turns preload off. Any other value replaces
                                    // the landing URL. Every other path through here ends with
                                    // failed set to false.
                                    if (ad.preloadLanding) {
                                        if (ad.landingUrl != null) {
                                            String resolved = UrlResolver.resolve(context, ad.landingUrl);
                                            if (resolved == null) {
                                                ad.failed = true;
                                                ad.resultCode = "C1";
                                            } else {
                                                if (resolved.equals("")) {
                                                    ad.preloadLanding = false;
                                                } else {
                                                    ad.landingUrl = resolved;
                                                }

                                                ad.failed = false;
                                            }
                                        } else {
                                            ad.failed = false;
                                        }
                                    } else {
                                        ad.failed = false;
                                    }
                                } else {
                                    // Reached when no candidate passed the checks; the result code
                                    // is replaced with E2 even though the header said S.
                                    ad.failed = true;
                                    ad.resultCode = "E2";
                                }
                            }
                        }
                    }
                    // Every parsed reply becomes an AdResponse, failed or not, so the handler
                    // tells outcomes apart by failed and resultCode rather than by the object's
                    // type.
                    resp = ad;
                }

                if (this.handler != null) {
                    // obj is an AdResponse, a Throwable from the request, or the unparsed reply
                    // when no listener was set.
                    Message msg = this.handler.obtainMessage(1, resp);
                    this.handler.sendMessage(msg);
                }

                if (this.callbacks != null) {
                    // run() is called directly, not start(), so the pings happen on this thread,
                    // in order, after the message has been queued.
                    UrlPinger pinger = new UrlPinger(this.callbacks);
                    pinger.run();
                }

                // Returning here skips the closing log line, which belongs only to the two error
                // branches.
                return;
            }

            // Reached when the device has no advertising id; the log text is stored encrypted and
            // decrypted just before logging.
            str = "e77c1793fb459878fa71630317fd75be85ce431f2b50c68d51";
        } else {
            str = "f55c2ad6e75e852bfa716d5737f839b990df0758";
        }

        // These branches only log. The handler gets no message and the callbacks are not pinged,
        // so a caller waiting for message 1 receives nothing.
        Logger.e(DecryptCache.decrypt(str));
    }
}
