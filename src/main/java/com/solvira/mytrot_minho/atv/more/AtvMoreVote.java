/*
 * Shows vote ticket history as two FrgVoteHistory pages in a ViewPager under a two-tab
 * SlideTabView. The pages are identical except for _type: "GET" for the earned tab and "USE" for
 * the used tab. Tapping a tab moves the pager and refreshes that page, while swiping only moves
 * the tab highlight.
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
import com.solvira.mytrot_minho.frg.etc.FrgVoteHistory;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvMoreVote extends AtvBase {
    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    @Override
    public void setView() {
        // Uses the artist layout, which provides the slideTab and pager views looked up below.
        setView(R.layout.atv_artist);
    }

    @Override
    public void findView() {
        _slideTab = findViewById(R.id.slideTab);
        _pager = findViewById(R.id.pager);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("투표권 내역");
        _btnTopBack.setVisibility(View.VISIBLE);
        _btnTopRight.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        _adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // Tab order must match the order in which pages are added to the adapter: tab 0 is 적립 with
        // the GET page, and tab 1 is 사용 with the USE page.
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("적립");
        _slideTab.addTab("사용");
        _slideTab.setTabOn(0);

        // Both pages start with _last_no set to -1.
        final FrgBase frgGET = new FrgVoteHistory();
        final FrgBase frgUSE = new FrgVoteHistory();

        ((FrgVoteHistory)frgGET)._type = "GET";
        ((FrgVoteHistory)frgGET)._last_no = -1;
        ((FrgVoteHistory)frgUSE)._type = "USE";
        ((FrgVoteHistory)frgUSE)._last_no = -1;

        _adapter.addItem(frgGET);
        _adapter.addItem(frgUSE);

        _pager.setAdapter(_adapter);
        _pager.setCurrentItem(0);
    }

    @Override
    public void configureListener() {
        /* 검색화면 이동 */
        _btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopSearch();
            }
        });

        _slideTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the tab view's own handling.
                return false;
            }
        });

        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View v, int index, JSONObject jsonObject) {
                // A tab click moves the pager, marks the tab and reloads that page through
                // refresh.
                _pager.setCurrentItem(index);

                _slideTab.setTabOn(index);

                FrgBase frg = (FrgBase) _adapter.getItem(index);

                if (frg != null)
                    frg.refresh();
            }
        });

        _pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Swiping keeps the tab highlight in step with the page, but no refresh runs on
                // this path.
                _slideTab.setTabOn(index);

                FrgBase frg = (FrgBase) _adapter.getItem(index);
            }
        });
    }
}
