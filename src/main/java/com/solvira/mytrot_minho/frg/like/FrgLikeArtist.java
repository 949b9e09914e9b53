/*
 * Lists the artists the user has bookmarked (gb "A"), each row showing a picture, a name and a
 * like count. The full list is loaded on every resume and refresh. Tapping a row sends a second
 * request through the same memberBookmark_get_all API, this time with gb "V" and that artist's
 * number. The returned VOD list is written to SPUtil under SPU_K_YOUTUBE_JSON_ARRAY, and AtvVod is
 * then started with the artist name as its title.
 */
package com.solvira.mytrot_minho.frg.like;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.vod.AtvVod;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgLikeArtist extends FrgBase implements GListView.IMakeView {
    /**
     * Sent as the bookmark type for the list request; the tap request in
     * callApi_memberBookmark_get_all_v sends "V" instead.
     */
    public final String _gb = "A";     //북마크 구분: 가수(A)

    /**
     * Artist list whose rows come from row_like_artist through makeView.
     */
    public GListView _list = null;
    public View _baseNoData = null;

    @SuppressLint("ValidFragment")
    public FrgLikeArtist() {
    }

    //==============================================================================
    //  ②. 화면 설정 >>
    //==============================================================================
    @Override
    public void setView() {
        setView(R.layout.frg_like_artist);
    }

    //==============================================================================
    //  ⑤. 화면 초기화 및 실행 >>
    //==============================================================================
    @Override
    public void findView() {
        SliderListView sliderList = (SliderListView) findViewById(R.id.sliderList);
        _list = (GListView) findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);

    }

    @Override
    public void configureListener() {

    }

    @Override
    public void init() {
        // Rows are inflated from row_like_artist and filled by this fragment's makeView.
        _list.setViewMaker(R.layout.row_like_artist, this);
        _list.setNoData(_baseNoData);
    }

    //==============================================================================
    //  ⑥. 화면별 메인에서 수행되는 함수 및 Override 함수 부분 >>
    //==============================================================================
    @Override
    public void onResume() {
        super.onResume();
        // The bookmark list is reloaded each time the fragment resumes, so changes made on other
        // screens show up here.
        callApi_memberBookmark_get_all();
    }

    @Override
    public void refresh() {
        // Rows are cleared before the request; the response clears them again before adding the
        // new ones.
        _list.removeAll();
        callApi_memberBookmark_get_all();
    }

    //==============================================================================
    //  ⑦. 이벤트 부분 (클릭, 터치, 키) >>
    //==============================================================================
    @Override
    public View makeView(GListView.GListAdapter adapter, final int position, View row) {
        // Declared final so the click listener below can read the same item later.
        final JSONObject json = adapter.getItem(position);

        LinearLayout baseLeft = row.findViewById(R.id.baseLeft);

        CircleImageView imgProfile = row.findViewById(R.id.imgProfile);
        TextView txtArtist = row.findViewById(R.id.txtArtist);
        TextView txtLikeCount = row.findViewById(R.id.txtLikeCount);
        View baseLine = row.findViewById(R.id.baseLine);

        txtArtist.setText(JSONUtil.getString("name", json));    //가수명
        // cnt is read as a string and passed to FormatUtil.toPriceFormat for the like count.
        txtLikeCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString("cnt", json)));  //좋아요

        // 가수 이미지
        final String wURL = JSONUtil.getStringUrl("artist_pic", json);
        // Picasso loads artist_pic into the circle view, fits it to the view's size, and shows
        // icon_noimage while loading.
        Picasso.with(getContext())
                .load(wURL)
                .fit()
                .placeholder(R.drawable.icon_noimage)
                .into(imgProfile);

        // 가수 좋아요 VOD 리스트
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when the row is tapped, from the json bound to this row.
                final int artist_no = JSONUtil.getInteger("artist_no", json);   // 가수 no
                final String name = JSONUtil.getString("name", json);   // 가수명

                // The activity is only opened if this second request succeeds; a failed request
                // leaves the user on this screen.
                callApi_memberBookmark_get_all_v(artist_no, name);
            }
        });
        return row;
    }

    //==============================================================================
    //  ⑩. APIInterface  >>
    //==============================================================================
    public void callApi_memberBookmark_get_all() {
        String user_no_enc = SPUtil.getInstance().getUserNoEnc(getContext());     //유저 no
        String gb = _gb;     //북마크 구분 ("A":가수, "V":VOD)
        // artist_no and bo_table are sent as -1 here; the tap request fills artist_no with the
        // chosen artist instead.
        int artist_no = -1;  //가수번호
        // Caps the number of rows the request asks for at 99999.
        int limit = 99999;      //리스트 제한
        int bo_table = -1;

        // The same API method serves both requests; only gb and artist_no differ.
        final Call call = APIClient.getClient().create(APIInterface.class).memberBookmark_get_all(user_no_enc, gb, artist_no, limit, bo_table);
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        call.enqueue(new APICallback() {

            @Override
            public void onResponse(int status, String message, JSONObject json) {
                ProgressDialogUtil.dismiss(dialog);
                // On a non-zero status the server message is shown as a toast, and the list is
                // left unchanged.
                if (status != 0) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    return;
                }
                final JSONObject jsonData = JSONUtil.getJSONObject(json, "data");
                final JSONArray jsonList = JSONUtil.getJSONArray("list", jsonData);

                //==============================================================================
                //  >> 여기서 리스트 설정...
                //==============================================================================
                _list.removeAll();
                // Adds the new rows; this method does not toggle the no-data view itself.
                _list.addItems(jsonList);

            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the progress dialog is dismissed.
                ProgressDialogUtil.dismiss(dialog);
            }

        });
    }

    /**
     * Asks for the user's bookmarked VODs for one artist, saves them, and opens AtvVod; a failed
     * request opens nothing.
     */
    private void callApi_memberBookmark_get_all_v(final int artist_no, final String name) {
        // Asks for VOD bookmarks instead of artist bookmarks.
        String gb = "V";     //북마크 구분 ("A":가수, "V":VOD)
        int limit = 99999;      //리스트 제한
        int bo_table = -1;

        String user_no_enc= SPUtil.getInstance().getUserNoEnc(getContext());     //유저 no

        final Call call = APIClient.getClient().create(APIInterface.class).memberBookmark_get_all(user_no_enc, gb, artist_no, limit, bo_table);
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        call.enqueue(new APICallback() {

            @Override
            public void onResponse(int status, String message, JSONObject json) {
                ProgressDialogUtil.dismiss(dialog);
                if (status != 0) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject jsonData = JSONUtil.getJSONObject(json, "data");
                JSONArray jsonList = JSONUtil.getJSONArray("list", jsonData);

                // The whole VOD list is saved under the same key that FrgLikeVod writes before it
                // opens AtvVod.
                SPUtil.getInstance().writeJSONArray(getContext(), "SPU_K_YOUTUBE_JSON_ARRAY", jsonList);

                Intent intent = new Intent();
                intent.setClass(getContext(), AtvVod.class);
                // Passes -1 as the VOD number, while FrgLikeVod passes the tapped VOD's number;
                // the artist name goes in as the title.
                intent.putExtra("EXTRAS_VOD_NO", -1);
                intent.putExtra("EXTRAS_TITLE", name);     //하단 Title
                startActivity(intent);
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }

        });

    }
}
