/*
 * Collects a name typed by the user and returns it to the calling activity, or renames a device
 * first when the edit type is 1. Callers start it through the static start helpers, which put the
 * mode, old name, edit type and, for devices, the device id and type into intent extras. setupData
 * reads these extras, fills the field and the prompt, and then attaches lengthLimitWatcher, which
 * keeps the text within 12 bytes. The right title-bar action runs confirmEdit, which checks the
 * text, saves device names, sets result code 1 with the "name_result" extra and finishes.
 * switchToReadOnlyMode turns the field into a non-editable view.
 */
package com.zennolor.BleLight.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.databinding.ActivityNameeditBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.NotifyManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import devstate.DeviceStateSync;

public class NameEditActivity extends BaseActivity {
    private ActivityNameeditBinding binding;
    /**
     * Stays -1 until setupData reads EDIT_TYPE. Type 1 sends a device rename, types 4 and 5 choose
     * which empty-name dialog appears, and any value picks the prompt text.
     */
    private int editType = -1;
    /**
     * Trims the text after each change so its GB2312 size never exceeds the limit in
     * isWithinByteLimit. Characters are deleted one at a time just before the cursor, so the
     * newest input is what gets removed.
     */
    private final TextWatcher lengthLimitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {

            // Get current selection position
            int selectionStart = binding.editText.getSelectionStart();
            // Both selection ends are captured before the edit loop, because deleting from s moves
            // them.
            int selectionEnd = binding.editText.getSelectionEnd();

            // Remove listener to avoid recursive callback
            binding.editText.removeTextChangedListener(NameEditActivity.this.lengthLimitWatcher);

            // Apply the editing information and verify the length again
            boolean trimmed = false;
            // Each pass deletes the one character before the cursor and shifts both selection ends
            // back. Example: six Chinese characters take 12 bytes, and a seventh typed at the end
            // makes 14 with the cursor at 7. delete(6, 7) brings the total back to 12, and the
            // loop stops.
            if (!TextUtils.isEmpty(binding.editText.getText())) {
                while (!isWithinByteLimit(s.toString())) {
                    s.delete(selectionStart - 1, selectionEnd);
                    trimmed = true;
                    --selectionStart;
                    --selectionEnd;
                }
            }

            // Reset the text and restore the selection cursor only if something was trimmed
            if (trimmed) {
                // setText replaces the content and moves the cursor, so the selection is restored
                // afterwards. The listener is detached at this point, so this call does not
                // re-enter afterTextChanged.
                binding.editText.setText(s);
                binding.editText.setSelection(selectionStart);
            }

            // Re-register listener after the update is complete.
            binding.editText.addTextChangedListener(NameEditActivity.this.lengthLimitWatcher);
        }
    };

    /**
     * Encodes as GB2312 and decodes as ISO-8859-1, which maps each byte to one char, so the length
     * is the byte count. A Chinese character counts 2 and ASCII counts 1, against a limit of 12.
     * If the charset is unsupported, the exception is printed and true is returned, so no limit
     * applies.
     */
    private boolean isWithinByteLimit(String s) {

        try {
            if (new String(s.getBytes("GB2312"), StandardCharsets.ISO_8859_1).length() > 12) {
                return false;
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false and shows a dialog when the name is only whitespace, and confirmEdit then
     * stays open. The device id and type come from startEditDeviceName's extras and default to -1.
     * The type int goes back through PID.valueOf before renameDevice runs. checkConfigOnStart
     * follows the rename.
     */
    private boolean saveDeviceName(String name) {
        if (name.trim().length() <= 0) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DEVICE_NAME_NOT_EMPTY_DIALOG);
            return false;
        }
        Long devId = getIntent().getLongExtra("EDIT_DEVID", -1);
        int devType = getIntent().getIntExtra("EDIT_DEVTYPE", -1);
        DeviceStateSync sync = new DeviceStateSync(this);

        sync.renameDevice(PIDConvert.PID.valueOf(devType), devId, name);
        MyApplication.getInstance().checkConfigOnStart(this);
        return true;
    }

    /**
     * An empty field is rejected only for types 4 and 5. Type 1 relies on saveDeviceName's trim
     * check, and other types may return an empty string. Over-limit text returns with no dialog.
     * The result reuses the launching intent, so its original extras travel back with
     * "name_result".
     */
    private void confirmEdit() {
        String strName = binding.editText.getText().toString();
        if (TextUtils.isEmpty(strName)) {
            if (editType == 5) {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_USER_NAME_NOT_EMPTY_DIALOG);
                return;
            }
            if (editType == 4) {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_LABEL_NAME_NOT_EMPTY_DIALOG);
                return;
            }
        }

        if (!isWithinByteLimit(strName)) {
            return;
        }

        final Intent intent = getIntent();

        String name_new = binding.editText.getText().toString();
        if (editType == 1) {
            if (!this.saveDeviceName(name_new)) return;
        }
        intent.putExtra("name_result", name_new);
        setResult(1, intent);
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Static because it uses no instance state. A tap on the field only schedules the delayed
     * read-mode notification.
     */
    private static void onEditTextClick(View view) {
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
    }

    @Override
    protected View createContentView() {
        binding = ActivityNameeditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupData() {
        binding.editText.requestFocus();

        binding.titleBar.setSubtitleText(getString(2131755384));
        // The right-hand title-bar button is the only path to confirmEdit.
        binding.titleBar.setRightClick(this::confirmEdit);

        binding.titleBar.setBackListener(this::onBackClick);

        // In editing mode
        if (getIntent().getBooleanExtra("IS_EDIT_NAME", false)) {
            String strOldName = getIntent().getStringExtra("EDIT_NAME");
            if (!TextUtils.isEmpty(strOldName)) {
                binding.editText.setText(strOldName);
                binding.editText.setSelection(strOldName.length());
            }
        }

        // editType must be read here, before confirmEdit can run. Each case fills one shared
        // format string with a type-specific label.
        editType = getIntent().getIntExtra("EDIT_TYPE", -1);
        // Set the title prompt.
        String strFormat;
        switch (editType) {
            case 1: {
                strFormat = String.format(getString(2131755333), getString(2131755098));
            }
            break;
            case 2: {
                strFormat = String.format(getString(2131755333), getString(2131755416));
            }
            break;
            case 3: {
                strFormat = String.format(getString(2131755333), getString(2131755413));
            }
            break;
            case 4: {
                strFormat = String.format(getString(2131755333), getString(2131755334));
            }
            break;
            case 5: {
                strFormat = String.format(getString(2131755333), getString(2131755335));
            }
            break;
            default: {
                strFormat = String.format(getString(2131755333), "[未设定, 需设定]");
            }
            break;
        }
        binding.textView.setText(strFormat);

        binding.editText.setOnClickListener(NameEditActivity::onEditTextClick);

        // The watcher is attached after the old name is set, so a prefilled name over the limit is
        // not trimmed until the user edits it. Until then, confirmEdit returns without saving it.
        binding.editText.addTextChangedListener(lengthLimitWatcher);
    }

    /**
     * Starts with an empty field; the result arrives in the caller's onActivityResult under
     * btnResult.
     */
    public static void startNewName(Activity activity, int editType, int btnResult) {
        Intent intent = new Intent(activity, NameEditActivity.class);
        intent.putExtra("IS_EDIT_NAME", false);
        intent.putExtra("EDIT_TYPE", editType);
        activity.startActivityForResult(intent, btnResult);
    }

    public static void startEditName(Activity activity, String oldName, int editType, int btnResult) {
        Intent intent = new Intent(activity, NameEditActivity.class);
        intent.putExtra("IS_EDIT_NAME", true);
        intent.putExtra("EDIT_NAME", oldName);
        intent.putExtra("EDIT_TYPE", editType);
        activity.startActivityForResult(intent, btnResult);
    }

    /**
     * Only this starter supplies EDIT_DEVID and EDIT_DEVTYPE, which saveDeviceName needs for edit
     * type 1. The device type is passed as its pId int.
     */
    public static void startEditDeviceName(Activity activity, String oldName, int editType, Long devId, PIDConvert.PID devType, int btnResult) {
        Intent intent = new Intent(activity, NameEditActivity.class);
        intent.putExtra("IS_EDIT_NAME", true);
        intent.putExtra("EDIT_NAME", oldName);
        intent.putExtra("EDIT_DEVID", devId);
        intent.putExtra("EDIT_DEVTYPE", devType.pId);
        intent.putExtra("EDIT_TYPE", editType);
        activity.startActivityForResult(intent, btnResult);
    }

    @Override
    protected void switchToReadOnlyMode() {
        binding.titleBar.setSubtitleText("");

        binding.editText.setFocusableInTouchMode(false);
        // Disable the soft keyboard because it cannot be changed.
        binding.editText.setKeyListener(null);
        binding.editText.setClickable(false);
        binding.editText.setFocusable(false);
        // Hide the soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // Send the delayed read-only mode notification.
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
    }
}
