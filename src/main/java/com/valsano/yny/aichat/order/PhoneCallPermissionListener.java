/*
 * Dials the customer once the CALL_PHONE permission request made by OrderDetailActivity is
 * granted, taking the number from that activity's orderInfo at grant time and passing it to
 * PhoneUtils.call.
 */
package com.valsano.yny.aichat.order;

import com.blankj.utilcode.util.PermissionUtils;

import com.blankj.utilcode.util.PhoneUtils;

public class PhoneCallPermissionListener implements PermissionUtils.SimpleCallback {

    public final OrderDetailActivity activity;

    public PhoneCallPermissionListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        String phone = activity.orderInfo.getUser_phone();
        PhoneUtils.call(phone);
    }

    @Override
    public void onDenied() {

    }
}
