/*
 * Single brightness control for a light, drawn both as a seek bar and as a table scaled 0 to 10.
 * The brightness and onOff fields hold the state. applyState stores them and, once a binding
 * exists, pushes them to both views, so values set before the view is created are applied in
 * onResume. Drags on the bar only redraw the table until release. A tap on the table moves the bar
 * and reports at once, and both paths report through BrightnessListener with end set to true.
 */
package com.zennolor.BleLight.ui.device.light.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.databinding.FragmentLightComfortableControlBinding;
import com.zennolor.BleLight.ui.base.BaseFragment;
import com.zennolor.BleLight.ui.view.TableView;

import app.log.AppLog;

public class LightComfortableControlFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Percent from the bar; the table draws it divided by 10, so 70 shows as 7.
     */
    private int brightness;
    private int onOff;
    /**
     * May be null, and each report checks it first.
     */
    BrightnessListener listener;


    private static String formatPercent(int value) {
        // For example, 40 becomes "40%".
        return String.format("%d%%", value);
    }

    private FragmentLightComfortableControlBinding binding;

    private boolean interactive = false;

    /**
     * Read from the arguments with a default of 5 and applied as the bar's minimum.
     */
    private int minBrightness = 1;

    private void setupTable() {
        binding.tableView.setupCoordinator(0F, 1F, 2F, 3F, 4F, 5F, 6F, 7F, 8F, 9F, 10F);
        binding.tableView.addSeries(
                TableView.toRadius(0F),
                TableView.toRadius(1F),
                TableView.toRadius(2F),
                TableView.toRadius(3F),
                TableView.toRadius(4F),
                TableView.toRadius(5F),
                TableView.toRadius(6F),
                TableView.toRadius(7F),
                TableView.toRadius(8F),
                TableView.toRadius(9F),
                TableView.toRadius(10F)
        );
        binding.tableView.setOnTouchCallBack(new TableView.TouchCallback() {
            @Override
            public void onValueSelected(float value) {
                // A table value of 6.5 gives brightness 65; the table is then redrawn at 6.5 and
                // the change is reported as final.
                brightness = (int) (10 * value);
                binding.tableView.setLightNum(brightness / 10F);
                if (listener != null) listener.onComfortableBrightnessChanged(brightness, true);
            }

            @Override
            public void onValueChanged(float value) {
                // Moves only the bar. A progress change made in code arrives with fromUser false,
                // so onProgressChanged drops it and nothing is reported.
                binding.seekBar.setProgress((int) (value * 10));
            }
        });
    }

    private void applyOnOffStyle(int onoff) {
        // On (1) uses the coloured progress drawable, and any other value uses the grey one.
        Drawable progressDrawable = ContextCompat.getDrawable(requireContext(), onoff == 1 ? R.drawable.ic_seekbar_progress : R.drawable.ic_seekbar_progress_gray);
        boolean isOn = onoff == 1;
        binding.seekBar.setProgressDrawable(progressDrawable);
        if (interactive) {
            binding.seekBar.setClickable(isOn);
            binding.seekBar.setFocusable(isOn);
            binding.seekBar.setEnabled(isOn);
            binding.seekBar.setFocusableInTouchMode(isOn);
        }
    }


    public void applyState(int onoff, int brightness) {
        this.brightness = brightness;
        this.onOff = onoff;
        // Values are kept even without a view, for onResume to apply later.
        if (binding == null) return;
        binding.tableView.setOnoff(onoff);
        binding.tableView.setLightNum(brightness / 10F);
        // This change made in code reaches onProgressChanged with fromUser false and is dropped,
        // so it never reports.
        binding.seekBar.setProgress(brightness);
        applyOnOffStyle(onoff);
    }

    public void setListener(BrightnessListener listener) {
        this.listener = listener;
    }

    public void setOnOff(int onoff) {
        AppLog.debugToFile("TL_FC_onoff_stt", "onoff:" + onoff);
        this.onOff = onoff;
        // Before the view exists only the field changes, and onResume applies it.
        if (binding == null) return;

        applyState(onoff, brightness);

    }

    @Override
    protected void initViews(View fragmentRoot) { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLightComfortableControlBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (!fromUser) return;
        // Changes while the bar is not pressed are ignored, even when flagged as coming from the
        // user.
        if (!seekBar.isPressed()) return;

        // Thumb follows finger: show value but don't send yet.
        brightness = progress;
        binding.tableView.setLightNum(progress / 10F);
    }


    @Override
    public void onResume() {
        super.onResume();
        AppLog.debugToFile("TL_FC_onoff_stt123", "onoff:" + onOff + "/brightness:" + brightness);
        applyState(onOff, brightness);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (!seekBar.isPressed()) {
            return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports the released position, such as 45, with end true, and sets the table to 4.5.
        brightness = seekBar.getProgress();
        binding.tableView.setLightNum(seekBar.getProgress() / 10F);
        if (listener != null) {
            listener.onComfortableBrightnessChanged(seekBar.getProgress(), true);
        }
    }

    @Override
    protected void initData() {
        int type = getArguments().getInt(LightFreeControlFragment.LIGHT_TYPE_KEY, 1);
        // onOff is read early so that applyState at the end styles the bar.
        onOff = getArguments().getInt("DEVICE_LIGHT_ONOFF", 0);
        if (type == 2) {
            binding.titleText.setText(R.string.white);
        }

        binding.seekBar.setOnSeekBarChangeListener(this);
        // The host rebuilds this page with DEVICE_IS_READ in its read mode; the bar then stays still.
        if (getArguments().getBoolean("DEVICE_IS_READ", false)) {
            binding.seekBar.setEnabled(false);
        }

        binding.seekBar.setShowListener(LightComfortableControlFragment::formatPercent);
        brightness = getArguments().getInt("DEVICE_BRIGHTNESS", 0);
        minBrightness = getArguments().getInt("DEVICE_LIGHT_MIN_BRIGHTNESS", 5);
        // SeekBar.setMin exists only from API 26; on older versions the bar's minimum stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            binding.seekBar.setMin(minBrightness);
        setupTable();
        applyState(onOff, brightness);
        if (interactive) {
            binding.seekBar.setClickable(onOff == 1);
            binding.seekBar.setFocusable(onOff == 1);
            binding.seekBar.setEnabled(onOff == 1);
            binding.seekBar.setFocusableInTouchMode(onOff == 1);
        }
    }

    @Override
    protected View createContentView() {
        return FragmentLightComfortableControlBinding.inflate(getLayoutInflater()).getRoot();
    }

    public interface BrightnessListener {
        void onComfortableBrightnessChanged(int brightness, boolean end);
    }
}
