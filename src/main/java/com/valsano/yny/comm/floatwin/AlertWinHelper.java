/*
 * Shows a draggable floating button in a system overlay window and tucks it against the right
 * screen edge after about ten seconds without a touch. One shared instance holds the window
 * parameters, the view and the state flags. init builds these once, show and hide add and remove
 * the view, and the touch listener, setBtnPosition and the toMinHandler countdown all move the
 * same params object. init must run before show, hide or setBtnPosition, because they use the
 * window manager and view it creates. A tap without dragging removes the button and asks for
 * location permissions.
 */
package com.valsano.yny.comm.floatwin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.valsano.yny.comm.custom.drawable.ShadowDrawable;
import com.valsano.yny.comm.permission.PermissionHelper;
import com.valsano.yny.comm.util.DisplayUtils;

public class AlertWinHelper {

    /**
     * Created lazily with no locking.
     */
    private static      AlertWinHelper  instance;
    /**
     * Bound to the looper of the thread that first creates the instance, so the countdown
     * callbacks run on that thread.
     */
    private             Handler         timingHandler       = new Handler();

    private             WindowManager.LayoutParams params;
    private             WindowManager   windowManager;
    private             View            floatButton;

    /**
     * True while the view is attached to the window manager; show and hide check it, so repeated
     * calls to either do nothing.
     */
    private             boolean         isShowing           = false;
    /**
     * True once the countdown has pushed the button to the edge; the next press restores it.
     */
    private             boolean         isHide              = false;
    /**
     * Set by any move event and cleared on release, so a release after even a small drag is not
     * treated as a tap.
     */
    private             boolean         isMoving            = false;
    /**
     * Milliseconds counted by toMinHandler since the last touch; touches and restoring the button
     * reset it to zero.
     */
    private             int             waitTiming          = 0;
    private static final int            MAX_WAIT_TIME       = 10000;
    private static final int            FLOAT_BUTTON_PARAMS = 40;

    private    String  buttonColor;

    private AlertWinHelper(){}
    public static AlertWinHelper getIns(){
        if (instance == null){
            instance = new AlertWinHelper();
        }
        return instance;
    }
    /**
     * Detaches the view but keeps it and params, so a later show re-adds it at its last position.
     * A pending countdown tick then stops on its own because toMinHandler checks isShowing.
     */
    public void hide(){
        if (isShowing){
            windowManager.removeView(floatButton);
            isShowing = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public AlertWinHelper init(Context context, int layoutId){
        // Only the first call builds anything; later calls return at once, so a different context,
        // layout id or button colour given later has no effect.
        if (windowManager != null) return this;

        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // earlier versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    FLOAT_BUTTON_PARAMS,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    FLOAT_BUTTON_PARAMS,
                    PixelFormat.TRANSLUCENT
            );
        }
        // With left-top gravity, x and y are offsets from the top-left corner, so the start
        // position is DP_70 in from the right edge and DP_150 up from the bottom.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = DisplayUtils.getScreenWidth() - DisplayUtils.DP_70;
        params.y = DisplayUtils.getScreenHeight() - DisplayUtils.DP_150;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A layout id of zero means no layout was configured, so a plain white text view with
        // padding is built instead.
        if (layoutId != 0) {
            floatButton = layoutInflater.inflate(layoutId, null);
        }else {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(DisplayUtils.DP_15,DisplayUtils.DP_20,DisplayUtils.DP_15,DisplayUtils.DP_20);
            textView.setText("按钮");
            floatButton = textView;
        }

        // The colour must be a "#"-prefixed string; replaceFirst inserts an alpha byte for the
        // second colour, e.g. "#FF0000" becomes "#99FF0000".
        if (!TextUtils.isEmpty(buttonColor)){
            ShadowDrawable.setShadowDrawable(floatButton, Color.parseColor(buttonColor), 130,
                    Color.parseColor(buttonColor.replaceFirst("#", "#99")), 15, 0, 0);
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The optional hook from SysAlertWinUtil can configure the view here, but any touch
        // listener it sets is replaced by the one below.
        if (SysAlertWinUtil.getIns().getAlertWinViewInit() != null)
            SysAlertWinUtil.getIns().getAlertWinViewInit().init(floatButton);
        floatButton.setOnTouchListener(new View.OnTouchListener() {

            private int initialX, initialY;
            private float initialTouchX, initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Records the window and finger positions for the drag deltas, restores a
                    // tucked button and restarts the countdown; removing pending callbacks first
                    // keeps only one tick chain running.
                    case MotionEvent.ACTION_DOWN:
                        initialX    = params.x;
                        initialY    = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        if (isHide){
                            setBtnPosition(true);
                            isHide = false;
                        }
                        waitTiming = 0;
                        timingHandler.removeCallbacksAndMessages(null);
                        toMinHandler();
                        return true;

                    case MotionEvent.ACTION_UP:
                        // A release with no movement counts as a tap: the button is removed and
                        // location permissions are requested, with callbacks that do nothing.
                        if (!isMoving){
                            hide();
                            PermissionHelper.request(context, new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                }

                                @Override
                                public void onDenied() {

                                }
                            }, Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                                    Manifest.permission.FOREGROUND_SERVICE,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        }
                        isMoving = false;
                        return true;

                    // Moves the window by the finger's travel since the press, e.g. a press at raw
                    // (500, 800) with params at (1000, 1600) and the finger now at (450, 820)
                    // gives params (950, 1620). Resetting waitTiming stops the running tick chain
                    // from tucking the button away during a drag.
                    case MotionEvent.ACTION_MOVE:
                        waitTiming = 0;
                        isMoving = true;
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        windowManager.updateViewLayout(floatButton, params);
                        return true;
                }
                // Other actions, such as cancel, are not consumed.
                return false;
            }
        });
        return this;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * With true, the button goes back to its full position DP_70 in from the right edge; with
     * false, x equals the screen width so it sits at the right edge. y is always DP_150 above the
     * bottom. The view must be attached, since updateViewLayout is called either way.
     */
    public void setBtnPosition(boolean isMax){
        int rightPadding = 0;
        if (isMax){
            waitTiming   = 0;
            rightPadding = DisplayUtils.DP_70;
        }

        params.x = DisplayUtils.getScreenWidth() - rightPadding;
        params.y = DisplayUtils.getScreenHeight() - DisplayUtils.DP_150;
        windowManager.updateViewLayout(floatButton, params);
        // For a layout-based button, the first child's content is also shifted 100 pixels right
        // when tucked and scrolled back to zero when restored.
        if (floatButton instanceof ViewGroup){
            ViewGroup parent = (ViewGroup) floatButton;
            View child = parent.getChildAt(0);
            child.scrollTo(isMax ? 0 : -100,0);
        }
    }

    /**
     * Only the first init call reads this, so it must be set before init.
     */
    public AlertWinHelper setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
        return this;
    }

    /**
     * Starts the countdown each time the view is attached.
     */
    public void show(){
        if (!isShowing){
            windowManager.addView(floatButton, params);
            isShowing = true;
            toMinHandler();
        }
    }


    // Ticks once a second; after MAX_WAIT_TIME without touch the button is pushed to the screen edge
    public void toMinHandler() {
        // The chain stops once the view is hidden or already tucked. Starting from zero, ten calls
        // one second apart raise waitTiming to 10000, and the eleventh call, about ten seconds
        // after show, tucks the button instead of posting again.
        if (isShowing && !isHide){
            if (waitTiming < MAX_WAIT_TIME){
                waitTiming+=1000;
                timingHandler.postDelayed(() ->  {
                    toMinHandler();
                },1000);
            }else {
                setBtnPosition(false);
                isHide = true;
            }
        }
    }
}
