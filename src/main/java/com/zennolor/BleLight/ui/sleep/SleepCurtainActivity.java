/*
 * Shows per-curtain sleep and awake levels in two lists and sends a changed level through a level
 * request. On creation it builds the lists from local data. Unless the file lock is held, it then
 * reconciles the local sleep-curtain table with the known curtains and requests the curtain
 * settings for those ids. A successful reply replaces the local table and rebuilds the lists.
 * Moving a level in either list sends one level request, and the matching local row is updated
 * only on success. actions stays null until a list reply succeeds, so every earlier refresh passes
 * null to both adapters.
 */
package com.zennolor.BleLight.ui.sleep;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.request.entity.GetCurtainSleepEntity;
import com.zennolor.BleLight.databinding.ActivitySleepCurtainBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SleepCurtainTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.sleep.adapter.AwakeGroupEditCurtainAdapter;
import com.zennolor.BleLight.ui.sleep.adapter.SleepGroupEditCurtainAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate8;

import request.CurtainLevelRequest;
import app.device.request.CurtainSleepRequest;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SleepCurtainActivity extends BaseActivity {
    private ActivitySleepCurtainBinding binding;
    /**
     * Ids of all known curtains, filled by syncCurtainSettings and sent in the settings request;
     * it is created in onCreate before the first sync.
     */
    ArrayList<Integer> mIds;
    private List<GetCurtainSleepEntity.RetBean.ActionsBean> actions;

    /**
     * Builds fresh layout managers and adapters on every call from the current curtain table and
     * actions, so any list state the old adapters held is dropped. The two flags go unchanged to
     * both adapters, and only a successful list reply passes true.
     */
    final void refreshCurtainList(boolean sleep, boolean awake) {
        List<CurtainTable> curtains = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
        binding.secondRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        SleepGroupEditCurtainAdapter sleepGroupEditCurtainAdapter = new SleepGroupEditCurtainAdapter(
                this, actions, curtains, sleep, awake);
        binding.secondRecyclerView.setAdapter(sleepGroupEditCurtainAdapter);
        sleepGroupEditCurtainAdapter.setListener(this::onSleepCurtainClick);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AwakeGroupEditCurtainAdapter awakeGroupEditCurtainAdapter = new AwakeGroupEditCurtainAdapter(
                this, actions, curtains, sleep, awake);
        binding.recyclerView.setAdapter(awakeGroupEditCurtainAdapter);
        awakeGroupEditCurtainAdapter.setListener(this::onAwakeCurtainClick);
    }

    private void syncCurtainSettings(DialogTemplate8 dialogTemplate8) {
        CurtainSleepRequest request = new CurtainSleepRequest(this);
        List<CurtainTable> curtains = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();

        // One awake row and one sleep row per known curtain, keeping any level saved before
        List<SleepCurtainTable> curtains_all = new ArrayList<>();
        for (int i = 0; i < curtains.size(); i++) {
            mIds.add(curtains.get(i).getId().intValue());
            // Level -1 marks a row with no saved value; each curtain id yields one row with
            // isSleep false and one with isSleep true.
            SleepCurtainTable curtains3 = new SleepCurtainTable(curtains.get(i).getId().intValue(), -1, false);
            SleepCurtainTable curtains4 = new SleepCurtainTable(curtains.get(i).getId().intValue(), -1, true);
            curtains_all.add(curtains3);
            curtains_all.add(curtains4);
        }
        List<SleepCurtainTable> curtains_save = DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().queryAll();

        // The saved rows were read before this delete, so their levels survive. Rows for curtains
        // no longer in the curtain table are not inserted again.
        DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().deleteAll();
        for (int i = 0; i < curtains_all.size(); i++) {
            for (int j = 0; j < curtains_save.size(); j++) {
                // Example: a saved row (id 3, isSleep true, level 40) copies 40 into the new id 3
                // row with isSleep true, while a curtain with no saved match keeps -1.
                if (curtains_all.get(i).getCurtain_id() == curtains_save.get(j).getCurtain_id() && curtains_all.get(i).getIsSleep() == curtains_save.get(j).getIsSleep()) {
                    curtains_all.get(i).setCurtain_level(curtains_save.get(j).getCurtain_level());
                }
            }
            DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().insert(curtains_all.get(i));
        }

        // The lists are rebuilt from the reconciled table while the request is pending, and the
        // result handler dismisses the waiting dialog.
        refreshCurtainList(false, false);
        request.setCurtainSleep(mIds);
        request.setCallback((status, data) -> handleCurtainListResult(dialogTemplate8, status, data));
        request.send();
    }

    private void sendCurtainLevel(int progress, long id, int type, DialogTemplate8 dialogTemplate8, boolean isSleep) {
        // Converts through a string to an int, so an id outside int range throws
        // NumberFormatException; for example, 7L becomes 7.
        int curtainId = Integer.parseInt(String.valueOf(id));
        CurtainLevelRequest r = new CurtainLevelRequest(this);
        // type 0 sets the sleep level and any other value sets the awake level. isSleep is passed
        // separately and is used only to find the local row on success.
        if (type == 0) {
            r.setSleepLevel(curtainId, progress);
        } else {
            r.setAwakeLevel(curtainId, progress);
        }
        r.setCallback((status, data) -> handleCurtainLevelResult(
                curtainId, isSleep, progress,
                dialogTemplate8, status, data));
        r.send();
    }

    private void onSleepCurtainClick(int progress, long id) {
        if (!FileLockManager.INSTANCE.getLockState()) {
            DialogTemplate8 d = DialogManager.INSTANCE.showWaitingDialog(R.string.text_socket_procedure_http_request);
            sendCurtainLevel(progress, id, 0, d, true);
        } else {
            // When locked, a sleep change is undone at once by rebuilding the lists, whereas an
            // awake change is rebuilt only when the dialog's ReloadCallback times out.
            refreshCurtainList(false, false);
            DialogManager.INSTANCE.showControlDisableDialog(null);
        }
    }

    private void onAwakeCurtainClick(int progress, long id) {
        if (!FileLockManager.INSTANCE.getLockState()) {
            DialogTemplate8 d = DialogManager.INSTANCE.showWaitingDialog(R.string.text_socket_procedure_http_request);
            sendCurtainLevel(progress, id, 1, d, false);
        } else {
            DialogManager.INSTANCE.showControlDisableDialog(new ReloadCallback(this));
        }
    }

    private void handleCurtainListResult(DialogTemplate8 dialogTemplate8, CommStatus type, Object data) {
        if (type.equals(CommStatus.SUCCESS)) {
            GetCurtainSleepEntity getCurtainSleepEntity = (GetCurtainSleepEntity) data;
            if (getCurtainSleepEntity.getRet() != null) {
                actions = getCurtainSleepEntity.getRet().getActions();

                DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().deleteAll();
                // Each action gives two rows, both with getMId as the curtain id: the row with
                // isSleep false takes getAwake, and the row with isSleep true takes getSleep.
                for (int i = 0; i < actions.size(); i++) {
                    SleepCurtainTable curtains_sa = new SleepCurtainTable(actions.get(i).getMId(), actions.get(i).getAwake(), false);
                    DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().insert(curtains_sa);
                    AppLog.debugToFile("SleepCurtain_getList_sa", "" + new Gson().toJson(curtains_sa));
                    SleepCurtainTable curtains_aa = new SleepCurtainTable(actions.get(i).getMId(), actions.get(i).getSleep(), true);
                    DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().insert(curtains_aa);
                    AppLog.debugToFile("SleepCurtain_getList_aa", "" + new Gson().toJson(curtains_aa));
                }
                AppLog.debugToFile("SleepCurtain_getList", "" + new Gson().toJson(DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().queryAll()));

                refreshCurtainList(true, false);
            }
            // Reached on success even when ret is null, and in that case the lists stay as they
            // were built before the request.
            dialogTemplate8.dismiss();

        } else {
            // On failure the lists are rebuilt with both flags false, and the error goes to
            // showLockError.
            refreshCurtainList(false, false);
            if (dialogTemplate8 != null) {
                dialogTemplate8.dismiss();
            }
            showLockError(type, null);
        }
    }

    private void handleCurtainLevelResult(int id, boolean isSleep, int progress, DialogTemplate8 dialogTemplate8, CommStatus type, Object data) {
        if (type.equals(CommStatus.SUCCESS)) {
            // Only the first row matching the curtain id and isSleep is updated. If no row
            // matches, nothing is stored, yet the success dialog still shows.
            List<SleepCurtainTable> curtains = DaoUtilsStore.getInstance().getSleepCurtainForCurtainIdAndIsSleep(Long.valueOf(id), isSleep);
            if (curtains != null && curtains.size() > 0) {
                SleepCurtainTable curtain = curtains.get(0);
                curtain.setCurtain_level(progress);
                DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().update(curtain);
            }

            AppLog.debugToFile("SleepCurtain_save_s", "" + new Gson().toJson(DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().queryAll()));
            if (dialogTemplate8 != null) {
                dialogTemplate8.dismiss();
            }
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.change_success), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, null);
        } else {
            if (dialogTemplate8 != null) {
                dialogTemplate8.dismiss();
            }
            showLockError(type, null);
        }
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected View createContentView() {
        binding = ActivitySleepCurtainBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setBackDefault(this);
        mIds = new ArrayList<>();
        // The lock state is read once. When locked, no sync runs and the lists keep the local
        // table with null actions.
        boolean lc = FileLockManager.INSTANCE.getLockState();
        refreshCurtainList(false, false);
        if (!lc) {
            DialogTemplate8 d = DialogManager.INSTANCE.showWaitingDialog(R.string.text_socket_procedure_http_load);
            syncCurtainSettings(d);
        } else {
            DialogManager.INSTANCE.showRefreshDisableDialog(null);
        }
    }
}
