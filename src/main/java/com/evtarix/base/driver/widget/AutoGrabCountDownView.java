/*
 * A RelativeLayout that shows a car image and a countdown number. startCountDown starts three
 * things: a once-per-second interval that writes the remaining seconds into the text, a 500 ms
 * delayed pulse animation on that text, and an endlessly sliding car. When the interval completes,
 * it stops the pulse and notifies the single registered listener. stopCountDown tears all three
 * down early. Rx results are observed on the main thread because every callback touches views.
 */
package com.evtarix.base.driver.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import unnamed.RxObservable;
import unnamed.ViewIds;
import unnamed.Layouts;
import unnamed.RxSchedulers;
import unnamed.RxDisposable;
import unnamed.RxConsumer;

public class AutoGrabCountDownView extends RelativeLayout {
    public ImageView carImageView;
    public TextView countDownTextView;
    public RxDisposable countDownDisposable;
    public AnimatorSet pulseAnimatorSet; // 用于多个动画同步
    private RxDisposable pulseDelayDisposable;
    private ObjectAnimator carAnimator;
    public OnThirdGrabSuccessListener thirdGrabListener;

    /// 第三方抢单成功监听器
    public interface OnThirdGrabSuccessListener {
        /// 第三方抢单成功回调
        void onThirdGrabSuccess();
    }

    /// 开始抢单倒计时数
    /// - Parameter countDownTime: 抢单倒计时时间
    public void startCountDown(int countDownTime) {
        startTimer(countDownTime);
        // The number becomes visible only here, 500 ms after the timer has already begun setting
        // its text.
        pulseDelayDisposable = RxObservable
                .timer(500, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(l -> {
                    animateCountDownText();
                    countDownTextView.setVisibility(VISIBLE);
                });

        // This animator repeats indefinitely until stopCountDown cancels it; it pauses while the view
        // is detached.
        animateCar();
    }

    /// 停止计时器
    public void stopCountDown() {
        // Each null check lets stopCountDown run safely before any start. Cancelling leaves the
        // car at its current translation, and the text stays visible.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        if (pulseDelayDisposable != null) {
            pulseDelayDisposable.dispose();
        }
        if (carAnimator != null) {
            carAnimator.cancel();
        }
        stopPulseAnimation();
    }

    public AutoGrabCountDownView(Context context) {
        this(context, null);
    }

    public AutoGrabCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoGrabCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflate the layout
        View view = LayoutInflater.from(context).inflate(Layouts.layout_auto_grab_success, this, false);
        carImageView = view.findViewById(ViewIds.iv_grab_car);
        countDownTextView = view.findViewById(ViewIds.tv_third_grab_countdown);

        addView(view);
    }

    /// 小车左右动画
    public final void animateCar() {
        // A previous slide is cancelled so that two animators never drive translationX at once.
        if (carAnimator != null) {
            carAnimator.cancel();
        }
        // The car moves from -100 to 600 pixels in 2000 ms. RESTART makes it jump back to -100 at
        // the start of each loop.
        ObjectAnimator animator = ObjectAnimator.ofFloat(carImageView, "translationX", -100, 600);
        carAnimator = animator;
        animator.setDuration(2000);
        animator.setRepeatMode(ValueAnimator.RESTART); // 重启
        animator.setRepeatCount(ValueAnimator.INFINITE); // 重复播放动画
        animator.start();
    }

    /// 开始计时器
    public final void startTimer(int countDownTime) {
        // intervalRange(0, countDownTime + 1, 0, 1 s) emits 0 through countDownTime, starting
        // immediately. For example, with countDownTime 3 it emits 0, 1, 2 and 3 at 0–3 s, showing
        // "3", "2", "1", "0", and then completes. With countDownTime 0 it shows "0" and completes
        // at once.
        countDownDisposable = RxObservable
                .intervalRange(
                        0,
                        countDownTime + 1,
                        0,
                        1,
                        TimeUnit.SECONDS
                )
                .observeOn(RxSchedulers.mainThread())
                .doOnNext((RxConsumer<Long>) l -> countDownTextView.setText(countDownTime - l + ""))
                .doOnComplete(() -> {
                    // Disposing the pending delay stops the pulse from starting after completion
                    // when the countdown is shorter than 500 ms.
                    if (pulseDelayDisposable != null) {
                        pulseDelayDisposable.dispose();
                    }
                    stopPulseAnimation();
                    if (thirdGrabListener != null) {
                        thirdGrabListener.onThirdGrabSuccess();
                    }
                })
                .subscribe();
    }

    /// 创建倒计时数字的心跳动画
    public final void animateCountDownText() {
        // Each cycle scales the text 0.8 → 1.1 → 0.8. The set's 1000 ms duration overrides both
        // children, and both repeat forever until cancelled.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(countDownTextView, "scaleX", 0.8f, 1.1f, 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(countDownTextView, "scaleY", 0.8f, 1.1f, 0.8f);

        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);

        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // 将动画合并播放
        pulseAnimatorSet = new AnimatorSet();
        pulseAnimatorSet.setDuration(1000);
        pulseAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        pulseAnimatorSet.start();
    }

    // 停止缩放动画
    public final void stopPulseAnimation() {
        // The set is cancelled and cleared only while running, so repeated calls, or calls before
        // any pulse, do nothing.
        if (pulseAnimatorSet != null && pulseAnimatorSet.isRunning()) {
            pulseAnimatorSet.cancel();
            pulseAnimatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (carAnimator != null) {
            carAnimator.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resuming continues the slide from where the pause on detach left it.
        if (carAnimator != null) {
            carAnimator.resume();
        }
    }

    /**
     * Setting a listener replaces any earlier one. It is called on the main thread when the
     * countdown completes.
     */
    public void setOnThirdGrabSuccessListener(OnThirdGrabSuccessListener listener) {
        this.thirdGrabListener = listener;
    }
}
