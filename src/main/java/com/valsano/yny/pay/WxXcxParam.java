/*
 * Launch parameters for openWxXcx: the inherited app ID, plus the target ID and the optional page
 * path, which become the request's userName and path.
 */
package com.valsano.yny.pay;

public class WxXcxParam extends PayParam {

    /**
     * 微信小程序ID
     */
    private String wxXcxId;
    /**
     * 页面地址
     */
    private String path;

    public String getWxXcxId() {
        return wxXcxId;
    }

    public void setWxXcxId(String wxXcxId) {
        this.wxXcxId = wxXcxId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
