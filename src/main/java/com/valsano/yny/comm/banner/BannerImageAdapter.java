/*
 * Renders a list of BannerInfo into pages, each a full-size LinearLayout holding one child. Items
 * whose viewType equals BannerHelper2.VT_VIDEO get a VideoView that plays the img URI. Other items
 * get a new ImageView filled from a drawable resource or loaded by Glide. The adapter keeps one
 * reference to the last bound VideoView, and pause() and start() act on that one only. Scale type
 * comes from a BannerHelper.Config, and the Context is taken from the parent in
 * onCreateViewHolder.
 */
package com.valsano.yny.comm.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.util.DisplayUtils;

import java.util.List;

import com.bumptech.glide.request.target.CustomTarget;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.transition.Transition;

public class BannerImageAdapter extends RecyclerView.Adapter<BannerImageAdapter.ImageHolder> {
    private Context context;
    private List<BannerInfo> mDatas;
    private OnItemClick onItemClick;
    private BannerHelper.Config config;
    /**
     * Set on every video bind, so with several video pages only the most recently bound one is
     * controlled.
     */
    private VideoView mVideoView;
    /**
     * context stays null with this constructor until onCreateViewHolder assigns it.
     */
    public BannerImageAdapter(List<BannerInfo> mDatas) {
        this.mDatas = mDatas;
    }

    public BannerImageAdapter(Context context, List<BannerInfo> mDatas, BannerHelper.Config config) {
        this.context = context;
        this.mDatas = mDatas;
        this.config = config;
    }

    /**
     * A fresh view is built on every image bind; the scale type is applied only when a config with
     * a non-null scale type exists.
     */
    public ImageView buildImageView() {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        if (config != null && config.getScaleType() != null) {
            imageView.setScaleType(config.getScaleType());
        }
        return imageView;
    }

    public BannerInfo getData(int index) {
        return mDatas.get(index);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void pause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Acts only when the last bound video exists and is not playing.
     */
    public void start() {
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.pause();
            mVideoView.start();
            mVideoView.requestFocus();
        }
    }

    /**
     * Refills the existing list in place, so the list passed to the constructor sees the new
     * contents too, then redraws every page.
     */
    public void updateData(List<BannerInfo> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder imageHolder, int position) {
        BannerInfo entity = mDatas.get(position);
        int dataType = entity.getViewType();

        // Reuses a VideoView already at child 0 of the recycled page; otherwise it clears the page
        // and adds a new one. In both cases the URI is taken from img and playback starts as soon
        // as the page is bound.
        if (dataType == BannerHelper2.VT_VIDEO) {//视频
            if (imageHolder.getRootView().getChildCount() > 0 && imageHolder.getRootView().getChildAt(0) instanceof VideoView) {
                mVideoView = (VideoView) imageHolder.getRootView().getChildAt(0);
                mVideoView.pause();
            } else {
                imageHolder.getRootView().removeAllViews();
                mVideoView = new VideoView(context);
                LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mVideoView.setLayoutParams(videoParams);
                imageHolder.getRootView().addView(mVideoView);
            }
            mVideoView.setVideoURI(Uri.parse(entity.getImg()));
            mVideoView.start();
            mVideoView.requestFocus();
        } else {
            ImageView imageView = buildImageView();
            // 复用的条目先移除旧图片
            imageHolder.getRootView().removeAllViews();
            imageHolder.getRootView().addView(imageView);

            // The resource id is used only when img is empty and imageRes is non-null and
            // non-zero; otherwise Glide loads img.
            if (TextUtils.isEmpty(entity.getImg()) && entity.getImageRes() != null && entity.getImageRes() != 0) {
                imageView.setImageResource(entity.getImageRes());
            } else {
                // For FIT_CENTER the bitmap is loaded first and the view is sized to screen width
                // with height kept in proportion. Example: a 1000x500 bitmap on a 1080-px-wide
                // screen gives ratio 0.5 and a height of 540.
                if (config != null && ImageView.ScaleType.FIT_CENTER.equals(config.getScaleType())) {
                    int swidth= DisplayUtils.getScreenWidth();
                    Glide.with(context).asBitmap().load(entity.getImg()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // 按屏幕宽度等比缩放图片
                            float ratio = 1.0f * resource.getHeight() / resource.getWidth();
                            float height = (float) swidth * ratio;
                            imageView.getLayoutParams().width = swidth;
                            imageView.getLayoutParams().height = (int) height;
                            imageView.setImageBitmap(resource);
                            imageView.requestLayout();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // 这里通常不需要处理，除非你想在资源被清除时进行一些操作
                        }
                    });
                } else {
                    // Other scale types load directly into the view and show img_default until the
                    // image arrives.
                    Glide.with(context).load(entity.getImg()).placeholder(R.mipmap.img_default).into(imageView);
                }

            }

        }
        // Replaced on each bind; the lambda captures this bind's entity and position.
        imageHolder.getRootView().setOnClickListener((view) -> {
            if (onItemClick != null) {
                onItemClick.onClick(view, entity, position);
            }
        });

    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the parent's context for the views built later in onBindViewHolder.
        context = parent.getContext();
        ViewGroup view = new LinearLayout(context);
        LinearLayout.LayoutParams wp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(wp);
        return new ImageHolder(view);
    }


    public static class ImageHolder extends RecyclerView.ViewHolder {
        private ViewGroup rootView;

        public ImageHolder(@NonNull View view) {
            super(view);
            rootView = (ViewGroup) view;
        }

        public ViewGroup getRootView() {
            return rootView;
        }
    }

    public interface OnItemClick {
        void onClick(View view, BannerInfo entity, int position);
    }
}
