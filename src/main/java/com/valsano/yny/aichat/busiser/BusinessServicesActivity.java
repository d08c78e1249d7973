/*
 * Shows the business services screen. initViews binds the account header, shows 0.00 placeholders
 * and starts an asynchronous totals request that overwrites them. initList then shows a fixed
 * two-group menu tree, fully expanded, in a RecyclerView. Views are bound before the request
 * starts because its callback writes into them. The list id comes from the imported R class, while
 * the layout and header ids name the aichat R class in full.
 */
package com.valsano.yny.aichat.busiser;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.Constants;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.forms.btn.MyButton2;
import com.valsano.yny.myinfo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.TreeItemAdapter;

/**
 * @Description: 经营服务
 */
public class BusinessServicesActivity extends BaseActivity {

    public static final String CLASS_TAG = BusinessServicesActivity.class.getName();

    public RecyclerView recyclerView;
    public ListHelper<TreeItem> listHelper;
    public TreeItemAdapter treeAdapter;
    public List<TreeItem> treeItems;

    public MyButton2 accountNameButton, goCrushButton;
    public TextView accountBalanceView, paymentCountView, totalIncomeView, frozenFundsView;
    public ImageView arrowIcon;

    /**
     * Colour and size for group headings; children get childTextSize only.
     */
    public String titleColor = "#222222";
    public int titleSize = 18, childTextSize = 16;

    /**
     * {itemTitle} and {charge} are filled by ValueGetUtil.replace from arguments written as
     * name:value, such as "charge:0.00".
     */
    public static final String CHARGE_TEMPLATE = "<font color='#666666' size='12px'>{itemTitle}</font> ￥{charge}";

    public static String getClassTag() {
        return CLASS_TAG;
    }

    public static void onGoCrushClick(View view) {
    }

    /**
     * buildTreeItems runs first because setDataList takes the treeItems list it creates; expanding
     * all keeps every child row visible.
     */
    public void initList() {
        buildTreeItems();

        recyclerView = findViewById(R.id.mRv);
        treeAdapter = new TreeItemAdapter(this);
        treeAdapter.setExpandAll(true);
        listHelper = new ListHelper<>(treeAdapter);
        listHelper.setRv(recyclerView).setItemSpaces(20).setDataList(treeItems).setViewType(new ViewType()).build(this);
    }

    /**
     * Builds two groups of view holder type -999 with ids 1 and 2. Menu rows use type -663 and ids
     * 100, 101 and 104, each with its icon given as "id:" plus a mipmap resource number. A bare
     * item of type -1000 sits between the two rows of the first group.
     */
    public void buildTreeItems() {
        treeItems = new ArrayList<>();
        //经营管理树节点定义
        treeItems.add((TreeItem) new TreeItem().setTitle("经营管理").setTextColor(titleColor).setTextSize(titleSize).setChildren(new ArrayList<TreeItem>() {{
            add((TreeItem) new TreeItem().setTitle("收款记录").setTextSize(childTextSize).setStartIcon("id:" + com.valsano.yny.aichat.R.mipmap.icon_charge_rec).setGravity(Gravity.LEFT).setViewHolderType(-663).setId(100));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("营业分析").setTextSize(childTextSize).setStartIcon("id:" + com.valsano.yny.aichat.R.mipmap.icon_business_any).setGravity(Gravity.LEFT).setViewHolderType(-663).setId(101));
        }}).setId(1).setViewHolderType(-999));

        //设备工具节点定义
        treeItems.add((TreeItem) new TreeItem().setTitle("设备工具").setTextColor(titleColor).setTextSize(titleSize).setChildren(new ArrayList<TreeItem>() {{
            add((TreeItem) new TreeItem().setTitle("语音提醒").setTextSize(childTextSize).setStartIcon("id:" + com.valsano.yny.aichat.R.mipmap.icon_voice_notice).setGravity(Gravity.LEFT).setViewHolderType(-663).setId(104));
        }}).setId(2).setViewHolderType(-999));

    }

    public void initViews() {
        accountNameButton = findViewById(com.valsano.yny.aichat.R.id.account_name);
        goCrushButton = findViewById(com.valsano.yny.aichat.R.id.go_crush_btn);
        accountBalanceView = findViewById(com.valsano.yny.aichat.R.id.account_balance);
        paymentCountView = findViewById(com.valsano.yny.aichat.R.id.payment_cnt);
        totalIncomeView = findViewById(com.valsano.yny.aichat.R.id.total_income);
        frozenFundsView = findViewById(com.valsano.yny.aichat.R.id.freeze_funds);
        arrowIcon = findViewById(com.valsano.yny.aichat.R.id.icon_arr);
        arrowIcon.setImageTintList(ColorStateList.valueOf(Constants.C_WHITE));

        // These placeholders stay on screen if the totals request fails or returns no rows.
        totalIncomeView.setText(HtmlUtil.parseFont(ValueGetUtil.replace(CHARGE_TEMPLATE, "itemTitle:累计收入", "charge:0.00")));
        frozenFundsView.setText(HtmlUtil.parseFont(ValueGetUtil.replace(CHARGE_TEMPLATE, "itemTitle:冻结资金", "charge:0.00")));

        goCrushButton.setOnClickListener(view -> onGoCrushClick(view));

        loadBusinessTotal();
    }

    /**
     * Reads the response as a list of BusinessTotalStat and uses only the first element; a
     * failure, a null result or an empty list leaves the header as it was. The isDestroyed check
     * skips view updates when the screen closed before the response came.
     */
    @SuppressLint("HandlerLeak")
    public void loadBusinessTotal() {
        ApiClient.qryBusinessTotalStat(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean singleMode) {
                Result httpResult = HttpRequest.getIns().getResult(response, BusinessTotalStat.class);
                if (httpResult.isSuccess() && httpResult.getResult() != null && ((List) httpResult.getResult()).size() > 0) {
                    BusinessTotalStat totalStat = (BusinessTotalStat) ((List) httpResult.getResult()).get(0);
                    if (!isDestroyed()) {
                        accountNameButton.setText(totalStat.getNickname());
                        accountNameButton.loadStartIconUrl(totalStat.getPortrait(), 100);
                        // todayprice, not balance, fills the balance view, rounded to two digits
                        // by numDigits.
                        accountBalanceView.setText(ValueGetUtil.numDigits(Double.valueOf(totalStat.getTodayprice()), 2));
                        paymentCountView.setText("今日收款 " + totalStat.getOrdernum() + " 笔");
                        totalIncomeView.setText(HtmlUtil.parseFont(ValueGetUtil.replace(CHARGE_TEMPLATE, "itemTitle:累计收入", "charge:" + ValueGetUtil.numDigits(Double.valueOf(totalStat.getTotalprice()), 2))));
                        // The view first labelled as frozen funds is relabelled here and shows the
                        // balance field.
                        frozenFundsView.setText(HtmlUtil.parseFont(ValueGetUtil.replace(CHARGE_TEMPLATE, "itemTitle:余额", "charge:" + ValueGetUtil.numDigits(Double.valueOf(totalStat.getBalance()), 2))));

                    }
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_business_services;
    }

    @Override
    public void onCreateView() {
        setTitle("经营服务");
        initViews();
        initList();
    }
}
