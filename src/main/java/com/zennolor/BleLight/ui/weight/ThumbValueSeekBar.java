/*
 * Draws the seek bar as usual, then paints a bitmap badge over the thumb and writes the current
 * progress inside it. The value is formatted by a ValueFormatter when one is set and shown as a
 * plain number otherwise. The badge position comes from the thumb's dirty bounds on each draw.
 */
package com.zennolor.BleLight.ui.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 本类用于更改seekBar的滑动块
 */

public class ThumbValueSeekBar extends AppCompatSeekBar {

    private Paint textPaint;
    private ValueFormatter valueFormatter;

    public ThumbValueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        Rect bounds = this.getThumb().getDirtyBounds();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), 2131230866, null);
        int bitmapWidth = bitmap.getWidth();
        int width = bounds.right - bounds.left;
        int widthCenterText = (bitmapWidth - width) / 2;

        String text;
        if (valueFormatter != null) {
            text = valueFormatter.format(getProgress());
        } else {
            text = String.valueOf(getProgress());
        }
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        int textWidth = textBounds.right - textBounds.left;
        int textHeight = textBounds.bottom - textBounds.top;
        // Centres the text horizontally within the thumb's width.
        int textX = bounds.left + (width - textWidth) / 2;
        int textY = bounds.top + (bounds.bottom - bounds.top) / 2 - 10;
        // Putting this value into the badge rectangle's top cancels the offsets, so the badge
        // always spans from 10 px above the thumb's vertical centre to 10 px below its bottom. A
        // thumb from 0 to 40 gives a badge from 10 to 50.
        textY = textY + textHeight / 2 + (bitmap.getHeight() - textHeight) / 2; //视觉居中调整

        //画背景
        canvas.drawBitmap(bitmap, null, new Rect(bounds.left, textY - textHeight / 2 - (bitmap.getHeight() - textHeight) / 2, bounds.right, bounds.bottom + 10), textPaint);

        //调整文字
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        canvas.drawText(text, textX, textY, textPaint);
        canvas.restore();
    }

    /**
     * Passing null brings back the plain number.
     */
    public void setShowListener(ValueFormatter l) {
        this.valueFormatter = l;
    }

    public interface ValueFormatter {
        String format(int value);
    }
}
