/*
 * Holds one notification type code and renders it into the current screen's notify bar. show()
 * takes the current BaseActivity and posts inflateNotifyView to its UI thread. inflateNotifyView
 * empties the fl_notify_msg container and inflates a red, blue or yellow layout chosen by the
 * type. It then sets the text or wires a click target back to the activity. getTypeName gives a
 * readable label for log lines.
 */
package com.zennolor.BleLight.ui.base;

import static com.zennolor.BleLight.ui.base.NotifyManager.*;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennolor.BleLight.R;

import java.util.Objects;

public class NotifyItem {
    /**
     * One of NotifyManager's NOTIFY_TYPE_* codes; NotifyManager reads it directly to find,
     * de-duplicate and remove items, so it is the item's identity.
     */
    public int type;

    public NotifyItem(int type) {
        this.type = type;
    }

    /**
     * Maps type to its constant name for logging; any type without a case here, such as the
     * combined types 10 to 13, falls to the default and yields e.g. "error type:12".
     */
    public String getTypeName() {
        String typeName;
        switch (type) {
            case NOTIFY_TYPE_BUSY_ERR:
                typeName = "NOTIFY_TYPE_BUSY_ERR";
                break;
            case NOTIFY_BLUETOOTH_TIMEOUT:
                typeName = "NOTIFY_BLUETOOTH_TIMEOUT";
                break;
            case NOTIFY_TYPE_READ_ONLY:
                typeName = "NOTIFY_TYPE_READ_ONLY";
                break;
            case NOTIFY_TYPE_TIMEOUT:
                typeName = "NOTIFY_TYPE_TIMEOUT";
                break;
            case NOTIFY_TYPE_UPLOAD:
                typeName = "NOTIFY_TYPE_UPLOAD";
                break;
            case NOTIFY_TYPE_LOCK:
                typeName = "NOTIFY_TYPE_LOCK";
                break;
            case NOTIFY_TYPE_GATT_CONNECTING:
                typeName = "NOTIFY_TYPE_GATT_CONNECTING";
                break;
            case NOTIFY_TYPE_GATT_CONNECTED:
                typeName = "NOTIFY_TYPE_GATT_CONNECTED";
                break;
            case NOTIFY_TYPE_NOTHING:
                typeName = "NOTIFY_TYPE_NOTHING";
                break;
            default:
                typeName = "error type:" + type;
                break;
        }
        return typeName;
    }


    /**
     * The current context is cast to BaseActivity, so a non-BaseActivity context throws
     * ClassCastException and a null one makes requireNonNull throw; the view work is only posted,
     * so this returns before anything is drawn.
     */
    public void show() {
        final Context context = BaseActivity.getCurrentContext();
        BaseActivity activity = (BaseActivity) context;

        Objects.requireNonNull(activity).runOnUiThread(() -> inflateNotifyView(activity, context));
    }

    /**
     * Every call replaces whatever the container held, so at most one notification is visible at a
     * time; NotifyManager relies on this by calling show() only for the item it picked.
     */
    private void inflateNotifyView(BaseActivity activity, Context context) {
        //layoutを広げる
        final FrameLayout layout = activity.findViewById(R.id.fl_notify_msg);
        // If the current screen has no fl_notify_msg, layout is null and inflate below gets no
        // root, so the view is built but attached to nothing.
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            // inflate with attachToRoot true appends to the container, so the old notification
            // must be removed first or views would stack up.
            layout.removeAllViews();
        }

        View notifyView;
        switch (type) {
            case NOTIFY_TYPE_BUSY_ERR:
                // With attachToRoot true, inflate returns the container, not the new view;
                // findViewById then searches the container, which after removeAllViews holds only
                // this layout.
                notifyView = LayoutInflater
                        .from(context)
                        .inflate(R.layout.view_notify_base_red, layout, true);
                TextView busyTV = notifyView.findViewById(R.id.tv_notify_red);
                busyTV.setText(R.string.notify_busy_err);
                break;
            case NOTIFY_BLUETOOTH_TIMEOUT:
                notifyView = LayoutInflater
                        .from(context)
                        .inflate(R.layout.view_notify_base_red, layout, true);
                TextView textView = notifyView.findViewById(R.id.tv_notify_red);
                textView.setText(R.string.notify_bluetooth_timeout);
                break;
            case NOTIFY_TYPE_READ_ONLY:
                notifyView = LayoutInflater
                        .from(context)
                        .inflate(R.layout.view_notify_base_red, layout, true);
                TextView readModeTV = notifyView.findViewById(R.id.tv_notify_red);
                readModeTV.setText(R.string.notify_readonly_mode);
                break;
            // Blue upload notice: the text keeps the layout's own string and acts as a link whose
            // click goes to the activity's onClick.
            case NOTIFY_TYPE_UPLOAD:
                notifyView = LayoutInflater
                        .from(BaseActivity.getCurrentContext())
                        .inflate(R.layout.view_notify_base_blue, layout, true);

                //CAUTION:文字に下線つける
                TextView uploadContent = notifyView.findViewById(R.id.tv_notify_blue);
                // Paint.setFlags replaces the whole flag set with just the underline flag rather
                // than adding to it.
                uploadContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // setOnClickListener takes a View.OnClickListener, so this compiles only because
                // BaseActivity implements it; the activity tells the clicks apart by view id.
                uploadContent.setOnClickListener((BaseActivity) context);
                break;
            case NOTIFY_TYPE_LOCK:
                notifyView = LayoutInflater
                        .from(BaseActivity.getCurrentContext())
                        .inflate(R.layout.view_notify_base_yellow, layout, true);
                // Yellow lock notice: its finish-editing button reports to the activity like the
                // upload link does.
                View yellowBtn = notifyView.findViewById(R.id.btn_yellow_finish_editing);
                yellowBtn.setOnClickListener((BaseActivity) context);
                break;
            case NOTIFY_TYPE_GATT_CONNECTING:
                notifyView = LayoutInflater
                        .from(BaseActivity.getCurrentContext())
                        .inflate(R.layout.view_notify_base_red, layout, true);

                TextView gattConnectingTV = notifyView.findViewById(R.id.tv_notify_red);
                gattConnectingTV.setText(R.string.notify_gatt_connecting);
                break;
            case NOTIFY_TYPE_GATT_CONNECTED: {
                notifyView = LayoutInflater
                        .from(BaseActivity.getCurrentContext())
                        .inflate(R.layout.view_notify_base_red, layout, true);

                TextView gattConnectedTV = notifyView.findViewById(R.id.tv_notify_red);
                gattConnectedTV.setText(R.string.notify_gatt_connected);
                break;
            }
            // Lock plus connecting uses the yellow detail layout with no text set here, so the
            // layout's own wording is shown.
            case NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING:
                notifyView = LayoutInflater
                        .from(BaseActivity.getCurrentContext())
                        .inflate(R.layout.view_notify_base_yellow_with_detail, layout, true);

                View yellowFinishBtn = notifyView.findViewById(R.id.btn_yellow_finish_editing);
                yellowFinishBtn.setOnClickListener((BaseActivity) context);

                break;
            case NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING: {
                notifyView = LayoutInflater
                        .from(BaseActivity.getCurrentContext())
                        .inflate(R.layout.view_notify_base_blue_with_detail, layout, true);

                //CAUTION:下線付
                TextView uploadGattConnectingTV = notifyView.findViewById(R.id.tv_notify_blue);
                uploadGattConnectingTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                uploadGattConnectingTV.setOnClickListener((BaseActivity) context);

                break;
            }
            // Connected plus upload: the detail line is set to the connected text while the main
            // line stays the underlined upload link.
            case NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD: {
                notifyView = LayoutInflater
                        .from(BaseActivity.getCurrentContext())
                        .inflate(R.layout.view_notify_base_blue_with_detail, layout, true);
                TextView blueDetailTV = notifyView.findViewById(R.id.tv_notify_details);
                blueDetailTV.setText(R.string.notify_gatt_connected);

                //CAUTION:下線付
                TextView notifyBlueTV = notifyView.findViewById(R.id.tv_notify_blue);
                notifyBlueTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                notifyBlueTV.setOnClickListener((BaseActivity) context);

                break;
            }
            // Connected plus lock mirrors the case above on the yellow layout, keeping the
            // finish-editing button active.
            case NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK: {
                notifyView = LayoutInflater
                        .from(BaseActivity.getCurrentContext())
                        .inflate(R.layout.view_notify_base_yellow_with_detail, layout, true);
                TextView yellowDetailTV = notifyView.findViewById(R.id.tv_notify_details);
                yellowDetailTV.setText(R.string.notify_gatt_connected);

                View finishEditBtn = notifyView.findViewById(R.id.btn_yellow_finish_editing);
                finishEditBtn.setOnClickListener((BaseActivity) context);

                break;
            }

            // NOTIFY_TYPE_NOTHING and NOTIFY_TYPE_TIMEOUT land here, leaving the container visible
            // but empty; NotifyManager.closeNotify clears the bar this way.
            default:
                break;
        }
        if (layout != null) {
            // Requests a redraw of the container after its children changed.
            layout.invalidate();
        }
    }

}
