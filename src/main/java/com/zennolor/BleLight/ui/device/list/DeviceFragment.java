/*
 * Shows the user's devices as tabs, one per label, each tab backed by a DeviceRoomFragment page in
 * a ViewPager2. The label list is rebuilt from the database with the All label first, and tabs and
 * pages are recreated from it whenever labels change, a device state sync finishes, delete mode
 * ends or a config download is cancelled. initData runs the first load and device state fetch.
 * onResume skips its sync work once after initData or cancelDownload. The labels and fragments
 * lists must stay index-aligned, because the tab text for pager position i is read from
 * labels.get(i).
 */
package com.zennolor.BleLight.ui.device.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.ConfigFileSyncManager;
import com.zennolor.BleLight.comm.gateway_json.DBJsonConvert;
import com.zennolor.BleLight.databinding.FragmentDeviceBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.ui.base.BaseFragment;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.device.list.room.DeviceRoomFragment;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;

import app.device.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.log.AppLog;

import devstate.RefreshCallback;
import devstate.DeviceStateSync;

/**
 * 设备页面
 */
public class DeviceFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, DeviceRoomFragment.RoomListener, ConfigFileSyncManager.ConfigDownloader {
    FragmentDeviceBinding binding;
    /**
     * Current label list, which sets the tab order and page order. It is replaced by setLabel and
     * compared as JSON in refreshLabelsIfChanged.
     */
    private List<LabelTable> labels = new ArrayList<>();
    private DevicePageAdapter adapter;
    /**
     * The adapter is built over this same list instance, so clearing or adding here changes what
     * the pager shows. That is why the list is cleared in place and never reassigned.
     */
    private final List<DeviceRoomFragment> fragments = new ArrayList<>();
    RefreshCallback refreshCallback;
    OnTabPageListener tabListener;
    /**
     * Stays true until the first refresh completes, so that first completion does not call
     * refreshCallback.reloadList.
     */
    boolean firstLoad = true;
    /**
     * Id of the synthetic All label, which is not stored in the label table. setLabel compares
     * against the literal 9L, so both values must change together.
     */
    private final Long ALL_LABEL_ID = 9L;

    /**
     * Uses its own local waiting dialog and passes it to handleStateResultWithDialog, which
     * dismisses it when the fetch reports a result.
     */
    public void requestAllDevState() {
        DialogTemplate8 waitDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.text_please_wait);
        new DeviceStateSync(getContext()).fetchAllDevStates(state -> {
            handleStateResultWithDialog(waitDialog, state);
        });
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    private DialogTemplate8 waitDialog;

    public void setTabListener(OnTabPageListener listener) {
        this.tabListener = listener;
    }

    ///刷新列表
    private void refreshLabelsIfChanged() {
        //保存加载时的labels，用于tab更新时比较
        String oldLabelJson = new Gson().toJson(labels);
        // The old list is serialized before building the new one, so the comparison is by content
        // rather than by object identity.
        List<LabelTable> newLabels = buildLabelList();

        AppLog.debugToFile("DEV_LABEL_LABEL","old:" + oldLabelJson);
        String s = new Gson().toJson(newLabels);
        AppLog.debugToFile("DEV_LABEL_LABEL","new:" + s);
        // Example: deleting the last device in a label drops that label from buildLabelList. The
        // JSON strings then differ and tabs and pages are rebuilt. Otherwise nothing is rebuilt.
        if (!oldLabelJson.equals(s)) {
            AppLog.debugToFile("DEV_LABEL_LABEL", "new:" + s);
            binding.tabLayout.removeAllTabs();
            //刷新数据
            setLabel(newLabels, false);
            //重新设置ViewPager
            rebuildViewPager();
        }
    }

    /**
     * 从数据库查询标签列表：All 标签始终在首位，其余标签仅在其分组下有设备时加入。
     */
    private List<LabelTable> buildLabelList() {
        // All 标签（无条件包含）
        List<LabelTable> temp = new ArrayList<>();
        // Because the All label is always added, the result is never empty. setViewPager relies on
        // this, since it needs at least one page for its offscreen limit.
        temp.add(new LabelTable(ALL_LABEL_ID, requireActivity().getString(R.string.all), (int) ALL_LABEL_ID.longValue()));

        // 查询所有其他标签
        List<LabelTable> labels = DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll();
        AppLog.debugToFile("DEV_LABEL_LABEL","getLables_HasDev:"+new Gson().toJson(temp));

        // 遍历所有其他标签，只添加那些 **非空** 的分组
        for (LabelTable l : labels) {
            // Runs one device query per label; labels whose query returns no devices get no tab.
            if (DaoUtilsStore.getInstance().getAllDeviceForLabelId(l.getId()).size() > 0) {
                // 只添加那些有设备的标签
                temp.add(l);
            }
        }

        return temp;
    }

    private void setViewPager() {
        long t = System.currentTimeMillis();
        AppLog.debugToFile("DEV_LABEL_VIEWPAGER", "setViewPager0");
        // Clears the list the adapter reads, then refills it with new page instances. One page is
        // created per label, in label order.
        fragments.clear();
        AppLog.debugToFile("DEV_LABEL_VIEWPAGER", "fragments:" + fragments.size());
        for (int i = 0; i < labels.size(); i++) {
            LabelTable label = labels.get(i);
            AppLog.debugToFile("DEV_LABEL_VIEWPAGER", "LABEL:" + new Gson().toJson(label));
            DeviceRoomFragment roomFragment = new DeviceRoomFragment(label.getId());
            Bundle bundle = new Bundle();
            // The label id is passed both to the constructor and as an argument, so the page can
            // still read its id from arguments.
            bundle.putLong("DEVICE_LIST_LABEL_ID", label.getId());

            // Only the All page receives the home delete-mode flag.
            if (label.getId().equals(ALL_LABEL_ID)) {
                AppLog.debugToFile("isHomeDelMode", "PreferencesUtil:" + AppPrefs.isHomeDelMode());
                bundle.putBoolean("DEVICE_LIST_IS_DELETE", AppPrefs.isHomeDelMode());
            }
            roomFragment.setListener(this);
            roomFragment.setArguments(bundle);
            fragments.add(roomFragment);
            adapter.notifyDataSetChanged();
        }
        AppLog.debugToFile("DEV_LABEL_VIEWPAGER", "setViewPager1");
        AppLog.debugToFile("getAllDeviceForLabelId011", "time:" + (System.currentTimeMillis() - t));
        // Keeps every page alive off-screen. Since the All label is always present, the count is
        // at least 1.
        binding.pager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Adds one tab per label. When skipAll is true, the All label's tab is skipped even though it
     * stays in this.labels. Every caller here passes false.
     */
    private void setLabel(List<LabelTable> labels, boolean skipAll) {
        AppLog.debugToFile("DEV_LABEL_LABEL", "setLabel0");
        this.labels = new ArrayList<>();
        this.labels = labels;
        for (LabelTable label : labels) {
            if (skipAll && label.getId() == 9L) {
                continue;
            }
            AppLog.debugToFile("DEV_LABEL_LABEL", "LABEL:" + new Gson().toJson(label));
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(label.getName()).setTag(label));
        }
        AppLog.debugToFile("DEV_LABEL_LABEL", "setLabel1");
    }

    private void onAddDeviceClick(View v) {
        Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
        // Request code 354 is checked again in onActivityResult to recheck labels after a device
        // is added.
        startActivityForResult(intent, 354);
    }

    private void refreshTabs(boolean force) {
        // The listener is removed while tabs are torn down and re-added, so those changes do not
        // reach onTabSelected or tabListener. It is re-added at the end.
        binding.tabLayout.removeOnTabSelectedListener(this);
        List<LabelTable> labels = buildLabelList();
        // Rebuilds when forced, when there are no pages yet, or when noHasAllDevStateEdit returns
        // false. Otherwise the existing tabs are kept, although the label list is still queried.
        if (!DaoUtilsStore.getInstance().noHasAllDevStateEdit() || force || fragments.size() <= 0) {
            binding.tabLayout.removeAllTabs();
            setLabel(labels, false);
            rebuildViewPager();
        }
        binding.tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void cancelDownload() {
        // Acts only while the fragment is visible. Otherwise the download callback leaves the UI
        // untouched.
        if (isVisible()) {
            updateEmptyView();
            AppLog.debugToFile("getAllDevState", "OnConfigDownload");
            AppLog.debugToFile("getAllDevState", new Gson().toJson(new DBJsonConvert().saveToGWJsonFormDevDB()));
            resetTabsAndPages();
            // Makes the next onResume skip re-registering as config downloader.
            skipResumeSync = true;
            for (BaseFragment f : fragments) {
                DeviceRoomFragment roomFragment = (DeviceRoomFragment) f;
                roomFragment.setListener(this);
            }
        }

    }

    private void resetTabsAndPages() {
        //先移除掉所有数据
        fragments.clear();
        // The limit is reset before installing the new adapter, because setViewPager sets it again
        // to the new page count.
        binding.pager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // A fresh adapter over the cleared list replaces the one that held the old page instances.
        adapter = new DevicePageAdapter(getChildFragmentManager(), getLifecycle(), fragments);
        binding.pager.setAdapter(adapter);
        binding.tabLayout.removeOnTabSelectedListener(this);
        List<LabelTable> labels = buildLabelList();
        binding.tabLayout.removeAllTabs();
        setLabel(labels, false);
        rebuildViewPager();
        //重新给TabLayout设置选中监听
        binding.tabLayout.addOnTabSelectedListener(this);
    }

    private void bindTabText(TabLayout.Tab tab, int position) {
        // Called by TabLayoutMediator for each pager position. This assumes labels and fragments
        // have the same size and order.
        tab.setText(labels.get(position).getName());
    }

    private void onRefreshFinished() {
        refreshTabs(false);
        // On the first completion, only the tabs are refreshed. Later completions also ask
        // refreshCallback to reload its list.
        if (firstLoad) firstLoad = false;
        else if (refreshCallback != null) refreshCallback.reloadList();
    }

    private void updateEmptyView() {
        // When there are no devices, the pager is hidden and the label view is shown in its place.
        boolean hasDevice = DaoUtilsStore.getInstance().getAllDevice().size() > 0;
        if (hasDevice) {
            binding.label.setVisibility(View.GONE);
            binding.pager.setVisibility(View.VISIBLE);
        } else {
            binding.pager.setVisibility(View.GONE);
            binding.label.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExitDeleteMode() {
        refreshTabs(false);
    }

    @Override
    public void onItemDeleted() {
        updateEmptyView();
        refreshLabelsIfChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to each page first, whatever the request code.
        for (BaseFragment f : fragments) {
            DeviceRoomFragment roomFragment = (DeviceRoomFragment) f;
            roomFragment.onNameEditResult(requestCode, resultCode, data);
        }
        if (requestCode == 354) refreshLabelsIfChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDeviceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Uses requireActivity before super.onDestroy. The binding is nulled afterwards, so later
        // access to binding would throw.
        BLEManager.INSTANCE.removeAllRegister(requireActivity());
        super.onDestroy();
        binding = null;
    }

    private void handleStateResultWithDialog(DialogTemplate8 dialog, CommStatus state) {
        AppLog.debugToFile("getAllDevState", "DeviceFragment2");
        if (dialog != null) dialog.dismiss();
        // A non-SUCCESS status is handed to the host activity. This assumes the host is a
        // HomeActivity, so the cast fails under any other host.
        if (!state.equals(CommStatus.SUCCESS) && getActivity() != null) {
            ((HomeActivity) getActivity()).handleFailure(state);
        }
        // The tab and pager rebuild is posted to the UI thread because the fetch callback's thread
        // is not assumed. It is skipped if the fragment is detached.
        if (getActivity() != null) getActivity().runOnUiThread(this::onRefreshFinished);
        // Runs on the callback's thread right away, so it may finish before the posted UI refresh
        // runs.
        DaoUtilsStore.getInstance().saveAllState();
    }

    private void rebuildViewPager() {
        setViewPager();
    }

    /**
     * Starts true, and initData and cancelDownload set it again. The next onResume only updates
     * the empty view and clears the flag.
     */
    private boolean skipResumeSync = true;

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyView();

        if (skipResumeSync) {
            skipResumeSync = false;
            return;
        }

        // On later resumes, this fragment registers again as config downloader and re-attaches
        // itself as listener of every page.
        ConfigFileSyncManager.INSTANCE.setConfigDownload(this);
        for (BaseFragment f : fragments) {
            DeviceRoomFragment roomFragment = (DeviceRoomFragment) f;
            roomFragment.setListener(this);
        }
    }

    @Override
    protected void initData() {
        //如果bundle中有数据，从bundle中拿出值
        if (getArguments() != null) {
            getArguments().getBoolean("DEVICE_LIST_IS_DELETE", false);
        }
        AppLog.debugToFile("getAllDevState", "initData");

        // The first resume after this load skips its sync work, because setConfigDownload is
        // already called below.
        skipResumeSync = true;

        // forceRefresh is true and localOnly is false: tabs are refreshed, then device states are
        // fetched if any devices exist and the file lock is not held.
        loadDeviceStates(true, false);
        updateEmptyView();
        ConfigFileSyncManager.INSTANCE.setConfigDownload(this);
    }

    @Override
    protected void initViews(View view) {
        binding.button.setOnClickListener(this::onAddDeviceClick);
        binding.pager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        adapter = new DevicePageAdapter(getChildFragmentManager(), getLifecycle(), fragments);
        binding.pager.setAdapter(adapter);
        TabLayoutMediator mediator = new TabLayoutMediator(binding.tabLayout, binding.pager, this::bindTabText);
        mediator.attach();
    }

    @Override
    protected View createContentView() {
        return FragmentDeviceBinding.inflate(getLayoutInflater()).getRoot();
    }

    private void handleStateResult(CommStatus state) {
        AppLog.debugToFile("getAllDevState", "DeviceFragment1");
        if (waitDialog != null) waitDialog.dismiss();
        if (!state.equals(CommStatus.SUCCESS) && getActivity() != null) {
            ((HomeActivity) getActivity()).handleFailure(state);
        }
        if (getActivity() != null) getActivity().runOnUiThread(this::onRefreshFinishedDirect);
        DaoUtilsStore.getInstance().saveAllState();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tabListener != null) tabListener.onTabPositionChanged(tab.getPosition());
        // Throws if the tab has no text. Tabs from setLabel and bindTabText always get a label
        // name.
        binding.tabLayout.setSelectedTabText(Objects.requireNonNull(tab.getText()).toString());
    }

    private void onRefreshFinishedDirect() {
        refreshTabs(false);
        if (firstLoad) firstLoad = false;
        else if (refreshCallback != null) refreshCallback.reloadList();
    }

    // localOnly: 只按本地数据重建页面，不向设备查询状态
    private void loadDeviceStates(boolean forceRefresh, boolean localOnly) {
        // localOnly forces a full rebuild via refreshTabs(true). forceRefresh alone still lets
        // refreshTabs skip rebuilding when pages exist and noHasAllDevStateEdit returns true.
        if (forceRefresh || localOnly || !DaoUtilsStore.getInstance().noHasAllDevStateEdit()) {
            refreshTabs(localOnly);
            // In local-only mode this returns early when noHasAllDevStateEdit is true. Otherwise
            // it continues, but the remote fetch below is still skipped.
            if (localOnly && DaoUtilsStore.getInstance().noHasAllDevStateEdit()) {
                if (waitDialog != null) waitDialog.dismiss();
                return;
            }
        }
        // While FileLockManager reports a lock, no state fetch starts and any waiting dialog is
        // closed.
        if (FileLockManager.INSTANCE.getLockState()) {
            if (waitDialog != null) waitDialog.dismiss();
            return;
        }
        // A fetch starts only when at least one device exists and localOnly is false. Either way
        // the waiting dialog is closed, by handleStateResult or right here.
        if (DaoUtilsStore.getInstance().getAllDevice().size() > 0 && !localOnly) {
            new DeviceStateSync(getContext()).fetchAllDevStates(this::handleStateResult);
        } else {
            if (waitDialog != null) waitDialog.dismiss();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Lets the host learn which tab position the user selected. It is called from onTabSelected
     * only while a listener is set.
     */
    public interface OnTabPageListener {
        void onTabPositionChanged(int position);
    }
}
