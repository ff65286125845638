/*
 * Shows a two-choice mode dialog as soon as it is constructed and reports the confirmed choice to
 * a listener. Callers use 0-based modes, but the stored mode is 1-based to match the keys of the
 * indicator map, so setSelectedMode adds one and getSelectedMode subtracts one. Tapping a row only
 * moves the highlight and the stored mode, and the listener hears nothing until confirm.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ModeSelectDialog extends AlertDialog {
    private AlertDialog currentDialog;

    private final HashMap<Integer, ImageView> indicators = new HashMap<>();
    private int selectedMode = 1;

    public ModeSelectDialog(final Context context, int defValue, final ModeSelectListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(2131492959, null);
        TextView tv_cancel = view.findViewById(2131296386);
        TextView tv_add = view.findViewById(2131296387);
        // Indicators must be bound before selectMode runs, or the loop would find an empty map and
        // highlight nothing.
        bindViews(view);
        setSelectedMode(defValue);
        // Example: defValue 1 becomes internal mode 2, so indicator 2 gets the selected image and
        // indicator 1 the other one.
        selectMode(selectedMode);
        tv_cancel.setOnClickListener(this::onCancelClick);
        tv_add.setOnClickListener((v) -> this.onConfirmClick(listener, v));
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        // The dialog shown is a separate AlertDialog from the builder, not this instance. It is
        // kept in this instance so the cancel and confirm handlers can dismiss it.
        currentDialog = builder.create();
        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.show();
    }

    private void bindViews(View view) {
        view.findViewById(2131296650).setOnClickListener((v) -> this.onModeOneClick(v));
        view.findViewById(2131296651).setOnClickListener((v) -> this.onModeTwoClick(v));
        this.indicators.put(1, view.findViewById(2131296593));
        this.indicators.put(2, view.findViewById(2131296594));
    }

    /**
     * A mode with no indicator key, such as one from a defValue outside 0 and 1, is still stored
     * but leaves every indicator unselected.
     */
    private void selectMode(int mode) {
        this.selectedMode = mode;
        for (Map.Entry<Integer, ImageView> entry : this.indicators.entrySet()) {
            if (entry.getKey() == mode) {
                entry.getValue().setImageResource(2131558439);
            } else {
                entry.getValue().setImageResource(2131558440);
            }
        }
    }

    private void onModeOneClick(View view) {
        selectMode(1);
    }

    private void onModeTwoClick(View view) {
        selectMode(2);
    }

    private void onCancelClick(View view) {
        currentDialog.dismiss();
    }

    private void onConfirmClick(ModeSelectListener listener, View view) {
        // The dialog is dismissed before the listener runs. The listener must be non-null, and it
        // gets the 0-based mode.
        currentDialog.dismiss();
        listener.onModeSelected(this.getSelectedMode());
    }

    public int getSelectedMode() {
        return this.selectedMode - 1;
    }

    public void setSelectedMode(int selectedMode) {
        this.selectedMode = selectedMode + 1;
    }

    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }
}
