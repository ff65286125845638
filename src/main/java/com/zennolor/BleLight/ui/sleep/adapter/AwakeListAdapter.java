/*
 * Lists wake-up alarms with name, label, repeat text, an on/off switch with matching on and off
 * markers, and the alarm time. onBindViewHolder joins each alarm's hour and minute, parses them
 * with TimeUtils.parseUtcTime, formats the result as HH:mm and splits it for display. In
 * placeholder mode the time always shows "--:--". Flipping the switch goes to onSwitchChanged. If
 * MyApplication reports a configuration change, it puts the switch back and shows the sync dialog.
 * Otherwise it updates the markers and calls listener.onToggled. A row tap passes the alarm id to
 * onDetailClicked.
 */
package com.zennolor.BleLight.ui.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;

import model.AwakeAlarm;

import app.device.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

public class AwakeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final ArrayList<AwakeAlarm> items;

    /**
     * The constructor always overwrites this default. When true, binding sets only the time text,
     * and the switch and markers keep whatever state the views already had.
     */
    private boolean placeholderMode = true;
    private AwakeListListener listener;

    /**
     * Must be set before rows can be tapped or toggled, since both callbacks use the listener
     * without a null check.
     */
    public void setListener(AwakeListListener listener) {
        this.listener = listener;
    }

    /**
     * 列表构造器
     * @param context 上下文
     * @param alarmList 数据列表
     * @param placeholderMode true 时时间显示为 --:--
     */
    public AwakeListAdapter(Context context, ArrayList<AwakeAlarm> alarmList, boolean placeholderMode) {
        this.context = context;
        this.items = alarmList;
        this.placeholderMode = placeholderMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_awake_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Hour and minute are joined without padding, for example 7 and 5 become "7:5", and
            // the returned Date is formatted below by a SimpleDateFormat in the default time zone.
            Date date = TimeUtils.parseUtcTime(items.get(position).getHour() + ":" + items.get(position).getMinute());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String s = simpleDateFormat.format(date);
            // An "HH:mm" string always splits into two parts, for example "07:05" gives "07" and
            // "05".
            String[] split = Pattern.compile(":").split(s);
            String awakeHours = split[0];
            String awakeMinutes = split[1];

            final MyViewHolder localHolder = (MyViewHolder) holder;
            localHolder.titleView.setText(items.get(position).getName());
            localHolder.descriptionView.setText(items.get(position).getLabel());

            // 配置重复模式
            final int sleepRepeatMode = items.get(position).getRepeatType();
            // Repeat codes as SleepTopAdapter computes them: 0 not set, 1 no repeat day, 2 Monday
            // to Friday, 3 other days (personal settings), 4 Saturday and Sunday.
            if (sleepRepeatMode == 0) {
                // Codes 0 to 3 have their own text; every other value, 4 included, falls through
                // to the weekend text.
                localHolder.repeatView.setText(context.getString(R.string.repeat_not_set));
            }else if (sleepRepeatMode == 1) {
                localHolder.repeatView.setText(context.getString(R.string.repeat_once));
            }else if (sleepRepeatMode == 2) {
                localHolder.repeatView.setText(context.getString(R.string.work_day));
            }else if (sleepRepeatMode == 3){
                localHolder.repeatView.setText(context.getString(R.string.sleep_personal_settings));
            }else {
                localHolder.repeatView.setText(context.getString(R.string.weekend_day));
            }

            // The old listener is removed so the setChecked calls below do not fire
            // onSwitchChanged while the row is being bound.
            localHolder.enableSwitch.setOnCheckedChangeListener(null);
            // Only -1, 1 and 0 are handled; any other value leaves the switch, the markers and the
            // time text as they were.
            int isOpen = items.get(position).getOnOff();
            if (placeholderMode){
                localHolder.timeView.setText("--:--");
            }else {
                // A value of -1 shows the alarm as off with a dashed time, while 0 shows it as off
                // with the real time.
                if (isOpen == -1) {
                    //查询出的开关状态如果为-1，全部显示关闭状态
                    localHolder.enableSwitch.setChecked(false);
                    localHolder.onView.setVisibility(View.GONE);
                    localHolder.offView.setVisibility(View.VISIBLE);
                    final String invalidDashTime = "--:--";
                    localHolder.timeView.setText(invalidDashTime);
                }
                if (isOpen == 1) {
                    localHolder.enableSwitch.setChecked(true);
                    localHolder.onView.setVisibility(View.VISIBLE);
                    localHolder.offView.setVisibility(View.GONE);
                    localHolder.timeView.setText(awakeHours + ":" + awakeMinutes);
                }
                if (isOpen == 0) {
                    localHolder.enableSwitch.setChecked(false);
                    localHolder.onView.setVisibility(View.GONE);
                    localHolder.offView.setVisibility(View.VISIBLE);
                    localHolder.timeView.setText(awakeHours + ":" + awakeMinutes);
                }
            }

            // 按钮开关回调
            localHolder.enableSwitch.setOnCheckedChangeListener((b, c) -> onSwitchChanged(holder, position, b, c));

            // 条目点击回调
            localHolder.rowLayout.setOnClickListener(v -> onAlarmClick(position, v));
        }
    }

    /**
     * 条目点击回调
     * @param position 位置
     * @param v view
     */
    private void onAlarmClick(int position, View v) {
        // Reports the database id of the tapped alarm, not its position.
        listener.onDetailClicked(items.get(position).getId());

    }

    /**
     * 开关点击回调
     */
    private void onSwitchChanged(RecyclerView.ViewHolder holder, int position, CompoundButton b, boolean c) {
        // The configuration check comes first in both directions, so no toggle reaches the
        // listener while a configuration change is pending.
        boolean configChanged = MyApplication.getInstance().isConfigChanged();
        if (c) {
            // With a pending change, the switch is set back to off, the sync dialog is shown, and
            // the listener is not called.
            if (configChanged) {
                ((MyViewHolder) holder).enableSwitch.setChecked(false);
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_SYNC_DIALOG);
            }else {
                final MyViewHolder localHolder = (MyViewHolder) holder;
                // The on/off markers follow the new switch state before the listener is told, so
                // the row already looks switched when onToggled runs.
                localHolder.onView.setVisibility(View.VISIBLE);
                localHolder.offView.setVisibility(View.GONE);
                // The markers are updated before the listener runs. onToggled receives the switch
                // itself, the item's getVendorGroupId value and its getId value.
                listener.onToggled(localHolder.enableSwitch, items.get(position).getVendorGroupId(), c, items.get(position).getId());
            }
        } else {
            // Mirror of the turn-on case: a pending change forces the switch back on and shows the
            // sync dialog instead of notifying the listener.
            if (configChanged) {
                ((MyViewHolder) holder).enableSwitch.setChecked(true);
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_SYNC_DIALOG);
            }else {
                final MyViewHolder localHolder = (MyViewHolder) holder;
                localHolder.onView.setVisibility(View.GONE);
                localHolder.offView.setVisibility(View.VISIBLE);
                listener.onToggled(localHolder.enableSwitch, items.get(position).getVendorGroupId(), c, items.get(position).getId());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only rebound to the row it was
        // created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView, timeView, repeatView, descriptionView, onView, offView;
        final Switch enableSwitch;
        final LinearLayout rowLayout;


        /**
         * All row views are looked up once here; the switch and row layout are used by the click
         * and toggle handlers that onBindViewHolder attaches.
         */
        public MyViewHolder(@NonNull View v) {
            super(v);
            titleView = v.findViewById(R.id.title_text);
            rowLayout = v.findViewById(R.id.row_layout);
            timeView = v.findViewById(R.id.time_text);
            repeatView = v.findViewById(R.id.repeat_text);
            enableSwitch = v.findViewById(R.id.switch_on_off);
            descriptionView = v.findViewById(R.id.description_text);
            offView = v.findViewById(R.id.off_view);
            onView = v.findViewById(R.id.on_view);
            final ImageView overflowView = v.findViewById(R.id.overflow_img);
        }
    }

    public interface AwakeListListener {
        /**
         * 起床列表开关回调
         * @param enableSwitch 开关控件
         * @param id 条目的 id
         * @param isOn 开关状态
         */
        void onToggled(Switch enableSwitch, int id, boolean isOn, long alarmId);

        /**
         * 闹钟列表回调
         */
        void onDetailClicked(long alarmId);
    }
}
