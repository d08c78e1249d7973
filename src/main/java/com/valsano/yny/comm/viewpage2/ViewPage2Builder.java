/*
 * Holds a ViewPager2 and a caller-owned fragment list, builds a fragment adapter over them, and
 * forwards page events to a MagicIndicator. The list is kept by reference, so additions change the
 * caller's list too. build must run, with the activity already set, before removeFragment or an
 * adapter refresh has any effect. Calling addFragment before build only grows the list, which
 * build then uses.
 */
package com.valsano.yny.comm.viewpage2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.valsano.yny.comm.indicator.IViewPagerBuilder;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ViewPage2Builder implements IViewPagerBuilder {

    //ViewPager控件对象
    private ViewPager2 mViewPager2;
    //要添加Fragment列表对象
    private List<Fragment> fragments;
    //Fragment适配器对象
    private ViewPager2Adapter contentPagerAdapter;
    //FragmentActivity对象
    private FragmentActivity fragmentActivity;
    /**
     * ViewPager控件的页面变化监听事件及Fragment与MagicIndicator之间的关联
     * void onPageSelected(int position):监听ViewPager当前页面被选择时的魔术指示器的位置
     * void onPageScrolled(int position, float positionOffset, int positionOffsetPixels):监听ViewPager当前页面的滚动魔术指示器位置、位置偏移量、位置偏移像素
     * void onPageScrollStateChanged(int state):ViewPager当前页面状态更改时魔术指示器状态的监听情况
     */
    private void registerFragment(final MagicIndicator magicIndicator) {

        // Forwards all three ViewPager2 events unchanged, so the indicator's selected tab and
        // scroll position follow both swipes and programmatic moves.
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }


    /**
     * 实例化方法
     */
    public ViewPage2Builder(final ViewPager2 mViewPager2, final List<Fragment> fragments) {
        //初始化ViewPager控件对象
        this.mViewPager2 = mViewPager2;
        //初始化要添加Fragment列表
        this.fragments = fragments;
    }

    /**
     * 添加Fragment方法
     * @param mfragments 被添加的Fragment
     */
    public void addFragment(Fragment... mfragments) {

        //将被添加的Fragment添加至Fragment列表中
        if (mfragments != null) {
            // Appends in argument order to the shared list. A null array adds nothing, and before
            // build the refresh below does nothing because no adapter exists yet.
            for (Fragment fragment : mfragments) {
                this.fragments.add(fragment);
            }
            //通知Fragment适配器数据被改变
            notifyDataSetChanged();
        }
    }

    /**
     * Each call registers one more forwarding callback on the pager.
     */
    @Override
    public void bindMagicIndicator(MagicIndicatorBuilder indicatorBuilder) {
        //将要绑定的Fragment与MagicIndicator进行关联
        registerFragment(indicatorBuilder.getIndicator());
    }

    /**
     * 获取当前ViewPage在哪个页面
     * @return 当前ViewPage的页面索引
     */
    public int getCurrentItem() {
        return mViewPager2.getCurrentItem();
    }
    /**
     * 通知Fragment适配器数据发生变化方法
     */
    public void notifyDataSetChanged() {

        // The guard makes calls before build harmless.
        if (contentPagerAdapter != null) contentPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 移除一个方法Fragment
     * @param indices 被移除的Fragment的所对应的索引
     */
    public void removeFragment(int... indices) {

        // Removal goes through the adapter, so it needs build to have run; indices are handled one
        // after another in the order given.
        if (indices != null) {
            for (int i : indices) {
                contentPagerAdapter.removeFragment(i);
            }
        }
    }

    /**
     * 将ViewPager对应的页面切换至哪一个位置方法
     * @param position 当前需要切换的位置
     */
    public void setCurrentItem(int position) {

        mViewPager2.setCurrentItem(position);
    }

    /**
     * 设置Fragment对应的FragmentActivity方法
     * @param fragmentActivity 添加的FragmentActivity对象
     * @return 返回当前ViewPage2Builder类
     */
    public ViewPage2Builder setFragmentActivity(FragmentActivity fragmentActivity){

        this.fragmentActivity = fragmentActivity;
        return this;
    }
    @Override
    public ViewPage2Builder build() {
        //设置适配器中的Fragment列表对象
        contentPagerAdapter = new ViewPager2Adapter(fragmentActivity, fragments);
        // Keeps every page alive by setting the offscreen limit to the page count, so 4 fragments
        // give a limit of 4. An empty list uses OFFSCREEN_PAGE_LIMIT_DEFAULT because ViewPager2
        // rejects limits below 1. The limit is set only here, so pages added later do not raise
        // it.
        mViewPager2.setOffscreenPageLimit(fragments.isEmpty() ? ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT : fragments.size());
        //设置ViewPager中的适配器对象
        mViewPager2.setAdapter(contentPagerAdapter);
        return this;
    }

    @Override
    public ViewPager2 getViewPager() {
        //返回ViewPager控件对象
        return mViewPager2;
    }
}
