/*
 * Binds a list of SceneDeviceInfo entries to rows that show a name, a checkbox, an icon and a text
 * summary of the device's stored state. The summary and the icon depend on deviceType and on
 * values read from stateTable. An on/off value of -1 yields a dash placeholder or OFF, and 0
 * yields OFF. All clicks go to one ItemActionListener, with type -1 for the row and 0 for the
 * checkbox. showSelection controls both the selected mark and whether the summary text appears.
 */
package com.zennolor.BleLight.ui.scene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.comm.model.SceneDeviceInfo;
import com.zennolor.BleLight.utils.UnitConvert;

import app.device.DeviceUtils;

import java.util.List;

public class SceneAddAdapter extends RecyclerView.Adapter<SceneAddAdapter.Holder> {

    /**
     * Held by reference; the caller mutates it and notifies the adapter.
     */
    private final List<SceneDeviceInfo> items;
    private final Context context;
    private boolean showSelection = true;
    /**
     * Click handlers call it directly, so it must be set before any row can be tapped.
     */
    private SceneAddAdapter.ItemActionListener listener;

    /**
     * Rows already bound are not refreshed; the new value applies at the next bind.
     */
    public void setShowSelection(boolean show) {
        this.showSelection = show;
    }

    public int getItemCount() {
        return items.size();
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public SceneAddAdapter(Context context, List<SceneDeviceInfo> list) {
        this.items = list;
        this.context = context;
    }

    private void onContentClick(int position, View view) {
        listener.onItemAction(-1, view, position);
    }

    private void onCheckClick(int position, View view) {
        listener.onItemAction(0, view, position);
    }

    /**
     * Rounds to the nearest multiple of 10, with 5 rounding up. For example, 47 gives 40, 45 gives
     * 50 and 95 gives 100.
     */
    private int roundLevel(int level) {
        int remainder = level % 10;
        return remainder >= 5 ? level - remainder + 10 : level - remainder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder viewHolder, int position) {
        SceneDeviceInfo info = items.get(position);
        viewHolder.title.setText(info.name);
        // Only shows info.selected. A checkbox tap is reported to the listener and is not written
        // back here.
        viewHolder.checkBox.setChecked(info.selected);
        if (showSelection) {
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedMark.setVisibility(View.GONE);
        }

        String detailContent = "OFF";
        // The main on/off value. Curtain, RelayUnit, TableLamp and OtherLight all branch on it.
        int antiGlareState = info.stateTable.getOnoff();

        // A three-line RelaySwitch summary gets 12sp text; every other row uses 15sp.
        if (info.deviceType == DeviceType.RelaySwitch && info.level == 3) {
            viewHolder.detail.setTextSize(12);
        } else {
            viewHolder.detail.setTextSize(15);
        }

        switch (info.deviceType) {
            case Curtain:
                // A value of -1 formats R.string.level with a dash. Otherwise the stored level is
                // rounded first, so 73 shows as 70.
                if (antiGlareState == -1) {
                    detailContent = String.format(context.getResources().getString(R.string.level), "-");
                } else {
                    String level = String.valueOf(roundLevel(info.stateTable.getLevel()));
                    detailContent = String.format(context.getResources().getString(R.string.level), level);
                }
                viewHolder.icon.setImageResource(R.mipmap.icon_scene_curtian);
                break;
            case RelayUnit:
                // -1 and 0 both show OFF; any other value shows ON.
                if (antiGlareState == -1 || info.stateTable.getOnoff() == 0) {
                    detailContent = "OFF";
                } else {
                    detailContent = "ON";
                }
                viewHolder.icon.setImageResource(R.mipmap.icon_scene_switch);
                break;
            case RelaySwitch:
                // OFF is shown for every line only when all three channel values are -1.
                // info.level sets the line count: 1 to 3 lines, anything else gives empty text.
                if (info.stateTable.getOnoff_1() == -1 && info.stateTable.getOnoff_2() == -1 && info.stateTable.getOnoff_3() == -1) {
                    switch (info.level) {
                        case 1:
                            detailContent = "OFF";
                            break;
                        case 2:
                            detailContent = "OFF" + "\n" + "OFF";
                            break;
                        case 3:
                            detailContent = "OFF" + "\n" + "OFF" + "\n" + "OFF";
                            break;
                        default:
                            detailContent = "";
                            break;
                    }
                } else {
                    // Each channel up to info.level reads ON for any nonzero value. For example,
                    // level 2 with onoff_1 = 1 and onoff_2 = 0 shows "ON\nOFF".
                    switch (info.level) {
                        case 1:
                            if (info.stateTable.getOnoff_1() == 0) {
                                detailContent = "OFF";
                            } else {
                                detailContent = "ON";
                            }
                            break;
                        case 2:
                            String onoff_1 = "OFF";
                            String onoff_2 = "OFF";
                            if (info.stateTable.getOnoff_1() != 0) {
                                onoff_1 = "ON";
                            }
                            if (info.stateTable.getOnoff_2() != 0) {
                                onoff_2 = "ON";
                            }
                            detailContent = onoff_1 + "\n" + onoff_2;
                            break;
                        case 3:
                            String onoff_31 = "OFF";
                            String onoff_32 = "OFF";
                            String onoff_33 = "OFF";
                            if (info.stateTable.getOnoff_1() != 0) {
                                onoff_31 = "ON";
                            }
                            if (info.stateTable.getOnoff_2() != 0) {
                                onoff_32 = "ON";
                            }
                            if (info.stateTable.getOnoff_3() != 0) {
                                onoff_33 = "ON";
                            }
                            detailContent = onoff_31 + "\n" + onoff_32 + "\n" + onoff_33;
                            break;
                        default:
                            detailContent = "";
                            break;
                    }
                }

                // The icon is picked by info.level. Levels outside 1 to 3 set no icon here.
                switch (info.level) {
                    case 1:
                        viewHolder.icon.setImageResource(R.mipmap.icon_scene_switch1);
                        break;
                    case 2:
                        viewHolder.icon.setImageResource(R.mipmap.icon_scene_switch2);
                        break;
                    case 3:
                        viewHolder.icon.setImageResource(R.mipmap.icon_scene_switch3);
                        break;
                }
                break;

            case TableLamp:
                // -1 gives a dash brightness, 0 gives OFF, and any other value formats the stored
                // brightness into R.string.bright.
                if (antiGlareState == -1) {
                    detailContent = String.format(context.getResources().getString(R.string.bright), "-");
                } else if (antiGlareState == 0) {
                    detailContent = "OFF";
                } else {
                    String brightness = String.valueOf(info.stateTable.getBrightness());
                    String powerOn = String.format(context.getResources().getString(R.string.bright), brightness);

                    detailContent = powerOn;
                }
                viewHolder.icon.setImageResource(R.mipmap.icon_scene_lamp);
                break;
            case OtherLight:
                // -1 gives dash lines for brightness and temperature, and 0 gives OFF. Otherwise
                // comfortable == 0 shows brightness plus a colour temperature passed through
                // UnitConvert.snapKelvin, and any other value shows the night-mode label plus
                // brightness.
                if (antiGlareState == -1) {
                    String brightness = String.format(context.getResources().getString(R.string.bright), "-");
                    String colorUI = String.format(context.getResources().getString(R.string.temperature), "-");
                    detailContent = brightness + "\n" + colorUI;
                } else if (antiGlareState == 0) {
                    detailContent = "OFF";
                } else {
                    int comfortable = info.stateTable.getComfortable();
                    if (comfortable == 0) {
                        String brightness = String.valueOf(info.stateTable.getBrightness());
                        String temperature = String.valueOf(UnitConvert.snapKelvin(info.stateTable.getColor_temperature()));
                        String powerOn = String.format(context.getResources().getString(R.string.bright), brightness);
                        String colorUI = String.format(context.getResources().getString(R.string.temperature), temperature);
                        detailContent = powerOn + "\n" + colorUI;
                    } else {
                        String brightness = String.valueOf(info.stateTable.getBrightness());
                        String powerOn = context.getString(R.string.night_mode);
                        String colorUI = String.format(context.getResources().getString(R.string.bright), brightness);
                        detailContent = powerOn + "\n" + colorUI;
                    }
                }
                // The icon comes from the pid parsed out of remark. A pid not listed here clears
                // the icon.
                switch (DeviceUtils.parsePid(info.remark)) {
                    case LIVING_ROOM_LIGHTS:
                        viewHolder.icon.setImageResource(R.mipmap.icon_scene_diy);
                        break;
                    case SMALL_PASSENGER_LAMP:
                        viewHolder.icon.setImageResource(R.mipmap.icon_scene_panda);
                        break;
                    case BEDROOM_LIGHT:
                        viewHolder.icon.setImageResource(R.mipmap.icon_control_bedroom);
                        break;
                    case SCENE_LIGHT:
                        viewHolder.icon.setImageResource(R.mipmap.icon_scene_scene);
                        break;
                    case FLOWER_LIGHT:
                        viewHolder.icon.setImageResource(R.mipmap.icon_control_artstyle);
                        break;
                    case DOWN_LIGHT:
                        viewHolder.icon.setImageResource(R.mipmap.icon_control_diysetting);
                        break;
                    case LIGHT_STRIP:
                        viewHolder.icon.setImageResource(R.mipmap.icon_scene_striplight);
                        break;
                    default:
                        viewHolder.icon.setImageDrawable(null);
                        break;
                }

                break;

            // Other device types get empty detail text, and their icon is not set here.
            default:
                detailContent = "";
                break;

        }

        // The summary is computed for every row but shown only when showSelection is true.
        if (showSelection) {
            viewHolder.detail.setText(detailContent);
        } else {
            viewHolder.detail.setText("");
        }

        // The lambdas capture the position at bind time, so a row reports that position until it
        // is bound again.
        viewHolder.itemView.setOnClickListener((v) -> onContentClick(position, v));
        viewHolder.checkBox.setOnClickListener((v) -> onCheckClick(position, v));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, which RecyclerView
        // requires.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_item_scene_custom, parent, false);
        return new Holder(view);
    }


    /**
     * type is -1 for a row tap and 0 for a checkbox tap; position is the bound adapter position.
     */
    public interface ItemActionListener {
        void onItemAction(int type, View view, int position);
    }


    /**
     * Caches the row's views so binding avoids repeated findViewById calls.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView detail;
        public CheckBox checkBox;
        public ImageView icon;
        public ImageView selectedMark;

        public Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            detail = itemView.findViewById(R.id.tv_content);
            checkBox = itemView.findViewById(R.id.checkBox);
            icon = itemView.findViewById(R.id.icon);
            selectedMark = itemView.findViewById(R.id.selected_mark);
        }
    }
}
