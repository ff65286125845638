/*
 * Shows a non-cancelable download-progress dialog. `inflateContent` sets up the progress view and
 * the two-line initial message. `updateProgress` stores a value and posts its drawing to the
 * progress view, and at 100 switches to the success result. `showFinished` shows a success or
 * failure result with only the right button visible; the two outcomes differ only in the message
 * text. There is no state field: each call rewrites the views directly.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

public class DialogTemplate5 extends BaseDialog {

    /**
     * Last value passed to `updateProgress`. Posted runnables read this field when they run, so if
     * several updates queue up, each applies the latest value.
     */
    private int progress = 0;


    public static class DialogTemplate5Variant extends DialogTemplate5Builder {

    }

    public static class DialogTemplate5Builder extends DialogBuilder {

        @Override
        public DialogTemplate5 build() {
            DialogTemplate5 template5Dialog = new DialogTemplate5(this);
            template5Dialog.setArguments(new Bundle());
            template5Dialog.setNotCancelable();
            return template5Dialog;
        }

        @Override
        public DialogBuilder setTitle(int titleId) {
            return this;
        }

        @Override
        public DialogBuilder setStyle(int viewId) {
            return this;
        }
    }

    /**
     * Uses the field, not a captured argument, so a delayed run draws the newest progress.
     */
    private void applyProgress(AnimatorProgressView imgProgress) {
        imgProgress.setProgress(progress);
    }

    private void showInitialState() {

        TextView messageView = contentView.findViewById(R.id.message);
        TextView detailView = contentView.findViewById(R.id.message_dtl);
        detailView.setVisibility(View.VISIBLE);

        ImageView imgBg = contentView.findViewById(R.id.img_bg);

        // Only the right button and divider are hidden here; the left button keeps whatever
        // visibility the base dialog gives it.
        rightButton.setVisibility(View.GONE);

        divider.setVisibility(View.GONE);

        // Applied only when the resource splits into exactly two lines: the first goes to the
        // message, the second to the detail.
        String[] message = context.getString(R.string.dialog_msg_init_download_progress).split("\n");
        if(message != null && message.length == 2) {
            messageView.setText(message[0]);
            detailView.setText(message[1]);
        }

        if (contentView != null) {
            imgBg.setBackground(ContextCompat.getDrawable(context, R.mipmap.anim_progress_active));
        }

        AnimatorProgressView imgProgress = contentView.findViewById(R.id.imgProgressDl);
        imgProgress.setVisibility(View.VISIBLE);

        invalidateButtonBar();
    }

    /**
     * Hides the detail and the progress view and leaves only the right button. Both outcomes use
     * the same image and differ only in the message string.
     */
    private void showResult(boolean isSuccess) {
        TextView messageView = contentView.findViewById(R.id.message);
        messageView.setTextColor(context.getColor(R.color.fl_black));
        TextView detailView = contentView.findViewById(R.id.message_dtl);
        detailView.setVisibility(View.GONE);
        detailView.setTextColor(context.getColor(R.color.fl_green_main));

        leftButton.setVisibility(View.GONE);

        divider.setVisibility(View.GONE);

        rightButton.setVisibility(View.VISIBLE);

        contentView.findViewById(R.id.imgProgressDl).setVisibility(View.GONE);

        if (isSuccess) {
            messageView.setText(context.getString(R.string.dialog_msg_success_download_mesh));

            if (contentView != null) {
                ImageView ivImg = contentView.findViewById(R.id.img_bg);
                ivImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.anim_import_finished));
            }
        } else {
           messageView.setText(context.getString(R.string.dialog_msg_fail_downlaod_mesh));

            if (contentView != null) {
                ImageView ivImg = contentView.findViewById(R.id.img_bg);
                ivImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.anim_import_finished));
            }
        }

        invalidateButtonBar();
    }

    public void updateProgress(int progress) {
        // The value is stored before the null check, so it is kept even when no view exists yet.
        this.progress = progress;

        if (contentView == null) return;
        AnimatorProgressView imgProgress =  contentView.findViewById(R.id.imgProgressDl);

        // `post` defers `setProgress` to the view's message queue. A `showFinished` triggered
        // below runs immediately and hides `imgProgressDl` before the posted update draws.
        imgProgress.post(() -> {
            applyProgress(imgProgress);
        });

        // For example, `updateProgress(100)` stores 100, queues the draw, and at once shows the
        // success result.
        if (progress == 100) {
            showFinished(true);
        }

        invalidateButtonBar();
    }

    /**
     * Public entry point for callers to report the outcome directly, including failure, which
     * `updateProgress` never produces.
     */
    public void showFinished(boolean isSuccess) {
        showResult(isSuccess);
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
        return R.layout.dialog_template5;
    }

    @Override
    protected View inflateContent() {
        contentView = super.inflateContent();
        showInitialState();
        return contentView;
    }


    private DialogTemplate5(DialogTemplate5Builder builder) {
        super(builder);
        this.builder = builder;
    }
}
