// Stand-in for Tencent TUIKit's community detail view (not served): face, name, introduction, owner and
// member count of one community.
package com.tencent.qcloud.tuikit.tuicommunity.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuicommunity.bean.CommunityBean;

public class CommunityDetailView extends LinearLayout {
    private final ImageView face;
    private final TextView name, detail;

    public CommunityDetailView(Context context) {
        this(context, null);
    }

    public CommunityDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(32, 32, 32, 32);
        face = new ImageView(context);
        name = new TextView(context);
        name.setTextSize(18);
        detail = new TextView(context);
        addView(face, new LayoutParams(160, 160));
        addView(name);
        addView(detail);
    }

    public void setCommunityBean(CommunityBean bean) {
        GlideEngine.loadImage(face, bean.getFaceUrl());
        name.setText(bean.getCommunityName());
        detail.setText(bean.getIntroduction() + "\n群主：" + bean.getOwner() + "  成员：" + bean.getMemberCount() + "人");
    }

    public void cleanPadding() {
        setPadding(0, 0, 0, 0);
    }
}
