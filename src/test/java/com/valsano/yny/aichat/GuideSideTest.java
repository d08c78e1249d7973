/*
 * Drives the guide's screens under Robolectric against the app's HTTP backend and checks both what
 * each screen shows and what the server holds afterwards. Each test first calls login, which
 * stores the login info that later screens read. It then reaches a screen by tapping a labelled
 * row on the main screen's fourth page (fromMeRow), and follows each started intent with open,
 * which builds the next activity. await is used throughout: it polls a condition while running the
 * main looper, so callbacks posted by background HTTP threads get delivered. chooseSource, answer
 * and uploadPhoto play a whole image pick, from the source dialog to the result arriving back, and
 * other test classes reuse these static helpers.
 */
package com.valsano.yny.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsano.camper.MainActivity;

import com.valsano.yny.aichat.busiser.BusiAnalysisActivity;
import com.valsano.yny.aichat.busiser.BusinessServicesActivity;
import com.valsano.yny.aichat.busiser.CompleteBSInformationActivity;
import com.valsano.yny.aichat.busiser.OpenBusinessServicesActivity;
import com.valsano.yny.aichat.busiser.VoiceNoticeActivity;
import com.valsano.yny.aichat.guider.GuiderAuth2Activity;
import com.valsano.yny.aichat.guider.GuiderInfoActivityV2;
import com.valsano.yny.aichat.guider.GuiderInfoEditActivity;
import com.valsano.yny.aichat.rank.RankListActivity;
import com.valsano.yny.aichat.ruzhu.MerchantJoinActivity;
import com.valsano.yny.comm.media.ImgSourceSelDialog;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.util.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.IndexSelectHelper;
import unnamed.AuthApi;
import unnamed.JsonObject;
import unnamed.SelectDialog;

/** The guide's side against the server stand-in: rankings, profile, certification, orders, business, merchant. */
@RunWith(RobolectricTestRunner.class)
public class GuideSideTest {

    /** Lets the main looper run until the condition holds (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of a 20 ms sleep followed by a looper idle, which is about 10 s.
        // The condition is checked before each sleep, so a condition that already holds returns at
        // once. Running out of time does not fail here; the caller's next assertion does.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in with the phone, as the one-tap login does, and keeps the login info. */
    static LoginInfo login(String phone) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its text to the lambda below, which
        // may only capture effectively final locals.
        String[] body = new String[1];
        AuthApi.getIns().loginByPhone(phone, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String text, boolean finish) {
                // The finish flag is ignored, and await stops at the first non-null text that
                // arrives.
                body[0] = text;
            }
        });
        await(() -> body[0] != null);
        // Parses the reply into a result wrapper typed to LoginInfo and takes its payload.
        LoginInfo info = HttpRequest.getIns().<LoginInfo>getResult(body[0], LoginInfo.class).getResult();
        // Must happen before any screen is built, because the screens opened afterwards read the
        // logged-in user from ContextUtil.
        ContextUtil.getIns().setLoginInfo(info);
        return info;
    }

    /** The shown fragment of a class, if any. */
    static class AccountTestFragments {
        /**
         * Skips fragments whose view is not created yet or already destroyed, so callers polling
         * with await get null until the fragment is really on screen.
         */
        static <F extends androidx.fragment.app.Fragment> F find(androidx.fragment.app.FragmentActivity activity, Class<F> clazz) {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (clazz.isInstance(f) && f.getView() != null) {
                    return clazz.cast(f);
                }
            }
            return null;
        }
    }

    /** The texts of every row the list shows. */
    static List<String> rowTexts(RecyclerView rv) {
        // Covers only the children attached right now, that is the laid-out rows and not every
        // adapter item, so rows beyond the laid-out height are missing.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            collect(rv.getChildAt(i), texts);
        }
        return texts;
    }

    /**
     * Walks depth first in child order. Any TextView subclass, such as a Button or EditText, adds
     * its text, and other leaf views add nothing.
     */
    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static <T extends Activity> T open(Class<T> clazz, Activity from) {
        // Takes the intent off the shadow's queue, so each call consumes one started activity, and
        // a second call sees the next one. The activity is then built with that same intent, so
        // its extras arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(clazz.getName(), next.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(clazz, next).setup().get();
    }

    /** Taps the row titled so on the 我的 tab and opens the screen it starts. */
    static <T extends Activity> T fromMeRow(String title, Class<T> clazz) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(com.valsano.camper.R.id.main_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(com.valsano.yny.myinfo.R.id.mRv);
        // Without a real window the RecyclerView binds no children until it is measured and laid
        // out. The 720×1600 box decides which rows exist for find.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1600);
        View row = find(rows, title);
        // The label text itself has no listener, so the loop climbs to the first ancestor that has
        // one, which is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Runs the click's posted work so that the started intent is queued before open reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return open(clazz, main);
    }

    /**
     * Matches only a TextView whose whole text equals the given text, and returns the first hit in
     * depth-first order, or null. The loop condition also stops descent into views that are not
     * groups.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rankingTabsListGuidesByTheirRoutesInThePeriod() throws Exception {
        // The phone number picks which user's data the server answers with.
        login("13800000001");
        RankListActivity rank = fromMeRow("排行榜", RankListActivity.class);
        // The list view is checked for null first because it only exists once the first page's
        // fragment has built its layout.
        await(() -> rank.findViewById(com.valsano.yny.comm.R.id.comm_rv) != null
                && ((RecyclerView) rank.findViewById(com.valsano.yny.comm.R.id.comm_rv)).getChildCount() > 0);
        List<String> week = rowTexts(rank.findViewById(com.valsano.yny.comm.R.id.comm_rv));
        // On the first tab the first text of the first row is the rank number, "1".
        assertEquals("1", week.get(0));
        assertTrue(week.contains("1条线路"));

        // Switches to page index 2. Its fragment's own list is then awaited, because that list
        // loads separately from the first page.
        RankListActivity.getViewPager(rank).setCurrentItem(2);
        RecyclerView yearList = (RecyclerView) ((ViewGroup) ((androidx.fragment.app.Fragment) rank.fragments.get(2)).getView())
                .findViewById(com.valsano.yny.comm.R.id.comm_rv);
        // The wait is for more than one row, and the assertion then pins the count at exactly 2.
        await(() -> yearList.getChildCount() > 1);
        assertEquals(2, yearList.getChildCount());

        // Android rebuilds the pages when it recreates the screen
        Robolectric.buildActivity(RankListActivity.class, rank.getIntent()).setup().recreate();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void businessTotalsAndTheAnalysisIndexComeFromTheGuidesOrders() throws Exception {
        login("13800000003");
        BusinessServicesActivity business = fromMeRow("经营服务", BusinessServicesActivity.class);
        // The same total, 2397, is checked again on the analysis screen as "￥2397.0", so both
        // screens must draw on the same orders.
        await(() -> business.totalIncomeView.getText().toString().contains("2397.00"));
        assertTrue(business.totalIncomeView.getText().toString().contains("累计收入"));
        // The account button's icon is loaded after the screen opens, so the test waits until it
        // is set.
        await(() -> business.accountNameButton.startIcon.getDrawable() != null);

        View voice = find(business.recyclerView, "语音提醒");
        // getGlobalVisibleRect is true only if some part of the row lies within the visible area.
        assertTrue(voice.getGlobalVisibleRect(new Rect()));
        ((View) voice.getParent()).performClick();
        // Consumes the voice notice intent, so that the next open finds the analysis screen's
        // intent; the two taps must stay in this order.
        open(VoiceNoticeActivity.class, business);
        View row = find(business.recyclerView, "营业分析");
        ((View) row.getParent()).performClick();
        BusiAnalysisActivity analysis = open(BusiAnalysisActivity.class, business);
        await(() -> analysis.totalCharge.getText().length() > 0);
        assertEquals("￥2397.0", analysis.totalCharge.getText().toString());
        // Checks the first entry of a static list kept by IndexSelectHelper, not a view.
        assertEquals("订单数", IndexSelectHelper.SINGLE_INDEX_ITEMS.get(0).getText());
        await(() -> analysis.playRankListHelper.getAdapter().getItemCount() > 0);
        assertEquals("长安古都亲子2日游", analysis.playRankListHelper.getAdapter().getDataList().get(0).getTitle());
    }

    @Test
    public void analysisTakesARangePickedOnItsStartFieldAlone() throws Exception {
        login("13800000003");
        // Built directly rather than through fromMeRow, but it still relies on the login above.
        BusiAnalysisActivity analysis = Robolectric.buildActivity(BusiAnalysisActivity.class).setup().get();
        // Both ends of the range are picked from the start field alone: each pass confirms
        // whichever date dialog is showing at that moment, which after the first confirm is the
        // second dialog.
        analysis.dateRangeView.startDate.performClick();
        for (int pick = 0; pick < 2; pick++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The screen must still be open after the range is confirmed.
        assertFalse(analysis.isFinishing());
    }

    @Test
    public void openingBusinessServicesLeadsToItsInformationForm() throws Exception {
        login("13800000003");
        OpenBusinessServicesActivity open = fromMeRow("开通经营服务", OpenBusinessServicesActivity.class);
        // Starts the information form, which open then builds from the queued intent.
        open.commitButton.performClick();
        CompleteBSInformationActivity form = open(CompleteBSInformationActivity.class, open);
        form.recyclerView.measure(0, 0);
        form.recyclerView.layout(0, 0, 720, 1600);
        // isShown is true only if the row and all of its ancestors are visible.
        assertTrue(find(form.recyclerView, "身份证").isShown());
    }

    @Test
    public void savedProfileShowsOnTheGuidePage() throws Exception {
        login("13900000011");
        GuiderInfoActivityV2 page = fromMeRow("导游主页", GuiderInfoActivityV2.class);
        // guider is filled once the page's profile request answers, and the edit button is only
        // tapped after that.
        await(() -> page.guider != null);
        page.editButton.performClick();
        GuiderInfoEditActivity edit = open(GuiderInfoEditActivity.class, page);
        // Edits the form's tree model directly rather than typing into views: group 1, child 0
        // receives the name and child 4 the remark, which saveInfo then reads.
        TreeItem group = edit.listHelper.getDataList().get(1);
        ((TreeItem) group.getChildren().get(0)).setValue("山城向导");
        ((TreeItem) group.getChildren().get(4)).setValue("带你看遍山城夜景");
        edit.saveInfo();
        // Saving closes the edit screen once it has succeeded.
        await(edit::isFinishing);

        // page is the same instance that started the edit, so its text must change without the
        // page being opened again.
        await(() -> "山城向导".equals(page.nameText.getText().toString()));
        assertEquals("带你看遍山城夜景", page.remarkText.getText().toString());
    }

    /** The EditText of the form row labelled so. */
    static EditText field(GuiderAuth2Activity auth, String label) {
        // From the label the code goes up two parents to reach the row, then takes that row's
        // item_value field. This relies on the label sitting exactly two levels below the row.
        return (EditText) ((ViewGroup) find(auth.formContainer, label).getParent().getParent()).findViewById(R.id.item_value);
    }

    /** A 300×200 picture file, as a gallery holds. */
    static Uri picture() throws Exception {
        // Writes a real PNG to a temp file. PNG is lossless, so the quality argument of 100 has no
        // effect.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri of the kind a gallery pick returns as the result data.
        return Uri.fromFile(file);
    }

    /** Taps the row of the image source dialog (相册, 拍照) that the screen shows. */
    static void chooseSource(androidx.fragment.app.FragmentActivity screen, String row) throws InterruptedException {
        // The app is granted the media and camera permissions before the source row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // The source dialog is a fragment, so the wait is for its view to exist.
        await(() -> AccountTestFragments.find(screen, ImgSourceSelDialog.class) != null);
        View view = find(AccountTestFragments.find(screen, ImgSourceSelDialog.class).getView(), row);
        // As in fromMeRow, the loop climbs from the label to its clickable ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the screen the result of the activity it started for one: the given answer, or else that activity's own (the app's crop and camera screens run). */
    static void answer(Activity screen, Intent data) throws Exception {
        // Consumes the next activity that the screen started for a result, and keeps its intent so
        // the result can be matched back to it.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        int code = Activity.RESULT_OK;
        // With no answer given, the started activity is really created, and whatever result code
        // and data it set during creation are passed on. This only works for screens that set
        // their result while being created.
        if (data == null) {
            Activity run = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent).create().get();
            code = shadowOf(run).getResultCode();
            data = shadowOf(run).getResultIntent();
        }
        // Delivers the result to the screen's result handler under the request code of the
        // original intent.
        shadowOf(screen).receiveResult(asked.intent, code, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a picture for one photo slot as the user does: 拍照 (the ID-card camera for the ID card's sides) or 相册. */
    static void uploadPhoto(GuiderAuth2Activity auth, int slot, String source) throws Exception {
        ImageView image = auth.findViewById(slot);
        RelativeLayout parent = (RelativeLayout) image.getParent();
        // The attribute at index 6 is used as the sign that an upload finished, so its value
        // before the tap serves as the baseline.
        String before = auth.attrList.get(6).getAttrValue();
        image.performClick();
        chooseSource(auth, source);
        // The gallery source is answered with the generated picture, while the camera source runs
        // the app's own camera screen, because no data is passed.
        answer(auth, "相册".equals(source) ? new Intent().setData(picture()) : null);
        // Done once that attribute has changed and the image's RelativeLayout holds a single child
        // again.
        await(() -> !before.equals(auth.attrList.get(6).getAttrValue()) && parent.getChildCount() == 1);
        assertNotEquals(before, auth.attrList.get(6).getAttrValue());
    }

    @Test
    public void certificationChecksItsFormThenTheStandInHoldsItWithThePhotos() throws Exception {
        // The returned id is used later to read back the stored certification.
        LoginInfo me = login("13900000012");
        GuiderInfoActivityV2 page = fromMeRow("导游主页", GuiderInfoActivityV2.class);
        page.authButton.performClick();
        GuiderAuth2Activity auth = open(GuiderAuth2Activity.class, page);

        // An empty form is refused: nothing is submitting, and buildSubmitParams returns null for
        // the incomplete attributes.
        auth.submitButton.performClick();
        assertFalse(auth.submitting);
        assertNull(auth.buildSubmitParams(auth.attrList));

        field(auth, "姓名").setText("赵导");
        ((RadioButton) auth.findViewById(R.id.sex_boy)).setChecked(true);
        // Calls the static area handler directly with a throwaway TextView instead of going
        // through a picker, and sets attribute 4 to 成都 in 四川.
        GuiderAuth2Activity.onAreaSelected(new TextView(auth), auth.attrList.get(4), 0, new TreeItem().setTitle("成都").setpName("四川"));
        uploadPhoto(auth, R.id.item_card1, "拍照");
        uploadPhoto(auth, R.id.item_card2, "拍照");
        // With both ID card sides uploaded but no portrait photo yet, submitting is still refused.
        auth.submitButton.performClick();
        assertFalse(auth.submitting);
        uploadPhoto(auth, R.id.item_icon, "相册");
        field(auth, "导游证号").setText("D-5101-000999");
        field(auth, "导游级别").setText("初级");
        field(auth, "导游语种").setText("普通话");
        ((View) find(auth.formContainer, "所在机构").getParent().getParent()).performClick();
        await(() -> auth.getSupportFragmentManager().findFragmentByTag("所在机构") != null);
        SelectDialog merchants = (SelectDialog) auth.getSupportFragmentManager().findFragmentByTag("所在机构");
        RecyclerView rows = merchants.getView().findViewById(R.id.my_rv);
        await(() -> rows.getChildCount() > 0);
        // The first merchant row is chosen, and the server later reports it as companyname 蜀道旅行社.
        rows.getChildAt(0).performClick();

        auth.submitButton.performClick();
        // A successful submit closes the screen, after which the stored login info carries isAuth
        // 1.
        await(auth::isFinishing);
        assertEquals(1, (int) ContextUtil.getIns().getLoginInfo().getIsAuth());
        String[] body = new String[1];
        JsonObject query = new JsonObject();
        query.put("guiderId", me.getId());
        // Reads the stored record back with no request headers, keyed by the guide's id.
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_guide/GetAuthInfo", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String text, boolean finish) {
                body[0] = text;
            }
        }, null);
        await(() -> body[0] != null);
        JsonObject held = HttpRequest.getIns().<JsonObject>getResult(body[0], JsonObject.class).getResult();
        assertEquals("D-5101-000999", held.getString("certificateno"));
        assertEquals("蜀道旅行社", held.getString("companyname"));
        assertEquals(1, held.getIntValue("gender"));
        // The card photo is held as an uploaded file address under the server's file path, not as
        // the local file Uri.
        assertTrue(held.getString("guidecard").startsWith("https://app.example/files/"));
    }

    @Test
    public void merchantApplicationTakesTheStandInsLabelsAndUploadsItsLicence() throws Exception {
        login("13800000002");
        MerchantJoinActivity merchant = fromMeRow("商户申请", MerchantJoinActivity.class);
        // The tap is repeated on every poll until a select dialog fragment has a view.
        await(() -> {
            merchant.mainTypeView.findViewById(R.id.content_container).performClick();
            return AccountTestFragments.find(merchant, SelectDialog.class) != null;
        });
        RecyclerView types = AccountTestFragments.find(merchant, SelectDialog.class).getView().findViewById(R.id.my_rv);
        await(() -> types.getChildCount() > 0);
        types.getChildAt(0).performClick();
        assertEquals("企业", merchant.mainTypeView.getText());
        // Lets the first dialog finish closing before the search for the industry dialog.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> {
            merchant.industryView.findViewById(R.id.content_container).performClick();
            return AccountTestFragments.find(merchant, SelectDialog.class) != null;
        });
        RecyclerView industries = AccountTestFragments.find(merchant, SelectDialog.class).getView().findViewById(R.id.my_rv);
        await(() -> find(industries, "酒店民宿") != null);
        View hotel = find(industries, "酒店民宿");
        // Climbs to the direct child of the RecyclerView, which is the row item that holds the
        // click.
        while (hotel.getParent() != industries) {
            hotel = (View) hotel.getParent();
        }
        hotel.performClick();
        assertEquals("酒店民宿", merchant.industryView.getText());

        merchant.businessCardImage.performClick();
        chooseSource(merchant, "相册");
        // The first answer is the gallery pick. The second, with null data, runs the screen that
        // the pick starts and passes on its own result.
        answer(merchant, new Intent().setData(picture()));
        answer(merchant, null);
        // Waits until the form is marked changed and the image has finished uploading.
        await(() -> merchant.changed && !merchant.businessCardImage.isUploading());
        assertTrue(merchant.changed);

        // Each tap on next advances the step text by one, from "STEP 2/4" through to "STEP 4/4".
        for (int step = 2; step <= 4; step++) {
            merchant.nextButton.performClick();
            assertEquals("STEP " + step + "/4", merchant.stepText);
        }
    }
}
