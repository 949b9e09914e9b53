/*
 * Binds one VOD entry, given as a JSON object, into a list row: category tag, thumbnail, title,
 * play counts, mm:ss duration and an optional banner ad. It also wires the heart button to toggle
 * a bookmark and the YouTube button to open the video. The heart updates the adapter's item first,
 * refreshes the list, then sends the matching set or delete request. The listeners read _context
 * and _adapter when clicked, so they use whatever the latest setViewEvent call stored.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.view.GListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import retrofit2.Call;

public final class VodBindUtil {

	/**
	 * Overwritten on each bind, shared by every listener this instance created.
	 */
	public Context _context = null;
	public GListView.GListAdapter _adapter = null;

	public final void setViewEvent(Context p_context, final JSONObject p_json, final View view, final int position, final GListView.GListAdapter p_adapter, int adPosition, boolean disabledAd) {
		_context = p_context;
		_adapter = p_adapter;

		//인자값 추출////
		final String gb = JSONUtil.getString("gb", p_json);
		String img01 = JSONUtil.getStringUrl("img01", p_json);
		String vod_no_col_name = JSONUtil.getString("vod_no_col_name", p_json);
		final String youtubeId = JSONUtil.getString("youtube_id", p_json);
		// The JSON names its id column. Only the value "vod_no" selects the vod_no key, and
		// anything else, including absence, selects no.
		final int vodNo = JSONUtil.getInteger(("vod_no".equals(vod_no_col_name)) ? "vod_no" : "no", p_json);
		final int artistNo = JSONUtil.getInteger("artist_no", p_json);
		// A missing is_bookmark reads as -1 and is treated as bookmarked (1).
		int is_bookmark = JSONUtil.getInteger(-1, "is_bookmark", p_json);
		if (is_bookmark < 0) is_bookmark = 1;
		// Final copy captured by the heart listener, which decides the bookmark direction from the
		// state at bind time.
		final int bookmarkFlag = is_bookmark;
		//////////

		TextView txtType = (TextView) view.findViewById(R.id.txtType);
		TextView txtName = (TextView) view.findViewById(R.id.txtName);
		ImageView imgYoutube = (ImageView) view.findViewById(R.id.imgYoutube);
		TextView txtPlayCount = (TextView) view.findViewById(R.id.txtPlayCount);
		TextView txtPlayCountMy = (TextView) view.findViewById(R.id.txtPlayCountMy);
		TextView txtPlayMinute = (TextView) view.findViewById(R.id.txtPlayMinute);
		ImageButton btnHeart = (ImageButton) view.findViewById(R.id.btnHeart);
		View baseLine = (View) view.findViewById(R.id.baseLine);
		View adViewBody = view.findViewById(R.id.adViewBody);
		AdView adView = view.findViewById(R.id.adView);
		final Button btnYoutube = (Button) view.findViewById(R.id.btnYoutube);

		// Ad shown only when not disabled, the full-screen ad setting is "Y" and the ad-removal
		// item is not owned. With no fixed adPosition (negative), rows 2, 26, 50, and so on get
		// it. Otherwise only the row at adPosition does.
		if (disabledAd) {
			adViewBody.setVisibility(View.GONE);
		} else if (SPUtil.getInstance().getAdFullScreen(_context).equals("Y") && !SPUtil.getInstance().getIsHaveAdRemoveItem(_context) &&
				((adPosition < 0 && position%24 == 2) || (adPosition >= 0 && position==adPosition))) {
			adViewBody.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adViewBody.setVisibility(View.GONE);
		}

		btnHeart.setSelected((is_bookmark==1)?true:false);
		Context context = _context;

		// Values other than TRO, ENT and ETC leave txtType's text, background and colour as they
		// already were.
		if (gb.equals("TRO")) {
			txtType.setText("트롯");
			txtType.setBackgroundResource(R.drawable.icon_tag_trot);
			txtType.setTextColor(context.getResources().getColor(R.color.purpley));
		} else if (gb.equals("ENT")) {
			txtType.setText("예능");
			txtType.setBackgroundResource(R.drawable.icon_tag_ent);
			txtType.setTextColor(context.getResources().getColor(R.color.tangerine));
		} else if (gb.equals("ETC")) {
			txtType.setText("기타");
			txtType.setBackgroundResource(R.drawable.icon_tag_etc);
			txtType.setTextColor(context.getResources().getColor(R.color.apple_green));
		}

		if(!FormatUtil.isNullorEmpty(img01)){
			Picasso.with(_context)
				.load(img01)
				.fit()
				.placeholder(R.drawable.images)
				.into(imgYoutube);
		} else {
			// Cancels any pending load into this ImageView so it cannot replace the placeholder
			// afterwards.
			Picasso.with(_context).cancelRequest(imgYoutube);
			imgYoutube.setImageResource(R.drawable.images);
		}

		// Only the "&amp;" entity is decoded in titles.
		txtName.setText(JSONUtil.getString("title", p_json).replace("&amp;","&"));
		txtPlayCount.setText("총 재생 : " + FormatUtil.toPriceFormat(JSONUtil.getString("play_cnt", p_json)));
		txtPlayCountMy.setText("My 재생 : " + FormatUtil.toPriceFormat(JSONUtil.getString("my_play_cnt", p_json)));

		// Joins vod_min and vod_sec with a colon, each passed through FormatUtil.twoNumber.
		String play_time = FormatUtil.twoNumber(JSONUtil.getInteger("vod_min", p_json)) + ":" + FormatUtil.twoNumber(JSONUtil.getInteger("vod_sec", p_json));
		txtPlayMinute.setText(play_time);

		// 하트
		btnHeart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if( !SPUtil.getInstance().getIsLogin(_context) ){
					new Alert().showAlert(_context, "로그인 이후에 이용할 수 있습니다.");
					return;
				}

				// The adapter item is changed before the request, and the refresh rebinds the row
				// with the new flag. The network request runs afterwards.
				if (bookmarkFlag == 0) {
					try {
						JSONUtil.puts(_adapter.getItem(position) , "is_bookmark" , 1);
						_adapter.notifyDataSetChanged();
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					APIInterface apii = APIClient.getClient().create(APIInterface.class);
					Call call = apii.memberBookmark_set(SPUtil.getInstance().getUserNoEnc(_context), artistNo, vodNo);
                    // A network failure is ignored. A non-zero result only shows the server
                    // message, and the item's is_bookmark keeps its new value.
                    call.enqueue(new APICallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                        }

                        @Override
                        public void onResponse(int resultCode, String message, JSONObject res_data) {
                            if (resultCode != 0) {
                                new Alert().showAlert(_context, message);
                            }
                        }
                    });
				} else {
					// Mirror of the bookmark branch: clears the flag locally, then sends the
					// delete request.
					try {
						JSONUtil.puts(_adapter.getItem(position), "is_bookmark" , 0);
						_adapter.notifyDataSetChanged();
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					APIInterface apii = APIClient.getClient().create(APIInterface.class);
					Call call = apii.memberBookmark_del(SPUtil.getInstance().getUserNoEnc(_context), artistNo, vodNo);
                    call.enqueue(new APICallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                        }

                        @Override
                        public void onResponse(int resultCode, String message, JSONObject res_data) {
                            if (resultCode != 0) {
                                new Alert().showAlert(_context, message);
                            }
                        }
                    });
				}
			}
		});

		// 유튜브 버튼
		btnYoutube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Opens the youtu.be short link for youtube_id through any app that handles
					// ACTION_VIEW. Failures such as no handler are only printed.
					Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://youtu.be/"+youtubeId));
					_context.startActivity(i);

				} catch( Exception e ) {
					e.printStackTrace();
				}
			}
		});
  	}
}
