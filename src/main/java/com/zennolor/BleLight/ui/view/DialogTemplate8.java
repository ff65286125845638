/*
 * Shows a non-cancelable dialog with no header, 65 dp tall, that holds only the builder's title as
 * white text. Builder ignores theme requests, and build() creates the dialog with empty arguments.
 * After the base inflation, inflateContent resizes the inherited content frame and fills the title
 * view.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DeviceUtils;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

/**
 * 上部説明タイトルのウインドウ
 */
public class DialogTemplate8 extends BaseDialog {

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

        // The frame's existing layout params are edited in place and then set back, so the view
        // picks up the new 65 dp height. The header is hidden between those two steps.
        contentView = super.inflateContent();

        /* ウィンドウのサイズ変更 */
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        /* ヘッダ削除 */
        headerLayout.setVisibility(View.GONE);
        /* サイズ指定 */
        layoutParams.height = DeviceUtils.dpToPx(65);
        /* 適応 */
        frameLayout.setLayoutParams(layoutParams);
        /* 上部のdescriptionのテキストを変更 */
        TextView textView = contentView.findViewById(R.id.title_description_text);
        textView.setTextColor(context.getColor(R.color.white));
        // titleRes must name a string resource, because getString throws for an id that has none.
        textView.setText(context.getString(builder.titleRes));

        return contentView;
    }

    public static class Builder extends DialogBuilder {

        @Override
        public DialogBuilder setTheme(int themeId) {
            // ignore
            return this;
        }

        @Override
        public DialogTemplate8 build() {
            // The constructor is private, so this is the only way to create the dialog; it gets
            // empty arguments and is marked not cancelable.
            DialogTemplate8 dialog = new DialogTemplate8(this);
            dialog.setArguments(new Bundle());
            dialog.setNotCancelable();
            return dialog;
        }
    }

    public static class DefaultBuilder extends Builder { }

    private DialogTemplate8(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    /**
     * - content layoutを変更
     */
    @Override
    protected int getLayoutResId() { return R.layout.dialog_template_8; }
}
