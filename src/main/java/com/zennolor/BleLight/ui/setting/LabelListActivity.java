/*
 * Shows the stored labels in a list and, depending on the launching intent, either manages them
 * (add, rename, delete) or returns the tapped label's name and id to the caller. Every change goes
 * to the label DAO first and is followed by reloadLabels, which re-queries all rows into the
 * shared list and rebuilds the id and name sets used for duplicate and slot checks. Actions that
 * need the file lock call ensureUnlocked first and record pendingAction (plus clickedIndex for
 * renames); onResult replays that action once the lock login succeeds. New and renamed names come
 * back through onActivityResult from NameEditActivity.
 */
package com.zennolor.BleLight.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityLabelListBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.common.NameEditActivity;
import com.zennolor.BleLight.ui.setting.adapter.LabelListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class LabelListActivity extends BaseActivity {
    private ActivityLabelListBinding binding;
    private LabelListAdapter adapter;

    /**
     * ラベル一覧リスト
     */
    private List<LabelTable> labels = new ArrayList<>();
    /**
     * 設定画面からの呼び出し
     * true 設定画面
     * false ラベル選択
     */
    private boolean fromSetting = false;
    /**
     * 編集画面
     */
    private boolean editing = false;

    /**
     * 登録済みグループID
     */
    public Set<Integer> groupIds = new HashSet<>();
    /**
     * 登録済みラベル名
     */
    public Set<String> labelNames = new HashSet<>();

    /**
     * 登録できるラベル数の上限
     */
    private int labelLimit = 0;
    /**
     * 名前編集中のラベル番号
     */
    private int editingIndex = -1;
    private boolean busy = false;
    /**
     * ラベル削除用
     */
    private int position;
    /**
     * ラベル番号
     */
    private int clickedIndex;
    /**
     * ロックログイン後のアクション
     * 0 名前編集
     * 1 編集画面
     * 2　ラベル新規
     */
    private int pendingAction;

    /**
     * Leaves edit mode: edit icons are hidden and the add button returns only when the screen was
     * opened from settings.
     */
    @Override
    protected void switchToReadOnlyMode() {
        editing = false;
        binding.button.setVisibility(fromSetting ? View.VISIBLE : View.GONE);
        binding.titleBar.setSubtitleText(getResources().getString(R.string.button_rename));
        adapter.setShowEditIcon(editing);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViews() {
        fromSetting = getIntent().getBooleanExtra("label_List_From_Setting", false);
        int labelInit = getResources().getStringArray(R.array.label_array).length;
        // The limit is the preset count plus four, the number of group ids 5 to 8 that
        // nextFreeGroupId can hand out; an array of 3 entries gives 3 + 8 - 5 + 1 = 7.
        labelLimit = labelInit + 8 - 5 + 1;
        // reloadLabels dereferences adapter, so this relies on setupData having created it before
        // setupViews runs.
        reloadLabels();
        updateRightAction();
    }

    /**
     * 右上角ボタン表示
     */
    private void updateRightAction() {
        if (fromSetting) {
            // In selection mode no right action is set and the subtitle and add button stay
            // hidden.
            binding.titleBar.setRightClick(() -> {
                if (!editing) {
                    // Entering edit mode is refused when isLabelSlotsFull reports no room; leaving
                    // edit mode needs neither this check nor the lock.
                    if (isLabelSlotsFull()) {
                        DialogManager.INSTANCE.showUndefineDialog(R.string.msg_failed_edit_label,
                                BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
                        return;
                    }
                    if (!ensureUnlocked()) {
                        // Value 1 tells onResult to enter edit mode once the lock login succeeds.
                        pendingAction = 1;
                        return;
                    }
                    toggleEditMode();
                } else {
                    toggleEditMode();
                }
            });
            binding.titleBar.setSubtitleVisibility(View.VISIBLE);
            binding.button.setVisibility(View.VISIBLE);
        } else {
            binding.titleBar.setSubtitleVisibility(View.GONE);
            binding.button.setVisibility(View.GONE);
        }
    }

    /**
     * ロックログイン。
     */
    private boolean ensureUnlocked() {
        // When the lock is not held, this starts acquiring it and returns false; the caller then
        // records pendingAction so onResult can finish the step later.
        if (!FileLockManager.INSTANCE.getLockState()) {
            acquireFileLockNow(this);
            return false;
        }
        return true;
    }


    /**
     * True only when exactly four distinct group ids are registered and 5 is not one of them, e.g.
     * ids {1, 2, 3, 4} give size 4 and next free id 5.
     */
    private boolean isLabelSlotsFull() {
        return groupIds.size() == 4
                && nextFreeGroupId() == 5;
    }

    /**
     * 編集画面を変更
     */
    private void toggleEditMode() {
        // Icons, subtitle and add button all follow the new flag, so the add button is hidden
        // while editing.
        editing = !editing;
        adapter.setShowEditIcon(editing);
        adapter.notifyDataSetChanged();
        binding.titleBar.setSubtitleText(editing
                ? getResources().getString(R.string.button_finish)
                : getResources().getString(R.string.button_rename));
        if (editing) {
            binding.button.setVisibility(View.GONE);
        } else {
            binding.button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ラベル名編集
     */
    private void editLabelName(int index) {
        // Saved so the request-code 2 branch of onActivityResult knows which label the returned
        // name belongs to.
        editingIndex = index;
        NameEditActivity.startEditName(this, labels.get(index).getName(),
                4, 2);
    }

    @Override
    protected void setupData() {
        binding.titleBar.setBackListener(this::onBackClicked);

        // The adapter is given the same list object that reloadLabels later clears and refills.
        adapter = new LabelListAdapter(this, labels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new LabelListAdapter.LabelItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (fromSetting) {
                    // Labels with a vendor group id below 5 cannot be renamed from a row tap, and
                    // taps are ignored while editing or busy.
                    if (labels.get(position).getVendorGroupId() < 5
                            || editing || busy) {
                        return;
                    }
                    if (ensureUnlocked()) {
                        editLabelName(position);
                    }
                    // Set whether or not the lock was held, so a lock login started by
                    // ensureUnlocked resumes the rename of this row.
                    pendingAction = 0;
                    clickedIndex = position;
                } else {
                    // Selection mode: the tapped label's name and id go back with result code 1
                    // and the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("name_result",
                            labels.get(position).getName());
                    intent.putExtra("id_result",
                            labels.get(position).getId());
                    setResult(1, intent);
                    finish();
                }
            }

            @Override
            public void onEditClick(View view, int position) {
                // The edit icon renames the label, as a row tap does outside edit mode.
                if (view.getId() == R.id.ivEdit) {
                    if (ensureUnlocked()) {
                        editLabelName(position);
                    }
                    pendingAction = 0;
                    clickedIndex = position;
                    return;
                }
                if (!ensureUnlocked()) {
                    // -1 matches no case in onResult, so after a lock login the user must tap
                    // delete again.
                    pendingAction = -1;
                    return;
                }
                // Stored in the activity field because deleteLabel reads the row from there after
                // the confirm dialog.
                LabelListActivity.this.position = position;
                DialogManager.INSTANCE.showDeleteDialog(BaseDialog.DialogType.TYPE_LABEL_DELETE_DIALOG,
                        labels.get(LabelListActivity.this.position).getName(), this::deleteLabel, () -> { });
            }

            /**
             * delete label
             */
            private void deleteLabel() {
                // A label that still has devices assigned is never deleted; the name is dropped
                // from labelNames before the row is deleted and the list reloaded.
                if (!hasNoDevices(labels.get(position).getId())) {
                    DialogManager.INSTANCE.showUndefineDialog(R.string.msg_failed_delete_zone,
                            BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
                    return;
                }
                //ラベル削除
                labelNames.remove(labels.get(position).getName());
                DaoUtilsStore.getInstance().getLabelDaoUtils().deleteById(labels.get(position).getId());
                reloadLabels();
                MyApplication.getInstance().checkConfigOnStart(LabelListActivity.this);
            }
        });
        binding.button.setOnClickListener(this::onViewClicked);
    }

    /**
     * ラベル削除可否
     *
     * @return true 削除可能、false 削除不可能
     */
    private boolean hasNoDevices(long labelId) {
        List<?> deviceList = DaoUtilsStore.
                getInstance().getAllDeviceForLabelId(labelId);
        // Both a null result and an empty list count as no devices.
        return deviceList == null || deviceList.size() == 0;
    }

    @Override
    protected View createContentView() {
        binding = ActivityLabelListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the add flow: an empty name is ignored and a name already in
        // labelNames is rejected with a dialog.
        if (requestCode == 1 && resultCode == 1) {
            String name = Objects.requireNonNull(data).getStringExtra("name_result");
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (labelNames.contains(name)) {
                DialogManager.INSTANCE.showUndefineDialog(name + getString(R.string.msg_dup_label),
                        BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
                return;
            }
            // The new label uses the first free group id from 5 upward as both its row id and its
            // vendor group id.
            int id = nextFreeGroupId();
            //ラベル追加
            LabelTable label = new LabelTable(Long.valueOf(id), name, id);
            DaoUtilsStore.getInstance().getLabelDaoUtils().insert(label);
            labelNames.add(name);
            reloadLabels();
        } else if (requestCode == 2 && resultCode == 1) {
            String name = Objects.requireNonNull(data).getStringExtra("name_result");
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // Returning the same name changes nothing.
            if (name.equals(labels.get(editingIndex).getName())) {
                return;
            }
            if (labelNames.contains(name)) {
                DialogManager.INSTANCE.showUndefineDialog(name + getString(R.string.msg_dup_label), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
                return;
            }
            // The rename rewrites the row under its existing group id, so only the name changes.
            int id = labels.get(editingIndex).getVendorGroupId();
            LabelTable label = new LabelTable(Long.valueOf(id), name, id);
            DaoUtilsStore.getInstance().getLabelDaoUtils().update(label);
            // labels still holds the old row here, so its old name can be removed from labelNames
            // before reloadLabels refreshes the list.
            labelNames.add(name);
            labelNames.remove(labels.get(editingIndex).getName());
            reloadLabels();
        }
        // Runs after every returned result, including ignored or rejected ones.
        MyApplication.getInstance().checkConfigOnStart(this);
    }

    /**
     * 次のid追加
     */
    private int nextFreeGroupId() {
        // Returns 5 when no ids are registered, otherwise the lowest of 5 to 8 not in groupIds;
        // e.g. {5, 6, 8} gives 7.
        if (groupIds.size() == 0) {
            return 5;
        }
        for (int i = 5; i <= 8; i++) {
            if (!groupIds.contains(i)) {
                return i;
            }
        }
        // All of 5 to 8 are taken.
        return 9;
    }

    /**
     * ラベル一覧再読み込み
     */
    private void reloadLabels() {
        // Delete icons are shown only when managing labels from settings.
        adapter.setShowDeleteIcon(fromSetting);
        labels.clear();
        List<LabelTable> list = DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll();
        labels.addAll(list);
        adapter.setLabels(labels);
        adapter.notifyDataSetChanged();
        // Keep labelNames in sync
        rebuildSets();
    }

    /**
     * groupIds is rebuilt from scratch, while labelNames only gains names here; names leave it
     * through the explicit remove calls in the delete and rename paths.
     */
    private void rebuildSets() {
        groupIds.clear();
        for (LabelTable l : labels) {
            groupIds.add(l.getVendorGroupId());
            labelNames.add(l.getName());
        }
    }

    /**
     * 追加ボタンのクリックイベント
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_add) {
            // The field is replaced by a fresh query result only to count the stored rows against
            // labelLimit.
            labels = DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll();
            if (labels.size() >= labelLimit) {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_LABEL_LIMIT_DIALOG);
            } else {
                if (!ensureUnlocked()) {
                    pendingAction = 2;
                    return;
                }
                // Opens NameEditActivity for a new name; its result comes back through
                // onActivityResult.
                NameEditActivity.startNewName(this, 4, 1);
            }
        }
    }

    /**
     * 画面終了
     */
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onResult(final boolean success, CommStatus commStatus, SettingFileLockEntity t, Intent intent, int type) {
        // The lock result is handled and listeners are notified before anything else; nothing is
        // replayed unless both the login and the call succeeded.
        boolean loginSuccess = handleLockResult(success, commStatus, t);
        NotifyManager.INSTANCE.notifyChange();
        if (!loginSuccess || !success) {
            return;
        }
        if (CommStatus.SUCCESS.equals(commStatus)) {
            // Replays the step that ensureUnlocked interrupted: 0 renames the row at clickedIndex,
            // 1 enters edit mode, 2 opens the new-name screen; any other value does nothing.
            switch (pendingAction) {
                case 0: editLabelName(clickedIndex); break;
                case 1: toggleEditMode(); break;
                case 2: NameEditActivity.startNewName(this, 4, 1); break;
            }
        } else {
            showLockError(commStatus, null);
        }
    }
}
