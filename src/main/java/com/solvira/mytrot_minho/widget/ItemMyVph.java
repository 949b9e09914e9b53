/*
 * A compound LinearLayout that shows the user's cached vote, point and heart balances and turns
 * each of the three tiles into a shortcut for spending them on the favorite artist stored through
 * SPUtil. Every tile click follows the same path: check that a favorite artist is stored, request
 * a list from the server, pick the first entry belonging to that artist, and hand it to a local
 * listener that opens the matching AlertPop dialog. Balances are redrawn by setMyVoteCountPoint,
 * which runs at construction and again after a vote succeeds or a donate or event-fund dialog
 * closes.
 */
package com.solvira.mytrot_minho.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertAction;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import java.util.ArrayList;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Built from XML, so only the two-argument constructor is provided; layout_my_vph must contain
 * every view id looked up below, since findViewById returns null for an absent id.
 */
public class ItemMyVph extends LinearLayout
{
    public TextView _txtMyVote    = null;
    public TextView _txtMyPoint   = null;
    public TextView _txtMyHeart   = null;
    /**
     * Clickable containers for the three balances; each gets its own spending flow in the
     * constructor.
     */
    public View     _base_vph_vote     = null;
    public View     _base_vph_point    = null;
    public View     _base_vph_heart    = null;
    public TextView _txtTip01   = null;

    /**
     * Reassigned to each list-loading progress dialog that a tile click opens, so after several
     * quick clicks it refers only to the latest one.
     */
    public Dialog  _dialog = null;

    public ItemMyVph(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflating into this attaches the layout's views as children, which must happen before
        // any findViewById below.
        inflate(getContext(), R.layout.layout_my_vph, this);

        _txtMyVote = findViewById(R.id.txtMyVote);
        _txtMyPoint = findViewById(R.id.txtMyPoint);
        _txtMyHeart = findViewById(R.id.txtMyHeart);

        _base_vph_vote = findViewById(R.id.base_vph_vote);
        _base_vph_point = findViewById(R.id.base_vph_point);
        _base_vph_heart = findViewById(R.id.base_vph_heart);

        _txtTip01 = findViewById(R.id.txtTip01);

        // Runs only after the three TextViews are bound, since it writes to them; the balances
        // come from cached user info, not from the server.
        setMyVoteCountPoint();

        // The tip is HTML so its label can be red and bold; tapping it hides it for the life of
        // this view, and nothing here shows it again.
        _txtTip01.setText(Html.fromHtml("<font color='red'><b>Tip.</b></font> 상단의 투표권, 포인트, 하트를 누르면<br>최애가수에게 바로 사용할 수 있어요."));
        _txtTip01.setOnClickListener(view -> {
            _txtTip01.setVisibility(View.GONE);
        });

        _base_vph_vote.setOnClickListener(view -> {

            // The favorite artist is read fresh on every click, so a change made elsewhere takes
            // effect on the next tap without rebuilding this view.
            int userFavoriteArtistNo = SPUtil.getInstance().getUserFavoriteArtistNo(getContext());
            String userFavoriteArtistName = SPUtil.getInstance().getUserFavoriteArtistName(getContext());
            String userFavoriteArtistPic = JSONUtil.getString("artist_pic", SPUtil.getInstance().getUserInfo(getContext()));

            // A number of 0 or below, or a null or empty name, means no favorite is set; the user
            // is prompted to pick one and no request is sent.
            if (userFavoriteArtistNo < 1 || FormatUtil.isNullorEmpty(userFavoriteArtistName)) {
                new Alert().showAlert(getContext(), getContext().getString(R.string.txt_set_artist));
                return;
            }

            // Runs once the favorite artist's row is found in the listing below; it is defined
            // first so that the response callback can capture it.
            InterfaceSet.OnClickJsonListener o = new InterfaceSet.OnClickJsonListener() {
                @Override
                public void onClick(View focusView, int pos, JSONObject j) {
                    // Missing keys fall back to 0, so the vote popup still opens, showing zero
                    // counts.
                    int iVoteCntMonth = JSONUtil.getInteger(0, "vote_cnt_month", j);
                    int iMyVoteCnt = JSONUtil.getInteger(0, "my_vote_cnt", j);

                    AlertPop pop = new AlertPop();
                    pop._stringListener = new InterfaceSet.OnStringListener() {
                        @Override
                        public void onClose(String result, Dialog dialog, int which) {
                            // Only which == 1 sends a vote; any other close value ends without a
                            // request.
                            if (which == 1) {

                                // The popup's string result is the chosen number of votes, for
                                // example "3", and it is parsed before the request is built.
                                int iVoteCount = Integer.parseInt(result);
                                APIInterface apii = APIClient.getClient().create(APIInterface.class);
                                Call call = apii.vote_do_vote(SPUtil.getInstance().getUserNoEnc(getContext()), userFavoriteArtistNo, iVoteCount);

                                // Shown before the call is enqueued so that both callbacks below
                                // have a dialog to dismiss.
                                Dialog progressDialog = ProgressDialogUtil.show(getContext(), false);
                                String logString = call.toString();
                                String finalUserFavoriteArtistName = userFavoriteArtistName;
                                call.enqueue(new APICallback() {
                                    @Override
                                    public void onResponse(int _resultCode, String _message, JSONObject _data) {
                                        // If dismissing fails, the callback stops here, so neither
                                        // the success alert nor the local balance update happens.
                                        try {
                                            ProgressDialogUtil.dismiss(progressDialog);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        try {
                                            // A non-zero code is treated as an error and nothing
                                            // is deducted. Its message is shown when present.
                                            if (_resultCode != 0) {
                                                if (!FormatUtil.isNullorEmpty(_message)) {
                                                    new Alert().showAlert(getContext(), _message);
                                                }
                                                return;
                                            }

                                            // A server message wins; when it is empty, a default
                                            // built from the artist name and the vote count is
                                            // used instead.
                                            String msg = _message;
                                            if (FormatUtil.isNullorEmpty(_message)) {
                                                msg = String.format("%s 님에게 투표권 %d장이 투표 되었습니다.", finalUserFavoriteArtistName, iVoteCount);
                                            }
                                            if (!FormatUtil.isNullorEmpty(msg)) {
                                                // The success picture alternates with the clock:
                                                // minute 14 is even and shows success_01, minute 15
                                                // shows success_02.
                                                new AlertAction().showAlertAction(
                                                        (FormatUtil.getCurrentMinute() %2 == 0) ? R.drawable.success_01 : R.drawable.success_02
                                                        , getContext(), "투표 완료", msg);
                                            }

                                            // The local balance is lowered by the votes just cast
                                            // instead of refetching user info: a stored vote_cnt
                                            // of 10 and a vote of 3 saves 7, which the tile then
                                            // shows.
                                            JSONObject j = SPUtil.getInstance().getUserInfo(getContext());
                                            int _iVoteCnt = (int)JSONUtil.getInteger("vote_cnt", j) - iVoteCount;
                                            JSONUtil.puts(j, "vote_cnt", _iVoteCnt);
                                            SPUtil.getInstance().setUserInfo(getContext(), j);

                                            setMyVoteCountPoint();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        ProgressDialogUtil.dismiss(progressDialog);
                                        return;
                                    }
                                });

                            }
                        }
                    };

                    pop.showVote(ItemMyVph.this.getContext(), userFavoriteArtistNo, userFavoriteArtistName, userFavoriteArtistPic, iVoteCntMonth, iMyVoteCnt);
                }
            };

            boolean isShowProgress = true;
            APIInterface apii = APIClient.getClient().create(APIInterface.class);
            // A page size of 99999 requests one large page so a single scan can find the artist;
            // the remaining arguments are passed as fixed values.
            Call call = apii.artist_vote_listing(SPUtil.getInstance().getUserNoEnc(getContext()),99999, -1, "vote_cnt_month", "", "N", "", "");
            // _dialog holds the most recently opened dialog. Each response dismisses the dialog
            // its own request opened.
            Dialog listDialog = ProgressDialogUtil.show(getContext(), true);
            _dialog = listDialog;
            String logString = call.toString();
            call.enqueue(new APICallback() {
                @Override
                public void onResponse(int _resultCode, String _message, JSONObject _data) {
                    // isShowProgress is fixed at true, so the list dialog is always closed before
                    // the response is parsed.
                    if (isShowProgress) ProgressDialogUtil.dismiss(listDialog);
                    try {
                        JSONObject data = JSONUtil.getJSONObject(_data, "data");

                        JSONArray jArray = JSONUtil.getJSONArray("list_data", data);

                        if (userFavoriteArtistNo <= 0) { return; }

                        // Rows are matched on their "no" field; only the first match is used, and
                        // if none matches, no popup opens.
                        for (int idx = 0; idx < jArray.length(); idx++) {
                            JSONObject j = JSONUtil.getJSONObject(jArray, idx);

                            int no = JSONUtil.getInteger("no", j);
                            // 나의 최애 가수만 추출
                            if (userFavoriteArtistNo != no) {
                                continue;
                            }

                            if (o != null) {
                                o.onClick(null, idx, j);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // A parsing error is printed and swallowed, leaving the user with no
                        // popup.
                        e.printStackTrace();
                        return;
                    }

                    return;
                }

                @Override
                public void onFailure(Throwable t) {
                    if (isShowProgress) ProgressDialogUtil.dismiss(listDialog);
                    return;
                }
            });

        });
        // Point tile: the same lookup as the vote tile, but against the ongoing-donation list, and
        // it opens the donation popup instead.
        _base_vph_point.setOnClickListener(view -> {

            int userFavoriteArtistNo = SPUtil.getInstance().getUserFavoriteArtistNo(getContext());
            String userFavoriteArtistName = SPUtil.getInstance().getUserFavoriteArtistName(getContext());
            String userFavoriteArtistPic = JSONUtil.getString("artist_pic", SPUtil.getInstance().getUserInfo(getContext()));

            if (userFavoriteArtistNo < 1 || FormatUtil.isNullorEmpty(userFavoriteArtistName)) {
                new Alert().showAlert(getContext(), getContext().getString(R.string.txt_set_artist));
                return;
            }

            InterfaceSet.OnClickJsonListener o = new InterfaceSet.OnClickJsonListener() {
                @Override
                public void onClick(View focusView, int pos, JSONObject j) {
                    // Round number, current points and goal points of the donation drive, each 0
                    // when absent.
                    int iDonateNth = JSONUtil.getInteger(0, "donate_nth", j);
                    int iDonateCurPoint = JSONUtil.getInteger(0, "donate_cur_point", j);
                    int iDonateGoalPoint = JSONUtil.getInteger(0, "donate_goal_point", j);

                    AlertPop pop = new AlertPop();
                    pop._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            // refresh point, heart, vote
                            setMyVoteCountPoint();
                        }
                    };
                    // The goal is passed before the current amount, the reverse of the order in
                    // which they are read above.
                    pop.showDonate(userFavoriteArtistNo, iDonateNth, iDonateGoalPoint, iDonateCurPoint,
                            ItemMyVph.this.getContext(), userFavoriteArtistName, userFavoriteArtistPic);
                }
            };

            APIInterface apii = APIClient.getClient().create(APIInterface.class);
            Call call = apii.donate_ing_list(SPUtil.getInstance().getUserNoEnc(getContext()), 99999, -1);
            Dialog listDialog = ProgressDialogUtil.show(getContext(), true);
            _dialog = listDialog;
            String logString = call.toString();
            call.enqueue(new APICallback() {
                @Override
                public void onResponse(int _resultCode, String _message, JSONObject _data) {
                    // Unlike the vote tile, the dialog is dismissed directly, with no flag check,
                    // before parsing.
                    ProgressDialogUtil.dismiss(listDialog);
                    try {
                        JSONObject data = JSONUtil.getJSONObject(_data, "data");

                        JSONArray jArray = JSONUtil.getJSONArray("list_data", data);

                        if (userFavoriteArtistNo <= 0) { return; }

                        // As in the vote flow, the first row whose no equals the favorite artist's
                        // number is the only one used.
                        for (int idx = 0; idx < jArray.length(); idx++) {
                            JSONObject j = JSONUtil.getJSONObject(jArray, idx);

                            int no = JSONUtil.getInteger("no", j);
                            // 나의 최애 가수만 추출
                            if (userFavoriteArtistNo != no) {
                                continue;
                            }

                            if (o != null) {
                                o.onClick(null, idx, j);
                            }

                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    return;
                }

                @Override
                public void onFailure(Throwable t) {
                    ProgressDialogUtil.dismiss(listDialog);
                    return;
                }
            });

        });
        // Heart tile: looks up an event fund for the favorite artist and opens the event-fund
        // popup for spending hearts.
        _base_vph_heart.setOnClickListener(view -> {

            // 하트
            int userFavoriteArtistNo = SPUtil.getInstance().getUserFavoriteArtistNo(getContext());
            String userFavoriteArtistName = SPUtil.getInstance().getUserFavoriteArtistName(getContext());
            String userFavoriteArtistPic = JSONUtil.getString("artist_pic", SPUtil.getInstance().getUserInfo(getContext()));
            if (userFavoriteArtistNo < 1 || FormatUtil.isNullorEmpty(userFavoriteArtistName)) {
                new Alert().showAlert(getContext(), getContext().getString(R.string.txt_set_artist));
                return;
            }

            InterfaceSet.OnClickJsonListener o = new InterfaceSet.OnClickJsonListener() {
                @Override
                public void onClick(View focusView, int pos, JSONObject j) {

                    // The fund's own number and subject go to the popup, so the dialog is labeled
                    // with the fund subject rather than the artist name.
                    int no_eventFund = JSONUtil.getInteger(0, "no", j);
                    String eventFund_subject = JSONUtil.getString("subject", j);
                    int eventFund_artist_no = JSONUtil.getInteger(0, "artist_no", j);

                    // heart_goal and heart_cur are the fund's target and collected hearts, each 0
                    // when missing.
                    int eventFund_gate_01 = JSONUtil.getInteger(0, "heart_goal", j);
                    int eventFund_gate_01_heart = JSONUtil.getInteger(0, "heart_cur", j);

                    AlertPop pop = new AlertPop();
                    pop._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            // refresh point, heart, vote
                            setMyVoteCountPoint();
                        }
                    };
                    pop.showEventFund(no_eventFund, eventFund_artist_no, eventFund_gate_01, eventFund_gate_01_heart
                            , getContext(), eventFund_subject, userFavoriteArtistPic);
                }
            };

            // 이벤트 펀딩
            APIInterface apii = APIClient.getClient().create(APIInterface.class);
            String state = "S";
            // The list is requested with the fixed state "S", a page size of 99999 and 0 as the
            // last argument.
            Call call = apii.eventFund_get_list(SPUtil.getInstance().getUserNoEnc(getContext()), state, 99999, 0);
            Dialog listDialog = ProgressDialogUtil.show(getContext(), true);
            _dialog = listDialog;
            String logString = call.toString();
            call.enqueue(new APICallback() {
                @Override
                public void onResponse(int _resultCode, String _message, JSONObject _data) {
                    ProgressDialogUtil.dismiss(listDialog);

                    try {
                        JSONObject data = JSONUtil.getJSONObject(_data, "data");

                        JSONArray jArray = JSONUtil.getJSONArray("list_data", data);

                        JSONObject userFavoriteObj = SPUtil.getInstance().getUserInfo(getContext());

                        ArrayList<JSONObject> drawableList = new ArrayList<>();
                        for (int idx = 0; idx < jArray.length(); idx++) {
                            JSONObject j = JSONUtil.getJSONObject(jArray, idx);

                            // Unlike the other two flows, rows here are matched on artist_no,
                            // because each row's no is passed on as the fund's own number; with
                            // several funds for one artist, only the first is opened.
                            int artist_no = JSONUtil.getInteger("artist_no", j);
                            if (artist_no != userFavoriteArtistNo) {
                                continue;
                            }

                            if (o != null) {
                                o.onClick(null, idx, j);
                            }

                            return;
                        }

                    } catch (Exception e) {
                        // Errors are printed and dropped; the dialog was already dismissed above,
                        // so the screen is left without a popup.
                        e.printStackTrace();
                    }
                    return;
                }

                @Override
                public void onFailure(Throwable t) {
                    ProgressDialogUtil.dismiss(listDialog);
                    return;
                }
            });


        });

    }

    /**
     * Can be called any time after construction to redisplay the cached balances; it reads only
     * local user info and makes no network call.
     */
    public final void setMyVoteCountPoint() {
        double iVoteCnt = 0, iPoint = 0, iHeart = 0;

        // When no user info is stored, all three tiles show zero.
        JSONObject j = SPUtil.getInstance().getUserInfo(getContext());
        if (j != null) {
            // vote_cnt is read as an integer and point and heart as doubles, all defaulting to 0.
            iVoteCnt = JSONUtil.getInteger(0, "vote_cnt", j);
            iPoint = JSONUtil.getDouble(j, "point", 0);
            iHeart = JSONUtil.getDouble(j, "heart", 0);
        }

        // The counts are held in doubles, so string concatenation prints a decimal: a vote_cnt of
        // 12 shows as 12.0 followed by the unit suffix.
        _txtMyVote.setText(iVoteCnt + "장");
        _txtMyPoint.setText(iPoint + "P");
        _txtMyHeart.setText(iHeart + "개");
    }

}
