/*
 * Shows the trot chart: a GListView of artist rankings under a header with three gender filter
 * tabs. init restores the saved filter and loads the ranking. Each tab tap saves its filter and
 * reloads, and the AtvChart$5 callback clears and refills _list. If the user is not logged in,
 * init also looks up the member by the device id. It shows the scoring notice at most once per
 * date. makeView binds each row from its JSON object.
 */
package com.solvira.mytrot_minho.atv.main;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.SnsLoginCheckCallback;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;
import com.solvira.mytrot_minho.view.GListView;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implementing IMakeView lets _list call makeView for each row, using the row_rank layout set in
 * init.
 */
public class AtvChart extends AtvBase implements GListView.IMakeView {
	
	public View _header = null;
	public GListView _list = null;;
	public TextView _txtSeqAll = null;
	public TextView _txtSeqM = null;
	public TextView _txtSeqF = null;

	/**
	 * The paging cursor sent to the server. callApi_artist_ranking resets it to -1 before every
	 * request.
	 */
	public int _last_no = -1;
	/**
	 * "" means all genders, and "M" and "F" filter by gender. The value is saved under
	 * SPU_K_RANK_GENDER.
	 */
	public String _gender = "";
	
	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
		// The gender tabs live inside this header, so they are found through _header and not the
		// activity.
		_header = InflateUtil.inflate(this, R.layout.header_chart);
		_list.addHeaderView(_header);
		
		_txtSeqAll = (TextView)_header.findViewById(R.id.txtSeqAll);
		_txtSeqM = (TextView)_header.findViewById(R.id.txtSeqM);
		_txtSeqF = (TextView)_header.findViewById(R.id.txtSeqF);
	}

	@Override
	public void init() {
		_menuIndex = 0;
		_canFinish = true;
		_txtTopTitle.setText("트롯차트");
		_btnTopBack.setVisibility(View.GONE);
		
		_btnTopRight.setImageResource(R.drawable._s_btn_find);
		_btnTopRight.setVisibility(View.VISIBLE);
		
		// The search button stays visible only when the ad full-screen setting is exactly "Y".
		if (!SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
			_btnTopRight.setVisibility(View.GONE);
		}
		_list.setViewMaker(R.layout.row_rank, this);
		
		// Not logged in yet: look the member up by the device id
		if (!SPUtil.getInstance().getIsLogin(this)) {
			String androidID = SPUtil.getInstance().getAndroidID(this);
			Call call = APIClient.getClient().create(APIInterface.class).member_get_by_email(androidID, "MYTROT_MINHO");
			Dialog dialog = ProgressDialogUtil.show(this, true);
			call.toString();
			call.enqueue(new SnsLoginCheckCallback(this, dialog, androidID, androidID));
		}
		
		// Show the scoring notice once a day
		String tmp_SPU_K_MAIN_TOAST_DATE = SPUtilBase.readString(this, "spu.pn.sys", "SPU_K_MAIN_TOAST_DATE", "");
		String date = FormatUtil.getCurrentDate();
		// The saved date is compared with today. After the notice shows, today is stored, so later
		// launches on the same date skip it. On a new date it appears again.
		if (!date.equals(tmp_SPU_K_MAIN_TOAST_DATE)) {
			new Alert().showAlert(this, "트롯차트의 점수 집계 방식에 대해\n안내 말씀 드립니다.\n\n\n총점 = 재생X4 + 투표X3 + 응원글X2 + 좋아요\n\n\n좋아하는 가수의 노래를 많이 듣고,\n투표하고, 응원글도 남기고,\n응원글에 '좋아요' 많이 눌러주세요~", false, "확인");
			SPUtilBase.writeString(this, "spu.pn.sys", "SPU_K_MAIN_TOAST_DATE", date);
		}
		// Restores the last filter. It falls back to "" (all) when nothing is saved.
		setBtnTab(SPUtilBase.readString(this, "spu.pn.sys", "SPU_K_RANK_GENDER", ""));
		
		callApi_artist_ranking();
	}
	
	/**
	 * All three backgrounds are cleared before one is set, so at most one tab looks selected. Any
	 * other value leaves none highlighted but is still saved.
	 */
	public void setBtnTab(String gender) {
		_gender = gender;
		_txtSeqAll.setBackground(null);
		_txtSeqM.setBackground(null);
		_txtSeqF.setBackground(null);
		if (_gender.equals("")) {
			_txtSeqAll.setBackground(getDrawable(R.drawable._s_box_170a56_40));
		}
		else if (_gender.equals("M")) {
			_txtSeqM.setBackground(getDrawable(R.drawable._s_box_170a56_40));
		}
		else if (_gender.equals("F")) {
			_txtSeqF.setBackground(getDrawable(R.drawable._s_box_170a56_40));
		}
		SPUtilBase.writeString(this, "spu.pn.sys", "SPU_K_RANK_GENDER", _gender);
	}
	
	@Override
	public void configureListener() {
		_btnTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopSearch();
			}
		});
		
		_txtSeqAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setBtnTab must run first, because callApi_artist_ranking reads _gender when it
				// builds the request.
				setBtnTab("");
				callApi_artist_ranking();
			}
		});
		_txtSeqM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBtnTab("M");
				callApi_artist_ranking();
			}
		});
		_txtSeqF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBtnTab("F");
				callApi_artist_ranking();
			}
		});
	}
	
	public void callApi_artist_ranking() {
		_last_no = -1;
		long time = System.currentTimeMillis();
		
		APIInterface apii = APIClient.getClient().create(APIInterface.class);
		// Asks for up to 99999 rows from cursor -1, sorted by rank1 and filtered by the current
		// _gender.
		Call call = apii.artist_ranking(SPUtil.getInstance().getUserNoEnc(this), 99999, _last_no, "rank1", _gender);

		Dialog dialog = ProgressDialogUtil.show(this, true);
		call.toString();
		// The callback empties the list before adding rows, so repeated taps replace the chart
		// instead of stacking results.
		call.enqueue(new AtvChart$5(this, dialog, time));
	}
	
	@Override
	public View makeView(GListView.GListAdapter listAdapter, int position, View convertView) {
		JSONObject json = listAdapter.getItem(position);
		LinearLayout baseLeft = (LinearLayout)convertView.findViewById(R.id.baseLeft);
		TextView txtRank = (TextView)convertView.findViewById(R.id.txtRank);
		CircleImageView imgProfile = (CircleImageView)convertView.findViewById(R.id.imgProfile);
		LinearLayout baseRight = (LinearLayout)convertView.findViewById(R.id.baseRight);
		TextView txtArtist = (TextView)convertView.findViewById(R.id.txtArtist);
		TextView txtArtistPoint = (TextView)convertView.findViewById(R.id.txtArtistPoint);
		TextView txtPlayCount = (TextView)convertView.findViewById(R.id.txtPlayCount);
		TextView txtPlayCountMy = (TextView)convertView.findViewById(R.id.txtPlayCountMy);
		TextView txtVoteCount = (TextView)convertView.findViewById(R.id.txtVoteCount);
		TextView txtVoteCountMy = (TextView)convertView.findViewById(R.id.txtVoteCountMy);
		TextView txtBoardCount = (TextView)convertView.findViewById(R.id.txtBoardCount);
		TextView txtBoardCountMy = (TextView)convertView.findViewById(R.id.txtBoardCountMy);
		TextView txtLikeCount = (TextView)convertView.findViewById(R.id.txtLikeCount);
		TextView txtLikeCountMy = (TextView)convertView.findViewById(R.id.txtLikeCountMy);
		final View baseLine = (View)convertView.findViewById(R.id.baseLine);
		final View adViewBody = (View)convertView.findViewById(R.id.adViewBody);
		AdView adView = (AdView)convertView.findViewById(R.id.adView);
		
		// Row views are reused, so the ad area is hidden on every bind.
		adViewBody.setVisibility(View.GONE);
		
		String pic = JSONUtil.getStringUrl("pic", json); 
		JSONUtil.getString("rank", json);
		// Shows rank1, the 1-based position set by the callback.
		txtRank.setText(FormatUtil.toPriceFormat(JSONUtil.getString("rank1", json)));
		txtArtist.setText(JSONUtil.getString("name", json));
		txtArtistPoint.setText(FormatUtil.toPriceFormat(JSONUtil.getString("rank1_score", json)));
		
		// A missing count shows as "0" instead of an empty field.
		txtPlayCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString(json, "play_cnt", "0")));
		txtPlayCountMy.setText(FormatUtil.toPriceFormat(JSONUtil.getString(json, "my_play_cnt", "0")));
		
		txtVoteCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString(json, "vote_cnt", "0")));
		txtVoteCountMy.setText(FormatUtil.toPriceFormat(JSONUtil.getString(json, "my_vote_cnt", "0")));
		
		txtBoardCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString(json, "bbs_cnt", "0")));
		txtBoardCountMy.setText(FormatUtil.toPriceFormat(JSONUtil.getString(json, "my_bbs_cnt", "0")));
		
		txtLikeCount.setText(FormatUtil.toPriceFormat(JSONUtil.getString(json, "like_cnt", "0")));
		txtLikeCountMy.setText(FormatUtil.toPriceFormat(JSONUtil.getString(json, "my_like_cnt", "0")));
		
		if (!FormatUtil.isNullorEmpty(pic) ) {
			Picasso.with(this)
			.load(pic)
			.fit()
			.placeholder(R.drawable._s_bg_profile)
			.into(imgProfile);
		}
		else {
			// Cancelling first stops an earlier load on this reused view from replacing the
			// placeholder after it is set.
			Picasso.with(this).cancelRequest(imgProfile);
			imgProfile.setImageResource(R.drawable._s_bg_profile);
		}
		return convertView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setView() {
		// The layout must contain the list id that findView looks up.
		setView(R.layout.atv_chart);
	}
}
