/*
 * Lists locally stored sleep and awake schedules and keeps them in step with the device. onResume
 * reloads every SleepTable row and rebuilds the list. If the file lock is free, it shows a waiting
 * dialog and calls fetchSettings, which sends up to two requests. Each response callback
 * decrements pendingRequests before calling finishRequest, so the dialog closes and at most one
 * error dialog appears once both have reported. Successful responses overwrite matching rows and
 * rebuild the list. Switch toggles and deletes from the adapter each send one request and report
 * through their own dialogs.
 */
package com.zennolor.BleLight.ui.sleep;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.request.entity.GetAwakeEntity;
import com.zennolor.BleLight.comm.request.entity.GetSleepEntity;
import com.zennolor.BleLight.databinding.FragmentSleepListBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.datebase.SleepTableDao;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.BaseFragment;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.sleep.adapter.SleepTopAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate8;

import app.device.request.AwakeRequest;
import app.device.request.DeviceSleepSender;
import app.device.request.GroupSleepSender;
import request.SleepDeleteRequest;
import app.device.request.SleepRequest;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

/**
 * function：Sleep top list fragment
 */
public class SleepListFragment extends BaseFragment {
    /**
     * Inflated in createContentView, so it is set before refreshList or onResume reads its views.
     */
    private FragmentSleepListBinding binding;
    /**
     * Replaced on every refreshList call and null until the first one, which is why the state
     * callback checks it.
     */
    SleepTopAdapter adapter;
    /**
     * Snapshot of every SleepTable row; rows of type 0 are routed as sleep entries, all other
     * types as awake entries.
     */
    List<SleepTable> sleepList;
    String logTag = SleepListFragment.class.getSimpleName();

    /**
     * errorCount and lastStatus gather failures across the two fetch callbacks, so one error
     * dialog can report the most recent failing status.
     */
    int errorCount = 0;
    CommStatus lastStatus;
    /**
     * Counts fetch responses still outstanding; fetchSettings resets it to 2, one per request
     * kind.
     */
    int pendingRequests = 2;
    DialogTemplate8 waitingDialog;
    /**
     * Mids collected by fetchSettings for each request kind; each fetch callback clears its own
     * list before the next fetch refills it.
     */
    List<Integer> sleepMids;
    List<Integer> awakeMids;
    /**
     * Set by toggleSleepSetting: 0 when no weekday flag is set on the row, otherwise 1.
     */
    int repeatValid;

    /**
     * Records a failure if asked, then does nothing until no responses are pending. Example: sleep
     * fails first (pending 1, errorCount 1, return), awake succeeds (pending 0), so the dialog is
     * dismissed and the sleep status is shown.
     */
    private void finishRequest(CommStatus status, boolean countError) {
        if (countError) {
            lastStatus = status;
            errorCount++;
        }
        if (pendingRequests > 0) return;

        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }

        if (errorCount > 0) {
            DialogManager.INSTANCE.showCommonErrorDialog(lastStatus, null);
        }
    }

    /**
     * For each returned setting, finds the local row with the same mid and type 1, skips it if
     * none exists, and writes the device values into that row. Only the first match is used if
     * several rows share mid and type.
     */
    private void applyAwakeSettings(GetAwakeEntity entity) {
        for (int i = 0; i < entity.getRet().getAwake_setting().size(); i++) {
            long mid = entity.getRet().getAwake_setting().get(i).getmId();
            List<SleepTable> localList = DaoUtilsStore.getInstance().getSleepDaoUtils()
                    .queryByQueryBuilder(SleepTableDao.Properties.Mid.eq(mid), SleepTableDao.Properties.Type.eq(1));
            if (localList == null || localList.size() == 0) continue;

            Long daoId = localList.get(0).getId();
            GetAwakeEntity.RetBean.AwakeSettingBean setting = entity.getRet().getAwake_setting().get(i);
            // The row is loaded again by its primary key, and that object is the one changed and
            // saved.
            SleepTable row = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(daoId);
            row.setOnOff(setting.getOnOff());
            // An onOff of -1 stores only onOff itself; the days, cycle flag and time keep their
            // stored values.
            if (setting.getOnOff() != -1) {
                // All seven day flags are cleared first, so a day missing from the cycle list ends
                // as 0. Example: cycle [1, 5] leaves only Mon and Fri at 1.
                row.setMon_valid(0);
                row.setTues_valid(0);
                row.setWed_valid(0);
                row.setThur_valid(0);
                row.setFri_valid(0);
                row.setSat_valid(0);
                row.setSun_valid(0);
                row.setIsCycle(setting.getIsCycle());
                if (setting.getIsCycle() != 0) {
                    for (int j = 0; j < setting.getCycle().size(); j++) {
                        // Each cycle element is turned into text and then parsed, so a non-numeric
                        // element throws NumberFormatException. Values outside 1 to 7 set no flag.
                        int day = Integer.parseInt(setting.getCycle().get(j).toString());
                        if (day == 1) row.setMon_valid(1);
                        else if (day == 2) row.setTues_valid(1);
                        else if (day == 3) row.setWed_valid(1);
                        else if (day == 4) row.setThur_valid(1);
                        else if (day == 5) row.setFri_valid(1);
                        else if (day == 6) row.setSat_valid(1);
                        else if (day == 7) row.setSun_valid(1);
                    }
                }
                // Without a time object the stored hour and minute stay unchanged.
                if (setting.getTime() != null) {
                    row.setHour(setting.getTime().getH());
                    row.setMinute(setting.getTime().getM());
                }
            }
            DaoUtilsStore.getInstance().getSleepDaoUtils().update(row);
            // Runs once per updated setting, so the adapter is rebuilt after each row rather than
            // once at the end.
            refreshList(true, false);
        }
    }

    /**
     * Splits the cached rows into sleep and awake mids and sends one request per non-empty group.
     * An empty group decrements the counter at once, so finishRequest waits only for the request
     * actually sent.
     */
    private void fetchSettings() {
        // Reset before any decrement, so a previous fetch cannot leave a stale count or stale
        // errors.
        pendingRequests = 2;
        errorCount = 0;

        if (sleepList.size() != 0) {
            for (int i = 0; i < sleepList.size(); i++) {
                if (sleepList.get(i).getType() == 0) {
                    sleepMids.add(sleepList.get(i).getMid());
                } else {
                    awakeMids.add(sleepList.get(i).getMid());
                }
            }

            SleepRequest sleepRequest = null;
            if (sleepMids != null && sleepMids.size() > 0) {
                sleepRequest = new SleepRequest(getContext());
                sleepRequest.setSleep(sleepMids);
                sleepRequest.setCallback((status, data) -> {
                    onSleepFetched(status, data);
                });
            } else {
                pendingRequests--;
                finishRequest(CommStatus.SUCCESS, false);
            }
            AwakeRequest awakeRequest = null;
            if (awakeMids != null && awakeMids.size() > 0) {
                awakeRequest = new AwakeRequest(getContext());
                awakeRequest.setAwake(awakeMids);
                awakeRequest.setCallback((status, data) -> {
                    onAwakeFetched(status, data);
                });
            } else {
                pendingRequests--;
                finishRequest(CommStatus.SUCCESS, false);
            }
            // Both requests are built before either is executed, so the immediate decrements for
            // an empty group happen before any execute call.
            if (sleepRequest != null) {
                sleepRequest.execute();
            }
            if (awakeRequest != null) {
                awakeRequest.execute();
            }
        } else {
            // With no rows there is nothing to fetch, so the waiting dialog is closed at once.
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
        }
    }

    /**
     * Same steps as applyAwakeSettings, but matches rows of type 0 using the sleep response.
     */
    private void applySleepSettings(GetSleepEntity entity) {
        for (int i = 0; i < entity.getRet().getSleep_setting().size(); i++) {
            long mid = entity.getRet().getSleep_setting().get(i).getmId();
            List<SleepTable> localList = DaoUtilsStore.getInstance().getSleepDaoUtils()
                    .queryByQueryBuilder(SleepTableDao.Properties.Mid.eq(mid), SleepTableDao.Properties.Type.eq(0));
            if (localList == null || localList.size() == 0) continue;

            Long daoId = localList.get(0).getId();
            GetSleepEntity.RetBean.SleepSettingBean setting = entity.getRet().getSleep_setting().get(i);
            SleepTable row = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(daoId);
            row.setOnOff(setting.getOnOff());
            if (setting.getOnOff() != -1) {
                row.setIsCycle(setting.getIsCycle());
                row.setMon_valid(0);
                row.setTues_valid(0);
                row.setWed_valid(0);
                row.setThur_valid(0);
                row.setFri_valid(0);
                row.setSat_valid(0);
                row.setSun_valid(0);
                if (setting.getIsCycle() != 0) {
                    for (int j = 0; j < setting.getCycle().size(); j++) {
                        int day = Integer.parseInt(setting.getCycle().get(j).toString());
                        if (day == 1) row.setMon_valid(1);
                        else if (day == 2) row.setTues_valid(1);
                        else if (day == 3) row.setWed_valid(1);
                        else if (day == 4) row.setThur_valid(1);
                        else if (day == 5) row.setFri_valid(1);
                        else if (day == 6) row.setSat_valid(1);
                        else if (day == 7) row.setSun_valid(1);
                    }
                }
                if (setting.getTime() != null) {
                    row.setHour(setting.getTime().getH());
                    row.setMinute(setting.getTime().getM());
                }
            }
            DaoUtilsStore.getInstance().getSleepDaoUtils().update(row);
            refreshList(true, false);
        }
    }

    /**
     * Static so onResume can run it as a method reference on a new thread when the file lock is
     * held.
     */
    private static void showRefreshDisabledDialog() {
        DialogManager.INSTANCE.showRefreshDisableDialog(null);
    }

    /**
     * While the application reports a changed configuration, a sync dialog is shown instead of
     * opening the curtain screen.
     */
    private void onCurtainClick(View v) {
        if (MyApplication.getInstance().isConfigChanged()) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_SYNC_DIALOG);
        } else {
            startActivity(new Intent(getContext(), SleepCurtainActivity.class));
        }
    }

    private void onAddClick(View v) {
        startActivity(new Intent(getActivity(), SleepAddTopActivity.class));
    }

    /**
     * Turns the row's day flags into a week list (Mon=1 … Sun=7) and sends the new on/off state:
     * type 0 rows through DeviceSleepSender, others through GroupSleepSender. Example: Mon and Wed
     * set gives [1, 3] and repeatValid 1.
     */
    void toggleSleepSetting(int position, DialogTemplate8 dialog, long daoId, boolean isChecked) {
        SleepTable row = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(daoId);
        ArrayList<Integer> weekList = new ArrayList<>();
        if (row.getMon_valid() == 1) weekList.add(1);
        if (row.getTues_valid() == 1) weekList.add(2);
        if (row.getWed_valid() == 1) weekList.add(3);
        if (row.getThur_valid() == 1) weekList.add(4);
        if (row.getFri_valid() == 1) weekList.add(5);
        if (row.getSat_valid() == 1) weekList.add(6);
        if (row.getSun_valid() == 1) weekList.add(7);
        // No day flag set gives repeatValid 0; the group path sends the stored isCycle instead of
        // this value.
        if (row.getMon_valid() == 0 && row.getTues_valid() == 0 && row.getWed_valid() == 0 &&
                row.getThur_valid() == 0 && row.getFri_valid() == 0 && row.getSat_valid() == 0 && row.getSun_valid() == 0) {
            repeatValid = 0;
        } else {
            repeatValid = 1;
        }

        if (row.getType() == 0) {
            DeviceSleepSender deviceSleepSender = new DeviceSleepSender(getContext());
            // The checked state maps to 1 for on and 0 for off; hour and minute are sent unchanged
            // from the row.
            deviceSleepSender.setSchedule(row.getMid(), isChecked ? 1 : 0, repeatValid, weekList, row.getHour(), row.getMinute());
            deviceSleepSender.setCallback((status, data) -> {
                // The row and dialog are captured, so the callback updates the same object that
                // supplied the request values.
                onSleepToggleResult(isChecked, row, dialog, status, data);
            });
            deviceSleepSender.execute();
        } else {
            GroupSleepSender groupSleepSender = new GroupSleepSender(getContext());
            groupSleepSender.setSchedule(row.getMid(), isChecked ? 1 : 0, row.getIsCycle(), weekList, row.getHour(), row.getMinute());
            groupSleepSender.setCallback((status, data) -> {
                onAwakeToggleResult(isChecked, row, dialog, status, data);
            });
            groupSleepSender.execute();
        }
    }

    /**
     * On success stores the new on/off state and confirms the sync. On failure it leaves the row
     * unchanged, redraws the list, closes the dialog and shows the error.
     */
    private void onSleepToggleResult(boolean isChecked, SleepTable row, DialogTemplate8 dialog, CommStatus status, Object data) {
        if (status.equals(CommStatus.SUCCESS)) {
            if (isChecked) {
                row.setOnOff(1);
            } else {
                row.setOnOff(0);
            }
            DaoUtilsStore.getInstance().getSleepDaoUtils().update(row);

            if (dialog != null) {
                dialog.dismiss();
            }
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.config_synchronized),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, null);
        } else {
            adapter.notifyDataSetChanged();
            if (dialog != null) {
                dialog.dismiss();
            }
            AppLog.debug(logTag, "initHttp:showCommonErrorDialog " + status);
            DialogManager.INSTANCE.showCommonErrorDialog(status, null);
        }
    }

    /**
     * Same handling as onSleepToggleResult, used for the group sender path.
     */
    private void onAwakeToggleResult(boolean isChecked, SleepTable row, DialogTemplate8 dialog, CommStatus status, Object data) {
        if (status.equals(CommStatus.SUCCESS)) {
            if (isChecked) {
                row.setOnOff(1);
            } else {
                row.setOnOff(0);
            }
            DaoUtilsStore.getInstance().getSleepDaoUtils().update(row);

            if (dialog != null) {
                dialog.dismiss();
            }
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.config_synchronized),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, null);
        } else {
            adapter.notifyDataSetChanged();
            if (dialog != null) {
                dialog.dismiss();
            }
            AppLog.debug(logTag, "initHttp:showCommonErrorDialog " + status);
            DialogManager.INSTANCE.showCommonErrorDialog(status, null);
        }
    }

    /**
     * Clears the sleep mids and decrements the counter before finishRequest, so the last of the
     * two callbacks sees zero. On success the dialog is handled before the rows are updated; on
     * failure the list is rebuilt with isRefresh false.
     */
    private void onSleepFetched(CommStatus status, Object data) {
        sleepMids.clear();
        pendingRequests--;

        if (status.equals(CommStatus.SUCCESS)) {
            finishRequest(status, false);
            GetSleepEntity entity = (GetSleepEntity) data;
            if (entity.getRet() != null && entity.getRet().getSleep_setting() != null && entity.getRet().getSleep_setting().size() != 0) {
                applySleepSettings(entity);
            }
        } else {
            finishRequest(status, true);
            refreshList(false, false);
        }
    }

    /**
     * Same steps as onSleepFetched for awake settings, but a failure is only logged and the list
     * is not rebuilt.
     */
    private void onAwakeFetched(CommStatus status, Object data) {
        awakeMids.clear();
        pendingRequests--;

        if (status.equals(CommStatus.SUCCESS)) {
            finishRequest(status, false);
            GetAwakeEntity entity = (GetAwakeEntity) data;
            if (entity.getRet() != null && entity.getRet().getAwake_setting() != null && entity.getRet().getAwake_setting().size() != 0) {
                applyAwakeSettings(entity);
            }
        } else {
            finishRequest(status, true);
            AppLog.debug(logTag, "initSleepHttp: awakeParams" + status);
        }
    }

    /**
     * Re-queries every row and replaces the layout manager and adapter, then attaches a new
     * listener to that adapter. isRefresh and isTag are passed straight to the adapter.
     */
    public void refreshList(boolean isRefresh, boolean isTag) {
        sleepList = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SleepTopAdapter(getContext(), sleepList, isRefresh, isTag);
        adapter.notifyDataSetChanged();
        binding.recyclerView.setAdapter(adapter);

        adapter.setListener(new SleepTopAdapter.SleepTopListener() {
            // Reverts the switch without re-triggering this listener
            private void restoreSwitch(Switch mswitch, boolean isChecked) {
                adapter.setListener(null);
                mswitch.setChecked(!isChecked);
                adapter.setListener(this);
            }

            @Override
            public void onItemSelected(long daoId) {
                // The row's primary key is passed under "dao_id" so the edit screen can load it.
                Intent intent = new Intent(getActivity(), SleepGroupEditTopActivity.class);
                intent.putExtra("dao_id", daoId);
                startActivity(intent);
            }

            @Override
            public void onSwitchChanged(Switch mswitch, int type, boolean isChecked, long daoId) {
                // With the lock free, the request goes out behind a waiting dialog; the type
                // argument is passed into toggleSleepSetting's position parameter. With the lock
                // held, the switch is flipped back when the disable dialog calls back.
                if (!FileLockManager.INSTANCE.getLockState()) {
                    DialogTemplate8 dialog = DialogManager.INSTANCE.showWaitingDialog(R.string.initializing);
                    toggleSleepSetting(type, dialog, daoId, isChecked);
                } else {
                    DialogManager.INSTANCE.showControlDisableDialog(() -> restoreSwitch(mswitch, isChecked));
                }
            }

            @Override
            public void onItemDeleted(int deleteId) {
                // Deletes go out only while the file lock is free; otherwise only the disable
                // dialog is shown.
                if (!FileLockManager.INSTANCE.getLockState()) {
                    DialogTemplate8 dialog = DialogManager.INSTANCE.showWaitingDialog(R.string.initializing);
                    SleepDeleteRequest sleepDeleteRequest = new SleepDeleteRequest(getContext());
                    sleepDeleteRequest.setDelete(deleteId, 1);
                    sleepDeleteRequest.setCallback((status, data) -> {
                        handleDeleteResult(dialog, status, data);
                    });
                    sleepDeleteRequest.execute();
                } else {
                    DialogManager.INSTANCE.showControlDisableDialog(null);
                }
            }
        });

        // The title text shows only when there are no rows.
        if (sleepList.size() == 0) {
            binding.titleText.setVisibility(View.VISIBLE);
        } else {
            binding.titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Results are handled only when a dialog was passed. A failure shows an error only if the file
     * lock is not held at that moment; the list is not rebuilt here.
     */
    private void handleDeleteResult(DialogTemplate8 dialog, CommStatus status, Object data) {
        if (dialog != null) {
            dialog.dismiss();
            if (status.equals(CommStatus.SUCCESS)) {
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.config_synchronized),
                        BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            } else if (!FileLockManager.INSTANCE.getLockState()) {
                DialogManager.INSTANCE.showCommonErrorDialog(status, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded here, so the emptiness check below matches what refreshList just displayed.
        sleepList = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
        refreshList(true, false);

        if (sleepList.size() != 0) {
            if (!FileLockManager.INSTANCE.getLockState()) {
                // Kept in the waitingDialog field, so finishRequest or fetchSettings can dismiss
                // it once the fetch completes.
                waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.get_config_info);
                fetchSettings();
            } else {
                new Thread(SleepListFragment::showRefreshDisabledDialog).start();
            }
        }

        // The curtain entry is visible only when at least one curtain row exists.
        List<CurtainTable> curtainTables = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
        if (curtainTables != null && curtainTables.size() > 0) {
            binding.contentLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Click handlers are attached once here; the list listener is re-attached on every
        // refreshList.
        binding.contentLayout.setOnClickListener(this::onCurtainClick);
        binding.actionButton.setOnClickListener(this::onAddClick);
    }

    @Override
    protected void initViews(@NonNull View view) {
        // The mid lists are created here because fetchSettings adds to them without creating them.
        sleepMids = new ArrayList<>();
        awakeMids = new ArrayList<>();
        sleepList = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();

        // Any application state change redraws the current adapter.
        MyApplication.getInstance().setStateCallback(new MyApplication.StateCallback() {
            @Override
            public void onStateChanged(boolean isEnable) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The callback is cleared so the application no longer refers to this fragment after it is
        // destroyed.
        MyApplication.getInstance().setStateCallback(null);
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        // The binding must exist before initViews, onResume or refreshList use it.
        binding = FragmentSleepListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
