/*
 * Queries the gateway for "light" devices by mesh ID and reports the reply as a
 * GetOtherLightDevEntity. onRequestSuccess parses each reply twice: first as a BaseEntity to read
 * its device type, then, only for light replies, as the full entity. Replies of other types are
 * dropped and do not reach the callback.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetOtherLightDevBody;
import com.zennolor.BleLight.comm.request.entity.BaseEntity;
import com.zennolor.BleLight.comm.request.entity.GetOtherLightDevEntity;

import java.util.List;

public class LightDeviceRequest extends BaseGatewayRequest {
    public LightDeviceRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // The status reaches the callback with a null entity, and the base handler is not called.
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // An empty reply becomes FAILURE_JSON_BIN_ERR.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // A reply of JSON null or one without ret makes the dType read below throw a
            // NullPointerException, which the catch reports as FAILURE_JSON_BIN_ERR.
            BaseEntity baseEntity = gson.fromJson(data, BaseEntity.class);
            // Only handle responses whose "dType" is "light"
            if("light".equalsIgnoreCase(baseEntity.ret.dType)) {
                // The match ignores case, so "LIGHT" passes; for a "relay_sw" reply no callback
                // fires at all.
                GetOtherLightDevEntity entity = gson.fromJson(data, GetOtherLightDevEntity.class);
                if(null != callback) {
                    callback.onResult(CommStatus.SUCCESS, entity);
                }
            }

        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void queryLightDevices(List<Integer> mids) {
        String url = UrlBuilder.getBodyStsUrlForDev();
        if(TextUtils.isEmpty(url)) {
            return ;
        }

        GetOtherLightDevBody body = new GetOtherLightDevBody();
        body.setQtype("dev");

        GetOtherLightDevBody.ParamsBean params = new GetOtherLightDevBody.ParamsBean();
        // The requested type "light" is the same value the reply filter checks, so a reply to this
        // query passes the filter.
        params.setDType("light");
        params.setMIds(mids);

        body.setParams(params);

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
