/*
 * Shows one order's details, using the order id and optional quote list passed in the intent, and
 * offers an action chosen by order kind: chat with the guide, join a group community, or view
 * quotes. Viewing quotes leads, through a login check, to a price dialog whose confirmed data is
 * published as an order. The publish response then drives queryPayStatus. It shares the payStatus,
 * pollCount, errorMessage and payMethod fields to finish the screen, report a failure, or poll the
 * server every 500 ms. initView must run before bindOrderInfo, which also stores the order that
 * polling reads.
 */
package com.valsano.yny.client.play;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.timim.activity.ChatActivity;
import com.valsano.timim.activity.SingleCommunityActivity;
import com.valsano.yny.beans.client.ClientOrderInfo;
import com.valsano.yny.beans.client.MyOrderInfo;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.login.LoginActivity;
import com.valsano.yny.pay.PayUtil;
import com.tencent.qcloud.tuicore.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.PayPriceDialog;
import unnamed.JsonMap;
import unnamed.PlayListDialog;
import unnamed.JsonConverter;
import unnamed.ApiClient;
import unnamed.AttentionApi;
import unnamed.JsonHelper;
import unnamed.LoginChecker;

/** 玩乐订单 */
public class MyOrderDetailActivity extends BaseActivity {
    public static final String TAG_NAME = MyOrderDetailActivity.class.getName();
    /**
     * Order id read from the intent extra "id" and sent with the detail request.
     */
    public int playId;
    public ImageView coverImage;
    public TextView titleText;
    public TextView unitPriceText;
    public TextView countText;
    public TextView fromCityText;
    public TextView toCityText;
    public TextView travelInfoText;
    public TextView travelTagText;
    public TextView amountPaidText;
    public TextView productAmountText;
    public TextView discountText;
    public TextView couponText;
    public TextView serviceFeeText;
    public TextView orderNumberText;
    public TextView orderTimeText;
    public TextView payTypeText;
    public TextView invoiceTypeText;
    public TextView copyOrderNumberButton;
    public ImageView extendedServicesIcon;
    public TextView extendedServicesText;
    public ConstraintLayout extendedServicesLayout;
    /**
     * First cover URL of the order, also sent as "img" to the price dialog; empty until
     * bindOrderInfo finds a non-empty image field.
     */
    public String imageUrl = "";
    /**
     * Set when the detail loads; queryPayStatus returns early while it is null, and payCallback
     * overwrites its order number with the one from the pay response.
     */
    public MyOrderInfo orderInfo;
    public MyOrderInfo.PlayerDetail playerDetail;
    public PlayListDialog playListDialog;
    /**
     * Quotes passed in with the intent under PLAY_LIST_DATA; stays null when that extra is absent
     * or not a List.
     */
    public List<ClientOrderInfo.PlayListItem> playList;
    /**
     * Posts the delayed re-query between polls, on the looper of the thread that constructs the
     * activity.
     */
    public Handler handler = new Handler();
    /** 支付状态 0-未支付 1-支付成功 -1-支付失败或超时 2-已发生跳转 */
    public int payStatus = 0;
    /** 轮询查询次数 */
    public int pollCount = 0;
    /**
     * Reason shown in the toast when polling ends with status -1.
     */
    public String errorMessage = "";
    /**
     * Copied from the cargo's "paymethod" entry in submitPayment; it selects how payCallback
     * parses the response and whether queryPayStatus sends requests (only for 1, 2, 3 or 6).
     */
    public int payMethod = 0; // 记录支付方式

    @Override
    public int getLayout() {
        return R.layout.activity_my_order_detail;
    }

    /**
     * onCreateView calls this only when an id extra exists, and bindOrderInfo writes to these
     * views, so it must have run first.
     */
    public final void initView() {
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        titleText = (TextView) findViewById(R.id.tv_title);
        unitPriceText = (TextView) findViewById(R.id.tv_unit_price);
        countText = (TextView) findViewById(R.id.tv_count);
        fromCityText = (TextView) findViewById(R.id.tv_from_city);
        toCityText = (TextView) findViewById(R.id.tv_to_city);
        travelInfoText = (TextView) findViewById(R.id.tv_travel_info);
        travelTagText = (TextView) findViewById(R.id.tv_travel_tag);
        amountPaidText = (TextView) findViewById(R.id.tv_amount_paid);
        productAmountText = (TextView) findViewById(R.id.tv_product_amount);
        discountText = (TextView) findViewById(R.id.tv_discount);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        serviceFeeText = (TextView) findViewById(R.id.tv_service_fee);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        payTypeText = (TextView) findViewById(R.id.tv_pay_type);
        invoiceTypeText = (TextView) findViewById(R.id.tv_invoice_type);
        copyOrderNumberButton = (TextView) findViewById(R.id.tv_copy_order_number);
        extendedServicesIcon = (ImageView) findViewById(R.id.iv_extended_services_icon);
        extendedServicesText = (TextView) findViewById(R.id.tv_extended_services_text);
        extendedServicesLayout = (ConstraintLayout) findViewById(R.id.layout_extended_services);
    }

    @Override
    public void onCreateView() {
        setTitle("订单详情");

        // Without an id extra no views are looked up and no request is made; only a toast is
        // shown.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("id") != null) {
            // The cast requires the extra to be an Integer; any other type throws
            // ClassCastException.
            playId = (int) getIntent().getExtras().get("id");

            Object data = getIntent().getExtras().get("PLAY_LIST_DATA");
            // The instanceof check keeps playList null for a missing or non-List extra, which
            // showPriceDialog reports as having no quotes.
            if (data instanceof List) {
                playList = (List<ClientOrderInfo.PlayListItem>) data;
            }

            initView();
            loadOrderDetail();
        } else {
            ToastUtil.toastShortMessage("未查到订单详情");
        }
    }

    public final void loadOrderDetail() {
        // The reply goes to onOrderLoaded, which treats a null item as a failed load.
        ApiManager.getInstance().getOrderDetail(playId, this::onOrderLoaded);
    }

    private void onOrderLoaded(AbsCommItem absCommItem) {
        if (absCommItem == null) {
            ToastUtil.toastShortMessage("获取订单详情失败");
        } else {
            this.orderInfo = (MyOrderInfo) absCommItem;
            bindOrderInfo(orderInfo);
        }
    }

    /**
     * Fills the views from the loaded order and wires the copy button and the extended-services
     * action.
     */
    public final void bindOrderInfo(MyOrderInfo myOrderInfo) {
        titleText.setText(myOrderInfo.getData().getPlayer_title());
        if (!TextUtils.isEmpty(myOrderInfo.getData().getPlayer_image())) {
            imageUrl = myOrderInfo.getData().getPlayer_image();
            // The image field may list several comma-separated URLs; only the first is kept, e.g.
            // "a.jpg,b.jpg" gives "a.jpg".
            if (imageUrl.contains(",")) {
                imageUrl = imageUrl.split(",")[0];
            }
        }
        Glide.with(this)
                .load(imageUrl)
                .placeholder(com.valsano.yny.comm.R.mipmap.img_default)
                .into(coverImage);
        unitPriceText.setText("￥" + myOrderInfo.getData().getGuide_price());

        // Player_detail is a JSON string parsed into PlayerDetail; when that yields null the
        // route, date, tag and amount views keep their previous text.
        playerDetail =
                JsonConverter.fromJson(myOrderInfo.getData().getPlayer_detail(), MyOrderInfo.PlayerDetail.class);
        if (playerDetail != null) {
            fromCityText.setText(playerDetail.getScity());
            toCityText.setText(playerDetail.getEcity());
            travelInfoText.setText(playerDetail.getSdate() + " 出发 " + playerDetail.getDays());
            travelTagText.setText(playerDetail.getTags());
            amountPaidText.setText("￥" + playerDetail.getPlayerprice());
            productAmountText.setText("￥" + playerDetail.getTotalprice());
        }

        // Discount, coupon and service fee are set to zero here rather than read from the order.
        discountText.setText("￥0.00");
        couponText.setText("￥0.00");
        serviceFeeText.setText("￥0.00");
        orderNumberText.setText(myOrderInfo.getData().getOrder_no());
        orderTimeText.setText(myOrderInfo.getData().getGrab_order_date());

        // Codes 1 to 4 map to their own labels; any other value, null included, falls through to
        // the online-payment label.
        if (TextUtils.equals(myOrderInfo.getData().getPay_method(), "1")) {
            payTypeText.setText("微信支付");
        } else if (TextUtils.equals(myOrderInfo.getData().getPay_method(), "2")) {
            payTypeText.setText("支付宝支付");
        } else if (TextUtils.equals(myOrderInfo.getData().getPay_method(), "3")) {
            payTypeText.setText("扫码富微信");
        } else if (TextUtils.equals(myOrderInfo.getData().getPay_method(), "4")) {
            payTypeText.setText("余额");
        } else {
            payTypeText.setText("在线支付");
        }

        invoiceTypeText.setText("不开发票");

        copyOrderNumberButton.setOnClickListener(v -> copyOrderNumber(myOrderInfo, v));

        // Playordz picks the action: play opens guide chat, group joins the community, strategy
        // depends on the guide id; any other value leaves the layout without a listener.
        if (TextUtils.equals(myOrderInfo.getData().getPlayordz(), "play")) {
            extendedServicesIcon.setBackgroundResource(R.mipmap.icon_message);
            extendedServicesText.setText("联系导游");
            extendedServicesLayout.setOnClickListener(v -> onGuideClick(myOrderInfo, v));
        } else if (TextUtils.equals(myOrderInfo.getData().getPlayordz(), "group")) {
            extendedServicesIcon.setBackgroundResource(R.mipmap.icon_community);
            extendedServicesText.setText("加入社群");
            extendedServicesLayout.setOnClickListener(v -> onGroupClick(myOrderInfo, v));
        } else if (TextUtils.equals(myOrderInfo.getData().getPlayordz(), "strategy")) {
            // A strategy order with no guide (id 0) offers the quotes passed in with the intent.
            // With a guide, a tap runs the chat check, as for play orders.
            if (myOrderInfo.getData().getGuide_id() == 0) {
                // Only the label is set here; the icon keeps whatever background the layout gives
                // it.
                extendedServicesText.setText("查看报价");
                extendedServicesLayout.setOnClickListener(v -> showPriceDialog(v));
            } else {
                extendedServicesIcon.setBackgroundResource(R.mipmap.icon_message);
                extendedServicesText.setText("联系导游");
                extendedServicesLayout.setOnClickListener(v -> onGuideClick(myOrderInfo, v));
            }
        }
    }

    private void copyOrderNumber(MyOrderInfo myOrderInfo, View view) {
        // If no clipboard service is returned, copying stops with a failure toast.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            ToastUtil.toastShortMessage("复制失败");
            return;
        }

        // The number is put on the clipboard even when empty, but success is announced only for a
        // non-empty number.
        ClipData mClipData = ClipData.newPlainText("label", myOrderInfo.getData().getOrder_no());
        cm.setPrimaryClip(mClipData);

        if (!TextUtils.isEmpty(myOrderInfo.getData().getOrder_no())) {
            ToastUtil.toastShortMessage("复制成功");
        }
    }

    private void onGuideClick(MyOrderInfo myOrderInfo, View view) {
        checkGuideInfo(myOrderInfo);
    }

    private void openCommunity(MyOrderInfo myOrderInfo) {
        SingleCommunityActivity.start(this, myOrderInfo.getData().getGroup_imid());
    }

    private void onGroupClick(MyOrderInfo myOrderInfo, View view) {
        // Joining needs a non-empty group IM id; opening the community is handed to checkLogin as
        // its callback.
        if (myOrderInfo.getData() == null
                || myOrderInfo.getData().getGroup_imid() == null
                || TextUtils.isEmpty(myOrderInfo.getData().getGroup_imid())) {
            ToastUtil.toastShortMessage("获取社群信息失败");
            return;
        }

        LoginChecker.getInstance().checkLogin(this, UserUtil.getUid(), () -> {
            openCommunity(myOrderInfo);
        });
    }

    private void onPlayItemSelected(int position) {
        // position indexes playList, the same list handed to the dialog in showPriceDialog.
        checkLoginAndPay(playList.get(position));
    }

    private void showPriceDialog(View view) {
        if (playList == null || playList.isEmpty()) {
            ToastUtil.toastShortMessage("暂无报价信息");
            return;
        }

        // A dialog still showing is dismissed, and a new one is built from the current playList on
        // every tap.
        if (playListDialog != null && playListDialog.getDialog() != null && playListDialog.getDialog().isShowing()) {
            playListDialog.dismiss();
        }

        playListDialog = PlayListDialog.newInstance(this, playList);
        playListDialog.setOnItemClickListener(this::onPlayItemSelected);
        playListDialog.setGravity(Gravity.CENTER).setOutCancel(true).showDialog(getSupportFragmentManager());
    }

    public final void checkGuideInfo(MyOrderInfo myOrderInfo) {
        // Chat needs guide info with a non-empty name and a non-zero guide id; otherwise only a
        // toast is shown.
        if (myOrderInfo.getData().getGuide_info() == null
                || myOrderInfo.getData().getGuide_id() == 0
                || TextUtils.isEmpty(myOrderInfo.getData().getGuide_info().getName())) {
            ToastUtil.toastShortMessage("获取导游信息失败");
            return;
        }

        LoginChecker.getInstance().checkLogin(this, UserUtil.getUid(), () -> {
            openGuideChat(myOrderInfo);
        });
    }

    private void openGuideChat(MyOrderInfo myOrderInfo) {
        ChatActivity.start(
                this,
                myOrderInfo.getData().getGuide_id() + "",
                UserUtil.getUid(),
                myOrderInfo.getData().getGuide_info().getAvatar(),
                myOrderInfo.getData().getGuide_info().getName());
    }

    public final void checkLoginAndPay(ClientOrderInfo.PlayListItem item) {
        // The pay dialog is opened from the callback given to LoginUtil.onClickCheck, along with
        // the login screen class to use.
        LoginUtil.onClickCheck(this, 0, LoginActivity.class, (type, startType) -> showPayDialog(item, type, startType));
    }

    private void showPayDialog(ClientOrderInfo.PlayListItem item, int type, int startType) {
        // Builds the data the price dialog shows: quote id, reference price, guide price, title,
        // end date as travel date, and cover image.
        JsonMap json = new JsonMap();
        json.put("id", item.getId());
        json.put("canKaoPrice", item.getMprice());
        json.put("gPrice", item.getGprice());
        json.put("title", item.getTitle());

        // Calendar.setTime dereferences the date, so a null end date throws here.
        Date date = item.getEnddate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months are zero-based, hence the +1; e.g. MONTH 0 prints as 01, and the result
        // has the form yyyy-MM-dd HH:mm:ss with zero padding.
        @SuppressLint("DefaultLocale")
        String calDate = String.format(
                Locale.getDefault(),
                "%04d-%02d-%02d %02d:%02d:%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        json.put("travelDate", calDate);
        json.put("img", imageUrl);

        PayPriceDialog payPriceDialog = new PayPriceDialog(json);
        // Confirming the dialog calls onPayConfirmed with the dialog's cargo, which submitPayment
        // then extends and publishes.
        payPriceDialog
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<JsonMap>) (p1, p2) -> onPayConfirmed(item, p1, p2));
        payPriceDialog.show("确认发布");
    }

    private void onPayConfirmed(ClientOrderInfo.PlayListItem item, int i, JsonMap cargo) {
        submitPayment(cargo, item);
    }

    @SuppressLint("HandlerLeak")
    public void submitPayment(JsonMap cargo, ClientOrderInfo.PlayListItem item) {
        // Adds to the dialog's cargo the strategy id as playid, the quote id, type 3, the user's
        // phone and nickname, and paymethod 4.
        cargo.put("playid", item.getStrategy_id());
        cargo.put("type", 3);
        cargo.put("strategy_play_id", item.getId());
        cargo.put("userphone", UserUtil.getMobile());
        cargo.put("username", UserUtil.getNickname());
        cargo.put("paymethod", 4);
        // payMethod is read back from the cargo so payCallback and queryPayStatus use the same
        // code; set to 4 here, it sends payCallback into its balance branch.
        payMethod = cargo.getIntValue("paymethod");
        AttentionApi.publishOrder(cargo, payCallback);
    }

    @SuppressLint("HandlerLeak")
    public HttpRequest.ReqCallback payCallback = new HttpRequest.ReqCallback() {
        @Override
        public void onCallBack(String response, boolean isReqSuccess) {
            String msg = "";
            // A balance payment returns an Integer result and needs no pay step; success sets
            // payStatus to 2, so queryPayStatus closes the screen.
            if (payMethod == 4) {
                // 余额支付
                Result<Integer> result = HttpRequest.getIns().getResult(response, Integer.class);
                if (result.isSuccess()) {
                    ToastUtils.showLong(result.getMessage());

                    payStatus = 2;
                    queryPayStatus();
                } else {
                    msg = PayUtil.getPaymentText(payMethod) + "失败：" + result.getMessage();
                }
            } else {
                // Other methods return a JSON pay string: it goes to PayUtil.pay, its orderNo
                // replaces the order number that polling uses, and polling starts.
                Result<String> result = HttpRequest.getIns().getResult(response, String.class);
                if (result.isSuccess()) {
                    if (!TextUtils.isEmpty(result.getResult())) {
                        PayUtil.pay(MyOrderDetailActivity.this, payMethod, result.getResult(), "");

                        JsonMap obj = JsonHelper.parseObject(result.getResult());
                        orderInfo.getData().setOrder_no(obj.getString("orderNo"));

                        // 开始轮询查询
                        queryPayStatus();
                    } else {
                        msg = "支付参数为空";
                    }
                } else {
                    msg = PayUtil.getPaymentText(payMethod) + "失败：" + result.getMessage();
                }
            }

            // msg stays empty on every success path, so only failures produce this toast.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
    };

    /**
     * One poll step driven by payStatus: 2 finishes the activity, 1 becomes 2 and stops, -1 shows
     * errorMessage and resets the counters, and 0 asks the server again for methods 1, 2, 3 or 6;
     * other methods send no request.
     */
    @SuppressLint("HandlerLeak")
    public void queryPayStatus() {
        // finish() does not return from this method, so the checks below still run.
        if (payStatus == 2) {
            // 正在发生跳转则关闭当前页面
            finish();
        }

        // Polling needs the order number held in orderInfo, so nothing happens before the detail
        // has loaded.
        if (orderInfo == null || orderInfo.getData() == null) {
            return;
        }

        if (payStatus == 1) {
            // 支付已成功停止轮询查询
            payStatus = 2;
            return;
        }

        if (payStatus == -1) {
            ToastUtils.showLong("查询订单支付状态失败:" + errorMessage);
            // Status and count go back to 0 so a later payment can poll again from the start.
            payStatus = 0;
            pollCount = 0;
            return;
        }

        if (payMethod == 1 || payMethod == 2 || payMethod == 3 || payMethod == 6) {
            ApiClient.getPayStatus(orderInfo.getData().getOrder_no(), new HttpRequest.ReqCallback() {
                @Override
                public void onCallBack(String response, boolean isReqSuccess) {
                    Result<Integer> result = HttpRequest.getIns().getResult(response, Integer.class);
                    if (result.isSuccess()) {
                        // A result of 1 means paid; any other value counts as one more unpaid
                        // poll.
                        if (result.getResult() == 1) {
                            // 支付成功
                            payStatus = 1;
                        } else {
                            pollCount++; // 累加查询次数
                            // The 61st unpaid poll ends polling with -1, i.e. at least about 30 s
                            // at the 500 ms retry delay plus request time.
                            if (pollCount > 60) {
                                // 查询次数不能大于60次
                                payStatus = -1;
                                errorMessage = "支付状态获取失败，请前往我发布的查看！";
                            }
                        }
                    } else {
                        payStatus = -1;
                        errorMessage = result.getMessage();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    payStatus = -1;
                    errorMessage = e.getMessage();
                }

                @Override
                public void onFinish(int status) {
                    // A non-zero status (paid or failed) re-enters queryPayStatus at once so it
                    // can stop or report; status 0 schedules another poll after 500 ms.
                    if (payStatus != 0) {
                        queryPayStatus();
                    } else {
                        handler.postDelayed(this::retryQuery, 500);
                    }
                }

                private void retryQuery() {
                    queryPayStatus();
                }
            });
        }
    }
}
