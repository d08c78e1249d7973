/*
 * Shows the open business services page; tapping its commit button opens
 * CompleteBSInformationActivity through IntentUtil.
 */
package com.valsano.yny.aichat.busiser;

import android.view.View;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.forms.btn.MyButton;

public class OpenBusinessServicesActivity extends BaseActivity implements View.OnClickListener {
    public MyButton commitButton;

    @Override
    public void onCreateView() {
        setTitle("");
        commitButton = findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_open_business_services;
    }


    @Override
    public void onClick(View v) {
        // The activity itself is the click listener, so the view id decides the action; only the
        // commit button is registered here.
        int id = v.getId();
        if (R.id.commit_btn == id) {
            IntentUtil.startActivity(this, CompleteBSInformationActivity.class);
        }
    }
}
