/*
 * Common base for full-screen dialog fragments, parallel to the activity base. onCreateView
 * applies the immersive bar and inflates getLayoutId into rootView. onViewCreated then calls the
 * subclass hook onCreateView(Bundle), so findViewById and the title, refresh and loading helpers
 * work only from that point. Callers configure an instance through chained setters and must supply
 * a FragmentManager before show. Listeners can fire on open, after a fixed delay, and on dismiss.
 * finishListener drives the same loading page and toast outcomes as the activity version, using a
 * loading page created once and reused.
 */
package com.valsano.yny.comm.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.util.KeyboardUtil;
import com.valsano.yny.comm.util.LoadingUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

/**
 * 弹窗的通用父类
 * 主要提供：沉浸式、标题栏、刷新控件和加载页等功能
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * 关闭
     */
    public static final int STATE_CANCEL = 0;

    /**
     * 确定
     */
    public static final int STATE_SURE = 1;

    /**
     * Searches only rootView. It returns null before the layout is inflated, and afterwards finds
     * views in this dialog's own layout.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * 根布局
     */
    protected View rootView;

    /**
     * 加载页
     */
    protected View loadingView;

    /**
     * 加载页面的margin调整基准
     */
    protected int loadingMarginTop = 100;

    /**
     * 弹窗的状态监听器
     */
    public interface IDialogListener<T> {
        /**
         * 状态改变
         *
         * @param state 状态
         */
        void onStateChanged(int state, T data);
    }

    /**
     * 弹窗开始打开弹窗的监听器
     */
    public interface IOpenListener {
        /**
         * Runs about 1000 ms after show(String) is called, whether or not the dialog was actually
         * shown.
         */
        void onOpen();
    }

    /**
     * dialog的消失监听器
     */
    public interface IDismissListener {
        /**
         * Called from onDismiss after the fragment's own dismissal handling has run.
         */
        void onDismiss();
    }

    /**
     * 用于显示弹窗的FragmentManager
     */
    private FragmentManager fragmentManager;

    /**
     * 获取布局id
     *
     * @return Layout的id
     */
    public abstract int getLayoutId();

    /**
     * 创建View
     *
     * @param savedInstanceState savedInstanceState
     */
    public abstract void onCreateView(@Nullable Bundle savedInstanceState);

    /**
     * 弹窗的监听方法
     */
    protected IDialogListener dialogListener;
    /**
     * 打开弹窗的监听器
     */
    protected IOpenListener openListener;

    /**
     * dialog的消失监听器
     */
    protected IDismissListener dismissListener;

    /**
     * Passed to LoadingUtil.setMsgByState each time showLoading runs, so setting it later still
     * applies on the next show.
     */
    protected IDataFreshListener dataFreshListener;

    public <T extends BaseDialog> T setDismissListener(IDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        // Unchecked cast: T is inferred from the assignment target. Assigning the result to a
        // subclass type this instance is not fails with ClassCastException at the call site.
        return (T) this;
    }
    /**
     * 设置弹窗的状态监听器
     */
    public <T extends BaseDialog> T setDialogListener(IDialogListener dialogListener) {
        this.dialogListener = dialogListener;
        return (T) this;
    }
    /**
     * 打开弹窗的监听器
     */
    public <T extends BaseDialog> T setOpenListener(IOpenListener openListener) {
        this.openListener = openListener;
        // Only stored here; show(String) reads it.
        return (T) this;
    }

    /**
     * 刷新控件
     */
    protected TwinklingRefreshLayout refreshLayout;

    public FragmentManager getMyFragmentManager() {
        // Null until setFragmentManager is called.
        return fragmentManager;
    }

    /**
     * 初始化沉浸式，可重写
     */
    public void initImmersionBar() {
        // Called from onCreateView before inflation. Override it to change the bar setup; the
        // default uses colorPrimary for the navigation bar.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.colorPrimary)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onCreateDialog builds the Dialog, for the no-title style and
        // R.style.dialog to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public void onResume() {
        // After super.onResume, the window is resized with -1 (MATCH_PARENT) for both width and
        // height on every resume.
        super.onResume();
        //重新设置弹窗宽度为全屏
        getDialog().getWindow().setLayout(-1, -1);
    }

    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * dialog创建
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Keeps the Dialog built by DialogFragment and changes only its window: the entry
        // animation style and the screen-on flag.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //调整进入动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.AnimDownToTop;
        // 保持屏幕常亮
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return dialog;
    }

    /**
     * 创建View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initImmersionBar();
        // Inflated against container without attaching. rootView is the field that every helper in
        // this class searches.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A tap on the root view itself hides the soft keyboard.
        rootView.setOnClickListener(v -> KeyboardUtil.hideKeyboard(v));

        // Allows the dialog to be cancelled. A cancelled dialog is dismissed, so onDismiss and the
        // dismiss listener still run.
        setCancelable(true);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so the subclass hook can use findViewById, initRefresh and
        // setTitle.
        onCreateView(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Notified after super.onDismiss, once per dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 设置用于显示弹窗的FragmentManager
     */
    public <T extends BaseDialog> T setFragmentManager(FragmentManager params) {
        this.fragmentManager = params;
        return (T) this;
    }

    /**
     * 返回按钮
     */
    public void onBack() {
        // Used as the page_back click handler installed by setTitle.
        dismiss();
    }


    /**
     * 显示弹窗
     */
    public void show(String tag) {
        if (fragmentManager != null) {
            // If this instance is already added, a removal is committed first. Both commits are
            // queued in order, so the removal runs before the show transaction.
            if(isAdded()){
                fragmentManager.beginTransaction().remove(this).commit();
            }
            show(fragmentManager, tag);
        } else {
            // Without a FragmentManager nothing is shown; only a short toast asks for
            // setFragmentManager.
            ToastUtils.showShort("请调用setFragmentManager()方法设置FragmentManager");
        }
        if(openListener!=null){
            // Scheduled even when nothing was shown. new Handler() binds to the calling thread's
            // Looper, so show must be called on a thread that has one.
            new Handler().postDelayed(()-> openListener.onOpen(),1000);
        }
    }

    /**
     * 初始化刷新控件
     */
    public <T extends BaseDialog> T initRefresh(RefreshListenerAdapter refreshListener) {
        // Uses rootView directly, so it must be called after the layout is inflated. Everything is
        // switched off here, and setEnableRefresh and setEnableLoadMore turn features back on.
        refreshLayout = rootView.findViewById(R.id.comm_refresh_layout);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableOverScroll(false);

            refreshLayout.setNestedScrollingEnabled(false);
            refreshLayout.setOverScrollBottomShow(false);
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setOverScrollTopShow(false);
            refreshLayout.setOnRefreshListener(refreshListener);
        }
        return (T) this;
    }

    /**
     * 需先调用initRefresh
     */
    public <T extends BaseDialog> T setEnableLoadMore(boolean enableRefresh) {
        // A no-op until initRefresh has found comm_refresh_layout.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(enableRefresh);
        }
        return (T) this;
    }

    public <T extends BaseDialog> T setEnableRefresh(boolean enableRefresh) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enableRefresh);
        }
        return (T) this;
    }

    /**
     * 动态改变标题内容
     */
    public void setTitle(String title) {
        setTitle(title, null);
    }

    public void setTitle(String title, String colorStr) {
        TextView pageTitleTv = findViewById(R.id.page_title);
        if (pageTitleTv != null) {
            pageTitleTv.setText(title);
            if (!TextUtils.isEmpty(colorStr)) {
                pageTitleTv.setTextColor(Color.parseColor(colorStr));
            }
        }

        View pageBackView = findViewById(R.id.page_back);
        if (pageBackView != null) {
            // Keeps an existing click listener on page_back. Otherwise page_back calls onBack.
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
            // Expects page_back to be a LinearLayout whose first child is a RelativeLayout, which
            // holds the ImageView as its first child.
            ImageView imgView = (ImageView) ((RelativeLayout) pageBackView.getChildAt(0)).getChildAt(0);
            imgView.setImageResource(img);
        }
    }

    public View setTopBtns(int viewId) {
        // getContext() is null while the fragment is not attached, so call this only after
        // attachment.
        LayoutInflater inflater = LayoutInflater.from(getContext());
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
     * 显示loading页
     * @param state 状态
     */
    public void showLoading(int state) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            // Uses the field's default margin of 100 as is, with no 0-to-100 substitution. The
            // page is created once under the top of rootView's view tree, and later calls only
            // change its visibility.
            loadingView = LoadingUtil.showLoading(getContext(), (ViewGroup) rootView.getRootView(),loadingMarginTop);
        }
        LoadingUtil.setMsgByState(loadingView, state, dataFreshListener);
    }

    public void hidLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * @param marginTop  loading页的上边距
     * */
    public void setLoadingMarginTop(int marginTop){
        // Read only when the loading page is first created.
        this.loadingMarginTop = marginTop;
    }

    public void setDataFreshListener(IDataFreshListener dataFreshListener) {
        this.dataFreshListener = dataFreshListener;
    }

    /**
     * 处理网络访问的结果，一般在异步请求的结果回调（Callback）中调用
     * */
    public <T extends AbsCommItem> boolean finishListener(int mode, int state, CommListAdapter<T> adapter) {
        hidLoading();

        // State 1 returns true unless the adapter is non-null and empty. For example, an adapter
        // with 0 items shows the loading page with state -99 and gives false.
        if (state == 1){
            if (adapter != null && adapter.getItemCount() == 0) {
                showLoading(-99);
            }else{
                return true;
            }
            return false;
        }

        // For other states, mode 1 hands the adapter an empty list with true and shows the loading
        // page with the state. Any other mode only toasts a message chosen by state: -100, -99 or
        // anything else.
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
        // Has no adapter, so state 1 always yields true.
        return finishListener(mode, state, null);
    }
}
