/*
 * Lists scanned mesh advertising devices in a RecyclerView, one row per device, each showing an
 * icon, a name and either an action button or a progress bar. addDevice takes each advertisement,
 * gets a NodeInfo from BLEManager, skips addresses already listed, and appends to three parallel
 * lists plus a per-position button text. Byte 15 of the node's device UUID selects the device
 * table used to check whether the MAC is already stored and to read its stored name. The same byte
 * picks which listener callback a button click reaches. updateProgress and setItemText switch a
 * row between its progress view and its button, and every change redraws the whole list.
 */
package com.zennolor.BleLight.ui.device.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.databinding.ItemDeviceAddRvBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.CurtainTableDao;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.GateWayTableDao;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.OthreLightTableDao;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelaySwitchTableDao;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.RelayUnitTableDao;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SceneSwitchTableDao;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.SmartPanelTableDao;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.datebase.TableLampTableDao;
import com.telink.ble.mesh.entity.AdvertisingDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class AddDeviceRvAdapter extends RecyclerView.Adapter<AddDeviceRvAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Bound once in the constructor so each rebind of a recycled holder reuses the same view
         * references.
         */
        final ItemDeviceAddRvBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding=ItemDeviceAddRvBinding.bind(itemView);
        }
    }
    /**
     * devices, nodeInfos and addedDevices are parallel: addDevice appends to all three at the same
     * index and clearDevices replaces all three together, so one position addresses the same
     * device in each.
     */
    List<AdvertisingDevice>devices= new ArrayList<>();
    /**
     * Read at the end of every bind, so a change only reaches the buttons after the next notify.
     */
    boolean  clickDisabled=false;
    private List<NodeInfo>nodeInfos=new ArrayList<>();
    final Context context;
    /**
     * -1 means no row shows progress; the row whose position equals this value shows the progress
     * layout instead of its button.
     */
    int selectedPosition=-1;
    OnDeviceActionListener listener;
    /**
     * Shown as a percentage in the selected row's title and on its progress view; reset to -1 by
     * setItemText.
     */
    int progress=-1;
    /**
     * Keyed by adapter position, not by MAC, so an entry stays with a row only while the list
     * order is unchanged.
     */
    HashMap<Integer,String>itemTexts;
    List<AdvertisingDevice> addedDevices=new ArrayList<>();
    /**
     * MAC to "1" for devices that were already stored when addDevice listed them. A device stored
     * later has no entry and therefore shows the Added label in onBindViewHolder.
     */
    HashMap<String,String>macStatuses;
    /**
     * One callback per device family; dispatchClick picks which one from UUID byte 15.
     */
    public interface OnDeviceActionListener {
        void onSceneSwitchClick(int position, NodeInfo nodeInfo, AdvertisingDevice device);
        void onRelaySwitchClick(int position, NodeInfo nodeInfo, AdvertisingDevice device);
        void onGateWayClick(int position, NodeInfo nodeInfo, AdvertisingDevice device);
        void onSmartPanelClick(int position, NodeInfo nodeInfo, AdvertisingDevice device);
        void onCurtainClick(int position, NodeInfo nodeInfo, AdvertisingDevice device);
        void onRelayUnitClick(int position, NodeInfo nodeInfo, AdvertisingDevice device);
        void onTableLampClick(int position, NodeInfo nodeInfo, AdvertisingDevice device);
        void onOtherLightClick(int position, NodeInfo nodeInfo, AdvertisingDevice device);
    }
    public AddDeviceRvAdapter(Context context){
        this.context=context;
        // These maps are rebuilt by clearDevices.
        itemTexts=new HashMap<>();
        macStatuses=new HashMap<>();
    }
    @SuppressLint({"DefaultLocale","ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are read from nodeInfos while getItemCount counts devices, which works because
        // addDevice keeps both lists the same length.
        NodeInfo nodeInfo = nodeInfos.get(position);
        int iconResId = 0;
        String deviceName = "";
        byte[] deviceUUID = nodeInfo.deviceUUID;
        // Only a non-empty UUID gets a name lookup; otherwise the name stays an empty string.
        if (deviceUUID != null && deviceUUID.length > 0) {
            deviceName = PIDConvert.getDeviceNameByUuid(context,deviceUUID);

        }
        iconResId = PIDConvert.getIconResIdByUuid(nodeInfo.deviceUUID);
        holder.binding.iconImage.setImageResource(iconResId);
        // Stored devices show the name saved in their table; all others show the name derived from
        // the UUID.
        if (isInDatabase(nodeInfo)) {
            holder.binding.subtitleText.setText(resolveDeviceName(deviceName, nodeInfo));
        }else {
            holder.binding.subtitleText.setText(deviceName);
        }
        // Every row except the selected one shows its action button.
        if(this.selectedPosition!=position){
            holder.binding.contentLayout.setVisibility(View.GONE);
            holder.binding.actionButton.setVisibility(View.VISIBLE);

            // Example: device A was stored before it was scanned, so macStatuses holds "1" for it
            // and it shows itemTexts, initially Custom_Join. Device B was stored after it was
            // listed, so it has no entry and shows Custom_Added.
            if(isInDatabase(nodeInfo)&&macStatuses.get(nodeInfo.macAddress)==null){
                holder.binding.actionButton.setText(context.getString(R.string.Custom_Added));
            }else {
                holder.binding.actionButton.setText(itemTexts.get(position));
            }
            // The colour is chosen from the text just placed on the button, whichever branch set
            // it.
            if(holder.binding.actionButton.getText().equals(context.getString(R.string.Custom_Added))){
                holder.binding.actionButton.setTextColor(context.getColorStateList(R.color.text_added));
            }else if(holder.binding.actionButton.getText().equals(context.getString(2131755056))){
                holder.binding.actionButton.setTextColor(context.getColorStateList(R.color.new_colorPrimary));
            }else {
                holder.binding.actionButton.setTextColor(context.getColorStateList(R.color.text_blcak));
            }
            // A holder may have been recycled from the selected row, so its title and progress are
            // cleared here.
            holder.binding.titleText.setText("");
            holder.binding.progressView.setProgress(0);

            // Rows showing Added get no listener, so tapping them does nothing. Other rows capture
            // position, the addedDevices entry and nodeInfo as they are at bind time.
            holder.binding.actionButton.setOnClickListener(holder.binding.actionButton.getText().equals(context.getString(R.string.Custom_Added))?null:createClickListener(position, addedDevices.get(position), nodeInfo));
        }else{
            // The selected row hides its button and shows the progress view instead.
            holder.binding.contentLayout.setVisibility(View.VISIBLE);
            holder.binding.actionButton.setVisibility(View.GONE);
            holder.binding.titleText.setText(String.format("%d%%", progress));
            holder.binding.progressView.setProgress(progress);
        }
        // Applies in both branches, including the hidden button of the selected row.
        holder.binding.actionButton.setClickable(!clickDisabled);
    }

    private View.OnClickListener createClickListener(int position, AdvertisingDevice device, NodeInfo nodeInfo) {
        // The lambda delays dispatch until the tap, using the values captured at bind time.
        return view -> dispatchClick(nodeInfo, position, device, view);
    }
    /**
     * Needs at least 16 UUID bytes, then counts the rows in the matching table whose MAC equals
     * the node's. Each call is one database query, and a single bind can call it twice.
     */
    private boolean isInDatabase(NodeInfo nodeInfo) {
        byte[] deviceUUID = nodeInfo.deviceUUID;
        if (deviceUUID == null || deviceUUID.length <= 15) {
            return  false;
        }
        // byte 15 of the device UUID selects the device type
        switch (deviceUUID[15]) {
            case (byte) 0x03: {
                return    DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryByQueryBuilderCount(SceneSwitchTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress))>0;
            }
            case (byte) 0x05: {
                return  DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryByQueryBuilderCount(RelaySwitchTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)) > 0L;
            }
            case (byte) 0x71: {
                return  DaoUtilsStore.getInstance().getCurtainDaoUtils().queryByQueryBuilderCount(CurtainTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)) > 0L;
            }
            case (byte) 0xA1: {
                return  DaoUtilsStore.getInstance().getGateWayDaoUtils().queryByQueryBuilderCount(GateWayTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)) > 0L;
            }
            case (byte)0x91: {
                return  DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryByQueryBuilderCount(SmartPanelTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)) > 0L;
            }
            case (byte)0x87: {
                return     DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryByQueryBuilderCount(RelayUnitTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)) > 0L;
            }
            case (byte) 0x86:{
                return   DaoUtilsStore.getInstance().getTableLampDaoUtils().queryByQueryBuilderCount(TableLampTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)) > 0;
            }
            // These five type codes all share the OthreLight table.
            case (byte)0x81:
            case (byte)0x82:
            case (byte)0x83:
            case (byte)0x84:
            case (byte)0x85: {
                return     DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryByQueryBuilderCount(OthreLightTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)) > 0;
            }
            // Unknown type codes count as not stored.
            default:
                break;
        }
        return false;

    }
    /**
     * Returns the name from the first stored row with this MAC. onBindViewHolder calls it only
     * after isInDatabase found at least one such row, which is what lets get(0) succeed. The
     * gateway row builds its name with the context.
     */
    private String resolveDeviceName(String str, NodeInfo nodeInfo) {
        byte[] deviceUUID = nodeInfo.deviceUUID;
        if (deviceUUID == null || deviceUUID.length <= 15) {
            return str;
        }
        switch (deviceUUID[15]) {
            case (byte) 0x03: {
               return DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryByQueryBuilder(SceneSwitchTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)).get(0).getName();
            }
            case (byte) 0x05: {
                return DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryByQueryBuilder(RelaySwitchTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)).get(0).getName();
            }
            case (byte) 0x71: {
                return DaoUtilsStore.getInstance().getCurtainDaoUtils().queryByQueryBuilder(CurtainTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)).get(0).getName();
            }
            case (byte) 0xA1: {
                return DaoUtilsStore.getInstance().getGateWayDaoUtils().queryByQueryBuilder(GateWayTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)).get(0).getName(context);
            }
            case (byte)0x91: {
                return DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryByQueryBuilder(SmartPanelTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)).get(0).getName();
            }
            case (byte)0x87: {
                return DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryByQueryBuilder(RelayUnitTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)).get(0).getName();
            }
            case (byte) 0x86:{
                return DaoUtilsStore.getInstance().getTableLampDaoUtils().queryByQueryBuilder(TableLampTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)).get(0).getName();
            }
            case (byte)0x81:
            case (byte)0x82:
            case (byte)0x83:
            case (byte)0x84:
            case (byte)0x85: {
                return DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryByQueryBuilder(OthreLightTableDao.Properties.Mac_addr.eq(nodeInfo.macAddress)).get(0).getName();
            }

            // Unknown type codes keep the name passed in.
            default:
                return str;
        }


    }

    /**
     * Scans the listed devices linearly and matches on Bluetooth address, so a repeated
     * advertisement from the same device is not listed twice.
     */
    private boolean isAlreadyAdded(AdvertisingDevice addedDev) {
        if(devices!=null && devices.size()>0){
            for(AdvertisingDevice dev:devices){
                if(dev.device.getAddress()==null)return true;
                if(dev.device.getAddress().equals(addedDev.device.getAddress())){
                    return true;
                }
            }
        }

        return false;
    }
    private void dispatchClick(NodeInfo nodeInfo, int position, AdvertisingDevice device, View v) {
        // With no listener set, a tap is ignored.
        if (listener == null) return;

        byte[] deviceUUID = nodeInfo.deviceUUID;
        switch (deviceUUID[15]) {
            case (byte) 0x03: {
                listener.onSceneSwitchClick(position, nodeInfo, device);
                break;
            }
            case (byte) 0x05: {
                listener.onRelaySwitchClick(position, nodeInfo, device);
                break;
            }
            case (byte) 0x71: {
                listener.onCurtainClick(position, nodeInfo, device);
                break;
            }
            case (byte) 0xA1: {
                listener.onGateWayClick(position, nodeInfo, device);
                break;
            }
            case (byte)0x91: {
                listener.onSmartPanelClick(position, nodeInfo, device);
                break;
            }
            case (byte)0x87: {
                listener.onRelayUnitClick(position, nodeInfo, device);
                break;
            }
            case (byte) 0x86:{
                listener.onTableLampClick(position, nodeInfo, device);
                break;
            }
            case (byte)0x81:
            case (byte)0x82:
            case (byte)0x83:
            case (byte)0x84:
            case (byte)0x85: {
                listener.onOtherLightClick(position, nodeInfo, device);
                break;
            }
            // Type codes without a callback are ignored.
            default:
                break;
        }

    }

    public void addDevice(AdvertisingDevice advertisingDevice) {
       // The NodeInfo is derived before the duplicate check, so it is discarded when the device is
       // already listed.
       NodeInfo nodeInfo= BLEManager.INSTANCE.getNodeInfoWithAdvertising(advertisingDevice);
        if (!isAlreadyAdded(advertisingDevice)) {
            devices.add(advertisingDevice);
            nodeInfos.add(nodeInfo);
            addedDevices.add(advertisingDevice);
            if (devices != null) {
                if (isInDatabase(nodeInfo)) {
                    macStatuses.put(nodeInfo.macAddress, "1");
                }
                // The new row's index; for example, the third device added gets key 2 with the
                // Join text.
                int position=devices.size() - 1;
                itemTexts.put(position, context.getString(R.string.Custom_Join));
            }
            // Redraws the whole list rather than inserting one row.
            notifyDataSetChanged();
        }

    }


    /**
     * New lists replace the old ones instead of clearing them, so a list obtained earlier from
     * getDevices keeps its old contents.
     */
    public void clearDevices(){
        devices=new ArrayList<>();
        addedDevices=new ArrayList<>();
        nodeInfos=new ArrayList<>();
        itemTexts=new HashMap<>();
        macStatuses=new HashMap<>();
        notifyDataSetChanged();
    }

    public List<AdvertisingDevice> getDevices() {
        // Returns the live list, not a copy, so changes made by callers affect getItemCount.
        return devices;
    }
    @Override
    public int getItemCount() {
        if(devices==null)return 0;
        return devices.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device_add_rv,parent,false));
    }
    public void setItemText(int position, String str) {
        // A position already showing Added is never overwritten. Otherwise the text is stored and
        // the selection and progress are cleared, so a row that was showing progress returns to
        // its button. For example, after updateProgress(2, 40), setItemText(2, s) shows s on row
        // 2's button.
        if(itemTexts.get(position)==null|| !Objects.equals(itemTexts.get(position), context.getString(R.string.Custom_Added))) {
            itemTexts.put(position, str);
            selectedPosition=-1;
            progress=-1;
            notifyDataSetChanged();
        }
    }
    public void setListener(OnDeviceActionListener listener){
        this.listener=listener;
    }

    /**
     * Only one row can show progress at a time; passing a new position moves the progress view to
     * that row.
     */
    public void updateProgress(int selectedPosition, int progress) {
        this.selectedPosition=selectedPosition;
        this.progress=progress;
        notifyDataSetChanged();

    }
}
