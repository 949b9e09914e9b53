/*
 * Stores and reads the app's settings in two private SharedPreferences files: a system file and a
 * user file. setAppConfig takes the server's config JSON and writes each value under its own key.
 * The getters later read those values, and each one falls back to a default when the key was never
 * written. A few flags are held in instance fields on the shared helper. setAppConfig writes those
 * fields directly, so the getters return new values without reading storage again. Login data goes
 * in through setUserInfo and comes out through getIsLogin, getUserNo, getUserInfo and the
 * user-info getters that build on it.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.Constants;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SPUtil extends SPUtilBase {

    /**
     * Created eagerly, but the field is public and not final, so getInstance makes a new instance
     * if the field has been set to null.
     */
    public static SPUtil helper = new SPUtil();

    public static SPUtil getInstance(){
        if(helper == null){
            helper = new SPUtil();
        }
        return helper;
    }

    /**
     * An empty string means the value has not been loaded yet. setAppConfig assigns this field
     * directly, so the getter shows the new value without reading storage again.
     */
    public String _adFullScreen = "";
    public final String getAdFullScreen(Context context){
        // The value is read once, with default "N", and stays cached while it is non-empty. A
        // stored empty string would cause a fresh read on every call.
        if(_adFullScreen.equals(""))
            _adFullScreen = SPUtilBase.readString(context, SPU_SYS, SPU_K_USE_AD_FULL_SCREEN, "N");
        return _adFullScreen;
    }

    public String _useCaluyYn = "";
    /**
     * Uses the same caching as getAdFullScreen. setAppConfig also assigns this field whenever it
     * stores use_cauly_yn.
     */
    public final String getUseCaulyYn(Context context){
        if(_useCaluyYn.equals(""))
            _useCaluyYn = SPUtilBase.readString(context, SPU_SYS, SPU_K_AD_CAULY_YN,   "N");
        return _useCaluyYn;
    }

    /**
     * Tri-state cache: -1 means not read yet, 1 means the item is owned, 0 means it is not.
     */
    public int _isHaveAdRemoveItem = -1;
    public final boolean getIsHaveAdRemoveItem(Context context){
        if(_isHaveAdRemoveItem == -1){
            // The flag lives in the system file, which is where the base class's writeBoolean
            // stores all booleans.
            SharedPreferences settings = context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW);
            boolean b = settings.getBoolean(SPU_K_IS_HAVE_AD_REMOVE_ITEM, false);
            _isHaveAdRemoveItem = b ? 1 : 0;
        }

        return (_isHaveAdRemoveItem == 1) ? true : false;
    }

    // 부스터 아이템 보유 여부 캐시 (-1: 미확인)
    public int _isHaveBoosterItem = -1;

    /**
     * Returns 5 when the key was never written. setAppConfig stores the server's value, or 1 when
     * the config omits it.
     */
    public static int getAvailableBoardLevel(Context context){
        SharedPreferences settings = context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW);
        return settings.getInt(SPU_K_AVAILABEL_BOARD_LEVEL, 5);
    }


    // 보드 입장 횟수를 광고 반복 주기 직전 값으로 당겨 놓는다.
    public static void setBoardEnterShort(Context context){
        // Reads the stored entry count, and the repeat period with default 25, both from the
        // system file where writeInt stores them.
        int count = context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW).getInt(SPU_K_BOARD_ENTER_COUNT, 0);
        int repeatCount = context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW).getInt(SPU_K_REPEAT_BOARD_WRITE_AD, 25);
        count = count % repeatCount;
        // Example with period 25: a count of 7 gives 7 % 25 = 7, which is below 24, so it becomes
        // 23. A count of 50 gives 0, which also becomes 23. A count of 24 is left as it is.
        if(count < repeatCount-1) count = repeatCount-2;
        // The result is written back to the system file, which is the file the two reads above
        // use.
        SPUtilBase.writeInt(count, context, SPU_K_BOARD_ENTER_COUNT);
    }

    /**
     * Every call with two or more entries moves the first entry to the end and saves the new
     * order. Repeated calls therefore return the banners in rotating order.
     */
    public static JSONArray getAdBannerFullList(Context context){
        JSONArray bannerFullList = new JSONArray();
        try {
            // readJSONArray returns null when the key is missing, empty or not valid JSON. That
            // case is turned into an empty array so length() below can run.
            bannerFullList = SPUtilBase.readJSONArray(context, SPUtil.SPU_SYS, SPUtil.SPU_K_BANNER_FULL_LIST);
            if (bannerFullList == null)
                bannerFullList = new JSONArray();
        }
        catch (Exception e){
            // If an exception is thrown, the empty array created above is what the method uses.
            e.printStackTrace();
        }

        // 배너전면 리스트 광고노출 분산을 위해서 첫번쨰 값을 맨뒤로 돌려놓는다.
        if(bannerFullList.length() > 1){
            // Example: [A,B,C] becomes [A,B,C,A] after the append at index length(). After
            // remove(0) it is [B,C,A], which is saved and returned. The next call gives [C,A,B].
            JSONObject j = JSONUtil.getJSONObject(bannerFullList, 0);
            JSONUtil.put(bannerFullList, bannerFullList.length(), j);
            bannerFullList.remove(0);
            // Lists with zero or one entry are neither rotated nor written back.
            SPUtilBase.writeJSONArray(context, SPU_K_BANNER_FULL_LIST, bannerFullList);
        }
        return bannerFullList;
    }

    /**
     * Uses the same rotation as getAdBannerFullList, but on the separate banner-list key, so each
     * list keeps its own order.
     */
    public static JSONArray getAdBannerList(Context context){
        JSONArray bannerList = new JSONArray();
        try {
            bannerList = SPUtilBase.readJSONArray(context, SPUtil.SPU_SYS, SPUtil.SPU_K_BANNER_LIST);
            if (bannerList == null)
                bannerList = new JSONArray();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // 배너 리스트 광고노출 분산을 위해서 첫번쨰 값을 맨뒤로 돌려놓는다.
        if(bannerList.length() > 1){
            JSONObject j = JSONUtil.getJSONObject(bannerList, 0);
            JSONUtil.put(bannerList, bannerList.length(), j);
            bannerList.remove(0);
            SPUtilBase.writeJSONArray(context, SPU_K_BANNER_LIST, bannerList);
        }
        return bannerList;
    }

    /**
     * The empty array is replaced by readJSONArray's result. When the key is absent, empty or
     * malformed, the method returns null rather than an empty array.
     */
    public static JSONArray getAdSeqReward(Context context) {
        JSONArray arr = new JSONArray();
        try {
            arr = SPUtilBase.readJSONArray(context, SPU_SYS, SPU_K_AD_SEQ_REWARD_ARRAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Can return null under the same conditions as getAdSeqReward.
     */
    public static JSONArray getAdSeqFull(Context context) {
        JSONArray arr = new JSONArray();
        try {
            arr = SPUtilBase.readJSONArray(context, SPU_SYS, SPU_K_AD_SEQ_FULL_ARRAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * The stored interval, or 15 if never written, is used only when the full-screen flag is "Y".
     * Example: stored 5 with flag "Y" gives 5; with flag "N" it gives 15.
     */
    public static int getAdLoadingTimeInterval(Context context){
        SharedPreferences settings = context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW);
        int i = settings.getInt(SPU_K_AD_LOADING_TIME_INTERVAL, 15);
        if (SPUtil.getInstance().getAdFullScreen(context).equals("Y"))
            return i;
        else
            return 15;
    }

    /**
     * Does nothing when data is null or has no login_naver_yn key. In that case every stored
     * setting keeps its previous value.
     */
    public static void setAppConfig(AtvBase atvBase, org.json.JSONObject data){
        if(data == null) return;
        // login_naver_yn acts as the marker for a complete config payload. A payload without it is
        // ignored as a whole.
        if(!data.has("login_naver_yn")) return;

        // 네이버, 카카오 로그인 여부
        String login_naver_yn = JSONUtil.getString("login_naver_yn", data);
        String login_kakao_yn = JSONUtil.getString("login_kakao_yn", data);

        // 대전
        String match_yn = JSONUtil.getString("match_yn", data);
        String match_add_yn = JSONUtil.getString("match_add_yn", data);

        // 광고모드 여부
        String ad_profile_yn = JSONUtil.getString("ad_profile_yn", data);

        // 앱 리뷰 타입
        String review_type = JSONUtil.getString("review_type", data);

        // caully 사용여부
        String useCaulyYn = JSONUtil.getString("use_cauly_yn", data);
        String useWadYn = JSONUtil.getString("use_wad_yn", data);

        String useMaxYn = JSONUtil.getString("use_max_yn", data);
        String useMaxRewardYn = JSONUtil.getString("use_max_reward_yn", data);
        String useVungleYn = JSONUtil.getString("use_vungle_yn", data);
        // The overloads that take the object first accept an explicit default, such as "N" here.
        // Those values are never left to the other overload's behaviour.
        String useIntroYn = JSONUtil.getString(data, "use_intro_yn", "N");
        String useFacebookYn = JSONUtil.getString("use_facebook_yn", data);
        String useUnityAdsYn = JSONUtil.getString("use_unityAds_yn", data);
        String useCoupangYn = JSONUtil.getString("use_coupang_yn", data);
        String usePromotionYn = JSONUtil.getString("use_promotion_yn", data);

        // 블로그 주소
        String blog_url = JSONUtil.getString("blog_url", data);

        // 입장 가능 보드레벨
        int available_board_level = JSONUtil.getInteger(1, "available_board_level", data);

        // 광고탭 새로고침 interval (5초)
        int adLoadingTimeInterval = JSONUtil.getInteger(5, "adLoadingTimeInterval", data);

        // 공지사항
        int lastestNoticeNo = JSONUtil.getInteger(-1, "lastest_notice_no", data);

        // 광고 View 간격 - default 30
        int ad_view_gap = JSONUtil.getInteger(30, "ad_view_gap", data);

        // 광고 시청 제한 Y/N
        String is_view_limit_ad = JSONUtil.getString(data, "ad_view_limit_yn", "Y");

        // 광고 순차 노출 Y/N
        String is_view_seq_ad = JSONUtil.getString(data, "is_view_seq_ad", "N");

        // 광고 로드 횟수
        int countLoadAd = JSONUtil.getInteger(2, "count_load_ad", data);

        // 광고제거 아이템 정보
        JSONObject ad_remove_info = JSONUtil.getJSONObject(data, "remove_ad_info");

        // 자동이용권 아이템 정보
        JSONObject auto_ticket_info = JSONUtil.getJSONObject(data, "auto_ticket_info");

        // The three JSONObject settings (board promo, vote ad, button info) are stored only when
        // present. A missing object leaves the earlier stored copy in place.
        JSONObject boardPromo_info = JSONUtil.getJSONObject(data, "board_promo_info");

        // 투표 광고 정보
        JSONObject vote_ad_v2_info = JSONUtil.getJSONObject(data, "vote_ad_info_v2");

        // 버튼 정보
        JSONObject btn_info = JSONUtil.getJSONObject(data, "btn_info");

        // 금칙어 리스트
        JSONArray keywordList = JSONUtil.getJSONArray("keyword_list", data);

        // 마케팅 예외 리스트
        JSONArray markeingExArray = JSONUtil.getJSONArray("marketing_ex_list", data);

        // 광고 전면 SEQ
        JSONArray ad_full_seq = JSONUtil.getJSONArray("ad_full_seq", data);

        // 광고 전면 SEQ V4
        JSONArray ad_full_seq_v4 = JSONUtil.getJSONArray("ad_full_seq_v4", data);

        // 광고 리워드 SEQ
        JSONArray ad_reward_seq = JSONUtil.getJSONArray("ad_reward_seq", data);

        // 반복 횟수
        int openFullScreen = JSONUtil.getInteger(4, "repeat_ad_full_screen", data);       // 광고 전면 노출
        int amount_ticket_ad = JSONUtil.getInteger(2, "amount_ticket_ad", data);          // 광고 티켓 갯수
        int repeat_ppobkki_ad = JSONUtil.getInteger(2, "repeat_ppobkki_ad", data);        // 뽑기 광고 반복 횟수
        // Defaults to 25. setBoardEnterShort later uses this value as its repeat period.
        int repeat_board_write_ad = JSONUtil.getInteger(25, "repeat_board_write_ad", data);      // 보드 입장시 광고 반복 횟수

        // 광고 전면, 유튜브 광고, 리뷰 리워드 사용 여부
        String use_ad_full_screen = JSONUtil.getString(data, "use_ad_full_screen", "N");
        String use_ad_youtube = JSONUtil.getString(data, "use_ad_youtube", "N");
        String use_review_reward = JSONUtil.getString(data, "use_review_reward", "N");

        // 배너리스트
        JSONArray banner_list = JSONUtil.getJSONArray("banner_list", data);
        JSONArray banner_full_list = JSONUtil.getJSONArray("banner_full_list", data);

        // VOD 키 (기본 dev)
        String vod_key = JSONUtil.getString(data, "vod_key", "dev");

        // 뉴스픽 자동 보기 여부
        String auto_view_newspick_yn = JSONUtil.getString(data, "auto_view_newspick_yn", "N");
        String is_view_basecharge2_yn = JSONUtil.getString(data, "is_view_baseCharge2_yn", "N");

        // 초기 광고 버전 (기본 v1)
        String initAd_version = JSONUtil.getString(data, "initAd_version", "v1");

        // 애드픽 보기 시간(초)
        int seconds_view_adpick = JSONUtil.getInteger(20, "seconds_view_adpick", data);

        // The writes start against the system file. spu_name is switched to the user file further
        // down.
        String spu_name = SPUtil.SPU_SYS;
        SPUtil util = SPUtil.getInstance();

        util.writeString(atvBase, spu_name, util.SPU_K_LOGIN_NAVER_YN, login_naver_yn);
        util.writeString(atvBase, spu_name, util.SPU_K_LOGIN_KAKAO_YN,  login_kakao_yn);

        util.writeString(atvBase, spu_name, util.SPU_K_MATCH_YN,  match_yn);
        util.writeString(atvBase, spu_name, util.SPU_K_MATCH_ADD_YN,  match_add_yn);

        util.writeString(atvBase, spu_name, util.SPU_K_AD_PROFILE_YN,  ad_profile_yn);

        // From here on, writeString calls that pass spu_name target the user file. readJSONObject
        // reads the vote-ad, button and user info from that same file.
        spu_name = SPUtil.SPU_USER;
        if(ad_remove_info != null) util.writeString(atvBase, spu_name, util.SPU_K_AD_REMOVE_INFO, ad_remove_info.toString());
        if(auto_ticket_info != null) util.writeString(atvBase, spu_name, util.SPU_K_PRODUCT_AUTO_TICKET_INFO, auto_ticket_info.toString());

        // 금칙어 리스트 저장
        if(keywordList != null) util.writeString(atvBase, spu_name, util.SPU_K_KEYWORD_LIST,  keywordList.toString());

        // 광고 전면 노출 횟수
        util.writeInt(openFullScreen, atvBase, util.SPU_K_OPEN_FULL_SCREEN);
        // writeInt and writeJSONArray always write to the system file, whatever spu_name currently
        // holds.
        util.writeInt(amount_ticket_ad, atvBase, SPUtil.SPU_K_AMOUNT_TICKET_AD);
        // The cache field must change together with the stored value. Otherwise getAdFullScreen
        // would keep returning the value it loaded earlier.
        util.getInstance()._adFullScreen = use_ad_full_screen;
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_USE_AD_FULL_SCREEN, use_ad_full_screen);

        // 유튜브 광고 사용 여부
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_USE_AD_YOUTUBE, use_ad_youtube);

        // 구글 인앱 리뷰 관련 플래그
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_USE_REVIEW_REWARD_YN, use_review_reward);
        // 투표 광고, 버튼 정보
        if(vote_ad_v2_info != null) util.writeString(atvBase, spu_name, util.SPU_K_VOTE_AD_INFO, vote_ad_v2_info.toString());
        // getBtnInfo reads this string back from the user file and parses it.
        if(btn_info != null) util.writeString(atvBase, spu_name, util.SPU_K_BTN_INFO, btn_info.toString());

        // 공지사항
        util.writeInt(lastestNoticeNo, atvBase,  util.SPU_K_LASTEST_NOTICE_NO);

        // 리뷰 타입 저장
        util.writeString(atvBase, SPUtil.SPU_SYS, util.SPU_K_REVIEW_TYPE,  review_type);

        // boardPromo
        if(boardPromo_info != null) util.writeString(atvBase, spu_name, util.SPU_K_BOARD_PROMO_INFO, boardPromo_info.toString());

        // Mediation SDK 사용 여부
        util.getInstance()._useCaluyYn = useCaulyYn;
        // The cached field and the stored value are updated together, for the same reason as the
        // full-screen flag.
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_CAULY_YN,   useCaulyYn);
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_WAD_YN,     useWadYn);
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_MAX_YN,     useMaxYn);
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_MAX_REWARD_YN,   useMaxRewardYn);
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_VUNGLE_YN, useVungleYn);
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_INTRO_YN,   useIntroYn);
        // Uses the overload without an explicit default, so the value stored is whatever that
        // overload returns when app_ad_date is missing.
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_APP_AD_DATE, JSONUtil.getString("app_ad_date", data));
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_FACEBOOK_YN, useFacebookYn);
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_UNITYADS_YN, useUnityAdsYn);
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_COUPANG_YN, useCoupangYn);
        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, SPUtil.SPU_K_USE_PROMOTION_YN, usePromotionYn);

        // 타사 SDK 마케팅
        util.writeJSONArray(atvBase, util.SPU_K_MARKETING_EX_JSON_ARRAY, markeingExArray);

        // 광고 시퀀스
        util.writeJSONArray(atvBase, util.SPU_K_AD_SEQ_FULL_ARRAY, ad_full_seq);
        // writeJSONArray skips null arrays. A sequence missing from the config keeps its earlier
        // stored version.
        util.writeJSONArray(atvBase, util.SPU_K_AD_SEQ_FULL_ARRAY_V4, ad_full_seq_v4);
        util.writeJSONArray(atvBase, util.SPU_K_AD_SEQ_REWARD_ARRAY, ad_reward_seq);

        // 반복 횟수
        util.writeInt(repeat_ppobkki_ad, atvBase, util.SPU_K_REPEAT_PPOBKKI_AD);

        // 배너&팝업
        util.writeJSONArray(atvBase,util. SPU_K_BANNER_LIST,  banner_list);
        // Storing the server lists replaces any order left by the rotation in the banner getters.
        util.writeJSONArray(atvBase, util.SPU_K_BANNER_FULL_LIST,  banner_full_list);

        // 입장 가능 보드레벨
        util.writeInt(available_board_level, atvBase,  util.SPU_K_AVAILABEL_BOARD_LEVEL);

        // 블로그 주소
        util.writeString(atvBase, SPUtil.SPU_SYS, util.SPU_K_BLOG_URL,   blog_url);

        // 보드 입장시 광고 반복 횟수
        util.writeInt(repeat_board_write_ad, atvBase, util.SPU_K_REPEAT_BOARD_WRITE_AD);

        // 광고 클릭 간격
        SharedPreferences settings = atvBase.getSharedPreferences(util.SPU_USER, util.SPU_MODE_NOW);
        // Unlike the other numbers, the gap is stored as a long in the user file. readLong reads
        // it back from that file, with default 0.
        settings.edit().putLong(util.SPU_K_CLICK_AD_GAP, ad_view_gap).commit();

        SPUtilBase.writeString(atvBase, SPUtil.SPU_USER, SPUtil.SPU_K_AD_VIEW_LIMIT_YN, is_view_limit_ad);

        SPUtilBase.writeString(atvBase, SPUtil.SPU_USER, SPUtil.SPU_K_IS_VIEW_SEQ_AD, is_view_seq_ad);

        util.writeInt(countLoadAd, atvBase,  util.SPU_K_COUNT_LOAD_AD);

        // The server default of 5 is used only when the full-screen flag is "Y". This follows from
        // getAdLoadingTimeInterval.
        SPUtilBase.writeInt(adLoadingTimeInterval, atvBase, util.SPU_K_AD_LOADING_TIME_INTERVAL);

        SPUtilBase.writeString(atvBase, SPUtil.SPU_USER, util.SPU_K_VOD_KEY, vod_key);

        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, util.SPU_K_AUTO_VIEW_NEWSPICK_YN, auto_view_newspick_yn);

        SPUtilBase.writeString(atvBase, SPUtil.SPU_SYS, util.SPU_K_IS_VIEW_BASECHARGE2_YN, is_view_basecharge2_yn);

        SPUtilBase.writeString(atvBase, SPUtil.SPU_USER, util.SPU_K_INIT_AD_VERSION, initAd_version);

        SPUtilBase.writeInt(seconds_view_adpick, atvBase, util.SPU_K_SECONDS_VIEW_ADPICK);

        // Copies the stored flag into a process-wide static flag. Only the exact string "Y" turns
        // it on.
        if(is_view_seq_ad.equals("Y")){
            Constants.IS_VIEW_SEQ_AD = true;
        } else{
            Constants.IS_VIEW_SEQ_AD = false;
        }
    }

    /**
     * 기기 식별값 (없으면 새로 생성)
     */
    public static String getAndroidID(Context context) {
        // Uses the default "" so that a missing key and an empty value are handled by the same
        // check below.
        String android_id = SPUtilBase.readString(context, SPUtil.SPU_SYS, SPUtil.SPU_K_ANDROID_ID, "");
        if(FormatUtil.isNullorEmpty(android_id)){
            // A random UUID is generated only when nothing is stored yet. After that, every call
            // returns the same value until the preferences are cleared.
            android_id = UUID.randomUUID().toString();
        }
        // The value is written back on every call, even when it came from storage unchanged.
        SPUtilBase.writeString(context, SPUtil.SPU_SYS, SPUtil.SPU_K_ANDROID_ID, android_id);
        return android_id;
    }

    /**
     * Same string as the base class's SPU_SYS, so both classes point at one file.
     */
    public final static String SPU_SYS			        = "spu.pn.sys";     //system 용Key.
    public final static int SPU_MODE_NOW 		    	= Context.MODE_PRIVATE;

    /**
     * These getters read the system file with default "N", matching where setAppConfig writes the
     * flags.
     */
    public static String getUseWadYn(Context context){
        return SPUtilBase.readString(context, SPUtil.SPU_SYS, SPUtil.SPU_K_AD_WAD_YN,   "N");
    }

    public static String getUseUnityAdsYn(Context context){
        return SPUtilBase.readString(context, SPU_SYS, SPU_K_AD_UNITYADS_YN,   "N");
    }

    public static String getReviewRewardYn(Context context){
        return SPUtilBase.readString(context, SPU_SYS, SPU_K_USE_REVIEW_REWARD_YN,   "N");
    }

    // 로그인된 상태인지 여부, 로그인 상태인 경우 회원번호
    public static boolean getIsLogin(Context context){
        // The flag is set only by setUserInfo, which uses writeBoolean and so writes to the system
        // file.
        SharedPreferences settings = context.getSharedPreferences(SPUtil.SPU_SYS, SPUtil.SPU_MODE_NOW);
        return settings.getBoolean(SPUtil.SPU_K_IS_LOGIN, false);
    }

    public static int getUserNo(Context context){
        SharedPreferences settings = context.getSharedPreferences(SPUtil.SPU_SYS, SPUtil.SPU_MODE_NOW);
        // A result of 0 means no user number is stored. setUserInfo writes only numbers above 0.
        int user_no = settings.getInt(SPUtil.SPU_K_USER_NUMBER, 0);
        return user_no;
    }

    /**
     * Returns "" if nothing is stored or if reading throws.
     */
    public static String getUserNoEnc(Context context){
        try {
            return SPUtilBase.readString(context, SPU_SYS, SPU_K_USER_NO_ENC, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private final static String SPU_K_IS_LOGIN	            = "SPU_K_IS_LOGIN";		           // 로그인 여부
    private final static String SPU_K_ANDROID_ID	        = "SPU_K_ANDROID_ID";		       // 기기 식별값
    private final static String SPU_K_USER_NUMBER           = "SPU_K_USER_NUMBER";	           // 회원번호
    private final static String SPU_K_USER_NO_ENC           = "SPU_K_USER_NO_ENC";	           // 회원번호(encrypted)
    /**
     * The charge mode is kept in the user file, not the system file.
     */
    private final static String SPU_K_CHARGE_MODE           = "SPU_K_CHARGE_MODE";             // 충전모드

    /**
     * Parsed from the user file. Returns null when nothing is stored or the stored text is not
     * valid JSON.
     */
    public static JSONObject getUserInfo(Context context){
        return SPUtilBase.readJSONObject(context, SPUtil.SPU_K_USER_INFO);
    }

    public static String getUserFavoriteArtistName(Context context){
        SPUtil spu = SPUtil.getInstance();
        return  JSONUtil.getString("artist_name", spu.getUserInfo(context));
    }

    public static int getUserFavoriteArtistNo(Context context){
        SPUtil spu = SPUtil.getInstance();
        // Falls back to -1 when artist_no is not present.
        return  JSONUtil.getInteger(-1, "artist_no", spu.getUserInfo(context));
    }

    public static void setUserInfo(Context context, JSONObject user){

        if(user == null) return;
        int user_no           	= JSONUtil.getInteger("no",         user);
        String user_no_enc      = JSONUtil.getString("member_no",  user);
        // Nothing is stored unless "no" is positive and "member_no" is non-empty. A partial user
        // object leaves the earlier login state unchanged.
        if(user_no <= 0 || FormatUtil.isNullorEmpty(user_no_enc)) return;
        // The login flag, the number and the encoded number go to the system file first. The full
        // object is written afterwards to the user file.
        SPUtil.getInstance().writeBoolean(context, SPUtil.SPU_K_IS_LOGIN, true);
        SPUtil.getInstance().writeInt(user_no, context, SPUtil.SPU_K_USER_NUMBER);
        SPUtil.getInstance().writeString(context, SPUtil.SPU_SYS, SPUtil.SPU_K_USER_NO_ENC, user_no_enc);

        try {
            // getUserInfo and isAvailableBoard read this copy back.
            SPUtilBase.writeString(context, SPUtil.SPU_USER, SPUtil.SPU_K_USER_INFO, user.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final static String SPU_K_USER_INFO			        = "SPU_K_USER_INFO";		           // 회원의 정보
    private final static String SPU_K_LOGIN_NAVER_YN	        = "SPU_K_LOGIN_NAVER_YN";		           // 네이버 아이디 로그인 여부 YN 값
    private final static String SPU_K_LOGIN_KAKAO_YN	        = "SPU_K_LOGIN_KAKAO_YN";		           // 카카오 아이디 로그인 여부 YN 값

    // 대전
    private final static String SPU_K_MATCH_YN	        = "SPU_K_MATCH_YN";		           // match 사용 여부
    private final static String SPU_K_MATCH_ADD_YN	        = "SPU_K_MATCH_ADD_YN";		           // match add 사용 여부


    // 광고 프로파일링
    private final static String SPU_K_AD_PROFILE_YN	        = "SPU_K_AD_PROFILE_YN";		           // 광고 프로파일링 여부

    // 광고제거 아이템
    private final static String SPU_K_AD_REMOVE_INFO	= "SPU_K_AD_REMOVE_INFO";		           // 광고제거 제품 정보
    private final static String SPU_K_IS_HAVE_AD_REMOVE_ITEM	= "SPU_K_IS_HAVE_AD_REMOVE_ITEM";		   // 광고제거 아이템 보유 여부

    // 자동이용권 구매
    private final static String SPU_K_PRODUCT_AUTO_TICKET_INFO	= "SPU_K_PRODUCT_AUTO_TICKET_INFO";		           // 자동이용권 제품 정보

    // 금칙어
    private final static String SPU_K_KEYWORD_LIST	    = "SPU_K_KEYWORD_LIST";		           // 금칙어 리스트
    private final static String SPU_K_MARKETING_EX_JSON_ARRAY	= "SPU_K_MARKETING_EX_JSON_ARRAY";		           // 타사 마케팅 예외처리 리스트

    // 광고 관련
    private final static String SPU_K_OPEN_FULL_SCREEN	    = "SPU_K_OPEN_FULL_SCREEN";		           // 광고 전면 노출 반복 횟수
    private final static String SPU_K_AMOUNT_TICKET_AD	      = "SPU_K_AMOUNT_TICKET_AD";		           // 광고 티켓 갯수
    private final static String SPU_K_USE_AD_FULL_SCREEN	  = "SPU_K_USE_AD_FULL_SCREEN";	           // 광고 전면 사용여부
    private final static String SPU_K_USE_AD_YOUTUBE     = "SPU_K_USE_AD_YOUTUBE";	           // 유튜브 광고 사용여부
    private final static String SPU_K_VOTE_AD_INFO	      = "SPU_K_VOTE_AD_INFO";		           // 광고 투표 설정
    private final static String SPU_K_BTN_INFO	      = "SPU_K_BTN_INFO";		           // 버튼 정보

    // caulyad
    private final static String SPU_K_AD_CAULY_YN	      = "SPU_K_AD_CAULY_YN";		           // 광고: CAULY Mediation Sdk 연동 여부
    private final static String SPU_K_AD_WAD_YN	      =   "SPU_K_AD_WAD_YN";		           // 광고: WAD Mediation Sdk 연동 여부
    private final static String SPU_K_AD_MAX_YN	      =   "SPU_K_AD_MAX_YN";		           // 광고: MAX Mediation Sdk 연동 여부
    private final static String SPU_K_AD_MAX_REWARD_YN	      =   "SPU_K_AD_MAX_REWARD_YN";		           // 광고: MAX_REWARD Mediation Sdk 연동 여부
    private final static String SPU_K_AD_VUNGLE_YN	      =   "SPU_K_AD_VUNGLE_YN";		           // 광고: VUNGLE Mediation Sdk 연동 여부
    private final static String SPU_K_APP_AD_DATE	      =   "SPU_K_APP_AD_DATE";		           // 앱 실행 광고 날짜
    private final static String SPU_K_AD_INTRO_YN	      =   "SPU_K_AD_INTRO_YN";		           // 광고: Intro Mediation Sdk 연동 여부
    private final static String SPU_K_AD_FACEBOOK_YN	      =   "SPU_K_AD_FACEBOOK_YN";		           // 광고: Facebook Mediation Sdk 연동 여부
    private final static String SPU_K_AD_UNITYADS_YN	 =   "SPU_K_AD_UNITYADS_YN";		       // 광고: UnityAds Mediation Sdk 연동 여부
    private final static String SPU_K_AD_COUPANG_YN	 =   "SPU_K_AD_COUPANG_YN";		       // 광고: coupang Mediation Sdk 연동 여부
    private final static String SPU_K_USE_REVIEW_REWARD_YN	 =   "SPU_K_USE_REVIEW_REWARD_YN";		       // 광고: 구글 인앱 리뷰

    private final static String SPU_K_USE_PROMOTION_YN	 =   "SPU_K_USE_PROMOTION_YN";		       // 프로모션 사용 여부

    private final static String SPU_K_LASTEST_NOTICE_NO	    = "SPU_K_LASTEST_NOTICE_NO";		       // 공지사항
    // review yn
    private final static String SPU_K_REVIEW_TYPE	        = "SPU_K_REVIEW_TYPE";		                // 리뷰 타입
    // board promo 광고
    private final static String SPU_K_BOARD_PROMO_INFO				   = "SPU_K_BOARD_PROMO_INFO";		                // 보드 로딩중 광고

    // 카운트 관련
    private final static String SPU_K_BOARD_ENTER_COUNT        = "SPU_K_BOARD_ENTER_COUNT";		        // 보드 입장 횟수

    private final static String SPU_K_AD_VIEW_LIMIT_YN		 =   "SPU_K_AD_VIEW_LIMIT_YN";		       // 광고 시청 제한 Y/N

    /**
     * Public, unlike the other keys, so it can be referred to from outside this class.
     */
    public final static String SPU_K_BANNER_FULL_LIST = "SPU_K_BANNER_FULL_LIST";           // 배너 팝업 리스트 설정
    private final static String SPU_K_BANNER_LIST = "SPU_K_BANNER_LIST";           // 배너 리스트 설정

    // 광고 시퀀스 설정
    private final static String SPU_K_AD_SEQ_FULL_ARRAY =   "SPU_K_AD_SEQ_FULL_ARRAY";		       // 광고 전면 시퀀스
    private final static String SPU_K_AD_SEQ_FULL_ARRAY_V4 =   "SPU_K_AD_SEQ_FULL_ARRAY_V4";		           // 광고 전면 시퀀스 V4
    private final static String SPU_K_AD_SEQ_REWARD_ARRAY =   "SPU_K_AD_SEQ_REWARD_ARRAY";		       // 광고 리워드 시퀀스

    // 광고 횟수 설정
    private final static String SPU_K_REPEAT_PPOBKKI_AD = "SPU_K_REPEAT_PPOBKKI_AD";           // 뽑기 광고 반복 횟수
    private final static String SPU_K_REPEAT_BOARD_WRITE_AD = "SPU_K_REPEAT_BOARD_WRITE_AD";           // 보드 입장시 광고 반복 횟수

    // 광고 보기 타겟 화면 보드 레벨
    private final static String SPU_K_AVAILABEL_BOARD_LEVEL = "SPU_K_AVAILABEL_BOARD_LEVEL";

    // 블로그 주소
    private final static String SPU_K_BLOG_URL = "SPU_K_BLOG_URL";

    // 광고 클릭 간격
    private final static String SPU_K_CLICK_AD_GAP = "SPU_K_CLICK_AD_GAP";
    private final static String SPU_K_IS_VIEW_SEQ_AD = "SPU_K_IS_VIEW_SEQ_AD";
    private final static String SPU_K_COUNT_LOAD_AD = "SPU_K_COUNT_LOAD_AD";
    private final static String SPU_K_AD_LOADING_TIME_INTERVAL = "SPU_K_AD_LOADING_TIME_INTERVAL";
    private final static String SPU_K_VOD_KEY = "SPU_K_VOD_KEY";
    private final static String SPU_K_AUTO_VIEW_NEWSPICK_YN = "SPU_K_AUTO_VIEW_NEWSPICK_YN";
    private final static String SPU_K_IS_VIEW_BASECHARGE2_YN = "SPU_K_IS_VIEW_BASECHARGE2_YN";
    private final static String SPU_K_INIT_AD_VERSION = "SPU_K_INIT_AD_VERSION";

    // 애드픽 보기 시간(초)
    private final static String SPU_K_SECONDS_VIEW_ADPICK = "SPU_K_SECONDS_VIEW_ADPICK";

    /**
     * The catch fallback only covers thrown exceptions. A missing or unparseable entry makes
     * readJSONObject return null, and that null is returned here.
     */
    public static org.json.JSONObject getBtnInfo(Context context) {
        try {
            return SPUtilBase.readJSONObject(context, SPU_K_BTN_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new org.json.JSONObject();
    }

    public  static  String getChargeMode(Context context) {
        try {
            // "balance" is the result both when nothing is stored and when the read throws.
            return SPUtilBase.readString(context, SPU_USER, SPU_K_CHARGE_MODE, "balance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "balance";
    }

    // 충전모드 저장 (balance, vote, heart)
    public static void setChargeMode(Context context, String chargeMode) {
        SPUtilBase.writeString(context, SPU_USER, SPU_K_CHARGE_MODE, chargeMode);
    }

    // 앱 실행 광고 노출 여부 (서버 설정 use_intro_yn)
    public String readAppIntroAdView(Context context) {
        return SPUtilBase.readString(context, SPU_SYS, SPU_K_AD_INTRO_YN, "N");
    }

    // 앱 실행 광고를 보여주는 날짜 (서버 설정 app_ad_date)
    public String readAppAdDate(Context context) {
        return SPUtilBase.readString(context, SPU_SYS, SPU_K_APP_AD_DATE, "");
    }

    // FCM 토큰
    public String getRegistKey(Context context) {
        // The key is a literal string here, not one of the constants declared above.
        return SPUtilBase.readString(context, SPU_SYS, "SPU_K_REGISTKEY", "");
    }

    public void writeRegistKey(Context context, String registKey) {
        SPUtilBase.writeString(context, SPU_SYS, "SPU_K_REGISTKEY", registKey);
    }

    // 투표 순위 정렬, 성별 (FrgVote 가 SPU_SYS 에 저장)
    public String getRankSeq(Context context) {
        // Falls back to "vote_cnt_week" when no sort order has been saved.
        return SPUtilBase.readString(context, SPU_SYS, "SPU_K_RANK_SEQ", "vote_cnt_week");
    }

    public String getRankGender(Context context) {
        return SPUtilBase.readString(context, SPU_SYS, "SPU_K_RANK_GENDER", "");
    }

    // writeBoolean, writeInt 는 SPU_SYS 에 저장하므로 같은 파일에서 읽는다.
    public boolean getBooleanSys(Context context, String key, boolean def) {
        return context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW).getBoolean(key, def);
    }

    public boolean readBoolean(Context context, String key, boolean def) {
        return getBooleanSys(context, key, def);
    }

    public void writeFloat(Context context, String key, float value) {
        // Writes to the system file and commits synchronously, like the base class's other
        // writers.
        context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW).edit().putFloat(key, value).commit();
    }

    public boolean isHaveBoosterItem(Context context) {
        // Cached with the same -1/1/0 scheme as the ad-removal flag. The field is public, so a
        // caller that changes the stored flag must also update or reset this field for the change
        // to show.
        if (_isHaveBoosterItem == -1) {
            _isHaveBoosterItem = getBooleanSys(context, "SPU_K_IS_HAVE_BOOSTER_ITEM", false) ? 1 : 0;
        }
        return _isHaveBoosterItem == 1;
    }

    public boolean getIsHaveBoosterItem(Context context) {
        return isHaveBoosterItem(context);
    }

    public int getRepeatPPOBkkiAd(Context context) {
        // Falls back to 2. setAppConfig stores repeat_ppobkki_ad in the system file through
        // writeInt.
        return context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW).getInt(SPU_K_REPEAT_PPOBKKI_AD, 2);
    }

    /**
     * Alias that returns the same value as getRepeatPPOBkkiAd.
     */
    public int getRepeatPpomkkiAd(Context context) {
        return getRepeatPPOBkkiAd(context);
    }

    /**
     * Delegates to the static getter, so it can also return null.
     */
    public JSONArray getAdSeqArrayFull(Context context) {
        return getAdSeqFull(context);
    }

    public JSONArray getAdSeqArrayReward(Context context) {
        return getAdSeqReward(context);
    }

    public int getCountLoadAd(Context context) {
        // Falls back to 2 when setAppConfig has never stored count_load_ad.
        return context.getSharedPreferences(SPU_SYS, SPU_MODE_NOW).getInt(SPU_K_COUNT_LOAD_AD, 2);
    }

    public org.json.JSONObject getVoteAdInfo(Context context) {
        // Returns null when no vote-ad info is stored in the user file.
        return SPUtilBase.readJSONObject(context, SPU_K_VOTE_AD_INFO);
    }

    // 회원 레벨이 보드 입장 레벨 이상인지
    public boolean isAvailableBoard(Context context) {
        // Compares the user's "lv" value (0 when missing) with the stored board level. Example: lv
        // 3 against level 5 gives false; lv 5 against level 5 gives true.
        return JSONUtil.getInteger(0, "lv", getUserInfo(context)) >= getAvailableBoardLevel(context);
    }
}
