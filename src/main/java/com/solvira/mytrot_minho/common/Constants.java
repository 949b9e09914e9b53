package com.solvira.mytrot_minho.common;

import com.solvira.mytrot_minho.bean.CodeBean;

import java.util.Random;

public final class Constants {

    // 전면광고 뷰를 순차로 보여줄 것인지 여부.
    public static boolean IS_VIEW_SEQ_AD = false;

    // 게시글 신고 사유 (AtvReport 에서 앞의 3개를 보여줌).
    public static final CodeBean[] codeReportBoardArr = {
            new CodeBean(1, "욕설 및 불쾌한 내용"),
            new CodeBean(2, "음란하거나 선정적 내용"),
            new CodeBean(3, "기타 부적절한 내용")
    };

    /**
     * 전면광고 ID를 반환함.
     * 테스트 모드이거나 vote/heart 인 경우 별도 ID를 사용함.
     */
    public static String getKeyAdGoogleFullScreenID(String clubName, boolean isTestMode){

        // 원본 전면광고 아이디
        String[] ID_ARY_0 = {"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_FULL_SCREEN_1", "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_FULL_SCREEN_1"};

        // 테스트 모드 또는 vote/heart 일 때의 전면광고 아이디
        String testFullScreenID = "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_FULL_SCREEN_2";

        Random seqRnd = new Random();

        // clubName must not be null. "vote" and "heart" get the second ID even outside test mode.
        boolean isUsingTestMode = isTestMode || (clubName.equals("vote") || clubName.equals("heart"));

        if(isUsingTestMode){
            return testFullScreenID;
        }else{
            // nextInt(2) returns 0 or 1, so either array entry can be picked on each call.
            return ID_ARY_0[seqRnd.nextInt(ID_ARY_0.length)];
        }
    }

    public static String getKeyAdGoogleRewardID(String clubName, boolean isTestMode){

        // 원본 광고 아이디
        String[] ID_ARY_0 = {"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_REWARD_1", "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_REWARD_1"};

        // 테스트 모드 또는 vote/heart 일 때의 광고 아이디
        String testFullScreenID = "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_REWARD_2";

        Random seqRnd = new Random();

        // Same selection rule as the full-screen ID: test mode, "vote" or "heart" gives the second
        // ID.
        boolean isUsingTestMode = isTestMode || (clubName.equals("vote") || clubName.equals("heart"));

        if(isUsingTestMode){
            return testFullScreenID;
        }else{
            return ID_ARY_0[seqRnd.nextInt(ID_ARY_0.length)];
        }
    }

    public static String getKeyAdGoogleRewardFullID(String clubName, boolean isTestMode){

        // 원본 전면광고 아이디
        String[] ID_ARY_0 = {"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_REWARD_FULL_1", "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_REWARD_FULL_1"};

        // 테스트 모드 또는 vote/heart 일 때의 전면광고 아이디
        String testFullScreenID = "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_REWARD_FULL_2";

        Random seqRnd = new Random();

        // Same rule as the other two getters, for the rewarded full-screen unit.
        boolean isUsingTestMode = isTestMode || (clubName.equals("vote") || clubName.equals("heart"));
        if(isUsingTestMode){
            return testFullScreenID;
        }else{
            return ID_ARY_0[seqRnd.nextInt(ID_ARY_0.length)];
        }
    }

    /**
     * 광고 수행 유형.
     */
    public enum enum_ad {

        none(),
        g_full_screen(),
        g_reward(),

        g_reward_full(),

        unityAds_full(),
        unityAds_reward(),

        cauly_full(),
        wad_full(),
        vungle_full(),
        vungle_reward(),
        adcolony_full(),
        max_reward(),
        max_full(),
        tnk_full(),
        tnk_reward(),
        adpc_full(),
        adpc_reward_full(),
        adpc_reward(),

        // facebook 광고
        facebook_full(),

        newspic_a(),
        newspic_b(),
        newspic_c(),
        newspic_d(),
        newspic_x();
    }

    /**
     * 광고 요청 유형 (Ad_AutoViewer): none = 모두, full = 전면, reward = 리워드.
     */
    public enum enum_ad_type {
        none, full, reward
    }
}
