/*
 * Shows and edits one travel line held as a JSON tree in playData, then publishes it through a
 * paid flow. loadPlayData fetches the line from one of three sources (a saved PlayingBean, chat
 * parameters or a template id), and detailCallback fills the banner, prices, itinerary, overview,
 * costs and stars. Edit dialogs change only TextViews; savePlay copies them back into playData and
 * sends it with publishCallback, which starts a payment or finishes at once. onResume calls
 * checkPayResult, which polls the order and then opens the canvas page. Event bus handlers reload
 * after a resend and rewrite the plan data when a site is swapped.
 */
package com.valsano.yny.aichat.playingmth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.PlayDataUtil;
import com.valsano.yny.aichat.ailine.LineChatFormActivityV3;
import com.valsano.yny.aichat.guider.AuthInfoActivity;
import com.valsano.yny.aichat.guider.GuiderInfoActivityV2;
import com.valsano.yny.beans.PlanInfo;
import com.valsano.yny.beans.PlayingBean;
import com.valsano.yny.beans.eventbean.PlayResChangeEvent;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.banner.BannerHelper;
import com.valsano.yny.comm.banner.BannerInfo;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.custom.AppBarStateListener;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.dialog.AlertDialog;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.media.ImageGetUtil;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.RegexUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.comm.webview.CommWebActivity;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.edit.ImageUploadView;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.pay.PayUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tuikit.tuicommunity.presenter.CommunityPresenter;
import com.to.aboomy.pager2banner.Banner;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import okhttp3.Call;
import unnamed.CloseChatFormEvent;
import unnamed.ConfirmDialog;
import unnamed.DefaultItems;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.EventBusUtil;
import unnamed.InputDialog;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.LineHistoryDialog;
import unnamed.LoginChecker;
import androidx.annotation.NonNull;
import unnamed.NoticeInputDialog;
import androidx.annotation.Nullable;
import unnamed.OverviewAdapter;
import unnamed.PayConfirmDialog;
import unnamed.PlanCategory;
import unnamed.PlayApi;
import unnamed.ServiceFlagAdapter;
import unnamed.ShareParams;
import unnamed.ShareUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TemplateDialog;
import unnamed.ToolAdapter;
import com.bumptech.glide.request.transition.Transition;
import unnamed.TravelLineAdapter;
import unnamed.TravelTextDialog;

public class PlayingMethodDetailActivity extends BaseActivity{
    public static final String TAG = "com.valsano.yny.aichat.playingmth.PlayingMethodDetailActivity";
    /**
     * Static, so it is shared by every instance of this screen. loadPlayData sets it to whether a
     * PlayingBean was passed, and detailCallback passes it to PlayDataUtil.toTravelItems.
     */
    public static boolean hasPlayBean;
    /**
     * Computed once when the class loads: screen width minus 50 dp. showDetailImg scales the
     * detail image to this width and derives the height from it.
     */
    public static int imageWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(50.0F);
    public View topBtnView;
    public TextView needKnowText;
    public TextView appointmentText;
    public RoundImageView guiderIcon;
    public ImageUploadView picDetailUpload;
    public AppBarLayout appBarLayout;
    public View picDetailBtn;
    public Toolbar toolbar;
    public TextView hotelCostText;
    public MySelectView serviceFlagsView;
    public TextView eatCostText;
    public MySelectView overviewView;// 总览
    public TextView siteCostText;
    public List<BaseSelectBean> serviceFlagList; //服务标识列表
    public TextView otherCostText;
    public RecyclerView travelsRecycler;
    public TextView guideCostText;
    public ListHelper<TreeItem> listHelper;//玩法内容列表帮助类
    public TextView otherDescText;
    public List<TreeItem> travelList;
    public TextView linePriceText;
    public TextView hotelCostBtn;
    public TextView linePrice2Text;
    public TextView eatCostBtn;
    public TextView lineOriPriceText;
    public TextView siteCostBtn;
    public TextView lineOriPrice2Text;
    public TextView otherCostBtn;
    public TextView linePricePercentText;
    public OverviewAdapter overviewAdapter;
    public TextView linePricePercent2Text;
    public TextView linePriceAvgText;
    public TextView playTitleText;
    /**
     * Per-day text arrays parsed from the chat text in loadPlayData, on the chat path only.
     * onPlayResChangeEvent looks up day + 1 and element position + 1, rewrites that element and
     * serializes the whole map back into chatParams.
     */
    public TreeMap<Integer, String[]> planTextMap;
    public TextView guiderNameText;
    public LinearLayout costContent;
    public TextView travelTitleText;
    public List<TreeItem> costItems;//费用项列表
    public TextView insuranceText;
    public ImageView starHelpIcon;
    public Banner banner;
    public MySelectView starsView;//评分
    public BannerHelper bannerHelper;
    public TextView starsRemarkText;
    public List<BannerInfo> bannerList;
    public MyButton issueButton;
    public MyButton posterButton;// 生成海报
    public MyButton imgButton;
    public MyButton localImgButton;
    public MyButton editPriceButton;
    public View loadingMask; //加载中的遮罩
    public View sharePlayView;
    public View shareToPlatView;
    public View changeBtn;
    /**
     * Replaced whole by detailCallback, then changed in place by the edit, banner, payment and
     * event handlers. Most handlers expect its main, cost, overall and plan parts to be present,
     * so they need a loaded reply. It is set to null in onDestroy.
     */
    public JsonObject playData; //玩法详情数据
    public JsonObject daysFeatureData;
    /**
     * Non-null selects database mode: loadPlayData queries by its id and hides the edit controls.
     * The share, resend, poster, article and repay handlers read its id.
     */
    public PlayingBean playingBean; //数据库模式时的数据
    /**
     * Holds only the most recent request. Each new request overwrites it, and onDestroy cancels
     * whatever it holds at that time.
     */
    public Call requestCall;
    public TextView otherDescBtn;
    public TextView buyDescEditBtn;
    public TextView titleEditBtn;
    public NestedScrollView scrollView;
    public LinearLayout bottomContainer;
    public MySelectView toolsView;
    /**
     * Parsed from the CHAT_PARAMS extra in loadPlayData and null on the database and template
     * paths. Its keys ad, days, text, playId, begin and strategy_id steer how the detail is
     * filled, how the pay flow runs and which close event is sent.
     */
    public JsonObject chatParams = null; //跟聊天相关的参数
    /**
     * Set before savePlay or rePublish and cleared in publishCallback.onFinish. While it is true,
     * onIssueClicked refuses a second publish with a toast.
     */
    public boolean isPublishing = false;//是否正在发布线路中
    public boolean isGeneratingImg = false;//是否正在生成图片中
    public boolean isLoadingFeature = false;//是否正在生成行程特色中
    /**
     * Chosen in the pay confirm dialogs and read by publishCallback and checkPayResult. Method 4
     * completes without outside payment, method 0 with no order number counts as a resend, and
     * only 1, 2, 3 and 6 are polled for order status.
     */
    public int payMethod = 0;
    /**
     * Shared by savePlay and onRePayConfirmResult to handle the publish reply. What it does
     * depends on the value of payMethod when the reply arrives.
     */
    @SuppressLint("HandlerLeak")
    public HttpRequest.ReqCallback publishCallback = new HttpRequest.ReqCallback() {
        // Type 2 when the chat parameters carry strategy_id, otherwise 0. Type 1 is kept for the
        // resend branch below.
        private void notifyClose() {
            EventBusUtil.getInstance().post(new CloseChatFormEvent()
                    .setType(chatParams != null && chatParams.containsKey("strategy_id") ? 2 : 0));
        }

        @Override
        public void onCallBack(String s, boolean z) {
            new StringBuilder().append("\u53d1\u5e03\u7ed3\u679c\uff1a").append(s);
            Result result = HttpRequest.getIns().getResult(s, String.class);
            String message;
            // Method 4 finishes here. The new playId is stored in main, paystatus becomes 1 and
            // payState becomes 2, so a later checkPayResult finishes the screen instead of opening
            // the canvas page a second time.
            if (result.isSuccess()) {
                if (payMethod == 4) {
                    ToastUtils.showShort("\u7ebf\u8def\u53d1\u5e03\u6210\u529f");
                    if (!TextUtils.isEmpty((CharSequence) result.getResult())) {
                        JsonObject resultData = JsonHelper.parseObject((String) result.getResult());
                        playData.getJsonObject("main").put("id", Integer.valueOf(resultData.getIntValue("playId")));
                    }
                    playData.getJsonObject("main").put("paystatus", Integer.valueOf(1));
                    payState = 2;
                    // The close event is sent 100 ms later, after openCanvasPage has been called
                    // on the next line.
                    postDelayed(() -> notifyClose(), 100L);
                    openCanvasPage();
                    message = "";
                } else if (TextUtils.isEmpty((CharSequence) result.getResult())) {
                    message = "\u652f\u4ed8\u53c2\u6570\u4e3a\u7a7a";
                } else {
                    JsonObject payData = JsonHelper.parseObject((String) result.getResult());
                    // Method 0 with no orderNo is treated as a finished resend. Close event type 1
                    // makes onCloseChatFormEvent reload the detail in registered screens, and this
                    // screen finishes.
                    if (payMethod == 0 && TextUtils.isEmpty(payData.getString("orderNo"))) {
                        ToastUtils.showLong("\u91cd\u53d1\u6210\u529f");
                        EventBusUtil.getInstance().post(new CloseChatFormEvent().setType(1));
                        PlayingMethodDetailActivity.this.finish();
                    } else {
                        // The payment starts first. Then the playId and order number are kept in
                        // main, taken from the reply's extra block when it is present and from the
                        // payment data otherwise. checkPayResult later polls with main.orderno.
                        PayUtil.pay(PlayingMethodDetailActivity.this, payMethod, (String) result.getResult(),
                                "\u7ebf\u8def\u53d1\u5e03");
                        JsonObject extra = JsonHelper.parseObject(s).getJsonObject("extra");
                        if (extra != null) {
                            playData.getJsonObject("main").put("id", Integer.valueOf(extra.getIntValue("playId")));
                            playData.getJsonObject("main").put("orderno", extra.getString("orderno"));
                        } else {
                            playData.getJsonObject("main").put("id", Integer.valueOf(payData.getIntValue("playId")));
                            playData.getJsonObject("main").put("orderno", payData.getString("orderNo"));
                        }
                    }
                    message = "";
                }
            } else {
                // The failure text is the payment method's label followed by the server message.
                message = PayUtil.getPaymentText(payMethod) + "\u5931\u8d25\uff1a" + result.getMessage();
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(message);
            }
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.showShort(e.getMessage());
        }

        @Override
        public void onFinish(int code) {
            // Runs after both success and failure, so a new publish is allowed again even while a
            // payment is still pending.
            isPublishing = false;
        }
    };
    /**
     * Posts the delayed poll retries and the close event for checkPayResult.
     */
    public Handler handler = new Handler();
    /**
     * The poll callback moves 0 to 1 or to -1. checkPayResult turns 1 into 2 after opening the
     * canvas page, and turns -1 back into 0 after showing a toast.
     */
    public int payState = 0;//0 待查询，1 支付成功，2 已处理，-1 查询失败
    /**
     * Counts unpaid answers since the last reset; the 61st one sets payState to -1. With the 500
     * ms retry delay, that is at least about 30 seconds of polling.
     */
    public int queryCount = 0;
    /**
     * Message shown in the toast when payState is -1.
     */
    public String queryError = "";
    /**
     * True only when a PlayingBean was passed. Set in loadPlayData and read when showing the
     * detail image and when choosing single-line or multi-line dialogs.
     */
    public boolean isDbMode = false;
    /**
     * Fills every section from the detail reply. It is shared by all three load paths, so its
     * branches check playingBean and chatParams to tell the paths apart.
     */
    @SuppressLint("HandlerLeak")
    public HttpRequest.ReqCallback detailCallback = new HttpRequest.ReqCallback() {
        @Override
        public void onCallBack(String s, boolean z) {
            Result result = HttpRequest.getIns().getResult(s, JsonObject.class);
            if (result.isSuccess()) {
                playData = (JsonObject) result.getResult();
                // Database mode. A paid line swaps the issue button for the share and poster
                // controls. An unpaid line shows a quote label unless checkExpired is true, and
                // checkExpired needs the createDate copied just above.
                if (playingBean != null) {
                    playingBean.setCreateDate(playData.getJsonObject("main").getDate("createDate"));
                    if (playingBean.getPaystatus() == 1) {
                        issueButton.setText("\u751f\u6210\u56fe\u6587");
                        issueButton.setVisibility(View.GONE);
                        sharePlayView.setVisibility(View.VISIBLE);
                        shareToPlatView.setVisibility(View.GONE);
                        posterButton.setVisibility(View.VISIBLE);
                    } else if (!checkExpired()) {
                        issueButton.setText("\u53bb\u62a5\u4ef7");
                        issueButton.setBackgroundResource(com.valsano.yny.aichat.R.drawable.round_shape_01c466_5);
                    } else {
                        issueButton.setText("\u5df2\u5931\u6548");
                        issueButton.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_gray_5_a);
                    }
                }
                // Itinerary rows are rebuilt from playData, with hasPlayBean passed along.
                List<TreeItem> travelItems = PlayDataUtil.toTravelItems(playData, hasPlayBean);
                listHelper.addData(travelItems, true);
                overviewAdapter.setPlayData(playData);
                JsonObject main = playData.getJsonObject("main");
                String imgs = main.getString("img");
                // img is a comma-separated list, so "a.jpg,b.jpg" gives two banner items. When it
                // is empty, the earlier banners stay.
                if (!TextUtils.isEmpty(imgs)) {
                    bannerList.clear();
                    for (String img : imgs.split(",")) {
                        bannerList.add(new BannerInfo().setImg(img));
                    }
                    bannerHelper.notifyDataSetChanged();
                }
                Double marketPrice = main.getDouble("mprice");
                Double groupPrice = main.getDouble("gprice");
                // A missing group price falls back to the market price, so the discount then
                // computes as 10.
                if (groupPrice == null) {
                    groupPrice = marketPrice;
                }
                SpannableStringBuilder priceText = HtmlUtil.parseFont("<font size='14px'>\uffe5</font>"
                        + ValueGetUtil.numDigits(groupPrice, 2));
                linePriceText.setText(priceText);
                linePrice2Text.setText(priceText);
                lineOriPriceText.setText("\uffe5" + ValueGetUtil.numDigits(marketPrice, 2));
                lineOriPrice2Text.setText("\uffe5" + ValueGetUtil.numDigits(marketPrice, 2));
                // Used as the per-person price when the group size is zero or missing.
                String avgPrice = "" + String.valueOf(groupPrice);
                int groupSize;
                int days;
                // On the chat path, group size and days come from the chat request and are written
                // into main together with the chat text, so savePlay later sends them. The
                // discount texts are not set on this path.
                if (chatParams != null) {
                    groupSize = chatParams.getIntValue("ad");
                    days = chatParams.getIntValue("days");
                    main.put("days", Integer.valueOf(days));
                    main.put("content", chatParams.getString("text"));
                } else {
                    groupSize = main.getIntValue("ad");
                    days = main.getIntValue("days");
                    // Discount on a ten-point scale with one decimal: a group price of 800 and a
                    // market price of 1000 give 8.0.
                    linePricePercentText.setText(ValueGetUtil.numDigits(
                            Double.valueOf(groupPrice.doubleValue() * 10.0 / marketPrice.doubleValue()), 1) + "\u6298");
                    linePricePercent2Text.setText(ValueGetUtil.numDigits(
                            Double.valueOf(groupPrice.doubleValue() * 10.0 / marketPrice.doubleValue()), 1)
                            + "\u6298\u70ed\u9500\u4e2d");
                }
                // Price per person: 1000 for 4 people gives 250.
                String perPrice = groupSize > 0
                        ? ValueGetUtil.numDigits(Double.valueOf(groupPrice.doubleValue() / groupSize), 2) : avgPrice;
                String groupText = groupSize + "\u4eba\u6210\u56e2";
                // Nights are days minus one but never shown below 1: 3 days show 2 nights, and 1
                // or 0 days show 1.
                int nights = days - 1;
                travelTitleText.setText(new StringBuilder().append(days).append("\u5929")
                        .append(nights > 0 ? nights : 1).append("\u665a\u884c\u7a0b").toString());
                String avgHtml = "<font size='12px' color='#FB7F00'>\uffe5" + perPrice + "/\u4eba</font>";
                linePriceAvgText.setText(HtmlUtil.parseFont(avgHtml));
                playTitleText.setText(main.getString("title"));
                // The avatar falls back from the line's portrait to the current user's portrait,
                // then to a bundled default.
                if (!TextUtils.isEmpty(main.getString("portrait"))) {
                    Glide.with(PlayingMethodDetailActivity.this).load(main.getString("portrait")).into(guiderIcon);
                } else if (TextUtils.isEmpty(UserUtil.getPortrait())) {
                    guiderIcon.setImageResource(com.valsano.yny.comm.R.mipmap.defailt_head);
                } else {
                    Glide.with(PlayingMethodDetailActivity.this).load(UserUtil.getPortrait()).into(guiderIcon);
                }
                if (!TextUtils.isEmpty(main.getString("creator"))) {
                    guiderNameText.setText(main.getString("creator"));
                } else {
                    guiderNameText.setText(UserUtil.getNickname());
                }
                // A stored detail image is loaded and scaled, and in database mode the replace
                // button is hidden. Without a stored image, database mode hides the upload view's
                // whole container, and the button is hidden in both modes.
                if (!TextUtils.isEmpty(main.getString("detailimg"))) {
                    showDetailImg(main.getString("detailimg"));
                    if (isDbMode) {
                        picDetailBtn.setVisibility(View.GONE);
                    }
                } else {
                    if (isDbMode) {
                        ((View) picDetailUpload.getParent().getParent()).setVisibility(View.GONE);
                    }
                    picDetailBtn.setVisibility(View.GONE);
                }
                String security = main.getString("security");
                String alarm = main.getString("alarm");
                String appointment = main.getString("appointment");
                if (!TextUtils.isEmpty(security)) {
                    insuranceText.setText(security);
                }
                // The notice text falls back to groupText, which is the group size followed by a
                // fixed suffix.
                String needKnow = !TextUtils.isEmpty(alarm) ? alarm : groupText;
                needKnowText.setText(needKnow);
                if (!TextUtils.isEmpty(appointment)) {
                    appointmentText.setText(appointment);
                }
                // guideCost shows a fixed placeholder when it is empty.
                String guideCost = playData.getJsonObject("main").getString("guideCost");
                guideCostText.setText(TextUtils.isEmpty(guideCost) ? "\u65e0" : guideCost);
                // Needs playData.overall to hold site, live, eat and way.
                refreshOverview();
                JsonObject cost = playData.getJsonObject("cost");
                // replaceFirst removes a fixed leading label from each cost string before display.
                // savePlay later writes the shown texts back without that label.
                if (cost != null) {
                    String hotelCost = cost.getString("hotal_cost");
                    String eatCost = cost.getString("eat_cost");
                    String siteCost = cost.getString("site_cost");
                    String otherCost = cost.getString("other_cost");
                    hotelCostText.setText(!TextUtils.isEmpty(hotelCost)
                            ? hotelCost.replaceFirst("\u9152\u5e97\uff1a", "") : "");
                    eatCostText.setText(!TextUtils.isEmpty(eatCost)
                            ? eatCost.replaceFirst("\u9910\u996e\uff1a", "") : "");
                    siteCostText.setText(!TextUtils.isEmpty(siteCost)
                            ? siteCost.replaceFirst("\u666f\u70b9\uff1a", "") : "");
                    otherCostText.setText(!TextUtils.isEmpty(otherCost)
                            ? otherCost.replaceFirst("\u5176\u4ed6\uff1a", "") : "");
                }
                if (!TextUtils.isEmpty(main.getString("other_desc"))) {
                    otherDescText.setText(main.getString("other_desc"));
                }
                // buydesc is a JSON array of TreeItem. showCostItems falls back to the default
                // items when it is empty.
                String buyDesc = main.getString("buydesc");
                showCostItems(buyDesc);
                if (main.containsKey("score")) {
                    main.getFloat("score").floatValue();
                }
                // main.score is overwritten with 5, and the stars are drawn for 5.0 on every load.
                main.put("score", Integer.valueOf(5));
                updateStars(5.0F);
            } else {
                // An unsuccessful result reports -99. onFinish then reports again with the request
                // code.
                PlayingMethodDetailActivity.this.finishListener(1, -99);
            }
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.showLong(e.getMessage());
        }

        @Override
        public void onFinish(int code) {
            // Hides the loading mask in every outcome.
            PlayingMethodDetailActivity.this.finishListener(1, code);
            loadingMask.setVisibility(View.GONE);
        }
    };
    /**
     * False until the first generated banner is inserted. After that, each new generated banner
     * replaces item 0 instead of being added.
     */
    public boolean bannerChanged = false;

    /**
     * Only a confirmed choice (type 1) does anything. Template type 3 makes an article and type 4
     * makes a poster, each with the template code.
     */
    private void onPosterTemplateResult(int type, ImgTemplateBean bean) {
        if (type == 1) {
            if (bean.getType() == 3) {
                generateArticle(bean.getCode());
            }
            if (bean.getType() == 4) {
                generatePoster(bean.getCode());
            }
        }
    }

    /**
     * Dismiss listener of the poster template dialog. It undoes the disable done in
     * showPosterTemplateDialog.
     */
    private void enablePosterButtonClick() {
        posterButton.setClickable(true);
    }

    /**
     * Type 1 from the prompt opens the detail template dialog. Any other answer skips the image
     * and goes straight to the pay flow with the first banner.
     */
    private void onGenerateImgDialogResult(String img, int type, Object s) {
        if (type == 1) {
            showDetailTemplateDialog();
        } else {
            startPayFlow(img);
        }
    }

    /**
     * For a saved line, this generates an article when the line is paid, or opens the repay dialog
     * when it is not expired; an expired line does nothing. For a new line, feature loading, image
     * generation and a running publish each block it with a toast, checked in that order.
     */
    private void onIssueClicked(View view) {//发布线路
        String img = bannerList != null && bannerList.size() > 0 ? bannerList.get(0).getImg() : "";
        if (playingBean != null) {
            if (playingBean.getPaystatus() == 1) {//跳转生成图文界面
                generateArticle("");
            } else if (!checkExpired()) {
                showPayDialog();
            }
            return;
        }

        if (isLoadingFeature) {
            ToastUtils.showShort("正在生成行程亮点，请稍候再发布线路");
            return;
        }

        if (isGeneratingImg) {
            ToastUtils.showShort("正在生成图片，请稍候再发布线路");
            return;
        }

        if (isPublishing) {
            ToastUtils.showShort("正在发布线路，请不要重复发布");
            return;
        }
        // Without a detail image, the page scrolls toward the one-click image button and offers
        // generation first. With a detail image, it goes straight to the pay flow.
        if (playData != null) {
            if (TextUtils.isEmpty(playData.getJsonObject("main").getString("detailimg"))) {
                // The target offset puts the button above the middle of the screen: a view top of
                // 2000 on a screen 1600 pixels high gives 2000 - 800 + 200 = 1400.
                int top = ResourceUtil.getViewRect(imgButton).top - DisplayUtils.getScreenHeight() / 2 + 200;
                scrollView.smoothScrollTo(0, top);
                //提示使用一键生成图片
                new ConfirmDialog()
                        .setDialogListener((type, s) -> onGenerateImgDialogResult(img, type, s))
                        .setFragmentManager(getSupportFragmentManager()).show("一键生成图片确认");
            } else {
                startPayFlow(img);
            }
        }
    }

    /**
     * Hides the one-click container, shows the image and makes the replace button visible.
     */
    private void showGeneratedDetailImg(String url) {
        ((View) imgButton.getParent()).setVisibility(View.GONE);
        showDetailImg(url);
        picDetailBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The url is stored in main first, so a later save sends it. The view work goes through
     * runOnUiThread, which runs at once when already on the main thread and is posted otherwise.
     */
    private void onDetailTemplateResult(int type, String url) {
        if (type == 1) {
            new StringBuilder().append("\u4e00\u952e\u751f\u6210\u56fe\u7247url = ").append(url);
            playData.getJsonObject("main").put("detailimg", url);
            runOnUiThread(() -> showGeneratedDetailImg(url));
        }
    }

    /**
     * Dismiss listener that re-enables the image button disabled by showDetailTemplateDialog.
     */
    private void enableImgButton() {
        imgButton.setClickable(true);
    }

    public static void onBannerClick(View view, BannerInfo banner, int pos) {
    }

    private void onChangeBannerClick(View view) {
        showBannerTemplateDialog();
    }

    /**
     * Shares a mini program page for the saved line, with the first banner as its picture. The
     * share view is made visible only for a paid saved line, so playingBean is set whenever it is
     * clicked.
     */
    private void onShareClick(View v) {
        String bannerStr = bannerList != null && bannerList.size() > 0 ? bannerList.get(0).getImg() : "";
        createMiniProgramShare(playingBean.getId(), playingBean.getTitle(), bannerStr);
    }

    /**
     * Passes the saved bean whole under the key bean.
     */
    private void onShareToPlatClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("bean", playingBean);
        IntentUtil.startActivity(this, DistributionActivity.class, params);
    }

    private void onPosterClick(View v) {
        showPosterTemplateDialog();
    }

    /**
     * The guider id falls back from guideid to createID to the current user's uid, treating null
     * and 0 the same way. parseInt throws if the uid is not numeric.
     */
    private void onGuiderAuthClick(View v) {
        Integer guiderId = playData.getJsonObject("main").getInteger("guideid");
        if (guiderId == null || guiderId == 0) {
            guiderId = playData.getJsonObject("main").getInteger("createID");
            if (guiderId == null || guiderId == 0) {
                guiderId = Integer.parseInt(UserUtil.getUid());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("guiderId", "" + guiderId);
        IntentUtil.startActivity(this, AuthInfoActivity.class, new Map[]{params});
    }

    /**
     * Opens the live web page only when the tool adapter reports at least one plan day. The page
     * gets the saved line's id and title in its query.
     */
    private void openLiveWeb(List plandays, List atts) {
        if (plandays != null && !plandays.isEmpty()) {
            CommWebActivity.forward(this, "https://aitravel.example/liveweb/#/",
                    "?id=" + playingBean.getId() + "&name=" + playingBean.getTitle());
        }
    }

    private void onPlayTitleEdited(int type, String s) {
        playTitleText.setText(s);
    }

    /**
     * In database mode, the button opens the line history list. Otherwise, it edits the title in a
     * single-line dialog.
     */
    private void onTitleEditBtnClick(View view) {
        if (playingBean != null) {
            int playId = 0;
            if (playingBean != null) {
                playId = playingBean.getId();
            } else if (chatParams != null) {
                playId = chatParams.getIntValue("playId");
            }
            new LineHistoryDialog(playId).setFragmentManager(getSupportFragmentManager())
                    .show("\u7ebf\u8def\u5386\u53f2\u5217\u8868");
        } else {
            new InputDialog("\u7ebf\u8def\u6807\u9898").setMultiLine(false).setInputText(playTitleText.getText().toString())
                    .setFragmentManager(getSupportFragmentManager())
                    .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onPlayTitleEdited(type, s))
                    .show("\u7ebf\u8def\u6807\u9898");
        }
    }

    private void onTitleDialogResult(int yes, String data) {
        playTitleText.setText(data);
    }

    /**
     * Tapping the title edits it only in database mode, using a multi-line dialog. On the other
     * paths, editing goes through the edit button.
     */
    private void onPlayTitleClick(View v) {
        if (playingBean != null) {
            new InputDialog("线路标题")
                    .setMultiLine(true)
                    .setInputText(playTitleText.getText().toString())
                    .setFragmentManager(getSupportFragmentManager())
                    .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onTitleDialogResult(type, s))
                    .show("线路标题");
        }
    }

    private void onInsuranceResult(int yes, String data) {
        insuranceText.setText(data);
    }

    /**
     * Like the other text dialogs, the result only updates the TextView, and savePlay later copies
     * it into main. The dialog is multi-line only in database mode.
     */
    private void onInsuranceClick(View view) {
        new InputDialog("\u4fdd\u969c").setMultiLine(isDbMode).setInputText(insuranceText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onInsuranceResult(type, s))
                .show("\u4fdd\u969c");
    }

    private void onNeedKnowResult(int type, String s) {
        needKnowText.setText(s);
    }

    private void onNeedKnowClick(View view) {
        new InputDialog("\u987b\u77e5").setMultiLine(isDbMode).setInputText(needKnowText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onNeedKnowResult(type, s))
                .show("\u987b\u77e5");
    }

    private void onAppointmentResult(int type, String s) {
        appointmentText.setText(s);
    }

    private void onAppointmentClick(View view) {
        new InputDialog("\u9884\u7ea6").setMultiLine(isDbMode).setInputText(appointmentText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onAppointmentResult(type, s))
                .show("\u9884\u7ea6");
    }

    private void onHotelCostResult(int type, String s) {
        hotelCostText.setText(s);
    }

    /**
     * The four cost dialogs edit texts that savePlay writes to cost.hotal_cost, eat_cost,
     * site_cost and other_cost.
     */
    private void onHotelCostClick(View view) {
        new InputDialog("\u4f4f\u5bbf").setInputText(hotelCostText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onHotelCostResult(type, s))
                .show("\u8d39\u7528\u8bf4\u660e");
    }

    private void onEatCostResult(int yes, String data) {
        eatCostText.setText(data);
    }

    private void onEatCostClick(View view) {
        new InputDialog("\u9910\u98df").setInputText(eatCostText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onEatCostResult(type, s))
                .show("\u8d39\u7528\u8bf4\u660e");
    }

    private void onSiteCostResult(int type, String s) {
        siteCostText.setText(s);
    }

    private void onSiteCostClick(View view) {
        new InputDialog("\u95e8\u7968").setInputText(siteCostText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onSiteCostResult(type, s))
                .show("\u8d39\u7528\u8bf4\u660e");
    }

    private void onOtherCostResult(int type, String s) {
        otherCostText.setText(s);
    }

    private void onOtherCostClick(View view) {
        new InputDialog("\u5176\u4ed6").setInputText(otherCostText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onOtherCostResult(type, s))
                .show("\u8d39\u7528\u8bf4\u660e");
    }

    private void onOtherDescResult(int type, String s) {
        otherDescText.setText(s);
    }

    /**
     * savePlay writes this text to cost.other_desc, while detailCallback reads it from
     * main.other_desc.
     */
    private void onOtherDescClick(View view) {
        new InputDialog("\u8d39\u7528\u4e0d\u5305\u542b").setInputText(otherDescText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onOtherDescResult(type, s))
                .show("\u8d39\u7528\u8bf4\u660e");
    }

    /**
     * An empty result is ignored. A non-empty result is parsed as the new item list, which
     * replaces costItems and redraws the section.
     */
    private void onBuyDescResult(int type, String s) {
        if (!TextUtils.isEmpty(s)) {
            showCostItems(s);
        }
    }

    /**
     * The dialog gets a copy made by serializing and then parsing costItems, so its edits reach
     * the list only through onBuyDescResult.
     */
    private void onBuyDescClick(View view) {
        new NoticeInputDialog("\u8d2d\u4e70\u987b\u77e5")
                .setItems(JsonHelper.parseArray(JsonHelper.toJsonString(costItems), TreeItem.class))
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, s) -> onBuyDescResult(type, s))
                .show("\u8d2d\u4e70\u987b\u77e5");
    }

    private void onImgBtnClick(View view) {
        showDetailTemplateDialog();
    }

    private void onLocalImgBtnClick(View view) {
        selectLocalImg();
    }

    /**
     * The replace button and the local image button both open the same picker.
     */
    private void onPicDetailBtnClick(View view) {
        selectLocalImg();
    }

    /**
     * Shows the line's text itinerary, built from the main object.
     */
    private void onWordsTravelClick(View view) {
        new TravelTextDialog(this, playData.getJsonObject("main")).setFragmentManager(getSupportFragmentManager())
                .show("\u6587\u5b57\u884c\u7a0b");
    }

    /**
     * Opens the chat form with this playId. A resend that ends in publishCallback's method 0
     * branch posts close event type 1, which reloads this screen.
     */
    private void onResendClick(View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("playId", playingBean.getId());
        IntentUtil.startActivity(this, LineChatFormActivityV3.class, new Map[]{params});
    }

    /**
     * Row binder for the star list: it forces each star icon to a 20 dp square.
     */
    public static void resizeStarIcon(View view, CommSelectVh.Item item, int position, CommListAdapter adapter) {
        RoundImageView icon = (RoundImageView) view.findViewById(com.valsano.yny.aichat.R.id.item_icon);
        ViewGroup.LayoutParams layoutParams = ResourceUtil.getViewLayoutParams(icon);
        layoutParams.width = layoutParams.height = DisplayUtils.DP_20;
        icon.requestLayout();
    }

    /**
     * Fixed rules text shown in a dialog without buttons; <br> tags separate its four parts.
     */
    private void onStarHelpClick(View view) {
        DialogUtil.Config config = new DialogUtil.Config();
        config.setHideBtnTool(true).setTitle("\u8bc4\u5206\u89c4\u5219")
                .setRemark("1.\u666f\u70b9/\u9152\u5e97\u56fe\u7247\uff08\u6ee1\u520620\u5206\uff09\uff1a\u6839\u636e\u4e0a\u4f20\u76f8\u5173\u666f\u70b9/\u9152\u5e97\u5b9e\u666f\u56fe\u6570\u91cf\uff0810\u5206\uff09\u53ca\u56fe\u7247\u8d28\u91cf\u60c5\u51b5\uff0810\u5206\uff09\uff08\u5305\u62ec\u6e05\u6670\u5ea6\u3001\u7f8e\u89c2\u5ea6\u7b49\u8981\u7d20\uff09\u8fdb\u884c\u8bc4\u5206\uff0c\u6570\u91cf\u8d8a\u591a\u3001\u8d28\u91cf\u8d8a\u9ad8\u5219\u8bc4\u5206\u8d8a\u9ad8\uff0c\u53cd\u4e4b\u5219\u8d8a\u4f4e\u3002<br>2.\u666f\u70b9/\u9152\u5e97\u63cf\u8ff0\uff08\u6ee1\u520620\u5206\uff09\uff1a\u6839\u636e\u63cf\u8ff0\u5185\u5bb9\u7684\u8be6\u7ec6\u6027\uff0810\u5206\uff09\uff08\u5373\uff1a\u662f\u5426\u8be6\u5c3d\u3001\u5b8c\u6574\uff09\u3001\u51c6\u786e\u6027\uff0810\u5206\uff09\uff08\u5373\uff1a\u662f\u5426\u6e05\u6670\u3001\u6613\u61c2\uff09\u8fdb\u884c\u8bc4\u5206\u3002<br>3.\u666f\u70b9/\u9152\u5e97\u4ef7\u683c\uff08\u6ee1\u520620\u5206\uff09\uff1a\u6839\u636e\u4ef7\u683c\u5408\u7406\u6027\uff0815\u5206\uff09\uff08\u5373\uff1a\u662f\u5426\u4e0e\u666f\u70b9\u6216\u9152\u5e97\u7684\u54c1\u8d28\u3001\u670d\u52a1\u76f8\u5339\u914d\u3001\u4ef7\u683c\u4fe1\u606f\uff09\u4e0e\u900f\u660e\u5ea6\uff0815\u5206\uff09\uff08\u5373\uff1a\u662f\u5426\u660e\u786e\u65e0\u6b67\u4e49\uff0c\u662f\u5426\u5305\u62ec\u542b\u7a0e\u3001\u662f\u5426\u5305\u542b\u670d\u52a1\u8d39\u7b49\u4fe1\u606f\uff09\u8fdb\u884c\u8bc4\u5206\u3002<br>4.\u56fe\u6587\u8be6\u60c5(\u6ee1\u520640\u5206\uff09\uff1a\u6839\u636e\u662f\u5426\u5b8c\u6210\u56fe\u6587\u8be6\u60c5\u751f\u6210\u4efb\u52a1\u8fdb\u884c\u8bc4\u5206\u3002");
        DialogUtil.alertDialog(this, config);
    }

    private void onEditPriceClick(View view) {
        openCanvasPage();
    }

    /**
     * Used as a stream filter when the overview categories are recounted.
     */
    public static boolean isPlanOfCategory(PlanCategory category, PlanInfo info) {
        return info.getType() == category.getType();
    }

    /**
     * Writes the confirmed price, valid days and payment method into playData and into payMethod,
     * then saves. publishCallback reads payMethod when the reply arrives.
     */
    private void onPayConfirmResult(int type, JsonObject data) {
        playData.getJsonObject("main").put("gprice", data.getDouble("price"));
        playData.getJsonObject("main").put("effdays", Integer.valueOf(data.getIntValue("effDays")));
        int method = payMethod = data.getIntValue("paymethod");
        playData.put("paymethod", Integer.valueOf(method));
        savePlay();
    }

    /**
     * Shows upload progress first; DetailImgUploadCallback handles the uploaded file.
     */
    private void onImageSelected(int type, File file) {
        picDetailUpload.showProgress();
        ApiClient.uploadImage(file, new DetailImgUploadCallback(this));
    }

    /**
     * Errors from group creation are shown as a toast and not rethrown.
     */
    public static void createCommunityGroup(String name, String type, String intro, String faceUrl, int addOption) {
        try {
            new CommunityPresenter().createCommunityGroup(name, type, intro, faceUrl, addOption);
        } catch (Exception e) {
            ToastUtils.showLong("\u793e\u7fa4\u521b\u5efa\u5931\u8d25\uff0c" + e.getMessage());
        }
    }

    /**
     * Repay for a saved line. It uses the same dialog fields but calls rePublish with the bean id,
     * and the reply goes to publishCallback like a first publish.
     */
    private void onRePayConfirmResult(int type, JsonObject data) {
        double price = data.getDouble("price");
        int effDays = data.getIntValue("effDays");
        payMethod = data.getIntValue("paymethod");
        isPublishing = true;
        requestCall = PlayApi.rePublish(playingBean.getId(), payMethod, price, effDays, publishCallback);
    }

    /**
     * Sends the same close event as publishCallback's notifyClose; checkPayResult uses it.
     */
    private void postCloseEvent() {
        EventBusUtil.getInstance().post(new CloseChatFormEvent()
                .setType(chatParams != null && chatParams.containsKey("strategy_id") ? 2 : 0));
    }

    /**
     * Each image is prefixed with a comma, and replaceFirstBanner removes the first one.
     */
    public static void appendBannerImg(StringBuffer buffer, BannerInfo info) {
        buffer.append(",");
        buffer.append(info.getImg());
    }

    /**
     * With banners a and b, the first generated g1 gives g1, a, b and img "g1,a,b". A second
     * generated g2 removes g1 and gives g2, a, b.
     */
    private void replaceFirstBanner(String url) {
        // 只保留一张生成的轮播图，再次生成时替换掉上一张
        if (bannerChanged) {
            bannerList.remove(0);
        }
        bannerList.add(0, new BannerInfo().setImg(url));
        bannerHelper.notifyDataSetChanged();
        banner.setCurrentItem(0);
        StringBuffer buffer = new StringBuffer();
        bannerList.stream().forEach(info -> appendBannerImg(buffer, info));
        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
        }
        playData.getJsonObject("main").put("img", buffer.toString());
        bannerChanged = true;
    }

    /**
     * Only a confirmed result (type 1) changes the banners.
     */
    private void onBannerTemplateResult(int type, String url) {
        new StringBuilder().append("\u8f6e\u64ad\u56feurl = ").append(url);
        if (type == 1) {
            runOnUiThread(() -> replaceFirstBanner(url));
        }
    }

    private void enableChangeBtn() {
        changeBtn.setClickable(true);
    }

    /**
     * Repay dialog for a saved line. The market and group prices are passed as numbers, and the
     * result goes to onRePayConfirmResult.
     */
    public void showPayDialog() {
        String img = bannerList != null && bannerList.size() > 0 ? bannerList.get(0).getImg() : "";
        JsonObject payInfo = new JsonObject();
        payInfo.put("canKaoPrice", playData.getJsonObject("main").getDouble("mprice"));
        payInfo.put("gPrice", playData.getJsonObject("main").getDouble("gprice"));
        payInfo.put("title", playData.getJsonObject("main").getString("title"));
        payInfo.put("img", img);
        BaseDialog dialog = new PayConfirmDialog(payInfo);
        dialog.setFragmentManager(getSupportFragmentManager());
        dialog.setDialogListener((BaseDialog.IDialogListener<JsonObject>) (type, data) -> onRePayConfirmResult(type, data));
        dialog.show("\u652f\u4ed8\u786e\u8ba4");
    }

    public void initDetailToolbar() {
        setTitle("");
        setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
        setToolbar2(true, com.valsano.yny.comm.R.color.white);
    }

    /**
     * Share type 5 with a mini program path that carries the play id. Without an image, the stored
     * SHARE_DEF_ICON preference is used.
     */
    public final void createMiniProgramShare(int playId, String title, String img) {
        ShareParams params = new ShareParams();
        params.setShareType(5);
        params.setTitle(title);
        params.setWebUrl("http://www.baidu.com");
        params.setMiniPath("pages/confirmPage/confirmPage?id=" + playId);
        if (!TextUtils.isEmpty(img)) {
            params.setImageUrl(img);
        } else {
            params.setImageUrl(SharedPreferencesUtil.get("SHARE_DEF_ICON"));
        }
        ShareUtil.share(this, params);
    }

    public final void showDeveloping() {
        ToastUtils.showLong("\u5f00\u53d1\u4e2d...");
    }

    /**
     * When the chat parameters carry a nonzero playId, that id goes into main and the line is
     * saved at once with the current payMethod, skipping the dialog. Otherwise the pay confirm
     * dialog collects price, days and method. The market price is passed here as a string.
     */
    public final void startPayFlow(String img) {
        JsonObject payInfo = new JsonObject();
        payInfo.put("canKaoPrice", playData.getJsonObject("main").getString("mprice"));
        payInfo.put("title", playData.getJsonObject("main").getString("title"));
        if (chatParams != null) {
            payInfo.put("travelDate", chatParams.getString("begin"));
        }
        payInfo.put("img", img);
        if (chatParams != null && chatParams.containsKey("playId") && chatParams.getIntValue("playId") != 0) {
            playData.getJsonObject("main").put("id", Integer.valueOf(chatParams.getIntValue("playId")));
            savePlay();
        } else {
            BaseDialog dialog = new PayConfirmDialog(payInfo);
            dialog.setFragmentManager(getSupportFragmentManager());
            dialog.setDialogListener((BaseDialog.IDialogListener<JsonObject>) (type, data) -> onPayConfirmResult(type, data));
            dialog.show("\u652f\u4ed8\u786e\u8ba4");
        }
    }

    /**
     * Creates the group only after LoginChecker completes the login for the current uid.
     */
    public final void createCommunity(String name, String type, String intro, String faceUrl, int addOption) {
        LoginChecker.getInstance().login(this, UserUtil.getUid(),
                () -> createCommunityGroup(name, type, intro, faceUrl, addOption));
    }

    // 轮询订单支付状态，直到支付成功或查询失败
    @SuppressLint("HandlerLeak")
    public void checkPayResult() {
        // Called from onResume and again from the poll callbacks. State 2 means publishing is
        // complete, so the screen finishes.
        if (payState == 2) {
            finish();
        }
        if (playData == null) {
            return;
        }
        // State 1 opens the canvas page once and moves to 2. State -1 shows the error and resets,
        // so a later resume polls again. State 0 polls only for methods 1, 2, 3 and 6.
        int state = payState;
        if (state == 1) {
            playData.getJsonObject("main").put("paystatus", Integer.valueOf(1));
            openCanvasPage();
            handler.postDelayed(() -> postCloseEvent(), 100L);
            payState = 2;
        } else if (state == -1) {
            ToastUtils.showLong("\u67e5\u8be2\u8ba2\u5355\u652f\u4ed8\u72b6\u6001\u5931\u8d25:" + queryError);
            payState = 0;
            queryCount = 0;
        } else {
            int method = payMethod;
            if (method == 1 || method == 2 || method == 3 || method == 6) {
                // Polls with the order number stored by publishCallback; a result of 1 means the
                // order is paid.
                ApiClient.queryOrderStatus(playData.getJsonObject("main").getString("orderno"), new HttpRequest.ReqCallback() {
                    private void retry() {
                        checkPayResult();
                    }

                    @Override
                    public void onCallBack(String s, boolean z) {
                        Result result = HttpRequest.getIns().getResult(s, Integer.class);
                        if (result.isSuccess()) {
                            if (((Integer) result.getResult()).intValue() == 1) {
                                payState = 1;
                            } else {
                                queryCount = queryCount + 1;
                                if (queryCount > 60) {
                                    payState = -1;
                                    queryError = "\u652f\u4ed8\u72b6\u6001\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u524d\u5f80\u6211\u53d1\u5e03\u7684\u67e5\u770b\uff01";
                                }
                            }
                        } else {
                            payState = -1;
                            queryError = result.getMessage();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        payState = -1;
                        queryError = e.getMessage();
                    }

                    @Override
                    public void onFinish(int code) {
                        // A settled state (1 or -1) is handled at once, while a state still at 0
                        // retries after 500 ms. Unpaid answers keep raising queryCount until the
                        // 61st, which sets -1.
                        if (payState != 0) {
                            checkPayResult();
                        } else {
                            handler.postDelayed(() -> retry(), 500L);
                        }
                    }
                });
            }
        }
    }

    /**
     * The id comes from the bean, or from main.id as set by publishCallback. The price, paystatus,
     * first banner and arrival city go along as parameters.
     */
    public final void openCanvasPage() {
        int playId = playingBean != null ? playingBean.getId() : playData.getJsonObject("main").getIntValue("id");
        String title = playData.getJsonObject("main").getString("title");
        String img = bannerList != null && bannerList.size() > 0 ? bannerList.get(0).getImg() : "";
        // arr is read from the top level of playData, where savePlay merges the chat parameters.
        String arriveCity = playingBean != null ? playingBean.getArr() : playData.getString("arr");
        int payStatus = playingBean != null ? playingBean.getPaystatus()
                : playData.getJsonObject("main").getIntValue("paystatus");
        String query = "?title=" + title;
        JsonObject params = new JsonObject();
        params.put("id", Integer.valueOf(playId));
        params.put("title", title);
        params.put("img", img);
        params.put("arriveCity", arriveCity);
        params.put("gprice", playData.getJsonObject("main").getString("gprice"));
        params.put("paystatus", Integer.valueOf(payStatus));
        ApiConfig.isDebug();
        PlayIssueResult.start(this, "https://adminv2.example/canvas/index.html", query, params);
    }

    /**
     * Builds a detail image from the plan list. The flag blocks repeat requests, publishing and
     * the template dialog until onFinish clears it and restores the button text.
     */
    @SuppressLint("HandlerLeak")
    public void genImgByPlans() {
        if (playData == null) {
            return;
        }
        if (isGeneratingImg) {
            return;
        }
        isGeneratingImg = true;
        imgButton.setText("\u56fe\u7247\u751f\u6210\u4e2d...");
        requestCall = ApiClient.genImgByPlans(playData.getJsonArray("plan"), new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String s, boolean z) {
                Result result = HttpRequest.getIns().getResult(s, String.class);
                if (result.isSuccess()) {
                    new StringBuilder().append("genImgByPlans() url = ").append((String) result.getResult());
                    // The url is stored in main so that publishing sees a detail image and skips
                    // the generation prompt.
                    playData.getJsonObject("main").put("detailimg", result.getResult());
                    ((View) imgButton.getParent()).setVisibility(View.GONE);
                    showDetailImg((String) result.getResult());
                } else {
                    ToastUtils.showShort("\u751f\u6210\u56fe\u7247\u5931\u8d25\uff0c" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showShort("\u751f\u6210\u56fe\u7247\u5931\u8d25\uff0c" + e.getMessage());
            }

            @Override
            public void onFinish(int code) {
                isGeneratingImg = false;
                imgButton.setText("\u4e00\u952e\u751f\u6210\u56fe\u7247");
            }
        });
    }

    /**
     * Shows a loading dialog that onFinish dismisses. On success, a dialog offers to open the
     * guider info screen, and the poster button is greyed out and made unclickable.
     */
    @SuppressLint("HandlerLeak")
    public final void generatePoster(String templateCode) {
        AlertDialog loadingDialog = DialogUtil.alertDialog(this,
                new DialogUtil.Config().setDialogType(1).setRemark("\u751f\u6210\u6d77\u62a5\u4e2d..."));
        PlayApi.genPoster(playingBean.getId(), templateCode, new HttpRequest.ReqCallback() {
            private void toGuiderInfo(Dialog dialog, String s) {
                IntentUtil.startActivity(PlayingMethodDetailActivity.this, GuiderInfoActivityV2.class);
            }

            private void onPosterGenerated() {
                DialogUtil.alertDialog(PlayingMethodDetailActivity.this,
                        new DialogUtil.Config().setTitle("\u751f\u6210\u6d77\u62a5")
                        .setRemark("\u751f\u6210\u6d77\u62a5\u6210\u529f\uff0c\u53ef\u70b9\u201c\u786e\u5b9a\u201d\u524d\u5f80\u201c\u6211\u7684-\u56fe\u6587\u201d\u5237\u65b0\u67e5\u770b\u3002"),
                        (dialog, s) -> toGuiderInfo(dialog, s));
                posterButton.setClickable(false);
                posterButton.setTextColor("#666666");
                posterButton.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_gray_5_a);
            }

            @Override
            public void onCallBack(String s, boolean z) {
                Result result = HttpRequest.getIns().getResult(s, String.class);
                if (result.isSuccess()) {
                    PlayingMethodDetailActivity.this.runOnUiThread(() -> onPosterGenerated());
                } else {
                    ToastUtils.showLong("\u751f\u6210\u6d77\u62a5\u5931\u8d25\uff1a" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showLong("\u751f\u6210\u6d77\u62a5\u5931\u8d25\uff1a" + e.getMessage());
            }

            @Override
            public void onFinish(int code) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Same shape as generatePoster, but on success it greys out the issue button instead.
     */
    @SuppressLint("HandlerLeak")
    public final void generateArticle(String templateCode) {
        AlertDialog loadingDialog = DialogUtil.alertDialog(this,
                new DialogUtil.Config().setDialogType(1).setRemark("\u751f\u6210\u56fe\u6587\u4e2d..."));
        PlayApi.genArticle(playingBean.getId(), templateCode, new HttpRequest.ReqCallback() {
            private void toGuiderInfo(Dialog dialog, String s) {
                IntentUtil.startActivity(PlayingMethodDetailActivity.this, GuiderInfoActivityV2.class);
            }

            @Override
            public void onCallBack(String s, boolean z) {
                Result result = HttpRequest.getIns().getResult(s, String.class);
                if (result.isSuccess()) {
                    DialogUtil.alertDialog(PlayingMethodDetailActivity.this,
                            new DialogUtil.Config().setTitle("\u751f\u6210\u56fe\u6587")
                            .setRemark("\u751f\u6210\u56fe\u6587\u6210\u529f\uff0c\u53ef\u70b9\u201c\u786e\u5b9a\u201d\u524d\u5f80\u201c\u6211\u7684-\u56fe\u6587\u201d\u5237\u65b0\u67e5\u770b\u3002"),
                            (dialog, s1) -> toGuiderInfo(dialog, s1));
                    issueButton.setClickable(false);
                    issueButton.setTextColor("#666666");
                    issueButton.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_gray_5_a);
                } else {
                    ToastUtils.showLong("\u751f\u6210\u56fe\u6587\u5931\u8d25\uff1a" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showLong("\u751f\u6210\u56fe\u6587\u5931\u8d25\uff1a" + e.getMessage());
            }

            @Override
            public void onFinish(int code) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Same shape again, for a video; on success it greys out the poster button.
     */
    @Deprecated
    @SuppressLint("HandlerLeak")
    public final void generateVideo() {
        AlertDialog loadingDialog = DialogUtil.alertDialog(this,
                new DialogUtil.Config().setDialogType(1).setRemark("\u751f\u6210\u89c6\u9891\u4e2d..."));
        PlayApi.genVideo(playingBean.getId(), new HttpRequest.ReqCallback() {
            private void toGuiderInfo(Dialog dialog, String s) {
                IntentUtil.startActivity(PlayingMethodDetailActivity.this, GuiderInfoActivityV2.class);
            }

            @Override
            public void onCallBack(String s, boolean z) {
                Result result = HttpRequest.getIns().getResult(s, String.class);
                if (result.isSuccess()) {
                    DialogUtil.alertDialog(PlayingMethodDetailActivity.this,
                            new DialogUtil.Config().setTitle("\u751f\u6210\u89c6\u9891")
                            .setRemark("\u751f\u6210\u89c6\u9891\u6210\u529f\uff0c\u53ef\u70b9\u201c\u786e\u5b9a\u201d\u524d\u5f80\u201c\u6211\u7684-\u89c6\u9891\u201d\u5237\u65b0\u67e5\u770b\u3002"),
                            (dialog, s1) -> toGuiderInfo(dialog, s1));
                    posterButton.setClickable(false);
                    posterButton.setTextColor("#666666");
                    posterButton.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_gray_5_a);
                } else {
                    ToastUtils.showLong("\u751f\u6210\u89c6\u9891\u5931\u8d25\uff1a" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showLong("\u751f\u6210\u89c6\u9891\u5931\u8d25\uff1a" + e.getMessage());
            }

            @Override
            public void onFinish(int code) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Template dialog of type 2. changeBtn stays unclickable until the dialog is dismissed, which
     * prevents a second dialog from opening.
     */
    public void showBannerTemplateDialog() {
        if (playData == null) {
            return;
        }
        changeBtn.setClickable(false);
        new TemplateDialog(this).setType(2).setData(playData).setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, url) -> onBannerTemplateResult(type, url))
                .setDismissListener(() -> enableChangeBtn()).show("\u9009\u62e9\u8f6e\u64ad\u56fe\u6a21\u677f");
    }

    /**
     * Template dialog of type 1, with the same disable-until-dismiss rule for the poster button.
     */
    public final void showPosterTemplateDialog() {
        if (playData == null) {
            return;
        }
        posterButton.setClickable(false);
        new TemplateDialog(this).setData(playData).setType(1).setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<ImgTemplateBean>) (type, bean) -> onPosterTemplateResult(type, bean))
                .setDismissListener(() -> enablePosterButtonClick()).show("\u9009\u62e9\u6d77\u62a5\u6a21\u677f");
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_playing_method_detail;
    }

    @SuppressLint("HandlerLeak")
    public void initIssueButton() {
        issueButton.setOnClickListener(view -> onIssueClicked(view));
    }

    /**
     * The data map is built in order: daysFeature, then the chat params, then playData, so
     * playData wins on any key it shares with the chat params. The image button stays disabled
     * until the dialog is dismissed.
     */
    public void showDetailTemplateDialog() {
        if (isGeneratingImg) {
            return;
        }
        if (playData == null) {
            return;
        }
        if (isLoadingFeature) {
            ToastUtils.showLong("\u6b63\u5728\u52a0\u8f7d\u884c\u7a0b\u4eae\u70b9\uff0c\u8bf7\u7a0d\u5019...");
            return;
        }
        imgButton.setClickable(false);
        JsonObject data = new JsonObject();
        if (chatParams != null) {
            data.put("daysFeature", daysFeatureData);
            data.putAll(chatParams);
        }
        data.putAll(playData);
        new TemplateDialog(this).setData(data).setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (type, url) -> onDetailTemplateResult(type, url))
                .setDismissListener(() -> enableImgButton()).show("\u9009\u62e9\u56fe\u6587\u8be6\u60c5\u6a21\u677f");
    }

    public void initAppBar() {
        // State 1 shows a transparent bar with a white back icon and no title. State 2 shows a
        // half-white bar with a faded title. State 3 shows a white bar with a dark icon and title.
        // -1 is the color int for white.
        toolbar = (Toolbar) findViewById(com.valsano.yny.aichat.R.id.detail_toolbar);
        (appBarLayout = (AppBarLayout) findViewById(com.valsano.yny.aichat.R.id.app_bar_layout))
                .addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout layout, int state) {
                if (state == 1) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.transparent);
                    PlayingMethodDetailActivity.this.setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
                    PlayingMethodDetailActivity.this.setTitle("", "#FFFFFF");
                    if (topBtnView != null) {
                        ((ImageView) topBtnView.findViewById(com.valsano.yny.aichat.R.id.img_fancy))
                                .setImageTintList(ColorStateList.valueOf(-1));
                        ((TextView) topBtnView.findViewById(com.valsano.yny.aichat.R.id.txt_fancy)).setTextColor(-1);
                    }
                } else if (state == 2) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white_alpha_50);
                    PlayingMethodDetailActivity.this.setTitle("\u7ebf\u8def\u8be6\u60c5", "#80222222");
                } else if (state == 3) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white);
                    PlayingMethodDetailActivity.this.setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_black);
                    PlayingMethodDetailActivity.this.setTitle("\u7ebf\u8def\u8be6\u60c5", "#222222");
                    if (topBtnView != null) {
                        ImageView fancyImg = (ImageView) topBtnView.findViewById(com.valsano.yny.aichat.R.id.img_fancy);
                        int color = DisplayUtils.COLOR_222;
                        fancyImg.setImageTintList(ColorStateList.valueOf(color));
                        ((TextView) topBtnView.findViewById(com.valsano.yny.aichat.R.id.txt_fancy)).setTextColor(color);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public void initBanner() {
        banner = (Banner) findViewById(com.valsano.yny.aichat.R.id.my_banner);
        changeBtn = findViewById(com.valsano.yny.aichat.R.id.change_btn);
        ArrayList<BannerInfo> banners = new ArrayList<>();
        // bannerList is the same list object given to BannerHelper, so later code changes it in
        // place and then calls notifyDataSetChanged.
        bannerList = banners;
        (bannerHelper = new BannerHelper(this, banner, banners)).getConfig().setShowIndicator(true).setRoundImage(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerHelper.build();
        bannerHelper.setAutoPlay(true).setOnItemClick((view, info, pos) -> onBannerClick(view, info, pos));
        changeBtn.setOnClickListener(view -> onChangeBannerClick(view));
    }

    /**
     * Binds the share, distribute and poster controls. This must happen before detailCallback
     * delivers a result for a saved line, because that callback changes their visibility.
     */
    public final void initBottomButtons() {
        issueButton = (MyButton) findViewById(com.valsano.yny.aichat.R.id.issue_btn);
        sharePlayView = findViewById(com.valsano.yny.aichat.R.id.share_play);
        shareToPlatView = findViewById(com.valsano.yny.aichat.R.id.share_to_plat);
        posterButton = (MyButton) findViewById(com.valsano.yny.aichat.R.id.generate_poster);
        sharePlayView.setOnClickListener(view -> onShareClick(view));
        shareToPlatView.setOnClickListener(view -> onShareToPlatClick(view));
        posterButton.setOnClickListener(view -> onPosterClick(view));
    }

    /**
     * Rebuilds the section from scratch each time and keeps the parsed list in costItems for
     * savePlay and the edit dialog. It also binds guiderAuthBtn, which initDetailViews must have
     * found first.
     */
    public void showCostItems(String buyDesc) {
        (costContent = (LinearLayout) findViewById(com.valsano.yny.aichat.R.id.cost_content)).removeAllViews();
        if (!TextUtils.isEmpty(buyDesc)) {
            costItems = JsonHelper.parseArray(buyDesc, TreeItem.class);
        } else {
            costItems = DefaultItems.costItems();
        }
        for (TreeItem item : costItems) {
            View itemView = LayoutInflater.from(this)
                    .inflate(com.valsano.yny.aichat.R.layout.cost_desc_title_layout, null, false);
            costContent.addView(itemView);
            LinearLayout titleContainer = (LinearLayout) itemView.findViewById(com.valsano.yny.aichat.R.id.item_title_container);
            ImageView iconView = (ImageView) itemView.findViewById(com.valsano.yny.aichat.R.id.item_icon);
            TextView titleView = (TextView) itemView.findViewById(com.valsano.yny.aichat.R.id.item_title);
            TextView dotView = (TextView) itemView.findViewById(com.valsano.yny.aichat.R.id.start_dot);
            TextView valueView = (TextView) itemView.findViewById(com.valsano.yny.aichat.R.id.item_value);
            // Icons written as "id:" plus a number are drawable resource ids, so "id:123" loads
            // resource 123, and a bad number is skipped. Any other icon is loaded by Glide as a
            // url.
            if (!TextUtils.isEmpty(item.getIcon())) {
                if (item.getIcon().startsWith("id:")) {
                    try {
                        view_setImageResource(iconView, item.getIcon());
                    } catch (Exception e) {
                        // 资源id无效时不显示图标
                    }
                } else {
                    Glide.with(this).load(item.getIcon()).into(iconView);
                }
            }
            titleView.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getRemark())) {
                valueView.setText(item.getRemark());
            } else {
                // Without a remark, the value view at index 1 is removed, leaving only the title.
                titleContainer.removeViewAt(1);
            }
            dotView.setText("");
            // The padding is in raw pixels.
            titleContainer.setPadding(0, 15, 0, 0);
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                for (TreeItem child : (List<TreeItem>) item.getChildren()) {
                    View childView = LayoutInflater.from(this)
                            .inflate(com.valsano.yny.aichat.R.layout.cost_desc_title_layout, null, false);
                    costContent.addView(childView);
                    LinearLayout childContainer = (LinearLayout) childView.findViewById(com.valsano.yny.aichat.R.id.item_title_container);
                    TextView childValue = (TextView) childView.findViewById(com.valsano.yny.aichat.R.id.item_value);
                    // Child rows drop the title part at index 0 and show only the remark.
                    childContainer.removeViewAt(0);
                    childValue.setText(child.getRemark());
                }
            }
        }
        // The qualification button is hidden outside database mode.
        if (playingBean == null) {
            guiderAuthBtn.setVisibility(View.GONE);
        }
        guiderAuthBtn.setOnClickListener(view -> onGuiderAuthClick(view));
    }

    private static void view_setImageResource(ImageView iconView, String icon) {
        iconView.setImageResource(Integer.parseInt(icon.replaceFirst("id:", "")));
    }

    public TextView guiderAuthBtn;

    /**
     * Finds the detail views and wires the edit dialogs. loadPlayData hides several of these
     * buttons, so this method must run first.
     */
    public void initDetailViews() {
        scrollView = (NestedScrollView) findViewById(com.valsano.yny.aichat.R.id.mScrollView);
        bottomContainer = (LinearLayout) findViewById(com.valsano.yny.aichat.R.id.bottomContainer);
        loadingMask = findViewById(com.valsano.yny.aichat.R.id.loading_meng_ban);
        lineOriPriceText = (TextView) findViewById(com.valsano.yny.aichat.R.id.line_ori_price);
        lineOriPrice2Text = (TextView) findViewById(com.valsano.yny.aichat.R.id.line_ori_price2);
        linePriceText = (TextView) findViewById(com.valsano.yny.aichat.R.id.line_price);
        linePrice2Text = (TextView) findViewById(com.valsano.yny.aichat.R.id.line_price2);
        linePriceAvgText = (TextView) findViewById(com.valsano.yny.aichat.R.id.line_price_avg);
        linePricePercentText = (TextView) findViewById(com.valsano.yny.aichat.R.id.line_price_percent);
        linePricePercent2Text = (TextView) findViewById(com.valsano.yny.aichat.R.id.line_price_percent2);
        toolsView = (MySelectView) findViewById(com.valsano.yny.aichat.R.id.tootlesSv);
        playTitleText = (TextView) findViewById(com.valsano.yny.aichat.R.id.play_title);
        titleEditBtn = (TextView) findViewById(com.valsano.yny.aichat.R.id.title_edit_btn);
        guiderNameText = (TextView) findViewById(com.valsano.yny.aichat.R.id.guider_name);
        guiderIcon = (RoundImageView) findViewById(com.valsano.yny.aichat.R.id.guider_icon);
        travelTitleText = (TextView) findViewById(com.valsano.yny.aichat.R.id.travel_title);
        insuranceText = (TextView) findViewById(com.valsano.yny.aichat.R.id.baoZhang);
        needKnowText = (TextView) findViewById(com.valsano.yny.aichat.R.id.need_know);
        appointmentText = (TextView) findViewById(com.valsano.yny.aichat.R.id.yuYue);
        hotelCostText = (TextView) findViewById(com.valsano.yny.aichat.R.id.cost_hotel);
        eatCostText = (TextView) findViewById(com.valsano.yny.aichat.R.id.cost_eat);
        siteCostText = (TextView) findViewById(com.valsano.yny.aichat.R.id.cost_site);
        otherCostText = (TextView) findViewById(com.valsano.yny.aichat.R.id.cost_other);
        guideCostText = (TextView) findViewById(com.valsano.yny.aichat.R.id.guideCost);
        otherDescText = (TextView) findViewById(com.valsano.yny.aichat.R.id.other_desc);
        picDetailUpload = (ImageUploadView) findViewById(com.valsano.yny.aichat.R.id.pic_detail);
        picDetailBtn = findViewById(com.valsano.yny.aichat.R.id.pic_detail_btn);
        overviewView = (MySelectView) findViewById(com.valsano.yny.aichat.R.id.travel_overview_rv);
        guiderAuthBtn = (TextView) findViewById(com.valsano.yny.aichat.R.id.shang_jia_zi_zhi);
        OverviewAdapter adapter = overviewAdapter = new OverviewAdapter(this, new ArrayList<>())
                .setFragmentManager(getSupportFragmentManager());
        overviewView.setupList(adapter, new ViewType().setLayoutMagType(3));
        serviceFlagsView = (MySelectView) findViewById(com.valsano.yny.aichat.R.id.service_flags);
        ArrayList<BaseSelectBean> flags = new ArrayList<>();
        serviceFlagList = flags;
        serviceFlagsView.setupList(new ServiceFlagAdapter(this, flags).setReadOnly(true),
                new ViewType().setLayoutMagType(4));
        ToolAdapter toolAdapter = new ToolAdapter(this, PlayDataUtil.TOOL_ITEMS);
        int iconSize = DisplayUtils.DP_20;
        // The tool row is horizontal, and its change listener opens the live web page.
        toolsView.setupList(toolAdapter.setIconSize(iconSize, iconSize)
                        .setChangeListener((plandays, atts) -> openLiveWeb(plandays, atts)),
                new ViewType().setOrientation(0));
        titleEditBtn.setOnClickListener(view -> onTitleEditBtnClick(view));
        playTitleText.setOnClickListener(view -> onPlayTitleClick(view));
        insuranceText.setOnClickListener(view -> onInsuranceClick(view));
        needKnowText.setOnClickListener(view -> onNeedKnowClick(view));
        appointmentText.setOnClickListener(view -> onAppointmentClick(view));
        (hotelCostBtn = (TextView) findViewById(com.valsano.yny.aichat.R.id.cost_hotel_btn))
                .setOnClickListener(view -> onHotelCostClick(view));
        (eatCostBtn = (TextView) findViewById(com.valsano.yny.aichat.R.id.cost_eat_btn))
                .setOnClickListener(view -> onEatCostClick(view));
        (siteCostBtn = (TextView) findViewById(com.valsano.yny.aichat.R.id.cost_site_btn))
                .setOnClickListener(view -> onSiteCostClick(view));
        (otherCostBtn = (TextView) findViewById(com.valsano.yny.aichat.R.id.cost_other_btn))
                .setOnClickListener(view -> onOtherCostClick(view));
        (otherDescBtn = (TextView) findViewById(com.valsano.yny.aichat.R.id.other_desc_btn))
                .setOnClickListener(view -> onOtherDescClick(view));
        (buyDescEditBtn = (TextView) findViewById(com.valsano.yny.aichat.R.id.edit_btn2))
                .setOnClickListener(view -> onBuyDescClick(view));
        (imgButton = (MyButton) findViewById(com.valsano.yny.aichat.R.id.img_btn))
                .setOnClickListener(view -> onImgBtnClick(view));
        (localImgButton = (MyButton) findViewById(com.valsano.yny.aichat.R.id.local_img_btn))
                .setOnClickListener(view -> onLocalImgBtnClick(view));
        picDetailBtn.setOnClickListener(view -> onPicDetailBtnClick(view));
    }

    /**
     * travelList is given to ListHelper as its data list, with an item spacing of 20.
     */
    public void initTravelList() {
        travelsRecycler = (RecyclerView) findViewById(com.valsano.yny.aichat.R.id.line_travels);
        travelList = new ArrayList<>();
        TravelLineAdapter adapter = new TravelLineAdapter(this, getSupportFragmentManager(), null, null);
        (listHelper = new ListHelper<>(adapter)).setRv(travelsRecycler).setItemSpaces(20).setDataList(travelList)
                .setViewType(new ViewType()).build(this);
        findViewById(com.valsano.yny.aichat.R.id.go_words_travel).setOnClickListener(view -> onWordsTravelClick(view));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event) {
        if (event != null && event.getType() == 1) {
            // Type 1 is the resend result, and the detail is reloaded 100 ms later unless this
            // screen is closing, as the one that resent does.
            new Handler().postDelayed(() -> {
                if (!isFinishing()) {
                    loadPlayData();
                }
            }, 100L);
        }
    }

    /**
     * Order matters. The views are found before loadPlayData hides some of them and writes to
     * others, and the bus is registered first so that events reach the handlers.
     */
    @Override
    public void onCreateView() {
        EventBusUtil.getInstance().register(this);
        Serializable serializableExtra = getIntent().getSerializableExtra("bean");
        playingBean = serializableExtra == null ? null : (PlayingBean) serializableExtra;
        initTopBtns();
        initDetailToolbar();
        initAppBar();
        initBanner();
        initDetailViews();
        initTravelList();
        loadPlayData();
        initBottomButtons();
        initIssueButton();
        (editPriceButton = (MyButton) findViewById(com.valsano.yny.aichat.R.id.edit_price_btn))
                .setOnClickListener(view -> onEditPriceClick(view));
    }

    /**
     * Cancels only the request held in requestCall, then unregisters from the bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        playData = null;
        HttpRequest.cancelCall(requestCall);
        EventBusUtil.getInstance().unregister(this);
    }

    /**
     * Applies a site swap to one plan entry. The plan JSON is parsed, the entry is found by day
     * and position and updated from the item, and then the plan, chat text, banners and overview
     * are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayResChangeEvent(PlayResChangeEvent event) {
        if (event != null) {
            String planJson = playData.getString("plan");
            if (!TextUtils.isEmpty(planJson)) {
                List<PlanInfo> plans = JsonHelper.parseArray(planJson, PlanInfo.class);
                TreeItem item = (TreeItem) event.getItem();
                // getTextSize carries the day number here. Entries of that day keep their plan
                // order, and the event position indexes into them.
                int day = item.getTextSize();
                List<PlanInfo> dayPlans = new ArrayList<>();
                for (PlanInfo info : plans) {
                    if (info.getDay() == day) {
                        dayPlans.add(info);
                    }
                }
                // get throws if the position is outside that day's entries.
                PlanInfo planInfo = dayPlans.get(event.getPosition());
                // The title is the part after the first separator, so "A<sep>B" gives B; it is
                // used as both the plan title and the description.
                String title = item.getTitle().split("\uff1a")[1];
                planInfo.setPlan_title(title);
                planInfo.setDesc(title);
                planInfo.setCity(item.getpName());
                if (!TextUtils.isEmpty(item.getValue())) {
                    PlanInfo.Siteinfo siteinfo = JsonHelper.parseObject(item.getValue(), PlanInfo.Siteinfo.class);
                    if (siteinfo != null) {
                        planInfo.setAddr(siteinfo.getAddress());
                        planInfo.setCost(siteinfo.getPrice());
                        planInfo.setSiteid(siteinfo.getId());
                        planInfo.setSitename(siteinfo.getName());
                        JsonObject main = playData.getJsonObject("main");
                        // Day text arrays are looked up at day + 1 and position + 1.
                        String[] dayTexts = planTextMap.get(day + 1);
                        String dayText = dayTexts[event.getPosition() + 1];
                        String oldName;
                        if (!TextUtils.isEmpty(event.getOldName())) {
                            // Parentheses are escaped because the name is used as a regex in
                            // replaceAll, so "Park (East)" becomes "Park \(East\)".
                            oldName = event.getOldName().replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)");
                        } else {
                            oldName = "";
                        }
                        if (TextUtils.isEmpty(oldName)) {
                            // 没有旧名称时取文本中以#包裹的地点名
                            List<String> matches = RegexUtil.matchs(dayText, "#.*#");
                            // The pattern is greedy: "see #Lake# and #Hill#" matches "#Lake# and
                            // #Hill#", which becomes "Lake and Hill" once the # signs are removed.
                            if (matches.size() > 0) {
                                oldName = matches.get(0).replaceAll("#", "");
                            }
                        }
                        if (!TextUtils.isEmpty(oldName)) {
                            String newText = dayText.replaceAll(oldName, siteinfo.getName());
                            dayTexts[event.getPosition() + 1] = newText;
                        }
                        // The whole map is serialized back into the chat text and copied to
                        // main.content, so the next save carries it. This needs chatParams, so it
                        // works only on the chat path.
                        chatParams.put("text", PlayDataUtil.planTextToString(planTextMap));
                        main.put("content", chatParams.getString("text"));
                        if (!TextUtils.isEmpty(event.getOldImg())) {
                            // The old image URL is replaced as plain text. The banner is
                            // rebuilt only when the replaced list is not empty.
                            String imgs = main.getString("img").replace(event.getOldImg(), siteinfo.getImg());
                            main.put("img", imgs);
                            if (!TextUtils.isEmpty(imgs)) {
                                bannerList.clear();
                                for (String img : imgs.split(",")) {
                                    bannerList.add(new BannerInfo().setImg(img));
                                }
                                bannerHelper.notifyDataSetChanged();
                            }
                        }
                    }
                    // siteinfo is set even when parsing gave null.
                    planInfo.setSiteinfo(siteinfo);
                }
                // plans is written back into playData as a JSON array.
                playData.put("plan", JsonHelper.parseArray(JsonHelper.toJsonString(plans)));
                // Maps each category to its key in overall. refreshOverview reads site, live, eat
                // and way.
                Map<PlanCategory, String> overallKeys = new HashMap<>();
                overallKeys.put(PlanCategory.CANTEEN, "eat");
                overallKeys.put(PlanCategory.HOTEL, "live");
                overallKeys.put(PlanCategory.SHOPPING, "buy");
                overallKeys.put(PlanCategory.RECREATION, "play");
                overallKeys.put(PlanCategory.TRAFFIC, "way");
                JsonObject overall = playData.getJsonObject("overall");
                PlanCategory[] categories = PlanCategory.values();
                for (PlanCategory category : categories) {
                    // Types 0 and 5 are skipped. Each other category counts distinct site names,
                    // and a plan with none is not counted. For example, hotel names A, A, B give
                    // 2 in the title and "A, B" in desc, in hash order.
                    if (category.getType() != 0 && category.getType() != 5) {
                        Map<String, Long> siteCounts = plans.stream().filter(plan -> isPlanOfCategory(category, plan) && plan.getSitename() != null)
                                .collect(Collectors.toList()).stream()
                                .collect(Collectors.groupingBy(PlanInfo::getSitename, Collectors.counting()));
                        String desc = String.join(", ", siteCounts.keySet());
                        JsonObject categoryData = overall.getJsonObject(overallKeys.get(category));
                        // The title is the distinct count, a fixed word and the category name.
                        categoryData.put("title", siteCounts.size() + "\u4e2a" + category.getName());
                        categoryData.put("desc", desc);
                    }
                }
                refreshOverview();
            }
        }
    }

    /**
     * Every resume runs checkPayResult, which covers returning from a payment.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPayResult();
    }

    /**
     * Only saved lines get the top resend button. Its icon and text start white to match the
     * expanded bar.
     */
    public final void initTopBtns() {
        if (playingBean == null) {
            return;
        }
        View fancyBtn = (topBtnView = setTopBtns(com.valsano.yny.aichat.R.layout.line_chat_top_btn_layout))
                .findViewById(com.valsano.yny.aichat.R.id.btn_fancy);
        ((ImageView) topBtnView.findViewById(com.valsano.yny.aichat.R.id.img_fancy)).setImageTintList(ColorStateList.valueOf(-1));
        TextView fancyText = (TextView) topBtnView.findViewById(com.valsano.yny.aichat.R.id.txt_fancy);
        fancyText.setTextColor(-1);
        fancyText.setText("\u91cd\u53d1");
        fancyBtn.setOnClickListener(view -> onResendClick(view));
    }

    /**
     * Builds four overview rows in the fixed order site, live, eat, way, each with its own icon.
     * Every one of these keys must be present in overall.
     */
    public void refreshOverview() {
        JsonObject overall = playData.getJsonObject("overall");
        List list = new ArrayList<>();
        JsonObject site = overall.getJsonObject("site");
        list.add((BaseSelectBean) new BaseSelectBean(site.getString("title"), site.getString("desc"))
                .setId(com.valsano.yny.mycomm.R.mipmap.icon_wan));
        JsonObject live = overall.getJsonObject("live");
        list.add((BaseSelectBean) new BaseSelectBean(live.getString("title"), live.getString("desc"))
                .setId(com.valsano.yny.mycomm.R.mipmap.icon_zhu));
        JsonObject eat = overall.getJsonObject("eat");
        list.add((BaseSelectBean) new BaseSelectBean(eat.getString("title"), eat.getString("desc"))
                .setId(com.valsano.yny.mycomm.R.mipmap.icon_shi));
        JsonObject way = overall.getJsonObject("way");
        list.add((BaseSelectBean) new BaseSelectBean(way.getString("title"), way.getString("desc"))
                .setId(com.valsano.yny.mycomm.R.mipmap.icon_xing));
        overviewView.addData(list, true);
    }

    /**
     * Only the stars at index 3 and 4 change. A score of 3.2 gives a half fourth star, 3.8 a full
     * fourth star, 4.3 a full fourth and half fifth star, and 5.0 both full. A score of 3 or less
     * keeps the defaults and sets no remark.
     */
    public final void updateStars(float score) {
        starsView = (MySelectView) findViewById(com.valsano.yny.aichat.R.id.travel_stars);
        starsRemarkText = (TextView) findViewById(com.valsano.yny.aichat.R.id.stars_remark);
        List list = DefaultItems.starItems();
        if (score > 3.0F && score <= 4.0F) {
            ((CommSelectVh.Item) list.get(3)).setSelected(true);
            ((CommSelectVh.Item) list.get(3))
                    .setIcon(new StringBuilder().append("id:")
                    .append(score <= 3.5 ? com.valsano.yny.mycomm.R.mipmap.star_half : com.valsano.yny.mycomm.R.mipmap.star_all)
                    .toString());
            starsRemarkText.setText("\u4e0d\u9519\uff0c\u518d\u52aa\u52aa\u529b\u7ebf\u8def\u5c31\u5b8c\u7f8e\u4e86");
        }
        if (score > 4.0F && score <= 5.0F) {
            ((CommSelectVh.Item) list.get(3)).setSelected(true);
            ((CommSelectVh.Item) list.get(3)).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_all);
            ((CommSelectVh.Item) list.get(4)).setSelected(true);
            ((CommSelectVh.Item) list.get(4))
                    .setIcon(new StringBuilder().append("id:")
                    .append(score <= 4.5 ? com.valsano.yny.mycomm.R.mipmap.star_half : com.valsano.yny.mycomm.R.mipmap.star_all)
                    .toString());
            starsRemarkText.setText("\u5f88\u68d2\uff0c\u7ebf\u8def\u5df2\u8fd1\u5b8c\u7f8e");
        }
        starsView.setupList(new CommSelectVh(this, list)
                .setItemLayout(com.valsano.yny.mycomm.R.layout.comm_img_list_item,
                (view, item, position, adapter) -> resizeStarIcon(view, item, position, adapter)),
                new ViewType().setLayoutMagType(3).setSpanCount(5));
        (starHelpIcon = (ImageView) findViewById(com.valsano.yny.aichat.R.id.starCourseHelp))
                .setOnClickListener(view -> onStarHelpClick(view));
    }

    /**
     * The expiry moment is createDate plus effdays. The line counts as expired when
     * DateUtils.dateDiff in seconds between that moment and now is negative. A missing createDate
     * never expires.
     */
    public final boolean checkExpired() {
        Date createDate = playingBean.getCreateDate();
        if (createDate == null) {
            return false;
        }
        return DateUtils.dateDiff('s',
                DateUtils.getCalendar(DateUtils.addDate(playingBean.getCreateDate(), playingBean.getEffdays()).getTime()),
                DateUtils.getCalendar()) < 0;
    }

    /**
     * The height keeps the aspect ratio at imageWidth: a 1000 by 3000 image shown 1000 wide gets a
     * height of 3000.
     */
    public void showDetailImg(String url) {
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // 按图片宽高比缩放到固定宽度
                int height = (int) (drawable.getIntrinsicHeight() * 1.0F / drawable.getIntrinsicWidth()
                        * imageWidth);
                picDetailUpload.getLayoutParams().width = imageWidth;
                picDetailUpload.getLayoutParams().height = height;
                picDetailUpload.requestLayout();
                picDetailUpload.getImageView().setImageDrawable(drawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {}
        });
    }

    @SuppressLint("HandlerLeak")
    public void selectLocalImg() {
        // Ignores taps while an upload is running.
        if (picDetailUpload.isUploading()) {
            return;
        }
        ImageGetUtil.show(this, false, (BaseDialog.IDialogListener<File>) (type, file) -> onImageSelected(type, file),
                new BaseSelectBean[0]);
    }

    /**
     * Collects the edited texts and cost items into playData, merges the chat params at the top
     * level, sets playtype to 20, then sends the data. Callers set payMethod before calling this.
     */
    public final void savePlay() {
        playData.getJsonObject("main").put("playtype", Integer.valueOf(20));
        playData.getJsonObject("main").put("title", playTitleText.getText());
        playData.getJsonObject("main").put("security", insuranceText.getText());
        playData.getJsonObject("main").put("alarm", needKnowText.getText());
        playData.getJsonObject("main").put("appointment", appointmentText.getText());
        playData.getJsonObject("main").put("buydesc", JsonHelper.toJsonString(costItems));
        if (chatParams != null) {
            playData.getJsonObject("main").put("travel_tag", chatParams.getString("travel_tag"));
            playData.putAll(chatParams);
        }
        playData.getJsonObject("cost").put("hotal_cost", hotelCostText.getText().toString());
        playData.getJsonObject("cost").put("eat_cost", eatCostText.getText().toString());
        playData.getJsonObject("cost").put("site_cost", siteCostText.getText().toString());
        playData.getJsonObject("cost").put("other_cost", otherCostText.getText().toString());
        playData.getJsonObject("cost").put("other_desc", otherDescText.getText().toString());
        new StringBuilder().append("savePlay ").append(JsonHelper.toJsonString(playData));
        isPublishing = true;
        requestCall = PlayApi.savePlay(playData, publishCallback);
    }

    /**
     * Three sources. Database mode queries by bean id and hides the edit controls. The chat path
     * parses CHAT_PARAMS and planTextMap. Otherwise a template is loaded by tempId (default 0) and
     * tempType (default 1).
     */
    public void loadPlayData() {
        showLoading(0);
        loadingMask.setVisibility(View.VISIBLE);
        PlayingBean bean = playingBean;
        hasPlayBean = bean != null;
        if (bean != null) {
            isDbMode = true;
            hotelCostBtn.setVisibility(View.GONE);
            eatCostBtn.setVisibility(View.GONE);
            siteCostBtn.setVisibility(View.GONE);
            otherCostBtn.setVisibility(View.GONE);
            otherDescBtn.setVisibility(View.GONE);
            buyDescEditBtn.setVisibility(View.GONE);
            changeBtn.setVisibility(View.GONE);
            ((View) imgButton.getParent()).setVisibility(View.GONE);
            // The detail reply sets createDate on the bean before the expiry check runs.
            requestCall = PlayApi.queryDetail(playingBean.getId(), "play", detailCallback);
            titleEditBtn.setText("\u5386\u53f2\u7248\u672c");
            titleEditBtn.setTextColor(Color.parseColor("#666666"));
            return;
        }
        titleEditBtn.setText("\u7f16\u8f91");
        titleEditBtn.setTextColor(Color.parseColor("#01C466"));
        isDbMode = false;
        String stringExtra = getIntent().getStringExtra("CHAT_PARAMS");
        if (!TextUtils.isEmpty(stringExtra)) {
            chatParams = JsonHelper.parseObject(stringExtra);
        }
        if (chatParams != null) {
            new StringBuilder().append("chatForDetail() \u8bf7\u6c42\u53c2\u6570\uff1a").append(JsonHelper.toJsonString(chatParams));
            // planTextMap exists only on this path, and onPlayResChangeEvent uses it.
            planTextMap = PlayDataUtil.parsePlanText(chatParams.getString("text"));
            requestCall = PlayApi.chatForDetail(chatParams, detailCallback);
        } else {
            requestCall = PlayApi.queryTemplateDetail(getIntent().getIntExtra("tempId", 0),
                    getIntent().getIntExtra("tempType", 1), detailCallback);
        }
    }

    /**
     * Fills daysFeatureData for the detail template dialog. While the flag is set, publishing and
     * the template dialog show a wait toast. Only a successful reply stores data, and onFinish
     * clears the flag.
     */
    @SuppressLint("HandlerLeak")
    public void qryTravelFeature() {
        isLoadingFeature = true;
        ApiClient.qryTravelFeature(chatParams, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String s, boolean z) {
                new StringBuilder().append("qryTravelFeature() ").append(s);
                Result result = HttpRequest.getIns().getResult(s, JsonObject.class);
                if (result.isSuccess()) {
                    daysFeatureData = (JsonObject) result.getResult();
                }
            }

            @Override
            public void onFinish(int code) {
                isLoadingFeature = false;
            }
        });
    }
}
