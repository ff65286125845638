/*
 * Drives a non-cancelable progress dialog through four numbered states kept in `state`. State 1 is
 * initial, with a waiting spinner and the left button. State 2 is confirm, with both buttons.
 * State 3 is progress, with the progress view and the left button. State 4 is result, with the
 * right button only. `inflateContent` enters state 1. Callers then move it on with
 * `showConfirmDialog`, `updateProgress` and `showFailure`/`showFailureWithType`, while `onClick`
 * reacts according to the current state. The builder's `type`, 16 or 32, chooses the strings and
 * images in each state, and `build` refuses a zero `type`.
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

import app.log.AppLog;

public class DialogTemplate4 extends BaseDialog {

    /**
     * 1 = initial, 2 = confirm, 3 = progress, 4 = result; `onClick` branches on this value.
     */
    private int state = 1;
    /**
     * Dialog-level listener set after building; it is used only when a click arrives in state 4.
     * The builder's own `finishListener` is used only for the right button in state 2.
     */
    private DialogTemplate4FinishListener finishListener;

    public static class DialogTemplate4Variant extends DialogTemplate4Builder {

    }

    public static class DialogTemplate4Builder extends DialogBuilder {

        /**
         * Must be non-zero or `build` fails. Only 16 and 32 have branches; any other value leaves
         * the type-specific texts and images as they were.
         */
        public int type;
        private DialogTemplate4ChoiceListener choiceListener;
        private DialogTemplate4FinishListener finishListener;

        @Override
        public DialogTemplate4 build() {
            // Logs an error and returns null, so callers must set the type first or handle a null
            // dialog.
            if (type == 0) {
                AppLog.error("CustomizeDialog", "请先调用type方法设置dialog类型");
                return null;
            }
            DialogTemplate4 template4Dialog = new DialogTemplate4(this);
            template4Dialog.setArguments(new Bundle());
            template4Dialog.setNotCancelable();
            return template4Dialog;
        }

        /**
         * Both overrides discard their argument and only return the builder.
         */
        @Override
        public DialogBuilder setTitle(int navigationTitle) {
            return this;
        }

        @Override
        public DialogBuilder setStyle(int viewId) {
            return this;
        }

        public DialogTemplate4Builder setChoiceListener(DialogTemplate4ChoiceListener choiceListener) {
            this.choiceListener = choiceListener;
            return this;
        }

        public DialogTemplate4Builder setFinishListener(DialogTemplate4FinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        /**
         * Returns `DialogBuilder`, so template-specific setters must be chained before it, or the
         * result cast.
         */
        public DialogBuilder setType(int type) {
            this.type = type;
            return this;
        }
    }

    // 初始状态：关闭
    private void showInitialState() {
        // The spinner (`prgWait`) is shown and `imgProgress` hidden; only the left button is
        // visible, and in this state it dismisses.
        state = 1;

        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        contentView.findViewById(R.id.imgProgress).setVisibility(View.GONE);
        contentView.findViewById(R.id.prgWait).setVisibility(View.VISIBLE);

        TextView resultMsg = contentView.findViewById(R.id.message);
        resultMsg.setTextColor(context.getColor(R.color.fl_black));
        TextView resultMessage = contentView.findViewById(R.id.message_dtl);
        resultMessage.setVisibility(View.GONE);

        int type = ((DialogTemplate4Builder) builder).type;

        ImageView dialogImg = contentView.findViewById(R.id.img_bg);
        // 16 and 32 pick different images; other types keep the layout's background.
        if (16 == type) {
            if (contentView != null) {
                dialogImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.anim_export_mesh_progress));
            }
        } else if (32 == type) {
            if (contentView != null) {
                dialogImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.anim_export_config_progress));
            }
        }

        // The same initial text is used for every type.
        resultMsg.setText(R.string.dialog_msg_init_progress);
    }

    // 确认状态：关闭 + 继续
    private void showConfirmState() {
        // Both buttons are shown: right continues to the progress state, left dismisses.
        state = 2;

        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.prgWait).setVisibility(View.GONE);
        contentView.findViewById(R.id.imgProgress).setVisibility(View.GONE);

        TextView resultMsg = contentView.findViewById(R.id.message);
        TextView resultMessage = contentView.findViewById(R.id.message_dtl);
        resultMessage.setVisibility(View.GONE);

        int type = ((DialogTemplate4Builder) builder).type;

        // 16 and 32 select different confirm strings; other types keep the previous message text.
        if(16 == type) {
            resultMsg.setText(context.getString(R.string.dialog_msg_export_config_confirm));
        } else if (32 == type) {
            resultMsg.setText(context.getString(R.string.dialog_msg_export_mesh_confirm));
        }

        invalidateButtonBar();
    }

    // 进度状态：取消
    private void showProgressState() {
        // Entered either from the right button in state 2 or on every `updateProgress` call.
        state = 3;

        int type = ((DialogTemplate4Builder) builder).type;

        // 进度
        TextView progressTitle = contentView.findViewById(R.id.message);
        progressTitle.setTextColor(context.getColor(R.color.fl_black));

        TextView progressMsg = contentView.findViewById(R.id.message_dtl);
        progressMsg.setVisibility(View.VISIBLE);
        progressMsg.setTextColor(context.getColor(R.color.fl_green_main));

        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        contentView.findViewById(R.id.prgWait).setVisibility(View.GONE);

        // The resource is split on newlines and applied only when it yields exactly two lines. For
        // example, "Working\nPlease wait" sets the title to "Working" and the detail to "Please
        // wait"; one or three lines leave both views unchanged.
        String[] message;
        if (type == 16) {
            message = context.getString(R.string.dialog_msg_import_mesh_progress).split("\n");
        } else if (type == 32) {
            message = context.getString(R.string.dialog_msg_export_config_progress).split("\n");
        } else {
            message = null;
        }

        if(message != null && message.length == 2) {
            progressTitle.setText(message[0]);
            progressMsg.setText(message[1]);
        }

        contentView.findViewById(R.id.imgProgress).setVisibility(View.VISIBLE);

        if (contentView != null) {
            ImageView dialogImg = contentView.findViewById(R.id.img_bg);
            // The same waiting image is used for both types.
            dialogImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.anim_export_config_wait));
        }

        invalidateButtonBar();
    }

    // 结果状态：OK
    private void showErrorState(boolean isSuccess, DialogType type) {
        // `isSuccess` picks the success or failure text. The `type` argument matters only on
        // failure, where it selects the string inside the branch for the builder's type.
        state = 4;

        if (leftButton != null) {
            leftButton.setVisibility(View.GONE);
        }

        rightButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        contentView.findViewById(R.id.prgWait).setVisibility(View.GONE);
        contentView.findViewById(R.id.imgProgress).setVisibility(View.GONE);

        TextView dTitle = contentView.findViewById(R.id.message);
        dTitle.setTextColor(context.getColor(R.color.fl_black));
        TextView dMessage = contentView.findViewById(R.id.message_dtl);

        int type1 = ((DialogTemplate4Builder) builder).type;
        String[] message;

        if (16 == type1) {
            if (isSuccess) {
                dTitle.setText(context.getString(R.string.dialog_msg_success_import_mesh));
                dMessage.setVisibility(View.GONE);
            } else {
                // Each failure string is indexed at [1] without a length check, so it must contain
                // a newline or this throws `ArrayIndexOutOfBoundsException`.
                switch (type) {
                    case TYPE_SETTING_CONFIG_DOWNLOAD_FAIL_NO_PERMISSION_DIALOG:
                        message = context.getString(R.string.dialog_msg_fail_upload_device_no_permission).split("\n");
                        break;
                    case TYPE_UPLOAD_EXPORT_DB_ERROR:
                        message = context.getString(R.string.dialog_msg_fail_upload_db).split("\n");
                        break;
                    case TYPE_UPLOAD_EXPORT_MESH_ERROR:
                        message = context.getString(R.string.dialog_msg_fail_upload_mesh).split("\n");
                        break;
                    default:
                        message = context.getString(R.string.dialog_msg_fail_upload_config).split("\n");
                        break;
                }

                dTitle.setText(message[0]);
                dMessage.setVisibility(View.VISIBLE);
                dMessage.setText(message[1]);
            }
        } else if (32 == type1) {
            if (isSuccess) {
                dTitle.setText(context.getString(R.string.dialog_msg_success_export_mesh));
                dMessage.setVisibility(View.GONE);
            } else {
                // For type 32, any `DialogType` not listed here falls through to the default
                // string.
                switch (type) {
                    case TYPE_SETTING_CONFIG_SYNC_FAIL_DIALOG:
                        message = context.getString(R.string.dialog_download_config_sync_fail).split("\n");
                        break;
                    case TYPE_DOWNLOAD_EXPORT_MESH_ERROR:
                        message = context.getString(R.string.dialog_msg_fail_download_mesh).split("\n");
                        break;
                    case TYPE_DOWNLOAD_NOT_NEEDED_DIALOG:
                        message = context.getString(R.string.dialog_msg_fail_download_no_need).split("\n");
                        break;
                    default:
                        message = context.getString(2131755139).split("\n");
                        break;
                }

                dTitle.setText(message[0]);
                dMessage.setVisibility(View.VISIBLE);
                dMessage.setText(message[1]);
            }
        }

        invalidateButtonBar();
    }

    public void resetAfterProgress() {
        // Acts only in state 3. It sets the state back to 1 without redrawing the state-1 views,
        // and makes the left button unclickable with a grey background, so taps on it no longer
        // reach `onClick`.
        if (state == 3) {
            state = 1;
            leftButton.setClickable(false);
            leftButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog_grey_press_button));
            leftButton.setTextColor(context.getColor(R.color.fl_white));
        }
    }

    /**
     * Stored separately from the builder's listener; `onClick` reads this one in state 4.
     */
    public void setFinishListener(DialogTemplate4FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void showConfirmDialog() {
        showConfirmState();
    }

    public void updateProgress(int progress) {
        // Re-enters the progress state on every call, resetting texts and visibility, and sets
        // `state` to 3 before the progress value is applied.
        showProgressState();
        if (contentView == null) return;

        AnimatorProgressView imgProgress = contentView.findViewById(R.id.imgProgress);
        imgProgress.setVisibility(View.VISIBLE);
        imgProgress.setProgress(progress);

        // For example, `updateProgress(100)` draws a full bar, then `showFailure(true)` switches
        // to state 4 with the success text, and the right button finishes.
        if (progress == 100) {
            showFailure(true);
        }
        invalidateButtonBar();
    }

    public void showFailure(boolean isSuccess) {
        // On failure, `TYPE_SETTING_CONFIG_DOWNLOAD_FAIL_DIALOG` matches no case in either switch,
        // so the default string is used for both types.
        showErrorState(isSuccess, DialogType.TYPE_SETTING_CONFIG_DOWNLOAD_FAIL_DIALOG);
    }

    public void showFailureWithType(boolean isSuccess, DialogType type) {
        showErrorState(isSuccess, type);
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
        return R.layout.dialog_template4;
    }

    @Override
    protected View inflateContent() {
        // `contentView` is assigned first because `showInitialState` and the other state methods
        // look up views through it.
        contentView = super.inflateContent();
        showInitialState();
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int type = ((DialogTemplate4Builder) builder).type;

        // In state 1 only the left button reacts: it reports choice 1, then dismisses.
        if (state == 1) {
            if (v.getId() == R.id.dialog_template_button_left) {
                DialogTemplate4ChoiceListener choiceListener = ((DialogTemplate4Builder)builder).choiceListener;
                if(choiceListener != null) {
                    choiceListener.onChoice(1);
                }
                dismiss();
            }
        } else if (state == 2) {
            // Right calls the builder's finish listener and moves to state 3 without dismissing;
            // left reports choice 2 and dismisses.
            if (v.getId() == R.id.dialog_template_button_right) {
                DialogTemplate4FinishListener finishListener = ((DialogTemplate4Builder)builder).finishListener;
                if(finishListener != null) {
                    finishListener.onFinish();
                }
                showProgressState();
            } else if (v.getId() == R.id.dialog_template_button_left) {
                DialogTemplate4ChoiceListener choiceListener = ((DialogTemplate4Builder)builder).choiceListener;
                if(choiceListener != null) {
                    choiceListener.onChoice(2);
                }
                dismiss();
            }
        } else if(state == 3) {
            // Left reports choice 3. The dialog closes only for type 32; for type 16 it stays open
            // until a later transition.
            if (v.getId() == R.id.dialog_template_button_left) {
                DialogTemplate4ChoiceListener choiceListener = ((DialogTemplate4Builder) builder).choiceListener;
                if (choiceListener != null) {
                    choiceListener.onChoice(3);
                }
                if (type == 32) {
                    dismiss();
                }
            }
        } else if (state == 4) {
            // Any click in state 4 calls the dialog-level listener, not the builder's, and then
            // dismisses.
            if (finishListener != null) {
                finishListener.onFinish();
            }
            dismiss();
        }
    }

    private DialogTemplate4(DialogTemplate4Builder builder) {
        super(builder);
        this.builder = builder;
    }

    /**
     * `btn` is the state number (1, 2 or 3) in which the left button was pressed, not a button id.
     */
    public interface DialogTemplate4ChoiceListener {
        void onChoice(int btn);
    }

    public interface DialogTemplate4FinishListener {
        void onFinish();
    }
}
