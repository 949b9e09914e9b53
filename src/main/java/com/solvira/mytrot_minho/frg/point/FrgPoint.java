/*
 * Shows the signed-in member's point history as a list that loads more pages as the user scrolls.
 * onResume and refresh each start a load that clears the list when it returns; after that, the
 * scroll listener asks for the next page whenever the list reports it has reached the bottom. Each
 * request asks for 30 rows after the cursor _last_no, then moves the cursor to the "no" of the
 * last row it received. An empty page sets _noMore, which stops further scroll loads until the
 * next clearing load. makeView turns each row's JSON into a title, a date, a category label and an
 * amount.
 */
package com.solvira.mytrot_minho.frg.point;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgPoint extends FrgBase implements GListView.IMakeView {
	/**
	 * Sent unchanged as the type argument of every history request.
	 */
	public String _type = "GET";

	@SuppressLint("ValidFragment")
	public FrgPoint() {}

	public GListView _list = null;
	public View _baseNoData = null;
	public TextView _txtNoData = null;

	/**
	 * Paging cursor sent with each request; -1 is the value sent for the first page, and it is
	 * reset to -1 before every clearing load.
	 */
	public int _last_no = -1;

	/**
	 * True while a request is in flight, so the many onScroll callbacks fired at the bottom start
	 * only one request.
	 */
	private boolean _loading = false;
	/**
	 * Set once a page comes back empty and cleared by the next clearing load, so scrolling stops
	 * asking once the history is used up.
	 */
	private boolean _noMore = false;

	@Override
	public final void configureListener() {
		_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				String.format("onScrollStateChanged, scrollState : %d", scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Passes the event on first, so GListView can update mIsBottom before it is read
				// below.
				_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);
				boolean isBottom = _list.mIsBottom;
				boolean isTop = _list.mIsTop;
				if (isBottom && !_loading && !_noMore) {
					callApi_memberPointHistory_listing(false);
				}
			}
		});
	}

	@Override
	public final void setView() {
		setView(R.layout.frg_point);
	}

	@Override
	public final void findView() {
		_list = (GListView) findViewById(R.id.list);

		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = (TextView) findViewById(R.id.txtNoData);
	}

	@Override
	public final void init() {
		_list.setViewMaker(R.layout.row_point, this);
		_list.setNoData(_baseNoData);

		_txtNoData.setText("내역이 없습니다.");
	}

	@Override
	public final void refresh() {
		if (_list == null) {
			findView();
		}

		// The list is emptied now and again when the response arrives, because isClear is true.
		_last_no = -1;
		_list.removeAll();

		callApi_memberPointHistory_listing(true);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Unlike refresh, the old rows stay on screen until the response replaces them.
		_last_no = -1;
		callApi_memberPointHistory_listing(true);
	}

	public final void callApi_memberPointHistory_listing(final boolean isClear) {
		//
		// API 요청
		//
		APIInterface service = APIClient.getClient().create(APIInterface.class);
		String userNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());
		Call call = service.memberPointHistory_listing(userNoEnc, _type, 30, _last_no);

		final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
		// _loading is cleared on every path back, including the error and failure paths; otherwise
		// scroll paging would stay blocked.
		_loading = true;

		call.enqueue(new APICallback() {
			@Override
			public void onResponse(int code, String message, JSONObject json) {
				ProgressDialogUtil.dismiss(dialog);
				_loading = false;

				if (code != 0) {
					Alert alert = new Alert();
					alert.showAlert(getContext(), message);
					return;
				}

				JSONObject jData = JSONUtil.getJSONObject(json, "data");

				JSONArray jList = JSONUtil.getJSONArray("list", jData);

				// The flags are reset only once a clearing response arrives, so a failed clearing
				// load leaves the old rows and the old _noMore value in place.
				if (isClear) {
					_list.removeAll();
					_noMore = false;
				}

				if (jList.length() > 0) {
					// For example, a page whose rows end with no 91 makes the next request ask for
					// rows after 91.
					_last_no = JSONUtil.getInteger("no", JSONUtil.getJSONObject(jList, jList.length() - 1));
				} else {
					_noMore = true;
				}

				_list.addItems(jList);
				// The no-data view is shown only when the list holds no rows after this page is
				// added.
				_list.setNoDataVisibility(_list.getCountAll() < 1);
			}

			@Override
			public void onFailure(Throwable t) {
				ProgressDialogUtil.dismiss(dialog);
				_loading = false;
			}
		});
	}

	@Override
	public final View makeView(GListView.GListAdapter adapter, int position, View view) {
		JSONObject json = adapter.getItem(position);

		RelativeLayout baseTitle = (RelativeLayout) view.findViewById(R.id.baseTitle);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
		TextView txtGubun = (TextView) view.findViewById(R.id.txtGubun);
		TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint);
		View baseLine = view.findViewById(R.id.baseLine);

		String artist_name = JSONUtil.getString("artist_name", json);
		String vod_name = JSONUtil.getString("vod_name", json);
		String subject = JSONUtil.getString("subject", json);
		String regDttm = JSONUtil.getString("reg_dttm", json);
		String gubunDtl = JSONUtil.getString("gubun_dtl", json);

        double pointAmount = JSONUtil.getDouble("point_amount", json);

		// Keeps the first 16 characters; reg_dttm must be at least that long, or substring throws.
		regDttm = regDttm.substring(0, 16);

		// Branches are checked in order. A row with both artist and vod gets the title "artist -
		// vod" and the playback label. A row with only vod or only artist gets that name as its
		// title. Otherwise the server subject is kept, and the label comes from known gubun_dtl
		// codes, or is blank for any other code.
		if (!FormatUtil.isNullorEmpty(artist_name) && !FormatUtil.isNullorEmpty(vod_name)) {
			subject = artist_name + " - " + vod_name;
			gubunDtl = "재생 적립";
		} else if (!FormatUtil.isNullorEmpty(vod_name)) {
			subject = vod_name;
			gubunDtl = "재생 적립";
		} else if (!FormatUtil.isNullorEmpty(artist_name)) {
			subject = artist_name;
			gubunDtl = "기부";
		} else if (gubunDtl.equals("GET_BBS_PROMO")) {
			gubunDtl = "인증 보상";
		} else if (gubunDtl.equals("GET_MISSION")) {
			gubunDtl = "미션 성공";
		} else if (gubunDtl.equals("GET_AD")) {
			gubunDtl = "광고 시청";
		} else {
			gubunDtl = "";
		}

		txtTitle.setText(subject);
		txtDate.setText(regDttm);
		txtGubun.setText(gubunDtl);
		// The double is appended as is, so an amount of 10 shows as "10.0 P".
		txtPoint.setText(pointAmount + " P");

		return view;
	}
}
