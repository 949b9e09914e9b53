/*
 * Shows a ranking of members by point total for a chosen term, with a header that holds the term
 * buttons, the time of the latest update and the current user's own rank. Each term button sets
 * _term, resets the cursor, highlights itself and reloads. onResume and refresh also reload. Every
 * successful response replaces all rows with up to 100 ranked entries and stores the server's
 * last_no as the cursor. init reads stored user and button settings that the header text and
 * makeView rely on. makeView draws each row and highlights the one whose member_no matches the
 * user.
 */
package com.solvira.mytrot_minho.frg.point;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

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

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgPointRank extends FrgBase implements GListView.IMakeView {
    public String _type = "GET";

    @SuppressLint("ValidFragment")
    public FrgPointRank() {}

    public GListView      _list = null;
    public View           _header = null;
    public TextView       _txtUpdateDate = null;
    public TextView       _txtSeqWeek = null;
    public TextView       _txtSeqMonth = null;
    public TextView       _txtSeqAll = null;
    public TextView	   _txtMyRank = null;

    /**
     * Cursor sent with each ranking request. It is reset to 0 on term change, refresh and resume,
     * and replaced by the response's last_no, which defaults to 0 when that field is absent.
     */
    public int _last_no = 0;
    /**
     * Term sent with each request; the buttons switch it between "week", "month" and "all".
     */
    public String _term = "week";

    /**
     * Both are filled in init. The nick goes into the my-rank text, and the encoded user number is
     * compared with each row's member_no in makeView.
     */
    public String _myNick = "";
    public String _myUserNoEnc = "";

    @Override
    public final void configureListener() {
        // All three listeners follow one pattern: only the tapped button keeps the red rounded
        // background, and the other two are cleared before the reload.
        _txtSeqWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _term = "week";
                _last_no = 0;

                _txtSeqWeek.setBackground(getContext().getDrawable(R.drawable.shape_round_red));
                _txtSeqMonth.setBackground(null);
                _txtSeqAll.setBackground(null);

                callApi_point_ranking_get_all();
            }
        });

        _txtSeqMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _term = "month";
                _last_no = 0;

                _txtSeqMonth.setBackground(getContext().getDrawable(R.drawable.shape_round_red));
                _txtSeqWeek.setBackground(null);
                _txtSeqAll.setBackground(null);

                callApi_point_ranking_get_all();
            }
        });

        _txtSeqAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _term = "all";
                _last_no = 0;

                _txtSeqAll.setBackground(getContext().getDrawable(R.drawable.shape_round_red));
                _txtSeqMonth.setBackground(null);
                _txtSeqWeek.setBackground(null);

                callApi_point_ranking_get_all();
            }
        });
    }

    @Override
    public final void setView() {
        setView(R.layout.frg_point);
    }

    @Override
    public final void findView() {
        _list = (GListView) findViewById(R.id.list);

        // The header is inflated and added to the list here, so all header views are looked up
        // from _header rather than from the fragment layout.
        _header = InflateUtil.inflate(getContext(), R.layout.header_rank);
        _list.addHeaderView(_header);

        _txtUpdateDate = (TextView) _header.findViewById(R.id.txtUpdateDate);
        _txtSeqWeek = (TextView) _header.findViewById(R.id.txtSeqWeek);
        _txtSeqMonth = (TextView) _header.findViewById(R.id.txtSeqMonth);
        _txtSeqAll = (TextView) _header.findViewById(R.id.txtSeqAll);

        _txtMyRank = (TextView) _header.findViewById(R.id.txtMyRank);
    }

    @Override
    public final void init() {
        _list.setViewMaker(R.layout.row_point_rank, this);

        _txtMyRank.setText("");

        SPUtil sp = SPUtil.getInstance();

        _myNick = JSONUtil.getString("nick", sp.getUserInfo(getContext()));
        _myUserNoEnc = sp.getUserNoEnc(getContext());

        //
        // 버튼 구성
        //
        JSONObject btn_info = sp.getBtnInfo(getContext());

        String btn_week = JSONUtil.getString("btn_week", btn_info);
        String btn_month = JSONUtil.getString("btn_month", btn_info);

        // Only the exact string "N" hides a button; any other value, including lowercase "n",
        // leaves it visible.
        if ("N".equals(btn_week)) {
            _txtSeqWeek.setVisibility(View.GONE);
        }

        if ("N".equals(btn_month)) {
            _txtSeqMonth.setVisibility(View.GONE);
        }

        // The all-term button is always hidden, so from this screen only week and month can be
        // picked.
        _txtSeqAll.setVisibility(View.GONE);
    }

    @Override
    public final void refresh() {
        if (_list == null) {
            findView();
        }

        _last_no = 0;
        _list.removeAll();

        callApi_point_ranking_get_all();
    }

    @Override
    public final void onResume() {
        super.onResume();

        _last_no = 0;
        callApi_point_ranking_get_all();
    }


    public final void callApi_point_ranking_get_all() {
        //
        // API 요청
        //
        APIInterface service = APIClient.getClient().create(APIInterface.class);
        String userNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());
        // Asks for up to 100 rows of the current term starting at the cursor.
        Call call = service.point_ranking_get_all(userNoEnc, _type, 100, _last_no, _term);

        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);

        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int code, String message, JSONObject json) {
                ProgressDialogUtil.dismiss(dialog);

                if (code != 0) {
                    Alert alert = new Alert();
                    alert.showAlert(getContext(), message);
                    return;
                }

                JSONObject data = JSONUtil.getJSONObject(json, "data");
                JSONArray list = JSONUtil.getJSONArray("list", data);
                // Every successful response replaces the list instead of appending to it.
                boolean isClear = true;
                if (isClear) {
                    _list.removeAll();
                }

                JSONObject my_ranking = JSONUtil.getJSONObject(data, "my_ranking");
                int last_no = JSONUtil.getInteger(0, "last_no", data);

                _last_no = last_no;
                _list.addItems(list);

                //
                // 리스트가 1개 이상이면... 최신 업데이트 제목을 붙이자...
                //
                if (list.length() > 0) {
                    String reg_dttm = JSONUtil.getString("reg_dttm", JSONUtil.getJSONObject(list, 0));
                    String disp_dttm = FormatUtil.convertDateAmPm(reg_dttm);

                    _txtUpdateDate.setText("최근 업데이트 : " + disp_dttm);
                }

                //
                // 나의 순위를 구성한다.
                //
                int rank = JSONUtil.getInteger(0, "rank", my_ranking);

                String rankHtml = "";

                if (rank > 0) {
                    rankHtml = _myNick + " <font color='red'><b>" + rank + "위</b></font>";
                } else {
                    rankHtml = _myNick + " <font color='red'>등록된 순위가 없습니다.</font>";
                }

                // Html.fromHtml turns the font and b tags into styled text.
                _txtMyRank.setText(Html.fromHtml(rankHtml));
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request only closes the progress dialog; no message is shown, and the
                // list and header keep what they had.
                ProgressDialogUtil.dismiss(dialog);
            }
        });
    }

    @Override
    public final View makeView(GListView.GListAdapter adapter, int position, View view) {
        JSONObject json = adapter.getItem(position);

        TextView txtRank = (TextView) view.findViewById(R.id.txtRank);
        TextView txtNick = (TextView) view.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint);

        String memberNo = JSONUtil.getString("member_no", json);
        String nick = JSONUtil.getString("nick", json).trim();
        String lv = JSONUtil.getString("lv", json);
        // For example, nick "abc" and lv "7" give "abc Lv.7"; spaces around the nick are trimmed
        // first.
        String disp = nick + " " + "Lv." + lv;

        // highlight the current user's own row
        if (memberNo.equals(_myUserNoEnc)) {
            disp = "<font color='#ff9900'><b>" + disp + "</b></font>";
        }

        txtRank.setText(JSONUtil.getString("rank", json));
        txtNick.setText(Html.fromHtml(disp));

        double pointSum = JSONUtil.getDouble("point_sum", json);
        // Groups digits in thousands and always shows one decimal place, using the default
        // locale's symbols. For example, 1234567 becomes "1,234,567.0". Because the pattern has no
        // required integer digit, 0.5 becomes ".5".
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###,###.0");
        String txtPointValue = decimalFormat.format(pointSum);
        txtPoint.setText(txtPointValue + " P");

        return view;
    }
}
