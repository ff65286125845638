/*
 * Draws an analogue clock face for the hour, minute and second passed to the setters. Each draw
 * recomputes the hand lengths from the current view size. It then paints 60 tick marks by rotating
 * the canvas around the centre, highlighting the tick that matches the second. Next it translates
 * the canvas to the centre, so the point pairs returned by the two hand helpers, which are
 * relative to the centre, can be drawn directly.
 */
package com.zennolor.BleLight.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClockView extends View {

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        redraw();
    }

    /**
     * Hand lengths in pixels. Only updateHandLengths writes them, and onDraw calls it before using
     * them, so they always match the size of the current draw.
     */
    private float hourLength;
    private float minuteLength;
    private float secondLength;

    /**
     * Returns {tailX, tailY, tipX, tipY} relative to the dial centre, for a clockwise angle in
     * degrees with 0 pointing up. Every branch reduces to tip = (sin a·length, −cos a·length) plus
     * a 50 px tail pointing the opposite way. For example, 90° with length 100 gives a tip at
     * (100, 0) and a tail at (−50, 0). Angles above 360 return four zeros, which is a hand of zero
     * length.
     */
    private float[] tailedHandPoints(float angle, float length) {
        float p1X, p1Y, p2X, p2Y;

        if (angle <= 90) {
            p1X = -(float) Math.sin(angle * Math.PI / 180) * 50f;
            p1Y = (float) Math.cos(angle * Math.PI / 180) * 50f;

            p2X = (float) Math.sin(angle * Math.PI / 180) * length;
            p2Y = -(float) Math.cos(angle * Math.PI / 180) * length;
        } else if (angle <= 180) {
            p1X = -(float) Math.cos((angle - 90) * Math.PI / 180) * 50f;
            p1Y = -(float) Math.sin((angle - 90) * Math.PI / 180) * 50f;

            p2X = (float) Math.cos((angle - 90) * Math.PI / 180) * length;
            p2Y = (float) Math.sin((angle - 90) * Math.PI / 180) * length;
        } else if (angle <= 270) {
            p1X = (float) Math.sin((angle - 180) * Math.PI / 180) * 50f;
            p1Y = -(float) Math.cos((angle - 180) * Math.PI / 180) * 50f;

            p2X = -(float) Math.sin((angle - 180) * Math.PI / 180) * length;
            p2Y = (float) Math.cos((angle - 180) * Math.PI / 180) * length;
        } else if (angle <= 360) {
            p1X = +(float) Math.cos((angle - 270) * Math.PI / 180) * 50f;
            p1Y = +(float) Math.sin((angle - 270) * Math.PI / 180) * 50f;

            p2X = -(float) Math.cos((angle - 270) * Math.PI / 180) * length;
            p2Y = -(float) Math.sin((angle - 270) * Math.PI / 180) * length;
        } else {
            p1X = 0f;
            p1Y = 0f;
            p2X = 0f;
            p2Y = 0f;
        }

        // p1(x,y). p2(x,y)
        return new float[]{p1X, p1Y, p2X, p2Y};
    }

    /**
     * Same geometry as tailedHandPoints, except the tail is scaled by zero. The first point is
     * therefore the centre, and the hand runs only from the centre to the tip.
     */
    private float[] handPoints(float angle, float length) {
        float p1X, p1Y, p2X, p2Y;

        if (angle <= 90) {
            p1X = -(float) Math.sin(angle * Math.PI / 180) * 0f;
            p1Y = (float) Math.cos(angle * Math.PI / 180) * 0f;

            p2X = (float) Math.sin(angle * Math.PI / 180) * length;
            p2Y = -(float) Math.cos(angle * Math.PI / 180) * length;
        } else if (angle <= 180) {
            p1X = -(float) Math.cos((angle - 90) * Math.PI / 180) * 0f;
            p1Y = -(float) Math.sin((angle - 90) * Math.PI / 180) * 0f;

            p2X = (float) Math.cos((angle - 90) * Math.PI / 180) * length;
            p2Y = (float) Math.sin((angle - 90) * Math.PI / 180) * length;
        } else if (angle <= 270) {
            p1X = (float) Math.sin((angle - 180) * Math.PI / 180) * 0f;
            p1Y = -(float) Math.cos((angle - 180) * Math.PI / 180) * 0f;

            p2X = -(float) Math.sin((angle - 180) * Math.PI / 180) * length;
            p2Y = (float) Math.cos((angle - 180) * Math.PI / 180) * length;
        } else if (angle <= 360) {
            p1X = (float) Math.cos((angle - 270) * Math.PI / 180) * 0f;
            p1Y = (float) Math.sin((angle - 270) * Math.PI / 180) * 0f;

            p2X = -(float) Math.cos((angle - 270) * Math.PI / 180) * length;
            p2Y = -(float) Math.sin((angle - 270) * Math.PI / 180) * length;
        } else {
            p1X = 0f;
            p1Y = 0f;
            p2X = 0f;
            p2Y = 0f;
        }

        // p1(x,y). p2(x,y)
        return new float[]{p1X, p1Y, p2X, p2Y};
    }

    private void redraw() {
        invalidate();
    }

    /**
     * EXACTLY returns the given size, AT_MOST caps 200 at the given limit, and UNSPECIFIED falls
     * back to 200. With AT_MOST 150 the result is 150; with AT_MOST 500 it is 200.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }

        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(200, size);
        }

        return 200;
    }

    private void updateHandLengths() {
        final float LINE_OFFSET = 3;
        // The radius fits the shorter side, 3 px inside the edge, and the int halves are taken
        // before subtracting. A 400×300 view gives min(150, 200) − 3 = 147, so hour 102.9, minute
        // 124.95 and second 117.6.
        final float DIAL_MAX_RADIUS = Math.min(getHeight() / 2, getWidth() / 2) - LINE_OFFSET;

        this.hourLength = DIAL_MAX_RADIUS * 0.7f;
        this.minuteLength = DIAL_MAX_RADIUS * 0.85f;
        this.secondLength = DIAL_MAX_RADIUS * 0.8f;
    }

    int hour;
    int minute;
    int second;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDraw(Canvas canvas) {
        // 更新长度
        updateHandLengths();

        // 设置一些常量
        final float LINE_OFFSET = 3;
        final float DIAL_MAX_RADIUS = Math.min(getHeight() / 2, getWidth() / 2) - LINE_OFFSET;

        Paint p = new Paint();
        p.setAntiAlias(true);
        // 绘制刻度，当前秒所在的刻度加粗加长
        int CLOCK_TOTAL_SECOND = 60;
        // Each pass draws one tick at the top of the dial and rotates the canvas 6° about the
        // centre. The 60 rotations add up to 360°, which brings the canvas back to its starting
        // orientation before the translate below.
        for (int i = 0; i < CLOCK_TOTAL_SECOND; i++) {
            float dialLineLength; // 刻度线长度

            // Only the tick whose index equals second is drawn thicker, longer and in the second
            // hand's colour. A second outside 0–59 highlights no tick.
            if (second != i) {
                p.setStrokeWidth(3);
                p.setColor(getResources().getColor(2131099729, null));
                dialLineLength = 20f;
            } else {
                p.setStrokeWidth(5);
                p.setColor(getResources().getColor(2131099900, null));
                dialLineLength = 25f;
            }

            // The tick starts on the dial circle and reaches dialLineLength px inward. When height
            // is the shorter side, that start is 3 px below the top edge.
            canvas.drawLine(getWidth() / 2, Math.abs(getHeight() / 2 - DIAL_MAX_RADIUS),
                    getWidth() / 2, Math.abs(getHeight() / 2 - DIAL_MAX_RADIUS) + dialLineLength, p);
            canvas.rotate(360f / CLOCK_TOTAL_SECOND, getWidth() / 2, getHeight() / 2);
        }

        // 移动画布到圆心
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // 定义数字画笔
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
        textPaint.setFakeBoldText(true);

        // 定义指针画笔
        Paint hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setStrokeWidth(12);
        hourPaint.setColor(getResources().getColor(2131099795, null));
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        Paint minutePaint = new Paint();
        minutePaint.setAntiAlias(true);
        minutePaint.setStrokeWidth(10);
        minutePaint.setColor(getResources().getColor(2131099786, null));
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        Paint secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setStrokeWidth(6);
        secondPaint.setColor(getResources().getColor(2131099900, null));
        secondPaint.setStrokeCap(Paint.Cap.ROUND);

        // 绘制时针
        // Taken modulo 12, so 15 and 3 both give 90 degrees. Minutes do not move the hour hand.
        float hourAngle = (float) hour % 12.0f / 12.0f * 360.0f;
        float[] hourHand = handPoints(hourAngle, hourLength);
        canvas.drawLine(hourHand[0], hourHand[1], hourHand[2], hourHand[3], hourPaint);

        // 绘制分针
        // Example: 15 minutes gives 90 degrees. Values over 60 exceed 360 degrees and draw no
        // hand.
        float minuteAngle = (float) minute / 60.0f * 360.0f;
        float[] minuteHand = handPoints(minuteAngle, minuteLength);
        canvas.drawLine(minuteHand[0], minuteHand[1], minuteHand[2], minuteHand[3], minutePaint);

        // 绘制秒针（带尾）
        float secondAngle = (float) this.second / 60.0f * 360.0f;
        // Example: second 30 gives 180°, so the tip points straight down and the 50 px tail points
        // up.
        float[] secondHand = tailedHandPoints(secondAngle, secondLength);
        canvas.drawLine(secondHand[0], secondHand[1], secondHand[2], secondHand[3], secondPaint);

        // 绘制中心点
        Paint centerPaint = new Paint();
        centerPaint.setColor(Color.RED); // RED
        canvas.drawCircle(0, 0, 12, centerPaint);
    }

    // 测量方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * The setters only store the value and nothing here invalidates the view, so the new time
     * appears on the next draw.
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMunite(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
