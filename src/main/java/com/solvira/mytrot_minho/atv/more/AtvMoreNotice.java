/*
 * Shows a paged, expandable list of notices or FAQ entries, with the kind taken from the
 * EXTRAS_TYPE extra. init starts the first request, and callApi_notice_listing then fetches pages
 * of 30 rows. Each page continues after the last row number received, and its rows are appended to
 * the GListView. The scroll listener and the category tabs call that same method, sharing
 * _category, _last_no, _is_more_data and _is_loading to decide whether to reload, continue or
 * stop. makeView draws each row from its JSON and uses an IS_OPEN flag to expand it in place, or
 * opens a web screen for linked and blog rows.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.web.AtvWeb;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.squareup.picasso.Picasso;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreNotice extends AtvBase implements GListView.IMakeView {

	public GListView _list = null;
	public View _baseNoData = null;

	public View _header = null;

	public TextView _txtSeqAll = null;
	public TextView _txtSeq01 = null;
	public TextView _txtSeq02 = null;
	public TextView _txtSeq03 = null;
	public TextView _txtSeq04 = null;

	/**
	 * Cleared when a page comes back empty, which stops further requests until a reload with
	 * isClear sets it again.
	 */
	public boolean _is_more_data = true;
	/**
	 * True while a listing request is in flight, so repeated bottom-of-list scroll events don't
	 * start a second request.
	 */
	public boolean _is_loading = false;
	/**
	 * Category sent with each listing request: 0 for the "all" tab and 1 to 4 for the other tabs.
	 */
	public int _category = 0;
	/**
	 * Paging cursor: the "no" of the last row received, sent with the next request; -1 asks for
	 * the first page.
	 */
	public int _last_no = -1;

	public String _type = "notice";
	/**
	 * From EXTRAS_NO; when positive, the matching row of a loaded page is expanded, scrolled to
	 * and reported as read.
	 */
	public int _open_no = -1;

	@Override
	public final void setView() {
		setView(R.layout.atv_alrim);
	}

	@Override
	public final void findView() {
		SliderListView sliderList = findViewById(R.id.sliderList);
		_list = findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		// The header and its tab views exist only for the "notice" type; configureListener uses
		// the same check, so the _txtSeq fields are only touched when they were set here.
		if (_type.equals("notice")) {
			_header = InflateUtil.inflate(this, R.layout.header_notice);
			_txtSeqAll = _header.findViewById(R.id.txtSeqAll);
			_txtSeq01 = _header.findViewById(R.id.txtSeq01);
			_txtSeq02 = _header.findViewById(R.id.txtSeq02);
			_txtSeq03 = _header.findViewById(R.id.txtSeq03);
			_txtSeq04 = _header.findViewById(R.id.txtSeq04);
			_list.addHeaderView(_header);
		}
	}

	@Override
	public final boolean getBundle() {
		Intent intent = getIntent();
		_type = intent.getStringExtra("EXTRAS_TYPE");
		int open_no = intent.getIntExtra("EXTRAS_NO", -1);
		_open_no = open_no;
		// False when the type extra is missing or empty.
		return !FormatUtil.isNullorEmpty(_type);
	}

	@Override
	public final void init() {
		// Any type other than "notice" gets the FAQ title.
		_txtTopTitle.setText(_type.equals("notice")? "공지사항":"FAQ");
		_btnTopBack.setVisibility(View.VISIBLE);
		_baseTopBottom.setVisibility(View.GONE);

		_list.setViewMaker(R.layout.row_notice, this);
		_list.setNoData(_baseNoData);

		callApi_notice_listing(true);
	}

	@Override
	public final void configureListener() {
		_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				String.format("onScrollStateChanged, scrollState : %d", scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Forwarded first so the list handles this scroll before its mIsBottom flag is
				// read below.
				_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);

				boolean is_bottom = _list.mIsBottom;
				boolean is_top = _list.mIsTop;

				// Load the next page once the list reaches its end
				if (is_bottom && !_is_loading) {
					callApi_notice_listing(false);
				}
			}
		});

		if (_type.equals("notice")) {
			// Category tabs: highlight the chosen one and reload the list
			_txtSeqAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Every tab listener repeats these five lines, and each line compares
					// _category with its own tab index, so only the chosen tab keeps the
					// bg_alrim_1 background.
					_category = 0;
					_txtSeqAll.setBackground(_category == 0? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq01.setBackground(_category == 1? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq02.setBackground(_category == 2? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq03.setBackground(_category == 3? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq04.setBackground(_category == 4? getDrawable(R.drawable.bg_alrim_1):null);
					callApi_notice_listing(true);
				}
			});
			_txtSeq01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					_category = 1;
					_txtSeqAll.setBackground(_category == 0? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq01.setBackground(_category == 1? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq02.setBackground(_category == 2? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq03.setBackground(_category == 3? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq04.setBackground(_category == 4? getDrawable(R.drawable.bg_alrim_1):null);
					callApi_notice_listing(true);
				}
			});
			_txtSeq02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					_category = 2;
					_txtSeqAll.setBackground(_category == 0? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq01.setBackground(_category == 1? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq02.setBackground(_category == 2? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq03.setBackground(_category == 3? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq04.setBackground(_category == 4? getDrawable(R.drawable.bg_alrim_1):null);
					callApi_notice_listing(true);
				}
			});
			_txtSeq03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					_category = 3;
					_txtSeqAll.setBackground(_category == 0? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq01.setBackground(_category == 1? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq02.setBackground(_category == 2? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq03.setBackground(_category == 3? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq04.setBackground(_category == 4? getDrawable(R.drawable.bg_alrim_1):null);
					callApi_notice_listing(true);
				}
			});
			_txtSeq04.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					_category = 4;
					_txtSeqAll.setBackground(_category == 0? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq01.setBackground(_category == 1? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq02.setBackground(_category == 2? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq03.setBackground(_category == 3? getDrawable(R.drawable.bg_alrim_1):null);
					_txtSeq04.setBackground(_category == 4? getDrawable(R.drawable.bg_alrim_1):null);
					callApi_notice_listing(true);
				}
			});
		}
	}

	/**
	 * With isClear, the cursor and the more-data flag are reset, so the next page is the first
	 * one; otherwise it continues after _last_no. It does nothing once _is_more_data is false, and
	 * it shows a progress dialog and sets _is_loading until the callback runs.
	 */
	public final void callApi_notice_listing(final boolean isClear) {
		if (isClear) {
			_is_more_data = true;
			_last_no = -1;
		}
		if (!_is_more_data) {
			return;
		}

		APIInterface api = APIClient.getClient().create(APIInterface.class);
		String task_cd = _type.equals("notice") ? "notice.listing" : "faq.listing";
		// Sends the task code, the encoded user number, the category, the cursor and a page size
		// of 30.
		Call call = api.notice_listing(task_cd, SPUtil.getInstance().getUserNoEnc(this), _category, _last_no, 30, "Y");
		final Dialog dialog = ProgressDialogUtil.show(this, true);
		_is_loading = true;
		call.toString();
		call.enqueue(new APICallback() {
			@Override
			public void onResponse(int result, String resultMsg, JSONObject data) {
				ProgressDialogUtil.dismiss(dialog);
				_is_loading = false;
				// A nonzero result only shows the server message; the rows and the cursor stay as
				// they were.
				if (result != 0) {
					new Alert().showAlert(AtvMoreNotice.this, resultMsg);
				} else {
					JSONObject json = JSONUtil.getJSONObject(data, "data");
					JSONArray listData = JSONUtil.getJSONArray("list_data", json);
					JSONArray blogData = JSONUtil.getJSONArray("blog_data", json);

					// The old rows are removed only after a successful response, so a failed
					// reload keeps what was shown.
					if (isClear) {
						_list.removeAll();
					}

					// On the first page, remember the newest notice as viewed
					if (_last_no < 1 && _type.equals("notice")) {
						int notice_no = JSONUtil.getInteger("no", JSONUtil.getJSONObject(listData, 0));
						SPUtil.getInstance().writeInt(notice_no, AtvMoreNotice.this, "SPU_K_LASTEST_NOTICE_NO_VIEWED");
					}

					if (listData.length() > 0) {
						// The next request continues after this page, e.g. a page ending with no
						// 91 sets _last_no to 91.
						_last_no = JSONUtil.getInteger("no", JSONUtil.getJSONObject(listData, listData.length() - 1));
					}

					// An empty page ends paging; the no-data view appears only if the list holds
					// nothing at all, as with an empty first page.
					if (listData.length() < 1) {
						_is_more_data = false;
						_list.setNoDataVisibility(_list.getCountAll() >= 1 ? false : true);
						return;
					}

					// Blog rows go in ahead of each page's list rows.
					if (blogData.length() > 0) {
						_list.addItems(blogData);
					}
					_list.addItems(listData);
					_list.setNoDataVisibility(_list.getCountAll() >= 1 ? false : true);

					// Expand and scroll to the item requested through EXTRAS_NO
					if (_open_no > 0) {
						int no = 0;
						for (int i = 0; i < listData.length(); i++) {
							JSONObject row = JSONUtil.getJSONObject(listData, i);
							no = JSONUtil.getInteger("no", row);
							if (no == _open_no) {
								// The page's rows are the last listData.length entries, so this is
								// their absolute position; e.g. 1 header, 60 rows in total, a page
								// of 30 and i = 4 gives 1 + 60 − 30 + 4 = 35.
								_list.smoothScrollToPosition(_list.getHeaderViewsCount() + _list.getCountAll() - listData.length() + i);
								// makeView reads IS_OPEN, so marking the row and refreshing the
								// adapter shows it expanded.
								JSONUtil.puts(row, "IS_OPEN", "Y");
								JSONUtil.put(listData, i, row);
								_list.getAdapter().notifyDataSetChanged();

								callApi_notice_read(no);
								break;
							}
						}
					}
				}
			}
			@Override
			public void onFailure(Throwable t) {
				// Clearing _is_loading lets a later scroll to the bottom retry the request.
				ProgressDialogUtil.dismiss(dialog);
				_is_loading = false;
				new Alert().showAlert(AtvMoreNotice.this, "네트워크 오류가 발생했습니다.");
			}
		});

	}

	/**
	 * Reports a row as read; both the response and a failure are ignored.
	 */
	private void callApi_notice_read(final int no) {
		APIInterface api = APIClient.getClient().create(APIInterface.class);
		String task_cd = _type.equals("notice") ? "notice.read" : "faq.read";
		Call call = api.notice_read(task_cd, SPUtil.getInstance().getUserNoEnc(this), no);
		call.toString();
		call.enqueue(new APICallback() {
			@Override
			public void onResponse(int result, String resultMsg, JSONObject data) {
			}
			@Override
			public void onFailure(Throwable t) {
			}
		});
	}

	@Override
	public final View makeView(final GListView.GListAdapter adapter, int position, View v) {
		// Binds one row: collapsed title and date, plus detail text and an optional image when
		// IS_OPEN is "Y".
		final JSONObject row = adapter.getItem(position);

		RelativeLayout baseTitle = v.findViewById(R.id.baseTitle);
		TextView txtTitle = v.findViewById(R.id.txtTitle);
		TextView txtDate = v.findViewById(R.id.txtDate);
		ImageView imgArrow = v.findViewById(R.id.imgArrow);
		View baseLine = v.findViewById(R.id.baseLine);

		LinearLayout baseDetail = v.findViewById(R.id.baseDetail);
		TextView txtContent = v.findViewById(R.id.txtContent);
		SquareImageView imgContent = v.findViewById(R.id.imgContent);

		// Rows without the flag count as collapsed.
		final String is_open = JSONUtil.getString(row, "IS_OPEN", "N");
		final int no = JSONUtil.getInteger(0, "no", row);

		final int b_no = JSONUtil.getInteger(0, "b_no", row);
		final String img_path = JSONUtil.getString("img_path", row);
		final String url = JSONUtil.getString("url", row);

		final String reg_dttm = JSONUtil.getString("reg_dttm", row);
		// A value longer than 10 characters keeps its first 10. For example, "yyyy-MM-dd HH:mm:ss"
		// becomes "yyyy.MM.dd" after the replace below. Shorter values fall back to
		// FormatUtil.getCurrentDate().
		final String in_date = reg_dttm.length() >= 10 ? reg_dttm.substring(0, 10) : FormatUtil.getCurrentDate();
		final String date = in_date.replace("-", ".");

		final String cont = JSONUtil.getString("cont", row);
		// HTML rendering ignores plain newlines, so they become <br> to keep the line breaks in
		// Html.fromHtml.
		final String content = cont.replaceAll("\n", "<br>");

		baseDetail.setVisibility(is_open.equals("Y") ? View.VISIBLE : View.GONE);

		String subject = JSONUtil.getString("subject", row);
		txtTitle.setText(Html.fromHtml(subject));
		txtContent.setLinksClickable(true);
		// Lets links inside the HTML content be tapped.
		txtContent.setMovementMethod(LinkMovementMethod.getInstance());
		txtContent.setText(Html.fromHtml(content));
		txtDate.setText(date);

		imgArrow.setImageResource(is_open.equals("Y") ? R.drawable.btn_img_up : R.drawable.btn_img_down);

		// The image is shown only when a path is present, with the nophoto placeholder while it
		// loads.
		if (!FormatUtil.isNullorEmpty(img_path)) {
			Picasso.with(this).load(img_path).placeholder(R.drawable.nophoto).into(imgContent);
			imgContent.setVisibility(View.VISIBLE);
		} else {
			imgContent.setVisibility(View.GONE);
		}

		baseTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The read call is skipped for a row already marked open, so collapsing it does
				// not send it again.
				if (is_open.equals("N")) {
					callApi_notice_read(no);
				}

				// Blog entries and linked items open in the web view; others expand in place
				if (b_no > 0 || !FormatUtil.isNullorEmpty(url)) {
					Intent intent = new Intent();
					intent.setClass(AtvMoreNotice.this, AtvWeb.class);
					intent.putExtra("EXTRAS_TYPE", "blog");
					intent.putExtra("EXTRAS_URL", url);
					startActivity(intent);
				} else {
					try {
						// Flips the flag, so "Y" becomes "N" and "N" becomes "Y";
						// notifyDataSetChanged then makes makeView redraw the row expanded or
						// collapsed.
						JSONUtil.puts(row, "IS_OPEN", "Y".endsWith(is_open) ? "N" : "Y");
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		return v;
	}
}
