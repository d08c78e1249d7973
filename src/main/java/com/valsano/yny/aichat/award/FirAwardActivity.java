/*
 * Shows a fixed layout under an empty title; it loads no data and sets up no listeners.
 */
package com.valsano.yny.aichat.award;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;

public class FirAwardActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_fir_award;
    }

    @Override
    public void onCreateView() {
        setTitle("");
    }
}
