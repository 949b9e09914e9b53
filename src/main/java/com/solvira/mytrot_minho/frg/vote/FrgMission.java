/*
 * Shows the user's daily mission list, with a progress status for each mission and a button that
 * claims the reward for completing all missions. Each resume or refresh fetches the missions
 * through callApiMemberMissionGet. That fetch fills the header text with the reward amounts,
 * rebuilds the GListView rows, and stores reward_yn and podong_url for later taps. The list calls
 * makeView for each row; makeView draws the row's progress and routes a tap by the row's code.
 * Some codes show an ad first and act in onAfterAction, while others open an activity and report
 * the mission to the server. The receive button claims the bonus and reloads the list when the
 * claim succeeds.
 */
package com.solvira.mytrot_minho.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvLuckyNumber;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.atv.more.AtvMoreCharge;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.atv.web.AtvWeb;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertAction;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgMission extends FrgBase implements GListView.IMakeView {

    GListView _list = null;
    View _header = null;
    TextView _txtMissionDesc = null;
    /**
     * Holds the last reward_yn returned by either endpoint; "Y" means the reward is already
     * claimed and switches the receive button to its completed label.
     */
    String _reward_yn = "";
    /**
     * Set by each mission fetch and read when a READ_PODONG row finishes its ad; it stays empty
     * until the first fetch responds.
     */
    String _podong_url = "";
    Button _btnReceive = null;
    /**
     * Lets overlapping triggers (resume, refresh, a bonus claim, a delayed reload) start at most
     * one fetch at a time; both fetch callbacks reset it.
     */
    boolean _isLoading = false;
    /**
     * Written on a row tap before the ad runs and read inside the ad-complete callback, so that
     * callback acts on whatever value the field holds when the ad ends.
     */
    String _action_code = "";

    @SuppressLint("ValidFragment")
    public FrgMission() {
    }

    public void setView() {
        setView(R.layout.frg_mission);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from an activity that a row tap launched shows the
        // progress made there.
        callApiMemberMissionGet();
    }


    public void findView() {
        _list = (GListView) findViewById(R.id.list);
        _btnReceive = (Button) findViewById(R.id.btnReceive);

        // The header is a separately inflated layout holding the reward description; it sits above
        // the mission rows as a list header.
        _header = InflateUtil.inflate(getContext(), R.layout.header_mission);
        _txtMissionDesc = _header.findViewById(R.id.txtMissionDesc);

        _list.addHeaderView(_header);
        // Registers this fragment as the row maker, so makeView builds every row_mission row.
        _list.setViewMaker(R.layout.row_mission, this);
    }


    public void configureListener() {
        _btnReceive.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                final Dialog dialog;

                APIInterface api = APIClient.getClient().create(APIInterface.class);
                String userNo = SPUtil.getInstance().getUserNoEnc(getContext());

                // The bonus claim sends the encoded user number, the same value every mission
                // request uses.
                Call call = api.memberMission_bonus(userNo);

                dialog = ProgressDialogUtil.show(getContext(), true);
                getContext();
                call.toString();

                final Dialog finalDialog = dialog;
                call.enqueue(new APICallback() {
                    public final void onFailure(Throwable t) {
                        ProgressDialogUtil.dismiss(finalDialog);
                    }

                    public final void onResponse(int status, String s, JSONObject json) {

                        try {
                            // The dialog is dismissed before parsing, so it closes even if the
                            // code below throws.
                            ProgressDialogUtil.dismiss(finalDialog);

                            JSONObject data = JSONUtil.getJSONObject(json, "data");

                            String reward_yn = JSONUtil.getString("reward_yn", data);

                            // Only a "Y" reward_yn counts as a successful claim; any other value,
                            // or a missing one, goes to the else branch and only shows the server
                            // message.
                            if ("Y".equals(reward_yn)) {
                                _reward_yn = reward_yn;

                                if (_reward_yn.equals("Y")) {
                                    _btnReceive.setText("미션 보상 받기 완료");
                                    _btnReceive.setTextColor(getResources().getColor(R.color.black));
                                }

                                // Reloads so the rows and header reflect the claim; if a fetch is
                                // already in flight, _isLoading makes this call return without a
                                // request.
                                callApiMemberMissionGet();

                                // 미션 100% 달성 등록 팝업 호출
                                int time = FormatUtil.getCurrentMinute();
                                // Chooses success_01 when the value is even and success_02
                                // when it is odd.
                                new AlertAction().showAlertAction((time % 2) == 0 ? R.drawable.success_01 : R.drawable.success_02, getContext(), "미션 100% 달성", s);
                            } else {
                                // A null or empty server message shows no alert.
                                if (!FormatUtil.isNullorEmpty(s))
                                    new Alert().showAlert(getContext(), s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Public entry for reloading, also used after the ad-movie check; an exception thrown while
     * starting the fetch is only logged.
     */
    public void refresh() {
        try {
            callApiMemberMissionGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
    }

    /**
     * Requests the mission state for the encoded user number. On response it updates the button
     * label, the header reward text and the full row list in that order.
     */
    private void callApiMemberMissionGet() {
        // Returns without a request while an earlier fetch has not yet answered.
        if (_isLoading)
            return;

        _isLoading = true;

        //progress on...
        final Dialog dialog;
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        String userNo = SPUtil.getInstance().getUserNoEnc(getContext());

        Call call = api.memberMission_get(userNo);

        dialog = ProgressDialogUtil.show(getContext(), true);
        getContext();
        call.toString();

        final Dialog finalDialog = dialog;
        call.enqueue(new APICallback() {
            public final void onFailure(Throwable t) {
                // A failed request resets the flag and closes the dialog but leaves the current
                // rows and header unchanged.
                _isLoading = false;

                //progress off...
                ProgressDialogUtil.dismiss(finalDialog);
            }

            public final void onResponse(int status, String s, JSONObject json) {
                try {
                    // The flag is cleared before parsing, so a parse error does not block later
                    // fetches.
                    _isLoading = false;

                    //progress off...
                    ProgressDialogUtil.dismiss(finalDialog);

                    JSONObject data = JSONUtil.getJSONObject(json, "data");

                    // success_cnt defaults to -1 when absent, and the later positive check treats
                    // that like zero.
                    int success_cnt = JSONUtil.getInteger(-1, "success_cnt", data);

                    JSONArray listItems = JSONUtil.getJSONArray("list", data);
                    JSONObject reward_item = JSONUtil.getJSONObject(data, "reward");

                    _reward_yn = JSONUtil.getString("reward_yn", data);
                    JSONUtil.getString("can_reward_yn", data);
                    _podong_url = JSONUtil.getString("podong_url", data);

                    // 미션 데이터 화면 갱신 전에 '미션 보상 받기'가 처리되었다면 '미션 완료' 메시지로 변경
                    if (_reward_yn.equals("Y")) {
                        if (_reward_yn.equals("Y")) {
                            // A value other than "Y" leaves the button as it is, so a completed
                            // label set earlier is not reset by this fetch.
                            _btnReceive.setText("미션 보상 받기 완료");
                            _btnReceive.setTextColor(getResources().getColor(R.color.black));
                        }
                    }

                    // 미션 보상 설명 업데이트
                    if (_txtMissionDesc != null) {
                        int reward_vote = JSONUtil.getInteger("reward_vote", reward_item);
                        int reward_point = JSONUtil.getInteger("reward_point", reward_item);

                        // In String.format, %% becomes a literal %. With reward_vote 5 and
                        // reward_point 300 the text reads 투표권 5장 and 포인트 300P, with both numbers
                        // in red.
                        String formatString = "오늘의 미션 모두를 100%% 달성 시<br>" +
                                "<b>투표권 <font color='red'>%d장</font></b>과 <b>포인트 <font color='red'>%dP</font></b>를 선물로 드려요~";

                        String bonus_message = String.format(formatString, reward_vote, reward_point);

                        // Only a positive count adds the extra line; the -1 default or 0 leaves it
                        // off.
                        if (success_cnt > 0) {
                            bonus_message += "<br>오늘 <font color='red'><b>" + FormatUtil.toPriceFormat(success_cnt) + "명</b></font>이 미션 달성 보상을 받았습니다.";
                        }

                        // Html.fromHtml turns the br, b and font color tags into styled text in
                        // the TextView.
                        _txtMissionDesc.setText( Html.fromHtml(bonus_message) );
                    }

                    if (true) {
                        // The rows are cleared before refilling, so each fetch replaces the list
                        // instead of appending to it.
                        if (_list != null)
                            _list.removeAll();
                    }

                    _list.addItems(listItems);

                    //// no data layout
                    int cntAll = _list.getCountAll();
                    // The no-data layout shows only when the list holds no items after the refill.
                    _list.setNoDataVisibility(cntAll < 1);

                    listItems.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public View makeView(GListView.GListAdapter gListAdapter, int position, View view) {

        JSONObject item = gListAdapter.getItem(position);

        View baseRow = view.findViewById(R.id.baseRow);
        TextView txtMission = view.findViewById(R.id.txtMission);
        TextView txtMissionStatus = view.findViewById(R.id.txtMissionStatus);


        String code = JSONUtil.getString("code", item);
        String name = JSONUtil.getString("name", item);
        String unit = JSONUtil.getString("unit", item);
        // stat is read into missionMax and cnt into countId; both default to 0 when missing.
        int missionMax = JSONUtil.getInteger(0, "stat", item);
        int countId = JSONUtil.getInteger(0, "cnt", item);
        String complete_yn = JSONUtil.getString("complete_yn", item);

        txtMission.setText(name + " - " + countId + unit);

        // A row shows 완료 when missionMax is at least countId or complete_yn is "Y". For example,
        // stat 2, cnt 5 and complete_yn "N" show "2 / 5" in orange, while stat 5 and cnt 5 show
        // 완료; with both fields missing, 0 >= 0 also counts as done.
        if (missionMax >= countId || complete_yn.equals("Y")) {
            txtMissionStatus.setText("완료");
            txtMissionStatus.setBackgroundResource(R.drawable.shape_rect_round_violet_blue);
            txtMissionStatus.setTextColor(getResources().getColor(R.color.violet_blue));
            baseRow.setBackgroundResource(R.drawable.selector_primary);
        } else {
            txtMissionStatus.setText(String.format("%d / %d", missionMax, countId));
            txtMissionStatus.setBackgroundResource(R.drawable.shape_rect_round_orange);
            txtMissionStatus.setTextColor(getResources().getColor(R.color.tangerine));
            baseRow.setBackgroundResource(R.drawable.selector_white);
        }

        // The listener is set again on every bind and captures this row's code and complete_yn, so
        // a reused row view acts for its current item.
        view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Cleared on every tap, so a code from an earlier ad tap does not carry over to
                // later taps.
                _action_code = "";

                Intent intent = null;
                // These three codes act only after AdViewUtil finishes its ad flow; the action
                // itself runs in onAfterAction.
                if ("READ_PODONG".equals(code) || "READ_LUCKY".equals(code) || "READ_AD_MOVIE".equals(code) ) {
                    // 광고 시청 후 미션 동작 진행
                    _action_code = code;

                    AdViewUtil.goActionAfterAdView(getActivity(), getContext(), true, false, new InterfaceSet.AdFullViewCompleteListener() {
                        @Override
                        public void onAfterAction() {
                            if( "READ_PODONG".equals(_action_code) ) {

                                APIInterface api = APIClient.getClient().create(APIInterface.class);
                                String userNo = SPUtil.getInstance().getUserNoEnc(getContext());
                                // Reports the mission to the server without waiting; the empty
                                // callbacks ignore both outcomes.
                                Call call = api.memberMission_check_mission_podong(userNo);

                                getContext();
                                call.toString();
                                call.enqueue(new APICallback() {
                                    public final void onFailure(Throwable t) {
                                    }

                                    public final void onResponse(int status, String s, JSONObject newData) {
                                    }
                                });

                                int member_no = SPUtil.getInstance().getUserNo(getContext());
                                // Replaces the [mt_member_no] placeholder with the plain member
                                // number, not the encoded one sent to the API; a URL ending in
                                // m=[mt_member_no] becomes m=42 for member 42.
                                String call_url = _podong_url.replace("[mt_member_no]", String.valueOf(member_no));

                                // URLs containing this text open in an external viewer through
                                // ACTION_VIEW; all others open in AtvWeb with the READ_PODONG type
                                // and the filled URL.
                                if(call_url.contains("partner.example")){
                                    Uri uri = Uri.parse(call_url);
                                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(webIntent);
                                } else {
                                    Intent newIntent = new Intent();
                                    newIntent.setClass(getContext(), AtvWeb.class);
                                    newIntent.putExtra("EXTRAS_TYPE", "READ_PODONG");
                                    newIntent.putExtra("EXTRAS_URL", call_url);
                                    startActivity(newIntent);
                                }


                            }
                            else if( "READ_LUCKY".equals(_action_code) ) {

                                Intent newIntent4 = new Intent();
                                newIntent4.setClass(getContext(), AtvLuckyNumber.class);
                                // The lucky-number mission sends no server check from here; it
                                // only opens AtvLuckyNumber.
                                startActivity(newIntent4);

                            }
                            else if( "READ_AD_MOVIE".equals(_action_code) ) {

                                APIInterface api = APIClient.getClient().create(APIInterface.class);
                                String userNo = SPUtil.getInstance().getUserNoEnc(getContext());
                                Call call = api.memberMission_check_mission_ad_movie(userNo);

                                final Dialog dialog;
                                dialog = ProgressDialogUtil.show(getContext(), true);
                                getContext();
                                call.toString();

                                // Both outcomes reload the list. On failure the reload happens at
                                // once; on success it waits 400 ms after the dialog closes.
                                call.enqueue(new APICallback() {
                                    public final void onFailure(Throwable t) {
                                        ProgressDialogUtil.dismiss(dialog);
                                        refresh();
                                    }

                                    public final void onResponse(int status, String s, JSONObject json) {
                                        ProgressDialogUtil.dismiss(dialog);

                                        // new Handler() binds to the Looper of the calling thread,
                                        // so this callback must run on a thread that has one.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refresh();
                                            }
                                        }, 400);

                                    }
                                });

                            }
                        }
                    });




                }
                else if ("READ_BLOG".equals(code)) {

                    // The blog page opens first and the check request follows right away, without
                    // waiting for the page or the server.
                    intent = new Intent();
                    intent.setClass(getContext(), AtvWeb.class);
                    intent.putExtra("EXTRAS_TYPE", "blog");
                    startActivity(intent);

                    //check
                    APIInterface api = APIClient.getClient().create(APIInterface.class);
                    String userNo = SPUtil.getInstance().getUserNoEnc(getContext());
                    Call call = api.memberMission_check_mission_view_blog(userNo);

                    getContext();
                    call.toString();
                    call.enqueue(new APICallback() {
                        public final void onFailure(Throwable t) {

                        }

                        public final void onResponse(int status, String s, JSONObject newData) {

                        }
                    });

                }
                else if ("READ_INSTAR".equals(code)) {

                    Uri uri = Uri.parse("https://www.instagram.com/example_account/");
                    Intent instarIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Pinning the Instagram app package makes startActivity throw
                    // ActivityNotFoundException when the app is absent. The catch then retries the
                    // same address without a package, so any handler can open it.
                    instarIntent.setPackage("com.instagram.android");

                    try {
                        startActivity(instarIntent);
                    } catch (ActivityNotFoundException ex) {
                        uri = Uri.parse("https://www.instagram.com/example_account/");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }

                    //check
                    APIInterface api = APIClient.getClient().create(APIInterface.class);
                    String userNo = SPUtil.getInstance().getUserNoEnc(getContext());
                    // As with the blog, the Instagram check is fire-and-forget and both callbacks
                    // ignore the result.
                    Call call = api.memberMission_check_mission_view_instar(userNo);

                    getContext();
                    call.toString();
                    call.enqueue(new APICallback() {
                        public final void onFailure(Throwable t) {
                        }

                        public final void onResponse(int status, String s, JSONObject newData) {
                        }
                    });

                }
                else if ("GET_CERTI".equals(code)) {

                    intent = new Intent();
                    intent.putExtra("EXTRAS_TYPE", "GET_CERTI");
                    intent.setClass(getContext(), AtvMore.class);
                    startActivity(intent);
                    // After AtvMore starts, finishAffinity closes this activity and those below it
                    // in the task that share its affinity.
                    getActivity().finishAffinity();

                }
                else if ("PPOBKKI".equals(code)) {
                    // PPOBKKI and GET_AD_BONUS both open AtvMoreCharge with no extras.
                    intent = new Intent();
                    intent.setClass(getContext(), AtvMoreCharge.class);
                    startActivity(intent);
                }
                else if ("VOTE".equals(code)) {

                    intent = new Intent();
                    intent.setClass(getContext(), AtvVote.class);
                    startActivity(intent);

                }else if ("GET_AD_BONUS".equals(code)) {

                    intent = new Intent();
                    intent.setClass(getContext(), AtvMoreCharge.class);
                    startActivity(intent);

                }
                else if ("DONATION".equals(code)) {

                    intent = new Intent();
                    intent.setClass(getContext(), AtvVote.class);
                    // DONATION and CHEERUP_WRTE both open AtvVote and differ only in
                    // EXTRAS_FRG_INDEX, 1 versus 3.
                    intent.putExtra("EXTRAS_FRG_INDEX", 1);
                    startActivity(intent);


                }
                else if ("CHEERUP_WRTE".equals(code)) {

                    intent = new Intent();
                    intent.setClass(getContext(), AtvVote.class);
                    intent.putExtra("EXTRAS_FRG_INDEX", 3);
                    startActivity(intent);


                }
                else if ("ATTENDANCE".equals(code)) {

                    // Attendance is not recorded here: an unfinished row only tells the user where
                    // the attendance button is, and any other complete_yn value does nothing.
                    if (complete_yn.equals("N")) {
                        new Alert().showAlert(getContext(), "화면 상단, 오른쪽의 '출석부' 버튼을 눌러주세요.");
                    }
                }
            }
        });

        // Returns the same view it was given, now filled in; makeView never inflates a row itself.
        return view;
    }

}
