package com.valsano.camper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.util.IntentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AuthApi;
import unnamed.LoginInfoStore;

/**
 * Not a test (surefire's patterns skip it): starts the app for a look, as Android would. Run with
 * mvn -q test -Dtest=AppPreview [-Dpreview.login=PHONE] [-Dpreview.tab=N] [-Dpreview.open=fully.qualified.ActivityClass
 * [-Dpreview.extras=key=int,...]] [-Dpreview.tap=text,text,...]
 * It starts the launcher activity of the manifest under MyApplication, waits for the countdown,
 * confirms the launch dialog, opens MainActivity (and then the named screen; or taps, screen after
 * screen, the view showing each given text (or an icon described so) and opens the screen that the tap starts, or shows the
 * screen again when the tap starts none, e.g. a tab), and for each
 * screen prints its texts and writes target/preview/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppPreview {

    @Test
    public void start() throws Exception {
        Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
        System.out.println("Application: " + ApplicationProvider.getApplicationContext().getClass().getName());
        // the user allows the permissions the app asks for
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        show(launcher.getWindow().getDecorView(), launcher.getClass().getSimpleName());
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        show(dialog.getWindow().getDecorView(), "LaunchDialog");
        dialog.findViewById(R.id.btn_confirm).performClick();
        if (!System.getProperty("preview.login", "").isEmpty()) {
            login(System.getProperty("preview.login"));
        }
        Activity main = open(shadowOf(launcher).getNextStartedActivity());
        if (!System.getProperty("preview.tab", "").isEmpty()) {
            ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_nav)).getChildAt(0)).getChildAt(Integer.parseInt(System.getProperty("preview.tab"))).performClick();
            settle();
            show(main.getWindow().getDecorView(), "MainActivity-tab" + System.getProperty("preview.tab"));
        }
        String name = System.getProperty("preview.open", "");
        if (!name.isEmpty()) {
            Map<String, Integer> extras = new HashMap<>();
            for (String kv : System.getProperty("preview.extras", "").split(",")) {
                if (kv.contains("=")) {
                    extras.put(kv.split("=")[0], Integer.parseInt(kv.split("=")[1]));
                }
            }
            IntentUtil.startActivity(main, name, extras);
            open(shadowOf(main).getNextStartedActivity());
        }
        Activity current = main;
        for (String text : System.getProperty("preview.tap", "").split(",")) {
            View view = text.isEmpty() ? null : find(current.getWindow().getDecorView(), text);
            if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null) {
                    current = open(next);
                } else { // a tap within the screen, e.g. a tab of the main screen
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                    show(current.getWindow().getDecorView(), current.getClass().getSimpleName() + "-" + text);
                }
            }
        }
    }

    private static View find(View v, String text) {
        View found = find(v, text, false);
        return found != null ? found : find(v, text, true);
    }

    /** The view showing the text, or with described: the icon described so. */
    private static View find(View v, String text, boolean described) {
        if (described ? text.contentEquals(String.valueOf(v.getContentDescription()))
                : v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || ((TextView) v).getText().toString().startsWith(text + "\n"))) { // a button's first line, e.g. "找搭子" of "找搭子\n￥1,088"
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text, described);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        show(activity.getWindow().getDecorView(), cls.getSimpleName());
        return activity;
    }

    /** Lets the screen's server calls answer (two seconds of the main looper). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // delayed posts run too
        }
    }

    /** -Dpreview.login=PHONE: logs in with the code the server stand-in sends to that phone. */
    private static void login(String phone) throws Exception {
        String[] reply = new String[1];
        HttpRequest.ReqCallback callback = new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                reply[0] = json;
            }
        };
        AuthApi.getInstance().fetchSmsSign(phone, callback);
        settle();
        String sign = HttpRequest.getIns().<String>getResult(reply[0], String.class).getResult();
        AuthApi.getInstance().sendVerifyCode(phone, sign, callback);
        settle();
        List<String> sent = Files.readAllLines(Paths.get("target/sms-outbox.txt"));
        String code = sent.stream().filter(l -> l.startsWith(phone + " ")).reduce((a, b) -> b).get().substring(phone.length() + 1);
        AuthApi.getInstance().login(phone, sign, code, callback);
        settle();
        LoginInfoStore.save(HttpRequest.getIns().<LoginInfo>getResult(reply[0], LoginInfo.class).getResult());
        System.out.println("Logged in: " + phone + " (user " + UserUtil.getUid() + ")");
    }

    private static void show(View root, String name) throws Exception {
        System.out.println("Screen: " + name);
        printTexts(root);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/preview/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
