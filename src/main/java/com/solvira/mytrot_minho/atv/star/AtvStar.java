/*
 * Shows a two-column gallery of board posts loaded page by page from the server, with a header
 * holding an artist filter and three sort tabs. callApi_list resets paging and highlights the
 * chosen tab, then callApi_boardlist fetches the first page. Scrolling to the bottom fetches
 * further pages keyed by _last_no, guarded by _is_more_data and _is_call_api_ing. makeView binds
 * each row's two posts through setViewBinding. Tapping an image opens the detail screen, and its
 * result either reloads the list or writes the new counts back into the selected post.
 */
package com.solvira.mytrot_minho.atv.star;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GMultiListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Objects;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvStar extends AtvBase implements GMultiListView.IMakeView {

    /**
     * Rows hold two posts each, set by setRowItemCounts(2) in init, and the header view sits above
     * them.
     */
    public GMultiListView _multiList = null;
    public View _header = null;

    public TextView _txtFilter = null;
    public TextView _txtSeqRecent = null;
    public TextView _txtSeqComment = null;
    public TextView _txtSeqLike = null;

    /**
     * Paging cursor sent with each request. "-1" asks for the first page, and each non-empty
     * response replaces it with the server's last_no.
     */
    public String _last_no = "-1";
    public String _sort = "recent";
    /**
     * Any value below 1 counts as no filter: it is sent as an empty string, and tapping the filter
     * opens the artist picker.
     */
    public int _artist_no = -1; // 필터적용 , -1=전체

    public String _artist_name = "";
    /**
     * Becomes false once a page comes back empty, which stops bottom-scroll loads until
     * callApi_list or an isFirst call sets it again.
     */
    public boolean _is_more_data = true;
    /**
     * Set while a request is in flight. Both onResponse and onFailure clear it, so a failed call
     * does not block later loads.
     */
    public boolean _is_call_api_ing = false;

    /**
     * Post whose detail screen was opened last; onActivityResult writes the returned counts into
     * this object.
     */
    public JSONObject _selectedJson = null;

    @Override
    public final void setView() {
        setView(R.layout.atv_star);
    }

    @Override
    public final void findView() {
        SliderListView sliderView = findViewById(R.id.sliderList);
        _multiList = findViewById(R.id.multiList);

        // The filter and sort TextViews live in the header layout, so the header must be inflated
        // before they are looked up.
        _header = InflateUtil.inflate(this, R.layout.header_gallery);
        _multiList.addHeaderView(_header);

        _txtFilter = _header.findViewById(R.id.txtFilter);
        _txtSeqRecent = _header.findViewById(R.id.txtSeqRecent);
        _txtSeqComment = _header.findViewById(R.id.txtSeqComment);
        _txtSeqLike = _header.findViewById(R.id.txtSeqLike);
    }

    @Override
    public final void configureListener() {
        // The write screen opens only after AdViewUtil calls onAfterAction. Request code 3333
        // makes onActivityResult reload the list sorted by recent.
        findViewById(R.id.btnWrite).setOnClickListener(v -> {

            // 광고가 포함 된 페이지 이동
            AdViewUtil.goActionAfterAdView(AtvStar.this, AtvStar.this, new InterfaceSet.AdFullViewCompleteListener() {
                @Override
                public void onAfterAction() {
                    Intent intent = new Intent();
                    intent.setClass(AtvStar.this, AtvStarWrite.class);
                    intent.putExtra("EXTRAS_TYPE", 2);
                    startActivityForResult(intent, 3333);
                }
            });
        });

        _txtFilter.setOnClickListener(v -> {

            // The filter acts as a toggle: with no artist set it opens the picker, otherwise it
            // clears the filter back to all and reloads.
            if (_artist_no < 1) {
                AlertPop pop = new AlertPop();
                pop._jsonListener = new InterfaceSet.OnClickJsonListener() {
                    @Override
                    public void onClick(View view, int position, JSONObject jsonObject) {

                        // The picker may answer with null. The filter then stays as it was, but
                        // the list still reloads. Either way the sort resets to recent.
                        if (jsonObject != null) {
                            int no = JSONUtil.getInteger("no", jsonObject);
                            String name = JSONUtil.getString("name", jsonObject);
                            _artist_no = no;
                            _txtFilter.setText(name + " X");
                        }

                        // 리스트 재호출
                        callApi_list("recent");
                    }
                };
                pop.showVoteArtist(AtvStar.this, "", false, true);
            } else {
                _artist_no = -1;
                _txtFilter.setText("전체");

                // 리스트 재호출
                callApi_list("recent");
            }
        });

        _txtSeqRecent.setOnClickListener(v -> {
            callApi_list("recent");
        });
        _txtSeqComment.setOnClickListener(v -> {
            callApi_list("comment");
        });
        _txtSeqLike.setOnClickListener(v -> {
            callApi_list("popular");
        });


        // _multiList.onScroll must run first because it updates mIsBottom. The bottom check fires
        // on many scroll events, so callApi_boardlist's guards keep a page from loading twice.
        _multiList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                _multiList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d",
                        firstVisibleItem, visibleItemCount, totalItemCount);

                boolean bottom = _multiList.mIsBottom;
                boolean top = _multiList.mIsTop;

                if (bottom) {
                    callApi_boardlist(false);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String.format("onScrollStateChanged, scrollState : %d", scrollState);
            }
        });
    }

    @Override
    public final boolean getBundle() {

        Intent intent = getIntent();
        // Defaults to -1, meaning no filter. The name extra may be null, which init checks for
        // before showing it.
        _artist_no = intent.getIntExtra("EXTRAS_ARTIST_NO", -1);
        _artist_name = intent.getStringExtra("EXTRAS_ARTIST_NAME");

        return true;
    }

    @Override
    public final void init() {

        // menuTitle 설정
        _canFinish = true;
        _menuIndex = 3;
        _txtTopTitle.setText("갤러리");
        _txtFilter.setVisibility(View.VISIBLE); // 오른쪽 필터 정보 (X)

        // Must match makeView, which reads up to two posts from each row item.
        _multiList.setRowItemCounts(2);
        _multiList.mResourceID = R.layout.row_star;
        _multiList.mMv = this;

        if (!FormatUtil.isNullorEmpty(_artist_name)) {
            _txtFilter.setText(_artist_name + " X");
        }

        // API 호출
        callApi_list("recent");
    }

    // 아래와 같은 기준으로 정렬 처리
    // popular: 인기순
    // recent: 최신순
    // comment: 댓글갯수순
    public final void callApi_list(String sort) {

        // Only "recent", "comment" and "popular" trigger a load. Any other value clears every tab
        // highlight, updates _sort and resets paging without fetching.
        _sort = sort;

        _is_more_data = true;
        _last_no = "-1";

        _txtSeqRecent.setBackground(null);
        _txtSeqComment.setBackground(null);
        _txtSeqLike.setBackground(null);
        if (_sort.equals("recent")) {
            _txtSeqRecent.setBackground(getDrawable(R.drawable._s_background_blue));
            callApi_boardlist(true);
        }
        if (_sort.equals("comment")) {
            _txtSeqComment.setBackground(getDrawable(R.drawable._s_background_blue));
            callApi_boardlist(true);
        }
        if (_sort.equals("popular")) {
            _txtSeqLike.setBackground(getDrawable(R.drawable._s_background_blue));
            callApi_boardlist(true);
        }
    }

    public final void callApi_boardlist(boolean isFirst) {

        if (isFirst == true) {
            _is_more_data = true;
            _last_no = "-1";
            _multiList.removeAll();
        }
        if (!_is_more_data) return;
        if (_is_call_api_ing) return;

        _is_call_api_ing = true;
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        String user_no_enc = SPUtil.getInstance().getUserNoEnc(this);
        // Arguments are the stored encrypted user number, the sort key, a page size of 30, the
        // cursor, a fixed 2 and the artist filter. For example, _artist_no 5 sends "5", and -1
        // sends "".
        Call call = api.board_listing(
                user_no_enc,
                _sort,
                30,
                String.valueOf(_last_no),
                2,
                _artist_no < 1 ? "" : String.valueOf(_artist_no));

        // The dialog is dismissed in both callbacks, so it closes on success, server error and
        // network failure.
        Dialog dialog = ProgressDialogUtil.show(this, true);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                _is_call_api_ing = false;
                ProgressDialogUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int code, String msg, JSONObject json) {
                _is_call_api_ing = false;
                ProgressDialogUtil.dismiss(dialog);
                // A nonzero code shows the server message and leaves the list unchanged.
                // _is_more_data stays true, so the next bottom scroll retries.
                if (code != 0) {
                    new Alert().showAlert(AtvStar.this, msg);
                    return;
                }
                JSONObject jsonObject = JSONUtil.getJSONObject(json, "data");
                JSONArray arrList = JSONUtil.getJSONArray("list_data", jsonObject);

                // An empty page ends paging and keeps the previous _last_no.
                if (arrList.length() < 1) {
                    _is_more_data = false;
                    return;
                }
                _last_no = JSONUtil.getString("last_no", jsonObject);

                _multiList.addItems(arrList);

            }
        });
    }

    @Override
    public View makeView(GMultiListView.GListAdapter adapter, int position, View v) {

        // Each adapter item is the list of up to two posts for one row. A missing second post
        // becomes null, and setViewBinding hides that slot.
        ArrayList<JSONObject> jsonList = (ArrayList<JSONObject>) adapter.getItem(position);
        int size = jsonList.size();
        JSONObject json1 = size > 0 ? jsonList.get(0) : null;
        JSONObject json2 = size > 1 ? jsonList.get(1) : null;

        SquareImageView img01 = (SquareImageView) v.findViewById(R.id.img01);
        SquareImageView img02 = (SquareImageView) v.findViewById(R.id.img02);

        TextView txtInfo01 = (TextView) v.findViewById(R.id.txtInfo01);
        TextView txtInfo02 = (TextView) v.findViewById(R.id.txtInfo02);

        setViewBinding(img01, txtInfo01, json1);
        setViewBinding(img02, txtInfo02, json2);

        // The row layout's ad container is always hidden on this screen.
        FrameLayout adViewContainer = v.findViewById(R.id.adViewContainer);
        adViewContainer.setVisibility(View.GONE);
        return v;
    }

    public final void setViewBinding(SquareImageView imgView, TextView txtInfo, JSONObject json1) {
        //  img01 이미지 처리
        String img = JSONUtil.getString("img01", json1);
        // A post without img01 hides both image and text. INVISIBLE keeps the slot's space, so the
        // other column keeps its place.
        if (FormatUtil.isNullorEmpty(img)) {
            imgView.setVisibility(View.INVISIBLE);
            txtInfo.setVisibility(View.INVISIBLE);
            return;
        }

        // Relative paths get a fixed CDN host prefixed; values starting with "http" are used as
        // they are.
        if (!img.startsWith("http"))
            img = "https://cdn.example" + img;

        // The rounded background plus clipToOutline clips the loaded image to the drawable's
        // rounded outline.
        imgView.setBackground(getDrawable(R.drawable._s_background_rounding));
        imgView.setClipToOutline(true);

        Picasso pc = Picasso.with(this);
        RequestCreator creator = pc.load(img);

        // fit scales the image to the view's bounds, and the placeholder shows until loading
        // finishes.
        creator.fit();
        creator.placeholder(R.drawable._s_img_default_artist); // 기본 이미지

        creator.into(imgView);

        imgView.setVisibility(View.VISIBLE);
        // Captures this slot's post so onActivityResult can update it. The detail screen receives
        // the post as a JSON string under request code 7419.
        imgView.setOnClickListener(v -> {

            _selectedJson = json1;
            Intent intent = new Intent();
            intent.setClass(AtvStar.this, AtvStarInfo.class);
            intent.putExtra("EXTRAS_JSON_STRING", _selectedJson.toString());
            startActivityForResult(intent, 7419);
        });

        // Builds the likes, comments and views line, each count passed through
        // FormatUtil.toPriceFormat.
        String info01 = String.format("좋아요 %s | 댓글 %s | 조회 %s",
                FormatUtil.toPriceFormat(JSONUtil.getString("like_cnt", json1)),
                FormatUtil.toPriceFormat(JSONUtil.getString("comment_cnt", json1)),
                FormatUtil.toPriceFormat(JSONUtil.getString("read_cnt", json1)));
        txtInfo.setText(info01);

        txtInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Objects.toString(data);
        // Any result other than RESULT_OK, such as leaving with back, changes nothing.
        if (resultCode != RESULT_OK) return;
        try {
            if (requestCode == 3333) {
                callApi_list("recent");
            }
            if (requestCode == 7419) {
                JSONObject json = JSONUtil.createObject(data.getStringExtra("EXTRAS_JSON_STRING"));
                String del_yn = JSONUtil.getString("del_yn", json);
                int no = JSONUtil.getInteger("no", json);
                int read_cnt = JSONUtil.getInteger("read_cnt", json);
                int comment_cnt = JSONUtil.getInteger("comment_cnt", json);
                int like_cnt = JSONUtil.getInteger("like_cnt", json);

                // The detail screen returns the post's JSON. When del_yn is "Y" the post is gone,
                // so the list reloads. Otherwise its like, comment and read counts are copied into
                // _selectedJson, and notifyDataSetChanged re-renders the rows through makeView.
                if ("Y".equals(del_yn)) {
                    callApi_list("recent");
                } else if (_selectedJson != null) {
                    JSONUtil.puts(_selectedJson, "like_cnt", like_cnt);
                    JSONUtil.puts(_selectedJson, "comment_cnt", comment_cnt);
                    JSONUtil.puts(_selectedJson, "read_cnt", read_cnt);

                    _multiList.getAdapter().notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception while reading the result is printed and otherwise ignored, leaving the
            // list as it was.
            e.printStackTrace();
        }

    }
}
