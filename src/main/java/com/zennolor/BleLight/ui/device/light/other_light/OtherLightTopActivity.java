/*
 * Drives the control screen for one light kept in the other-light table. Setup reads a
 * DeviceControlInfo from the intent and its table row, then puts a free-control page (index 0) and
 * a comfortable page (index 1) in a ViewPager2; both fragments report slider, switch and press
 * events back here. With isReadOnly true, each change becomes a chain of mesh messages through
 * BLEManager, with replies finished on the UI thread. Otherwise changes are staged in
 * deviceControlInfo, and Save sends one server request chosen by diffing against originalInfoJson.
 * On the server-query path the waiting dialog closes only after both the device state and the
 * version report arrive.
 */
package com.zennolor.BleLight.ui.device.light.other_light;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.comm.request.entity.GetOtherLightDevEntity;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityDeviceLightBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.device.light.adapter.LightEditVpAdapter;
import com.zennolor.BleLight.ui.device.light.fragment.LightComfortableControlFragment;
import com.zennolor.BleLight.ui.device.light.fragment.LightFreeControlFragment;
import com.zennolor.BleLight.ui.device.list.DeleteDev;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.zennolor.BleLight.utils.UnitConvert;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.OnOffSetMessage;
import com.telink.ble.mesh.core.message.lighting.CtlSetMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessSetMessage;
import com.telink.ble.mesh.core.message.lighting.LightModeSetMessage;

import callback.ResultCallback;
import app.log.AppLog;
import app.device.request.ControlOtherLightRequest;
import app.device.request.LightDeviceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Control screen for one light from the other-light table. When the intent's control value is 0
 * (isReadOnly), each control sends mesh commands to the light at once. Otherwise changes are
 * staged in deviceControlInfo and sent together by Save.
 */
public class OtherLightTopActivity extends DeviceBaseActivity implements LightComfortableControlFragment.BrightnessListener, LightFreeControlFragment.ControlListener, CompoundButton.OnCheckedChangeListener {

    private final String TAG2 = getClass().getSimpleName();

    private ActivityDeviceLightBinding binding;

    /**
     * Replaced by each showWaitingDialog call. The mesh result handlers dismiss it without a null
     * check because their own handler called showWaitingDialog before sending.
     */
    private DialogTemplate8 waitingDialog;
    /**
     * Copy of the intent's object. In editable mode it holds staged edits; in read-only mode it
     * mirrors values sent to the light. onBackRequested compares it, and saveDeviceResult returns
     * it.
     */
    private DeviceControlInfo deviceControlInfo;
    /**
     * JSON snapshot of deviceControlInfo at load, refresh and save. Comparing it with the current JSON
     * tells onBackRequested whether there are unsaved edits and tells saveChangesRemote which
     * request to send.
     */
    private String originalInfoJson;

    List<String> titles;

    /**
     * Brightness as a percent; 0 means off in the slider handlers. UnitConvert turns it into raw
     * mesh lightness when it is sent and back when it is read.
     */
    int brightness;
    /**
     * 1 for on and 0 for off; the switch view is checked exactly when it is 1.
     */
    int onOff;

    /**
     * 0 for free-control mode and 1 for comfortable; refreshUiAsync also uses it directly as the
     * pager index.
     */
    int comfortable;
    boolean isReadOnly;

    /**
     * The mesh's default app key index, read once in loadDeviceInfo and used for every mesh
     * message this screen sends.
     */
    int appKeyIndex;

    /**
     * Changed only by the arrow buttons; pager moves done through setCurrentItem elsewhere do not
     * update it.
     */
    int pageIndex = 0;

    private LightComfortableControlFragment comfortableFragment;
    private LightFreeControlFragment freeControlFragment;

    /**
     * Empty until initFragments runs. refreshUiAsync builds the pages on its first call because
     * the list does not yet have two entries.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * One colour temperature kept in three forms that setColorTemperature keeps in step:
     * percentValue, tempValue (a step) and setValue (the raw value put in CTL messages).
     */
    UnitConvert.TemperatureInfo temperature = new UnitConvert.TemperatureInfo();

    /**
     * Set by switchToReadOnlyMode; when true, back closes the screen without checking for unsaved
     * edits.
     */
    boolean isEditLocked = false;

    /**
     * Decides whether refreshUiAsync moves the pager to the stored mode in read-only mode; the
     * status query callbacks clear or set it.
     */
    boolean isModeLoaded = false;

    /**
     * Set by onRefreshResult and updateVersionDisplay respectively; checkLoadComplete closes the
     * waiting dialog only when both are true.
     */
    boolean isDeviceInfoLoaded = false;
    boolean isVersionLoaded = false;

    @Override
    protected View createContentView() {
        binding = ActivityDeviceLightBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews() {
        // Must run before refreshPage, which reads deviceControlInfo and isReadOnly.
        loadDeviceInfo();
        refreshPage();
        // Pull to refresh reruns the whole refreshPage flow, including the server query when
        // allowed.
        binding.swipeRefreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    @Override
    protected void setupData() {
        //title
        binding.titleBar.setTitleText(getString(2131755355));
        binding.titleBar.setSubtitleText(getString(2131755076));
        // The right menu first asks for the file lock; the outcome reaches onConfigUnlockResult
        // through onFileLockResult.
        binding.titleBar.setRightClick(this::showRightMenu);
        binding.titleBar.setBackListener(this::onBackClicked);

        binding.textView2.setText(getFormattedString(2131755264, "--"));
        binding.switchView.setOnCheckedChangeListener(this);
        binding.button.setOnClickListener(this::onViewClicked);
        initTabTitles();

        // Installs an adapter over the still-empty list; initFragments installs a new adapter once
        // the two pages exist.
        setupViewPager();
    }

    /**
     * 初始化tab
     */
    private void initTabTitles() {
        titles = new ArrayList<>();
        titles.add("");
        titles.add(getString(2131755268));
        titles.add(getString(2131755072));
        titles.add("");
    }

    /**
     * Both fragments share one argument bundle built from the current fields, so the values used
     * are the ones held when this runs. isRead tells the pages whether editing is allowed. The
     * order of the list fixes page 0 as free control and page 1 as comfortable, matching
     * comfortable values 0 and 1.
     */
    private void initFragments(boolean isRead) {

        AppLog.debugToFile("TL_","vp_set0");
        freeControlFragment = new LightFreeControlFragment();
        Bundle freeBundle = new Bundle();
        freeBundle.putInt("DEVICE_LIGHT_ONOFF", onOff);
        freeBundle.putInt("DEVICE_BRIGHTNESS", brightness);
        freeBundle.putSerializable("DEVICE_COLOR_TEMPERATURE", temperature);
        freeBundle.putInt("DEVICE_COMFORTABLE_BRIGHTNESS", comfortable);
        freeBundle.putInt("DEVICE_LIGHT_MIN_BRIGHTNESS", getMinBrightness());
        freeBundle.putBoolean("DEVICE_IS_READ", isRead);
        freeBundle.putInt(LightFreeControlFragment.LIGHT_TYPE_KEY, 2);
        freeControlFragment.setListener(this);
        freeControlFragment.setArguments(freeBundle);

        comfortableFragment = new LightComfortableControlFragment();
        comfortableFragment.setArguments(freeBundle);
        comfortableFragment.setListener(this);
        fragments = new ArrayList<>();

        fragments.add(freeControlFragment);
        fragments.add(comfortableFragment);
        setupViewPager();
    }

    private int getMinBrightness() {
        return 1;
    }

    private void setupViewPager() {
        LightEditVpAdapter pagerAdapter = new LightEditVpAdapter(this, fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the arrow buttons or setCurrentItem.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The first branch holds only when there is at most one page. With two pages, page
                // 0 shows frameLayout alone and page 1 shows frameLayout2 alone.
                if (position <= 0 && position >= fragments.size() - 1) {
                    binding.frameLayout.setVisibility(View.INVISIBLE);
                    binding.frameLayout2.setVisibility(View.INVISIBLE);
                } else if (position <= 0) {
                    binding.frameLayout.setVisibility(View.VISIBLE);
                    binding.frameLayout2.setVisibility(View.INVISIBLE);
                } else if (position >= fragments.size() - 1) {
                    binding.frameLayout.setVisibility(View.INVISIBLE);
                    binding.frameLayout2.setVisibility(View.VISIBLE);
                } else {
                    binding.frameLayout.setVisibility(View.VISIBLE);
                    binding.frameLayout2.setVisibility(View.VISIBLE);
                }

                // In read-only mode the visible page sets the mode and the other page is shown as
                // off. On page 1, comfortable becomes 1 and the free-control fragment gets onOff
                // 0. On page 0, the comfortable fragment gets 0 instead.
                if (isReadOnly) {
                    comfortable = position == 0 ? 0 : 1;
                    freeControlFragment.setValues(comfortable == 1 ? 0 : onOff,
                            brightness, temperature);
                    comfortableFragment.applyState(comfortable == 0 ? 0 : onOff, brightness);
                } else {
                    freeControlFragment.setValues(onOff, brightness, temperature);
                    comfortableFragment.applyState(onOff, brightness);
                }
                // Outside read-only mode the mode field follows the page, but deviceControlInfo is
                // not touched, so a page change alone does not count as an edit; saveChangesRemote
                // still reads this field.
                if (!isReadOnly)
                    comfortable = position == 0 ? 0 : 1;
            }
        });
    }

    private void showRightMenu() {
        acquireFileLockWithDispatch(this::onFileLockResult);
    }

    private void onFileLockResult(boolean isSuccess, CommStatus status, SettingFileLockEntity response, Intent extra, int requestCode) {
        // Only isSuccess and status are passed on; the response entity and extra intent are not
        // used.
        onConfigUnlockResult(isSuccess, status, true);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_free_control_left) {
            // pageIndex is clamped to 0..fragments.size()-1; with two pages, pressing right on
            // page 1 keeps it at 1.
            if (pageIndex <= 0) {
                pageIndex = 0;
            } else {
                pageIndex = pageIndex - 1;
            }
            binding.viewPager.setCurrentItem(pageIndex);
        } else if (id == R.id.btn_free_control_right) {
            if (pageIndex >= fragments.size() - 1) {
                pageIndex = fragments.size() - 1;
            } else {
                pageIndex = pageIndex + 1;
            }
            binding.viewPager.setCurrentItem(pageIndex);
        } else if (id == R.id.button) {
            onSaveClicked();
        }
    }

    private void onBackClicked(View view) {
        onBackRequested();
    }

    @Override
    protected void prepareDelete() {

    }

    @Override
    protected void onDeleteConfirmed() {
        // Expects a table row for deviceControlInfo's table id; the query result is cast and
        // dereferenced directly.
        new DeleteDev(this).showDeleteConfirm(deviceControlInfo.getTableId().intValue(), DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(deviceControlInfo.getTableId()).getLabel_id().intValue(), "OL", this::onDeleteResult);
    }

    /**
     * Calls super.finish directly, so this class's finish does not run and result code 18 is not
     * replaced.
     */
    private void onDeleteResult(DeleteDev.DeleteDevType deleteDevType) {
        if (deleteDevType == DeleteDev.DeleteDevType.SUCCESS) {
            setResult(18);
            super.finish();
        } else {
            dismissWaitingDialog();
        }
    }

    /**
     * Copies the intent values into the fields and redraws, but leaves the waiting dialog open;
     * refreshPage calls it before deciding where fresh values come from.
     */
    private void loadDeviceState() {
        brightness = deviceControlInfo.getBrightness();
        setColorTemperature(deviceControlInfo.getColor_temperature());
        comfortable = deviceControlInfo.getComfortable();
        onOff = deviceControlInfo.getOnoff();
        refreshUiAsync(false, false);
    }

    /**
     * Locks editing. It rebuilds the pages in read mode, removes pull-to-refresh, and sends taps
     * on the placeholder and Save button to a read-mode notice.
     */
    @Override
    protected void switchToReadOnlyMode() {
        //更新为只读
        isEditLocked = true;
        binding.frameLayout.setClickable(false);
        binding.frameLayout2.setClickable(false);
        binding.viewPager.setClickable(false);
        binding.viewPager.setFocusable(false);
        binding.viewPager.setFocusableInTouchMode(false);
        binding.viewPager.setEnabled(false);
        binding.viewPager.setSelected(false);
        binding.titleBar.setSubtitleVisibility(View.GONE);
        AppLog.debugToFile("TL_","vp_set2");
        initFragments(true);
        binding.swipeRefreshLayout.setOnRefreshListener(null);
        binding.placeholderView.setVisibility(View.VISIBLE);
        binding.placeholderView.setOnClickListener(createClickListener());
        binding.button.setOnClickListener(createClickListener());
    }

    private View.OnClickListener createClickListener() {
        return OtherLightTopActivity::onReadModeClicked;
    }

    private static void onReadModeClicked(View view) {
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
    }

    /**
     * Sets the device icon from the table row, shows the cached values, then loads fresh ones. In
     * read-only mode that redraws from the intent values; otherwise it queries the server unless
     * the file lock is held.
     */
    private void refreshPage() {
        String pid = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(deviceControlInfo.getTableId()).getDevType();//根据设备类型显示图片
        binding.imageView.setImageResource(PIDConvert.getIconResIdByPidString(pid));
        loadDeviceState();
        if (isReadOnly) {
            showWaitingDialog(2131755165);
            binding.titleBar.setSubtitleVisibility(View.GONE);
            binding.button.setVisibility(View.GONE);
            // No server query here; loadLocalState's refresh closes the dialog that was just
            // opened.
            loadLocalState();
        } else {//非只读查询文件锁状态
            if (FileLockManager.INSTANCE.getLockState()) {
                // Returns before any waiting dialog is shown, so the cached values stay on screen.
                DialogManager.INSTANCE.showRefreshDisableDialog(null);
                return;
            }
            showWaitingDialog(2131755165);
            refreshDeviceStatus();
        }
    }

    /**
     * Reads the intent's DeviceControlInfo and makes it the baseline snapshot. onSaveRequestResult
     * also calls it to discard staged edits after a failed save. The version label shows "--" when
     * the stored version is null or empty.
     */
    private void loadDeviceInfo() {
        deviceControlInfo = (DeviceControlInfo) getIntent().getSerializableExtra("device_control_info");
        originalInfoJson = new Gson().toJson(deviceControlInfo);
        isReadOnly = deviceControlInfo.getControl() == 0;
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        binding.textView2.setVisibility(isReadOnly ? View.INVISIBLE : View.VISIBLE);
        OthreLightTable othreLightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(deviceControlInfo.getTableId());
        String version = othreLightTable.getVersion();
        binding.titleBar.setTitleText(othreLightTable.getName());

        binding.textView2.setText(getFormattedString(2131755264, (version == null || version.equals("")) ? "--" : version));
    }

    /**
     * Same as loadDeviceState, except that the redraw also closes the waiting dialog.
     */
    private void loadLocalState() {
        brightness = deviceControlInfo.getBrightness();
        comfortable = deviceControlInfo.getComfortable();
        setColorTemperature(deviceControlInfo.getColor_temperature());
        onOff = deviceControlInfo.getOnoff();
        refreshUiAsync(true, false);
    }

    /**
     * Asks the server for this single table id; onRefreshResult receives the reply on success or
     * failure.
     */
    private void refreshDeviceStatus() {
        if (FileLockManager.INSTANCE.getLockState()) {
            DialogManager.INSTANCE.showRefreshDisableDialog(null);
            return;
        }
        LightDeviceRequest request = new LightDeviceRequest(this);
        List<Integer> tableIds = new ArrayList<>();
        tableIds.add(deviceControlInfo.getTableId().intValue());
        request.queryLightDevices(tableIds);
        request.setCallback(this::onRefreshResult);
        request.send();
    }

    private void onPullRefresh() {
        refreshPage();
        // The spinner stops at once; the waiting dialog shown by refreshPage covers the actual
        // load.
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Each state row is [onoff, brightness, temperature percent], and only the first row is read
     * because one id was asked for. For example, [[1, 60, 40]] gives on, 60 % brightness, and
     * percent 40 passed through setColorTemperature. The values go into the fields,
     * deviceControlInfo and the table row.
     */
    private void onRefreshResult(CommStatus status, Object result) {
        if (status.equals(CommStatus.SUCCESS)) {
            GetOtherLightDevEntity chageResult = (GetOtherLightDevEntity) result;
            List<List<Integer>> states = chageResult.getRet().getStates();
            onOff = states.get(0).get(0);//当前开关
            brightness = states.get(0).get(1);//当前亮度
            setColorTemperature(states.get(0).get(2));//当前色温
            // The mode is reset to 0 and is not written to deviceControlInfo or the table, so the server
            // never sets it.
            comfortable = 0;

            deviceControlInfo.setOnoff(onOff);
            deviceControlInfo.setBrightness(brightness);
            deviceControlInfo.setColor_temperature(temperature.percentValue);

            //update local DB
            OthreLightTable table = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(deviceControlInfo.getTableId());
            table.setOnoff(onOff);
            table.setBrightness(brightness);
            table.setColor_temperature(temperature.percentValue);
            DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(table);

            // The server values become the new baseline, so they do not count as unsaved edits on
            // back.
            originalInfoJson = new Gson().toJson(deviceControlInfo);
        } else {
            // A failure still falls through and sets isDeviceInfoLoaded, so loading is treated as
            // finished.
            dismissWaitingDialog();
            showLockError(status, null);
        }
        //同步到UI
        refreshUiAsync(false, false);
        loadDevice();
        isDeviceInfoLoaded = true;
        checkLoadComplete();
    }

    /**
     * Both loaders call this, and whichever returns second closes the dialog. If the server reply
     * comes first, only the flags are logged; the later version report then dismisses it.
     */
    private void checkLoadComplete() {
        if (isDeviceInfoLoaded && isVersionLoaded) {
            dismissWaitingDialog();
        }else{
            AppLog.debugToFile("OLTA_Loading","getDev_isGetOk:"+isDeviceInfoLoaded+"getDev_isVerOk:"+isVersionLoaded);
        }
    }

    /**
     * Derives tempValue and setValue from one percent so the three forms stay consistent; each
     * load from stored or server values goes through here.
     */
    private void setColorTemperature(int percentValue) {
        temperature.percentValue = percentValue;
        temperature.tempValue = UnitConvert.percentToTempStep(temperature.percentValue);
        temperature.setValue = UnitConvert.percentToOutput(temperature.percentValue);
    }

    /**
     * 在UI线程刷新开关和控制页面状态
     */
    final void refreshUiAsync(boolean isDismissWaitingDialog, boolean isModeLoadedCur) {
        runOnUiThread(() -> {
            binding.switchView.setChecked(onOff == 1);
            if (fragments.size() == 2 && fragments.get(0) != null && fragments.get(1) != null ) {
                AppLog.debugToFile("otherlight_data_0", "" + brightness + "/" + comfortable);

                freeControlFragment.setValues(onOff, brightness, temperature);
                comfortableFragment.applyState(onOff, brightness);
            } else {
                initFragments(false);
            }
            if(isDismissWaitingDialog) dismissWaitingDialog();
            if (isReadOnly && isModeLoaded) {
                // comfortable (0 or 1) doubles as the page index here.
                binding.viewPager.setCurrentItem(comfortable);
            }
            if(isModeLoadedCur){
                isModeLoaded = true;
            }
        });
    }

    @Override
    protected void updateVersionDisplay(boolean hasUpdate, String newVer) {
        AppLog.debugToFile("OL_updateVersion", "ver:"+newVer);
        if (!TextUtils.isEmpty(newVer)) {
            AppLog.debugToFile("OtherLight_ver",deviceControlInfo.getTableId() + "/" +newVer);
            binding.textView2.setText(getFormattedString(2131755264, newVer));
            binding.textView.setVisibility(View.INVISIBLE);
        }
         if (hasUpdate) {
             binding.textView.setVisibility(View.VISIBLE);
             binding.textView.setOnClickListener(this::onUpgradeClicked);
        } else {
             if(!TextUtils.isEmpty(newVer)) {
                 OthreLightTable othreLightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(deviceControlInfo.getTableId());
                 othreLightTable.setVersion(newVer);
                 DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(othreLightTable);
             }
        }
        isVersionLoaded = true;
        checkLoadComplete();
    }
    
    private void onUpgradeClicked(View v) {
        startFirmwareUpgrade();
    }
    
    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both press and release so the system never handles it;
        // onBackRequested runs once, on release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {//只处理返回键抬起的事件
                onBackRequested();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // In read-only mode every exit except after a delete returns result code 1 with the
        // current values, replacing any earlier setResult.
        if (isReadOnly) {
            saveDeviceResult();
        }
        super.finish();
    }

    private void onSaveClicked() {
        if (FileLockManager.INSTANCE.getLockState()) {
            // While the file lock is held, the dialog's action reloads the intent values, which
            // drops staged edits.
            DialogManager.INSTANCE.showControlDisableDialog(this::reloadDeviceInfo);
            return;
        }
        showWaitingDialog(2131755209);
        saveChangesRemote(this::onSaveResult);
    }

    /**
     * 根据与保存前状态的差异，发送开关或完整的控制请求
     */
    private void saveChangesRemote(ResultCallback<Boolean> callback) {
        ControlOtherLightRequest request = new ControlOtherLightRequest(this);
        DeviceControlInfo originalInfo = new Gson().fromJson(originalInfoJson, DeviceControlInfo.class);
        // Three cases are checked in order. Switch 0 is sent when the light was on and is now off
        // with unchanged brightness, or when on/off is unchanged and brightness is 0. The full
        // request is sent when the light is on and brightness, temperature or mode changed; its
        // mode argument is 1 when comfortable is 1 and 2 otherwise. Anything else sends a switch
        // with the current onOff. Example: baseline on/50 and now on/70 goes to the full request.
        if (originalInfo.getOnoff() == 1 && deviceControlInfo.getOnoff() == 0 && originalInfo.getBrightness() == deviceControlInfo.getBrightness()
                || originalInfo.getOnoff() == deviceControlInfo.getOnoff() && brightness == 0) {
            request.sendControlOtherLightSwitch(String.valueOf(deviceControlInfo.getTableId()), 0);
        } else if (deviceControlInfo.getOnoff() == 1 && (originalInfo.getBrightness() != deviceControlInfo.getBrightness()
                || originalInfo.getColor_temperature() != deviceControlInfo.getColor_temperature()
                || originalInfo.getComfortable() != deviceControlInfo.getComfortable())) {
            request.sendControlOtherLight(String.valueOf(deviceControlInfo.getTableId()), comfortable != 1 ? 2 : 1, onOff, brightness, temperature.percentValue);
        } else {
            request.sendControlOtherLightSwitch(String.valueOf(deviceControlInfo.getTableId()), onOff);
        }
        // On success the callback gets true. On failure it is never called and onSaveRequestResult
        // handles the error itself.
        request.setCallback((status, result) -> onSaveRequestResult(callback, status, result));
        request.send();
    }

    private void onSaveRequestResult(ResultCallback<Boolean> callback, CommStatus status, Object result) {
        if (status.equals(CommStatus.SUCCESS)) {
            AppLog.debugToFile(TAG2, status + "," + new Gson().toJson(result));
            callback.onResult(true);
        } else {
            // On failure deviceControlInfo and the baseline go back to the intent values; the brightness
            // and on/off fields are left as they are.
            loadDeviceInfo();
            dismissWaitingDialog();
            showLockError(status, null);
        }
        // Runs on both paths, so the dialog is closed even on success.
        dismissWaitingDialog();
    }

    /**
     * Besides resetting deviceControlInfo and the baseline, it resets the fields and redraws.
     * isReadOnly, appKeyIndex and the labels are left as they are.
     */
    private void reloadDeviceInfo() {
        deviceControlInfo = (DeviceControlInfo) getIntent().getSerializableExtra("device_control_info");
        originalInfoJson = new Gson().toJson(deviceControlInfo);
        loadLocalState();
    }

    /**
     * Copies the fields into deviceControlInfo and makes that the new baseline, so back no longer
     * reports edits. All four values are then written to the table row before the success dialog
     * is shown.
     */
    private void onSaveResult(Boolean isSuccess) {
        if (isSuccess) {
            deviceControlInfo.setBrightness(brightness);
            deviceControlInfo.setColor_temperature(temperature.percentValue);
            deviceControlInfo.setComfortable(comfortable);
            deviceControlInfo.setOnoff(onOff);

            originalInfoJson = new Gson().toJson(deviceControlInfo);
            //update local DB
            OthreLightTable table = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(deviceControlInfo.getTableId());
            table.setOnoff(deviceControlInfo.getOnoff());
            table.setBrightness(deviceControlInfo.getBrightness());
            table.setColor_temperature(deviceControlInfo.getColor_temperature());
            table.setComfortable(deviceControlInfo.getComfortable());
            DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(table);
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG);
        }
        dismissWaitingDialog();
    }

    /**
     * Packs the current fields into result code 1 for the caller, including values changed only by
     * mesh commands.
     */
    private void saveDeviceResult() {
        deviceControlInfo.setOnoff(onOff);
        deviceControlInfo.setBrightness(brightness);
        deviceControlInfo.setColor_temperature(temperature.percentValue);
        deviceControlInfo.setComfortable(comfortable);
        setResult(1, new Intent().putExtra("device_control_result", deviceControlInfo));
    }

    /**
     * Only changes written into deviceControlInfo count as edits; changes held only in fields do not.
     */
    private void onBackRequested() {
        if (!isReadOnly && !isEditLocked ) {
            // Staged edits are detected by comparing JSON strings, so any field difference, such
            // as brightness 50 versus 70, marks the screen as edited.
            String newInfoJson = new Gson().toJson(deviceControlInfo);
            boolean isEdited = !newInfoJson.equals(originalInfoJson);
            finishWithConfirm(isEdited);
        } else {
            finish();
        }
    }

    /**
     * 显示操作等待提示dialog
     *
     * @param msg 显示提示信息
     */
    private void showWaitingDialog(int msg) {
        // A dialog already showing is closed first, so at most one waiting dialog is held.
        if (this.waitingDialog != null) {
            this.waitingDialog.dismiss();
        }
        this.waitingDialog = DialogManager.INSTANCE.showWaitingDialog(msg);
    }

    @Override
    public void onBrightnessChanged(int progress, boolean fromUser) {
        // Free-control page (mode 0). It switches the light on first if needed, then sends mode 0,
        // lightness and colour temperature.
        if (isReadOnly) {//只读调节亮度
            showWaitingDialog(2131755209);
            // sendOnOffThenCallback switches the light on first when progress is above 0 and the
            // light is off. Its boolean then says whether no switch-on was needed, and
            // sendComfortableMode uses it to skip the settle wait.
            sendOnOffThenCallback(progress > 0,success -> {
                onBrightnessSetResult(progress, success);
            });
        } else {
            // Staged path: a positive value turns the light on and 0 or less turns it off. The new
            // brightness, mode 0 and on/off go into deviceControlInfo, so back and Save see them.
            if (progress > 0 && onOff != 1) {//亮度大于0判断为开灯
                onOff = 1;
                binding.switchView.setChecked(true);
            } else if (progress <= 0) {
                onOff = 0;//关灯
                binding.switchView.setChecked(false);
            }
            freeControlFragment.setOnOff(onOff);
            comfortableFragment.setOnOff(onOff);

            brightness = progress;
            comfortable = 0;
            deviceControlInfo.setOnoff(onOff);
            deviceControlInfo.setComfortable(0);
            deviceControlInfo.setBrightness(brightness);
        }
    }

    private void onComfortableSetResult(int  progress, Boolean success) {
        sendComfortableMode(success, 1, progress, temperature);//舒适模式
    }

    /**
     * Comfortable page (mode 1). Like the free-control path, it also stages on/off in
     * deviceControlInfo.
     */
    @Override
    public void onComfortableBrightnessChanged(int progress, boolean fromUser) {
        if (isReadOnly) {//只读调节亮度
            showWaitingDialog(2131755209);
            // Same flow as the free-control page, but it ends in mode 1, which sends lightness
            // only and no colour temperature.
            sendOnOffThenCallback(progress > 0,success -> {
                onComfortableSetResult(progress, success);
            });
        } else {
            if (progress > 0 && onOff != 1) {//亮度大于0判断为开灯
                onOff = 1;
                binding.switchView.setChecked(true);
            } else if (progress <= 0) {
                onOff = 0;
                binding.switchView.setChecked(false);
            }
            freeControlFragment.setOnOff(onOff);
            comfortableFragment.setOnOff(onOff);

            brightness = progress;
            comfortable = 1;
            deviceControlInfo.setOnoff(onOff);
            deviceControlInfo.setComfortable(comfortable);
            deviceControlInfo.setBrightness(brightness);
        }
    }

    private void onBrightnessSetResult(int  progress, Boolean success) {
        sendComfortableMode(success, 0, progress, temperature);//通用模式
    }

    @Override
    public void onTemperatureChanged(UnitConvert.TemperatureInfo temperatureInfo, boolean fromUser) {
        // The field is replaced at once in both modes, even before the light confirms the change.
        temperature = temperatureInfo;
        if (isReadOnly) {//只读调节色温
            showWaitingDialog(2131755209);
            // Only a brightness above 0 switches the light on first; the staged branch below
            // writes the percent and mode 0 without touching on/off.
            sendOnOffThenCallback( brightness > 0,success -> {
                onTemperatureSetResult(temperatureInfo, success);
            });
        } else {
            comfortable = 0;
            deviceControlInfo.setComfortable(0);
            deviceControlInfo.setColor_temperature( temperatureInfo.percentValue);
        }
    }

    private void onTemperatureSetResult(UnitConvert.TemperatureInfo  temperatureInfo, Boolean success) {
        sendComfortableMode(success, 0, brightness, temperatureInfo);//通用模式
    }

    /**
     * 先设置模式，再在后台线程发送亮度或色温指令
     */
    private void sendComfortableMode(boolean isDelay, int comfortable,int brightness, UnitConvert.TemperatureInfo  temperatureInfo) {
        AppLog.debugToFile("otherlight_data0", "" + brightness + "/" + comfortable);
        // The mode message's result is discarded and deviceControlInfo takes the mode at once. The
        // value command runs on a new thread so the possible wait in sendComfortableCommand does
        // not block the UI thread.
        sendComfortableValue(comfortable,success -> {ignoreResult(success);});
        deviceControlInfo.setComfortable(comfortable);
        new Thread(()-> sendComfortableCommand( isDelay, brightness, comfortable, temperatureInfo)).start();

    }

    /**
     * isDelay为false时（灯刚被打开），等待3秒后再发送亮度或色温指令
     */
    private void sendComfortableCommand(boolean isDelay,int brightness, int comfortable, UnitConvert.TemperatureInfo  temperatureInfo) {
        if(!isDelay) {
            int delay = 3000;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        AppLog.debugToFile("otherlight_data1", "" + brightness + "/" + comfortable);
        // Mode 1 updates the switch on the UI thread, then sends lightness only. Any other mode
        // sends a CTL message carrying brightness and temperature.
        if (comfortable == 1) {//舒适模式
            runOnUiThread(() -> {
                applyOnOffUi(brightness);
            });
            sendLightnessCommand(brightness, success -> {
                onLightnessSetResult( brightness, comfortable, temperatureInfo, success);
            });
        } else {
            // The callers here only pass 0 or 1, so this branch always has mode 0 and sends
            // temperatureInfo.setValue.
            int temperature = 0;//模式0时发送实际色温
            if (comfortable == 0) {
                temperature = temperatureInfo.setValue;
            }
            sendCtlCommand(brightness, temperature, success -> {
                postCtlResult(  brightness, temperatureInfo, comfortable, success);
            });
        }
    }



    private void postCtlResult(int  brightness, UnitConvert.TemperatureInfo  temperatureInfo,int comfortable, Boolean success) {
        // Moves the CTL result onto the UI thread before views and fields are touched.
        runOnUiThread(() -> {
            onCtlSetResult(success,brightness, temperatureInfo,comfortable);
        });
    }

    private static void ignoreResult(Boolean success){}

    @Override
    public void onPressDown() {
        // Pull-to-refresh is turned off while a page control is held and back on at release, so a
        // drag on a control does not start a refresh.
        binding.swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onPressUp() {
        binding.swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls made from code also reach this listener; checking isPressed keeps only
        // real user taps.
        if (!buttonView.isPressed()) {
            return;
        }
        if (isReadOnly) {//设置开关
            showWaitingDialog(2131755209);
            // Used only to log how long the on/off round trip took.
            long startTime = System.currentTimeMillis();
            sendOnOffCommand(isChecked ? 1 : 0, success -> {
                onOnOffSetResult(startTime, isChecked, success);
            });
        } else {
            // Staged path: no message is sent. The new state goes to deviceControlInfo and both
            // pages, and the dialog is closed.
            if (waitingDialog != null) waitingDialog.dismiss();
            onOff = isChecked ? 1 : 0;
            deviceControlInfo.setOnoff(onOff);
            AppLog.debugToFile("TL_FC_onoff_stt2", "onoff:"+onOff);
            freeControlFragment.setOnOff(onOff);
            comfortableFragment.setOnOff(onOff);
        }
    }

    /**
     * On success with on, the dialog closes and a fresh status query starts. On success with off,
     * brightness and tempValue are zeroed for display. On failure onOff becomes the opposite of
     * the requested value; for example, a failed tap to on leaves onOff 0, and the switch and
     * pages are reset to it.
     */
    private void onOnOffSetResult(long startTime, boolean isChecked, Boolean success) {
        AppLog.debugToFile("ble_set_onoff",""+(System.currentTimeMillis()-startTime));
        AppLog.debugToFile("otherlight_data_2", "" + brightness + "/" + comfortable);
        if (success) {
            onOff = isChecked ? 1 : 0;
            deviceControlInfo.setOnoff(onOff);
            if (onOff == 1) {
                waitingDialog.dismiss();
                //开灯后查询灯的实际状态
                fetchOnOffStatus();
            } else {
                brightness = 0;
                temperature.tempValue = 0;
                refreshUiAsync(true,true);
                waitingDialog.dismiss();
            }
        } else {
            onOff = isChecked ? 0 : 1;
            binding.switchView.setChecked(onOff == 1);
            if (isReadOnly) {
                freeControlFragment.setOnOff(onOff);
                comfortableFragment.setOnOff(onOff);
            }
            waitingDialog.dismiss();
            refreshUiAfterError();
        }
    }

    /**
     * Starts the on/off → CTL → mode query chain. Each step of the chain ends in refreshUiAsync
     * with dismiss set, which closes the dialog opened here.
     */
    private void fetchOnOffStatus() {
        showWaitingDialog(2131755165);
        int targetMeshAddress = deviceControlInfo.getMeshAddress();
        OnOffGetMessage message = OnOffGetMessage.getSimple(targetMeshAddress, appKeyIndex, 0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(message, new OnOffQueryCallback(this, targetMeshAddress));
    }

    /**
     * 需要开灯且灯为关时先发送开灯指令，成功后回调false；否则直接回调true
     */
    private void sendOnOffThenCallback(boolean isOn, ResultCallback<Boolean> callback) {
        if (isOn && onOff == 0) {
            // onOff and the switch show on before the reply arrives; onLockChecked sets onOff back
            // to 0 if the send fails.
            onOff = 1;
            binding.switchView.setChecked(true);
            sendOnOffCommand(onOff, success -> {
               onLockChecked(callback, success);
            });
        } else {
            callback.onResult(true);
        }
    }

    /*
    调光时候切换开关
     */
    private void applyOnOffUi(int brightnessCur) {
        binding.switchView.setChecked(brightnessCur != 0);
        onOff = brightnessCur ==0 ? 0 : 1;
        comfortableFragment.applyState(onOff, brightnessCur);
    }

    /**
     * On failure the chain stops: the callback is never called, the screen is redrawn with onOff
     * 0, and the dialog closes. On success the callback gets false, meaning the light was only
     * just switched on.
     */
    private void onLockChecked(ResultCallback<Boolean> callback, Boolean success) {
        if (!success) {
            onOff = 0;
            refreshUiAfterError();
            waitingDialog.dismiss();
        }
        if (success) {
            callback.onResult(false);
        }
    }

    private void onLightnessSetResult(int brightness, int comfortable, UnitConvert.TemperatureInfo temperatureInfo, Boolean success) {
        runOnUiThread(() -> {
            onBrightnessAckUi(success, brightness, comfortable, temperatureInfo);
        });
    }

    /**
     * On success it records the brightness and posts the state update; on failure it redraws from
     * the current fields. The dialog closes on both paths.
     */
    private void onBrightnessAckUi(Boolean success, int brightness, int comfortable, UnitConvert.TemperatureInfo temperatureInfo) {
        if (success) {
            this.brightness = brightness;
            runOnUiThread(() -> {
                onBrightnessAck( brightness,  comfortable,  temperatureInfo);
            });
        } else {
            refreshUiAfterError();
        }
        waitingDialog.dismiss();
    }

    /**
     * By the time applyCtlState runs, this.brightness already equals the new value. So onOff keeps
     * what applyOnOffUi derived: 0 for brightness 0, otherwise 1.
     */
    private void onBrightnessAck(int brightness, int  comfortable, UnitConvert.TemperatureInfo temperatureInfo) {
        applyOnOffUi(brightness);
        AppLog.debugToFile("otherlight_data2", "ble_Set_Lightness:" + brightness + "/" + comfortable);
        deviceControlInfo.setBrightness(brightness);
        applyCtlState( comfortable,  brightness, temperatureInfo);
    }

    /**
     * Sleeps 100 ms on the calling thread, then sends an acknowledged on/off with a transition.
     * The callback may be null; an error also shows the BLE timeout notice.
     */
    public void  sendOnOffCommand(int value, ResultCallback<Boolean> callback) {
        boolean isAck = true;
        boolean isSleep = true;
        if(isSleep) {
            int delay = 100;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        int transDt = 65;

        OnOffSetMessage onOffMessage = OnOffSetMessage.getSimple(deviceControlInfo.getMeshAddress(), appKeyIndex, value,isAck, 0);
        onOffMessage.setHasTransition(true);
        onOffMessage.setTransitionTime((byte) transDt);

        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(onOffMessage, new BLEManager.BleRequestListener() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                AppLog.debugToFile("ble_Set_ONOFF", "onSuccess: ble_Set_ONOFF" + onOff);
                if (callback != null) callback.onResult(true);
            }

            @Override
            public void onError(BleError error) {
                AppLog.debugToFile("ble_Set_ONOFF", "onFail: ble_Set_ONOFF" + onOff);
                NotifyManager.INSTANCE.onBleCommTimeout();
                if (callback != null) callback.onResult(false);
            }
        });
    }

    /**
     * Sent without acknowledgement. deviceControlInfo's mode is updated only in onResponse. Unlike
     * sendOnOffCommand, callback must not be null.
     */
    public void  sendComfortableValue(int comfortable, ResultCallback<Boolean> callback) {
        boolean isAck = false;
        int delay = 0;

        LightModeSetMessage lightModeMessage = LightModeSetMessage.getSimple(deviceControlInfo.getMeshAddress(), appKeyIndex, comfortable, isAck, delay);

        // isAck false is passed both into the message and to the send call.
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(lightModeMessage, new BLEManager.BleRequestListener() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                deviceControlInfo.setComfortable(comfortable);
                AppLog.debugToFile("OtherLightTop", "onSuccess:" + "ble_Set_Progess Comfortable" + " " + comfortable);
                callback.onResult(true);
            }

            @Override
            public void onError(BleError error) {
                AppLog.debugToFile("OtherLightTop", "onFail:" + "ble_Set_Progess Comfortable" + " " + error.getMessage());
                NotifyManager.INSTANCE.onBleCommTimeout();
                callback.onResult(false);
            }
        }, isAck);
    }


    /**
     * The percent is converted with UnitConvert.percentToRaw and sent acknowledged with a
     * transition. The callback must not be null: it gets true on a reply, and false after the
     * timeout notice on an error.
     */
    public void  sendLightnessCommand(int brightness, ResultCallback<Boolean> callback) {
        boolean isAck = true;
        int delay = 0;
        int transDt = 65;

        LightnessSetMessage lightnessMessage = LightnessSetMessage.getSimple(deviceControlInfo.getMeshAddress(), appKeyIndex, UnitConvert.percentToRaw(brightness), isAck, delay);
        lightnessMessage.setHasTransition(true);
        lightnessMessage.setTransitionTime((byte) transDt);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(lightnessMessage, new BLEManager.BleRequestListener() {
            @Override
            public void onResponse(StatusMessage statusMessage) {

                AppLog.debugToFile("OtherLightTop", "onSuccess:" + "ble_Set_Progess lightness" + " " + brightness);
                callback.onResult(true);
            }

            @Override
            public void onError(BleError error) {
                AppLog.debugToFile("OtherLightTop", "onFail:" + "ble_Set_Progess lightness" + " " + error.getMessage());
                NotifyManager.INSTANCE.onBleCommTimeout();
                callback.onResult(false);
            }
        });
    }


    /**
     * The message is built and sent on the UI thread even when sendComfortableCommand calls from
     * its worker thread. Brightness goes through percentToRawExact, not the lightness path's
     * percentToRaw, and temperature is passed through as given.
     */
    public void  sendCtlCommand(int brightness, int temperature, ResultCallback<Boolean> callback) {
        runOnUiThread(() -> {
            boolean isResp = true;
            int delta = 0;
            int transDt = 65;

            CtlSetMessage ctlMessage = CtlSetMessage.getSimple(deviceControlInfo.getMeshAddress(), appKeyIndex, UnitConvert.percentToRawExact(brightness), temperature, delta, isResp, 0);
            ctlMessage.setHasTransition(true);
            ctlMessage.setTransitionTime((byte) transDt);
            BLEManager.INSTANCE.sendMeshMessageWithLocalTime(ctlMessage, new BLEManager.BleRequestListener() {
                @Override
                public void onResponse(StatusMessage statusMessage) {

                    AppLog.debugToFile("OtherLightTop", "onSuccess:" + "ble_Set_Progess CTL" + " " + brightness + "/"+temperature);
                    callback.onResult(true);
                }

                @Override
                public void onError(BleError error) {
                    AppLog.debugToFile("OtherLightTop", "onFail:" + "ble_Set_Progess CTL" + " " + error.getMessage());
                    NotifyManager.INSTANCE.onBleCommTimeout();
                    callback.onResult(false);
                }
            });
        });
    }

    /*
    ctl,lightness,comfortable模式状态变化
     */
    private void applyCtlState(int comfortableCur, int brightnessCur, UnitConvert.TemperatureInfo temperatureInfo) {
        if (this.brightness != brightnessCur) {
            onOff = 1;
        }
        this.brightness = brightnessCur;
        this.comfortable = comfortableCur;
        this.temperature = temperatureInfo;

        AppLog.debugToFile("otherlight_data3", "" + brightness + "/" + comfortable);
        binding.switchView.setChecked(onOff == 1);
        if(isReadOnly) {
            freeControlFragment.setValues(onOff, brightnessCur, temperatureInfo);
            comfortableFragment.applyState(onOff, brightnessCur);
        }else{
            freeControlFragment.setValues(onOff, brightnessCur, temperatureInfo);
            comfortableFragment.applyState(onOff, brightnessCur);
        }
    }
    /**
     * Success stores brightness and temperature, then posts applyCtlResult; failure redraws from
     * the current fields. The dialog closes on both paths.
     */
    private void onCtlSetResult(Boolean success,int brightness, UnitConvert.TemperatureInfo temperatureInfo,int comfortable) {
        if (success) {
            this.brightness = brightness;
            this.temperature = temperatureInfo;
            runOnUiThread(() -> {
                applyCtlResult( brightness,  comfortable,  temperatureInfo);
            });
        } else {
            refreshUiAfterError();
        }
        waitingDialog.dismiss();
    }

    /*
    自由调节调整状态变化
     */
    private void applyCtlResult(int brightnessCur, int comfortableCur, UnitConvert.TemperatureInfo temperatureInfo) {
        AppLog.debugToFile("otherlight_data2", "ble_Set_CTL:" + brightnessCur + "/" + comfortableCur);
        deviceControlInfo.setBrightness(brightnessCur);
        deviceControlInfo.setColor_temperature(temperatureInfo.percentValue);

        onOff = brightnessCur != 0 ? 1 :0;
        applyCtlState(comfortableCur, brightnessCur, temperatureInfo);
    }


    /**
     * Redraws from the current fields and closes the dialog; isModeLoaded is left unchanged.
     */
    private void refreshUiAfterError(){
        refreshUiAsync(true, false);
    }
}
