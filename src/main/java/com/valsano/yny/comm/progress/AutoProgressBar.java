/*
 * Shows an image inside a ring progress indicator and advances the ring on a java.util.Timer.
 * start schedules a task that adds step to degree every period milliseconds, pushes the value to
 * the inner CircleProgressBar and reports it through ObserveProgress. When degree reaches 100 the
 * task calls onFinish, cancels the timer and resets the ring to 0. pause and restart only flip a
 * flag that the task checks, so the timer keeps ticking while paused. The task runs on the timer's
 * own thread, so listeners are called off the UI thread, and a Looper is prepared on that thread
 * before the first callback if it has none.
 */
package com.valsano.yny.comm.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.custom.RoundImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 圆角圆形进度条封装
 */
public class AutoProgressBar extends RelativeLayout {

    /**
     * 图片对象
     */
    private RoundImageView imageView;

    /**
     * 圆形进度条对象
     */
    private CircleProgressBar progressBar;

    /**
     * 监听卡片状态的接口
     */
    public interface ObserveProgress{

        /**
         * 获取进度
         * @param progress
         */
        void onProgress(float progress, RoundImageView view);

        /**
         * 完成时回调
         * @param view
         */
        void onFinish(RoundImageView view);

    }

    /**
     * 卡片返回接口对象
     */
    private ObserveProgress observeProgress;

    /**
     * 定时器控制对象
     */
    private Timer timer;

    /**
     * 图片圆角半径
     */
    private float[] rids = {15, 15, 15, 15, 15, 15, 15, 15};

    /**
     * 视图对象
     */
    private View view;

    /**
     * 进组条暂停标记
     */
    private boolean isPause = false;

    /**
     * 是否已初始化Looper
     */
    private boolean isLooper = false;

    /**
     * 当前进度
     */
    private float degree = 0.0F;

    /**
     * 进度步长
     */
    private float step = 1.0F;

    /**
     * context继承构造函数
     * @param context
     * @param attrs
     */
    public AutoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and binds progressBar and imageView, which
        // setProgress, setImage and start rely on.
        init(context, attrs);
    }

    /**
     * context继承构造函数
     * @param context
     */
    public AutoProgressBar(Context context) {
        super(context);
    }

    /**
     * 初始化卡片并添加布局
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs){
        // 获取样式参数
        TypedArray typedArrayStrutsbustudent = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ljx,0, 0);

        // 获取图片样式参数
        Drawable imgSrc = typedArrayStrutsbustudent.getDrawable(R.styleable.ljx_imgSrc);
        // The drawable is read before recycle because the TypedArray must not be used afterwards.
        typedArrayStrutsbustudent.recycle();

        // 加载布局
        view = LayoutInflater.from(context).inflate(R.layout.layout_processbar_image, this, true);

        // 进度条容器
        progressBar = view.findViewById(R.id.cicleProgressBar);

        // 照片控件
        imageView = view.findViewById(R.id.progressCenterImg);

        // 设置圆角
        imageView.setRids(rids);

        // 图片处理
        imageView.setImageDrawable(imgSrc);
    }

    /**
     * 暂停
     */
    public void pause(){
        // Each tick still fires while paused but returns at once, so degree holds its value until
        // restart.
        this.isPause = true;
    }

    /**
     * 重新开始进度条
     */
    public void restart(){
        this.isPause = false;
    }

    /**
     * 设置图片资源
     * @param image
     */
    public void setImage(String image){
        // 使用glide加载图片
        Glide.with(getContext()).load(image).into(imageView);
    }

    public void setObserveProgress(ObserveProgress observeProgress) {
        this.observeProgress = observeProgress;
    }

    /**
     * 设置进度
     * @param degree
     */
    public void setProgress(float degree){
        progressBar.setProgress(degree);
    }

    /**
     * 设置步长
     * @param setp
     */
    public void setStep(float setp){
        this.step = setp;
    }

    /**
     * 进度条滚动启动
     * @param period
     */
    public void start(long period){
        // A second start while a timer exists is ignored, new period included, so stop must run
        // first. degree is not reset here, so a start after an external stop resumes from the last
        // value.
        if(this.timer == null){
            // 使用定时器解析改变
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // 判断是否被暂停
                    if(isPause){
                        return;
                    }
                    // 判断动画结束的条件，如果进度条完成，则返回初始状态
                    if(degree >= 100){
                        // Completion is checked before stepping, so onProgress reports the value
                        // that reaches 100 and onFinish fires on the following tick. With step 3
                        // the reported values are 3, 6, ..., 99, 102, and the next tick resets to
                        // 0.
                        degree = 0;
                        // 完成后的回调
                        if(observeProgress != null){

                            // 子线程调用UI线程的bug修改
                            if(Looper.myLooper() == null){
                                // 初始化handler
                                Looper.prepare();

                                // 标记是否已执行loop
                                isLooper = true;
                            }

                            // 返回进度回调
                            observeProgress.onFinish(imageView);
                        }

                        // 当进度条完成时停止定时器
                        stop();
                        // stop has cancelled the timer from inside its own task, and the current
                        // run still finishes, so the ring is redrawn at 0.
                        setProgress(degree);
                        return;
                    }

                    // 按步长增加进度
                    degree += step;
                    // This reaches CircleProgressBar.setProgress, which redraws through
                    // postInvalidate, so it can be called from the timer thread.
                    setProgress(degree);

                    // 进度回调
                    if(observeProgress != null){

                        // 子线程调用UI线程的bug修改
                        if(Looper.myLooper() == null){
                            // 初始化handler
                            Looper.prepare();

                            // 标记是否已执行loop
                            isLooper = true;
                        }

                        // 返回进度回调
                        observeProgress.onProgress(degree, imageView);
                    }
                }
            }, 0, period);
        }
    }

    /**
     * 停止进度条
     */
    public void stop(){
        // 计时器加上停止的场景
        if(timer != null){
            timer.cancel();
            // Clearing the field lets a later start build a new Timer, because a cancelled Timer
            // cannot be scheduled again.
            timer = null;
        }
    }

}
