/*
 * Wallet screen that shows four income figures fetched through WalletApi above a paged list of
 * PaymentBean records loaded by WalletDataLoader. pageIndex and queryParams are shared by the
 * first load, pull-to-refresh, load-more and the filter dialog, so every list request carries the
 * current filter, and a refresh or a new filter resets paging to page 1. onCreateView sets up the
 * list first, then the refresh callbacks, the header title and filter control, and finally the
 * stat request, which runs independently of the list.
 */
package com.valsano.yny.myinfo.wallet;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.PaymentBean;
import com.valsano.yny.beans.WalletStat;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.forms.selector.MyConditionSelect;
import com.valsano.yny.myinfo.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import unnamed.JsonMap;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import unnamed.JsonHelper;
import unnamed.QueryConditionDialog;
import unnamed.WalletApi;
import unnamed.WalletDataLoader;

public class MyWalletActivity extends BaseActivity {
    public static final String CLASS_NAME = "com.valsano.yny.myinfo.wallet.MyWalletActivity";


    public RecyclerView recyclerView;
    public ListHelper<PaymentBean> listHelper;
    public WalletDataLoader dataLoader;
    public TextView walletTitleView;
    public TextView crashIncomeView;
    public TextView totalIncomeView;
    public TextView todayIncomeView;
    public TextView yesterdayIncomeView;
    public MyConditionSelect conditionSelect;
    /**
     * Page most recently requested; starts at 1, is raised by load-more and reset to 1 by refresh
     * or a new filter.
     */
    public int pageIndex = 1;
    /**
     * Filter conditions from the query dialog, resent with every page request; empty until a
     * filter is confirmed.
     */
    public JsonMap queryParams = new JsonMap();

    /**
     * Completion callback for the initial load, comparing the shared pageIndex with the page the
     * loader reports.
     */
    private void onLoadMorePage(int pagerIndex) {
        finishListener(pageIndex, pagerIndex);
    }

    //展示查询条件
    private void onConditionClick(View view) {
        showQueryDialog();
    }

    /**
     * Unlike the load-more path, also passes the adapter, as the refresh callback does, because a
     * new filter restarts from page 1.
     */
    private void onQueryPage(int pagerIndex) {
        finishListener(pageIndex, pagerIndex, listHelper.getAdapter());
    }

    //查询条件
    private void onQueryConditionChanged(int state, JsonMap bo) {
        new StringBuilder().append("openChargeConditionDialog ").append(JsonHelper.toJson(bo));
        // Only state 1 from the dialog applies the filter; any other state leaves paging and
        // conditions unchanged.
        if (1 != state) {
            return;
        }
        // Paging restarts at 1 and the conditions are stored so later refresh and load-more
        // requests keep using this filter.
        pageIndex = 1;
        queryParams = bo;
        showLoading(0);
        dataLoader.requestData(pageIndex, listHelper.getAdapter(), this::onQueryPage, queryParams);
    }

    /**
     * Looks the four views up on each call, then turns each numeric field into text by
     * concatenating an empty string.
     */
    public void showWalletStat(WalletStat ret) {
        crashIncomeView = findViewById(R.id.crashIncome);
        totalIncomeView = findViewById(R.id.totalIncome);
        todayIncomeView = findViewById(R.id.toadyIncome);
        yesterdayIncomeView = findViewById(R.id.yesterdayIncome);
        crashIncomeView.setText(ret.getTotalablewithdraw() + "");
        totalIncomeView.setText(ret.getIncome() + "");
        todayIncomeView.setText(ret.getTodayincome() + "");
        yesterdayIncomeView.setText(ret.getYesterdayincome() + "");
    }

    @SuppressLint("HandlerLeak")
    public void loadWalletStat() {
        WalletApi.requestWalletStat(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String res, boolean pullDown) {
                // The response is parsed as WalletStat; when no result comes back the header
                // figures are left as they are.
                Result ss = HttpRequest.getIns().getResult(res, WalletStat.class);
                WalletStat ret = (WalletStat) ss.getResult();
                if (null != ret) {
                    showWalletStat(ret);
                } else {
                    new StringBuilder().append("getWalletSata ").append(res);
                }
            }

            @Override
            public void onFinish(int state) {

            }
        });
    }

    public void initList() {
        recyclerView = findViewById(R.id.mRv);
        dataLoader = new WalletDataLoader(this);
        listHelper = new ListHelper<>(dataLoader);
        listHelper
                .setRv(recyclerView)
                .setViewType(new ViewType())
                .build(this);

        // Shows the loading indicator before the first page request; setLoadingMarginTop in
        // onCreateView positions it.
        showLoading(0);
        //加载数据
        dataLoader.requestData(pageIndex, listHelper.getAdapter(), this::onLoadMorePage, queryParams);
    }

    /**
     * 展示查询
     */
    public void showQueryDialog() {
        QueryConditionDialog dialog = new QueryConditionDialog(CLASS_NAME, "收支明细筛选");
        // The cast selects the JsonMap-typed listener so onQueryConditionChanged receives the
        // chosen conditions as a JsonMap.
        dialog.setDialogListener((BaseDialog.IDialogListener<JsonMap>) this::onQueryConditionChanged);
        dialog.show(getSupportFragmentManager(), "查询条件");
    }

    public void initTitle() {
        setTitle("我的钱包");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void onCreateView() {
        initTitle();
        setLoadingMarginTop(500);
        initList();

        initRefresh(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request; if finishListener returns false it is
                // stepped back, e.g. 3 becomes 4 and returns to 3, so the next load-more asks for
                // the same page again.
                pageIndex++;
                dataLoader.requestData(pageIndex, listHelper.getAdapter(), (p) -> {
                    if (!finishListener(pageIndex, p)) {
                        pageIndex--;
                    }
                    refreshLayout.finishLoadmore();
                }, queryParams);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh always restarts at page 1 and passes the adapter to finishListener, as
                // the filter path does.
                pageIndex = 1;
                dataLoader.requestData(pageIndex, listHelper.getAdapter(), (p) -> {
                    finishListener(pageIndex, p, listHelper.getAdapter());
                    refreshLayout.finishRefreshing();
                }, queryParams);
            }
        }).setEnableRefresh(true).setEnableLoadMore(true);

        walletTitleView = findViewById(R.id.wallet_title);
        // The header reads as the user's nickname followed by 的钱包.
        walletTitleView.setText(UserUtil.getNickname() + "的钱包");

        conditionSelect = findViewById(R.id.query_condition);
        // Tapping the condition control opens the filter dialog through showQueryDialog.
        conditionSelect.setClickListener(this::onConditionClick);

        //加载钱包统计
        loadWalletStat();
    }
}
