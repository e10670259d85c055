package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 追溯码查询页的标签页：每页一个Fragment，标题供TabLayout显示
 */
public class ZsmViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    /**
     * Same order as mFragments: title i belongs to fragment i.
     */
    private List<String> mTitles;

    /**
     * context is the hosting screen; pages and titles come ready-made from it.
     */
    public ZsmViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
