/*
 * Static helpers for images. They render a Drawable into an ARGB_8888 Bitmap, save it as a PNG
 * with a toast telling the user the outcome, and stretch a Bitmap or Drawable to a fixed size
 * while optionally keeping only its top strip. They also open ImgSourceSelDialog so the user can
 * pick an image source. The show overloads differ only in which dialog options they set before
 * showing it under the title 图片选择.
 */
package com.valsano.yny.comm.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageGetUtil {


    /**
     * 身份证识别
     *
     * */
    public final static int IDCARD_FRONT=1;
    public final static int IDCARD_BACK =2;

    /**
     * drawable转为bitmap
     * */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The bitmap takes the drawable's intrinsic size, and the drawable's bounds are set to
        // fill it, so the result matches the drawable at its natural size.
        int w = drawable.getIntrinsicWidth();
        int h =drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w,h,
        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * drawable保存为png图片
     * */
    public static String saveImage(Drawable drawable) {
        if(drawable!=null) {
            Bitmap bitmap = drawableToBitmap(drawable);
            // A random UUID gives each saved image its own file name. A null return from
            // FileUtil.saveBitmap is treated as failure, and that same value is returned to the
            // caller.
            String success = FileUtil.saveBitmap(bitmap, UUID.randomUUID()+".png");
            // The bitmap was created locally for this save, so it is recycled as soon as the save
            // call returns.
            bitmap.recycle();
            ToastUtils.showShort(success != null ? "下载完成" : "下载失败");
            return success;
        }else{
            ToastUtils.showShort("下载失败");
            return null;
        }


    }


    /**
     * 按拉伸比例裁切图片
     * */
    public static Bitmap scaleAndCropBitmap(Bitmap bitmap, int max_height,int max_width,int min_height){
        if(bitmap==null){
            return null;
        }
        //限制拉伸最大比例
        Bitmap bitmap2 = Bitmap.createBitmap(max_width, max_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        // The whole source is drawn into a max_width by max_height box, ignoring its aspect ratio.
        // For example, a 400x300 source with max_width 300 and max_height 200 becomes 300x200. The
        // parameters list height before width.
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, max_width, max_height);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, src, dst, paint);
        //等比例裁切：裁切出最小高度的图，限制裁切最小比例
        if(min_height>0){
            // With min_height 120, the 300x200 result is cut to its top 300x120. min_height must
            // not exceed max_height, or Bitmap.createBitmap throws IllegalArgumentException. A
            // value of zero or less keeps the full box.
            bitmap2= Bitmap.createBitmap(bitmap2, 0, 0, max_width, min_height);
        }
        return bitmap2;
    }

    /**
     * 按拉伸比例裁切图片
     * */
    public static Bitmap scaleAndCropDrawable(Drawable drawable, int max_height,int max_width,int min_height){
        if(drawable==null){
            return null;
        }
        //限制拉伸最大比例
        Bitmap bitmap = Bitmap.createBitmap(max_width, max_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This is the same stretch as scaleAndCropBitmap, except the drawable draws itself into
        // the box through its bounds, and the same top-strip crop follows.
        drawable.setBounds(0, 0, max_width, max_height);
        drawable.draw(canvas);
        //等比例裁切：裁切出最小高度的图，限制裁切最小比例
        if(min_height>0){
            bitmap= Bitmap.createBitmap(bitmap, 0, 0, max_width, min_height);
        }
        return bitmap;
    }


    /**
     * 弹出图片选择窗口
     *
     * */
    public static void show(FragmentActivity context, BaseDialog.IDialogListener dialogListener) {
        BaseDialog baseDialog = new ImgSourceSelDialog("");
        baseDialog.setFragmentManager(context.getSupportFragmentManager());
        baseDialog.setDialogListener(dialogListener);
        baseDialog.show("图片选择");
    }


    /**
     * 弹出图片选择窗口
     *
     * */
    public static void show(FragmentActivity context, boolean needCrop, BaseDialog.IDialogListener dialogListener, BaseSelectBean... defaultList) {
        ImgSourceSelDialog baseDialog = new ImgSourceSelDialog("");
        baseDialog.setNeedCrop(needCrop);
        baseDialog.setFragmentManager(context.getSupportFragmentManager());
        baseDialog.setDialogListener(dialogListener);
        // The varargs are copied into a list only when at least one bean is given. Otherwise the
        // dialog keeps its null default list and shows only the album and camera rows.
        if(defaultList!=null&&defaultList.length>0){
            List<BaseSelectBean> dl=new ArrayList<>();
            for(BaseSelectBean selectBean:defaultList){
                dl.add(selectBean);
            }
            baseDialog.setDefaultList(dl);
        }
        baseDialog.show("图片选择");
    }

    @Deprecated
    public static void show(FragmentActivity context, boolean needCrop, int idCard, BaseDialog.IDialogListener dialogListener) {
        ImgSourceSelDialog baseDialog = new ImgSourceSelDialog("");
        baseDialog.setNeedCrop(needCrop);
        // An idCard value above zero, such as IDCARD_FRONT or IDCARD_BACK, sends the camera row to
        // ID-card capture instead of the normal camera.
        baseDialog.setIdCard(idCard);
        baseDialog.setFragmentManager(context.getSupportFragmentManager());
        baseDialog.setDialogListener(dialogListener);
        baseDialog.show("图片选择");
    }


}
