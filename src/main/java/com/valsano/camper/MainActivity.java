package com.valsano.camper;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.aichat.ChatFragment;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;
import com.valsano.yny.client.HomeFragment;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.indicator.ViewPagerBuilder;
import com.valsano.yny.comm.nav.NavHelper;
import com.valsano.yny.comm.nav.NavItemLayout;
import com.valsano.yny.comm.nav.NavLayout;
import com.valsano.yny.myinfo.MineFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面：底部导航栏（NavLayout）切换ViewPager中的各个页面
 */
public class MainActivity extends BaseActivity {

    public ViewPager viewPager;

    public NavHelper navHelper;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreateView() {
        viewPager = findViewById(R.id.main_pager);
        List<NavHelper.NavItemBean> navItems = Arrays.asList(
                new NavHelper.NavItemBean(R.layout.nav_item, getString(R.string.nav_home), R.mipmap.nav_icon_sel, R.mipmap.nav_icon_dis),
                new NavHelper.NavItemBean(R.layout.nav_item, getString(R.string.nav_chat), R.mipmap.nav_icon_sel, R.mipmap.nav_icon_dis),
                new NavHelper.NavItemBean(R.layout.nav_item, getString(R.string.nav_msg), R.mipmap.nav_icon_sel, R.mipmap.nav_icon_dis),
                new NavHelper.NavItemBean(R.layout.nav_item, getString(R.string.nav_mine), R.mipmap.nav_icon_sel, R.mipmap.nav_icon_dis));
        // One page per tab; a tab whose screen is not in the app yet shows a plain page.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new HomeFragment());
        pages.add(new ChatFragment());
        pages.add(new TUIConversationFragment());
        pages.add(new MineFragment());
        new ViewPagerBuilder(viewPager, pages).setFragmentManager(getSupportFragmentManager()).build();

        NavLayout navLayout = findViewById(R.id.main_nav);
        navHelper = new NavHelper(this, navLayout)
                .setDataList(navItems)
                .setNavToListener(new NavLayout.INavToListener() {
                    @Override
                    public void onDisSelect(NavItemLayout item) {
                        showNavItem(item, item.getDisSelIcon(), R.color.text_gray);
                    }

                    @Override
                    public void onSelected(NavItemLayout item) {
                        showNavItem(item, item.getSelIcon(), R.color.colorPrimary);
                    }
                });
        navHelper.buildNav(viewPager);
    }

    private void showNavItem(NavItemLayout item, int icon, int color) {
        ((ImageView) item.findViewById(R.id.nav_icon)).setImageResource(icon);
        TextView label = item.findViewById(R.id.nav_label);
        label.setText(item.getLabel());
        label.setTextColor(ContextCompat.getColor(this, color));
    }
}
