/*
 * Lists timer triggers with a name, a description and an icon, where the first row's icon differs.
 * A tap hands the chosen timer's values to a listener for editing. In read mode a tap only raises
 * a read-mode notice. Otherwise the listener receives the name, row position, hour, minute and the
 * comma-separated params split into a list.
 */
package com.zennolor.BleLight.ui.device.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.NotifyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.TimerItem;

public class SmartPanelTimeEditAdapter extends RecyclerView.Adapter<SmartPanelTimeEditAdapter.Holder> {

    List<TimerItem> items;
    Context context;
    boolean readMode;

    OnTimeEditListener listener;

    public SmartPanelTimeEditAdapter(Context context, List<TimerItem> list, boolean readMode, OnTimeEditListener listener) {
        this.items = list;
        this.context = context;
        this.listener = listener;
        this.readMode = readMode;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_time_trigger_item, parent, false);
        return new Holder(v);
    }

    /**
     * With a null listener a tap in edit mode does nothing.
     */
    private void handleClick(int position, View v) {
        if (readMode) {
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
        } else {
            if (listener != null) {
                listener.onTimeEdited(
                        items.get(position).getName(),
                        position,
                        items.get(position).getHour(),
                        items.get(position).getMinute(),
                        splitParams(items.get(position).getParams()));
            }
        }
    }




    /**
     * Splits on commas and wraps the fixed-size Arrays.asList view in an ArrayList, so the
     * receiver may add or remove entries. "1,0,3" gives ["1","0","3"]. String.split drops trailing
     * empty strings, so "1,2,," gives ["1","2"], while an empty string gives one empty entry. A
     * null string throws.
     */
    public List<String> splitParams(String params) {
        return new ArrayList<String>(Arrays.asList(params.split(",")));
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {


        holder.titleView.setText(items.get(position).getName());
        // Both branches set the icon, so a recycled holder never keeps a stale one.
        if (position == 0) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_351));
        } else {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_353));
        }
        holder.subtitleView.setText(items.get(position).getDescription());
        holder.itemView.setOnClickListener(v -> {
            handleClick(position, v);
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnTimeEditListener {
        /**
         * The first argument carries the timer's name, as handleClick passes it.
         */
        void onTimeEdited(String command, int position, int hour, int minute, List<String> spinInts);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;

        public Holder(View item) {
            super(item);
            iconView = item.findViewById(R.id.time_trigger_icon);
            titleView = item.findViewById(R.id.time_trigger_title);
            subtitleView = item.findViewById(R.id.time_trigger_subtitle);
        }
    }
}
