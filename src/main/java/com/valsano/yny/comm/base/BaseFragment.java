/*
 * Abstract fragment base that builds one reusable root view from getLayout and then runs the
 * subclass onCreateView hook. Subclasses can wire an optional pull-to-refresh layout with
 * initRefresh and the chaining setters. They report load results through finishListener, which
 * hides the loading overlay and then either reshows it with a state message, shows a toast, or
 * does nothing more.
 */
package com.valsano.yny.comm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.LoadingUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

public abstract class BaseFragment extends Fragment {

    public final static String SEARCH_KEY = "searchKey";

	protected View rootView;
	protected View loadingView;
	protected IDataFreshListener dataFreshListener;
	private TwinklingRefreshLayout refreshLayout;
	/**
	 * Read only when showLoading first creates the overlay; later changes do not move an overlay
	 * that already exists.
	 */
	protected int loadingMarginTop = 100;

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(@IdRes int id) {
		if(rootView == null)return null;
		return (T) rootView.findViewById(id);
	}

	public boolean finishListener(final int type, final int state) {
		// With no adapter, state 1 always returns true.
		return finishListener(type, state, null);
	}

	public void hidLoading() {
		if (loadingView != null) {
			// The view is hidden rather than removed, so showLoading reuses the same view.
			loadingView.setVisibility(View.GONE);
		}
	}

	public void initImmersionBar() {
		ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarDarkIcon(true).fitsSystemWindows(false).init();
	}

	public BaseFragment initRefresh(RefreshListenerAdapter listener) {
		// rootView must already exist; if the layout lacks comm_refresh_layout, refreshLayout
		// stays null and the setters below do nothing.
		refreshLayout = rootView.findViewById(R.id.comm_refresh_layout);
		if(refreshLayout != null) {
			// Load-more and over-scroll start off; call setEnableLoadMore after this to turn
			// load-more back on.
			refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableOverScroll(false);
            refreshLayout.setNestedScrollingEnabled(false);
            refreshLayout.setOverScrollBottomShow(false);
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setOverScrollTopShow(false);
			refreshLayout.setOnRefreshListener(listener);
		}
        return this;
	}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	    int lay = getLayout();
	    try {
            // On reuse, rootView is detached from its old parent first, because a view cannot sit
            // in two parents. An exception on reuse is swallowed; a failed first inflate is rethrown.
            if (rootView == null) {
                View temp = inflater.inflate(lay, container, false);
                // wrap non-FrameLayout roots so overlays like the loading view can be stacked on top
                if(!(temp instanceof FrameLayout)) {
                    rootView = new FrameLayout(requireContext());
                    ((FrameLayout) rootView).addView(temp);
                } else{
                    rootView = temp;
                }
            } else {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } catch (Exception e){
            if (rootView == null) {
                throw new RuntimeException(e);
            }
        }
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is set on the host activity's window, so it affects the whole activity.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initImmersionBar();
        // The hook runs once the view exists, so findViewById and initRefresh work inside it.
        onCreateView();
    }

    public void setDataFreshListener(
			IDataFreshListener dataFreshListener) {
		this.dataFreshListener = dataFreshListener;
	}

	public BaseFragment setEnableLoadMore(boolean enabled){
		if(refreshLayout != null){
			refreshLayout.setEnableLoadmore(enabled);
		}
        return this;
	}

	public BaseFragment setEnableRefresh(boolean enabled){
		if(refreshLayout != null){
			refreshLayout.setEnableRefresh(enabled);
		}
        return this;
	}

	public void setLoadingMarginTop(int loadingMarginTop) {
		this.loadingMarginTop = loadingMarginTop;
	}
	public void setRefreshMargin(int margin){
		if(refreshLayout != null) {
			((FrameLayout.LayoutParams)refreshLayout.getLayoutParams()).topMargin = DisplayUtils.dip2px(margin);
			refreshLayout.requestLayout();
		}
	}

    public abstract int getLayout();

    public abstract void onCreateView();

    public void showLoading(final int state) {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			// Created once inside rootView, which onCreateView makes a FrameLayout; if this
			// returns null, the next call tries again.
			loadingView = LoadingUtil.showLoading(getActivity(), (ViewGroup) rootView, loadingMarginTop);
		}
		if (loadingView != null) {
			LoadingUtil.setMsgByState(loadingView, state, dataFreshListener);
		}
	}

	public <T extends AbsCommItem> boolean finishListener(final int type, final int state, CommListAdapter<T> adapter) {
		hidLoading();
		// Example: state 1 with an adapter of zero items shows the overlay with state -99 and
		// returns false.
		if (state == 1) {
			if (adapter != null) {
				if (adapter.getItemCount() == 0) {
					showLoading(-99);
					return false;
				}
			}
			return true;
		} else {
			// Type 1 passes an empty list to addData with true, then shows this state's message in
			// the overlay; other types keep the overlay hidden and show a toast instead, e.g.
			// state -100 gives the network message.
			if (type == 1) {
				if (adapter != null) {
					adapter.addData(new ArrayList<>(), true);
				}
				showLoading(state);
				return false;
			} else {
				String uniCommMsg = null;
				if (state == -100) {
					uniCommMsg = "网络异常，请检查网络";
				} else if(state == -99) {
                    uniCommMsg = "没有更多数据了";
                } else {
					uniCommMsg = "出错了，下拉重新加载";
				}
				ToastUtils.showLong(uniCommMsg);
				return false;
			}
		}
	}
}
