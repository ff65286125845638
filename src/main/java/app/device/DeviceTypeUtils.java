/*
 * Maps a database row object to the DeviceType constant for its table class, so callers holding an
 * untyped row can branch on the kind of device.
 */
package app.device;

import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;

public class DeviceTypeUtils {

    /**
     * Tests the row against the eight table classes in the order listed and returns the constant
     * for the first match. Any other object, and null because instanceof is false for null, falls
     * through to DeviceType.Unknown, so callers get Unknown rather than an exception.
     */
    public static DeviceType getDeviceType(Object object) {
        if (object instanceof TableLampTable) {
            return DeviceType.TableLamp;
        } else if (object instanceof OthreLightTable) {
            return DeviceType.OtherLight;
        } else if (object instanceof RelaySwitchTable) {
            return DeviceType.RelaySwitch;
        } else if (object instanceof RelayUnitTable) {
            return DeviceType.RelayUnit;
        } else if (object instanceof SmartPanelTable) {
            return DeviceType.SmartPanel;
        } else if (object instanceof SceneSwitchTable) {
            return DeviceType.SceneSwitch;
        } else if (object instanceof CurtainTable) {
            return DeviceType.Curtain;
        } else if (object instanceof GateWayTable) {
            return DeviceType.GateWay;
        }
        return DeviceType.Unknown;
    }
}
