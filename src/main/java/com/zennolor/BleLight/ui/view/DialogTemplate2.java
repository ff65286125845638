/*
 * Shows a message built from the builder's title string, split across two text views.
 * inflateContent reads builder.titleRes and splits it at the line break. When there are exactly
 * two parts, the first goes to message and the second to message1. If a placeholder was set with
 * setPlaceholder and the second part contains "#", the hosting BaseActivity's formatPlaceholders
 * fills it in.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;

public class DialogTemplate2 extends BaseDialog {
    private String placeholder;

    public static class DialogTemplate2Builder extends DialogBuilder {
        @Override
        public DialogTemplate2 build() {
            DialogTemplate2 dialogTemplate2 = new DialogTemplate2(this);
            dialogTemplate2.setArguments(new Bundle());

            dialogTemplate2.setNotCancelable();
            return dialogTemplate2;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template_2;
    }

    /**
     * Must be called before the view is inflated, since inflateContent reads it only once.
     */
    public void setPlaceholder(String str) {
        placeholder = str;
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
        View view = super.inflateContent();

        TextView messageView = view.findViewById(R.id.message);
        String raw = context.getString(builder.titleRes);
        // 标题文字按换行拆成两行显示
        String[] msg = raw.split("\n");
        if (msg.length == 2) {
            messageView.setText(msg[0]);

            TextView messageViewPlaceholder = view.findViewById(R.id.message1);
            if (!TextUtils.isEmpty(placeholder) && msg[1].contains("#")) {
                // The cast requires the dialog's context to be a BaseActivity whenever a
                // placeholder is used.
                messageViewPlaceholder.setText(((BaseActivity) context).formatPlaceholders(msg[1], placeholder));
            } else {
                messageViewPlaceholder.setText(msg[1]);
            }
        }

        return view;
    }

    private DialogTemplate2(DialogTemplate2Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public static class Builder extends DialogTemplate2Builder {
    }

}
