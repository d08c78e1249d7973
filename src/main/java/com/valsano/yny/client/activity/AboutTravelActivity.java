/*
 * Shows a screen with three Glide-loaded images and a line of text holding a count fetched from
 * ApiManager. onCreateView first runs initView, which loads the images, wires the logo tap and
 * opens a MatchingDialog at the bottom of the screen. It then runs initData, which requests the
 * count and writes it followed by the "人正在约游" suffix. The dialog is opened again each time it is
 * dismissed and each time the logo is tapped.
 */
package com.valsano.yny.client.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsano.yny.beans.client.GetRandomNumber;
import com.valsano.yny.client.R;
import com.valsano.yny.client.play.ApiManager;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.AbsCommItem;

import unnamed.MatchingDialog;

public class AboutTravelActivity extends BaseActivity {

    private void updateTravelerCount(AbsCommItem item) {
        // A failed request delivers null and leaves the text as it is.
        if (item == null) {
            return;
        }
        // Any non-null item reaching this callback must be a GetRandomNumber, because the cast
        // fails on any other AbsCommItem subtype.
        GetRandomNumber travelerCount = (GetRandomNumber) item;
        ((TextView) findViewById(R.id.tv_about_travel)).setText(travelerCount.getData().getNumber() + "人正在约游");
    }

    private void onLogoClicked(View v) {
        showDialog();
    }

    private void onDialogDismissed() {
        showDialog();
    }

    /**
     * Holds the most recently created dialog; each showDialog call replaces it.
     */
    public MatchingDialog dialog;

    /**
     * A dialog that is still showing is dismissed before a fresh instance is created and stored.
     * setOutCancel(true) lets an outside touch close the dialog, and the dismiss callback then
     * calls showDialog to open a new one.
     */
    public final void showDialog() {
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismiss();
        }
        dialog = MatchingDialog.newInstance();
        dialog.setGravity(Gravity.BOTTOM).setOutCancel(true).show(getSupportFragmentManager());
        // 弹窗关闭后重新弹出
        dialog.setOnDismissCallback(() -> onDialogDismissed());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_about_travel;
    }

    @Override
    public void onCreateView() {
        initView();
        initData();
    }

    public final void initView() {
        setTitle("");

        ImageView iv_bg = findViewById(R.id.iv_bg);
        ImageView iv_gif = findViewById(R.id.iv_gif);
        ImageView iv_logo = findViewById(R.id.iv_logo);

        Glide.with(this).load(R.mipmap.icon_about_travel_logo)
                .into(iv_logo);
        Glide.with(this).load(R.mipmap.icon_about_travel_bg)
                .into(iv_bg);
        Glide.with(this).load(R.mipmap.icon_about_travel_gif)
                .into(iv_gif);

        iv_logo.setOnClickListener(this::onLogoClicked);

        showDialog();
    }

    public final void initData() {
        // The result arrives through updateTravelerCount, which leaves the text untouched when the
        // request yields null.
        ApiManager.getInstance().getRandomNumber(this::updateTravelerCount);
    }
}
