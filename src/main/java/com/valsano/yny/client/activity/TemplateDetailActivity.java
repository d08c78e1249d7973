/*
 * Shows one travel template. The id from the launching extras is fetched through ApiManager, and
 * when the response arrives, bindTemplate fills the header, author, HTML notes, tag strip, day
 * plan list, map WebView and poster. Until that callback sets templateInfo, collect and share have
 * nothing to act on, so both check it first. Collecting toggles the server-side flag and writes
 * the returned status back into templateInfo, so the next click requests the opposite value. An
 * app bar offset listener restyles the toolbar, back icon and title color, and the map WebView is
 * destroyed in onDestroy.
 */
package com.valsano.yny.client.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.ailine.GonglueFormActivity;
import com.valsano.yny.beans.CollectionInfo;
import com.valsano.yny.beans.GetTemplateInfo;
import com.valsano.yny.client.play.ApiManager;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.custom.AppBarStateListener;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.list.ItemCfg;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.comm.util.TimerUtil;
import com.valsano.yny.comm.util.WebViewUtil;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.view.MyLinearContainer;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.login.LoginActivity;
import com.valsano.yny.mycomm.R;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tuicore.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DayPlanAdapter;
import unnamed.ShareParams;
import unnamed.ShareUtil;
import unnamed.TagAdapter;
import unnamed.TitleIconHelper;

/**
 * 玩法详情页
 */
public class TemplateDetailActivity extends BaseActivity {

    public AppBarLayout appBarLayout;

    public ImageView coverImg,headImg,posterImg, collectImg;

    public TextView titleText, dateText, userNameText, scoreText, descriptionText, dayText;

    public MySelectView tagView;

    public RecyclerView routeList;

    public WebView mapWebView;

    public NestedScrollView scrollView;

    public LinearLayout collectLayout, shareLayout;

    /**
     * Null until loadTemplate's callback returns a non-null response; collect and share check it
     * before use.
     */
    public GetTemplateInfo templateInfo;

    /**
     * Taken from extra "id" and reused for the map page, the collect request and the share path.
     */
    public int templateId;

    public Toolbar toolbar;

    public MyButton issueBtn;

    public MyLinearContainer titleIconContainer;


    @Override
    public int getLayout() {
        return com.valsano.yny.client.R.layout.activity_template_detail;
    }

    @Override
    public void onCreateView() {
        setTitle("玩法详情");
        // The extra is cast to int, so the intent must carry "id" as an Integer.
        templateId = (int) getIntent().getExtras().get("id");
        initViews();
        // Views are looked up first so that bindTemplate, run later from the network callback,
        // finds them in place.
        loadTemplate(templateId);
    }

    public final void initViews() {
        appBarLayout = findViewById(com.valsano.yny.client.R.id.app_bar_layout);
        coverImg = findViewById(com.valsano.yny.client.R.id.coverImg);
        titleText = findViewById(com.valsano.yny.client.R.id.tv_title);
        tagView = findViewById(com.valsano.yny.client.R.id.msv_travel_tag);
        dateText = findViewById(com.valsano.yny.client.R.id.tv_publish_date);
        headImg = findViewById(com.valsano.yny.client.R.id.iv_head);
        userNameText = findViewById(com.valsano.yny.client.R.id.tv_user_name);
        scoreText = findViewById(com.valsano.yny.client.R.id.tv_score_count);
        routeList = findViewById(com.valsano.yny.client.R.id.rv_travel_route);
        mapWebView = findViewById(com.valsano.yny.client.R.id.webView);
        posterImg = findViewById(com.valsano.yny.client.R.id.iv_poster);
        scrollView = findViewById(com.valsano.yny.client.R.id.nsv_scroll);
        collectLayout = findViewById(com.valsano.yny.client.R.id.layout_collect);
        shareLayout = findViewById(com.valsano.yny.client.R.id.layout_share);
        descriptionText = findViewById(com.valsano.yny.client.R.id.tv_template_description_detail);
        issueBtn = findViewById(com.valsano.yny.client.R.id.issue_btn);
        collectImg = findViewById(com.valsano.yny.client.R.id.iv_collect);
        titleIconContainer = findViewById(com.valsano.yny.client.R.id.layout_item_title_icon);
        dayText = findViewById(com.valsano.yny.client.R.id.tv_second_item_date);
        toolbar = findViewById(com.valsano.yny.client.R.id.detail_toolbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // State 1 gives a transparent toolbar with a white back icon and white title.
                // State 2 gives the white_alpha_50 background and a semi-transparent dark title,
                // leaving the back icon as it was. State 3 gives an opaque white bar with a black
                // back icon and black title. Other states change nothing.
                if (state == 1) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.transparent);
                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
                    setTitle("玩法详情", "#FFFFFF");
                } else if (state == 2) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white_alpha_50);
                    setTitle("玩法详情", "#80222222");
                } else if (state == 3) {
                    toolbar.setBackgroundResource(com.valsano.yny.comm.R.color.white);
                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_black);
                    setTitle("玩法详情", "#000000");
                }
            }
        });

        collectLayout.setOnClickListener(v -> onCollectClick(v));
        shareLayout.setOnClickListener(v -> onShareClick(v));
        issueBtn.setOnClickListener(v -> onIssueClick(v));
    }

    public final void loadTemplate(int templateId) {
        // The result is cast to GetTemplateInfo; a null result leaves templateInfo null and
        // nothing bound.
        ApiManager.getInstance().getTemplate(templateId, (result) -> {
            templateInfo = (GetTemplateInfo) result;
            if (templateInfo != null) {
                bindTemplate(templateInfo);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void loadMap(int templateId) {
        // Settings are applied before loadUrl so the first load uses them; only the template id is
        // filled into the page query.
        WebViewUtil.setSettings(this, mapWebView);
        String url = "https://map.example/amap/amaptemp.html?tempid="+templateId+"&lon=&lat=";
        mapWebView.loadUrl(url);
        mapWebView.setOnTouchListener((v, event) -> onMapTouch(v, event));
    }

    public final void bindTemplate(GetTemplateInfo templateInfo) {
        Glide.with(this).load(templateInfo.getData().getPicture())
                .into(coverImg);

        // A zero day count leaves the container with whatever visibility the layout gives it.
        // Otherwise, for example with 3 days, the label reads "3日游".
        if(templateInfo.getData().getDays()!=0) {
            titleIconContainer.setVisibility(View.VISIBLE);
            dayText.setText(templateInfo.getData().getDays() +"日游");
        }
        TitleIconHelper.bindTitle(titleText, titleIconContainer, templateInfo.getData().getTitle());

        dateText.setText("发布于 "+ templateInfo.getData().getCreateDate());
        Glide.with(this).load(templateInfo.getData().getUser_info().getPortrait())
                .into(headImg);
        userNameText.setText(templateInfo.getData().getUser_info().getNickname());
        scoreText.setText("得分"+templateInfo.getData().getUser_info().getScore());

        HtmlUtil.setHtml(this, descriptionText, templateInfo.getData().getNotes());

        // Collect state 1 shows the collected icon and any other value shows the plain one;
        // onCollectResult swaps the same two icons.
        if(templateInfo.getData().getIs_collect() == 1) {
            Glide.with(this).load(R.mipmap.icon_template_collected).into(collectImg);
        }else{
            Glide.with(this).load(com.valsano.yny.client.R.mipmap.icon_template_collect).into(collectImg);
        }

        buildTagView(templateInfo);

        DayPlanAdapter listItemAdapter = new DayPlanAdapter(this, templateInfo.getData().getDay_plan());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is off so the day plan list leaves the scrolling to the enclosing
        // NestedScrollView.
        routeList.setNestedScrollingEnabled(false);
        routeList.setLayoutManager(layoutManager);
        routeList.setAdapter(listItemAdapter);


        // The map uses the templateId field set in onCreateView, not a value from the response.
        loadMap(templateId);

        Glide.with(this).load(templateInfo.getData().getDataImg()).into(posterImg);
    }

    public final void buildTagView(GetTemplateInfo templateInfo) {
        // Tags arrive as one comma-separated string. For example, "a,b" becomes beans with keys
        // "0" and "1" and ids 0 and 1, and an empty string still yields one bean with empty text.
        String[] tags = templateInfo.getData().getTags().split(",");
        List<BaseSelectBean> tagData = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            BaseSelectBean bean = new BaseSelectBean("" + i, tags[i]);
            bean.setId(i);
            tagData.add(bean);
        }
        // Selected and default colors and sizes are the same, and the items are read-only, so the
        // tags show as fixed labels.
        ItemCfg tagItemCfg = new ItemCfg();
        tagItemCfg.setRadius(DisplayUtils.dip2px(2.5f));
        tagItemCfg.setReadonly(true);
        tagItemCfg.setBorderColor(Color.parseColor("#FBF8EF"));
        tagItemCfg.setBgColor(Color.parseColor("#FBF8EF"));
        tagItemCfg.setTextColor(Color.parseColor("#AE683A"));
        tagItemCfg.setDefBgColor(Color.parseColor("#FBF8EF"));
        tagItemCfg.setDefTextColor(Color.parseColor("#AE683A"));
        tagItemCfg.setTextSize(11);
        tagItemCfg.setDefTextSize(11);
        tagView.setupList(new TagAdapter(this, tagData).setItemCfg(tagItemCfg),
                new ViewType().setOrientation(RecyclerView.HORIZONTAL));
    }

    private void onCollectClick(View view) {
        // Without a loaded template the click does nothing; otherwise the collect request runs in
        // the callback given to LoginUtil.onClickCheck.
        if(templateInfo != null)
            LoginUtil.onClickCheck(this, 0, LoginActivity.class, (id, params) -> {
                requestCollect(id, params);
            });

    }

    private void requestCollect(int id, int params) {
        int status = templateInfo.getData().getIs_collect();
        // The requested value is the opposite of the current flag: is_collect 1 sends 0, and
        // anything else sends 1.
        ApiManager.getInstance().collect(templateId, 4, status == 1 ? 0 : 1, (result) -> {
            onCollectResult(result);
        });
    }

    private void onCollectResult(AbsCommItem result) {
        // A null result keeps the old flag and icon, so the next click asks for the same change
        // again.
        if(result == null) {
            ToastUtil.toastShortMessage("收藏失败，请稍后再试！");
            return;
        }
        int status = ((CollectionInfo)result).getData().getStatus();
        // The status returned by the server, not the requested one, is stored, so later clicks
        // toggle from what the server confirmed.
        templateInfo.getData().setIs_collect(status);
        if(status == 1) {
            ToastUtil.toastShortMessage("收藏成功");
            Glide.with(this).load(R.mipmap.icon_template_collected).into(collectImg);
        }else{
            ToastUtil.toastShortMessage("已取消收藏");
            Glide.with(this).load(com.valsano.yny.client.R.mipmap.icon_template_collect).into(collectImg);
        }
    }

    private void onShareClick(View view) {
        // Sharing needs the loaded title and picture; before the template loads, only a failure
        // toast is shown.
        if(templateInfo != null) {
            shareTemplate(templateId, templateInfo.getData().getTitle(), templateInfo.getData().getPicture());
        }else{
            ToastUtil.toastLongMessage("分享失败，请稍后再试！");
        }
    }

    private void onIssueClick(View view) {
        // Before the login check, TimerUtil is given a limit date that DateUtils.addDate derives
        // from the current time, and it is applied to the clicked view.
        new TimerUtil().setLimitDate(DateUtils.addDate(new Date(), 3,13)).viewClickable(view);
        // The clicked view's id is passed to LoginUtil.onClickCheck with no login activity class,
        // and the form opens from its callback.
        LoginUtil.onClickCheck(this, view.getId(), null, (id, params) -> {
            openGonglueForm(id, params);
        });
    }

    private void openGonglueForm(int id, int params) {
        // The form opens with no extras; neither the callback arguments nor the template id are
        // passed on.
        IntentUtil.startActivity(this,GonglueFormActivity.class);
    }

    private boolean onMapTouch(View v, MotionEvent event) {
        // On down and move, the scroll view is told not to intercept, so drags inside the map pan
        // the map instead of scrolling the page; up and cancel hand interception back. Every
        // branch returns false so the WebView still receives the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case MotionEvent.ACTION_MOVE:
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case MotionEvent.ACTION_UP:
                scrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            case MotionEvent.ACTION_CANCEL:
                scrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                return false;
        }
    }

    /**
     * 分享
     * @param id
     */
    public final void shareTemplate(int id, String title, String imgUrl) {
        ShareParams shareParams = new ShareParams();
        // Share type 5, with a mini-program path carrying the template id.
        shareParams.setShareType(5);
        shareParams.setTitle(title);
        shareParams.setWebUrl("http://www.baidu.com");
        shareParams.setMiniPath("pages/confirmPage/confirmPage?id="+ id);
        // TextUtils.isEmpty covers both null and empty URLs, and either falls back to the stored
        // default share icon.
        if(!TextUtils.isEmpty(imgUrl))
            shareParams.setImageUrl(imgUrl);
        else
            shareParams.setImageUrl(SharedPreferencesUtil.get("SHARE_DEF_ICON"));
        ShareUtil.share(this, shareParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is stopped, destroyed and its reference dropped after the base class has
        // run its own teardown.
        if (mapWebView != null) {
            mapWebView.stopLoading();
            mapWebView.destroy();
        }
        mapWebView = null;
    }

    public void toTourGuideDetail(View view) {
        // Each level is checked for null before the author's id is passed as the guide id with
        // GUIDE_TYPE 1; otherwise the click does nothing.
        if(templateInfo != null && templateInfo.getData() != null && templateInfo.getData().getUser_info() != null){
            Map<String,Object> extra = new HashMap<>();
            extra.put("extra_guide_id", templateInfo.getData().getUser_info().getId());
            extra.put("GUIDE_TYPE", 1);
            IntentUtil.startActivity(this, TourGuideDetailsActivity.class, extra);
        }
    }
}
