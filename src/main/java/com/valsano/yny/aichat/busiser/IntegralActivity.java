/*
 * Shows the points management list and pages data through IntegralData, which is also the adapter
 * that ListHelper drives. The first request runs during onCreateView with the inherited page
 * value. Later requests come from pull-to-refresh, which resets to page 1, and from load-more,
 * which moves to the next page.
 */
package com.valsano.yny.aichat.busiser;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.myinfo.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import unnamed.IntegralData;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

public class IntegralActivity extends BaseActivity {

    public ListHelper<IncomeDetail> listHelper;
    public RecyclerView recyclerView;
    public IntegralData dataLoader;

    @Override
    public void onCreateView() {
        setTitle("积分管理");
        // Offsets the loading view by 300 before initList calls showLoading, so the margin is
        // already in place for the first load.
        setLoadingMarginTop(300);
        initList();

    }


    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_integral;
    }

    public void initList() {
        recyclerView = findViewById(R.id.mRv);
        dataLoader = new IntegralData(this);
        listHelper = new ListHelper<>(dataLoader);
        listHelper.setRv(recyclerView)
                .setItemSpaces(20)
                .setViewType(new ViewType())
                .build(this);

        showLoading(0);
        dataLoader.requestData(page, listHelper.getAdapter(), totalSize -> {
            finishListener(page, totalSize);
        });

        initRefresh(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // When finishListener reports false, the page number returns to its previous
                // value, so the same page is requested again next time. finishLoadmore runs in
                // either case to end the load-more state.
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
                // Resetting to 1 here also means any rolled-back load-more count is discarded.
                page = 1;
                dataLoader.requestData(page, listHelper.getAdapter(), totalSize -> {
                    finishListener(page, totalSize, listHelper.getAdapter());
                    refreshLayout.finishRefreshing();
                });
            }
        }).setEnableRefresh(true).setEnableLoadMore(true);
    }
}
