/*
 * Switches a loading or error panel, found by id inside a root view, according to a state code,
 * and adds or hides an inflated loading layout. init stores a static handler for the not-logged-in
 * state, which is called when that state's message is tapped. If init was never called, that tap
 * does nothing.
 */
package com.valsano.yny.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.IDataFreshListener;
import com.valsano.yny.comm.base.ILoginInvalid;

/**
 * <p>功能描述：加载等待</p>
 */
public class LoadingUtil {

    private static ILoginInvalid mLoginInvalid;

    public static void init(ILoginInvalid loginInvalid){
        mLoginInvalid = loginInvalid;
    }

    /**
     * 显示错误信息
     *
     * @param rootView view
     * @param msgType  -1：数据异常  -100：网络异常  -99:暂无数据  110：未登录
     */
    public static void setMsgByState(View rootView, int msgType, IDataFreshListener freshListener) {//设置提示信息
        View loadingTip = rootView.findViewById(R.id.loading_tip);
        View errTip = rootView.findViewById(R.id.err_tip);
        TextView errMsg = (TextView) rootView.findViewById(R.id.err_msg);
        // Codes -1, -99, -100 and 110 show the error tip. Any other code, such as 0, shows the
        // loading tip instead.
        if (msgType == -1
                || msgType == -99
                || msgType == -100
                || msgType == 110) {
            loadingTip.setVisibility(View.GONE);
            errTip.setVisibility(View.VISIBLE);
            // Colour and click listener are reset on every call, so an earlier not-logged-in state
            // does not leave green, clickable text behind.
            errMsg.setTextColor(Color.parseColor("#B6B6B6"));
            errMsg.setOnClickListener(null);
            String hint = null;
            if (msgType == -100) {
                hint = "网络异常，请检查网络";
            } else if (msgType == -99) {
                hint = "暂无数据";
            } else if (msgType == 110) {
                errMsg.setTextColor(Color.parseColor("#4CAF50"));
                errMsg.setOnClickListener(v -> {
                    if (mLoginInvalid != null) {
                        // Clicks are disabled before invalid is called so repeated taps cannot
                        // call it twice. Nothing here enables them again.
                        errMsg.setClickable(false);
                        mLoginInvalid.invalid(errMsg);
                    }
                });
                hint = "未登录，点击登录！";
            } else {
                hint = "出错了，下拉重新加载";
            }
            errMsg.setText(hint);
        } else {
            loadingTip.setVisibility(View.VISIBLE);
            errTip.setVisibility(View.GONE);
        }
        if (freshListener != null) {
            // This listener is set whenever one is given, whatever the state code.
            errTip.setOnClickListener(v -> freshListener.freshData());

        }
    }

    /**
     * 显示加载进度框
     */
    public static View showLoading(Context context, ViewGroup view, int top) {
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without attaching and then added to the container. The top margin
        // is given in dp and converted, so 50 at density 2 becomes 100 px.
        View loadingLayout = inflater.inflate(R.layout.glob_loading_layout, view, false);
        LinearLayout loadingView = (LinearLayout) loadingLayout.findViewById(R.id.loading_base_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = DisplayUtils.dip2px(top);
        loadingView.setLayoutParams(params);
        view.addView(loadingLayout);
        // Returns the inner loading view rather than the inflated root, so hidLoading hides only
        // that view and the root stays in the container.
        return loadingView;
    }


    public static void hidLoading(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


}
