/*
 * Builds view animations (alpha, rotate, scale, translate) from one shared Config and starts or
 * stops them on views. It also drives a bounce effect with property animators. Config is a
 * chainable holder of settings: each setter returns the same instance, and each get*Animate method
 * reads only the fields it needs. All four builders copy the config's duration, repeat mode,
 * repeat count and optional linear interpolator. Their results can be combined with
 * setAnimationSet and then run through startAnimate, or cleared with stopAnimate. The bounce pair
 * moves a row of views by offsets that grow with each view's position in the array.
 */
package com.valsano.yny.comm.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具
 */
public class AnimationUtil {

    /**
     * 设置透明度渐变动画
     */
    public static AlphaAnimation getAlphaAnimate(final Config c) {
        // Alpha runs from fromAlpha to toAlpha, which default to 0 and 1, so a default config
        // fades in.
        AlphaAnimation alphaAnimation = new AlphaAnimation(c.getFromAlpha(), c.getToAlpha());
        alphaAnimation.setDuration(c.getDuration());
        alphaAnimation.setRepeatMode(c.getRepeatMode());
        // With the default repeatCnt of INFINITE, the animation loops until it is cleared.
        alphaAnimation.setRepeatCount(c.getRepeatCnt());
        // When linear is false, no interpolator is set, and the animation keeps the platform
        // default.
        if (c.isLinear()) {
            alphaAnimation.setInterpolator(new LinearInterpolator());
        }
        return alphaAnimation;
    }

    /**
     * 设置旋转动画
     */
    public static RotateAnimation getRotateAnimate(final Config c) {
        // The pivot values are fractions of the view's own size because of RELATIVE_TO_SELF, so
        // the defaults of 0.5 and 0.5 rotate about the view's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(
                c.getFromDegrees(), c.getToDegrees(), Animation.RELATIVE_TO_SELF,
                c.getPivotX(), Animation.RELATIVE_TO_SELF, c.getPivotY());
        rotateAnimation.setDuration(c.getDuration());
        rotateAnimation.setRepeatMode(c.getRepeatMode());
        rotateAnimation.setRepeatCount(c.getRepeatCnt());
        if (c.isLinear()) {
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        return rotateAnimation;
    }

    /**
     * 设置缩放动画
     */
    public static ScaleAnimation getScaleAnimate(final Config c) {
        // （fromX，toX，fromY，toY）
        ScaleAnimation scaleAnimation = new ScaleAnimation(c.getFromX(), c.getToX(),
                c.getFromY(), c.getToY(),
                Animation.RELATIVE_TO_SELF, c.getPivotX(), Animation.RELATIVE_TO_SELF,
                c.getPivotY());
        // Scaling uses fromX/toX/fromY/toY as scale factors. These fields default to 0, so a scale
        // built without setting them shrinks the view to nothing.
        scaleAnimation.setDuration(c.getDuration());
        scaleAnimation.setRepeatMode(c.getRepeatMode());
        scaleAnimation.setRepeatCount(c.getRepeatCnt());
        if (c.isLinear()) {
            scaleAnimation.setInterpolator(new LinearInterpolator());
        }
        return scaleAnimation;
    }

    /**
     * 设置平移动画
     */
    public static TranslateAnimation getTranslateAnimate(final Config c) {
        // This constructor takes absolute pixel offsets, unlike the pivot-relative rotate and
        // scale. The same fromX/toX/fromY/toY fields are read here as distances rather than
        // factors.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                c.getFromX(), c.getToX(), c.getFromY(), c.getToY());
        translateAnimation.setDuration(c.getDuration());
        translateAnimation.setRepeatMode(c.getRepeatMode());
        translateAnimation.setRepeatCount(c.getRepeatCnt());
        if (c.isLinear()) {
            translateAnimation.setInterpolator(new LinearInterpolator());
        }
        return translateAnimation;
    }

    /**
     * 将效果叠加
     */
    public static AnimationSet setAnimationSet(Animation... animations) {
        // Passing false makes each child keep its own interpolator instead of sharing the set's
        // interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        // A null varargs array yields an empty set.
        if (animations != null) {
            for (Animation animation : animations) {
                animationSet.addAnimation(animation);
            }
        }
        return animationSet;
    }

    /**
     * A null target is ignored silently.
     */
    public static void startAnimate(View target, Animation animation) {
        if (target != null) {
            target.startAnimation(animation);
        }
    }

    /**
     * 开始回弹动画
     *
     * @param duration 动画时间
     */
    public static void startBounceAnimate(long duration, View... targetArr) {
        if (targetArr == null) {
            return;
        }
        // The index sets how far each view moves: view i rises to (i + 1) * -210 pixels. For
        // example, the first view goes to -210 and the third to -630, which fans the views out
        // upward.
        for (int i = 0; i < targetArr.length; i++) {
            View target = targetArr[i];
            if (target != null) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target
                        , "translationY", 0, (i + 1) * -210).setDuration(duration);
                objectAnimator.setInterpolator(new BounceInterpolator());
                objectAnimator.start();
                // The view is made visible after its animator starts.
                target.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only view animations started with startAnimation are cleared here; ObjectAnimator bounces
     * are not affected.
     */
    public static void stopAnimate(View target) {
        if (target != null) {
            target.clearAnimation();
        }
    }

    /**
     * 停止回弹动画
     *
     * @param duration 动画时间
     */
    public static void stopBounceAnimate(long duration, View... targetArr) {
        if (targetArr == null) {
            return;
        }
        for (int i = 0; i < targetArr.length; i++) {
            View target = targetArr[i];
            if (target != null) {
                // The view is hidden first, then slid back from (i + 1) * -200 to 0. For example,
                // the second view starts at -400.
                target.setVisibility(View.INVISIBLE);
                ObjectAnimator.ofFloat(
                        target, "translationY",
                        (i + 1) * -200, 0).setDuration(duration).start();
            }
        }
    }

    /**
     * 配置
     */
    public static class Config {
        /**
         * Duration is in milliseconds.
         */
        private long duration = 1000; // 动画时间
        // Alpha 相关
        private float fromAlpha = 0.0f; // 起始透明度
        private float toAlpha = 1.0f; // 结束透明度
        // Rotate 相关
        private float fromDegrees = 0f; // 起始角度
        private float toDegrees = 360f; // 结束角度
        /**
         * The pivot is a fraction of the view's width or height, and it is shared by rotate and
         * scale.
         */
        private float pivotX = 0.5f; // 中心点x
        private float pivotY = 0.5f; // 中心点y
        // Translate 相关
        private float fromX; // 起始x
        private float toX; // 结束x
        private float fromY; // 起始y
        private float toY; // 结束y

        // 匀速播放
        private boolean isLinear = false;
        // 重复播放
        private int repeatMode = Animation.RESTART; // 模式
        /**
         * INFINITE means every built animation repeats forever unless the caller sets a finite
         * count.
         */
        private int repeatCnt = Animation.INFINITE; // 次数

        public long getDuration() {
            return duration;
        }

        public float getFromAlpha() {
            return fromAlpha;
        }

        public float getFromDegrees() {
            return fromDegrees;
        }

        public float getFromX() {
            return fromX;
        }

        public float getFromY() {
            return fromY;
        }

        public float getPivotX() {
            return pivotX;
        }

        public float getPivotY() {
            return pivotY;
        }

        public int getRepeatCnt() {
            return repeatCnt;
        }

        public int getRepeatMode() {
            return repeatMode;
        }

        public float getToAlpha() {
            return toAlpha;
        }

        public float getToDegrees() {
            return toDegrees;
        }

        public float getToX() {
            return toX;
        }

        public float getToY() {
            return toY;
        }

        public boolean isLinear() {
            return isLinear;
        }

        public Config setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Config setFromAlpha(float fromAlpha) {
            this.fromAlpha = fromAlpha;
            return this;
        }

        public Config setFromDegrees(float fromDegrees) {
            this.fromDegrees = fromDegrees;
            return this;
        }

        public Config setFromX(float fromX) {
            this.fromX = fromX;
            return this;
        }

        public Config setFromY(float fromY) {
            this.fromY = fromY;
            return this;
        }

        public Config setLinear(boolean linear) {
            isLinear = linear;
            return this;
        }

        public Config setPivotX(float pivotX) {
            this.pivotX = pivotX;
            return this;
        }

        public Config setPivotY(float pivotY) {
            this.pivotY = pivotY;
            return this;
        }

        public Config setRepeatCnt(int repeatCnt) {
            this.repeatCnt = repeatCnt;
            return this;
        }

        public Config setRepeatMode(int repeatMode) {
            this.repeatMode = repeatMode;
            return this;
        }

        public Config setToAlpha(float toAlpha) {
            this.toAlpha = toAlpha;
            return this;
        }

        public Config setToDegrees(float toDegrees) {
            this.toDegrees = toDegrees;
            return this;
        }

        public Config setToX(float toX) {
            this.toX = toX;
            return this;
        }

        public Config setToY(float toY) {
            this.toY = toY;
            return this;
        }
    }
}
