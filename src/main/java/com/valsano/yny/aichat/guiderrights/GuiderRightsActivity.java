/*
 * Shows a static screen from the activity_guider_rights layout, setting only a white title and a
 * white back icon.
 */
package com.valsano.yny.aichat.guiderrights;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;

public class GuiderRightsActivity extends BaseActivity{
    @Override
    public int getLayout() {
        return R.layout.activity_guider_rights;
    }

    @Override
    public void onCreateView() {
        setTitle("导游权益", "#FFFFFF");
        setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
    }

}
