package com.valsano.yny.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

public class ZfbPayUtil {

    /**
     * 打开支付宝小程序
     */
    public static void openZfbXcx(Context context, PayParam payParamBase, String...msgs) {
        //1.参数校验
        if (TextUtils.isEmpty(payParamBase.getAppId())) {
           ToastUtils.showLong("未设置支付宝小程序ID");
            return;
        }
        // payParamBase must be non-null and a ZfbPayParam: a null argument fails on getAppId
        // above, and any other type fails this cast.
        ZfbPayParam payParam = (ZfbPayParam)payParamBase;

        //2.拼接参数
        StringBuffer startActivityUrl = new StringBuffer();
        startActivityUrl.append("alipays://platformapi/startapp?appId=");//支付宝小程序标准协议
        startActivityUrl.append(payParam.getAppId());
        if(!TextUtils.isEmpty(payParam.getPath())) {
            //A.拼接并编码Path参数
            //第一步：拼接
            String pathStr = payParam.getPath();
            //第二步：编码
            String pathStrEnCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    URLEncoder.encode(pathStr, Charset.forName("utf8")) :  URLEncoder.encode(pathStr);
            //第三部：放到启动参数中去
            startActivityUrl.append("&page=");
            // API 33 and later use the charset overload, and older levels the one-argument form
            // with the platform default charset. Example: "pages/index" becomes
            // page=pages%2Findex.
            startActivityUrl.append(pathStrEnCode);
        }
        if(payParam.getQuery() != null && payParam.getQuery().size() > 0) {
            //B.拼接并编码Query参数
            //第一步：拼接
            StringBuffer queryStrBuffer = new StringBuffer();
            // Entries are joined in the map's iteration order. Example: {a=1, b=2} becomes
            // a=1&b=2, which is encoded as a%3D1%26b%3D2.
            for (Map.Entry<String, String> entry : payParam.getQuery().entrySet()) {
                queryStrBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // The size check above guarantees a trailing & here to remove.
            queryStrBuffer.deleteCharAt(queryStrBuffer.length() - 1);//去末尾&多余符
            //第二步：编码
            String queryStrEnCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    URLEncoder.encode(queryStrBuffer.toString(), Charset.forName("utf8")) :
                    URLEncoder.encode(queryStrBuffer.toString());
            //第三步：放到启动参数中去
            startActivityUrl.append("&query=");
            startActivityUrl.append(queryStrEnCode);
        }
        new StringBuilder().append("url=").append((Object) startActivityUrl);
        //3.打开小程序
        Intent startActivityIntent = null;
        try {
            String url = startActivityUrl.toString();
            Uri startActivityUri = Uri.parse(url);
            startActivityIntent = new Intent(Intent.ACTION_VIEW, startActivityUri);
            // Any exception while parsing or starting, such as no app handling the scheme, ends in
            // the toast below instead of propagating.
            context.startActivity(startActivityIntent);
        } catch (Exception e) {
            e.getMessage();
            ToastUtils.showLong("打开支付宝异常，请检查是否安装支付宝APP");
        }
    }
}
