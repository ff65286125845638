/*
 * Runs a three-state, non-cancelable upload dialog. State 1 (select) shows a checkbox whose
 * changes go to the builder's check listener. State 2 (progress) hides the footer, title and
 * buttons and shows a progress bar starting at 0. State 3 (result) shows the outcome; on failure
 * it also lists the device items supplied by `showFinal` in a `RecyclerView`. `onClick` moves from
 * state 1 to 2 on the right button. `updateProgress` or `showFinal` moves to state 3, and any
 * click in state 3 dismisses.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.setting.adapter.DeviceListAdapter;

import java.util.List;

public class DialogTemplate6 extends BaseDialog implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set only on failure through `showFinal` and read once when the result list's adapter is
     * built.
     */
    private List<DeviceListAdapter.DeviceItem> deviceItems;
    /**
     * 1 = select, 2 = progress, 3 = result; both `onClick` and `updateProgress` check it.
     */
    private int state = 1;

    public static class DialogTemplate6Variant extends DialogTemplate6Builder {

    }

    public static class DialogTemplate6Builder extends DialogBuilder {

        /**
         * Called with the checkbox's new checked value each time it changes in the select state.
         */
        protected DialogTemplate6CheckListener checkListener;
        private DialogTemplate6CancelListener cancelListener;
        private DialogTemplate6ConfirmListener confirmListener;

        @Override
        public DialogTemplate6 build() {
            DialogTemplate6 dialog = new DialogTemplate6(this);
            dialog.setArguments(new Bundle());
            dialog.setNotCancelable();
            return dialog;
        }

        @Override
        public DialogBuilder setTitle(int titleId) {
            return this;
        }

        @Override
        public DialogBuilder setStyle(int viewId) {
            return this;
        }

        public DialogTemplate6Builder setCheckListener(DialogTemplate6CheckListener checkListener) {
            this.checkListener = checkListener;
            return this;
        }

        public DialogTemplate6Builder setCancelListener(DialogTemplate6CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public DialogTemplate6Builder setConfirmListener(DialogTemplate6ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }
    }

    private void showSelectState() {
        state = 1;

        TextView messageView = contentView.findViewById(R.id.message);
        TextView detailView = contentView.findViewById(R.id.message_dtl);
        CheckBox cbx = contentView.findViewById(R.id.device_cbx);
        ImageView ivImg = contentView.findViewById(R.id.img_bg);

        // This dialog implements `OnCheckedChangeListener`; `onCheckedChanged` forwards the value
        // to the builder's check listener.
        cbx.setOnCheckedChangeListener(this);

        messageView.setText(context.getString(R.string.dialog_msg_init_select_mesh));
        detailView.setText(context.getString(R.string.dialog_msg_upload_progress));

        if (contentView != null) {
            ivImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.pic_warning));
        }

        // Restores the footer, title and left button, which the progress state hides.
        footerLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);

        invalidateButtonBar();
    }

    private void showProgressState() {
        state = 2;

        TextView messageView = contentView.findViewById(R.id.message);
        messageView.setTextColor(context.getColor(R.color.fl_black));
        CheckBox cbx = contentView.findViewById(R.id.device_cbx);
        cbx.setVisibility(View.GONE);
        TextView detailView = contentView.findViewById(R.id.message_dtl);
        detailView.setVisibility(View.VISIBLE);
        detailView.setTextColor(context.getColor(R.color.fl_green_main));
        rightButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        // Title and detail change only when the resource splits into exactly two lines.
        String[] message = context.getString(R.string.dialog_msg_upload_progress1).split("\n");
        if(message != null && message.length == 2) {
            messageView.setText(message[0]);
            detailView.setText(message[1]);
        }

        AnimatorProgressView imgProgress = contentView.findViewById(R.id.imgProgressDl);
        imgProgress.setVisibility(View.VISIBLE);
        // The bar restarts at 0 each time this state is entered.
        imgProgress.setProgress(0);

        // With the footer, title and both buttons hidden, no button is shown in state 2,
        // consistent with `onClick` ignoring this state.
        footerLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);

        invalidateButtonBar();
    }

    private void showResultState(boolean isSuccess) {
        state = 3;

        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);

        contentView.findViewById(R.id.imgProgressDl).setVisibility(View.GONE);

        TextView messageView = contentView.findViewById(R.id.message);
        messageView.setTextColor(context.getColor(R.color.fl_black));
        TextView detailView = contentView.findViewById(R.id.message_dtl);

        // The title text is the same for both outcomes. Failure adds the detail line, a different
        // image and the device list.
        messageView.setText(context.getString(R.string.dialog_msg_success_upload));

        if (isSuccess) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(context.getString(R.string.dialog_msg_success_upload1));

            if (contentView != null) {
                ImageView ivImg = contentView.findViewById(R.id.img_bg);
                ivImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_uploaded0611_modify));
            }

            RecyclerView deviceListView = contentView.findViewById(R.id.list_device);
            deviceListView.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            deviceListView.setLayoutManager(linearLayoutManager);
            // A new adapter is built from `deviceItems` each time. `updateProgress` passes null
            // items, but always with success, so this branch never sees that null.
            deviceListView.setAdapter(new DeviceListAdapter(context, deviceItems));
        }

        footerLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        invalidateButtonBar();
    }

    private void setDeviceItems(List<DeviceListAdapter.DeviceItem> deviceItems) {
        this.deviceItems = deviceItems;
    }

    public void updateProgress(int progress) {
        // Updates outside state 2 are dropped. For example, `updateProgress(100)` in state 2 shows
        // the success result and sets state 3, so later calls do nothing.
        if (state != 2) return;
        if (contentView == null) return;

        AnimatorProgressView imgProgress = contentView.findViewById(R.id.imgProgressDl);
        imgProgress.setProgress(progress);

        if (progress == 100) {
            showFinal(true, null);
        }

        invalidateButtonBar();
    }

    /**
     * `deviceItems` is used only when `isAllSuccess` is false; on success the argument is ignored.
     */
    public void showFinal(boolean isAllSuccess, List<DeviceListAdapter.DeviceItem> deviceItems) {
        if (!isAllSuccess) {
            setDeviceItems(deviceItems);
        }
        showResultState(isAllSuccess);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isPermit) {
        // The listener is optional; a null one means checkbox changes are not reported.
        if (((DialogTemplate6Builder) builder).checkListener != null) {
            ((DialogTemplate6Builder) builder).checkListener.onToggle(isPermit);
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
        return R.layout.dialog_template6;
    }

    @Override
    protected View inflateContent() {
        // `contentView` must be assigned before `showSelectState`, which looks up its views
        // through it.
        contentView = super.inflateContent();
        showSelectState();
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (state == 1) {
            // Right confirms with 1 and moves to the progress state without dismissing; left
            // cancels with 1 and dismisses.
            if (v.getId() == R.id.dialog_template_button_right) {
                DialogTemplate6ConfirmListener confirmListener =((DialogTemplate6Builder)builder).confirmListener;
                if(confirmListener != null) {
                    confirmListener.onConfirm(1);
                }
                showProgressState();
            } else if (v.getId() == R.id.dialog_template_button_left) {
                DialogTemplate6CancelListener cancelListener = ((DialogTemplate6Builder)builder).cancelListener;
                if(cancelListener != null) {
                    cancelListener.onCancel(1);
                }
                dismiss();
            }
        } else if (state == 2) {
            // processing
        } else if(state == 3) {
            // Only the right button reports `onConfirm(3)`, but any click in state 3 dismisses.
            if (v.getId() == R.id.dialog_template_button_right) {
                DialogTemplate6ConfirmListener confirmListener =((DialogTemplate6Builder)builder).confirmListener;
                if(confirmListener != null) {
                    confirmListener.onConfirm(3);
                }
            }

            dismiss();
        }
    }

    private DialogTemplate6(DialogTemplate6Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public interface DialogTemplate6CheckListener {
        void onToggle(boolean isPermit);
    }

    public interface DialogTemplate6CancelListener {
        void onCancel(int btn);
    }

    /**
     * `btn` is the state number (1 or 3) in which the right button was pressed.
     */
    public interface DialogTemplate6ConfirmListener {
        void onConfirm(int btn);
    }
}
