/*
 * Lists the user's own attendance history with infinite scroll: pages of 30 entries are fetched
 * with an integer cursor and appended when the list reaches its bottom. The first page also fills
 * the header with the current consecutive-attendance count and the next multiple of ten with its
 * bonus. The scroll listener, the request method and its callback share _last_no, _is_more_data
 * and _is_loading. Together these stop the listener from starting a second request while one is
 * pending, and stop paging after an empty page. refresh resets all three to start over.
 */
package com.solvira.mytrot_minho.frg.attend;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgAttendMy extends FrgBase implements GListView.IMakeView
{
	public GListView   _list		= null;
	public View        _header		= null;
	public View        _baseNoData	= null;
	public TextView    _txtNoData	= null;
	public TextView    _txtInfo01	= null;
	public TextView    _txtInfo02	= null;

	/**
	 * Integer paging cursor. A value below 1 marks the first page, which is when the header is
	 * rebuilt; -1 is both the start value and the fallback when last_no is missing.
	 */
	public int			_last_no		= -1;
	public JSONArray	_jsonVodList	= null;
	public boolean		_is_more_data	= true;
	/**
	 * True from the moment a request is queued until either callback runs; only the scroll
	 * listener checks it.
	 */
	private boolean		_is_loading		= false;

	@SuppressLint("ValidFragment")
	public FrgAttendMy()
	{
	}

	@Override
	public void setView()
	{
		// Reuses the ranking screen's frg_attend layout; only the header and row layouts differ.
		setView(R.layout.frg_attend);
	}

	@Override
	public void findView()
	{
		_list		= (GListView) findViewById(R.id.list);
		_baseNoData	= findViewById(R.id.baseNoData);
		_txtNoData	= (TextView) findViewById(R.id.txtNoData);

		_header		= InflateUtil.inflate(getContext(), R.layout.header_attend_my);
		_txtInfo01	= _header.findViewById(R.id.txtInfo01);
		_txtInfo02	= _header.findViewById(R.id.txtInfo02);
	}

	@Override
	public void init()
	{
		_list.addHeaderView(_header);

		_list.setViewMaker(R.layout.row_attend_my, this);
		_list.setNoData(_baseNoData);
		_txtNoData.setText("출석한 내역이 없습니다.");

		callApi_attendance_listing(true);
	}

	@Override
	public void configureListener()
	{
		_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Forwards the event to GListView first so its mIsBottom and mIsTop flags are
				// updated before they are read below.
				_list.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

				boolean isBottom	= _list.mIsBottom;
				boolean isTop		= _list.mIsTop;

				// 목록 끝에 닿으면 다음 페이지 조회
				if ( isBottom && !_is_loading )
				{
					// Passing false makes the next page append to the rows already shown. The
					// request method still returns early once _is_more_data is false.
					callApi_attendance_listing(false);
				}
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int index, View view)
	{
		JSONObject jsonData		= adapter.getItem(index);
		TextView    txtTitle	= view.findViewById(R.id.txtTitle);
		TextView    txtDate		= view.findViewById(R.id.txtDate);
		TextView    txtPoint	= view.findViewById(R.id.txtPoint);

		// 리스트 데이터
		String strMessage	= JSONUtil.getString		("message",		jsonData);
		String strRegDttm	= JSONUtil.getString		("reg_dttm",	jsonData);
		String strDate		= strRegDttm;

		// Longer values keep only their first 16 characters; values of 16 characters or fewer are
		// shown whole.
		if ( strRegDttm.length() > 16 )
		{
			strDate		= strRegDttm.substring(0, 16);
		}

		// 포인트 데이터
		double dblPoint	= JSONUtil.getDouble		("point",		jsonData);

		txtTitle	.setText(strMessage);
		txtDate		.setText(strDate);
		// The point is concatenated as a double, so a value of 5 is shown as "5.0 P".
		txtPoint	.setText(dblPoint + " P");



		return view;
	}



	public void callApi_attendance_listing(final boolean isMerge)
	{
		if ( !_is_more_data )
		{
			return;
		}

		int page_size = 30;

		APIInterface apii = APIClient.getClient().create(APIInterface.class);

		Call call	= apii.attendance_listing(SPUtil.getInstance().getUserNoEnc(getContext()), page_size, _last_no);
		final Dialog dialog		= ProgressDialogUtil.show(getContext(), true);
		// Set before the call is queued so that scroll events arriving while the response is
		// pending do not request the same page again.
		_is_loading = true;

		call.enqueue(new APICallback() {
			@Override
			public void onResponse(int tag, String msg, JSONObject response)
			{
				// Cleared before the try block, so an exception while parsing still lets the next
				// scroll load a page.
				_is_loading = false;
				try
				{
					ProgressDialogUtil.dismiss(dialog);

					// 필수 데이터
					JSONObject jDataObject	= JSONUtil.getJSONObject(	response,			"data");
					_jsonVodList			= JSONUtil.getJSONArray(	"list_data",		jDataObject);
					int intPoint			= JSONUtil.getInteger(0,	"point",			jDataObject);
					int intBonus			= JSONUtil.getInteger(0,	"bonus",			jDataObject);

					// This must run before _last_no is overwritten below, because the first-page
					// test reads the cursor that was sent with this request.
					if ( _last_no < 1 )
					{
						// The combo count is taken from the first entry of the returned list.
						JSONObject              jTodayObject	= JSONUtil.getJSONObject(_jsonVodList, 0);
						int                     intCombo		= JSONUtil.getInteger(0,    "combo",    jTodayObject);

						// The header stays hidden unless the combo count is positive.
						_header.setVisibility(View.GONE);
						if ( intCombo > 0 )
						{
							_header.setVisibility(View.VISIBLE);
							_txtInfo01	.setText("현재 " + intCombo + "일 연속 출석 기록중입니다.");
							// The target is the next multiple of ten above the count: a count of 7
							// gives (0+1)*10 = 10, and a count of 10 or 19 gives 20. This text
							// uses a fixed 5P bonus.
							_txtInfo02	.setText((((intCombo / 10) + 1) * 10) + "일 연속 출석하시면 5P를 보너스 지급합니다.");
						}

						if ( intCombo > 0 && intBonus > 0 )
						{
							// When the response carries a positive bonus, its value replaces the
							// fixed 5P in the same sentence.
							_txtInfo02	.setText((((intCombo / 10) + 1) * 10) + "일 연속 출석하시면 " + intBonus + "P를 보너스 지급합니다.");
						}
					}

					// 옵션 데이터
					_last_no	= JSONUtil.getInteger(-1, "last_no",    jDataObject);


					// isMerge is true from init and refresh, which replace the rows, and false
					// from the scroll listener, which appends.
					if ( isMerge )
					{
						_list.removeAll();
					}


					// An empty page ends paging: _is_more_data stays false until refresh, so later
					// scroll events make no request.
					if ( _jsonVodList.length() < 1 )
					{
						_is_more_data = false;
						return ;
					}

					_list.addItems(_jsonVodList);

					// 데이터가 없을 경우
					_list.setNoDataVisibility(_list.getCountAll() < 1);

					// 전체 데이터를 업데이트 했을 경우 상단으로 셋팅
					if ( isMerge )
					{
						// Only a full reload scrolls back to the top, so appending a page keeps
						// the user's position.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								_list.smoothScrollToPosition(0);
							}
						}, 500);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e)
			{
				// Clearing the flag on failure lets a later scroll to the bottom retry the same
				// cursor.
				_is_loading = false;
				ProgressDialogUtil.dismiss(dialog);
			}
		});
	}



	/////////////////////////////////////////////
	// 데이터 새로 갱신
	/////////////////////////////////////////////
	public void refresh()
	{
		// Resetting the cursor to -1 makes the next response rebuild the header as a first page,
		// and the merge call replaces whatever rows remain.
		_is_more_data = true;
		_last_no = -1;

		if ( _list != null )
		{
			_list.removeAll();
		}

		callApi_attendance_listing(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
