package com.zennolor.BleLight.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffSetMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.event.EventSubscriptionBuilder;
import com.zennolor.BleLight.comm.UserManager;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.device.edit.DeviceInfoEditActivity;
import com.zennolor.BleLight.ui.device.list.AddDeviceRvAdapter;
import com.zennolor.BleLight.ui.device.list.DeleteDev;
import com.zennolor.BleLight.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * BLE mesh through BLEManager against the Telink stand-in's simulated devices, with the real MyApplication
 * (which starts BLEManager) and Home open, as after the start: adding a device from the Devices tab, then
 * messages to a bound device, its kick-out and the send errors the screens show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BLEManagerMeshTest {
    private final BLEManager ble = BLEManager.INSTANCE;
    private Person person;

    @Before
    public void home() throws Exception {
        StandIns.start();
        person = new Person();
        AtomicReference<Object> login = new AtomicReference<>();
        UserManager.INSTANCE.login(RuntimeEnvironment.getApplication(), System.getProperty("gatewaysim.host", "127.0.0.1"), true, login::set);
        for (int i = 0; i < 100 && login.get() == null; i++) person.waitFor(50);
        // the start path's startActivity records Home on the app's own screen stack
        MyApplication.getInstance().pushActivity(HomeActivity.class.getName());
        person.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        person.waitFor(500);
    }

    @After
    public void stop() {
        ble.removeAllRegister(person.top()); // as its onPause would: the process (and BLEManager) outlives this test
        StandIns.gatewayOff();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static SimulatedDevice sim(String name) {
        for (SimulatedDevice d : SimulatedMesh.get().getDevices()) if (d.name.equals(name)) return d;
        throw new AssertionError(name);
    }

    @Test
    public void addDeviceListsOwnVendorsDevicesThenProvisionsAndBinds() throws Exception {
        person.does("tap:Add device", "tap:OK", "wait:1000"); // the gateway grants the settings lock
        idle(BLEManager.BLE_SCAN_TIME_OUT);
        person.waitFor(100);
        RecyclerView list = person.top().findViewById(R.id.recycler_view_5);
        List<String> listed = new ArrayList<>();
        for (AdvertisingDevice d : ((AddDeviceRvAdapter) list.getAdapter()).getDevices()) listed.add(d.device.getAddress());
        assertEquals(8, listed.size()); // of the nine simulated devices found
        assertFalse(listed.contains(sim("other vendor lamp").mac)); // refused by the cid check

        person.does("tap:action_button", "wait:2500"); // the first row: the table lamp
        SimulatedDevice lamp = sim("table lamp");
        assertTrue(lamp.isProvisioned() && lamp.isAppKeyBound());
        assertEquals(DeviceInfoEditActivity.class, person.top().getClass());
        assertTrue(person.screen(), person.screen().contains("Table lamp"));
        assertTrue(ble.isBLEConnected(false)); // BaseActivity took the direct link's login
        NodeInfo node = ble.getNodeByUUID(lamp.getUuid(SimulatedMesh.cid()));
        assertEquals(lamp.getUnicastAddress(), node.meshAddress);
    }

    /** Adds one simulated device as AddDeviceActivity does: scan, provision, bind, back to the direct link. */
    private NodeInfo join(String name) {
        List<Event<String>> events = new ArrayList<>();
        new EventSubscriptionBuilder().setTag("BLEManagerMeshTest")
                .addEventType(ScanEvent.EVENT_TYPE_DEVICE_FOUND)
                .addEventType(ProvisioningEvent.EVENT_TYPE_PROVISION_SUCCESS)
                .setListener(events::add).register();
        ble.startScan();
        idle(2000);
        ble.stopScan();
        AdvertisingDevice found = null;
        for (Event<String> e : events) {
            AdvertisingDevice d = e instanceof ScanEvent ? ((ScanEvent) e).getAdvertisingDevice() : null;
            if (d != null && d.device.getAddress().equals(sim(name).mac)) found = d;
        }
        NodeInfo node = ble.getNodeInfoWithAdvertising(found);
        assertTrue(ble.startProvisioning(RuntimeEnvironment.getApplication(), found, node));
        idle(1000);
        ble.startBinding(RuntimeEnvironment.getApplication(), (ProvisioningEvent) events.get(events.size() - 1), node);
        idle(1000);
        ble.onAutoConnectSuccessInBind();
        idle(500);
        assertTrue(ble.isBLEConnected(false)); // BaseActivity took the login
        return node;
    }

    /** Sends as the screens do; returns the reply or the error. */
    private Object send(MeshMessage message, long wait) {
        AtomicReference<Object> answer = new AtomicReference<>();
        boolean sent = ble.sendMeshMessageWithLocalTime(message, new BLEManager.BleRequestListener() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                answer.set(statusMessage);
            }

            @Override
            public void onError(BleError error) {
                answer.set(error);
            }
        });
        idle(wait);
        assertEquals(sent, !(answer.get() instanceof BleError && ((BleError) answer.get()).getErrorCode() == 2));
        return answer.get();
    }

    @Test
    public void messageChangesDeviceStateAndComesBackAsStatus() {
        NodeInfo lamp = join("table lamp");
        int appKeyIndex = ble.getMeshInfo().getDefaultAppKeyIndex();
        assertEquals(0, sim("table lamp").getOnOff());
        OnOffStatusMessage status = (OnOffStatusMessage) send(OnOffSetMessage.getSimple(lamp.meshAddress, appKeyIndex, 1, true, 0), 500);
        assertEquals(1, sim("table lamp").getOnOff());
        assertEquals(1, status.getPresentOnOff());
        assertEquals(lamp.meshAddress, status.getMeshAddress());
        assertEquals(ble.getMeshInfo().localAddress, status.getDstAddress());
        assertEquals(1, ble.getNodeByUUID(lamp.deviceUUID).getOnOff()); // the mesh info keeps the reported state
    }

    /** Deleting devices (DeleteDev, as the device pages do): one reset by its own button no longer answers and is dropped all the same; the linked one answers, resets and drops the link. */
    @Test
    public void kickOutResetsTheDeviceAndDropsTheNode() {
        NodeInfo curtain = join("curtain");
        NodeInfo lamp = join("table lamp"); // the phone's link now goes to the lamp
        sim("curtain").factoryReset();
        List<Boolean> failed = new ArrayList<>();
        new DeleteDev(person.top()).kickOutDevice(curtain.meshAddress, failed::add);
        idle(3500);
        new DeleteDev(person.top()).kickOutDevice(lamp.meshAddress, failed::add);
        idle(500);
        assertEquals(List.of(true, false), failed);
        assertFalse(sim("table lamp").isProvisioned());
        assertTrue(ble.getMeshInfo().nodes.isEmpty());
        assertFalse(ble.isBLEConnected(false));
    }

    @Test
    public void sendFailsWithoutLinkAndWhenNoDeviceAnswers() {
        int appKeyIndex = ble.getMeshInfo().getDefaultAppKeyIndex();
        BleError busy = (BleError) send(OnOffSetMessage.getSimple(1, appKeyIndex, 1, true, 0), 0);
        assertEquals(2, busy.getErrorCode()); // no logged-in link: refused at once

        NodeInfo lamp = join("table lamp");
        BleError timeout = (BleError) send(OnOffSetMessage.getSimple(lamp.meshAddress + 0x100, appKeyIndex, 1, true, 0), 3500);
        assertEquals(3, timeout.getErrorCode());
        assertEquals(lamp.meshAddress + 0x100, timeout.getMeshAddress());
    }
}
