/*
 * Shows a horizontally scrolling strip of equal-width tab buttons. Tab width comes from the screen
 * width divided by TAB_VIEW_COUNT. Each addTab appends an ItemTabButton to the single inner row
 * mBase, and a click on that tab is reported to mOnClickJsonListener with the tab's index.
 * setTabOn marks one tab selected and scrolls so that tab's left edge lines up with the strip's
 * start. Width is fixed when a tab is added, so setTabViewCount must come before the addTab calls
 * it should affect.
 */
package com.solvira.mytrot_minho.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.widget.ItemTabButton;

import java.util.ArrayList;

public class SlideTabView extends HorizontalScrollView {

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 변수선언
	///////////////////////////////////////////////////////////////////////////////////////////////
	public LinearLayout mBase = null;

	//커스텀 속성, 정의 부분
	public int mDeviceSize[] = null;
	/**
	 * Pixel width of each tab; on a 1080-px-wide screen with 3 tabs per view this is 360.
	 */
	public int TAB_WIDTH = 0;
	public InterfaceSet.OnClickJsonListener mOnClickJsonListener = null;
	public int mSelcetTabIdx = 0;
	public int TAB_VIEW_COUNT = 3;
	/**
	 * Holds the buttons in insertion order, so list index equals tab index.
	 */
	public final ArrayList<ItemTabButton> _btnList = new ArrayList<>();

	///////////////////////////////////////////////////////////////////////////////////////////////
	// 생성자
	///////////////////////////////////////////////////////////////////////////////////////////////
	public SlideTabView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//초기화
	////////////////////////////////////////////////////////////////////////////////////////////////
	private void init() {

		//초기 설정
		this.setHorizontalScrollBarEnabled(false);
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		// Screen width and height in pixels from the default display; only the width is used for
		// tab sizing.
		mDeviceSize = new int[] { metrics.widthPixels, metrics.heightPixels };
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getContext().getResources().getDisplayMetrics());
		TAB_WIDTH = mDeviceSize[0] / TAB_VIEW_COUNT;

		int[][] states = new int[][] {
				new int[] { android.R.attr.state_pressed },		// pressed
				new int[] { android.R.attr.state_selected },		// selected
				new int[] { 0 },									// unselected
		};

		int[] colors = new int[] {
				Color.WHITE,
				Color.WHITE,
				0xff6a7285
		};

		ColorStateList myList = new ColorStateList(states, colors);

		//기본 베이스 Layout
		mBase = new LinearLayout(getContext());
		// The inner LinearLayout is the one child the HorizontalScrollView holds, and every tab
		// goes into it.
		this.addView(mBase, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}


	public void setColorOver(int color) {

	}

	public void setOnClickJsonListener(InterfaceSet.OnClickJsonListener listener) {

		mOnClickJsonListener = listener;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Tab 추가
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Tab 추가
	 * @param title String
	 */
	public final void addTab(String title) {

		//버튼 텍스트 추가
		final int childCount = mBase.getChildCount();

		ItemTabButton btn = new ItemTabButton(getContext());
		// The index is the child count before adding, so the first tab gets 0, the second 1, and
		// so on.
		btn.setIndex(childCount);
		btn.setTitle(title);
		btn.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
			@Override
			public void onClick(int idx, View v){

				if(mOnClickJsonListener != null) {
					// Reports the index captured when the tab was added, with no JSON payload.
					mOnClickJsonListener.onClick(v, childCount, null);
				}
			}
		});

		// Width is fixed here; later changes to TAB_WIDTH do not resize existing tabs.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TAB_WIDTH, LayoutParams.MATCH_PARENT);
		mBase.addView(btn, params);

		_btnList.add(btn);
	}


	////////////////////////////////////////////////////////////////////////////////////////////////
	//선택 처리
	////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 해당 테크 선택
	 * @param idx Integer
	 */
	public void setTabOn(int idx) {

		// An empty strip or an index past the last tab leaves the selection and scroll unchanged.
		int count = _btnList.size();
		// idx is checked against the number of tabs added.
		if(count <= 0 || idx >= count) {
			return;
		}

		mSelcetTabIdx = idx;

		//선택 처리
		ItemTabButton btn;
		for(int i=0; i<count; i++) {
			btn = _btnList.get(i);
			// Exactly one button is marked selected and all others are cleared.
			btn.setSelected(i == mSelcetTabIdx);
		}

		//선택 child 위치로 scroll
		//정가운대로
		int posx = mDeviceSize[0]*mSelcetTabIdx/2;
		//앞쪽부터
		posx = TAB_WIDTH*mSelcetTabIdx/2;

		// 선택 탭 앞에 있는 탭들의 너비 합
		LinearLayout ll;
		int width;
		int position = 0;
		// Sums the widths of the tabs before the selected one: with 360-px tabs and idx 2 the
		// offset is 720. Widths are 0 before layout, so before layout the scroll goes to 0.
		for(int i=0; i<mBase.getChildCount(); i++) {
			if(mSelcetTabIdx == i) {
				break;
			}
			ll = (LinearLayout)mBase.getChildAt(i);
			width = ll.getWidth();
			position = position + ll.getWidth();
		}

		posx = (int)TAB_WIDTH*mSelcetTabIdx/2;
		//부드럽게 이동
		smoothScrollTo(position, 0);
	}

	public void setTabViewCount(int count) {
		TAB_VIEW_COUNT = count;
		// Worked case: with count 10 the width is first screen/10 and then replaced by screen/7,
		// so at most 7 tabs fit in one screen width. A count of 0 throws on the division.
		TAB_WIDTH = mDeviceSize[0] / TAB_VIEW_COUNT;
		if(count > 7) TAB_WIDTH = mDeviceSize[0] / 7;
	}
}
