/*
 * Requests the gateway's firmware version with the "dev_get_firm_ver" query and returns the parsed
 * GetGateWayEntity through the callback. It uses the same device URL as the "dev" queries, so only
 * qtype tells the requests apart. queryGatewayFirmware only prepares the inherited url and
 * requestJson.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetGatewayDevBody;
import com.zennolor.BleLight.comm.request.entity.GetGateWayEntity;

public class GatewayFirmwareRequest extends BaseGatewayRequest {
    public GatewayFirmwareRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // The failure status is forwarded without calling the base handler.
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // An empty reply is reported as FAILURE_JSON_BIN_ERR rather than as a success.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // Malformed JSON throws here and is reported from the catch with a null entity.
            GetGateWayEntity entity = gson.fromJson(data, GetGateWayEntity.class);
            if(null != callback) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void queryGatewayFirmware() {
        String url = UrlBuilder.getBodyStsUrlForDev();
        // If no device URL exists, the method returns without touching url or requestJson.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        GetGatewayDevBody body = new GetGatewayDevBody();
        body.setQtype("dev_get_firm_ver");

        GetGatewayDevBody.ParamsBean params = new GetGatewayDevBody.ParamsBean();
        // The params object is sent with no fields set here.
        body.setParams(params);

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
