/*
 * Holds one ad response as public mutable fields that other classes fill and read directly. In
 * this document AdBanner reads touchMode and iconUrls, and the mute, unmute and skip listeners
 * read eventTrackUrls. getError maps resultCode to an AdError.
 */
package com.tnkfactory.ad.pub;

import com.tnkfactory.ad.AdError;
import com.tnkfactory.ad.pub.model.EvtTrackUrls;
import com.tnkfactory.ad.pub.model.Vdo_iconUrls;
import com.tnkfactory.ad.pub.model.Vdo_iconsVO;
import com.tnkfactory.ad.pub.ui.AdWebView;
import com.tnkfactory.ad.pub.ui.BannerSettings;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** 광고 응답 정보 */
public final class AdResponse {

    /** 응답 코드. S: 성공, 그 외: 실패 */
    public String resultCode;

    public String message;

    public boolean valid;

    public int count;

    public String key;

    public int retryCount;

    public String userAgent;

    public int timeoutMs = 5000;

    public JSONArray jsonItems = null;

    public String adType;

    public int size;

    public long delayMs = 500L;

    public JSONObject jsonObject = null;

    public JSONObject jsonExtra = null;

    public final HashMap params = new HashMap();

    public AdWebView webView = null;

    public int cnt = 0;

    public ArrayList<String> clickUrls;

    public ArrayList<String> impressionUrls;

    public String landingUrl;

    public String imageUrl;

    public String bannerUrl;

    public String iconUrl;

    public String text;

    public String imagePath;

    public String linkUrl;

    public String title;

    public String adGubn;

    public String description;

    public String backgroundUrl;

    public String html;

    public String mraidUrl;

    public String template;

    public String extra;

    public int width;

    public int height;

    public float scale;

    public String itemName;

    /** 0: 클릭 리스너 사용, 그 외: 탭 제스처로 처리 */
    public int touchMode;

    public String cookie;

    public int layoutType;

    public boolean clickEmul;

    public String showAdData;
    public String popupUrl;

    public int closetime;

    public boolean toggle;

    /**
     * When this is null, AdBanner schedules firstView to be revealed after 10000 ms.
     */
    public Vdo_iconUrls iconUrls;

    public ArrayList<Vdo_iconsVO> iconList = null;
    
    public String iconText = null;
    public String iconKey = null;

    /**
     * A null value means no mute, unmute or skip tracking is sent; the listeners check it before
     * reading its lists.
     */
    public EvtTrackUrls eventTrackUrls = null;

    public long startTimeMs;
    public long endTimeMs;

    public ArrayList extraItems;

    public ArrayList texts;

    public BannerSettings bannerSettings = null;

    public AdResponse() {
        System.currentTimeMillis();
    }


    /**
     * For example "E2" gives FAIL_NO_AD, and any unlisted code such as "X" gives FAIL_SYSTEM; a
     * null resultCode throws NullPointerException, because a String switch calls hashCode.
     */
    public final AdError getError() {
        switch (resultCode) {
            case "S": return AdError.NO_ERROR;  //광고 있음
            case "E1": return AdError.FAIL_INCORRECT_PLACEMENT;
            case "E2": return AdError.FAIL_NO_AD;
            case "E3": return AdError.FAIL_SCREEN_ORIENTATION;
            case "E4": return AdError.FAIL_TEST_DEVICE_NOT_REGISTERED;
            case "C1": return AdError.FAIL_NO_IMAGE;
            default: return AdError.FAIL_SYSTEM;
        }
    }
}
