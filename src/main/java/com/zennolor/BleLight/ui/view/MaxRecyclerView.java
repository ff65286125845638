/*
 * Lets the list measure to the full height of all its rows. onMeasure swaps the height spec for
 * AT_MOST with Integer.MAX_VALUE >> 2, the largest size a MeasureSpec's size bits can hold.
 */
package com.zennolor.BleLight.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxRecyclerView extends RecyclerView {

    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* 一覧全体を表示させるようにする */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
