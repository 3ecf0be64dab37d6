/*
 * Gives the emotion panel's pager as many pages as the caller passes, each an EmotionFragment made
 * for its index. FragmentPagerAdapter only calls getItem for a page it has not built yet.
 */
package com.qk.plugin.customservice.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the emotion panel, one EmotionFragment each.
 */
public class EmotionAdapter extends FragmentPagerAdapter {
    private final int pages;

    public EmotionAdapter(FragmentManager fm, int pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return EmotionFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return pages;
    }
}
