/*
 * Drives a business analysis screen: onCreateView adds a chart, binds the views and sets up the
 * date and index selectors. It then loads the header statistics and a paged ranking list. Header
 * figures come from one asynchronous index query, which writes into the shared SINGLE_INDEX_ITEMS
 * list and the header text views. The ranking list shares one requestParams map and the inherited
 * page counter across the first load, sort date changes, pull refresh and load more; each writes
 * the selected day count under "day" before it requests. Date choices, whether preset or picked,
 * become statDate and endDate maps handed to onStatParamsChanged.
 */
package com.valsano.yny.aichat.busiser;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.chartview.FeedbackAnalysisChartView;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.forms.date.MyDateRangeView;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.view.MyLinearContainer;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.Date;
import java.util.List;

import unnamed.ApiClient;
import unnamed.DateRangePickerDialog;
import unnamed.DateSelectHelper;
import unnamed.IndexSelectHelper;
import unnamed.JsonMap;
import unnamed.PlayRankRequest;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

/**
 * @Description: 经营分析
 */
public class BusiAnalysisActivity extends BaseActivity {

    /**
     * Fully qualified class name, exposed through getClassTag.
     */
    public static final String CLASS_TAG = BusiAnalysisActivity.class.getName();
    public MyLinearContainer businessContainer,playRankContainer;
    public MyDateRangeView dateRangeView;
    public TextView totalCharge, totalExtInfo;
    public MySelectView singleIndexSelect, analysisDateSelect, businessIndexSelect, sortDateSelect;
    /**
     * Header line for last month; loadIndexStats swaps #total#, #color# and #rate# for the last
     * month total, the arrow colour and the arrow plus rate text.
     */
    public static final String PREV_MONTH_TEMPLATE = "<font color='#999999'>上月成交</font><strong>￥#total#</strong>   <font color='#D5D5D5'>|   </font><font color='#999999'>环比增长</font><font color='#color#'><strong>#rate#%</strong>   </font>";
    public RecyclerView recyclerView;
    public ListHelper<PlaySaleRankVo> playRankListHelper;
    public PlayRankRequest playRankRequest;
    /**
     * Request parameters reused by every ranking request; only the "day" entry is written, and it
     * is overwritten before each request rather than the map being rebuilt.
     */
    public JsonMap requestParams;
    @Override
    public int getLayout() {
        return R.layout.activity_busi_analysis;
    }

    public static String getClassTag() {
        return CLASS_TAG;
    }

    /**
     * Completion callback for the first ranking page; passes the page, the loaded count and the
     * container that showLoading put into its loading state to the inherited finishListener2.
     */
    private void onInitialDataLoaded(int loaded) {
        finishListener2(page, loaded, playRankContainer);
    }


    /**
     * Only the first selected item counts, so selected must not be empty. A non-empty value is a
     * day count: "7" hides the range view and sends buildDateParams(7) on. An empty value shows
     * the range view instead, and nothing is sent until a range is picked. A value that is not an
     * integer throws NumberFormatException.
     */
    private void onAnalysisDateChanged(List<BaseSelectBean> selected, List<BaseSelectBean> unSelected) {
        if (!TextUtils.isEmpty(selected.get(0).getValue())) {
            ToastUtils.showShort(selected.get(0).getText() + "图表数据更新");
            dateRangeView.setVisibility(View.GONE);
            onStatParamsChanged(this.buildDateParams(Integer.parseInt(selected.get(0).getValue())));
        } else {
            dateRangeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same completion handling as the first load, used after a sort date change.
     */
    private void onSortDataLoaded(int loaded) {
        finishListener2(
                page, loaded, playRankContainer);
    }
    /**
     * Stores the new day count and restarts at page 1 so the list reloads from the top; the
     * container stays in its loading state until onSortDataLoaded runs.
     */
    private void onSortDateChanged(List<BaseSelectBean> selected, List<BaseSelectBean> unSelected) {
        requestParams.put("day",Integer.parseInt(selected.get(0).getValue()));
        page = 1;
        showLoading(playRankContainer, 0);
        playRankRequest.requestData(page, playRankListHelper.getAdapter(), loaded -> onSortDataLoaded(loaded), requestParams);
    }

    /**
     * The tapped TextView shows only the start date; the end date is read from the range view
     * text, not from the to argument.
     */
    private void onDateRangePicked(TextView tvRange, Long from, Long to) {
        tvRange.setText(DateUtils.formatDate(from));
        // isValid is true while the range is empty. Until an end date is picked the text is
        // "start,", whose split has no index 1, so the range goes on only once the end is set.
        String[] dateRange = dateRangeView.getText().split(",");
        if (!dateRangeView.isValid() && dateRange.length > 1) {
            // Keys match buildDateParams, so onStatParamsChanged gets the same shape from a picked
            // range as from a preset.
            JsonMap dateParams = new JsonMap();
            dateParams.put("statDate", dateRange[0]);
            dateParams.put("endDate", dateRange[1]);
            onStatParamsChanged(dateParams);
        }
    }

    /**
     * End point of both date paths; the map holds statDate and endDate as date strings.
     */
    public void onStatParamsChanged(JsonMap dateParams) {
        // 空实现
    }


    /**
     * Opens on the date captured in onCreateView and routes the chosen range, with the tapped
     * view, to onDateRangePicked.
     */
    private void showDateRangePicker(String currentDate, TextView tvRange) {
        new DateRangePickerDialog(this).setDefaultDate(currentDate).setOnRangeSelectedListener((from, to) -> onDateRangePicked(tvRange, from, to)).show();
    }

    /**
     * Counts back from today: with rangeDays 7, statDate is today minus 7 days and endDate is
     * today; with 0 both are today's date.
     */
    public JsonMap buildDateParams(int rangeDays) {
        Date today = DateUtils.getDate();
        String statDate = DateUtils.formatDate(DateUtils.addDate(today, -rangeDays));
        String endDate = DateUtils.formatDate(today);
        JsonMap dateParams = new JsonMap();
        dateParams.put("statDate", statDate);
        dateParams.put("endDate", endDate);
        return dateParams;
    }

    /**
     * Runs asynchronously; a failed result changes nothing on screen. On success it fills the
     * header, then rewrites the first six entries of the static SINGLE_INDEX_ITEMS list in place.
     * That list must hold at least six IndexItem objects in this order: count, service time,
     * income, people, sold, refund.
     */
    @SuppressLint("HandlerLeak")
    public void loadIndexStats() {
        ApiClient.queryIndex(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean singleMode) {
                Result httpResult = HttpRequest.getIns().getResult(response, JsonMap.class);
                if (httpResult.isSuccess()) {
                    JsonMap indexStats = (JsonMap) httpResult.getResult();

                    //标题栏统计数据设置
                    businessContainer.setDesc("更新于" + indexStats.getString("update_date"));
                    totalCharge.setText(HtmlUtil.parseFont("<font size='18px'>￥</font>" + indexStats.getString("total")));

                    // A missing or non-numeric total_month_on_month throws here. Zero or above
                    // keeps the red up arrow; below zero flips the sign, so "-12.5" shows "↓" with
                    // 12.5 to two digits in green #00AE93.
                    double rate = Double.parseDouble(indexStats.getString("total_month_on_month"));
                    String rateColor = "#F83913";
                    String rateText = "↑" + ValueGetUtil.numDigits(rate, 2);
                    if (rate < 0) {
                        rateColor = "#00AE93";
                        rateText = "↓" + ValueGetUtil.numDigits(-rate, 2);
                    }

                    // Each placeholder occurs once in the template; the filled markup is turned
                    // into styled text by HtmlUtil.parseFont.
                    String tip = PREV_MONTH_TEMPLATE.replaceAll("#total#", indexStats.getString("last_month_total"))
                            .replaceAll("#color#", rateColor)
                            .replaceAll("#rate#", rateText);
                    totalExtInfo.setText(HtmlUtil.parseFont(tip));

                    //今日统计数据
                    List indexItems = IndexSelectHelper.SINGLE_INDEX_ITEMS;
                    ((IndexItem) indexItems.get(0)).setExtValue("上月 " + indexStats.getString("last_month_count")).setValue(indexStats.getString("today_count"));
                    ((IndexItem) indexItems.get(1)).setExtValue("上月 " + indexStats.getString("last_month_service_time")).setValue(indexStats.getString("today_service_time"));
                    ((IndexItem) indexItems.get(2)).setExtValue("上月 " + indexStats.getString("last_month_income")).setValue("￥" + indexStats.getString("today_income"));
                    ((IndexItem) indexItems.get(3)).setExtValue("上月 " + indexStats.getString("last_month_people")).setValue(indexStats.getString("today_people"));
                    ((IndexItem) indexItems.get(4)).setExtValue("上月 " + indexStats.getString("last_month_sold")).setValue(indexStats.getString("today_sold"));
                    ((IndexItem) indexItems.get(5)).setExtValue("上月 " + indexStats.getString("last_month_refund")).setValue("￥" + indexStats.getString("today_refund"));
                    // The list was already handed to singleIndexSelect in onCreateView. Its six
                    // entries now hold last month's figure as secondary text and today's as value,
                    // with a ￥ prefix on income and refund, and the list is passed back to the
                    // view.
                    singleIndexSelect.addData(indexItems, true);
                }
            }
        });
    }
    /*
     初始化排行列表
    */
    public void initPlayRankList() {
        // Must run after sortDateSelect is set up, since the first request reads its current
        // selection; that request uses the inherited page value as it stands.
        playRankContainer = (MyLinearContainer) findViewById(R.id.playRankContainer);
        recyclerView = findViewById(R.id.mRv);
        playRankRequest = new PlayRankRequest(this);
        playRankListHelper = new ListHelper<>(playRankRequest);
        playRankListHelper.setRv(recyclerView).setViewType(new ViewType().setLayoutMagType(LinearLayout.VERTICAL)).build(this);
        showLoading(playRankContainer, 0);
        requestParams = new JsonMap();
        requestParams.put("day",Integer.parseInt(sortDateSelect.getSelect().getValue()));
        playRankRequest.requestData(page,playRankListHelper.getAdapter(), loaded -> onInitialDataLoaded(loaded),requestParams);
        // Pull refresh restarts at page 1 and load more asks for the next page; both re-read the
        // sort date selection first.
        initRefresh(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                requestParams.put("day",Integer.parseInt(sortDateSelect.getSelect().getValue()));

                playRankRequest.requestData(page, playRankListHelper.getAdapter(), loaded -> {
                    // When finishListener returns false the page counter is stepped back, so the
                    // next load more asks for the same page again.
                    if (!finishListener(page, loaded, playRankListHelper.getAdapter(), playRankContainer)) {
                        page--;
                    }
                    // Called on both outcomes so the load-more indicator stops either way.
                    refreshLayout.finishLoadmore();
                }, requestParams);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                requestParams.put("day",Integer.parseInt(sortDateSelect.getSelect().getValue()));
                playRankRequest.requestData(page, playRankListHelper.getAdapter(), loaded -> {
                    finishListener(page, loaded, playRankListHelper.getAdapter(), playRankContainer);
                    refreshLayout.finishRefreshing();
                }, requestParams);
            }
        }).setEnableRefresh(true).setEnableLoadMore(true);
    }
    /**
     * Order matters: the selectors are set up before initPlayRankList reads sortDateSelect, and
     * singleIndexSelect is bound to SINGLE_INDEX_ITEMS before loadIndexStats refills that list.
     */
    @Override
    public void onCreateView() {
        setTitle("经营分析");

        initChartView();

        businessContainer = findViewById(R.id.business_container);
        totalCharge = findViewById(R.id.total_charge);
        totalExtInfo = findViewById(R.id.total_ext_info);
        singleIndexSelect = findViewById(R.id.single_index_sv);
        analysisDateSelect = findViewById(R.id.analysis_date_condition);
        businessIndexSelect = findViewById(R.id.business_index_stat);
        sortDateSelect = findViewById(R.id.sort_date_condition);
        dateRangeView = findViewById(R.id.dateRangeView);

        //分析日期条件
        analysisDateSelect.setupList(new DateSelectHelper(this, DateSelectHelper.ANALYSIS_DATE_ITEMS).setChangeListener((selected, unSelected) -> onAnalysisDateChanged(selected, unSelected)), new ViewType().setLayoutMagType(3).setSpanCount(3));
        //排行分析日期条件
        sortDateSelect.setupList(new DateSelectHelper(this, DateSelectHelper.SORT_DATE_ITEMS).setChangeListener((selected, unSelected) -> onSortDateChanged(selected, unSelected)), new ViewType().setLayoutMagType(3).setSpanCount(3));


        singleIndexSelect.setItemSpace(30).setupList(new IndexSelectHelper(this, IndexSelectHelper.SINGLE_INDEX_ITEMS), new ViewType().setLayoutMagType(3).setSpanCount(3));
        businessIndexSelect.setupList(new IndexSelectHelper(this, IndexSelectHelper.BUSINESS_INDEX_ITEMS), new ViewType().setLayoutMagType(3));

        // Captured once; the picker opens on this date every time, even after later picks.
        String currentDate = DateUtils.formatDate();
        dateRangeView.setText(currentDate);
        dateRangeView.setRangeClickListener(view -> showDateRangePicker(currentDate, view));

        loadIndexStats();

       initPlayRankList();
    }

    /**
     * Adds the chart in code and sizes it to 300dp high and the full screen width.
     */
    public void initChartView(){


        View chartView = new FeedbackAnalysisChartView(this);
        RelativeLayout chartContainer = findViewById(R.id.chart_container);

        // getLayoutParams is read only after addView, which gives the view default params from the
        // container; before that call it would return null.
        chartContainer.addView(chartView);
        //设置宽高
        chartView.getLayoutParams().height = DisplayUtils.dip2px(300);
        chartView.getLayoutParams().width = DisplayUtils.getScreenWidth();
        //刷新布局
        chartView.requestLayout();
    }
}
