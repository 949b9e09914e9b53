/*
 * Shows a heart ranking for a chosen term, with the current user's own rank in a list header.
 * findView inflates header_rank and adds it to the list; the header's tab views set _term to week,
 * month or all. Each tab click, refresh and onResume call callApi_heart_ranking_get_all, which
 * requests up to 100 rows for _term and _last_no and replaces the list with the result. The
 * response also fills the update-date line from the first row and the my-rank line from
 * data.my_ranking. makeView renders each row and highlights the one whose member_no equals the
 * stored encoded user number.
 */
package com.solvira.mytrot_minho.frg.heart;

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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint(value={"ValidFragment"})
public class FrgHeartRank extends FrgBase
implements GListView.IMakeView {
    public GListView _list = null;
    public View _header = null;
    public TextView _txtUpdateDate = null;
    public TextView _txtSeqWeek = null;
    public TextView _txtSeqMonth = null;
    public TextView _txtSeqAll = null;
    public TextView _txtMyRank = null;
    public String _type = "GET";
    // Cursor sent with each ranking request. It is reset to 0 by every tab click, refresh and
    // resume, and set from the response's last_no.
    public int _last_no = 0;
    // Term sent with each request. It starts as week and is changed only by the tab listeners.
    public String _term = "week";
    // Filled in init and used as the prefix of the my-rank line.
    public String _myNick = "";
    // Filled in init and compared with each row's member_no in makeView.
    public String _myUserNoEnc = "";

    @SuppressLint(value={"ValidFragment"})
    public FrgHeartRank() {
    }

    @Override
    public final void setView() {
        this.setView(R.layout.frg_point);
    }

    @Override
    public final void findView() {
        this._list = (GListView)this.findViewById(R.id.list);
        // The header is inflated and added here, before the tab and text views inside it are
        // looked up from it.
        this._header = InflateUtil.inflate(this.getContext(), R.layout.header_rank);
        this._list.addHeaderView(this._header);
        this._txtUpdateDate = (TextView)this._header.findViewById(R.id.txtUpdateDate);
        this._txtSeqWeek = (TextView)this._header.findViewById(R.id.txtSeqWeek);
        this._txtSeqMonth = (TextView)this._header.findViewById(R.id.txtSeqMonth);
        this._txtSeqAll = (TextView)this._header.findViewById(R.id.txtSeqAll);
        this._txtMyRank = (TextView)this._header.findViewById(R.id.txtMyRank);
    }

    @Override
    public final void configureListener() {
        // Each tab sets _term, resets the cursor, gives itself the bg_seq_selected background and
        // clears the other two, so only the clicked tab looks selected, then reloads the ranking.
        this._txtSeqWeek.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                FrgHeartRank.this._term = "week";
                FrgHeartRank.this._last_no = 0;
                FrgHeartRank.this._txtSeqWeek.setBackground(FrgHeartRank.this.getContext().getDrawable(R.drawable.bg_seq_selected));
                FrgHeartRank.this._txtSeqMonth.setBackground(null);
                FrgHeartRank.this._txtSeqAll.setBackground(null);
                FrgHeartRank.this.callApi_heart_ranking_get_all();
            }
        });
        this._txtSeqMonth.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                FrgHeartRank.this._term = "month";
                FrgHeartRank.this._last_no = 0;
                FrgHeartRank.this._txtSeqMonth.setBackground(FrgHeartRank.this.getContext().getDrawable(R.drawable.bg_seq_selected));
                FrgHeartRank.this._txtSeqWeek.setBackground(null);
                FrgHeartRank.this._txtSeqAll.setBackground(null);
                FrgHeartRank.this.callApi_heart_ranking_get_all();
            }
        });
        this._txtSeqAll.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                FrgHeartRank.this._term = "all";
                FrgHeartRank.this._last_no = 0;
                FrgHeartRank.this._txtSeqAll.setBackground(FrgHeartRank.this.getContext().getDrawable(R.drawable.bg_seq_selected));
                FrgHeartRank.this._txtSeqMonth.setBackground(null);
                FrgHeartRank.this._txtSeqWeek.setBackground(null);
                FrgHeartRank.this.callApi_heart_ranking_get_all();
            }
        });
    }

    @Override
    public final void init() {
        this._list.setViewMaker(R.layout.row_point_rank, (GListView.IMakeView)this);
        this._txtMyRank.setText((CharSequence)"");
        // The nick comes from the user info stored through SPUtil.
        this._myNick = JSONUtil.getString("nick", SPUtil.getInstance().getUserInfo(this.getContext()));
        this._myUserNoEnc = SPUtil.getInstance().getUserNoEnc(this.getContext());
        JSONObject btnInfo = SPUtil.getInstance().getBtnInfo(this.getContext());
        String btnWeek = JSONUtil.getString("btn_week", btnInfo);
        String btnMonth = JSONUtil.getString("btn_month", btnInfo);
        // Only the exact value "N" hides a tab; any other value leaves it visible.
        if ("N".equals(btnWeek)) {
            this._txtSeqWeek.setVisibility(View.GONE);
        }
        if ("N".equals(btnMonth)) {
            this._txtSeqMonth.setVisibility(View.GONE);
        }
        // The all tab is hidden here in every case, even though its click listener is set up
        // above.
        this._txtSeqAll.setVisibility(View.GONE);
    }

    @Override
    public final void refresh() {
        // Guards against refresh running before findView has filled _list.
        if (this._list == null) {
            this.findView();
        }
        this._last_no = 0;
        this._list.removeAll();
        this.callApi_heart_ranking_get_all();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this._last_no = 0;
        this.callApi_heart_ranking_get_all();
    }

    public final void callApi_heart_ranking_get_all() {
        String userNoEnc = SPUtil.getInstance().getUserNoEnc(this.getContext());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Fixed to true, so every successful response replaces the rows instead of appending to
        // them.
        final boolean isClear = true;
        // Asks for up to 100 rows for the current term, starting from the _last_no cursor.
        Call call = apiInterface.heart_ranking_get_all(userNoEnc, this._type, 100, this._last_no, this._term);
        Dialog dialog = ProgressDialogUtil.show(this.getContext(), true);
        APICallback apiCallback = new APICallback(){

            @Override
            public void onResponse(int resultCode, String message, JSONObject object) {
                ProgressDialogUtil.dismiss(dialog);
                if (resultCode != 0) {
                    new Alert().showAlert(FrgHeartRank.this.getContext(), message);
                    return;
                }
                JSONObject data = JSONUtil.getJSONObject(object, "data");
                JSONArray list = JSONUtil.getJSONArray("list", data);
                if (isClear) {
                    FrgHeartRank.this._list.removeAll();
                }
                JSONObject myRanking = JSONUtil.getJSONObject(data, "my_ranking");
                // Stores the server's last_no from data as the cursor for the next request.
                FrgHeartRank.this._last_no = JSONUtil.getInteger(0, "last_no", data);
                FrgHeartRank.this._list.addItems(list);
                if (list.length() > 0) {
                    // The first row's reg_dttm is formatted by FormatUtil.convertDateAmPm and
                    // shown after a fixed label. With an empty list the previous text stays.
                    String updateDate = FormatUtil.convertDateAmPm(JSONUtil.getString("reg_dttm", JSONUtil.getJSONObject(list, 0)));
                    FrgHeartRank.this._txtUpdateDate.setText((CharSequence)("\ucd5c\uadfc \uc5c5\ub370\uc774\ud2b8 : " + updateDate));
                }
                // A rank above 0 shows the nick followed by that number and a fixed suffix in red
                // bold, for example rank 7 gives the nick plus "7" and the suffix. A rank of 0 or
                // less shows the nick followed by a fixed red message. Html.fromHtml renders the
                // font and b tags.
                int myRank = JSONUtil.getInteger(0, "rank", myRanking);
                String myRankText = myRank > 0 ? FrgHeartRank.this._myNick + " <font color='red'><b>" + myRank + "\uc704</b></font>" : FrgHeartRank.this._myNick + " <font color='red'>\ub4f1\ub85d\ub41c \uc21c\uc704\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.</font>";
                FrgHeartRank.this._txtMyRank.setText(Html.fromHtml(myRankText));
            }

            @Override
            public void onFailure(Throwable th) {
                // Only the dialog is dismissed, so the list and header keep their previous
                // content.
                ProgressDialogUtil.dismiss(dialog);
            }
        };
        this.getContext();
        call.toString();
        call.enqueue(apiCallback);
    }

    @Override
    public final View makeView(GListView.GListAdapter gListAdapter, int position, View view) {
        JSONObject item = gListAdapter.getItem(position);
        TextView txtRank = (TextView)view.findViewById(R.id.txtRank);
        TextView txtNick = (TextView)view.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView)view.findViewById(R.id.txtPoint);
        String memberNo = JSONUtil.getString("member_no", item);
        String nick = JSONUtil.getString("nick", item).trim();
        String lv = JSONUtil.getString("lv", item);
        double heartSum = JSONUtil.getDouble("heart_sum", item);
        String rank = JSONUtil.getString("rank", item);
        // For example, a nick of " abc " with lv "3" becomes "abc Lv.3", because the nick is
        // trimmed first.
        String nickLevel = nick + " Lv." + lv;
        // highlight the current user's own row
        String nickHtml = memberNo.equals(this._myUserNoEnc) ? "<font color='#ff9900'><b>" + nickLevel + "</b></font>" : nickLevel;
        // heart_sum is formatted by FormatUtil.toPriceFormat and followed by a fixed unit suffix.
        String point = FormatUtil.toPriceFormat(heartSum) + " \uac1c";
        // The rank is shown exactly as the string the server sent.
        txtRank.setText((CharSequence)rank);
        txtNick.setText(Html.fromHtml(nickHtml));
        txtPoint.setText((CharSequence)point);
        return view;
    }
}
