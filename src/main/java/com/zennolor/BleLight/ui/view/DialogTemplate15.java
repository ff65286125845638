/*
 * Shows the result of deleting a device together with its Auto-control data: a headline saying the
 * device was deleted and whether unbinding succeeded, followed by one line per DeviceGroupItem.
 * The builder's setData stores the name, the success flag and the item list. build() creates the
 * non-cancelable dialog, and inflateContent stores contentView and then calls bindResult, which
 * fills the headline and attaches the adapter. The layout is shared with DialogTemplate14.
 */
package com.zennolor.BleLight.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import bean.DeviceGroupItem;

/**
 * 设备删除及Auto控制相关信息删除结果提示
 */
public class DialogTemplate15 extends BaseDialog {
    public static class DialogTemplate15Builder extends DialogBuilder {
        /**
         * Starts as an empty list, so the dialog shows no rows if setData is never called; setData
         * may replace it with null, which getItemCount also treats as empty.
         */
        protected List<DeviceGroupItem> deviceItems = new ArrayList<>();
        protected String name;
        protected boolean success;

        @Override
        public DialogTemplate15 build() {
            DialogTemplate15 dialogTemplate = new DialogTemplate15(this);
            dialogTemplate.setArguments(new Bundle());
            dialogTemplate.setNotCancelable();
            return dialogTemplate;
        }

        @Override
        public DialogTemplate15Builder setRightButtonListener(RightClickListener rightClickListener) {
            this.rightListener = rightClickListener;
            return this;
        }

        public DialogTemplate15Builder setData(String name, boolean success, List<DeviceGroupItem> itemsDevice) {
            this.name = name;
            this.deviceItems = itemsDevice;
            this.success = success;
            return this;
        }
    }

    /**
     * 显示删除结果
     */
    public void bindResult() {
        TextView messageView = contentView.findViewById(R.id.message);
        // The shared layout holds both recyclerViewDevice and recyclerViewGroup; only the group
        // list is used here, even though the variable is named for devices.
        RecyclerView recyclerViewDevice = contentView.findViewById(R.id.recyclerViewGroup);
        // success changes only the unbind wording; the headline always reports the deletion itself
        // as successful.
        String state = ((DialogTemplate15Builder) builder).success ? "成功" : "失败";
        messageView.setText("设备【" + ((DialogTemplate15Builder) builder).name + "】" + "删除成功," + "解绑" + state);

        LinearLayoutManager linearLayoutManagerDevice = new LinearLayoutManager(context);
        linearLayoutManagerDevice.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDevice.setLayoutManager(linearLayoutManagerDevice);
        recyclerViewDevice.setAdapter(new DialogItemAdapter(context, ((DialogTemplate15Builder) builder).deviceItems));
    }

    @Override
    protected int getLayoutResId() {
        // Reuses DialogTemplate14's layout, so the ids message and recyclerViewGroup must stay in
        // that layout file.
        return R.layout.dialog_template_14;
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
        // contentView must hold the inflated view before bindResult runs, since bindResult finds
        // its views through it.
        contentView = super.inflateContent();
        bindResult();
        return contentView;
    }

    private DialogTemplate15(DialogTemplate15Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public static class Builder extends DialogTemplate15Builder {
    }


    /**
     * Static adapter that lists each DeviceGroupItem by name with a fixed sentence saying its
     * Auto-control data was deleted; every row gets the same success wording, and no per-item
     * result is checked.
     */
    public static class DialogItemAdapter extends RecyclerView.Adapter<DialogItemAdapter.Holder> {
        private List<DeviceGroupItem> items = new ArrayList<>();
        private final Context context;

        public DialogItemAdapter(Context context, List<DeviceGroupItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.text.setText("* 设备【" + items.get(position).getName() + "】Auto控制相关信息删除成功");

        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_template_14_item, parent, false);
            return new Holder(view);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public static class Holder extends RecyclerView.ViewHolder {
            private final TextView text;

            public Holder(View view) {
                super(view);
                text = view.findViewById(R.id.text);
            }
        }
    }
}
