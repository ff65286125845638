/*
 * Shows the outcome of deleting a scene, a sleep group or a device as a headline message plus up
 * to two lists. The builder collects the type, name, success flag, failed device names and
 * affected groups. build() creates the dialog. When the base class inflates the layout,
 * inflateContent stores contentView and calls refreshDeleteResult, which picks the message by type
 * and attaches the adapters. DialogAdapter shows one row per GroupBean and nests a
 * DialogItemAdapter listing that group's SceneItemBean unbind results, while DialogDeviceAdapter
 * lists plain device names.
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

import app.log.AppLog;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import bean.SceneItemBean;
import bean.GroupBean;

/**
 * 设备删除，场景删除，睡眠组删除 结果界面
 */
public class DialogTemplate14 extends BaseDialog {
    /**
     * Holds the data the dialog shows. setData must be called before build(), because
     * refreshDeleteResult dereferences type, and also deviceNames for "Scene" and "Sleep".
     */
    public static class DialogTemplate14Builder extends DialogBuilder {
        /**
         * Devices whose removal failed; a non-empty list switches the scene and sleep messages to
         * the partial-failure wording and fills the device list.
         */
        protected ArrayList<String> deviceNames;
        protected String name, type;
        protected List<GroupBean> groups;
        /**
         * Read only for the "Device" type, where it chooses between the success and failure
         * wording of the unbind result.
         */
        protected boolean success;

        @Override
        public DialogTemplate14 build() {
            // The constructor is private, so build() is the only way to get an instance; it
            // attaches an empty Bundle as arguments and makes the dialog non-cancelable, so the
            // user must close it through its button.
            DialogTemplate14 dialogTemplate = new DialogTemplate14(this);
            dialogTemplate.setArguments(new Bundle());
            dialogTemplate.setNotCancelable();
            return dialogTemplate;
        }

        @Override
        public DialogTemplate14Builder setRightButtonListener(RightClickListener rightClickListener) {
            this.rightListener = rightClickListener;
            return this;
        }

        /**
         * Stores the given list references themselves, so changes made to those lists before the
         * dialog inflates show up in it.
         */
        public DialogTemplate14Builder setData(String type, String name, boolean success, ArrayList<String> deviceNames, List<GroupBean> groups) {
            this.type = type;
            this.name = name;
            this.deviceNames = deviceNames;
            this.success = success;
            this.groups = groups;
            return this;
        }
    }

    /**
     * 显示删除结果
     */
    public void refreshDeleteResult() {
        // contentView must already be assigned, which inflateContent ensures by calling this
        // method only after storing the inflated view.
        TextView messageView = contentView.findViewById(R.id.message);
        MaxRecyclerView recyclerViewDevice = contentView.findViewById(R.id.recyclerViewDevice);
        MaxRecyclerView recyclerViewGroup = contentView.findViewById(R.id.recyclerViewGroup);
        // 滑动不冲突
        recyclerViewDevice.setNestedScrollingEnabled(false);
        // Both lists sit inside the dialog's own scrolling content, so their nested scrolling is
        // turned off.
        recyclerViewGroup.setNestedScrollingEnabled(false);

        // type is compared with fixed strings; any value other than "Scene", "Sleep" or "Device"
        // leaves the message unset but still fills the group list below.
        if (((DialogTemplate14Builder) builder).type.equals("Scene")) {
            // Partial failure: the scene itself was deleted, but some devices failed to drop it,
            // so their names are listed under the message.
            if (((DialogTemplate14Builder) builder).deviceNames.size() > 0) {
                // 删除场景—部分设备删除失败
                messageView.setText("场景【" + ((DialogTemplate14Builder) builder).name + "】" + "删除成功。\n" + "以下设备移除场景失败");
                LinearLayoutManager linearLayoutManagerDevice = new LinearLayoutManager(context);
                linearLayoutManagerDevice.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewDevice.setLayoutManager(linearLayoutManagerDevice);
                recyclerViewDevice.setAdapter(new DialogDeviceAdapter(context, ((DialogTemplate14Builder) builder).deviceNames));
            } else {
                // 删除场景完全成功
                messageView.setText("场景【" + ((DialogTemplate14Builder) builder).name + "】" + "删除成功。");
            }
        } else if (((DialogTemplate14Builder) builder).type.equals("Sleep")) {
            // Same handling as the scene branch, worded for a sleep group.
            if (((DialogTemplate14Builder) builder).deviceNames.size() > 0) {
                // 删除睡眠组—部分设备删除失败
                messageView.setText("睡眠组【" + ((DialogTemplate14Builder) builder).name + "】" + "删除成功。\n" + "以下设备移除睡眠组失败");
                LinearLayoutManager linearLayoutManagerDevice = new LinearLayoutManager(context);
                linearLayoutManagerDevice.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewDevice.setLayoutManager(linearLayoutManagerDevice);
                recyclerViewDevice.setAdapter(new DialogDeviceAdapter(context, ((DialogTemplate14Builder) builder).deviceNames));
            } else {
                // 删除睡眠组完全成功
                messageView.setText("睡眠组【" + ((DialogTemplate14Builder) builder).name + "】" + "删除成功。");
            }
        } else if (((DialogTemplate14Builder) builder).type.equals("Device")) {
            // For example, success false with name "Lamp" gives a message saying device 【Lamp】 was
            // deleted and the unbind failed.
            String state = ((DialogTemplate14Builder) builder).success ? "成功" : "失败";
            messageView.setText("设备【" + ((DialogTemplate14Builder) builder).name + "】" + "删除成功," + "解绑" + state);
        }
        // The group list is set up for every type; a null groups list gives an adapter with zero
        // rows.
        LinearLayoutManager linearLayoutManagerGroup = new LinearLayoutManager(context);
        linearLayoutManagerGroup.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewGroup.setLayoutManager(linearLayoutManagerGroup);
        recyclerViewGroup.setAdapter(new DialogAdapter(context, ((DialogTemplate14Builder) builder).groups));
    }

    @Override
    protected int getLayoutResId() {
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
        // The superclass result has to be stored in contentView before refreshDeleteResult runs,
        // because that method looks up all its views through contentView.
        contentView = super.inflateContent();
        refreshDeleteResult();
        return contentView;
    }

    private DialogTemplate14(DialogTemplate14Builder builder) {
        super(builder);
        this.builder = builder;
    }

    /**
     * Empty subclass so callers can write new DialogTemplate14.Builder().
     */
    public static class Builder extends DialogTemplate14Builder {
    }


    /**
     * Static adapter that shows each failed device name wrapped in 【】; getItemCount treats a null
     * list as empty.
     */
    public static class DialogDeviceAdapter extends RecyclerView.Adapter<DialogDeviceAdapter.Holder> {
        private final ArrayList<String> names;
        private final Context context;

        public DialogDeviceAdapter(Context context, ArrayList<String> names) {
            this.names = names;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.text.setText("【" + names.get(position) + "】");
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_template_14_item, parent, false);
            return new Holder(view);
        }

        @Override
        public int getItemCount() {
            return names != null ? names.size() : 0;
        }

        public static class Holder extends RecyclerView.ViewHolder {
            private final TextView text;

            public Holder(View view) {
                super(view);
                text = view.findViewById(R.id.text);
            }
        }
    }

    /**
     * Inner rather than static because onBindViewHolder reads the enclosing dialog's builder to
     * decide whether group titles appear.
     */
    public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.Holder> {
        private final Context context;
        private List<GroupBean> groups = new ArrayList<>();

        public DialogAdapter(Context context, List<GroupBean> groups) {
            this.groups = groups;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Only for the "Device" type does each row get a title naming the group's kind and
            // name; for the other types the title is hidden.
            if (((DialogTemplate14Builder) builder).type.equals("Device")) {
                holder.title.setVisibility(View.VISIBLE);
                if (groups.get(position).getSceneType().equals("Scene")) {
                    holder.title.setText("场景【" + groups.get(position).getName() + "】删除成功");
                } else if (groups.get(position).getSceneType().equals("Sleep")) {
                    holder.title.setText("睡眠组【" + groups.get(position).getName() + "】删除成功");
                }
            } else {
                holder.title.setVisibility(View.GONE);
            }

            // A fresh child adapter and layout manager are built on every bind, so a recycled
            // holder always shows its current group's items; the group name is passed down for the
            // child rows' text.
            holder.itemAdapter = new DialogItemAdapter(context, groups.get(position).getName(), groups.get(position).getItems());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recycler.setLayoutManager(linearLayoutManager);
            holder.recycler.setAdapter(holder.itemAdapter);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_template_14, parent, false);
            return new Holder(view);
        }

        @Override
        public int getItemCount() {
            return groups != null ? groups.size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {
            private final TextView title;
            private final RecyclerView recycler;
            private DialogItemAdapter itemAdapter;

            public Holder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                recycler = view.findViewById(R.id.recycler);
            }
        }
    }

    /**
     * Inner adapter that turns each SceneItemBean into one line saying whether the group was
     * unbound from a device key.
     */
    public class DialogItemAdapter extends RecyclerView.Adapter<DialogItemAdapter.Holder> {
        private final Context context;
        private List<SceneItemBean> items = new ArrayList<>();
        String groupName = "";

        public DialogItemAdapter(Context context, String groupName, List<SceneItemBean> items) {
            this.items = items;
            this.context = context;
            this.groupName = groupName;
        }

        @Override
        public void onBindViewHolder(Holder holder, int intPisiton) {
            String plugName = "";
            String keyType = "";
            // getTableName selects which label set keyIndex maps to: "sceneswitch" uses the
            // dimmer-switch key strings A to D for 1 to 4, and "smartpanel" uses the panel
            // position strings; any other table or index leaves keyType empty. For example, a
            // sceneswitch item with keyIndex 3 gets R.string.dimmerswitch_key_C.
            if (items.get(intPisiton).getTableName().equals("sceneswitch")) {
                if (items.get(intPisiton).getKeyIndex() == 1) {
                    keyType = context.getString(R.string.dimmerswitch_key_A);
                } else if (items.get(intPisiton).getKeyIndex() == 2) {
                    keyType = context.getString(R.string.dimmerswitch_key_B);
                } else if (items.get(intPisiton).getKeyIndex() == 3) {
                    keyType = context.getString(R.string.dimmerswitch_key_C);
                } else if (items.get(intPisiton).getKeyIndex() == 4) {
                    keyType = context.getString(R.string.dimmerswitch_key_D);
                } else {
                    keyType = "";
                }
            } else if (items.get(intPisiton).getTableName().equals("smartpanel")) {
                if (items.get(intPisiton).getKeyIndex() == 1) {
                    keyType = context.getString(R.string.smartpanel_none);
                } else if (items.get(intPisiton).getKeyIndex() == 2) {
                    keyType = context.getString(R.string.smartpanel_left);
                } else if (items.get(intPisiton).getKeyIndex() == 3) {
                    keyType = context.getString(R.string.smartpanel_center);
                } else if (items.get(intPisiton).getKeyIndex() == 4) {
                    keyType = context.getString(R.string.smartpanel_right);
                } else {
                    keyType = "";
                }

            }
            // The prefix comes from the item's own sceneType, not the dialog type; if it is
            // neither "Scene" nor "Sleep", plugName stays empty and only the result suffix is
            // shown.
            if (items.get(intPisiton).getSceneType().equals("Scene")) {
                plugName = "场景【" + groupName + "】从" + items.get(intPisiton).getDeviceName() + "的【" + keyType;
            } else if (items.get(intPisiton).getSceneType().equals("Sleep")) {
                plugName = "睡眠组【" + groupName + "】从" + items.get(intPisiton).getDeviceName() + "的【" + keyType;
            }

            // Writes one log line to file for each bound row, recording the key label, the
            // position and the deleted flag.
            AppLog.debugToFile("DevicDeleDialog", keyType + "position=" + intPisiton + "sceneDeleBeanArrayList.get(position).isDele_device_scene()=" + items.get(intPisiton).isDeleted());
            // isDeleted picks the suffix, which also closes the 【 opened before keyType: the
            // success text when true, the failure text otherwise.
            if (items.get(intPisiton).isDeleted()) {
                holder.text.setText(plugName + "】解绑成功");
            } else {
                holder.text.setText(plugName + "】解绑失败");
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Child rows reuse the same single-text item layout as DialogDeviceAdapter.
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_template_14_item, parent, false);
            return new Holder(view);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {
            private final TextView text;

            public Holder(View view) {
                super(view);
                text = view.findViewById(R.id.text);
            }
        }
    }
}
