/*
 * Serves a fixed list of fragments to a ViewPager, with page titles made from the position alone.
 */
package com.valsano.yny.comm.indicator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.annotation.NonNull;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mDataList;

    public ViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> dataList) {
        super(fm);
        this.mDataList = dataList;

    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles ignore the fragments entirely: position 2, for example, gives "F2".
        return "F" + position;
    }
}
