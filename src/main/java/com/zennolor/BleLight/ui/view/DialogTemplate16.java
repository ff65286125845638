/*
 * Confirms a firmware update and then shows its progress, as a dialog with two states.
 * inflateContent enters the confirm state, which shows only the right button, an info image and
 * the update message. Pressing the right button in that state calls the builder's right listener
 * and then switches to the progress state. The progress state shows the progress bar, changes the
 * message and greys out the right button, which can no longer be clicked. The state field is what
 * makes onClick react to the first press only.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

public class DialogTemplate16 extends BaseDialog {
    /**
     * 1 is the confirm state and 2 the progress state; only showConfirmState and showProgressState
     * change it.
     */
    private int state = 1;

    public static class DialogTemplate16Builder extends DialogBuilder {
        /**
         * Ignores the icon argument, so a caller's icon setting has no effect on this dialog.
         */
        @Override
        public DialogBuilder setIconResId(int iconRes) {
            return this;
        }

        /**
         * Likewise ignores the title resource and returns the builder unchanged.
         */
        @Override
        public DialogBuilder setTitle(int titleRes) {
            return this;
        }

        @Override
        public DialogTemplate16 build() {
            DialogTemplate16 dialogTemplate16 = new DialogTemplate16(this);
            dialogTemplate16.setArguments(new Bundle());

            dialogTemplate16.setNotCancelable();

            return dialogTemplate16;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template_16;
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
        contentView = super.inflateContent();
        showConfirmState();

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Only state 1 is handled, so once showProgressState has set state 2, every click is
        // ignored.
        switch (state) {
            case 1: // Confirm State
                if (v.getId() == R.id.dialog_template_button_right) {
                    // The listener runs before the view switches to the progress state; with no
                    // listener set, the dialog still switches.
                    if (((DialogTemplate16Builder) builder).rightListener != null) {
                        ((DialogTemplate16Builder) builder).rightListener.onRightClick();
                    }
                    showProgressState();
                }
                break;
        }
    }

    private void showConfirmState() {
        state = 1;

        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);

        ImageView image = contentView.findViewById(R.id.image);
        if (contentView != null) {
            image.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_icon_tem_epd_info));
        }

        TextView messageView = contentView.findViewById(R.id.message);
        messageView.setTextColor(getResources().getColor(R.color.colorBlueBTN, null));
        messageView.setText(R.string.fw_update_message);
    }

    private void showProgressState() {
        state = 2;

        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        ProgressBar progressView = contentView.findViewById(R.id.progressBar);
        progressView.setVisibility(View.VISIBLE);

        TextView messageView = contentView.findViewById(R.id.message);
        messageView.setText(R.string.fw_update_message_progress);
        // The button becomes unclickable and grey, which blocks a second update request in
        // addition to onClick ignoring state 2.
        rightButton.setClickable(false);
        rightButton.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_cornered_bg_grey));

        invalidateButtonBar();

    }

    private DialogTemplate16(DialogTemplate16Builder builder) {
        super(builder);
        this.builder = builder;
    }

}
