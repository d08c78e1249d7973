/*
 * Serves a fragment list to ViewPager2 and identifies each page by its fragment's hashCode, so
 * FragmentStateAdapter can match pages to fragments after a removal.
 */
package com.valsano.yny.comm.viewpage2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2的Fragment适配器，页面即所给的Fragment列表
 */
public class ViewPager2Adapter extends FragmentStateAdapter {

    /**
     * This is the same list passed to the constructor; removeFragment changes it for the caller
     * too.
     */
    private final List<Fragment> fragments;

    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    /**
     * Must agree with getItemId: an id counts as present only while some fragment in the list
     * still hashes to it.
     */
    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    public void removeFragment(int index) {
        fragments.remove(index);
        notifyItemRemoved(index);
    }
}
