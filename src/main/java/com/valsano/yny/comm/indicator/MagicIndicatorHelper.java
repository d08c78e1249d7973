/*
 * Links a built indicator to a pager by handing the indicator builder to whichever
 * IViewPagerBuilder is passed to bind.
 */
package com.valsano.yny.comm.indicator;

public class MagicIndicatorHelper {

    private MagicIndicatorBuilder mMagicIndicatorBuilder;

    public MagicIndicatorHelper(MagicIndicatorBuilder builder) {
        this.mMagicIndicatorBuilder = builder;
    }

    public void bind(IViewPagerBuilder viewPagerBuilder) {
        viewPagerBuilder.bindMagicIndicator(mMagicIndicatorBuilder);

    }
}
