/*
 * Holds the settings for one request target: its URL, common JSON parameters, optional custom
 * headers, a result transformer and an rpKey. Every setter and addCommParam return this, so a
 * config can be built in one chained expression.
 */
package com.valsano.yny.comm.http;

import java.util.HashMap;

import unnamed.JsonObject;

/**
 * 参数
 */

public class ReqConfig {

    private String url;//请求路径

    /**
     * Created up front, so addCommParam can be called right away; header, resultTransform and
     * rpKey stay null until they are set.
     */
    private JsonObject commParam = new JsonObject();//公共参数

    private HashMap<String, String> header;//自定义请求头

    private IResultTransform resultTransform;

    private String rpKey;


    public ReqConfig(String url) {
        this.url = url;
    }

    public ReqConfig addCommParam(String key, Object value) {
        commParam.put(key, value);
        return this;
    }

    /**
     * Returns the object this config holds rather than a new one, so a caller's changes affect
     * this config.
     */
    public JsonObject getCommParam() {
        return commParam;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public IResultTransform getResultTransform() {
        return resultTransform;
    }

    public String getRpKey() {
        return rpKey;
    }

    public String getUrl() {
        return url;
    }


    public ReqConfig setHeader(HashMap<String, String> header) {
        this.header = header;
        return this;
    }

    public ReqConfig setResultTransform(IResultTransform resultTransform) {
        this.resultTransform = resultTransform;
        return this;
    }

    public ReqConfig setRpKey(String rpKey) {
        this.rpKey = rpKey;
        return this;
    }

    public ReqConfig setUrl(String url) {
        this.url = url;
        return this;
    }
}
