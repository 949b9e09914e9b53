/*
 * Builds the video menu screen: a two-tab SlideTabView over a ViewPager whose pages come from
 * MyFragmentPagerAdapter. init creates the tabs and adds the fragments in matching order, so a tab
 * index is also a page index. configureListener then keeps tabs and pages in step from either
 * side. Tapping a tab switches the page, highlights the tab and calls refresh on that fragment,
 * while swiping only moves the highlight. The top-right button opens the search popup.
 */
package com.solvira.mytrot_minho.atv.artist;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.artist.FrgArtist;
import com.solvira.mytrot_minho.frg.artist.FrgTrot;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

/**
 * Class Name     AtvArtist.java
 * Description    영상 메뉴
 */
public class AtvArtist extends AtvBase {

    /**
     * Holds the pages in the order addItem was called; tab positions index straight into it.
     */
    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    @Override
    public final void setView() {
        setView(R.layout.atv_artist);
    }

    @Override
    public final void findView() {
        _slideTab = findViewById(R.id.slideTab);
        _pager = findViewById(R.id.pager);
    }

    @Override
    public final void init() {
        // Marks this screen as menu 1 and lets it finish like a root screen, which matches the
        // hidden back button below.
        _menuIndex = 1;
        _canFinish = true;

        _txtTopTitle.setText("영상");
        _btnTopBack.setVisibility(View.GONE);

        _btnTopRight.setImageResource(R.drawable._s_btn_find);
        _btnTopRight.setVisibility(View.VISIBLE);

        _adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        // Sized for the two tabs added below.
        _slideTab.setTabViewCount(2);

        SPUtil spu = SPUtil.getInstance();
        JSONObject userInfo = spu.getUserInfo(this);
        int artistNo = JSONUtil.getInteger("artist_no", userInfo);
        String artistName = JSONUtil.getString("artist_name", userInfo);

        _slideTab.addTab("전체 영상");
        _slideTab.addTab("가수별 영상");

        _slideTab.setTabOn(0);

        FrgArtist frgArtist = new FrgArtist();
        FrgTrot frgTrot = new FrgTrot();
        // Page 0 is FrgTrot and page 1 is FrgArtist, pairing with the tab labels "전체 영상" then "가수별
        // 영상"; reordering either list breaks that pairing.
        _adapter.addItem(frgTrot);
        _adapter.addItem(frgArtist);

        _pager.setAdapter(_adapter);
        _pager.setCurrentItem(0);
    }

    @Override
    public final void configureListener() {

        _btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopSearch();
            }
        });

        // Returning false leaves every touch unconsumed, so the tab view still handles its own
        // taps and scrolling; the branches do nothing.
        _slideTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                }
                return false;
            }
        });

        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View v, int position, JSONObject data) {
                _pager.setCurrentItem(position);
                _slideTab.setTabOn(position);

                // The cast requires every page added in init to extend FrgBase.
                FrgBase frg = (FrgBase) _adapter.getItem(position);

                if (frg != null) frg.refresh();
            }
        });

        _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Swiping keeps the tab highlight in sync but, unlike a tab tap, does not refresh
                // the fragment.
                _slideTab.setTabOn(position);
                FrgBase frg = (FrgBase) _adapter.getItem(position);
            }
        });
    }
}
