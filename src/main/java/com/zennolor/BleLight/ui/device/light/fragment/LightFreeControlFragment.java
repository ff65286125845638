/*
 * Free control page with a brightness bar and, for type 2 lights, a colour temperature bar counted
 * in 50 K steps. initData reads the light type, state and temperature from the arguments, fills
 * both bars through setValues, and only then registers this class as their change listener. During
 * a drag only the brightness progress is recorded. On release, the brightness or the converted
 * temperature goes to ControlListener with byUser true. onOff and progress are kept even without a
 * view, so onResume can reapply the on/off styling.
 */
package com.zennolor.BleLight.ui.device.light.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.databinding.FragmentFreeControlTableLampBinding;
import com.zennolor.BleLight.ui.base.BaseFragment;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.utils.UnitConvert;
import com.zennolor.BleLight.utils.UnitConvert.TemperatureInfo;

import app.log.AppLog;

//自由控制Fragment
public class LightFreeControlFragment extends BaseFragment
        implements SeekBar.OnSeekBarChangeListener {
    /**
     * Initial brightness from the arguments; progress holds the value that is tracked and
     * reported.
     */
    private int brightness = 0;
    /**
     * Replaced by the argument object for type 2, and the release handler rewrites its fields
     * before each report.
     */
    private TemperatureInfo colorTemperature = new TemperatureInfo();
    private int onOff = 0;
    private FragmentFreeControlTableLampBinding binding;
    ControlListener listener;

    private boolean interactive = false;

    /**
     * Span between the Kelvin limits. Divided by 50 it gives the temperature bar's step count, so
     * a 4000 K span gives a maximum of 80.
     */
    private final int tempSpan = UnitConvert.maxKelvin - UnitConvert.minKelvin;

    private static String formatPercent(int value) {
        return String.format("%d%%", value);
    }

    private static String formatTemperature(int value) {
        // The label shows the Kelvin value for a step index, not the raw progress.
        return String.valueOf(UnitConvert.stepToKelvin(value));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(View view) {

        // The host activity must be a DeviceBaseActivity, since it is cast to the touch listener
        // here.
        binding.seekBar.setOnTouchListener((DeviceBaseActivity) getActivity());
        binding.seekBar.setShowListener(LightFreeControlFragment::formatPercent);
        binding.secondSeekBar.setOnTouchListener((DeviceBaseActivity) getActivity());
        binding.secondSeekBar.setShowListener(LightFreeControlFragment::formatTemperature);
        binding.secondSeekBar.setMax(tempSpan / 50);
    }

    /**
     * Argument key shared with LightComfortableControlFragment: 1 selects the yellow single-bar
     * page, and 2 the white page with temperature.
     */
    public static String LIGHT_TYPE_KEY = "LIGHT_TYPE";

    private void applyState(int onOff, int brightness) {
        AppLog.debug("TL_FC_onoff_stt1", "onoff:" + onOff + "/pr:" + brightness);
        // Only the on/off styling changes here; setValues sets the bar positions.
        if (binding == null) return;
        boolean isOn = (onOff == 1);
        // On (1) gives both bars the coloured drawable, and anything else gives them the grey one.
        Drawable brightnessBackground = ContextCompat.getDrawable(requireContext(), isOn ? R.drawable.ic_seekbar_progress : R.drawable.ic_seekbar_progress_gray);
        Drawable temperatureBackground = ContextCompat.getDrawable(requireContext(), isOn ? R.drawable.ic_seekbar_progress : R.drawable.ic_seekbar_progress_gray);
        binding.seekBar.setProgressDrawable(brightnessBackground);
        binding.secondSeekBar.setProgressDrawable(temperatureBackground);
        if (interactive) {
            binding.seekBar.setClickable(isOn);
            binding.seekBar.setFocusable(isOn);
            binding.seekBar.setEnabled(isOn);
            binding.seekBar.setFocusableInTouchMode(onOff == 1);
            binding.secondSeekBar.setClickable(isOn);
            binding.secondSeekBar.setFocusable(isOn);
            binding.secondSeekBar.setEnabled(isOn);
            binding.secondSeekBar.setFocusableInTouchMode(onOff == 1);
        }
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    public void setValues(int onOff, int brightness, TemperatureInfo temperature) {
        AppLog.debug("TL_FC_onoff_stt12", onOff+"/"+this.brightness);
        // progress and brightness both take the new value, so a later setOnOff or onResume
        // restyles with it.
        progress = brightness;
        this.brightness = progress;
        this.onOff = onOff;
        if (binding != null) binding.seekBar.setProgress(brightness);
        // When bound, temperature must not be null, because its tempValue is read.
        if (binding != null)
            binding.secondSeekBar.setProgress(temperature.tempValue);
        applyState(onOff, brightness);
    }

    public void setOnOff(int onoff) {
        AppLog.debug("TL_FC_onoff_stt", "onoff:" + onoff);
        this.onOff = onoff;
        // applyState checks the binding, so before the view exists this only stores onOff.
        applyState(onoff, progress);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFreeControlTableLampBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    int progress = 0;

    /**
     * Time of the last progress change of either bar, used only for the two logged delays.
     */
    long lastChangeTime;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        lastChangeTime = System.currentTimeMillis();
        // Only pressed, user-made changes count, and of those only the brightness bar's; the
        // temperature is read once, on release.
        if (!seekBar.isPressed()) return;
        if (!fromUser) return;
        int resId = seekBar.getId();
        if (resId == R.id.seek_bar) {
            this.progress = progress;
            AppLog.debug("TL_FC_progress_br", "progress_br:" + this.progress);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        applyState(onOff, progress);
    }

    long dragStartDelay = 0L;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Milliseconds between the last progress change and the start of this drag; the value is
        // only logged.
        dragStartDelay = System.currentTimeMillis() - lastChangeTime;
        AppLog.debugToFile("Seekbar_scroll_1", "time:" + this.dragStartDelay);
    }

    long releaseDelay;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int resId = seekBar.getId();
        releaseDelay = System.currentTimeMillis() - lastChangeTime;
        AppLog.debugToFile("Seekbar_scroll_2", "time:" + this.releaseDelay);
        if (resId == R.id.seek_bar) {
            // Brightness is reported from the released position, overwriting whatever
            // onProgressChanged stored.
            progress = seekBar.getProgress();
            if (listener != null) {
                AppLog.debug("TL_FC_progress_br_stt", "progress_br:" + this.progress);
                listener.onBrightnessChanged(progress, true);
            }
        } else if (resId == R.id.second_seek_bar) {
            if (listener != null) {
                colorTemperature.tempValue = seekBar.getProgress();
                // Without a listener nothing is converted. The step index drives all three values:
                // step 10 passes a 500 K offset to the output and percent conversions and shows
                // stepToKelvin(10).
                colorTemperature.setValue = UnitConvert.tempOffsetToOutput(colorTemperature.tempValue * 50);

                //百分比
                colorTemperature.percentValue = UnitConvert.kelvinToPercent(colorTemperature.tempValue * 50);

                //显示值
                int kalbin = UnitConvert.stepToKelvin(colorTemperature.tempValue);
                AppLog.debugToFile("TAG", String.format("显示值:%d,网关保存值:%d,设定值:%d", kalbin, colorTemperature.percentValue, colorTemperature.setValue));
                // The same TemperatureInfo instance is sent each time, with its fields just
                // rewritten.
                listener.onTemperatureChanged(colorTemperature, true);
            }
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initData() {
        // Types other than 1 and 2 leave brightness and onOff at 0 and the temperature at its
        // default, and get the white caption.
        int type = getArguments().getInt(LIGHT_TYPE_KEY, 1);
        if (type ==1 ) {
            brightness = getArguments().getInt("DEVICE_BRIGHTNESS", 0);
            onOff = getArguments().getInt("DEVICE_LIGHT_ONOFF", 0);
            binding.layout.setVisibility(View.GONE);
        } else if (type == 2) {
            brightness = getArguments().getInt("DEVICE_BRIGHTNESS", 0);
            onOff = getArguments().getInt("DEVICE_LIGHT_ONOFF", 0);
            AppLog.debug("TL_FC_onoff_Arguments", String.valueOf(getArguments()));
            // Type 2 requires a TemperatureInfo under DEVICE_COLOR_TEMPERATURE, because its
            // tempValue is read right away.
            colorTemperature = (TemperatureInfo) getArguments().getSerializable("DEVICE_COLOR_TEMPERATURE");
            binding.layout.setVisibility(View.VISIBLE);
            binding.secondSeekBar.setProgress(colorTemperature.tempValue);
            binding.valueText.setText(R.string.caption_color_temperature);
        }
        binding.unitText.setText(type == 1 ? R.string.yellow : R.string.white);
        // setValues runs before the change listeners are attached below, so filling the bars
        // reports nothing.
        setValues(onOff, brightness, colorTemperature);
        progress = brightness;
        binding.seekBar.setProgress(progress);
        binding.seekBar.setOnSeekBarChangeListener(this);
        binding.secondSeekBar.setOnSeekBarChangeListener(this);
        // The host rebuilds this page with DEVICE_IS_READ in its read mode; the bars then stay
        // still.
        if (getArguments().getBoolean("DEVICE_IS_READ", false)) {
            binding.seekBar.setEnabled(false);
            binding.secondSeekBar.setEnabled(false);
        }
        // A click on the bar stores its current position in progress without reporting it.
        binding.seekBar.setOnClickListener(view -> {
            progress = binding.seekBar.getProgress();
            AppLog.debug("TL_FC_progress_br", "progress_br:" + progress);
        });
        if (interactive) {
            binding.seekBar.setClickable(onOff == 1);
            binding.seekBar.setFocusable(onOff == 1);
            binding.seekBar.setEnabled(onOff == 1);
            binding.seekBar.setFocusableInTouchMode(onOff == 1);
            binding.secondSeekBar.setClickable(onOff == 1);
            binding.secondSeekBar.setFocusable(onOff == 1);
            binding.secondSeekBar.setEnabled(onOff == 1);
            binding.secondSeekBar.setFocusableInTouchMode(onOff == 1);
        }
    }

    @Override
    protected View createContentView() {
        return FragmentFreeControlTableLampBinding.inflate(getLayoutInflater()).getRoot();
    }


    public interface ControlListener {
        void onBrightnessChanged(int value, boolean byUser);

        void onTemperatureChanged(TemperatureInfo temperatureInfo, boolean byUser);
    }


}
