/*
 * Shows the privacy dialog when this screen's data setup runs and routes the user by its buttons.
 * Cancel closes the screen, and the two links open the policy and agreement pages on top of it.
 * Confirm clears the first-start flag, opens the gateway search and closes this screen.
 */
package com.zennolor.BleLight.ui.start;

import android.content.Intent;
import android.view.View;

import com.zennolor.BleLight.databinding.ActivityFirstStartBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.view.DialogTemplate21;

import app.device.AppPrefs;

public class FirstStartActivity extends BaseActivity {

    @Override
    protected View createContentView() {
        ActivityFirstStartBinding binding = ActivityFirstStartBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupData() {
        DialogManager.INSTANCE.showPrivacyDialog(new DialogTemplate21.DialogCallback() {
            @Override
            public void onCancel() {
                // Declining leaves the first-start flag set, so StartActivity sends the user back
                // to this dialog on the next launch.
                finish();
            }

            @Override
            public void onPrivacyClick() {
                startActivity(new Intent(FirstStartActivity.this, PrivacyPolicyActivity.class));
            }

            @Override
            public void onAgreementClick() {
                startActivity(new Intent(FirstStartActivity.this, UserLicenseServiceAgreementActivity.class));
            }

            @Override
            public void onConfirm() {
                // Cleared before leaving, so later launches make StartActivity go straight to
                // GateWayScanActivity, since it branches on AppPrefs.isFirstStart.
                AppPrefs.clearFirstStart();
                //同意
                startActivity(new Intent(FirstStartActivity.this, GateWayScanActivity.class));
                finish();
            }
        });
    }
}
