/*
 * Builds a "dev" query for one device type and an array of mesh IDs and passes the parsed
 * GetDevEntity to the callback. queryDevices only sets the inherited url and requestJson. Replies
 * are parsed without checking their device type, unlike the light and relay requests.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetDevBody;
import com.zennolor.BleLight.comm.request.entity.GetDevEntity;

public class DeviceRequest extends BaseGatewayRequest {
    public DeviceRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // The status is forwarded with a null entity, and the base failure handler is not invoked.
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // A null or empty reply becomes FAILURE_JSON_BIN_ERR.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // Any reply that Gson accepts is reported as SUCCESS, whatever device type it
            // describes.
            GetDevEntity entity = gson.fromJson(data, GetDevEntity.class);
            if(null != callback) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void queryDevices(String dtype, int[] mids) {
        String url = UrlBuilder.getBodyStsUrlForDev();
        // If the URL builder yields nothing, the method returns before building a body.
        if(TextUtils.isEmpty(url)) {
            return ;
        }

        GetDevBody body = new GetDevBody();
        body.setQtype("dev");

        GetDevBody.ParamsBean params = new GetDevBody.ParamsBean();
        params.setdType(dtype);
        // dtype and the mids array are set as given, with no check for null or empty values.
        params.setmIds(mids);
        body.setParams(params);

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
