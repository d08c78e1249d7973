/*
 * Builds a composite view that pairs an index-letter selector with a vertical brand list. The
 * constructor reads the search flag from XML attributes, inflates the layout, and then wires both
 * widgets. Picking a letter scrolls the brand list to the one entry whose name matches it. A
 * change in the brand list is forwarded to changeListener. The search flag must be read before
 * initBrandList, because it is handed to the list handler when that handler is created.
 */
package com.valsano.yny.aichat.travelres;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.view.QuickIndexView2;

import java.util.List;
import java.util.stream.Collectors;

import unnamed.CarBrandListHandler;
import unnamed.IndexWordSelectHandler;
import androidx.annotation.NonNull;
import unnamed.ValueChangeListener;

public class CarBrandView extends LinearLayout {


    public MySelectView wordSelect;
    public RecyclerView carBrandRv;
    public ListHelper<QuickIndexView2.Word> listHelper;

    /**
     * Read from the MyInput_search attribute in initView and passed to the list handler in
     * initBrandList. Changing it later does not reach the handler that already exists.
     */
    public boolean searchEnabled = false;
    /**
     * Optional; notifyChange skips the callback while this is null, and it is read at each change,
     * so it may be set after construction.
     */
    public ValueChangeListener<QuickIndexView2.Word> changeListener;

    public void setChangeListener(ValueChangeListener<QuickIndexView2.Word> changeListener) {
        this.changeListener = changeListener;
    }

    public CarBrandView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * The TypedArray is recycled in finally even if reading fails. Inflating with this as root
     * attaches car_brand_view's children here, so the findViewById calls after it can resolve
     * word_select and car_brand_rv.
     */
    public final void initView(Context context, @NonNull AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                com.valsano.yny.forms.R.styleable.MyInput, 0, 0);
        try {
            //是否开启搜索
            searchEnabled = styledAttributes.getBoolean(com.valsano.yny.forms.R.styleable.MyInput_search, false);

        }finally {
            styledAttributes.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.car_brand_view,this);

        wordSelect = (MySelectView)findViewById(R.id.word_select);
        carBrandRv = (RecyclerView)findViewById(R.id.car_brand_rv);


        initSelectView();
        initBrandList();
    }
    /**
     * The handler lists QuickIndexView2.WORDS and calls scrollToBrand on each change; select mode
     * 0 is passed to MySelectView as it stands.
     */
    public final void initSelectView(){
        IndexWordSelectHandler selectHandler = (IndexWordSelectHandler) new IndexWordSelectHandler(getContext(),QuickIndexView2.WORDS)
                .setChangeListener(this::scrollToBrand);
        wordSelect.setSelectMode(0).setupList(selectHandler);
    }

    public final void initBrandList(){
        //车辆品牌列表
        carBrandRv = (RecyclerView)findViewById(R.id.car_brand_rv);
        //车辆品牌数据处理
        CarBrandListHandler itemHandler = (CarBrandListHandler) new CarBrandListHandler(getContext(), searchEnabled)
                .setChangeListener(this::notifyChange);
        listHelper = new ListHelper<QuickIndexView2.Word>(itemHandler);
        listHelper.setRv(carBrandRv).setViewType(new ViewType()).build(getContext());
        //加载车辆品牌
        itemHandler.requestData(1, listHelper.getAdapter(),CarBrandView::onDataRequested);
    }

    public static void onDataRequested(int totalCount) {


    }

    /**
     * Passes only the first element of oldValue as the listener's old value and null as the new
     * value; an empty oldValue throws IndexOutOfBoundsException.
     */
    private void notifyChange(List<QuickIndexView2.Word> oldValue, List<QuickIndexView2.Word> newValue) {
        if (changeListener != null) {
            changeListener.onValueChange(oldValue.get(0), null);
        }
    }

    private void scrollToBrand(List<QuickIndexView2.Word> oldValue, List<QuickIndexView2.Word> newValue){
        String name = oldValue.get(0).getName();
        List<QuickIndexView2.Word> sameList = listHelper.getDataList().stream().filter(v -> isSameName(name, v))
                .collect(Collectors.toList());
        // Scrolls only when exactly one loaded brand has the picked name; zero or several matches
        // leave the list where it is. For example, if two entries are named A, picking A does
        // nothing.
        if (sameList != null && sameList.size() == 1) {
            int position = listHelper.getDataList().indexOf(sameList.get(0));
            LinearLayoutManager llm = (LinearLayoutManager) carBrandRv.getLayoutManager();
            // Offset 0 puts the matched item at the top edge; the cast throws ClassCastException
            // if the list's layout manager is not a LinearLayoutManager.
            llm.scrollToPositionWithOffset(position, 0);
        }
    }
    /**
     * Exact, case-sensitive comparison: a null name throws NullPointerException, while a Word with
     * a null name just gives false.
     */
    public static boolean isSameName(String name, QuickIndexView2.Word v) {
        return name.equals(v.getName());
    }



}
