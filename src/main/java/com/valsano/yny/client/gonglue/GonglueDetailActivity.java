/*
 * Shows one travel strategy, chosen by the "id" intent extra, and lets the user follow its author,
 * collect it, share it and place a paid bid on it. onCreateView finds the views, then loadDetail
 * fetches the strategy, and bindDetail stores it in the shared detail field and fills the banner,
 * info grid, topic tags, HTML body and button states. The click handlers return early while detail
 * is still null. Follow, collect and bid actions run their request only through
 * LoginUtil.onClickCheck. A confirmed bid goes from showPublishDialog to requestPayment, whose
 * payCallback starts the payment and hands off to pollPayStatus, a state machine over payState,
 * pollCount and errorMsg that ends by finishing the activity.
 */
package com.valsano.yny.client.gonglue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.beans.CollectionInfo;
import com.valsano.yny.beans.client.StrategyDetail;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.banner.BannerHelper;
import com.valsano.yny.comm.banner.BannerInfo;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.custom.AppBarStateListener;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ItemCfg;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.comm.util.TimerUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.client.play.ApiManager;
import com.valsano.yny.forms.btn.MyButtonX;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.login.LoginActivity;
import com.valsano.yny.mycomm.R;
import com.valsano.yny.mycomm.SampleSelectAdapter;
import com.valsano.yny.pay.PayUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.to.aboomy.pager2banner.Banner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.AttentionApi;
import unnamed.CloseChatFormEvent;
import unnamed.EventBusUtil;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.PublishDialog;
import unnamed.ShareParams;
import unnamed.ShareUtil;

/**
 * 攻略详情页
 */

public class GonglueDetailActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return com.valsano.yny.client.R.layout.activity_gonglue_detail;
    }

    /**
     * Read from the "id" extra, with 0 when it is absent; loadDetail sends no request while it is
     * 0.
     */
    public int strategyId;

    public Toolbar toolbar;

    public Banner banner;
    public List<BannerInfo> bannerList;
    public BannerHelper bannerHelper;

    public AppBarLayout appBarLayout;

    public TextView titleView;
    public TextView issueDateView;
    public TextView guiderNameView;
    public TextView guiderRemarkView;
    public TextView contentView;//攻略内容
    public ImageView headImgView;
    public MyButtonX attentionBtn; //关注按钮
    public MyButtonX issueBtn;//出价按钮
    public MyButtonX collectBtn;//收藏按钮
    public MyButtonX shareBtn;
    public MySelectView extInfoView;//攻略拓展信息
    public MySelectView topicView;//攻略拓展话题

    /**
     * Null until loadDetail succeeds; the callbacks and payment code read and change its follow
     * (is_gz), collect (is_sc) and bid (is_cj) flags in place.
     */
    public StrategyDetail detail;

    @Override
    public void onCreateView() {
        // The banner and views must exist before loadDetail, because its callback calls
        // bindDetail, which appends to bannerList and writes into these views.
        strategyId = getIntent().getIntExtra("id", 0);

        initToolbar();
        initBanner();
        initViews();
        loadDetail();
    }

    public void initToolbar() {
        this.toolbar = findViewById(com.valsano.yny.client.R.id.detail_toolbar);

        appBarLayout = findViewById(com.valsano.yny.client.R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // State 1 clears the toolbar and title and shows the white back icon; state 3
                // makes the toolbar opaque white with the black icon and a dark title.
                if (state == 1) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.transparent);
                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
                    setTitle("", "#FFFFFF");
                } else if (state == 2) {
                    // State 2 changes only the background and a half-transparent title, so the
                    // back icon stays as the last state 1 or 3 set it.
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white_alpha_50);
                    setTitle("攻略详情", "#50222222");
                } else if (state == 3) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white);
                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_black);
                    setTitle("攻略详情", "#222222");
                }
            }
        });
    }

    public void initBanner() {
        banner = (Banner) findViewById(com.valsano.yny.client.R.id.my_banner);

        // bannerList is the same list handed to BannerHelper, so bindDetail fills the banner by
        // adding to it and calling notifyDataSetChanged.
        bannerList = new ArrayList<>();

        //banner设置
        bannerHelper = new BannerHelper(this, banner, bannerList);
        bannerHelper.getConfig()
                .setShowIndicator(true)
                .setRoundImage(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP);

        bannerHelper.build();
        bannerHelper
                .setAutoPlay(true)
                .setOnItemClick(GonglueDetailActivity::onBannerClick);
    }

    public static void onBannerClick(View view, BannerInfo entity, int position) {

    }

    public final void initViews() {
        titleView = findViewById(com.valsano.yny.client.R.id.title);
        issueDateView = findViewById(com.valsano.yny.client.R.id.issue_date);
        guiderNameView = findViewById(com.valsano.yny.client.R.id.guider_name);
        guiderRemarkView = findViewById(com.valsano.yny.client.R.id.guider_remark);
        contentView = findViewById(com.valsano.yny.client.R.id.content);
        headImgView = findViewById(com.valsano.yny.client.R.id.head_img);
        attentionBtn = findViewById(com.valsano.yny.client.R.id.attention_btn);
        attentionBtn.setOnClickListener(this::onAttentionClick);

        issueBtn = findViewById(com.valsano.yny.client.R.id.issue_btn);
        collectBtn = findViewById(com.valsano.yny.client.R.id.collect_btn);
        shareBtn = findViewById(com.valsano.yny.client.R.id.share_btn);
        shareBtn.setOnClickListener(this::onShareClick);

        collectBtn.setOnClickListener(this::onCollectClick);

        initExtInfoList();
        initTopicList();
    }

    private void onAttentionClick(View view) {
        handleAttention();
    }

    private void onShareClick(View view) {
        if (detail == null) {
            return;
        }
        // An empty or null img is passed through unchanged; otherwise only the first
        // comma-separated URL is shared, e.g. "a.jpg,b.jpg" gives "a.jpg".
        String img = TextUtils.isEmpty(detail.getImg()) ? detail.getImg() : detail.getImg().split(",", -1)[0];
        shareStrategy(detail.getId(), detail.getTitle(), img);
    }

    private void doCollect(int requestCode, int isCollect) {
        // Sends the opposite of the current flag: is_sc 1 sends 0, any other value sends 1; the
        // stored flag changes only when onCollectResult gets the server's reply.
        int collectValue = detail.getIs_sc() == 1 ? 1 : 0;
        ApiManager.getInstance().toggleCollect(detail.getId(), 3, collectValue ^ 1, item -> this.onCollectResult(item));
    }

    private void onCollectClick(View view) {
        if (detail == null) {
            return;
        }

        // doCollect runs only after LoginUtil's check passes, so detail is already known to be
        // non-null when it reads it.
        LoginUtil.onClickCheck(this, 0, LoginActivity.class, this::doCollect);

    }

    public final void initExtInfoList() {
        extInfoView = findViewById(com.valsano.yny.client.R.id.ext_info_rv);

        // Items get a transparent background and border with 12-size #222 text; setSpanCount(2)
        // lays the four info items bindDetail adds in two columns.
        ItemCfg itemCfg = new ItemCfg()
                .setDefBgColor(Color.TRANSPARENT)
                .setBorderColor(Color.TRANSPARENT)
                .setDefTextColor(DisplayUtils.COLOR_222)
                .setDefTextSize(12);

        // The adapter starts empty; bindDetail supplies the items through addData.
        SampleSelectAdapter selectAdapter = new SampleSelectAdapter(this, new ArrayList<>());
        selectAdapter.setItemCfg(itemCfg);

        extInfoView.setItemSpace(5)
                .setupList(selectAdapter, new ViewType()
                        .setLayoutMagType(3)
                        .setSpanCount(2));
    }

    public final void initTopicList() {
        topicView = findViewById(com.valsano.yny.client.R.id.topic_rv);

        SampleSelectAdapter selectAdapter = new SampleSelectAdapter(this, new ArrayList<>());

        topicView.setupList(selectAdapter, new ViewType().setLayoutMagType(4));
    }

    /**
     * A null item means the collect request failed, and is_sc is left untouched.
     */
    private void onCollectResult(AbsCommItem item) {
        if (item == null) {
            ToastUtil.toastShortMessage("收藏失败，请稍后再试！");
            return;
        }

        CollectionInfo info = (CollectionInfo) item;
        // Only status 1 counts as collected, so any other status stores 0 and shows the
        // uncollected icon.
        detail.setIs_sc(info.getData().getStatus() == 1 ? 1 : 0);
        if (info.getData().getStatus() == 1) {
            ToastUtil.toastShortMessage("收藏成功");
            collectBtn.setStartIcon(R.mipmap.icon_template_collected);
        } else {
            ToastUtil.toastShortMessage("已取消收藏");
            collectBtn.setStartIcon(R.mipmap.ic_collect);
        }

    }

    /**
     * 关注、取消关注
     *
     *
     * 1、未登录状态拦截
     * 2、请求网络，更新状态
     */
    @SuppressLint("HandlerLeak")
    public final void handleAttention() {
        if (detail == null) {
            return;
        }

        // The TimerUtil is applied to the follow button before the login check, so it applies even
        // when the user is first sent to log in.
        new TimerUtil()
                .setLimitDate(DateUtils.addDate(new Date(), 3, 13))
                .viewClickable(attentionBtn);

        LoginUtil.onClickCheck(this, 0, LoginActivity.class, this::requestAttention);
    }
    
    private void requestAttention(int requestCode, int isAttention) {
        // The request carries only the author's user_id; AttentionPersonCallback toggles is_gz and
        // redraws the button, so the same call both follows and unfollows.
        AttentionApi.attentionPerson(detail.getUser_id(), new AttentionPersonCallback(this));
    }

    public final void bindDetail(StrategyDetail detail) {
        if (detail == null) {
            return;
        }

        // Stored before the views are filled, so handlers that are already wired see the new
        // detail at once.
        this.detail = detail;

        titleView.setText(detail.getTitle());
        issueDateView.setText("发布于" + DateUtils.formatDate(detail.getCreate_time(), "yyyy/MM/dd"));

        guiderNameView.setText(detail.getNickname());
        guiderRemarkView.setText(detail.getSignature());
        Glide.with(this)
                .load(detail.getPortrait())
                .into(headImgView);

        // Each comma-separated image URL becomes one banner page, in order; showPublishDialog
        // later uses the first as the order image.
        if (!TextUtils.isEmpty(detail.getImg())) {
            String[] imgs = detail.getImg().split(",");
            for (int i = 0; i < imgs.length; i++) {
                bannerList.add(new BannerInfo().setImg(imgs[i]));
            }
            bannerHelper.notifyDataSetChanged();
        }

        List<BaseSelectBean> infoList = new ArrayList<>();
        // The icon string is "id:" followed by the drawable resource id, and the value part
        // carries <strong> markup around the figure.
        infoList.add(new BaseSelectBean("1", "出发时间：<strong>" + DateUtils.formatDate(detail.getBegin(), "yyyy/MM/dd") + "</strong>")
                .setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.ic_time));
        infoList.add(new BaseSelectBean("2", "参考费用：<strong>￥" + ValueGetUtil.numDigits(detail.getPay(), 2) + "</strong>")
                .setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.ic_charge));
        infoList.add(new BaseSelectBean("3", "出行天数：<strong>" + detail.getDays() + "</strong>")
                .setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.ic_date));
        // Adults and children are joined as, for example, 2 and 1 giving "2大1小".
        infoList.add(new BaseSelectBean("4", "出发人数：<strong>" + detail.getAd() + "大" + detail.getCh() + "小</strong>")
                .setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.ic_person));

        extInfoView.addData(infoList, true);

        String travelTag = detail.getTravel_tag();
        if (!TextUtils.isEmpty(travelTag)) {
            // Each tag gets its index as id and is wrapped in '#', so "海边,亲子" gives "#海边#" with id
            // "0" and "#亲子#" with id "1".
            String[] tag = travelTag.split(",");
            List<BaseSelectBean> tags = new ArrayList<>();
            for (int i = 0; i < tag.length; i++) {
                BaseSelectBean bean = new BaseSelectBean("" + i, "#" + tag[i] + "#");
                tags.add(bean);
            }

            topicView.addData(tags, true);
        }


        HtmlUtil.setHtml(this, contentView, detail.getText());

        if (detail.getIs_sc() == 1) {
            collectBtn.setStartIcon(R.mipmap.icon_template_collected);
        } else {
            collectBtn.setStartIcon(R.mipmap.ic_collect);
        }

        updateAttentionButton();
        updateIssueButton();
    }

    /**
     * 更新关注按钮
     */
    public final void updateAttentionButton() {
        if (detail == null) {
            return;
        }

        // Only is_gz == 1 counts as followed; AttentionPersonCallback toggles between 1 and 2, so
        // 2 shows the "+ 关注" style.
        boolean isAttention = detail.getIs_gz() == 1;
        attentionBtn.setText(isAttention ? "已关注" : "+ 关注");
        attentionBtn.setTextColor(isAttention ? DisplayUtils.COLOR_666 : Color.WHITE);
        attentionBtn.setBackgroundResource(isAttention ? com.valsano.yny.comm.R.drawable.round_shape_white_100_b_cccccc : com.valsano.yny.comm.R.drawable.round_shape_black_100_a);
    }

    /**
     * 更新出价按钮
     */
    public final void updateIssueButton() {
        if (detail == null) {
            return;
        }

        // The click listener is installed only when is_cj is not 1, so a strategy that is already
        // bid on has a button that does nothing.
        boolean isIssue = detail.getIs_cj() == 1;
        issueBtn.setText(isIssue ? "已出价" : "去出价");
        if (isIssue) {
            issueBtn.setTextColor(Color.WHITE);
            issueBtn.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_black_100_a);
        } else {
            issueBtn.setOnClickListener(this::onIssueClick);
            issueBtn.setTextColor(Color.WHITE);
            issueBtn.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_01c466_100);
        }
    }

    /**
     * 点击去出价
     */
    public final void onIssueClick(View view) {
        if (detail == null) {
            return;
        }

        LoginUtil.onClickCheck(this, 0, LoginActivity.class, this::showPublishDialog);
    }

    private void showPublishDialog(int requestCode, int isLogin) {
        String imgUrl = "";
        // Falls back to an empty image URL when no banner images were loaded.
        if (bannerList != null && !bannerList.isEmpty()) {
            imgUrl = bannerList.get(0).getImg();
        }

        JsonObject paramsObject = new JsonObject();
        paramsObject.put("id", detail.getId());
        paramsObject.put("canKaoPrice", detail.getPay());
        paramsObject.put("title", detail.getTitle());
        paramsObject.put("travelDate", detail.getBegin());

        paramsObject.put("img", imgUrl);

        BaseDialog orderDialog = new PublishDialog(paramsObject);
        orderDialog.setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<JsonObject>) this::onPublishConfirmed);
        orderDialog.show("确认发布");
    }

    private void onPublishConfirmed(int which, JsonObject data) {
        requestPayment(data);
    }

    @SuppressLint("HandlerLeak")
    public void requestPayment(JsonObject paramsObject) {
        // These fields are added to the dialog's JsonObject, so the dialog's own values such as
        // "paymethod" are sent in the same order request.
        paramsObject.put("playid", detail.getId());
        paramsObject.put("type", 3);
        paramsObject.put("sdate", DateUtils.formatDate(detail.getBegin()));
        paramsObject.put("strategy_play_id", 0);
        paramsObject.put("userphone", UserUtil.getMobile());
        paramsObject.put("username", UserUtil.getNickname());

        // Saved before submitting because payCallback and pollPayStatus branch on this field, not
        // on the request object.
        payMethod = paramsObject.getIntValue("paymethod");

        AttentionApi.submitOrder(paramsObject, payCallback);
    }

    public int payMethod = 0;

    @SuppressLint("HandlerLeak")
    public HttpRequest.ReqCallback payCallback = new HttpRequest.ReqCallback() {
        @Override
        public void onCallBack(String resp, boolean isCache) {
            String message = "";
            // Method 4 returns no payment parameters: success sets payState to 2, so the
            // pollPayStatus call that follows finishes the activity at once.
            if (payMethod == 4) {
                Result<Integer> result = HttpRequest.getIns().getResult(resp, Integer.class);
                if (result.isSuccess()) {
                    ToastUtils.showLong(result.getMessage());

                    payState = 2;

                    pollPayStatus("");
                } else {
                    message = PayUtil.getPaymentText(payMethod) + "失败：" + result.getMessage();
                }
            } else {
                // Every other method expects a JSON string of payment parameters, which goes to
                // PayUtil.pay and is parsed again for the "orderNo" that the status polling uses.
                Result<String> result = HttpRequest.getIns().getResult(resp, String.class);
                if (result.isSuccess()) {
                    if (!TextUtils.isEmpty(result.getResult())) {
                        PayUtil.pay(GonglueDetailActivity.this
                                , payMethod
                                , result.getResult()
                                , "");

                        JsonObject jsonObject = JsonHelper.parseObject(result.getResult());

                        pollPayStatus(jsonObject.getString("orderNo"));
                    } else {
                        message = "支付参数为空";
                    }
                } else {
                    message = PayUtil.getPaymentText(payMethod) + "失败：" + result.getMessage();
                }
            }

            // Failures collect a message and show one short toast here; success paths set none.
            if (!TextUtils.isEmpty(message)) ToastUtils.showShort(message);
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.showShort(e.getMessage());
        }

        @Override
        public void onFinish(int from) {

        }
    };

    /**
     * Created with the constructing thread's Looper; it delays the poll retries and the refresh
     * event.
     */
    public Handler handler = new Handler();

    public int payState = 0; // 0未开始支付 1查询到支付成功 2已完成 -1查询支付结果失败

    /**
     * Counts status queries that came back unpaid; it is reset only by the failure branch of
     * pollPayStatus.
     */
    public int pollCount = 0;

    /**
     * Filled by the query callbacks just before payState becomes -1 and shown by the next
     * pollPayStatus pass.
     */
    public String errorMsg = "";

    @SuppressLint("HandlerLeak")
    public void pollPayStatus(String orderNo) {
        // State 2 is the end state for both paths: method 4 sets it directly, and state 1 moves to
        // it after scheduling the refresh event.
        if (payState == 2) {
            finish();
            return;
        }

        if (detail == null) return;

        if (payState == 1) {
            // Success posts the refresh event 100 ms later and moves to state 2, which the next
            // pass, run at once, finishes.
            handler.postDelayed(GonglueDetailActivity::postRefreshEvent, 100);

            payState = 2;
            pollPayStatus(orderNo);
        } else if (payState == -1) { //查询支付结果失败
            ToastUtils.showLong("查询订单支付状态失败:" + errorMsg);

            payState = 0;
            pollCount = 0;
        } else {
            // Only methods 1, 2, 3 and 6 are queried; any other method in state 0 leaves polling
            // stopped.
            if (payMethod == 1
                    || payMethod == 2
                    || payMethod == 3
                    || payMethod == 6) {

                ApiClient.queryPayStatus(orderNo, new HttpRequest.ReqCallback() {
                    @Override
                    public void onCallBack(String resp, boolean isCache) {
                        Result<Integer> result = HttpRequest.getIns().getResult(resp, Integer.class);
                        if (result.isSuccess()) {
                            if (result.getResult() == 1) { //支付成功
                                payState = 1; //标志支付成功
                            } else {
                                pollCount++; //轮询次数
                                // The limit is passed on the 61st unpaid reply, so with a 500 ms
                                // wait after each reply polling gives up after at least about 30
                                // seconds.
                                if (pollCount > 60) {
                                    payState = -1;
                                    errorMsg = "支付状态获取失败，请前往我发布的查看！";//不用再轮询了
                                }
                            }

                        } else {
                            // An unsuccessful response or a network error ends polling at once
                            // instead of retrying.
                            payState = -1; //查询失败
                            errorMsg = result.getMessage();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        //此处有可能网络超时
                        payState = -1; //查询失败
                        errorMsg = e.getMessage();
                    }

                    @Override
                    public void onFinish(int from) {
                        // onFinish is where the loop continues: a changed state is handled at once
                        // by recursing, while a still-unknown state 0 is queried again 500 ms
                        // later with the same orderNo.
                        if (payState != 0) { //已拿到支付结果或者支付失败，则不再轮询
                            pollPayStatus(orderNo);
                        } else {
                            handler.postDelayed(() -> pollPayStatus(orderNo), 500);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取攻略详情
     */
    @SuppressLint("HandlerLeak")
    public final void loadDetail() {
        if (strategyId == 0) return;

        // Only a successful result is bound; an unsuccessful one leaves detail null and shows
        // nothing, while a transport failure shows a toast.
        AttentionApi.getStrategyDetail(strategyId, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String resp, boolean isCache) {
                Result<StrategyDetail> result = HttpRequest.getIns().getResult(resp, StrategyDetail.class);
                if (result.isSuccess()) {

                    bindDetail(result.getResult());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showLong("获取攻略详情失败：" + e.getMessage());
            }
        });
    }

    public static void postRefreshEvent() {
        // Posted through EventBusUtil's default bus with type 2, 100 ms after a confirmed payment.
        EventBusUtil.getDefault().post(new CloseChatFormEvent().setType(2));
    }

    public static final String CLASS_NAME = GonglueDetailActivity.class.getName();

    public static void start(Context context, int id) {
        // The id is passed under the key "id", the same key onCreateView reads back with a default
        // of 0.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        IntentUtil.startActivity(context, GonglueDetailActivity.class, new Map[]{params});
    }

    public final void shareStrategy(int id, String title, String img) {
        ShareParams shareParams = new ShareParams();
        // The mini-program path carries the strategy id as a query parameter.
        shareParams.setShareType(5);
        shareParams.setTitle(title);
        shareParams.setWebUrl("http://www.baidu.com");
        shareParams.setMiniPath("pages/confirmPage/confirmPage?id=" + id);
        // Without an image, the share falls back to the icon URL stored under "SHARE_DEF_ICON" in
        // shared preferences.
        if (!TextUtils.isEmpty(img)) {
            shareParams.setImageUrl(img);
        } else {
            shareParams.setImageUrl(SharedPreferencesUtil.get("SHARE_DEF_ICON"));
        }

        ShareUtil.share(this, shareParams);
    }
}
