/*
 * Hosts a configurable list screen. The chained setters collect a layout id, a view-holder
 * provider, initial items, padding, search settings and refresh flags. init, run from
 * onCreateView(), turns them into a CommListFragmentHelper-backed RecyclerView and requests page
 * 1. The shared page counter and qryParam object carry paging and the search key between the first
 * load, pull-to-refresh, load-more, search typing and reLoadData. Each of these calls the
 * provider's requestData and reports the returned size to finishListener.
 */
package com.valsano.yny.comm.list;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseFragment;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import unnamed.JsonObject;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

public class CommListFragment<T extends AbsCommItem> extends BaseFragment {
    /**
     * The current page, counted from 1. Every full reload resets it to 1, and apart from the
     * static setPage, only load-more moves it forward.
     */
    private int page = 1;
    private List<T> dataList;
    private boolean enableRefresh = false;
    private boolean enableLoadMore = false;
    private int layoutId;
    /**
     * Only bottom has an explicit initializer, but all four start at 0 as int fields. They are
     * applied to the RecyclerView in init only.
     */
    private int left, top, right, bottom = 0;
    private ViewType mViewType = new ViewType();
    private CommListFragmentHelper<T> commListFragmentHelper;
    private EditText comm_search_text;
    private ICommListVh<T> commListVh;
    private SearchConfig searchConfig;
    private IOnViewLoaded onViewLoaded;
    /**
     * Query parameters passed to every requestData call. The object is created in init and changed
     * in place, so a searchKey set by one path stays in place for later requests.
     */
    private JsonObject qryParam;

    @Override
    public int getLayout() {
        return layoutId;
    }

    @Override
    public void onCreateView() {
        init();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init(){
        StringBuilder builder = new StringBuilder();
        builder.append("layoutId=").append(layoutId);
        qryParam = new JsonObject();
        // This runs before the list is built, so the callback can use rootView but the helper and
        // adapter do not exist yet.
        if(onViewLoaded!=null) onViewLoaded.onLoaded(rootView,this);

        // init rv
        commListFragmentHelper = new CommListFragmentHelper<>(getActivity(), rootView, mViewType);
        // setCommListVh must come first, because it finds the RecyclerView and builds the
        // ListHelper. Both setDataList and the setPadding call below depend on what it creates.
        commListFragmentHelper
                .setCommListVh(commListVh)
                .setDataList(dataList);
        commListFragmentHelper.setPadding(left, top, right, bottom);
        if(commListVh != null){
            page = 1;
            showLoading(0);
            // The lambda reads the page field when the result arrives, not the value it had when
            // the request was sent.
            commListVh.requestData(page, commListFragmentHelper.getAdapter(), size -> finishListener(page, size), qryParam);
        }
        //下拉刷新and加载更多
        initRefresh(new RefreshListenerAdapter(){
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if(commListVh == null){ refreshLayout.finishLoadmore(); return; }
                // The counter advances before the request. If finishListener reports no data for
                // page 4, the counter drops back to 3, so the next load-more asks for page 4
                // again.
                page += 1;
                // 添加搜索
                if(comm_search_text != null){
                    qryParam.put("searchKey", comm_search_text.getText().toString());
                }
                commListVh.requestData(page, commListFragmentHelper.getAdapter(), size -> {
                    boolean hasData= finishListener(page, size);
                    if(!hasData){
                        page--;
                    }
                    refreshLayout.finishLoadmore();
                }, qryParam);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if(commListVh == null){ refreshLayout.finishRefreshing(); return; }
                // Refresh restarts from page 1 and, unlike the other paths, uses the
                // three-argument finishListener that also receives the adapter.
                page = 1;
                // 添加搜索
                if(comm_search_text != null){
                    qryParam.put("searchKey", comm_search_text.getText().toString());
                }
                commListVh.requestData(page, commListFragmentHelper.getAdapter(), size -> {
                    finishListener(page, size, commListFragmentHelper.getAdapter());
                    refreshLayout.finishRefreshing();
                }, qryParam);
            }
        });
        // The flags collected by enableRefresh and enableLoadMore take effect only here, after the
        // refresh listener is installed.
        setEnableRefresh(enableRefresh);
        setEnableLoadMore(enableLoadMore);
        //配置搜索
        if(searchConfig != null){
            configSearch();
        }
    }

    /**
     * This needs searchConfig to be non-null, and init calls it only in that case. An empty hint
     * or colour string leaves the layout's own value in place. A colour string that
     * Color.parseColor cannot read makes it throw IllegalArgumentException.
     */
    public void configSearch(){
        comm_search_text = (EditText) findViewById(R.id.comm_search_text);
        if(!TextUtils.isEmpty(searchConfig.getHint())){
            comm_search_text.setHint(searchConfig.getHint());
        }
        View comm_search_container = findViewById(R.id.comm_search_container);
        if(searchConfig.isVisible()){
            comm_search_container.setVisibility(View.VISIBLE);
            // The refresh area is offset by 60 whenever the search bar is shown, and toggleSearch
            // sets it back to 0 when the bar is hidden.
            setRefreshMargin(60);
        }
        if(!TextUtils.isEmpty(searchConfig.getOuterColor())){
            comm_search_container.setBackgroundColor(Color.parseColor(searchConfig.getOuterColor()));
        }
        CardView comm_search_card = (CardView) findViewById(R.id.comm_search_card);
        if(!TextUtils.isEmpty(searchConfig.getInnerColor())){
            comm_search_card.setCardBackgroundColor(Color.parseColor(searchConfig.getInnerColor()));
        }
        comm_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change restarts from page 1 with the new text as searchKey, so each
                // keystroke sends a request.
                if(commListVh == null) return;
                page = 1;
                qryParam.put("searchKey", s.toString());
                commListVh.requestData(page, commListFragmentHelper.getAdapter(), size -> finishListener(page, size), qryParam);
            }
        });
    }

    public ViewType getViewType() {
        return mViewType;
    }

    /**
     * These chained setters only store values. init is the only place that reads them, so they
     * must be called before the fragment's view is created.
     */
    public CommListFragment<T> enableRefresh(boolean isRefresh){
        this.enableRefresh = isRefresh;
        return this;
    }
    public CommListFragment<T> enableLoadMore(boolean isLoad){
        this.enableLoadMore = isLoad;
        return this;
    }
    public CommListFragment setCommListVh(ICommListVh<T> listVh){
        this.commListVh = listVh;
        return this;
    }
    public CommListFragment setLayoutId(int layoutId){
        this.layoutId = layoutId;
        return this;
    }
    public CommListFragment setDataList(List<T> dataList){
        this.dataList = dataList;
        return this;
    }
    public CommListFragment setSearchConfig(SearchConfig searchConfig){
        this.searchConfig = searchConfig;
        return this;
    }
    public CommListFragment setOnViewLoaded(IOnViewLoaded onViewLoaded){
        this.onViewLoaded = onViewLoaded;
        return this;
    }

    /**
     * The values are stored for init; calling this after init does not change the RecyclerView's
     * padding.
     */
    public void setPadding(int left,int top,int right,int bottom ){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    /**
     * This goes through the helper built in init, so the view must already exist; the items are
     * appended rather than replacing the list.
     */
    public void addData(List<T> data){
        commListFragmentHelper.addData(data);
    }

    /**
     * 重新加载数据
     */
    public void reLoadData(){
        // Nothing happens until init has built the helper, or when no provider is set. Otherwise
        // it shows the loading state and reloads page 1 using the current search text.
        if(commListVh != null && commListFragmentHelper != null){
            showLoading(0);
            this.page = 1;
            if(comm_search_text != null){
                qryParam.put("searchKey", comm_search_text.getText().toString());
            }
            commListVh.requestData(page, commListFragmentHelper.getAdapter(), size -> finishListener(page, size), qryParam);
        }
    }

    /**
     * 切换搜索控件框的显示状态（支持可见时->不可见，不可见时->可见）
     */
    public void toggleSearch() {
        View comm_search_container = findViewById(R.id.comm_search_container);
        // Hiding uses GONE, so the container gives up its space, and the refresh margin is reset
        // to 0 to match.
        if(comm_search_container.getVisibility() == View.VISIBLE){
            comm_search_container.setVisibility(View.GONE);
            setRefreshMargin(0);
        }else {
            comm_search_container.setVisibility(View.VISIBLE);
            setRefreshMargin(60);
        }
    }

    /**
     * Looks up a view by id and hands it to the callback for restyling; with a null callback
     * nothing happens.
     */
    public void reSetViewState(int vId, IViewOptions viewListener){
        View curView = findViewById(vId);
        if(viewListener != null){
            viewListener.reSetState(curView);
        }
    }
    /**
     * This works only once init has created qryParam. init replaces it with an empty object each
     * time it runs, which drops any earlier keys.
     */
    public void addQryParam(String key, Object value){
        qryParam.put(key,value);
    }
    /**
     * 设置View样式的接口
     */
    public interface IViewOptions{
        void reSetState(View curView);
    }
    /**
     * These static accessors expose a fragment's private state, including the live qryParam and
     * page, so other code can read or steer paging from outside.
     */
    public static <T extends AbsCommItem> CommListFragmentHelper getCommListFragmentHelper(CommListFragment<T> commListFragment) {
        return commListFragment.commListFragmentHelper;
    }

    public static <T extends AbsCommItem> JsonObject getQryParam(CommListFragment<T> commListFragment) {
        return commListFragment.qryParam;
    }

    public static <T extends AbsCommItem> void setPage(CommListFragment<T> commListFragment, int page) {
        commListFragment.page = page;
    }

    public static <T extends AbsCommItem> EditText getCommSearchText(CommListFragment<T> commListFragment) {
        return commListFragment.comm_search_text;
    }

    public static <T extends AbsCommItem> int getPage(CommListFragment<T> commListFragment) {
        return commListFragment.page;
    }

    public static <T extends AbsCommItem> ICommListVh getCommListVh(CommListFragment<T> commListFragment) {
        return commListFragment.commListVh;
    }
}
