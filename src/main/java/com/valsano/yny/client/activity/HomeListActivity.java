/*
 * Shows a tabbed list screen. The intent supplies the tab to open and a search string, but the tab
 * set itself is built only after ApiManager returns a HomeItemInfo. setupData then makes a fixed
 * "推荐" tab followed by one tab per category and links the MagicIndicator to a NonSwipeViewPager of
 * list fragments. Once its view loads, each fragment gets a row of sub-category tags, and the
 * chosen tag becomes its "tag" query. Typing in the search box updates every fragment's "title"
 * query after a 500 ms pause.
 */
package com.valsano.yny.client.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.valsano.yny.beans.client.HomeItemInfo;
import com.blankj.utilcode.util.KeyboardUtils;
import com.valsano.yny.client.R;
import com.valsano.yny.client.play.ApiManager;
import com.valsano.yny.client.view.NonSwipeViewPager;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.indicator.IndicatorConfig;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;
import com.valsano.yny.comm.indicator.MagicIndicatorHelper;
import com.valsano.yny.comm.indicator.ViewPagerBuilder;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ItemCfg;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.forms.selector.MySelectView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import unnamed.HomeListItemVh;
import unnamed.SelectListAdapter;
import unnamed.TagSelectAdapter;

public class HomeListActivity extends BaseActivity {


    /**
     * This is the root view whose global layout events drive onKeyboardHidden.
     */
    public ConstraintLayout rootLayout;
    public MagicIndicator magicIndicator;
    public ImageView finishButton;
    public SelectListAdapter selectAdapter;
    /**
     * setupData recreates this list on each call. Index 0 is always the "推荐" tab, and index i+1
     * matches category i of homeItem.
     */
    public List<IndicatorInfo> indicatorInfos;
    public MagicIndicatorBuilder indicatorBuilder;
    public ViewPagerBuilder viewPagerBuilder;
    public NonSwipeViewPager viewPager;
    /**
     * Stays null until setupData runs, then is filled by initFragments in indicatorInfos order.
     * searchRunnable and reloadFragments cast every entry to CommListFragment, so any fragment
     * supplied by an IndicatorInfo must be one.
     */
    public List<Fragment> fragments;
    public EditText searchEdit;
    /**
     * Both values come from intent extras and are forced to "" when absent, so the
     * TextUtils.equals comparisons against category names never see null.
     */
    public String searchText;
    public String clickText;
    /**
     * Starts as the intent's EXTRA_DATA value and is replaced by the HomeItemInfo that the
     * getHomeItemInfo callback delivers.
     */
    public HomeItemInfo homeItem;
    /**
     * These are the keys read in onCreateView. The intent starting this activity must carry
     * extras, because getExtras() is dereferenced without a null check.
     */
    public static final String EXTRA_SEARCH = "search";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_CLICK_TEXT = "clickText";

    private void onFinishClick(View v) {
        finish();
    }

    /**
     * Moves only the indicator highlight; initFragments sets the pager page separately.
     */
    private void selectIndicator(int position) {
        magicIndicator.onPageSelected(position);
    }

    /**
     * Does nothing until initViewPager has created the list.
     */
    public void reloadFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                ((CommListFragment) fragment).reLoadData();
            }
        }
    }

    /**
     * Null or empty addList leaves the query unchanged. The one chosen tag is sent ("全部" as "",
     * no tag filter) before reloading.
     */
    public static void onTagSelected(final Object fragmentObj, List<BaseSelectBean> addList, List<BaseSelectBean> delList) {
        if (addList == null || addList.isEmpty()) return;
        String selectedTag = TextUtils.equals("全部", addList.get(0).getText()) ? "" : addList.get(0).getText();
        CommListFragment<?> fragment = (CommListFragment<?>) fragmentObj;
        fragment.addQryParam("tag", selectedTag);
        fragment.reLoadData();
    }

    /**
     * Runs from each generated fragment's view-loaded callback and builds that tab's tag row from
     * homeItem. A tab titled like a category gets "全部" plus that category's children, while a
     * title that matches no category gets "全部" alone. get(0) cannot fail because
     * buildSubCategories always puts "全部" first, and preselecting it makes "全部" the starting
     * choice.
     */
    private void setupTagSelector(IndicatorInfo info, View container, Object fragmentObj) {
        MySelectView selectView = container.findViewById(R.id.play_type);
        ItemCfg config = new ItemCfg();
        config.setRadius(10);
        config.setReadonly(false);
        config.setChangeBg(true);
        config.setBorderColor(Color.parseColor("#F7F7F7"));
        config.setBgColor(Color.parseColor("#F7F7F7"));
        config.setDefBgColor(Color.parseColor("#F7F7F7"));
        config.setTextSize(13);
        List<BaseSelectBean> tagList = buildSubCategories(homeItem, info.getTitle());
        tagList.get(0).setSelected(true);
        TagSelectAdapter tagAdapter = new TagSelectAdapter(this, tagList)
                .setItemCfg(config)
                .setChangeListener((addList, delList) ->
                        onTagSelected(fragmentObj, addList, delList));
        ViewType viewType = new ViewType().setLayoutMagType(1)
                .setOrientation(0);
        selectView.setupList(tagAdapter, viewType);
    }

    /**
     * Runs from the 100 ms post queued by initViewPager, so viewPager and the empty fragments list
     * already exist. An info without a fragment of its own gets a new CommListFragment whose item
     * view holder receives the search text and the tab title. The "推荐" title is passed as "" so
     * that tab is not limited to a category. After all fragments are built, the pager adapter is
     * bound to the indicator and the pager moves to initialPosition.
     */
    private void initFragments(int initialPosition) {
        for (IndicatorInfo info : indicatorInfos) {
            if (info.getFragment() != null) {
                fragments.add(info.getFragment());
            } else {
                CommListFragment fragment = new CommListFragment<>()
                        .setLayoutId(R.layout.home_list_fragment_comm)
                        .setDataList(new ArrayList<>())
                        .setCommListVh(new HomeListItemVh(this, searchText,
                                TextUtils.equals(info.getTitle(), "推荐") ? "" : info.getTitle(),
                                ""))
                        .enableRefresh(true)
                        .enableLoadMore(true)
                        .setOnViewLoaded((view, obj) -> setupTagSelector(info, view, obj));
                fragment.getViewType()
                        .setLayoutMagType(1)
                        .setOrientation(1);
                fragment.setPadding(20, 0, 20, 0);
                fragments.add(fragment);
            }
        }
        viewPagerBuilder = new ViewPagerBuilder(viewPager, fragments)
                .setFragmentManager(getSupportFragmentManager())
                .build();
        MagicIndicatorHelper indicatorHelper = new MagicIndicatorHelper(indicatorBuilder);
        indicatorHelper.bind(viewPagerBuilder);
        viewPager.setCurrentItem(initialPosition, true);
    }

    // 监听onHomeItemSelected事件
    private void onHomeItemSelected(AbsCommItem item) {
        // A null result, or one that is not a HomeItemInfo, fails the instanceof test and leaves
        // homeItem and the tabs unchanged. A valid result rebuilds the tabs around clickText.
        if (item instanceof HomeItemInfo) {
            homeItem = (HomeItemInfo) item;
            setupData(homeItem, clickText);
        }
    }

    /**
     * Runs on every global layout pass of rootLayout, not only when the keyboard changes, so focus
     * is cleared on any pass where the soft input is not visible.
     */
    private void onKeyboardHidden() {
        // 键盘收起时清除搜索框焦点
        if (!KeyboardUtils.isSoftInputVisible(this)) {
            searchEdit.clearFocus();
        }
    }

    /**
     * Order matters here. indicatorInfos must be reset before buildIndicators appends to it and
     * initIndicator reads it. initIndicator and initViewPager both receive the same
     * initialPosition, so the highlighted title and the page shown agree.
     */
    public final void setupData(HomeItemInfo item, String clickText) {
        indicatorInfos = new ArrayList<>();
        int initialPosition = buildIndicators(item, clickText);
        initIndicator(initialPosition);
        initViewPager(initialPosition);
        ArrayList<BaseSelectBean> tags = buildSubCategories(item, clickText);
        applyFilterList(tags);
    }

    public final void applyFilterList(ArrayList<BaseSelectBean> tags) {
    }

    /**
     * The result always starts with "全部", and children are added only from the first category
     * whose name equals clickText. For example, a category A with children [a1, a2] and clickText
     * "A" give [全部, a1, a2], while clickText "" or "C" gives [全部].
     */
    public final ArrayList<BaseSelectBean> buildSubCategories(HomeItemInfo item, String clickText) {
        ArrayList<BaseSelectBean> tags = new ArrayList<>();
        tags.add(new BaseSelectBean().setText("全部"));
        for (int i = 0; i < item.getData().size(); i++) {
            if (TextUtils.equals(clickText, item.getData().get(i).getName())) {
                for (int j = 0; j < item.getData().get(i).getChildren().size(); j++) {
                    tags.add(new BaseSelectBean().setText(item.getData().get(i).getChildren().get(j).getName()));
                }
                break;
            }
        }
        return tags;
    }

    /**
     * Appends to indicatorInfos instead of creating it, so the caller must reset the list first.
     * Returns the pager index of the category named clickText, offset by one for "推荐". For
     * example, names [A, B, C] with clickText "B" give titles [推荐, A, B, C] and a return value of
     * 2. No match gives 0, and when two categories share the name the later index wins because the
     * loop does not break.
     */
    public final int buildIndicators(HomeItemInfo item, String clickText) {
        int initialPosition = 0;
        indicatorInfos.add(new IndicatorInfo("推荐"));
        for (int i = 0; i < item.getData().size(); i++) {
            String name = item.getData().get(i).getName();
            indicatorInfos.add(new IndicatorInfo(name));
            if (TextUtils.equals(clickText, name)) {
                initialPosition = i + 1;
            }
        }
        return initialPosition;
    }

    /**
     * setText runs before the watcher is added, so prefilling the intent's search string does not
     * schedule a search.
     */
    public final void initSearch() {
        searchEdit = findViewById(R.id.et_search);

        if (!TextUtils.isEmpty(searchText)) {
            searchEdit.setText(searchText);
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing and then re-posting restarts the 500 ms wait on every edit. Three
                // characters typed 100 ms apart therefore cause one search, 500 ms after the last
                // character.
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, DEBOUNCE_DELAY_MS);
                }
            }
        });

        initKeyboardListener();
    }

    public final void initFinishButton() {
        finishButton = findViewById(R.id.iv_finish);
        finishButton.setOnClickListener(this::onFinishClick);
    }

    /**
     * setCustomTitle returns a one-item list holding the title TextView, which is why onSelected
     * and onDeselected read titleViews.get(0).
     */
    public void initIndicator(int initialPosition) {
        magicIndicator = findViewById(R.id.magic_indicator);
        IndicatorConfig config = new IndicatorConfig();
        config.setTitleLayoutId(R.layout.item_home_list_indicator_layout);
        indicatorBuilder = new MagicIndicatorBuilder(this, magicIndicator, indicatorInfos)
                .config(config);
        indicatorBuilder.setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {

            // Deselection reverses onSelected: the text size goes back from 18 to 14, bold goes
            // back to normal, and the parent's first child is hidden again.
            @Override
            public void onDeselected(int index, List<View> titleViews, IndicatorInfo info) {
                TextView titleText = ((TextView) titleViews.get(0));
                titleText.setTextSize(14);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ((ViewGroup) titleText.getParent()).getChildAt(0).setVisibility(View.GONE);
            }

            @Override
            public void onPagerTitleClick(int index) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public void onSelected(int index, List<View> titleViews, IndicatorInfo info) {
                TextView titleText = ((TextView) titleViews.get(0));
                titleText.setTextSize(18);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ViewGroup parent = (ViewGroup) titleText.getParent();
                parent.setBackgroundResource(0);
                parent.getChildAt(0).setVisibility(View.VISIBLE);
            }

            @Override
            public List<View> setCustomTitle(View containerView, IndicatorInfo info) {
                TextView textView = containerView.findViewById(R.id.title_text);
                textView.setText(info.getTitle());
                List<View> titleViews = new ArrayList<>();
                titleViews.add(textView);
                return titleViews;
            }
        }).build();
        // The initial selection is posted with a 200 ms delay, later than the 100 ms post in
        // initViewPager that builds and binds the fragments.
        magicIndicator.postDelayed(() -> selectIndicator(initialPosition), 200);
    }

    /**
     * Fragment creation is deferred by a post on the pager. Until it runs, fragments is an empty
     * list, so a search fired in that window reloads nothing.
     */
    public void initViewPager(int initialPosition) {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setSwipeEnabled(true);
        fragments = new ArrayList<>();
        viewPager.postDelayed(() -> initFragments(initialPosition), 100);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_home_list;
    }

    /**
     * Reads homeItem's categories by position; a position at or past the category count is
     * ignored.
     */
    public final void updateSubCategories(int position) {
        if (homeItem.getData().size() > position) {
            String searchtext = homeItem.getData().get(position).getName();
            ArrayList<BaseSelectBean> data = buildSubCategories(homeItem, searchtext);
            selectAdapter.setData(data);
        }
    }

    /**
     * Only the intent values, the finish button and the search box are set up here, and the tabs
     * wait for the getHomeItemInfo callback. The departure label shows the stored DEPART_FROM_XXX
     * value, or "长沙出发" when that value is empty or missing.
     */
    @Override
    public void onCreateView() {
        rootLayout = findViewById(R.id.main);
        clickText = (String) getIntent().getExtras().get(EXTRA_CLICK_TEXT);
        if (clickText == null) {
            clickText = "";
        }
        searchText = (String) getIntent().getExtras().get(EXTRA_SEARCH);
        if (searchText == null) {
            searchText = "";
        }
        homeItem = (HomeItemInfo) getIntent().getExtras().get(EXTRA_DATA);

        TextView tvLocationStart = findViewById(R.id.tv_location_start);
        String fromxxx = SharedPreferencesUtil.get("DEPART_FROM_XXX");
        tvLocationStart.setText(TextUtils.isEmpty(fromxxx) ? "长沙出发" : fromxxx);
        ApiManager.getInstance().getHomeItemInfo(this::onHomeItemSelected);

        initFinishButton();
        initSearch();
    }

    /**
     * This is the quiet period after the last edit before searchRunnable runs.
     */
    public static final long DEBOUNCE_DELAY_MS = 500;
    /**
     * The handler uses the main looper, so searchRunnable reads the EditText and reloads fragments
     * on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Applies the box's current text as the "title" query of every fragment and reloads each one,
     * so an emptied box sends "". Before initFragments has run it does nothing.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    CommListFragment<?> listFragment = (CommListFragment<?>) fragment;
                    listFragment.addQryParam("title", searchEdit.getText().toString());
                    listFragment.reLoadData();
                }
            }
        }
    };

    //键盘弹出，隐藏的监听
    public final void initKeyboardListener() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> onKeyboardHidden());
    }

    public String defaultText = "";

    /**
     * Drops any pending debounced search so that it cannot run against this activity's views after
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        super.onDestroy();
    }
}
