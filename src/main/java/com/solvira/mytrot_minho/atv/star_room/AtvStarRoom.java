/*
 * Shows one artist's star-room board as a list of posts for a single category, paged in from the
 * server. The user can toggle a like on a post, open a post's detail screen, or write a new post.
 * The artist comes from intent extras, or from saved user info when an extra is missing. Paging
 * uses a `_last_no` cursor with two guards: `_is_more_data` and `_is_call_api_ing`. Scrolling to
 * the bottom asks for the next page, and results from the write and detail screens reload the list
 * or patch one row.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.star.AtvStarWrite;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements `GListView.IMakeView`, so the list calls `makeView` to bind each row after
 * `setViewMaker` registers this activity in `init`.
 */
public class AtvStarRoom extends AtvBase implements GListView.IMakeView {
    /**
     * Stays -1 until `getBundle` finds a positive number, and `getBundle` returns false while it
     * is 0 or less.
     */
    public int _artist_no = -1;
    public String _artist_name = "";
    public String _artist_board_id = "";

    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtNoData = null;

    /**
     * Paging cursor sent with each listing call; "-1" asks for the first page, and each response
     * replaces it with the server's `last_no`.
     */
    public String _last_no      = "-1";
    /**
     * Only "recent" is ever assigned here, while the value "st" would stop bottom-of-list loading
     * in the scroll listener.
     */
    public String _sort         = "recent";
    /**
     * True while a listing request is in flight, so overlapping scroll events do not start
     * duplicate requests.
     */
    public boolean _is_call_api_ing = false;
    /**
     * Holds only the most recently received page, not the whole list shown.
     */
    public JSONArray _jsonVodList = null;
    /**
     * Turned false when a page comes back empty and set true again only by the write-screen reload
     * in `onActivityResult`.
     */
    public boolean _is_more_data = true;

    /**
     * `_category` picks the title in `init` and is sent to the listing API and the write screen;
     * `_position` is the row last opened, used when the detail screen returns.
     */
    public int _category = 1, _position = -1;

    /**
     * Uses `_list`, so `findView` must have run first.
     */
    public final void configureListener() {
        findViewById(R.id.btnWrite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The write screen opens only from the ad-completion callback, after the
                // full-screen ad step.
                AdViewUtil.goActionAfterAdView(AtvStarRoom.this, AtvStarRoom.this, new InterfaceSet.AdFullViewCompleteListener() {
                    @Override
                    public void onAfterAction() {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                        intent.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                        intent.putExtra("EXTRAS_TYPE", _category);
                        intent.setClass(AtvStarRoom.this, AtvStarWrite.class);
                        // Request code 3333 makes `onActivityResult` reset paging and reload from
                        // the first page.
                        startActivityForResult(intent, 3333);
                    }
                });
            }
        });

        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String.format("onScrollStateChanged, scrollState : %d", scrollState);
            }

            @Override public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards the event so `GListView` can refresh `mIsBottom` and `mIsTop` before
                // they are read below.
                _list.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);

                boolean isBottom = _list.mIsBottom;
                boolean isTop    = _list.mIsTop;

                // Fires on every scroll callback while the list sits at the bottom; repeats are
                // absorbed by the in-flight and no-more-data guards inside
                // `callApi_board_listing`.
                if (isBottom && !_sort.equals("st")) {
                    callApi_board_listing(false);
                }
            }
        });
    }


    /**
     * If any of number, name or board id is missing, every stored user-info value that is valid
     * overwrites its field, even a field whose extra was fine. For example, extras with artist 3
     * but no name, and user info with artist 5, give artist 5.
     */
    public final boolean getBundle() {
        _artist_no       = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _artist_name     = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");
        // Defaults to -1, and `init` sets no title or empty-list text for categories other than 1
        // and 99.
        _category        = getIntent().getIntExtra("EXTRAS_TYPE", -1);

        if (_artist_no < 1 || FormatUtil.isNullorEmpty(_artist_name) || FormatUtil.isNullorEmpty(_artist_board_id)) {
            JSONObject jsonUserInfo = SPUtil.getInstance().getUserInfo(AtvStarRoom.this);

            int    tArtistNo      = JSONUtil.getInteger("artist_no", jsonUserInfo);
            String tArtistName    = JSONUtil.getString("artist_name", jsonUserInfo);
            String tArtistBoardId = JSONUtil.getString("artist_board_id", jsonUserInfo);

            if (tArtistNo > 0)                            _artist_no       = tArtistNo;
            if (!FormatUtil.isNullorEmpty(tArtistName))    _artist_name     = tArtistName;
            if (!FormatUtil.isNullorEmpty(tArtistBoardId)) _artist_board_id = tArtistBoardId;
        }

        // Only the artist number decides the result, so name or board id may still be null when
        // this returns true.
        if (_artist_no <= 0) {
            return false;
        } else {
            return true;
        }
    }


    public final void setView() {
        setView(R.layout.frg_borad);
    }


    public final void findView() {
        _list        = findViewById(R.id.list);
        _baseNoData  = findViewById(R.id.baseNoData);
        _txtNoData   = findViewById(R.id.txtNoData);

        // Lets the list itself toggle the empty-state view as rows are added or removed.
        _list.setNoData(_baseNoData);
    }


    public final void init() {
        if (_category == 1)
        {
            _txtTopTitle.setText("별방 오픈 이야기");
            _txtNoData.setText("별방에서 첫 오픈 이야기를 들려주세요.");
        }

        if (_category == 99)
        {
            _txtTopTitle.setText("별방 비밀 이야기");
            _txtNoData.setText("별방에서 첫 비밀 이야기를 들려주세요.");
        }

        _baseTopBottom.setVisibility(View.GONE);

        // Registers the row layout and this activity as binder before the first page is requested.
        _list.setViewMaker(R.layout.row_board, this);
        callApi_board_listing(true);
    }


    /**
     * Binds one post row: author with level, message, date, like and comment counts, and an
     * optional image. It also attaches the like-toggle and open-detail click handlers.
     */
    public final View makeView(GListView.GListAdapter adapter, final int position, View view) {
        final JSONObject            item       = (JSONObject)          adapter.getItem(position);
        final int                   no         = JSONUtil.getInteger("no", item);

        final CircleImageView imgProfile = view.findViewById(R.id.imgProfile);
        final SquareImageView img01       = view.findViewById(R.id.img01);

        TextView txtNickname = view.findViewById(R.id.txtNickname);
        TextView txtMessage  = view.findViewById(R.id.txtMessage);
        TextView txtDate     = view.findViewById(R.id.txtDate);
        TextView txtLike     = view.findViewById(R.id.txtLike);
        TextView txtHate     = view.findViewById(R.id.txtHate);
        TextView txtComment  = view.findViewById(R.id.txtComment);

        View baseLine  = view.findViewById(R.id.baseLine);

        View baseLeft  = view.findViewById(R.id.baseLeft);
        View baseRight = view.findViewById(R.id.baseRight);

        String strImg01 = JSONUtil.getStringUrl("img01", item);
        String strArtistName = JSONUtil.getString("artist_name", item);

        // Defaults to 0 when the key is absent; a positive value means the current user has liked
        // the post.
        int is_i_like = JSONUtil.getInteger(0, "my_like_cnt", item);

        int board_no = JSONUtil.getInteger("board_no", item);

        {
            // Every row uses the right-hand layout and hides the left one.
            baseLeft.setVisibility(View.GONE);
            baseRight.setVisibility(View.VISIBLE);
        }

        String strMessage   = JSONUtil.getString("cont", item);
               // Tags are processed by `replaceTag` before the text is rendered through
               // `Html.fromHtml`.
               strMessage   = FormatUtil.replaceTag(strMessage);
        String strWriteDate = JSONUtil.getString("reg_dttm", item);

        String strNickname = JSONUtil.getString("nick", item) + " Lv." + JSONUtil.getString("lv", item);
        String strLikeCnt = "";

        txtNickname.setText(strNickname);
        txtMessage.setText(Html.fromHtml(strMessage));
        txtDate.setText(FormatUtil.convertDateAmPmRemoveToday(strWriteDate));

        // A liked post shows its count in bold with the filled icon; otherwise the plain count and
        // the empty icon are shown.
        if (is_i_like > 0)
        {
            strLikeCnt = "좋아요 <b>" + FormatUtil.toPriceFormat(JSONUtil.getString("like_cnt", item)) + "<b>";
            txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
        } else {
            strLikeCnt = "좋아요 " + FormatUtil.toPriceFormat(JSONUtil.getString("like_cnt", item));
            txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_non, 0, 0, 0);
        }

        txtLike.setText(Html.fromHtml(strLikeCnt));
        txtHate.setText("싫어요 " + FormatUtil.toPriceFormat(JSONUtil.getString("hate_cnt", item)));
        txtComment.setText("댓글 " + FormatUtil.toPriceFormat(JSONUtil.getString("comment_cnt", item)));

        // The image view is shown only when the row has an `img01` URL, so rows without one take
        // no space.
        if (!FormatUtil.isNullorEmpty(strImg01)) {
            img01.setBackground(getDrawable(R.drawable._s_background_rounding));
            img01.setClipToOutline(true);

            Picasso
                    .with(this)
                    .load(strImg01)
                    .fit()
                    .placeholder(R.drawable.loading)
                    .into(img01);
            img01.setVisibility(View.VISIBLE);
        } else {
            img01.setVisibility(View.GONE);
        }

        // The dislike count is set above but never shown, and the in-row ad container is hidden
        // too.
        txtHate.setVisibility(View.GONE);

        View adViewBody = (View) view.findViewById(R.id.adViewBody);
        AdView adView = (AdView) view.findViewById(R.id.adView);
        adViewBody.setVisibility(View.GONE);

        // The like is optimistic: the request is sent, then the row's JSON is flipped locally and
        // redrawn. For example, `like_cnt` 12 with `my_like_cnt` 0 becomes 13 and 1, and a second
        // tap returns it to 12 and 0. Errors are silently ignored.
        txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    callApi_board_inc_like(no, position);

                    // Re-reads the row at click time rather than using the captured `item`, so
                    // repeated taps toggle from the latest state.
                    final JSONObject   item         = (JSONObject)           _list.getItem(position);
                    int                like_cnt     = JSONUtil.getInteger("like_cnt", item);
                    int                is_i_like    = JSONUtil.getInteger(0, "my_like_cnt", item);

                    like_cnt = (is_i_like < 1) ? ++like_cnt : --like_cnt;
                    is_i_like = (is_i_like < 1) ? 1 : 0;

                    JSONUtil.puts(item, "like_cnt", like_cnt);
                    JSONUtil.puts(item, "my_like_cnt", is_i_like);

                    _list.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so the result from request 7419 can update or remove this exact row.
                _position = position;

                Intent intent = new Intent();
                intent.setClass(AtvStarRoom.this, AtvStarRoomInfo.class);
                intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                intent.putExtra("EXTRAS_JSON_STRING", item.toString());
                startActivityForResult(intent, 7419);
            }
        });

        return view;
    }


    /**
     * Returns at once when no more data is expected or a request is in flight. Otherwise it
     * fetches 30 posts after `_last_no`; with `is_clear` true, existing rows are removed before
     * the page is added.
     */
    public final void callApi_board_listing(final boolean is_clear) {
        if (!_is_more_data || _is_call_api_ing)
            return;

        _is_call_api_ing = true;
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        Call call = apiService.boardStar_listing(SPUtil.getInstance().getUserNoEnc(this), _artist_board_id, _category, 30, _last_no);
        final Dialog dialog = ProgressDialogUtil.show(this, true);

        call.toString();

        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int i, String result, JSONObject jObject) {
                try {
                    // The guard and dialog are cleared before parsing, so a malformed response
                    // cannot leave later loads blocked.
                    _is_call_api_ing = false;
                    ProgressDialogUtil.dismiss(dialog);

                    JSONObject jsonData = JSONUtil.getJSONObject(jObject, "data");

                    _jsonVodList = JSONUtil.getJSONArray("list_data", jsonData);
                    // The cursor advances even when the page is empty.
                    _last_no = JSONUtil.getString("last_no", jsonData);

                    try {
                        if (is_clear)
                            _list.removeAll();

                        // An empty page ends paging and returns before the no-data visibility is
                        // updated.
                        if (_jsonVodList.length() < 1) {
                            _is_more_data = false;
                            return;
                        }

                        _list.addItems(_jsonVodList);
                        _list.setNoDataVisibility(_list.getCountAll() < 1);

                        // After a fresh reload, the list scrolls back to the top after a 500 ms
                        // delay.
                        if (is_clear) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    _list.smoothScrollToPosition(0);
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Clearing the guard with the cursor unchanged lets a later scroll retry the same
                // page.
                _is_call_api_ing = false;
                ProgressDialogUtil.dismiss(dialog);
            }
        });
    }


    /**
     * Sends a like toggle for post `bbs_no` on this board; the outcome does not affect the list.
     */
    void callApi_board_inc_like(final int bbs_no, final int position) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        Call call = apiService.boardStar_inc_like(SPUtil.getInstance().getUserNoEnc(this), bbs_no, _artist_board_id);

        call.toString();

        // The response is not used; the like count is updated locally by the caller.
        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int i, String result, JSONObject jObject) {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens leave the list untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3333) {
                try {
                    // All paging state is reset; without restoring `_is_more_data`, a list that
                    // had reached its end would refuse to reload.
                    _sort       = "recent";
                    _is_more_data = true;
                    _last_no    = "-1";
                    callApi_board_listing(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 7419) {
                try {
                    // The detail screen returns the post's updated JSON, which overrides the row
                    // at `_position`.
                    JSONObject jsonResult = JSONUtil.createObject(data.getStringExtra("EXTRAS_JSON_STRING"));

                    final JSONObject item = (JSONObject) _list.getAdapter().getItem(_position);
                    int is_i_like  = JSONUtil.getInteger("is_ilike", jsonResult);
                    int like_cnt   = JSONUtil.getInteger("like_cnt", jsonResult);
                    int comment_cnt = JSONUtil.getInteger("comment_cnt", jsonResult);
                    // Only `del_yn` equal to "Y" counts as deleted; any other value or a missing
                    // key keeps the row.
                    boolean is_del = ("Y").equals(JSONUtil.getString("del_yn", jsonResult));

                    if (is_del)
                        _list.getAdapter().remove(item);
                    else {
                        JSONUtil.puts(item, "is_ilike", is_i_like);
                        // `is_ilike` is copied into `my_like_cnt` as well, because `makeView`
                        // reads `my_like_cnt` to choose the like style.
                        JSONUtil.puts(item, "my_like_cnt", is_i_like);
                        JSONUtil.puts(item, "like_cnt", like_cnt);
                        JSONUtil.puts(item, "comment_cnt", comment_cnt);
                    }

                    _list.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
    }
}
