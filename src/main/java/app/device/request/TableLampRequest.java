/*
 * Queries "light" devices by mesh ID like LightDeviceRequest, but parses matching replies into a
 * GetTableLampDevEntity. It reads a BaseEntity first to check ret.dType, then re-parses the full
 * reply only for light replies. queryTableLamps stores the request on inherited fields and logs it
 * to a debug file.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetTableLampDevBody;
import com.zennolor.BleLight.comm.request.entity.BaseEntity;
import com.zennolor.BleLight.comm.request.entity.GetTableLampDevEntity;

import app.log.AppLog;
import java.util.List;

public class TableLampRequest extends BaseGatewayRequest {
    public TableLampRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // The failure status goes to the callback with a null entity, and the base handler is not
        // used.
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // A null or empty reply is reported as FAILURE_JSON_BIN_ERR.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            BaseEntity baseEntity = gson.fromJson(data, BaseEntity.class);
            // A JSON null reply gives a null baseEntity, and this check then skips the callback
            // without reporting an error; a non-null entity without ret still throws and is
            // reported as FAILURE_JSON_BIN_ERR.
            if(null != baseEntity) {
                // Only handle responses whose "dType" is "light"
                if("light".equalsIgnoreCase(baseEntity.ret.dType)) {
                    // Only replies whose type matches "light", ignoring case, reach this parse,
                    // and other types produce no callback.
                    GetTableLampDevEntity entity = gson.fromJson(data, GetTableLampDevEntity.class);
                    if(null != callback) {
                        callback.onResult(CommStatus.SUCCESS, entity);
                    }
                }
            }

        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void queryTableLamps(List<Integer> mids) {
        String url = UrlBuilder.getBodyStsUrlForDev();
        if(TextUtils.isEmpty(url)) {
            // If no device URL is available, nothing is built, logged or stored.
            return ;
        }

        GetTableLampDevBody body = new GetTableLampDevBody();
        body.setQtype("dev");

        GetTableLampDevBody.ParamsBean params = new GetTableLampDevBody.ParamsBean();
        // The requested type is "light", the same as LightDeviceRequest, so the replies of both
        // classes pass the same type filter.
        params.setDType("light");
        params.setMIds(mids);

        body.setParams(params);

        // The logged JSON is a separate serialization of the same body that is stored below.
        AppLog.debugToFile("request_json", new Gson().toJson(body));

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
