/*
 * Shows one artist's keyword list, lets the user post a new keyword, and lets them like or unlike
 * entries. The artist name and number come from the launching intent. findView builds the list
 * with a header whose sort tabs and write button are then wired in configureListener and adjusted
 * in init. Each load clears the list, fetches recent or popular order and keeps the rows in
 * _keyword_list, which makeView reads and changes. A like tap updates the row at once and sends a
 * request; if that request fails, rollbackLike reverses the change and refills the list.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own row builder: GListView calls makeView for each keyword row once init has
 * registered this object with setViewMaker.
 */
public class AtvStarRoomKeyword extends AtvBase implements GListView.IMakeView {

    public GListView _list = null;
    public View _header = null;

    public TextView _txtFilter = null;
    public TextView _txtSeqRecent = null;
    public TextView _txtSeqComment = null;
    public TextView _txtSeqLike = null;
    public Button _btnWrite = null;

    public View _baseNoData = null;

    public String _artist_name = "";
    /**
     * Stays -1 when the intent has no artist number, and is then sent to every request as -1.
     */
    public int _artist_no = -1;


    @Override
    public void setView() {
        // Only the layout is set here; the list header is inflated and added separately in
        // findView.
        setView(R.layout.atv_starroom_pic);
    }

    @Override
    public boolean getBundle() {

        _artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);

        getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

        return true;
    }


    @Override
    public void findView() {

        _list = findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);
        // The list shows _baseNoData through setNoDataVisibility when a load returns no rows.
        _list.setNoData(_baseNoData);

        // The sort tabs and filter below are looked up in the header, not the activity layout, so
        // they scroll with the list.
        _header = InflateUtil.inflate(this, R.layout.header_gallery);
        _list.addHeaderView(_header);

        _txtFilter = _header.findViewById(R.id.txtFilter);
        _txtSeqRecent = _header.findViewById(R.id.txtSeqRecent);
        _txtSeqComment = _header.findViewById(R.id.txtSeqComment);
        _txtSeqLike = _header.findViewById(R.id.txtSeqLike);

        _btnWrite = findViewById(R.id.btnWrite);


        View base_help = _header.findViewById(R.id.base_help);
        base_help.setVisibility(View.VISIBLE);
    }



    @Override
    public void configureListener() {

        _btnWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reports its result through the callback; the keyword is sent only when
                // isSuccess is 1, but the dialog is dismissed either way.
                AlertPop.artistKeywordAdd(AtvStarRoomKeyword.this, (content, dialog, isSuccess) -> {
                    if( isSuccess == 1 ){
                        callApi_artistKeyword_add(content);
                    }
                    if( dialog != null ){
                        dialog.dismiss();
                    }
                });
            }
        });

        _txtSeqRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi_artistKeyword_list("recent");
            }
        });

        _txtSeqLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi_artistKeyword_list("like");
            }
        });

    }

    @Override
    public void init() {

        // Hides the filter and the comment sort, leaving only the recent and like tabs, and
        // renames the like tab to "popular order".
        _txtFilter.setVisibility(View.GONE);
        _txtSeqComment.setVisibility(View.GONE);
        _txtSeqLike.setText("인기순");

        // _txtTopTitle and _baseTopBottom belong to AtvBase; this relies on findView having set
        // _txtFilter and the other header views before init runs.
        _txtTopTitle.setText(_artist_name + " 월간 키워드");

        _baseTopBottom.setVisibility(View.GONE);

        _btnWrite.setText("월간 키워드 등록하기");

        _list.setViewMaker(R.layout.row_artist_keyword, this);

        // The first load is always in recent order, with the recent tab highlighted.
        callApi_artistKeyword_list("recent");
    }


    void callApi_artistKeyword_add(String keyword){

        APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call call = api.artistKeyword_add(SPUtil.getInstance().getUserNoEnc(this), _artist_no, keyword );
        call.enqueue(new APICallback(){
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onResponse(int status, String message, JSONObject jo) {
                // After a successful add the list reloads in recent order, whichever tab was
                // selected before.
                Alert.toast(AtvStarRoomKeyword.this, 2, "등록되었습니다.");
                callApi_artistKeyword_list("recent");

            }
        });

    }


    public JSONArray _keyword_list = null;
    public void callApi_artistKeyword_list(String type){

        // Only "recent" highlights the recent tab; any other value highlights the like tab.
        if("recent".equals(type)){
            _txtSeqRecent.setBackground(getDrawable(R.drawable.box_3_333));
            _txtSeqLike.setBackground(null);
        }else{
            _txtSeqRecent.setBackground(null);
            _txtSeqLike.setBackground(getDrawable(R.drawable.box_3_333));
        }

        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // The recent-order call is built first and is replaced only when type is exactly "like".
        Call call = api.artistKeyword_list_recent(SPUtil.getInstance().getUserNoEnc(this), _artist_no, 1, 99999 );

        if( type.equals("like")){
            call = api.artistKeyword_list_pop(SPUtil.getInstance().getUserNoEnc(this), _artist_no, 1, 99999);
        }

        // Old rows are cleared before the request, so the previous order is not shown while
        // loading.
        _list.removeAll();

        final Dialog dialog = ProgressDialogUtil.show(this, true);

        call.enqueue(new APICallback(){
            @Override
            public void onFailure(Throwable e) {
                ProgressDialogUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int status, String message, JSONObject jo) {
                ProgressDialogUtil.dismiss(dialog);

                // Rows are read from data.data in the response; _keyword_list is replaced with
                // them so that later like toggles and rollbacks work on this result.
                JSONObject jsonData = JSONUtil.getJSONObject(jo, "data");
                JSONArray ja = JSONUtil.getJSONArray("data", jsonData );

                _keyword_list = ja;
                _list.addItems(_keyword_list);
                _list.setNoDataVisibility(_keyword_list.length() < 1 );
            }
        });

    }



    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View v) {
        JSONObject item = adapter.getItem(position);

        TextView txtKeyword = v.findViewById(R.id.txtKeyword);
        TextView txtNick = v.findViewById(R.id.txtNick);
        TextView txtLikeCount = v.findViewById(R.id.txtLikeCount);

        // These values are read when the row is bound; the click handler uses them, so the row
        // must be rebound (notifyDataSetChanged) to pick up a new state.
        int keyword_no = JSONUtil.getInteger("no", item);
        int my_like_cnt = JSONUtil.getInteger("my_like_cnt", item);
        int like_cnt = JSONUtil.getInteger("like_cnt", item);
        String nick = JSONUtil.getString("nick", item);
        String lv = JSONUtil.getString("lv", item);

        txtKeyword.setText(JSONUtil.getString("keyword", item));
        txtNick.setText(String.format("%s Lv.%s", nick, lv));

        // The selected state shows whether the current user already likes this keyword.
        txtLikeCount.setSelected(my_like_cnt > 0);
        txtLikeCount.setText("+"+ like_cnt);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the like and update the row locally without reloading the list
                int count = like_cnt;
                // For example, with like_cnt 5 and my_like_cnt 0, a tap sends a like request and
                // stores 6 and 1; a second tap after the rebind sends an unlike request and stores
                // 5 and 0.
                if( my_like_cnt < 1 ){
                    callApi_artistKeyword_like(keyword_no);
                    count++;
                    JSONUtil.puts(item, "my_like_cnt", 1);
                }else{
                    callApi_artistKeyword_unlike(keyword_no);
                    count--;
                    JSONUtil.puts(item, "my_like_cnt", 0);
                }
                JSONUtil.puts(item, "like_cnt", count);

                // Writes the changed item back at this position, so _keyword_list, which
                // rollbackLike searches, holds the toggled state.
                JSONUtil.put(_keyword_list, position, item);

                adapter.notifyDataSetChanged();
            }
        });

        return v;
    }


    void callApi_artistKeyword_like(int kno){
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call call = api.artistKeyword_like(SPUtil.getInstance().getUserNoEnc(this), kno );
        call.enqueue(new APICallback(){
            @Override
            public void onFailure(Throwable e) {
                // Undoes the optimistic like: my_like_cnt goes back to 0 and like_cnt drops by
                // one, so 6 returns to 5.
                rollbackLike(kno, 0, -1);
            }
            @Override
            public void onResponse(int status, String message, JSONObject jo) {}
        });
    }

    void callApi_artistKeyword_unlike(int kno){
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call call = api.artistKeyword_unlike(SPUtil.getInstance().getUserNoEnc(this), kno );
        call.enqueue(new APICallback(){
            @Override
            public void onFailure(Throwable e) {
                // Undoes the optimistic unlike: my_like_cnt goes back to 1 and like_cnt rises by
                // one.
                rollbackLike(kno, 1, 1);
            }
            @Override
            public void onResponse(int status, String message, JSONObject jo) {}
        });
    }

    private void rollbackLike(int kno, int myLike, int delta){
        // Nothing to undo if no list has loaded yet.
        if( _keyword_list == null ){
            return;
        }
        // Matches rows by keyword number rather than by position, so it works even though the row
        // index is not passed in.
        for( int i = 0; i < _keyword_list.length(); i++ ){
            JSONObject item = _keyword_list.optJSONObject(i);
            if( item != null && JSONUtil.getInteger("no", item) == kno ){
                JSONUtil.puts(item, "my_like_cnt", myLike);
                JSONUtil.puts(item, "like_cnt", JSONUtil.getInteger("like_cnt", item) + delta);
            }
        }
        // The list is rebuilt from _keyword_list so the reverted counts and like state are drawn.
        _list.removeAll();
        _list.addItems(_keyword_list);
    }

}
