/*
 * Draws a brightness curve on a custom View and lets the user drag along it to pick a level from 0
 * to 10. initialize loads one series of eleven points from toRadius, and addSeries derives the
 * eight y-scale values; the top one, scaleValues[7], maps to the plot top. onDraw first runs
 * drawAxes, which computes stepX and stepY, and every later layer reads those values, so that call
 * must stay first. lightNum and onOff, set by the setters or by onTouchEvent, decide how far the
 * colored area and the indicator reach and which color the area takes.
 */
package com.zennolor.BleLight.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.device.DeviceUtils;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Yet another line chart.
 */
public class TableView extends View {

    TouchCallback touchCallback;

    /**
     * onValueChanged gets the clamped level from 0 to 10 on every handled touch event;
     * onValueSelected gets it once more when the finger lifts.
     */
    public interface TouchCallback{
        void onValueChanged(float onValueChanged);
        void onValueSelected(float onValueChanged);
    }

    public static class Series {
        /**
         * Kept as passed in, not copied; index i is drawn at x = i * stepX from the plot's left
         * edge.
         */
        float[] values;

        public Series(float[] values) {
            this.values = values;
        }
    }

    private float[] coordinates;
    /**
     * Eight evenly spaced scale values from addSeries; scaleValues[7] is the value that reaches
     * the plot top.
     */
    private float[] scaleValues;

    private List<Series> series;
    private int leftOffset;
    private int bottomOffset;
    private int topOffset;
    /**
     * Largest value seen across the added series. It starts at 0, so negative values never raise
     * it.
     */
    private float maxValue;
    private int stepX;  // X中間ステップ値
    private int stepY;  // Y中間ステップ値

    private Paint axisPaint;  // 軸
    private Paint textPaint;  // テキスト
    private Paint gradientPaint;
    private Paint fillPaint;
    private Paint strokePaint;

    private Paint glowPaint;
    private boolean showPosition = false;
    private boolean touchControl = false;
    /**
     * A value of 1 colors the selected area amber; any other value uses grey. A value of 0 also
     * makes onTouchEvent refuse touches while touch control is on.
     */
    int onOff = 0;  // 現在のライトのオンオフ
    float lightNum = 0;  // 現在のライトの明るさ(0~10)


    public TableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
        invalidate();
    }

    private void initialize() {

        // Leaves room above the plot for the label that drawAxes draws 8 dp over the plot top.
        final int TOP_OFFSET = DeviceUtils.dpToPx(30);

        series = new ArrayList<>();
        bottomOffset = DeviceUtils.dpToPx(0);
        topOffset = TOP_OFFSET;
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        axisPaint.setColor(Color.parseColor("#C5C8CF"));
        axisPaint.setStrokeWidth(DeviceUtils.dpToPx(1));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DeviceUtils.spToPx(12));
        textPaint.setStyle(Paint.Style.FILL);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // A 200 px corner radius rounds every joint of the polyline, so the sampled points read as
        // a smooth curve; the same effect is set on all three path paints.
        fillPaint.setPathEffect(new CornerPathEffect(200));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setPathEffect(new CornerPathEffect(200));

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        gradientPaint.setPathEffect(new CornerPathEffect(200));

        // Eleven coordinates make stepX divide by 10. The series is 30 * sqrt(i), peaking near
        // 94.87, so scaleValues becomes 0, 15, ..., 105.
        setupCoordinator(0,1,2,3,4,5,6,7,8,9,10);
        addSeries(toRadius(0),toRadius(1),toRadius(2),toRadius(3),toRadius(4),toRadius(5),toRadius(6),toRadius(7),toRadius(8),toRadius(9),toRadius(10));
    }

    /**
     * The scale is rebuilt only when this series' maximum reaches the current maxValue. A smaller
     * series is still stored and drawn against the old scale. Example: a maximum of 40 gives a
     * step of 40 / 7 ≈ 5.71, which becomes 10, so the scale is 0, 10, ..., 70.
     */
    public void addSeries(float... values) {

        // Series リストに追加
        series.add(new Series(values));

        // 各 Series 値から最大値を取得
        float max = 0;
        for (float value : values) {
            max = Math.max(max, value);
        }

        // 定義した最大値より小さい最大値であれば index を作成する必要はない
        if (max < maxValue) {
            return;
        }

        // 定義した最大値より大きい場合は再定義
        maxValue = max;

        // 各 index の間隔値を最大値から算出
        float step = maxValue / 7;

        // 5の倍数キリの良い数字に変換
        float mod = step % 5;
        // A step already on a multiple of 5 stays as it is; any other is rounded up, never down,
        // so seven steps always reach at least maxValue.
        if (mod != 0) {
            step = step + (5-mod);
        }

        // index リストを作成
        scaleValues = new float[8];
        for (int i = 0; i < scaleValues.length; i++) {
            scaleValues[i] = i * step;
        }

        // 再描画
        invalidate();
    }

    public void setupCoordinator(float... coordinate) {
        // Stores the array reference; nothing here redraws, so it takes effect at the next
        // drawAxes.
        this.coordinates = coordinate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later layers paint over earlier ones: both fills go first, then the white outline and
        // the thin grey line on top, and the indicator last.
        drawAxes(canvas);
        drawGradientFill(canvas);
        drawSelectedArea(canvas);
        drawWhiteOutline(canvas);
        drawGrayLines(canvas);
        if (showPosition)
            drawIndicator(canvas);
    }

    // 灰色ライン
    private void drawGrayLines(Canvas canvas) {

        // Clips to the plot, from its left edge and top down to the baseline, which hides the part
        // of each path that dips below the baseline toward its start point (0, getHeight()). There
        // is no save or restore, so each clip in onDraw further narrows the ones before it.
        RectF clip = new RectF(leftOffset, getPaddingTop() + topOffset, (getRight() - getPaddingRight()) * 100,
                getHeight() - getPaddingBottom() - bottomOffset);
        canvas.clipRect(clip);

        // stepY * 7 is the full plot height in whole pixels, and scaleValues[7] is the value at
        // its top, so y = baseline − value / top × height. Example: with a height of 700, a top of
        // 105 and a value of 60, y is 400 px above the baseline.
        float yStep = stepY * 7;
        float maxYValue = scaleValues[7];

        for (Series serie : series) {
            Path path = new Path();

            path.moveTo(0, getHeight());
            for (int i = 0; i < serie.values.length; i++) {
                int x = getPaddingStart() + leftOffset + (i * stepX);
                float y = (getHeight() - getPaddingBottom() - bottomOffset)
                        - ((serie.values[i] / maxYValue) * yStep);
                // Raised 10 px above the curve, this thin translucent line sits just over the
                // white outline. Each point is also logged through AppLog on every draw.
                path.lineTo(x, y - 10);
                AppLog.debugToFile("table_view", "X:" + x + "/Y:" + (y - 10));
            }

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(3);
            strokePaint.setColor(Color.parseColor(("#15000000")));

            canvas.drawPath(path, strokePaint);
        }
    }

    // 白の塗りつぶし線
    private void drawWhiteOutline(Canvas canvas) {

        RectF clip = new RectF(leftOffset, getPaddingTop() + topOffset, (getRight() - getPaddingStart()) * 100,
                getHeight() - getPaddingBottom() - bottomOffset);
        canvas.clipRect(clip);

        float yStep = stepY * 7;
        float maxYValue = scaleValues[7];

        for (Series serie : series) {
            Path path = new Path();

            path.moveTo(0, getHeight());
            for (int i = 0; i < serie.values.length; i++) {
                float x = getPaddingStart() + leftOffset + (i * stepX);
                float y = (getHeight() - getPaddingBottom() - bottomOffset)
                        - ((serie.values[i] / maxYValue) * yStep);
                path.lineTo(x, y);
            }

            strokePaint.setStyle(Paint.Style.STROKE);
            // A 15 px white stroke along the same points the fills use; the path is not closed, so
            // only the curve itself is outlined.
            strokePaint.setStrokeWidth(15);
            strokePaint.setColor(Color.parseColor("#ffffff"));

            canvas.drawPath(path, strokePaint);
        }
    }

    // 全体のグラフの表示
    private void drawGradientFill(Canvas canvas) {

        RectF clip = new RectF(leftOffset, getPaddingTop() + topOffset, (getRight() - getPaddingStart()) * 100,
                getHeight() - getPaddingBottom() - bottomOffset);
        canvas.clipRect(clip);

        float yStep = stepY * 7;
        float maxYValue = scaleValues[7];

        for (Series serie : series) {

            Path path = new Path();
            path.moveTo(0, getHeight() );
            for (int i = 0; i < serie.values.length; i++) {
                float x = getPaddingStart() + leftOffset + (i * stepX);
                float y = (getHeight() - getPaddingBottom() - bottomOffset)
                        - ((serie.values[i] / maxYValue) * yStep);
                path.lineTo(x, y);
            }
            // Drops from the last point straight to the baseline, so close() seals the area under
            // the curve.
            path.lineTo(getPaddingStart() + leftOffset + ((serie.values.length-1) * stepX),
                    getHeight() - getPaddingBottom() - bottomOffset);
            fillPaint.setStyle(Paint.Style.FILL);
            path.lineTo(getPaddingStart() + leftOffset + ((serie.values.length-1) * stepX),
                    getHeight() - getPaddingBottom() - bottomOffset);
            path.close();

            // Shades from translucent black at x = 0 to fully transparent at the view's right
            // edge.
            LinearGradient gradientFont = new LinearGradient(
                    0,
                    getHeight(),
                    getWidth(),
                    getHeight(),
                    Color.parseColor("#38000000"),
                    Color.parseColor("#00000000")
                    ,Shader.TileMode.MIRROR);
            fillPaint.setShader(gradientFont);

            canvas.drawPath(path, fillPaint);
        }
    }

    // 選択された色つきのグラフの表示
    private void drawSelectedArea(Canvas canvas) {

        RectF clip = new RectF(leftOffset, getPaddingTop() + topOffset, (getRight() - getPaddingRight()) * 100,
                getHeight() - getPaddingBottom() - bottomOffset);
        canvas.clipRect(clip);

        float yStep = stepY * 7;
        float maxYValue = scaleValues[7];

        for (Series serie : series) {

            Path path = new Path();
            path.moveTo(0, getHeight() - DeviceUtils.dpToPx(2));  //　ここが起点
            // Visits every whole index below lightNum. The next lineTo then adds the exact point
            // at lightNum using toRadius, so the edge lands on the curve between samples. Example:
            // lightNum 3.5 uses indices 0 to 3, then x = 3.5 × stepX with a height of
            // toRadius(3.5) ≈ 56.1.
            for (int i = 0; i < lightNum; i++) {
                float x = getPaddingStart() + leftOffset + (i * stepX);
                float y = (getHeight() - getPaddingBottom() - bottomOffset)
                        - ((serie.values[i] / maxYValue) * yStep);
                path.lineTo(x, y);
            }
            path.lineTo(getPaddingStart() + leftOffset + (lightNum * stepX), getHeight() - getPaddingBottom() - bottomOffset
                    - ((toRadius(lightNum) / maxYValue) * yStep));

            path.lineTo(getPaddingStart() + leftOffset + (lightNum * stepX),
                    getHeight() - getPaddingBottom() - bottomOffset); // 四角

            gradientPaint.setStyle(Paint.Style.FILL);

            path.lineTo(getPaddingStart() + leftOffset + (lightNum * stepX),
                    getHeight() - getPaddingBottom() - bottomOffset);
            path.close();

            LinearGradient gradientFont;
            // The gradient runs from x = 0 to the selection edge, so the fade spans exactly the
            // selected width at any lightNum.
            if (onOff == 1) {
                gradientFont = new LinearGradient(
                        0,
                        getHeight(),
                        getPaddingStart() + leftOffset + (lightNum * stepX),
                        getHeight(),
                        Color.parseColor("#FFAE14"), // 黄色
                        Color.parseColor("#00FFAE14")  // 黄色っぽい透過
                        ,Shader.TileMode.MIRROR);
            } else {
               gradientFont = new LinearGradient(
                            0,
                            getHeight(),
                            getPaddingStart() + leftOffset + (lightNum * stepX),
                            getHeight(),
                            Color.parseColor("#38000000"),
                            Color.parseColor("#00000000")
                            ,Shader.TileMode.MIRROR);
            }

            gradientPaint.setShader(gradientFont);

            canvas.drawPath(path, gradientPaint);
        }
    }

    private void drawAxes(Canvas canvas) {

        Point p1 = new Point();
        Point p2 = new Point();

        // y軸を書く
        int yAxisLength = scaleValues.length;
        // Integer division into 7 bands for the 8 scale values; any leftover pixels stay unused at
        // the top of the plot.
        stepY = (getHeight() - getPaddingTop() - getPaddingBottom() - bottomOffset - topOffset) / (yAxisLength - 1);  // 以降は基準

        p1.x = getPaddingStart() + leftOffset - DeviceUtils.dpToPx(4);  //　この辺y軸

        p1.y = getHeight() - getPaddingBottom() - bottomOffset;
        p2.x = getRight() - getPaddingRight();
        p2.y = p1.y;

        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, axisPaint);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // An offset taken from the font metrics, so the bottom labels sit below the baseline, with
        // a further 10 dp added.
        float offset = ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 + fontMetricsInt.bottom) / 2.0f;
        canvas.drawText("0%\n暖光", 0,
                (p1.y + offset) + DeviceUtils.dpToPx(10), textPaint);
        canvas.drawText("冷光", getWidth() - DeviceUtils.dpToPx(40),
                (p1.y + offset) + DeviceUtils.dpToPx(10), textPaint);
        canvas.drawText("明亮度", 0,
                getPaddingTop() + topOffset - DeviceUtils.dpToPx(8), textPaint);

        // x軸を書く
        int maxXPoint = coordinates.length;
        // With the 11 coordinates from initialize, the divisor is 10.
        stepX = (getWidth() - getPaddingLeft() - getPaddingRight() - leftOffset ) /
                (maxXPoint - 1);

        p1.x = getPaddingStart() + leftOffset - DeviceUtils.dpToPx(4);
        p1.y = getPaddingTop() + topOffset;
        p2.x = p1.x;
        p2.y = getHeight() - bottomOffset - getPaddingBottom();
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, axisPaint);
    }

    // 現在地を表示する丸を描写
    private void drawIndicator(Canvas canvas) {
        // Places the dot with the same mapping as the curve and uses toRadius(lightNum), so it
        // sits on the curve even at fractional levels. The 30 px radius and the shadow are fixed
        // pixels, not dp.
        float yStep = stepY * 7;
        float maxYValue = scaleValues[7];
        float y = getHeight() - getPaddingBottom() - bottomOffset
                - ((toRadius(lightNum) / maxYValue) * yStep);

        glowPaint.setColor(Color.WHITE);
        glowPaint.setShadowLayer(30.0f, 5.0f, 5.0f, Color.parseColor("#88000000"));
        canvas.drawCircle(getPaddingStart() + leftOffset + (stepX * lightNum), y, 30, glowPaint);
    }

    public static float toRadius(float height) {
        // Example: level 4 gives √3600 = 60; a negative level gives NaN.
        float r = (float) Math.sqrt(900 * height);
        return r;
    }

    /**
     * Takes any value without clamping, since only onTouchEvent limits it to 0..10, and redraws at
     * once.
     */
    public void setLightNum(float num) {
        this.lightNum = num;
        invalidate();
    }

    public void setOnTouchCallBack(TouchCallback callBack) {
        this.touchCallback = callBack;
    }

    public void setOnoff(int onoff) {
        this.onOff = onoff;
        invalidate();
    }

    /**
     * Does not redraw, so the indicator appears or disappears only at the next invalidate.
     */
    public void setShowPostion(boolean useIndicator) {
        this.showPosition = useIndicator;
    }

    public void setTouchControl(boolean touchControl) {
        this.touchControl = touchControl;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch control off, the base View handles the event. With it on but the light off
        // (onOff 0), false is returned and the gesture is not consumed.
        if (!touchControl) {
            return super.onTouchEvent(event);
        }

        float width = getWidth();
        float x = event.getX() - (getPaddingStart() + leftOffset);
        if (onOff == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_MOVE ||
                event.getAction() == MotionEvent.ACTION_SCROLL) {
            // Maps the offset against the full view width, not the plot width, then clamps to
            // 0..10. Example: with a width of 1000, x 250 gives 2.5, and x 1100 gives 11, which is
            // clamped to 10.
            float p = (x / width) * 10;
            if (p < 0)
                p = 0;
            // 明るさの上限(10)を超えないようにする
            if (p > 10)
                p = 10;
            AppLog.debugToFile("OL_TABLE_VIEW", "width:" + width + "/x:" + x + "/p:" + p);
            // Every handled event reports the level and redraws; the ACTION_UP event also reports
            // it as the chosen value.
            touchCallback.onValueChanged(p);
            setLightNum(p);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (touchCallback != null) {
                    touchCallback.onValueSelected(p);
                }
            }
            return true;
        }

        return super.onTouchEvent(event);
    }
}
