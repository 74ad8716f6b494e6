/*
 * A view that draws a full background ring with a progress arc on top, both stroked at the same
 * width. onMeasure derives the center and radius from the measured size. onDraw draws the
 * background circle, then the progress arc on a canvas rotated so angle 0 points up. setProgress
 * turns a 0–100 percentage into a sweep angle. The setters update the paints and request a redraw
 * through postInvalidate.
 */
package com.ixdevan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewUtilsKt;

public final class ProgressRingView extends View {

    public Paint progressPaint = new Paint();
    public Paint bgPaint = new Paint();
    public int color = Color.parseColor("#ffffff");
    public int bgColor = Color.parseColor("#4dffffff");
    /**
     * The default of 10 is replaced in the constructor by 4 dp converted to pixels.
     */
    public float strokeWidth = 10;
    public float radius;
    public float width;
    public float height;
    public float centerX;
    public float centerY;
    // 0~360
    public float startAngle = 0;
    public float sweepAngle = 360;

    /**
     * Only this constructor configures the paints, and the shorter ones delegate here. The
     * progress paint is opaque white, and the background uses the same white at alpha 0x4d.
     */
    public ProgressRingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 进度条
        progressPaint.setDither(true);//防抖动
        progressPaint.setAntiAlias(true);//消除锯齿
        progressPaint.setStyle(Paint.Style.STROKE);//空心
        strokeWidth = ViewUtilsKt.dip2px(this, 4f);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(color);

        // 底色背景
        bgPaint.setDither(true);//防抖动
        bgPaint.setAntiAlias(true);//消除锯齿
        bgPaint.setStyle(Paint.Style.STROKE);//空心
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(bgColor);
    }

    public ProgressRingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRingView(@NonNull Context context) {
        this(context, null);
    }

    public final void drawRing(@NonNull Canvas canvas) {
        // 绘制底色的ring
        canvas.drawArc(centerX - radius, centerY - radius, centerX + radius, centerY + radius,
                0, 360, false, bgPaint);

        // The rotation is saved and restored so it affects only the progress arc. Without the
        // restore, anything drawn on this canvas afterwards would stay rotated.
        int saveCount = canvas.save();
        canvas.rotate(-90f, centerX, centerY);

        canvas.drawArc(centerX - radius, centerY - radius, centerX + radius, centerY + radius,
                startAngle, sweepAngle, false, progressPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            drawRing(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

        centerX = width / 2;
        centerY = height / 2;

        // Half the stroke is subtracted so the stroke stays inside the bounds. For example,
        // 200×120 px with a 12 px stroke gives a center of (100, 60) and a radius of 60 − 6 = 54.
        radius = Math.min(centerX, centerY) - strokeWidth / 2;
    }

    public final void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // For example, progress 25 gives 0.25 × 360 = 90°, a clockwise quarter from the top to the
        // right.
        this.sweepAngle = (progress / 100f) * 360;
        postInvalidate();
    }

    public final void setColor(@ColorInt int color) {
        this.color = color;
        progressPaint.setColor(this.color);
        postInvalidate();
    }

    public final void setStrokeWidth(float strokeWidth) {
        // The radius keeps its old value until onMeasure runs again, so a wider stroke can extend
        // past the edges until the next layout.
        this.strokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(this.strokeWidth);
        bgPaint.setStrokeWidth(this.strokeWidth);
        postInvalidate();
    }

    public final void setBgColor(@ColorInt int color) {
        this.bgColor = color;
        bgPaint.setColor(this.bgColor);
        postInvalidate();
    }
}
