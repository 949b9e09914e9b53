/*
 * Builds the main voting screen: a ViewPager of four or six fragments, kept in step with a
 * SlideTabView, where the cheer board and VS tabs appear only when full-screen ads are on and the
 * user's level reaches the configured board level. The overridden hooks set the layout, read the
 * start tab, bind views, attach listeners and build the tabs and adapter in matching order. init
 * also schedules a one-second delayed check that offers daily attendance or, on later entries, a
 * mission or notice prompt, and it fetches mission reward status, routes push launches and asks
 * for notification permission. The last attendance date and an entry counter live in shared
 * preferences and are shared by the attendance button and the delayed check.
 */
package com.solvira.mytrot_minho.atv.vote;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import com.solvira.mytrot_minho.util.FormatUtil;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.attend.AtvAttend;
import com.solvira.mytrot_minho.atv.etc.AtvAlrim;
import com.solvira.mytrot_minho.atv.more.AtvMoreNotice;
import com.solvira.mytrot_minho.atv.star.AtvStarInfo;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.vote.FrgBoard;
import com.solvira.mytrot_minho.frg.vote.FrgDonate;
import com.solvira.mytrot_minho.frg.vote.FrgEventFund;
import com.solvira.mytrot_minho.frg.vote.FrgMission;
import com.solvira.mytrot_minho.frg.vote.FrgVote;
import com.solvira.mytrot_minho.frg.vote.FrgVs;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;
import com.solvira.mytrot_minho.view.SlideTabView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvVote extends AtvBase
{
    /**
     * Holds the fragments in the same order as the tabs, so tab index i and pager item i refer to
     * the same screen; it is created and filled once in init.
     */
    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;
    /**
     * Starting tab read from EXTRAS_FRG_INDEX in getBundle, defaulting to 0, the vote tab; init
     * applies it to both the tab strip and the pager.
     */
    public int _frg_index = 0;
    /**
     * Starts true and is only ever cleared in init; when false the board and VS tabs and fragments
     * are left out, which moves the mission tab from index 5 to index 3.
     */
    public boolean _isOpenBoard = true;

    @Override
    public void setView()
    {
        setView(R.layout.atv_artist);
    }

    @Override
    public boolean getBundle()
    {
        // A missing extra gives 0. ViewPager.setCurrentItem clamps an index past the last page to
        // the last page, so a value such as 9 lands on the mission tab.
        _frg_index = getIntent().getIntExtra("EXTRAS_FRG_INDEX", 0);

        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses _slideTab, _pager and the top-bar views, so they must already be bound when this runs;
     * the tab listeners read _adapter, which init fills.
     */
    @Override
    public void configureListener()
    {
        // 알림 보기
        this._btnTopBack.setVisibility(View.VISIBLE);
        // The top-left back button is reused as the notification button, and init swaps its image.
        // A tap opens AtvAlrim and hides the new-item badge at once, without waiting for anything
        // to be read.
        this._btnTopBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(AtvVote.this, AtvAlrim.class);
                startActivity(intent);

                // 알림 확인 처리
                AtvVote.this._txtAlrimNew.setVisibility(View.GONE);
            }
        });

        // 출석부
        this._txtTopRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The stored date is compared with today's date from FormatUtil. It is only
                // written after an ad-watch attendance, so a different or missing value means
                // attendance has not been recorded today.
                String attend_date = SPUtilBase.readString(AtvVote.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", "");

                // 오늘 출석 안 했음
                if (!FormatUtil.getCurrentDate().equals(attend_date))
                {
                    // In ad mode the user picks between watching an ad to record attendance, going
                    // straight to the attendance book without recording, or cancelling. Outside ad
                    // mode the book simply opens.
                    if(SPUtil.getInstance().getAdFullScreen(AtvVote.this).equals("Y")) {
                        Alert alrt = new Alert();
                        alrt._closeListener = new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                // which 1 runs the ad path and which 2 the direct path; any other
                                // value, such as a cancel, does nothing.
                                if (which == 1) {
                                    AdViewUtil.goActionAfterAdView(AtvVote.this, AtvVote.this, true, false, new InterfaceSet.AdFullViewCompleteListener() {
                                        @Override
                                        public void onAfterAction() {
                                            InterfaceSet.OnCompleteListener listener = new InterfaceSet.OnCompleteListener() {
                                                @Override
                                                public void onComplete(String str) {

                                                }
                                            };
                                            // Today's date is saved before the request goes out,
                                            // so both this button and the delayed prompt stop
                                            // offering attendance today even if the call fails;
                                            // onFailure only closes the progress dialog.
                                            SPUtilBase.writeString(AtvVote.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
                                            // The server records attendance under the encoded user
                                            // number from SPUtil.
                                            Call call = APIClient.getClient().create(APIInterface.class).attendance_attendance(SPUtil.getInstance().getUserNoEnc(AtvVote.this));

                                            Dialog dlg = ProgressDialogUtil.show(AtvVote.this, true);
                                            call.enqueue(new APICallback() {
                                                @Override
                                                public void onFailure(Throwable t) {
                                                    ProgressDialogUtil.dismiss(dlg);
                                                }

                                                @Override
                                                public void onResponse(int ncode, String msg, JSONObject j_data) {
                                                    ProgressDialogUtil.dismiss(dlg);
                                                    try {
                                                        if (listener != null) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(AtvVote.this, AtvAttend.class);
                                                            // Every route into AtvAttend uses request code 9922;
                                                            // onActivityResult here only passes results on to
                                                            // the base class.
                                                            AtvVote.this.startActivityForResult(intent, 9922);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else if (which == 2) {
                                    // Direct path: the book opens without saving the date or
                                    // calling the server, so attendance is offered again on the
                                    // next tap or entry.
                                    Intent intent = new Intent();
                                    intent.setClass(AtvVote.this, AtvAttend.class);
                                    AtvVote.this.startActivityForResult(intent, 9922);
                                }
                            }
                        };
                        alrt.showAlert(AtvVote.this, "광고 시청 후, 출석 처리됩니다.\n\n출석하시겠습니까?\n\n'바로이동'을 선택하시면 광고 시청 없이 바로 이동합니다.\n\n'광고시청'을 선택하시면 광고 시청 후에 출석 처리됩니다.", false, "광고시청", "바로이동", "취소");
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(AtvVote.this, AtvAttend.class);
                        AtvVote.this.startActivityForResult(intent, 9922);
                    }
                }else{
                    // 출석부 이동
                    Intent intent = new Intent();
                    intent.setClass(AtvVote.this, AtvAttend.class);
                    startActivityForResult(intent, 9922);
                }
            }
        });

        // Returning false leaves the touch unconsumed, so the tab view still does its own
        // handling; the empty branches have no effect.
        this._slideTab.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                }

                return false;
            }
        });

        // A tab tap moves the pager and the highlight together and asks the target fragment to
        // reload. The cast assumes every adapter item extends FrgBase, and any exception is logged
        // instead of crashing.
        this._slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener()
        {
            @Override
            public void onClick(View targetView, int index, JSONObject j_menu)
            {
                try {
                    _pager.setCurrentItem(index);
                    _slideTab.setTabOn(index);

                    FrgBase fragment = (FrgBase) _adapter.getItem(index);

                    if (fragment != null) {
                        fragment.refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 화면이 넘어갈 때의 이벤트 처리한다.
        this._pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swiping keeps the tab highlight in step with the pager; unlike a tab tap, no refresh
            // is requested.
            public void onPageSelected(int position) {
                _slideTab.setTabOn(position);

                FrgBase fragment = (FrgBase) _adapter.getItem(position);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both views are looked up by id only, so the layout set in setView must contain slideTab and
     * pager for the listeners and init to work.
     */
    @Override
    public void findView()
    {
        this._slideTab = findViewById(R.id.slideTab);
        this._pager = findViewById(R.id.pager);
    }

    /**
     * The lint NewApi check is suppressed for init, which refers to the POST_NOTIFICATIONS
     * permission constant.
     */
    @SuppressLint("NewApi")
    @Override
    public void init()
    {
        this._menuIndex = 2;
        this._canFinish = true;
        this._txtTopTitle.setText("마이트롯");
        this._btnTopBack.setVisibility(View.VISIBLE);
        // The back button gets the notification icon here; configureListener gives it the
        // notification action.
        this._btnTopBack.setImageResource(R.drawable.bt_top_alim_over);
        this._btnTopRight.setVisibility(View.GONE);
        // This text is the attendance book button whose handler is set in configureListener.
        this._txtTopRight.setText("출석부");
        this._txtTopRight.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        this._adapter = new MyFragmentPagerAdapter(fragmentManager);

        // The user level comes from the cached user-info JSON under the key lv.
        int user_level = JSONUtil.getInteger("lv", SPUtil.getInstance().getUserInfo(this));

        // The board tabs need both ad mode "Y" and a level at least the configured board level.
        // For example, level 3 against a required 5 hides them, and with ad mode off they are
        // hidden whatever the level.
        if(SPUtil.getInstance().getAdFullScreen(this).equals("Y")){
            if(user_level < SPUtil.getInstance().getAvailableBoardLevel(this)){
                _isOpenBoard = false;
            }
        }else{
            _isOpenBoard = false;
        }

        // The visible count equals the tabs added below: vote, donate and fund, board and VS when
        // open, then mission, giving 6 or 4.
        final int disp_cnt = (_isOpenBoard)? 6 : 4;

        this._slideTab.setTabViewCount(disp_cnt);

        this._slideTab.addTab("투표");

        // Only the donate and fund labels change with ad mode; the count and positions of the tabs
        // stay the same.
        if(SPUtil.getInstance().getAdFullScreen(this).equals("Y")){
            this._slideTab.addTab("기부");
            this._slideTab.addTab("광고");
        }else{
            this._slideTab.addTab("기부펀딩");
            this._slideTab.addTab("광고펀딩");
        }

        if(_isOpenBoard) {
            this._slideTab.addTab("응원");
            this._slideTab.addTab("VS");
        }
        this._slideTab.addTab("미션");

        // The highlight is set before the pager has an adapter; setCurrentItem below moves the
        // pager to the same index.
        this._slideTab.setTabOn(_frg_index);

        // Fragments 삽입
        FrgVote frgStarVote = new FrgVote();
        FrgDonate frgStarDonate = new FrgDonate();
        FrgBoard frgStarBoard = new FrgBoard();
        FrgVs frgStarVs = new FrgVs();
        FrgMission frgMission = new FrgMission();
        FrgEventFund frgEventFund = new FrgEventFund();

        // This order must mirror the tab order above, because both are addressed by the same
        // index; adding or moving a tab needs the same change here.
        this._adapter.addItem(frgStarVote);
        this._adapter.addItem(frgStarDonate); // 기부 정보
        this._adapter.addItem(frgEventFund);
        if(_isOpenBoard) {
            this._adapter.addItem(frgStarBoard);
            this._adapter.addItem(frgStarVs); // VS 배틀
        }
        this._adapter.addItem(frgMission);

        // The adapter is filled before it is attached, and the start page is selected only after
        // that, when the pager has items to choose from.
        this._pager.setAdapter(this._adapter);
        this._pager.setCurrentItem(_frg_index);

        // Runs one second after init on the current thread's looper, so the prompts come after the
        // screen appears; the isFinishing check skips them if the screen is already closing.
        new android.os.Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (isFinishing()) {
                    return;
                }

                // Same file and key as the attendance button, so attending by either path
                // suppresses this prompt for the rest of the day.
                String last_attend_date = SPUtilBase.readString(AtvVote.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", "");
                String current_date = FormatUtil.getCurrentDate();
                // The entry counter defaults to 1, so on the first entry after attendance is done,
                // 1 % 20 is 1 and the mission prompt shows.
                int enter_home_cnt = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_ENTER_HOME_COUNT", 1);

                // 광고 처리중인 경우에만 출석부 동작한다.
                if(SPUtil.getInstance().getAdFullScreen(AtvVote.this).equals("Y")) {
                    // Not attended today: offer ad-based attendance and refresh the app config.
                    // Already attended: the entry counter decides whether a mission or notice
                    // prompt appears.
                    if (!current_date.equals(last_attend_date)) {
                        Alert alrt = new Alert();
                        alrt._closeListener = new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                // Only the confirm choice is handled; unlike the button, this
                                // prompt has no straight-to-book option.
                                if (which == 1) {
                                    AdViewUtil.goActionAfterAdView(AtvVote.this, AtvVote.this, true, false, new InterfaceSet.AdFullViewCompleteListener() {
                                        @Override
                                        public void onAfterAction() {
                                            InterfaceSet.OnCompleteListener listener = new InterfaceSet.OnCompleteListener() {
                                                @Override
                                                public void onComplete(String str) {

                                                }
                                            };
                                            // As on the button, the date is saved before the
                                            // server call and stays saved if the call fails.
                                            SPUtilBase.writeString(AtvVote.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
                                            Call call = APIClient.getClient().create(APIInterface.class).attendance_attendance(SPUtil.getInstance().getUserNoEnc(AtvVote.this));

                                            Dialog dlg = ProgressDialogUtil.show(AtvVote.this, true);
                                            call.enqueue(new APICallback() {
                                                @Override
                                                public void onFailure(Throwable t) {
                                                    ProgressDialogUtil.dismiss(dlg);
                                                }

                                                @Override
                                                public void onResponse(int ncode, String msg, JSONObject j_data) {
                                                    ProgressDialogUtil.dismiss(dlg);
                                                    try {
                                                        if (listener != null) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(AtvVote.this, AtvAttend.class);
                                                            AtvVote.this.startActivityForResult(intent, 9922);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        };
                        alrt.showAlert(AtvVote.this, "광고 시청 후, 출석 처리됩니다.\n\n광고 시청하시면 포인트 1P를 적립해드립니다.\n\n출석하시겠습니까?", false, "확인", "취소");

                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                        // The version check runs alongside the attendance alert; its response's
                        // config_info is stored through SPUtil.setAppConfig for later reads.
                        Call call = apiInterface.common_check_app_version(SPUtil.getInstance().getUserNoEnc(AtvVote.this), "1", CommonUtil.getCurrentVersion(AtvVote.this), "MYTROT_MINHO");

                        Dialog dlg = ProgressDialogUtil.show(AtvVote.this, true);
                        call.enqueue(new APICallback() {
                            @Override
                            public void onFailure(Throwable t) {
                                ProgressDialogUtil.dismiss(dlg);
                            }

                            @Override
                            public void onResponse(int ncode, String msg, JSONObject j_result) {
                                ProgressDialogUtil.dismiss(dlg);

                                JSONObject j_data = JSONUtil.getJSONObject(j_result, "data");

                                JSONObject config_info = JSONUtil.getJSONObject(j_data, "config_info");

                                // 앱 설정 저장
                                SPUtil.getInstance().setAppConfig(AtvVote.this, config_info);
                            }
                        });

                    } else {
                        //출석 완료 한 경우,
                        if ((enter_home_cnt % 20) == 1) {
                            //미션 확인해 보시겠습니까?
                            Alert alrt = new Alert();
                            // The counter cycles by 20: remainder 1 (entries 1, 21, 41) offers the
                            // mission tab, remainder 5 (entries 5, 25, 45) offers new notices, and
                            // other entries show nothing.
                            alrt._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        // 미션 화면 이동하기.
                                        final int disp_cnt = (_isOpenBoard) ? 5 : 3;
                                        // The mission tab is always last: index 5 with six tabs or
                                        // 3 with four, matching the order built earlier in init.
                                        try {
                                            // Pager, highlight and fragment refresh are set
                                            // together, as in the tab click listener, so the three
                                            // stay in step.
                                            _pager.setCurrentItem(disp_cnt);
                                            _slideTab.setTabOn(disp_cnt);

                                            FrgBase fragment = (FrgBase) _adapter.getItem(disp_cnt);

                                            if (fragment != null) {
                                                fragment.refresh();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            alrt.showAlert(AtvVote.this, "오늘의 미션을 확인해보시겠습니까?", false, "확인", "취소");
                        } else if ((enter_home_cnt % 20) == 5) {
                            //공지사항 추가된 경우 확인해 보시겠습니까?
                            int lastest_notice_no = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_LASTEST_NOTICE_NO", 0);
                            // A new notice exists when the stored latest notice number is greater
                            // than the last one viewed; both default to 0, so nothing is offered
                            // until a notice number is stored.
                            int lastest_notice_no_viewed = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_LASTEST_NOTICE_NO_VIEWED", 0);

                            if (lastest_notice_no > lastest_notice_no_viewed) {
                                //최신 확인 후, 공지 사항 보기.
                                Alert alrt = new Alert();
                                alrt._closeListener = new InterfaceSet.OnCloseListener() {
                                    public void onClose(DialogInterface dialog, int which) {
                                        if (which == 1) {
                                            Intent intent = new Intent();
                                            intent.setClass(AtvVote.this, AtvMoreNotice.class);
                                            intent.putExtra("EXTRAS_TYPE", "notice");
                                            startActivity(intent);
                                        }
                                    }
                                };

                                alrt.showAlert(AtvVote.this, "새로 등록된 공지사항이 있습니다. \n\n확인해 보시겠습니까?", false, "확인", "취소");
                            }
                        }
                    }
                }

                // The counter goes up on every delayed run that the isFinishing check does not
                // skip, in or out of ad mode; for example 20 becomes 21, so the next entry's
                // remainder is 1.
                enter_home_cnt = enter_home_cnt + 1;

                SPUtilBase.writeInt(enter_home_cnt, AtvVote.this, "SPU_K_ENTER_HOME_COUNT");

            }
        }, 1000);

        /********************************
         * 서버 통신
         ********************************/
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Fetches the mission reward status and the unread push count for the current user; it
        // runs at once, in parallel with the delayed prompt.
        Call call = apiInterface.memberMission_get(SPUtil.getInstance().getUserNoEnc(this));

        Dialog dlg = ProgressDialogUtil.show(this, true);
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dlg);
            }

            @Override
            public void onResponse(int ncode, String msg, JSONObject j_result) {
                try {
                    // The dialog is dismissed first, so a parsing exception below cannot leave it
                    // on screen.
                    ProgressDialogUtil.dismiss(dlg);

                    JSONObject j_data = JSONUtil.getJSONObject(j_result, "data");

                    String reward_yn = JSONUtil.getString("reward_yn", j_data);
                    String can_reward_yn = JSONUtil.getString("can_reward_yn", j_data);

                    // The unread count drives the notification badge: any positive value shows it
                    // and zero hides it.
                    int push_unread_cnt = JSONUtil.getInteger("push_unread_cnt", j_data);

                    // The reward prompt needs can_reward_yn "Y" and reward_yn "N", meaning the
                    // reward can be claimed and has not yet been taken; any other combination
                    // shows nothing.
                    boolean is_can_reward = "Y".equals(can_reward_yn);

                    if(is_can_reward && "N".equals(reward_yn)){
                        Alert alert = new Alert();
                        alert._closeListener = new InterfaceSet.OnCloseListener() {
                            public void onClose(DialogInterface dialog, int which) {
                                // which is not checked, so closing this alert in any way jumps to
                                // the mission tab.
                                final int disp_cnt = (_isOpenBoard) ? 5 : 3;
                                try {
                                    _pager.setCurrentItem(disp_cnt);
                                    _slideTab.setTabOn(disp_cnt);

                                    FrgBase fragment = (FrgBase) _adapter.getItem(disp_cnt);

                                    if (fragment != null) {
                                        fragment.refresh();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        alert.showAlert(AtvVote.this, "미션 100% 달성하였습니다.\n\n미션 보상을 받으세요.");
                    }

                    // 알림의 새글 유무 표시
                    _txtAlrimNew.setVisibility((push_unread_cnt > 0) ? View.VISIBLE : View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //푸쉬 - 타입별로 이동
        if ("start_from_push".equals(getIntent().getAction())) {

            // A push launch carries its data as a bundle under the key push; without extras or
            // that bundle, nothing is routed.
            if(getIntent().getExtras() != null){

                Bundle bundle = getIntent().getExtras();
                Bundle push = bundle.getBundle("push");

                String subject = "";
                int type = 0;
                String content = "";

                if(push != null){
                    subject = push.getString("subject");
                    String sType = push.getString("type");
                    content = push.getString("content");

                    // A missing or empty type becomes 0 and matches no case; a non-numeric type
                    // throws from parseInt, which init does not catch.
                    type = (!FormatUtil.isNullorEmpty(sType))? Integer.parseInt(sType) : 0;
                    int bno = 0;
                    String other_member_no = "";

                    subject = push.getString("subject");
                    sType = push.getString("type");
                    content = push.getString("content");
                    other_member_no = push.getString("other_member_no");
                    // A null or empty board_no becomes 0. A non-numeric board_no throws, and
                    // init() does not catch it.
                    bno = (!FormatUtil.isNullorEmpty(push.getString("board_no")))? Integer.parseInt(push.getString("board_no")) : 0;

                    Intent i = new Intent();
                    // Types 40 and 41 open AtvStarInfo with the board number; every other type
                    // leaves the user on this screen.
                    switch (type) {
                        case 40:
                        case 41:
                            i.setClass(this, AtvStarInfo.class);
                            i.putExtra("EXTRAS_BOARD_NO", bno);
                            startActivity(i);
                            break;
                    }
                }
            }
        }

        // Asks for permission to post notifications through TedPermission every time init runs;
        // the granted callback needs no further action.
        TedPermission.Builder _permissionRquest = new TedPermission.Builder(this);
        _permissionRquest.setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied() {
                ContextCompat.checkSelfPermission(AtvVote.this, Manifest.permission.POST_NOTIFICATIONS);
            }
        });
        _permissionRquest.setPermissions(Manifest.permission.POST_NOTIFICATIONS);
        _permissionRquest.check();
    }

}
