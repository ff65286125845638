/*
 * Lets the user pick a 2.4 GHz Wi-Fi network from the last scan results, type its password, and
 * then passes both to a new SoftAPClientUtil. setupViews builds ssidList from scanAvailableSsids,
 * sorts it by first letter and puts a hint entry at index 0; the spinner adapter and its drop-down
 * rows read that same list. Selecting an entry stores it in selectedSsid, and the hint row maps to
 * null. The click handler checks selectedSsid and the text of ssidInput before handing them over.
 */
package com.zennolor.BleLight.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.databinding.ActivityWifiSettingBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;

import app.device.DeviceUtils;
import app.device.SoftAPClientUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.AppLog;

public class WifiSettingActivity extends BaseActivity {
    private ActivityWifiSettingBinding binding;
    /**
     * Once setupViews has run, index 0 holds the hint string and real SSIDs start at index 1. An
     * SSID can repeat when several access points share a name, since nothing removes duplicates.
     */
    public List<String> ssidList = new ArrayList<>();
    //选中的ssid
    public String selectedSsid;
    /**
     * Starts true; each tap on the icon flips it, and the transformation of ssidInput is swapped
     * to match.
     */
    public boolean passwordHidden = true;

    public ArrayAdapter<String> adapter;
    @Override
    protected View createContentView() {
        binding = ActivityWifiSettingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    @Override
    protected void setupViews() {
        // Uses whatever results the system last cached; no new scan is started here.
        ssidList = scanAvailableSsids();

        // Sort the list according to the first letter, using upper case for comparison
        Collections.sort(ssidList, (ssid1, ssid2) -> compareByInitial(ssid1, ssid2));
        // Added after sorting so that the hint stays first. The sort compares only first letters,
        // so apple comes before Bob because A is one less than B. SSIDs with the same initial keep
        // their scan order, because Collections.sort is stable.
        ssidList.add(0,getString(R.string.not_wifi_select));

        // Adapter for the Spinner
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ssidList) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // A fresh row is inflated for every position and convertView is ignored, so each
                // row's styling is set from scratch.
                View view = getLayoutInflater().inflate(R.layout.drop_down_item_template_1, null);
                LinearLayout linearLayout = view.findViewById(R.id.ll_item_template);
                TextView textView = view.findViewById(R.id.tv_item_title);

                textView.setText(ssidList.get(position));

                final float scale = getResources().getDisplayMetrics().scaledDensity;
                // Row 0 is the hint: grey, disabled, aligned to the bottom with a small margin,
                // and with a clickable container that takes taps before the spinner's own row
                // selection. The other rows are black, centred vertically and not clickable.
                if (position == 0) {
                    // 禁用textView
                    linearLayout.setEnabled(false);
                    textView.setEnabled(false);
                    textView.setTextColor(Color.parseColor("#666666")); // gray color for disabled items
                    textView.setTextSize(DeviceUtils.spToPx(14 / scale)); // 调整文本大小为14dp
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                    layoutParams.bottomMargin = DeviceUtils.dpToPx(4);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.setClickable(true);
                } else {
                    textView.setEnabled(true);
                    textView.setTextColor(Color.parseColor("#000000")); // black color for enabled items
                    textView.setTextSize(DeviceUtils.spToPx(16 / scale));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    textView.setLayoutParams(layoutParams);
                    linearLayout.setClickable(false);
                }
                return view;
            }

        };
        binding.securitySpinner.setAdapter(adapter);
        // Preselects the first real SSID when there is one. With only the hint in the list the
        // spinner stays on index 0, and selectedSsid remains null.
        if (ssidList.size() > 1) {
            binding.securitySpinner.setSelection(1);
        }

        // Set the dropdown width
        binding.securitySpinner.setDropDownWidth(getPopupWidth());
        //选中
        binding.securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected SSID
                selectedSsid = position == 0 ? null : adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

    }

    /**
     * Compares only the upper-cased first character, so both strings must be non-empty;
     * scanAvailableSsids already drops empty SSIDs.
     */
    private static int compareByInitial(String ssid1, String ssid2) {
        return ssid1.toUpperCase().charAt(0) - ssid2.toUpperCase().charAt(0);
    }

    /**
     * Screen width in pixels less 50 dp; on a 1080-pixel-wide screen where dpToPx(50) gives 150,
     * this is 930.
     */
    private int getPopupWidth() {
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels - DeviceUtils.dpToPx(50);
    }

    @Override
    protected void setupData() {
        binding.titleBar.setBackListener(v -> onBackClicked(v));
        binding.ssidInput.requestFocus();
        binding.saveButton.setOnClickListener(this::onViewClicked);
        binding.iconImage.setOnClickListener(this::onViewClicked);
    }
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        // Handles taps from the views wired to it in setupData.
        switch (view.getId()) {
            //显示隐藏密码
            case R.id.icon_image:
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    binding.ssidInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    binding.ssidInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the transformation changes.
                binding.ssidInput.setSelection(binding.ssidInput.getText().length());

                break;
            case R.id.confirm_button:
                // An empty selectedSsid, including the null from the hint row, is rejected before
                // the password is checked. Only when both are present is SoftAPClientUtil
                // constructed with the SSID and the text of ssidInput, and the log line masks the
                // password.
                if(TextUtils.isEmpty(selectedSsid)){
                    Toast.makeText(this,"输入wifi名称",Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(binding.ssidInput.getText().toString())){
                    Toast.makeText(this,"输入wifi密码",Toast.LENGTH_LONG).show();
                }else {
                    new SoftAPClientUtil(this,selectedSsid,binding.ssidInput.getText().toString());
                    AppLog.error("WifiSettingActivity", "" + selectedSsid + " : ******");
                }
            break;
        }
    }

    @Override
    public boolean isAutoLockEnabled() {
        return false;
    }

    private void onBackClicked(View widget) {
        finish();
    }
    /**
     * Shows a dialog and returns an empty list when Wi-Fi is off or the cached results are empty.
     * When results exist but none is a named 2.4 GHz network, the list is empty and no dialog is
     * shown.
     */
    public List<String> scanAvailableSsids() {
        WifiManager   wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<String> availableSsids = new ArrayList<>();

        //若WiFi开关是关闭的，那么WiFiList就无法获取，也就无法操作WiFi。
        if (wifiManager.isWifiEnabled()) {
            AppLog.error("WifiSettingActivity", " wifi 打开");
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() > 0) {
                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult scanResult = scanResults.get(i);
                    // Filter out empty SSIDs
                    if (!TextUtils.isEmpty(scanResult.SSID) ) {
                        // Check if the SSID is in 2.4GHz band
                        if (isIn24GHzBand(scanResult.frequency)) {
                            availableSsids.add(scanResult.SSID);
                        }
                    }
                }
            }else {
                DialogManager.INSTANCE.showUndefineDialog(getString(R.string.wifi_list_tip), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
                AppLog.error("WifiSettingActivity", "非常遗憾未搜索到wifi");
            }
        }else {
            DialogManager.INSTANCE.showUndefineDialog(getString(R.string.wifi_have_been_closed), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            AppLog.error("WifiSettingActivity", " wifi 关闭");
        }
        return availableSsids;
    }

    /**
     * Both ends are exclusive: 2412 and 2484 pass, while 2400, 2500 and 5180 do not.
     */
    private boolean isIn24GHzBand(int frequency) {
        // 2.4 GHz frequencies range from 2400 MHz to 2500 MHz
        return frequency > 2400 && frequency < 2500;
    }

}
