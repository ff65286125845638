/*
 * Builds a page title bar by inflating its layout into itself and applying styled attributes.
 * These set the title, the subtitle text and visibility, the background, and the visibility of the
 * right and back buttons. Clicks on the subtitle are forwarded to a RightClickListener. The back
 * button gets its behaviour either from setBackDefault, which finishes the given activity, or from
 * setBackListener.
 */
package com.zennolor.BleLight.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.BleLight.R;

/**
 * 页面头部标题栏的封装
 */
public class TitleBarView extends RelativeLayout {
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout container;
    private TextView subtitleView;
    private ImageView rightButton;

    private RightClickListener rightClickListener; // 定义右侧按钮点击事件接口

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // 加载布局
        LayoutInflater.from(context).inflate(2131492931, this);

        // 获取固定的控件
        container = findViewById(R.id.layout_titlebar);

        backButton = findViewById(R.id.back);

        titleView = findViewById(R.id.page_title);

        subtitleView = findViewById(R.id.right_title);

        rightButton = findViewById(R.id.right_btn);

        // Must follow the findViewById calls, since applyAttributes writes to the views they
        // found.
        applyAttributes(context, attrs); // 把自定义的属性与标题栏页面打通
    }

    // 右侧按钮点击事件
    private void onRightClick(View view) {
        // The listener is read at click time, so setRightClick may come after construction but
        // must be called before the subtitle is clicked.
        rightClickListener.onRightClick();
    }

    private static void finishActivity(Activity activity, View view) {
        activity.finish();
    }

    // 右侧标题点击事件的回调，在activity中设置
    public interface RightClickListener {
        void onRightClick();
    }

    /**
     * Takes a View visibility constant and overrides whatever the subtitle attribute chose.
     */
    public void setSubtitleVisibility(int visibility) {
        subtitleView.setVisibility(visibility);
    }

    /* 读取自定义属性并应用到标题栏，同时设置右侧标题的点击事件 */
    public void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);

        // 设置标题属性（默认Title文字）
        String title = typedArray.getString(5);
        titleView.setText(title);

        // 设置右侧标题属性（默认Subtitle文字）
        String subtitle = typedArray.getString(2);
        subtitleView.setText(subtitle);
        // The subtitle and right button default to hidden and the back button to shown. Hidden
        // here means INVISIBLE, so these views still take up their space in the layout.
        boolean visibility = typedArray.getBoolean(3, false);
        if(visibility) {
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(INVISIBLE);
        }

        // 设置背景颜色属性
        int resourceId = typedArray.getResourceId(4, 2131099921);
        container.setBackgroundResource(resourceId);

        // 设置右侧按钮属性
        boolean visible = typedArray.getBoolean(0, false);
        if (visible) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }

        // 判断返回按钮是否显示
        boolean visibleBack = typedArray.getBoolean(1, true);
        if(visibleBack) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
        // The handler is registered on subtitleView, not rightButton, so only the subtitle
        // triggers the right-click callback.
        typedArray.recycle();

        // 设置右侧按钮点击事件
        subtitleView.setOnClickListener(this::onRightClick);
    }

    /**
     * 设置返回按钮功能为默认的关闭功能
     * @param activity 关闭的页面
     */
    public void setBackDefault(Activity activity) {
        // This method and setBackListener each replace the back button's single click listener, so
        // whichever is called last wins.
        backButton.setOnClickListener(view -> finishActivity(activity, view));
    }

    /**
     * 设置返回按钮的监听事件
     * @param listener 点击事件监听
     */
    public void setBackListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮监听事件
     * @param listener 点击事件监听
     */
    public void setRightClick(RightClickListener listener) {
        this.rightClickListener = listener;
    }

    /**
     * 设置右侧页面标题
     * @param title 右侧标题文字
     */
    public void setSubtitleText(String title) {
        subtitleView.setText(title);
    }

    /**
     * 设置标题颜色
     * @param color 颜色
     */
    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    /**
     * 设置标题文字
     * @param label 标题文字
     */
    public void setTitleText(String label) {
        this.titleView.setText(label);
    }
}
