/*
 * Runs the app's splash screen. On resume it checks network connectivity, asks the server for
 * version and config data, and then takes one of three paths: it shows an update alert, waits and
 * plays an intro ad, or waits briefly and moves on. init optionally takes the app-open ad manager
 * from the application object, and it fetches an FCM token when none is stored. Every path ends in
 * gotoMove or a direct start of AtvChart. Logged-in users, meaning those with a positive stored
 * user number, first pass through callApi_member_login_after. The _isShowAd flag is the shared
 * state that stops onResume from repeating the whole sequence once the ad path has begun.
 */
package com.solvira.mytrot_minho.atv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.MyTrotApp;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.main.AtvChart;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AppOpenAdManager;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvIntro extends AtvBase {

    /**
     * Set only in init, and only when the stored intro-ad value is "Y". Otherwise it stays null,
     * so every later use checks for null first.
     */
    private AppOpenAdManager appOpenAdManager;
    /**
     * Becomes true when the ad path is chosen. While it is true, onResume skips all its checks, so
     * coming back from a shown ad does not fire a second version request or a second ad.
     */
    private boolean _isShowAd = false;

    @Override
    public void setView() {
        setView(R.layout.atv_intro);
    }

    @Override
    public void findView() {
    }

    @Override
    public void configureListener() {
    }

    @Override
    public void init() {
        // The splash uses neither the base screen's top title nor its bottom bar.
        _baseTopTitle.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        String uuid = UUID.randomUUID().toString();
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        appOpenAdManager = null;
        // The app-open ad manager is fetched only when the stored intro-ad value equals "Y". If it
        // reports a showing ad, that flag is cleared here, and onDestroy sets it again later.
        if (SPUtil.getInstance().readAppIntroAdView(AtvIntro.this).equals("Y")) {
            appOpenAdManager = ((MyTrotApp) getApplication()).getAppOpenAdManager();
            if (appOpenAdManager != null && appOpenAdManager.isShowingAd()) {
                appOpenAdManager.setShowingAd(false);
            }
        }

        // A token is requested only when no registration key is stored. The write happens
        // asynchronously, so a login call made before the callback runs reads the key while it is
        // still empty.
        if (FormatUtil.isNullorEmpty(SPUtil.getInstance().getRegistKey(this))) {
            // FCM 토큰 발급
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(AtvIntro.this, new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Log.e("fcm token : ", s);
                            SPUtil.getInstance().writeRegistKey(AtvIntro.this, s);
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            if (!_isShowAd) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only mobile and Wi-Fi networks count as connected; any other transport is
                // treated as disconnected.
                boolean isConnected = (mobileInfo != null && mobileInfo.isConnected())
                        || (wifiInfo != null && wifiInfo.isConnected());
                // Closing this alert ends the whole task through finishAffinity. The version
                // request below is still sent, and its failure handler returns early in this case
                // so it does not navigate over the alert.
                if (!isConnected) {
                    Alert alert = new Alert();
                    alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            finishAffinity();
                        }
                    });
                    alert.showAlert(AtvIntro.this, "\uc778\ud130\ub137 \uc5f0\uacb0\uc744 \ud655\uc778\ud574\uc8fc\uc138\uc694.\n\nLTE \ud639\uc740 Wifi \ub97c \uc0ac\uc6a9\ud574\uc8fc\uc138\uc694.");
                }

                // Sends the encoded user number, the fixed "1", the installed version name and the
                // app code string. The response decides which of the three paths runs.
                Call Call = APIClient.getClient().create(APIInterface.class).common_check_app_version(SPUtil.getInstance().getUserNoEnc(AtvIntro.this), "1", CommonUtil.getCurrentVersion(AtvIntro.this), "MYTROT_MINHO");
                Call.toString();
                Call.enqueue(new APICallback() {
                    @Override
                    public void onResponse(int _c, String _m, JSONObject json) {
                        JSONObject retData = JSONUtil.getJSONObject(json, "data");
                        String new_app_version = JSONUtil.getString("new_app_version", retData);
                        String new_must_update = JSONUtil.getString("new_must_update", retData);
                        JSONObject retConfigInfo = JSONUtil.getJSONObject(retData, "config_info");

                        //설정 정보 저장
                        SPUtil.getInstance().setAppConfig(AtvIntro.this, retConfigInfo);

                        //버전 업데이트 알람 체크
                        if (!FormatUtil.isNullorEmpty(new_app_version) && !FormatUtil.isNullorEmpty(new_must_update)) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    try {
                                        // A which value of 1 opens the market details page for
                                        // this package and closes the task. Any other value
                                        // continues exactly as if no update had been offered.
                                        if (which == 1) {
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse("market://details?id=com.solvira.mytrot_minho"));
                                            startActivity(i);
                                            finishAffinity();
                                        } else {
                                            //로그인한 유저인지 체크
                                            if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) {
                                                //로그인 정보 가져오기
                                                callApi_member_login_after(true);
                                            } else {
                                                //메인 이동
                                                Intent intent = new Intent();
                                                intent.setClass(AtvIntro.this, AtvChart.class);
                                                startActivity(intent);
                                                finishAffinity();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        //로그인한 유저인지 체크
                                        if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) {
                                            //로그인 정보 가져오기
                                            callApi_member_login_after(true);
                                        } else {
                                            //메인 이동
                                            Intent intent = new Intent();
                                            intent.setClass(AtvIntro.this, AtvChart.class);
                                            startActivity(intent);
                                            finishAffinity();
                                        }
                                    }
                                }
                            });
                            String msg = "";
                            // Message choice and alert style are tested separately. "N" gets the
                            // longer message with the two-button alert, and "Y" gets the shorter
                            // message with the single-argument alert. Any other value, for example
                            // "X", gets the shorter message but the two-button alert.
                            if(new_must_update.equals("N")) {
                                msg = "\ud50c\ub808\uc774\uc2a4\ud1a0\uc5b4\uc5d0\uc11c \uc571\uc744 \uc5c5\ub370\uc774\ud2b8 \ubc1b\uc544\uc8fc\uc138\uc694.\n\n\uc5c5\ub370\uc774\ud2b8 \ubc1b\uc73c\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
                            }else{
                                msg = "\ud50c\ub808\uc774\uc2a4\ud1a0\uc5b4\uc5d0\uc11c \uc571\uc744 \uc5c5\ub370\uc774\ud2b8 \ubc1b\uc544\uc8fc\uc138\uc694.";
                            }
                            if(new_must_update.equals("Y")) {
                                alert.showAlert(AtvIntro.this, msg);
                            }else{
                                alert.showAlert(AtvIntro.this, msg, false, "\ud655\uc778", "\ucde8\uc18c");
                            }
                        } else {
                            // 광고 노출 여부 체크
                            String App_ad_date = SPUtil.getInstance().readAppAdDate(AtvIntro.this);

                            // The ad path needs all three conditions: today's date equals the
                            // stored ad date, no ad-removal item is owned, and the full-screen
                            // setting is "Y".
                            if (FormatUtil.getCurrentDate().equals(App_ad_date) && !SPUtil.getInstance().getIsHaveAdRemoveItem(AtvIntro.this) && SPUtil.getInstance().getAdFullScreen(AtvIntro.this).equals("Y")) {
                                // The login call below passes false so it refreshes data without
                                // navigating; navigation is left to the ad completion callbacks.
                                _isShowAd = true;
                                //로그인한 유저인지 체크
                                if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) {
                                    //로그인 정보 가져오기
                                    callApi_member_login_after(false);
                                }

                                // The total wait before any ad shows is the 500 ms delay plus the
                                // 6500 ms timer, about 7 s. onTick does nothing, so the timer acts
                                // only as a delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        /** 광고 시작 */
                                        new CountDownTimer(6500, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                // An app-open ad still loading at this point is
                                                // handed to showAdIfAvailable only when the intro-ad
                                                // value is "Y". The return after that call keeps the
                                                // full-screen ad from also running; in every other
                                                // case control drops through to the full-screen
                                                // check.
                                                if (appOpenAdManager != null && appOpenAdManager.isLoadingAd()) {
                                                    // 광고가 로딩중인 경우
                                                    // AppOpen 인 경우만 해당됨
                                                    if (!SPUtil.getInstance().readAppIntroAdView(AtvIntro.this).equals("Y")) {
                                                        // pass
                                                    } else {
                                                        // 광고 실행
                                                        appOpenAdManager.showAdIfAvailable(
                                                                AtvIntro.this,
                                                                new AppOpenAdManager.OnShowAdCompleteListener() {
                                                                    @Override
                                                                    public void onShowAdComplete() {
                                                                        gotoMove(true);
                                                                    }
                                                                });
                                                        return;
                                                    }
                                                }
                                                // The setting is read again here instead of reusing
                                                // the earlier check. When it is not "Y", navigation
                                                // happens after a further 500 ms with no ad.
                                                if (SPUtil.getInstance().getAdFullScreen(AtvIntro.this).equals("Y")) {
                                                    // 전면광고 실행
                                                    AdViewUtil.goActionAfterAdView(
                                                            AtvIntro.this,
                                                            AtvIntro.this,
                                                            true,
                                                            true,
                                                            new InterfaceSet.AdFullViewCompleteListener() {
                                                                @Override
                                                                public void onAfterAction() {
                                                                    gotoMove(true);
                                                                }
                                                            });
                                                } else {
                                                    // 광고 미실행
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gotoMove(true);
                                                        }
                                                    }, 500);
                                                }
                                            }

                                        }.start();
                                        /** // 광고 종료 */
                                    }
                                }, 500);
                            } else {
                                // Without an ad, the splash holds for 1800 ms. Logged-in users
                                // then wait for the login call, which navigates from either of its
                                // callbacks.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //로그인한 유저인지 체크
                                        if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) {
                                            //로그인 정보 가져오기
                                            callApi_member_login_after(true);
                                        } else {
                                            //메인 이동
                                            Intent intent = new Intent();
                                            intent.setClass(AtvIntro.this, AtvChart.class);
                                            startActivity(intent);
                                            finishAffinity();
                                        }
                                    }
                                }, 1800);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // When connectivity was missing, the alert shown earlier owns the screen
                        // and closes the task itself, so no navigation is attempted here.
                        if (!isConnected) {
                            return;
                        }
                        //로그인한 유저인지 체크
                        if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) {
                            //로그인 정보 가져오기
                            callApi_member_login_after(true);
                        } else {
                            //메인 이동
                            Intent intent = new Intent();
                            // Guests are started on AtvChart directly rather than through
                            // gotoMove, so no push bundle or action is forwarded on this route or
                            // on the matching guest routes above.
                            intent.setClass(AtvIntro.this, AtvChart.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(appOpenAdManager != null && appOpenAdManager.isShowingAd()){
            }
            // This is the counterpart of init: whenever the manager exists and reports no ad
            // showing, its showing flag is set to true as the splash is destroyed. Any exception
            // here is swallowed.
            if(appOpenAdManager != null && !appOpenAdManager.isShowingAd()){
                appOpenAdManager.setShowingAd(true);
            }
        }catch(Exception e){

        }
    }

    /**
     * Re-registers the logged-in user with the server, sending the stored registration key. When
     * isNext is true, both success and failure move on through gotoMove, so a server error never
     * strands the splash; when it is false, the result is ignored entirely.
     */
    private void callApi_member_login_after(boolean isNext){
        Call Call = APIClient.getClient().create(APIInterface.class).member_login_after(SPUtil.getInstance().getUserNoEnc(AtvIntro.this), "1", "MYTROT_MINHO", CommonUtil.getCurrentVersion(AtvIntro.this), SPUtil.getInstance().getRegistKey(this));
        Call.toString();
        Call.enqueue(new APICallback() {
            @Override
            public void onResponse(int _c, String _m, JSONObject json) {
                if(isNext) {
                    Intent it = getIntent();
                    gotoMove(true);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                if(isNext) {
                    gotoMove(true);
                }
            }
        });
    }

    /**
     * Users with a non-empty encoded user number go to AtvVote, and all others go to AtvChart. The
     * action is "start_app" unless the launching intent carries a "push" bundle; in that case the
     * bundle is forwarded and the action becomes "start_from_push". Every caller here passes true,
     * so the task is always closed after the start.
     */
    private void gotoMove(boolean isFinish){
        String userNoEnc = SPUtil.getInstance().getUserNoEnc(AtvIntro.this);
        Intent intent = new Intent(AtvIntro.this, AtvVote.class);
        if(FormatUtil.isNullorEmpty(userNoEnc)){
            intent = new Intent(AtvIntro.this, AtvChart.class);
        }
        intent.setAction("start_app");

        // 푸시를 눌러 실행된 경우 push 번들을 넘겨준다.
        if(getIntent().getExtras() != null) {
            Bundle pushBundle = getIntent().getExtras().getBundle("push");         // key 값을 넣어서 받아준다.
            // pushBundle 에 데이터가 있는 경우 푸시를 처리한다.
            if(pushBundle != null){
                intent.putExtra("push", pushBundle);
                intent.setAction("start_from_push");
            }
        }
        startActivity(intent);
        if(isFinish){
            finishAffinity();
        }
    }
}
