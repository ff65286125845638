/*
 * Builds a non-cancelable dialog whose message view shows the builder's title resource, filled in
 * once the base class has inflated the layout. The title is read only at inflate time, so it must
 * be set on the builder before the content is created.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

/**
 * Saving notice: icon and the title text, closed by its one button or by code.
 */
public class DialogTemplate11 extends BaseDialog {

    public static class DialogTemplate11Builder extends DialogBuilder {

        @Override
        public DialogTemplate11 build() {
            DialogTemplate11 dialogTemplate11 = new DialogTemplate11(this);
            dialogTemplate11.setArguments(new Bundle());
            dialogTemplate11.setNotCancelable();
            return dialogTemplate11;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template_11;
    }

    @Override
    protected View inflateContent() {
        View view = super.inflateContent();
        // With no title resource set (0), the message view keeps the text defined in the layout.
        if (builder.titleRes != 0) {
            TextView messageView = view.findViewById(R.id.message);
            messageView.setText(context.getString(builder.titleRes));
        }
        return view;
    }

    /**
     * Private, so dialogs are made only through build().
     */
    private DialogTemplate11(DialogTemplate11Builder builder) {
        super(builder);
        this.builder = builder;
    }
}
