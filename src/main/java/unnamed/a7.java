package unnamed;

/**
 * 省市区三级地址选择框, 由 MyPopSelectView.showCityPicker 设置样式后弹出。
 */
public interface a7 {
    /** 文字颜色 */
    void A0(int color);

    /** 分割线颜色 */
    void m0(int color);

    /** 取消按钮颜色 */
    void N(int color);

    /** 确定按钮颜色 */
    void W(int color);

    /** 顶部栏背景色 */
    void f0(int color);

    /** 背景色 */
    void d0(int color);

    /** 高度 (px) */
    void w(int height);

    /** 可见条目数 (showCityPicker 传 5) */
    void v0(int count);

    /** 列显示开关 (showCityPicker 传 false) */
    void d1(boolean hide);

    /** 列显示开关 (showCityPicker 传 false) */
    void c1(boolean hide);

    /** 省、市、区三列的宽度占比 */
    void P0(float provinceWeight, float cityWeight, float countyWeight);

    /** 默认选中的省、市、区 */
    void f1(String province, String city, String county);

    /** 弹出选择框 */
    void A();
}
