/*
 * Lists devices with an icon, a name and a checkbox, so the user can choose which ones belong to a
 * group. The icon is chosen from the device category. Category 1 is split further by the light
 * type that PIDConvert.parsePid reads from devType. Each bind sets the checkbox from the item's
 * selected flag, with the checkbox listener removed while it does so. A user tap goes to
 * onCheckChanged, which either reports the position and new state to the listener or, in read
 * mode, sets the box back and shows a notice.
 */
package com.zennolor.BleLight.ui.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.ui.base.NotifyManager;

import model.DeviceItem;

import java.util.List;

public class SleepAddGroupEquipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<DeviceItem> items;
    /**
     * When true, checkbox taps are undone and the user is only shown a read-mode notice.
     */
    private final boolean readMode;

    /**
     * 选中状态回调
     */
    private EquipmentCheckListener listener;

    /**
     * Required whenever readMode is false, because onCheckChanged calls it without a null check.
     */
    public void setListener(EquipmentCheckListener listener) {
        this.listener = listener;
    }

    /**
     * The device list is kept by reference, and each item's selected flag is read again on every
     * bind.
     */
    public SleepAddGroupEquipmentAdapter(Context context, List<DeviceItem> deviceItems, long groupId, boolean readMode) {
        this.context = context;
        this.items = deviceItems;
        this.readMode = readMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sleep_group_equipment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Categories 1 to 7 each map to an icon; any other category leaves the icon as the
            // layout or an earlier bind set it.
            switch (items.get(position).getCategory()) {
                case 1:
                    // Only the listed light types set an icon; an unlisted type reaches the
                    // default branch and keeps the current image.
                    switch (PIDConvert.parsePid(items.get(position).devType)) {
                        case LIVING_ROOM_LIGHTS:
                            ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_living_room_lights);
                            break;
                        case SMALL_PASSENGER_LAMP:
                            ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_scene_light);
                            break;
                        case BEDROOM_LIGHT:
                            ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_bedroom_lights);
                            break;
                        case SCENE_LIGHT:
                            ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_night_light_personal);
                            break;
                        case FLOWER_LIGHT:
                            ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_floor_lamp_light);
                            break;
                        case DOWN_LIGHT:
                            ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_down_light);
                            break;
                        case LIGHT_STRIP:
                            ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_light_strip);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_airdash_humidifier_v2);
                    break;
                case 3:
                    ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_sleep_curtain);
                    break;
                case 4:
                    ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_night_light);
                    break;
                case 5:
                    ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_air_condition);
                    break;
                case 6:
                    ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_toilet_seat);
                    break;
                case 7:
                    ((MyViewHolder) holder).iconView.setImageResource(R.drawable.ic_sound);
                    break;
            }
            ((MyViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
            ((MyViewHolder) holder).nameView.setText(items.get(position).getName());
            ((MyViewHolder) holder).checkBox.setChecked(items.get(position).selected);
            ((MyViewHolder) holder).checkBox.setOnCheckedChangeListener((c, b) -> onCheckChanged(holder, position, c, b));
        }
    }

    /**
     * 条目选中和取消回调
     */
    private void onCheckChanged(RecyclerView.ViewHolder holder, int position, CompoundButton c, boolean b) {
        // The adapter never writes the item's selected flag. Outside read mode only the listener
        // learns of the change, and it must be set beforehand.
        if (!readMode) {
            // The position is an index into the list given to the constructor, so the listener can
            // use it to find and update that device.
            listener.onItemChecked(position, b);
        }else {
            ((MyViewHolder) holder).checkBox.setChecked(items.get(position).selected);
            // Runs after the checkbox has been set back to the stored flag, so the notice appears
            // with the unchanged state on screen.
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so holders are not shared
        // between rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the name, checkbox and icon views, looked up once so that onBindViewHolder can reach
     * them directly.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox checkBox;
        ImageView iconView;

        public MyViewHolder(@NonNull View v) {
            super(v);
            nameView = v.findViewById(R.id.text_name);
            checkBox = v.findViewById(R.id.checkbox);
            iconView = v.findViewById(R.id.light_icon);
        }
    }

    /**
     * 条目选中和取消监听器
     */
    public interface EquipmentCheckListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
