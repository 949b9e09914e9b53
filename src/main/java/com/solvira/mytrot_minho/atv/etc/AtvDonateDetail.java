/*
 * Lists the members who donated toward an artist's donation goal, ranked by position, with a
 * header that shows the artist image and the participant count. getBundle reads the artist and
 * goal numbers from the intent, accepting either int or string extras. init sets the title,
 * configures the GListView with makeView as its row builder and loads the whole list in one
 * request. The response replaces the rows and records the last row's "no" in _last_no.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.squareup.picasso.Picasso;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 기부 회원 정보
 */

public class AtvDonateDetail extends AtvBase implements GListView.IMakeView {
    // GList
    public GListView _list = null;

    // NoData
    public View _baseNoData = null;

    // Header
    public View _header = null;

    /**
     * _img01 and _txtDesc live in the inflated header, not in the activity layout, so they are
     * looked up on _header.
     */
    public ImageView _img01 = null;

    public TextView _txtDesc = null;

    // 마지막 번호
    public int _last_no = -1;

    //region [*** VARIABLE ***]
    // 이미지 경로
    public String _url = "";

    // 아티스트 닉네임
    public String _artist_name = "";

    // 인덱스
    public int _artist_no = -1;

    // 기부 순서
    public int _donate_nth = -1;

    // 기부 목표 인덱스
    public int _donate_goal_no = -1;

    // 본인 회원 번호 인크립션
    public String _myUserNoEnc = "";

    //endregion

    //region [*** EVENT ***]
    @Override
    public void configureListener() {

    }

    //endregion

    //region [*** METHOD ***]
    @Override
    public void findView() {
        SliderListView baseRoot = (SliderListView) findViewById(R.id.sliderList);

        _list = (GListView) findViewById(R.id.list);

        _baseNoData = findViewById(R.id.baseNoData);

        _header = View.inflate(AtvDonateDetail.this, R.layout.header_donate_detail, null);

        _txtDesc = (TextView) _header.findViewById(R.id.txtDesc);

        _img01 = (ImageView) _header.findViewById(R.id.img01);

        // The header is added as a list header view, so it scrolls together with the donor rows.
        _list.addHeaderView(_header);
    }

    @Override
    public boolean getBundle() {
        _artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");

        _url = getIntent().getStringExtra("EXTRAS_URL");

        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);

        _donate_nth = getIntent().getIntExtra("EXTRAS_DONATE_NTH", -1);

        _donate_goal_no = getIntent().getIntExtra("EXTRAS_DONATE_GOAL_NO", -1);

        // 정수 엑스트라가 없으면 문자열로 전달된 값을 사용
        if (_artist_no < 0) {
            String artistNo = getIntent().getStringExtra("EXTRAS_ARTIST_NO");

            if (!FormatUtil.isNullorEmpty(artistNo))
                _artist_no = Integer.parseInt(artistNo);
        }

        if (_donate_nth < 0) {
            String donateNth = getIntent().getStringExtra("EXTRAS_DONATE_NTH");

            if (!FormatUtil.isNullorEmpty(donateNth))
                _donate_nth = Integer.parseInt(donateNth);
        }

        if (_donate_goal_no < 0) {
            String donateGoalNo = getIntent().getStringExtra("EXTRAS_DONATE_GOAL_NO");

            if (!FormatUtil.isNullorEmpty(donateGoalNo))
                _donate_goal_no = Integer.parseInt(donateGoalNo);
        }

        return true;
    }

    @Override
    public void init() {
        // A positive goal number means a single round, for example "X 님의 3차 기부 회원". Otherwise the
        // title covers rounds 1 through _donate_nth, for example "X 님의 1차 ~ 3차 기부 회원".
        if (_donate_goal_no > 0)
            _txtTopTitle.setText(String.format("%s 님의 %d차 기부 회원", _artist_name, _donate_nth));
        else
            _txtTopTitle.setText(String.format("%s 님의 1차 ~ %d차 기부 회원", _artist_name, _donate_nth));

        _baseTopBottom.setVisibility(View.GONE);

        _txtDesc.setText("");

        // Each row is inflated from row_point_rank and filled by makeView below.
        _list.setViewMaker(R.layout.row_point_rank, this);
        _list.setNoData(_baseNoData);

        JSONUtil.getString("nick", SPUtil.getInstance().getUserInfo(this));

        _myUserNoEnc = SPUtil.getInstance().getUserNoEnc(this);

        // The rounded background combined with clipToOutline clips the header image to rounded
        // corners.
        _img01.setBackground(getDrawable(R.drawable._s_background_rounding));
        _img01.setClipToOutline(true);

        if (!FormatUtil.isNullorEmpty(_url)) {
            Picasso.with(this).load(_url)
                    .placeholder(R.drawable.empty_photo)
                    .into(_img01);

            _img01.setVisibility(View.VISIBLE);
        }
        else {
            _img01.setVisibility(View.GONE);
        }

        // The size argument 99999 with _last_no still -1 requests the full list in one call, so no
        // further pages are loaded here.
        Call call = APIClient.getClient().create(APIInterface.class).donate_member_list(SPUtil.getInstance().getUserNoEnc(AtvDonateDetail.this), _artist_no, _donate_goal_no, 99999, _last_no);
        Dialog dialog = ProgressDialogUtil.show(AtvDonateDetail.this, true);

        call.enqueue(new APICallback() {
            private boolean isClear = true;

            @Override
            public void onResponse(int resultCode, String message, JSONObject jsonObject) {
                ProgressDialogUtil.dismiss(dialog);

                if (resultCode != 0) {
                    Alert alert = new Alert();
                    alert.showAlert(AtvDonateDetail.this, message);
                    return;
                }

                JSONArray dataArr = JSONUtil.getJSONArray("list_data", JSONUtil.getJSONObject(jsonObject, "data"));

                // isClear is never changed from true, so every response replaces the existing rows
                // instead of appending to them.
                if (isClear)
                    _list.removeAll();

                // The participant count is the number of rows in this response; for example, 25
                // rows gives "총 25명…".
                _txtDesc.setText(Html.fromHtml(String.format("총 <b>%d명</b>의 트별님들이 참여해주셨습니다.", dataArr.length())));

                if (dataArr.length() > 0)
                    _last_no = JSONUtil.getInteger("no", JSONUtil.getJSONObject(dataArr, dataArr.length() - 1));

                _list.addItems(dataArr);

                // The no-data view appears only when the list has zero rows after the response is
                // added.
                _list.setNoDataVisibility(_list.getCountAll() < 1);
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }
        });
    }

    //endregion

    //region [*** OVERRIDE ***]
    @Override
    public void setView() {
        setView(R.layout.atv_alrim);
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View view) {
        JSONObject data = adapter.getItem(position);

        TextView txtRank = (TextView) view.findViewById(R.id.txtRank);
        TextView txtNick = (TextView) view.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint);

        String member_no = JSONUtil.getString("member_no", data);
        int mem_no = JSONUtil.getInteger("mem_no", data);

        String nick = JSONUtil.getString("member_nick", data).trim();

        // A blank nickname falls back to "팬" plus mem_no, for example "팬42".
        if (FormatUtil.isNullorEmpty(nick))
            nick = "팬" + mem_no;

        // 본인 닉네임은 강조 표시
        if (member_no.equals(_myUserNoEnc))
            nick = String.format("<font color='#ff9900'><b>%s</b></font>", nick);

        // The rank comes from the row position, so it relies on the server returning rows already
        // sorted by donation.
        txtRank.setText(String.valueOf(position + 1));
        txtNick.setText(Html.fromHtml(nick));
        txtPoint.setText(JSONUtil.getInteger("sum_point", data) + " P");

        return view;
    }

    //endregion
}
