/*
 * Shows a paged board of posts. It loads up to 30 rows at a time from the boardPromo_listing API
 * and adds them to a GListView, and makeView builds each row. The paging state is kept in
 * _last_no, _is_more_data and _is_loading. init loads the first page with a reset, and each time
 * the list reaches its bottom the next page is requested after the last row's "no". The write
 * screen and the post detail both open through startActivityForResult. onActivityResult then
 * either reloads the list from the top or updates the one row that was tapped.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.star.AtvStarInfo;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvMorePromo extends AtvBase implements GListView.IMakeView {

	public GListView _list = null;
	
	public View _baseNoData = null;
	
	public ImageButton _btnWrite = null;

    public boolean _is_more_data = true; // 더 불러올 데이터가 있다면 true, 없다면 false
    public int _last_no = -1; // 마지막 no
    /**
     * Adapter index of the row that was tapped last. onActivityResult uses it to find the same
     * item when the detail screen returns, so it points at the right row only if the list order is
     * unchanged between the tap and the reply.
     */
    public int _position = -1;

    private boolean _is_loading = false; // 요청 중이면 true

	@Override
	public void setView() {
		
		setView(R.layout.atv_more_promo);
		
	}
	
	@Override
	public void findView() {
		
		SliderListView sliderList = (SliderListView) findViewById(R.id.sliderList);
		
		_list = (GListView) findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		
		_btnWrite = (ImageButton) findViewById(R.id.btnWrite);

	}

	@Override
	public void init() {
		
		_txtTopTitle.setText("마이트롯 인증샷 게시판");
		
		_btnTopBack.setVisibility(View.VISIBLE);

		_baseTopBottom.setVisibility(View.GONE);
		
		// Sets row_promo as the row layout and this class as the IMakeView, so every row is built
		// by makeView.
		_list.setViewMaker(R.layout.row_promo, this);
		_list.setNoData(_baseNoData);
		
		callApi_boardPromo_listing(true);

	}

	@Override
	public void configureListener() {
		
		_btnWrite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AdViewUtil.goActionAfterAdView(AtvMorePromo.this, AtvMorePromo.this, new InterfaceSet.AdFullViewCompleteListener() {
					@Override
					public void onAfterAction() {
						
						Intent intent = new Intent();
						intent.setClass(AtvMorePromo.this, AtvMorePromoWrite.class);
						// Request code 3333 is handled in onActivityResult, where a RESULT_OK
						// reply reloads the list from the first page.
						startActivityForResult(intent, 3333);
						
					}
				});
				
			}
		});

        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String logmessage = String.format("onScrollStateChanged, scrollState : %d", scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Passed to the list first so its own scroll handling runs before its mIsBottom
                // flag is read below.
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                String logmessage = String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);

                boolean isBottom = _list.mIsBottom;
                boolean isTop = _list.mIsTop;

                // onScroll fires many times while the list sits at the bottom. _is_loading keeps a
                // second request from going out while one is still pending.
                if (isBottom && !_is_loading) {

                    callApi_boardPromo_listing(false);

                }

            }
        });
		
	}

    /**
     * Requests one page of up to 30 posts after _last_no. With isClear it first resets the cursor
     * to -1 and allows more data again, and on success it replaces the rows instead of adding to
     * them. A code of 0 means success, and any other code shows the server message in an alert. A
     * transport failure only clears the loading flag and the dialog.
     */
    public void callApi_boardPromo_listing(final boolean isClear) {

        if (isClear) {
            _last_no = -1;
            _is_more_data = true;
        }

        // Once an empty page has come back, no further request is sent until a call with isClear
        // true.
        if (!_is_more_data) {
            return;
        }

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        String userNoEnc = SPUtil.getInstance().getUserNoEnc(this);
        Call response = apiInterface.boardPromo_listing(userNoEnc, _last_no, 30);

        // Set before enqueue and cleared in both callbacks, so a failed call does not leave scroll
        // paging blocked.
        _is_loading = true;
        final Dialog dialog = ProgressDialogUtil.show(this, true);
        response.toString();

        response.enqueue(new APICallback() {
            @Override
            public void onResponse(int code, String message, JSONObject response) {
                _is_loading = false;
                ProgressDialogUtil.dismiss(dialog);

                if (code == 0) {

                    JSONObject objData = JSONUtil.getJSONObject(response, "data");
                    JSONArray array = JSONUtil.getJSONArray("list_data", objData);

                    // The rows are cleared only when a reply succeeds, so a failed reload keeps
                    // the old rows on screen.
                    if (isClear) {

                        _list.removeAll();

                    }

                    // The cursor becomes the "no" of the last row in this page. For example, if
                    // the page ends with no 512, the next request sends 512.
                    if(array.length() > 0){
                        JSONObject json = JSONUtil.getJSONObject(array, array.length() - 1);
                        _last_no = JSONUtil.getInteger("no", json);
                    }

                    // An empty page marks the end of the data and adds nothing. A non-empty page
                    // is added, and the no-data view shows only when the list holds no rows at
                    // all.
                    if (array.length() < 1 ) {
                        _is_more_data = false;
                    } else {
                        _list.addItems(array);
                        _list.setNoDataVisibility(_list.getCountAll() < 1);
                    }

                } else {
                    new Alert().showAlert(AtvMorePromo.this, message);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                _is_loading = false;
                ProgressDialogUtil.dismiss(dialog);
            }
        });
    }

	@Override
	public View makeView(GListView.GListAdapter adapter, final int position, View convertView) {
		
		final View view = convertView;
		
		JSONObject item = adapter.getItem(position);
		
		SquareImageView img01 = (SquareImageView) view.findViewById(R.id.img01);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtNick = (TextView) view.findViewById(R.id.txtNick);
		TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
		TextView txtEtc = (TextView) view.findViewById(R.id.txtEtc);
		
		int is_hot = JSONUtil.getInteger(0, "is_hot", item);
		String strImgUrl = JSONUtil.getStringUrl("img01", item);
		String strSubject = JSONUtil.getString("title", item);
		String strNick = JSONUtil.getString("nick", item);
		String strRegDttm = JSONUtil.getString("reg_dttm", item);
		
		// An is_hot of 1 puts a colored "Best" font tag in front of the title. Because the title
		// is shown through Html.fromHtml, the tag appears as colored text rather than markup.
		if (is_hot == 1) {
			
			strSubject = "<font color='#D81B60'>Best</font> " + strSubject;
			
		}

        // Keeps the first ten characters and turns dashes into dots, so a reg_dttm that begins
        // with yyyy-MM-dd is shown as yyyy.MM.dd.
        strRegDttm = strRegDttm.substring(0, 10);
        strRegDttm = strRegDttm.replace("-", ".");
		
		// The rounded background together with clipToOutline clips the loaded image to the rounded
		// shape.
		img01.setBackground(getDrawable(R.drawable._s_background_rounding));
        img01.setClipToOutline(true);

        if (!FormatUtil.isNullorEmpty(strImgUrl)) {

            Picasso.with(this).load(strImgUrl).fit().placeholder(R.drawable.loading).into(img01);
            img01.setVisibility(View.VISIBLE);

        } else {

            img01.setVisibility(View.GONE);

        }

        txtTitle.setText(Html.fromHtml(strSubject));
        txtNick.setText(strNick);
		txtDate.setText(strRegDttm);
		
		String strLike = JSONUtil.getString("like_cnt", item);
		strLike = FormatUtil.toPriceFormat(strLike);
		
		String strComment = JSONUtil.getString("comment_cnt", item);
		strComment = FormatUtil.toPriceFormat(strComment);
		
		String strCnt = JSONUtil.getString("read_cnt", item);
		strCnt = FormatUtil.toPriceFormat(strCnt);
		
		strLike = String.format("좋아요 %s", strLike);
		strComment = String.format("댓글 %s", strComment);
		strCnt = String.format("조회 %s", strCnt);
		
		// Each count goes through toPriceFormat and gets a label, giving text like 좋아요 n | 댓글 n |
		// 조회 n.
		txtEtc.setText(String.format("%s | %s | %s", strLike, strComment, strCnt));

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				_position = position;

				Intent intent = new Intent();
				intent.setClass(AtvMorePromo.this, AtvStarInfo.class);
				// The whole row is sent as a JSON string, and onActivityResult reads a JSON string
				// back under the same key.
				intent.putExtra("EXTRAS_JSON_STRING", item.toString());
				startActivityForResult(intent, 7419);

			}
		});
		
		return view;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Objects.toString(data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3333:
                callApi_boardPromo_listing(true);
                break;
            case 7419:
                // A reply to 7419 carries the post's current state. A del_yn of "Y" removes the
                // tapped row. Otherwise the like flag and the like and comment counts are copied
                // onto the stored item, and notifyDataSetChanged redraws the rows. Any exception,
                // such as no result data, is only printed.
                try {
                    String jsonString = data.getStringExtra("EXTRAS_JSON_STRING");
                    JSONObject jsonObject = JSONUtil.createObject(jsonString);

                    JSONObject item = _list.getAdapter().getItem(_position);
                    int is_ilike = JSONUtil.getInteger("is_ilike", jsonObject);
                    int like_cnt = JSONUtil.getInteger("like_cnt", jsonObject);
                    int comment_cnt = JSONUtil.getInteger("comment_cnt", jsonObject);

                    String strDelYn = JSONUtil.getString("del_yn", jsonObject);
                    if ("Y".equals(strDelYn)) {
                        _list.getAdapter().remove(item);
                    } else {
                        JSONUtil.puts(item, "is_ilike", is_ilike);
                        JSONUtil.puts(item, "my_like_cnt", is_ilike);

                        JSONUtil.puts(item, "like_cnt", like_cnt);
                        JSONUtil.puts(item, "comment_cnt", comment_cnt);
                    }

                    _list.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }
}
