/*
 * Drives a phone-number and SMS-code sign-in screen. Sending a code takes two requests:
 * sendVerifyCode checks the number, fetches an SMS signature and stores it, then requestVerifyCode
 * asks for the code and starts a countdown on the send label. login checks the number, the stored
 * signature, the code and the agreement checkbox, then posts all three; on code 200 it saves the
 * login info, tells the static listener and an event bus, and closes. The field smsSign is shared
 * state: it is loaded from preferences on creation, replaced after each signature fetch, and
 * needed before login can run.
 */
package com.valsano.yny.login;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.KeyboardUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.comm.util.TimerUtil;
import com.valsano.yny.comm.webview.CommWebActivity;
import com.valsano.yny.forms.view.MyLinearContainer;

import java.util.Date;

import unnamed.EventBusUtil;
import unnamed.LoginResultListener;
import unnamed.JsonHelper;
import unnamed.AgreementLinks;
import unnamed.LoginSuccessEvent;
import unnamed.AuthApi;
import unnamed.LoginInfoStore;

public class LoginActivity extends BaseActivity {

    /**
     * Preferences key for the latest SMS signature; onCreateView reads it back, so a signature
     * fetched on an earlier visit still lets login run without requesting a new code.
     */
    public static final String SMS_SIGN_KEY = "sms_sign";

    /**
     * Static, so it is shared by every instance and outlives any one screen; each login callback
     * checks it for null before calling it.
     */
    public static LoginResultListener loginListener;

    /**
     * An optional 0, 86 or +86 prefix, then 11 digits starting with 1 and a second digit from 3 to
     * 9. matches() needs the whole input to fit, so "+8613812345678" passes, while "12812345678"
     * and numbers with surrounding spaces fail.
     */
    public static final String PHONE_PATTERN = "(?:0|86|\\+86)?1[3-9]\\d{9}";

    public EditText accountInput;
    public EditText codeInput;
    public TextView sendCodeView;
    public TextView protectText;
    public CheckBox agreeCheckBox;
    public MyLinearContainer loginButton;
    public String smsSign;
    public ObjectAnimator backgroundAnimator;

    /**
     * These static accessors read or write the given activity's fields without an instance method;
     * the inner link handler reaches the checkbox through getAgreeCheckBox.
     */
    public static CheckBox getAgreeCheckBox(LoginActivity loginActivity) {
        return loginActivity.agreeCheckBox;
    }

    public static MyLinearContainer getLoginButton(LoginActivity loginActivity) {
        return loginActivity.loginButton;
    }

    public static TextView getSendCodeView(LoginActivity loginActivity) {
        return loginActivity.sendCodeView;
    }

    public static String getSmsSign(LoginActivity loginActivity) {
        return loginActivity.smsSign;
    }

    public static void setSmsSign(LoginActivity loginActivity, String str) {
        loginActivity.smsSign = str;
    }

    /**
     * Skips the signature fetch and asks for a code with whatever smsSign the activity currently
     * holds.
     */
    public static void startVerifyRequest(LoginActivity loginActivity, String str) {
        loginActivity.requestVerifyCode(str);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreateView() {
        setTitle("");
        setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
        accountInput = findViewById(R.id.account);
        codeInput = findViewById(R.id.code);
        sendCodeView = findViewById(R.id.sendMsg);
        agreeCheckBox = findViewById(R.id.checkbox);
        protectText = findViewById(R.id.protect);
        loginButton = findViewById(R.id.login_btn);
        ImageView backgroundImage = findViewById(R.id.bg);
        View rootView = findViewById(R.id.root);
        // post() defers the call until after layout, so getHeight returns measured sizes; run
        // earlier, both heights would be 0 and the pan would be skipped.
        backgroundImage.post(() -> startBackgroundAnimation(backgroundImage, rootView));
        protectText.setText(HtmlUtil.parseHtml("我已阅读并同意<a href='" + AgreementLinks.userAgreementUrl + "' color='#4CAF50'><strong>《用户协议》</strong></a>与<a href='" + AgreementLinks.privacyPolicyUrl + "' color='#4CAF50'><strong>《隐私政策》</strong></a>"));
        // Makes the two agreement links tappable and turns taps on the rest of the text into
        // checkbox toggles.
        protectText.setMovementMethod(new ClickableLinkMethod(this));
        sendCodeView.setOnClickListener(view -> onSendClick(view));
        loginButton.setOnClickListener(view -> onLoginClick(view));
        // If nothing was saved, TextUtils.isEmpty in login treats the null or empty value as
        // missing and blocks login until a code is requested.
        smsSign = SharedPreferencesUtil.get(SMS_SIGN_KEY);
    }

    // Slowly pans the background image up and down when it is taller than the root view
    private void startBackgroundAnimation(ImageView backgroundView, View rootView) {
        if (backgroundView == null || rootView == null) {
            return;
        }

        // For example, a 2400 px image in a 1800 px root gives 600, so translationY runs from 0 to
        // -600 and back.
        int distance = backgroundView.getHeight() - rootView.getHeight();
        if (distance <= 0) {
            return;
        }

        backgroundAnimator = ObjectAnimator.ofFloat(backgroundView, "translationY", 0f, -distance);

        backgroundAnimator.setInterpolator(new LinearInterpolator());
        backgroundAnimator.setDuration(3000);
        // Infinite reverse repeats make a steady pan of 3 s each way that never ends by itself,
        // hence the cancel in onDestroy.
        backgroundAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        backgroundAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        backgroundAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Still null when the image was not taller than the root, because no animator was built.
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        super.onDestroy();
    }

    private void onSendClick(View view) {
        sendVerifyCode();
    }

    private void onLoginClick(View view) {
        login();
    }



    public class ClickableLinkMethod extends LinkMovementMethod {
        public Context context;

        public ClickableLinkMethod(Context context) {
            this.context = context;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // DOWN over a link returns true so the gesture stays with this widget; the link is
            // opened, or the checkbox toggled, only on UP.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates: a tap at x=120 with 20 px left
                // padding and no scroll lands at layout x=100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
                if (links.length == 0) {
                    // if not click in Link, toggle checkBox
                    if (action == MotionEvent.ACTION_UP) {
                        getAgreeCheckBox(LoginActivity.this).setChecked(!getAgreeCheckBox(LoginActivity.this).isChecked());
                    }
                } else {
                    URLSpan link = links[0];
                    if (action == MotionEvent.ACTION_UP) {
                        float lineWidthEnd = layout.getLineWidth(line);
                        // getOffsetForHorizontal snaps taps past the end of a line to its last
                        // character, which can sit inside a link; comparing x with the line width
                        // stops blank space to the right from opening a link.
                        if (x <= lineWidthEnd) {
                            CommWebActivity.forward(context, link.getURL(), "");
                        }
                    }
                    return true;
                }

            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    @SuppressLint("HandlerLeak")
    public final void sendVerifyCode() {
        String phone = accountInput.getText().toString();
        // The trim check rejects input made only of whitespace; a number padded with spaces still
        // fails the pattern below.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
            Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!phone.matches(PHONE_PATTERN)) {
            Toast.makeText(LoginActivity.this, "手机号不正确", Toast.LENGTH_LONG).show();
            return;
        }
        // The label stays disabled until the signature request ends; both failure paths here
        // restore it, and on success requestVerifyCode takes it over.
        sendCodeView.setClickable(false);
        sendCodeView.setText("发送中...");
        AuthApi.getInstance().fetchSmsSign(phone, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean success) {
                final Result<String> result = HttpRequest.getIns().getResult(json, String.class);
                if (result.isSuccess()) {
                    smsSign = result.getResult();
                    // Saved before the code is requested, so login can use this signature even if
                    // the code request then fails.
                    SharedPreferencesUtil.save(SMS_SIGN_KEY, smsSign);
                    requestVerifyCode(phone);
                } else {
                    Toast.makeText(LoginActivity.this, "获取签名失败:" + result.getMessage(), Toast.LENGTH_LONG).show();
                    sendCodeView.setClickable(true);
                    sendCodeView.setText("发送验证码");
                }
            }

            @Override
            public void onFailure(Exception e) {

                Toast.makeText(LoginActivity.this, "获取签名失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
                sendCodeView.setClickable(true);
                sendCodeView.setText("发送验证码");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public final void login() {
        KeyboardUtil.hideKeyboard(accountInput);
        KeyboardUtil.hideKeyboard(codeInput);
        String phone = accountInput.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
            Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!phone.matches(PHONE_PATTERN)) {
            Toast.makeText(LoginActivity.this, "手机号不正确", Toast.LENGTH_LONG).show();
            return;
        }
        // Checked before the code field, so a user who never requested a code is told to do that
        // first.
        if (TextUtils.isEmpty(smsSign)) {
            Toast.makeText(LoginActivity.this, "请先获取验证码", Toast.LENGTH_LONG).show();
            return;
        }
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            Toast.makeText(LoginActivity.this, "请填写手机收到的短信验证码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(LoginActivity.this, "请勾选并同意《用户协议》和《隐私政策》", Toast.LENGTH_LONG).show();
            return;
        }
        // The onFinish callback below re-enables the button unless the screen is closing.
        loginButton.setClickable(false);

        TextView loginText = loginButton.findViewById(R.id.loginText);
        loginText.setText("登录中...");
        AuthApi.getInstance().login(phone, smsSign, code, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean success) {
                try {
                    final Result<LoginInfo> result = HttpRequest.getIns().getResult(json, LoginInfo.class);
                    // Here success means code 200. The account type is read from the raw JSON's
                    // "extra" field before the info is saved, so if that read throws, nothing is
                    // stored and the catch below reports a failure.
                    if (result.getCode() == 200) {
                        int accountType = JsonHelper.parse(json).getInt("extra");
                        LoginInfoStore.save(result.getResult());
                        if (loginListener != null) {
                            // The listener gets 1 as its first argument and the parsed account
                            // type as its second.
                            loginListener.onLoginSuccess(1, accountType);
                        }
                        EventBusUtil.getDefault().post(new LoginSuccessEvent());
                        // Called only after the listener and event bus have been told, so anything
                        // they start happens before this screen closes.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "登录失败：" + result.getMessage(), Toast.LENGTH_LONG).show();
                        if (loginListener != null) {
                            loginListener.onLoginFailed(result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "登录失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    if (loginListener != null) {
                        loginListener.onLoginFailed(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(LoginActivity.this, "登录失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                if (loginListener != null) {
                    loginListener.onLoginFailed(e.getMessage());
                }
            }

            @Override
            public void onFinish(int code) {
                // After a successful login finish() has already run, so the button is not
                // re-enabled and relabelled on a closing screen.
                if (!isFinishing()) {
                    loginButton.setClickable(true);
                    loginText.setText("立即登录");
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public final void requestVerifyCode(String phone) {
        AuthApi.getInstance().sendVerifyCode(phone, smsSign, new HttpRequest.ReqCallback() {
            // Each call builds a new callback, so this flag starts false for every request and
            // only a successful reply sets it.
            private boolean countdownStarted;

            @Override
            public void onCallBack(String json, boolean b) {
                Result<String> result = HttpRequest.getIns().getResult(json, String.class);
                if (result.isSuccess()) {
                    countdownStarted = true;
                    // TextUtils gets the send label, the idle text, a countdown template and a
                    // deadline computed from the current time; from here it drives the label's
                    // text and clickability.
                    new TimerUtil().setLimitDate(DateUtils.addDate(new Date(), 5, 12)).setDefLabel("发送验证码", "#time#后重发").
                      setTv(sendCodeView).executeHandler();
                } else {
                    Toast.makeText(LoginActivity.this, "验证码获取失败:" + result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Exception e) {
                Toast.makeText(LoginActivity.this, "验证码获取失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish(int code) {
                // While the countdown runs, the timer owns the button and its label.
                if (!countdownStarted) {
                    // Runs after an error reply or a network failure, returning the label to its
                    // idle, clickable state.
                    sendCodeView.setClickable(true);
                    sendCodeView.setText("发送验证码");
                }
            }
        });
    }

}
