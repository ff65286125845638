/*
 * Hosts four home pages in a ViewPager2 with swiping turned off, so pages change only through the
 * tab bar or setCurrentItem, and keeps the title bar, tab icons and a device delete mode in step
 * with the selected page. Gateway status arrives through onWifiStatusChanged, which drives a
 * not-found retry counter, the gateway dialogs, and the gateway-time and config-version requests.
 * Entering delete mode needs the shared file lock: onRightClick asks for it, onFileLockResult
 * completes the switch, and updateDelModeState stores the outcome in AppPrefs and passes it to
 * whatever DelModeListener was set. Device-state refreshes run only after setupViews has set
 * isLoginFinish and a first onResume has passed.
 */
package com.zennolor.BleLight.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.ConfigFileManager;
import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityHomeBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.service.GateWayManager;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.BaseFragment;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.device.list.DeviceFragment;
import com.zennolor.BleLight.ui.scene.SceneListFragment;
import com.zennolor.BleLight.ui.setting.SettingListFragment;
import com.zennolor.BleLight.ui.sleep.SleepListFragment;
import com.zennolor.BleLight.ui.weight.TitleBarView;

import app.device.request.GatewayTimeRequest;

import app.device.DeviceUtils;
import app.device.NetworkConfig;
import app.device.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import callback.ResultCallback;
import app.log.AppLog;

public class HomeActivity extends DeviceBaseActivity implements TitleBarView.RightClickListener {
    /**
     * Registered once in onCreate and unregistered in onDestroy; it stays null if onCreate never
     * reaches the registration.
     */
    private BaseActivity.WifiStatusReceiver wifiConfigReceiver;
    /**
     * Static, so any screen can set it; the next onResume of this activity jumps to page 0 and
     * then clears it.
     */
    public static boolean resetToHome;
    BackListener backListener;
    DelModeListener delModeListener;
    /**
     * Counts back presses inside the one-second window that handleBackPress opens; a second press
     * in that window closes the activity.
     */
    int backPressCount = 0;
    private BaseDialog waitingDialog = null;
    private DeviceFragment deviceFragment = null;
    /**
     * Counts consecutive gateway-not-found reports, but only after a gateway has been found once;
     * it goes back to 0 on any success report or when it reaches 2.
     */
    private int retryCount = 0;
    private boolean isLoginFinish = false;
    /**
     * Set at the end of every onResume, so the first onResume skips the device refresh and later
     * ones may do it.
     */
    private boolean isLoginRequestInFlight = false;
    /**
     * Stays false through the first onPageSelected, so the initial page selection made during
     * setup does not trigger a device refresh.
     */
    boolean pageSelectedOnce = false;
    /**
     * Marks a delete-mode request still waiting for the file lock; a page change clears it, so a
     * late lock grant no longer turns on delete mode.
     */
    boolean isOpenDelMode = false;
    /**
     * Current delete-mode state, mirrored to AppPrefs and the DelModeListener by
     * updateDelModeState.
     */
    boolean isDelete = false;
    private BaseDialog currentDialog = null;
    /**
     * Title string ids indexed by page position, read in onPageSelected; it must hold one entry
     * per page.
     */
    List<Integer> titleResIds;
    ActivityHomeBinding binding;

    /**
     * Static, so it survives a new instance of the activity; while it is set, each onResume shows
     * the waiting dialog again until the next status report clears it.
     */
    private static boolean isUserChangeGw;

    // Once a gateway has been found, the not-found dialog is only shown after the second miss in a row.
    private void handleGateWayRetry(boolean resetRetryCount) {
        // Example: a gateway was found before and two NOT_FOUND reports arrive: retryCount goes 1,
        // then 2, the dialog shows and the count drops to 0. If no gateway was ever found, the
        // first miss shows the dialog.
        if (!AppPrefs.isGatewayFound()) {
            if (!resetRetryCount) {
                showGateNotFoundDialog();
            } else {
                AppPrefs.setGatewayFound(true);
                retryCount = 0;
            }
        } else {
            if (!resetRetryCount) {
                retryCount++;
            } else {
                AppPrefs.setGatewayFound(true);
                retryCount = 0;
            }
            if (retryCount >= 2) {
                retryCount = 0;
                showGateNotFoundDialog();
            }
        }
    }

    /**
     * Called by TabLayoutMediator for each tab position when it attaches.
     */
    private void bindTabView(TabLayout.Tab tab, int position) {
        tab.setCustomView(createTabView(position));
    }

    private View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_label, null);
        ImageView icon = view.findViewById(R.id.ivImg);
        TextView label = view.findViewById(R.id.tvTitle);
        // Positions follow the page order built in setupFragments; any position outside 0 to 3
        // gets no view.
        switch (position) {
            case 0:
                icon.setImageResource(R.drawable.ic_defice_selector);
                label.setText(getString(R.string.page_label_device));
                break;
            case 1:
                icon.setImageResource(R.drawable.ic_scenes_selector);
                label.setText(getString(R.string.page_label_scene));
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_sleep_selector);
                label.setText(getString(R.string.page_label_sleep));
                break;
            case 3:
                icon.setImageResource(R.drawable.ic_settings_selector);
                label.setText(getString(R.string.page_label_setting));
                break;
            default:
                return null;
        }
        return view;
    }

    /**
     * The subtitle shows only when the device page reports position 0 and the tab bar also has tab
     * 0 selected; either one being non-zero hides it.
     */
    private void updateSettingVisibility(int position) {
        binding.titleBar.setSubtitleVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (binding.tabLayout.getSelectedTabPosition() != 0) {
            binding.titleBar.setSubtitleVisibility(View.GONE);
        }
    }

    private void setCurrentDialog(BaseDialog dialog) {
        // A null dialog is only logged, so currentDialog keeps whatever value it had; both callers
        // set it to null first.
        if (dialog != null) {
            currentDialog = dialog;
        } else {
            AppLog.debug("TAG", "dialog is null.");
        }
    }

    private void checkGateWayInfo(boolean shouldScan) {
        // Reaching this method means the gateway answered, so the not-found counter is cleared and
        // the gateway is marked as found.
        handleGateWayRetry(true);
        // The config check runs only when the stored session id and gateway IP both differ from
        // their fixed default values; the scan below does not depend on this check.
        if (!"0000000000000000000000000000000000000000000000000000000".equals(AppPrefs.getSessionId())
                && !"0.0.0.0".equals(AppPrefs.getGwIp())) {
            // When the device allows it, the gateway time is sent first and the config version is
            // fetched only after that request succeeds (see onConfigVersionResult); otherwise the
            // version is fetched directly.
            if (GatewayTimeRequest.isAllowed(AppPrefs.getDeviceId())) {
                GatewayTimeRequest requester = new GatewayTimeRequest(BaseActivity.getCurrentContext());
                requester.setGatewayTime(NetworkConfig.getGatewayTime());
                requester.setCallback((status, data) -> onConfigVersionResult(shouldScan, status, data));
                requester.send();
            } else {
                // The flag passed is the inverse of shouldScan, so it is true for a plain SUCCESS
                // report and false after LOGIN_SUCCESS.
                ConfigFileManager.INSTANCE.getConfigVer(!shouldScan);
            }
        }
        if (shouldScan) {
            GateWayManager.INSTANCE.startScan();
        }
    }

    private void showGateNotFoundDialog() {
        // Closes any gateway dialog still shown, so at most one of the two gateway dialogs is
        // tracked and visible at a time.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        BaseDialog dialog = DialogManager.INSTANCE.showGateNotFound(null);
        setCurrentDialog(dialog);
    }

    private void showGateTooManyDialog() {
        // A too-many-gateways report also clears the not-found counter, so a later miss starts
        // counting from zero.
        handleGateWayRetry(true);
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        BaseDialog dialog = DialogManager.INSTANCE.showCommonDialog(
                BaseDialog.DialogType.TYPE_GATE_WAY_TOO_MANY_DIALOG, null, null);
        setCurrentDialog(dialog);
    }

    /**
     * A failed gateway-time request skips the version fetch and shows the lock error for its
     * status.
     */
    private void onConfigVersionResult(boolean shouldScan, CommStatus status, Object ver) {
        if (CommStatus.SUCCESS == status) {
            ConfigFileManager.INSTANCE.getConfigVer(!shouldScan);
        } else {
            handleFailure(status);
        }
    }

    private void handleBackPress() {
        // The first press shows a toast and starts a one-shot Timer that sets the count back to 0
        // after one second; the Timer cancels itself in run().
        backPressCount++;
        if (backPressCount >= 2) {
            super.onBackPressed();
            return;
        }
        Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override public void run() { timer.cancel(); backPressCount = 0; }
        }, 1000L);
    }

    private void updateDelModeState(boolean shouldEnter) {
        // Example with devices present: entering with shouldEnter true sets true and the flip
        // makes it false, so a page change always leaves delete mode; with shouldEnter false the
        // state just toggles. With no devices the result is always false.
        if (shouldEnter) {
            isDelete = true;
        }
        int deviceCount = DaoUtilsStore.getInstance().getAllDevice().size();
        if (deviceCount > 0) {
            isDelete = !isDelete;
        } else {
            isDelete = false;
        }
        if (isDelete) {
            binding.titleBar.setSubtitleText(getString(2131755257));
        } else {
            binding.titleBar.setSubtitleText(getString(2131755076));
        }
        AppPrefs.setHomeDelMode(isDelete);
        if (delModeListener != null) {
            delModeListener.setDelModeState(isDelete);
        }
    }

    /**
     * Implemented by a page that shows the delete toggle; setDelModeVisible controls the toggle
     * and setDelModeState its on or off state.
     */
    public interface DelModeListener {
        void setDelModeVisible(Boolean delMode);
        void setDelModeState(Boolean isEnter);
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getTargetPageIndex and later getIntent calls read the
        // extras of the newest launch.
        setIntent(intent);
    }

    public void handleFailure(CommStatus status) {
        showLockError(status, null);
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so any code reached from there reads delete mode as off;
        // isDelete itself is cleared in onStop.
        AppPrefs.setHomeDelMode(false);
        super.onResume();
        // The refresh runs only on a resume after the first, on page 0 and with at least one
        // stored device; while the file lock is held a refresh-disabled dialog is shown instead.
        if (isLoginFinish && isLoginRequestInFlight && binding.viewPager.getCurrentItem() == 0
                && DaoUtilsStore.getInstance().getAllDevice().size() > 0) {
            if (FileLockManager.INSTANCE.getLockState()) {
                DialogManager.INSTANCE.showRefreshDisableDialog(null);
            } else {
                AppLog.debugToFile("getAllDevState", "HomeActivity2");
                deviceFragment.requestAllDevState();
            }
        }
        isLoginRequestInFlight = true;
        if (isUserChangeGw) {
            showWaitingDialog();
        }
        if (resetToHome) {
            binding.viewPager.setCurrentItem(0);
        }
        resetToHome = false;
    }

    @Override
    public void onBackPressed() {
        // Off the first page, while the file lock is held, or before a device list page has set
        // the back listener (no list shown yet), back needs a double press; otherwise on page 0
        // the back listener decides.
        if (binding.viewPager.getCurrentItem() != 0 || FileLockManager.INSTANCE.getLockState() || backListener == null) {
            handleBackPress();
            return;
        }
        // The listener answers asynchronously; if it reports that exit is not allowed,
        // onExitResult falls back to the double-press rule.
        backListener.confirmExit(result -> onExitResult(result));
    }

    public void showWaitingDialog() {
        // The dialog is kept so dismissWaitingDialog can close it when the next Wi-Fi status
        // arrives.
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(2131755162);
    }

    /**
     * Screens the device list starts through the file-lock path are started by this activity, so
     * their results (354 add device, 2 rename) arrive here and are handed on to the device page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (deviceFragment != null) {
            deviceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setDelModeListener(DelModeListener listener) {
        delModeListener = listener;
    }

    @Override protected void onStop() {
        // Leaving the screen ends delete mode without the file lock step, and the listener is told
        // to show the toggle again in its off state; switchToReadOnlyMode does the same.
        isDelete = false;
        binding.titleBar.setSubtitleText(getString(2131755076));
        if (delModeListener != null) {
            AppLog.debugToFile("onDelOnoff", "走否+devDelModOpen != null");
            AppPrefs.setHomeDelMode(false);
            delModeListener.setDelModeVisible(true);
            delModeListener.setDelModeState(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // BLE registrations tied to this activity are removed before super.onDestroy runs.
        BLEManager.INSTANCE.removeAllRegister(this);
        super.onDestroy();
        if (wifiConfigReceiver != null) {
            unregisterReceiver(wifiConfigReceiver);
        }
        // Destroying the home screen also ends the application.
        MyApplication.getInstance().exitApp();
    }

    @Override
    protected View createContentView() {
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override protected void setupViews() {
        AppLog.debugToFile("StoH_HomeActivity", "initData");
        // Runs before the pages are built; setupFragments follows the title bar wiring.
        DaoUtilsStore.getInstance().saveAllLabelState();
        binding.titleBar.setRightClick(this);
        setupFragments();
        // -1 means the launch carried no config file version, and then neither the version
        // comparison nor the start-up config check runs.
        int fileVer = getIntent().getIntExtra("KEY_FILE_VERSION", -1);
        if (fileVer != -1) {
            ConfigFileManager.INSTANCE.compareVersion(this, fileVer);
            MyApplication.getInstance().checkConfigOnStart(this);
        }
        // Set last, so the page selection fired while the pager is set up cannot start a device
        // refresh.
        isLoginFinish = true;
    }

    @Override
    protected void setupData() {
        // Delete mode starts off each time the view data is set up.
        AppPrefs.setHomeDelMode(false);
        AppLog.debugToFile("StoH_HomeActivity", "initView");
    }

    /**
     * Initialize view pager and tab bar with 4 fragments:
     * DeviceFragment, SceneListFragment, SleepListFragment, SettingListFragment
     * Called from setupViews()
     */
    private void setupFragments() {
        AppLog.debugToFile("StoH_HomeActivity", "setFragment");

        // ViewPager2 locked
        binding.viewPager.setUserInputEnabled(false);

        // Build fragment list: 4 tabs
        List<BaseFragment> fragmentList = new ArrayList<>();

        // Tab 0: DeviceFragment — with listener for setting visibility
        deviceFragment = new DeviceFragment();
        Bundle deviceArgs = new Bundle();
        deviceArgs.putBoolean("DEVICE_LIST_IS_DELETE", false);
        deviceFragment.setArguments(deviceArgs);
        // The device page reports its own inner position here, and that value drives the subtitle
        // through updateSettingVisibility.
        deviceFragment.setTabListener(position -> updateSettingVisibility(position));
        fragmentList.add(deviceFragment);

        // Tab 1: SceneListFragment
        fragmentList.add(new SceneListFragment());

        // Tab 2: SleepListFragment
        fragmentList.add(new SleepListFragment());

        // Tab 3: SettingListFragment
        fragmentList.add(new SettingListFragment());

        // Title bar text for each page
        titleResIds = new ArrayList<>();
        titleResIds.add(R.string.page_label_device);
        titleResIds.add(2131755416);
        titleResIds.add(R.string.page_label_sleep);
        titleResIds.add(R.string.page_label_setting);

        // The adapter hands back these same instances, so deviceFragment is the object shown on
        // page 0 and the one onActivityResult and onResume call.
        HomePageAdapter pagerAdapter = new HomePageAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList);
        binding.viewPager.setAdapter(pagerAdapter);

        // The two false arguments turn off adapter auto-refresh and smooth scrolling, so a tab tap
        // switches pages without animation.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, false, false,
                (tab, position) -> bindTabView(tab, position)).attach();
        AppLog.debugToFile("StoH_HomeActivity", "setFragment2");

        // Tab selection listener
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabReselected(TabLayout.Tab tab) {
                AppLog.debugToFile("HomePagerSwitch",
                        "onTabReselected:" + tab.getPosition());
            }
            @Override public void onTabSelected(TabLayout.Tab tab) {
                AppLog.debugToFile("HomePagerSwitch",
                        "onTabSelected:" + tab.getPosition());
                // Each tab has a custom view from createTabView; the icon is swapped between a
                // selected and an unselected image keyed on position.
                ImageView icon = (ImageView) Objects.requireNonNull(tab.getCustomView())
                        .findViewById(R.id.ivImg);
                // Highlight selected tab icon
                if (tab.getPosition() == 0) icon.setImageResource(2131558420);
                else if (tab.getPosition() == 1) icon.setImageResource(2131558544);
                else if (tab.getPosition() == 2) icon.setImageResource(2131558571);
                else if (tab.getPosition() == 3) icon.setImageResource(2131558549);
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {
                AppLog.debugToFile("HomePagerSwitch",
                        "onTabUnselected:" + tab.getPosition());
                ImageView icon = (ImageView) Objects.requireNonNull(tab.getCustomView())
                        .findViewById(R.id.ivImg);
                // Unhighlight deselected tab icon
                if (tab.getPosition() == 0) icon.setImageResource(2131558421);
                else if (tab.getPosition() == 1) icon.setImageResource(2131558547);
                else if (tab.getPosition() == 2) icon.setImageResource(2131558574);
                else if (tab.getPosition() == 3) icon.setImageResource(2131558550);
            }
        });
        AppLog.debugToFile("StoH_HomeActivity", "setFragment3");

        // ViewPager2 page change callback
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override public void onPageSelected(int position) {
                super.onPageSelected(position);
                AppLog.debugToFile("HomePagerSwitch",
                        "onPageSelected:" + position);
                // The title comes from titleResIds, so the list order must match the page order.
                binding.titleBar.setTitleText(getString(titleResIds.get(position)));
                if (position == 0) {
                    // Page 0 gets a flat title bar with the subtitle shown; every other page gets
                    // a 5 dp elevation and no subtitle.
                    binding.titleBar.setElevation(0.0f);
                    binding.titleBar.setSubtitleText(getString(2131755257));
                    binding.titleBar.setSubtitleVisibility(0); // View.VISIBLE
                } else {
                    binding.titleBar.setElevation(DeviceUtils.dpToPx(5.0f));
                    binding.titleBar.setSubtitleVisibility(8); // View.GONE
                }
                // Switching pages drops any pending delete request and, through
                // updateDelModeState(true), always turns delete mode off.
                isOpenDelMode = false;
                updateDelModeState(true);
                // Keeps the tab bar selection in step when the page changes from code, such as
                // setCurrentItem in onResume.
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position), true);
                if (isLoginFinish && isLoginRequestInFlight && pageSelectedOnce
                        && DaoUtilsStore.getInstance().getAllDevice().size() > 0
                        && position == 0) {
                    if (FileLockManager.INSTANCE.getLockState()) {
                        DialogManager.INSTANCE.showRefreshDisableDialog(null);
                    } else {
                        AppLog.debugToFile("getAllDevState", "HomeActivity1");
                        deviceFragment.requestAllDevState();
                    }
                }
                pageSelectedOnce = true;
            }
        });
        // With four pages, a limit of 3 keeps every page created when any one is shown.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setUserInputEnabled(false);

        // Initialize first tab as selected (position 0)
        ImageView firstTab = (ImageView) Objects.requireNonNull(Objects.requireNonNull(
                binding.tabLayout.getTabAt(0)).getCustomView())
                .findViewById(R.id.ivImg);
        // Tab 0 starts with the same image onTabSelected uses for position 0.
        firstTab.setImageResource(2131558420);
    }

    @Override public void onPressDown() {}

    /**
     * canExit is the answer from the BackListener; on true nothing more happens here.
     */
    private void onExitResult(boolean canExit) {
        if (!canExit) {
            handleBackPress();
        }
    }

    private void onFileLockResult(boolean acquired, CommStatus status,
                                   SettingFileLockEntity entity,
                                   Intent intent,
                                   int index) {
        // The base handling, the change notification and the unlock reporting run whether or not
        // the lock was acquired; only the delete-mode step depends on it.
        handleLockResult(acquired, status, entity);
        NotifyManager.INSTANCE.notifyChange();
        onConfigUnlockResult(acquired, status, false);
        if (!acquired) return;
        if (CommStatus.SUCCESS.equals(status)) {
            // Delete mode turns on only if the request is still pending, that is, no page change
            // came in between; updateDelModeState(false) then flips it on when devices exist.
            if (isOpenDelMode) {
                isOpenDelMode = false;
                updateDelModeState(false);
            }
        } else {
            showLockError(status, null);
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debugToFile("StoH_HomeActivity", "onCreate");
        // One registration per instance, made only while the field is still null.
        if (wifiConfigReceiver == null) {
            wifiConfigReceiver = new BaseActivity.WifiStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zennolor.BleLight.service.WifiConfigService.Broadcast");
            registerReceiver(wifiConfigReceiver, filter);
        }
    }

    @Override
    protected void switchToReadOnlyMode() {
        isDelete = false;
        binding.titleBar.setSubtitleText(getString(2131755076));
        AppLog.debugToFile("onDelOnoff", "走否+changeToReadMode");
        if (delModeListener != null) {
            AppLog.debugToFile("onDelOnoff", "走否+devDelModOpen != null");
            AppPrefs.setHomeDelMode(false);
            delModeListener.setDelModeVisible(true);
            delModeListener.setDelModeState(false);
        }
    }

    @Override public void onPressUp() {}

    @Override
    protected void onWifiStatusChanged(WifiInfo.WIFI_STATUS wifiStatus, CommStatus commStatus) {
        // Each status report clears the user gateway-change flag and closes the waiting dialog;
        // USER_CHANGE_GW then sets the flag again and reopens the dialog.
        isUserChangeGw = false;
        dismissWaitingDialog();
        switch (wifiStatus) {
            case GATE_WAY_NOT_FOUND:
                handleGateWayRetry(false);
                break;
            case GATE_WAY_NOT_ONE:
                showGateTooManyDialog();
                break;
            case SUCCESS:
                // A plain SUCCESS checks the config without scanning, while LOGIN_SUCCESS also
                // starts a gateway scan.
                checkGateWayInfo(false);
                break;
            case LOGIN_SUCCESS:
                checkGateWayInfo(true);
                break;
            case FAILURE:
                handleFailure(commStatus);
                break;
            case USER_CHANGE_GW:
                isUserChangeGw = true;
                BaseActivity.returnToHome();
                showWaitingDialog();
                break;
            default:
                break;
        }
    }

    public int getTargetPageIndex() {
        // Returns -1 when the launching intent has no page index.
        return getIntent().getIntExtra(BaseFragment.sDefaultTag, -1);
    }

    public void setBackListener(BackListener backListener2) {
        backListener = backListener2;
    }

    public Fragment getCurrentFragment() {
        // Reads the page from the adapter's list at the pager's current position.
        return ((HomePageAdapter) Objects.requireNonNull(binding.viewPager.getAdapter())).getFragment(binding.viewPager.getCurrentItem());
    }

    public interface BackListener {
        void confirmExit(ResultCallback<Boolean> callback);
    }

    @Override public void onRightClick() {
        // Marks a delete request as pending before the lock result; if delete mode is already on,
        // the tap just turns it off.
        isOpenDelMode = true;
        if (isDelete) {
            updateDelModeState(false);
        } else {
            if (!FileLockManager.INSTANCE.getLockState()) {
                // The lock is requested asynchronously, and onFileLockResult enters delete mode if
                // the request is still pending when the answer arrives.
                acquireFileLockNow(this::onFileLockResult);
            } else if (isOpenDelMode) {
                // When the lock is already held, the mode switches at once without a new lock
                // request.
                isOpenDelMode = false;
                updateDelModeState(false);
            }
        }
        AppLog.debugToFile("isHomeDelMode",
                "isOpenDelMode:" + isOpenDelMode + "/isDelete:" + isDelete);
    }

}
