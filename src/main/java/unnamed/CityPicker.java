package unnamed;

/**
 * 省市区三级地址选择框, 由 MyPopSelectView.showCityPicker 设置样式后弹出。
 */
public interface CityPicker {
    /** 文字颜色 */
    void setTextColor(int color);

    /** 分割线颜色 */
    void setDividerColor(int color);

    /** 取消按钮颜色 */
    void setCancelTextColor(int color);

    /** 确定按钮颜色 */
    void setConfirmTextColor(int color);

    /** 顶部栏背景色 */
    void setTopBackgroundColor(int color);

    /** 背景色 */
    void setBackgroundColor(int color);

    /** 高度 (px) */
    void setHeight(int height);

    /** 可见条目数 (showCityPicker 传 5) */
    void setVisibleItemCount(int count);

    /** 列显示开关 (showCityPicker 传 false) */
    void d1(boolean hide);

    /** 列显示开关 (showCityPicker 传 false) */
    void c1(boolean hide);

    /** 省、市、区三列的宽度占比 */
    void setColumnWeight(float provinceWeight, float cityWeight, float countyWeight);

    /** 默认选中的省、市、区 */
    void setSelectedItem(String province, String city, String county);

    /** 弹出选择框 */
    void show();
}
