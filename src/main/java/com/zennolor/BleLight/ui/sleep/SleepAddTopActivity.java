/*
 * Entry screen with two tappable areas, each starting the addition of a group: one counts
 * SleepTable rows of type 0 and the other rows of type 1. A tap re-counts the stored rows of its
 * type. Below 5 it opens SleepAddGroupActivity with a name, a sid of 0 or 1 and the current count,
 * and at 5 or more it shows the matching limit dialog instead. In read mode, either tap only shows
 * the read-mode notice.
 */
package com.zennolor.BleLight.ui.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.zennolor.BleLight.databinding.ActivitySleepAddTopBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.NotifyManager;

import java.util.List;

public class SleepAddTopActivity extends BaseActivity {
    private ActivitySleepAddTopBinding binding;
    boolean readMode = false;
    int sleepGroupCount;
    int awakeGroupCount;
    List<SleepTable> list_sleep_group;

    private void onAddSleepGroupClick(View view) {
        if (readMode) {
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
        } else {
            // The count is reset and the whole table re-queried on each tap, so groups added or
            // removed since the last tap are counted. Example: with 4 type-0 rows the screen opens
            // with add_sleep_top 4; with 5 the limit dialog shows.
            sleepGroupCount = 0;
            list_sleep_group = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
            for (int i = 0; i < list_sleep_group.size(); i++) {
                if (list_sleep_group.get(i).getType() == 0) {
                    sleepGroupCount++;
                }
            }
            if (sleepGroupCount < 5) {
                Intent intent = new Intent(SleepAddTopActivity.this, SleepAddGroupActivity.class);
                intent.putExtra("name", "睡眠习惯组");
                intent.putExtra("sid", 0);
                intent.putExtra("add_sleep_top",sleepGroupCount);
                startActivity(intent);
            } else {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SLEEP_GROUP_LIMIT_DIALOG);
            }
        }
    }

    private void onAddAwakeGroupClick(View view) {
        if (readMode) {
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
        } else {
            // Same flow as the type-0 tap, but it counts type-1 rows and passes sid 1, with the
            // count under add_awake_top rather than add_sleep_top.
            awakeGroupCount = 0;
            list_sleep_group = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
            for (int i = 0; i < list_sleep_group.size(); i++) {
                if (list_sleep_group.get(i).getType() == 1) {
                    awakeGroupCount++;
                }
            }
            if (awakeGroupCount < 5) {
                Intent intent = new Intent(SleepAddTopActivity.this, SleepAddGroupActivity.class);
                intent.putExtra("name", "辅助唤醒组");
                intent.putExtra("sid", 1);
                intent.putExtra("add_awake_top",awakeGroupCount);
                startActivity(intent);
            } else {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_AWAKE_GROUP_LIMIT_DIALOG);
            }
        }
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void setupViews() {
        // layoutSecond leads to the type-0 path and layoutFirst to the type-1 path.
        binding.layoutSecond.setOnClickListener(this::onAddSleepGroupClick);
        binding.layoutFirst.setOnClickListener(this::onAddAwakeGroupClick);
    }

    @Override
    protected View createContentView() {
        binding = ActivitySleepAddTopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is assigned only in createContentView, so this line relies on that method having
        // run inside super.onCreate.
        binding.titleBar.setBackDefault(this);

    }
}
