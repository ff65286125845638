/*
 * Turns taps on the settings rows into actions, matched by view id: the two sync rows call the
 * upload or download entry of ConfigFileSyncManager and the others open their settings screens.
 * The label screen is opened with the extra that puts it in management mode. The first row also
 * counts long presses; two within 3000 ms open the BLE test screen, and a delayed reset on the
 * main looper clears the count if the second press does not come.
 */
package com.zennolor.BleLight.ui.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.ConfigFileSyncManager;
import com.zennolor.BleLight.databinding.FragmentSettingListBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseFragment;
import com.zennolor.BleLight.ui.ble.BLETestActivity;
import com.zennolor.security.PSecurity;

public class SettingListFragment extends BaseFragment implements View.OnLongClickListener {
    private FragmentSettingListBinding binding;

    @Override
    protected void initViews(View parentView) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        binding.rowSecond.setOnClickListener(this::onViewClicked);
        binding.rowThird.setOnClickListener(this::onViewClicked);
        binding.rowFifth.setOnClickListener(this::onViewClicked);
        binding.rowFourth.setOnClickListener(this::onViewClicked);
        binding.rowSeventh.setOnClickListener(this::onViewClicked);
        binding.rowSixth.setOnClickListener(this::onViewClicked);
        binding.rowFirst.setOnClickListener(this::onViewClicked);
       // Only the first row takes part in the long-press gesture.
       binding.rowFirst.setOnLongClickListener(this);
    }

    @Override
    protected View createContentView() {
        binding = FragmentSettingListBinding.inflate(this.getLayoutInflater());
        return binding.getRoot();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.setting_device_data_upload) {
            ConfigFileSyncManager.INSTANCE.upload();
        } else if (id == R.id.setting_device_data_download) {
            ConfigFileSyncManager.INSTANCE.download();
        } else if (id == R.id.setting_auth_user) {
            startActivity(new Intent(getContext(), UserListActivity.class));
        } else if (id == R.id.setting_label) {
            Intent intent = new Intent(getContext(), LabelListActivity.class);
            intent.putExtra("label_List_From_Setting", true);
            startActivity(intent);
        } else if (id == R.id.setting_wifi) {
            BaseActivity ac = (BaseActivity) getActivity();

            // When the phone's current SSID equals the soft-AP value from PSecurity, the Wi-Fi
            // settings screen opens; otherwise the Wi-Fi configuration screen does.
            if (PSecurity.INSTANCE.getSoftAp().equals(ac.getWifiSsid())) {
                startActivity(new Intent(getContext(), WifiSettingActivity.class));
            } else {
                startActivity(new Intent(getContext(), WifiConfigActivity.class));
            }
        } else if (id == R.id.setting_app_version) {
            startActivity(new Intent(getContext(), AppVersionActivity.class));
        } else if (id == R.id.setting_data_clear) {
            startActivity(new Intent(getContext(), AppDataClearActivity.class));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The first press schedules a reset; the second press cancels it, opens the test screen
        // and sets the count back to 0.
        longClickCount++;
        if (longClickCount==1) {
            // A reset is posted only on the first press; it clears the count 3000 ms later on
            // the main thread.
            longClickHandler.postDelayed(longClickReset, 3000);// 3000ms後にカウンターをリセット
        }

        if (longClickCount == 2) {
            longClickHandler.removeCallbacks(longClickReset);
            onSecretGesture();
            longClickCount = 0;
        }
        return true;
    }
    /**
     * Counts long presses in the current 3000 ms window; the posted reset sets it back to 0.
     */
    int longClickCount = 0;
    private final Handler longClickHandler = new Handler(Looper.getMainLooper());
    private final Runnable longClickReset = () -> longClickCount = 0;
    private void onSecretGesture() {
        startActivity(new Intent(getContext(), BLETestActivity.class));
    }
}
