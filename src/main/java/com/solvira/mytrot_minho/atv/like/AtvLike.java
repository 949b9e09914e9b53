/*
 * Builds a two-page "liked" screen: a slide tab strip above a ViewPager that holds an artist
 * fragment and a video fragment. Tapping a tab moves the pager, highlights that tab and refreshes
 * the fragment. Swiping the pager only moves the tab highlight. init and the listeners depend on
 * _slideTab and _pager, which findView fills from the layout that setView sets.
 */
package com.solvira.mytrot_minho.atv.like;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.like.FrgLikeArtist;
import com.solvira.mytrot_minho.frg.like.FrgLikeVod;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvLike extends AtvBase {
	/**
	 * Holds the pages in the order they are added, so adapter position i is also tab index i.
	 */
	public MyFragmentPagerAdapter _adapter = null;
	public SlideTabView _slideTab = null;
	public ViewPager _pager = null;

	@Override
	public void findView() {
		_slideTab = (SlideTabView)findViewById(R.id.slideTab);
		_pager = (ViewPager)findViewById(R.id.pager);
	}

	@Override
	public void init() {
		_txtTopTitle.setText("영상 보관함");
		_btnTopBack.setVisibility(View.GONE);
		_baseTopBottom.setVisibility(View.GONE);
		
		_adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		
		// Two tabs, matching the two addTab calls and the two fragments added below. Both
		// listeners pass one position to the tab strip and the pager alike, so these counts must
		// stay equal.
		_slideTab.setTabViewCount(2);
		_slideTab.addTab("가수");
		_slideTab.addTab("트로트");
		_slideTab.setTabOn(0);
		
		FrgLikeArtist frgLikeArtist = new FrgLikeArtist();
		FrgLikeVod frgLikeVod = new FrgLikeVod();
		
		// The order of these calls sets the page index: the artist page is 0 and the video page is
		// 1, matching the tab labels above.
		_adapter.addItem(frgLikeArtist);
		_adapter.addItem(frgLikeVod);
		
		_pager.setAdapter(_adapter);
		// Page 0 is selected to match setTabOn(0), so the highlight and the visible page agree at
		// start.
		_pager.setCurrentItem(0);
	}

	@Override
	public void configureListener() {
		_slideTab.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
				}
				else if (event.getAction()==MotionEvent.ACTION_UP) {
				}
				else {
					event.getAction();
				}
				return false;
			}
		});
		
		
		_slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
			@Override
			public void onClick(View view, int position, JSONObject json) {
				// A tab tap sets the pager and the highlight itself, then calls refresh. This runs
				// even when the tapped page is already showing.
				_pager.setCurrentItem(position);
				_slideTab.setTabOn(position);
				// The cast needs every adapter item to be a FrgBase. The null check skips the
				// refresh if getItem returns null.
				FrgBase frgBase = (FrgBase)_adapter.getItem(position);
				if (frgBase != null) {
					frgBase.refresh();
				}
			}
		});
		
		_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the highlighted tab in step with a swipe. Unlike a tab tap, this path does
				// not refresh the fragment.
				_slideTab.setTabOn(position);
				FrgBase frgBase = (FrgBase)_adapter.getItem(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void setView() {
		super.setView(R.layout.atv_like);
	}
}
