/*
 * Shows the income record list with a filter icon in the top bar and loads pages from
 * IncomeRecordData, which serves both as the page loader and as the adapter given to ListHelper.
 * The inherited page counter is shared by the first load, pull-to-refresh and load-more. Each
 * request reports a total size, which finishListener uses to settle the list state.
 */
package com.valsano.yny.aichat.busiser;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.myinfo.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import unnamed.IncomeRecordData;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

public class IncomeRecordActivity extends BaseActivity {

    public ListHelper<IncomeDetail> listHelper;
    public RecyclerView recyclerView;
    public IncomeRecordData dataLoader;

    @Override
    public void onCreateView() {
        setTitle("收款记录");
        ImageView view = new ImageView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.DP_20, DisplayUtils.DP_20));
        view.setImageResource(com.valsano.yny.comm.R.mipmap.icon_filter);
        setTopBtns(view);
        initList();
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_income_record;
    }

    public void initList() {
        recyclerView = findViewById(R.id.mRv);
        dataLoader = new IncomeRecordData(this);
        listHelper = new ListHelper<>(dataLoader);
        listHelper.setRv(recyclerView)
                .setItemSpaces(20)
                .setViewType(new ViewType())
                .build(this);

        // The first request goes out with whatever page value BaseActivity starts with, before any
        // refresh listener is installed.
        showLoading(0);
        dataLoader.requestData(page, listHelper.getAdapter(), totalSize -> {
            finishListener(page, totalSize);
        });

        initRefresh(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page is advanced before the request and stepped back when finishListener returns
                // false. For example, a load-more from page 3 asks for page 4; if that does not
                // settle, the next attempt asks for page 4 again instead of skipping to 5.
                page++;
                dataLoader.requestData(page, listHelper.getAdapter(), totalSize -> {
                    if (!finishListener(page, totalSize)) {
                        page--;
                    }
                    refreshLayout.finishLoadmore();
                });
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, and this variant of finishListener also
                // receives the adapter.
                page = 1;
                dataLoader.requestData(page, listHelper.getAdapter(), totalSize -> {
                    finishListener(page, totalSize, listHelper.getAdapter());
                    refreshLayout.finishRefreshing();
                });
            }
        }).setEnableRefresh(true).setEnableLoadMore(true);
    }

}
