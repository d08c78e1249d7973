/*
 * Distributes a PlayingBean, passed in the intent extra "bean", to accounts on chosen platforms.
 * With the extra present it shows a preview and starts a DistributeInfo with the content id and
 * image. Platforms load once into platformSelector. Each change to the platform selection, or a
 * click on the all-platforms box, reloads accountSelector through loadDistributeUsers. Each
 * account item keeps the account's JSON in its remark, so buildDistributeItems can turn the
 * selection back into DistributeItem objects. submitDistribute checks the form, adds the title and
 * accounts, and posts everything through ApiClient.saveDistribute. It then shows a dialog that
 * closes the screen.
 */
package com.valsano.yny.aichat.playingmth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.DistributeInfo;
import com.valsano.yny.beans.DistributeItem;
import com.valsano.yny.beans.PlayingBean;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.view.MyLinearContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import unnamed.ApiClient;
import com.alibaba.fastjson.JSON;

public class DistributionActivity extends BaseActivity implements View.OnClickListener{

    private PlayingBean playingBean;
    /**
     * Both stay null when the intent has no "bean" extra; submitDistribute then stops at its first
     * check.
     */
    private DistributeInfo distributeInfo;

    //控件对象
    private EditText title;
    private MySelectView platformSelector;
    private MySelectView accountSelector;
    private CheckBox allPlatform;
    private CheckBox allZhangHao;
    private RoundImageView iconImg;
    private TextView paly_title,paly_remark,paly_price;
    MyLinearContainer issueBtn;

    @Override
    public int getLayout() {
        return R.layout.activity_distribution;
    }

    @Override
    public void onCreateView() {
        setTitle("分发任务");
        // Must run first, because showPlayingInfo and initSelectors use the view fields it
        // assigns.
        initViews();
        Serializable bean = getIntent().getSerializableExtra("bean");
        if (bean != null){
            distributeInfo = new DistributeInfo();
            playingBean = (PlayingBean) bean;
            // Appending "" turns the numeric id into a string, for example 42 becomes "42".
            distributeInfo.setContentId(playingBean.getId() + "");
            distributeInfo.setContentImg(playingBean.getImg());
            showPlayingInfo(playingBean);
        }
        initSelectors();

    }

    private void showPlayingInfo(PlayingBean playingBean){

        if (!TextUtils.isEmpty(playingBean.getImg())){
            // The image field is a comma-separated list and only the first entry is shown;
            // "a.jpg,b.jpg" loads a.jpg.
            String[] imgs = playingBean.getImg().split(",");
            Glide.with(this).load(imgs[0]).placeholder(com.valsano.yny.comm.R.mipmap.img_default).into(iconImg);
        }

        paly_title.setText(playingBean.getTitle());
        // A null begin date gives an empty string, so the remark then starts with " | ".
        String createTime = playingBean.getBegindate() != null ?  DateUtils.formatDate(playingBean.getBegindate()) : "";
        paly_remark.setText(createTime + " | " + playingBean.getArr());
        paly_price.setText("￥"+ ValueGetUtil.numDigits(playingBean.getGprice(),2));
    }


    @SuppressLint("HandlerLeak")
    private void initSelectors(){
        // Platform items are drawn three per row; a selected item gets bold text and a different
        // background drawable.
        platformSelector.setupList(new CommSelectVh(this,new ArrayList<>())
                        .setItemLayout(R.layout.distribution_platform_item, (itemView, item, i, this_cls) -> {
                            TextView name = itemView.findViewById(R.id.item_title);
                            ImageView icon = itemView.findViewById(R.id.item_icon);
                            icon.setVisibility(View.VISIBLE);
                            if (item.isSelected()){
                                name.setTypeface(Typeface.DEFAULT_BOLD);
                                itemView.setBackgroundResource(R.drawable.round_shape_white_100_b_01c466);
                            }else {
                                name.setTypeface(Typeface.DEFAULT);
                                itemView.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_white_100_b_cccccc);
                            }
                        })
                        .setChangeListener((newSelectList,lastSelectList) -> {
                            // Sends the text of the first selected item as the platform argument,
                            // or "" if nothing is selected. It unchecks the all-platforms box
                            // because any single change ends the select-all state.
                            loadDistributeUsers(newSelectList.isEmpty() ? "" : newSelectList.get(0).getText());
                            allPlatform.setChecked(false);
                        })
                ,new ViewType().setLayoutMagType(3).setSpanCount(3));

        accountSelector.setupList(new CommSelectVh(this,new ArrayList<>())
                .setItemLayout(R.layout.distribution_user_item, (itemView, item, i, this_cls) -> {
                    LinearLayout itemLayout = itemView.findViewById(R.id.item_content);
                    itemLayout.setOrientation(LinearLayout.VERTICAL);
                    ImageView icon = itemView.findViewById(R.id.item_icon);
                    icon.setVisibility(View.VISIBLE);
                    ImageView checkbox = itemView.findViewById(R.id.checkbox);
                    if (item.isSelected()){
                        checkbox.setImageResource(com.valsano.yny.comm.R.drawable.icon_select_on);
                    }else {
                        checkbox.setImageResource(com.tencent.qcloud.tuikit.tuigroup.R.drawable.check_box_unselected);
                    }
                })
                .setChangeListener((newSelectList,lastSelectList) -> {
                    // The label shows how many accounts are picked, for example 2 selected gives
                    // "（已选2个）".
                    String newTitle = "<font>选择账号</font><font color='#999999' size='10px'>（已选"+newSelectList.size()+"个）</font>";
                    accountSelector.setLabel(newTitle);
                    // The all-accounts box is checked only when the selected count equals the
                    // loaded count; with zero accounts loaded and zero selected, 0 == 0 checks it.
                    allZhangHao.setChecked(newSelectList.size() == accountSelector.getListHelper().getDataList().size());
                })
        ,new ViewType().setLayoutMagType(3).setSpanCount(5));

        // Requested once per screen; on success the platforms go to platformSelector, and a failed
        // result leaves the selector empty.
        ApiClient.getDistributePlatform(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String resultStr, boolean fromCache) {
                new StringBuilder().append("getDistributePlatform() ").append(resultStr);
                Result result = HttpRequest.getIns().getResult(resultStr, JSONObject.class);
                if (result.isSuccess()){
                    List<JSONObject> objects = (List<JSONObject>) result.getResult();
                    List<CommSelectVh.Item> platforms = new ArrayList<>();
                    for (int i = 0; i < objects.size(); i++){
                        JSONObject platform = objects.get(i);
                        // The cast is needed because the setter chain returns the base item type.
                        CommSelectVh.Item item = (CommSelectVh.Item)new CommSelectVh.Item()
                                .setGravity(Gravity.CENTER).setIcon(platform.getString("platformIcon")).setText(platform.getString("platformName"));
                        // Ids come from list position, 1 to n, not from the server data.
                        platforms.add((CommSelectVh.Item) item.setId(i + 1));
                    }
                    platformSelector.addData(platforms,true);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void loadDistributeUsers(String platformId){
        // The label and the all-accounts box are reset before the request, so the old count is not
        // shown while the new list loads.
        accountSelector.setLabel("<font>选择账号</font><font color='#999999' size='10px'>（已选0个）</font>");
        allZhangHao.setChecked(false);
        ApiClient.getDistributeUser(platformId, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String resultStr, boolean fromCache) {
                new StringBuilder().append("getDistributeUser() ").append(resultStr);
                Result result = HttpRequest.getIns().getResult(resultStr, JSONObject.class);

                // Created outside the success check, so a failed result passes an empty list to
                // addData, the same as onFailure does.
                List<CommSelectVh.Item> accounts = new ArrayList<>();
                if (result.isSuccess()){
                    List<JSONObject> objects = (List<JSONObject>) result.getResult();
                    for (int i = 0; i < objects.size(); i++){
                        JSONObject accountObj = objects.get(i);
                        // createDate is removed before the object is written into the remark, so
                        // it is left out of the JSON that buildDistributeItems later parses.
                        accountObj.remove("createDate");
                        CommSelectVh.Item item = (CommSelectVh.Item)new CommSelectVh.Item()
                                .setGravity(Gravity.CENTER).setIcon(accountObj.getString("accountIcon"))
                                .setText(accountObj.getString("accountName")).setValue(accountObj.getString("id"))
                                .setSeq(accountObj.getIntValue("accountStatu")).setRemark(JSON.toJSONString(accountObj));
                        accounts.add((CommSelectVh.Item) item.setId(i + 1));
                    }
                }
                accountSelector.addData(accounts,true);
            }

            @Override
            public void onFailure(Exception ex) {
                accountSelector.addData(new ArrayList<>(),true);
            }
        });
    }


    private void initViews(){
        title = findViewById(R.id.title);
        platformSelector = findViewById(R.id.platform_rv);
        accountSelector = findViewById(R.id.zhanghao_rv);

        allPlatform = (CheckBox)findViewById(R.id.all_platform);
        allZhangHao = (CheckBox)findViewById(R.id.all_zhanghao);

        iconImg = (RoundImageView)findViewById(R.id.icon_img);
        paly_title = (TextView)findViewById(R.id.paly_title);
        paly_remark = (TextView)findViewById(R.id.paly_remark);
        paly_price = (TextView)findViewById(R.id.paly_price);

        issueBtn = (MyLinearContainer)findViewById(R.id.issue_btn);

        //添加点击监听
        allPlatform.setOnClickListener(this);
        allZhangHao.setOnClickListener(this);
        findViewById(R.id.playDetailRow).setOnClickListener(this);
        issueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_platform){
            // Every platform is set to the box's new state and the list is redrawn. Accounts are
            // then loaded with "全选" as the platform argument when checked, or "" when unchecked.
            List<CommSelectVh.Item> platforms = platformSelector.getListHelper().getDataList();

            for (int i = 0; i < platforms.size(); i++){
                CommSelectVh.Item platform = platforms.get(i);
                platform.setSelected(allPlatform.isChecked());
            }
            platformSelector.getListHelper().update(platforms);
            // 加载 平台账号
            loadDistributeUsers(allPlatform.isChecked() ? "全选" : "");

        }else if (v.getId() == R.id.all_zhanghao){
            // Every loaded account is set to the box's new state, and the list is redrawn.
            List<CommSelectVh.Item> accounts = accountSelector.getListHelper().getDataList();
            for (int i = 0; i < accounts.size(); i++){
                CommSelectVh.Item account = accounts.get(i);
                account.setSelected(allZhangHao.isChecked());
            }
            accountSelector.getListHelper().update(accounts);
            // The count comes from the checkbox state rather than from the selection list, so it
            // is either all loaded accounts or 0.
            String newTitle = "<font>选择账号</font><font color='#999999' size='10px'>（已选"+(allZhangHao.isChecked() ? accounts.size() : 0)+"个）</font>";
            accountSelector.setLabel(newTitle);

        }else if (v.getId() == R.id.playDetailRow){
            openPlayingDetail();

        }else if (v.getId() == R.id.issue_btn){
            submitDistribute();
        }
    }

    private void openPlayingDetail(){
        Map<String,Object> params = new HashMap<>();
        params.put("bean",playingBean);
        IntentUtil.startActivity(this, PlayingMethodDetailActivity.class,params);

    }

    /**
     * 遍历账号选择器返回每个item所携带的DistributeItem对象
     */
    private List<DistributeItem> buildDistributeItems(){

        List<DistributeItem> distributeItems = new ArrayList<>();
        // Only the selected accounts are read, and each one's remark JSON is parsed back into a
        // DistributeItem.
        List<CommSelectVh.Item> accountItems = accountSelector.getSelectList();
        for (int i = 0; i < accountItems.size();i++){
            CommSelectVh.Item item = accountItems.get(i);
            DistributeItem distributeItem = JSON.parseObject(item.getRemark(),DistributeItem.class);
            distributeItems.add(distributeItem);
        }
        return distributeItems;
    }

    @SuppressLint("HandlerLeak")
    private void submitDistribute(){

        // Each check shows a toast and returns before any request is made.
        if (distributeInfo == null){
            ToastUtils.showLong("分发内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(title.getText().toString())){
            ToastUtils.showLong("请输入标题");
            return;
        }
        if (platformSelector.isValid()){
            ToastUtils.showLong("请选择分发平台");
            return;
        }
        if (accountSelector.isValid()){
            ToastUtils.showLong("请选择分发账号");
            return;
        }

        // The title and account list are set only after every check has passed, right before
        // sending.
        distributeInfo.setContentTitle(title.getText().toString());
        distributeInfo.setDistributeUser(buildDistributeItems());
        ApiClient.saveDistribute(this.distributeInfo, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String resultStr, boolean fromCache) {
                new StringBuilder().append("saveDistribute() ").append(resultStr);
                // The reply is parsed with String as the result type; only the success flag and
                // message are read.
                Result result = HttpRequest.getIns().getResult(resultStr, String.class);
                if (result.isSuccess()){
                    DialogUtil.Config config = new DialogUtil.Config()
                            .setHideBtnTool(true).setCenter(true).setTitle("用户分发")
                            .setRemark("<font color='#222222' size='30px'>分发成功</font><br><br>"
                                    + "<font color='#999999' size='10px'>请耐心等待客服人员审核</font>");
                    // The dialog has its buttons hidden. Its cancel callback closes this screen,
                    // and confirm does nothing.
                    DialogUtil.alertDialog(DistributionActivity.this, config, new DialogUtil.DialogCallback() {
                        @Override
                        public void onCancelClick() {
                            DistributionActivity.this.finish();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String inputText) { }
                    });
                }else {
                    ToastUtils.showLong("分发失败：" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // A network or request failure shows the exception message and leaves the form as
                // it was.
                ToastUtils.showLong("分发失败：" + ex.getMessage());
            }
        });
    }
}
