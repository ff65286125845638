/*
 * Lets the user choose what a scene switch key triggers (nothing, other devices, a mode scene, a
 * plain scene or a sleep entry) and hands the choice back to the caller. setupData reads the key
 * name and current id from the launching intent, and loadItems turns that id plus database rows
 * into five checkable sections shown in a RecyclerView. The adapter listener set up in setupViews
 * keeps only one row checked. confirmSelection then maps the checked row back to a single int id.
 * selectedId must be read before loadItems runs, since it decides which rows start checked.
 */
package com.zennolor.BleLight.ui.device.sceneswitch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.databinding.ActivitySceneSwitchKeyEditBinding;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.scene.adapter.SceneSwitchKeyEditAdapter;

import app.device.SceneNameUtils;

import java.util.ArrayList;
import java.util.List;

import model.SwitchKeySection;

public class SceneSwitchKeyEditActivity extends BaseActivity {

    private ActivitySceneSwitchKeyEditBinding binding;

    SceneSwitchKeyEditAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Section order is fixed by loadItems: 0 none, 1 other devices, 2 mode scenes, 3 scenes, 4
     * sleep; confirmSelection and onSubItemChanged depend on indices 0 and 1 being the item-less
     * choices.
     */
    List<SwitchKeySection> sections = new ArrayList<>();
    @NonNull
    List<SceneTable> scenes = new ArrayList<>();
    List<SleepTable> sleeps = new ArrayList<>();
    List<SwitchKeySection.KeyItem> sleepItems = new ArrayList<>();
    List<SwitchKeySection.KeyItem> modeSceneItems = new ArrayList<>();
    List<SwitchKeySection.KeyItem> sceneItems = new ArrayList<>();

    /**
     * Encodes the choice as one int: -1 none, -2 other devices, a scene's sceneMid, or a sleep row
     * id plus 10000.
     */
    int selectedId;
    boolean modified = false;

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void onConfirmClick(View view) {
        confirmSelection();
    }

    private void onBackClick(View view) {
        // Unconfirmed changes go through finishWithConfirm; without changes the activity closes
        // without setting a result.
        if (modified) {
            finishWithConfirm(true);
        }
        else {
            finish();
        }
    }

    public void loadItems(boolean readOnlyMode) {
        sections = new ArrayList<>();

        DaoManager.getInstance().init(this.getApplication());

        // none and others
        SwitchKeySection non = new SwitchKeySection();
        // A selectedId of -1, which is also the intent default, starts with "none" checked.
        non.setChecked(selectedId == -1);
        non.setTitle(getText(R.string.device_switch_group_setting_none).toString());

        SwitchKeySection ex = new SwitchKeySection();
        ex.setChecked(selectedId == -2);
        ex.setTitle(getText(R.string.device_switch_group_setting_other_devices).toString());


        // scene
        scenes = DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll();
        modeSceneItems = new ArrayList<>();
        sceneItems = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i++) {
            SwitchKeySection.KeyItem item = new SwitchKeySection.KeyItem();
            item.setId(scenes.get(i).getId());
            item.setSceneMid(scenes.get(i).getSceneMid());
            item.setVendorGroupId(scenes.get(i).getVendorGroupId());
            // Scenes are matched on sceneMid, not on their row id, because confirmSelection
            // returns sceneMid for scenes.
            item.setChecked(scenes.get(i).getSceneMid() == selectedId);
            // Mode 0 scenes keep their stored name in the plain scene list; any other mode gets
            // the full built name and goes to the mode scene list.
            if (scenes.get(i).getMode() == 0) {
                item.setName(scenes.get(i).getName());
                sceneItems.add(item);
            }
            else {
                item.setName(SceneNameUtils.buildSceneFullName(scenes.get(i)));
                modeSceneItems.add(item);
            }
        }

        //sleep
        sleepItems = new ArrayList<>();
        sleeps = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
        for(int i=0; i < sleeps.size(); i++){
            // Only sleep rows of type 0 are offered as targets.
            if(sleeps.get(i).getType() == 0) {
                SwitchKeySection.KeyItem item = new SwitchKeySection.KeyItem();
                // sleep ids are offset by 10000 to keep them apart from scene ids
                item.setId(sleeps.get(i).getId() + 10000L);
                item.setVendorGroupId(sleeps.get(i).getVendorGroupId());
                item.setName(sleeps.get(i).getName());
                // Compared as text. For example, sleep id 5 becomes item id 10005 and is checked
                // when selectedId is 10005.
                item.setChecked(item.getId().toString().equals("" + selectedId));
                sleepItems.add(item);
            }
        }

        SwitchKeySection scene = new SwitchKeySection();
        scene.setChecked(false);
        scene.setTitle(getText(R.string.device_switch_group_setting_select_scene).toString());
        scene.setItems(sceneItems);

        SwitchKeySection modeScene = new SwitchKeySection();
        modeScene.setChecked(false);
        modeScene.setTitle(getText(R.string.mode_scene).toString());
        modeScene.setItems(modeSceneItems);

        SwitchKeySection sleep = new SwitchKeySection();
        sleep.setChecked(false);
        sleep.setTitle(getResources().getString(R.string.settings_sleep));
        sleep.setItems(sleepItems);

        // The add order here fixes the section indices that the rest of the class relies on.
        sections.add(non);
        sections.add(ex);
        sections.add(modeScene);
        sections.add(scene);
        sections.add(sleep);

        // A fresh adapter over the rebuilt sections, so checks not yet confirmed are dropped
        // whenever this runs again.
        adapter = new SceneSwitchKeyEditAdapter(this, sections, readOnlyMode);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void switchToReadOnlyMode() {
        // Rebuilds the list with the adapter in read-only mode and hides the confirm control so no
        // selection can be returned.
        loadItems(true);
        binding.text.setClickable(false);
        binding.text.setVisibility(View.GONE);
    }

    public void confirmSelection() {
        // Starts from "none", so if nothing is checked the result is -1; if several were checked,
        // the last in section order wins.
        selectedId = -1;
        for (int i = 0; i < sections.size(); i++) {
            if (i == 0) {
                if (sections.get(i).isChecked()) {
                    selectedId = -1;
                }
            }
            else if (i == 1) {
                if (sections.get(i).isChecked()) {
                    selectedId = -2;
                }
            }
            else {
                for (int j = 0; j < sections.get(i).getItems().size(); j++) {
                    if (sections.get(i).getItems().get(j).isChecked()) {
                        // Ids below 10000 are scene rows and report their sceneMid. Larger ids are
                        // offset sleep ids and are returned as they are, e.g. sleep id 3 yields
                        // 10003.
                        if (sections.get(i).getItems().get(j).getId() < 10000L) {
                            selectedId = sections.get(i).getItems().get(j).getSceneMid();
                            sections.get(i).getItems().get(j).getVendorGroupId();
                        }
                        else {
                            selectedId = sections.get(i).getItems().get(j).getId().intValue();
                            sections.get(i).getItems().get(j).getVendorGroupId();
                        }
                    }
                }
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("key_id", selectedId);
        intent.putExtras(bundle);
        // The caller reads the choice under "key_id" with result code 400.
        setResult(400, intent);
        this.finish();
    }

    @Override
    protected void setupViews() {
        loadItems(false);
        binding.text.setOnClickListener(view -> onConfirmClick(view));
        adapter.setKeyEditListener(new SceneSwitchKeyEditAdapter.KeyEditListener() {
            @Override
            public void onCheckedChanged(boolean isChecked, int position) {
                // Any toggle counts as a change, so leaving via back asks for confirmation.
                modified = true;
                // Checking clears every section and item first so only one choice stays selected;
                // unchecking only clears the tapped section.
                if (isChecked) {
                    for (int i = 0; i < sections.size(); i++) {
                        sections.get(i).setChecked(false);
                        if (sections.get(i).getItems() != null) {
                            for (int j = 0; j < sections.get(i).getItems().size(); j++) {
                                sections.get(i).getItems().get(j).setChecked(false);
                            }
                        }
                    }
                }

                // Here position is a section index, the header row itself.
                sections.get(position).setChecked(isChecked);

                refreshLater();
            }

            @Override
            public void onSubItemChanged(boolean isChecked, int position, int subPosition) {
                modified = true;
                // Sub items are cleared only from index 2 on, since sections 0 and 1 hold no
                // items.
                if (isChecked) {
                    for (int i = 0; i < sections.size(); i++) {
                        sections.get(i).setChecked(false);
                        if (i > 1 && sections.get(i).getItems() != null) {
                            for (int j = 0; j < sections.get(i).getItems().size(); j++) {
                                sections.get(i).getItems().get(j).setChecked(false);
                            }
                        }
                    }
                }
                // position selects the section and subPosition the item inside it.
                sections.get(position).getItems().get(subPosition).setChecked(isChecked);

                refreshLater();
            }
        });
    }

    @Override
    protected void setupData() {
        binding.titleBar.setTitleText(getIntent().getStringExtra("key_name") + getString(R.string.device_switch_key));
        // A missing extra defaults to -1, which means "none".
        selectedId = getIntent().getIntExtra("key_id", -1);
        getIntent().getLongExtra("id", -1L);
        binding.titleBar.setBackListener(view -> onBackClick(view));
    }

    @Override
    protected View createContentView() {
        binding = ActivitySceneSwitchKeyEditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    void refreshLater() {
        // Posting defers notifyDataSetChanged to a later turn of the current thread's message
        // loop, so the full refresh does not run while the RecyclerView is still dispatching the
        // check change.
        new Handler().post(() -> refreshAdapter());
    }
}
