/*
 * Shows one MediaPlayInfo passed as the intent's "bean" extra: a title, body text with an
 * expand/collapse row, and its comma-separated images in an auto-playing banner. One button shares
 * the item through ShareUtil.shareToDouyin with the text split into description and hashtags.
 * Another sends the image string through shareImage. A top download icon saves the image on the
 * current banner page after a storage-permission request, and the downloading flag, cleared
 * through SaveImageCallback, blocks repeat taps. With no item, only the toolbar and the expand
 * row's click handler are set up.
 */
package com.valsano.yny.aichat.guider;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.MediaPlayInfo;
import com.valsano.yny.comm.banner.BannerHelper;
import com.valsano.yny.comm.banner.BannerInfo;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.media.MediaUtil;
import com.valsano.yny.comm.permission.PermissionHelper;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.forms.view.MyButtonView;
import com.valsano.yny.forms.view.MyRowTextView;
import com.to.aboomy.pager2banner.Banner;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ShareParams;
import unnamed.ShareUtil;

/**
 * @Description:作品展示详情页面
 */
public class MediaDetailActivity extends BaseActivity {

    public Banner banner;
    public TextView titleView,contentView;
    public MyRowTextView expandView;
    public MyButtonView shareDouyinButton,shareWxButton;
    /**
     * Set when a download starts; cleared through setDownloading by SaveImageCallback, or directly
     * when no page is found.
     */
    public boolean downloading=false;

    public static void setDownloading(MediaDetailActivity activity, boolean downloading) {
        activity.downloading = downloading;
    }

    /**
     * Each comma-separated entry becomes one BannerInfo, so "a.jpg,b.jpg" gives two pages; a null
     * or empty string gives an empty banner.
     */
    public void initBanner(String imgs) {
        banner = findViewById(R.id.imgBanner);
        List<BannerInfo> bannerInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(imgs)) {
            String[] imgArr = imgs.split(",");
            for (String imgStr : imgArr) {
                bannerInfoList.add(new BannerInfo(imgStr, null, 0));
            }
        }
        BannerHelper bannerHelper = new BannerHelper(this, banner, bannerInfoList);
        // FIT_CENTER scales each image to fit inside the page without cropping.
        bannerHelper.getConfig().setScaleType(ImageView.ScaleType.FIT_CENTER);
        bannerHelper.build();
        bannerHelper.setAutoPlay(true);
    }

    public void setupToolbar(){
        setTitle("");
        setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
    }

    /**
     * Posted from onCreateView because getLayout is null until the text has been laid out. A
     * positive ellipsis count on the last line means the text was cut, so the row shows the expand
     * label; otherwise the label is cleared.
     */
    private void updateExpandVisibility(){
        Layout textLayout = contentView.getLayout();
        if(textLayout != null) {
            int lineCount = textLayout.getLineCount();
            if(lineCount > 0) {
                int ellipsesCount = textLayout.getEllipsisCount(
                        lineCount - 1);
                if(ellipsesCount > 0) {
                    expandView.setText("展开");
                }else{
                    expandView.setText("");
                }
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_media_detail;
    }

    private void onDouyinShareClick(MediaPlayInfo mediaPlayInfo,View v){
        if (mediaPlayInfo != null) {
            ShareParams shareParams = new ShareParams();
            shareParams.setImagePaths(mediaPlayInfo.getContentImg());
            shareParams.setMediaType(1);
            shareParams.setTitle(mediaPlayInfo.getContentTitle());
            String content = mediaPlayInfo.getContent();
            // Splits at the first '#': "Nice day #sun #sea" gives description "Nice day " and
            // hashtag "#sun #sea". Without a '#', the whole text is the description.
            int hashIndex = content.indexOf("#");
            if(hashIndex > -1){
                shareParams.setHashtag(content.substring(hashIndex));
                shareParams.setDescription(content.substring(0,hashIndex));
            }else{
                shareParams.setDescription(content);
            }
            ShareUtil.shareToDouyin(this,shareParams);
        }
    }

    private void onWxShareClick(MediaPlayInfo mediaPlayInfo,View v){
        if(mediaPlayInfo != null){
            // Passes getContentImg unchanged as the url.
            shareImage(mediaPlayInfo.getContentImg());
        }
    }

    /**
     * 分享图片到微信
     */
    public final void shareImage(String url){
        ShareParams shareParams = new ShareParams();
        shareParams.setMediaType(1);
        // A null or empty URL shows a toast instead of sharing.
        if(!TextUtils.isEmpty(url)){
            shareParams.setImageUrl(url);
            ShareUtil.shareImageToWx(this,shareParams);
        }else{
            ToastUtils.showShort("没有分享的图片");
        }
    }

    @Override
    public void onCreateView() {
        setupToolbar();
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        expandView = findViewById(R.id.rowTextView);
        shareDouyinButton = findViewById(R.id.shareDouYinBtn);
        shareWxButton = findViewById(R.id.shareWxBtn);
        Serializable serializable = getIntent().getSerializableExtra("bean");
        MediaPlayInfo media = serializable==null ? null:(MediaPlayInfo)serializable;
        if(media != null){
            titleView.setText(media.getContentTitle());
            contentView.setText(media.getContent());
            initBanner(media.getContentImg());
            if(media.getStartTime() != null){
                // The start time is shown with the pattern "MM-dd" after the label text; with no
                // start time the label is left as it is.
                expandView.setLabel("编辑于 "+ DateUtils.formatDate(media.getStartTime(),"MM-dd"));
            }
            // Runs after contentView is laid out, so updateExpandVisibility can read its line
            // layout.
            contentView.post(this::updateExpandVisibility);

            shareDouyinButton.setOnClickListener((v)->{
                onDouyinShareClick(media,v);
            });

            shareWxButton.setOnClickListener((v)->{
                onWxShareClick(media,v);
            });

            // The download icon is added only when an item is present, so onDownloadClick always
            // runs after initBanner has set banner.
            ImageView downloadImg = new ImageView(MediaDetailActivity.this);
            downloadImg.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.DP_20,DisplayUtils.DP_20));
            downloadImg.setImageResource(com.valsano.yny.comm.R.mipmap.down_white_icon);
            downloadImg.setOnClickListener((v)->{
                onDownloadClick(v);
            });
            setTopBtns(downloadImg);
        }
        // Registered even without an item; toggleExpand then changes only the empty content view
        // and the label.
        expandView.setOnTextClick(this::toggleExpand);
    }

    private void onDownloadClick(View v){
        if(downloading){
            ToastUtils.showShort("正在下载");
            return;
        }
        // Set before the page lookup; the no-page branch below clears it again so later taps still
        // work.
        downloading = true;
        // Takes the image of the current banner page: the pager's list finds the page view, whose
        // child 0 is the image. This depends on the banner item layout keeping that nesting. It is
        // read before the permission prompt, so the page shown at the tap is the one saved.
        RecyclerView.LayoutManager pageManager = ((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager();
        View page = pageManager == null ? null : pageManager.findViewByPosition(banner.getViewPager2().getCurrentItem());
        if(page == null){
            downloading = false;
            ToastUtils.showShort("没有可下载的图片");
            return;
        }
        Drawable drawable = ((ImageView)
                ((ViewGroup) page)
                        .getChildAt(0))
                        .getDrawable();
        // The permission requested depends on MediaUtil.is33(): READ_MEDIA_IMAGES when it is true,
        // READ_EXTERNAL_STORAGE otherwise.
        String permission = MediaUtil.is33() ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // SaveImageCallback keeps the drawable captured above and clears downloading whether
        // permission is granted or denied.
        PermissionHelper.request(MediaDetailActivity.this, new SaveImageCallback(MediaDetailActivity.this,drawable),permission);
    }

    /**
     * Chooses by the current label: the expand label removes the line limit and switches to the
     * collapse label, and any other text limits the body to 3 lines and shows the expand label.
     */
    private void toggleExpand(View v){
        if("展开".equals(expandView.getText())){
            contentView.setMaxLines(Integer.MAX_VALUE);
            expandView.setText("收起");
        }else{
            contentView.setMaxLines(3);
            expandView.setText("展开");
        }
    }
}
