/*
 * Shows one row per curtain with its name and its stored sleep level, and lets the user pick a new
 * level for that curtain. onBindViewHolder reads each level from DaoUtilsStore with the sleep flag
 * true. When the dialog opens, its start value comes from the server action list if useSleepData
 * is true and from the database otherwise. After a pick, updateCurtainLevel copies the level into
 * the action at the same position, if there is one, updates the row text and reports the level and
 * curtain id to the listener. The actions and curtains lists are read by the same index, so their
 * entries must line up.
 */
package com.zennolor.BleLight.ui.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * 入睡群组设备的窗帘
 */
public class SleepGroupEditCurtainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    /**
     * 群组的窗帘
     */
    private final List<CurtainTable> curtains;

    /**
     * Read by the same position as curtains; when useSleepData is true it must hold an element at
     * every clicked position.
     */
    private final List<GetCurtainSleepEntity.RetBean.ActionsBean> actions;
    /**
     * Holds the level the dialog was opened with, and then the level the user picked.
     */
    private int selectedLevel = 0;

    /**
     * 是否用云端的 true 用云端 , false 用本地的
     */
    private final boolean useSleepData;

    private SleepCurtainLevelListener listener;

    /**
     * Must be set before a level is picked, since updateCurtainLevel calls it without a null
     * check.
     */
    public void setListener(SleepCurtainLevelListener listener) {
        this.listener = listener;
    }

    public SleepGroupEditCurtainAdapter(Context context, List<GetCurtainSleepEntity.RetBean.ActionsBean> actionsList, List<CurtainTable> curtainList, boolean curtainSleep, boolean b) {
        this.context = context;
        this.actions = actionsList;
        this.curtains = curtainList;
        // The curtainSleep argument decides where the dialog's start value comes from.
        useSleepData = curtainSleep;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sleep_group_curtain, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.nameView.setText(curtains.get(position).getName());
            Long curtainTableId = curtains.get(position).getId();
            // Passing true selects the sleep entries for this curtain; the lookup must return at
            // least one row, or get(0) throws IndexOutOfBoundsException.
            List<SleepCurtainTable> ssds = DaoUtilsStore.getInstance().getSleepCurtainForCurtainIdAndIsSleep(curtainTableId, true);
            AppLog.debugToFile("SleepCurtain_item_s", "" + new Gson().toJson(ssds));
            int curtainLevel = ssds.get(0).getCurtain_level();
            // Produces the curtain_levels label, then the formatted level, then a literal percent
            // sign.
            myHolder.levelView.setText(String.format("%s%s%%", context.getString(R.string.curtain_levels), DeviceUtils.formatRoundedMinutes(curtainLevel)));

            // 点击条目，展示选择窗帘百分比对话框
            holder.itemView.setOnClickListener(v -> showLevelDialog(position, holder, v));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type.
        return position;
    }

    @Override
    public int getItemCount() {
        return curtains.size();
    }

    private void showLevelDialog(int selPos, RecyclerView.ViewHolder holder, View view) {

        // 云端展示使用接口返回的 , 本地读数据库的 {useSleepData}
        if (useSleepData){
            // The start value comes from the action object at this index, which updateCurtainLevel
            // also writes, so a level picked earlier shows up when the dialog opens again.
            selectedLevel = actions.get(selPos).getSleep();
        }else {
            List<SleepCurtainTable> sleepCurtainTables = DaoUtilsStore.getInstance().getSleepCurtainForCurtainIdAndIsSleep(curtains.get(selPos).getId(), true);
            // In database mode the first sleep entry supplies the start value; a level picked
            // earlier shows up only if something stored it.
            selectedLevel = sleepCurtainTables.get(0).getCurtain_level();
        }
        DialogManager.INSTANCE.showCurtainDialog(selectedLevel, curtainLevel -> updateCurtainLevel(selPos, holder, curtainLevel));
    }

    /**
     * 显示选中窗帘百分比
     */
    private void updateCurtainLevel(int selPos, RecyclerView.ViewHolder holder, int curtainLevel) {
        this.selectedLevel = curtainLevel;
        if (actions != null) {
            if (actions.get(selPos) != null) {
                // The action object is changed in place, so the caller's list sees the new level
                // without any copy being passed back.
                actions.get(selPos).setSleep(selectedLevel);
            }
        }
        AppLog.error("SleepGroupEditCurtain", "coffim: " + this.selectedLevel);
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Plain string joining that gives the same text as the String.format call in
        // onBindViewHolder.
        myHolder.levelView.setText(context.getString(R.string.curtain_levels) + DeviceUtils.formatRoundedMinutes(this.selectedLevel) + "%");
        // The listener receives the picked level and the id of the curtain at the clicked
        // position.
        listener.onCurtainLevelChanged(this.selectedLevel, curtains.get(selPos).getId());
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, levelView;


        public MyViewHolder(@NonNull View v) {
            super(v);
            nameView = v.findViewById(R.id.curtain_name);
            levelView = v.findViewById(R.id.curtain_level);
            final LinearLayout itemLayout = v.findViewById(R.id.population_row_layout);
        }
    }

    /**
     * 窗帘百分比选中监听器
     */
    public interface SleepCurtainLevelListener {
        /**
         * 监听窗帘百分比变化
         */
        void onCurtainLevelChanged(int level, long id);
    }
}
