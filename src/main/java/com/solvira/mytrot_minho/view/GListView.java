/*
 * Shows a list of JSONObject rows through its own ArrayAdapter, and also records whether the list
 * is scrolled to its top or bottom. Each row view is inflated from a layout resource and then
 * filled by a caller-supplied IMakeView. Callers register the row builder with setViewMaker, then
 * append pages with addItems, and can reset with removeAll. After each add or clear, an optional
 * no-data view set through setNoData is shown or hidden. The scroll flags are rewritten on every
 * onScroll callback and read back through isScrolledTop and isScrolledBottom.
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

public class GListView  extends ListView  implements AbsListView.OnScrollListener {
	public GListAdapter mAdapter = null;
	public boolean      mHasMore = true;
	public View         mNoData = null;
	public boolean      mIsTop = true;
	public boolean      mIsBottom = false;

	//변수선언
	public int          mResourceID;
	public IMakeView    mMv = null;


	public GListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// A zero (transparent) cache color hint lets the list background show through while
		// scrolling.
		this.setCacheColorHint(0);
		// An empty adapter exists from construction, so getCountAll and addItems work at once.
		// Rows must not be drawn before setViewMaker supplies mResourceID and mMv, because getView
		// uses both.
		mAdapter = new GListAdapter(getContext(), new ArrayList<JSONObject>());
		this.setAdapter(mAdapter);
		setOnScrollListener(this);
	}

	@Override
	public final void addFooterView(View v) {
		// The adapter is detached and then set again so that ListView takes in the new footer when
		// the adapter is attached.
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
		// Null or empty input adds nothing but still refreshes the no-data view; an empty first
		// page leaves the count at 0, so the no-data view is shown.
		if(items == null || items.length() == 0) {
			setNoDataVisibility(getCountAll() == 0);
			return;
		}

		for(int k = 0, size = items.length() ; k < size; k++) {
			// Items are appended one by one to the end of the adapter, after any earlier pages.
			mAdapter.add(JSONUtil.getJSONObject(items, k));
		}

		setNoDataVisibility(getCountAll() == 0);
	}

	public int getCountAll() {
		return mAdapter.getCount();
	}

	public boolean getHasMore() {
		return this.mHasMore;
	}

	public void setHasMore(boolean isMore) {
		this.mHasMore = isMore;
	}

	/**
	 * Returns null only when no adapter exists; a position outside the rows throws from the
	 * backing list.
	 */
	public final JSONObject getItem(int position) {
		return mAdapter != null ? mAdapter.getItem(position) : null;
	}

	public JSONObject getLastItem() {
		int size = getCountAll();
		if(size == 0)
			return null;

		return (JSONObject) getAdapter().getItem(size-1);
	}


	public void setNoData(View layNoData) {
		mNoData = layNoData;
		if(mNoData != null)
			mNoData.setVisibility(View.GONE);
	}

	/**
	 * Passing true shows the no-data view but leaves the list's own visibility unchanged. Passing
	 * false hides the no-data view and makes the list visible.
	 */
	public void setNoDataVisibility(boolean hasData) {
		if(hasData) {
			if(mNoData != null) {
				mNoData.setVisibility(View.VISIBLE);
			}
		}
		else {
			if(mNoData != null) {
				mNoData.setVisibility(View.GONE);
			}
			setVisibility(View.VISIBLE);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  그래픽 IMakeView 처리
	///////////////////////////////////////////////////////////////////////////////////////////////

	//뷰 생성형 인터페이스
	public interface IMakeView {
		View makeView(GListAdapter adapter, int position, View convertView);
	}

	//리스트뷰 설정
	public final void setViewMaker(int resource, IMakeView makeView) {
		// Swapping in a fresh adapter drops every row added before this call.
		this.setAdapter(null);
		mAdapter = new GListAdapter(getContext(), new ArrayList<JSONObject>());
		this.setAdapter(mAdapter);
		mResourceID = resource;
		mMv = makeView;
	}

	@Override
	public GListAdapter getAdapter() {
		return mAdapter;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  JSONArray용
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 변환 형태 JSONArray를 Adapter로 변환
	 */
	public final class GListAdapter extends ArrayAdapter<JSONObject> {
		public GListAdapter(Context context, ArrayList<JSONObject> valList) {
			super(context, 0, 0, valList);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView == null ? ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(mResourceID, null) : convertView;
			view = mMv.makeView(this, position, view);
			return view;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//	리스트 스크롤 리스너
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// With no child laid out (an empty list), the list counts as being at the top.
			View firstView = view.getChildAt(0);
			if(firstView == null){
				mIsTop = true;
				return;
			}

			// The list is at the top only when adapter position 0 is the first visible item and
			// its top edge sits exactly at the top padding; scrolled up by 5 px, getTop is
			// paddingTop-5, so this is false.
			mIsTop = (firstVisibleItem == 0 && firstView.getTop() == view.getPaddingTop());
			if(mIsTop) {
				mIsBottom = false;
				return;
			}

			View lastView = view.getChildAt(view.getChildCount() - 1);
			if(lastView == null){
				mIsBottom = true;
				return;
			}

			// The list is at the bottom when the last adapter item is among the visible ones and
			// the last child's bottom edge lies within the padded height.
			if (totalItemCount == firstVisibleItem + visibleItemCount && lastView.getBottom() <= view.getHeight() - view.getPaddingBottom()) {
				mIsBottom = true;
			} else {
				mIsBottom = false;
			}
	}

	/**
	 * The flags the last onScroll call left.
	 */
	public boolean isScrolledTop() {
		return mIsTop;
	}

	public boolean isScrolledBottom() {
		return mIsBottom;
	}

	public final void removeAll() {
		// Clears the rows, resets mHasMore to true and shows the no-data view.
		mAdapter.clear();
		refreshDrawableState();
		mHasMore = true;
		setNoDataVisibility(true);
	}
}
