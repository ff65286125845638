// Stand-in for com.bigkoo:pickerview's WheelView (no registry here serves the library). Only what
// the app calls (setAdapter, setCurrentItem, setOnItemSelectedListener), written from its callers.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import widget.list.IndexedList;

/**
 * A vertical wheel of text items. The selected item is drawn in the middle with its neighbours
 * above and below; dragging up or down moves the selection one item per row height, and the
 * listener is told the index where the drag ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndexedList<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setTextSize(textSize);
        otherPaint.setColor(Color.GRAY);
        otherPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The list's size() is the wheel's item count.
     */
    public void setAdapter(IndexedList<?> adapter) {
        // The library's setAdapter takes its own WheelAdapter type, not a list.
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public IndexedList<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = clamp(currentItem);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.size();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(itemCount() - 1, index));
    }

    private float rowHeight() {
        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        return height > 0 ? (float) height / VISIBLE_ITEMS : selectedPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (selectedPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        float baseline = getHeight() / 2f - (selectedPaint.descent() + selectedPaint.ascent()) / 2;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (index < 0 || index >= count) {
                continue;
            }
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX, baseline + offset * row,
                    offset == 0 ? selectedPaint : otherPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only dragging moves the selection here, in whole rows that follow the finger. There is
        // no fling or momentum, whereas the library's wheel keeps scrolling after a fling and then
        // settles on an item.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                setCurrentItem(downItem + Math.round((downY - event.getY()) / rowHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                setCurrentItem(downItem + Math.round((downY - event.getY()) / rowHeight()));
                if (onItemSelectedListener != null && itemCount() > 0) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
