/*
 * Shows one order's detail screen from a serialized OrderInfo passed as the "bean" extra, and
 * offers the actions that fit its state. bindViews fills the rows, parses the embedded
 * player_detail JSON into playerDetail, then calls refreshButtons. refreshButtons picks button
 * labels, visibility and click handlers from state, playordz, has_play and dates. Accepting goes
 * through submitOrder and ApiClient.acceptOrder, while completing and cancelling go to
 * OrderActionHelper. The activity is on the event bus between onCreateView and onDestroy, and each
 * OrderEvent rewrites the local state and reruns refreshButtons, so the handlers expect bindViews
 * to have set orderInfo.
 */
package com.valsano.yny.aichat.order;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.timim.activity.ChatActivity;
import com.valsano.timim.activity.SingleCommunityActivity;
import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.ailine.LineChatFormActivityV3;
import com.valsano.yny.aichat.playingmth.PlayingMethodDetailActivity;
import com.valsano.yny.beans.OrderInfo;
import com.valsano.yny.beans.PlayerDetail;
import com.valsano.yny.beans.PlayingBean;
import com.valsano.yny.beans.eventbean.OrderEvent;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.permission.PermissionHelper;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.btn.MyButton2;
import com.valsano.yny.forms.view.MyRowTextView;
import com.valsano.yny.pay.WxPayUtil;
import com.valsano.yny.pay.WxXcxParam;
import com.tencent.qcloud.tuikit.tuicommunity.presenter.CommunityPresenter;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import unnamed.CloseChatFormEvent;
import unnamed.EventBusUtil;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.LoginChecker;
import unnamed.OrderActionHelper;
import unnamed.OrderStates;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends BaseActivity {

    public TextView infoNameText;
    public TextView custPriceText;
    public MyRowTextView fromCityRow;
    public MyRowTextView toCityRow;
    public MyRowTextView orderNumRow;
    public MyRowTextView orderStateRow;
    public MyRowTextView startTimeRow;
    public MyRowTextView travelDaysRow;
    public MyRowTextView travelPersonsRow;
    public MyRowTextView playLikesRow;
    public MyRowTextView custRemarkRow;
    public MyButton cancelOrderButton;
    public MyButton concatCustButton;
    public MyButton getOrderButton;
    public MyRowTextView custPrice2Row;
    public MyRowTextView marketPriceRow;
    public MyButton concatCustByPhoneButton;
    public ImageView iconImage;
    public MyRowTextView guiderPriceRow;

    /**
     * Set only from the intent's "bean" extra; when that extra is absent it stays null and
     * bindViews fills no rows and attaches no listeners.
     */
    public OrderInfo orderInfo;
    /**
     * Parsed from orderInfo's player_detail text; stays null when that text is empty, not wrapped
     * in braces, or fails to parse, and onGetOrderClick refuses to accept while it is null.
     */
    public PlayerDetail playerDetail;

    public static final String TAG = "com.valsano.yny.aichat.order.OrderDetailActivity";

    /**
     * Guards against double submission: set before the acceptOrder request and cleared in its
     * onFinish callback, while submitOrder and onGetOrderClick return early while it is set.
     */
    public boolean submitting = false;

    public TextView cornerTagText;
    public View goCommunityButton;

    public MyButton2 goPlayDetailButton;

    @Override
    public int getLayout() {
        return R.layout.activity_order_detail;
    }

    /**
     * Only a CloseChatFormEvent of type 2 acts here: it posts OrderEvent(1) on the bus and closes
     * this screen; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event){
        if(event!=null && event.getType()==2){
            EventBusUtil.getDefault().post(new OrderEvent(1));
            finish();
        }
    }

    @Override
    public void onCreateView() {
        // Pairs with the unregister in onDestroy; both @Subscribe methods receive events only
        // between those calls, and on the main thread.
        EventBusUtil.getDefault().register(this);
        setTitle("详情");
        setTopNavBg(com.valsano.yny.comm.R.color.white);

        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.getDefault().unregister(this);
    }

    /**
     * Maps the event's opType onto a local state without reloading the order: 2 gives 10, 4 gives
     * 100, 3 gives 50, and any other opType keeps the state but still redraws the buttons. For
     * example, opType 2 on an order in state 0 yields 10, moving refreshButtons from its
     * pre-accept branch to its accepted branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        if (event != null) {
            if(2 ==event.getOpType()){
                orderInfo.setState(10);
            }else if(4 ==event.getOpType()){
                orderInfo.setState(100);
            }else if(3 ==event.getOpType()){
                orderInfo.setState(50);
            }

            // 刷新按钮
            refreshButtons();
        }
    }

    /**
     * Derives both action buttons from orderInfo plus playerDetail's start date, so it must run
     * after bindViews has parsed playerDetail. States 0 and 5 form the pre-accept branch, 1, 2, 10
     * and 30 the accepted branch, and any other state hides both buttons.
     */
    public final void refreshButtons(){
        int playordz = orderInfo.getPlayordz();

        int state = orderInfo.getState();
        if(state==0 || state==5){
            // Cancelling before acceptance is offered only for ordertype 20.
            if(orderInfo.getOrdertype()==20){
                cancelOrderButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setOnClickListener(this::onCancelPlayClick);
            }else{
                cancelOrderButton.setVisibility(View.GONE);

            }

            // For playordz 3 the label depends on has_play: 0 invites a quote, anything else shows
            // that the user is confirming; every other playordz gets the plain accept label.
            getOrderButton.setText(playordz==3?(orderInfo.getHas_play()==0?"抢单报价":"用户确认中"):"立即接单");

            getOrderButton.setBackgroundResource(orderInfo.getHas_play()==1?com.valsano.yny.comm.R.drawable.round_shape_00d4be_100:R.drawable.round_shape_white_100_01c466);

            getOrderButton.setOnClickListener(v -> onGetOrderClick(playordz, v));

        }else if(state == 1 || state == 2
                || state == 10|| state==30){

            // State 30 measures completion against orderInfo's expire_sdate instead of the trip
            // dates: once now is past it the main button becomes the completion action, before
            // that the cancel button is reused as a grey in-service label.
            if(state == 30){
                Date expireSDate = orderInfo.getExpire_sdate();
                if(expireSDate!=null && DateUtils.getDate().after(expireSDate)){
                    getOrderButton.setVisibility(View.VISIBLE);
                    getOrderButton.setText("确认完成");
                    cancelOrderButton.setVisibility(View.GONE);

                    getOrderButton.setOnClickListener(v -> onCompleteOrderClick(v));
                }else{
                    cancelOrderButton.setText("服务中...");
                    cancelOrderButton.setTextColor("#999999");

                    getOrderButton.setVisibility(View.GONE);
                }
            }else {
                // The other accepted states use the trip window: the start is playerDetail's start
                // date and the end adds orderInfo's days to it, at least 1, so days 0 or 1 add one
                // day and days 3 add three. Without playerDetail the start is null, and the checks
                // below compare only non-null dates.
                Date startDate = playerDetail!=null?playerDetail.getSdate():null;
                Date endDate = DateUtils.addDate(startDate, orderInfo.getDays()>0?orderInfo.getDays():1);
                // The order of checks matters: past the end offers completion, past the start
                // shows the in-service label, and otherwise a pending label is shown.
                if(endDate!=null && DateUtils.getDate().after(endDate)){
                    getOrderButton.setVisibility(View.VISIBLE);
                    getOrderButton.setText("确认完成");
                    cancelOrderButton.setVisibility(View.GONE);

                    getOrderButton.setOnClickListener(v -> onConfirmCompleteClick(v));
                }else if(startDate!=null && DateUtils.getDate().after(startDate)){
                    cancelOrderButton.setText("服务中...");
                    cancelOrderButton.setTextColor("#999999");

                    getOrderButton.setVisibility(View.GONE);
                }else{
                    cancelOrderButton.setText("待服务");
                    cancelOrderButton.setTextColor("#777777");

                    // Before the trip starts, a playordz 2 order can still be cancelled while
                    // registration is below people_total, e.g. 3 of 10 signed up; at 10 of 10 the
                    // main button is hidden.
                    if(orderInfo.getPlayordz()==2 && orderInfo.getRegistration()<orderInfo.getPeople_total()){
                        getOrderButton.setVisibility(View.VISIBLE);
                        getOrderButton.setText("取消订单");
                        getOrderButton.setOnClickListener(v -> onCancelOrderClick(v));
                    }else{
                        getOrderButton.setVisibility(View.GONE);
                    }
                }

                // The community button is toggled only in this branch, and shown only for playordz
                // 2, the type for which submitOrder creates a group.
                goCommunityButton.setVisibility(orderInfo.getPlayordz()==2?View.VISIBLE:View.GONE);
            }
        }else{
            getOrderButton.setVisibility(View.GONE);
            cancelOrderButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the same action 4 as onCompleteOrderClick; this one is attached when the trip window
     * has ended.
     */
    private void onConfirmCompleteClick(View v) {
        OrderActionHelper.handle(this, orderInfo, 4);
    }

    /*当为开团订单时创建群组*/
    public final void createCommunityGroupAsync(String title, String info, String bgImg, String avatar, int dzid){
        final String title2 = title;
        final String info2 = info;
        final String bgImg2 = bgImg;
        final String avatar2 = avatar;
        final int dzid2 = dzid;
        LoginChecker.getInstance().checkLogin(OrderDetailActivity.this, UserUtil.getUid(),
                ()->createCommunityGroup2(title2, info2, bgImg2, avatar2, dzid2));
    }

    /**
     * The fixed 1 and orderInfo's ynymemberid are passed with the caller's fields; only exceptions
     * thrown during this call are caught, and they surface as a long toast with the exception
     * message.
     */
    private void createCommunityGroup2(String title, String info, String bgImg, String avatar, int dzid) {
        try {
            new CommunityPresenter().createCommunityGroup(
                    title,
                    info,
                    bgImg,
                    avatar,
                    dzid,
                    1,
                    orderInfo.getYnymemberid());
        }catch (Exception e){
            ToastUtils.showLong("搭子社群创建失败，"+e.getMessage());
        }
    }

    /**
     * Accepts the order with the server. The id sent depends on playordz: playordz 1 sends
     * getId(), while 2 or 3 send getDzid(). useTicket is passed through unchanged, and
     * onGetOrderClick passes -1.
     */
    @SuppressLint("HandlerLeak")
    public void submitOrder(OrderInfo order, int useTicket){
        if(submitting) return;

        submitting = true;
        getOrderButton.setText("提交中，请稍候...");

        int playordz = order.getPlayordz();
        int dzid = playordz>1?order.getDzid():order.getId();

        // On success it toasts, posts OrderEvent(2), creates the community group for playordz 2
        // and closes the screen; an unsuccessful result shows the server message instead.
        ApiClient.acceptOrder(dzid, playordz, useTicket, new HttpRequest.ReqCallback() {
            @Override
            public void onFailure(Exception e) {
                ToastUtils.showShort("接单失败，" + e.getMessage());
            }

            @Override
            public void onCallBack(String resp, boolean showToast) {
                Result result = HttpRequest.getIns().getResult(resp, String.class);
                if (result.isSuccess()) {
                    ToastUtils.showShort("接单成功");

                    // 发通知
                    OrderEvent orderEvent2 = new OrderEvent(2);
                    EventBusUtil.getDefault().post(orderEvent2);

                    // 如果为开团订单，则创建群组
                    if(order.getPlayordz()==2){
                        String avatar = order.getMember_avatar();
                        // The group image is the first entry of the comma-separated player_image,
                        // falling back to the member avatar when that field is empty; it serves as
                        // both background and avatar, and the title doubles as description.
                        String player_image = !TextUtils.isEmpty(order.getPlayer_image())?order.getPlayer_image().split(",")[0]:avatar;
                        createCommunityGroupAsync(order.getPlayer_title(), order.getPlayer_title(), player_image, player_image, dzid);
                    }

                    OrderDetailActivity.this.finish();
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onFinish(int statusCode) {
                // Clearing the flag here lets another submission through and puts back the accept
                // label.
                submitting = false;
                getOrderButton.setText("立即接单");
            }
        });
    }

    /**
     * Looks up every view first, then fills them only when the intent carries a "bean" extra;
     * refreshButtons is called near the end because it reads playerDetail, which is parsed earlier
     * in this method.
     */
    public void bindViews(){
        infoNameText = findViewById(R.id.info_name);
        custPriceText = findViewById(R.id.cust_price);
        goPlayDetailButton = findViewById(R.id.goPlayDetail);
        fromCityRow = findViewById(R.id.from_city);
        toCityRow = findViewById(R.id.to_city);
        orderNumRow = findViewById(R.id.order_num);
        orderStateRow = findViewById(R.id.order_state);
        startTimeRow = findViewById(R.id.start_time);
        travelDaysRow = findViewById(R.id.travel_days);
        travelPersonsRow = findViewById(R.id.travel_persons);
        playLikesRow = findViewById(R.id.play_likes);
        custRemarkRow = findViewById(R.id.cust_remark);
        getOrderButton = findViewById(R.id.get_order_btn);
        cancelOrderButton = findViewById(R.id.cancel_order_btn);
        custPrice2Row = findViewById(R.id.cust_price2);
        guiderPriceRow = findViewById(R.id.guider_price);
        marketPriceRow = findViewById(R.id.market_price2);
        concatCustButton = findViewById(R.id.concat_cust_btn);
        concatCustByPhoneButton = findViewById(R.id.concat_cust_by_phone);
        iconImage = findViewById(R.id.img_icon);
        cornerTagText = findViewById(R.id.corner_tag);
        goCommunityButton = findViewById(R.id.goCommunityBtn);

        concatCustButton.setIcon(com.valsano.yny.comm.R.mipmap.icon_msg);
        concatCustByPhoneButton.setIcon(com.valsano.yny.comm.R.mipmap.icon_safe1);

        Serializable bean = getIntent().getSerializableExtra("bean");
        if(bean!=null){
            orderInfo = (OrderInfo)bean;

            int playordz = orderInfo.getPlayordz();

            // Only the first of a comma-separated image list is loaded, e.g. "a.jpg,b.jpg" shows
            // a.jpg; with no images the icon is left as laid out.
            String pic ="";
            if(!TextUtils.isEmpty(orderInfo.getPlayer_image())) {
                String[] pics = orderInfo.getPlayer_image().split(",");
                pic = pics[0];

                Glide.with(this).load(pic)
                        .placeholder(com.valsano.yny.comm.R.mipmap.img_default)
                        .into(iconImage);
            }

            // Days of 0 or less count as 1, and nights are days minus one, so 3 gives "3天2晚" and 0
            // gives "1天0晚".
            String days = orderInfo.getDays()>0?orderInfo.getDays()+"":"1";
            String days_nights = days+"天"+(Integer.valueOf(days)-1)+"晚";
            infoNameText.setText(days_nights+" | 带你领略"+orderInfo.getPlayer_title());

            String tags = orderInfo.getTags();
            // Strips every "|" and turns commas into " | " separators, e.g. "a,b|" becomes "a |
            // b"; an empty result is shown as "无".
            tags = ValueGetUtil.getValue(tags).replaceAll("\\|", "").replaceAll(",", " | ");
            playLikesRow.setText(TextUtils.isEmpty(tags)?"无":tags);

            // Corner label: playordz 2 shows "搭子", 3 shows "攻略", anything else "线路".
            cornerTagText.setText(playordz==2?"搭子":(orderInfo.getPlayordz()==3?"攻略":"线路"));

            String playerDetailJson = orderInfo.getPlayer_detail();
            // Parses only text starting with "{" and ending with "}"; if parsing or any later line
            // throws, the remaining price, city, date and people rows stay unset and the exception
            // is only printed.
            if(!TextUtils.isEmpty(playerDetailJson) && playerDetailJson.startsWith("{") && playerDetailJson.endsWith("}")) {
                try {
                    playerDetail = JsonHelper.fromJson(playerDetailJson, PlayerDetail.class);

                    String priceTxt = "<font size='12px'>￥</font>" + ValueGetUtil.numDigits(playerDetail.getPlayerprice(), 2) + "<font size='11px'> 游客价</font>";
                    custPriceText.setText(HtmlUtil.parseFont(priceTxt));

                    custPrice2Row.setText(HtmlUtil.parseFont("<font size='12px'>￥</font>" + ValueGetUtil.numDigits(playerDetail.getPlayerprice(), 2)));

                    guiderPriceRow.setText(HtmlUtil.parseFont("<font size='12px'>￥</font>" + ValueGetUtil.numDigits(playerDetail.getGuildeprice(), 2)));
                    marketPriceRow.setText(HtmlUtil.parseFont("<font size='12px'>￥</font>" + ValueGetUtil.numDigits(playerDetail.getTotalprice(), 2)));
                    fromCityRow.setText(playerDetail.getScity());
                    toCityRow.setText(playerDetail.getEcity());

                    String startTime = DateUtils.formatDate(playerDetail.getSdate(), "yyyy-MM-dd HH:mm");
                    startTimeRow.setText(startTime);

                    // For playordz above 1 the head count comes from playerDetail's people,
                    // otherwise from orderInfo's personnum; playordz 2 prefixes the registration
                    // count in green, giving e.g. "3 / 10".
                    String people = orderInfo.getPlayordz()>1?playerDetail.getPeople():orderInfo.getPersonnum();
                    if(orderInfo.getPlayordz()==2){
                        people = "<font color='#01C466'>"+orderInfo.getRegistration()+"</font> / "+people;
                    }
                    travelPersonsRow.setText(HtmlUtil.parseHtml(people));

                    // The market price row is shown only for playordz 1 or lower.
                    marketPriceRow.setVisibility(orderInfo.getPlayordz()>1?View.GONE:View.VISIBLE);

                }catch(Exception e){
                    e.printStackTrace();

                    new StringBuilder().append("JSON转化失败：").append(playerDetailJson);
                }
            }

            orderNumRow.setText(orderInfo.getOrder_no());
            // The name comes from the state at bind time; onOrderEvent changes only the buttons,
            // not this row.
            orderStateRow.setText(OrderStates.stateNames.get(orderInfo.getState()));
            travelDaysRow.setText(days_nights);
            concatCustButton.setOnClickListener(this::onConcatCustClick);
            concatCustByPhoneButton.setOnClickListener(this::onConcatByPhoneClick);

            refreshButtons();

            goPlayDetailButton.setText(playordz==3?"攻略详情":"线路详情");
            goPlayDetailButton.setOnClickListener(v->onGoPlayDetailClick(playordz, v));

            goCommunityButton.setOnClickListener(this::onGoCommunityClick);
        }
    }

    /**
     * Accepting needs playerDetail. For playordz 3 there is no direct accept: with has_play 1 it
     * only toasts, otherwise it opens LineChatFormActivityV3 with strategy_id set to the dzid and
     * playParams as a JSON string. Every other playordz submits with useTicket -1.
     */
    private void onGetOrderClick(int playordz, View view) {
        if(playerDetail==null){
            ToastUtils.showShort("订单详情为空，无法接单");
            return;
        }

        if(submitting) return;

        if(playordz==3) {
            if(orderInfo.getHas_play()==1){
                ToastUtils.showShort("已上传线路，用户确认中！");
                return;
            }

            JsonObject playParams = new JsonObject();
            if(playerDetail!=null){
                playParams.put("start", playerDetail.getScity());//始发地
                // aimCity joins the destination city and the day count with an underscore, e.g.
                // destination X and 3 days give "X_3".
                playParams.put("aimCity", playerDetail.getEcity()+"_"+orderInfo.getDays());//目的地
                playParams.put("begin", DateUtils.formatShortTime(playerDetail.getSdate()));
                playParams.put("end", DateUtils.formatShortTime(playerDetail.getEdate()));

                playParams.put("travel_tag", orderInfo.getTags());
                playParams.put("degree", orderInfo.getDegree());// 行程强度
                playParams.put("bigway", orderInfo.getBigway());// 玩法
                playParams.put("sitetype", orderInfo.getSitetype());// 景点类型
                playParams.put("shop", orderInfo.getShop());// 购物
                playParams.put("play", orderInfo.getPlay());// 娱乐
                playParams.put("taste", orderInfo.getTaste());// 口味
                playParams.put("eattype", orderInfo.getEattype());// 餐馆
            }

            Map params = new HashMap();
            params.put("strategy_id", ""+orderInfo.getDzid());// 攻略id
            params.put("playParams", playParams.toJsonString()); //玩法参数
            IntentUtil.startActivity(this, LineChatFormActivityV3.class, params);
        }else {
            submitOrder(orderInfo, -1);
        }
    }

    /**
     * 跳转到玩法详情页
     */
    private void onGoPlayDetailClick(int playordz, View view) {
        // playordz 3 opens a path through WxPayUtil.openWxXcx using the manifest meta-data
        // WX_APPID and SHARE_WX_XCXID, and the path carries the dzid and the current user id;
        // other types open PlayingMethodDetailActivity with a PlayingBean built from the order.
        if(playordz==3){
            WxXcxParam param = new WxXcxParam();
            param.setAppId(ResourceUtil.getMetaDataString("WX_APPID"));
            param.setWxXcxId(ResourceUtil.getMetaDataString("SHARE_WX_XCXID"));

            String searchQuery = "/subPackage/pages/tricks/tricksDetail?srcType=" + 1 + "&id=" + orderInfo.getDzid() + "&userid=" + UserUtil.getUid();
            param.setPath(searchQuery);

            WxPayUtil.getIns().openWxXcx(param);
        }else{
            PlayingBean bean = new PlayingBean();
            bean.setId(orderInfo.getPlayer_id());
            bean.setPaystatus(orderInfo.getPaystatus());
            bean.setTitle(orderInfo.getPlayer_title());
            bean.setEnddate(orderInfo.getExpire_sdate());
            // The begin date and arrival city are set only when playerDetail was parsed; the end
            // date comes from orderInfo's expire_sdate.
            if(playerDetail!=null){
                bean.setBegindate(playerDetail.getSdate());
                bean.setArr(playerDetail.getEcity());
            }

            Map<String, Object> params = new HashMap<>();
            params.put("bean", bean);

            IntentUtil.startActivity(this, PlayingMethodDetailActivity.class, params);
        }
    }

    private void onCompleteOrderClick(View v) {
        // Attached only for state 30 once expire_sdate has passed.
        OrderActionHelper.handle(this, orderInfo, 4);
    }

    private void onCancelPlayClick(View v) {
        // Sends action 3, like onCancelOrderClick; this one is attached to the cancel button for
        // ordertype 20 before acceptance.
        OrderActionHelper.handle(this, orderInfo, 3);
    }


    /**
     * 取消搭子团订单
     */
    private void onCancelOrderClick(View v) {
        // Attached only before the trip starts, for playordz 2 while places remain.
        OrderActionHelper.handle(this, orderInfo, 3);
    }

    /**
     * The chat opens only inside the LoginChecker callback, after the group id check below passes.
     */
    private void onGoCommunityClick(View view) {

        // 如果群聊id为空，则提示
        if(TextUtils.isEmpty(orderInfo.getGroupimid())){
            ToastUtils.showLong("社群ID缺失");
            return;
        }

        // 跳转到群聊
        LoginChecker.getInstance().checkLogin(OrderDetailActivity.this, UserUtil.getUid(), () -> openCommunity());
    }

    private void openCommunity(){
        SingleCommunityActivity.start(this, orderInfo.getGroupimid());
    }

    private void onConcatCustClick(View v) {
        // Nothing opens until LoginChecker invokes the callback; openChatWithCustomer then checks
        // the member id.
        LoginChecker.getInstance().checkLogin(OrderDetailActivity.this, UserUtil.getUid(), () -> openChatWithCustomer());
    }

    // 联系游客跳转到聊天窗口
    private void openChatWithCustomer(){
        // A ynymemberid of 0 is treated as missing and stops with a toast.
        if(orderInfo.getYnymemberid()==0){
            ToastUtils.showLong("缺失订单用户ID");
            return;
        }

        new StringBuilder().append("联系游客：YnyID=").append(orderInfo.getYnymemberid())
                .append(", DyID=").append(orderInfo.getMemberid());

        // Both ids are passed as strings, ynymemberid first and memberid second, followed by the
        // member avatar and user name.
        ChatActivity.start(
                this,
                ""+ orderInfo.getYnymemberid(),
                ""+ orderInfo.getMemberid(),
                orderInfo.getMember_avatar(),
                orderInfo.getUser_name()
        );
    }

    private void onConcatByPhoneClick(View v) {
        // The dial itself happens in PhoneCallPermissionListener.onGranted, which reads this
        // activity's orderInfo at that moment.
        PermissionHelper.request(this, new PhoneCallPermissionListener(this), "android.permission.CALL_PHONE");
    }
}
