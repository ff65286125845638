/*
 * Asks the gateway for "basic_status" and delivers the reply as a GetDevListEntity.
 * queryDeviceList only fills the inherited url and requestJson. The reply is routed to
 * onRequestSuccess or onRequestFailed, and each one reports to the callback when it is set.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetDevListBody;
import com.zennolor.BleLight.comm.request.entity.GetDevListEntity;

public class DeviceListRequest extends BaseGatewayRequest {
    public DeviceListRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // Unlike the awake and sleep requests, this does not call the base onRequestFailed and
        // only forwards the status.
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // An empty body is turned into FAILURE_JSON_BIN_ERR instead of being parsed.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // Gson exceptions from malformed JSON are caught below and reported as
            // FAILURE_JSON_BIN_ERR with a null entity.
            GetDevListEntity entity = gson.fromJson(data, GetDevListEntity.class);
            if(null != callback) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void queryDeviceList() {
        String url = UrlBuilder.getBodyStsUrlForDevList();
        // No URL means no request is prepared, and the method returns silently.
        if(TextUtils.isEmpty(url)) {
            return ;
        }

        GetDevListBody body = new GetDevListBody();
        body.setQtype("basic_status");

        GetDevListBody.ParamsBean params = new GetDevListBody.ParamsBean();
        // A params object is attached even though no field is set on it here.
        body.setParams(params);

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
