/*
 * Walks the user through joining the device's soft access point, whose SSID and passphrase come
 * from PSecurity.INSTANCE, and then hands off to WifiSettingActivity. Fine location permission is
 * requested on setup, and again after each permission result and each return from the app settings
 * page, as long as shouldRequestLocation stays true. Once the agree box is ticked, the confirm
 * button calls connectToSoftAp. On API 29 and up it requests a WifiNetworkSpecifier network and
 * binds the process to it; below that it saves and enables a WifiConfiguration and polls the
 * current SSID every two seconds. The settingsLaunched flag, set in onCreate and when the system
 * Wi-Fi settings are opened from a dialog, lets onResume and the connectivity listener react when
 * the user returns already joined to the soft AP.
 */
package com.zennolor.BleLight.ui.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.databinding.ActivityWifiConfigBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.zennolor.BleLight.utils.NetBroadcastReceiver;
import com.zennolor.security.PSecurity;

import device.PermissionUtils;
import app.device.WifiUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.log.AppLog;

public class WifiConfigActivity extends BaseActivity implements NetBroadcastReceiver.NetworkStateListener {
    private ActivityWifiConfigBinding binding;
    //用于退出判断
    public boolean settingsLaunched = false;
    /**
     * Callback of the pending soft-AP network request on API 29 and up. It is kept so a new
     * request can unregister the previous one, and it is set to null in onLost once unregistered.
     */
    ConnectivityManager.NetworkCallback networkCallback;

    // 定位权限标志
    private boolean shouldRequestLocation = true;
    /**
     * shouldRequestLocation is cleared only when the user declines the rationale dialog, after
     * which requestLocationPermission does nothing for the rest of this activity's life.
     * locationPermissionDenied becomes true after any denied result for request code 100, is never
     * reset, and is passed to PermissionUtils.requestPermission on each later request.
     */
    private boolean locationPermissionDenied = false;
    @Override
    protected View createContentView() {
        binding = ActivityWifiConfigBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
    @Override
    protected void setupViews() {
        //去申请相应权限
        requestLocationPermission();
        AppLog.debug("WifiConfigActivity", "当前线程(主)："+Thread.currentThread().getId());
        AppLog.error("WifiConfigActivity", Settings.Secure.getString(getContentResolver(), "bluetooth_name"));
    }

    @Override
    protected void setupData() {
        binding.titleBar.setBackListener(v -> onBackClicked(v));
        binding.confirmButton.setOnClickListener(this::onViewClicked);
        binding.cancelButton.setOnClickListener(this::onViewClicked);
        binding.agreeCheckBox.setOnClickListener(this::onViewClicked);

    }

    private void onBackClicked(View widget) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is shared with openAppSettings, so both the permission dialog and the
        // app settings screen lead back into requestLocationPermission.
        if (requestCode == 100) {
            // 判断用户是否拒绝过定位权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                locationPermissionDenied = true;
            }
                // Runs after grants and denials alike, so what follows is left to
                // PermissionUtils.requestPermission unless disableLocationRequest has already
                // cleared shouldRequestLocation.
                requestLocationPermission();
        }
    }

    private void openAppSettings(String permission) {
        startActivityForResult(PermissionUtils.getAppSettingsIntent(this,permission), 100);
    }

    private void disableLocationRequest() {
        shouldRequestLocation = false;
    }

    /**
     * Passed to PermissionUtils as the rationale callback. Confirming opens this app's settings
     * page with request code 100, and declining turns off further location requests.
     */
    private void showLocationRationale(String permission) {
        //权限申请提示
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_PERMISSION_RATIONALE_LOCATION_DIALOG,
                //用户确定提示
                () -> openAppSettings(permission),
                //用户拒绝提示
                this::disableLocationRequest);
    }
    private void requestLocationPermission() {
        final String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (shouldRequestLocation) {
            PermissionUtils.requestPermission(this, permission, 100, () -> showLocationRationale(permission), locationPermissionDenied);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the app settings page re-runs the permission request, which picks up
        // any change the user made there.
        if (requestCode == 100) {
            requestLocationPermission();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the flag here lets the first onResume move straight on to WifiSettingActivity if
        // the phone is already joined to the soft AP.
        settingsLaunched = true;
        //添加监听
        registerNetReceiver();
    }
    @Override
    public boolean isAutoLockEnabled() {
        return false;
    }

    private WifiManager wifiManager;
    /**
     * Looks up a saved network whose SSID matches ssid, ignoring case, either wrapped in double
     * quotes (the form saved configurations use for ASCII SSIDs) or bare; for ssid Lamp, both
     * "lamp" and LAMP match. Returns null when the saved list is null or nothing matches. It also
     * fills the wifiManager field, which connectToSoftAp then uses to remove the match, so it must
     * run before that removal.
     */
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration configuredNetwork : configuredNetworks) {
            if (configuredNetwork.SSID.equalsIgnoreCase("\"" + ssid + "\"") || configuredNetwork.SSID.equalsIgnoreCase(ssid)) {
                return configuredNetwork;
            }
        }
        return null;
    }
    /**
     * Number of attempts retryRunnable has made in the current pre-API-29 connection try;
     * connectToSoftAp resets it to 0 before the first post.
     */
    int retryCount = 0;

    DialogTemplate8 waitingDialog;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper;
     * retryRunnable and the dialogs it shows run there.
     */
    Handler handler = new Handler();

    /**
     * Each run saves and enables a freshly built soft-AP configuration, counts the attempt and
     * reads the current SSID. A match opens WifiSettingActivity; otherwise the runnable reposts
     * itself two seconds later. Attempts fall at about 0, 2, … 18 seconds. When the tenth attempt
     * misses, retryCount is 10 and no longer below 10, so the waiting dialog is closed and the
     * user is offered the system Wi-Fi settings.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration conf = createSoftApConfig();

            int netId = wifiManager.addNetwork(conf);
            wifiManager.enableNetwork(netId, true);
            retryCount++;
            currentSsid = WifiUtils.getCurrentSsid();
            if (currentSsid.equals(PSecurity.INSTANCE.getSoftAp())) {
                runOnUiThread(() -> {
                    openWifiSetting();
                });
            } else {
                if (retryCount < 10) {
                    handler.postDelayed(this, 2000); // Retry after 2 seconds
                } else {
                    if (waitingDialog != null){
                        waitingDialog.dismiss();
                    }
                    retryCount = 10;
                    DialogManager.INSTANCE.showUndefineDialog(getString(R.string.sure_enter_wifi_setting, PSecurity.INSTANCE.getSoftAp()), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> {
                        //去设置界面
                        openWifiSettings();
                    });
                }
            }
        }

        // Sets settingsLaunched first, so that onResume can continue once the user comes back from
        // the system settings, if the soft AP was joined there. FLAG_ACTIVITY_NEW_TASK starts the
        // settings screen in its own task.
        private void openWifiSettings() {
            settingsLaunched = true;
            //在这里处理去设置界面。
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Unlike the API 29 path, this does not finish the activity, so it stays below
        // WifiSettingActivity on the back stack.
        private void openWifiSetting() {
            if (waitingDialog != null){
                waitingDialog.dismiss();
            }
            Intent intent = new Intent(WifiConfigActivity.this, WifiSettingActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Builds a WPA-PSK configuration for the soft AP, with the SSID and passphrase wrapped in
     * double quotes as WifiConfiguration expects for ASCII values. hiddenSSID makes the platform
     * probe for the network even when it does not broadcast its name, and both TKIP and CCMP are
     * allowed as group and pairwise ciphers.
     */
    private WifiConfiguration createSoftApConfig() {

        WifiConfiguration conf = new WifiConfiguration();
        conf.allowedAuthAlgorithms.clear();
        conf.allowedProtocols.clear();
        conf.allowedGroupCiphers.clear();
        conf.allowedKeyManagement.clear();
        conf.allowedPairwiseCiphers.clear();

        String pass = PSecurity.INSTANCE.getSoftApPass();
        conf.SSID = "\"" + PSecurity.INSTANCE.getSoftAp()+ "\"" ;
        conf.preSharedKey = "\"" + pass+ "\"";
        conf.hiddenSSID = true;
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.allowedAuthAlgorithms.clear();
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

        return conf;
    }

    /**
     * Called from the confirm button; the connection method is chosen by API level. Both paths
     * open WifiSettingActivity once the current SSID equals the soft-AP SSID. They offer the
     * system Wi-Fi settings after ten missed attempts below API 29, or when the network is lost on
     * API 29 and up.
     */
    public void connectToSoftAp() {
        if (Build.VERSION.SDK_INT >= 29) { // Android Q
            WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder();
            //wifi名称
            specifierBuilder.setSsid(PSecurity.INSTANCE.getSoftAp());
            //wifi密码
            specifierBuilder.setWpa2Passphrase(PSecurity.INSTANCE.getSoftApPass());
            WifiNetworkSpecifier specifier = specifierBuilder.build();

            NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
            networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // Dropping the internet capability lets a local access point with no internet uplink
            // satisfy the request.
            networkRequestBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            networkRequestBuilder.setNetworkSpecifier(specifier);
            NetworkRequest request = networkRequestBuilder.build();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Keeps a single request registered: a second tap on confirm unregisters the earlier
            // callback before a new one is made.
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    AppLog.error("WifiConfigActivity", "onAvailable:" + network.toString());
                    //绑定创建的网络,这样以后就只有绑定这个的网络来发送数据
                    if (connectivityManager.bindProcessToNetwork(network)) {
                        // The two-second delay gives the system time to report the new SSID before
                        // it is compared. The timer cancels itself inside its task, so its thread
                        // ends after this one run, and the task runs on that timer thread rather
                        // than the main thread.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                // If the SSID still differs after two seconds, nothing else is
                                // scheduled and the activity stays open.
                                if (PSecurity.INSTANCE.getSoftAp().equals(getWifiSsid())) {
                                    Intent intent = new Intent(WifiConfigActivity.this, WifiSettingActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        },2000);



                    } else {
                        AppLog.error("WifiConfigActivity","绑定失败!");
                    }
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    //网络断开了,解绑网络
                    connectivityManager.bindProcessToNetwork(null);
                    // Clearing the field after unregistering keeps the next connectToSoftAp from
                    // unregistering the same callback again.
                    if(networkCallback != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        networkCallback = null;
                    }
                    DialogManager.INSTANCE.showUndefineDialog(getString(R.string.sure_enter_wifi_setting, PSecurity.INSTANCE.getSoftAp()), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> {
                        //去设置界面
                        openSystemWifiSettings();
                    });
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // Only logged here; unlike onLost, no dialog is shown.
                    AppLog.error("WifiConfigActivity", "onUnavailable");
                }

                // Flags the trip to the system settings, as retryRunnable's openWifiSettings does,
                // so that onResume can pick up a successful manual join.
                private void openSystemWifiSettings() {
                    settingsLaunched = true;
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            };
            connectivityManager.requestNetwork(request, networkCallback);
        } else { // below Android Q
            // The waiting dialog stays up until retryRunnable sees the soft AP, gives up after ten
            // attempts, or onDestroy runs.
            waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.please_wait_minute);

            // 先尝试删除已存在的适灵光的aP
            retryCount = 0;
            // Any saved entry for the soft AP is removed first, so the retries start from the
            // configuration built by createSoftApConfig. findConfiguredNetwork has to come first
            // because it sets wifiManager.
            WifiConfiguration existingConfig = findConfiguredNetwork(PSecurity.INSTANCE.getSoftAp());
            if (existingConfig != null) {
                wifiManager.removeNetwork(existingConfig.networkId);
            }
            // Even with zero delay the first attempt is queued on the main looper, so it runs
            // after this click handler returns.
            handler.postDelayed(retryRunnable, 0);
        }
    }
    /**
     * Shared click handler for the agree checkbox and both buttons, wired up in setupData.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "NonConstantResourceId"})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkbox_agree:
                // The confirm button is enabled, with the active background, only while the agree
                // box is ticked.
                if(binding.agreeCheckBox.isChecked()){
                    binding.confirmButton.setEnabled(true);
                    binding.confirmButton.setBackground(getDrawable(R.drawable.button_oval_grad_bg));
                }else {
                    binding.confirmButton.setEnabled(false);
                    binding.confirmButton.setBackground(getDrawable(R.drawable.button_oval_grad_no_active));
                }
                break;
            case R.id.cancel_button:
                // Opens the system Wi-Fi settings without setting settingsLaunched, so returning
                // from there does not trigger the hand-off in onResume.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.confirm_button:
                connectToSoftAp();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands off only when the current SSID equals the soft-AP SSID and the flag is set, which
        // is the first resume after onCreate or after a flagged trip to the system settings. The
        // flag is cleared afterwards in every case.
        if(PSecurity.INSTANCE.getSoftAp().equals(getWifiSsid()) && settingsLaunched) {
            Intent intent = new Intent(WifiConfigActivity.this, WifiSettingActivity.class);
            startActivity(intent);
            finish();
        }
        settingsLaunched= false;
    }

    NetBroadcastReceiver netReceiver;

    /**
     * Registers for CONNECTIVITY_ACTION broadcasts at most once, with this activity as the
     * listener; onDestroy unregisters the receiver.
     */
    private void registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);
            netReceiver.setListener(this);
        }
    }
    public String currentSsid;

    /**
     * netMobile is not read. The toast appears only while settingsLaunched is true and the phone
     * is on the soft AP, which is the case while the user is still in the system settings after
     * joining it. It asks the user to go back to the app.
     */
    @Override
    public void onNetworkStateChanged(int netMobile) {
        AppLog.debug("WifiConfigActivity", "onNetworkStateChanged: " );
        if (PSecurity.INSTANCE.getSoftAp().equals(getWifiSsid()) && settingsLaunched) {
            //在你的网络状况发生改变时  ,你可以处理一些逻辑
            Toast.makeText(this, "请返回适景光APP画面", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
        // Removing retryRunnable stops pending pre-API-29 attempts from running after the activity
        // is gone.
        handler.removeCallbacks(retryRunnable);
        if (waitingDialog != null){
            waitingDialog.dismiss();
        }

    }
}
