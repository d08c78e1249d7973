/*
 * Shows a travel route's detail page and lets the user act on it. loadPlayData picks one of three
 * requests (a saved route's history, a route built from chat parameters, or a template), and
 * detailCallback fills the banner, price, itinerary, cost, guide and rating views from the
 * returned JSON. That JSON is kept in playData, the shared state that later edits, banner swaps,
 * site replacements and payment steps read and write back into. Publish, join and collect go
 * through a login check first, and payment replies drive pollPayStatus, a loop over payState that
 * ends when the order is paid, fails or times out.
 */
package com.valsano.yny.client.play;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.timim.activity.SingleCommunityActivity;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.guider.AuthInfoActivity;
import com.valsano.yny.beans.CollectionInfo;
import com.valsano.yny.beans.PlanInfo;
import com.valsano.yny.beans.PlayingBean;
import com.valsano.yny.beans.client.AIRatingInfo;
import com.valsano.yny.beans.eventbean.PlayResChangeEvent;
import com.valsano.yny.client.R;
import com.valsano.yny.client.dz.IssueDzActivity;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.banner.BannerHelper;
import com.valsano.yny.comm.banner.BannerInfo;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.custom.AppBarStateListener;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.ClientRequestTemp;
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
import com.valsano.yny.comm.util.WebViewUtil;
import com.valsano.yny.comm.webview.CommWebActivity;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.btn.MyButtonX;
import com.valsano.yny.forms.edit.ImageUploadView;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.view.MyLinearContainer;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.login.LoginActivity;
import com.valsano.yny.pay.PayUtil;
import com.valsano.yny.pay.PaymentMethodBean;
import com.valsano.yny.pay.PaymentMethodDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.to.aboomy.pager2banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.PublishDialog;
import com.bumptech.glide.request.target.CustomTarget;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.request.transition.Transition;
import unnamed.JsonObject;
import unnamed.TextInputDialog;
import unnamed.ServiceFlagAdapter;
import unnamed.TreeEditDialog;
import unnamed.ApiClient;
import unnamed.BannerTemplateDialog;
import unnamed.WeekUtil;
import unnamed.GuideApi;
import unnamed.TravelLineAdapter;
import unnamed.EventBusUtil;
import unnamed.ItemSelectHelper;
import unnamed.TitleIconHelper;
import unnamed.RouteHistoryDialog;
import unnamed.AttentionApi;
import unnamed.PlanType;
import okhttp3.Call;
import unnamed.ListFactory;
import unnamed.JsonHelper;
import unnamed.LoginChecker;
import unnamed.JsonArray2;
import androidx.annotation.Nullable;
import unnamed.CloseChatFormEvent;
import unnamed.TravelOverviewAdapter;
import unnamed.WordTravelDialog;
import unnamed.ShareParams;
import androidx.annotation.NonNull;
import unnamed.ShareUtil;

public class PlayDetailActivity extends BaseActivity {
    public static final String TAG = PlayDetailActivity.class.getName();
    /**
     * Static, so it is shared by every instance of this screen; loadPlayData sets it to true when
     * a saved route bean was passed, and detailCallback hands it to FormDataApi.buildTreeItems.
     */
    public static boolean isPlayMode;
    /**
     * Computed once when the class loads: screen width minus 50dp. loadDetailImage uses it as the
     * target width and scales the height to match.
     */
    public static int screenContentWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(50.0F);

    /**
     * Cleared by payCallback.onFinish once a publish or join request ends.
     */
    public boolean loading = false;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public Banner bannerView;
    public BannerHelper bannerHelper;
    public List<BannerInfo> bannerInfos;
    public MySelectView toolsView;
    public TextView titleText, guiderNameText, vehicleText, travelTitleText, guideCostText, insuranceText, needKnowText, reserveText;
    public TextView hotelCostText, eatCostText, siteCostText, otherCostText, otherDescText, avgPriceText;
    public TextView titleEditBtn, hotelCostBtn, eatCostBtn, siteCostBtn, optionBtnOther, otherDescBtn, editBtn;
    public MyButton imgBtn, localImgBtn;
    public MySelectView travelOverviewRv;
    public TravelOverviewAdapter overviewAdapter;
    public MyLinearContainer itemTitleContainer;
    public ConstraintLayout itemTitleLayout1, itemTitleLayout2;
    public TextView dateText1, dateText2, dateText3;
    public View loadingMask, picDetailBtn;
    public ImageUploadView picDetail;
    public TextView guiderInfoBtn;
    public LinearLayout tourGuideLayout;

    /**
     * Response body of the detail request. Its "main", "cost", "overall" and "plan" sections are
     * read when rendering and rewritten by banner changes, collect toggles, site edits and
     * payment, so it holds the page's current state. onDestroy sets it to null.
     */
    public JsonObject playData;
    /**
     * True only when the passed bean's site type is "group"; it switches between the join button
     * and the dz/issue buttons, shows the joined-people row, hides travel dates and changes the
     * toolbar title.
     */
    public boolean isGroup = false;
    /**
     * Pending detail request, kept so onDestroy can cancel it.
     */
    public Call call;
    /**
     * Parsed from the "bean" intent extra; null when the screen is opened from a template or from
     * chat parameters. Many actions (share, publish, join, title history, travel dates) stop with
     * a toast or hide their section when it is null.
     */
    public PlayingBean playingBean;
    /**
     * Chat parameters from the "CHAT_PARAMS" extra. When present, the detail request is built from
     * them, and its "ad" and "days" override the server's values in detailCallback.
     */
    public JsonObject chatData = null;
    /**
     * Built from the chat text by FormDataApi.parseChatText. onPlayResChangeEvent looks up day + 1
     * and slot position + 1 in it to rename a site, then rebuilds the chat text from the whole
     * map.
     */
    public TreeMap<Integer, String[]> siteNamesMap;

    public RoundImageView guiderIcon;

    public MySelectView serviceFlagsView;
    public List<BaseSelectBean> serviceList;

    public MyButtonX shareBtn, collectBtn, dzBtn, issueBtn, joinBtn;
    public MySelectView joinRv;

    public ImageView starCourseHelpIcon;
    public TextView starsRemarkText;
    public MySelectView starsView;
    public LinearLayout officialRatingLayout;
    public NestedScrollView scrollView;
    public WebView webView;

    public View changeBtn;
    public LinearLayout costContent;
    /**
     * Items currently shown in the cost-description section, replaced on each showCostDesc call
     * and copied into the edit dialog by onBuyNoticeClick.
     */
    public List<TreeItem> costItems;

    public ListHelper<TreeItem> travelListHelper;
    /**
     * List given to travelListHelper; detailCallback refills the travel list through the helper
     * with the built tree items.
     */
    public List<TreeItem> travelItems;
    public RecyclerView lineTravelsRv;

    public TextView joinProcessText;
    public MySelectView joinPersonRv;
    public TextView goGroupChatText;

    public TextView linePriceText;
    public TextView originalPriceText;
    public TextView discountText;

    public LinearLayout travelDateLayout;
    public MySelectView travelDateRv;
    public AIRatingInfo aiRating;
    public View placeholderView;

    public boolean isHistory = false;
    // true once a template banner has been put in front of the banner list
    public boolean hasTemplateBanner = false;

    /**
     * Payment method id chosen by the user. Method 4 gets an Integer reply in payCallback, and
     * only methods 1, 2, 3 and 6 are polled for order status.
     */
    public int payMethod = 0;
    /**
     * Posts the delayed retries and the delayed close-chat event used by pollPayStatus.
     */
    public Handler handler = new Handler();
    /**
     * Payment poll state: 0 = still waiting, 1 = server reported paid, 2 = done (the next
     * pollPayStatus finishes the activity), -1 = query failed or timed out.
     */
    public int payState = 0;
    /**
     * Unpaid answers counted while polling; the 61st unpaid answer switches payState to -1.
     */
    public int payRetryCount = 0;
    /**
     * Message shown when payState reaches -1, taken from the server reply or the exception.
     */
    public String payError = "";

    /**
     * Shared reply handler for issuePlay and pay. Method 4 needs only a success flag, after which
     * payState is set to 2 so pollPayStatus closes the screen at once. Other methods return a JSON
     * string of payment parameters; it is handed to PayUtil.pay, its orderNo is saved into
     * main.orderno for the status query, and polling starts. Any failure text is collected in msg
     * and shown as one short toast at the end.
     */
    @SuppressLint("HandlerLeak")
    public HttpRequest.ReqCallback payCallback = new HttpRequest.ReqCallback() {
        @Override
        public void onCallBack(String response, boolean isMain) {
            new StringBuilder().append("发布结果：").append(response);
            String msg = "";
            if (payMethod == 4) {
                Result result = HttpRequest.getIns().getResult(response, Integer.class);
                if (result.isSuccess()) {
                    ToastUtils.showLong(result.getMessage());
                    payState = 2;
                    pollPayStatus();
                } else {
                    msg = PayUtil.getPaymentText(payMethod) + "失败：" + result.getMessage();
                }
            } else {
                Result result = HttpRequest.getIns().getResult(response, String.class);
                if (result.isSuccess()) {
                    if (!TextUtils.isEmpty((CharSequence) result.getResult())) {
                        PayUtil.pay(PlayDetailActivity.this, payMethod, (String) result.getResult(), "");
                        // The same result string is parsed again to take orderNo, which
                        // pollPayStatus reads back from playData's main section.
                        JsonObject order = JsonHelper.parseObject((String) result.getResult());
                        playData.getObject("main").put("orderno", order.getString("orderNo"));
                        pollPayStatus();
                    } else {
                        msg = "支付参数为空";
                    }
                } else {
                    msg = PayUtil.getPaymentText(payMethod) + "失败：" + result.getMessage();
                }
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            ToastUtils.showShort(exception.getMessage());
        }

        @Override
        public void onFinish(int reqCode) {
            // Clears the busy flag whether the request succeeded or failed.
            loading = false;
        }
    };

    /**
     * Renders the whole page from the detail response. On success it stores playData, rebuilds the
     * travel list and overview, and fills every section from the "main" and "cost" objects; on an
     * unsuccessful result it reports code -99 to finishListener. onFinish reports the request code
     * again and hides the loading mask in every case.
     */
    @SuppressLint("HandlerLeak")
    public HttpRequest.ReqCallback detailCallback = new HttpRequest.ReqCallback() {
        @Override
        public void onCallBack(String response, boolean isMain) {
            Result result = HttpRequest.getIns().getResult(response, JsonObject.class);
            if (result.isSuccess()) {
                playData = (JsonObject) result.getResult();

                // Only set for saved routes, where a bean was passed in.
                if (null != playingBean) {
                    playingBean.setCreateDate(playData.getObject("main").getDate("createDate"));
                }
                List<TreeItem> newTravelList = FormDataApi.buildTreeItems(playData, isPlayMode);
                travelListHelper.addData(newTravelList, true);
                overviewAdapter.setPlayData(playData);

                JsonObject main = playData.getObject("main");
                String imgs = main.getString("img");
                if (!TextUtils.isEmpty(main.getString("rating"))) {
                    aiRating = JsonHelper.parseBean(main.getString("rating"), AIRatingInfo.class);
                }
                // "img" is a comma-separated list, e.g. "a.jpg,b.jpg" gives two banners. The list
                // is cleared and refilled in place because bannerHelper holds the same list
                // object; with no images the old banners stay.
                if (!TextUtils.isEmpty(imgs)) {
                    bannerInfos.clear();
                    for (String s : imgs.split(",")) {
                        bannerInfos.add(new BannerInfo().setImg(s));
                    }
                    bannerHelper.notifyDataSetChanged();
                }
                // gprice is the displayed price and falls back to mprice when missing. Both are
                // boxed Doubles, so a missing mprice with no gprice would leave avg null.
                Double price = main.getDouble("mprice");
                Double avg = main.getDouble("gprice");
                if (null == avg) {
                    avg = price;
                }

                SpannableStringBuilder ssb = HtmlUtil.parseFont("<font size='14px'>￥</font>" + ValueGetUtil.numDigits(avg, 2));
                linePriceText.setText(ssb);
                originalPriceText.setText("￥" + ValueGetUtil.numDigits(price, 2));

                dzBtn.setText("找搭子<br>￥" + ValueGetUtil.numDigits(avg, 2));
                issueBtn.setText("去出价<br>￥" + ValueGetUtil.numDigits(avg, 2));
                joinBtn.setText("立即报名<br>￥" + ValueGetUtil.numDigits(avg, 2));

                // Group size (ad) and trip length come from chatData when the page was built from
                // chat; otherwise from the server, and only then is the discount text set.
                int ad;
                int playDay;
                String perCost = "" + avg;
                if (chatData != null) {
                    ad = chatData.getInt("ad");
                    playDay = chatData.getInt("days");

                    // Chat values are written back into main so later steps such as
                    // WordTravelDialog read the chat-based days and text.
                    main.put("days", playDay);
                    main.put("content", chatData.getString("text"));
                } else {
                    ad = main.getInt("ad");
                    playDay = main.getInt("days");

                    // Discount in tenths of the original price: avg 80 and price 100 give 80 * 10
                    // / 100 = 8.0.
                    discountText.setText(ValueGetUtil.numDigits(avg * 10.0 / price, 1) + "折");
                }

                // Per-person price is avg split by group size, e.g. 1000 / 4 = "250.00". With ad
                // of 0 or less the unformatted avg string from above is kept.
                if (ad > 0) {
                    perCost = ValueGetUtil.numDigits(avg / ad, 2);
                }

                String tuanDes3 = ad + "人成团";
                // Nights are days minus one but at least one: 3 days give 2 nights, 1 day gives 1
                // night.
                travelTitleText.setText(playDay + "天" + (playDay - 1 <= 0 ? 1 : playDay - 1) + "晚行程");
                String tuanDes2 = "<font size='12px' color='#FB7F00'>￥" + perCost + "/人</font>";
                avgPriceText.setText(HtmlUtil.parseFont(tuanDes2));

                String title = main.getString("title");
                String tagText = main.getString("s_tag");
                // Picks one of three title layouts: the first when the tag contains the first
                // keyword, the second (with a vehicle label) for any other tag, the third when
                // there is no tag.
                if (!TextUtils.isEmpty(tagText)) {
                    if (tagText.contains("自由行")) {
                        itemTitleLayout1.setVisibility(View.VISIBLE);
                        TitleIconHelper.setIcon(titleText, itemTitleLayout1, title);

                        itemTitleLayout2.setVisibility(View.GONE);
                        itemTitleContainer.setVisibility(View.GONE);
                        dateText1.setText(playDay + "日游");
                    } else {
                        itemTitleLayout1.setVisibility(View.GONE);
                        itemTitleLayout2.setVisibility(View.VISIBLE);
                        TitleIconHelper.setIcon(titleText, itemTitleLayout2, title);
                        itemTitleContainer.setVisibility(View.GONE);

                        dateText2.setText(playDay + "日游");

                        // Everything from the first "(" is cut off, so "X(Y)" shows as "X".
                        String realTagText = tagText;
                        if (tagText.contains("(")) {
                            realTagText = tagText.substring(0, tagText.indexOf("("));
                        }
                        vehicleText.setText(realTagText);
                    }
                } else {
                    itemTitleLayout1.setVisibility(View.GONE);
                    itemTitleLayout2.setVisibility(View.GONE);
                    itemTitleContainer.setVisibility(View.VISIBLE);
                    TitleIconHelper.setIcon(titleText, itemTitleContainer, title);

                    dateText3.setText(playDay + "日游");
                }

                // Guide avatar falls back from the route's portrait to the current user's
                // portrait, then to the default head image.
                if (!TextUtils.isEmpty(main.getString("portrait"))) {
                    Glide.with(PlayDetailActivity.this).load(main.getString("portrait")).into(guiderIcon);
                } else if (TextUtils.isEmpty(UserUtil.getPortrait())) {
                    guiderIcon.setImageResource(com.valsano.yny.comm.R.mipmap.defailt_head);
                } else {
                    Glide.with(PlayDetailActivity.this).load(UserUtil.getPortrait()).into(guiderIcon);
                }

                if (!TextUtils.isEmpty(main.getString("creator"))) {
                    guiderNameText.setText(main.getString("creator"));
                } else {
                    guiderNameText.setText(UserUtil.getNickname());
                }

                // With a detail image the picture is loaded and, for saved routes, the upload
                // button is hidden; without one the upload button is hidden and, for saved routes,
                // the whole picture block (the image's grandparent view) is hidden too.
                if (!TextUtils.isEmpty(main.getString("detailimg"))) {
                    loadDetailImage(main.getString("detailimg"));
                    if (isHistory) {
                        picDetailBtn.setVisibility(View.GONE);
                    }
                } else {
                    if (isHistory) {
                        ((View) picDetail.getParent().getParent()).setVisibility(View.GONE);
                    }
                    picDetailBtn.setVisibility(View.GONE);
                }

                String insStr = main.getString("security");
                String needNofiStr = main.getString("alarm");
                String needReserve = main.getString("appointment");
                if (!TextUtils.isEmpty(insStr)) {
                    insuranceText.setText(insStr);
                }
                // When no notice text is sent, the "N people form a group" text built above is
                // shown instead.
                if (TextUtils.isEmpty(needNofiStr)) {
                    needNofiStr = tuanDes3;
                }
                needKnowText.setText(needNofiStr);

                if (!TextUtils.isEmpty(needReserve)) {
                    reserveText.setText(needReserve);
                }

                // Group routes have no selectable travel dates.
                if (!isGroup) {
                    loadTravelDates();
                } else {
                    travelDateLayout.setVisibility(View.GONE);
                }

                String guideCost = playData.getObject("main").getString("guideCost");
                guideCostText.setText(TextUtils.isEmpty(guideCost) ? "无" : guideCost);
                refreshOverview();

                // Each cost string has its leading category label removed, so only the value
                // follows the label already on screen.
                JsonObject costInfo = playData.getObject("cost");
                if (costInfo != null) {
                    String hotel = costInfo.getString("hotal_cost");
                    String eat = costInfo.getString("eat_cost");
                    String site = costInfo.getString("site_cost");
                    String other = costInfo.getString("other_cost");

                    hotelCostText.setText(TextUtils.isEmpty(hotel) ? "" : hotel.replaceFirst("酒店：", ""));
                    eatCostText.setText(TextUtils.isEmpty(eat) ? "" : eat.replaceFirst("餐饮：", ""));
                    siteCostText.setText(TextUtils.isEmpty(site) ? "" : site.replaceFirst("景点：", ""));
                    otherCostText.setText(TextUtils.isEmpty(other) ? "" : other.replaceFirst("其他：", ""));
                }

                if (!TextUtils.isEmpty(main.getString("other_desc"))) {
                    otherDescText.setText(main.getString("other_desc"));
                }

                // buydesc is a JSON list of TreeItem; showCostDesc falls back to default items
                // when it is empty.
                String bugDesc = main.getString("buydesc");
                showCostDesc(bugDesc);

                if (main.containsKey("score")) {
                    float score = main.getFloat("score");
                }

                main.put("score", 5);
                refreshStarsView();

                // Shows "registered / capacity" from registration and registration2.
                joinProcessText.setText("报名进度 " + main.getInt("registration") + "/" + main.getInt("registration2"));
                JsonArray2 peoples = main.getArray("sold_people_avatars_list");
                // Each avatar URL becomes one item, shown both in the small row beside the join
                // button and in the larger joined-people row.
                if (peoples != null) {
                    List<CommSelectVh.Item> items = new ArrayList<>();
                    for (int i = 0; i < peoples.size(); i++) {
                        items.add(new CommSelectVh.Item()
                                .setIcon(peoples.getString(i))
                        );
                    }
                    joinRv.addData(items, true);
                    joinPersonRv.addData(items, true);
                }

                // When is_reg is 1 the join button turns into a dark, white-text "registered"
                // label and the avatar row beside it is hidden; onActionChecked then ignores join
                // clicks.
                if (1 == main.getInt("is_reg")) {
                    joinBtn.setText("已报名");
                    joinBtn.setTextColor(Color.WHITE);
                    joinBtn.setTextSize(14.0F);
                    joinRv.setVisibility(View.GONE);
                    ((View) joinBtn.getParent()).setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_black_100_a);
                }
                if (main.getInt("is_sc") == 1) { // 1 = collected
                    collectBtn.setStartIcon(com.valsano.yny.mycomm.R.mipmap.icon_template_collected);
                } else {
                    collectBtn.setStartIcon(com.valsano.yny.mycomm.R.mipmap.ic_collect);
                }
            } else {
                finishListener(1, -99);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            ToastUtils.showLong(exception.getMessage());
        }

        @Override
        public void onFinish(int reqCode) {
            finishListener(1, reqCode);
            loadingMask.setVisibility(View.GONE);
        }
    };

    /**
     * Static accessors that hand other classes this screen's views and data.
     */
    public static View getJoinBtnLayout(PlayDetailActivity activity) {
        return (View) activity.joinBtn.getParent();
    }

    public static View getPicDetailBtn(PlayDetailActivity activity) {
        return activity.picDetailBtn;
    }

    public static JsonObject getPlayData(PlayDetailActivity activity) {
        return activity.playData;
    }

    public static ImageUploadView getPicDetail(PlayDetailActivity activity) {
        return activity.picDetail;
    }

    public static void onBannerItemClick(View view, BannerInfo info, int position) {
    }

    /**
     * changeBtn is disabled while the template dialog is open and re-enabled by
     * onBannerDialogDismiss.
     */
    private void onChangeBannerClick(View view) {
        showBannerTemplateDialog();
    }

    /**
     * Shares the saved route with its first banner image; shareRoute switches to a default icon
     * when the string is empty.
     */
    private void onShareClick(View view) {
        if (null == playingBean) {
            ToastUtils.showLong("信息不存在");
            return;
        }
        String imgUrl;
        if ((null == bannerInfos || bannerInfos.isEmpty())) {
            imgUrl = "";
        } else {
            imgUrl = bannerInfos.get(0).getImg();
        }
        shareRoute(playingBean.getId(), playingBean.getTitle(), imgUrl);
    }

    /**
     * A null item means the collect request failed. Otherwise status 1 means collected; the state
     * is written into main.is_sc so the next toggle in doCollect starts from the new value.
     */
    private void onCollectResult(AbsCommItem item) {
        if (item == null) {
            ToastUtil.toastShortMessage("收藏失败，请稍后再试！");
        } else {
            CollectionInfo info = (CollectionInfo) item;
            if (playData != null) {
                playData.getObject("main").put("is_sc", info.getData().getStatus() == 1 ? 1 : 0);
            }
            if (info.getData().getStatus() == 1) {
                ToastUtil.toastShortMessage("收藏成功");
                collectBtn.setStartIcon(com.valsano.yny.mycomm.R.mipmap.icon_template_collected);
            } else {
                ToastUtil.toastShortMessage("已取消收藏");
                collectBtn.setStartIcon(com.valsano.yny.mycomm.R.mipmap.ic_collect);
            }
        }
    }

    private void doCollect(int requestCode, int resultCode) {
        if (playData == null) {
            ToastUtils.showLong("信息不存在");
            return;
        }
        JsonObject mainData = playData.getObject("main");
        int id = mainData.getInteger("id");
        // is_sc is read as a boxed Integer; 1 means collected, anything else counts as not
        // collected.
        int isCollect = mainData.getInteger("is_sc").intValue() == 1 ? 1 : 0;
        // Item type sent to the collect API: 1 for "play" routes, 2 for anything else.
        int type = TextUtils.equals(mainData.getString("playordz"), "play") ? 1 : 2;
        // XOR with 1 flips the flag: collected (1) sends 0, not collected (0) sends 1.
        CollectManager.getInstance().collect(id, type, isCollect ^ 1, item -> onCollectResult(item));
    }

    /**
     * doCollect runs only after LoginUtil.onClickCheck passes, which may first go through
     * LoginActivity.
     */
    private void onCollectClick(View view) {
        LoginUtil.onClickCheck(this, 0, LoginActivity.class, (requestCode, resultCode) -> doCollect(requestCode, resultCode));
    }

    private void onRatingClick(View view) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("AI_RATING", aiRating);
        IntentUtil.startActivity(this, AIRatingActivity.class, extra);
    }

    /**
     * The three action buttons pass their own view id as the request code, so onActionChecked
     * knows which action to run after the login check.
     */
    private void onDzClick(View view) {
        checkLoginForAction(R.id.dz_btn);
    }

    private void onIssueClick(View view) {
        checkLoginForAction(R.id.issue_btn);
    }

    private void onJoinClick(View view) {
        checkLoginForAction(R.id.join_btn);
    }

    public static void bindUserHeadItem(View view, CommSelectVh.Item item, int position, CommListAdapter adapter) {
    }

    /**
     * Picks whose qualification page to open: guideid first, then createID, then the logged-in
     * user's id. A missing or zero id counts as absent at each step.
     */
    private void onGuiderClick(View view) {
        if (null == playData) {
            ToastUtils.showLong("信息不存在");
            return;
        }
        Integer guiderId = playData.getObject("main").getInteger("guideid");
        if (null == guiderId || guiderId == 0) {
            guiderId = playData.getObject("main").getInteger("createID");
            if (null == guiderId || guiderId == 0) {
                guiderId = Integer.parseInt(UserUtil.getUid());
            }
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("guiderId", "" + guiderId);
        IntentUtil.startActivity(this, AuthInfoActivity.class, extras);
    }

    /**
     * Forces each joined-person avatar card to a 40dp square before layout.
     */
    public static void bindJoinPersonItem(View view, CommSelectVh.Item item, int position, CommListAdapter adapter) {
        View cardView = (CardView) view.findViewById(com.valsano.yny.aichat.R.id.mCardView);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.height = layoutParams.width = DisplayUtils.DP_40;
        cardView.requestLayout();
    }

    private void openGroupChat() {
        SingleCommunityActivity.start(this, playData.getObject("main").getString("groupimid"));
    }

    /**
     * The chat opens only when main has a non-empty groupimid, and only after LoginChecker
     * confirms the current user.
     */
    private void onGroupChatClick(View view) {
        if (playData != null && playData.getObject("main") != null && !TextUtils.isEmpty(playData.getObject("main").getString("groupimid"))) {
            LoginChecker.getInstance().check(this, UserUtil.getUid(), () -> openGroupChat());
            return;
        }
        ToastUtils.showLong("信息不存在");
    }

    /**
     * Opens the web admin page with the user's id, phone and nickname as query parameters, and
     * only when the tool list has a selection.
     */
    private void openAdminWeb(List selectItems, List oldIds) {
        if (null != selectItems && !selectItems.isEmpty()) {
            String urlStr = "https://admin.app-host.example/web/#/";
            StringBuilder extra = new StringBuilder();
            extra.append("?id=").append(UserUtil.getUid()).append("&phone=").append(UserUtil.getMobile()).append("&name=").append(UserUtil.getNickname());

            CommWebActivity.forward(this, urlStr, extra.toString());
        }
    }

    private void onLineTitleDialogResult(int requestCode, String resultCode) {
        titleText.setText(resultCode);
    }

    /**
     * With a saved route the edit button opens the route's version history; otherwise it opens an
     * editable title dialog whose result only changes the title text on screen.
     */
    private void onTitleEditClick(View view) {
        if (null != playingBean) {
            int id = playingBean != null ? playingBean.getId() : chatData != null ? chatData.getInt("playId") : 0;
            ((RouteHistoryDialog) new RouteHistoryDialog(id).setFragmentManager(getSupportFragmentManager()))
                    .show("线路历史列表");
        } else {
            ((TextInputDialog) new TextInputDialog("线路标题").setReadOnly(false).setContent(titleText.getText().toString())
                    .setFragmentManager(getSupportFragmentManager())
                    .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onLineTitleDialogResult(requestCode, resultCode)))
                    .show("线路标题");
        }
    }

    private void onLineTitleEditResult(int requestCode, String resultCode) {
        titleText.setText(resultCode);
    }

    /**
     * For saved routes a tap on the title shows the full title read-only; without a bean the tap
     * does nothing.
     */
    private void onTitleClick(View view) {
        if (null != playingBean) {
            ((TextInputDialog) new TextInputDialog("线路标题").setReadOnly(true).setContent(titleText.getText().toString())
                    .setFragmentManager(getSupportFragmentManager())
                    .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onLineTitleEditResult(requestCode, resultCode)))
                    .show("线路标题");
        }
    }

    private void onInsuranceResult(int requestCode, String resultCode) {
        insuranceText.setText(resultCode);
    }

    /**
     * Insurance, notice and reservation dialogs are editable only outside history mode. The
     * results only change the on-screen text, not playData.
     */
    private void onInsuranceClick(View view) {
        ((TextInputDialog) new TextInputDialog("保障").setReadOnly(isHistory).setContent(insuranceText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onInsuranceResult(requestCode, resultCode)))
                .show("保障");
    }

    private void onNeedKnowResult(int requestCode, String resultCode) {
        needKnowText.setText(resultCode);
    }

    private void onNeedKnowClick(View view) {
        ((TextInputDialog) new TextInputDialog("须知").setReadOnly(isHistory).setContent(needKnowText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onNeedKnowResult(requestCode, resultCode)))
                .show("须知");
    }

    private void onReserveResult(int requestCode, String resultCode) {
        reserveText.setText(resultCode);
    }

    private void onReserveClick(View view) {
        ((TextInputDialog) new TextInputDialog("预约").setReadOnly(isHistory).setContent(reserveText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onReserveResult(requestCode, resultCode)))
                .show("预约");
    }

    private void onHotelCostResult(int requestCode, String resultCode) {
        hotelCostText.setText(resultCode);
    }

    /**
     * The four cost dialogs and the "not included" dialog are editable; their buttons are hidden
     * in history mode by loadPlayData.
     */
    private void onHotelCostClick(View view) {
        ((TextInputDialog) new TextInputDialog("住宿").setContent(hotelCostText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onHotelCostResult(requestCode, resultCode)))
                .show("费用说明");
    }

    private void onEatCostResult(int requestCode, String resultCode) {
        eatCostText.setText(resultCode);
    }

    private void onEatCostClick(View view) {
        ((TextInputDialog) new TextInputDialog("餐食").setContent(eatCostText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onEatCostResult(requestCode, resultCode)))
                .show("费用说明");
    }

    private void onSiteCostResult(int requestCode, String resultCode) {
        siteCostText.setText(resultCode);
    }

    private void onSiteCostClick(View view) {
        ((TextInputDialog) new TextInputDialog("门票").setContent(siteCostText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onSiteCostResult(requestCode, resultCode)))
                .show("费用说明");
    }

    private void onOtherCostResult(int requestCode, String resultCode) {
        otherCostText.setText(resultCode);
    }

    private void onOtherCostClick(View view) {
        ((TextInputDialog) new TextInputDialog("其他").setContent(otherCostText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onOtherCostResult(requestCode, resultCode)))
                .show("费用说明");
    }

    private void onOtherDescResult(int requestCode, String resultCode) {
        otherDescText.setText(resultCode);
    }

    private void onOtherDescClick(View view) {
        ((TextInputDialog) new TextInputDialog("费用不包含").setContent(otherDescText.getText().toString())
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onOtherDescResult(requestCode, resultCode)))
                .show("费用说明");
    }

    /**
     * TreeEditDialog returns the edited list as a JSON string, which showCostDesc parses and
     * redraws; an empty result keeps the current list.
     */
    private void onBuyNoticeResult(int requestCode, String resultCode) {
        if (!TextUtils.isEmpty(resultCode)) {
            showCostDesc(resultCode);
        }
    }

    /**
     * costItems is copied through a JSON round trip, so edits made in the dialog do not change the
     * shown items until the result comes back.
     */
    private void onBuyNoticeClick(View view) {
        ((TreeEditDialog) new TreeEditDialog("购买须知").setItems(JsonHelper.parseList(JsonHelper.toJson(costItems), TreeItem.class))
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onBuyNoticeResult(requestCode, resultCode)))
                .show("购买须知");
    }

    public static void onImgButtonClick(View view) {
    }

    /**
     * Both picture buttons share pickDetailImage, which ignores taps while an upload is running.
     */
    private void onLocalImgClick(View view) {
        pickDetailImage();
    }

    private void onPicDetailClick(View view) {
        pickDetailImage();
    }

    /**
     * Shows the route as text, built by WordTravelDialog from main.
     */
    private void onWordTravelClick(View view) {
        if (playData == null) {
            ToastUtils.showLong("信息不存在");
            return;
        }
        ((WordTravelDialog) new WordTravelDialog(this, playData.getObject("main")).setFragmentManager(getSupportFragmentManager()))
                .show("文字行程");
    }

    /**
     * Runs after the login check started when a selected date item is bound.
     */
    private void onDateLoginChecked(int requestCode, int resultCode) {
        showIssueDialog();
    }

    /**
     * Draws a date cell as weekday, MM-dd and an "available" line. A text that does not parse as
     * yyyy-MM-dd is shown raw in the middle line.
     */
    private void bindTravelDateItem(View view, CommSelectVh.Item item, int position, CommListAdapter adapter) {
        StringBuilder builder = new StringBuilder();
        Calendar calendar = DateUtils.parseCalendar(item.getText(), "yyyy-MM-dd");
        if (calendar != null) {
            builder.append("<font color='#999999' size='10px'>");
            builder.append(WeekUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
            builder.append("</font><br><strong>");
            builder.append(DateUtils.formatDate(calendar.getTime(), "MM-dd"));
        } else {
            builder.append("<strong>");
            builder.append(item.getText());
        }
        builder.append("</strong><br><font color='#999999' size='10px'>可约</font>");
        TextView itemTitle = (TextView) view.findViewById(com.valsano.yny.forms.R.id.item_title);
        itemTitle.setTextSize(12.0F);
        itemTitle.setGravity(Gravity.CENTER);
        itemTitle.setPadding(5, 5, 5, 5);
        itemTitle.setText(HtmlUtil.parseHtml(builder.toString()));
        // The login check and publish dialog are started from binding, so they run whenever a
        // selected item is drawn.
        if (item.isSelected()) {
            LoginUtil.onClickCheck(this, 0, LoginActivity.class, (requestCode, resultCode) -> onDateLoginChecked(requestCode, resultCode));
        }
        view.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_gray_5_f8f8f8);
        // Background is set before CommSelectVh.adjustEndViews runs on the cell.
        CommSelectVh.adjustEndViews(view);
    }

    /**
     * Shrinks each star icon to 20dp square before layout.
     */
    public static void bindStarItem(View view, CommSelectVh.Item item, int position, CommListAdapter adapter) {
        View icon = (RoundImageView) view.findViewById(R.id.item_icon);
        ViewGroup.LayoutParams layoutParams = ResourceUtil.getViewLayoutParams(icon);
        layoutParams.width = layoutParams.height = DisplayUtils.DP_20;
        icon.requestLayout();
    }

    private void onStarHelpClick(View view) {
        DialogUtil.Config config = new DialogUtil.Config();
        config.setHideBtnTool(true).setTitle("评分规则")
                .setRemark("1.\u666f\u70b9/\u9152\u5e97\u56fe\u7247\uff08\u6ee1\u520620\u5206\uff09\uff1a\u6839\u636e\u4e0a\u4f20\u76f8\u5173\u666f\u70b9/\u9152\u5e97\u5b9e\u666f\u56fe\u6570\u91cf\uff0810\u5206\uff09\u53ca\u56fe\u7247\u8d28\u91cf\u60c5\u51b5\uff0810\u5206\uff09\uff08\u5305\u62ec\u6e05\u6670\u5ea6\u3001\u7f8e\u89c2\u5ea6\u7b49\u8981\u7d20\uff09\u8fdb\u884c\u8bc4\u5206\uff0c\u6570\u91cf\u8d8a\u591a\u3001\u8d28\u91cf\u8d8a\u9ad8\u5219\u8bc4\u5206\u8d8a\u9ad8\uff0c\u53cd\u4e4b\u5219\u8d8a\u4f4e\u3002<br>2.\u666f\u70b9/\u9152\u5e97\u63cf\u8ff0\uff08\u6ee1\u520620\u5206\uff09\uff1a\u6839\u636e\u63cf\u8ff0\u5185\u5bb9\u7684\u8be6\u7ec6\u6027\uff0810\u5206\uff09\uff08\u5373\uff1a\u662f\u5426\u8be6\u5c3d\u3001\u5b8c\u6574\uff09\u3001\u51c6\u786e\u6027\uff0810\u5206\uff09\uff08\u5373\uff1a\u662f\u5426\u6e05\u6670\u3001\u6613\u61c2\uff09\u8fdb\u884c\u8bc4\u5206\u3002<br>3.\u666f\u70b9/\u9152\u5e97\u4ef7\u683c\uff08\u6ee1\u520620\u5206\uff09\uff1a\u6839\u636e\u4ef7\u683c\u5408\u7406\u6027\uff0815\u5206\uff09\uff08\u5373\uff1a\u662f\u5426\u4e0e\u666f\u70b9\u6216\u9152\u5e97\u7684\u54c1\u8d28\u3001\u670d\u52a1\u76f8\u5339\u914d\u3001\u4ef7\u683c\u4fe1\u606f\uff09\u4e0e\u900f\u660e\u5ea6\uff0815\u5206\uff09\uff08\u5373\uff1a\u662f\u5426\u660e\u786e\u65e0\u6b67\u4e49\uff0c\u662f\u5426\u5305\u62ec\u542b\u7a0e\u3001\u662f\u5426\u5305\u542b\u670d\u52a1\u8d39\u7b49\u4fe1\u606f\uff09\u8fdb\u884c\u8bc4\u5206\u3002<br>4.\u56fe\u6587\u8be6\u60c5(\u6ee1\u520640\u5206\uff09\uff1a\u6839\u636e\u662f\u5426\u5b8c\u6210\u56fe\u6587\u8be6\u60c5\u751f\u6210\u4efb\u52a1\u8fdb\u884c\u8bc4\u5206\u3002");
        DialogUtil.alertDialog(this, config);
    }

    /**
     * Returning false leaves the WebView to handle the event; only the parent scroll view's
     * interception is switched on and off.
     */
    private boolean onWebViewTouch(View v, MotionEvent event) {
        // keep the map gestures from being taken over by the outer scroll view
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Type 2 when the chat data carries a strategy_id, otherwise 0. onCloseChatFormEvent reloads
     * only on type 1, so this event does not reload this screen.
     */
    private void postCloseChatEvent() {
        EventBusUtil.getInstance().post(new CloseChatFormEvent()
                .setType(chatData != null && chatData.containsKey("strategy_id") ? 2 : 0));
    }

    /**
     * The chosen method's id starts the join payment.
     */
    private void onPaymentMethodSelected(int requestCode, PaymentMethodBean bean) {
        pay(bean.getId());
    }

    /**
     * Prefixes every image with a comma; replaceFirstBanner then drops the first character to get
     * a plain comma-separated list.
     */
    public static void appendBannerImg(StringBuffer buffer, BannerInfo info) {
        buffer.append(",");
        buffer.append(info.getImg());
    }

    /**
     * id is the view id passed as the request code by checkLoginForAction. dz opens the partner
     * screen with the full playData as JSON, issue opens the publish dialog, join opens payment.
     */
    private void onActionChecked(int id, int resultCode) {
        if (id == R.id.dz_btn) {
            if (playData == null) {
                ToastUtils.showLong("信息不存在");
                return;
            }
            Map<String, Object> extra = new HashMap<>();
            extra.put("PLAY", JsonHelper.toJson(playData));
            IntentUtil.startActivity(this, IssueDzActivity.class, extra);
        } else if (id == R.id.issue_btn) {
            if (playData == null) {
                ToastUtils.showLong("信息不存在");
                return;
            }
            showIssueDialog();
        } else if (id == R.id.join_btn) {
            if (playData == null) {
                ToastUtils.showLong("信息不存在");
                return;
            }
            JsonObject main = playData.getObject("main");
            // Already registered: do nothing.
            if (1 == main.getInt("is_reg")) {
                return;
            }
            // Same price rule as the page header: gprice, else mprice. The dialog also gets a time
            // from DateUtils.addDate applied to now.
            Double price = main.getDouble("gprice");
            if (null == price) {
                price = main.getDouble("mprice");
            }
            ((PaymentMethodDialog) new PaymentMethodDialog("" + price, DateUtils.addDate(new Date(), 30, 12))
                    .setFragmentManager(getSupportFragmentManager())
                    .setDialogListener((BaseDialog.IDialogListener<PaymentMethodBean>) (requestCode, bean) -> onPaymentMethodSelected(requestCode, bean)))
                    .show("支付方式");
        }
    }

    /**
     * Puts a template image at banner index 0. When a template banner is already there it is
     * replaced, not stacked, so at most one template banner sits in front.
     */
    private void replaceFirstBanner(String img) {
        if (hasTemplateBanner) {
            bannerInfos.remove(0);
        }
        bannerInfos.add(0, new BannerInfo().setImg(img));
        bannerHelper.notifyDataSetChanged();
        bannerView.setCurrentItem(0);
        // The banner list is written back into main.img: banners [t, a, b] build ",t,a,b", and
        // dropping the first character gives "t,a,b".
        StringBuffer buffer = new StringBuffer();
        bannerInfos.stream().forEach(info -> appendBannerImg(buffer, info));
        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
        }
        playData.getObject("main").put("img", buffer.toString());
        hasTemplateBanner = true;
    }

    /**
     * True when the plan's numeric type equals the PlanType code.
     */
    public static boolean matchesPlanType(PlanType planType, PlanInfo plan) {
        return plan.getType() == planType.getCode();
    }

    /**
     * Only request code 1 carries a chosen template image; the banner change is moved to the UI
     * thread.
     */
    private void onBannerTemplateResult(int requestCode, String resultCode) {
        new StringBuilder().append("轮播图url = ").append(resultCode);
        if (requestCode == 1) {
            runOnUiThread(() -> replaceFirstBanner(resultCode));
        }
    }

    /**
     * The upload's result is handled in DetailImageCallback.
     */
    private void onDetailImageSelected(int requestCode, File file) {
        picDetail.showProgress();
        ApiClient.uploadFile(file, new DetailImageCallback(this));
    }

    private void onBannerDialogDismiss() {
        changeBtn.setClickable(true);
    }

    private void onIssueConfirmed(int requestCode, JsonObject params) {
        issuePlay(params);
    }

    /**
     * Loads the detail picture and resizes its view to screenContentWidth, keeping the image's
     * proportions: a 1000x2000 image with a 1030px width gets height 2000 / 1000 * 1030 = 2060.
     */
    public void loadDetailImage(String detailImg) {
        Glide.with(this).load(detailImg).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int height = (int) (resource.getIntrinsicHeight() * 1.0F / resource.getIntrinsicWidth()
                        * screenContentWidth);
                picDetail.getLayoutParams().width = screenContentWidth;
                picDetail.getLayoutParams().height = height;
                picDetail.requestLayout();
                picDetail.getImageView().setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Forwards the view id as request code so the callback can dispatch on it.
     */
    public final void checkLoginForAction(int id) {
        LoginUtil.onClickCheck(this, id, LoginActivity.class, (requestCode, resultCode) -> onActionChecked(requestCode, resultCode));
    }

    @SuppressLint("HandlerLeak")
    public void pickDetailImage() {
        if (picDetail.isUploading()) {
            return;
        }
        ImageGetUtil.show(this, false, (BaseDialog.IDialogListener<File>) (requestCode, file) -> onDetailImageSelected(requestCode, file),
                new BaseSelectBean[0]);
    }

    /**
     * Builds publish parameters from the bean id, both prices, title, end date and first banner
     * image, then opens PublishDialog; the confirmed parameters go to issuePlay.
     */
    public final void showIssueDialog() {
        if (null == playingBean) {
            ToastUtils.showLong("信息不存在");
            return;
        }
        String img = bannerInfos != null && !bannerInfos.isEmpty() ? bannerInfos.get(0).getImg() : "";
        JsonObject params = new JsonObject();
        params.put("id", playingBean.getId());
        params.put("canKaoPrice", playData.getObject("main").getString("mprice"));
        params.put("gPrice", playData.getObject("main").getString("gprice"));
        params.put("title", playData.getObject("main").getString("title"));
        params.put("travelDate", playData.getObject("main").getString("enddate"));
        params.put("img", img);
        BaseDialog dialog = new PublishDialog(params);
        dialog.setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<JsonObject>) (requestCode, result) -> onIssueConfirmed(requestCode, result));
        dialog.show("确认发布");
    }

    /**
     * Chooses the detail request. A passed bean means history mode: edit buttons, the banner
     * change button and the image button's container are hidden, and the saved version is loaded.
     * Otherwise chat parameters, when present, build the request; else a template is loaded by
     * tempId (default 0) and tempType (default 1).
     */
    public void loadPlayData() {
        showLoading(0);
        loadingMask.setVisibility(View.VISIBLE);
        isPlayMode = playingBean != null;
        if (playingBean != null) {
            isHistory = true;
            hotelCostBtn.setVisibility(View.GONE);
            eatCostBtn.setVisibility(View.GONE);
            siteCostBtn.setVisibility(View.GONE);
            optionBtnOther.setVisibility(View.GONE);
            otherDescBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            changeBtn.setVisibility(View.GONE);
            ((View) imgBtn.getParent()).setVisibility(View.GONE);
            call = GuideApi.loadHistoryDetail(playingBean.getId(), playingBean.getSitetype(), detailCallback);
            titleEditBtn.setText("历史版本");
            titleEditBtn.setTextColor(Color.parseColor("#666666"));
            return;
        }
        titleEditBtn.setText("编辑");
        titleEditBtn.setTextColor(Color.parseColor("#01C466"));
        isHistory = false;
        // chatData stays from an earlier load when this extra is missing, since it is only
        // replaced, never cleared here.
        String chatParams = getIntent().getStringExtra("CHAT_PARAMS");
        if (!TextUtils.isEmpty(chatParams)) {
            chatData = JsonHelper.parseObject(chatParams);
        }
        if (chatData != null) {
            new StringBuilder().append("chatForDetail() 请求参数：").append(JsonHelper.toJson(chatData));
            siteNamesMap = FormDataApi.parseChatText(chatData.getString("text"));
            call = GuideApi.chatForDetail(chatData, detailCallback);
        } else {
            call = GuideApi.loadTemplateDetail(getIntent().getIntExtra("tempId", 0), getIntent().getIntExtra("tempType", 1), detailCallback);
        }
    }

    public void setupToolbar() {
        setTitle("");
        setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
        setToolbar2(true, com.valsano.yny.comm.R.color.white);
    }

    /**
     * Share type 5 with a fixed web URL and a mini-program path carrying the route id; without an
     * image the stored "SHARE_DEF_ICON" preference is used.
     */
    public final void shareRoute(int id, String title, String imgUrl) {
        ShareParams params = new ShareParams();
        params.setShareType(5);
        params.setTitle(title);
        params.setWebUrl("http://www.baidu.com");
        params.setMiniPath("pages/confirmPage/confirmPage?id=" + id);
        if (!TextUtils.isEmpty(imgUrl)) {
            params.setImageUrl(imgUrl);
        } else {
            params.setImageUrl(SharedPreferencesUtil.get("SHARE_DEF_ICON"));
        }
        ShareUtil.share(this, params);
    }

    /**
     * Adds the route id, fixed type and strategy values and the user's phone and name to the
     * dialog's parameters. paymethod is copied into payMethod first so payCallback takes the
     * matching branch.
     */
    @SuppressLint("HandlerLeak")
    public void issuePlay(JsonObject params) {
        params.put("playid", playingBean.getId());
        params.put("type", 1);
        params.put("strategy_play_id", 0);
        params.put("userphone", UserUtil.getMobile());
        params.put("username", UserUtil.getNickname());
        payMethod = params.getInt("paymethod");
        AttentionApi.publishPlay(params, payCallback);
    }

    /**
     * Runs the payment state machine, once per reply or timer tick. State 2 finishes the screen,
     * and a null playData (after onDestroy) ends the loop. State 1 marks main.paystatus, posts the
     * close-chat event 100ms later and finishes through state 2. State -1 shows the error and
     * resets to 0. State 0 queries the order for methods 1, 2, 3 and 6 and retries every 500ms;
     * other methods are not queried.
     */
    @SuppressLint("HandlerLeak")
    public void pollPayStatus() {
        if (payState == 2) {
            finish();
            return;
        }
        JsonObject data = playData;
        if (data == null) {
            return;
        }
        int state = payState;
        // Paid: the close-chat event is posted with a delay and the recursive call then finishes
        // the activity.
        if (state == 1) {
            data.getObject("main").put("paystatus", 1);
            handler.postDelayed(() -> postCloseChatEvent(), 100L);
            payState = 2;
            pollPayStatus();
        } else if (state == -1) {
            ToastUtils.showLong("查询订单支付状态失败:" + payError);
            payState = 0;
            payRetryCount = 0;
        } else {
            int method = payMethod;
            if (method == 1 || method == 2 || method == 3 || method == 6) {
                ApiClient.queryPayStatus(playData.getObject("main").getString("orderno"), new HttpRequest.ReqCallback() {
                    @Override
                    public void onCallBack(String response, boolean isMain) {
                        Result result = HttpRequest.getIns().getResult(response, Integer.class);
                        if (result.isSuccess()) {
                            // A result of 1 means paid; other values are counted, and after 60
                            // retries (about 30 seconds at 500ms each) polling gives up with state
                            // -1.
                            if (((Integer) result.getResult()).intValue() == 1) {
                                payState = 1;
                            } else {
                                payRetryCount = payRetryCount + 1;
                                if (payRetryCount > 60) {
                                    payState = -1;
                                    payError = "支付状态获取失败，请前往我发布的查看！";
                                }
                            }
                        } else {
                            payState = -1;
                            payError = result.getMessage();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        payState = -1;
                        payError = exception.getMessage();
                    }

                    @Override
                    public void onFinish(int reqCode) {
                        // A changed state is handled immediately; an unchanged 0 waits 500ms
                        // before querying again.
                        if (payState != 0) {
                            pollPayStatus();
                        } else {
                            handler.postDelayed(() -> pollPayStatus(), 500L);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_play_detail;
    }

    /**
     * Opens the banner template picker for this route and disables changeBtn until the dialog is
     * dismissed, so it cannot be opened twice.
     */
    public void showBannerTemplateDialog() {
        if (playData == null) {
            ToastUtils.showLong("信息不存在");
            return;
        }
        changeBtn.setClickable(false);
        ((BannerTemplateDialog) new BannerTemplateDialog(this).setType(2).setPlayData(playData)
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (requestCode, resultCode) -> onBannerTemplateResult(requestCode, resultCode))
                .setDismissListener(() -> onBannerDialogDismiss()))
                .show("选择轮播图模板");
    }

    /**
     * Restyles the toolbar as the app bar changes state: 1 transparent with a white back icon and
     * no title, 2 half-white with a faded title, 3 white with a black back icon.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.detail_toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout layout, int state) {
                if (state == 1) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.transparent);
                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
                    PlayDetailActivity.this.setTitle("", "#FFFFFF");
                } else {
                    String groupTitle = "搭子详情";
                    if (state == 2) {
                        toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white_alpha_50);
                        PlayDetailActivity.this.setTitle(!isGroup ? "线路详情" : groupTitle, "#80222222");
                    } else if (state == 3) {
                        toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white);
                        setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_black);
                        PlayDetailActivity.this.setTitle(!isGroup ? "线路详情" : groupTitle, "#222222");
                    }
                }
            }
        });
    }

    /**
     * bannerInfos is handed to BannerHelper by reference; later code changes this same list and
     * calls notifyDataSetChanged, so it must not be replaced by a new list.
     */
    @SuppressLint("HandlerLeak")
    public void initBanner() {
        bannerView = findViewById(R.id.my_banner);
        changeBtn = findViewById(R.id.change_btn);
        bannerInfos = new ArrayList<>();
        bannerHelper = new BannerHelper(this, bannerView, bannerInfos);
        bannerHelper.getConfig().setShowIndicator(true).setRoundImage(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerHelper.build();
        bannerHelper.setAutoPlay(true).setOnItemClick((view, info, position) -> onBannerItemClick(view, info, position));
        changeBtn.setOnClickListener(this::onChangeBannerClick);
    }

    /**
     * Finds and wires the bottom action bar. Group routes show the join area; other routes show
     * the dz and issue buttons.
     */
    public final void initActionButtons() {
        shareBtn = findViewById(R.id.share_btn);
        collectBtn = findViewById(R.id.collect_btn);
        dzBtn = findViewById(R.id.dz_btn);
        issueBtn = findViewById(R.id.issue_btn);
        joinBtn = findViewById(R.id.join_btn);
        joinRv = findViewById(R.id.join_rv);
        officialRatingLayout = findViewById(R.id.layout_official_rating);
        shareBtn.setOnClickListener(this::onShareClick);
        collectBtn.setOnClickListener(this::onCollectClick);
        officialRatingLayout.setOnClickListener(this::onRatingClick);
        dzBtn.setOnClickListener(this::onDzClick);
        issueBtn.setOnClickListener(this::onIssueClick);
        View joinBtnContainer = (View) joinBtn.getParent();

        // The join button's parent gets the click, so the whole container reacts.
        joinBtnContainer.setOnClickListener(this::onJoinClick);
        joinRv.setItemSpace(0).setupList(new CommSelectVh(this, new ArrayList<>())
                .setLayoutAndClickListener(com.valsano.yny.mycomm.R.layout.user_head_item,
                        (view, item, position, adapter) -> bindUserHeadItem(view, item, position, adapter)), new ViewType().setOrientation(LinearLayout.HORIZONTAL));

        joinBtnContainer.setVisibility(isGroup ? View.VISIBLE : View.GONE);

        dzBtn.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        issueBtn.setVisibility(isGroup ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the cost-description rows from a JSON TreeItem list, or from ListFactory's defaults
     * when empty. Each item inflates a title row, and each child adds a row that keeps only the
     * value. It also hides the guide qualification button when no bean was passed and sets its
     * click listener on every call.
     */
    public void showCostDesc(String costDesc) {
        costContent = findViewById(R.id.cost_content);
        costContent.removeAllViews();
        if (!TextUtils.isEmpty(costDesc)) {
            costItems = JsonHelper.parseList(costDesc, TreeItem.class);
        } else {
            costItems = ListFactory.defaultCostItems();
        }

        for (TreeItem treeItem : costItems) {
            View view = LayoutInflater.from(this).inflate(R.layout.play_detail_cost_desc_title, null, false);
            costContent.addView(view);

            LinearLayout itemTitleContainer = view.findViewById(R.id.item_title_container);
            ImageView itemIcon = view.findViewById(R.id.item_icon);
            TextView itemTitle = view.findViewById(R.id.item_title);
            TextView startDot = view.findViewById(R.id.start_dot);
            TextView itemValue = view.findViewById(R.id.item_value);
            if (!TextUtils.isEmpty(treeItem.getIcon())) {
                // "id:" prefixed icons hold a drawable resource id; a bad number leaves the icon
                // empty instead of failing.
                if (treeItem.getIcon().startsWith("id:")) {
                    try {
                        itemIcon.setImageResource(Integer.parseInt(treeItem.getIcon().replaceFirst("id:", "")));
                    } catch (Exception e) {
                    }
                } else {
                    Glide.with(this).load(treeItem.getIcon()).into(itemIcon);
                }
            }
            itemTitle.setText(treeItem.getTitle());
            if (!TextUtils.isEmpty(treeItem.getRemark())) {
                itemValue.setText(treeItem.getRemark());
            } else {
                // No remark: child 1 of the title container is removed so only the title stays.
                itemTitleContainer.removeViewAt(1);
            }
            startDot.setText("");
            itemTitleContainer.setPadding(0, 15, 0, 0);
            if (treeItem.getChildren() != null && treeItem.getChildren().size() > 0) {
                for (TreeItem submitItem : (List<TreeItem>) treeItem.getChildren()) {
                    View subView = LayoutInflater.from(this).inflate(R.layout.play_detail_cost_desc_title, null, false);
                    costContent.addView(subView);

                    LinearLayout itemTitleContainer1 = subView.findViewById(R.id.item_title_container);
                    TextView itemValue1 = subView.findViewById(R.id.item_value);
                    // Child rows drop child 0 of their container so only the remark text remains.
                    itemTitleContainer1.removeViewAt(0);
                    itemValue1.setText(submitItem.getRemark());
                }
            }
        }

        if (playingBean == null) {
            guiderInfoBtn.setVisibility(View.GONE);
        }
        guiderInfoBtn.setOnClickListener(this::onGuiderClick);
    }

    /**
     * The joined-people row and its group chat link are shown only for group routes.
     */
    public final void initJoinViews() {
        joinProcessText = findViewById(R.id.join_process);
        goGroupChatText = findViewById(R.id.go_group_chat);
        joinPersonRv = findViewById(R.id.join_person_rv);
        joinPersonRv.setItemSpace(10)
                .setupList(new CommSelectVh(this, new ArrayList<>())
                                .setLayoutAndClickListener(com.valsano.yny.aichat.R.layout.use_template_user_item,
                                        (view, item, position, adapter) -> bindJoinPersonItem(view, item, position, adapter)),
                        new ViewType().setOrientation(LinearLayout.HORIZONTAL));
        goGroupChatText.setOnClickListener(this::onGroupChatClick);
        ((View) joinPersonRv.getParent()).setVisibility(isGroup ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the page views and connects each editable text or button to its dialog handler. The
     * overview, service flag and tool lists are set up here with empty data that later calls fill.
     */
    public void initViews() {
        loadingMask = findViewById(R.id.loading_meng_ban);

        originalPriceText = findViewById(R.id.line_ori_price);
        linePriceText = findViewById(R.id.line_price);
        avgPriceText = findViewById(R.id.line_price_avg);
        discountText = findViewById(R.id.line_price_percent);

        toolsView = findViewById(R.id.tootlesSv);
        titleText = findViewById(R.id.play_title);
        titleEditBtn = findViewById(R.id.title_edit_btn);
        guiderNameText = findViewById(R.id.guider_name);
        guiderIcon = findViewById(R.id.guider_icon);
        travelTitleText = findViewById(R.id.travel_title);

        insuranceText = findViewById(R.id.baoZhang);
        needKnowText = findViewById(R.id.need_know);
        reserveText = findViewById(R.id.yuYue);
        hotelCostText = findViewById(R.id.cost_hotel);
        eatCostText = findViewById(R.id.cost_eat);
        siteCostText = findViewById(R.id.cost_site);
        otherCostText = findViewById(R.id.cost_other);
        guideCostText = findViewById(R.id.guideCost);
        otherDescText = findViewById(R.id.other_desc);
        picDetail = findViewById(R.id.pic_detail);
        picDetailBtn = findViewById(R.id.pic_detail_btn);
        travelOverviewRv = findViewById(R.id.travel_overview_rv);
        guiderInfoBtn = findViewById(R.id.shang_jia_zi_zhi);
        tourGuideLayout = findViewById(R.id.layout_tour_guide);

        itemTitleLayout1 = findViewById(R.id.layout_item_title_icon1);
        itemTitleLayout2 = findViewById(R.id.layout_item_title_icon2);
        itemTitleContainer = findViewById(R.id.layout_item_title_icon3);

        dateText1 = findViewById(R.id.tv_second_item_date1);
        dateText2 = findViewById(R.id.tv_second_item_date2);
        dateText3 = findViewById(R.id.tv_second_item_date3);
        vehicleText = findViewById(R.id.tv_second_item_vehicle);

        scrollView = findViewById(R.id.mScrollView);
        webView = findViewById(R.id.webView);

        travelDateRv = findViewById(R.id.travel_date_rv);
        travelDateLayout = findViewById(R.id.layout_travel_date);

        // The overview adapter starts empty; refreshOverview fills it from playData's overall
        // section.
        overviewAdapter = new TravelOverviewAdapter(this, new ArrayList<>()).setFragmentManager(getSupportFragmentManager());
        travelOverviewRv.setupList(overviewAdapter, new ViewType().setLayoutMagType(3));

        serviceFlagsView = findViewById(R.id.service_flags);

        serviceList = new ArrayList<>();
        serviceFlagsView.setupList(new ServiceFlagAdapter(this, serviceList).setReadOnly(true), new ViewType().setLayoutMagType(4));

        // The tool list opens the admin web page when the selection changes.
        toolsView.setupList(new ItemSelectHelper(this, FormDataApi.TOOL_ITEMS).setSize(DisplayUtils.DP_20, DisplayUtils.DP_20)
                .setChangeListener((selectItems, oldIds) -> openAdminWeb(selectItems, oldIds)), new ViewType().setOrientation(LinearLayout.HORIZONTAL));

        titleEditBtn.setOnClickListener(this::onTitleEditClick);
        titleText.setOnClickListener(this::onTitleClick);

        insuranceText.setOnClickListener(this::onInsuranceClick);
        needKnowText.setOnClickListener(this::onNeedKnowClick);

        reserveText.setOnClickListener(this::onReserveClick);

        hotelCostBtn = findViewById(R.id.cost_hotel_btn);
        hotelCostBtn.setOnClickListener(this::onHotelCostClick);
        eatCostBtn = findViewById(R.id.cost_eat_btn);
        eatCostBtn.setOnClickListener(this::onEatCostClick);
        siteCostBtn = findViewById(R.id.cost_site_btn);
        siteCostBtn.setOnClickListener(this::onSiteCostClick);
        optionBtnOther = findViewById(R.id.cost_other_btn);
        optionBtnOther.setOnClickListener(this::onOtherCostClick);
        otherDescBtn = findViewById(R.id.other_desc_btn);
        otherDescBtn.setOnClickListener(this::onOtherDescClick);

        editBtn = findViewById(R.id.edit_btn2);
        editBtn.setOnClickListener(this::onBuyNoticeClick);
        imgBtn = findViewById(R.id.img_btn);
        // The image button's handler is static and empty.
        imgBtn.setOnClickListener(PlayDetailActivity::onImgButtonClick);
        localImgBtn = findViewById(R.id.local_img_btn);
        localImgBtn.setOnClickListener(this::onLocalImgClick);
        picDetailBtn.setOnClickListener(this::onPicDetailClick);

        // Opens the guide page for the route's creator once playData is loaded.
        tourGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> extra = new HashMap<>();
                JsonObject main = playData == null ? null : playData.getObject("main");
                if (main != null) {
                    extra.put("extra_guide_id", main.getInteger("createID").intValue());
                    extra.put("GUIDE_TYPE", 1);
                    IntentUtil.startActivity(PlayDetailActivity.this,
                            "com.valsano.yny.client.activity.TourGuideDetailsActivity", extra);
                }
            }
        });
    }

    /**
     * Sets up the itinerary list; detailCallback later fills it through travelListHelper.
     */
    public void initTravelList() {
        lineTravelsRv = findViewById(R.id.line_travels);
        travelItems = new ArrayList<>();

        TravelLineAdapter travelLineAdapter = new TravelLineAdapter(this, getSupportFragmentManager(), null, null);
        travelListHelper = new ListHelper<>(travelLineAdapter);
        travelListHelper.setRv(lineTravelsRv).setItemSpaces(20).setDataList(travelItems)
                .setViewType(new ViewType())
                .build(this);

        View goWordsTravel = findViewById(R.id.go_words_travel);
        goWordsTravel.setOnClickListener(this::onWordTravelClick);
    }

    /**
     * Type 1 reloads the page after 100ms; other types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event) {
        if (event != null && event.getType() == 1) {
            new Handler().postDelayed(this::loadPlayData, 100L);
        }
    }

    /**
     * Order matters: the bean is parsed first because isGroup and loadPlayData depend on it, and
     * views are found before loadPlayData hides buttons. The map page is loaded only for saved
     * routes, with empty latitude and longitude.
     */
    @Override
    public void onCreateView() {
        EventBusUtil.getInstance().register(this);
        String b = getIntent().getStringExtra("bean");
        playingBean = b == null ? null : JsonHelper.parseBean(b, PlayingBean.class);
        isGroup = playingBean != null && "group".equals(playingBean.getSitetype());
        setupToolbar();
        initToolbar();
        initBanner();
        initViews();
        initJoinViews();
        initTravelList();
        loadPlayData();
        initActionButtons();

        if (playingBean != null) {
            loadAmapUrl(playingBean.getId(), "", "");
        }
    }

    /**
     * Cancels the pending detail request and destroys the map WebView. Clearing playData also
     * stops pollPayStatus on its next pass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        playData = null;
        HttpRequest.cancelCall(call);
        EventBusUtil.getInstance().unregister(this);
        webView.stopLoading();
        webView.destroy();
    }

    /**
     * Applies a site change from the itinerary editor to playData. The chosen plan is updated, the
     * site name is swapped in the chat text and content, its image is swapped in the banners, and
     * the plan list is written back. The eat, live, buy, play and way overview entries are then
     * recounted and the overview redrawn. Nothing happens without a plan string in playData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayResChangeEvent(PlayResChangeEvent event) {
        if (event != null && playData != null) {
            String planStr = playData.getString("plan");
            if (!TextUtils.isEmpty(planStr)) {
                List<PlanInfo> planInfos = JsonHelper.parseList(planStr, PlanInfo.class);
                TreeItem item = (TreeItem) event.getItem();
                // The item's text size value is used as the day number here.
                int days = item.getTextSize();
                List<PlanInfo> dayPlans = planInfos.stream().filter(p -> {
                    return p.getDay() == days;
                }).collect(Collectors.toList());

                // The event position counts only among that day's plans.
                PlanInfo currPlan = dayPlans.get(event.getPosition());
                // Title is the text after the full-width colon; a title without one would throw.
                String planTitle = item.getTitle().split("：")[1];
                currPlan.setPlan_title(planTitle);
                currPlan.setDesc(planTitle);
                currPlan.setCity(item.getpName());
                if (!TextUtils.isEmpty(item.getValue())) {
                    PlanInfo.Siteinfo siteInfo = JsonHelper.parseBean(item.getValue(), PlanInfo.Siteinfo.class);
                    if (siteInfo != null) {
                        currPlan.setAddr(siteInfo.getAddress());
                        currPlan.setCost(siteInfo.getPrice());
                        currPlan.setSiteid(siteInfo.getId());
                        currPlan.setSitename(siteInfo.getName());

                        JsonObject mainInfo = playData.getObject("main");

                        // The chat text map is one-based in both day and slot, hence the + 1 on
                        // both.
                        String[] dayNames = siteNamesMap.get(days + 1);
                        String oldName = dayNames[event.getPosition() + 1];

                        // Parentheses in the old name are escaped because replaceAll treats it as
                        // a regular expression.
                        String oldSiteName = TextUtils.isEmpty(event.getOldName()) ?
                                "" : event.getOldName().replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)");

                        // Without an old name from the event, the text between '#' marks is used:
                        // "go to #Lake# today" gives "Lake".
                        if (TextUtils.isEmpty(oldSiteName)) {
                            List<String> stringList = RegexUtil.matchs(oldName, "#.*#");
                            if (stringList.size() > 0) {
                                oldSiteName = stringList.get(0).replaceAll("#", "");
                            }
                        }

                        if (!TextUtils.isEmpty(oldSiteName)) {
                            String newName = oldName.replaceAll(oldSiteName, siteInfo.getName());
                            dayNames[event.getPosition() + 1] = newName;
                        }
                        // The chat text is rebuilt from the whole map and copied into
                        // main.content.
                        chatData.put("text", FormDataApi.buildChatText(siteNamesMap));
                        mainInfo.put("content", chatData.getString("text"));
                        // The old image URL is replaced inside the comma list, and the banners are
                        // rebuilt from the result in the same in-place way as detailCallback.
                        if (!TextUtils.isEmpty(event.getOldImg())) {
                            String imagesStr = mainInfo.getString("img");
                            String newImg = imagesStr.replace(event.getOldImg(), siteInfo.getImg());
                            mainInfo.put("img", newImg);

                            if (!TextUtils.isEmpty(newImg)) {
                                bannerInfos.clear();
                                for (String s : newImg.split(",")) {
                                    bannerInfos.add(new BannerInfo().setImg(s));
                                }
                                bannerHelper.notifyDataSetChanged();
                            }
                        }
                    }

                    currPlan.setSiteinfo(siteInfo);
                }

                playData.put("plan", JsonHelper.parseArray(JsonHelper.toJson(planInfos)));

                // Maps plan types to keys of playData's overall object.
                Map<PlanType, String> typeNameMap = new HashMap<>();
                typeNameMap.put(PlanType.CANTEEN, "eat");
                typeNameMap.put(PlanType.HOTEL, "live");
                typeNameMap.put(PlanType.SHOPPING, "buy");
                typeNameMap.put(PlanType.RECREATION, "play");
                typeNameMap.put(PlanType.TRAFFIC, "way");
                JsonObject overalls = playData.getObject("overall");

                for (PlanType planType : PlanType.values()) {
                    // Types with code 0 or 5 are skipped and their overview entries left
                    // unchanged.
                    if (planType.getCode() == 0 || planType.getCode() == 5) {
                        continue;
                    }
                    List<PlanInfo> siteList = planInfos.stream().filter(p -> {
                        return matchesPlanType(planType, p);
                    }).collect(Collectors.toList());
                    // 按 sitename 分组并统计个数
                    Map<String, Long> result = siteList.stream()
                            .collect(Collectors.groupingBy(
                                    PlanInfo::getSitename,
                                    Collectors.counting()
                            ));
                    // Only distinct site names count: sites A, A, B give keys {A, B}, so the title
                    // starts with 2. The joined order follows the grouping map, not the plan
                    // order.
                    String value = String.join(", ", result.keySet());
                    JsonObject overview = overalls.getObject(typeNameMap.get(planType));
                    overview.put("title", result.size() + "个" + planType.getName());
                    overview.put("desc", value);
                }
                refreshOverview();
            }
        }
    }

    public final void refreshPage() {
    }

    /**
     * Reads the bean's id. Without a saved route the date section is hidden.
     */
    @SuppressLint("HandlerLeak")
    public final void loadTravelDates() {
        if (null == playingBean) {
            travelDateLayout.setVisibility(View.GONE);
            return;
        }
        travelDateLayout.setVisibility(View.VISIBLE);
        travelDateRv.setupList(new CommSelectVh(this, new ArrayList<>())
                        .setLayoutAndClickListener(com.valsano.yny.forms.R.layout.comm_select_item,
                                (view, item, position, adapter) -> bindTravelDateItem(view, item, position, adapter)),
                new ViewType().setOrientation(LinearLayout.HORIZONTAL));
        ClientRequestTemp.getDateList(playingBean.getId(), new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean isMain) {
                JsonObject json = JsonHelper.parseObject(response);
                // Only code 200 with a non-empty available_dates array adds items; otherwise the
                // date row keeps its empty list.
                if (null != json && json.getInt("code") == 200) {
                    JsonArray2 dates = json.getArray("available_dates");
                    if (null != dates && !dates.isEmpty()) {
                        List<CommSelectVh.Item> items = new ArrayList<>();
                        for (int i = 0; i < dates.size(); i++) {
                            JsonObject temp = dates.getObject(i);
                            String status = temp.getString("status");
                            String date = temp.getString("date");
                            // Ids start at 1; the text is the date string and the value its
                            // status.
                            items.add((CommSelectVh.Item) new CommSelectVh.Item()
                                    .setText(date)
                                    .setValue(status)
                                    .setId(i + 1)
                            );
                        }
                        travelDateRv.addData(items, true);
                    }
                }
            }
        });
    }

    /**
     * Builds the four overview rows (site, live, eat, way) in that fixed order with their icons,
     * and replaces the list's data. All four keys must exist under overall.
     */
    public void refreshOverview() {
        JsonObject overall = playData.getObject("overall");
        List<BaseSelectBean> overviews = new ArrayList<>();
        JsonObject site = overall.getObject("site");
        overviews.add((BaseSelectBean) new BaseSelectBean(site.getString("title"), site.getString("desc")).setId(com.valsano.yny.mycomm.R.mipmap.icon_wan));

        JsonObject live = overall.getObject("live");
        overviews.add((BaseSelectBean) new BaseSelectBean(live.getString("title"), live.getString("desc")).setId(com.valsano.yny.mycomm.R.mipmap.icon_zhu));

        JsonObject eat = overall.getObject("eat");
        overviews.add((BaseSelectBean) new BaseSelectBean(eat.getString("title"), eat.getString("desc")).setId(com.valsano.yny.mycomm.R.mipmap.icon_shi));

        JsonObject way = overall.getObject("way");
        overviews.add((BaseSelectBean) new BaseSelectBean(way.getString("title"), way.getString("desc")).setId(com.valsano.yny.mycomm.R.mipmap.icon_xing));

        travelOverviewRv.addData(overviews, true);
    }

    /**
     * Draws the rating stars from aiRating, not from main's score. ListFactory.starItems must
     * return at least five items, since indexes up to 4 are used. With no rating or no detail,
     * items 0 to 2 get the empty star.
     */
    public final void refreshStarsView() {
        starsView = findViewById(R.id.travel_stars);
        starsRemarkText = findViewById(R.id.stars_remark);
        List<CommSelectVh.Item> stars = ListFactory.starItems();

        if (null == aiRating || aiRating.getDetail().isEmpty()) {
            stars.get(0).setSelected(true);
            stars.get(0).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_none);
            stars.get(1).setSelected(true);
            stars.get(1).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_none);
            stars.get(2).setSelected(true);
            stars.get(2).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_none);
        } else {
            // Score bands: below 60 item 2 empty; 60 to under 80 item 2 full; 80 to under 90 items
            // 2 and 3; 90 and above items 2 to 4. A score of 85 fills items 2 and 3.
            if (aiRating.getScore() < 60.0F) {
                stars.get(2).setSelected(true);
                stars.get(2).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_none);
                starsRemarkText.setText("不合格");
            } else if (aiRating.getScore() >= 60.0F && aiRating.getScore() < 80.0F) {
                stars.get(2).setSelected(true);
                stars.get(2).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_all);
                starsRemarkText.setText("合格");
            } else if (aiRating.getScore() >= 80.0F && aiRating.getScore() < 90.0F) {
                stars.get(2).setSelected(true);
                stars.get(2).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_all);
                stars.get(3).setSelected(true);
                stars.get(3).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_all);
                starsRemarkText.setText("良好");
            } else if (aiRating.getScore() >= 90.0F) {
                stars.get(2).setSelected(true);
                stars.get(2).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_all);
                stars.get(3).setSelected(true);
                stars.get(3).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_all);
                stars.get(4).setSelected(true);
                stars.get(4).setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.star_all);
                starsRemarkText.setText("优秀");
            }
        }

        starsView.setupList(new CommSelectVh(this, stars)
                .setLayoutAndClickListener(com.valsano.yny.mycomm.R.layout.comm_img_list_item,
                        (view, item, position, adapter) -> bindStarItem(view, item, position, adapter)), new ViewType().setLayoutMagType(3).setSpanCount(5));
        starCourseHelpIcon = findViewById(R.id.starCourseHelp);
        starCourseHelpIcon.setOnClickListener(this::onStarHelpClick);
    }

    /**
     * Loads the map page for the route id with the given coordinates and attaches the touch
     * handler that lets the map take gestures from the scroll view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void loadAmapUrl(int itemId, String lat, String lon) {
        WebViewUtil.setSettings(this, webView);
        webView.loadUrl("https://web.app-host.example/amap/amap.html?playid=" + itemId + "&lon=" + lon + "&lat=" + lat);
        webView.setOnTouchListener(this::onWebViewTouch);
    }

    /**
     * payMethod is set before the request so payCallback and pollPayStatus use the chosen method.
     */
    public final void pay(int payWay) {
        payMethod = payWay;
        AttentionApi.joinPlay(playingBean.getId(), payWay, payCallback);
    }
}
