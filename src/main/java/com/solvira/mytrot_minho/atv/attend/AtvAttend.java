/*
 * Builds a two-page tabbed screen: a slide tab strip with two labels sits above a ViewPager whose
 * fragment adapter holds a personal-attendance page and a ranking page. The tab strip and the
 * pager are kept in step both ways. Tapping a tab moves the pager and refreshes that page's
 * fragment, while swiping the pager only highlights the matching tab. init and configureListener
 * both use _slideTab and _pager, so findView must assign them first.
 */
package com.solvira.mytrot_minho.atv.attend;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.attend.FrgAttend;
import com.solvira.mytrot_minho.frg.attend.FrgAttendMy;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvAttend extends AtvBase {

    public MyFragmentPagerAdapter _adapter = null;

    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    @Override
    public final void setView() { setView(R.layout.atv_artist); }

    @Override
    public final void init() {
        _canFinish = false;
        _txtTopTitle.setText("출석부");
        _btnTopBack.setVisibility(View.VISIBLE);
        _btnTopRight.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        _adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        // The count of 2 matches the two addTab calls and the two adapter items; a tab's position
        // is used directly as the adapter index, so tabs and fragments must be added in the same
        // order.
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("내 출석");
        _slideTab.addTab("출석 랭킹");
        _slideTab.setTabOn(0);

        // Position 0 is this fragment and position 1 is the ranking fragment, matching the tab
        // labels above.
        FrgAttendMy my = new FrgAttendMy();
        FrgAttend rank = new FrgAttend();

        _adapter.addItem(my);
        _adapter.addItem(rank);

        _pager.setAdapter(_adapter);
        _pager.setCurrentItem(0);

    }

    @Override
    public final void findView() {
        _slideTab = findViewById(R.id.slideTab);
        _pager = findViewById(R.id.pager);
    }

    @Override
    public final void configureListener() {
        _slideTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_UP){

                }else if(event.getAction() == MotionEvent.ACTION_MOVE){

                }

                return false;
            }
        });


        // Handles taps on the tab strip; pos is the tapped tab index, which is also the adapter
        // index.
        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View v, int pos, JSONObject json) {

                _pager.setCurrentItem(pos);
                _slideTab.setTabOn(pos);

                // Only the tap path refreshes the fragment; selecting a page by swiping does not.
                FrgBase fragment = (FrgBase) _adapter.getItem(pos);
                if(fragment != null){
                    fragment.refresh();
                }
            }
        });

        _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight matching a page reached by swiping.
                _slideTab.setTabOn(i);

                FrgBase fragment = (FrgBase) _adapter.getItem(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
