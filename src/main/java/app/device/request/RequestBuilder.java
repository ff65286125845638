/*
 * Asks the gateway for its config file version. prepareConfigVerGet serializes a new
 * ConfigVerGetBody into requestJson and sets url, and sendRequest then calls execute, so the two
 * must run in that order. The reply becomes a ConfigVerGetEntity passed to callback with SUCCESS,
 * while failures pass their status with null.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ConfigVerGetBody;
import com.zennolor.BleLight.comm.request.entity.ConfigVerGetEntity;

import okhttp3.Call;

/**
 * Asks for the gateway's config file version ("sys_set_ver").
 */
public class RequestBuilder extends BaseGatewayRequest {

    public RequestBuilder(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Without a callback the failure is not reported anywhere.
        if (callback != null) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String data) {
        // An empty body and a body Gson cannot parse both report FAILURE_JSON_BIN_ERR.
        if (TextUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            ConfigVerGetEntity entity = new Gson().fromJson(data, ConfigVerGetEntity.class);
            if (callback != null) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void prepareConfigVerGet() {
        String url = UrlBuilder.getBodyStsUrlForConfigVer();
        if (TextUtils.isEmpty(url)) {
            // An empty URL leaves requestJson and url unset or stale; sendRequest does not check
            // for this.
            return;
        }

        this.requestJson = new Gson().toJson(new ConfigVerGetBody());
        this.url = url;
    }

    public void sendRequest() {
        // Call only after prepareConfigVerGet has filled url and requestJson.
        execute();
    }
}
