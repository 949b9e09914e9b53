/*
 * Lists the VODs the user has bookmarked (gb "V") across all artists. Each successful response
 * replaces the list and is also kept in _jsonVodList. Row views are filled by VodBindUtil. Tapping
 * a row saves the whole kept list to SPUtil and sets an ad timing flag. It then runs the
 * full-screen ad step through AdViewUtil, and only its completion callback starts AtvVod with the
 * tapped VOD number.
 */
package com.solvira.mytrot_minho.frg.like;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.vod.AtvVod;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.VodBindUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgLikeVod extends FrgBase implements GListView.IMakeView {
    /**
     * Sent as the bookmark type in callApi_memberBookmark_get_all.
     */
    public final String _gb = "V";     //북마크 구분: VOD(V)

    public GListView _list = null;
    public View _baseNoData = null;

    //==============================================================================
    //  ①. 필요한 값 정의
    //==============================================================================
    public JSONArray _jsonVodList = null;

    /**
     * Created in init and used by makeView to bind every row.
     */
    public VodBindUtil _vodBindUtil = null;

    @SuppressLint("ValidFragment")
    public FrgLikeVod() {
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
        // Must exist before any row is built, because makeView calls it for each row.
        _vodBindUtil = new VodBindUtil();

        // Rows are inflated from row_vod and filled by this fragment's makeView.
        _list.setViewMaker(R.layout.row_vod, this);
        _list.setNoData(_baseNoData);
    }

    //==============================================================================
    //  ⑥. 화면별 메인에서 수행되는 함수 및 Override 함수 부분 >>
    //==============================================================================
    @Override
    public void onResume() {
        super.onResume();
        // The bookmark list is reloaded each time the fragment resumes.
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
    public View makeView(GListView.GListAdapter adapter, int position, View row) {
        final JSONObject json = adapter.getItem(position);

        // Read when the row is bound and captured by the click listener below.
        final int vod_no = JSONUtil.getInteger("no" ,json);  //VOD no가 필요함.

        // VodBindUtil fills this row's views from json, passing the list's adapter and this
        // position along with the other arguments.
        _vodBindUtil.setViewEvent(getContext(), json, row, position, _list.getAdapter(), -1, true);

        //이벤트 설정
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //로컬 저장소에 리스트 저장
                SPUtil.getInstance().writeJSONArray(getContext(), "SPU_K_YOUTUBE_JSON_ARRAY", _jsonVodList);

                //광고 호출 플래그 시간 설정
                SPUtil.getInstance().setBoardEnterShort(getContext());

                //전면광고
                AdViewUtil.goActionAfterAdView(getActivity(), getContext(), new InterfaceSet.AdFullViewCompleteListener() {
                    @Override
                    public void onAfterAction() {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), AtvVod.class);
                        // The tapped VOD's number, captured when the row was bound.
                        intent.putExtra("EXTRAS_VOD_NO", vod_no);  //선택한 VOD no
                        intent.putExtra("EXTRAS_TITLE", "보관함 전체 재생");
                        startActivity(intent);
                    }
                });            }
        });

        return row;
    }

    //==============================================================================
    //  ⑩. APIInterface  >>
    //==============================================================================
    public void callApi_memberBookmark_get_all() {
        String user_no_enc = SPUtil.getInstance().getUserNoEnc(getContext());     //유저 no
        String gb = _gb;     //북마크 구분 ("A":가수, "V":VOD)
        int artist_no = -1;  //가수번호
        int limit = 99999;      //리스트 제한
        int bo_table = -1;

        // Same API as FrgLikeArtist's list request, but with gb "V", so VOD bookmarks come back.
        final Call call = APIClient.getClient().create(APIInterface.class).memberBookmark_get_all(user_no_enc, gb, artist_no, limit, bo_table);
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        call.enqueue(new APICallback() {

            @Override
            public void onResponse(int status, String message, JSONObject json) {
                ProgressDialogUtil.dismiss(dialog);
                // On a non-zero status the server message is shown as a toast; the list and
                // _jsonVodList keep their previous content.
                if (status != 0) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    return;
                }

                //==============================================================================
                //  >> 여기서 리스트 설정...
                //==============================================================================
                JSONObject jsonData = JSONUtil.getJSONObject(json, "data");
                JSONArray jsonList = JSONUtil.getJSONArray("list", jsonData);

                // Kept so the click handler can save the full list; it is replaced on each
                // successful response.
                _jsonVodList = jsonList;
                _list.removeAll();
                _list.addItems(_jsonVodList);
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the progress dialog is dismissed.
                ProgressDialogUtil.dismiss(dialog);
            }

        });
    }

}
