/*
 * Builds a tabbed hall of play templates. onCreateView registers with the event bus, adds a top
 * add-template button and requests categories from the server. When categories arrive, one tab
 * holding a paged CommListFragment is built for each category, in list order. Each fragment gets a
 * horizontal tag row whose clicked tag becomes the secTag query parameter and reloads its list. A
 * PlayTemplateEvent switches to the tab named by the event and selects its subtag. categories and
 * indicatorHelper stay null until the first successful load, and onDestroy removes the bus
 * registration.
 */
package com.valsano.yny.aichat.youliang;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.PlayTemplate;
import com.valsano.yny.beans.eventbean.PlayTemplateEvent;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.indicator.IndicatorHelper;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MySelectView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusUtil;
import unnamed.GuideApi;
import unnamed.JsonArray2;
import unnamed.JsonObject;
import unnamed.PlayTemplateListVh;
import unnamed.SelectItemUtil;
import org.greenrobot.eventbus.Subscribe;

/*
* 玩法广场
* */
public class YouLiangHallActivity extends BaseActivity {


    /**
     * 顶部TAB列表
     */
    public IndicatorHelper indicatorHelper;
    /**
     * 分类列表
     */
    public List<JsonObject> categories;

    @Override
    public int getLayout() {
        return R.layout.activity_you_liang_hall;
    }


    @Override
    public void onCreateView() {
        // Registered before loading starts, so an event that arrives before the tabs exist reaches
        // player, which then returns early.
        EventBusUtil.getDefault().register(this);
        setTitle("玩法广场");
        addTopButton();
        loadCategories();
    }

    /**
     * 从后台获取玩法分类，再按分类生成列表页
     *
     * */
    @SuppressLint("HandlerLeak")
    public final void loadCategories() {

        GuideApi.getPlayTemplateTypes(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean netFlag) {
                Result<JsonObject> result = HttpRequest.getIns().getResult(response, JsonObject.class);
                // On success the result is cast to the category list. A server-side failure or a
                // network exception only shows a long toast with the message and builds no tabs.
                if (result.isSuccess()) {
                    categories =  (List<JsonObject>) result.getResult();
                    // A null result becomes an empty list, so buildIndicatorItems builds no tabs
                    // instead of throwing.
                    if(categories==null){
                        categories = new ArrayList<JsonObject>();
                    }
                    refreshIndicator();
                } else {
                    ToastUtils.showLong("获取类型失败："+result.getMessage());
                }

            }

            @Override
            public void onFailure(Exception e) {

                ToastUtils.showLong("获取类型失败："+e.getMessage());

            }
        });

    }

    /**
     * 顶部TAB更新操作
     */
    private void refreshIndicator() {

        // Each call builds a new IndicatorHelper from the current categories and replaces the
        // field.
        setupIndicator();

    }


    /**
     * 添加按钮
     */
    public final void addTopButton() {
        // The button is created in code and handed to setTopBtns. A click passes the current
        // categories, which are still null if the load has not yet succeeded.
        TextView addTemplateBtn = new TextView(this);
        addTemplateBtn.setText("新增模板");
        setTopBtns(addTemplateBtn);
        addTemplateBtn.setOnClickListener(v -> openAddTemplate(v));

    }

    /**
     * 打开玩法模板添加
     */
    private void openAddTemplate(View v) {
        AddPlayTemplateActivity.start(this, categories);
    }

    /**
     * 更新Indicator
     */
    public final void setupIndicator() {
        // Wires the tab strip and pager from this layout with one fragment per category. On enter
        // and leave, the second view of the tab item is hidden, so views.get(1) throws if an item
        // has fewer than two views. Selecting a tab gives its first view bold white text on a
        // rounded black background with DP_15 horizontal and DP_5 vertical padding. Deselecting
        // restores black regular text with no background and no padding.
        IndicatorHelper.Config config = new IndicatorHelper.Config().setFragmentManager(getSupportFragmentManager())
                .setMagicIndicator(findViewById(R.id.resIndicator)).setViewPager(findViewById(R.id.resViewPager))
                .setIndicatorLayout(com.valsano.yny.myinfo.R.layout.magic_indicator_title_layout)
                .setIndicatorList(buildIndicatorItems()).setAdjustMode(false)
                .setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {
                    @Override
                    public void onEnter(int index, float leavePercent, boolean leftToRight, List<View> views, IndicatorInfo item) {
                        views.get(1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int index, float enterPercent, boolean leftToRight, List<View> views, IndicatorInfo item) {
                        views.get(1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onSelected(int index, List<View> views, IndicatorInfo item) {
                        TextView view0 = (TextView) views.get(0);
                        view0.setTextColor(Color.WHITE);
                        view0.setTextSize(14);
                        view0.setTypeface(Typeface.DEFAULT_BOLD);

                        view0.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_black_100_a);
                        int pd = DisplayUtils.DP_15;
                        int pds = DisplayUtils.DP_5;
                        view0.setPadding(pd,pds,pd,pds);
                    }

                    @Override
                    public void onDeselected(int index, List<View> views, IndicatorInfo item) {
                        TextView view0 = (TextView) views.get(0);
                        view0.setTextColor(Color.BLACK);
                        view0.setTextSize(14);
                        view0.setTypeface(Typeface.DEFAULT);

                        view0.setBackground(null);
                        view0.setPadding(0,0,0,0);
                    }
                });
        indicatorHelper = new IndicatorHelper(this, config);
        indicatorHelper.build();
    }

    /**
     * 创建指标项
     */
    public final List<IndicatorInfo> buildIndicatorItems() {
        List<IndicatorInfo> items = new ArrayList<>();
        for(int i=0;i<categories.size();i++) {
            JsonObject category = categories.get(i);
            final int categoryId = category.getIntValue("id");
            // categoryId, category and ref are captured by the onViewLoaded lambda. The fragment
            // calls it with its view, so each fragment binds the tag row of its own category.
            final YouLiangHallActivity ref = this;
            //创建列表
            CommListFragment<PlayTemplate> commListFragment = new CommListFragment<PlayTemplate>()
                    .setLayoutId(R.layout.fragment_play_template).setDataList(new ArrayList<>())
                    .setCommListVh(new PlayTemplateListVh(this, category.getString("name")))
                    .setOnViewLoaded((view, fragment)-> ref.bindChildTags(categoryId, category, view, (CommListFragment<PlayTemplate>) fragment))
                    .enableRefresh(true).enableLoadMore(true);
            // Layout type 1 is passed to the fragment's ViewType as it stands.
            commListFragment.getViewType().setLayoutMagType(1);
            IndicatorInfo indicatorInfo = new IndicatorInfo(categoryId, category.getString("name")).setFragment(commListFragment);
            items.add(indicatorInfo);
        }
        return items;
    }

    /**
     * 绑定这个分类下的标签
     *
     */
    private void bindChildTags(int categoryId, JsonObject category, View contentView, CommListFragment<PlayTemplate> f) {

        // Reads the category's children array and hands it, with the fragment's view, to
        // bindTagSelector.
        JsonArray2 children = category.getJsonArray("children");
        bindTagSelector(f,contentView, categoryId, children);
    }


    /**
     * 标签一览
     *
     */
    public final void bindTagSelector(CommListFragment<PlayTemplate> f, View contentView, int categoryId, JsonArray2 children) {
        MySelectView tagSelector = contentView.findViewById(R.id.tagSelector);
        // Only categories with a positive id get a tag row. The first child tag's text, if any,
        // becomes the starting secTag filter. Other categories hide the row and
        // set no secTag.
        if(categoryId > 0) {
            List<CommSelectVh.Item> tags = SelectItemUtil.toSelectItems(children);
            if(!tags.isEmpty()) {
                f.addQryParam("secTag", tags.get(0).getText());
            }
            // Each tag is laid out with play_template_tag_item and styled by styleTagItem. A click
            // goes to onTagSelected, which changes the filter and reloads.
            CommSelectVh tagVh = new CommSelectVh(this, tags);
            tagVh.setItemLayout(R.layout.play_template_tag_item, YouLiangHallActivity::styleTagItem)
                    .setOnItemClick((v, d, p, a)-> onTagSelected(f, v, d, p, a));
            // Select mode 0 on a horizontal list of tags.
            tagSelector.setSelectMode(0).setupList(tagVh
                , new ViewType().setOrientation(OrientationHelper.HORIZONTAL));
        } else {
            tagSelector.setVisibility(View.GONE);
        }
    }


    /**
     * 单个标签设置样式
     *
     *
     */
    public static void styleTagItem(View contentView, CommSelectVh.Item data, int position, CommListAdapter adapter) {
        // Runs for each bound item. Selected tags are black and bold; the others are COLOR_666 and
        // regular, so selection shows only through text color and weight.
        TextView tagView = contentView.findViewById(R.id.item_title);
        if(data.isSelected()){
            tagView.setTextColor(Color.BLACK);
            tagView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tagView.setTextColor(DisplayUtils.COLOR_666);
            tagView.setTypeface(Typeface.DEFAULT);
        }
    }


    /**
     * 标签选中点击之后的事件
     */
    public static void onTagSelected(CommListFragment<PlayTemplate> f, View contentView, CommSelectVh.Item data, int position, CommListAdapter adapter) {

        // secTag is set to the tapped tag's text before reLoadData, so the refetch filters by that
        // tag. For example, tapping B after A reloads with secTag B.
        f.addQryParam("secTag", data.getText());
        f.reLoadData();
    }

    /**
     * 收到玩法模板事件，切换到指定分类和标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTemplateEvent(PlayTemplateEvent value) {
        // Delivered on the main thread (ThreadMode.MAIN), where the tab and view updates in player
        // must run; a null event is ignored.
        if(value!=null) {
            player(value.getTag(), value.getSubTag());
        }
    }

    /**
     * 滚动进入指定的位置
     *
     */
    private void player(String tag, String subTag) {
        // The event is ignored if categories and tabs are not loaded yet, or if the tag matches no
        // category name. The index in categories is also the tab index,
        // because buildIndicatorItems builds tabs in that order.
        if(categories == null || indicatorHelper == null) {
            return;
        }
        // Exact, case-sensitive match of the event tag against category names; if names repeat,
        // the first match wins.
        JsonObject category = categories.stream().filter(c->bFlag(tag, c)).findFirst().orElse(null);
        if(category == null) {
            return;
        }
        int position = categories.indexOf(category);
        indicatorHelper.setCurrentPage(position);
        // The fragment list follows tab order, so position picks this category's fragment.
        // reSetViewState hands the tagSelector view to selectTag, which clears the row and then
        // selects subTag.
        CommListFragment<PlayTemplate> f = (CommListFragment<PlayTemplate>)indicatorHelper.getFragmentList().get(position);
        f.reSetViewState(R.id.tagSelector, contentView->selectTag(subTag, contentView));
        // secTag is set to subTag and the list is refetched even when no tag in the row has that
        // text.
        f.addQryParam("secTag", subTag);
        f.reLoadData();
    }

    /**
     * A null tag gives false; a category without a name throws NullPointerException.
     */
    public static boolean bFlag(String tag, JsonObject category) {
        return category.getString("name").equals(tag);
    }

    /**
     * 清除选中后选中指定标签
     *
     */
    public static void selectTag(String tag, View contentView) {
        // Clears first so the earlier selection does not stay next to the new one; the cast throws
        // if the view is not a MySelectView.
        MySelectView tagSelector = (MySelectView)contentView;
        tagSelector.clearSelected();
        tagSelector.selectByText(tag);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no further PlayTemplateEvent reaches this
        // destroyed activity.
        EventBusUtil.getDefault().unregister(this);
    }
}
