/*
 * Exercises shared building blocks on a plain FragmentActivity: CommListFragment paging through
 * TemplatePages, CommListDialog handing a chosen bean to its listener, CommWebActivity's
 * JavaScript bridge opening a screen, and SqliteService saving, finding and deleting rows.
 * TemplatePages sends real HTTP requests for the list and counts the finished ones. The list test
 * waits on that counter, not on the view, before each check of the row count.
 */
package com.valsano.yny.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.camper.MainActivity;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.LocalConfig;
import com.valsano.yny.comm.dialog.CommListDialog;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.sqlite.SqliteHelper;
import com.valsano.yny.comm.sqlite.SqliteService;
import com.valsano.yny.comm.webview.BaseWebActivity;
import com.valsano.yny.comm.webview.CommWebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.JsonObject;

/** The shared building blocks of comm/: paged list, list dialog, in-app web page, SQLite store. */
@RunWith(RobolectricTestRunner.class)
public class CommPartsTest {

    /** Pages of the stand-in's template list, two rows a page, searched by title. */
    static class TemplatePages implements ICommListVh<BaseSelectBean> {
        /**
         * Counts the requests whose onFinish has run. awaitRequests compares it with the running
         * total the test expects: 1 after the first load, 2 after loading more, 3 after the
         * reload.
         */
        int finished;

        @Override
        public int getItemLayout(int cType) {
            return R.layout.img_source_item;
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough. Rows
            // bind nothing because only counts and the empty-state text are checked.
            return new RecyclerView.ViewHolder(vItem) { };
        }

        @Override
        public void bindData(RecyclerView.ViewHolder holder, BaseSelectBean oData, int iPosn, CommListAdapter<BaseSelectBean> adapter) {
        }

        @Override
        public void onItemClick(View view, BaseSelectBean oData, int iPosn, CommListAdapter<BaseSelectBean> adapter) {
        }

        /**
         * Each page holds at most 2 rows. The title filter comes from the first varargs entry,
         * which must be the fragment's query object holding searchKey. addData receives true only
         * for page 1. The empty reload below depends on a first page leaving no old rows behind.
         */
        @Override
        public void requestData(int page, CommListAdapter<BaseSelectBean> adapter, IFinishListener onFinish, Object... params) {
            JsonObject query = new JsonObject();
            query.put("page", page);
            query.put("size", 2);
            query.put("title", ((JsonObject) params[0]).getString("searchKey"));
            HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_template/GetGuideList", query, new HttpRequest.ReqCallback() {
                @Override
                public void onCallBack(String body, boolean finish) {
                    List<BaseSelectBean> rows = HttpRequest.getIns().getPageRows(body, BaseSelectBean.class);
                    adapter.addData(rows, page == 1);
                }

                // The fragment is told the request ended before the counter moves. So once
                // awaitRequests sees the new count, the fragment has already handled the finish.
                @Override
                public void onFinish(int state) {
                    onFinish.onFinish(state);
                    finished++;
                }
            }, UserUtil.getReqHeader());
        }
    }

    /**
     * Tries up to 500 rounds of a 20 ms sleep plus a main-looper idle, about 10 s. It returns
     * without failing, so the assertion that follows reports a timeout.
     */
    private static void awaitRequests(TemplatePages pages, int count) throws InterruptedException {
        for (int i = 0; i < 500 && pages.finished < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends a synthetic upward drag straight to the view at x 100: a press at y 400, moves to 250
     * and 100, and a release at 100 after 100 ms. The 300-pixel pull is what asks the refresh
     * layout for the next page.
     */
    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 100, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void listLoadsPageAfterPageAndShowsNoDataForAnEmptyAnswer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemplatePages pages = new TemplatePages();
        CommListFragment<BaseSelectBean> list = new CommListFragment<>();
        list.setLayoutId(R.layout.fragment_comm_list).setCommListVh(pages).setDataList(new ArrayList<>());
        list.enableLoadMore(true);
        // commitNow attaches the fragment at once, so its view exists and its first request is
        // already sent when awaitRequests starts counting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        awaitRequests(pages, 1);
        RecyclerView rv = list.findViewById(R.id.comm_rv);
        // The first page holds exactly the two rows the page size allows.
        assertEquals(2, rv.getAdapter().getItemCount());

        pullUp(list.findViewById(R.id.comm_refresh_layout));
        awaitRequests(pages, 2);
        // the stand-in is shared by the whole run: other tests may have saved more templates by now
        assertTrue(rv.getAdapter().getItemCount() >= 3);
        // After one load-more the fragment's page number is 2.
        assertEquals(2, CommListFragment.getPage(list));

        // The search key is changed in the fragment's own query object, so reLoadData sends the
        // new title filter.
        CommListFragment.getQryParam(list).put("searchKey", "没有这样的玩法");
        list.reLoadData();
        awaitRequests(pages, 3);
        // A search with no match leaves no rows and shows 暂无数据 in the error view.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.err_msg)).getText().toString());
    }

    @Test
    public void listDialogHandsTheChosenRowToItsCaller() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The second bean is kept so the listener's data can be checked by identity.
        BaseSelectBean code = (BaseSelectBean) new BaseSelectBean().setText("验证码登录");
        // Holds the listener's state and data; both stay null until the listener is called.
        Object[] chosen = new Object[2];
        CommListDialog dialog = new CommListDialog("登录方式", Arrays.asList((BaseSelectBean) new BaseSelectBean().setText("本机号一键登录"), code));
        dialog.setFragmentManager(activity.getSupportFragmentManager())
                .setDialogListener((state, data) -> {
                    chosen[0] = state;
                    chosen[1] = data;
                });
        dialog.show("登录方式");
        // Idling lets the show transaction run, so the dialog's list exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = dialog.findViewById(R.id.my_rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 600);
        // The assertions expect adapter positions one past the list index. Position 1 must not
        // reach the listener, while position 2 must deliver state 1 and the second bean itself.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(chosen[0]);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, chosen[0]);
        assertSame(code, chosen[1]);
    }

    @Test
    public void webPageOpensTheScreenItNames() {
        Intent intent = new Intent().putExtra(BaseWebActivity.WEB_URL, "https://app.example/ai/downloadpage/index.html").putExtra(BaseWebActivity.WEB_PARAM, "");
        CommWebActivity web = Robolectric.buildActivity(CommWebActivity.class, intent).setup().get();
        // Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface. The
        // bridge named Android is fetched and called directly, as script in the page would call
        // it.
        WebView page = web.findViewById(R.id.my_web_view);
        ((BaseWebActivity.MyJavascriptInterface) shadowOf(page).getJavascriptInterface("Android"))
                .openPage(MainActivity.class.getName(), "{\"id\":7}");
        // openPage must start the activity named by the class string and pass the JSON text as the
        // "bean" extra.
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"id\":7}", opened.getStringExtra("bean"));
    }

    /**
     * Fixes SqliteService's type parameter to LocalConfig.
     */
    static class LocalConfigService extends SqliteService<LocalConfig> {
    }

    @Test
    public void sqliteServiceStoresAndFindsARow() {
        // Registers LocalConfig with the application context before any service call uses the
        // store.
        SqliteHelper.getIns().init(androidx.test.core.app.ApplicationProvider.getApplicationContext(), new Class[]{LocalConfig.class});
        LocalConfigService service = new LocalConfigService();
        LocalConfig config = new LocalConfig().setCode("SHARE_DEF_ICON").setValue("https://app.example/files/icon.png");
        assertTrue(service.save(config));
        // The lookup uses the id that config reports after saving.
        LocalConfig found = service.findById(config.getId());
        assertNotNull(found);
        assertEquals("https://app.example/files/icon.png", found.getValue());
        // findList takes a WHERE clause as SQL text, so the string value is quoted inside it.
        assertEquals(1, service.findList("code='SHARE_DEF_ICON'").size());

        assertTrue(service.save(new LocalConfig().setCode("DEL_ME").setValue("x")));
        // Deletes by a column-to-value map. Only the DEL_ME row goes, and the SHARE_DEF_ICON row
        // must still be found exactly once afterwards.
        SqliteHelper.getIns().delete(LocalConfig.class, Collections.singletonMap("code", "DEL_ME"));
        assertTrue(service.findList("code='DEL_ME'").isEmpty());
        assertEquals(1, service.findList("code='SHARE_DEF_ICON'").size());
    }
}
