/*
 * Builds a non-cancelable dialog from its builder and fills the message view once the base class
 * has inflated the layout. The builder is kept and only read in inflateContent, so setMessage has
 * to be called before the content is created for the text to appear. Each dialog holds the builder
 * it was built from rather than a copy of its values.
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
 * Icon and one message, with one or two buttons. The message is the builder's text when one is
 * set, else its title resource.
 */
public class DialogTemplate1 extends BaseDialog {

    /**
     * Adds no members of its own, so it builds exactly the same dialog as DialogTemplate1Builder.
     */
    public static class DialogTemplate1Variant extends DialogTemplate1Builder {

    }

    public static class DialogTemplate1Builder extends DialogBuilder {

        /**
         * Null until setMessage is called; null means the title resource is used instead.
         */
        protected String message;

        @Override
        public DialogTemplate1 build() {
            // Each call makes a new dialog that holds this same builder, so changes made to the
            // builder later are seen by every dialog built from it.
            DialogTemplate1 dialogTemplate1 = new DialogTemplate1(this);
            dialogTemplate1.setArguments(new Bundle());
            dialogTemplate1.setNotCancelable();
            return dialogTemplate1;
        }

        /**
         * A text message, shown in place of the title resource.
         */
        public DialogTemplate1Builder setMessage(String message) {
            this.message = message;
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
        return R.layout.dialog_template_1;
    }

    @Override
    protected View inflateContent() {
        View view = super.inflateContent();
        TextView messageView = view.findViewById(R.id.message);
        // The cast holds because the only constructor takes a DialogTemplate1Builder.
        String message = ((DialogTemplate1Builder) builder).message;
        if (message != null) {
            messageView.setText(message);
        } else if (builder.titleRes != 0) {
            messageView.setText(context.getString(builder.titleRes));
        }
        return view;
    }

    /**
     * Private, so dialogs are made only through build(), which also sets the arguments and makes
     * the dialog non-cancelable.
     */
    private DialogTemplate1(DialogTemplate1Builder builder) {
        super(builder);
        this.builder = builder;
    }
}
