/*
 * A debug screen that subscribes to mesh provisioning, binding, connection, reset and
 * model-publication events, then lists every node in the current mesh info with its MAC, state and
 * mesh address.
 */
package com.zennolor.BleLight.ui.ble;

import android.view.View;
import android.widget.TextView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.event.EventSubscriptionBuilder;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.databinding.ActivityBleTest2Binding;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.telink.ble.mesh.core.message.config.ModelPublicationStatusMessage;
import com.telink.ble.mesh.foundation.Event;

import java.util.ArrayList;
import java.util.List;

public class BLETest2Activity extends BaseActivity {
    /**
     * Starts as an empty list. setupViews repoints it at the mesh info's node list.
     */
    List<NodeInfo> nodeList = new ArrayList<>();

    @Override
    protected void setupData() {

    }

    @Override
    protected void setupViews() {
        // The subscription is tagged with the class's simple name. Its event types are the Telink
        // event strings plus the fully qualified class name of ModelPublicationStatusMessage. The
        // listener is a static method reference, so it captures no activity instance.
        new EventSubscriptionBuilder()
                .setTag(BLETest2Activity.class.getSimpleName())
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_PROVISION_FAIL")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_BIND_FAIL")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_AUTO_CONNECT_LOGIN")
                .addEventType("com.telink.sig.mesh.EVENT_TYPE_MESH_RESET")
                .addEventType(ModelPublicationStatusMessage.class.getName())

                .setListener(BLETest2Activity::onMeshEvent)
                .register();

        // The field now refers to the list object held by the mesh info, so it reflects whatever
        // that object contains.
        nodeList = BLEManager.INSTANCE.getMeshInfo().nodes;
        TextView textView = findViewById(R.id.text_cloud_device);
        String allMac = "";
        for(NodeInfo node : nodeList){
            // Each node adds one line in the form "mac state meshAddress". An empty node list
            // leaves the text view blank.
            allMac = allMac + node.macAddress + " " + node.state + " " + node.meshAddress + "\n";
        }
        textView.setText(allMac);

        // Falls back to null so an empty mesh does not throw on get(0).
        NodeInfo node = nodeList.isEmpty() ? null : nodeList.get(0);
        findViewById(R.id.btn_turn_on).setOnClickListener(v->{BLETest2Activity.onFirstButtonClick(v);});
        findViewById(R.id.btn_turn_off).setOnClickListener(v->{BLETest2Activity.onSecondButtonClick(v);});
    }

    @Override
    protected View createContentView() {
        // The inflated binding is not kept, so views are reached through findViewById in
        // setupViews.
        return ActivityBleTest2Binding.inflate(getLayoutInflater()).getRoot();
    }

    private static void onFirstButtonClick(View view){

    }

    private static void onSecondButtonClick(View view){

    }
    private static void onMeshEvent(Event event){

    }

}
