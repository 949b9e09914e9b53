/*
 * Shows the attendance ranking: one request fetches up to 100 entries for the stored user and
 * fills a GListView whose rows are drawn by makeView. init relies on findView having set _list,
 * _header and _txtNoData, and then starts the request. The request method, its callback and
 * refresh share _last_no and _is_more_data. Once a response returns an empty list, further
 * requests are skipped until refresh resets both.
 */
package com.solvira.mytrot_minho.frg.attend;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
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
public class FrgAttend extends FrgBase implements GListView.IMakeView
{
	public GListView   _list		= null;
	public View        _baseNoData	= null;
	public TextView    _txtNoData	= null;

	public View		_header		= null;

	/**
	 * Paging cursor sent with each request. It starts at "-1" and is replaced by the response's
	 * last_no, falling back to "-1" when that key is absent.
	 */
	public String		_last_no		= "-1";
	public JSONArray	_jsonVodList	= null;
	/**
	 * Cleared when a response brings an empty list; while false, callApi_attendance_ranking
	 * returns at once without a request.
	 */
	public boolean		_is_more_data	= true;

	@SuppressLint("ValidFragment")
	public FrgAttend()
	{
	}

	@Override
	public void setView()
	{
		setView(R.layout.frg_attend);
	}

	@Override
	public void findView()
	{
		_list		= (GListView) findViewById(R.id.list);
		_baseNoData	= findViewById(R.id.baseNoData);
		_txtNoData	= (TextView) findViewById(R.id.txtNoData);

		// The header is only inflated here; init attaches it to the list.
		_header		= InflateUtil.inflate(getContext(), R.layout.header_attend);
	}

	@Override
	public void init()
	{
		_list.addHeaderView(_header);

		_list.setViewMaker(R.layout.row_attend, this);
		_list.setNoData(_baseNoData);
		_txtNoData.setText("랭킹은 잠시 후에 확인 부탁 드립니다.");

		callApi_attendance_ranking();
	}

	@Override
	public void configureListener()
	{
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int index, View view)
	{
		JSONObject      jsonData		= adapter.getItem(index);
		TextView        txtTitle		= view.findViewById(R.id.txtTitle);
		TextView        txtCombo		= view.findViewById(R.id.txtCombo);

		// 데이터
		String strNick		= JSONUtil.getString		("nick",		jsonData);
		String strMessage	= JSONUtil.getString		("message",		jsonData);


		// The rank comes from the adapter index plus one, so the item at index 0 reads "1. "
		// followed by its nick.
		txtTitle		.setText((index + 1) + ". " + strNick);
		txtCombo		.setText(strMessage);

		return view;
	}



	/////////////////////////////////////////////
	// 회원 - 출석 랭킹 조회
	/////////////////////////////////////////////
	public void callApi_attendance_ranking()
	{
		if ( !_is_more_data )
		{
			return;
		}

		APIInterface apii = APIClient.getClient().create(APIInterface.class);

		// Asks for up to 100 entries after the cursor _last_no, identified by the encoded user
		// number from SPUtil.
		Call call	= apii.attendance_ranking(SPUtil.getInstance().getUserNoEnc(getContext()), 100, _last_no);
		// The progress dialog is dismissed in both callbacks, so every path out of the request
		// closes it.
		final Dialog dialog		= ProgressDialogUtil.show(getContext(), true);

		call.enqueue(new APICallback() {
			@Override
			public void onResponse(int tag, String msg, JSONObject response)
			{
				try
				{
					ProgressDialogUtil.dismiss(dialog);

					// 필수 데이터
					JSONObject jDataObject = JSONUtil.getJSONObject(response, "data");
					_jsonVodList	= JSONUtil.getJSONArray("list_data",	jDataObject);
					_last_no		= JSONUtil.getString(jDataObject, "last_no", "-1");

					// Fixed to true, so each response replaces the current rows instead of
					// appending to them, and the list is scrolled to the top.
					boolean isMerge		= true;

					if ( isMerge )
					{
						_list.removeAll();
					}

					// An empty list clears _is_more_data and returns before addItems and the
					// no-data update, leaving the rows already removed above.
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
						// The scroll to the first row is posted with a 500 ms delay rather than
						// run right after addItems.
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
					// The dialog was dismissed at the top of the try block, so a parse error here
					// is only logged.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e)
			{
				// On failure only the dialog is closed; the rows and paging state stay as they
				// were.
				ProgressDialogUtil.dismiss(dialog);
			}
		});
	}



	/////////////////////////////////////////////
	// 데이터 새로 갱신
	/////////////////////////////////////////////
	public void refresh()
	{
		// Resetting the flag and cursor lets the guard in callApi_attendance_ranking pass and
		// requests the first page again; the null check covers a call before findView has run.
		_is_more_data = true;
		_last_no = "-1";

		if ( _list != null )
		{
			_list.removeAll();
		}

		callApi_attendance_ranking();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
