/*
 * Splash screen that waits three seconds on a Timer thread and then, on the UI thread, logs all
 * stored devices as JSON. It then forwards to the privacy screen on first start, or to the gateway
 * search otherwise, and finishes itself. navigateNext can also run from an activity result whose
 * request and result codes are both 1. timerFinished is set on the timer thread before the switch
 * to the UI thread.
 */
package com.zennolor.BleLight.ui.start;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zennolor.BleLight.databinding.ActivityStartBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.ui.base.BaseActivity;

import app.device.AppPrefs;
import app.log.AppLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：APP 启动页面
 */
public class StartActivity extends BaseActivity {
    boolean timerFinished = false;
    @Override
    protected void setupViews() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the one-shot task lets the Timer's thread end once this
                // run returns.
                timer.cancel();
                timerFinished = true;
                runOnUiThread(() ->{
                    // Back during the splash, or the result path, has already finished this screen.
                    if (isFinishing()) return;
                    AppLog.debugToFile("SaveDevData","" + new Gson().toJson(DaoUtilsStore.getInstance().getAllDevice()));
                    navigateNext();
                });
            }
        },3000);
    }
    private void navigateNext(){
        if(AppPrefs.isFirstStart()){
            //如果首次启动，进入 FirstStartActivity 展示隐私协议，并同意
            startActivity(new Intent(StartActivity.this, FirstStartActivity.class));
        } else {
            startActivity(new Intent(StartActivity.this, GateWayScanActivity.class));
        }
        finish();
    }
    @Override
    protected View createContentView() {
        ActivityStartBinding binding = ActivityStartBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; any other result leaves navigation to the timer.
        if (requestCode == 1 &&
                resultCode == 1) {
            navigateNext();
        }
    }

    @Override
    protected void setupData() {

    }
}
