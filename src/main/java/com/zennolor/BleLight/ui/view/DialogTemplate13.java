/*
 * Builds a non-cancelable dialog that fills two text views once the base class has inflated the
 * layout: a fixed communication-error notice, and below it the builder's error strings joined one
 * per line. The list is read only at inflate time, so it must be set on the builder before the
 * content is created.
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
import com.zennolor.BleLight.ui.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth communication errors: a notice and one line per device that did not answer.
 */
public class DialogTemplate13 extends BaseDialog {

    public static class DialogTemplate13Builder extends DialogBuilder {

        /**
         * Empty by default, so without setErrorList the detail view shows an empty string.
         */
        protected List<String> errorList = new ArrayList<>();

        @Override
        public DialogTemplate13 build() {
            DialogTemplate13 dialogTemplate13 = new DialogTemplate13(this);
            dialogTemplate13.setArguments(new Bundle());
            dialogTemplate13.setNotCancelable();
            return dialogTemplate13;
        }

        /**
         * Keeps the caller's list itself, so entries added before inflation are shown too. It must
         * not be null, because the list goes straight to TextUtils.join, which iterates it.
         */
        public DialogTemplate13Builder setErrorList(List<String> errorList) {
            this.errorList = errorList;
            return this;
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
        return R.layout.dialog_template_13;
    }

    @Override
    protected View inflateContent() {
        View view = super.inflateContent();
        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(context.getString(R.string.dialog_msg_ble_comm_error));
        TextView listView = view.findViewById(R.id.message_dtl);
        // For a list of "A" and "B" the text is "A\nB", one device per line.
        listView.setText(TextUtils.join("\n", ((DialogTemplate13Builder) builder).errorList));
        return view;
    }

    /**
     * Private, so dialogs are made only through build().
     */
    private DialogTemplate13(DialogTemplate13Builder builder) {
        super(builder);
        this.builder = builder;
    }
}
