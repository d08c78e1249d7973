/*
 * Builds a share poster from the user's nickname, avatar, share code and a QR code for a download
 * link carrying the uid, then lets the user save or share a screenshot of it. Both buttons call
 * saveShareImage, which hides the nav bar and button row, captures the window into a PNG and shows
 * them again. A saved image is synced to the gallery, and a shared one is passed to ShareUtil by
 * its path.
 */
package com.valsano.yny.myinfo.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.util.FileUtil;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.QRCodeUtil;
import com.valsano.yny.comm.util.ViewToImgUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

import unnamed.ShareParams;
import unnamed.ShareUtil;

public class ShareInviteActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ShareInviteActivity.class.getName();

    public ImageView qrCodeImage;
    public ImageView userAvatar;
    public View navView;
    public TextView userNameText;
    public TextView shareCodeText;
    public View saveButton;
    public View shareButton;

    /**
     * Returns the path of a new PNG of the whole window, or null when it could not be written.
     * The hidden views are shown again only after saveBitmap returns.
     */
    public String saveShareImage() {
        // hide the nav bar and the buttons so they are not part of the captured image
        navView.setVisibility(View.GONE);
        ((View) shareButton.getParent()).setVisibility(View.GONE);
        // The capture uses the root of the decor view, so the whole window content is in the
        // image, not just the poster layout.
        View rootView = getWindow().getDecorView().getRootView();

        Bitmap bitmap = ViewToImgUtil.getBitmap(rootView);

        // The file name is the uid, an underscore and a random number from 0 to 9999; e.g. uid 42
        // with a random value of 0.12345 gives 42_1234.png.
        String filePath = FileUtil.saveBitmap(bitmap, UserUtil.getUid() + "_" + (int) (Math.random() * 10000) + ".png");
        ((View) shareButton.getParent()).setVisibility(View.VISIBLE);
        // Restoring visibility after the save keeps the nav bar and buttons out of the image but
        // back on screen.
        navView.setVisibility(View.VISIBLE);

        return filePath;
    }

    public void initTitleBar() {
        setTitle("生成分享图", "#FFFFFF");
        setBackImg(R.mipmap.icon_back_white);
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.myinfo.R.layout.activity_share_invite;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == com.valsano.yny.myinfo.R.id.save_btn) {
            String filePath = saveShareImage();
            // A null path stops here with a failure toast, so no file Uri is built from null.
            if (filePath == null) {
                ToastUtils.showShort("保存失败");
                return;
            }

            ToastUtils.showShort("保存成功");
            // The saved file's Uri is passed on so the image is synced to the DCIM folder.
            IntentUtil.syncToDcim(this, Uri.fromFile(new File(filePath)));

        } else if (vId == com.valsano.yny.myinfo.R.id.share_btn) {

            String filePath = saveShareImage();
            if (filePath == null) {
                ToastUtils.showShort("保存失败");
                return;
            }

            // Share type 1 is set together with the path of the capture just written.
            ShareParams shareParams = new ShareParams();
            shareParams.setShareType(1);
            shareParams.setImagePath(filePath);

            ShareUtil.share(this, shareParams);
        }
    }

    @Override
    public void onCreateView() {


        // Makes the status bar transparent with light, not dark, status and navigation icons, to
        // match the white title and back icon set next.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarDarkIcon(false).init();
        initTitleBar();

        userNameText = findViewById(com.valsano.yny.myinfo.R.id.user_name);
        userAvatar = findViewById(com.valsano.yny.myinfo.R.id.user_img);
        qrCodeImage = findViewById(com.valsano.yny.myinfo.R.id.my_ewm);
        navView = findViewById(com.valsano.yny.myinfo.R.id.nav_view);
        shareCodeText = findViewById(com.valsano.yny.myinfo.R.id.my_share_code);
        saveButton = findViewById(com.valsano.yny.myinfo.R.id.save_btn);
        shareButton = findViewById(com.valsano.yny.myinfo.R.id.share_btn);

        userNameText.setText(UserUtil.getNickname());
        shareCodeText.setText("我的推广码：" + UserUtil.getUid());

        // The avatar is loaded only when a portrait value exists; otherwise the image from the
        // layout stays.
        if (!TextUtils.isEmpty(UserUtil.getPortrait())) {
            Glide.with(this).load(UserUtil.getPortrait()).into(userAvatar);
        }

        // The uid is appended as the code query parameter, so each user gets a different QR code.
        String url = "https://app.example/ai/downloadpage/index.html?code=" + UserUtil.getUid();

        // The QR bitmap is 160 by 160 pixels.
        Bitmap mBitmap = QRCodeUtil.createQRCode(url, 160, 160, null);
        qrCodeImage.setImageBitmap(mBitmap);

        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }
}
