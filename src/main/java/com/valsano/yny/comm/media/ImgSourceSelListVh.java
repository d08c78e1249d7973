/*
 * Supplies the rows of the image-source list, binds each row and decides what a tap does.
 * requestData builds a fixed row order with blank separator beans between the real rows.
 * onItemClick sends each tap to MediaUtil's album, camera or ID-card capture, or returns a default
 * bean directly. Every path that yields a result reports it through the one ImageResultCallback
 * set by the dialog.
 */
package com.valsano.yny.comm.media;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ImgSourceSelListVh implements ICommListVh<BaseSelectBean> {

    private FragmentActivity mContext;
    private ImageResultCallback imageResultCallback;
    private List<BaseSelectBean> defaultList;
    //裁切
    private boolean needCrop=true;
    //身份证区别标志
    private int idCard=-1;


    public ImgSourceSelListVh(FragmentActivity context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayout(int pos) {
        // Every row uses this same layout, and VH changes which parts show based on the bean's
        // view holder type.
        return R.layout.img_source_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView, int pos) {
        return new ImgSourceSelListVh.VH(itemView);
    }

    @Override
    public void requestData(int loadType, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener iFinishListener, Object... args) {
        // Rows are built in order: each default bean followed by a blank id-0 separator, then the
        // album row, a separator and the camera row. With two defaults A and B, this gives seven
        // rows: A, sep, B, sep, 相册, sep, 拍照.
        List baseSelectBeanList = new ArrayList();
        if (defaultList != null && defaultList.size() > 0) {
            defaultList.stream().forEach(bean -> {
                baseSelectBeanList.add(bean);
                baseSelectBeanList.add(new BaseSelectBean("", "").setId(0));
            });

        }
        baseSelectBeanList.add(new BaseSelectBean("1", "相册").setId(1).setViewHolderType(2));
        baseSelectBeanList.add(new BaseSelectBean("", "").setId(0));
        baseSelectBeanList.add(new BaseSelectBean("2", "拍照").setId(2).setViewHolderType(3));
        adapter.addData(baseSelectBeanList, loadType == 0x01);
    }


    public ImgSourceSelListVh setDefaultList(List<BaseSelectBean> list){
        this.defaultList=list;
        return this;
    }

    public ImgSourceSelListVh setIdCard(int idCard) {
        this.idCard=idCard;
        return this;
    }

    public ImgSourceSelListVh setImageResultCallback(ImageResultCallback imageResultCallback) {
        this.imageResultCallback = imageResultCallback;
        return this;
    }

    public ImgSourceSelListVh setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder vh, BaseSelectBean item, int pos, CommListAdapter<BaseSelectBean> adapter) {
        VH mVH = (VH) vh;
        mVH.bindData(item, pos, adapter);
    }

    @Override
    public void onItemClick(View itemView, BaseSelectBean bean, int pos, CommListAdapter<BaseSelectBean> adapter) {
        // Separator rows carry id 0 and ignore taps, and a default bean with id 0 would be ignored
        // as well.
        if (bean.getId() == 0) {
            return;
        } else if (bean.getViewHolderType() == 2) {
            // View holder type 2 marks the album row and type 3 the camera row. needCrop is passed
            // only on these album and plain-camera paths.
            MediaUtil.getImageByAlbum(mContext, needCrop, imageResultCallback);
        } else if (bean.getViewHolderType() == 3 && idCard > 0) {
            // An ID-card side (ImageGetUtil.IDCARD_FRONT/IDCARD_BACK) is taken with the ID-card camera.
            MediaUtil.photoIdCard(mContext, idCard, imageResultCallback);
        } else if (bean.getViewHolderType() == 3) {
            MediaUtil.getImageByCamera(mContext, needCrop, imageResultCallback);
        } else {
            // Any other bean, such as a default entry, is handed to the callback as it is. In
            // ImgSourceSelDialog this closes the dialog with that bean as the result.
            imageResultCallback.onSuccess(bean);
        }
    }

    public class VH extends RecyclerView.ViewHolder {
        private View sep_line;
        private TextView item_title;

        public VH(@NotNull View itemView1) {
            super(itemView1);
            item_title = (TextView) itemView1.findViewById(R.id.item_title);
            sep_line = itemView1.findViewById(R.id.sep_line);
        }

        @SuppressLint("HandlerLeak")
        public void bindData(BaseSelectBean item1, int pos, CommListAdapter<BaseSelectBean> adapter1) {
            item_title.setText(item1.getText());
            // For view holder type 0, the title's parent is hidden and the separator line is
            // shown, which turns the row into a divider.
            if (item1.getViewHolderType() == 0) {
                ((View) item_title.getParent()).setVisibility(View.GONE);
                sep_line.setVisibility(View.VISIBLE);
            }
        }

    }
}
