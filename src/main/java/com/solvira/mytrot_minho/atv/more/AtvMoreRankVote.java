/*
 * Shows vote-ticket rankings on two swipeable pages, earned ("적립") and used ("사용"). Each page is a
 * FrgVoteRank whose only differences are a _type of GET or USE, with _last_no starting at 0. The
 * tabs and the ViewPager are kept matched. Tapping a tab moves the pager and refreshes that
 * fragment, while swiping changes only the tab highlight.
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
import com.solvira.mytrot_minho.frg.etc.FrgVoteRank;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvMoreRankVote extends AtvBase {

    public MyFragmentPagerAdapter _adapter = null;

    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    @Override
    public void setView() {

        // Uses the atv_artist layout, which holds the slideTab and pager looked up in findView.
        setView(R.layout.atv_artist);

    }

    @Override
    public void findView() {

        _slideTab = (SlideTabView) findViewById(R.id.slideTab);
        _pager = (ViewPager) findViewById(R.id.pager);

    }

    @Override
    public void init() {

        _txtTopTitle.setText("투표권 순위");

        _btnTopBack.setVisibility(View.VISIBLE);

        _btnTopRight.setVisibility(View.GONE);

        _baseTopBottom.setVisibility(View.GONE);

        _adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        // Tab positions must line up with the order of the fragments added below, because a tab
        // position doubles as the pager index.
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("적립");
        _slideTab.addTab("사용");

        _slideTab.setTabOn(0);

        FrgVoteRank frgPointGet = new FrgVoteRank();
        FrgVoteRank frgPointUse = new FrgVoteRank();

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

        _btnTopRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Calls showPopSearch. init sets this button to GONE on this screen.
                showPopSearch();

            }
        });

        _slideTab.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returns false for every event, so the touch is never consumed here and the tab
                // view goes on to handle it.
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

                // The fragment for the tapped tab is refreshed. The null check skips any position
                // for which the adapter returns no fragment.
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
                // Swiping updates only the tab highlight. Refresh is called only from a tab tap.
                _slideTab.setTabOn(position);

                FrgBase frg = (FrgBase) _adapter.getItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
