/*
 * Lists the videos of one artist in a GListView with a header of four sort buttons, and opens a
 * chosen video after an ad. The artist number, title and keyword come from the Intent in
 * getBundle, and init wires the list to makeView. The listing is fetched on every onResume and
 * every sort tap, each time replacing the whole list. The fetched array is kept in _jsonVodList so
 * VodAdFullViewListener can save it when a row is opened. Row taps show a YouTube policy alert at
 * most once per date, counted from when it was closed, before the ad.
 */
package com.solvira.mytrot_minho.atv.artist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;
import com.solvira.mytrot_minho.util.VodBindUtil;
import com.solvira.mytrot_minho.view.GListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Class Name		AtvArtistVod.java
 * Description		가수 영상 Activity
 */
public class AtvArtistVod extends AtvBase implements GListView.IMakeView {
	public GListView _list = null;
	public View _baseNoData = null;
	public View _header = null;
	/**
	 * Sort buttons inside the list header; after any tap exactly one of them carries the selected
	 * background.
	 */
	public TextView _txtSeqRecent = null, _txtSeqName = null, _txtSeqPlay = null, _txtSeqScore = null;

	/**
	 * Stays -1 when the Intent has no EXTRAS_ARTIST_NO.
	 */
	public int		_artist_no		= -1;
	public String	_title 			= "";
	public String	_keyword		= "";
	/**
	 * Sort key sent to the server; the header buttons set it to "recent", "title", "play" or
	 * "editor_score".
	 */
	public String	_sort			= "recent";
	public VodBindUtil _vodBindUtil = null;
	/**
	 * Last array from a listing response, read later by VodAdFullViewListener; null until the
	 * first response arrives.
	 */
	public JSONArray _jsonVodList = null;

	@Override
	public final void setView() {
		setView(R.layout.atv_artist_vod);
	}

	@Override
	public final void findView() {
		_list = findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);

		// The header views are looked up here and used by configureListener, so findView has to
		// run before it.
		_header = InflateUtil.inflate(this, R.layout.header_trot);
		_txtSeqRecent = _header.findViewById(R.id.txtSeqRecent);
		_txtSeqName = _header.findViewById(R.id.txtSeqName);
		_txtSeqPlay = _header.findViewById(R.id.txtSeqPlay);
		_txtSeqScore = _header.findViewById(R.id.txtSeqScore);
		_list.addHeaderView(_header);
	}

	@Override
	public final void configureListener() {
		_txtSeqRecent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each sort button sets the key, moves the selected background to itself, clears
				// the other three and reloads the listing.
				_sort = "recent";
				_txtSeqRecent.setBackground(getDrawable(R.drawable.bg_seq_selected));
				_txtSeqName.setBackground(null);
				_txtSeqPlay.setBackground(null);
				_txtSeqScore.setBackground(null);
				callApi_artistvod_listing();
			}
		});

		_txtSeqName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_sort = "title";
				_txtSeqName.setBackground(getDrawable(R.drawable.bg_seq_selected));
				_txtSeqRecent.setBackground(null);
				_txtSeqPlay.setBackground(null);
				_txtSeqScore.setBackground(null);
				callApi_artistvod_listing();
			}
		});

		_txtSeqPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_sort = "play";
				_txtSeqPlay.setBackground(getDrawable(R.drawable.bg_seq_selected));
				_txtSeqRecent.setBackground(null);
				_txtSeqName.setBackground(null);
				_txtSeqScore.setBackground(null);
				callApi_artistvod_listing();
			}
		});

		_txtSeqScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_sort = "editor_score";
				_txtSeqScore.setBackground(getDrawable(R.drawable.bg_seq_selected));
				_txtSeqRecent.setBackground(null);
				_txtSeqName.setBackground(null);
				_txtSeqPlay.setBackground(null);
				callApi_artistvod_listing();
			}
		});
	}

	@Override
	public final boolean getBundle() {
		// Missing extras leave _title and _keyword null; the keyword is checked with isNullorEmpty
		// before use.
		_artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
		_title = getIntent().getStringExtra("EXTRAS_TITLE");
		_keyword = getIntent().getStringExtra("EXTRAS_KEYWORD");

		return true;
	}

	@Override
	public final void init() {
		_menuIndex = 1;

		_txtTopTitle.setText(_title);

		_btnTopBack.setVisibility(View.GONE);

		_txtSeqScore.setVisibility(View.VISIBLE);

		_list.setNoData(_baseNoData);
		// Rows are inflated from row_vod and filled by this activity's makeView.
		_list.setViewMaker(R.layout.row_vod, this);

		_vodBindUtil = new VodBindUtil();
	}

	public final void callApi_artistvod_listing() {
		APIInterface api = APIClient.getClient().create(APIInterface.class);

		String user_no = SPUtil.getInstance().getUserNoEnc(this);
		// Passed as no_limit, so one request asks for the whole listing instead of paging.
		int page = 99999;

		String date_s = "";
		String date_e = "";

		String search = "";
		if(!FormatUtil.isNullorEmpty(_keyword)) search = _keyword.trim();

		// 검색어가 정확히 두 단어이면 각각 따로 전달
		if(!FormatUtil.isNullorEmpty(search) && search.contains(" ")) {
			String[] arrSearch = search.split(" ");

			// Example: "A B" gives date_s "A" and date_e "B"; "A B C", or "A  B" with two spaces
			// (the split yields an empty middle element), has length 3 and leaves both empty. The
			// full search string is sent either way.
			if(arrSearch.length == 2) {
				date_s = arrSearch[0];
				date_e = arrSearch[1];
			}
		}

		// This string argument is always "-1"; the artist filter travels in the int _artist_no
		// argument.
		String artist_no = "-1";
		int no_limit = page;

		Call call = api.artistvod_listing(user_no, _artist_no, search, _sort, no_limit, artist_no, date_s, date_e);

		// The progress dialog is dismissed in both callbacks, so it closes on success and on
		// failure.
		final Dialog dialog = ProgressDialogUtil.show(this, true);

		call.toString();

		call.enqueue(new APICallback() {
			@Override
			public void onFailure(Throwable t) {
				// On failure the list keeps whatever rows it already had.
				ProgressDialogUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int rcode, String rmsg, JSONObject res) {
				ProgressDialogUtil.dismiss(dialog);
				JSONObject dataInfo = JSONUtil.getJSONObject(res, "data");

				_jsonVodList = JSONUtil.getJSONArray("list_data", dataInfo);
				if(_list != null) {
					// Clearing first keeps re-sorts and resumes from stacking duplicates; the
					// no-data view shows when the response holds no rows.
					_list.removeAll();
					_list.addItems(_jsonVodList);
					_list.setNoDataVisibility(_list.getCountAll() < 1);
				}
			}
		});
	}

	@Override
	public final View makeView(GListView.GListAdapter adapter, int position, View convertView) {
		JSONObject item = adapter.getItem(position);
		// Captured as final for the click listener; every bind attaches a fresh listener, so a
		// recycled row opens its current item.
		final int vodNo = JSONUtil.getInteger("no", item);

		_vodBindUtil.setViewEvent(this, item, convertView, position, _list.getAdapter(), -1, true);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String currentDate = FormatUtil.getCurrentDate();
				// Date of the last closed policy alert; with the empty default a first-time tap
				// always shows the alert.
				String aply_ymd = SPUtilBase.readString(AtvArtistVod.this, "spu.pn.sys", "SPU_K_YOUTUBE_ALERT_DATE", "");

				// The date is written only from the close listener, so until the alert has been
				// closed once today, each tap shows it again.
				if (!currentDate.equals(aply_ymd)) {

					AlertPop pop = new AlertPop();
					pop._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int eventID) {
							SPUtilBase.writeString(AtvArtistVod.this, "spu.pn.sys", "SPU_K_YOUTUBE_ALERT_DATE", currentDate);
							AdViewUtil.goActionAfterAdView(AtvArtistVod.this, AtvArtistVod.this, new VodAdFullViewListener(AtvArtistVod.this, vodNo));
						}
					};

					pop.showYoutudePolicy(AtvArtistVod.this);
				} else {
					AdViewUtil.goActionAfterAdView(AtvArtistVod.this, AtvArtistVod.this, new VodAdFullViewListener(AtvArtistVod.this, vodNo));
				}
			}
		});

		return convertView;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Runs on first display and on every return to the screen, using the current _sort.
		callApi_artistvod_listing();
	}
}
