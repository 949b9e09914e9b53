/*
 * Lays out JSONObject items in a grid by packing them into rows of mRowItemCounts. Each adapter
 * element is one row list, and a caller-supplied IMakeView fills the row view inflated from
 * mResourceID. addItems keeps mTotalCount, the number of single items, which decides whether the
 * next item starts a new row or joins the last one. removeAll must reset that counter together
 * with the adapter. Scroll top and bottom flags and the no-data view work as they do in the
 * single-column list.
 */
package com.solvira.mytrot_minho.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvira.mytrot_minho.util.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GMultiListView extends ListView implements AbsListView.OnScrollListener {
	public GListAdapter mAdapter = null;
	public boolean mHasMore = true;
	public View mNoData = null;
	public boolean mIsTop = true;
	public boolean mIsBottom = false;
	/**
	 * Counts single items across all rows, while getCountAll counts rows; with 5 items at 2 per
	 * row these are 5 and 3.
	 */
	public int  mTotalCount = 0;
	public int  mRowItemCounts = 2;
	//변수선언
	public int mResourceID;
	public IMakeView mMv = null;

	public GMultiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setCacheColorHint(0);
		mAdapter = new GListAdapter(getContext(), new ArrayList<ArrayList<JSONObject>>());
		this.setAdapter(mAdapter);
		setOnScrollListener(this);
	}

	/**
	 * Must be positive, since addItems divides by it. It should be set before items are added,
	 * because existing rows are not repacked.
	 */
	public void setRowItemCounts(final int rowCounts) {
		mRowItemCounts = rowCounts;
	}

	@Override
	public final void addFooterView(View v) {
		setAdapter(null);
		super.addFooterView(v);
		setAdapter(mAdapter);
	}

	@Override
	public final void addHeaderView(View v) {
		setAdapter(null);
		super.addHeaderView(v);
		setAdapter(mAdapter);
	}

	public final void addItems(JSONArray items) {
		if (items == null || items.length() == 0) {
			setNoDataVisibility(getCountAll() == 0);
			return;
		}

		for (int i = 0, size = items.length(); i < size; i++) {

			JSONObject dataitem = JSONUtil.getJSONObject(items, i);

			// 한 행에 mRowItemCounts개씩 묶어서 추가
			if (mTotalCount % mRowItemCounts == 0) {
				ArrayList<JSONObject> row = new ArrayList<>();
				row.add(dataitem);
				mTotalCount++;
				mAdapter.add(row);
			} else {
				int position = mTotalCount / mRowItemCounts;
				ArrayList<JSONObject> row = mAdapter.getItem(position);
				row.add(dataitem);
				mTotalCount++;
			}

			// Refreshes the no-data view after every item as well as once after the loop.
			setNoDataVisibility(getCountAll() == 0);
		}

		setNoDataVisibility(getCountAll() == 0);
	}


	public void setPageNo(String str){

	}
	public int getCountAll() {
		return mAdapter.getCount();
	}

	public boolean getHasMore() {
		return this.mHasMore;
	}

	public void setHasMore(boolean isMore) {
		// setPageNo has an empty body here, so only mHasMore changes.
		if (!isMore) {
			setPageNo("");
		}
		this.mHasMore = isMore;
	}

	public JSONObject getLastItem() {
		int size = getCountAll();
		if (size == 0)
			return null;

		// The last row holds at least one item when rows come from addItems; the length check
		// still returns null for an empty row.
		ArrayList<JSONObject> arr = (ArrayList<JSONObject>) getAdapter().getItem(size - 1);

		int len = arr.size();
		if (len > 0)
			return arr.get(arr.size() - 1);
		else
			return null;
	}

	public void setNoData(View layNoData) {
		mNoData = layNoData;
		if (mNoData != null)
			mNoData.setVisibility(View.GONE);
	}

	/**
	 * Passing true shows the no-data view and, when one is set, also hides the list itself.
	 * Passing false hides the no-data view and shows the list.
	 */
	public void setNoDataVisibility(boolean hasData) {
		if (hasData) {
			if (mNoData != null) {
				mNoData.setVisibility(View.VISIBLE);
				setVisibility(View.GONE);
			}
		} else {
			if (mNoData != null) {
				mNoData.setVisibility(View.GONE);
			}
			setVisibility(View.VISIBLE);
		}

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// 그래픽 IMakeView 처리
	// /////////////////////////////////////////////////////////////////////////////////////////////

	// 뷰 생성형 인터페이스
	public interface IMakeView {
		/**
		 * position is a row index; the builder reads that row's items with
		 * adapter.getItem(position).
		 */
		View makeView(GListAdapter adapter, int position, View view);
	}

	@Override
	public GListAdapter getAdapter() {
		return mAdapter;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// JSONArray용
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 변환 형태 JSONArray를 Adapter로 변환
	 */

	public final class GListAdapter extends ArrayAdapter<ArrayList<JSONObject>> {
		public GListAdapter(Context context, ArrayList<ArrayList<JSONObject>> list) {
			super(context, 0,0,list);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView == null ? ((LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(mResourceID, null)
					: convertView;
			view = mMv.makeView(this, position, view);
			return view;
		}

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// 리스트 스크롤 리스너
	// /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Same rules as the single-column list: no child counts as top, and top means position 0
		// flush with the top padding.
		View firstView = view.getChildAt(0);
		if (firstView == null) {
			mIsTop = true;
			return;
		}
		
		mIsTop = (firstVisibleItem == 0 && firstView.getTop() == view.getPaddingTop());
		if(mIsTop) {
			mIsBottom = false;
			return;
		}
		
		View lastView = view.getChildAt(view.getChildCount() - 1);
		if (lastView == null) {
			mIsBottom = true;
			return;
		} 
		// At the bottom only when the final item is visible and the last child ends inside the
		// padded height.
		mIsBottom = (totalItemCount == (firstVisibleItem+visibleItemCount) && lastView.getBottom() <= (view.getHeight() - view.getPaddingBottom()));
	}

	public final void removeAll() {
		mAdapter.clear();
		// Resetting the counter makes the next added item start row 0 again; if it were left
		// stale, addItems would index a row that no longer exists.
		mTotalCount = 0;
		refreshDrawableState();
		mHasMore = true;
		setNoDataVisibility(true);
	}
}
