/*
 * Shows one top-3 board of one artist's star room. getBundle reads the artist number and board
 * type from the intent, and init titles the screen from the type and starts the request. The
 * reply's data.top_<type>.list fills the GListView, whose rows makeView draws. The member number
 * is read once in init and compared with each row's member_no to pick out the user's own row.
 * getTypeName and getUnit switch on the same _type string, so a new type needs a case in both.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * One of the six top-3 boards of the star room (EXTRAS_TYPE cheerup, gallery, starroom, vod, vote
 * or donate): this month's members with the most posts, plays, votes or donated points for the
 * artist, read from the star room main data (top_<type>). The user's own row is marked.
 */
public class AtvStarRoomRank extends AtvBase implements GListView.IMakeView {
    public GListView _list = null;
    public View _baseNoData = null;

    /**
     * -1 until getBundle runs; getBundle turns the screen away unless the number is above 0.
     */
    public int _artist_no = -1;
    public String _type = "";
    /**
     * Compared in makeView with each row's member_no string; the match must be exact.
     */
    public String _enter_member_no = "";

    @Override
    public final void setView() {
        setView(R.layout.atv_alrim);
    }

    @Override
    public final boolean getBundle() {
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _type = getIntent().getStringExtra("EXTRAS_TYPE");

        // A missing EXTRAS_ARTIST_NO gives the default -1 and fails the first test, and a null or
        // empty EXTRAS_TYPE fails the second.
        return _artist_no > 0 && !FormatUtil.isNullorEmpty(_type);
    }

    @Override
    public final void findView() {
        _list = findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);
        _list.setNoData(_baseNoData);
    }

    @Override
    public final void init() {
        // For type "vote" the title reads "이번달 투표 Top3"; an unknown type leaves the name empty.
        _txtTopTitle.setText("이번달 " + getTypeName() + " Top3");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);

        _enter_member_no = SPUtil.getInstance().getUserNoEnc(this);
        // The row maker is set before the request starts, so rows can be built when the reply
        // arrives.
        _list.setViewMaker(R.layout.row_starroom_rank, this);

        callApi_starroom_main_data();
    }

    @Override
    public final void configureListener() {
    }

    /**
     * Any type not listed gives an empty name.
     */
    public final String getTypeName() {
        switch (_type) {
            case "cheerup": return "응원글";
            case "gallery": return "갤러리";
            case "starroom": return "별방";
            case "vod": return "영상재생";
            case "vote": return "투표";
            case "donate": return "기부";
        }
        return "";
    }

    /**
     * Plays, votes and points get their own unit; cheerup, gallery, starroom and unknown types all
     * fall back to "건".
     */
    public final String getUnit() {
        switch (_type) {
            case "vod": return "회";
            case "vote": return "표";
            case "donate": return "P";
        }
        return "건";
    }

    public final void callApi_starroom_main_data() {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        // The reply holds every star room board for the artist; onResponse picks the one for
        // _type.
        Call call = apii.boardStar_get_starroom_main_data(SPUtil.getInstance().getUserNoEnc(this), _artist_no);
        final Dialog dialog = ProgressDialogUtil.show(this, true);

        // The list is cleared before the request, so a reload does not append to the old rows.
        _list.removeAll();
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int resultCode, String resultMsg, JSONObject json) {
                ProgressDialogUtil.dismiss(dialog);

                JSONObject jsonData = JSONUtil.getJSONObject(json, "data");
                // The key is built from the type, e.g. "donate" reads data.top_donate.list.
                JSONArray list = JSONUtil.getJSONArray("list", JSONUtil.getJSONObject(jsonData, "top_" + _type));

                _list.addItems(list);
                // An empty board shows the no-data view instead of the list.
                _list.setNoDataVisibility(list.length() < 1);
            }
        });
    }

    @Override
    public final View makeView(GListView.GListAdapter adapter, int position, View convertView) {
        JSONObject item = adapter.getItem(position);

        TextView txtRank = convertView.findViewById(R.id.txtRank);
        TextView txtNick = convertView.findViewById(R.id.txtNick);
        TextView txtCount = convertView.findViewById(R.id.txtCount);

        // Nick "abc" with lv "3" gives "abc Lv.3" before any highlighting.
        String strNick = JSONUtil.getString("nick", item) + " Lv." + JSONUtil.getString("lv", item);
        // The user's own row is shown bold and coloured.
        if (_enter_member_no.equals(JSONUtil.getString("member_no", item))) {
            strNick = "<font color='#ff9900'><b>" + strNick + "</b></font>";
        }

        txtRank.setText(String.valueOf(JSONUtil.getInteger(position + 1, "rank", item)));
        txtNick.setText(Html.fromHtml(strNick));
        // The unit follows the formatted count without a space, so a vod row reads as the number
        // followed by "회".
        txtCount.setText(FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "cnt", item)) + getUnit());

        return convertView;
    }
}
