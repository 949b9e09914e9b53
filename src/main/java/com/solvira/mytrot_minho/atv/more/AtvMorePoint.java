/*
 * Shows points history as two swipeable pages under a two-tab SlideTabView. The first page is a
 * FrgPoint for type "GET" and the second for type "USE", both starting at cursor -1. Tab clicks
 * and page swipes keep the highlighted tab and the current page in step. Only a tab click also
 * asks that page's fragment to refresh.
 */
package com.solvira.mytrot_minho.atv.more;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.point.FrgPoint;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvMorePoint extends AtvBase {

	public MyFragmentPagerAdapter _adapter = null;
	public SlideTabView _slideTab = null;
	public ViewPager _pager = null;

	@Override
	public final void setView() {
		// The layout must provide the slideTab and pager views that findView looks up.
		setView(R.layout.atv_artist);
	}

	@Override
	public final void findView() {
		_slideTab = findViewById(R.id.slideTab);
		_pager = findViewById(R.id.pager);
	}

	@Override
	public final void init() {
		_txtTopTitle.setText("포인트 내역");
		_btnTopBack.setVisibility(View.VISIBLE);
		_btnTopRight.setVisibility(View.GONE);
		_baseTopBottom.setVisibility(View.GONE);

		_adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

		// Tab order matches fragment order: index 0 is earned points ("적립") and index 1 is used
		// points ("사용").
		_slideTab.setTabViewCount(2);
		_slideTab.addTab("적립");
		_slideTab.addTab("사용");
		_slideTab.setTabOn(0);

		FrgPoint frgPoint01 = new FrgPoint();
		FrgPoint frgPoint02 = new FrgPoint();

		// Type and cursor are set before the fragments are handed to the adapter.
		frgPoint01._type = "GET";frgPoint01._last_no = -1;
		frgPoint02._type = "USE";frgPoint02._last_no = -1;

		_adapter.addItem(frgPoint01);
		_adapter.addItem(frgPoint02);
		_pager.setAdapter(_adapter);
		_pager.setCurrentItem(0);
	}

	@Override
	public final void configureListener() {
		_btnTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopSearch();
			}
		});
		_slideTab.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				}
				// Returning false leaves the touch unconsumed, so the tab view still handles it.
				return false;
			}
		});
		_slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
			@Override
			public void onClick(View v, int pos, JSONObject row) {
				// The tab index is used directly as the pager page.
				_pager.setCurrentItem(pos);
				_slideTab.setTabOn(pos);

				FrgBase frgBase = (FrgBase) _adapter.getItem(pos);
				if (frgBase != null) {
					// Refresh happens on tab clicks only; a swipe changes the page without
					// refreshing it.
					frgBase.refresh();
				}
			}
		});
		_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Keeps the tab highlight matched to a swiped page.
				_slideTab.setTabOn(i);
				FrgBase frgBase = (FrgBase) _adapter.getItem(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}
}
