/*
 * Activity for the heart history screen, built as two pages in a ViewPager with a SlideTabView
 * above it. It uses AtvBase's setup hooks. findView binds the tab strip and pager, and
 * configureListener dereferences both, so findView must run first. init creates the adapter and
 * the two FrgHeart pages, typed GET and USE. Tab clicks move the pager and refresh the chosen
 * page. Swipes only update the tab highlight, so only tab clicks trigger a refresh.
 */
package com.solvira.mytrot_minho.atv.more;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.heart.FrgHeart;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvMoreHeart extends AtvBase {
    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    @Override
    public final void setView() {
        // The layout is shared with another screen. It must provide the slideTab and pager ids
        // that findView looks up.
        setView(R.layout.atv_artist);
    }

    @Override
    public final void findView() {
        this._slideTab = (SlideTabView) findViewById(R.id.slideTab);
        this._pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public final void configureListener() {
        // init hides the top-right button, so this search listener only matters if something makes
        // the button visible again.
        this._btnTopRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AtvMoreHeart.this.showPopSearch();
            }
        });
        this._slideTab.setOnTouchListener(new AtvMoreHeart$2());
        this._slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            public void onClick(View v, int pos, JSONObject jsonParam) {
                // Moving the pager also fires onPageSelected, which sets the same tab a second
                // time. The refresh runs only on this click path.
                AtvMoreHeart.this._pager.setCurrentItem(pos);
                AtvMoreHeart.this._slideTab.setTabOn(pos);
                // Tab position and adapter position must line up: position 0 is the GET page and
                // position 1 is the USE page, in the order they are added in init.
                FrgBase frg = (FrgBase) AtvMoreHeart.this._adapter.getItem(pos);
                if (frg != null) {
                    frg.refresh();
                }
            }
        });
        this._pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                AtvMoreHeart atv = AtvMoreHeart.this;
                // A swipe only syncs the tab highlight. Unlike a tab click, it does not refresh
                // the fragment.
                atv._slideTab.setTabOn(position);
                FrgBase frgBase = (FrgBase) atv._adapter.getItem(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public final void init() {
        this._txtTopTitle.setText("하트 내역");
        this._btnTopBack.setVisibility(View.VISIBLE);
        this._btnTopRight.setVisibility(View.GONE);
        this._baseTopBottom.setVisibility(View.GONE);
        this._adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The declared tab count of 2 matches the two addTab calls and the two pages added to the
        // adapter.
        this._slideTab.setTabViewCount(2);
        this._slideTab.addTab("적립");
        this._slideTab.addTab("사용");
        this._slideTab.setTabOn(0);
        FrgHeart frgGet = new FrgHeart();
        FrgHeart frgUse = new FrgHeart();
        // Both pages are the same fragment class. Only _type separates the GET list from the USE
        // list, and both start with _last_no of -1.
        frgGet._type = "GET";
        frgGet._last_no = -1;
        frgUse._type = "USE";
        frgUse._last_no = -1;
        // The order of addItem sets the pager position, and it must follow the tab order above:
        // the first tab shows GET and the second shows USE.
        this._adapter.addItem(frgGet);
        this._adapter.addItem(frgUse);
        // The adapter is attached only after both pages are added, and the pager then opens on the
        // first page, matching setTabOn(0).
        this._pager.setAdapter(this._adapter);
        this._pager.setCurrentItem(0);
    }
}
