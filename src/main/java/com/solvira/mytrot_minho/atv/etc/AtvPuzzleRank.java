/*
 * Shows the puzzle game rankings as two swipeable pages in a ViewPager, kept in step with a
 * SlideTabView tab strip. init builds both tabs and two FrgPuzzleRank pages that differ only by
 * _type, adding them in the same order so tab index equals page index. A tab tap goes through
 * setFragmentTab, which moves the pager, highlights the tab and refreshes that page; a swipe
 * highlights the matching tab through onPageSelected. configureListener and init both use the
 * views that findView looks up, so findView has to run before them.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.puzzle.FrgPuzzleRank;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvPuzzleRank extends AtvBase {
    /**
     * Tab strip whose indexes match pager positions; assigned in findView.
     */
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;
    /**
     * Holds the two ranking fragments; stays null until init creates it.
     */
    public MyFragmentPagerAdapter _adapter = null;

    @Override
    public void setView() {
        setView(R.layout.atv_puzzle_rank);
    }

    @Override
    public void findView() {
        _slideTab = (SlideTabView) findViewById(R.id.slideTab);
        _pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public void configureListener() {
        _btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopSearch();
            }
        });
        // Returning false leaves the touch unconsumed, so the tab strip still handles its own
        // taps.
        _slideTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }

                }
                return false;
            }
        });
        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View view, int idx, JSONObject jsonItem) {
                setFragmentTab(idx);
            }
        });
        // Swipe path, which only highlights the tab and, unlike setFragmentTab, does not refresh
        // the page.
        _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                _slideTab.setTabOn(position);
                FrgBase f = (FrgBase) _adapter.getItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void init() {
        _txtTopTitle.setText("퍼즐 게임 순위");
        _baseTopBottom.setVisibility(View.GONE);
        _adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // Two tabs, one per fragment added below; index 0 is the RANK page and index 1 is the MY
        // page.
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("전체 순위");
        _slideTab.addTab("내 기록");
        _slideTab.setTabOn(0);
        FrgPuzzleRank frgPuzzleRank = new FrgPuzzleRank();
        FrgPuzzleRank frgPuzzleRank2 = new FrgPuzzleRank();
        frgPuzzleRank._type = "RANK";  // 전체 순위
        frgPuzzleRank2._type = "MY";        // 내 기록
        _adapter.addItem(frgPuzzleRank);
        _adapter.addItem(frgPuzzleRank2);
        _pager.setAdapter(_adapter);
        _pager.setCurrentItem(0);
    }

    /**
     * For example, tapping tab 1 shows page 1 (the MY fragment), highlights tab 1 and refreshes
     * that fragment.
     */
    void setFragmentTab(final int idx) {
        _pager.setCurrentItem(idx);
        _slideTab.setTabOn(idx);
        FrgBase f = (FrgBase) _adapter.getItem(idx);
        if (f != null) f.refresh();
    }
}
