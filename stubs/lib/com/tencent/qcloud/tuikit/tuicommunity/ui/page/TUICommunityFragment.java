// Stand-in for Tencent TUIKit's community page (not served): the IM stand-in's communities, one detail
// view each.
package com.tencent.qcloud.tuikit.tuicommunity.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuicommunity.bean.CommunityBean;
import com.tencent.qcloud.tuikit.tuicommunity.ui.widget.CommunityDetailView;

public class TUICommunityFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The list is read once per view build. Unlike the real page, communities created later
        // show only after the view is rebuilt.
        for (JSONObject group : V2TIMManager.groups("Community")) {
            CommunityDetailView view = new CommunityDetailView(getContext());
            view.setCommunityBean(new CommunityBean(group));
            list.addView(view);
        }
        scroll.addView(list);
        return scroll;
    }
}
