/*
 * setProgress clamps the target, cancels any running animation and animates shownProgress from
 * wherever it is; every frame calls invalidate so onDraw redraws the track and an arc sized from
 * shownProgress, not from progress.
 */
package com.zennolor.BleLight.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Round progress indicator for the upload and download dialogs: a ring whose arc grows to the
 * given percentage, animating from the value shown to the new one.
 */
public class AnimatorProgressView extends View {

    /**
     * Each change takes this long whatever its size, so a jump from 0 to 100 moves faster than one
     * from 40 to 50.
     */
    private static final long ANIMATION_MILLIS = 300;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    /**
     * The percentage drawn now, 0 to 100; it trails the set value while animating.
     */
    private float shownProgress;
    /**
     * The clamped target; getProgress returns this even while the arc is still catching up.
     */
    private int progress;

    public AnimatorProgressView(Context context) {
        this(context, null);
    }

    public AnimatorProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels; at density 2 both strokes are 8px wide.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x3c, 0xb3, 0x71));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (animator != null) {
            // Cancelling keeps the old animator's listener from writing shownProgress alongside
            // the new one.
            animator.cancel();
        }
        // Starting from shownProgress rather than the old target means a change mid-animation
        // continues from what is on screen; setProgress(150) animates toward 100.
        animator = ValueAnimator.ofFloat(shownProgress, this.progress);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(animation -> {
            shownProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth() / 2;
        // The ring uses the largest square that fits inside the padding, centred in the leftover
        // space; 200x100 content with no padding gives size 100 and left 50.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Insetting by half the stroke keeps the stroke inside the square; with an 8px stroke that
        // example's bounds run from 54,4 to 146,96.
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; shownProgress 25 gives a 90-degree
        // arc.
        canvas.drawArc(arcBounds, -90, 360 * shownProgress / 100, false, progressPaint);
    }
}
