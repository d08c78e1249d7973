/*
 * Shows a hotel detail screen by handing the intent's "bean" and "op_type" extras, cast to
 * TravelResInfo and PlayOpType, to a HotelPresenter built on the root view. Either extra may be
 * absent, in which case null is passed for it. The presenter is released in onDestroy before the
 * base teardown runs.
 */
package com.valsano.yny.aichat.hotel;

import com.valsano.yny.beans.TravelResInfo;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseActivity;

import java.io.Serializable;

import unnamed.HotelPresenter;
import unnamed.PlayOpType;

public class HotelDetailActivity extends BaseActivity{
    public HotelPresenter presenter;

    public void setupTitleBar(){
        setTitle("");
        setBackImg(R.mipmap.icon_back_white);
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_hotel_detail;
    }

    @Override
    public void onCreateView() {
        setupTitleBar();

        Serializable bean = getIntent().getSerializableExtra("bean");
        Serializable op_type = getIntent().getSerializableExtra("op_type");

        TravelResInfo travelInfo = null;
        PlayOpType opType = null;

        if(bean!=null) travelInfo = (TravelResInfo) bean;
        if(op_type!=null) opType = (PlayOpType)op_type;

        presenter = new HotelPresenter(this, rootView);
        presenter.show(travelInfo, opType);
    }

    @Override
    public void onDestroy() {
        // Null if onCreateView never ran.
        if(presenter!=null){
            presenter.release();
        }

        super.onDestroy();
    }
}
