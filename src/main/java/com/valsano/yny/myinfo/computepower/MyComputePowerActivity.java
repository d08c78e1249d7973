/*
 * Shows the user's compute-power totals, a horizontal selector of power goods, and a paged list of
 * PaymentBean records that can be refreshed, extended and filtered. onCreateView fills the header
 * from intent extras, builds the list through initList, wires refresh and load-more, the filter
 * dialog and the pay button, then registers for events. List loads go through
 * dataSource.requestData with the shared pageNo field, and refresh, load-more, filter and initial
 * loads also pass the condition field, so those two fields decide which page and filter those
 * requests use. An UPDATE_CHARGE event re-queries user info and reloads page 1, and a pay click
 * hands the selected goods id to PaymentApi with a WxOrderCallback.
 */
package com.valsano.yny.myinfo.computepower;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.beans.PaymentBean;
import com.valsano.yny.beans.PowerGoodsBean;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.forms.selector.MyConditionSelect;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.myinfo.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConditionDialog;
import unnamed.EventBusUtil;
import unnamed.JsonObject;
import unnamed.LoginSuccessEvent;
import unnamed.PaymentApi;
import unnamed.PowerDataSource;
import unnamed.PowerSelectLoader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AuthApi;

public class MyComputePowerActivity extends BaseActivity {
    /**
     * Passed to ConditionDialog as its first argument in showConditionDialog.
     */
    public static final String CLASS_NAME = MyComputePowerActivity.class.getName();

    public ListHelper<PaymentBean> listHelper;
    /**
     * Starts at 1; load-more increments it before requesting, while refresh, a confirmed filter
     * and a charge update reset it to 1.
     */
    public int pageNo = 1;
    public MyConditionSelect conditionSelect;

    public TextView computePowerText;
    public TextView todayPowerText;
    public TextView rmbText;
    public MySelectView goodsSelector;

    public PowerDataSource dataSource;
    public RecyclerView recyclerView;
    /**
     * Starts empty and is sent with the initial, refresh and load-more requests; a confirmed
     * filter dialog replaces it with the dialog's JsonObject.
     */
    public JsonObject condition = new JsonObject();

    @Override
    public int getLayout() {
        return R.layout.activity_my_compute_power;
    }

    public void setPageTitle() {
        setTitle("我的算力");
    }

    @Override
    public void onCreateView() {
        setPageTitle();
        setLoadingMarginTop(520);

        computePowerText = findViewById(R.id.my_compute_power);
        todayPowerText = findViewById(R.id.my_today_power);
        rmbText = findViewById(R.id.power_to_rmb);
        goodsSelector = findViewById(R.id.power_sel_rv);

        // Goods are laid out horizontally with span count 3; onPayClick later reads the chosen
        // item back from this view.
        goodsSelector
                .setupList(new PowerSelectLoader(this), new ViewType().setOrientation(RecyclerView.HORIZONTAL).setSpanCount(3));

        // getStringExtra returns null for a missing extra, and updatePowerView treats null or
        // empty as 0.
        updatePowerView(getIntent().getStringExtra("my_compute_power"), getIntent().getStringExtra("my_today_power"));

        // initList creates dataSource and listHelper, which the refresh callbacks and the event
        // and filter handlers below dereference.
        initList();
        initRefresh(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page advances before the request, so from page 2 the request asks for page
                // 3.
                pageNo++;
                dataSource.requestData(pageNo, listHelper.getAdapter(), ret -> {
                    // roll the page back when nothing more was loaded
                    if (!finishListener(pageNo, ret)) {
                        pageNo--;
                    }
                    refreshLayout.finishLoadmore();
                }, condition);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and passes the adapter to finishListener, unlike
                // load-more, which uses the two-argument form.
                pageNo = 1;
                dataSource.requestData(pageNo, listHelper.getAdapter(), ret -> {
                    finishListener(pageNo, ret, listHelper.getAdapter());
                    refreshLayout.finishRefreshing();
                }, condition);
            }
        }).setEnableRefresh(true).setEnableLoadMore(true);

        conditionSelect = findViewById(R.id.query_condition);
        conditionSelect.setClickListener(v -> onQueryClick(v));

        bindPayButton();
        // Matched by unregister in onDestroy; without this registration onLoginEvent is never
        // delivered.
        EventBusUtil.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it may update views; only an event whose message is exactly
     * UPDATE_CHARGE acts, and null events or other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginSuccessEvent ret) {
        if (ret != null && "UPDATE_CHARGE".equals(ret.getMessage())) {
            queryCharge();
            pageNo = 1;
            // This reload uses the three-argument requestData, so the condition field is not
            // passed here.
            dataSource.requestData(pageNo, listHelper.getAdapter(), ret2 -> {
                onChargeUpdated(ret2);
            });
        }
    }

    private void onChargeUpdated(int ret) {
        finishListener(pageNo, ret);
    }

    @SuppressLint("HandlerLeak")
    public void queryCharge() {
        AuthApi.getInstance().queryUserInfo(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String returnMsg, boolean special) {
                Result msg = HttpRequest.getIns().getResult(returnMsg, LoginInfo.class);
                // Any non-200 code resets both totals to 0 through updatePowerView's empty-string
                // handling.
                if (msg.getCode() == 200) {
                    LoginInfo loginInfo = (LoginInfo) msg.getResult();
                    updatePowerView(loginInfo.getHashrate() + "", loginInfo.getTodayuphashrate() + "");
                } else {
                    updatePowerView("", "");
                }
            }

            @Override
            public void onFinish(int activityFlag) {
            }
        });
    }

    public void updatePowerView(String computePower, String todayPower) {
        if (TextUtils.isEmpty(computePower)) {
            computePower = "0";
        }
        computePowerText.setText(computePower);
        // computePower must be a whole-number string for parseLong, otherwise
        // NumberFormatException is thrown; the value is divided by 10.0, so "25" shows 2.5元.
        rmbText.setText(Long.parseLong(computePower) / 10.0 + "元");

        if (TextUtils.isEmpty(todayPower)) {
            todayPower = "0";
        }
        // A zero today value hides the view, so no earlier gain stays on screen.
        if (!"0".equals(todayPower)) {
            todayPowerText.setText("今日+" + todayPower);
            todayPowerText.setVisibility(View.VISIBLE);
        } else {
            todayPowerText.setVisibility(View.GONE);
        }
    }

    public void showConditionDialog() {
        ConditionDialog conditionDialog = new ConditionDialog(CLASS_NAME, "算力值明细筛选");
        // The listener forwards the dialog's button index and JsonObject result; only which == 1
        // triggers a reload.
        conditionDialog.setDialogListener((BaseDialog.IDialogListener<JsonObject>) (which, ret) -> onConditionChanged(which, ret));
        conditionDialog.show(getSupportFragmentManager(), "查询条件");
    }

    private void onConditionChanged(int which, JsonObject jo) {
        // Any other button value leaves the current condition and page unchanged.
        if (1 == which) {
            pageNo = 1;
            // Stored so later refresh and load-more requests keep applying this filter.
            this.condition = jo;
            showLoading(0);
            dataSource.requestData(pageNo, listHelper.getAdapter(), ret -> {
                onFilterLoaded(ret);
            }, this.condition);
        }
    }

    private void onQueryClick(View v) {
        showConditionDialog();
    }

    @SuppressLint("HandlerLeak")
    public void bindPayButton() {
        findViewById(R.id.pay_btn).setOnClickListener(this::onPayClick);
    }

    private void onFilterLoaded(int ret) {
        finishListener(pageNo, ret, listHelper.getAdapter());
    }

    public void initList() {
        recyclerView = findViewById(R.id.mRv);
        dataSource = new PowerDataSource(this);
        listHelper = new ListHelper<PaymentBean>(dataSource);
        listHelper.setRv(recyclerView).setViewType(new ViewType()).build(this);

        showLoading(0);

        dataSource.requestData(pageNo, listHelper.getAdapter(), ret -> {
            onInitLoaded(ret);
        }, condition);
    }

    private void onInitLoaded(int ret) {
        finishListener(pageNo, ret);
    }

    /**
     * 点击支付按钮
     */
    private void onPayClick(View v) {
        // The cast requires every selectable item to be a PowerGoodsBean; null means nothing is
        // chosen, and the method stops with a toast.
        PowerGoodsBean selItem = (PowerGoodsBean) goodsSelector.getSelect();
        if (selItem == null) {
            ToastUtils.showLong("请选择商品");
            return;
        }

        // Only the goods id is sent; the reply is handled by WxOrderCallback, which keeps a
        // reference to this activity.
        PaymentApi.createWxOrder(selItem.getId(), new WxOrderCallback(this));
    }
}
