// Stand-in for IDCardCamera (com.wildma.idcardcamera), which Maven Central does not serve: only the members the app calls.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.os.Bundle;

/** The ID-card camera screen is not rebuilt: it closes at once with RESULT_CANCELED. */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
