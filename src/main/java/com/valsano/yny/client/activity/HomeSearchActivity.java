/*
 * Runs the search screen. A query typed in the box and sent by the search button or the keyboard's
 * search action is trimmed, recorded in a newest-first history of at most ten entries, and passed
 * to HomeListActivity. History and hot tags launch the same search without touching the history.
 * The history lives in historyList and is mirrored to SharedPreferences as one comma-joined
 * string, so each change is followed by saveHistory and updateHistoryVisibility. onCreateView also
 * adds an empty result list fragment and a layout listener that drops the search box focus once
 * the keyboard is hidden.
 */
package com.valsano.yny.client.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.valsano.yny.client.R;
import com.valsano.yny.client.view.TagFlowLayout;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HomeSearchListVh;

/**
 * 首页搜索页-点击搜索跳推荐页
 */
public class HomeSearchActivity extends BaseActivity {

    //推荐页跳转字段
    public String clickText;
    /**
     * clickText and searchText are copied from the launch extras by readIntentExtras and are never
     * null afterwards, since an absent key becomes an empty string.
     */
    public String searchText;

    // 主布局（用于监听键盘）
    public ConstraintLayout rootLayout;
    // 搜索输入框
    public EditText searchEdit;
    // 搜索按钮
    public TextView searchButton;
    // 历史清除按钮
    public ImageView clearHistoryImg;
    // 历史标签流式布局
    public TagFlowLayout historyFlow;
    // 热门标签流式布局
    public TagFlowLayout hotFlow;
    /**
     * Clear icon beside the search box, shown only while the box holds text.
     */
    public ImageView clearImg;

    public LinearLayout historyLayout;

    // 用于存储搜索历史的SharedPreferences
    public SharedPreferences prefs;

    //搜索历史列表
    public List<String> historyList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_home_search;
    }

    /**
     * The order matters: initData needs the views from initView, because it writes tags into
     * historyFlow and hotFlow and toggles historyLayout.
     */
    @Override
    public void onCreateView() {
        // 初始化各个组件
        initView();
        // 获取传递的参数
        readIntentExtras();
        // 初始化数据
        initData();
        // 绑定各个组件的监听器
        bindListeners();
        //添加搜索结果fragment
        initResultFragment();
        // 注册键盘显示/隐藏监听
        registerLayoutListener();
    }

    public final void initView(){
        // 初始化主布局（用于监听键盘状态）
        rootLayout = findViewById(R.id.main);
        // 初始化搜索输入框
        searchEdit = findViewById(R.id.et_search);
        // 初始化搜索按钮
        searchButton = findViewById(R.id.btn_search);
        // 初始化清除历史按钮
        clearHistoryImg = findViewById(R.id.iv_clear_history);
        // 初始化历史标签流式布局
        historyFlow = findViewById(R.id.flow_layout_history);
        // 初始化热门推荐流式布局
        hotFlow = findViewById(R.id.flow_layout_hot);
        //顶部清除按钮
        clearImg = findViewById(R.id.iv_clear);
        //搜索历史布局
        historyLayout = findViewById(R.id.layout_search_history);
        //清除文本点击
        clearImg.setOnClickListener((v) -> onClearTextClick(v));
        //左上角关闭点击
        findViewById(R.id.iv_finish).setOnClickListener(v -> onFinishClick(v));
    }

    private void onFinishClick(View v) {
        finish();
    }


    public final void readIntentExtras(){
        // The launching intent is expected to carry extras. Each value is cast to String, and a
        // missing key yields null, which is replaced below by an empty string.
        Bundle bundle = getIntent().getExtras();
        clickText = (String) bundle.get("clickText");
        if (clickText==null) clickText = "";
        searchText = (String) bundle.get("search");
        if (searchText==null) searchText = "";
    }

    public final void bindListeners(){
        // 设置搜索按钮点击监听器
        searchButton.setOnClickListener((view)-> onSearchClick(view));

        // 设置清除历史按钮的点击监听器
        clearHistoryImg.setOnClickListener(view-> showClearConfirm());

        //历史记录点击
        historyFlow.setOnTagClickListener(( s)-> onHistoryTagClick(s));
        //热门推荐点击
        hotFlow.setOnTagClickListener(( s)-> onHotTagClick(s));


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It returns true even for an empty
                // query so the action is consumed, while other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(query)) {
                        addHistory(query);
                        startSearch(query);
                    }
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toggling on emptiness keeps the clear icon in step with the text, including when
                // onClearTextClick empties the box.
                if (TextUtils.isEmpty(s.toString())){
                    clearImg.setVisibility(View.GONE);
                }else {
                    clearImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * prefs has to be assigned before loadHistory, which reads from it; the hot tags are fixed and
     * do not depend on the history.
     */
    public final void initData(){
        // 获取SharedPreferences实例
        prefs = getSharedPreferences("search_history", MODE_PRIVATE);
        // 读取历史记录
        loadHistory();
        // 更新历史记录显示
        updateHistoryVisibility();
        // 加载热门推荐标签
        loadHotTags();
    }

    public final void startSearch(String query) {
        Map<String, Object> hashMap = new HashMap<>();
        // The destination always gets the fixed label as clickText and the query under "search".
        // History is not updated here; callers decide that.
        hashMap.put("clickText", "推荐");
        hashMap.put("search", query);
        // 打开推荐页
        IntentUtil.startActivity(this, HomeListActivity.class, hashMap);
    }

    //按键搜索事件
    private void onSearchClick(View v){
        // Same path as the keyboard search action: blank or whitespace-only input is ignored,
        // otherwise the query is recorded before the search opens.
        String query = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            addHistory(query);
            startSearch(query);
        }
    }

    //热门点击事件
    private void onHotTagClick(String s){
        // Tag clicks search directly and leave the history order unchanged, unlike typed searches.
        startSearch(s);
    }
    //历史点击事件
    private void onHistoryTagClick(String s){
        startSearch(s);
    }

    private void onClearTextClick( View v){
        searchEdit.setText("");
    }


    // 3. 加载历史记录
    public final void loadHistory() {
        String historyStr = prefs.getString("history", "");
        // An empty stored string leaves historyList as it is. Otherwise the list is rebuilt from
        // the split, skipping empty pieces, so "a,,b" loads as [a, b].
        if (!TextUtils.isEmpty(historyStr)) {
            String[] arr = historyStr.split(",");
            historyList.clear();
            for (String s : arr) {
                if (!TextUtils.isEmpty(s)) {
                    historyList.add(s);
                }
            }
        }
    }

    // 4. 保存历史记录
    public final void saveHistory() {
        String historyStr = TextUtils.join(",", historyList);
        prefs.edit().putString("history", historyStr).apply();
    }

    // 5. 更新历史标签显示
    public final void updateHistoryVisibility() {
        // With no history the section is hidden, and the flow layout keeps whatever tags it last
        // had.
        if (historyList.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            return;
        }
        historyLayout.setVisibility(View.VISIBLE);

        historyFlow.setTags(historyList);
    }

    // 7. 添加历史记录
    public final void addHistory(String query) {
        // History is stored comma-joined, so a comma in the query is kept as a full-width one and
        // the entry stays one tag when read back.
        query = query.replace(",", "，");
        // Removing first and then inserting at index 0 moves a repeated query to the front instead
        // of duplicating it: [b, a] plus "a" becomes [a, b].
        historyList.remove(query);
        historyList.add(0, query);
        // The cap is checked after insertion, so an eleventh entry pushes out the oldest and the
        // list keeps the ten newest.
        if (historyList.size() > 10) {
            historyList = historyList.subList(0, 10);
        }
        saveHistory();
        updateHistoryVisibility();
    }

    // 8. 显示清空确认对话框
    public final void showClearConfirm() {
        // History is cleared only when the positive button is pressed; the negative button just
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要清空搜索历史吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing, saving and refreshing in this order stores an empty string,
                        // which loadHistory later reads back as no history.
                        historyList.clear();
                        saveHistory();
                        updateHistoryVisibility();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public final void initResultFragment(){
        // The fragment starts with an empty data list and uses HomeSearchListVh for its items; it
        // is added once into fragment_container.
        CommListFragment fragment = new CommListFragment<>();
        fragment.setLayoutId(R.layout.fragment_comm_message_list);
        fragment.setDataList(new ArrayList())
                .setCommListVh(new HomeSearchListVh(this));
        fragment.getViewType().setLayoutMagType(1).setOrientation(RecyclerView.VERTICAL);
        fragment.setPadding(20,0,20,0);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

    /**
     * Runs on every global layout pass of the root layout. When the soft keyboard is not visible,
     * the search box loses focus, so focus does not linger after the keyboard closes.
     */
    private void checkKeyboard(){
        // 检查键盘是否显示
        if(!KeyboardUtils.isSoftInputVisible(this)) {
            // 键盘已关闭，清除搜索框焦点
            searchEdit.clearFocus();
        }
    }

    // 注册键盘监听器
    public final void registerLayoutListener() {
        ViewTreeObserver observer = rootLayout.getViewTreeObserver();
        // 添加全局布局变化监听器，用于检测键盘显示/隐藏
        observer.addOnGlobalLayoutListener(() -> checkKeyboard());
    }

    // 6. 加载热门推荐
    public final void loadHotTags() {
        List<String> hot = new ArrayList<>();
        hot.add("长沙");
        hot.add("重庆");
        hot.add("张家界");
        hot.add("小车");
        hot.add("房车");
        hotFlow.setTags(hot);
    }
}
