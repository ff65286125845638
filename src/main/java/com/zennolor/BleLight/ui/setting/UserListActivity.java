/*
 * Lists the registered users page by page from UserListRequest, keeping each user's device id and
 * name at the same index in two parallel lists. Loading is skipped with a dialog when the file
 * lock is held. When the last page arrives, the entry matching the session id is swapped to the
 * top. Delete taps ask for confirmation and call UserManager.deleteUser; background taps open
 * NameEditActivity, and the returned name goes through UserManager.changeUserName. On success both
 * paths update the lists in place, and on failure they show the error for the returned status.
 */
package com.zennolor.BleLight.ui.setting;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UserManager;
import com.zennolor.BleLight.comm.request.entity.UserListEntity;
import com.zennolor.BleLight.databinding.ActivityUserListBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.common.NameEditActivity;
import com.zennolor.BleLight.ui.setting.adapter.UserListAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate8;

import app.device.request.UserListRequest;

import app.device.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserListActivity extends BaseActivity {
    private ActivityUserListBinding binding;
    private UserListAdapter adapter;

    /**
     * names and devices are parallel: index i in both lists describes the same user, so every add,
     * remove or swap touches both.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> devices = new ArrayList<>();
    /**
     * 編集モード
     */
    private boolean inEditMode = false;
    /**
     * Row whose name is being edited; set on a background tap and read when the new name and the
     * change result return.
     */
    private int selectedIndex = -1;

    private DialogTemplate8 loadingDialog;
    private DialogTemplate8 changeNameDialog;
    private DialogTemplate8 deleteDialog;

    /**
     * Swaps the first entry equal to the session id with index 0 in both lists; e.g. devices [a,
     * b, c] with session c become [c, b, a], and names are swapped the same way.
     */
    private void moveCurrentUserToTop() {
        for (String id : devices) {
            if (id.equals(AppPrefs.getSessionId())) {
                int newIndex = devices.indexOf(id);
                String temp = devices.get(0);
                devices.set(0, devices.get(newIndex));
                devices.set(newIndex, temp);
                String tempName = names.get(0);
                names.set(0, names.get(newIndex));
                names.set(newIndex, tempName);
                break;
            }
        }
    }

    @Override
    protected void setupViews() {

        names.clear();
        devices.clear();
        adapter.notifyDataSetChanged();

        // With the file lock held, the lists stay empty and no request is sent.
        if (FileLockManager.INSTANCE.getLockState()) {
            DialogManager.INSTANCE.showRefreshDisableDialog(null);
            return;
        }
        loadingDialog = DialogManager.INSTANCE
                .showWaitingDialog(R.string.waiting_loading_users);

        // Page 1 starts the chain; onLoadPageResult requests each following page until the last
        // one.
        loadUsers(1);
    }

    /**
     * ユーザーリストの編集です。
     */
    private void toggleEditMode() {
        inEditMode = !inEditMode;
        if (inEditMode) {
            binding.titleBar.setSubtitleText(getResources().getString(R.string.button_finish));
        } else {
            binding.titleBar.setSubtitleText(getResources().getString(R.string.button_rename));
        }

        // The adapter shows delete controls only while edit mode is on.
        adapter.setDeleteMode(inEditMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupData() {
        binding.titleBar.setRightClick(this::toggleEditMode);
        binding.titleBar.setBackListener(this::onBackClicked);

        adapter = new UserListAdapter(this, names);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new UserListAdapter.UserItemListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onSubActionClick(View view, final int position) {
                if (view.getId() == R.id.ivDelete) {
                    // Deletion starts only after the user confirms the dialog.
                    DialogManager.INSTANCE.showUndefineDialog(getString(R.string.delete_user_message),
                            BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG,
                            () -> deleteUser(position), () -> { });
                } else if (view.getId() == R.id.layout_background) {
                    selectedIndex = position;
                    NameEditActivity.startEditName(UserListActivity.this, names.get(position),
                            5, 1);
                }
            }

            private void deleteUser(int position) {
                deleteDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.waiting_for_delete_user);

                // The position captured at tap time is used both for the request and to remove the
                // entries when it succeeds.
                UserManager.INSTANCE.deleteUser(UserListActivity.this,
                        devices.get(position), names.get(position),
                        (success, code) -> onDeleteResult(position, success, code), false);
            }

            private void onDeleteResult(int position, boolean success, CommStatus code) {
                deleteDialog.dismiss();

                if (success) {
                    // Both lists drop the same index to stay parallel.
                    names.remove(position);
                    devices.remove(position);
                    adapter.notifyDataSetChanged();
                    DialogManager.INSTANCE.showUndefineDialog(R.string.user_delete_dialog_text_complete);
                } else {
                    DialogManager.INSTANCE.showCommonErrorDialog(code, null);
                }
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected View createContentView() {
        binding = ActivityUserListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * ユーザーデバイスの名前変更。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1) {
            // Concatenating with an empty string gives a String even if the extra is missing.
            String name = "" + Objects.requireNonNull(data).getStringExtra("name_result");
            // An unchanged name sends no request.
            if (names.get(selectedIndex).equals(name)) {
                return;
            }

            changeNameDialog = DialogManager.INSTANCE
                    .showWaitingDialog(R.string.change_user_name_wait);
            UserManager.INSTANCE.changeUserName(this,
                    name, devices.get(selectedIndex),
                    (success, status) -> onChangeNameResult(name, success, status));
        }
    }


    private void onChangeNameResult(String name, boolean success, CommStatus status) {
        changeNameDialog.dismiss();

        if (success) {
            // The entry matching the session id is the current user, so its new name also
            // becomes the stored device name.
            if (devices.get(selectedIndex).equals(AppPrefs.getSessionId())) {
                AppPrefs.setDeviceName(name);
            }
            names.set(selectedIndex, name);
            adapter.notifyItemChanged(selectedIndex);
            DialogManager.INSTANCE.showUndefineDialog(R.string.change_user_name_success);
        } else {
            DialogManager.INSTANCE.showCommonErrorDialog(status, null);
        }
    }

    /**
     * The callback keeps the page number so the next page can be requested as page + 1.
     */
    private void loadUsers(final int page) {
        UserListRequest request = new UserListRequest(this);
        request.sendUserList(page);
        request.setCallback((code, response) -> onLoadPageResult(page, code, response));
        request.execute();
    }


    private void onLoadPageResult(int page, CommStatus code, Object response) {
        if (code.equals(CommStatus.SUCCESS)) {
            UserListEntity info = (UserListEntity) response;
            devices.addAll(info.getRet().getDevices());
            names.addAll(info.getRet().getNames());
            // Pages are appended in arrival order; another page is requested while the segment
            // index has not reached the segment total.
            if (info.getRet().getSegTotal() != info.getRet().getSegIndex()) {
                loadUsers(page + 1);
            } else {
                loadingDialog.dismiss();
                // The reorder runs once, after every page has been added.
                moveCurrentUserToTop();
                adapter.notifyDataSetChanged();
            }
        } else {
            loadingDialog.dismiss();
            DialogManager.INSTANCE.showCommonErrorDialog(code, null);
        }
    }
}
