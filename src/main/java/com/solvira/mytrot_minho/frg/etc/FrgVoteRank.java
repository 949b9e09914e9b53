/*
 * Shows the vote ranking for a chosen term, with a header that holds the term tabs, the last
 * update time and the user's own rank. Tapping a tab, resuming or refreshing sets _last_no to 0
 * and requests 100 rows for _term. Each successful response replaces the whole list and rewrites
 * the header texts. makeView renders each row_point_rank row and highlights the row whose
 * member_no equals the stored user number.
 */
package com.solvira.mytrot_minho.frg.etc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgVoteRank extends FrgBase implements GListView.IMakeView {

    public String _type = "GET";

    public GListView _list = null;
    public View _header = null;
    public TextView _txtUpdateDate = null;

    public TextView _txtSeqWeek = null;
    public TextView _txtSeqMonth = null;
    public TextView _txtSeqAll = null;

    public TextView _txtMyRank = null;

    /**
     * Cursor sent with each request; tab clicks, onResume and refresh reset it to 0, and each
     * successful response overwrites it with the response's last_no.
     */
    public int _last_no = 0;

    /**
     * Term sent as the last request argument; the tab handlers set it to week, month or all, and
     * it keeps its value across resumes.
     */
    public String _term = "week";

    public String _myNick = "";
    public String _myUserNoEnc = "";

    public FrgVoteRank() {
    }

    @Override
    public void findView() {

        _list = (GListView) findViewById(R.id.list);

        // The header holds the tabs, the update time and the my-rank line, so those views are
        // looked up inside _header rather than in the fragment layout.
        _header = View.inflate(getContext(), R.layout.header_rank, null);
        _list.addHeaderView(_header);

        _txtUpdateDate = (TextView) _header.findViewById(R.id.txtUpdateDate);
        _txtSeqWeek = (TextView) _header.findViewById(R.id.txtSeqWeek);
        _txtSeqMonth = (TextView) _header.findViewById(R.id.txtSeqMonth);
        _txtSeqAll = (TextView) _header.findViewById(R.id.txtSeqAll);
        _txtMyRank = (TextView) _header.findViewById(R.id.txtMyRank);

    }

    @Override
    public void configureListener() {

        // Each tab handler sets its term, resets the cursor, gives only its own tab the rounded
        // highlight and reloads; the three handlers differ only in the term and the tab.
        _txtSeqWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _term = "week";
                _last_no = 0;

                _txtSeqWeek.setBackground(getContext().getDrawable(R.drawable._s_background_rounding_sub));
                _txtSeqMonth.setBackground(null);
                _txtSeqAll.setBackground(null);

                callApi_vote_ranking_get_all();
            }
        });

        _txtSeqMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _term = "month";
                _last_no = 0;

                _txtSeqMonth.setBackground(getContext().getDrawable(R.drawable._s_background_rounding_sub));
                _txtSeqWeek.setBackground(null);
                _txtSeqAll.setBackground(null);

                callApi_vote_ranking_get_all();
            }
        });

        _txtSeqAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _term = "all";
                _last_no = 0;

                _txtSeqAll.setBackground(getContext().getDrawable(R.drawable._s_background_rounding_sub));
                _txtSeqMonth.setBackground(null);
                _txtSeqWeek.setBackground(null);

                callApi_vote_ranking_get_all();
            }
        });

    }

    @Override
    public void init() {

        _list.setViewMaker(R.layout.row_point_rank, this);


        _txtMyRank.setText("");

        // The nick and the user number are cached here once; _myNick starts the my-rank line, and
        // _myUserNoEnc is matched against each row's member_no.
        _myNick = JSONUtil.getString("nick", SPUtil.getInstance().getUserInfo(getContext()));
        _myUserNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());
        JSONObject jButton = SPUtil.getInstance().getBtnInfo(getContext());

        String btn_week = JSONUtil.getString("btn_week", jButton);
        String btn_month = JSONUtil.getString("btn_month", jButton);

        // A tab is hidden only when its flag is exactly N; putting the constant first also keeps
        // the tab visible when the flag is null.
        if ("N".equals(btn_week))
            _txtSeqWeek.setVisibility(View.GONE);

        if ("N".equals(btn_month))
            _txtSeqMonth.setVisibility(View.GONE);

        // The all tab is hidden whatever the stored flags say.
        _txtSeqAll.setVisibility(View.GONE);

    }

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }

    /**
     * 투표 랭킹 리스트
     */
    public void callApi_vote_ranking_get_all() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call call = apiInterface.vote_ranking_get_all(SPUtil.getInstance().getUserNoEnc(getContext()), _type, 100, _last_no, _term);
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        call.toString();

        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {

                ProgressDialogUtil.dismiss(dialog);
                if (code == 0) {

                    JSONObject jDATA = JSONUtil.getJSONObject(data, "data");

                    JSONArray jLIST = JSONUtil.getJSONArray("list", jDATA);

                    // isFirst is always true, so every successful response replaces all rows
                    // instead of appending to them.
                    boolean isFirst = true;
                    if (isFirst)
                        _list.removeAll();

                    JSONObject jMyRank = JSONUtil.getJSONObject(jDATA, "my_ranking");

                    _last_no = JSONUtil.getInteger(0, "last_no", jDATA);
                    _list.addItems(jLIST);

                    if (jLIST.length() > 0) {
                        // The update time comes from the first row's reg_dttm, formatted by
                        // FormatUtil.convertDateAmPm; an empty list leaves the previous header
                        // text in place.
                        String reg_dttm = JSONUtil.getString("reg_dttm", JSONUtil.getJSONObject(jLIST, 0));
                        _txtUpdateDate.setText("최근 업데이트 : " + FormatUtil.convertDateAmPm(reg_dttm));
                    }

                    String myRank = "";
                    // A rank of 3, for example, gives the nick followed by 3위 in bold red; a rank
                    // of 0 or less gives the nick with the red text 등록된 순위가 없습니다 (no registered
                    // rank).
                    int rank = JSONUtil.getInteger(0, "rank", jMyRank);
                    if (rank > 0)
                        myRank = _myNick + " <font color='red'><b>" + rank + "위</b></font>";
                    else
                        myRank = _myNick + " <font color='red'>등록된 순위가 없습니다.</font>";

                    // Html.fromHtml turns the font and b tags into styled text, so both branches
                    // must stay valid HTML fragments.
                    _txtMyRank.setText(Html.fromHtml(myRank));

                } else {
                    new Alert().showAlert(getContext(), msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ProgressDialogUtil.dismiss(dialog);
            }
        });
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View v) {

        JSONObject item = adapter.getItem(position);

        TextView txtRank = (TextView) v.findViewById(R.id.txtRank);
        TextView txtNick = (TextView) v.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView) v.findViewById(R.id.txtPoint);

        String member_no = JSONUtil.getString("member_no", item);
        // The nick is trimmed before the level is appended; for example, nick A with lv 5 becomes
        // A Lv.5.
        String nick = JSONUtil.getString("nick", item).trim();
        String lv = JSONUtil.getString("lv", item);

        String txtNick2 = nick + " Lv." + lv;

        // 내 항목은 강조 표시
        if (member_no.equals(_myUserNoEnc)) {
            // The orange bold tags take effect through Html.fromHtml below, and the match uses the
            // user number cached in init.
            txtNick2 = "<font color='#ff9900'><b>" + txtNick2 + "</b></font>";
        }

        String rank = JSONUtil.getString("rank", item);
        int vote_sum = JSONUtil.getInteger("vote_sum", item);

        // rank is shown as the server sends it, not derived from the row position.
        txtRank.setText(rank);

        txtNick.setText(Html.fromHtml(txtNick2));

        txtPoint.setText(vote_sum + "장");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ranking reloads on every resume with the current term from the start.
        _last_no = 0;
        callApi_vote_ranking_get_all();
    }

    @Override
    public void refresh() {
        // Works like onResume, but the list is emptied at once, and findView runs first if _list
        // has not been found yet.
        if (_list == null) {
            findView();
        }

        _last_no = 0;
        _list.removeAll();

        callApi_vote_ranking_get_all();
    }
}
