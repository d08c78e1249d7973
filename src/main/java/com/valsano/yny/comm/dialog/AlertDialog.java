/*
 * Builds one dialog whose layout depends on the dialog type held in a DialogUtil.Config, which
 * must be given through setConfig before onCreateView runs, because that method reads it at once.
 * Type 1 shows a spinner captioned with the config remark. Type 2 shows a pickable list in the
 * RecyclerView. Any other type shows a title, HTML or markdown content, and either a
 * cancel/confirm button bar or a close icon; type 3 swaps the content text for an image loaded
 * with Glide. Results go to the inherited dialogListener through onStateChanged: 0 for cancel,
 * close or a list pick, and 1 with "ok" for confirm.
 */
package com.valsano.yny.comm.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.custom.TextLinkMovementMethod;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonHelper;
import androidx.annotation.NonNull;

public class AlertDialog extends BaseDialog implements View.OnClickListener {
    private TextView dialog_title, dialog_content, title_bottom_line;
    private View btn_tool;
    private ImageView close_btn;
    private TextView btn_cancel, btn_confirm;
    /**
     * Set by setConfig and read by every build path for the type, texts, flags, image URL and list
     * data.
     */
    private DialogUtil.Config config;
    private FrameLayout dialog_container, content_container;
    private RecyclerView mRv;
    private ListHelper<BaseSelectBean> listHelper;
    private RoundImageView dialog_img;

    //初始化加载框
    private void initLoadingView() {
        // Only used for type 1: a vertical, centred column holding an indeterminate spinner and
        // the config remark in green is added to dialog_container.
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.indeterminate_style, null));
        TextView tipText = new TextView(getContext());
        tipText.setText(config.getRemark());
        tipText.setTextColor(DisplayUtils.COLOR_01C466);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(progressBar);
        linearLayout.addView(tipText);
        dialog_container.addView(linearLayout);

        // The spinner is fixed at 100 by 100 pixels and centred in the column, with the caption
        // wrapped below it.
        LinearLayout.LayoutParams progressBarParam = new LinearLayout.LayoutParams(100, 100);
        progressBarParam.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarParam);

        LinearLayout.LayoutParams tipTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipTextParam.gravity = Gravity.CENTER;
        tipText.setLayoutParams(tipTextParam);
    }


    private void initSelectView() {
        // Only used for type 2. Without a list a long toast asks for a data source and the
        // RecyclerView stays empty; otherwise the list gets spacer rows from formatData and is
        // bound through ListHelper.
        if (config.getSelectViewDataList() != null) {
            CommListDialogVh mVhmyMessageFrag = new CommListDialogVh(getActivity(), formatData(config.getSelectViewDataList()));
            mVhmyMessageFrag.setItemClickListener(new CommListDialogVh.ItemClickListener() {
                @Override
                public void onItemClick(BaseSelectBean bean) {
                    // A pick is reported as code 0 with the bean serialized to JSON, and the
                    // dialog closes only when a listener is set.
                    if (dialogListener != null) {
                        dialogListener.onStateChanged(0, JsonHelper.toJson(bean));
                        dismiss();
                    }
                }
            });
            listHelper = new ListHelper<>(mVhmyMessageFrag);
            // Nested scrolling and the overscroll edge effect are both turned off for the list.
            mRv.setNestedScrollingEnabled(false);
            mRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Five units of item spacing are added on top of the spacer rows that formatData
            // inserts.
            listHelper.setRv(mRv)
                    .setItemSpaces(5)
                    .setViewType(new ViewType())
                    .build(getContext());

            // Asking for page 1 makes the view-holder helper hand the whole prepared list to the
            // adapter in one call.
            mVhmyMessageFrag.requestData(1, listHelper.getAdapter(), success -> finishListener(1, success));
        } else {
            ToastUtils.showLong("请设置选择列表数据源");
        }
    }

    /**
     * Puts a type -1000 spacer bean between consecutive entries, but not after the last one; for
     * [a, b, c] the result is [a, spacer, b, spacer, c], one entry stays one, and an empty list
     * stays empty.
     */
    public List<BaseSelectBean> formatData(List<BaseSelectBean> dataList) {
        List<BaseSelectBean> itemDataList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            itemDataList.add(dataList.get(i));
            if (i < dataList.size() - 1) {
                itemDataList.add((BaseSelectBean) new BaseSelectBean().setViewHolderType(-1000));
            }
        }
        return itemDataList;
    }


    @Override
    public int getLayoutId() {
        return R.layout.alert_dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is told. Close and cancel both report 0 with
        // an empty string, and confirm reports 1 with "ok".
        int id = v.getId();
        if (id == R.id.close_btn || id == R.id.btn_cancel) {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onStateChanged(0, "");
            }
        } else if (id == R.id.btn_confirm) {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onStateChanged(1, "ok");
            }
        }
    }

    @Override
    public void onCreateView(@NonNull Bundle savedInstanceState) {
        // Whether a back press or an outside tap may close the dialog comes straight from the
        // config.
        setCancelable(config.isCancelable());
        dialog_container = findViewById(R.id.dialog_container);
        content_container = findViewById(R.id.content_container);
        mRv = findViewById(R.id.mRv);
        // Both special types hide the text content area and build their own body, so the title and
        // button fields are only looked up in the last branch and stay unset for types 1 and 2.
        if (1 == config.getDialogType()) {
            content_container.setVisibility(View.GONE);
            mRv.setVisibility(View.GONE);
            initLoadingView();
        } else if (2 == config.getDialogType()) {
            content_container.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
            initSelectView();
        } else {
            dialog_title = findViewById(R.id.dialog_title);
            dialog_content = findViewById(R.id.dialog_content);
            title_bottom_line = findViewById(R.id.title_bottom_line);
            dialog_img = findViewById(R.id.dialog_img);
            btn_tool = findViewById(R.id.btn_tool);
            close_btn = findViewById(R.id.close_btn);
            btn_cancel = findViewById(R.id.btn_cancel);
            btn_confirm = findViewById(R.id.btn_confirm);
            btn_confirm.setText(config.getConfirmTxt());
            btn_cancel.setText(config.getCancelTxt());
            close_btn.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            btn_confirm.setOnClickListener(this);
            if (config == null) {
                config = new DialogUtil.Config();
            }
            // The button bar and the close icon are mutually exclusive: hiding the bar makes the
            // close icon the way out.
            if (config.isHideBtnTool()) {
                btn_tool.setVisibility(View.GONE);
                close_btn.setVisibility(View.VISIBLE);
            } else {
                btn_tool.setVisibility(View.VISIBLE);
                close_btn.setVisibility(View.GONE);
            }
            // The title text is the dialog's tag. It is measured so the underline can be made 20
            // pixels wider than the text, for example 200 for a title measuring 180.
            dialog_title.setText(getTag());
            dialog_title.measure(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
            ViewGroup.LayoutParams layoutParams = ResourceUtil.getViewLayoutParams(title_bottom_line);
            layoutParams.width = dialog_title.getMeasuredWidth() + 20;
            title_bottom_line.requestLayout();
            // Markdown content is rendered by HtmlUtil.setHtml; otherwise the remark is parsed as
            // HTML and its links are made tappable through TextLinkMovementMethod.
            if (config.isMarkdown()) {
                HtmlUtil.setHtml(getContext(), dialog_content, config.getRemark());
            } else {
                dialog_content.setText(HtmlUtil.parseHtml(config.getRemark()));
                dialog_content.setMovementMethod(new TextLinkMovementMethod(getContext()));
            }
            if (config.isCenter()) {
                dialog_content.setGravity(Gravity.CENTER);
            }
            // Type 3 replaces the text with an image from the config URL, showing the default
            // image while it loads.
            if (3 == config.getDialogType()) {
                dialog_content.setVisibility(View.GONE);
                dialog_img.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(config.getImgUrl()).placeholder(R.mipmap.img_default).into(dialog_img);
            }
        }
    }


    /**
     * Returns this so the call can be chained.
     */
    public AlertDialog setConfig(DialogUtil.Config config) {
        this.config = config;
        return this;
    }


}
