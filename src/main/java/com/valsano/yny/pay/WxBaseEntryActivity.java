/*
 * Forwards each intent this activity receives to the shared WxPayUtil instance, which passes
 * itself as the handler, so responses reach WxPayUtil.onResp rather than this activity.
 */
package com.valsano.yny.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsano.yny.comm.util.ResourceUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WxBaseEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String TAG = WxBaseEntryActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String WX_APPID = ResourceUtil.getMetaDataString("WX_APPID");
        // Registration must come first, because handleIntent does nothing while the instance has
        // no API object.
        WxPayUtil.getIns().registerApp(WX_APPID);
        WxPayUtil.getIns().handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        WxPayUtil.getIns().handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
