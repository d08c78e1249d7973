/*
 * Builds and shows two-button confirmation dialogs in two ways. The first is a Builder that
 * inflates a plain or an input layout into an Android Dialog and wires both buttons to one click
 * listener. The second is a Config-driven path that either hands the settings to an AlertDialog
 * fragment or copies them into the Builder. SimpleCallback receives confirm clicks, and
 * DialogCallback also receives cancel clicks. Builder setters only store fields, and build() reads
 * them all at once, so every setter must run before build().
 */
package com.valsano.yny.comm.util;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.dialog.AlertDialog;
import com.valsano.yny.comm.html.HtmlUtil;

import java.util.List;

public class DialogUtil {

    /**
     * Values for setInputType; build() maps 1, 2 and 3 to InputType flags, while 0 or any unknown
     * value keeps the layout's own input type.
     */
    public static final int INPUT_TYPE_TEXT = 0;
    public static final int INPUT_TYPE_NUMBER = 1;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 2;
    public static final int INPUT_TYPE_TEXT_PASSWORD = 3;

    public static class Builder {

        private Context mContext;
        private boolean mBackgroundDimEnabled;
        private boolean mCancelable;
        /**
         * Defaults to true, so content stays centred unless set to false; the gravity is only
         * changed when content is non-empty.
         */
        private boolean mGravityCenter = true;
        private String mTitle;
        private String mContent;
        private String mHint;
        private String mConfirmString;
        private String mCancelString;
        /**
         * Maximum character count for the content field; 0 or a negative value adds no length
         * filter.
         */
        private int mLength;
        private int mInputType;

        /**
         * A colour value, not a resource id; 0 means keep the layout's colour, so a fully
         * transparent colour (0) cannot be applied.
         */
        private int mConfirmColor;

        private int mCancelColor;

        /**
         * Selects the input layout and changes confirm handling: the dialog is not dismissed
         * automatically, and the callback receives the typed text.
         */
        private boolean mInput;

        private SimpleCallback mClickCallback;

        /**
         * When true the title view is hidden and mTitle is ignored.
         */
        private boolean mIsHideTitle;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setGravityCenter(boolean gravityCenter) {
            mGravityCenter = gravityCenter;
            return this;
        }

        public Builder setInputType(int type) {
            mInputType = type;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            return this;
        }
        public Builder setIsHideTitle(boolean isHideTitle) {
            mIsHideTitle = isHideTitle;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setConfrimString(String confrimString) {
            mConfirmString = confrimString;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            mCancelString = cancelString;
            return this;
        }

        public Builder setClickCallback(SimpleCallback clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        public Builder setInput(boolean input) {
            mInput = input;
            return this;
        }

        public Builder setLength(int length) {
            mLength = length;
            return this;
        }

        public Builder setHint(String hint) {
            mHint = hint;
            return this;
        }

        public Builder setConfirmColor(int color) {
            mConfirmColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        /**
         * Creates the Dialog with a style chosen by the dim flag, applies each non-empty setting
         * over the layout defaults, and returns it unshown, so the caller must call show().
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(mContext, mBackgroundDimEnabled ? R.style.dialog : R.style.dialog2);

            // Both layouts must contain the ids title, content, btn_confirm and btn_cancel,
            // because the found views are used without null checks.
            dialog.setContentView(mInput ? R.layout.dialog_input : R.layout.dialog_simple);
            dialog.setCancelable(mCancelable);
            // The same flag controls both the back key and touches outside the window.
            dialog.setCanceledOnTouchOutside(mCancelable);
            TextView tvTitle = dialog.findViewById(R.id.title);
            if (mIsHideTitle) {
                tvTitle.setVisibility(View.GONE);
            } else {
                // A null or empty title leaves whatever text the layout defines.
                if (!TextUtils.isEmpty(mTitle)) {
                    tvTitle.setText(mTitle);
                }
            }

            final TextView tvContent = dialog.findViewById(R.id.content);

            if (!TextUtils.isEmpty(mHint)) {
                tvContent.setHint(mHint);
            }

            if (!TextUtils.isEmpty(mContent)) {
                // Content is parsed as HTML; in the input layout it pre-fills the editable field.
                tvContent.setText(HtmlUtil.parseHtml(mContent));
                if (!mGravityCenter) {
                    tvContent.setGravity(Gravity.LEFT);
                }
            }

            // Example: setInputType(2) gives the number class with the password variation, so the
            // typed digits are masked.
            if (mInputType == INPUT_TYPE_NUMBER) {
                tvContent.setInputType(InputType.TYPE_CLASS_NUMBER);

            } else if (mInputType == INPUT_TYPE_NUMBER_PASSWORD) {
                tvContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

            } else if (mInputType == INPUT_TYPE_TEXT_PASSWORD) {
                tvContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // The filter is only applied when the content view is an EditText, and setFilters
            // replaces any filters already there; setLength(6) caps input at six characters.
            if (mLength > 0 && tvContent instanceof EditText) {
                ((EditText) tvContent).setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
            }

            final TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
            if (!TextUtils.isEmpty(mConfirmString)) {
                btnConfirm.setText(mConfirmString);
            }
            if (mConfirmColor != 0) {
                btnConfirm.setTextColor(mConfirmColor);
            }
            final TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
            if (!TextUtils.isEmpty(mCancelString)) {
                btnCancel.setText(mCancelString);
            }
            if (mCancelColor != 0) {
                btnCancel.setTextColor(mCancelColor);
            }
            // One listener serves both buttons; any view id other than btn_confirm is handled as
            // cancel.
            View.OnClickListener listener = v -> {
                if (v.getId() == R.id.btn_confirm) {
                    if (mClickCallback != null) {
                        // In input mode the dialog stays open, so the callback can validate the
                        // text and dismiss the dialog it is given.
                        if (mInput) {
                            mClickCallback.onConfirmClick(dialog, tvContent.getText().toString());
                        } else {
                            // Dismissal happens before the callback runs, and the text is always
                            // the empty string here.
                            dialog.dismiss();
                            mClickCallback.onConfirmClick(dialog, "");
                        }
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    // Only a DialogCallback hears about cancel; a plain SimpleCallback gets no
                    // call.
                    if (mClickCallback instanceof DialogCallback) {
                        ((DialogCallback) mClickCallback).onCancelClick();
                    }
                }
            };
            btnConfirm.setOnClickListener(listener);
            btnCancel.setOnClickListener(listener);
            return dialog;
        }
    }

    /**
     * The dialog argument is null when called from alertDialog, and the text is empty for
     * non-input dialogs.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String text);

    }

    public interface DialogCallback extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * Holds the settings with fluent setters that return this; a fresh instance supplies the
     * defaults whenever a caller passes null.
     */
    public static class Config {


        /**
         * Candidate values for dialogType; the default of 0 matches none of them.
         */
        public static final int LOADING_V = 1;
        public static final int SELECT_V = 2;

        public static final int IMG_V = 3;

        private List<BaseSelectBean> selectViewDataList;

        /**
         * Stored as an Object with no type check and returned unchanged by getImgUrl.
         */
        private Object imgUrl;
        private boolean hideBtnTool = false;

        private boolean isCenter = false;

        private boolean cancelable = true;


        private String title = "提示";

        private String confirmTxt = "确定";

        private String cancelTxt = "取消";

        private String remark = "操作警告";

        private int dialogType = 0;



        private boolean isMarkdown = true;

        public String getCancelTxt() {
            return cancelTxt;
        }

        public Config setCancelTxt(String cancelTxt) {
            this.cancelTxt = cancelTxt;

            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Config setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public String getConfirmTxt() {
            return confirmTxt;
        }

        public Config setConfirmTxt(String confirmTxt) {
            this.confirmTxt = confirmTxt;
            return this;
        }


        public int getDialogType() {
            return dialogType;
        }

        public Config setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Config setSelectViewDataList(List<BaseSelectBean> selectViewDataList) {
            this.selectViewDataList = selectViewDataList;

            return this;
        }


        public List<BaseSelectBean> getSelectViewDataList() {
            return selectViewDataList;
        }

        public String getRemark() {
            return remark;
        }

        public Config setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public boolean isHideBtnTool() {
            return hideBtnTool;
        }

        public Config setHideBtnTool(boolean hideBtnTool) {
            this.hideBtnTool = hideBtnTool;
            return this;
        }

        public Object getImgUrl() {
            return imgUrl;
        }

        public Config setImgUrl(Object imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public boolean isMarkdown() {
            return isMarkdown;
        }

        public Config setMarkdown(boolean markdown) {
            isMarkdown = markdown;
            return this;
        }

        public Config setCenter(boolean center) {
            isCenter = center;
            return this;
        }

        public boolean isCenter() {
            return isCenter;
        }



        public String getTitle() {
            return title;
        }

        public Config setTitle(String title) {
            this.title = title;
            return this;
        }


    }

    /**
     * Wraps the config in an AlertDialog fragment and shows it through the activity's support
     * fragment manager. Only the first callback is used and any extra ones are ignored. A which of
     * 0 takes the cancel path, 1 takes the confirm path, and any other value is dropped.
     */
    public static AlertDialog alertDialog(FragmentActivity activity, Config config, SimpleCallback... callback) {
        if (config == null) {
            config = new Config();
        }
        AlertDialog alertDialog = new AlertDialog();

        alertDialog = (AlertDialog) alertDialog.setConfig(config).setFragmentManager(activity.getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (which, text) -> {

                    if (callback != null && callback.length > 0) {
                        if (which == 0) {
                            // A plain callback still receives non-empty input on cancel
                            SimpleCallback simpleCallback = callback[0];
                            // A DialogCallback only gets onCancelClick on cancel and never sees
                            // the text.
                            if (simpleCallback instanceof DialogCallback) {
                                ((DialogCallback) simpleCallback).onCancelClick();
                            } else {
                                if (!TextUtils.isEmpty(text)) {
                                    callback[0].onConfirmClick(null, text);
                                }

                            }
                        } else if (1 == which) {
                            // Confirm forwards the text exactly as received, with a null dialog.
                            callback[0].onConfirmClick(null, text);
                        }
                    }
                });
        // show() receives the config title; with a default Config that is the default title text.
        alertDialog.show(config.getTitle());
        return alertDialog;
    }

    /**
     * Copies the title, the remark (as content), both button texts and the cancelable flag into a
     * Builder. The dim flag is never set, so the dialog2 style is used, and input mode is never
     * enabled. isCenter, hideBtnTool, isMarkdown and imgUrl are not read on this path.
     */
    public static void showDialog(Context context, Config config, SimpleCallback... callback) {
        if (config == null) {
            config = new Config();
        }
        // The wrapper lambda is not a DialogCallback, so cancel clicks are not forwarded even when
        // callback[0] implements DialogCallback.
        new Builder(context).setTitle(config.getTitle())
                .setContent(config.getRemark())
                .setConfrimString(config.getConfirmTxt())
                .setCancelString(config.getCancelTxt()).setCancelable(config.isCancelable())
                .setClickCallback((dialog, text) -> {
                    // The callback is non-null from the Builder's point of view, so the dialog is
                    // already dismissed and the text is "" by the time this runs; with no
                    // callbacks passed, confirm only closes the dialog.
                    if (callback != null && callback.length > 0) {
                        callback[0].onConfirmClick(dialog, text);
                    }

                }).build().show();
    }
}
