package com.valsano.camper.wxapi;

import com.valsano.yny.pay.WxBaseEntryActivity;

/**
 * The entry the WeChat SDK starts with a payment result (<package>.wxapi.WXPayEntryActivity); the base hands it to WxPayUtil.
 */
public class WXPayEntryActivity extends WxBaseEntryActivity {
}
