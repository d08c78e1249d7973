/*
 * Describes how a list is laid out: its view type, which kind of layout manager and orientation to
 * use, the span count, the item layout resource, the item spacing and whether data is fetched
 * randomly. Values are plain ints chosen from the constants below, and every setter returns this
 * so settings can be chained.
 */
package com.valsano.yny.comm.list;

public class ViewType {
    /**
     * These defaults describe a vertical linear list of the default view type, with a span count
     * of 2, no item layout id and item spacing of 10. A plain new ViewType(), as
     * ImgSourceSelDialog uses, keeps all of them.
     */
    private int type = V_TYPE_DEFAULT;
    private int layoutMagType = LM_TYPE_LINEAR;
    private int orientation = VERTICAL;
    private int spanCount = 2;
    private int itemLayoutId = 0;
    private int itemSpace = 10;
    private boolean isRandomData = false;


    /**
     * 方向
     */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;
    /**
     * layout manager type
     */
    public static final int LM_TYPE_LINEAR = 1;
    public static final int LM_TYPE_STAGGERED = 2;
    public static final int LM_TYPE_GRID = 3;
    public static final int LM_TYPE_AUTO_WRAP = 4;
    public static final int LM_TYPE_OVERLAPPING = 5;
    public static final int LM_TYPE_CARD = 6;

    /**
     * view type
     */
    public static final int V_TYPE_DEFAULT = 0;
    public static final int V_TYPE_WEB = 1;
    public static final int V_TYPE_2 = 2;
    public static final int V_TYPE_3 = 3;
    public static final int V_TYPE_4 = 4;
    public static final int V_TYPE_5 = 5;
    public static final int V_TYPE_6 = 6;
    public static final int V_TYPE_7 = 7;
    public static final int V_TYPE_8 = 8;
    public static final int V_TYPE_9 = 9;
    public static final int V_TYPE_10 = 10;
    public static final int V_TYPE_AI_BODY = 2;//AI 识别身体面板
    /**
     * Negative, so it lies outside the 0 to 10 range of the numbered view types.
     */
    public static final int V_TYPE_BLANK = -998;

    public ViewType(){
    }
    /**
     * Sets only the view type, and every other setting keeps its default.
     */
    public ViewType(int type){
        this.type = type;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public int getLayoutMagType() {
        return layoutMagType;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getType() {
        return type;
    }

    public boolean isRandomData() {
        return isRandomData;
    }

    /**
     * 是否随机获取数据
     */
    public ViewType setIsRandomData(boolean isRandomData) {
        this.isRandomData = isRandomData;
        return this;
    }

    public ViewType setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public ViewType setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        return this;
    }

    public ViewType setLayoutMagType(int layoutMagType) {
        this.layoutMagType = layoutMagType;
        return this;
    }

    public ViewType setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public ViewType setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public ViewType setType(int type) {
        this.type = type;
        return this;
    }
}
