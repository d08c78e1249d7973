/*
 * Carries the options passed to a MagicIndicatorBuilder: an optional custom IPagerIndicator, a
 * title layout resource id and the adjust-mode flag. Each setter returns this for chaining.
 */
package com.valsano.yny.comm.indicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class IndicatorConfig {

    private IPagerIndicator pagerIndicator;
    /**
     * Zero means no title layout was set; pagerIndicator stays null and adjustMode false until
     * they are set.
     */
    private int titleLayoutId=0;
    private boolean adjustMode=false;
    /**
     * 获取原生指示器
     */
    public IPagerIndicator getPagerIndicator() { return pagerIndicator; }
    /**
     * 获取标题样式id
     */
    public int getTitleLayoutId() { return titleLayoutId; }
    /**
     * 获取指示器自适应布局状态
     */
    public boolean isAdjustMode() { return adjustMode; }
    /**
     * 设置指示器自适应布局状态
     */
    public IndicatorConfig setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        return this;
    }
    /**
     * 设置原生指示器
     */
    public IndicatorConfig setPagerIndicator(IPagerIndicator pagerIndicator) {
        this.pagerIndicator = pagerIndicator;
        return this;
    }
    /**
     * 设置标题布局样式
     */
    public IndicatorConfig setTitleLayoutId(int titleLayoutId) {
        this.titleLayoutId = titleLayoutId;
        return this;
    }
}
