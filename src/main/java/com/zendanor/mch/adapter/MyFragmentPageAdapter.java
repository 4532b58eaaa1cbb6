/*
 * Serves a fixed list of tab fragments to a ViewPager by position, with the list size as the page
 * count.
 */
package com.zendanor.mch.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页各个tab的Fragment适配器
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page RESUMED while
        // off-screen pages stop at STARTED, so per-tab visible work belongs in onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position must lie in 0..getCount()-1; the list is kept by reference, so changing it
        // requires notifyDataSetChanged.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
