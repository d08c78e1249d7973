/*
 * Sends a GET to the GET_DATE_LIST endpoint with one id parameter and the headers from
 * UserUtil.getReqHeader, returning the OkHttp Call.
 */
package com.valsano.yny.comm.http;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;

import okhttp3.Call;
import unnamed.JsonObject;

/**
 * @description 描述：接口层
 */
public class ClientRequestTemp {

  public final static String GET_DATE_LIST = ApiConfig.HOST2 + "/home/GetconfirmPrice";

  public static Call getDateList(int id, HttpRequest.ReqCallback cb) {
    JsonObject obj = new JsonObject();
    obj.put("id",id);
    return HttpRequest.getIns().get(GET_DATE_LIST, obj, cb, UserUtil.getReqHeader());
  }



}
