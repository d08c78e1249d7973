/*
 * Concrete web page activity. forward starts it with a URL and a suffix, and onWebCallback answers
 * the page's request to capture an image by handing the image back as a base64 data URI.
 */
package com.valsano.yny.comm.webview;

import android.content.Context;

import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.media.ImageGetUtil;
import com.valsano.yny.comm.util.FileUtil;
import com.valsano.yny.comm.util.IntentUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CommWebActivity extends BaseWebActivity {
    public static void forward(Context context, String url, String param){
        Map<String, Object> params = new HashMap<>();
        // These keys match BaseWebActivity.WEB_URL and WEB_PARAM, which onCreateView reads.
        params.put("WEB_URL", url);
        params.put("WEB_PARAM", param);
        IntentUtil.startActivity(context, CommWebActivity.class,params);
    }

    @Override
    public void onWebCallback(String id) {
        // Only the id "10000" does anything; any other id, including "1", is ignored.
        if (!"1".equals(id) && "10000".equals(id)) {//拍摄文件
            ImageGetUtil.show(this, false, (BaseDialog.IDialogListener<File>) (position, file) -> {
                String base64 = FileUtil.fileToBase64(file);
                // The image is stored on the bridge first, then onAndroidMsg is called so the page
                // can fetch it with getData.
                myJavascriptInterface.setData("data:image/png;base64," + base64);
                //执行js方法， onAndroidMsg
                my_web_view.evaluateJavascript("javascript:onAndroidMsg()", s -> { });
            }, new BaseSelectBean[0]);
        }
    }
}
