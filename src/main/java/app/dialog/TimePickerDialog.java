/*
 * Builds and shows a bottom-anchored two-wheel picker from its constructor and reports both chosen
 * numbers when confirm is pressed. The first wheel's choice decides the second wheel's list. If
 * the last first-wheel item is chosen and mode is below 3, the second wheel shrinks to "00" and
 * its value is forced to 0. In every other case it offers all 60 minutes. firstValue and
 * secondValue follow the wheels through their selection listeners.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolor.BleLight.R;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

import widget.list.ListAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Two-wheel time picker. The first wheel shows the caller's numeric strings, and the second shows
 * "00" to "59" or just "00". The currentDialog field holds the dialog shown by this picker, and
 * the buttons act on it.
 */
public class TimePickerDialog
        extends AlertDialog {
    private AlertDialog currentDialog;
    List<String> secondItems;
    private final WheelView secondWheel;
    private int firstValue;
    private int secondValue;

    public TimePickerDialog(final Context context, String title, int mode, int defFirst, int defSecond, final List<String> firstItems, final TimeConfirmListener listener) {
        super(context);
        this.secondItems = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(2131493071, null);
        TextView tv_title = view.findViewById(R.id.title);
        TextView tv_cancel = view.findViewById(2131296762);
        TextView tv_toSet = view.findViewById(2131296719);
        // Items are matched as two-digit strings, so firstItems must be formatted the way
        // formatTwoDigits formats them. When defFirst is absent, the first item's number is used
        // instead, and an empty list makes get(0) throw.
        if (!firstItems.contains(formatTwoDigits(defFirst))) {
            this.firstValue = Integer.parseInt(firstItems.get(0));
        } else {
            this.firstValue = defFirst;
        }
        WheelView firstWheel = view.findViewById(2131296731);
        final ListAdapter<String> firstAdapter = new ListAdapter<>(firstItems);
        firstWheel.setAdapter(firstAdapter);
        // indexOfItem returns 0 when defFirst is absent, which keeps the wheel position in step
        // with the fallback value above.
        firstWheel.setCurrentItem(indexOfItem(firstItems, formatTwoDigits(defFirst)));
        firstWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                firstValue = Integer.parseInt(firstItems.get(index));
                // secondWheel is assigned further down in the constructor, and this listener reads
                // it only when a selection arrives.
                if (index == firstItems.size() - 1) {
                    if (mode < 3) {
                        secondItems = new ArrayList<>();
                        secondItems.add("00");
                        secondWheel.setAdapter(new ListAdapter<>(secondItems));
                        secondWheel.setCurrentItem(0);
                        secondValue = 0;
                    } else {
                        // Here the minute list is rebuilt, but secondValue keeps its previous
                        // value until the second wheel reports a selection.
                        secondItems.clear();
                        secondItems = buildMinuteItems();
                        secondWheel.setAdapter(new ListAdapter<>(secondItems));
                    }
                } else {
                    secondItems.clear();
                    secondItems = buildMinuteItems();
                    secondWheel.setAdapter(new ListAdapter<>(secondItems));
                }
            }
        });
        secondWheel = view.findViewById(2131296732);
        boolean defLast = false;
        // Unlike the string check above, this compares parsed numbers, so it can match defFirst to
        // the last item even when that item has no leading zero.
        for (int i = 0; i < firstItems.size(); i++) {
            if (defFirst == Integer.parseInt(firstItems.get(i))) {
                if (i == firstItems.size() - 1) {
                    defLast = true;
                }
            }
        }
        secondItems.clear();
        // Example: firstItems "00" to "24", defFirst 24 and mode 1 give a second wheel holding
        // only "00" and a secondValue of 0, whatever defSecond was.
        if (defLast) {
            if (mode < 3) {
                secondItems.add("00");
                defSecond = 0;
            } else {
                secondItems = buildMinuteItems();
            }
        } else {
            secondItems = buildMinuteItems();
        }
        this.secondValue = defSecond;
        secondWheel.setAdapter(new ListAdapter<>(secondItems));
        // When defSecond has no matching entry, the wheel starts at index 0.
        secondWheel.setCurrentItem(indexOfItem(secondItems, formatTwoDigits(defSecond)));
        secondWheel.setOnItemSelectedListener(this::onSecondChanged);
        // Modes 0 to 3 each set their own title string, and any other mode keeps the title from
        // the layout.
        if (mode == 0) {
            tv_title.setText(2131755481);
        } else if (mode == 1) {
            tv_title.setText(2131755483);
        } else if (mode == 2) {
            tv_title.setText(2131755446);
        } else if (mode == 3) {
            tv_title.setText(2131755447);
        }
        tv_cancel.setOnClickListener(this::onCancelClick);
        tv_toSet.setOnClickListener((v) -> this.onConfirmClick(listener, v));
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        currentDialog = builder.create();
        // The layout parameters are read from this instance's window and set to bottom gravity,
        // full width and wrapped height. They are then applied to currentDialog along with a
        // transparent background and no decor padding.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        currentDialog.getWindow().setAttributes(wl);
        currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        currentDialog.getWindow().setGravity(Gravity.BOTTOM);
        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.show();
    }

    private void onSecondChanged(int index) {
        this.secondValue = Integer.parseInt(secondItems.get(index));
    }

    private void onCancelClick(View view) {
        currentDialog.dismiss();
    }

    /**
     * The listener receives this instance as the dialog argument, with the first and second wheel
     * values as hour and minute.
     */
    private void onConfirmClick(TimeConfirmListener listener, View view) {
        currentDialog.dismiss();
        listener.onConfirm(this, firstValue, secondValue);
    }

    /**
     * Values below 10 get one leading zero: 7 gives "07", while 12 stays "12".
     */
    public String formatTwoDigits(int num) {
        String result = String.valueOf(num);
        if (num < 10) {
            result = "0" + result;
        }

        return result;
    }

    /**
     * Returns the first index whose entry equals item, or 0 when the item is absent or the list is
     * empty.
     */
    public int indexOfItem(List<String> itemList, String item) {
        int resultIndex = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.contains(item)) {
                if (itemList.get(i).equals(item)) {
                    resultIndex = i;
                    break;
                }
            }
        }

        return resultIndex;
    }

    /**
     * Each call returns a new list of the 60 strings "00" to "59".
     */
    public List<String> buildMinuteItems() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(formatTwoDigits(i));
        }
        return list;
    }

    public interface TimeConfirmListener {
        void onConfirm(AlertDialog dialog, int hour, int minute);
    }
}
