/*
 * Five-option selection dialog whose labels and preselected option are set by the caller before it
 * is shown. The constructor only builds the dialog. setLabelTexts fills the five row labels, and
 * showOption converts a 0-based option to the internal 1-based key, highlights that row and shows
 * the dialog. Row taps update the highlight and the stored option, and confirm dismisses the
 * dialog and hands the 0-based option to the listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OptionSelectDialog extends AlertDialog {
    private final HashMap<Integer, ImageView> indicators = new HashMap<>();
    TextView labelFirst;
    TextView labelSecond;
    TextView labelThird;
    TextView labelFourth;
    TextView labelFifth;
    /**
     * Internal 1-based key into indicators. The default 1 corresponds to option 0 for callers.
     */
    private int selectedOption = 1;
    private ArrayList<String> labelTexts = new ArrayList<>();
    private AlertDialog currentDialog;

    public OptionSelectDialog(final Context context, final OptionSelectListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(2131492960, null);
        TextView tv_cancel = view.findViewById(2131296388);
        TextView tv_add = view.findViewById(2131296389);
        bindViews(view);
        tv_cancel.setOnClickListener(this::onCancelClick);
        tv_add.setOnClickListener((v -> this.onConfirmClick(listener, v)));
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        // currentDialog is this instance's dialog. Cancel, confirm and showOption act on it.
        currentDialog = builder.create();
        currentDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Rows, labels and indicators are paired by position: a click on the n-th row selects key n,
     * which highlights the n-th indicator.
     */
    private void bindViews(View view) {
        view.findViewById(2131296650).setOnClickListener((v) -> this.onOptionOneClick(v));
        view.findViewById(2131296651).setOnClickListener((v) -> this.onOptionTwoClick(v));
        view.findViewById(2131296652).setOnClickListener((v) -> this.onOptionThreeClick(v));
        view.findViewById(2131296653).setOnClickListener((v) -> this.onOptionFourClick(v));
        view.findViewById(2131296654).setOnClickListener((v) -> this.onOptionFiveClick(v));
        this.labelFirst = view.findViewById(2131296983);
        this.labelSecond = view.findViewById(2131296984);
        this.labelThird = view.findViewById(2131296985);
        this.labelFourth = view.findViewById(2131296986);
        this.labelFifth = view.findViewById(2131296987);
        this.indicators.put(1, view.findViewById(2131296593));
        this.indicators.put(2, view.findViewById(2131296594));
        this.indicators.put(3, view.findViewById(2131296595));
        this.indicators.put(4, view.findViewById(2131296596));
        this.indicators.put(5, view.findViewById(2131296597));
    }

    /**
     * Example: selectOption(3) stores 3, gives indicator 3 the selected image and the other four
     * the unselected one. A key outside 1 to 5 leaves none selected.
     */
    private void selectOption(int option) {
        this.selectedOption = option;
        for (Map.Entry<Integer, ImageView> entry : this.indicators.entrySet()) {
            if (entry.getKey() == option) {
                entry.getValue().setImageResource(2131558439);
            } else {
                entry.getValue().setImageResource(2131558440);
            }
        }
    }

    private void onOptionOneClick(View view) {
        selectOption(1);
    }

    private void onOptionTwoClick(View view) {
        selectOption(2);
    }

    private void onOptionThreeClick(View view) {
        selectOption(3);
    }

    private void onOptionFourClick(View view) {
        selectOption(4);
    }

    private void onOptionFiveClick(View view) {
        selectOption(5);
    }

    private void onCancelClick(View view) {
        currentDialog.dismiss();
    }

    private void onConfirmClick(OptionSelectListener listener, View view) {
        currentDialog.dismiss();
        listener.onOptionSelected(this.getSelectedOption());
    }

    /**
     * labelTexts must hold at least five entries, or get throws IndexOutOfBoundsException. Entries
     * past the fifth are ignored.
     */
    private void updateLabels() {
        this.labelFirst.setText(this.labelTexts.get(0));
        this.labelSecond.setText(this.labelTexts.get(1));
        this.labelThird.setText(this.labelTexts.get(2));
        this.labelFourth.setText(this.labelTexts.get(3));
        this.labelFifth.setText(this.labelTexts.get(4));
    }

    public int getSelectedOption() {
        return this.selectedOption - 1;
    }

    public void setSelectedOption(int option) {
        this.selectedOption = option + 1;
    }

    public void setLabelTexts(ArrayList<String> labels) {
        // The caller's list is kept by reference and the labels are filled right away, so later
        // changes to that list appear only when this method is called again.
        this.labelTexts = labels;
        this.updateLabels();
    }

    /**
     * Example: showOption(2) sets the internal key to 3, highlights the third row and shows the
     * dialog. Confirming without a tap then reports 2.
     */
    public void showOption(int option) {
        setSelectedOption(option);
        this.selectOption(this.selectedOption);
        currentDialog.show();
    }

    public interface OptionSelectListener {
        void onOptionSelected(int option);
    }
}
