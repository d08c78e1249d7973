/*
 * Shows a list of BaseSelectBean choices under an optional title, with spacer rows between the
 * entries, and reports the tapped entry to the inherited dialogListener as code 1 with the bean
 * object itself. The list is prepared in the constructor and bound in initList when onCreateView
 * runs. A background resource given through setBg is applied to the list's parent.
 */
package com.valsano.yny.comm.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 列表选择对话框
 */
public class CommListDialog extends BaseDialog {

    private TextView dialog_title;
    private View dialog_close;
    private List<BaseSelectBean> dataList;
    private ListHelper<BaseSelectBean> listHelper;
    private RecyclerView rv;
    private String title;
    private int bg;

    /***
     * 创建dialog
     * @param list  数据
     */
    public CommListDialog(List<BaseSelectBean> list) {
        // Spacers are inserted here, at construction, so the list is ready before any view exists.
        dataList = formatData(list);
    }

    /**
     * 创建dialog
     *
     * @param title 标题
     * @param list  数据
     */
    public CommListDialog(String title, List<BaseSelectBean> list) {
        this.title = title;
        dataList = formatData(list);
    }


    /**
     * 每一行加个空行隔开
     */
    public List<BaseSelectBean> formatData(List<BaseSelectBean> dataList) {
        // For [a, b] this yields [a, spacer, b]; the spacer has view-holder type -1000, which
        // CommListDialogVh draws as a separator and ignores on tap.
        List<BaseSelectBean> itemDataList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            itemDataList.add(dataList.get(i));
            if (i < dataList.size() - 1) {
                itemDataList.add((BaseSelectBean) new BaseSelectBean().setViewHolderType(-1000));
            }
        }
        return itemDataList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_list_dialog;
    }


    public void initList() {
        // Item spacing is 0 because the spacer rows already separate the entries. Page 1 loads the
        // whole list in one call.
        rv = findViewById(R.id.my_rv);
        CommListDialogVh mVh = new CommListDialogVh(getActivity(), dataList);
        mVh.setItemClickListener(new CommListDialogVh.ItemClickListener() {
            @Override
            public void onItemClick(BaseSelectBean bean) {
                // A pick both notifies and closes, but only when a listener is set.
                if (dialogListener != null) {
                    dialogListener.onStateChanged(1, bean);
                    dismiss();
                }
            }
        });
        listHelper = new ListHelper<>(mVh);
        listHelper.setRv(rv)
                .setItemSpaces(0)
                .setViewType(new ViewType())
                .build(getContext());

        mVh.requestData(1, listHelper.getAdapter(), success -> finishListener(1, success));

        // A bg of 0 means setBg was not called, so the layout's own background is kept.
        if (bg != 0) {
            ((View) rv.getParent()).setBackgroundResource(bg);
        }
    }


    @Override
    public void onCreateView(@NonNull Bundle savedInstanceState) {
        dialog_title = findViewById(R.id.dialog_title);
        dialog_close = findViewById(R.id.dialog_close);
        // A null or empty title leaves the layout's default title text, and the title row is made
        // visible either way.
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        }
        ((View) dialog_title.getParent()).setVisibility(View.VISIBLE);
        initList();

        // The close view and the blank area both dismiss without notifying the listener.
        dialog_close.setOnClickListener(v -> dismiss());
        findViewById(R.id.blank_view).setOnClickListener(v -> dismiss());
    }

    /**
     * Must be called before the view is created, since initList reads bg only once.
     */
    public CommListDialog  setBg(int bg) {
        this.bg = bg;
        return this;
    }
}
