/*
 * Sets up a ViewPager of fragments. The constructor stores the pager and the caller's list,
 * setFragmentManager must come before build, and build creates a PageFragmentAdapter over that
 * same list. addFragment and notifyDataSetChanged refresh that adapter, so they need build to have
 * run first. Both also raise the offscreen limit to the list size.
 */
package com.valsano.yny.comm.indicator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ViewPagerBuilder implements IViewPagerBuilder{

    private List<Fragment> fragmentList;
    private PageFragmentAdapter pageFragmentAdapter;
    private ViewPager mViewPager;
    private FragmentManager fragmentManager;

    public ViewPagerBuilder(ViewPager mViewPager, List<Fragment> fragmentList) {
        this.mViewPager = mViewPager;
        this.fragmentList = fragmentList;
    }

    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
        pageFragmentAdapter.notifyDataSetChanged();
        // Keeping the limit equal to the page count keeps every fragment's page loaded as pages
        // are added.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }
    @Override
    public void bindMagicIndicator(MagicIndicatorBuilder viewPagerHelper) {
        // Lets the indicator follow the pager's scrolling and selection through the library's
        // helper.
        ViewPagerHelper.bind(viewPagerHelper.getIndicator(), mViewPager);
    }

    public void notifyDataSetChanged() {
        pageFragmentAdapter.notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    public void removeFragment(int fragmentIndex) {
        // Only edits the list; notifyDataSetChanged must follow before the pager drops the page.
        fragmentList.remove(fragmentIndex);
    }

    public ViewPagerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    @Override
    public ViewPagerBuilder build() {
        pageFragmentAdapter = new PageFragmentAdapter(fragmentManager);
        pageFragmentAdapter.setDataList(fragmentList);
        mViewPager.setAdapter(pageFragmentAdapter);
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        return this;
    }

    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }
}
