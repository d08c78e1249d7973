/*
 * Common base for activities: onCreate inflates the subclass layout into rootView, keeps the
 * screen on, applies an immersive status bar and routes back presses to onBack, and only then
 * calls the subclass hook onCreateView so the hook can find its views. The other helpers act on
 * views the layout may contain (page_title, page_back, page_tools, comm_refresh_layout) and do
 * nothing when the id is absent. A request callback passes its mode and state to finishListener,
 * which hides the loading page, then returns true, reshows the loading page with a state message,
 * or toasts. The loading page is created once and reused.
 */
package com.valsano.yny.comm.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.util.LoadingUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 根视图
     */
    protected View rootView;
    /**
     * 加载页
     */
    protected View loadingView;

    /**
     * 刷新控件
     */
    private TwinklingRefreshLayout refreshLayout;

    /**
     * 页码
     */
    protected int page = 1;

    /**
     * 加载页面的margin调整基准
     */
    protected int loadingMarginTop = 0;

    /**
     * 加载状态改变时的监听器
     * */
    protected IDataFreshListener dataFreshListener;

    /**
     * 返回按钮
     */
    public void onBack() {
        // Default back behaviour. Both the back-press callback registered in onCreate and the
        // page_back click handler installed by setTitle end up here, so overriding onBack changes
        // both paths.
        finish();
    }

    /**
     * 获取主布局
     *
     * @return layout的id
     */
    public abstract int getLayout();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //引入布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and kept in rootView because showLoading later attaches the
        // loading page under rootView.getRootView().
        rootView = inflater.inflate(getLayout(), null, false);
        setContentView(rootView);

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();

        // 这里拦截了返回事件
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback is created enabled and is never disabled here, so a back press does
                // not finish the activity directly. onBack decides, and by default it calls
                // finish().
                onBack();
            }
        });

        // Runs last, so the subclass hook already sees the content view, the window flags and the
        // back handling in place.
        onCreateView(savedInstanceState);
    }

    /**
     * 开始初始化view
     */
    public void onCreateView(@Nullable Bundle savedInstanceState){
        // This overload only forwards to the no-argument hook. A subclass that needs
        // savedInstanceState overrides this overload instead.
        onCreateView();
    }

    /**
     * 初始化view
     */
    public abstract void onCreateView();

    /**
     * 需先调用initRefresh
     */
    public BaseActivity setEnableLoadMore(boolean enableRefresh) {
        // Ignored until initRefresh has found comm_refresh_layout. Because initRefresh turns
        // load-more off, call this after it.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(enableRefresh);
        }
        return this;
    }

    public BaseActivity setEnableRefresh(boolean enableRefresh) {
        // Has the same precondition as setEnableLoadMore: it is a no-op while refreshLayout is
        // null, and initRefresh resets refresh to off.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enableRefresh);
        }
        return this;
    }

    /**
     * 初始化刷新控件
     */
    public BaseActivity initRefresh(RefreshListenerAdapter refreshListener) {
        // Looked up in the activity's content. If the layout has no comm_refresh_layout, the field
        // stays null and both enable setters do nothing.
        refreshLayout = findViewById(R.id.comm_refresh_layout);
        if (refreshLayout != null) {
            // Everything starts disabled, including over-scroll and nested scrolling. A screen
            // opts in explicitly through setEnableRefresh and setEnableLoadMore after this call.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableOverScroll(false);

            refreshLayout.setNestedScrollingEnabled(false);
            refreshLayout.setOverScrollBottomShow(false);
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setOverScrollTopShow(false);
            refreshLayout.setOnRefreshListener(refreshListener);
        }
        return this;
    }

    /**
     * 处理网络访问的结果，一般在异步请求的结果回调（Callback）中调用
     */
    public <T extends AbsCommItem> boolean finishListener(int mode, int state, CommListAdapter<T> adapter) {
        // Hidden first, so each outcome below starts from a hidden loading page and shows it again
        // only when needed.
        hidLoading();

        // State 1 returns true when adapter is null or has items. For example, an adapter holding
        // 5 items gives true. An empty adapter instead shows the loading page with state -99 and
        // returns false.
        if (state == 1){
            if (adapter != null && adapter.getItemCount() == 0) {
                showLoading(-99);
            }else{
                return true;
            }
            return false;
        }

        // For any other state, mode 1 passes an empty list with true to the adapter and shows the
        // loading page with that state. Any other mode leaves the adapter alone and shows a toast
        // whose text depends on state (-100, -99 or anything else). For example, mode 2 with state
        // -100 gives the -100 toast. Every path here returns false.
        if (mode == 1){
                if (adapter != null)
                    adapter.addData(new ArrayList<>(), true);
                showLoading(state);
        } else {
            ToastUtils.showLong(state == -100?"网络异常，请检查网络":(state == -99?"没有更多数据了":"出错了，下拉重新加载"));
        }
        return false;
    }

    public boolean finishListener(int mode, int state) {
        // Has no adapter, so state 1 always returns true here.
        return finishListener(mode, state, null);
    }

    /**
     * 动态改变标题内容
     */
    public void setTitle(String title) {
        // Passing null as the colour leaves the title's current text colour unchanged.
        setTitle(title, null);
    }

    public void setTitle(String title, String colorStr) {
        TextView pageTitleTv = findViewById(R.id.page_title);
        if (pageTitleTv != null) {
            pageTitleTv.setText(title);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a malformed hex value like "#12".
            if (!TextUtils.isEmpty(colorStr)) {
                pageTitleTv.setTextColor(Color.parseColor(colorStr));
            }
        }

        View pageBackView = findViewById(R.id.page_back);
        if (pageBackView != null) {
            // Installs the handler only when none is set, so repeated setTitle calls do not
            // replace a click listener a subclass already attached to page_back.
            if (!pageBackView.hasOnClickListeners()) {
                pageBackView.setOnClickListener(v -> onBack());
            }
        }
    }

    /**
     * 修改返回键图片
     *
     * @param img 图片id
     */
    public void setBackImg(int img) {
        LinearLayout pageBackView = findViewById(R.id.page_back);
        if (pageBackView != null) {
            // Assumes page_back is a LinearLayout whose first child is a RelativeLayout, which in
            // turn holds the ImageView as its own first child. Any other structure fails these
            // casts.
            ImageView imgView = (ImageView) ((RelativeLayout) pageBackView.getChildAt(0)).getChildAt(0);
            imgView.setImageResource(img);
        }
    }

    /**
     * @param img          返回键的图片
     * @param hasChildView true时返回键的背景置空，false时使用灰色圆角背景
     */
    public void setBackImg(int img, boolean hasChildView) {
        LinearLayout pageBackView = findViewById(R.id.page_back);
        if (pageBackView != null) {
            ImageView imgView = (ImageView) ((RelativeLayout) pageBackView.getChildAt(0)).getChildAt(0);
            imgView.setImageResource(img);
            // True clears the first child's background. False sets the
            // round_shape_gray_dark_alphe_100_a drawable on it.
            if (hasChildView) {
                pageBackView.getChildAt(0).setBackground(null);
            } else {
                pageBackView.getChildAt(0).setBackgroundResource(R.drawable.round_shape_gray_dark_alphe_100_a);
            }
        }
    }

    /**
     * 改变顶部导航栏背景
     */
    public void setTopNavBg(int drableId) {
        View group = findViewById(R.id.page_title);
        if (group != null) {
            // The background is set on the container two levels above page_title, not on the title
            // text itself.
            TextView textView = (TextView) group;
            ((View) textView.getParent().getParent()).setBackgroundResource(drableId);
        }
    }

    public View setTopBtns(int viewId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, then added to page_tools. The view is returned even when
        // page_tools is missing and nothing was added.
        View view = inflater.inflate(viewId, null, false);
        setTopBtns(view);
        return view;
    }

    public void setTopBtns(View view) {
        LinearLayout btnGroup = findViewById(R.id.page_tools);
        if (btnGroup != null) {
            btnGroup.addView(view);
        }
    }

    /**
     * 设置透明状态栏
     */
    public void setToolbar2(boolean color, int id) {
        // Both branches clear the translucent status and navigation flags, lay content out behind
        // the system bars and set a transparent status bar. With color true, ImmersionBar is asked
        // for dark status bar text. With color false, it is asked for light text and status bar
        // colour id.
        if (color) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ImmersionBar.with(this)
                    .statusBarDarkFont(color)
                    .keyboardEnable(true)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarDarkFont(color)
                    .statusBarColor(id)
                    .keyboardEnable(true)
                    .init();

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 显示loading页
     * @param state 状态
     */
    public void showLoading(int state) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            // An unset margin of 0 is replaced by 100 at first creation, so 0 cannot be kept. The
            // margin is read only at creation, so setLoadingMarginTop does not move a loading page
            // that already exists.
            if(loadingMarginTop == 0)
                loadingMarginTop = 100;
            // Attached under rootView.getRootView(), the top of the window's view tree. The
            // reference is kept, so later calls only toggle its visibility.
            loadingView = LoadingUtil.showLoading(this, (ViewGroup) rootView.getRootView(), loadingMarginTop);
        }
        // dataFreshListener is passed on every call, so a listener set after creation still takes
        // effect the next time the loading page is shown.
        LoadingUtil.setMsgByState(loadingView, state, dataFreshListener);
    }

    public void hidLoading() {
        // A no-op before the first showLoading, because the loading page does not exist yet.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * @param marginTop  loading页的上边距
     * */
    public void setLoadingMarginTop(int marginTop){
        this.loadingMarginTop = marginTop;
    }

    public void setDataFreshListener(IDataFreshListener dataFreshListener) {
        this.dataFreshListener = dataFreshListener;
    }

    /**
     * 在指定的根视图中处理网络访问的结果，一般在异步请求的结果回调（Callback）中调用
     */
    public <T extends AbsCommItem> boolean finishListener(int mode, int state, CommListAdapter<T> adapter, ViewGroup rootView) {
        // Variant for a container chosen by the caller. The loading page is found by id inside
        // that container instead of through the loadingView field. Otherwise the outcomes match
        // the three-argument finishListener.
        hidLoading(rootView);

        if (state == 1){
            if (adapter != null && adapter.getItemCount() == 0) {
                showLoading(rootView, -99);
            }else{
                return true;
            }
            return false;
        }

        if (mode == 1){
            if (adapter != null)
                adapter.addData(new ArrayList<>(), true);
            showLoading(rootView, state);
        } else {
            ToastUtils.showLong(state == -100?"网络异常，请检查网络":(state == -99?"没有更多数据了":"出错了，下拉重新加载"));
        }
        return false;
    }

    public boolean finishListener2(int mode, int state, ViewGroup rootView) {
        // Has no adapter, so state 1 returns true.
        return finishListener(mode, state, null, rootView);
    }

    /**
     * 显示loading页
     * @param rootView 承载loading页的根视图
     * @param state 状态
     */
    public void showLoading(ViewGroup rootView, int state) {
        // Reuses a loading_base_view already inside rootView, or otherwise creates one with the
        // current loadingMarginTop. Here the margin is used as is, without the 0-to-100 default.
        // Either way the page is centred with wrap_content height.
        View loadingBaseView = rootView.findViewById(R.id.loading_base_view);
        if (loadingBaseView != null) {
            loadingBaseView.setVisibility(View.VISIBLE);
            ResourceUtil.setLayoutParams(loadingBaseView,ResourceUtil.getLp().setGravity(Gravity.CENTER).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            loadingBaseView = LoadingUtil.showLoading(this, rootView, loadingMarginTop);
            ResourceUtil.setLayoutParams(loadingBaseView,ResourceUtil.getLp().setGravity(Gravity.CENTER).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LoadingUtil.setMsgByState(loadingBaseView, state, dataFreshListener);
    }

    public void hidLoading(ViewGroup rootView) {
        // Only hides a loading page found inside this container. Nothing is created.
        View loadingBaseView = rootView.findViewById(R.id.loading_base_view);
        if (loadingBaseView != null) {
            loadingBaseView.setVisibility(View.GONE);
        }
    }
}
