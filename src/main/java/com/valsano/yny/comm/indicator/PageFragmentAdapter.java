/*
 * Serves fragments from a list that is set after construction, for a ViewPager whose pages may be
 * added or removed later. getItemPosition looks each page up in the current list, so a page whose
 * fragment is gone is reported as POSITION_NONE and dropped, and a moved fragment gets its new
 * index.
 */
package com.valsano.yny.comm.indicator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import androidx.annotation.NonNull;

public class PageFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Null until setDataList is called. getCount then returns 0, but getItem, getItemId and
     * getItemPosition need the list to be set.
     */
    private List<Fragment> mDataList;

    public PageFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);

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

    /**
     * Pages are kept by their fragment, so a removed fragment is dropped and the others move with
     * it after notifyDataSetChanged.
     */
    @Override
    public long getItemId(int position) {
        return mDataList.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = mDataList.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    public void setDataList(List<Fragment> dataList) {
        this.mDataList = dataList;
    }
}
