/*
 * Callback for getting an image: before, onSuccess with the result, and onFailure.
 */
package com.valsano.yny.comm.media;

public interface ImageResultCallback {

    void before();

    void onSuccess(Object obj);

    void onFailure();
}
