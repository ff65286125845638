/*
 * Builds DeviceControlInfo objects from stored device rows, one static method per device kind.
 * Each method copies the row id as the table id and takes the control value from its caller. It
 * also copies the row's mesh address and the state fields that kind of device uses, then tags the
 * result with its DeviceType. Fields not set for a kind keep whatever defaults DeviceControlInfo
 * gives them.
 */
package devstate;

import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.TableLampTable;

public class DeviceControlInfoFactory {

    //窗帘控制信息对象
    public static DeviceControlInfo curtainControlInfo(CurtainTable ct, int control) {
        DeviceControlInfo di = new DeviceControlInfo();
        di.setTableId(ct.getId());
        di.setControl(control);
        di.setLevel(ct.getLevel());
        di.setMeshAddress(ct.getMesh_id().intValue());
        di.setDeviceType(DeviceType.Curtain);
        return di;
    }

    //其它灯光控制信息对象
    public static DeviceControlInfo otherLightControlInfo(OthreLightTable ot, int control) {
        DeviceControlInfo di = new DeviceControlInfo();
        di.setTableId(ot.getId());
        di.setControl(control);
        di.setBrightness(ot.getBrightness());
        di.setColor_temperature(ot.getColor_temperature());
        di.setComfortable(ot.getComfortable());
        di.setOnoff(ot.getOnoff());
        di.setMeshAddress(ot.getMesh_id());
        di.setLight_type(ot.getLight_type());
        di.setDeviceType(DeviceType.OtherLight);
        return di;
    }

    //继电器开关控制信息对象
    public static DeviceControlInfo relaySwitchControlInfo(RelaySwitchTable rs, int control) {
        DeviceControlInfo di = new DeviceControlInfo();
        di.setTableId(rs.getId());
        di.setControl(control);
        di.setMeshAddress(rs.getMesh_id().intValue());
        di.setOnoff_1(rs.getOnoff_1());
        di.setOnoff_2(rs.getOnoff_2());
        di.setOnoff_3(rs.getOnoff_3());
        di.setRelayType(rs.getType());
        di.setBack_light(rs.getBack_light());
        di.setDeviceType(DeviceType.RelaySwitch);
        return di;
    }

    //继电器单元控制信息对象
    public static DeviceControlInfo relayUnitControlInfo(RelayUnitTable ru, int control) {
        DeviceControlInfo di = new DeviceControlInfo();
        di.setTableId(ru.getId());
        di.setControl(control);
        di.setOnoff(ru.getOnoff());
        di.setMeshAddress(ru.getMesh_id().intValue());
        di.setDeviceType(DeviceType.RelayUnit);
        return di;
    }

    //台灯控制信息对象
    public static DeviceControlInfo tableLampControlInfo(TableLampTable table, int control) {
        DeviceControlInfo di = new DeviceControlInfo();
        di.setTableId(table.getId());
        di.setControl(control);
        di.setMeshAddress(table.getMesh_id().intValue());
        di.setOnoff(table.getOnoff());
        di.setBrightness(table.getBrightness());
        di.setDeviceType(DeviceType.TableLamp);
        return di;
    }
}
