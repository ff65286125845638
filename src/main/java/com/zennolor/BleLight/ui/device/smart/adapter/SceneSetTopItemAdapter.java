/*
 * Shows a list of named sub-items, each with a checkbox, and turns checkbox changes into callbacks
 * that carry the new state and the row position. The adapter never writes the check state back
 * into the items. In edit mode the listener's owner has to update the item, or the next bind
 * resets the box to the stored value. In read mode the box is reverted at once and a read-mode
 * notice is raised instead.
 */
package com.zennolor.BleLight.ui.device.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.NotifyManager;

import java.util.List;

import model.SceneSetItem;

public class SceneSetTopItemAdapter extends RecyclerView.Adapter<SceneSetTopItemAdapter.Holder> {

    List<SceneSetItem.SubItem> items;
    Context context;
    boolean readMode;

    private OnItemCheckListener listener;

    public SceneSetTopItemAdapter(Context context, List<SceneSetItem.SubItem> list, boolean readMode) {
        this.items = list;
        this.context = context;
        this.readMode = readMode;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.scene_set_list_top_item, parent, false);
        return new Holder(v);
    }


    /**
     * Setting the box back to the stored value from inside this change callback fires the callback
     * once more; the value already matches then, so the nesting stops after one level.
     */
    private void handleCheckChanged(Holder holder, int position,CompoundButton buttonView, boolean isChecked) {
        if (readMode) {
            // In read mode the check state is restored instead of changed
            holder.checkBox.setChecked(items.get(position).isChecked());
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
        } else {
            // With no listener the change is dropped, but the box keeps its new state until the
            // row is bound again.
            if (listener != null) {
                listener.onItemChecked(isChecked, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.titleView.setText(items.get(position).getName());
        // Detached before setChecked so that binding a recycled holder does not fire the previous
        // row's callback with a stale position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(items.get(position).isChecked());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            handleCheckChanged(holder, position, buttonView, isChecked);
        });
        holder.itemView.setId(position);
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    public interface OnItemCheckListener {
        void onItemChecked(boolean isChecked, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView titleView;
        CheckBox checkBox;

        public Holder(View item) {
            super(item);
            titleView = item.findViewById(R.id.scene_child_title);
            checkBox = item.findViewById(R.id.scene_child_checkbox);
        }
    }
}
