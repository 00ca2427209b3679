/*
 * Supplies a fixed two-page tab set whose fragments come from the caller and whose titles come
 * from a built-in array, matched by position.
 */
package com.example.zhoushuangquan.webapplication.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed at two; the caller's fragment array needs at least two entries, or getItem throws for
     * a missing index.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[]{"讨论", "提问"};
    private Context context;

    private Fragment pageFragments []=new Fragment[2];

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context, Fragment pageFragments []) {
        super(fm);
        this.context = context;
        this.pageFragments=pageFragments;
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        return pageFragments[position];
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
