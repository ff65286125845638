/*
 * Shows one row per curtain with its name and its stored wake-up level, and lets the user pick a
 * new level for that curtain. onBindViewHolder reads each level from DaoUtilsStore with the sleep
 * flag false. A row click reads the level again and opens DialogManager's curtain dialog with it
 * as the start value. The dialog's result goes to updateCurtainLevel, which rewrites that row's
 * level text and reports the level and the curtain id to the listener. The curtainLevel field is
 * shared by the dialog and update steps and holds the most recent level.
 */
package com.zennolor.BleLight.ui.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.request.entity.GetCurtainSleepEntity;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SleepCurtainTable;
import com.zennolor.BleLight.ui.base.DialogManager;

import app.device.DeviceUtils;

import java.util.List;

import app.log.AppLog;

/**
 * 起床群组设备的窗帘
 */
public class AwakeGroupEditCurtainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    /**
     * 群组的窗帘
     */
    private final List<CurtainTable> curtains;
    /**
     * Set when a dialog opens and when a level is picked; onBindViewHolder uses its own local
     * variable and does not touch this field.
     */
    private int curtainLevel = 0;

    /**
     * 窗帘选中详情回调
     */
    private CurtainLevelListener listener;

    /**
     * Must be called before the user picks a level, because updateCurtainLevel calls the listener
     * without a null check.
     */
    public void setListener(CurtainLevelListener listener) {
        this.listener = listener;
    }

    /**
     * The curtain list is kept by reference, so item count and names follow whatever the caller's
     * list holds at each bind.
     */
    public AwakeGroupEditCurtainAdapter(Context context, List<GetCurtainSleepEntity.RetBean.ActionsBean> actionsList, List<CurtainTable> curtainList, boolean isSleep, boolean include) {
        this.context = context;
        this.curtains = curtainList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_awake_soft_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AwakeGroupEditCurtainAdapter.MyViewHolder) {
            AwakeGroupEditCurtainAdapter.MyViewHolder myHolder = (AwakeGroupEditCurtainAdapter.MyViewHolder) holder;
            myHolder.nameView.setText(curtains.get(position).getName());
            Long curtainTableId = curtains.get(position).getId();
            // Passing false selects the wake-up entries for this curtain; only the first entry is
            // used, so the lookup must return at least one row or get(0) throws
            // IndexOutOfBoundsException.
            List<SleepCurtainTable> ssds = DaoUtilsStore.getInstance().getSleepCurtainForCurtainIdAndIsSleep(curtainTableId, false);
            AppLog.debugToFile("SleepCurtain_item_a", "" + new Gson().toJson(ssds));
            int curtainLevel = ssds.get(0).getCurtain_level();
            // The pattern "%s%s%%" yields the curtain_levels label, then
            // DeviceUtils.formatRoundedMinutes of the level, then a literal percent sign.
            myHolder.levelView.setText(String.format("%s%s%%", context.getString(R.string.curtain_levels), DeviceUtils.formatRoundedMinutes(curtainLevel)));

            // 点击条目，展示选择窗帘百分比对话框
            holder.itemView.setOnClickListener(v -> showLevelDialog(position, holder, v));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return curtains.size();
    }

    /**
     * 选中窗帘的百分比对话框
     */
    private void showLevelDialog(int selPos, RecyclerView.ViewHolder holder, View view) {
        // The start value is read from the database at click time, not taken from the row text, so
        // a level picked earlier reappears here only if something stored it.
        List<SleepCurtainTable> curtainTables = DaoUtilsStore.getInstance().getSleepCurtainForCurtainIdAndIsSleep(curtains.get(selPos).getId(), false);
        curtainLevel = curtainTables.get(0).getCurtain_level();
        // The lambda parameter shadows the field; the dialog's chosen value is passed on
        // unchanged.
        DialogManager.INSTANCE.showCurtainDialog(curtainLevel, curtainLevel -> updateCurtainLevel(holder, selPos, curtainLevel));
    }

    /**
     * 显示选中窗帘百分比
     */
    private void updateCurtainLevel(RecyclerView.ViewHolder holder, int selPos, int curtainLevel) {
        this.curtainLevel = curtainLevel;
        AppLog.error("SleepGroupEditCurtain", "coffim: " + this.curtainLevel);
        AwakeGroupEditCurtainAdapter.MyViewHolder myHolder = (AwakeGroupEditCurtainAdapter.MyViewHolder) holder;
        myHolder.levelView.setText(String.format("%s%s%%", context.getString(R.string.curtain_levels), DeviceUtils.formatRoundedMinutes(this.curtainLevel)));
        // The id sent is that of the curtain at the clicked position, taken from the list as it is
        // now.
        listener.onCurtainLevelChanged(this.curtainLevel, curtains.get(selPos).getId());
    }

    /**
     * Looks up the name and level text views once per holder so binding does not search the layout
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView, levelView;


        public MyViewHolder(@NonNull View v) {
            super(v);
            nameView = v.findViewById(R.id.curtain_name);
            levelView = v.findViewById(R.id.curtain_level);
        }
    }

    /**
     * 窗帘百分比选中监听器
     */
    public interface CurtainLevelListener {
        /**
         * 监听窗帘百分比变化
         */
        void onCurtainLevelChanged(int level, long id);
    }
}
