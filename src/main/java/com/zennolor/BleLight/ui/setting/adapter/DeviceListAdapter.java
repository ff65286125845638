/*
 * Shows a list of device entries as rows built from one item layout, each row with the entry's
 * name as its text and the entry's drawable as the icon's background. The adapter keeps the
 * caller's list itself and reads it by position on every bind, so a row shows the list as it
 * stands when that row is bound.
 */
package com.zennolor.BleLight.ui.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {
    private final Context context;
    private final List<DeviceItem> devices;

    public DeviceListAdapter(Context ct, List<DeviceItem> devices) {
        this.context = ct;
        this.devices = devices;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.titleView.setText(devices.get(position).name);
        // drawableId must name an existing drawable, because Context.getDrawable throws
        // Resources.NotFoundException for an unknown id.
        holder.iconView.setBackground(context.getDrawable(devices.get(position).drawableId));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.zennolor.BleLight.R.layout.list_item_device_icon_ext, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * The two-argument constructor leaves id at 0 and note at null; this adapter reads only name
     * and drawableId.
     */
    public static class DeviceItem {
        public int drawableId;
        public String name;
        public long id;
        public String note;

        public DeviceItem(int drawableId, String name) {
            this.drawableId = drawableId;
            this.name = name;
        }

        public DeviceItem(int drawableId, String name, long id, String note) {
            this.drawableId = drawableId;
            this.name = name;
            this.id = id;
            this.note = note;
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public Holder(View itemView) {
            super(itemView);
            // R here is the imported Material library R, so the icon is looked up under that
            // library's image id, while the title uses the app's own R.
            iconView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(com.zennolor.BleLight.R.id.textView1);
        }
    }
}
