/*
 * Download callbacks: start gets the file length, loading a progress rate, complete an md5val
 * string, and fail and loadfail the error details.
 */
package com.valsano.yny.comm.http.download;

public interface DownloadListener {
    /**
     * 加载失败时调用
     */
    void loadfail(String info);

    /**
     * 下载完成时调用
     */
    void complete(String md5val);

    /**
     * 下载失败时调用
     */
    void fail(int code,String info);

    /**
     * 下载过程中调用
     */
    void loading(int rate);

    /** 开始下载时调用
     */
    void start(long fileLength);

}
