/*
 * Turns a raw response string, a model string and an HTTP status code into a TransformInfo.
 */
package com.valsano.yny.comm.http;

/**
 * 请求的结果转换，可定制化不同模块的请求返回结果
 */
public interface IResultTransform {

    String TIP = "主人，伊哒有点累了，先打个盹哈";

    TransformInfo transform(String result, String model, int statusCode);

}
