/*
 * Sets the gateway time through the session URL and parses the reply as a GateWayTimeEntity. A
 * static set of blocked keys is shared by every instance. Each non-empty reply adds the current
 * device id from AppPrefs, while isAllowed and allow let other code test and clear that mark.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GateWayTimeBody;
import com.zennolor.BleLight.comm.request.entity.GateWayTimeEntity;

import app.device.AppPrefs;
import java.util.HashSet;
import java.util.Set;

public class GatewayTimeRequest extends BaseRequest {
    /**
     * The set is static, so a device id blocked by one request stays blocked for all later
     * instances until allow removes it.
     */
    private final static Set<String> blockedKeys = new HashSet<>();

    public static boolean isAllowed(String key) {
        // Returns true for any key never blocked, or blocked and then passed to allow.
        return !blockedKeys.contains(key);
    }

    public static void allow(String key) {
        blockedKeys.remove(key);
    }

    private static void block(String key) {
        blockedKeys.add(key);
    }

    public GatewayTimeRequest(Context context) {
        super(context);
    }

    @Override
    protected void onFailure(okhttp3.Call call, CommStatus status) {
        // A failed call forwards its status and does not block the device id.
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onResponse(okhttp3.Call call, String data) {
        // An empty reply returns before the block, so the device id is not marked.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        String deviceId = AppPrefs.getDeviceId();
        // The block happens before parsing, so a non-empty reply marks the device id even if it
        // then fails to parse.
        block(deviceId);

        try {
            Gson gson = new Gson();
            GateWayTimeEntity entity = gson.fromJson(data, GateWayTimeEntity.class);
            if(null != callback) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void setGatewayTime(String time) {
        String url = UrlBuilder.getSetBodyStsUrlForSession();
        // No session URL means no request is prepared.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        // The time string goes into the body constructor as is, without any format check here.
        GateWayTimeBody body = new GateWayTimeBody(time);

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
