/*
 * Shows the user's notifications as a list that loads in pages from the server. init sets the row
 * layout and the empty-state view, then loads the first page with isClear true. When the list
 * reports it has reached the bottom, the scroll listener asks for the next page with isClear
 * false; _isLoading stops a second request from starting while one is still pending. Paging works
 * by cursor: _last_no holds the "no" of the last item received and is sent with each request.
 * makeView fills each row from its JSON object, and for types 40 and 41 a tap opens AtvStarInfo.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.star.AtvStarInfo;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.solvira.mytrot_minho.view.SquareImageView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvAlrim extends AtvBase implements GListView.IMakeView{

    public GListView _list = null;
    public View _baseNoData = null;
    /**
     * Paging cursor; it is sent unchanged as -1 on the first request and is replaced by the "no"
     * of the last item in each non-empty page.
     */
    public int _last_no = -1;
    /** True while an alram_listing request is waiting for its response. */
    private boolean _isLoading = false;

    @Override
    public final void setView() {
        setView(R.layout.atv_alrim);
    }

    @Override
    public final void init() {
        _txtTopTitle.setText("알림");
        _baseTopBottom.setVisibility(View.GONE);

        // GListView inflates rows from row_alrim and calls makeView on this activity to fill each
        // one.
        _list.setViewMaker(R.layout.row_alrim, this);
        _list.setNoData(_baseNoData);

        callApi_alram_listing(true);

    }

    @Override
    public final void findView() {
        SliderListView sliderList = findViewById(R.id.sliderList);
        _list = findViewById(R.id.list);

        _baseNoData = findViewById(R.id.baseNoData);

    }

    @Override
    public final void configureListener() {
        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                String text = String.format("onScrollStateChanged, scrollState : %d", scrollState);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Forwarded to the list first; the check below then reads the list's mIsBottom
                // flag.
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                String text = String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);

                // load the next page once the list reaches the bottom
                if(_list.mIsBottom && !_isLoading){
                    callApi_alram_listing(false);
                }
            }
        });
    }

    @Override
    public final View makeView(GListView.GListAdapter adapter, int pos, View v) {

        JSONObject object = (JSONObject) adapter.getItem(pos);

        SquareImageView imgProfile =  (SquareImageView) v.findViewById(R.id.imgProfile);
        TextView txtMessage = (TextView) v.findViewById(R.id.txtMessage);
        TextView txtDate = (TextView) v.findViewById(R.id.txtDate);

        // Raw newlines are turned into <br> because Html.fromHtml treats them as plain whitespace,
        // so line breaks would otherwise be lost.
        String text = JSONUtil.getString("cont", object).replaceAll("\n","<br>");
        String datetime = JSONUtil.getString("reg_dttm", object).substring(0, 16);       // yyyy-MM-dd HH:mm
        String profileUrl = JSONUtil.getStringUrl("pic1", JSONUtil.getJSONObject( object, "other_member_info"));
        final int type = JSONUtil.getInteger("type", object);
        final int board_no = JSONUtil.getInteger("board_no", object);
        final int chat_room_no = JSONUtil.getInteger("msg_room_no", object);
        final String other_member_no = JSONUtil.getString("other_member_no", object);

        // LinkMovementMethod lets links inside the HTML text be tapped within the TextView.
        txtMessage.setLinksClickable(true);
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
        txtMessage.setText(Html.fromHtml(text));
        txtDate.setText(datetime);
        imgProfile.setVisibility(View.GONE);

        // The message, the date and the whole row share the same tap behaviour. Only types 40 and
        // 41 navigate. For example, type 40 with board_no 12 opens AtvStarInfo with
        // EXTRAS_BOARD_NO 12, and any other type does nothing.
        txtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if(type == 40 || type == 41) {
                    intent.setClass(AtvAlrim.this, AtvStarInfo.class);
                    intent.putExtra("EXTRAS_BOARD_NO", board_no);
                    startActivity(intent);
                }
            }
        });

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if(type == 40 || type == 41) {
                    intent.setClass(AtvAlrim.this, AtvStarInfo.class);
                    intent.putExtra("EXTRAS_BOARD_NO", board_no);
                    startActivity(intent);
                }
            }
        });


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                if(type == 40 || type == 41) {
                    intent.setClass(AtvAlrim.this, AtvStarInfo.class);
                    intent.putExtra("EXTRAS_BOARD_NO", board_no);
                    startActivity(intent);
                }
            }
        });

        return v;
    }


    /**
     * With isClear true the current rows are replaced by the response; with false the response is
     * appended.
     */
    public final void callApi_alram_listing(final boolean isClear){
        APIInterface api = APIClient.getClient().create(APIInterface.class);

        String userNo = SPUtil.getInstance().getUserNoEnc(this);
        // Each request asks for at most 30 notifications after the _last_no cursor.
        int limit = 30;
        Call call = api.alram_listing(userNo, _last_no, limit);
        // A progress dialog is shown on every call and dismissed in both callbacks.
        final Dialog dialog = ProgressDialogUtil.show(this, true);

        call.toString();
        // The flag is set before enqueue, so scroll events that arrive during the request do not
        // start another page load.
        _isLoading = true;

        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int status, String message, JSONObject object) {
                ProgressDialogUtil.dismiss(dialog);
                // The flag is cleared on both success and failure, so a later scroll to the bottom
                // can try again.
                _isLoading = false;
                // Status 0 is treated as success; any other status shows the server message in an
                // alert and leaves the list unchanged.
                if(status == 0){

                    JSONArray accdArr = JSONUtil.getJSONArray("list_data", JSONUtil.getJSONObject(object, "data"));

                    // Clearing waits until the response arrives, so the old rows stay visible
                    // while the request is pending.
                    if(isClear){
                        _list.removeAll();
                    }

                    // An empty page leaves _last_no unchanged, so the next bottom scroll sends the
                    // same cursor again. For example, if the last page ended at no 501, the next
                    // request sends 501.
                    if(accdArr.length() > 0){
                        _last_no = JSONUtil.getInteger("no", JSONUtil.getJSONObject(accdArr, accdArr.length() - 1));
                    }

                    _list.addItems(accdArr);

                    // The no-data view is shown only when the list holds no rows after the new
                    // items are added.
                    if(_list.getCountAll() >= 1){
                        _list.setNoDataVisibility(false);
                    }else{
                        _list.setNoDataVisibility(true);
                    }
                }else{
                    Alert alert = new Alert();
                    alert.showAlert(AtvAlrim.this, message);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request shows no alert and keeps the current rows and cursor.
                ProgressDialogUtil.dismiss(dialog);
                _isLoading = false;
            }
        });
    }
}
