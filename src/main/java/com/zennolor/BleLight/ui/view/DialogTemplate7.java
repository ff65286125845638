/*
 * Shows a non-cancelable dialog with a white title message above a vertical list of device items.
 * DeviceListBuilder collects the title and items, and build() creates the dialog. Once the base
 * inflation is done, inflateContent calls setupDeviceList. That method resizes the inherited
 * content frame, hides the left button and the divider, and attaches a DeviceListAdapter over the
 * builder's items.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.setting.adapter.DeviceListAdapter;

import java.util.List;

/**
 * 上部説明タイトル + デバイス一覧
 */
public class DialogTemplate7 extends BaseDialog {

    /**
     * Needs the views filled in by super.inflateContent(); if there is no content frame it returns
     * and the base layout stays as it is.
     */
    private void setupDeviceList() {
        if (frameLayout == null) {
            return;
        }

        final int RESIZING_VALUE = 355;

        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // Replaces the layout's height with 355 dp converted to pixels for this screen.
        layoutParams.height = DeviceUtils.dpToPx(RESIZING_VALUE);
        frameLayout.setLayoutParams(layoutParams);

        /* ボタン表示切替 */
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);

        /* 区切り線を削除 */
        divider.setVisibility(View.GONE);

        /* 上部のdescriptionのテキスト色を白くする */
        TextView textView = contentView.findViewById(R.id.message);
        textView.setTextColor(context.getColor(R.color.white));
        /* 上部のdescriptionのテキストを変更 */
        textView.setText(context.getString(builder.titleRes));

        /* decorationImageの背景を設定 */
        if (contentView != null) {
            contentView.findViewById(R.id.decoration_image).setBackground
                    (ContextCompat.getDrawable(context, R.drawable.un_configured_device_decoration));
        }

        /* RecyclerViewを表示 */
        RecyclerView deviceList = contentView.findViewById(R.id.device_list);
        deviceList.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        /* vertical指定 */
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        deviceList.setLayoutManager(layoutManager);

        // The cast always holds, because the private constructor accepts only a DeviceListBuilder.
        // deviceItems is passed as stored, so it is null if setDeviceItems was never called.
        DeviceListAdapter deviceListAdapter
                = new DeviceListAdapter(context, ((DeviceListBuilder) builder).deviceItems);
        deviceList.setAdapter(deviceListAdapter);

        // Runs last, once the button and divider visibility are final.
        invalidateButtonBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View inflateContent() {

        // Stored in contentView before setupDeviceList runs, because that method looks up its
        // child views there.
        contentView = super.inflateContent();

        setupDeviceList();

        return contentView;
    }

    public static class DeviceListBuilder extends DialogBuilder {

        protected List<DeviceListAdapter.DeviceItem> deviceItems;

        /**
         * Drops the theme id and returns the builder so chained calls still work.
         */
        @Override
        public DialogBuilder setTheme(int themeId) {
            // ignore
            return this;
        }

        @Override
        public DialogTemplate7 build() {
            // The dialog gets an empty argument Bundle and is marked not cancelable before it is
            // returned.
            DialogTemplate7 dialog = new DialogTemplate7(this);
            dialog.setArguments(new Bundle());
            dialog.setNotCancelable();
            return dialog;
        }

        /**
         * Keeps the list reference itself, not a copy.
         */
        public DeviceListBuilder setDeviceItems(List<DeviceListAdapter.DeviceItem> items) {
            deviceItems = items;
            return this;
        }
    }

    public static class DefaultBuilder extends DeviceListBuilder { }

    private DialogTemplate7(DeviceListBuilder builder) {
        super(builder);
        this.builder = builder;
    }

    /**
     * - content layoutを変更
     */
    @Override
    protected int getLayoutResId() { return R.layout.dialog_template_7; }
}
