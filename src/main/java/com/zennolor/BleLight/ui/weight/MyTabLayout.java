package com.zennolor.BleLight.ui.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {
    private String selectedTabText;

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The caller's setSelected is ignored. A tab is selected only if its text equals the value
     * from setSelectedTabText, so set that before adding tabs. Every tab needs text.
     */
    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, tab.getText().toString().equals(selectedTabText));
    }

    public void setSelectedTabText(String text) {
        selectedTabText = text;
    }
}
