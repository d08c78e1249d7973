/*
 * RecyclerView adapter for banner pages, with two modes chosen by layoutId. With layoutId 0, each
 * page is a bare LinearLayout that bindMediaData refills on every bind with a VideoView or an
 * ImageView, depending on the item's view-holder type. With a layout id, the layout is inflated
 * and binding goes to the IBindData callback that each holder captures when it is created. Items
 * only accumulate, through addDataList, and every bind installs a new click listener that reports
 * to IItemClick if one is set.
 */
package com.valsano.yny.comm.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.CustomTarget;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.transition.Transition;

public class BannerAdapter<T> extends RecyclerView.Adapter<BannerAdapter.VH<T>> {
    private final List<BannerItem<T>> dataList = new ArrayList<>();
    /**
     * Zero selects media mode. Set it before any holders are created, since onCreateViewHolder and
     * onBindViewHolder both branch on it.
     */
    private int layoutId;
    /**
     * Each holder captures this at creation, so setting it after holders exist does not reach
     * them.
     */
    private IBindData<T> bindData;
    private IItemClick<T> itemClick;
    private ImageView.ScaleType scaleType;
    /**
     * Null until the first video item is bound in media mode.
     */
    private VideoView mVideoView;

    public interface IBindData<T> {
        void bindData(View holder, BannerItem<T> data, int position);
    }

    public interface IItemClick<T> {
        void onClick(View view, BannerItem<T> data, int position);
    }

    public static class VH<T> extends RecyclerView.ViewHolder {
        private final IBindData<T> bindData;

        public VH(View itemView, IBindData<T> bindData) {
            super(itemView);
            this.bindData = bindData;
        }

        /**
         * Does nothing when no callback was set at creation.
         */
        public void bindData(BannerItem<T> item, int position) {
            if (bindData != null) {
                bindData.bindData(itemView, item, position);
            }
        }

    }

    /**
     * Video items reuse a VideoView already in the container, pausing it before restarting, and
     * create one only when the container holds no VideoView. The URI is set on every bind. mVideoView
     * always refers to the most recently bound video.
     */
    private void bindMediaData(BannerItem<T> item, View itemView) {
        ViewGroup vg = (ViewGroup) itemView;
        String icon = item.getIcon();
        // Only VT_VIDEO plays video; every other type is shown as an image.
        if (item.getViewHolderType() == BannerHelper.VT_VIDEO) {
            if (vg.getChildCount() > 0 && vg.getChildAt(0) instanceof VideoView) {
                mVideoView = ((VideoView) vg.getChildAt(0));
                mVideoView.pause();
            } else {
                vg.removeAllViews();
                mVideoView = new VideoView(itemView.getContext());
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mVideoView.setLayoutParams(layoutParams);
                vg.addView(mVideoView);
            }
            mVideoView.setVideoURI(Uri.parse(icon));

            // Playback starts on every bind, including rebinds of a reused, paused view.
            mVideoView.start();
            mVideoView.requestFocus();

        } else {
            ImageView ivIcon = buildImageView(itemView);
            // Any previous child, including a VideoView, is discarded, so each image bind builds a
            // new ImageView.
            vg.removeAllViews();
            vg.addView(ivIcon);
            // "id:" 前缀表示本地资源id
            if (!TextUtils.isEmpty(icon) && icon.startsWith("id:")) {
                // Takes the digits after the three-character prefix, so "id:123" loads resource
                // 123; if the rest is not numeric, it throws NumberFormatException.
                int resourceId = Integer.parseInt(icon.substring(3));
                ivIcon.setImageResource(resourceId);
            } else {
                if (ImageView.ScaleType.FIT_CENTER.equals(scaleType)) {
                    // 图片自适应
                    final int preWidth = DisplayUtils.getScreenWidth();
                    Glide.with(vg).asBitmap().load(icon).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Scales the height to the screen width by the bitmap's aspect ratio:
                            // an 800x400 image on a 1080-pixel screen gives ratio 0.5 and height
                            // 540.
                            float ratio = resource.getHeight() * 1.0f / resource.getWidth();
                            float preHeight = preWidth * ratio;
                            ivIcon.getLayoutParams().width = preWidth;
                            ivIcon.getLayoutParams().height = (int) preHeight;
                            ivIcon.setImageBitmap(resource);
                            ivIcon.requestLayout();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                } else {
                    // Other scale types let Glide fill the view, showing a default image while it
                    // loads.
                    Glide.with(vg).load(icon).placeholder(R.mipmap.img_default).into(ivIcon);
                }
            }
        }


    }

    public void addDataList(List<BannerItem<T>> list) {
        dataList.addAll(list);
        // Notifies a full change rather than an inserted range.
        notifyDataSetChanged();
    }

    public ImageView buildImageView(View itemView) {
        ImageView ivIcon = new ImageView(itemView.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        ivIcon.setLayoutParams(lp);
        ivIcon.setAdjustViewBounds(true);
        // Without a configured scale type, the ImageView keeps its default.
        if (scaleType != null) {
            ivIcon.setScaleType(scaleType);
        }
        return ivIcon;
    }

    public BannerItem<T> getItem(int position) {
        // An out-of-range position throws from List.get.
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setBindData(IBindData<T> bindData) {
        this.bindData = bindData;
    }

    public void setItemClick(IItemClick<T> itemClick) {
        this.itemClick = itemClick;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void onBindViewHolder(@NonNull VH<T> holder, int position) {
        BannerItem<T> item = dataList.get(position);
        if (layoutId == 0) {
            bindMediaData(item, holder.itemView);
        } else {
            holder.bindData(item, position);
        }
        // The listener is replaced on each bind and reports the position this bind received.
        holder.itemView.setOnClickListener((view) -> {
            if (itemClick != null) {
                itemClick.onClick(view, item, position);
            }
        });

    }

    @NonNull
    @Override
    public VH<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (layoutId != 0) {
            // Inflated without attaching; RecyclerView attaches it.
            itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } else {
            // Media-mode container, which bindMediaData empties and refills.
            itemView = new LinearLayout(parent.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(lp);
        }

        return new VH<T>(itemView, bindData);
    }
}
