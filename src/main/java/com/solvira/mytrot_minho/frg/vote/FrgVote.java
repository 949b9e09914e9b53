/*
 * Shows a ranking of artists by votes and lets the user spend vote tickets on them. init restores
 * the saved sort period and gender filter. callApi_artist_vote_listing then loads the ranked list,
 * stores the ad reward amounts, lays out the banner pager and chains into
 * callApi_vote_my_vote_ticket_info, which can call callApi_vote_put_ticket_init and then read the
 * count again. makeView draws each row and opens the vote dialog, and callApi_vote_do_vote changes
 * the row and the ticket count on the client after a successful vote. The ticket count lives both
 * in _vote_cnt and in the user info stored through SPUtil, which the resume handler reads back to
 * redraw the header.
 */
package com.solvira.mytrot_minho.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.more.AtvMoreCharge;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.banner.FrgBanner;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertAction;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements IMakeView so the list calls makeView to build each ranking row.
 */
@SuppressLint("ValidFragment")
public class FrgVote extends FrgBase implements GListView.IMakeView {

   /**
    * Adapter for the banner pages. init creates one only when none exists, and each listing load
    * with full-screen ads on replaces it with a fresh one before attaching it to _pager.
    */
   public MyFragmentPagerAdapter _adapter = null;


    /**
     * Header added to the list in findView, holding the ticket line, ad texts, filter buttons and
     * banner pager; init hides it and the first listing response shows it.
     */
    public View _header = null;

    /**
     * The listing response toggles these two: without full-screen ads only the bottom part shows;
     * with them, the top shows only when there are no banners and the bottom only when there is at
     * least one.
     */
    public View _base_vote_top = null;
    public TextView _txtTicket = null;
    public View _baseAd = null;
    public TextView _txtAdDesc01 = null;
    public TextView _txtAdDesc02 = null;
    public TextView _txtAdDesc03 = null;

    public View _base_vote_bottom = null;
    public Button _btnCheckFavorite = null;
    public TextView _txtSeq = null;
    public TextView _txtGender = null;

    /**
     * Ad rewards passed to AtvMoreCharge and used in the ad text; the defaults of 1 hold until the
     * listing response overwrites them, with -1 when the response lacks the key.
     */
    public int _amount_ticket_ad = 1;           // 티켓 광고 기본값
    public double _point_amount = 1;            // 포인트 광고 기본값

    public ViewPager _pager = null;
    public GListView _list = null;
    public int _selectedIndex = 0;
    public Handler _handlerTimer;
    /**
     * Delay in milliseconds before the single message that onResume posts to _handlerTimer.
     */
    public final int _timerInterval = 3000;

    /**
     * Reset to -1 right before every listing request, so the request always sends -1; the
     * response's last_no is stored here afterwards.
     */
    public int _last_no = -1;
    /**
     * Ticket count known on the client, set from vote_cnt by setMyVoteCountPoint and lowered by
     * each successful vote; makeView uses it to choose between the single-vote confirm and the
     * amount picker.
     */
    public int _vote_cnt = 0;
    /**
     * Name of the count field, used both as the sort sent to the server and as the field each row
     * shows: vote_cnt, vote_cnt_week or vote_cnt_month.
     */
    public String _sort = "vote_cnt";
    /**
     * Gender filter: empty for all, M or F; makeView draws the rank change only while it is empty.
     */
    public String _gender = "";

    public CountDownTimer _timerAd = null;

    /**
     * Time of the last ad click in milliseconds, read from preferences only in init; a value below
     * 1 means no click is recorded and makes the elapsed time 0.
     */
    public long _adClickTime = -1;

    /**
     * Page indicator dots, where index i marks banner page i.
     */
    public ArrayList<ImageView> _dot_list = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public FrgVote() {
    }

    @Override
    public void setView() {
        setView(R.layout.frg_vote);
    }


    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);
        _header = inflate(R.layout.header_vote);
        _list.addHeaderView(_header);

        _base_vote_top = _header.findViewById(R.id.base_vote_top);
        _base_vote_bottom = _header.findViewById(R.id.base_vote_bottom);

        _txtTicket = (TextView)_header.findViewById(R.id.txtTicket);
        _baseAd = (View)_header.findViewById(R.id.baseAd);
        _txtAdDesc01 = (TextView)_header.findViewById(R.id.txtAdDesc01);
        _txtAdDesc02 = (TextView)_header.findViewById(R.id.txtAdDesc02);
        _txtAdDesc03 = (TextView)_header.findViewById(R.id.txtAdDesc03);
        _btnCheckFavorite = (Button)_header.findViewById(R.id.btnCheckFavorite);

        _pager = (ViewPager)_header.findViewById(R.id.pager);
        _txtSeq = (TextView)_header.findViewById(R.id.txtSeq);
        _txtGender = (TextView)_header.findViewById(R.id.txtGender);

        // The dots are added in a fixed order so that a list index matches the pager page index
        // used in onPageSelected and in the listing response.
        _dot_list = new ArrayList<>();
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_01));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_02));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_03));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_04));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_05));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_06));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_07));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_08));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_09));
        _dot_list.add((ImageView)_header.findViewById(R.id.dot_10));

    }

    @Override
    public void configureListener() {
        // The ad hint text and the ad area further down both open AtvMoreCharge with the current
        // ticket and point rewards as extras.
        _txtAdDesc03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AtvMoreCharge.class);
                intent.putExtra("EXTRAS_AD_TICKET", _amount_ticket_ad);
                intent.putExtra("EXTRAS_AD_POINT", _point_amount);
                startActivity(intent);
            }
        });
        _btnCheckFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is saved before the artist check, so it stays on even when no artist
                // is set and no reload happens; the listing response reads isSelected, so the new
                // state takes effect on the next load.
                _btnCheckFavorite.setSelected(!_btnCheckFavorite.isSelected());
                SPUtil.getInstance().writeBoolean(getContext(), "SPU_K_CHECKED_FAVORITE_VOTE", _btnCheckFavorite.isSelected());

                JSONObject jobject = SPUtil.getInstance().getUserInfo(getContext());
                int artistNo = JSONUtil.getInteger("artist_no", jobject);

                // An artist_no below 1 means no artist is chosen; moving a favorite to the top
                // needs one, so an alert is shown instead of reloading.
                if (artistNo < 1) {
                    new Alert().showAlert(getContext(), getString(R.string.txt_set_artist));
                    return;
                }

                callApi_artist_vote_listing(true);
            }
        });

        _txtSeq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen index maps to a sort field: 0 weekly, 1 monthly, 2 cumulative.
                // setBtnTab also saves the choice so init restores it next time. The list reloads
                // on any closing index, keeping the old sort when the index is outside 0 to 2.
                String[] strings = {"주간", "월간", "누적"};
                Alert alert = new Alert();
                alert.setCloseListener(new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        if (which == 0) {
                            setBtnTab("vote_cnt_week");
                        } else if (which == 1) {
                            setBtnTab("vote_cnt_month");
                        } else if (which == 2) {
                            setBtnTab("vote_cnt");
                        }

                        callApi_artist_vote_listing(true);
                    }
                });
                alert.showSeletItem(getContext(), strings);
            }
        });

        _txtGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 clears the gender filter, 1 sets M and 2 sets F; setBtnTab_Gender saves
                // the choice and the list reloads.
                String[] strings = {"전체성별", "남자", "여자"};
                Alert alert = new Alert();
                alert.setCloseListener(new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        if (which == 0) {
                            setBtnTab_Gender("");
                        } else if (which == 1) {
                            setBtnTab_Gender("M");
                        } else if (which == 2) {
                            setBtnTab_Gender("F");
                        }

                        callApi_artist_vote_listing(true);
                    }
                });
                alert.showSeletItem(getContext(), strings);
            }
        });

        _baseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AtvMoreCharge.class);
                intent.putExtra("EXTRAS_AD_TICKET", _amount_ticket_ad);
                intent.putExtra("EXTRAS_AD_POINT", _point_amount);
                startActivity(intent);
            }
        });

        _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // _selectedIndex follows the visible banner page, and every dot is redrawn so only
                // the one at that index shows as selected.
                _selectedIndex = position;
                FrgBase frgBase = (FrgBase)_adapter.getItem(_selectedIndex);
                for (int i = 0; i < _dot_list.size(); i++) {
                    _dot_list.get(i).setImageResource(position == i ? R.drawable.selected_dot : R.drawable.non_selected_dot);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void init() {
        _header.setVisibility(View.GONE);

        // Created only when missing, so a repeated init keeps the existing adapter until the
        // listing response replaces it.
        if (_adapter == null) {
            _adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        }

        // Read once here; setActiveAdTextDisplay measures the wait from this time.
        _adClickTime = SPUtil.getInstance().readLong(getContext(), "SPU_K_CLICK_AD_VIEW");

        int lv = JSONUtil.getInteger(0, "lv", SPUtil.getInstance().getUserInfo(getContext()));

        SPUtil.getInstance().getAvailableBoardLevel(getContext());

        _txtAdDesc01.setText("동영상 광고");

        // The sort and gender saved last time drive the first request; both setters write their
        // values back.
        String sort = SPUtil.getInstance().getRankSeq(getContext());
        String gender = SPUtil.getInstance().getRankGender(getContext());

        setBtnTab(sort);
        setBtnTab_Gender(gender);

        _list.setViewMaker(R.layout.row_vote, this);

        // Restores the favorite-first toggle before the request, because the response reads its
        // selected state.
        boolean checkFavoriteVote = SPUtil.getInstance().getBooleanSys(getContext(), "SPU_K_CHECKED_FAVORITE_VOTE", false);
        _btnCheckFavorite.setSelected(checkFavoriteVote);

        callApi_artist_vote_listing(true);

        // Draws the ad text right away with the default rewards of 1 ticket and 1 point, before
        // the server values arrive.
        setActiveAdTextDisplay(true);

        // Dots stay hidden until the listing response makes one visible for each banner.
        for (ImageView iv : _dot_list) {
            iv.setVisibility(View.GONE);
        }

        _txtAdDesc03.setText(Html.fromHtml("동영상광고는 '<u><b><font color='red'>더보기 - 무료충전소</font></b></u>'에서 시청해주세요."));
    }

    /**
     * Loads the full ranking for the current _sort and _gender and rebuilds the header from it.
     * The refresh flag decides whether the old rows are cleared before the new ones are added, and
     * a failed request changes nothing on screen.
     */
    public void callApi_artist_vote_listing(boolean refresh) {
        _last_no = -1;

        Call call = APIClient.getClient().create(APIInterface.class).artist_vote_listing(
                SPUtil.getInstance().getUserNoEnc(getContext()),
                99999,
                _last_no,
                _sort,
                _gender,
                "Y",
                "",
                ""
        );

        (call).enqueue(new APICallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject jobject) {
                try {
                    JSONObject data = JSONUtil.getJSONObject(jobject, "data");

                    String lastMonthStartDattm = JSONUtil.getString("last_month", data);
                    JSONArray jarray = JSONUtil.getJSONArray("list_data", data);

                    // With refresh true the old rows go first; with false the new rows are
                    // appended after them.
                    if (refresh) {
                        _list.removeAll();
                    }

                    if (jarray.length() > 0) {
                        _last_no = JSONUtil.getInteger("last_no", data);
                    }

                    // Rank is the 1-based position in the server's order and is written before any
                    // reordering, so a row moved to the top keeps its real rank number.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONUtil.puts(JSONUtil.getJSONObject(jarray, i), "rank", i + 1);
                    }

                    JSONObject jobject2 = SPUtil.getInstance().getUserInfo(getContext());
                    boolean checkFavorite = _btnCheckFavorite.isSelected();
                    int artistNo = JSONUtil.getInteger("artist_no", jobject2);
                    // With the favorite toggle on and an artist set, rows whose no matches the
                    // user's artist move to the front and the rest keep their order. Example: A,
                    // B, C ranked 1, 2, 3 with C as the user's artist become C(3), A(1), B(2). A
                    // match already at index 0 stays where it is.
                    if (checkFavorite && artistNo > 0) {
                        ArrayList<JSONObject> list = new ArrayList<>();

                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject obj = JSONUtil.getJSONObject(jarray, i);

                            int artist_no = JSONUtil.getInteger("no", obj);
                            if (i > 0 && artistNo == artist_no) {
                                list.add(0, obj);
                            } else {
                                list.add(obj);
                            }
                        }

                        JSONArray jarray2 = new JSONArray();
                        for (int i = 0; i < list.size(); i++) {
                            jarray2.put(i, list.get(i));
                        }
                        jarray = jarray2;
                    }

                    _header.setVisibility(View.VISIBLE);
                    _list.addItems(jarray);

                    // Missing keys give -1 here, not the field defaults of 1.
                    _amount_ticket_ad = JSONUtil.getInteger(-1, "amount_ticket_ad", data);
                    _point_amount = JSONUtil.getDouble(data, "point_amount", -1);

                    SPUtil.getInstance().writeInt(_amount_ticket_ad, getContext(), "SPU_K_AD_TICKET_AMOUNT");
                    // The point value goes through its decimal string to a float, because the
                    // preference stores a float.
                    SPUtil.getInstance().writeFloat(getContext(), "SPU_K_AD_POINT_AMOUNT", Float.valueOf(String.valueOf(_point_amount)));

                    // Redraws the ad text with the amounts just read.
                    setActiveAdTextDisplay(false);

                    // 투표권
                    callApi_vote_my_vote_ticket_info();

                    JSONArray banner_data = JSONUtil.getJSONArray("banner_data", data);
                    // The full-screen flag decides the layout: off hides the pager and shows only
                    // the bottom part; on rebuilds the banner pager from banner_data.
                    boolean fullScreen = SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y");

                    if (!fullScreen) {
                        _base_vote_top.setVisibility(View.GONE);
                        _base_vote_bottom.setVisibility(View.VISIBLE);
                        _pager.setVisibility(View.GONE);
                    } else {
                        _selectedIndex = 0;
                        // A fresh adapter on each load keeps banners from an earlier response from
                        // piling up, and _selectedIndex restarts at 0 to match the first dot,
                        // which is drawn as selected.
                        _adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
                        try {
                            for (int i = 0; i < banner_data.length(); i++) {
                                JSONObject jbanner = JSONUtil.getJSONObject(banner_data, i);
                                FrgBanner fBanner = new FrgBanner();
                                fBanner.setJSONObject(jbanner);

                                _dot_list.get(i).setVisibility(View.VISIBLE);
                                _dot_list.get(i).setImageResource(i == 0 ? R.drawable.selected_dot : R.drawable.non_selected_dot);

                                _adapter.addItem(fBanner);
                            }

                            // A single banner needs no indicator, so its dot is hidden again.
                            if (banner_data.length() == 1) {
                                _dot_list.get(0).setVisibility(View.GONE);
                            }

                            _pager.setAdapter(_adapter);
                            _pager.setCurrentItem(_selectedIndex);
                            _pager.setVisibility(View.VISIBLE);

                            _base_vote_top.setVisibility(banner_data.length() == 0 ? View.VISIBLE : View.GONE);
                            _base_vote_bottom.setVisibility(banner_data.length() > 0 ? View.VISIBLE : View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Builds the two ad lines. The first line gets a countdown only when a click is recorded, ads
     * are limited or not full-screen, and the gap since the click has not yet passed. Example: a
     * click 30 s ago with a 60 s gap gives "동영상 광고, 30초 전", which turns into the plain text once
     * 60 s have passed. The second line changes only when FormatUtil returns non-empty text;
     * otherwise its old text stays.
     */
    public void setActiveAdTextDisplay(boolean setText) {
        String adDesc = FormatUtil.getAdDesc(getContext(), _amount_ticket_ad, _point_amount, setText, 1);

        // Whole seconds since the click, or 0 when none is recorded.
        long elapsedTime = _adClickTime < 1 ? 0 : (System.currentTimeMillis() - _adClickTime) / 1000;
        long adGap = SPUtil.getInstance().readLong(getContext(), "SPU_K_CLICK_AD_GAP");

        String strLimit = SPUtil.getInstance().readString(getContext(), "spu.pn.user", "SPU_K_AD_VIEW_LIMIT_YN", "");

        String txtActiveAdDesc = "동영상 광고";
        txtActiveAdDesc += elapsedTime < adGap ? ", " + (adGap - elapsedTime) + "초 전" : "";

        String desc = (strLimit.equals("Y") || !SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y")) && elapsedTime > 0 ? txtActiveAdDesc : "동영상 광고";
        _txtAdDesc01.setText(Html.fromHtml(desc));
        if (!FormatUtil.isNullorEmpty(adDesc)) {
            _txtAdDesc02.setText(Html.fromHtml(adDesc));
        }
    }

    /**
     * Fetches the ticket and point numbers and shows them through setMyVoteCountPoint, which may
     * call callApi_vote_put_ticket_init; that call then comes back here to read the count again.
     */
    public void callApi_vote_my_vote_ticket_info() {
        Call call = APIClient.getClient().create(APIInterface.class).vote_my_vote_ticket_info(
                SPUtil.getInstance().getUserNoEnc(getContext())
        );

        Dialog pd = ProgressDialogUtil.show(getContext(), true);

        (call).enqueue(new APICallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject jobject) {
                try {
                    ProgressDialogUtil.dismiss(pd);

                    // An error code with an empty message does not stop here, and the data is
                    // still read.
                    if (code != 0 && !FormatUtil.isNullorEmpty(msg)) {
                        Alert alert = new Alert();
                        alert.showAlert(getContext(), msg);
                        return;
                    }

                    JSONObject data = JSONUtil.getJSONObject(jobject, "data");
                    // The timer redraws from the stored user info, so the count read here is kept
                    // there too; otherwise it would ask for free tickets from a stale 0.
                    JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
                    JSONUtil.puts(userInfo, "vote_cnt", JSONUtil.getInteger(0, "vote_cnt", data));
                    SPUtil.getInstance().setUserInfo(getContext(), userInfo);
                    setMyVoteCountPoint(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(pd);
            }
        });
    }

    /**
     * Asks the server to grant tickets; on success it reads the count again through
     * callApi_vote_my_vote_ticket_info instead of taking a count from this response.
     */
    public void callApi_vote_put_ticket_init() {
        Call call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_init(
                SPUtil.getInstance().getUserNoEnc(getContext())
        );

        Dialog pd = ProgressDialogUtil.show(getContext(), true);

        (call).enqueue(new APICallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject jobject) {
                try {
                    ProgressDialogUtil.dismiss(pd);

                    if (code != 0 && !FormatUtil.isNullorEmpty(msg)) {
                        Alert alert = new Alert();
                        alert.showAlert(getContext(), msg);
                        return;
                    }

                    // 충전하고 다시 체크
                    callApi_vote_my_vote_ticket_info();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(pd);
            }
        });
    }

    /**
     * Sends votePerUnit tickets for the artist with number no. name only feeds the message, and
     * position selects the list row that is updated afterwards. On success the row and the ticket
     * count are changed on the client, without reloading from the server.
     */
    public void callApi_vote_do_vote(int votePerUnit, String name, int no, int position) {
        Call call = APIClient.getClient().create(APIInterface.class).vote_do_vote(
                SPUtil.getInstance().getUserNoEnc(getContext()),
                no,
                votePerUnit
        );

        Dialog pd = ProgressDialogUtil.show(getContext(), false);

        (call).enqueue(new APICallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject jobject) {
                try {
                    ProgressDialogUtil.dismiss(pd);

                    // Unlike the other calls, any non-zero code stops here, whether or not there
                    // is a message.
                    if (code != 0) {
                        if (!FormatUtil.isNullorEmpty(msg)) {
                            Alert alert = new Alert();
                            alert.showAlert(getContext(), msg);
                        }
                        return;
                    }

                    // The server's message is used when present; otherwise a text naming the
                    // artist and the number of tickets is built.
                    msg = FormatUtil.isNullorEmpty(msg) ? String.format("%s 님에게 투표권 %d장이 투표 되었습니다.", name, votePerUnit) : msg;

                    if (!FormatUtil.isNullorEmpty(msg)) {
                        AlertAction aa = new AlertAction();
                        // The dialog image switches between two drawables depending on whether the
                        // current minute is even or odd.
                        aa.showAlertAction(FormatUtil.getCurrentMinute() % 2 == 0 ? R.drawable.download : R.drawable.download2, getContext(), "투표 완료", msg);
                    }

                    // All four counters grow by the tickets spent, so every sort shows the vote
                    // without a reload, while the row order and ranks stay as loaded. Example:
                    // vote_cnt 100 and 5 tickets give 105.
                    JSONObject data = _list.getItem(position);
                    int vote_cnt = JSONUtil.getInteger(0, "vote_cnt", data);
                    int vote_cnt_week = JSONUtil.getInteger(0, "vote_cnt_week", data);
                    int vote_cnt_month = JSONUtil.getInteger(0, "vote_cnt_month", data);
                    int my_vote_cnt = JSONUtil.getInteger(0, "my_vote_cnt", data);

                    JSONUtil.puts(data, "vote_cnt", vote_cnt + votePerUnit);
                    JSONUtil.puts(data, "vote_cnt_week", vote_cnt_week + votePerUnit);
                    JSONUtil.puts(data, "vote_cnt_month", vote_cnt_month + votePerUnit);
                    JSONUtil.puts(data, "my_vote_cnt", my_vote_cnt + votePerUnit);

                    try {
                        _list.getAdapter().notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The local count and the stored user info drop by the same amount, so the
                    // resume handler, which reads the stored info, shows the same number.
                    _vote_cnt -= votePerUnit;

                    JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
                    JSONUtil.puts(userInfo, "vote_cnt", _vote_cnt);
                    SPUtil.getInstance().setUserInfo(getContext(), userInfo);

                    // The values are read back from userInfo, so the points shown are the stored
                    // ones, and a count below 1 can start callApi_vote_put_ticket_init, depending
                    // on vote_dttm_remain in that info.
                    setMyVoteCountPoint(userInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(pd);
            }
        });
    }

    /**
     * Fills one ranking row from its JSON item and wires the vote click. The count shown is the
     * field named by _sort, so it follows the chosen period, while the vote dialog always gets the
     * monthly count.
     */
    @Override
    public View makeView(GListView.GListAdapter adapter, final int position, View v) {
        JSONObject jobject = adapter.getItem(position);

        LinearLayout baseLeft = v.findViewById(R.id.baseLeft);
        CircleImageView imgProfile = (CircleImageView) v.findViewById(R.id.imgProfile);
        TextView txtArtist = (TextView) v.findViewById(R.id.txtArtist);
        TextView txtVoteCount = (TextView) v.findViewById(R.id.txtVoteCount);
        TextView txtMyCount = (TextView) v.findViewById(R.id.txtMyCount);
        View baseRank = (View) v.findViewById(R.id.baseRank);
        TextView txtRankTitle = (TextView) v.findViewById(R.id.txtRankTitle);
        TextView txtRank = (TextView) v.findViewById(R.id.txtRank);
        View baseLine = (View) v.findViewById(R.id.baseLine);

        String name = JSONUtil.getString("name", jobject);
        String pic_url = JSONUtil.getStringUrl("pic", jobject);
        int no = JSONUtil.getInteger(0, "no", jobject);
        int vote_cnt_month = JSONUtil.getInteger(0, "vote_cnt_month", jobject);
        int vote_cnt = JSONUtil.getInteger(0, _sort, jobject);
        int my_vote_cnt = JSONUtil.getInteger(0, "my_vote_cnt", jobject);
        int rank = JSONUtil.getInteger(0, "rank", jobject);
        int rank_last_week = JSONUtil.getInteger(0, "last_week_rank", jobject);
        int rank_last_month = JSONUtil.getInteger(0, "last_month_rank", jobject);

        // Rank change is hidden by default and shown only for the weekly or monthly sort with no
        // gender filter.
        baseRank.setVisibility(View.GONE);

        String strArtistName = rank + ". " + name;
        if (_sort.equals("vote_cnt_week") || _sort.equals("vote_cnt_month")) {
            int rankLast = _sort.equals("vote_cnt_week") ? rank_last_week : rank_last_month;
            String period = _sort.equals("vote_cnt_week") ? "지난주" : "지난달";

            if(FormatUtil.isNullorEmpty(_gender)) {
                // gap is this rank minus the previous one. A negative gap means the artist moved
                // up and shows in red with an up arrow and its absolute value. A positive gap
                // means it moved down and shows in blue with a down arrow, replacing the red text
                // set first. A gap of 0 shows -. Example: rank 3 after 5 gives gap -2 and
                // "5위(↑2위)"; rank 5 after 3 gives gap 2 and "3위(↓2위)".
                int gap = rank - rankLast;
                String strGap = "-";
                if (gap != 0) {
                    String color = "<font color='red'>";
                    strGap = color + "↑" + String.valueOf(Math.abs(gap)) + "위</font>";
                }
                if (gap > 0) {
                    String color = "<font color='blue'>";
                    strGap = color + "↓" + (gap) + "위</font>";
                }

                txtRankTitle.setText(period);
                // A previous rank of 0 counts as none and shows only -.
                if (rankLast != 0) {
                    txtRank.setText(Html.fromHtml(rankLast + "위(" + strGap + ")"));
                } else {
                    txtRank.setText("-");
                }

                baseRank.setVisibility(View.VISIBLE);
            }
        }

        txtArtist.setText(strArtistName);
        txtVoteCount.setText(FormatUtil.toPriceFormat(vote_cnt));
        txtMyCount.setText(FormatUtil.toPriceFormat(my_vote_cnt));
        // Without a picture, any pending load for this recycled view is cancelled so it cannot
        // overwrite the default image.
        if (!FormatUtil.isNullorEmpty(pic_url)) {
            Picasso.with(getContext()).load(pic_url).fit().placeholder(R.drawable.default_profile).into(imgProfile);
        } else {
            Picasso.with(getContext()).cancelRequest(imgProfile);
            imgProfile.setImageResource(R.drawable.default_profile);
        }

        View banner = (View)v.findViewById(R.id.adViewBody);
        AdView adViewBody = v.findViewById(R.id.adView);
        WebView webViewBody = v.findViewById(R.id.webView);
        ImageView imgAd = v.findViewById(R.id.imgAd);

        // Every ad part of the row layout is hidden for each row.
        View v2 = v.findViewById(R.id.baseAdHouse);
        v2.setVisibility(View.GONE);

        banner.setVisibility(View.GONE);

        final int artistNo = no;

        // With one ticket or fewer, the user only confirms a single vote; with zero the request
        // still goes out and the server's error message is shown. With more tickets, AlertPop
        // picks the amount, which arrives as a string and is parsed to an int.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_vote_cnt <= 1) {
                    Alert alert = new Alert();
                    alert.setCloseListener(new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            if (which == 1) {
                                callApi_vote_do_vote(1, name, artistNo, position);
                            }
                        }
                    });
                    alert.showAlert(getContext(), name + " 님에게 투표하시겠습니까?", true, "확인", "취소");
                } else {
                    AlertPop ap = new AlertPop();
                    ap.setStringListener(new InterfaceSet.OnStringListener() {
                        @Override
                        public void onClose(String String, Dialog dialog, int which) {
                            if (which == 1) {
                                int votePerUnit = Integer.parseInt(String);
                                callApi_vote_do_vote(votePerUnit, name, artistNo, position);
                            }
                        }
                    });
                    ap.showVote(getContext(), artistNo, name, pic_url, vote_cnt_month, my_vote_cnt);
                }
            }
        });

        return v;
    }

    /**
     * Clears the rows and reloads the ranking with the current sort and gender.
     */
    @Override
    public void refresh() {
        try {
            if (_list != null) {
                _list.removeAll();
            }
            _last_no = -1;
            callApi_artist_vote_listing(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts one delayed message to _handlerTimer, which redraws the ticket line from the stored
     * user info and the ad text once, 3 s after each resume; handleMessage does not post again.
     * The ad timer ticks every second for up to four hours to keep the countdown text current.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (_handlerTimer == null) {
            _handlerTimer = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    JSONObject jUser = SPUtil.getInstance().getUserInfo(getContext());

                    setMyVoteCountPoint(jUser);
                    setActiveAdTextDisplay(true);
                }
            };
        }

        if (_handlerTimer != null) {
            _handlerTimer.sendEmptyMessageDelayed(0, _timerInterval);
        }

        if (_timerAd == null) {
            _timerAd = new CountDownTimer(4 * 60 * 60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    setActiveAdTextDisplay(true);
                }

                @Override
                public void onFinish() {
                }
            };
            // The timer starts 100 ms later, and only if onPause has not cleared it in the
            // meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (_timerAd != null) {
                        _timerAd.start();
                    }
                }
            }, 100);
        }
    }

    /**
     * Removes pending messages and drops both timers, so the next onResume builds them again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (_handlerTimer != null) {
            _handlerTimer.removeCallbacksAndMessages(null);
            _handlerTimer = null;
        }
        if (_timerAd != null) {
            _timerAd.cancel();
            _timerAd = null;
        }
    }

    /**
     * The ad timer is stopped here too, because each tick writes to the header's text views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (_timerAd != null) {
            _timerAd.cancel();
            _timerAd = null;
        }
    }

    /**
     * Sets the sort field and its label and saves it under SPU_K_RANK_SEQ; a value other than the
     * three known ones keeps the old label but is still saved and used.
     */
    public void setBtnTab(String seq) {
        _sort = seq;

        if (_sort.equals("vote_cnt_week")) {
            _txtSeq.setText("주간");
        } else if (_sort.equals("vote_cnt_month")) {
            _txtSeq.setText("월간");
        } else if (_sort.equals("vote_cnt")) {
            _txtSeq.setText("누적");
        }

        SPUtil.getInstance().writeString(getContext(), "spu.pn.sys", "SPU_K_RANK_SEQ", _sort);
    }

    /**
     * Sets the gender filter and its label and saves it; an unknown value leaves the old label but
     * is still stored and sent.
     */
    public void setBtnTab_Gender(String str) {
        _gender = str;

        if (_gender.equals("")) {
            _txtGender.setText("전체성별");
        } else if (_gender.equals("M")) {
            _txtGender.setText("남자");
        } else if (_gender.equals("F")) {
            _txtGender.setText("여자");
        }

        SPUtil.getInstance().writeString(getContext(), "spu.pn.sys", "SPU_K_RANK_GENDER", _gender);
    }

    /**
     * Shows the ticket count and points from data and keeps _vote_cnt in step. With null data,
     * _vote_cnt keeps its previous value and the points show 0. When fewer than 1 ticket remains
     * and vote_dttm_remain is empty or 00:00:00, it asks the server for tickets.
     */
    public void setMyVoteCountPoint(JSONObject data) {
        if (data != null) {
            String strDebug = data.toString();
        }

        double point = 0;
        String dttm = "";

        if (data != null) {
            _vote_cnt = JSONUtil.getInteger(0, "vote_cnt", data);
            point = JSONUtil.getDouble(data, "point", 0);
            dttm = JSONUtil.getString(data, "vote_dttm_remain", "");
        }

        if (_vote_cnt < 1 && (FormatUtil.isNullorEmpty(dttm) || dttm.equals("00:00:00"))) {
            callApi_vote_put_ticket_init();
        }

        String str = "투표권 : " + FormatUtil.toPriceFormat(_vote_cnt) + "장 | 포인트 : " + FormatUtil.toPriceFormat(point) + " P";
        _txtTicket.setText(str);
    }
}
