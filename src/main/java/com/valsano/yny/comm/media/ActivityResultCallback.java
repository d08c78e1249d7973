/*
 * Callback for an activity result. Subclasses must implement onSuccess, while onResult and
 * onFailure default to doing nothing.
 */
package com.valsano.yny.comm.media;

import android.content.Intent;

/**
 * activiy 回调，支持onResult 和onSuccess
 **/
public abstract class ActivityResultCallback {

    public void onResult(int resultCode,Intent data){

    }

    public abstract void onSuccess(Intent data);

    /**
     * 回调失败
     * */
    public void onFailure(){

    }
}
