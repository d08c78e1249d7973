/*
 * Runs a three-page trip-planning form: onCreateView collects the pages and requests form options
 * through FormDataApi, and onPreferencesLoaded fills the option lists and binds every widget once
 * a code-200 reply arrives. The next button checks the current page, slides to the next one, and
 * on the last page assembles all widget values with buildFormParams and opens
 * LineChatMainActivity. Back steps to the earlier page, or on the first page asks for confirmation
 * when formChanged is set. The destination rows in endLocationViews drive the route strings,
 * totalDays and the per-day site rows built inside sitesContainer. siteCache holds the server site
 * lists under either plain city keys or "city_day" keys.
 */
package com.valsano.yny.aichat.ailine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.gif.GifUtil;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.edit.MyNumberEditText;
import com.valsano.yny.forms.edit.MyPopSelectView;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.step.MySeekBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AreaHelper;
import okhttp3.Call;
import unnamed.CloseChatFormEvent;
import unnamed.DateSelectDialog;
import unnamed.ItemSelectAdapter;
import unnamed.SiteChooserDialog;
import unnamed.SiteSelectAdapter;
import unnamed.ApiClient;
import unnamed.TreeSelectDialog;
import unnamed.ValueChangeListener;
import unnamed.b16;
import unnamed.bo2;
import unnamed.l71;
import unnamed.rn2;
import unnamed.sn2;

public class LineChatFormAutoActivity extends BaseActivity {
    public static final String classNameTag = LineChatFormAutoActivity.class.getName();
    /**
     * Index into stepViews of the page on screen, from 0 to stepViews.size() - 1; only onNextStep
     * and onBack change it.
     */
    public int stepIndex = 0;
    public String pageTitle = "基本信息";
    /**
     * Holds the "STEP n/m" text last written by updateStepIndicator.
     */
    public String stepLabel = "";
    /**
     * Ordered pages filled in onCreateView; isCurrentStepValid has checks only for indexes 0, 1
     * and 2.
     */
    public List<View> stepViews;
    public TextView stepIndicator;
    public MyButton nextButton;
    /**
     * Set by the pickers and by changeListener when a value really differs, cleared on submit;
     * onBack reads it on the first page to decide whether to show the exit prompt.
     */
    public boolean formChanged = false;

    public MyPopSelectView startLocation;
    public MyPopSelectView endLocation;
    /**
     * Holds the destination rows added with "+新增"; addEndLocation stops adding once it has 6
     * children.
     */
    public LinearLayout endLocationContainer;
    public MyPopSelectView startDate;
    public MyPopSelectView endDate;
    /**
     * Filled from the config key "degree" in onPreferencesLoaded.
     */
    public List<BaseSelectBean> degreeList;
    public MyNumberEditText dayNum;
    public MyNumberEditText adultNum;
    public MyNumberEditText childNum;
    /**
     * Bound in initLocationViews and required on the first page; only the selected item's text is
     * sent, as "group_type".
     */
    public MySelectView groupTypeSelect;
    public MySelectView bigWaySelect;
    public List<BaseSelectBean> tourGroupList;
    public List<BaseSelectBean> bigWayList;

    public List<BaseSelectBean> tasteList;
    public List<BaseSelectBean> eatTypeList;
    public List<BaseSelectBean> smallWayList;
    public MySelectView tasteSelect;
    public MySelectView eatTypeSelect;
    public MySelectView smallWaySelect;
    /**
     * Its getProcess() value is sent as "pay"; step 1 needs it non-empty.
     */
    public MySeekBarView preferenceDegreeBar;
    public List<BaseSelectBean> siteTypeList;
    public List<BaseSelectBean> shopList;
    public List<BaseSelectBean> playList;
    public MySelectView sightSelect;
    public MySelectView shoppingSelect;
    public MySelectView playSelect;
    /**
     * Bound with the third page's widgets but checked by the first-page validation; its value is
     * sent as "degree" and passed to getSitesByDays.
     */
    public MySeekBarView sportDegreeBar;

    public TextView htmlText;


    /**
     * 多日行程的城市选择
     */
    public String selectedCities;

    /**
     * Sum of the travel_days values over the non-empty destination rows. buildArrString and
     * buildDaysString both reset and recompute it, and buildFormParams reads it afterwards, so
     * those builders must run before it is used.
     */
    public double totalDays = 0;
    /**
     * 数据加载中
     */
    public boolean loading = false;

    //表单数据变更
    public ValueChangeListener changeListener = (source, value) -> onValueChanged(source, value);
    /**
     * 多日行程点击加载出来的行程数据
     */
    public Map<String, List<BaseSelectBean>> siteCache = new HashMap<String, List<BaseSelectBean>>();
    /**
     * Holds only the latest call; each new request overwrites it, so onDestroy cancels just that
     * one.
     */
    public Call request;

    /**
     * The first entry is endLocation, added in initLocationViews; addEndLocation appends more and
     * removeEndLocation takes them out. List order is the route order used by buildArrString and
     * buildDaysString.
     */
    public List<MyPopSelectView> endLocationViews = new ArrayList<>();
    /**
     * 表单页展示的景点列表
     */
    public LinearLayout sitesContainer;
    /**
     * 按天排列的城市，由 buildDaysString 生成
     */
    public String dayCities;

    /**
     * Opens a SiteChooserDialog for one city with the given list, and passes the chosen items to
     * site.addData(items, true). rebuildDayRows uses it.
     */
    private void showSiteChooser(String city, List siteList, MySelectView site, View view) {
        new SiteChooserDialog(city, siteList).setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<List>) (type, items) -> {
            site.addData(items, true);
        }).show("景点选择");
    }

    /**
     * 选择景点结果
     *
     * @param site
     * @param type
     * @param items
     */
    public static void setSelectedSites(MySelectView site, int type, List items) {
        site.addData(items, true);
    }

    /**
     * Same dialog as showSiteChooser, used for rows made by syncDayRows.
     */
    private void showSiteChooserForRow(String city, List siteList, MySelectView site, View view) {
        new SiteChooserDialog(city, siteList).setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<List>) (type, items) -> {
            setSelectedSites(site, type, items);
        }).show("景点选择");
    }

    /**
     * 是否为默认选中项
     *
     * @param bean
     */
    public static boolean isBeanSelected(BaseSelectBean bean) {
        return bean.isSelected();
    }

    /**
     * Callback target for showSiteChooserForRestore; only the items reach the select view.
     */
    public static void setSelectedTags(MySelectView site, int count, List items) {
        site.addData(items, true);
    }


    /**
     * Dialog opener for rows made by syncDayRowsFromCities, whose list also seeds the
     * preselection.
     */
    private void showSiteChooserForRestore(String city, List siteList, MySelectView site, View view) {
        new SiteChooserDialog(city, siteList).setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<List>) (type, items) -> {
            setSelectedTags(site, type, items);
        }).show("景点选择");
    }

    /**
     * 请求的接口返回的景点数据存起来
     *
     * @param result
     */
    private void cacheSiteLists(Result result) {
        if (result.getCode() == 200) {
            bo2 item;
            List<BaseSelectBean> selectList;
            List cityList = ((List) result.getResult());
            for (int i = 0; i < cityList.size(); i++) {
                item = ((bo2) cityList.get(i));
                String city = item.p2("city");
                selectList = FormDataApi.toSiteList(item.f2("siteslist"));
                siteCache.put(city, selectList);
            }
        }
    }

    private void removeEndLocation(MyPopSelectView popSelect, View view) {
        // Removed from both the layout and the list, so the row no longer counts in validation or
        // in the route strings.
        endLocationContainer.removeView(popSelect);
        endLocationViews.remove(popSelect);
    }

    private void onStartLocationPicked(int type, TreeItem item) {
        // The text is only set, and the form only marked changed, when the picked title differs,
        // so picking the current place again does not trigger the exit prompt.
        if (!startLocation.getText().equals(item.getTitle())) {
            startLocation.setText(item.getTitle());
            formChanged = true;
        }
    }

    private void onEndLocationPicked(int type, TreeItem item) {
        if (!endLocation.getText().equals(item.getTitle())) {
            endLocation.setText(item.getTitle());
            formChanged = true;
            // The description is cleared whenever the destination changes.
            endLocation.setDesc("");
        }
    }

    private void onExtraLocationPicked(MyPopSelectView endSelect, int count, TreeItem item) {
        // Same rule for an added destination row; the count argument is not read here.
        if (!endSelect.getText().equals(item.getTitle())) {
            endSelect.setText(item.getTitle());
            formChanged = true;
            endSelect.setDesc("");
        }
    }

    private void addEndLocation(View view) {
        // Rows are added only while endLocationContainer has fewer than 6 children; a click at the
        // cap does nothing and shows no message.
        if (endLocationContainer.getChildCount() < 6) {
            MyPopSelectView popSelect = new MyPopSelectView(this);
            popSelect.setIcon(R.mipmap.location_icon);
            // showDel true gives this row a visible delete button, and its more view carries the
            // travel_days field that buildArrString reads.
            View moreView = createLocationItem(popSelect, true);
            popSelect.setNeedTitle(false).setHint("请选择目的地")
                    .setDesc("")
                    .setBold(true)
                    .setNeedStart(false)
                    .setHasBorder(false)
                    .setTitleColor("#222222")
                    .setDescColor("#222222")
                    .setOrientation("1")
                    .setTextSize(16)
                    .setIcon(R.mipmap.location_icon)
                    .addMoreView(moreView);
            // Each row gets its own dialog, so the listener closure writes back to this row and
            // not to another one.
            TreeSelectDialog dialog = new TreeSelectDialog();
            dialog.setFragmentManager(getSupportFragmentManager())
                    .setDialogListener((BaseDialog.IDialogListener<TreeItem>) (count, item) -> {
                        onExtraLocationPicked(popSelect, count, item);
                    });
            popSelect.setDialog(dialog);
            // Added to both the container and endLocationViews, matching the two removals in
            // removeEndLocation.
            endLocationContainer.addView(popSelect);
            endLocationViews.add(popSelect);
        }

    }

    private void onStartDatePicked(Long type, Long others) {
        // The selected time value arrives in the parameter named type and is shown with
        // formatDate.
        startDate.setText(DateUtils.formatDate(type));
        formChanged = true;
    }

    private void onEndDatePicked(Long type, Long others) {
        // The end date is shown with DateUtils.formatTime rather than the formatDate used for the
        // start.
        endDate.setText(DateUtils.formatTime(type));
        formChanged = true;
    }

    /**
     * 表单数据变更后回调
     *
     * @param type
     * @param others
     */
    private void onValueChanged(Object type, Object others) {
        new StringBuilder().append("对象是否相等：").append(type.equals(others));
        // Uses equals, so only a real change between the two reported values marks the form as
        // changed.
        if (!type.equals(others)) {
            formChanged = true;
        }

    }

    /**
     * 退出页面确认信息
     *
     * @param dialog
     * @param flag
     */
    private void onExitConfirmed(Dialog dialog, String flag) {
        // Dismisses the dialog, then calls super.onBack directly. This class's onBack would show
        // the same prompt again, since formChanged is still true.
        dialog.dismiss();
        super.onBack();
    }

    /**
     * 步骤指示的点击，不做处理
     *
     * @param view
     */
    public static void onHeaderClick(View view) {
    }


    private void onNextStep(View view) {
        // No page change happens until the visible page passes isCurrentStepValid.
        if (!isCurrentStepValid()) {
            ToastUtils.showShort("请完善本阶段的基本信息！");
            return;
        }

        if (stepIndex < stepViews.size() - 1) {
            View prev = stepViews.get(stepIndex);
            // The pre-increment moves stepIndex to the new page before updateStepIndicator reads
            // it. With dir 0, slideStep moves the old page left and brings the new one in from the
            // right.
            View next = stepViews.get(++stepIndex);
            slideStep(prev, next, 0);

            updateStepIndicator();
            stepViews.size();
        } else {
            // Submission is held back while per-day site data is still loading.
            if (loading) {
                return;
            }
            // Cleared before leaving, so a later back to the first page exits without the prompt
            // unless a new edit sets it again.
            formChanged = false;
            Map param = new HashMap();
            // The launched screen gets two extras: LINE_OP "2" and CHAT_PARAMS, which is rn2.n1
            // applied to the buildFormParams result.
            param.put("LINE_OP", "2");
            param.put("CHAT_PARAMS", rn2.n1(buildFormParams()));
            IntentUtil.startActivity(LineChatFormAutoActivity.this, LineChatMainActivity.class, param);
        }
    }


    /**
     * 初始化我的偏好、旅行特征等信息
     *
     * @param result
     */
    private void onPreferencesLoaded(Result result) {
        // Only a code-200 reply fills the lists and binds the widgets. With any other code the
        // widget fields stay null, so isCurrentStepValid fails and the form cannot move past the
        // first page.
        if (result.getCode() == 200) {
            bo2 json = ((bo2) result.getResult());
            degreeList = FormDataApi.toSelectList(json.f2("degree"));
            tasteList = FormDataApi.toSelectList(json.f2("taste")); //偏好
            eatTypeList = FormDataApi.toSelectList(json.f2("eattype")); //偏好
            bigWayList = FormDataApi.toSelectList(json.f2("bigway")); //偏好
            smallWayList = FormDataApi.toSelectList(json.f2("smallway")); //偏好

            siteTypeList = FormDataApi.toSelectList(json.f2("sitetype")); //旅行特征
            shopList = FormDataApi.toSelectList(json.f2("shop")); //旅行特征
            playList = FormDataApi.toSelectList(json.f2("play")); //旅行特征

            tourGroupList = FormDataApi.toSelectList(json.f2("tourgrouptype")); //旅行方式

            //初始化各步骤的表单项
            initLocationViews();
            initPreferenceViews();
            initWhatViews();

        }
    }


    /**
     * Binds taste, eat type and small way as 4-column grids and attaches the shared
     * changeListener. smallWaySelect is not required by the step-1 check, and buildFormParams
     * sends it only when it is non-empty.
     */
    public void initPreferenceViews() {
        tasteSelect = findViewById(R.id.pianhao_kouwei);
        eatTypeSelect = findViewById(R.id.pianhao_yinshi);
        smallWaySelect = findViewById(R.id.pianhao_chuxing);
        preferenceDegreeBar = findViewById(R.id.pianhao_chengdu);
        preferenceDegreeBar.setChangeListener(changeListener);


        tasteSelect.setupList(new ItemSelectAdapter(this, tasteList).setChangeListener(changeListener), new ViewType().setLayoutMagType(3).setSpanCount(4));
        eatTypeSelect.setupList(new ItemSelectAdapter(this, eatTypeList).setChangeListener(changeListener), new ViewType().setLayoutMagType(3).setSpanCount(4));
        smallWaySelect.setupList(new ItemSelectAdapter(this, smallWayList).setChangeListener(changeListener), new ViewType().setLayoutMagType(3).setSpanCount(4));

    }

    /**
     * Binds the site type, shopping and play grids (4 columns) and the sport degree bar, all
     * sharing changeListener.
     */
    public void initWhatViews() {
        sightSelect = findViewById(R.id.what_jingdian);
        shoppingSelect = findViewById(R.id.what_shopping);
        playSelect = findViewById(R.id.what_game_proj);
        sportDegreeBar = findViewById(R.id.what_sport_degree);
        sportDegreeBar.setChangeListener(changeListener);


        sightSelect.setupList(new ItemSelectAdapter(this, siteTypeList).setChangeListener(changeListener), new ViewType().setLayoutMagType(3).setSpanCount(4));
        shoppingSelect.setupList(new ItemSelectAdapter(this, shopList).setChangeListener(changeListener), new ViewType().setLayoutMagType(3).setSpanCount(4));
        playSelect.setupList(new ItemSelectAdapter(this, playList).setChangeListener(changeListener), new ViewType().setLayoutMagType(3).setSpanCount(4));

    }

    /**
     * 从服务器加载 偏好 旅行特征 旅行方式 相关设置
     */
    @SuppressLint("HandlerLeak")
    public void loadPreferences() {
        // The call is kept in request so that onDestroy can cancel it if the page closes first.
        request = FormDataApi.getFormConfig(result -> onPreferencesLoaded(result));
    }


    public void showSampleItinerary() {
        // Puts a fixed text with the dot_shake.gif image into the html_test view.
        htmlText = findViewById(R.id.html_test);
        GifUtil.setGifText(this, htmlText, "\u201c\u6211\u6700\u7cdf\u7cd5\u7684\u65f6\u523b\uff0c\u5c31\u662f\u6211\u5e0c\u671b\u81ea\u5df1\u5f53\u521d\u80fd\u4e0e\u90a3\u4e2a\u5e74\u8f7b\u4eba\uff08\u79d1\u6bd4-\u5e03\u83b1\u6069\u7279\uff09\u6709\u66f4\u597d\u7684\u6c9f\u901a\uff0c\u201d\u5965\u5c3c\u5c14\u8bf4\u9053\uff0c\u201c\u56e0\u4e3a\u4eba\u4eec\u5e38\u8bf4\uff0c\u5982\u679c\u6211\u4eec\u4fe9\u6ca1\u6709\u5206\u5f00\uff0c\u6211\u4eec\u53ef\u80fd\u53ef\u4ee5\u4e00\u8d77\u5f97\u52306\u30017\u4e2a\u51a0\u519b\u3002\u770b\u7740\u52d2\u5e03\u6717\uff08\u8a79\u59c6\u65af\uff09\u8fc7\u53bb7\u5e74\u505a\u5230\u7684\u4e8b\u60c5\uff0c\u6211\u4e5f\u5e38\u5bf9\u81ea\u5df1\u8bf4\uff0c\u5982\u679c\u6211\u4eec\u5f53\u521d\u80fd\u591f\u89e3\u51b3\u597d\uff0c\u6211\u4eec\u53ef\u80fd\u4f1a\u5f97\u52306\u30017\u4e2a\u751a\u81f38\u4e2a\u51a0\u519b", "dot_shake.gif", true);
    }

    public void updateStepIndicator() {
        // For example, stepIndex 1 with three pages gives "STEP 2/3".
        stepLabel = "STEP " + (stepIndex + 1) + "/" + stepViews.size();
        stepIndicator.setText(stepLabel);
    }

    /**
     * 让两个页面在动画过程中显示在一起
     *
     * @param currentView 当前页面
     * @param nextView    要显示的页面
     */
    public void slideStep(final View currentView, final View nextView, int dir) {
        int width = DisplayUtils.getScreenWidth(); //页面滑动距离
        width = dir == 1 ? width : -width;

        // 创建当前View的动画
        TranslateAnimation animation1 = new TranslateAnimation(0, width, 0, 0);
        animation1.setDuration(500);
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setRepeatCount(0);
        // Fill-after keeps each page at its end offset until clearAnimation runs in
        // onAnimationEnd.
        animation1.setFillAfter(true);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // The old page is hidden and its transform cleared, so it shows at its normal spot
                // when it slides in again later.
                currentView.setVisibility(View.GONE); //当前页面的下一层
                currentView.clearAnimation();
            }

        });

        // 创建要显示View的动画
        TranslateAnimation animation = new TranslateAnimation(-width, 0, 0, 0);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                nextView.clearAnimation();
            }

        });
        // 启动动画
        currentView.startAnimation(animation1);
        nextView.startAnimation(animation);
        // The next page is made visible at once, so both pages are on screen while they slide.
        nextView.setVisibility(View.VISIBLE);
    }


    public boolean isCurrentStepValid() {
        // Any page index other than 0, 1 or 2 passes.
        boolean passed = true;
        if (stepIndex == 0) {
            // A null field counts as incomplete, which covers widgets that were never bound
            // because the config request failed.
            passed = startLocation != null && !startLocation.isEmpty()
                    && startDate != null && !startDate.isEmpty()
                    && sportDegreeBar != null && !sportDegreeBar.isEmpty()
                    && groupTypeSelect != null && !groupTypeSelect.isEmpty()
                    && bigWaySelect != null && !bigWaySelect.isEmpty();

            // One empty destination row, including the first endLocation, fails the whole page.
            if (endLocationViews != null) {
                for (MyPopSelectView select : endLocationViews) {
                    if (select.isEmpty()) {
                        passed = false;
                        break;
                    }
                }
            }

        } else if (stepIndex == 1) {
            passed = tasteSelect != null && !tasteSelect.isEmpty()
                    && eatTypeSelect != null && !eatTypeSelect.isEmpty()
                    && preferenceDegreeBar != null && !preferenceDegreeBar.isEmpty();
        } else if (stepIndex == 2) {
            passed = sightSelect != null && !sightSelect.isEmpty()
                    && shoppingSelect != null && !shoppingSelect.isEmpty()
                    && playSelect != null && !playSelect.isEmpty();
        }

        return passed;
    }

    @Override
    public int getLayout() {
        // Layout that holds the three form_step pages and all the widgets found by id in this
        // class.
        return R.layout.activity_line_chat_form;
    }

    /**
     * 重置日期内的景点选择
     */
    public void resetSiteViews() {
        if (loading) {
            sitesContainer.removeAllViews();
            showLoading(0);
        }

    }

    /**
     * 构造天级景点选择界面
     */
    @Deprecated
    public void rebuildDayRows() {
        String start = startDate.getText();
        String end = endDate.getText();
        //行程天数
        int days = FormDataApi.daysBetween(start, end);

        sitesContainer.removeAllViews();
        String cityStr = this.selectedCities;

        String[] cityArr = cityStr.split(",");
        for (int i = 1; i <= days; i++) {
            LinearLayout dayParent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
            MyButton butt = dayParent.findViewById(R.id.item_title);
            dayParent.setTag("day_" + i);
            butt.setIcon(R.mipmap.icon_line_order);
            butt.setText("第" + i + "天");
            List<MySelectView> dayGroup = new ArrayList<>();
            for (int j = 0; j < cityArr.length; j++) {
                String city = cityArr[j];

                LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton butt2 = child.findViewById(R.id.item_title);
                child.setTag(city + "_" + i);
                butt2.setIcon(R.mipmap.icon_jd);
                butt2.setText(city + "游玩景点");
                dayParent.addView(child);
                ViewGroup.LayoutParams parmas = ResourceUtil.getViewLayoutParams(child);
                ((LinearLayout.LayoutParams) parmas).leftMargin = 40;
                child.requestLayout();

                MySelectView site = new MySelectView(this);
                site.setNeedTitle(false).setBold(true).setNeedStart(false).setMulti(true).setTextSize(16)
                        .setupList(new SiteSelectAdapter(this, new ArrayList<BaseSelectBean>()), new ViewType().setLayoutMagType(4));

                child.addView(site);

                dayGroup.add(site);
                // The list is looked up by the plain city key, the form cacheSiteLists stores.
                List siteList = rn2.v0(rn2.n1(siteCache.get(city)), BaseSelectBean.class);
                //绑定选择器
                View selectView = child.findViewById(R.id.select_btn);
                selectView.setVisibility(View.VISIBLE);
                selectView.setOnClickListener(v2 -> showSiteChooser(city, siteList, site, v2));
            }
            sitesContainer.addView(dayParent);
        }
    }

    /**
     * 构造天级景点选择界面，只加新的天和城市，并清理不需要的
     */
    public void syncDayRows() {
        String start = startDate.getText();
        String end = endDate.getText();
        //行程天数
        int days = FormDataApi.daysBetween(start, end);

        String cityStr = this.selectedCities;

        String[] cityArr = cityStr.split(",");

        //加新的，不影响现有改动的
        for (int i = 1; i <= days; i++) {
            // Looked up by tag, so a day built on an earlier call is reused together with its
            // picks.
            LinearLayout dayParent = sitesContainer.findViewWithTag("day_" + i);

            //构造第几天
            if (dayParent == null) {
                dayParent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton butt = dayParent.findViewById(R.id.item_title);
                dayParent.setTag("day_" + i);
                butt.setIcon(R.mipmap.icon_line_order);
                butt.setText("第" + i + "天");
                sitesContainer.addView(dayParent);
            }


            for (int j = 0; j < cityArr.length; j++) {
                final String city = cityArr[j];
                LinearLayout child = dayParent.findViewWithTag(city + "_" + i);
                if (child == null) {
                    child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                    MyButton butt2 = child.findViewById(R.id.item_title);
                    child.setTag(city + "_" + i);
                    butt2.setIcon(R.mipmap.icon_jd);
                    butt2.setText(city + "游玩景点");
                    dayParent.addView(child);
                    ViewGroup.LayoutParams parmas = ResourceUtil.getViewLayoutParams(child);
                    ((LinearLayout.LayoutParams) parmas).leftMargin = 40;
                    child.requestLayout();

                    MySelectView site = new MySelectView(this);
                    site.setNeedTitle(false).setBold(true).setNeedStart(false).setMulti(true).setTextSize(16)
                            .setupList(new SiteSelectAdapter(this, new ArrayList<BaseSelectBean>()), new ViewType().setLayoutMagType(4));

                    child.addView(site);

                    //绑定选择器
                    View butt3 = child.findViewById(R.id.select_btn);
                    butt3.setVisibility(View.VISIBLE);
                    // Looked up by the plain city key written by cacheSiteLists.
                    List siteList = rn2.v0(rn2.n1(siteCache.get(city)), BaseSelectBean.class);
                    butt3.setOnClickListener(v2 -> showSiteChooserForRow(city, siteList, site, v2));

                }
            }
        }

        //去掉之前不需要的
        int len = sitesContainer.getChildCount();
        // Views are collected first and removed afterwards, so indexes do not shift during the
        // scan. The scan treats the i-th child of sitesContainer as day i+1.
        List<View> dels = new ArrayList<>();
        List<View> dels2;
        for (int i = 0; i < len; i++) {
            if (i >= days) {
                dels.add(sitesContainer.getChildAt(i));//删除不需要的天数对象
            } else {
                //删除不需要的城市
                dels2 = new ArrayList<>();
                LinearLayout parent = (LinearLayout) sitesContainer.getChildAt(i);
                int len2 = parent.getChildCount();
                for (int j = 0; j < len2; j++) {
                    LinearLayout child = (LinearLayout) parent.getChildAt(j);
                    String tag = (String) child.getTag();
                    // Untagged children, such as the views from the day parent's own inflated
                    // layout, are skipped; only city rows carry tags.
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }
                    // The city name is recovered from a tag such as "A_2" by taking the text
                    // before the first underscore.
                    String city = tag.split("_")[0];

                    //如果当前天数内城市不存在删掉
                    if (selectedCities.indexOf(city) == -1) {
                        dels2.add(child);
                    }
                }
                for (View del : dels2) {
                    parent.removeView(del);
                }
            }
        }

        for (View del : dels) {
            sitesContainer.removeView(del);
        }
    }


    /**
     * 将app选择框的城市加到景点选择里面
     */
    public void syncDayRowsFromCities() {
        // dayCities lists one city per day from buildDaysString. For example, "A,A,B" gives
        // day_1/A_1, day_2/A_2 and day_3/B_3.
        String[] cityArr = dayCities.split(",");

        //加新的，不影响现有改动的
        for (int i = 0; i < cityArr.length; i++) {
            int day = i + 1;
            final String city = cityArr[i];
            LinearLayout dayParent = sitesContainer.findViewWithTag("day_" + day);

            //构造第几天
            if (dayParent == null) {
                dayParent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton butt = dayParent.findViewById(R.id.item_title);
                dayParent.setTag("day_" + day);
                butt.setIcon(R.mipmap.icon_line_order);
                butt.setText("第" + day + "天");
                sitesContainer.addView(dayParent);
            }

            LinearLayout child = dayParent.findViewWithTag(city + "_" + day);
            if (child == null) {
                child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton butt2 = child.findViewById(R.id.item_title);
                child.setTag(city + "_" + day);
                butt2.setIcon(R.mipmap.icon_jd);
                butt2.setText(city + "游玩景点");
                dayParent.addView(child);
                ViewGroup.LayoutParams parmas = ResourceUtil.getViewLayoutParams(child);
                ((LinearLayout.LayoutParams) parmas).leftMargin = 40;
                child.requestLayout();

                MySelectView site = new MySelectView(this);
                site.setNeedTitle(false).setBold(true).setNeedStart(false).setMulti(true).setTextSize(16)
                        .setupList(new SiteSelectAdapter(this, new ArrayList<BaseSelectBean>()), new ViewType().setLayoutMagType(4));

                child.addView(site);


                //绑定选择器
                View butt3 = child.findViewById(R.id.select_btn);
                butt3.setVisibility(View.VISIBLE);

                // Looked up by "city_day". fetchSitesByCity builds this key from the response
                // position, so it matches when the reply lists one entry per day in day order.
                List<BaseSelectBean> siteList = rn2.v0(rn2.n1(siteCache.get(city + "_" + day)), BaseSelectBean.class);
                // When nothing is cached for the key, the row starts empty; otherwise it starts
                // with the items already marked as selected.
                if (siteList != null) {
                    List items = (List) siteList.stream().filter(LineChatFormAutoActivity::isBeanSelected).collect(Collectors.toList());
                    site.addData(items);
                }

                butt3.setOnClickListener(v2 -> showSiteChooserForRestore(city, siteList, site, v2));

            }
        }

        //去掉不存在的进行清理
        int len = sitesContainer.getChildCount();
        List<View> dels = new ArrayList<>();
        List<View> dels2;
        for (int i = 0; i < len; i++) {
            // Day parents beyond the length of dayCities are removed, for example day_3 when the
            // trip shrinks to two days.
            if (i >= cityArr.length) {
                dels.add(sitesContainer.getChildAt(i));//删除不需要的天数对象
            } else {
                //删除不需要的城市
                dels2 = new ArrayList<>();
                LinearLayout parent = (LinearLayout) sitesContainer.getChildAt(i);
                int len2 = parent.getChildCount();
                for (int j = 0; j < len2; j++) {
                    LinearLayout child = (LinearLayout) parent.getChildAt(j);
                    String tag = (String) child.getTag();
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }
                    String cityDayTag = tag.split("_")[0];

                    //如果当前天数内城市不存在删掉
                    if (!cityArr[i].equals(cityDayTag)) {
                        dels2.add(child);
                    }
                }
                for (View del : dels2) {
                    parent.removeView(del);
                }
            }
        }

        for (View del : dels) {
            sitesContainer.removeView(del);
        }
    }

    /**
     * 拼装arr周游路线：城市_第几天
     *
     * @return
     */
    public String buildArrString() {
        StringBuffer buffer = new StringBuffer();

        totalDays = 0;

        //天序号在各城市间连续累加
        int beforeDays = 1;
        for (MyPopSelectView select : endLocationViews) {
            if (!select.isEmpty()) {
                String citys = select.getText();
                MyNumberEditText dayNumSelect = select.findViewById(R.id.travel_days);
                // Read from the travel_days field inside the row's more view made by
                // createLocationItem.
                Double days = dayNumSelect.getText();

                totalDays += days;
                // beforeDays is not reset for each row, so it runs on from where the previous city
                // stopped, up to the running total.
                for (; beforeDays <= totalDays; beforeDays++) {
                    buffer.append(",");
                    buffer.append(citys);
                    buffer.append("_");
                    buffer.append(beforeDays);
                }
            }
        }
        //删除首字符，
        if (buffer.length() > 0) {
            // Each entry was written with a leading comma, so the first character is dropped.
            buffer.deleteCharAt(0);
        }
        return buffer.toString();

    }

    /**
     * 拼装日期内的城市，省略城市内的天数
     *
     * @return
     */
    public String buildAimCityString() {
        StringBuffer buffer = new StringBuffer();

        for (MyPopSelectView select : endLocationViews) {
            if (!select.isEmpty()) {
                //只获取每天的城市，不设置天数，不要天数可以方便对比
                String citys = select.getText();
                buffer.append(citys);
                buffer.append(",");
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();

    }

    /**
     * 上一步操作
     * 返回事件调用 onBackPressed
     */
    @Override
    public void onBack() {

        if (stepIndex > 0) {
            View curView = stepViews.get(stepIndex);
            View prevView = stepViews.get(--stepIndex);
            slideStep(curView, prevView, 1);

            updateStepIndicator();
        } else {
            if (formChanged) {
                //退出页面确认信息
                DialogUtil.Config config = new DialogUtil.Config();
                config.setTitle("退出编辑页面提示").setRemark("退出后修改的数据将丢失，确认退出吗？");
                DialogUtil.showDialog(this, config, (dialog, flag) -> {
                    onExitConfirmed(dialog, flag);
                });
            } else {
                //主页面退出
                super.onBack();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The system back key goes through onBack, so it steps back one page instead of closing
        // the form.
        onBack();
    }

    @b16(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event) {
        finish();
    }

    @Override
    public void onCreateView() {
        // Called before any widget is set up; onDestroy makes the matching l71.f().A(this) call.
        l71.f().v(this);
        setTitle(pageTitle);
        stepIndicator = new TextView(this);
        setTopBtns(stepIndicator);
        stepIndicator.setOnClickListener((v) -> onHeaderClick(v));

        // The pages must be in the list before updateStepIndicator, which reads stepViews.size().
        stepViews = new ArrayList<View>();
        stepViews.add(findViewById(R.id.form_step1));
        stepViews.add(findViewById(R.id.form_step2));
        stepViews.add(findViewById(R.id.form_step3));
        updateStepIndicator();

        nextButton = findViewById(R.id.my_button);
        nextButton.setOnClickListener((v) -> onNextStep(v));

        //加载 我的偏好、旅行特征配置项
        loadPreferences();
    }

    @Override
    public void onDestroy() {
        // Cancels whichever call request holds at this moment, so a late reply does not reach the
        // closed page.
        super.onDestroy();
        //取消未完成的请求
        HttpRequest.cancelCall(request);
        l71.f().A(this);
    }

    /**
     * Repeats each city once per day. Rows A with 2 days and B with 1 give "A,A,B" and set
     * totalDays to 3. Like buildArrString, it resets and recomputes totalDays.
     */
    public String buildDaysString() {
        totalDays = 0;
        StringBuffer routStr = new StringBuffer();
        for (MyPopSelectView select : this.endLocationViews) {
            if (!select.isEmpty()) {
                //按天数重复城市名
                MyNumberEditText dayNumSelect = select.findViewById(R.id.travel_days);
                Double days = dayNumSelect.getText();
                totalDays += days;
                for (int i = 0; i < days; i++) {
                    routStr.append(",");
                    routStr.append(select.getText());
                }
            }
        }
        //删除首字符，
        if (routStr.length() > 0) {
            routStr.deleteCharAt(0);
        }
        return routStr.toString();

    }


    public bo2 buildFormParams() {
        bo2 postParam = new bo2();

        //基础信息
        postParam.put("start", startLocation.getText());
        // buildArrString recomputes totalDays, so this put must stay before "end" and "days",
        // which read it.
        postParam.put("arr", buildArrString());//周游路线
        postParam.put("begindate", startDate.getText());
        postParam.put("begin", startDate.getText());
        // The end is the start date plus (totalDays - 1) × 24 hours. For example, 3 days give +48
        // hours, that is two nights after the start day.
        postParam.put("end", FormDataApi.addHours(startDate.getText(), (int) (totalDays - 1) * 24));
        postParam.put("days", totalDays);
        postParam.put("ad", adultNum.getText());
        postParam.put("ch", childNum.getText());

        //出行偏好
        postParam.put("taste", joinValues(tasteSelect.getSelectList()));
        if (!eatTypeSelect.isEmpty()) {
            postParam.put("eattype", eatTypeSelect.getSelect().getText());
        }
        if (!groupTypeSelect.isEmpty()) {
            postParam.put("group_type", groupTypeSelect.getSelect().getText());
        }
        if (!bigWaySelect.isEmpty()) {
            postParam.put("bigway", bigWaySelect.getSelect().getText());
        }

        if (!smallWaySelect.isEmpty()) {
            postParam.put("smallway", smallWaySelect.getSelect().getText());
        }

        postParam.put("pay", preferenceDegreeBar.getProcess());


        //旅游特征
        postParam.put("sitetype", joinValues(sightSelect.getSelectList()));
        postParam.put("degree", sportDegreeBar.getProcess());//体力
        postParam.put("shop", joinValues(shoppingSelect.getSelectList()));
        postParam.put("play", joinValues(playSelect.getSelectList()));

        postParam.put("aimCity", buildAimCityString());

        //旅游额外信息
        bo2 extraParam = new bo2();
        // The remarks of the selected features go into a nested travelFeature entry, joined with
        // ";".
        extraParam.put("siteFeature", joinRemarks(sightSelect.getSelectList()));
        extraParam.put("shopFeature", joinRemarks(shoppingSelect.getSelectList()));
        extraParam.put("playFeature", joinRemarks(playSelect.getSelectList()));
        postParam.put("travelFeature", extraParam);

        new StringBuilder().append("form values：").append(rn2.n1(postParam));
        return postParam;
    }

    /**
     * Returns "" for null. Remarks "x" and "y" give "x;y", and an empty list gives "".
     */
    public String joinRemarks(List<BaseSelectBean> selected) {
        if (selected == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (BaseSelectBean bean : selected) {
            buffer.append(";");
            buffer.append(bean.getRemark());
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
        }
        return buffer.toString();
    }

    /**
     * 将城市-景点转为json字符串，区分多天的
     *
     * @return
     */
    public String buildSiteJsonArray() {
        StringBuffer siteStr = new StringBuffer();
        int dayLen = sitesContainer.getChildCount();

        for (int i = 0; i < dayLen; i++) {
            List<BaseSelectBean> vals = new ArrayList<>();

            LinearLayout dayParent = (LinearLayout) sitesContainer.getChildAt(i);
            int len = dayParent.getChildCount();
            for (int j = 0; j < len; j++) {
                LinearLayout child = (LinearLayout) dayParent.getChildAt(j);
                String tag = (String) child.getTag();
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                // The city row's select view is read at child index 1.
                MySelectView site = (MySelectView) child.getChildAt(1);
                if (site.isEmpty()) {
                    continue;
                }
                vals.addAll(site.getSelectList());
            }

            siteStr.append("\"");
            siteStr.append(joinValues(vals));
            siteStr.append("\"");
            siteStr.append(",");
        }

        if (siteStr.length() > 0) {
            siteStr.deleteCharAt(siteStr.length() - 1);
        }
        siteStr.insert(0, "[");

        siteStr.append("]");
        return siteStr.toString();
    }

    /**
     * 将城市-景点转为json字符串，区分多天的
     *
     * @return
     */
    public String buildSiteJsonList() {
        sn2 siteList = new sn2();
        int dayLen = sitesContainer.getChildCount();

        for (int i = 0; i < dayLen; i++) {
            LinearLayout dayParent = (LinearLayout) sitesContainer.getChildAt(i);
            int len = dayParent.getChildCount();
            for (int j = 0; j < len; j++) {
                LinearLayout child = (LinearLayout) dayParent.getChildAt(j);
                String tag = (String) child.getTag();
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                MySelectView site = (MySelectView) child.getChildAt(1);
                if (site.isEmpty()) {
                    continue;
                }
                bo2 item = new bo2();
                item.put("city", tag);
                item.put("site", joinValues(site.getSelectList()));
                siteList.add(item);
            }
        }

        return rn2.n1(siteList);
    }

    public void refreshSiteCities() {
        String aimCities = buildAimCityString();
        String newCities = aimCities;
        // With no earlier selection, every aim city is requested.
        if (!TextUtils.isEmpty(selectedCities)) {
            //已加载过的城市不再请求，移除不再选择的城市数据
            String[] oldCities = selectedCities.split(",");
            String city;
            List<String> newArrList = new ArrayList<>(Arrays.asList(aimCities.split(",")));
            for (String oldCity : oldCities) {
                city = oldCity;
                // Cities already loaded are cut out of newCities so only new ones are requested.
                // Cities no longer chosen are dropped from siteCache. With old "A,B" and new
                // "B,C", only "C" is requested and A is removed.
                if (newArrList.contains(city)) {
                    newArrList.remove(city);
                } else {
                    siteCache.remove(city);
                }
            }
            newCities = TextUtils.join(",", newArrList);
        }

        //保存当前选择的城市
        selectedCities = aimCities;
        //请求新增城市的景点
        if (!TextUtils.isEmpty(newCities)) {
            request = FormDataApi.getCitySites(newCities, result -> cacheSiteLists(result));
        }
    }

    @SuppressLint("HandlerLeak")
    public void fetchSitesByCity() {
        String start = startDate.getText();
        this.dayCities = buildDaysString();
        int degress = sportDegreeBar.getProcess();

        // Cleared so that no per-day or plain-city entries from an earlier run remain next to the
        // new "city_day" keys.
        siteCache.clear();

        loading = true;

        //加载数据
        request = ApiClient.getSitesByDays(start, dayCities, degress, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String resutStr, boolean isCache) {
                new StringBuilder().append("getSiteByCity2() ").append(resutStr);
                Result result = HttpRequest.getIns().getResult(resutStr, bo2.class);
                if (result.isSuccess()) {
                    bo2 item;
                    List<BaseSelectBean> selectList;
                    List cityList = ((List) result.getResult());
                    for (int i = 0; i < cityList.size(); i++) {
                        item = ((bo2) cityList.get(i));
                        String city = item.p2("city");
                        selectList = FormDataApi.toSiteList(item.f2("siteslist"));
                        siteCache.put(city + "_" + (i + 1), selectList);
                    }

                    syncDayRowsFromCities();
                }
            }

            @Override
            public void onFinish(int code) {
                // onFinish clears loading and hides the loading indicator; it is the one place
                // here that does so.
                LineChatFormAutoActivity.this.loading = false;
                LineChatFormAutoActivity.this.hidLoading();
            }

            @Override
            public void onFailure(Exception e) {
            }
        });

    }


    /**
     * Returns "" for null. Values "1" and "3" give "1,3", and an empty list gives "".
     */
    public String joinValues(List<BaseSelectBean> selected) {
        if (selected == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (BaseSelectBean bean : selected) {
            buffer.append(bean.getValue());
            buffer.append(",");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * 测试行程单
     */
    public final void setSampleItinerary() {
        // Puts a fixed sample itinerary, parsed by HtmlUtil.parseHtml, into the html_test view.
        htmlText = findViewById(R.id.html_test);
        htmlText.setText(HtmlUtil.parseHtml("#1\u20e3 \u7b2c\u4e00\u5929\uff1a\u957f\u6c99-\u5f20\u5bb6\u754c\uff08\u884c\u7a0b\u6807\u9898\uff09\n      \u957f\u6c99\u51fa\u53d1\ud83d\ude97\u3002\n      \u5f20\u5bb6\u754c\u5b8f\u9510\u5ba2\u6808\ud83c\udfe8\uff0c\u4f4d\u4e8e\u5929\u5b50\u5c71\u9547\u6cd7\u5357\u5cea\u5c45\u59d4\u4f1a\u6c5f\u52a1\u5cea\u7ec4\uff0c\u4ef7\u683c 100 \u5143\uff0c\u5ba2\u6808\u6709\u7a97\u5916\u597d\u666f\u7279\u8272\u3002\n      \u65e0\u65e9\u9910\ud83e\udd63\u3002\n      \u5f20\u5bb6\u754c\u56fd\u5bb6\u68ee\u6797\u516c\u56ed\ud83c\udfab248 \u5143\uff0c\u8fd9\u91cc\u5947\u5cf0\u5f02\u77f3\u6797\u7acb\uff0c\u68ee\u6797\u8302\u5bc6\uff0c\u5f53\u4f60\u6765\u5230\u8fd9\u91cc\u7684\u65f6\u5019\uff0c\u4f60\u4f1a\u611f\u5230\u65e0\u6bd4\u9707\u64bc\u548c\u9676\u9189\ud83d\ude32\u3002\u81ea\u9a7e\u524d\u5f80\uff0c9 \u70b9\u51fa\u53d1\uff0c\u5730\u5740\u5728\u5f20\u5bb6\u754c\u5e02\uff0c\u5efa\u8bae\u6e38\u73a9 1 \u5929\u3002\n      \u4e2d\u5348\u5728\u666f\u533a\u5185\u5c31\u9910\uff0c\u53ef\u9009\u62e9\u5f53\u5730\u5c0f\u5403\u5e97\uff0c\u4eba\u5747 30 \u5143\u3002\n      \u8881\u5bb6\u754c\ud83c\udfde\uff0c\u8fd9\u91cc\u7684\u77f3\u82f1\u7802\u5ca9\u67f1\u6797\u6c14\u52bf\u78c5\u7934\uff0c\u4ee4\u4eba\u53f9\u4e3a\u89c2\u6b62\ud83d\ude2e\uff0c\u81ea\u9a7e\u524d\u5f80\uff0c14 \u70b9\u51fa\u53d1\uff0c\u65e0\u95e8\u7968\uff0c\u5efa\u8bae\u6e38\u73a9 2 \u5c0f\u65f6\u3002\n      \u665a\u9910\u5728\u9644\u8fd1\u7684\u9910\u9986\u54c1\u5c1d\u5f53\u5730\u7279\u8272\u83dc\uff0c\u5982\u5f20\u5bb6\u754c\u4e09\u4e0b\u9505\u7b49\uff0c\u4eba\u5747 60 \u5143\u3002\n    \u9884\u8ba1\u603b\u6d88\u8d39\uff1a378 \u5143\n2\u20e3 \u7b2c\u4e8c\u5929\uff1a\u5929\u5b50\u5c71-\u5f20\u5bb6\u754c\u5e02\u533a\uff08\u884c\u7a0b\u6807\u9898\uff09\n      \u65e9\u4e0a 8 \u70b9\u51fa\u53d1\ud83d\ude97\u3002\n      \u56db\u5927\u540d\u7b51\u7f8e\u5b66\u5ba2\u6808\uff08\u5929\u95e8\u5c71\u56fd\u5bb6\u68ee\u6797\u516c\u56ed\u5e97\uff09\ud83c\udfe8\uff0c\u4f4d\u4e8e\u534e\u5929\u57ce\u94c2\u91d1\u516c\u5bd3 13 \u697c\uff0c\u4ef7\u683c 316 \u5143\uff0c\u6709\u7a97\u5916\u597d\u666f\u548c\u52a8\u4eba\u591c\u666f\u7279\u8272\u3002\n      \u5728\u5ba2\u6808\u9644\u8fd1\u5403\u65e9\u9910\uff0c\u4eba\u5747 15 \u5143\u3002\n      \u5929\u5b50\u5c71\ud83c\udfd4\uff0c\u4e91\u96fe\u7f2d\u7ed5\uff0c\u72b9\u5982\u4ed9\u5883\u4e00\u822c\uff0c\u8ba9\u4eba\u9676\u9189\u5176\u4e2d\ud83d\ude0d\uff0c\u81ea\u9a7e\u524d\u5f80\uff0c9 \u70b9\u51fa\u53d1\uff0c\u5730\u5740\u5728\u5f20\u5bb6\u754c\u5e02\uff0c\u95e8\u7968\u5305\u542b\u5728\u68ee\u6797\u516c\u56ed\u95e8\u7968\u5185\uff0c\u5efa\u8bae\u6e38\u73a9 3 \u5c0f\u65f6\u3002\n      \u5348\u9910\u5728\u666f\u533a\u5185\u7684\u9910\u5385\u89e3\u51b3\uff0c\u4eba\u5747 50 \u5143\u3002\n      \u8d3a\u9f99\u516c\u56ed\ud83c\udfab\u514d\u8d39\uff0c\u8fd9\u91cc\u53ef\u4ee5\u4e86\u89e3\u8d3a\u9f99\u5143\u5e05\u7684\u4e8b\u8ff9\uff0c\u81ea\u9a7e\u524d\u5f80\uff0c14 \u70b9\u51fa\u53d1\uff0c\u5efa\u8bae\u6e38\u73a9 1 \u5c0f\u65f6\u3002\n      \u665a\u9910\u5728\u5e02\u533a\u7684\u9910\u5385\u54c1\u5c1d\u5f53\u5730\u7f8e\u98df\uff0c\u4eba\u5747 80 \u5143\u3002\n    \u9884\u8ba1\u603b\u6d88\u8d39\uff1a461 \u5143\n3\u20e3 \u7b2c\u4e09\u5929\uff1a\u5929\u95e8\u5c71-\u8fd4\u7a0b\uff08\u884c\u7a0b\u6807\u9898\uff09\n      \u65e9\u4e0a 8 \u70b9\u51fa\u53d1\ud83d\ude97\u3002\n      \u5f20\u5bb6\u754c\u7554\u6eaa\u5ea6\u5047\u9152\u5e97\ud83c\udfe8\uff0c\u4f4d\u4e8e\u5929\u5b50\u5c71\u9547\u9ec4\u9f99\u6cc9\u7ec4\uff0c\u4ef7\u683c 144 \u5143\uff0c\u6709\u5ba0\u7269\u53cb\u597d\u7279\u8272\u3002\n      \u5728\u9152\u5e97\u5403\u65e9\u9910\ud83e\udd63\u3002\n      \u5929\u95e8\u5c71\u56fd\u5bb6\u68ee\u6797\u516c\u56ed\ud83c\udfab278 \u5143\uff0c\u8fd9\u91cc\u6709\u58ee\u89c2\u7684\u5947\u5cf0\u5f02\u77f3\u548c\u523a\u6fc0\u7684\u73bb\u7483\u6808\u9053\uff0c\u8ba9\u4f60\u611f\u53d7\u5fc3\u8df3\u7684\u611f\u89c9\ud83d\ude2e\uff0c\u81ea\u9a7e\u524d\u5f80\uff0c9 \u70b9\u51fa\u53d1\uff0c\u5730\u5740\u5728\u5f20\u5bb6\u754c\u5e02\uff0c\u5efa\u8bae\u6e38\u73a9 1 \u5929\u3002\n      \u5348\u9910\u5728\u666f\u533a\u5185\u7684\u9910\u9986\u5c31\u9910\uff0c\u4eba\u5747 50 \u5143\u3002\n      \u65e0\u665a\u9910\u3002\n    \u9884\u8ba1\u603b\u6d88\u8d39\uff1a472 \u5143#"));

    }


    /**
     * Inflates the extra view for a destination row, which holds the travel_days field. The delete
     * button is shown only when showDel is true, so the first endLocation, created with false,
     * cannot be removed.
     */
    public View createLocationItem(MyPopSelectView endSelect, boolean showDel) {

        View view = LayoutInflater.from(this).inflate(R.layout.city_select_more_view, null, false);

        if (showDel) {
            ImageView delBtn = view.findViewById(R.id.del_btn);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(v -> removeEndLocation(endSelect, v));
        }

        return view;
    }

    public void initLocationViews() {
        endLocationContainer = findViewById(R.id.location_end_more);


        sitesContainer = findViewById(R.id.jing_dian_list);

        startLocation = findViewById(R.id.popu_location_start);
        startLocation.setIcon(R.mipmap.location_icon);

        // The start place defaults to "全国", and its dialog offers the nationwide option.
        startLocation.setText("全国");
        TreeSelectDialog dialog = new TreeSelectDialog();
        dialog.setShowNationwide(true)
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<TreeItem>) this::onStartLocationPicked);
        startLocation.setDialog(dialog);

        endLocation = findViewById(R.id.popu_location_end);
        endLocation.setIcon(R.mipmap.location_icon);
        // A saved "my_area" value gives the default destination as its second space-separated
        // token, so "X Y" yields "Y". Without a saved value, AreaHelper's default city is used.
        String myAreaCache = SharedPreferencesUtil.get("my_area");
        String defCity;
        if (TextUtils.isEmpty(myAreaCache)) {
            defCity = AreaHelper.getInstance().getDefaultCity();
        } else {
            defCity = myAreaCache.split(" ")[1];
        }
        endLocation.setText(defCity);
        TreeSelectDialog dialog2 = new TreeSelectDialog();
        dialog2.setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<TreeItem>) this::onEndLocationPicked);
        endLocation.setDialog(dialog2);
        final TextView btn = new TextView(this);
        btn.setText("+新增");
        btn.setTextColor(Color.parseColor("#01C466"));
        btn.setBackgroundResource(R.drawable.round_shape_white_100_b_01c466);
        btn.setPadding(20, 5, 20, 8);
        endLocation.addCustomButton(btn);
        View view = createLocationItem(endLocation, false);
        endLocation.addMoreView(view);
        // endLocation goes first in endLocationViews, so it always leads the route strings.
        endLocationViews.add(endLocation);
        btn.setOnClickListener(v -> addEndLocation(v));


        String today = DateUtils.formatDate();
        startDate = findViewById(R.id.popu_date);
        startDate.setIcon(com.valsano.yny.comm.R.mipmap.calend_icon);
        DateSelectDialog datePickerDialog = new DateSelectDialog(this);
        // The start date dialog opens at today 07:00:00.
        datePickerDialog.setDefaultDateTime(today + " 07:00:00").setOnSelectListener(this::onStartDatePicked);
        startDate.setDialog(datePickerDialog);

        endDate = findViewById(R.id.popu_back_date);
        endDate.setIcon(com.valsano.yny.comm.R.mipmap.calend_icon);
        // The end date dialog is built with startDate and set to mode 4, defaulting to today at
        // 18:00:00.
        DateSelectDialog datePickerDialog2 = new DateSelectDialog(this, startDate);
        datePickerDialog2.setMode(4).setDefaultDate(today).setDefaultTime("18:00:00").setOnSelectListener(this::onEndDatePicked);
        endDate.setDialog(datePickerDialog2);

        //天数、人数
        dayNum = findViewById(R.id.travel_day_num);
        adultNum = findViewById(R.id.travel_man_num);
        childNum = findViewById(R.id.travel_child_num);
        // Day and party-size edits report through changeListener, so editing them marks the form
        // as changed.
        dayNum.setChangeListener(changeListener);
        adultNum.setChangeListener(changeListener);
        childNum.setChangeListener(changeListener);


        //旅行方式
        groupTypeSelect = findViewById(R.id.group_type);
        // Travel group options are shown as a 2-column grid; bigWaySelect below uses the ViewType
        // without a span count.
        groupTypeSelect.setupList(new ItemSelectAdapter(this, tourGroupList).setChangeListener(changeListener), new ViewType().setLayoutMagType(3).setSpanCount(2));

        bigWaySelect = findViewById(R.id.pianhao_bigway);
        bigWaySelect.setupList(new ItemSelectAdapter(this, bigWayList).setChangeListener(changeListener), new ViewType().setLayoutMagType(3));


    }

}
