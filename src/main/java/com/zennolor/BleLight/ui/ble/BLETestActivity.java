/*
 * A manual test screen for a Telink BLE mesh. It shows the local mesh address and sequence number,
 * and lists known nodes with names resolved from the device database. It lets the user send
 * generic on/off set and get messages to a chosen mesh address. selectedAddress is the state
 * shared by the buttons; it is set from the first node and then from the address field's text
 * watcher. Other buttons query the connection, request composition data, show the directly
 * connected node, attempt a direct connect and clear the BLE state.
 */
package com.zennolor.BleLight.ui.ble;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.databinding.ActivityBleTestBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.OnOffSetMessage;
import com.telink.ble.mesh.foundation.MeshService;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

public class BLETestActivity extends BaseActivity {

    /**
     * Assigned in createContentView; setupViews reads it, so inflation must happen first.
     */
    ActivityBleTestBinding binding;
    EditText addressInput;
    EditText directAddressInput;
    List<NodeInfo> nodes = new ArrayList<>();
    /**
     * The mesh address used by the on, off, status and composition buttons. It stays 0 when the
     * mesh has no nodes, and becomes -1 when the field is empty or not a decimal integer.
     */
    private int selectedAddress;

    public BLETestActivity() {
        new ArrayList<>();
    }

    private void onTurnOnClicked(View view) {
        sendTurnOn(selectedAddress);
    }

    private void onTurnOffClicked(View view) {
        sendTurnOff(selectedAddress);
    }

    private void onGetOnOffStatusClicked(View view) {
        // The waiting dialog is passed to SendOnOffCallback, which dismisses it on either a
        // response or an error.
        DialogTemplate8 dialogTemplate8 = DialogManager.INSTANCE.showWaitingDialog(R.string.sending_message);

        OnOffGetMessage onOffGetMessage = OnOffGetMessage.getSimple(selectedAddress,
                0x0000,
                0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(
                onOffGetMessage,
                new SendOnOffCallback(this,dialogTemplate8));
    }


    private void onShowConnectionStatusClicked(View view) {
        // The boolean result is shown raw in the toast as "true" or "false".
        boolean status = BLEManager.INSTANCE.isBLEConnected(true,false);
        Toast.makeText(BLETestActivity.this.app, "" + status, Toast.LENGTH_SHORT).show();
    }

    private void onGetCompositionDataClicked(View view) {
        //获取设备的组合数据
        BLEManager.INSTANCE.getDeviceCompositionData(selectedAddress);
    }

    private void onShowFirmwareVersionClicked(View view) {
        // Reuses the direct-connect field to display the directly connected node's address as a
        // number.
        directAddressInput.setText("" + MeshService.getInstance().getDirectConnectedNodeAddress());
    }

    private void onTryDirectConnectClicked(View view) {
        String macAddress = directAddressInput.getText().toString();
        // This placeholder is replaced by one of the listener callbacks: the bare input on
        // success, or a failure message on either failure path.
        directAddressInput.setText("尝试连接 " + macAddress + " 中...");
        BLEManager.INSTANCE.tryConnectDirect(String.valueOf(macAddress), new BLEManager.BleDirectConnectListener() {
            @Override
            public void onNoMacAddress() {
                directAddressInput.setText("尝试直连" + macAddress + "失败");
            }

            @Override
            public void onConnectSuccess() {
                directAddressInput.setText("" + macAddress);
            }

            @Override
            public void onConnectFail() {
                directAddressInput.setText("尝试直连" + macAddress + "失败");
            }
        });

    }


    private static void onClearBleClicked(View view) {
        BLEManager.INSTANCE.clear(true);
    }

    /**
     * Sends a generic OnOff Set with value 1 and the transition flag on. No listener is passed, so
     * any status reply is not handled here.
     */
    private void sendTurnOn(int mareshAaddr) {
        AppLog.debug("BLETestActivity", "adr" + mareshAaddr);
        OnOffSetMessage msg = OnOffSetMessage.getSimple(mareshAaddr, 0, 1, true, 1);
        msg.setHasTransition(true);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg);
    }

    private void sendTurnOff(int mareshAaddr) {
        // Identical to sendTurnOn except the on/off value is 0.
        OnOffSetMessage msg = OnOffSetMessage.getSimple(mareshAaddr, 0, 0, true, 1);
        msg.setHasTransition(true);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg);
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void setupViews() {
        BLEManager manager = BLEManager.INSTANCE;

        // Reconnects before reading mesh info, so the values shown below come from the manager
        // after the reconnect call.
        if (!manager.isBLEConnected()) {
            manager.clearBLECacheAndReConnect(true);
        }
        // Prints the local address in decimal and as four-digit hex: 1 becomes "1 0x0001", 300
        // becomes "300 0x012c".
        binding.firstText.setText(manager.getMeshInfo().localAddress + " " + String.format("0x%04x", manager.getMeshInfo().localAddress));
        binding.secondText.setText(manager.getMeshInfo().sequenceNumber + "");
        addressInput = findViewById(R.id.edittext_address);
        directAddressInput = findViewById(R.id.edittext_address2);
        nodes = manager.getMeshInfo().nodes;
        // The placeholder text is written before the watcher is attached at 220. It therefore does
        // not reach the watcher, and selectedAddress keeps its default of 0.
        if (nodes.size() == 0) { //Meshid，灯的meshId
            addressInput.setText("当前无可通信设备");
        } else {
            // The first node in the list is the initial target.
            int id = 0;
            addressInput.setText(nodes.get(id).meshAddress + "");
            selectedAddress = nodes.get(id).meshAddress;
        }

        addressInput.addTextChangedListener(new TextWatcher() {    //监听meshAddress改变
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Parsing is decimal: "12" gives 12. Both "abc" and an empty field give -1, and
                // that value is then used by the send buttons.
                if (!TextUtils.isEmpty(editable.toString())) {
                    try {
                        selectedAddress = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {
                        selectedAddress = -1;
                    }
                } else {
                    selectedAddress = -1;
                }
            }
        });

        TextView textView = findViewById(R.id.text_cloud_device);
        String allMac = "";
        for (int i = 0; i < nodes.size(); i++) {
            NodeInfo node = nodes.get(i);
            // Looks up database rows for this mesh address. Only the first returned object is used
            // to build the name.
            List<Object> list = DaoUtilsStore.getInstance().getDevNameOfMeshId(node.meshAddress);
            String devName;
            if (list.size() == 0) {
                devName = "当前数据库中无此设备";
            } else {
                // Checks the table types in a fixed order. A gateway row gets a fixed label
                // instead of a stored name, and any other type is shown as unknown.
                Object object = list.get(0);
                if (object instanceof OthreLightTable) {
                    devName = ((OthreLightTable) object).getName();
                } else if (object instanceof TableLampTable) {
                    devName = ((TableLampTable) object).getName();
                } else if (object instanceof RelayUnitTable) {
                    devName = ((RelayUnitTable) object).getName();
                } else if (object instanceof RelaySwitchTable) {
                    devName = ((RelaySwitchTable) object).getName();
                } else if (object instanceof GateWayTable) {
                    devName = "网关";
                } else if (object instanceof SmartPanelTable) {
                    devName = ((SmartPanelTable) object).getName();
                } else if (object instanceof SceneSwitchTable) {
                    devName = ((SceneSwitchTable) object).getName();
                } else if (object instanceof CurtainTable) {
                    devName = ((CurtainTable) object).getName();
                } else {
                    devName = "未知";
                }
            }
            // Produces one line per node as "index mac meshAddress name". For example, index 0
            // with mesh address 2 starts with "0 ".
            allMac = allMac + i + " " + node.macAddress + "  " + node.meshAddress + " " + devName + "\n";
        }
        textView.setText(allMac);

        findViewById(R.id.btn_turn_on).setOnClickListener(this::onTurnOnClicked);
        findViewById(R.id.btn_turn_off).setOnClickListener(this::onTurnOffClicked);
        findViewById(R.id.btn_get_on_off_status).setOnClickListener(this::onGetOnOffStatusClicked);

        findViewById(R.id.btn_show_connected_status).setOnClickListener(this::onShowConnectionStatusClicked);
        findViewById(R.id.btn_get_composition_data).setOnClickListener(this::onGetCompositionDataClicked);
        findViewById(R.id.btn_show_firmware_version).setOnClickListener(this::onShowFirmwareVersionClicked);
        findViewById(R.id.btn_try_direct_connect).setOnClickListener(this::onTryDirectConnectClicked);
        // Uses a static handler because clearing the manager needs no activity state.
        findViewById(R.id.btn_clear_ble).setOnClickListener(BLETestActivity::onClearBleClicked);
    }

    @Override
    protected View createContentView() {
        binding = ActivityBleTestBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every manager registration keyed to this activity once it is destroyed.
        BLEManager.INSTANCE.removeAllRegister(this);
    }

}
