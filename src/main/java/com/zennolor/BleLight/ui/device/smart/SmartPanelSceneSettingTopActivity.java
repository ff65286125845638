/*
 * Lets the user pick what one smart panel key triggers and sends that choice to the panel over the
 * mesh. loadLocalScenes builds datas from the scene and sleep tables, and the adapter callbacks
 * clear other checks before checking a new item. checkSceneId and onBackClick read the checked
 * item back into selectedSceneId. A changed choice, once confirmed, starts getStatus, whose
 * background thread queries the panel up to three times; StatusQueryListener then sends the key
 * message and SetSceneListener stores it. The thread and both listeners share the object lock and
 * this activity's fields.
 */
package com.zennolor.BleLight.ui.device.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.SceneNameUtils;
import app.log.AppLog;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.databinding.ActivitySmartPanelSceneSettopBinding;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.device.smart.adapter.SmartPanelSceneSetTopAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import model.SceneSection;

/**
 * Screen for choosing the scene a smart panel key triggers. datas holds sections in a fixed order:
 * index 0 is "closed", index 1 is the key's own group, then ordinary scenes and, for key 4 only,
 * sleep scenes. The last two are added only when non-empty. The selection is encoded in selectedSceneId
 * as -1 for closed, a sceneMid for scenes, or a sleep id plus 10000.
 */
public class SmartPanelSceneSettingTopActivity extends BaseActivity {

    /**
     * App key index for every message this screen sends; it is set in setupData.
     */
    int appKeyIndex;
    Long mesh_id;
    int scene_id;
    /**
     * Key number from the intent. It picks the group scene by mode, indexes the default scene
     * names, forms the first byte of each key message, and only the value 4 adds sleep scenes.
     */
    int keyName = -1;
    int selectedSceneId;
    SmartPanelTable smartPanelTable;
    final List<SceneSection> datas = new ArrayList<>();
    @NonNull
    public SmartPanelSceneSetTopAdapter sceneAdapter;
    @NonNull
    public LinearLayoutManager layoutManager;
    private ActivitySmartPanelSceneSettopBinding binding;
    DialogTemplate8 dialog;
    ParMsgSetMessage parMsgSetMessage;
    /**
     * Lock shared by the getStatus thread and StatusQueryListener. The thread waits on it after
     * each send, and the listener's notify wakes it.
     */
    Object object = new Object();


    @Override
    protected View createContentView() {
        binding =
            ActivitySmartPanelSceneSettopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews() {
        // loadLocalScenes reads keyName, selectedSceneId and smartPanelTable, which setupData
        // assigns, so this relies on setupData having run first.
        loadLocalScenes(false);
        binding.titleBar.setBackListener(this::onBackClick);
    }

    @Override
    protected void setupData() {
        // The DAO layer is initialised before the panel row is looked up. A missing "id" extra
        // queries id -1.
        DaoManager.getInstance().init(getApplication());
        smartPanelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils()
                .queryById(getIntent().getLongExtra("id",-1));
        // scene_id keeps the value the key had on entry and selectedSceneId follows the current
        // selection. Comparing them decides whether anything changed.
        selectedSceneId = scene_id = getIntent().getIntExtra("scene_id",-1);
        keyName = getIntent().getIntExtra("key_name",-1);
        mesh_id = smartPanelTable.getMesh_id();
        // appKeyIndex is the app key index the status query and the key messages are sent with.
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        binding.textView.setOnClickListener(this::onSaveClick);

    }

    private void onBackClick(View view) {
        // Starting at -1 means the result is "closed" when nothing is checked; a later checked
        // item overwrites an earlier one.
        selectedSceneId = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                if (datas.get(i).isChecked()) {
                    selectedSceneId = -1;
                }
            } else if (i == 1) {
                if (datas.get(i).isChecked()) {
                    // Section 1 is the key's own group, and its scene id is stored on the section
                    // itself rather than in an entry.
                    selectedSceneId = datas.get(i).getSceneMid().intValue();
                }
            } else {
                for (int j = 0; j < datas.get(i).getEntries().size(); j++) {
                    if (datas.get(i).getEntries().get(j).isChecked()) {
                        // Ids of 10000 and above belong to sleep scenes
                        if (datas.get(i).getEntries().get(j).getId() < 10000) {
                            selectedSceneId = datas.get(i).getEntries().get(j).getSceneMid().intValue();
                        }else {
                            selectedSceneId =datas.get(i).getEntries().get(j).getId().intValue();
                        }
                    }
                }
            }
        }

        // Only a changed selection goes through finishWithConfirm; an unchanged one closes at
        // once.
        if(scene_id != selectedSceneId){
            finishWithConfirm(true);
        }else {
            finish();
        }
    }


    /**
     * Rebuilds datas from the database and attaches a fresh adapter. from is passed to the adapter
     * unchanged and is true only when called from switchToReadOnlyMode.
     */
    public void loadLocalScenes(boolean from) {
        // Clearing first lets this run again after a failed save without duplicating sections.
        datas.clear();
        List<SceneTable> sceneList = DaoUtilsStore.getInstance()
                .getSceneDaoUtils()
                .queryAll();
        final List<SceneSection.SceneEntry> sceneGroup = new ArrayList<>();
        final List<SceneSection.SceneEntry> commonGroup2 = new ArrayList<>();
        final List<SceneSection.SceneEntry> commsleepGroup = new ArrayList<>();

        ArrayList<String> strings = SceneNameUtils.loadDefaultSceneNames(this);
        SceneSection closed = new SceneSection();
        closed.setChecked(selectedSceneId == -1);
        closed.setTitle(getResources().getString(R.string.title_close));
        closed.setEntries(new ArrayList<>());

        SceneSection group = new SceneSection();
        // keyName indexes the default scene names, so the group section is titled by position; for
        // example, key 2 uses entry 2 of that list.
        group.setTitle(strings.get(keyName));
        // sceneGroup is never filled, so the group section always has an empty entry list and is
        // checked as a whole.
        group.setEntries(sceneGroup);

        for(int i = 0; i < sceneList.size(); i++){
            // Mode 0 scenes are ordinary scenes. Any other scene counts only if its mode equals
            // keyName and its label matches the panel's label, and the last such match sets the
            // group's sceneMid.
            if(sceneList.get(i).getMode() == 0){
                SceneSection.SceneEntry entry2 = new SceneSection.SceneEntry();
                entry2.setSceneMid(sceneList.get(i).getSceneMid());
                entry2.setId(sceneList.get(i).getId());
                entry2.setName(sceneList.get(i).getName());
                entry2.setChecked(selectedSceneId == sceneList.get(i).getSceneMid());
                commonGroup2.add(entry2);
            }
            else {
                if(sceneList.get(i).getMode() == keyName
                        && sceneList.get(i).getLabel_id().intValue() == smartPanelTable.getLabel_id().intValue()){
                    group.setSelected(true);
                    group.setSceneMid(sceneList.get(i).getSceneMid());
                    if(selectedSceneId == sceneList.get(i).getSceneMid()){
                        group.setChecked(true);
                    }
                }
            }
        }

        SceneSection commonScene2 = new SceneSection();
        commonScene2.setChecked(false);
        commonScene2.setTitle(getText(R.string.title_ordinary_scene).toString());
        commonScene2.setEntries(commonGroup2);
        datas.add(closed);
        datas.add(group);
        // Empty sections are left out, so datas holds two to four sections, and index 2 may hold
        // either ordinary or sleep scenes.
        if (commonGroup2.size() > 0) {
            datas.add(commonScene2);
        }

        if (keyName == 4) {
            SceneSection commsleepScene = new SceneSection();
            List<SleepTable> sleepTables = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
            for (int i = 0; i < sleepTables.size(); i++) {
                // Only type 0 sleep entries with the panel's label are offered.
                if (sleepTables.get(i).getType() == 0 && sleepTables.get(i).getLableId().intValue() == smartPanelTable.getLabel_id().intValue()) {
                    SceneSection.SceneEntry entry4 =
                            new SceneSection.SceneEntry();
                    // The 10000 offset keeps sleep ids apart from sceneMids inside
                    // selectedSceneId; for example, sleep id 7 becomes 10007.
                    entry4.setId(sleepTables.get(i).getId() + 10000L);
                    entry4.setVendorGroupId(sleepTables.get(i).getVendorGroupId());
                    entry4.setName(sleepTables.get(i).getName());
                    // String comparison here is equivalent to comparing the offset id with
                    // selectedSceneId.
                    entry4.setChecked(entry4.getId().toString().equals("" + selectedSceneId));
                    commsleepGroup.add(entry4);
                }
            }
            commsleepScene.setChecked(false);
            commsleepScene.setTitle(getResources().getString(R.string.sleep_scheme_title_sleep_scene));
            commsleepScene.setEntries(commsleepGroup);
            if (commsleepGroup.size() > 0) {
                datas.add(commsleepScene);
            }
        }


        sceneAdapter = new SmartPanelSceneSetTopAdapter(this, datas, keyName, from);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(sceneAdapter);
        sceneAdapter.setListener(new SmartPanelSceneSetTopAdapter.OnSceneSetListener() {
            @Override
            public void onSceneChecked(boolean checked, int parentPosition) {
                // A check clears every section and entry first, so only the tapped item ends up
                // checked. An uncheck just clears the tapped section.
                if (checked) {
                    for (int j = 0; j < datas.size(); j++) {
                        datas.get(j).setChecked(false);
                        if (datas.get(j).getEntries() == null) {
                            continue;
                        }
                        for (int i = 0; i < datas.get(j).getEntries().size(); i++) {
                            datas.get(j).getEntries().get(i).setChecked(false);
                        }
                    }
                }
                datas.get(parentPosition).setChecked(checked);
                refreshAdapterLater();
            }

            @Override
            public void onSubItemChecked(boolean checked, int parentPosition, int subPosition) {
                if (checked) {
                    for (int j = 0; j < datas.size(); j++) {
                        datas.get(j).setChecked(false);
                        // Sections 0 and 1 hold empty entry lists, so only later sections need
                        // their entries cleared.
                        if (j > 1) {
                            if (datas.get(j).getEntries() == null) {
                                continue;
                            }
                            for (int i = 0; i < datas.get(j).getEntries().size(); i++) {
                                datas.get(j).getEntries().get(i).setChecked(false);
                            }
                        }

                    }
                }
                datas.get(parentPosition).getEntries().get(subPosition).setChecked(checked);
                refreshAdapterLater();
            }
        });
    }
    /**
     * Posting to the current thread's looper defers notifyDataSetChanged until the adapter's click
     * callback has returned.
     */
    void refreshAdapterLater(){
        new Handler().post(() -> refreshAdapter());
    }
    private void refreshAdapter(){
        sceneAdapter.notifyDataSetChanged();

    }


    @Override
    protected void switchToReadOnlyMode() {
        loadLocalScenes(true);
        sceneAdapter.notifyDataSetChanged();
        binding.textView.setClickable(false);
        binding.textView.setVisibility(View.GONE);
    }

    public void dismissWaitDialog() {
        // dialog is assigned only once a save is confirmed, so it can be null here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public void getStatus() {
        AppLog.debug("SmartPanelSceneSetting","getStatus");
        // Shared with every StatusQueryListener of this run; it becomes true once a reply
        // addressed to this phone arrives.
        AtomicBoolean code = new AtomicBoolean(false);

        // The loop blocks on wait, so it runs on its own thread rather than on the UI thread.
        Thread thread = new Thread(() -> {
            OnOffGetMessage offGetMessage = OnOffGetMessage.getSimple(
                    Integer.parseInt("" + smartPanelTable.getMesh_id()), appKeyIndex, 1);

            // Query the panel up to three times, waiting for each reply before retrying
            for (int i = 0; i < 3; i++) {
                AppLog.debug("SmartPanelSceneSetting","SmartSetGetTimes: " + i);
                // Sending while holding the lock means a notify from a listener on another thread
                // can run only once wait has released it, so a fast reply is not lost.
                synchronized (object) {
                    // If the send call returns false there is no wait, and the next attempt
                    // follows at once. Each attempt gets its own listener carrying its number.
                    if (BLEManager.INSTANCE.sendMeshMessageWithLocalTime(offGetMessage, new StatusQueryListener(this, code, i))) {
                        try {
                            object.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A reply for another address leaves code false, so the loop tries again.
                if (code.get()) {
                    break;
                }
            }
        });
        thread.start();
    }
    void onSaveClick(View view){
        checkSceneId();
    }
    public void checkSceneId() {
        // Reads the selection back the same way as onBackClick; the result is -1 when nothing is
        // checked.
        selectedSceneId = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                if (datas.get(i).isChecked()) {
                    selectedSceneId = -1;
                }
            } else if (i == 1) {
                if (datas.get(i).isChecked()) {
                    selectedSceneId = datas.get(i).getSceneMid().intValue();
                }
            } else {
                for (int j = 0; j < datas.get(i).getEntries().size(); j++) {
                    if (datas.get(i).getEntries().get(j).isChecked()) {
                        if (datas.get(i).getEntries().get(j).getId() < 10000) {
                            selectedSceneId = datas.get(i).getEntries().get(j).getSceneMid().intValue();
                        }else {
                            selectedSceneId =datas.get(i).getEntries().get(j).getId().intValue();
                        }
                    }
                }
            }
        }

        // Only a changed selection needs the panel. After the user accepts the dialog, the wait
        // dialog opens and getStatus starts the query-then-set sequence.
        if (scene_id != selectedSceneId) {
            BLEManager.INSTANCE.removeAllSendMessageListener();
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string
                            .invalid_scene),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO,()->{
                        dialog = DialogManager.INSTANCE.showWaitingDialog(R.string
                                .scene_setting_message);
                        getStatus();
                    });

        } else {
            // An unchanged selection returns result 300 at once, with no mesh traffic.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("SceneMid", selectedSceneId);
            intent.putExtras(bundle);
            setResult(300, intent);
            finish();

        }


    }

}
