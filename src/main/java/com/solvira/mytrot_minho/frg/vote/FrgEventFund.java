/*
 * Shows the event-fund list, fetched from the server with a status filter of "S" or "E" chosen by
 * two tabs in the list header. findView inflates that header and keeps its widgets in fields,
 * which init and configureListener then use, so it must have run first. init installs the row
 * maker, restores the favorite checkbox and does the first fetch. Each fetch clears and refills
 * the list, may move the user's artist to the head, and toggles the description. makeView binds
 * each row and, on tap, opens a detail screen or a popup depending on the row's state.
 */
package com.solvira.mytrot_minho.frg.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvEventFundDetail;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;
import com.solvira.mytrot_minho.view.GListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgEventFund extends FrgBase implements GListView.IMakeView {

	public GListView _list = null;
	public View _baseNoData = null;
	public View _header = null;
	public TextView _txtDesc = null;
	public Button _btnCheckFavorite = null;
	public View _base_header_tab = null;
	public TextView _txtSeqIng = null;
	public TextView _txtSeqDone = null;
	/**
	 * Sent as the status filter on every fetch; it starts at "S" and the two header tabs switch it
	 * between "S" and "E".
	 */
	public String _status = "S";
	/**
	 * Only ever set to true, so once any fetch matched the user's artist, the description stays
	 * hidden for the rest of this fragment's life.
	 */
	public boolean _isHiddenDesc = false;
	/**
	 * Reset to 0 before each request, so the request always carries 0; the response value is
	 * stored only when rows came back.
	 */
	public int _last_no = 0;

	@SuppressLint("ValidFragment")
	public FrgEventFund() {
		super();
	}

	@Override
	public void init() {

		_list.setNoData(_baseNoData);
		_list.setViewMaker(R.layout.row_event_fund, this);

		// Restores the saved checkbox state before the first fetch, so the initial list is already
		// ordered by it.
		boolean checked = getContext().getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getBoolean("SPU_K_CHECKED_FAVORITE_VOTE", false);
		_btnCheckFavorite.setSelected(checked);

		callApi_eventFund_get_list();
	}

	@Override
	public void configureListener() {
		_btnCheckFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				_btnCheckFavorite.setSelected(!_btnCheckFavorite.isSelected());
				boolean checked = _btnCheckFavorite.isSelected();

				// The new state is saved before the artist check, so it persists even when the
				// alert below ends the click without a re-fetch.
				SPUtilBase.writeBoolean(getContext(), "SPU_K_CHECKED_FAVORITE_VOTE", checked);
				JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
				int artistNo = JSONUtil.getInteger("artist_no", userInfo);
				// With no artist set (artist_no below 1), the user is told to pick one and the
				// list is left as it was.
				if(artistNo < 1) {
					new Alert().showAlert(getContext(), getString(R.string.txt_set_artist));
					return;
				}
				callApi_eventFund_get_list();

			}
		});

		_txtSeqIng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab stores its filter, highlights itself, clears the other tab's background
				// and re-fetches with the new filter.
				_status = "S";
				_txtSeqIng.setBackground(getContext().getDrawable(R.drawable.btn_bg_main));
				_txtSeqDone.setBackground(null);
				callApi_eventFund_get_list();
			}
		});

		_txtSeqDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_status = "E";
				_txtSeqIng.setBackground(null);
				_txtSeqDone.setBackground(getContext().getDrawable(R.drawable.btn_bg_main));
				callApi_eventFund_get_list();
			}
		});
	}

	@Override
	public void findView() {
		_list = (GListView) findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		_header = InflateUtil.inflate(getContext(), R.layout.header_event_fund);
		// The header is added as a list header, so its widgets are looked up in _header rather
		// than in the fragment layout.
		_list.addHeaderView(_header);

		_txtDesc = _header.findViewById(R.id.txtDesc);
		_btnCheckFavorite = _header.findViewById(R.id.btnCheckFavorite);
		_txtSeqIng = _header.findViewById(R.id.txtSeqIng);
		_txtSeqDone = _header.findViewById(R.id.txtSeqDone);
		_base_header_tab = _header.findViewById(R.id.base_header_tab);
	}

	// 펀딩 이벤트 리스트 가져오기
	public void callApi_eventFund_get_list() {

		_last_no = 0;

		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
		// A page size of 99999 with last_no 0 asks for the whole list in one page.
		Call call = apiService.eventFund_get_list(
				SPUtil.getInstance().getUserNoEnc(getContext())
				,_status
				, 99999
				, _last_no
		);

		getContext();

		call.toString();

		call.enqueue(new APICallback() {
			@Override
			public void onResponse(int statusCode, String statusMsg, JSONObject response) {

				try {
					JSONObject data = JSONUtil.getJSONObject(response, "data");
					JSONArray listData = JSONUtil.getJSONArray("list_data", data);

					// Old rows are removed only once a response arrives; if parsing fails after
					// this point, the list stays empty.
					_list.removeAll();

					if(listData.length() > 0) {
						_last_no = JSONUtil.getInteger("last_no", data);
					}

					String is_view_header = JSONUtil.getString("is_view_header", data);
					// The tab bar is shown only when the server sends "Y" for is_view_header.
					_base_header_tab.setVisibility( "Y".equals(is_view_header)? View.VISIBLE : View.GONE );

					boolean checked = _btnCheckFavorite.isSelected();
					JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
					// A missing artist_no reads as 0, which skips the matching and reordering
					// below.
					int artistNo = JSONUtil.getInteger(0, "artist_no", userInfo);

					boolean isMySupport = false;


					if(artistNo > 0) {

						// 체크 시 최애를 맨 위로 올리는 로직
						List<JSONObject> listTmp = new ArrayList<>();

						for(int i = 0; i < listData.length(); i++)
						{
							JSONObject objTmp = JSONUtil.getJSONObject(listData, i);

							int artistNoTmp = JSONUtil.getInteger("artist_no", objTmp);
							listTmp.add(objTmp);

							if(artistNo == artistNoTmp)
							{
								isMySupport = true;
								_isHiddenDesc = true;
							}

							if(checked)
							{
								// A match after the first position is moved to the head,
								// so with the box checked it shows first; its entry at the
								// original position is removed.
								if(i > 0 && artistNo == artistNoTmp) {
									// The match was just appended at the tail, so removing the
									// last entry drops that copy. Example: [A, B, M] becomes [M,
									// A, B, M] and then [M, A, B]; with two matches [M1, A, M2]
									// the result is [M2, M1, A], so the last match ends up first.
									listTmp.add(0, objTmp);
									listTmp.remove(listTmp.size() - 1);
								}
							}
						}

						// The reordered rows are copied into a fresh array so addItems receives
						// them in the new order.
						listData = new JSONArray();
						for(int i = 0; i < listTmp.size(); i++)
						{
							listData.put(i, listTmp.get(i));
						}
					}


					// The description is hidden when any row belongs to the user's artist;
					// _isHiddenDesc keeps it hidden on later fetches that have no match.
					if(isMySupport) {
						_txtDesc.setVisibility(View.GONE);
					} else {
						_txtDesc.setVisibility(View.VISIBLE);
					}

					if(_isHiddenDesc) {
						_txtDesc.setVisibility(View.GONE);
					}

					_list.addItems(listData);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t) {
			}

		});
	}

	@Override
	public void setView() {
		setView(R.layout.frg_event_fund);
	}

	@Override
	public View makeView(final GListView.GListAdapter adapter, final int position, final View v) {
		final JSONObject item = adapter.getItem(position);

		LinearLayout baseLeft = v.findViewById(R.id.baseLeft);
		CircleImageView imgProfile = v.findViewById(R.id.imgProfile);
		TextView txtArtist = v.findViewById(R.id.txtArtist);

		LinearLayout baseRight = v.findViewById(R.id.baseRight);
		TextView txtTitle = v.findViewById(R.id.txtTitle);
		TextView txtTarget = v.findViewById(R.id.txtTarget);
		TextView txtPer = v.findViewById(R.id.txtPer);
		TextView txtCurrent = v.findViewById(R.id.txtCurrent);
		TextView txtMembers = v.findViewById(R.id.txtMembers);

		View baseLine = v.findViewById(R.id.baseLine);


		final String artistName = JSONUtil.getString("artist_name", item);
		final String subject = JSONUtil.getString("subject", item);
		final String artistPic = JSONUtil.getStringUrl("artist_pic", item);
		final String imgUrl = JSONUtil.getStringUrl("img_url", item);
		final int eventFundNo = JSONUtil.getInteger(0, "no", item);
		final int artistNo = JSONUtil.getInteger(0, "artist_no", item);
		final int heartGoal = JSONUtil.getInteger(0, "heart_goal", item);
		final int heartCur = JSONUtil.getInteger(0, "heart_cur", item);
		final int participantCnt = JSONUtil.getInteger(0, "participant_cnt", item);

		// The percentage is computed only when some hearts exist; for example, 250 of a 1000 goal
		// gives 25.0, shown as "25.00%".
		double heartPer = 0d;
		if(heartCur > 0) {
			heartPer = (double)heartCur / (double)heartGoal * 100d;
		}

		final String state = JSONUtil.getString("state", item);

		if(!FormatUtil.isNullorEmpty(artistPic)) {
			Picasso.with(getContext()).load(artistPic).fit().
					placeholder(R.drawable.no_person).
					into(imgProfile);
		} else {
			// If v is a reused row view, cancelling stops a load started for its earlier binding
			// from replacing the placeholder.
			Picasso.with(getContext()).cancelRequest(imgProfile);
			imgProfile.setImageResource(R.drawable.no_person);
		}

		txtArtist.setText(artistName);
		txtTitle.setText(subject);
		txtTarget.setText(String.format("하트 %s개 목표", FormatUtil.toPriceFormat(heartGoal)));
		txtPer.setText(String.format("%.2f", heartPer) + "%");
		txtCurrent.setText(String.format("현재 하트 %s개", FormatUtil.toPriceFormat((double) heartCur)));
		txtMembers.setText(String.format("%s명 참여", FormatUtil.toPriceFormat(participantCnt)));

		// Both visibilities are reset on every bind because the "E" branch hides txtPer and a
		// reused view could still carry that; the member count is never shown.
		txtMembers.setVisibility(View.GONE);
		txtPer.setVisibility(View.VISIBLE);

		if ("E".equals(state)) {

			String ad_start_dttm = JSONUtil.getString("ad_start_dttm", item);
			String ad_end_dttm = JSONUtil.getString("ad_end_dttm", item);

			if(FormatUtil.isNullorEmpty(ad_start_dttm) || FormatUtil.isNullorEmpty(ad_end_dttm)) {
				txtTarget.setText("광고 시작일 협의중");
			} else {
				// substring(5,10) needs a value of at least ten characters; a value shaped like
				// "YYYY-MM-DD hh:mm" becomes "MM/DD".
				txtTarget.setText(String.format("광고 기간 : %s ~ %s"
						, ad_start_dttm.substring(5,10).replace("-", "/")
						, ad_end_dttm.substring(5,10).replace("-", "/")
				));
			}

			txtCurrent.setText(String.format("하트 %s개 달성", FormatUtil.toPriceFormat((double) heartCur)));
			txtPer.setVisibility(View.GONE);
		}

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// State "E" opens the detail screen with the row's fields as extras, "S" opens the
				// funding popup, and any other state does nothing.
				if ("E".equals(state)) {
					Intent intent = new Intent();
					intent.setClass(getContext(), AtvEventFundDetail.class);
					intent.putExtra("EXTRAS_ARTIST_NO", artistNo);
					intent.putExtra("EXTRAS_ARTIST_NAME", artistName);
					intent.putExtra("EXTRAS_TITLE", subject);
					intent.putExtra("EXTRAS_URL", imgUrl);
					intent.putExtra("EXTRAS_NO", eventFundNo);
					startActivity(intent);
				} else if ("S".equals(state)) {
					AlertPop alertPop = new AlertPop();
					alertPop._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int id) {
							// Re-fetching when the popup closes reloads the list with current
							// values.
							callApi_eventFund_get_list();
						}
					};
					alertPop.showEventFund(eventFundNo, artistNo, heartGoal, heartCur, getContext(), subject, artistPic);
				}

			}
		});


		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void refresh() {
		// The list is cleared at once, before the new request returns, and any exception is only
		// logged.
		try {
			if(_list != null) {
				_list.removeAll();
			}
			callApi_eventFund_get_list();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
