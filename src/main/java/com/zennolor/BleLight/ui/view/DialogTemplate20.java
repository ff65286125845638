/*
 * Shows a fixed information dialog whose message is the smart-panel NFC description string. The
 * builder's build() creates the dialog with empty arguments and makes it non-cancelable.
 * inflateContent fills in the message after the base class inflates dialog_template_20.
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

public class DialogTemplate20 extends BaseDialog {

    public static class DialogTemplate20Builder extends DialogBuilder {
        @Override
        public DialogTemplate20 build() {
            DialogTemplate20 dialogTemplate20 = new DialogTemplate20(this);
            dialogTemplate20.setArguments(new Bundle());

            dialogTemplate20.setNotCancelable();

            return dialogTemplate20;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template_20;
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
        // getText keeps any styling markup in the string resource, which getString would drop.
        messageView.setText(getContext().getText(R.string.smartpanel_nfc_discriptions));

        return view;
    }

    /**
     * Private, so DialogTemplate20Builder.build(), reached directly or through the empty Builder
     * subclass, is the only way to create one.
     */
    private DialogTemplate20(DialogTemplate20Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public static class Builder extends DialogTemplate20Builder {
    }

}
