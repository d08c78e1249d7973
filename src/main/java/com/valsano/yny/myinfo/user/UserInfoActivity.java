/*
 * Shows a list of UserAttrBean items titled 编辑资料. onCreateView builds a RecyclerView through
 * ListHelper backed by UserInfoDataLoader, then asks the loader for page 1 and reports completion
 * back through notifyFinish.
 */
package com.valsano.yny.myinfo.user;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.UserAttrBean;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.myinfo.R;

import unnamed.UserInfoDataLoader;

public class UserInfoActivity extends BaseActivity {
    public static final String CLASS_NAME = "com.valsano.yny.myinfo.user.UserInfoActivity";


    public RecyclerView recyclerView;
    public ListHelper<UserAttrBean> listHelper;
    public UserInfoDataLoader dataLoader;

    /**
     * Passes a fixed current page of 1 to finishListener, matching the single page-1 request made
     * in initList; no further pages are requested from this screen.
     */
    private void notifyFinish(int pagerIndex) {
        finishListener(1, pagerIndex);
    }

    public void initList() {
        recyclerView = findViewById(R.id.mRv);
        dataLoader = new UserInfoDataLoader(this, getSupportFragmentManager());
        listHelper = new ListHelper<>(dataLoader);
        // The list is built before the request below so the loader's page-1 request can be handed
        // this helper's adapter.
        listHelper
                .setRv(recyclerView)
                .setViewType(new ViewType())
                .build(this);
        //加载数据
        dataLoader.requestData(1, listHelper.getAdapter(), this::notifyFinish);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onCreateView() {
        setTitle("编辑资料");

        initList();
    }
}
