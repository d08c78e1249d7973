/*
 * Starts activities for a result from a headless fragment and routes each result back to its own
 * callback. Each start gets the next request code and stores its callback under it. If the
 * fragment is not yet added, the intent waits in pending until onCreate starts it.
 * onActivityResult removes the callback by code, so a callback fires at most once, calling
 * onResult and then onSuccess or onFailure.
 */
package com.valsano.yny.comm.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valsano.yny.comm.media.ActivityResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment without UI that starts activities for ActivityResultUtil and hands each result to the
 * callback given with it. A start asked for before the fragment is attached runs once it is created.
 */
public class ProcessFragment extends Fragment {

    /**
     * Keyed by request code; an entry is removed once its result arrives.
     */
    private final Map<Integer, ActivityResultCallback> callbacks = new HashMap<>();
    private final Map<Integer, Intent> pending = new HashMap<>();
    private int nextRequestCode = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Map.Entry<Integer, Intent> entry : pending.entrySet()) {
            startActivityForResult(entry.getValue(), entry.getKey());
        }
        pending.clear();
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        if (isAdded()) {
            startActivityForResult(intent, requestCode);
        } else {
            pending.put(requestCode, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = callbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        callback.onResult(resultCode, data);
        // Any result code other than RESULT_OK, such as RESULT_CANCELED, counts as failure.
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else {
            callback.onFailure();
        }
    }
}
