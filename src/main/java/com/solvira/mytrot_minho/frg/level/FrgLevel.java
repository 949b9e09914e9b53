/*
 * Shows a level ranking list together with a header line holding the user's own rank. Each resume
 * or refresh asks the server for the top-N level list for the stored user number. The response
 * rows are built by makeView, and the "my_ranking" object is bound into the header by
 * setDataBinding. init reads the user's nick and encoded user number, which later drive the header
 * text and the highlighting of the user's own row. Until a response arrives, the header shows the
 * "no rank" text set by init.
 */
package com.solvira.mytrot_minho.frg.level;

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

@SuppressLint("ValidFragment")
public class FrgLevel extends FrgBase implements GListView.IMakeView {

    /**
     * Ranking list; its rows come from makeView, and the header_level view is attached to it as a
     * list header in findView.
     */
    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtNoData = null;

    /**
     * Inflated separately from the fragment layout, so views inside it must be looked up through
     * this view.
     */
    public View _header = null;    //리스트 Header 정보
    public TextView _txtMyRank = null; //내 순위는 몇 등 입니다...

    //==============================================================================
    //  ①. 필요한 값 정의
    //==============================================================================
    public String _myUserNoEnc = "";   //내 회원번호
    /**
     * Filled in init from the stored user info JSON and placed in front of the rank text in the
     * header.
     */
    public String _myNick = "";

    @SuppressLint("ValidFragment")
    public FrgLevel() {
    }

    //==============================================================================
    //  ②. 화면 설정 >>
    //==============================================================================
    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }

    //==============================================================================
    //  ⑤. 화면 초기화 및 실행 >>
    //==============================================================================
    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);

        //Header
        _header = InflateUtil.inflate(getContext(), R.layout.header_level);
        // The header has to exist before txtMyRank is looked up below, because that view sits
        // inside the header and not in the fragment layout.
        _list.addHeaderView(_header);

        _baseNoData = findViewById(R.id.baseNoData);
        _txtNoData = (TextView) findViewById(R.id.txtNoData);

        // Looked up on _header; the fragment's own findViewById would not reach into the header
        // layout.
        _txtMyRank = (TextView) _header.findViewById(R.id.txtMyRank);   //내 순위 정보

    }

    @Override
    public void configureListener() {

    }

    @Override
    public void init() {

        // Each row is inflated from row_point_rank and filled by this fragment's makeView.
        _list.setViewMaker(R.layout.row_point_rank, this);
        _list.setNoData(_baseNoData);
        _txtNoData.setText("내역이 없습니다.");

        // The nick is taken from the user info JSON held by SPUtil, not from the ranking response.
        _myNick = JSONUtil.getString("nick", SPUtil.getInstance().getUserInfo(getContext()));   //내 닉네임
        // Compared with each row's member_no in makeView to find the user's own entry.
        _myUserNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());   //내 회원번호

        // A null json makes getInteger fall back to its default of 0, so the header shows the "no
        // rank registered" text until the API reply rebinds it.
        setDataBinding(null);
    }

    //==============================================================================
    //  ⑥. 화면별 메인에서 수행되는 함수 및 Override 함수 부분 >>
    //==============================================================================

    @Override
    public void onResume() {
        super.onResume();
        // The ranking is requested again every time the fragment comes back to the front, so it
        // always reflects the latest server data.
        callApi_member_get_level_top_n();
    }

    @Override
    public void refresh() {
        // Views are looked up here when refresh runs before findView has set _list.
        if (_list == null)
            findView();

        // Rows are cleared before the request; the response clears them again because is_clear is
        // true.
        _list.removeAll();
        callApi_member_get_level_top_n();
    }

    //==============================================================================
    //  ⑦. 이벤트 부분 (클릭, 터치, 키) >>
    //==============================================================================
    @Override
    public View makeView(GListView.GListAdapter adapter, final int position, View row) {
        JSONObject json = adapter.getItem(position);

        TextView txtRank = row.findViewById(R.id.txtRank);
        TextView txtNick = row.findViewById(R.id.txtNick);
        TextView txtCashPoint = row.findViewById(R.id.txtPoint);

        String item_no = JSONUtil.getString("member_no", json);
        String item_nick = JSONUtil.getString("nick", json).trim();
        String item_level = JSONUtil.getString("lv", json).trim();
        double item_lv_pnt = JSONUtil.getDouble("lv_pnt", json);
        // Default label, for example nick "abc" and lv "7" give "abc Lv.7".
        String item_nick_mask = String.format("%s Lv.%s", item_nick, item_level);

        // When the row's member_no equals the stored encoded user number, the same label is
        // wrapped in orange bold font tags.
        if(item_no.equals(_myUserNoEnc)){
            item_nick_mask = String.format("<font color='#ff9900'><b>%s Lv.%s</b></font>", item_nick, item_level);
        }

        //번호 설정
        txtRank.setText(JSONUtil.getString("rank", json));
        // Html.fromHtml turns the font tags into styled text; a label without tags shows as plain
        // text.
        txtNick.setText(Html.fromHtml(item_nick_mask));
        // lv_pnt is read as a double and passed through FormatUtil.toPriceFormat before the "점"
        // suffix is added.
        txtCashPoint.setText(String.format("%s점", FormatUtil.toPriceFormat(item_lv_pnt)));

        return row;
    }

    public void setDataBinding(JSONObject json) {
        // Returns the default 0 when json is null or has no "rank" key.
        int my_rank = JSONUtil.getInteger(0, "rank", json);    //내 순위

        // A rank of 0 or below shows the red "no rank" message after the nick. Otherwise the rank
        // is formatted with toPriceFormat and shown bold, for example rank 3 gives "nick 3위".
        if(my_rank <= 0){
            _txtMyRank.setText(Html.fromHtml(String.format("%s <font color='red'>등록된 순위가 없습니다.</font>", _myNick)));
        }else{
            _txtMyRank.setText(Html.fromHtml(String.format("%s <font color='red'><b>%s위</b></font>", _myNick, FormatUtil.toPriceFormat(my_rank))));
        }
    }

    //==============================================================================
    //  ⑩. APIInterface  >>
    //==============================================================================
    public void callApi_member_get_level_top_n() {
        // Fixed to true, so each successful response replaces the list instead of appending to it.
        final boolean is_clear = true;

        String user_no_enc = SPUtil.getInstance().getUserNoEnc(getContext());

        final Call call = APIClient.getClient().create(APIInterface.class).member_get_level_top_n(user_no_enc);
        // The progress dialog is dismissed in both onResponse and onFailure, so it closes
        // whichever way the call ends.
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        call.enqueue(new APICallback() {

            @Override
            public void onResponse(int status, String message, JSONObject json) {
                ProgressDialogUtil.dismiss(dialog);

                // A non-zero status is treated as an error: the server message is shown in an
                // alert, and the list and header keep their previous content.
                if (status != 0) {
                    new Alert().showAlert(getContext(), message);
                    return;
                }
                final JSONObject jsonData = JSONUtil.getJSONObject(json, "data");
                final JSONArray jsonList = JSONUtil.getJSONArray("list", jsonData);

                // Holds the user's own "rank"; it is read by setDataBinding.
                final JSONObject jsonMyRank = JSONUtil.getJSONObject(jsonData, "my_ranking");

                if (is_clear)
                    _list.removeAll();

                _list.addItems(jsonList);
                // Shows the no-data view when the list holds no rows after the add.
                _list.setNoDataVisibility(_list.getCountAll() < 1);

                //헤더 설정
                setDataBinding(jsonMyRank);
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the dialog closes; the list and header stay as they were.
                ProgressDialogUtil.dismiss(dialog);
            }

        });
    }

}
