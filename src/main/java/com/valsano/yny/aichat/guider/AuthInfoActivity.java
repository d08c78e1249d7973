/*
 * Shows a guide's certification details, loaded once when the screen opens. onCreateView sends the
 * guiderId extra to GetAuthInfo with the user's request header. A successful Result goes to
 * showInfo, and any other result is shown as a toast. showInfo adds one labelled row per ROWS
 * entry, then loads the face photo and the guide card image with Glide.
 */
package com.valsano.yny.aichat.guider;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

import unnamed.JsonObject;

/**
 * 认证信息：导游（extra guiderId，用户 id）提交并通过的认证资料。
 */
public class AuthInfoActivity extends BaseActivity {

    /**
     * Each pair is {response key, label shown}, and the order here is the order the rows are shown
     * in.
     */
    private static final String[][] ROWS = {{"name", "姓名"}, {"area", "服务区域"}, {"certificateno", "导游证号"},
            {"guidelevel", "导游等级"}, {"guidelanguage", "语言"}, {"companyname", "所属机构"}};

    @Override
    public int getLayout() {
        return R.layout.activity_auth_info;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreateView() {
        setTitle("认证信息");
        JsonObject params = new JsonObject();
        // getStringExtra returns null when the extra is missing.
        params.put("guiderId", getIntent().getStringExtra("guiderId"));
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_guide/GetAuthInfo", params, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String data, boolean isCache) {
                Result<JsonObject> result = HttpRequest.getIns().getResult(data, JsonObject.class);
                if (result.isSuccess()) {
                    showInfo(result.getResult());
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }
        }, UserUtil.getReqHeader());
    }

    private void showInfo(JsonObject info) {
        LinearLayout rows = findViewById(R.id.auth_rows);
        for (String[] row : ROWS) {
            // A row layout from the comm module, inflated without attaching it and added to
            // auth_rows below.
            View item = LayoutInflater.from(this).inflate(com.valsano.yny.comm.R.layout.img_source_item, rows, false);
            ((TextView) item.findViewById(R.id.item_title)).setText(row[1]);
            TextView value = item.findViewById(R.id.item_remark);
            value.setText(info.getString(row[0]));
            value.setVisibility(View.VISIBLE);
            rows.addView(item);
        }
        // Glide loads both image URLs asynchronously into their ImageViews.
        Glide.with(this).load(info.getString("faceimg")).into((ImageView) findViewById(R.id.auth_face_img));
        Glide.with(this).load(info.getString("guidecard")).into((ImageView) findViewById(R.id.auth_card_img));
    }
}
