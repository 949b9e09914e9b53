/*
 * Shows past lucky-number entries of twelve numbers each, under a header that can show twelve more
 * numbers taken from a separate array. findView collects the twelve header balls into _ballList in
 * order, so index i of the response's duplicate_list2 fills ball i+1. init requests the data with
 * the user's encoded number. On success the header balls are filled and the header block revealed
 * only when duplicate_list2 holds at least twelve entries, and the list array goes to the
 * GListView. makeView binds each list row with its date, a one-character weekday and the values
 * num01 to num12.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.solvira.mytrot_minho.widget.ItemLuckyBall;
import com.solvira.mytrot_minho.widget.ItemNativeAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvLuckyNumber extends AtvBase implements GListView.IMakeView {

	public View _header = null;
	public GListView _list = null;
	public View _baseNoData = null;

	public LinearLayout _baseLucky = null;
	public LinearLayout _baseLuckyBody = null;
	public TextView _txtDate = null;
	public ItemLuckyBall _num01 = null;
	public ItemLuckyBall _num02 = null;
	public ItemLuckyBall _num03 = null;
	public ItemLuckyBall _num04 = null;
	public ItemLuckyBall _num05 = null;
	public ItemLuckyBall _num06 = null;
	public ItemLuckyBall _num07 = null;
	public ItemLuckyBall _num08 = null;
	public ItemLuckyBall _num09 = null;
	public ItemLuckyBall _num10 = null;
	public ItemLuckyBall _num11 = null;
	public ItemLuckyBall _num12 = null;
	public TextView _txtDesc03 = null;
	public ItemNativeAd _itemNativeAd = null;

	/**
	 * Holds the header balls in display order; the response loop addresses them by index, so the
	 * order of adds defines which number lands where.
	 */
	public final ArrayList<ItemLuckyBall> _ballList = new ArrayList<ItemLuckyBall>();

	@Override
	public void setView() {
		setView(R.layout.atv_lucky_num);
	}

	@Override
	public void findView() {
		_header = InflateUtil.inflate(AtvLuckyNumber.this, R.layout.header_lucky);
		SliderListView sl = (SliderListView) findViewById(R.id.sliderList);
		_list = (GListView) findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);

		_list.addHeaderView(_header);

		_baseLucky = (LinearLayout) _header.findViewById(R.id.baseLucky);
		_baseLuckyBody = (LinearLayout) _header.findViewById(R.id.baseLuckyBody);
		_txtDate = (TextView) _header.findViewById(R.id.txtDate);

		LinearLayout baseRow01 = (LinearLayout) _header.findViewById(R.id.baseRow01);
		_num01 = (ItemLuckyBall) _header.findViewById(R.id.num01);
		_num02 = (ItemLuckyBall) _header.findViewById(R.id.num02);
		_num03 = (ItemLuckyBall) _header.findViewById(R.id.num03);
		_num04 = (ItemLuckyBall) _header.findViewById(R.id.num04);
		_num05 = (ItemLuckyBall) _header.findViewById(R.id.num05);
		_num06 = (ItemLuckyBall) _header.findViewById(R.id.num06);

		LinearLayout baseRow02 = (LinearLayout) _header.findViewById(R.id.baseRow02);
		_num07 = (ItemLuckyBall) _header.findViewById(R.id.num07);
		_num08 = (ItemLuckyBall) _header.findViewById(R.id.num08);
		_num09 = (ItemLuckyBall) _header.findViewById(R.id.num09);
		_num10 = (ItemLuckyBall) _header.findViewById(R.id.num10);
		_num11 = (ItemLuckyBall) _header.findViewById(R.id.num11);
		_num12 = (ItemLuckyBall) _header.findViewById(R.id.num12);

		_txtDesc03 = (TextView) _header.findViewById(R.id.txtDesc03);

		_itemNativeAd = (ItemNativeAd) _header.findViewById(R.id.itemNativeAd);

		// Adding num01 through num12 in sequence maps array indexes 0 to 11 onto the two rows of
		// six balls.
		_ballList.add(_num01);
		_ballList.add(_num02);
		_ballList.add(_num03);
		_ballList.add(_num04);
		_ballList.add(_num05);
		_ballList.add(_num06);
		_ballList.add(_num07);
		_ballList.add(_num08);
		_ballList.add(_num09);
		_ballList.add(_num10);
		_ballList.add(_num11);
		_ballList.add(_num12);
	}

	@Override
	public void init() {
		_txtTopTitle.setText("행운의 번호");

		_baseTopBottom.setVisibility(View.GONE);
		// Each row uses row_lucky_num and is bound by this class's makeView.
		_list.setViewMaker(R.layout.row_lucky_num, this);
		_list.setNoData(_baseNoData);

		_baseLuckyBody.setBackgroundResource(R.drawable._s_btn_orange);

		// The header block starts hidden and is shown only by a qualifying response; the native ad
		// is visible in both cases.
		_baseLucky.setVisibility(View.GONE);
		_itemNativeAd.setVisibility(View.VISIBLE);
		_txtDesc03.setVisibility(View.GONE);

		APIInterface apii = APIClient.getClient().create(APIInterface.class);

		// The only argument is the user's encoded number; no date or page is sent.
		Call call = apii.luckyNumber_get_today_number_list(SPUtil.getInstance().getUserNoEnc(AtvLuckyNumber.this));

		final Dialog dialog = ProgressDialogUtil.show(AtvLuckyNumber.this, true);

		call.enqueue(new APICallback() {
			@Override
			public void onFailure(Throwable e) {
				ProgressDialogUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int status, String message, JSONObject jsonResp) {
				ProgressDialogUtil.dismiss(dialog);

				// A non-zero status shows the server message and leaves the header hidden and the
				// list empty.
				if(status != 0) {
					new Alert().showAlert(AtvLuckyNumber.this, message);
					return;
				}

				JSONObject data = JSONUtil.getJSONObject(jsonResp, "data");
				JSONArray list = JSONUtil.getJSONArray("list", data);
				JSONArray duplicate_list2 = JSONUtil.getJSONArray("duplicate_list2", data);

				// the header balls are only shown when all 12 numbers are present
				if(duplicate_list2.length() >= 12) {
					// The i < 12 bound caps the loop at the twelve balls, so an array of 15
					// entries fills the balls from its first 12 and ignores the rest.
					for(int i = 0; i < duplicate_list2.length() && i < 12; i++) {
						final JSONObject row = JSONUtil.getJSONObject(duplicate_list2, i);
						_ballList.get(i).setData(row);
					}

					// The label text is set but the label is then hidden, so it does not appear in
					// the header.
					_txtDate.setText("중복 출현 번호");
					_txtDate.setVisibility(View.GONE);
					_baseLucky.setVisibility(View.VISIBLE);
					_itemNativeAd.setVisibility(View.VISIBLE);
					_txtDesc03.setVisibility(View.VISIBLE);
				}

				// Items are appended without clearing the list first.
				_list.addItems(list);
				_list.setNoDataVisibility(_list.getCountAll() < 1);
			}
		});
	}

	@Override
	public void configureListener() {

	}

	@Override
	public View makeView(final GListView.GListAdapter gListAdapter, final int pos, View v) {
		final JSONObject row = gListAdapter.getItem(pos);

		LinearLayout adViewBody = (LinearLayout) v.findViewById(R.id.adViewBody);

		TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
		ItemLuckyBall num01 = (ItemLuckyBall) v.findViewById(R.id.num01);
		ItemLuckyBall num02 = (ItemLuckyBall) v.findViewById(R.id.num02);
		ItemLuckyBall num03 = (ItemLuckyBall) v.findViewById(R.id.num03);
		ItemLuckyBall num04 = (ItemLuckyBall) v.findViewById(R.id.num04);
		ItemLuckyBall num05 = (ItemLuckyBall) v.findViewById(R.id.num05);
		ItemLuckyBall num06 = (ItemLuckyBall) v.findViewById(R.id.num06);
		ItemLuckyBall num07 = (ItemLuckyBall) v.findViewById(R.id.num07);
		ItemLuckyBall num08 = (ItemLuckyBall) v.findViewById(R.id.num08);
		ItemLuckyBall num09 = (ItemLuckyBall) v.findViewById(R.id.num09);
		ItemLuckyBall num10 = (ItemLuckyBall) v.findViewById(R.id.num10);
		ItemLuckyBall num11 = (ItemLuckyBall) v.findViewById(R.id.num11);
		ItemLuckyBall num12 = (ItemLuckyBall) v.findViewById(R.id.num12);

		// The date is parsed as yyyy-MM-dd. Text that does not match throws ParseException, which
		// is caught, so weekday stays empty and the row shows the raw text followed by "()".
		String date = JSONUtil.getString("dates", row);
		String weekday = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date cmpDate = sdf.parse(date);
			// The formatter and the Calendar both use the default time zone, so the parsed day
			// keeps its weekday.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(cmpDate);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// Maps Calendar's DAY_OF_WEEK constants to one-character Korean day names; any other
			// value leaves weekday empty.
			switch (dayOfWeek) {
				case Calendar.SUNDAY:
					weekday = "일";
					break;
				case Calendar.MONDAY:
					weekday = "월";
					break;
				case Calendar.TUESDAY:
					weekday = "화";
					break;
				case Calendar.WEDNESDAY:
					weekday = "수";
					break;
				case Calendar.THURSDAY:
					weekday = "목";
					break;
				case Calendar.FRIDAY:
					weekday = "금";
					break;
				case Calendar.SATURDAY:
					weekday = "토";
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Produces the date followed by the weekday in parentheses.
		txtDate.setText(String.format("%s(%s)", date, weekday));

		// List rows pass a plain integer from the numNN keys, whereas the header balls receive a
		// whole JSON object.
		num01.setData(JSONUtil.getInteger("num01", row));
		num02.setData(JSONUtil.getInteger("num02", row));
		num03.setData(JSONUtil.getInteger("num03", row));
		num04.setData(JSONUtil.getInteger("num04", row));
		num05.setData(JSONUtil.getInteger("num05", row));
		num06.setData(JSONUtil.getInteger("num06", row));
		num07.setData(JSONUtil.getInteger("num07", row));
		num08.setData(JSONUtil.getInteger("num08", row));
		num09.setData(JSONUtil.getInteger("num09", row));
		num10.setData(JSONUtil.getInteger("num10", row));
		num11.setData(JSONUtil.getInteger("num11", row));
		num12.setData(JSONUtil.getInteger("num12", row));

		return v;
	}

}
