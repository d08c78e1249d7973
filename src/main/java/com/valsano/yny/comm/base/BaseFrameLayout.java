/*
 * Abstract FrameLayout base that inflates getLayout into rootView and calls the onCreateView hook
 * from its constructors. It offers the same optional refresh layout, lazily created loading
 * overlay and finishListener result handling as the fragment base. Unlike that base, it starts
 * with refresh off, tracks canRefresh, and puts the overlay on the hierarchy's root view.
 */
package com.valsano.yny.comm.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.LoadingUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

public abstract class BaseFrameLayout extends FrameLayout {
	protected View rootView;
	protected View loadingView;
	private TwinklingRefreshLayout refreshLayout;
	protected IDataFreshListener dataFreshListener;
	protected boolean canRefresh = false;
	protected int loadingMarginTop = 140;

	public BaseFrameLayout(@NonNull Context context) {
		super(context);
		// init runs before subclass constructors and field initializers, so onCreateView must not
		// rely on subclass fields, and values it assigns to initialized fields are overwritten
		// afterwards.
		init(context);
	}

	public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public boolean finishListener(final int type, final int state) {
		return finishListener(type, state, null);
	}

	public void hidLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

    public void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The parent is passed so the layout's params are built for this FrameLayout; attachToRoot
		// is false, so addView attaches the view.
		rootView = inflater.inflate(getLayout(), this, false);
		addView(rootView);
		// The tag is a random int from 0 to 99999.
		setTag((int)(Math.random() * 100000));

        onCreateView();
	}

	public BaseFrameLayout initRefresh(RefreshListenerAdapter listener) {
		refreshLayout = rootView.findViewById(R.id.comm_refresh_layout);
		if(refreshLayout != null) {
			// Refresh starts off too, so pull-to-refresh needs setEnableRefresh(true) after this
			// call.
			refreshLayout.setEnableRefresh(false);
			refreshLayout.setEnableLoadmore(false);
			refreshLayout.setEnableOverScroll(false);
			refreshLayout.setOnRefreshListener(listener);
		}
        return this;
	}

	public boolean isCanRefresh() {
		// False until setEnableRefresh runs while a refresh layout exists.
		return canRefresh;
	}

	public void setDataFreshListener(
			IDataFreshListener dataFreshListener) {
		this.dataFreshListener = dataFreshListener;
	}

	public BaseFrameLayout setEnableLoadMore(boolean enabled){
		if(refreshLayout != null){
			refreshLayout.setEnableLoadmore(enabled);
		}
        return this;
	}
	public BaseFrameLayout setEnableRefresh(boolean canRefresh){
		if(refreshLayout != null){
			refreshLayout.setEnableRefresh(canRefresh);
			this.canRefresh = canRefresh;
		}
        return this;
	}

	public void setLoadingMarginTop(int loadingMarginTop) {
		this.loadingMarginTop = loadingMarginTop;
	}
	public void setRefreshMargin(int margin){
		((FrameLayout.LayoutParams)refreshLayout.getLayoutParams()).topMargin = DisplayUtils.dip2px(margin);
		refreshLayout.requestLayout();
	}

    public abstract int getLayout();

    public abstract void onCreateView();

    public void showLoading(final int state) {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			// getRootView returns the topmost ancestor, so once this layout is attached to a
			// window the overlay covers that whole hierarchy, not just this layout.
			loadingView = LoadingUtil.showLoading(getContext(), (ViewGroup) rootView.getRootView(), loadingMarginTop);
		}
		LoadingUtil.setMsgByState(loadingView, state, dataFreshListener);
	}

	public <T extends AbsCommItem> boolean finishListener(final int type, final int state, CommListAdapter<T> adapter) {
		hidLoading();
		// There is no empty-adapter check here: state 1 always returns true.
		if (state == 1) {
			return true;
		} else {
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
                }else {
					uniCommMsg = "出错了，下拉重新加载";
				}
				ToastUtils.showLong(uniCommMsg);
				return false;
			}
		}
	}
}
