/*
 * Shows a paged list of artists from the artist_vote_listing API, with a header view above the
 * rows and one row per artist built by makeView. findView creates the list and adds the header,
 * and init registers this class as the row maker. onResume and refresh send requests, and the
 * scroll listener asks for the next page when the list reports that it is at the bottom. _last_no
 * is the paging cursor shared by the requests and their callbacks, and _is_loading stops the
 * scroll listener from starting a second request while one is pending.
 */
package com.solvira.mytrot_minho.frg.artist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.artist.AtvArtistVod;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgArtist extends FrgBase implements GListView.IMakeView{
    public GListView _list = null;
    public View _header = null;

    /**
     * Paging cursor sent as the last_no argument: -1 for the first page, then replaced by the
     * server's last_no after each response that has rows; refresh sets it back to -1.
     */
    public int _last_no = -1;

    /**
     * Set just before each request is enqueued and cleared in both callbacks; only the scroll
     * listener checks it.
     */
    private boolean _is_loading = false;

    @SuppressLint("ValidFragment")
    public FrgArtist() {}

    @Override public void setView() {
        setView(R.layout.frg_artist);
    }

    @Override public void findView() {
        _list = (GListView) findViewById(R.id.list);
        _header = InflateUtil.inflate(getContext(), R.layout.header_artist);
        _list.addHeaderView(_header);
    }

    @Override public void configureListener() {
        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The event goes to GListView first, and its mIsBottom and mIsTop fields are read
                // right after.
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);
                boolean _is_bottom = _list.mIsBottom;
                boolean _is_top = _list.mIsTop;
                // An onScroll callback that arrives while mIsBottom is set sends a request for
                // the next page with the current _last_no, unless one is already in flight.
                if(_is_bottom && !_is_loading) {
                    callApi_artist_vote_listing(false);
                }
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String.format("onScrollStateChanged, scrollState : %d", scrollState);
            }
        });
    }


    @Override public void init() {
        _list.setViewMaker(R.layout.row_artist, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume passes isClear false, so its rows are appended after the current _last_no
        // rather than replacing the list.
        callApi_artist_vote_listing(false);
    }

    @Override
    public void refresh() {
        try {
            if(_list != null) {
                // The list is emptied here, and again in the callback because isClear is true, so
                // rows appended by another reply that arrives before this one are dropped too.
                _list.removeAll();
            }
            _last_no = -1;
            callApi_artist_vote_listing(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void callApi_artist_vote_listing(final boolean isClear) {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        SPUtil spu = SPUtil.getInstance();
        Call call = api.artist_vote_listing(SPUtil.getUserNoEnc(getContext()), 99999, _last_no, "vod_cnt", "", "N", "", "");
        // The flag is raised after the call is built and before it is enqueued; both callbacks
        // lower it whatever the outcome.
        _is_loading = true;
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                _is_loading = false;
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject responseBody) {
                _is_loading = false;
                JSONObject jsonData = JSONUtil.getJSONObject(responseBody, "data");
                JSONArray jsonItems = JSONUtil.getJSONArray("list_data", jsonData);

                // The cursor only moves when the page has rows, so after an empty page the next
                // bottom scroll repeats the same request.
                if (jsonItems.length() > 0) {
                    _last_no = JSONUtil.getInteger("last_no", jsonData);
                }
                if (_list != null) {
                    // With isClear true the old rows are removed only once the new page has
                    // arrived.
                    if(isClear) {
                        _list.removeAll();
                    }
                    _list.addItems(jsonItems);
                }
            }
        });
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View convertView) {
        // Binds one artist row: the name, three formatted counts, the profile picture and a click
        // handler are taken from this position's JSON object.
        final JSONObject item = adapter.getItem(position);

        LinearLayout baseLeft = convertView.findViewById(R.id.baseLeft);
        CircleImageView imgProfile = convertView.findViewById(R.id.imgProfile);
        TextView txtArtist = convertView.findViewById(R.id.txtArtist);
        TextView txtTrotCount = convertView.findViewById(R.id.txtTrotCount);
        TextView txtEntCount = convertView.findViewById(R.id.txtEntCount);
        TextView txtEtcCount = convertView.findViewById(R.id.txtEtcCount);
        View baseLine = convertView.findViewById(R.id.baseLine);

        txtArtist.setText(JSONUtil.getString("name", item));
        txtTrotCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString("vod_tro_cnt", item)));
        txtEntCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString("vod_ent_cnt", item)));
        txtEtcCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString("vod_etc_cnt", item)));
        String imgUrl = JSONUtil.getStringUrl("pic", item);

        View adViewBody = convertView.findViewById(R.id.adViewBody);
        AdView adView = convertView.findViewById(R.id.adView);


        // The ad area in the row layout is hidden on every artist row.
        adViewBody.setVisibility(View.GONE);

        // Without a picture URL, the pending Picasso load for this view is cancelled before the
        // drawable is cleared; a reused row could otherwise still receive the image of the row it
        // showed before.
        if(!FormatUtil.isNullorEmpty(imgUrl)) {
            Picasso.with(getContext()).load(imgUrl).fit().placeholder(R.drawable.loading).into(imgProfile);
        } else {
            Picasso.with(getContext()).cancelRequest(imgProfile);
            imgProfile.setImageDrawable(null);
        }

        // The listener is set again on every bind so it captures this position's item, not the one
        // the reused view showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AtvArtistVod.class);
                // The full row JSON, its artist number and its name are passed to AtvArtistVod.
                intent.putExtra("EXTRAS_JSON_STRING", item.toString());
                intent.putExtra("EXTRAS_ARTIST_NO", JSONUtil.getInteger("no", item));
                intent.putExtra("EXTRAS_TITLE", JSONUtil.getString("name", item));
                startActivity(intent);
            }
        });

        return convertView;
    }
}
