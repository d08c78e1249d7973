package unnamed;

/**
 * 弹出式选择框: MyPopSelectView 点击时先传入当前文字, 再弹出。
 */
public interface PopSelectDialog {
    /**
     * 设置当前选中的文字。
     */
    void setSelectedText(String text);

    /**
     * 弹出选择框。
     */
    void show();
}
