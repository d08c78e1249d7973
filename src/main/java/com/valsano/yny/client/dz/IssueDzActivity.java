/*
 * Lets a user fill in and publish an entry built on a play record, which arrives as JSON in the
 * "PLAY" intent extra, then pay for it and wait for the payment to be confirmed. onCreateView
 * parses the extra and sets up the app bar, the image banner and the form; the form setup prefills
 * fields and images from the record's "main" object. The issue button validates the form and opens
 * a payment method dialog, and the chosen method drives submitOrder, which sends the form to the
 * server with payCallback. payCallback starts the payment and then pollPayStatus, which queries
 * the order state every 500 ms through the shared payState, pollCount and payError fields until
 * payment is confirmed, fails or the screen closes.
 */
package com.valsano.yny.client.dz;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.banner.BannerHelper;
import com.valsano.yny.comm.banner.BannerInfo;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.custom.AppBarStateListener;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.forms.btn.MyButtonX;
import com.valsano.yny.forms.edit.MyPopSelectView;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.view.MyRowTextView;
import com.valsano.yny.pay.PayUtil;
import com.valsano.yny.pay.PaymentMethodBean;
import com.valsano.yny.pay.PaymentMethodDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.to.aboomy.pager2banner.Banner;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AttentionApi;
import unnamed.ApiClient;
import unnamed.CloseChatFormEvent;
import unnamed.DatePickerDialog;
import unnamed.SelectOptions;

public class IssueDzActivity extends BaseActivity {

    public static final String CLASSNAME = IssueDzActivity.class.getName();

    /**
     * Posts a CloseChatFormEvent of type 1 on the default EventBus. pollPayStatus calls it once
     * payment is confirmed, so subscribers can react while this screen finishes.
     */
    public static void postRefreshEvent() {
        EventBus.getDefault().post(new CloseChatFormEvent().setType(1));
    }

    public TextView imgPagesView, priceView;
    public EditText titleEdit, profileEdit, peopleTotalEdit, costEdit;
    public MyRowTextView guiderRow;
    public MyPopSelectView beginDate;
    public MyPopSelectView endDate;
    public MySelectView costType, isOpen;
    public MyButtonX issueButton;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public Banner banner;
    public List<BannerInfo> bannerInfos;
    public BannerHelper bannerHelper;
    /**
     * Parsed "PLAY" extra. It is null when the extra is missing or empty; bindPlayInfo then leaves
     * the form blank and validateForm refuses to continue. Its "main" object also receives the
     * order number that polling reads.
     */
    public JSONObject playInfo;

    @Override
    public int getLayout() {
        return R.layout.activity_issue_dz;
    }

    @Override
    public void onCreateView() {
        String dataString = getIntent().getStringExtra("PLAY");
        if (!TextUtils.isEmpty(dataString)) {
            playInfo = JSON.parseObject(dataString);
        }

        // Order matters: initBanner creates bannerInfos and bannerHelper, and initViews fills them
        // through bindPlayInfo.
        initAppBar();
        initBanner();
        initViews();
    }

    public static void onBannerClick(View view, BannerInfo bannerInfo, int position) {
    }

    /**
     * Only the first picked value is shown. submitOrder later reads this text and appends a time
     * to it.
     */
    private void onBeginDatePicked(Long startdate, Long enddate) {
        beginDate.setText(DateUtils.formatDate(startdate));
    }

    private void onEndDatePicked(Long startdate, Long enddate) {
        endDate.setText(DateUtils.formatDate(startdate));
    }

    private void onCostTypeItem(View itemView, CommSelectVh.Item item, int pos, CommListAdapter adapter) {
        bindSelectItem(itemView, item);
    }

    private void onIsOpenItem(View itemView, CommSelectVh.Item item, int pos, CommListAdapter adapter) {
        bindSelectItem(itemView, item);
    }

    /**
     * The id of the chosen method becomes paymentType in submitOrder.
     */
    private void onPaymentMethodSelected(int index, PaymentMethodBean item) {
        submitOrder(item.getId());
    }

    /**
     * Nothing opens unless validateForm passes. The dialog gets the cost text as typed and a date
     * that DateUtils.addDate computes from now.
     */
    private void showPaymentDialog(View view) {
        if (!validateForm()) return;

        String cost = costEdit.getText().toString().trim();
        new PaymentMethodDialog(cost, DateUtils.addDate(new Date(), 30, 12))
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<PaymentMethodBean>) (index, item) -> onPaymentMethodSelected(index, item))
                .show("支付方式");
    }

    /**
     * Fills the form from playInfo's "main" object: title, content, price and creator. "img" is a
     * comma-separated URL list, so "a.jpg,b.jpg" adds two banner items and the counter reads 1/2.
     */
    public final void bindPlayInfo() {
        if (playInfo != null) {
            JSONObject main = playInfo.getJSONObject("main");
            titleEdit.setText(main.getString("title"));
            profileEdit.setText(main.getString("content"));
            priceView.setText(HtmlUtil.parseHtml("<font size='14px'>￥</font>" + main.getString("gprice")));
            guiderRow.setText(main.getString("creator"));

            String img = main.getString("img");
            // When "img" is empty or missing, no item is added, but the counter is still set and
            // reads 1/0.
            if (!TextUtils.isEmpty(img)) {
                String[] imgArry = img.split(",");
                for (String url : imgArry) {
                    bannerInfos.add(new BannerInfo().setImg(url));
                }
            }
            bannerHelper.notifyDataSetChanged();
            imgPagesView.setText(HtmlUtil.parseHtml("<font size='14px'>1</font>/" + bannerInfos.size()));
        }
    }

    /**
     * It is created together with the activity, so it posts to that thread's looper. It carries
     * the delayed poll passes and the refresh event.
     */
    public Handler handler = new Handler();
    // 0: polling, 1: paid, 2: done, -1: query failed
    public int payState = 0;
    /**
     * Counts unpaid answers from the status query. It is reset only when a failure is reported.
     * The 61st unpaid answer sets state -1, which with 500 ms gaps means roughly 30 s or more of
     * waiting.
     */
    public int pollCount = 0;
    /**
     * Text for the failure toast. It is always set together with payState -1.
     */
    public String payError = "";

    /**
     * Runs one step of the payment state machine. A pass does one of four things: it finishes the
     * screen (state 2), it reports and stops (state -1), it promotes state 1 to 2, or it issues
     * one status query whose onFinish schedules the next pass. Only payment types 1, 2, 3 and 6
     * query, so for other types in state 0 a pass does nothing and polling ends.
     */
    @SuppressLint("HandlerLeak")
    public void pollPayStatus() {
        if (payState == 2) {
            finish();
            return;
        }
        // This stops a pass that was already scheduled on the handler before onDestroy ran.
        if (playInfo == null) return;

        if (payState == 1) {
            // The refresh event fires 100 ms later. The state moves to 2 and the next pass, run at
            // once, finishes the screen.
            handler.postDelayed(() -> IssueDzActivity.postRefreshEvent(), 100);
            payState = 2;
            pollPayStatus();
            return;
        } else if (payState == -1) {
            ToastUtils.showLong("查询订单支付状态失败:" + payError);
            payState = 0;
            pollCount = 0;
            return;
        } else if (paymentType == 1 || paymentType == 2 || paymentType == 3 || paymentType == 6) {
            // The order number is "main.orderno", which payCallback stored from the server's
            // payment parameters.
            ApiClient.queryPayStatus(playInfo.getJSONObject("main").getString("orderno"), new HttpRequest.ReqCallback() {
                @Override
                public void onCallBack(String callString, boolean cancel) {
                    // A successful answer with result 1 means paid; any other result counts as
                    // unpaid.
                    Result<Integer> res = HttpRequest.getIns().getResult(callString, Integer.class);
                    if (res.isSuccess()) {
                        if (res.getResult() == 1) {
                            payState = 1;
                        } else {
                            pollCount++;
                            // give up after 60 unpaid answers
                            if (pollCount > 60) {
                                payState = -1;
                                payError = "支付状态获取失败，请前往我发布的查看！";
                            }
                        }
                    } else {
                        // A server-side error ends polling, and the next pass shows the server's
                        // message.
                        payState = -1;
                        payError = res.getMessage();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A request failure also sets state -1, so the next pass reports the exception
                    // message.
                    payState = -1;
                    payError = e.getMessage();
                }

                @Override
                public void onFinish(int qtys) {
                    // A changed state is handled at once by the next pass; while the state is
                    // still 0, the next query waits 500 ms.
                    if (payState != 0) {
                        pollPayStatus();
                    } else {
                        handler.postDelayed(() -> pollPayStatus(), 500);
                    }
                }
            });
        }
    }

    /**
     * Restyles the toolbar for the listener's states 1, 2 and 3. State 1 gives a transparent
     * toolbar with a white back icon, state 2 a half-transparent white one, and state 3 a solid
     * white one with a black back icon. The title stays empty in every state.
     */
    public void initAppBar() {
        toolbar = findViewById(R.id.detail_toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == 1) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.transparent);
                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
                    setTitle("", "#FFFFFF");
                } else if (state == 2) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white_alpha_50);
                    setTitle("", "#FFFFFF");
                } else if (state == 3) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white);
                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_black);
                    setTitle("", "#FFFFFF");
                }
            }
        });
    }

    /**
     * Sets up the banner over the shared bannerInfos list, which starts empty and is filled later
     * by bindPlayInfo. The page listener rebuilds the counter from the list's size at that moment,
     * so selecting position 0 of 3 shows 1/3.
     */
    public void initBanner() {
        banner = findViewById(R.id.my_banner);
        bannerInfos = new ArrayList<>();
        bannerHelper = new BannerHelper(this, banner, bannerInfos);
        bannerHelper.getConfig().setShowIndicator(true).setRoundImage(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerHelper.build();
        bannerHelper.setAutoPlay(true)
                .setOnItemClick((view, bannerInfo, position) -> IssueDzActivity.this.onBannerClick(view, bannerInfo, position));
        bannerHelper.setOnPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                imgPagesView.setText(HtmlUtil.parseHtml("<font size='14px'>" + (position + 1) + "</font>/" + bannerInfos.size()));
            }
        });
    }

    /**
     * Binds the form views, attaches the date pickers and the two single-choice lists, and
     * prefills from playInfo. The issue button's click handler is attached last.
     */
    public final void initViews() {
        imgPagesView = findViewById(R.id.img_pages);
        priceView = findViewById(R.id.price);
        titleEdit = findViewById(R.id.title);
        profileEdit = findViewById(R.id.profile);
        peopleTotalEdit = findViewById(R.id.people_total);
        costEdit = findViewById(R.id.cost);
        guiderRow = findViewById(R.id.guider);
        beginDate = findViewById(R.id.begindate);
        endDate = findViewById(R.id.enddate);
        costType = findViewById(R.id.costtype);
        isOpen = findViewById(R.id.isopen);
        issueButton = findViewById(R.id.issue_btn);

        // Both pickers open on today's date, the start picker at 07:00:00 and the end picker at
        // 18:00:00.
        String nowDate = DateUtils.formatDate();
        beginDate.setDialog(new DatePickerDialog(this).setCurrentTime(nowDate + " 07:00:00")
                .setOnSelectListener((startdate, enddate) -> {
                    onBeginDatePicked(startdate, enddate);
                }));
        endDate.setDialog(new DatePickerDialog(this).setCurrentTime(nowDate + " 18:00:00")
                .setOnSelectListener((startdate, enddate) -> {
                    onEndDatePicked(startdate, enddate);
                }));

        // One horizontal ViewType instance is shared by both choice lists.
        ViewType viewType = new ViewType().setLayoutMagType(4)
                .setOrientation(LinearLayoutManager.HORIZONTAL);

        // Options come from SelectOptions, and onCostTypeItem hands each row to bindSelectItem for
        // styling.
        costType.setupList(new CommSelectVh(this, SelectOptions.getCostTypes())
                        .setItemLayout(com.valsano.yny.forms.R.layout.comm_select_item, (itemView, item, pos, adapter) -> {
                            onCostTypeItem(itemView, item, pos, adapter);
                        })
                , viewType);

        isOpen.setupList(new CommSelectVh(this, SelectOptions.getOpenTypes())
                        .setItemLayout(com.valsano.yny.forms.R.layout.comm_select_item, (itemView, item, pos, adapter) -> {
                            onIsOpenItem(itemView, item, pos, adapter);
                        })
                , viewType);

        bindPlayInfo();

        issueButton.setOnClickListener(v -> showPaymentDialog(v));
    }

    /**
     * Method id from the payment dialog, which submitOrder sets before the request. payCallback
     * treats 4 as settled by the server response alone, while pollPayStatus queries only for 1, 2,
     * 3 and 6.
     */
    public int paymentType = 0;

    /**
     * Builds the publish request from the id and days of playInfo's "main" object and from the
     * form, then sends it with payCallback. It reads playInfo and the selected options without
     * checks, so validateForm must have passed first.
     */
    public final void submitOrder(int paymethod) {
        paymentType = paymethod;

        JSONObject item = new JSONObject();
        JSONObject playitem = playInfo.getJSONObject("main");

        String title = titleEdit.getText().toString().trim();
        String profile = profileEdit.getText().toString().trim();
        // A picked day is sent as that day at 00:00:00, whatever time the picker opened at.
        String begindate = beginDate.getText().trim() + " 00:00:00";
        String enddate = endDate.getText().trim() + " 00:00:00";
        String costtype = costType.getSelect().getText();
        String peopleTotal = peopleTotalEdit.getText().toString().trim();
        String cost = costEdit.getText().toString().trim();
        // The cost type is sent as the option's text, while openness is sent as the option's id.
        int openType = isOpen.getSelect().getId();

        item.put("playid", playitem.getIntValue("id"));
        item.put("days", playitem.getIntValue("days"));
        item.put("title", title);
        item.put("begindate", begindate);
        item.put("enddate", enddate);
        item.put("costtype", costtype);
        item.put("isopen", openType);
        // Integer.parseInt throws NumberFormatException for text that is not a whole number in int
        // range, such as "12.5" or "3000000000". Such text is rejected here with a toast.
        int peopleTotalValue;
        int costValue;
        try {
            peopleTotalValue = Integer.parseInt(peopleTotal);
            costValue = Integer.parseInt(cost);
        } catch (NumberFormatException e) {
            ToastUtils.showLong("请输入有效的整数");
            // Returning here leaves paymentType already updated, but no request is sent.
            return;
        }
        item.put("people_total", peopleTotalValue);
        item.put("cost", costValue);
        item.put("profile", profile);
        item.put("paymethod", paymethod);

        // payCallback reads paymentType to decide how to parse the response.
        AttentionApi.issueDz(item, payCallback);
    }

    /**
     * Handles the publish response. For method 4 the result is an integer, and on success the
     * state is set to 2 so pollPayStatus finishes the screen. For the other methods the result is
     * a payment parameter string: it is handed to PayUtil.pay and parsed as JSON for "orderNo".
     */
    @SuppressLint("HandlerLeak")
    public HttpRequest.ReqCallback payCallback = new HttpRequest.ReqCallback() {
        @Override
        public void onCallBack(String respString, boolean cancelled) {
            String errorMsg = "";
            if (paymentType == 4) {
                Result<Integer> res = HttpRequest.getIns().getResult(respString, Integer.class);
                if (res.isSuccess()) {
                    payState = 2;
                    ToastUtils.showLong(res.getMessage());
                    pollPayStatus();
                } else {
                    errorMsg = PayUtil.getPaymentText(paymentType) + "失败：" + res.getMessage();
                }
            } else {
                Result<String> res = HttpRequest.getIns().getResult(respString, String.class);
                if (res.isSuccess()) {
                    if (!TextUtils.isEmpty(res.getResult())) {
                        PayUtil.pay(IssueDzActivity.this, paymentType, res.getResult(), "");

                        // The order number must be stored before pollPayStatus runs, because the
                        // status query builds its request from it.
                        JSONObject orderObj = JSON.parseObject(res.getResult());
                        playInfo.getJSONObject("main").put("orderno", orderObj.getString("orderNo"));

                        pollPayStatus();
                    } else {
                        errorMsg = "支付参数为空";
                    }
                } else {
                    errorMsg = PayUtil.getPaymentText(paymentType) + "失败：" + res.getMessage();
                }
            }
            // The success paths leave errorMsg empty, so only failures show a toast.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showShort(errorMsg);
            }
        }

        @Override
        public void onFailure(Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once playInfo is cleared, pending poll passes stop at their null check instead of
        // querying.
        playInfo = null;
    }

    /**
     * Styles one row of either choice list. The title is set to 14 sp, and the icon is made
     * visible with a checked or unchecked radio image according to the item's selected flag.
     */
    public final void bindSelectItem(View itemView, CommSelectVh.Item item) {
        TextView titleView = itemView.findViewById(com.valsano.yny.forms.R.id.item_title);
        titleView.setTextSize(14);
        CommSelectVh.adjustEndViews(itemView);

        RoundImageView iconView = itemView.findViewById(com.valsano.yny.forms.R.id.item_icon);
        iconView.setVisibility(View.VISIBLE);
        if (item.isSelected()) {
            iconView.setImageResource(com.valsano.yny.forms.R.drawable.radio_checked);
        } else {
            iconView.setImageResource(com.valsano.yny.forms.R.drawable.radio_unchecked);
        }
    }

    /**
     * Checks the fields in order and stops at the first problem, showing a toast and returning
     * false. Text fields must be non-empty after trimming. For the date and option views the toast
     * shows when isValid() returns true. The number format is not checked here; submitOrder does
     * that.
     */
    public final boolean validateForm() {
        if (playInfo == null) {
            ToastUtils.showLong("玩法信息为空");
            return false;
        }

        String title = titleEdit.getText().toString().trim();
        String profile = profileEdit.getText().toString().trim();
        String peopleTotal = peopleTotalEdit.getText().toString().trim();
        String cost = costEdit.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showLong("请输入标题");
            return false;
        }

        if (TextUtils.isEmpty(profile)) {
            ToastUtils.showLong("请输入简介");
            return false;
        }

        if (beginDate.isValid()) {
            ToastUtils.showLong("请选择游玩开始日期");
            return false;
        }

        if (endDate.isValid()) {
            ToastUtils.showLong("请选择报名截止日期");
            return false;
        }

        if (costType.isValid()) {
            ToastUtils.showLong("请选择费用类型");
            return false;
        }
        if (isOpen.isValid()) {
            ToastUtils.showLong("请选择是否公开");
            return false;
        }

        if (TextUtils.isEmpty(peopleTotal)) {
            ToastUtils.showLong("请输入参与人数");
            return false;
        }

        if (TextUtils.isEmpty(cost)) {
            ToastUtils.showLong("请输入费用金额");
            return false;
        }
        return true;
    }
}
