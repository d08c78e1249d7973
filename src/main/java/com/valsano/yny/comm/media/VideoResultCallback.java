/*
 * Receives a recorded video file with its duration in milliseconds.
 */
package com.valsano.yny.comm.media;

import java.io.File;

public interface VideoResultCallback {
    void onSuccess(File file, long duration);

    void onFailure();
}
