/*
 * Lists device groups with an icon, a name and a selection checkbox, and reports taps on the
 * checkbox to a listener given at construction. The icon comes from the group's type code, read at
 * bind time, and the checked state comes from each item's selected flag. The adapter never changes
 * that flag itself. In edit mode the listener must record the new state, and in read mode the box
 * is reverted and a read-mode notice is shown.
 */
package com.zennolor.BleLight.ui.device.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.NotifyManager;

import java.util.List;

import bean.DeviceGroupItem;

public class SmartPanelEditAdapter extends RecyclerView.Adapter<SmartPanelEditAdapter.Holder> {
    List<DeviceGroupItem> items;
    Context context;
    boolean readMode;
    /**
     * Called without a null check in edit mode, so it must be non-null whenever readMode is false.
     */
    final OnPanelCheckListener listener;


    public SmartPanelEditAdapter(Context context, List<DeviceGroupItem> list, boolean readMode, OnPanelCheckListener listener) {
        this.items = list;
        this.context = context;
        this.readMode = readMode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_smart_panel_edit_item, parent, false);
        return new Holder(v);
    }

    /**
     * Runs from a click listener rather than a change listener. A CheckBox toggles itself before
     * the click callback, so isChecked() already holds the new state, and resetting it here in
     * read mode fires no further callback.
     */
    private void handleClick(Holder holder, int position, View v) {
        if (readMode) {
            // In read mode the check state is restored instead of changed
            holder.checkBox.setChecked(items.get(position).isSelected());
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
        } else {
            listener.onPanelChecked(holder.checkBox.isChecked(), position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.titleView.setText(items.get(position).getName());
        // The first two characters of the type code select the icon, the rest picks a variant
        String panelType = items.get(position).getTypeCode().substring(0, 2);
        String identifier = items.get(position).getTypeCode().substring(2);
        // Cleared first so that a recycled row with an unlisted prefix shows no icon instead of
        // the previous row's icon.
        holder.iconView.setImageDrawable(null);
        switch (panelType) {
            case "71":
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_325));
                break;

            case "81":
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_329));
                break;

            case "82":
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_331));
                break;

            case "83":
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_324));
                break;

            case "84":
                if (identifier.equals("02")) {
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_327));
                } else {
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_330));
                }
                break;

            case "85":
                // For "85", only "01" and "03" set an icon. Other variants, and prefixes not
                // listed here, leave the icon empty.
                if (identifier.equals("01")) {
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_326));

                } else if (identifier.equals("03")) {
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_328));
                }


                break;

            case "86":
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_332));
                break;

        }
        holder.checkBox.setChecked(items.get(position).isSelected());
        // Set again on every bind so that the lambda captures this row's holder and position.
        holder.checkBox.setOnClickListener(v -> {
            handleClick(holder, position, v);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list rather than failing.
        return items != null ? items.size() : 0;
    }

    public interface OnPanelCheckListener {
        void onPanelChecked(boolean status, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        CheckBox checkBox;


        public Holder(View item) {
            super(item);
            iconView = item.findViewById(R.id.panel_icon);
            titleView = item.findViewById(R.id.device_title);
            checkBox = item.findViewById(R.id.check_device_page_device_check_box);

        }
    }
}
