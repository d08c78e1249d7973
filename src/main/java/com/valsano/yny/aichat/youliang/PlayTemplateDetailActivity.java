/*
 * Shows the detail page of one play template passed in the intent extra "bean". onCreateView runs
 * init, which looks up the views and sets up the app bar. Only when a bean is present does it then
 * fill the title, notes, cover, tags, location and date line, author info, a screen-width detail
 * image and a map page in the WebView. The issue button opens LineChatFormActivityV3 with the
 * template's id and tiptext. onDestroy stops and destroys the WebView and nulls the field.
 */
package com.valsano.yny.aichat.youliang;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.ailine.LineChatFormActivityV3;
import com.valsano.yny.beans.PlayTemplate;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.custom.AppBarStateListener;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.comm.util.WebViewUtil;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.text.MyTagTextView;
import com.valsano.yny.forms.view.MyButtonView;
import com.valsano.yny.mycomm.SampleSelectAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonHelper;
import androidx.annotation.NonNull;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

// 玩法模板详情
public class PlayTemplateDetailActivity extends BaseActivity {


    /**
     * Restyles the toolbar by the state that AppBarStateListener reports. State 1 sets a
     * transparent background with a white back icon and title. State 2 sets the white_alpha_50
     * background and a translucent title, keeping whichever back icon was last set. State 3 sets a
     * white background with a black icon and title. Any other value changes nothing.
     */
    public void initAppBar() {
        toolbar = findViewById(R.id.detail_toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == 1) {
                    getToolbar().setBackgroundResource(com.valsano.yny.comm.R.color.transparent);
                    applyBackIconWhite(com.valsano.yny.comm.R.mipmap.icon_back_white);
                    applyTitleWhite("玩法详情", "#FFFFFF");
                } else if (state == 2) {
                    getToolbar().setBackgroundResource(com.valsano.yny.comm.R.color.white_alpha_50);
                    applyTitleTranslucent("玩法详情", "#80222222");
                } else if (state == 3) {
                    getToolbar().setBackgroundResource(com.valsano.yny.comm.R.color.white);
                    applyBackIconBlack(com.valsano.yny.comm.R.mipmap.icon_back_black);
                    applyTitleBlack("玩法详情", "#222222");
                }
            }
        });
    }

    public AppBarLayout appBarLayout;
    public Toolbar toolbar;

    public WebView webView;

    public MyButton issueBtn;//发布需求

    public ImageView coverImg;
    public TextView noticeText;//项目说明
    public MyTagTextView titleView;
    public MySelectView flagsSelect;// 标签
    public MyButtonView addrDateView;// 地址与发布日期
    public MyButtonView userInfoView;


    public ImageView iconImg;


    @Override
    public int getLayout() {
        return R.layout.activity_play_template_detail2;
    }

    @Override
    public void onCreateView() {
        setTitle("玩法模板详情");

        init();

    }

    public final void init() {

        // A missing extra gives a null bean; an extra of another Serializable type throws
        // ClassCastException at the cast.
        Serializable serializable = getIntent().getSerializableExtra("bean");
        PlayTemplate bean = serializable==null?null: (PlayTemplate) serializable;

        coverImg = findViewById(R.id.coverImg);

        titleView = findViewById(R.id.play_template_title);

        noticeText = findViewById(R.id.play_template_notice);


        iconImg = findViewById(R.id.play_template_icon);



        webView = (WebView) findViewById(R.id.webView);



        flagsSelect = findViewById(R.id.flags);
        issueBtn = findViewById(R.id.issue_btn);

        addrDateView = findViewById(R.id.addrDateView);

        userInfoView = findViewById(R.id.userInfo);

        initAppBar();

        // Without a bean, every view keeps its layout defaults, the issue button gets no click
        // listener and the WebView loads nothing.
        if(bean!=null) {

            bindIssueButton(bean);

            titleView.setTagText(bean.getDays()+"日游");
            titleView.setText(ValueGetUtil.getValue(bean.getTitle()));

            HtmlUtil.setHtml(this, noticeText, ValueGetUtil.getValue(bean.getNotes()));

            // Target width for the detail image: screen width less DP_30. The Glide callback below
            // captures it.
            int width = DisplayUtils.getScreenWidth() - DisplayUtils.DP_30;

            Glide.with(this).load(bean.getPicture()).into(coverImg);

            flagsSelect.setSelectMode(10)
                    .setupList(new SampleSelectAdapter(this, FormDataApi.SELECT_CONFIG),new ViewType().setLayoutMagType(4));
            List<BaseSelectBean> items = new ArrayList<>();

            // Tags and subtag are joined with a comma before splitting, so tags "a,b" and subtag
            // "c" give the three items a, b and c. A null part becomes the text "null". Empty
            // pieces between commas become items with empty text, while split drops trailing empty
            // pieces.
            String[] tags =  (bean.getTags()+","+bean.getSubtag()).split(",");
            for (String t:tags) {
                items.add(new BaseSelectBean().setText(t));
            }
            flagsSelect.addData(items,true);




            addrDateView.setStartIcon(R.mipmap.location_icon);

            String str1 = bean.getTiptext();

            // A non-empty tiptext is parsed as JSON and its "arr" value is put in a dark font
            // followed by " | ", giving "<arr> | 发布于<date>". An empty or null tiptext leaves only
            // the publish-date part.
            String value =TextUtils.isEmpty(str1)?"":"<font color='#222222'>"+JsonHelper.parseObject(str1).getString("arr")+"</font> | ";
            String dateStr =DateUtils.formatDate(bean.getCreateDate());
            value += "发布于"+dateStr;
            addrDateView.setText(HtmlUtil.parseHtml(value));

            userInfoView.setStartIcon(bean.getPortrait());
            userInfoView.setText(bean.getNickname());
            userInfoView.setDesc(bean.getScore()+"分");


            Glide.with(this).load(bean.getDetailImg()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @NonNull Transition<? super Drawable> transition) {
                    // 按屏幕宽度等比缩放详情图
                    float scale = (resource.getIntrinsicHeight() * 1.f) / (resource.getIntrinsicWidth());
                    // Keeps the image's aspect ratio at the target width: a 1000×2000 intrinsic
                    // image at width 1050 gives scale 2.0 and height 2100. The 1.f factor forces
                    // float division, so the ratio is not truncated to an integer.
                    int height = (int) (width * scale);
                    // The cast needs LinearLayout.LayoutParams. Width and height are set on them
                    // before the drawable is applied, and requestLayout asks for a new layout
                    // pass.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(getIconImg());
                    linearParams.width = width;
                    linearParams.height = height;
                    getIconImg().setImageDrawable(resource);
                    getIconImg().requestLayout();

                }

                // Nothing is reset when Glide clears this load.
                @Override
                public void onLoadCleared(@NonNull Drawable placeholder) {
                }
            });

            // Runs last, after all the other views are filled from the bean.
            initAmapPage(bean);
        }

    }
    public final void bindIssueButton(PlayTemplate bean){
        // The bean is captured in the click lambda, so each tap opens the chat form for this
        // template.
        issueBtn.setOnClickListener(v-> openLineChat(bean, v));
    }
    private void openLineChat(PlayTemplate bean, View v) {


        // Both values go in as strings: the id is turned into text by concatenation, and
        // playParams carries the raw tiptext, which may be null in a HashMap.
        Map<String,String> params = new HashMap<>();
        params.put("templateId", bean.getId()+"");
        params.put("playParams", bean.getTiptext());

        IntentUtil.startActivity(this, LineChatFormActivityV3.class, params);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check matches the field being nulled right after destroy, so the WebView is
        // destroyed only once. Loading is stopped before destroy.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
    public final void initAmapPage(PlayTemplate bean) {

        // Settings are applied before loadUrl, so they govern the first load. The query carries
        // the template id and leaves lon and lat empty.
        WebViewUtil.setSettings(this, webView);
        String url = "https://service.example/amap/amaptemp.html?tempid="+bean.getId()+"&lon=&lat=";
        webView.loadUrl(url);


    }

    private ImageView getIconImg() {
        return iconImg;
    }

    private Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The back-icon helpers only call setBackImg, and the three title helpers below only call
     * setTitle with the given color; they differ in name alone.
     */
    private void applyBackIconWhite(int ResId){
        setBackImg(ResId);
    }

    private void applyBackIconBlack(int ResId){
        setBackImg(ResId);
    }
    private void applyTitleTranslucent(String title, String color) {
        setTitle(title,color);
    }
    private void applyTitleWhite(String title, String color) {
        setTitle(title,color);
    }
    private void applyTitleBlack(String title, String color) {
        setTitle(title,color);
    }

}
