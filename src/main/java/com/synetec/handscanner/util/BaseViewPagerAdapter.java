/*
 * Pager adapter over a given list of fragments, shown in list order.
 */
package com.synetec.handscanner.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按顺序显示一组 Fragment 的 ViewPager 适配器。
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list itself is kept, not a copy, so later changes to it show in getCount.
     */
    private final List<? extends Fragment> fragments;

    public BaseViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position it has no fragment for yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
