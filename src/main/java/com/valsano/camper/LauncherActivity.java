/*
 * Launch screen that shows a one-image banner above a timed progress bar. Either the bar finishing
 * on its own or the user tapping it opens the launch dialog. Confirming the dialog initialises the
 * AppSession singleton, opens MainActivity and closes this screen. initViews must run before any
 * of this, because the progress bar field is only assigned there.
 */
package com.valsano.camper;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.valsano.yny.comm.banner.BannerHelper;
import com.valsano.yny.comm.banner.BannerInfo;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.progress.AutoProgressBar;
import com.valsano.yny.comm.util.IntentUtil;
import com.to.aboomy.pager2banner.Banner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.LaunchDialog;

public class LauncherActivity extends BaseActivity {
  public static final String className = "com.valsano.camper.LauncherActivity";

  public AutoProgressBar progressBar;

  // 结束进度条、跳转界面
  private void stopProgressAndShowDialog(View v) {
    progressBar.stop();
    showDialog();
  }

  private void startProgress() {
    progressBar.start(100L);
  }

  private void onDialogConfirmed(Dialog dialog, String phone) {
    // The phone value the dialog passes back is ignored, so any confirmation leads straight to the
    // main screen.
    goToMainActivity();
  }

  public final void goToMainActivity() {
    AppSession ins = AppSession.getIns();
    // The session is set up before MainActivity starts. finish() then removes the launcher from
    // the back stack, so pressing back cannot return to it.
    ins.init(this);
    IntentUtil.startActivity(this, MainActivity.class);
    finish();
  }

  public void initProgressBar() {
    progressBar = findViewById(R.id.timing_progress_bar);
    progressBar.setStep(5f);
    progressBar.setObserveProgress(new AutoProgressBar.ObserveProgress() {
      @Override
      public void onProgress(float progress, RoundImageView view) {

      }

      @Override
      public void onFinish(RoundImageView view) {
        showDialog();
      }
    });
    progressBar.setOnClickListener(v -> stopProgressAndShowDialog(v));

    // If this already runs on the UI thread, runOnUiThread starts the bar at once instead of
    // deferring it.
    runOnUiThread(() -> startProgress());
  }

  public void initBanner(Banner banner) {
    List<BannerInfo> list = new ArrayList<>();
    // The banner holds exactly one local image.
    list.add(new BannerInfo().setImageRes(R.mipmap.gui_2));
    BannerHelper helper = new BannerHelper(this, banner, list);
    helper.getConfig().setScaleType(ImageView.ScaleType.CENTER_CROP);

    helper.build();
  }

  public void initViews() {
    Banner banner = findViewById(R.id.guid_banner);
    initBanner(banner);
    initProgressBar();
  }

  @Override
  public int getLayout() {
    return R.layout.activity_launcher;
  }

  @Override
  public void onCreateView() {
    initViews();
  }

  public void showDialog() {
    LaunchDialog.show(this, (dialog, phone) -> onDialogConfirmed(dialog, phone));
  }
}
