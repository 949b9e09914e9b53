/*
 * Activity for the level-experience ranking. It uses the same tab-and-pager scaffold as the heart
 * history screen but with a single FrgLevel page and the tab strip hidden. findView binds the tab
 * strip and pager, and configureListener wires both, so findView must run first. init builds the
 * one-page adapter. With the strip gone, the tab-click path that refreshes a page cannot be
 * reached through the strip.
 */
package com.solvira.mytrot_minho.atv.more;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.frg.level.FrgLevel;
import com.solvira.mytrot_minho.view.SlideTabView;

import org.json.JSONObject;

public class AtvMoreLevel extends AtvBase {
    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    @Override
    public final void setView() {
        // This layout must supply the slideTab and pager ids used by findView.
        setView(R.layout.atv_artist);
    }

    @Override
    public final void findView() {
        this._slideTab = (SlideTabView) findViewById(R.id.slideTab);
        this._pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public final void configureListener() {
        // The top-right button is set to GONE in init, so this search listener has no effect
        // unless the button is shown again.
        this._btnTopRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AtvMoreLevel.this.showPopSearch();
            }
        });
        this._slideTab.setOnTouchListener(new AtvMoreLevel$2());
        this._slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            public void onClick(View v, int pos, JSONObject jsonParam) {
                // This mirrors the heart screen. Because init hides the strip, this click handler
                // is kept wired but the hidden strip does not receive taps.
                AtvMoreLevel.this._pager.setCurrentItem(pos);
                AtvMoreLevel.this._slideTab.setTabOn(pos);
                FrgBase frg = (FrgBase) AtvMoreLevel.this._adapter.getItem(pos);
                if (frg != null) {
                    frg.refresh();
                }
            }
        });
        this._pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                AtvMoreLevel atv = AtvMoreLevel.this;
                // With one page, position is always 0, so this only re-highlights the hidden first
                // tab.
                atv._slideTab.setTabOn(position);
                FrgBase frgBase = (FrgBase) atv._adapter.getItem(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public final void init() {
        this._txtTopTitle.setText("레벨 경험치 순위");
        this._btnTopBack.setVisibility(View.VISIBLE);
        this._btnTopRight.setVisibility(View.GONE);
        this._baseTopBottom.setVisibility(View.GONE);
        this._adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The strip is hidden without adding any tabs, so setTabOn is called on a strip that has
        // no tabs configured here.
        this._slideTab.setVisibility(View.GONE);
        // The single FrgLevel sits at adapter position 0, which is the page the pager opens on
        // below.
        this._adapter.addItem(new FrgLevel());
        this._pager.setAdapter(this._adapter);
        this._pager.setCurrentItem(0);
    }
}
