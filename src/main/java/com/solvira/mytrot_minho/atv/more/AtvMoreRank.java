/*
 * Shows point rankings on two swipeable pages, earned ("적립") and used ("사용"). Each page is a
 * FrgPointRank, and the two differ only by a _type of GET or USE. The SlideTabView and the
 * ViewPager are kept in step: tapping a tab moves the pager and refreshes that page's fragment,
 * while swiping only moves the tab highlight.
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
import com.solvira.mytrot_minho.frg.point.FrgPointRank;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvMoreRank extends AtvBase {
	
	public MyFragmentPagerAdapter _adapter = null;
	
	public SlideTabView _slideTab = null;
	public ViewPager _pager = null;
	
	@Override
	public void setView() {
		
		// Uses the atv_artist layout, which provides the slideTab and pager views looked up in
		// findView.
		setView(R.layout.atv_artist);
		
	}
	
	@Override
	public void findView() {
		
		_slideTab = (SlideTabView) findViewById(R.id.slideTab);
		_pager = (ViewPager) findViewById(R.id.pager);
		
	}

	@Override
	public void init() {
		
		_txtTopTitle.setText("포인트 순위");
		
		_btnTopBack.setVisibility(View.VISIBLE);
		
		_btnTopRight.setVisibility(View.GONE);
		
		_baseTopBottom.setVisibility(View.GONE);
		
		_adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		
		// Tabs are added in the same order as the fragments below, because a tab position is used
		// directly as a pager index.
		_slideTab.setTabViewCount(2);
		_slideTab.addTab("적립");
		_slideTab.addTab("사용");
		
		_slideTab.setTabOn(0);

		FrgPointRank frgPointGet = new FrgPointRank();
		FrgPointRank frgPointUse = new FrgPointRank();
		
		frgPointGet._type = "GET";
		frgPointGet._last_no = 0;
		
		frgPointUse._type = "USE";
		frgPointUse._last_no = 0;
		
		_adapter.addItem(frgPointGet);
		_adapter.addItem(frgPointUse);
		
		_pager.setAdapter(_adapter);
		_pager.setCurrentItem(0);

	}

	@Override
	public void configureListener() {
		
		// Calls showPopSearch. init sets this button to GONE on this screen.
		_btnTopRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showPopSearch();
				
			}
		});
		
		_slideTab.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returns false for every event, so the touch is never consumed here and the tab
				// view still handles it itself.
				if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {

					event.getAction();
				}
				return false;
			}
			
		});
		
		_slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View v, int position, JSONObject json) {
                _pager.setCurrentItem(position);

                _slideTab.setTabOn(position);

                // A tapped tab reloads its fragment, and the null check skips a position for which
                // the adapter returns no fragment.
                FrgBase frg = (FrgBase) _adapter.getItem(position);
                if (frg != null) {
                    frg.refresh();
                }
            }
        });
		
		_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unlike a tab tap, a swipe only moves the tab highlight and does not call
                // refresh.
                _slideTab.setTabOn(position);

                FrgBase frg = (FrgBase) _adapter.getItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
		
	}
}
