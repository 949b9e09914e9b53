package com.solvira.mytrot_minho.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a list of fragments, shared by every pager screen: built with a FragmentManager,
 * filled page by page with addItem, a page read back with getItem.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList<Fragment> _list = new ArrayList<>();

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 페이지 추가. Pages keep the order they are added in, so a page index is also a tab index.
     */
    public void addItem(Fragment fragment) {
        _list.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return _list.get(position);
    }

    @Override
    public int getCount() {
        return _list.size();
    }
}
