/*
 * Shows the stored scenes in a vertical list headed by a synthetic all-scenes control row, and
 * turns taps into either opening the scene editor or sending a scene control request. The adapter
 * built in initData holds the same sceneList object, and onResume rebuilds that list from the
 * database, so a refresh only needs notifyDataSetChanged. initData uses the recyclerView found in
 * initViews. A control tap opens a waiting dialog kept in dialog. The request's result callback
 * closes it and then shows a success or error dialog.
 */
package com.zennolor.BleLight.ui.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.databinding.FragmentSceneListBinding;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.BaseFragment;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.scene.adapter.SceneListAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate8;

import app.device.request.ControlSceneAllOnOffRequest;
import app.device.request.ControlSceneRequest;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SceneListFragment extends BaseFragment {

    /**
     * Created in initData. loadScenes calls notifyDataSetChanged on it, so initData must run
     * before the first onResume reload.
     */
    private SceneListAdapter adapter;
    /**
     * Shared by reference with SceneListAdapter. Index 0 holds the synthetic control row and
     * stored scenes follow it.
     */
    private final List<SceneTable> sceneList = new ArrayList<>();
    /**
     * Counts only database scenes, not the synthetic row. The add button checks it against the
     * 64-scene limit.
     */
    private int sceneCount = 0;
    /**
     * Boxed sentinel ids, compared with equals against each row's id, that tell synthetic rows
     * apart from stored scenes.
     */
    private final Long allOnId = -1L;
    private final Long allOffId = -2L;
    /**
     * Waiting dialog shown while a control request runs. Both result callbacks dismiss it if it is
     * still showing.
     */
    private DialogTemplate8 dialog;

    private RecyclerView recyclerView;

    public SceneListFragment() {
    }

    @Override
    protected View createContentView() {
        return FragmentSceneListBinding.inflate(getLayoutInflater()).getRoot();
    }

    @Override
    protected void initViews(View baseView) {
        recyclerView = baseView.findViewById(R.id.recycler_view);
        View btnAdd = baseView.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this::onViewClicked);
    }


    /**
     * Builds the synthetic row. Mode -1 keeps SceneListAdapter from using the default-name lookup,
     * which it does only for mode > 0, and hides the mode icon, so the name set here is what
     * shows.
     */
    private void addControlAllItem() {
        SceneTable scene = new SceneTable();
        scene.setName(getString(R.string.all_scene_off));
        scene.setId(allOffId);
        scene.setMode(-1);
        sceneList.add(scene);
    }

    /**
     * The adapter reports row, container and switch-button clicks through this one callback, so
     * the view id picks the action. An id of -1 or the container opens the editor, and the control
     * button sends a command.
     */
    private void onItemClicked(View view, int position) {
        if (view.getId() == -1 || view.getId() == R.id.sceneItemLayout) {
            // Synthetic rows are not editable; tapping them only writes a log line.
            if (sceneList.get(position).getId().equals(allOnId) || sceneList.get(position).getId().equals(allOffId)) {
                AppLog.debug("SceneListFragmnet", "全开全关场景编辑提示");
            } else {
                // Opens the editor with the tapped scene as a Serializable and is_show_del set to
                // true. The add button starts the same activity with neither extra.
                Intent intent = new Intent(getContext(), SceneAddActivity.class);
                intent.putExtra("is_show_del", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("scene_info", sceneList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.scene_control_btn) {
            // While FileLockManager reports a lock, no request is sent and a control-disabled
            // dialog shows instead.
            if (FileLockManager.INSTANCE.getLockState()) {
                DialogManager.INSTANCE.showControlDisableDialog(null);
            } else {
                // The dialog is shown before the request starts so that either result callback can
                // dismiss it.
                dialog = DialogManager.INSTANCE.showWaitingDialog(R.string.label_scene);
                if (sceneList.get(position).getId().equals(allOnId)) {
                    controlAllScenes(true);
                } else if (sceneList.get(position).getId().equals(allOffId)) {
                    controlAllScenes(false);
                } else {
                    controlScene(sceneList.get(position).getSceneMid().intValue());
                }
            }
        }
    }

    /**
     * Sets the on/off payload and registers onAllOnOffResult before execute, so the result reaches
     * this fragment.
     */
    public void controlAllScenes(boolean on) {
        AppLog.debug("SceneListFragmnet", "controlSceneAllOnOf_GW: " + on);
        ControlSceneAllOnOffRequest request = new ControlSceneAllOnOffRequest(getActivity());
        request.sendControlSceneAllOnOff(on);
        request.setResultListener(this::onAllOnOffResult);
        request.execute();
    }

    /**
     * Wraps the scene mid into one-element arrays: sceneMid becomes the only pid and 1 the only
     * mid. For example, sceneMid 5 sends pids {5} and mids {1}.
     */
    public void controlScene(int sceneMid) {
        AppLog.debug("SceneListFragmnet", "controlScene_GW: mId " + sceneMid);
        controlScenes(new int[]{sceneMid}, new int[]{1});
    }

    /**
     * pids and mids are passed as parallel arrays. Results go to onSceneControlResult.
     */
    public void controlScenes(int[] pids, int[] mids) {
        ControlSceneRequest request = new ControlSceneRequest(getActivity());
        request.sendControlScene(pids, mids);
        request.setResultListener(this::onSceneControlResult);
        request.execute();
    }

    @Override
    protected void initData() {
        adapter = new SceneListAdapter(getContext(), sceneList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this::onItemClicked);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so scenes added or edited in SceneAddActivity appear when the
        // user returns.
        loadScenes();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_add) {
            // A sceneCount of 63 still opens the editor; at 64 the limit dialog shows instead.
            if (sceneCount < 64) {
                // Writes the lock state and BLE connection state to the file log before the editor
                // opens.
                AppLog.debugToFile("SCENE", "添加场景");
                AppLog.debugToFile("SCENE", "文件锁定状态: " + FileLockManager.INSTANCE.getLockState());
                AppLog.debugToFile("SCENE", "蓝牙连接状态: " + BLEManager.INSTANCE.isBLEConnected());
                startActivity(new Intent(getContext(), SceneAddActivity.class));
            } else {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SCENE_LIMIT_DIALOG);
            }
        }
    }

    private void loadScenes() {
        // Clears the list, then adds the synthetic row first so it stays at index 0, the position
        // the adapter styles as the control row.
        sceneList.clear();
        addControlAllItem();
        // Reads every SceneTable row through a new session. No ordering is set on the query.
        List<SceneTable> list = DaoManager.getInstance().getDaoMaster().newSession().getSceneTableDao().queryBuilder().list();
        sceneCount = list.size();
        sceneList.addAll(list);

        adapter.notifyDataSetChanged();
    }

    /**
     * Both branches dismiss the waiting dialog first. Success shows an info dialog whose confirm
     * handler does nothing, and failure hands the status to the common error dialog.
     */
    private void onAllOnOffResult(CommStatus commStatus, Object data) {
        if (commStatus.equals(CommStatus.SUCCESS)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.all_on_off_success), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, SceneListFragment::onAllOnConfirmed);
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            DialogManager.INSTANCE.showCommonErrorDialog(commStatus, null);
        }
    }

    /**
     * Confirm handler for the all-scenes success dialog; it has no body.
     */
    private static void onAllOnConfirmed() {

    }

    /**
     * Same flow as onAllOnOffResult, for a single-scene request.
     */
    private void onSceneControlResult(CommStatus commStatus, Object data) {
        if (commStatus.equals(CommStatus.SUCCESS)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.all_on_off_success), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, SceneListFragment::onAllOffConfirmed);
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            DialogManager.INSTANCE.showCommonErrorDialog(commStatus, null);
        }
    }

    /**
     * Confirm handler for the single-scene success dialog; it has no body.
     */
    private static void onAllOffConfirmed() {

    }
}
