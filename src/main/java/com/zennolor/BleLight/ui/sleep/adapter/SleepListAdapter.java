/*
 * Binds a list of SleepAlarm rows into cards that show a name, a label, a repeat text, a time and
 * an on/off switch. It turns row taps, switch flips and delete taps into SleepItemListener calls.
 * Each bind reads the item's repeat type and on/off value to pick the texts and decide which of
 * the two on/off labels is visible, and the compact flag swaps the repeat and time texts for fixed
 * strings. The application-wide config-changed flag is read on every bind and every event: while
 * it is set, rows get another background, taps open the config-sync dialog instead of reaching the
 * listener, and switch flips are put back. A listener has to be set before rows can be tapped,
 * because the handlers call it directly.
 */
package com.zennolor.BleLight.ui.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;

import model.SleepAlarm;

import app.device.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SleepListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so the adapter shows whatever the caller's list holds at bind time, and
     * getItemCount is its size.
     */
    private final ArrayList<SleepAlarm> items;
    private SleepItemListener listener;
    /**
     * When true, rows show one fixed repeat string and one fixed time string, and the switch state
     * is not set from the item.
     */
    private boolean compact = true;

    public SleepListAdapter(Context context, ArrayList<SleepAlarm> items, boolean compact) {
        this.context = context;
        this.items = items;
        this.compact = compact;

    }

    /**
     * Row callbacks. onSwitchChanged gets the alarm's vendor group id in its position argument.
     * onItemSelected is fired by a click on the row container and gets the alarm id.
     * onItemDeleted is fired by the delete area and gets the vendor group id.
     */
    public interface SleepItemListener {
        void onItemSelected(long id);
        void onSwitchChanged(Switch aSwitch, int position, boolean isChecked, long id);
        void onItemDeleted(int id);

    }

    public void setListener(SleepItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, but onCreateViewHolder ignores the value and
        // inflates the same layout for every row.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // The stored hour and minute are joined as "H:M", passed through
            // TimeUtils.parseUtcTime, formatted back as two-digit HH:mm and split on the colon.
            // For example, a result of 07:05 gives hour "07" and minute "05". These pieces are
            // shown only when the row is not compact and on/off is 0 or 1.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String temp = format.format(TimeUtils.parseUtcTime(items.get(position).getHour() + ":" + items.get(position).getMinute()));
            Pattern p = Pattern.compile(":");
            String[] time = p.split(temp);

            String hour = time[0];
            String minute = time[1];
            // The global config-changed flag picks one of two backgrounds here, and the same flag
            // gates the click and switch handlers.
            boolean configChanged = MyApplication.getInstance().isConfigChanged();

            ((MyViewHolder) holder).itemContainer.setBackground(configChanged ?
                    ContextCompat.getDrawable(context, 2131230931) : ContextCompat.getDrawable(context, 2131230933));
            ((MyViewHolder) holder).itemContainer.setOnClickListener(view -> onItemClick(position, view));
            ((MyViewHolder) holder).nameView.setText(items.get(position).getName());
            ((MyViewHolder) holder).memoView.setText(items.get(position).getLabel());


            // This is the repeat type set by SleepTopAdapter. Values 0 to 4 each pick a string,
            // and any other value leaves the text as it was.
            int week = items.get(position).getRepeatType();
            if (compact) {
                ((MyViewHolder) holder).repeatView.setText(context.getString(2131755437));
            } else {
                if (week == 0) {
                    ((MyViewHolder) holder).repeatView.setText(context.getString(2131755433));
                } else if (week == 1) {
                    ((MyViewHolder) holder).repeatView.setText(context.getString(2131755434));
                } else if (week == 2) {
                    ((MyViewHolder) holder).repeatView.setText(context.getString(2131755435));
                } else if (week == 3) {
                    ((MyViewHolder) holder).repeatView.setText(context.getString(2131755432));
                } else if (week == 4) {
                    ((MyViewHolder) holder).repeatView.setText(context.getString(2131755436));
                }
            }


            ((MyViewHolder) holder).switchView.setOnCheckedChangeListener(null);
            // The checked-change listener was removed just above so that the setChecked calls
            // below, which only mirror stored state, do not reach onSwitchChanged and the outer
            // listener. It is attached again once the state is set.
            int onOff = items.get(position).getOnOff();
            // Compact rows show a fixed time string and leave the switch untouched. Otherwise, -1
            // shows the switch off with a fixed string in place of the time, 1 shows it on with
            // the time, and 0 shows it off with the time. Any other value changes nothing.
            if (compact) {
                ((MyViewHolder) holder).timeView.setText(context.getString(2131755429));
            } else if (onOff == -1) {
                ((MyViewHolder) holder).switchView.setChecked(false);
                ((MyViewHolder) holder).onLayout.setVisibility(View.GONE);
                ((MyViewHolder) holder).offLayout.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).timeView.setText(context.getString(2131755429));
            } else if (onOff == 1) {
                ((MyViewHolder) holder).switchView.setChecked(true);
                ((MyViewHolder) holder).onLayout.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).offLayout.setVisibility(View.GONE);
                ((MyViewHolder) holder).timeView.setText(hour + ":" + minute);
            } else if (onOff == 0) {
                ((MyViewHolder) holder).switchView.setChecked(false);
                ((MyViewHolder) holder).onLayout.setVisibility(View.GONE);
                ((MyViewHolder) holder).offLayout.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).timeView.setText(hour + ":" + minute);
            }

            ((MyViewHolder) holder).switchView.setOnCheckedChangeListener((compoundButton, b) -> onSwitchChanged(holder, position, compoundButton, b));
            ((MyViewHolder) holder).deleteLayout.setOnClickListener(view -> onDeleteClick(position, view));
        }
    }

    private void onDeleteClick(int position, View view) {

        // Hands the vendor group id, not the alarm id, to the listener.
        listener.onItemDeleted(items.get(position).getVendorGroupId());


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131492998, parent, false);
        return new MyViewHolder(view);
    }

    private void onItemClick(int position, View view) {
        // While the config-changed flag is set, a row tap only opens the config-sync dialog and
        // the listener hears nothing.
        if (MyApplication.getInstance().isConfigChanged()) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_SYNC_DIALOG);
        } else {
            listener.onItemSelected(items.get(position).getId());
        }
    }

    private void onSwitchChanged(RecyclerView.ViewHolder holder, int position, CompoundButton compoundButton, boolean b) {
        boolean configChanged = MyApplication.getInstance().isConfigChanged();
        // b is the new checked state. With the config-changed flag set, the switch is put back to
        // its previous state and the sync dialog is shown, so the listener never sees the flip.
        // Otherwise, the on/off labels are swapped to match before the listener is told.
        if (b) {
            if (configChanged) {
                ((MyViewHolder) holder).switchView.setChecked(false);
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_SYNC_DIALOG);
            } else {
                ((MyViewHolder) holder).onLayout.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).offLayout.setVisibility(View.GONE);
                listener.onSwitchChanged(((MyViewHolder) holder).switchView, items.get(position).getVendorGroupId(), b, items.get(position).getId());
            }
        } else {
            if (configChanged) {
                ((MyViewHolder) holder).switchView.setChecked(true);
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_SYNC_DIALOG);
            } else {
                ((MyViewHolder) holder).onLayout.setVisibility(View.GONE);
                ((MyViewHolder) holder).offLayout.setVisibility(View.VISIBLE);
                listener.onSwitchChanged(((MyViewHolder) holder).switchView, items.get(position).getVendorGroupId(), b, items.get(position).getId());
            }
        }
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated. onLayout and offLayout
     * are the two texts whose visibility shows the on/off state.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, repeatView, memoView, timeView;
        LinearLayout deleteLayout;
        TextView itemContainer;
        Switch switchView;
        TextView onLayout;
        TextView offLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            deleteLayout = itemView.findViewById(R.id.ll_delete);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            timeView = itemView.findViewById(R.id.tvTime);
            repeatView = itemView.findViewById(R.id.tvRepeat);
            switchView = itemView.findViewById(R.id.switchSleep);
            memoView = itemView.findViewById(R.id.tvMemo);
            offLayout = itemView.findViewById(R.id.tvOffText);
            onLayout = itemView.findViewById(R.id.tvOnText);

        }
    }

}
