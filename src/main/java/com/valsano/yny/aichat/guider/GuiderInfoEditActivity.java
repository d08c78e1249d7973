/*
 * Edits a guider's profile. The GuiderInfo from the launching intent's "bean" extra is turned into
 * TreeItems that ListHelper shows through GuiderInfoEditAdapter, while the background image sits
 * in a separate ImageUploadView. Picking a new background uploads it at once and records the
 * returned URL on guiderInfo. The top save button reads the edited values back from the list by
 * fixed positions, sends them with ApiClient.updateUserInfo, updates the stored login info, posts
 * UpdateGuiderInfoEvent and closes. The static infoChanged flag guards leaving with changes, and
 * the saving flag guards against double submits.
 */
package com.valsano.yny.aichat.guider;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.beans.GuiderInfo;
import com.valsano.yny.beans.eventbean.UpdateGuiderInfoEvent;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.media.ImageGetUtil;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.forms.edit.ImageUploadView;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.myinfo.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.EventBusUtil;
import unnamed.GuiderInfoEditAdapter;
import unnamed.JsonArray2;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.LoginInfoStore;

public class GuiderInfoEditActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public GuiderInfoEditAdapter adapter;
    public ListHelper<TreeItem> listHelper;
    /**
     * Row models built by loadUserInfo: item 0 is the portrait row and item 1 a group whose
     * children hold the editable fields, with separator rows between them.
     */
    public List<TreeItem> items;
    public GuiderInfo guiderInfo;
    public ImageUploadView userBgView;
    /**
     * Static, so it outlives a single instance; onCreateView resets it and onBack reads it.
     */
    public static boolean infoChanged=false;
    /**
     * True from the start of a save request until that request's onFinish runs; saveInfo refuses a
     * second submit while it is set.
     */
    public boolean saving =false;

    /**
     * This accessor and the two below give BackImgUploadCallback and other classes access to the
     * instance's state.
     */
    public static GuiderInfo getGuiderInfo(GuiderInfoEditActivity activity) {
        return activity.guiderInfo;
    }

    public static ImageUploadView getUserBgView(GuiderInfoEditActivity activity) {
        return activity.userBgView;
    }

    public static void setSaving(GuiderInfoEditActivity activity, boolean saving) {
        activity.saving = saving;
    }

    /**
     * Needs userBgView to be already found, because loadUserInfo loads the background image into
     * it. The items list built there becomes ListHelper's data.
     */
    public void initRecyclerView(){
        loadUserInfo();
        recyclerView = findViewById(R.id.mRv);
        adapter = new GuiderInfoEditAdapter(GuiderInfoEditActivity.this);
        ViewType viewType = new ViewType();
        listHelper = new ListHelper<>(adapter);
        listHelper.setRv(recyclerView)
                .setItemSpaces(20)
                .setDataList(items)
                .setViewType(viewType)
                .build(GuiderInfoEditActivity.this);
    }

    public void loadUserInfo(){
        items = new ArrayList<>();
        Serializable serializable = getIntent().getSerializableExtra("bean");
        // When the extra is missing or of another type, items stays empty and guiderInfo stays
        // null, so saveInfo later stops at its empty-list check.
        if (serializable == null || !(serializable instanceof GuiderInfo)) {
            ToastUtils.showLong("个人用户信息获取失败");
            return;
        }
        guiderInfo = (GuiderInfo) serializable;
        // The portrait falls back to the logged-in user's portrait from UserUtil, and the
        // background falls back to that portrait in turn.
        String portrait = TextUtils.isEmpty(guiderInfo.getPortrait()) ? UserUtil.getPortrait() : guiderInfo.getPortrait();
        String backImg = TextUtils.isEmpty(guiderInfo.getBackimg()) ? portrait : guiderInfo.getBackimg();
        Glide.with(this)
                .load(backImg)
                .into(userBgView.getImageView());
        String ipPlaceInfo = guiderInfo.getIp_place();
        if(!TextUtils.isEmpty(ipPlaceInfo) && ipPlaceInfo.startsWith("{") && ipPlaceInfo.endsWith("}")){
            JsonHelper.parseObject(ipPlaceInfo).getString("n");
        }
        // Portrait row at index 0; saveInfo submits its value as headimg.
        items.add(new TreeItem().setTitle("用户头像").setValue(portrait).setId(0).setViewHolderType(-990));
        // Child order is fixed: nickname 0, separator 1, gender 2, separator 3, signature 4,
        // separator 5, interests 6. saveInfo reads indexes 0, 2, 4 and 6, so adding or moving a
        // row here must shift those reads too.
        items.add(new TreeItem().setChildren(new ArrayList<TreeItem>() {{
            add(new TreeItem().setTitle("昵称")
                    .setValue(TextUtils.isEmpty(guiderInfo.getNickname())?UserUtil.getNickname():guiderInfo.getNickname()));
            add(new TreeItem().setViewHolderType(-1000));
            add(new TreeItem().setTitle("性别")
                    .setValue(guiderInfo.getGender()==null ? "":guiderInfo.getGender()+"")
                    .setViewHolderType(-996));
            add(new TreeItem().setViewHolderType(-1000));
            add(new TreeItem().setTitle("个性签名").setValue(TextUtils.isEmpty(guiderInfo.getSignature())?"":guiderInfo.getSignature()).setGravity(Gravity.RIGHT).setViewHolderType(-661));
            add(new TreeItem().setViewHolderType(-1000));
            // The interests value is kept as raw text; saveInfo parses it as a JSON array of
            // objects with selected and value keys.
            add(new TreeItem().setTitle("兴趣爱好").setValue(TextUtils.isEmpty(guiderInfo.getInsteresTags()) ? "":guiderInfo.getInsteresTags()).setGravity(Gravity.RIGHT).setViewHolderType(-660));
        }}).setId(1).setViewHolderType(-999));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_guider_info_edit;
    }

    @Override
    public void onBack(){
        // Without an adapter the list was never built, so there is nothing to lose and the page
        // closes directly.
        if(adapter != null && infoChanged){
            DialogUtil.Config config = new DialogUtil.Config();
            config.setTitle("退出编辑页面提示").setRemark("修改的数据将丢失，确认退出吗？");
            DialogUtil.showDialog(GuiderInfoEditActivity.this,config,((dialog, msg) -> {
                dialog.dismiss();
                // Leaving happens inside the dialog's confirm callback, so the page only closes
                // after the user confirms.
                super.onBack();
            }));
        }else{
            super.onBack();
        }
    }

    @SuppressLint("HandlerLeak")
    public void pickBackImg(){
        // Taps are ignored while an upload is running, so this view has at most one background
        // upload in flight.
        if(userBgView.isUploading()){
            return;
        }
        ImageGetUtil.show(GuiderInfoEditActivity.this, false,
                (BaseDialog.IDialogListener<File>) (index, file) -> onBackImgPicked(index, file));
    }

    private void onBackImgPicked(int index, File file){
        // The progress overlay is shown before the request; BackImgUploadCallback.onFinish removes
        // it.
        userBgView.showProgress();
        ApiClient.uploadImage(file, new BackImgUploadCallback(this));
    }

    /**
     * 保存用户信息
     */
    @SuppressLint("HandlerLeak")
    public void saveInfo(){
        if(saving){
            ToastUtils.showShort("保存中，不要重复提交！");
            return;
        }
        // The list helper is null until initRecyclerView has run.
        if(listHelper == null){
            return;
        }
        List<TreeItem> data = listHelper.getDataList();
        if(data.size() == 0){
            ToastUtils.showShort("用户信息加载失败，请检查网络或退出重新加载！");
            return;
        }
        // The flag is set only after every early return, so a rejected attempt never leaves it
        // stuck.
        saving=true;
        String headImg = data.get(0).getValue();
        // Values come from the positions laid out in loadUserInfo; the casts are needed because
        // getChildren is read as untyped items.
        String nickname = ((TreeItem) data.get(1).getChildren().get(0)).getValue();
        String gender = ((TreeItem) data.get(1).getChildren().get(2)).getValue();
        String signature = ((TreeItem) data.get(1).getChildren().get(4)).getValue();
        String interestStr = ((TreeItem) data.get(1).getChildren().get(6)).getValue();
        StringBuffer interestBuffer = new StringBuffer();
        // Keeps the value of each entry whose selected is true, joined with commas. For entries a
        // (selected), b (not selected) and c (selected), the buffer becomes ",a,c" and then "a,c"
        // after the leading comma is dropped. Empty text gives "".
        if(!TextUtils.isEmpty(interestStr)) {
            JsonArray2 interests = JsonHelper.parseArray(interestStr);
            for (int i = 0; i < interests.size(); i++) {
                JsonObject interestObj = interests.getJsonObject(i);
                if (interestObj.getBooleanValue("selected")) {
                    interestBuffer.append(",");
                    interestBuffer.append(interestObj.getString("value"));
                }
            }
            if (interestBuffer.length() > 0) {
                interestBuffer.deleteCharAt(0);
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("nickname",nickname);
        jsonObject.put("headimg",headImg);
        jsonObject.put("signature",signature);
        jsonObject.put("gander",gender);
        // Holds the last uploaded URL, or the value that came with the intent if no upload
        // succeeded.
        jsonObject.put("backimg",guiderInfo.getBackimg());
        jsonObject.put("intrest_tag",interestBuffer.toString());
        ApiClient.updateUserInfo(jsonObject, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean isSuccess) {
                Result<String> result = HttpRequest.getIns().getResult(response, String.class);
                if (result.isSuccess()) {
                    ToastUtils.showShort("修改成功！");
                    // Only nickname, portrait and signature are copied into the stored login info;
                    // gender, interests and background are not.
                    LoginInfo loginInfo = LoginUtil.getLoginInfo();
                    loginInfo.setNickname(nickname);
                    loginInfo.setPortrait(headImg);
                    loginInfo.setSignature(signature);
                    LoginInfoStore.save(loginInfo);
                    // Lets other screens refresh guider info before this one closes.
                    EventBusUtil.getDefault().post(new UpdateGuiderInfoEvent());
                    finish();
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onFinish(int index) {
                // The flag is cleared in onFinish rather than in onCallBack, so reopening saving
                // does not depend on the reply being a success.
                saving = false;
            }
        });
    }

    @Override
    public void onCreateView() {
        // Reset because the static flag could still be true from an earlier instance of this
        // screen.
        infoChanged=false;
        setTitle("");
        setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
        // Must be found before initRecyclerView, which loads the background image into this view
        // through loadUserInfo.
        userBgView = findViewById(com.valsano.yny.aichat.R.id.user_bg);
        initRecyclerView();
        TextView textView = new TextView(GuiderInfoEditActivity.this);
        textView.setText("保存");
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        setTopBtns(textView);
        // The save button is added to the top bar and starts saveInfo on each tap; repeat taps are
        // stopped by the saving flag.
        textView.setOnClickListener(v -> saveInfo());
    }
}
