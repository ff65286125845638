/*
 * Shows a mixed list of device records as RecyclerView rows, where onBindViewHolder checks each
 * record's runtime type to read its name, online flag, icon, database id and mesh address. Taps,
 * the on/off toggle, the delete button and a double long-press on an offline row are passed to a
 * DeviceActionListener or DeviceCheckListener set by the caller. One shared deleteMode flag,
 * changed through setDeleteMode, rebinds every row so that it shows the delete button and drops
 * the tap handlers. The item list is held by reference, and setItems, replaceItem, replaceItems
 * and removeItem change it and then notify the RecyclerView.
 */
package com.zennolor.BleLight.ui.device.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.databinding.ItemDeviceListRvBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceListRvAdapter extends RecyclerView.Adapter<DeviceListRvAdapter.ViewHolder> {

    Context context;
    /**
     * Holds records of different table types side by side. Any type not matched in
     * onBindViewHolder gets a blank name, the panel icon and online = 1.
     */
    List<Object> items = new ArrayList<>();
    /**
     * When true, every row shows menuButton, the toggle of switchable types is hidden, and the
     * root, detail and status taps are unset.
     */
    boolean deleteMode=false;

    DeviceActionListener actionListener;
    DeviceCheckListener checkListener;
    /**
     * Runs on the main looper, so the delayed reset of the long-press counter runs on the same
     * thread as the long-click listener that changes it.
     */
    private final Handler clickHandler = new Handler(Looper.getMainLooper());


    public DeviceListRvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new ViewHolder(layoutInflater.inflate(R.layout.item_device_list_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = items.get(position);
        String name;
        int icon;
        int type;
        String typeStr;
        int mesh_addr;
        int online;
        // Each branch fills the same six locals. type holds the record's database id (getId), not
        // its kind, and typeStr is the short kind code handed to onDeleteClick.
        if(item instanceof OthreLightTable) {

            OthreLightTable light = (OthreLightTable)item;
            name = light.getName();
            online = light.getOnline();
            icon = PIDConvert.getIconResIdByPidString(light.getDevType());
            type = light.getId().intValue();
            typeStr = "OL";
            mesh_addr = light.getMesh_id();

            bindLabel(holder.binding.nameText, light.getLabel_id());
            // The toggle is shown on only when the device is online and onoff is 1; for example,
            // online 0 with onoff 1 shows off. This runs before the new checked listener is set at
            // the end of binding, so a recycled row's old listener may see this change, but that
            // listener ignores changes that are not pressed.
            holder.binding.toggleSwitch.setChecked(online != 0 && light.getOnoff() == 1);
            holder.binding.toggleSwitch.setVisibility(deleteMode ? View.GONE : View.VISIBLE);

        } else if(item instanceof TableLampTable) {

            TableLampTable light = (TableLampTable)item;
            name = light.getName();
            online = light.getOnline();
            icon = PIDConvert.getIconResIdByPidString(light.getDevType());
            type = light.getId().intValue();
            typeStr = "TL";
            mesh_addr = light.getMesh_id().intValue();

            bindLabel(holder.binding.nameText, light.getLabel_id());
            holder.binding.toggleSwitch.setChecked(online != 0 && light.getOnoff() == 1);
            holder.binding.toggleSwitch.setVisibility(deleteMode ? View.GONE : View.VISIBLE);

        } else if(item instanceof SceneSwitchTable) {
            SceneSwitchTable panel = (SceneSwitchTable)item;
            name = panel.getName();
            online = panel.getOnline();
            icon = PIDConvert.getIconResIdByPidString(panel.getDevType());
            type = panel.getId().intValue();
            typeStr = "SS";
            mesh_addr = panel.getMesh_id().intValue();

            bindLabel(holder.binding.nameText, panel.getLabel_id());
            // Scene switches, smart panels, relay switches and gateways never show a toggle,
            // whatever the mode, so their checked state is left unset.
            holder.binding.toggleSwitch.setVisibility(View.GONE);
        } else if(item instanceof SmartPanelTable) {
            SmartPanelTable panel = (SmartPanelTable)item;
            name = panel.getName();
            online = panel.getOnline();
            icon = PIDConvert.getIconResIdByPidString(panel.getDevType());
            type = panel.getId().intValue();
            typeStr = "SP";
            mesh_addr = panel.getMesh_id().intValue();

            bindLabel(holder.binding.nameText, panel.getLabel_id());
            holder.binding.toggleSwitch.setVisibility(View.GONE);
        } else if(item instanceof RelayUnitTable) {

            RelayUnitTable relay = (RelayUnitTable)item;
            name = relay.getName();
            online = relay.getOnline();
            icon = PIDConvert.getIconResIdByPidString(relay.getDevType());
            type = relay.getId().intValue();
            typeStr = "RU";
            mesh_addr = relay.getMesh_id().intValue();

            bindLabel(holder.binding.nameText, relay.getLabel_id());
            holder.binding.toggleSwitch.setChecked(online != 0 && relay.getOnoff() == 1);
            holder.binding.toggleSwitch.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        } else if(item instanceof RelaySwitchTable) {

            RelaySwitchTable relay = (RelaySwitchTable)item;
            name = relay.getName();
            online = relay.getOnline();
            icon = PIDConvert.getIconResIdByPidString(relay.getDevType());
            type = relay.getId().intValue();
            typeStr = "RS";
            mesh_addr = relay.getMesh_id().intValue();

            bindLabel(holder.binding.nameText, relay.getLabel_id());
            holder.binding.toggleSwitch.setVisibility(View.GONE);
        } else if(item instanceof CurtainTable) {
            CurtainTable curtain = (CurtainTable)item;
            name = curtain.getName();
            online = curtain.getOnline();
            // Curtains use a fixed icon rather than one derived from devType.
            icon = R.drawable.curtain_device_icon;
            type = curtain.getId().intValue();
            typeStr = "C";
            mesh_addr = curtain.getMesh_id().intValue();

            bindLabel(holder.binding.nameText, curtain.getLabel_id());
            holder.binding.toggleSwitch.setChecked(online != 0 && curtain.getOnoff() == 1);
            holder.binding.toggleSwitch.setVisibility(deleteMode ? View.GONE : View.VISIBLE);

        } else if(item instanceof GateWayTable) {
            GateWayTable gateway = (GateWayTable)item;
            // Gateways are not passed to bindLabel; their label view is hidden further down
            // instead.
            name = gateway.getName(this.context);
            online = gateway.getOnline();
            icon = PIDConvert.getIconResIdByPidString(gateway.getDevType());
            type = gateway.getId().intValue();
            typeStr = "GW";
            // The gateway mesh id is stored as a string. Integer.parseInt throws
            // NumberFormatException if it is not a plain decimal integer.
            mesh_addr = Integer.parseInt(gateway.getMesh_id());
            holder.binding.toggleSwitch.setVisibility(View.GONE);
        } else {
            // The fallback marks the row online, so it looks enabled and gets listeners, but none
            // of the listeners' type checks match it, so taps on it do nothing.
            name = "";
            icon = R.drawable.panelicon;
            type = 0;
            typeStr = "";
            mesh_addr = 0;
            online = 1;
        }

        // For non-gateway rows this runs after bindLabel and forces the label view visible.
        if(item instanceof GateWayTable) {
            holder.binding.nameText.setVisibility(View.GONE);
        } else {
            holder.binding.nameText.setVisibility(View.VISIBLE);
        }


       holder.binding.menuButton.setVisibility(deleteMode?View.VISIBLE:View.GONE);
       //删除模式下的删除按钮
       holder.binding.menuButton.setOnClickListener(v -> {
           AppLog.debugToFile("DelDev_list", "" + new Gson().toJson(item));
           if (actionListener != null) {
               // getLayoutPosition is read at click time rather than the bound position, so the
               // index still points at this row if rows above it were removed after binding.
               actionListener.onDeleteClick(holder.getLayoutPosition(), name, typeStr, type, mesh_addr);
           }
       });

        holder.binding.detailText.setText(name);
        holder.binding.iconImage.setImageResource(icon);
        // Here and in the listener setup below, only online == 1 counts as online. The toggle
        // state above tested online != 0 instead, so online = 2 would show a disabled background.
        holder.binding.contentLayout.setBackgroundResource(online==1?
                R.drawable.round_background_notleft : R.drawable.round_background_disable_notleft);

        // A root tap opens the device only outside delete mode and only when it is online. It
        // reports isButton false and isDetail true.
        holder.binding.getRoot().setOnClickListener(deleteMode?null:
                (online==1?createRootClickListener(item, position):null));
        // The checked listener is replaced on every bind, and set to null when the device is
        // offline, so a recycled row never keeps the previous device's toggle handler.
        holder.binding.toggleSwitch.setOnCheckedChangeListener(
                online==1?createCheckedListener(item, position):null);
        // The detail text and status image respond even on offline rows (isButton true), while the
        // divider also requires online. Gateway rows get none of these three handlers, and their
        // status image and divider are hidden.
        if (!(item instanceof GateWayTable)) {
            holder.binding.detailText.setOnClickListener(deleteMode?null:createButtonClickListener(item, position));
            holder.binding.statusImage.setOnClickListener(deleteMode?null:createButtonClickListener(item, position));
            holder.binding.divider.setOnClickListener((deleteMode||online!=1)?null:createButtonClickListener(item, position));
            holder.binding.statusImage.setVisibility(View.VISIBLE);
            holder.binding.divider.setVisibility(View.VISIBLE);
        } else {
            holder.binding.statusImage.setVisibility(View.GONE);
            holder.binding.divider.setVisibility(View.GONE);
        }

        // Offline rows are made neither clickable nor focusable. Setting a long-click listener
        // below still makes the root long-clickable, and the offline double long-press relies on
        // that.
        holder.binding.toggleSwitch.setClickable(online==1);
        holder.binding.toggleSwitch.setFocusable(online==1);
        holder.binding.toggleSwitch.setFocusableInTouchMode(online==1);
        holder.binding.contentLayout.setFocusable(online==1);
        holder.binding.contentLayout.setFocusableInTouchMode(online==1);
        holder.binding.getRoot().setClickable(online==1);
        holder.binding.getRoot().setFocusable(online==1);

        //离线时3秒内长按两次触发
        int[] clicks = {0};
        // The counter is a one-element array so the lambda and the anonymous listener can both
        // change it. A new one is made on each bind, so rebinding a row starts its count at zero.
        // Trace: a long press at 0 s sets it to 1 and schedules the reset for 3 s; a second press
        // at 2 s makes it 2, cancels the reset, dispatches and zeroes it. A second press at 4 s
        // comes after the reset, so it only starts a new count.
        Runnable clickReset = () -> clicks[0] = 0;

        holder.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {

                                                            @Override
                                                            public boolean onLongClick(View v) {
                                                                // Long presses on online rows do nothing; only
                                                                // online == 0 counts here.
                                                                if(online == 0){
                                                                    clicks[0]++;
                                                                    if (clicks[0] == 1){
                                                                        clickHandler.postDelayed(clickReset, 3000);
                                                                    }
                                                                    if (2 == clicks[0]){
                                                                        clickHandler.removeCallbacks(clickReset);

                                                                        if (actionListener!=null) {
                                                                            // This dispatch reports isButton false and isDetail
                                                                            // false, which the root and button taps never do, so
                                                                            // listeners can tell this offline path apart.
                                                                            if (item instanceof OthreLightTable)
                                                                                actionListener.onOtherLightClick(position, false, (OthreLightTable) item,false);
                                                                            else if (item instanceof TableLampTable)
                                                                                actionListener.onTableLampClick(position, false, (TableLampTable) item,false);
                                                                            else if (item instanceof SceneSwitchTable)
                                                                                actionListener.onSceneSwitchClick(position, false, (SceneSwitchTable) item,false);
                                                                            else if (item instanceof SmartPanelTable)
                                                                                actionListener.onSmartPanelClick(position, false, (SmartPanelTable) item,false);
                                                                            else if (item instanceof RelayUnitTable)
                                                                                actionListener.onRelayUnitClick(position, false, (RelayUnitTable) item,false);
                                                                            else if (item instanceof RelaySwitchTable)
                                                                                actionListener.onRelaySwitchClick(position, false, (RelaySwitchTable) item,false);
                                                                            else if (item instanceof CurtainTable)
                                                                                actionListener.onCurtainClick(position, false, (CurtainTable) item,false);
                                                                            else if (item instanceof GateWayTable)
                                                                                actionListener.onGatewayClick(position, (GateWayTable) item);
                                                                        }
                                                                        clicks[0] = 0;
                                                                    }
                                                                }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

    }

    @Override
    public int getItemCount() {
        // Null-guarded because setItems and replaceItems store whatever list reference they are
        // given.
        return items == null ? 0 : items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list. The full refresh after
     * notifyItemRemoved is needed because the listeners capture the position at bind time, and
     * without rebinding, rows below the removed one would report their old index.
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }
    /**
     * Returns the live list rather than a copy, and changes a caller makes through it are not
     * notified to the RecyclerView.
     */
    public List<Object> getItems(){
        return items;
    }

    //通知监听器:onClick,onCheckedChanged
    private View.OnClickListener createButtonClickListener(Object item, int position) {
        // Used for the detail text, status image and divider. It reports isButton true and
        // isDetail true. The instanceof checks are tried in order and the first match wins, and
        // gateways get onGatewayClick, which has no flags.
        return v -> {
            if (actionListener!=null) {
                if (item instanceof OthreLightTable)
                    actionListener.onOtherLightClick(position, true, (OthreLightTable) item,true);
                else if (item instanceof TableLampTable)
                    actionListener.onTableLampClick(position, true, (TableLampTable) item,true);
                else if (item instanceof SceneSwitchTable)
                    actionListener.onSceneSwitchClick(position, true, (SceneSwitchTable) item,true);
                else if (item instanceof SmartPanelTable)
                    actionListener.onSmartPanelClick(position, true, (SmartPanelTable) item,true);
                else if (item instanceof RelayUnitTable)
                    actionListener.onRelayUnitClick(position, true, (RelayUnitTable) item,true);
                else if (item instanceof RelaySwitchTable)
                    actionListener.onRelaySwitchClick(position, true, (RelaySwitchTable) item,true);
                else if (item instanceof CurtainTable)
                    actionListener.onCurtainClick(position, true, (CurtainTable) item,true);
                else if (item instanceof GateWayTable)
                    actionListener.onGatewayClick(position, (GateWayTable) item);
            }
        };
    }
    /**
     * Same dispatch as the button listener, but with isButton false, so the receiver can tell a
     * whole-row tap from a tap on the detail area.
     */
    private View.OnClickListener createRootClickListener(Object item, int position) {
        return v -> {
            if (actionListener!=null) {
                if (item instanceof OthreLightTable)
                    actionListener.onOtherLightClick(position, false, (OthreLightTable) item,true);
                else if (item instanceof TableLampTable)
                    actionListener.onTableLampClick(position, false, (TableLampTable) item,true);
                else if (item instanceof SceneSwitchTable)
                    actionListener.onSceneSwitchClick(position, false, (SceneSwitchTable) item,true);
                else if (item instanceof SmartPanelTable)
                    actionListener.onSmartPanelClick(position, false, (SmartPanelTable) item,true);
                else if (item instanceof RelayUnitTable)
                    actionListener.onRelayUnitClick(position, false, (RelayUnitTable) item,true);
                else if (item instanceof RelaySwitchTable)
                    actionListener.onRelaySwitchClick(position, false, (RelaySwitchTable) item,true);
                else if (item instanceof CurtainTable)
                    actionListener.onCurtainClick(position, false, (CurtainTable) item,true);
                else if (item instanceof GateWayTable)
                    actionListener.onGatewayClick(position, (GateWayTable) item);
            }
        };
    }

    /**
     * Only the four types whose toggle can be shown have callbacks here. The isPressed check drops
     * changes made by setChecked during binding, so only the user's own taps reach checkListener.
     */
    private CompoundButton.OnCheckedChangeListener createCheckedListener(Object item, int position) {
        return (buttonView, isChecked) -> {
            if (!buttonView.isPressed())
                return;

            if (checkListener==null)
                return;

            if(item instanceof OthreLightTable) {
                checkListener.onOtherLightChecked(position, isChecked, (OthreLightTable) item);
            } else if(item instanceof TableLampTable) {
                checkListener.onTableLampChecked(position, isChecked, (TableLampTable) item);
            } else if(item instanceof CurtainTable) {
                checkListener.onCurtainChecked(position, isChecked, (CurtainTable) item);
            } else if(item instanceof RelayUnitTable) {
                checkListener.onRelayUnitChecked(position, isChecked, (RelayUnitTable) item);
            }
        };
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up only at the
     * next notify.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The Boolean is unboxed, so null throws a NullPointerException. Every row is rebound, because
     * visibility and listeners depend on the flag.
     */
    public void setDeleteMode(Boolean isDeleteMode){
        this.deleteMode = isDeleteMode;
        AppLog.debugToFile("isHomeDelMode","setIsDeleteMode:"+isDeleteMode);
        notifyDataSetChanged();
    }


    /**
     * Removing and then adding at the same index keeps the size and order, so only that one row
     * needs to be rebound.
     */
    public void replaceItem(Object item, int location){
        items.remove(location);
        items.add(location,item);
        notifyItemChanged(location);
    }

    /**
     * Swaps in the whole list but rebinds only the row at location; other visible rows keep their
     * old binding until they are rebound.
     */
    public void replaceItems(List<Object> newItems, int location){
        items = newItems;
        notifyItemChanged(location);
    }

    //监听器的接口
    public void setActionListener(DeviceActionListener actionListener) { this.actionListener = actionListener; }
    /**
     * isButton is true for detail, status and divider taps and false for root taps and the offline
     * double long-press. isDetail is false only for that long-press. In onDeleteClick, type is the
     * kind code and id is the record's database id.
     */
    public interface DeviceActionListener //子设备
    {
        void onOtherLightClick(int position, boolean isButton, OthreLightTable item,boolean isDetail);
        void onTableLampClick(int position, boolean isButton, TableLampTable item,boolean isDetail);
        void onSceneSwitchClick(int position, boolean isButton, SceneSwitchTable item,boolean isDetail);
        void onDeleteClick(int position, String name,String type,int id, int meshId);
        void onSmartPanelClick(int position, boolean isButtons, SmartPanelTable item,boolean isDetail);
        void onRelayUnitClick(int position, boolean isButton, RelayUnitTable item,boolean isDetail);
        void onRelaySwitchClick(int position, boolean isButton, RelaySwitchTable item,boolean isDetail);
        void onCurtainClick(int position, boolean isButton, CurtainTable item,boolean isDetail);
        void onGatewayClick(int position, GateWayTable item);
    }

    public void setCheckListener(DeviceCheckListener checkListener) {
        this.checkListener = checkListener;
    }
    /**
     * Called only from user-pressed toggle changes on online rows of the four switchable types.
     */
    public interface DeviceCheckListener
    {
        void onOtherLightChecked(int position, boolean isChecked, OthreLightTable item);
        void onTableLampChecked(int position, boolean isChecked, TableLampTable item);
        void onCurtainChecked(int position, boolean isChecked, CurtainTable item);
        void onRelayUnitChecked(int position, boolean isChecked, RelayUnitTable item);
    }


    static public class ViewHolder extends RecyclerView.ViewHolder//设备列表的每一项
    {
        /**
         * A view binding for the row layout, created once per holder and reused each time the
         * holder is bound to another device.
         */
        ItemDeviceListRvBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemDeviceListRvBinding.bind(itemView);
        }
    }


    //根据标签id显示标签名
    private void bindLabel(TextView label, Long id){
        // Runs a label-table query by id on every bind, on the thread doing the binding.
        LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(id);

        String text = "";
        // Both a missing record and a null name leave the text empty, so both lead to the hidden
        // branch.
        if(labelTable!=null && labelTable.getName()!=null)
            text = labelTable.getName();
        if(!TextUtils.isEmpty(text)) {
            label.setVisibility(View.VISIBLE);
            label.setText(text);
            label.setBackgroundResource(R.drawable.label_background);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without labels
            // line up. The text and background are cleared too, since onBindViewHolder shows the
            // view again and a recycled row still holds the last device's label.
            label.setText(text);
            label.setBackground(null);
            label.setVisibility(View.INVISIBLE);
        }
    }


}
