/*
 * Wraps a ViewPager: build configures it and returns itself as a caller-chosen type, and
 * bindMagicIndicator attaches an indicator builder.
 */
package com.valsano.yny.comm.indicator;

public interface IViewPagerBuilder {
    /**
     *  viewPager设置
     */
    <T extends IViewPagerBuilder> T build();

    /**
     * 绑定指示器
     */
    void bindMagicIndicator(MagicIndicatorBuilder magicIndicatorBuilder);

    /**
     * 获取viewPager
     */
    <P> P getViewPager();
}
