/*
 * Dialog that lists image sources in a RecyclerView and passes the chosen result back to its
 * owner. Callers set default beans and the crop and ID-card options first. onCreateView then shows
 * the title, builds the list through ListHelper with ImgSourceSelListVh, and wires three views
 * that dismiss the dialog. When the list reports a result, the dialog forwards it to its listener
 * with state 1 and closes.
 */
package com.valsano.yny.comm.media;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 图片获取窗口，
 **/
public class ImgSourceSelDialog extends BaseDialog {

    private static final String TAG = ImgSourceSelDialog.class.getName();
    private ListHelper<BaseSelectBean> listHelper;
    private RecyclerView img_source_rv;
    private TextView dialog_title;
    private String title;
    /**
     * This field, needCrop and idCard are read only in initList, so their setters take effect only
     * if called before the dialog's view is created.
     */
    private List<BaseSelectBean> defaultList;
    //是否允许裁切
    private boolean needCrop=true;
    //身份证区别标志
    private int idCard=-1;

    public ImgSourceSelDialog(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.img_source_sel_dialog;
    }

    public void initList() {
        ImageResultCallback imageResultCallback = new ImageResultCallback() {
            @Override
            public void before() {

            }

            @Override
            public void onSuccess(Object obj) {
                // The object from the list is passed on unchanged, whether it is a picked image
                // result or a default bean chosen directly. The dialog closes even when no
                // listener is set.
                if(dialogListener!=null){
                    //将获取图片返回到上级页面
                    dialogListener.onStateChanged(1,obj);
                }
                dismiss();
            }

            @Override
            public void onFailure() {

            }
        };
        img_source_rv = (RecyclerView) findViewById(R.id.img_source_rv);
        ImgSourceSelListVh listVh = new ImgSourceSelListVh(getActivity()).setDefaultList(defaultList).setImageResultCallback(imageResultCallback);
        listVh.setNeedCrop(needCrop);
        listVh.setIdCard(idCard);
        listHelper = new ListHelper<>(listVh);
        listHelper.setRv(img_source_rv).setItemSpaces(0).setViewType(new ViewType()).build(getContext());
        listVh.requestData(1, listHelper.getAdapter(), i -> finishListener(1, i));
    }


    @Override
    public void onCreateView(@NonNull Bundle savedInstanceState) {
        dialog_title=(TextView) findViewById(R.id.dialog_title);
        // An empty title, which ImageGetUtil passes, leaves the layout's own title text in place.
        if(!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        }
        initList();
        findViewById(R.id.blank_view).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setDefaultList(List<BaseSelectBean> defaultList) {
        this.defaultList = defaultList;
    }

    public void setIdCard(int idCard){
        this.idCard=idCard;
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }
}
