/*
 * Shows a seek bar from 0 to 100 with a text label, and keeps the bar's current value in the
 * builder's resultCode, which serves as both the starting level and the result. inflateContent
 * sets the bar's range, position and label before it attaches this dialog as the change listener.
 * From then on onProgressChanged writes every change back into resultCode and redraws the label.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

/**
 * Curtain level picker, 0 to 100 %. The level the bar shows when the right button is clicked is
 * handed to the builder's result listener.
 */
public class DialogTemplate10 extends BaseDialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set in inflateContent before the first showLevel call, which writes to it.
     */
    private TextView levelView;

    public static class DialogTemplate10Variant extends DialogTemplate10Builder {

    }

    public static class DialogTemplate10Builder extends DialogBuilder {

        @Override
        public DialogTemplate10 build() {
            DialogTemplate10 dialogTemplate10 = new DialogTemplate10(this);
            dialogTemplate10.setArguments(new Bundle());
            dialogTemplate10.setNotCancelable();
            return dialogTemplate10;
        }

        /**
         * The level shown first. It is also the result when the bar is not moved.
         */
        public DialogTemplate10Builder setLevel(int level) {
            // The result code field carries the level; no range check is made here, and the value
            // goes to the bar as is.
            this.resultCode = level;
            return this;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template_10;
    }

    @Override
    protected View inflateContent() {
        View view = super.inflateContent();
        levelView = view.findViewById(R.id.level_text);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        // The maximum is set before the progress, so the progress is measured against 100.
        seekBar.setMax(100);
        seekBar.setProgress(builder.resultCode);
        showLevel(builder.resultCode);
        // Attached only after setProgress, so setting the starting position does not call
        // onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    private void showLevel(int level) {
        // The label is the curtain_levels text followed by the number and a percent sign; for a
        // level of 40 it ends in "40%".
        levelView.setText(context.getString(R.string.curtain_levels) + level + "%");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so changes made by code update resultCode just as a user's drag
        // does.
        builder.resultCode = progress;
        showLevel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Private, so dialogs are made only through build().
     */
    private DialogTemplate10(DialogTemplate10Builder builder) {
        super(builder);
        this.builder = builder;
    }
}
