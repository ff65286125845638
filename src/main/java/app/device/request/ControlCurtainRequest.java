/*
 * Builds and parses one curtain control call. buildControlParams composes a "dev" body holding the
 * prefixed device id, the on/off flag and the curtain level, puts its Gson JSON in requestJson and
 * sets url. The reply hooks onRequestSuccess and onRequestFailed hand either a ControlDevEntity
 * with SUCCESS, or the failure status with null, to callback.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ControlCurtainBody;
import com.zennolor.BleLight.comm.request.entity.ControlDevEntity;

import okhttp3.Call;

/**
 * Moves a curtain, addressed by "C" plus the device id, to a level (0 closed .. 100 open).
 * buildControlParams only fills requestJson and url.
 */
public class ControlCurtainRequest extends DevControlRequest {

    public ControlCurtainRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // callback is optional; when it is null the outcome is dropped.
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
            ControlDevEntity entity = new Gson().fromJson(data, ControlDevEntity.class);
            if (callback != null) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void buildControlParams(String deviceId, int level, int onOff) {
        String url = UrlBuilder.getControlBodyStsUrl();
        // With no control URL the method returns without touching requestJson or url, so whatever
        // they held before stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ControlCurtainBody body = new ControlCurtainBody();
        body.setCtype("dev");
        ControlCurtainBody.ParamsBean params = new ControlCurtainBody.ParamsBean();
        // The device id gets a "C" prefix, e.g. id "12" becomes mid "C12".
        params.setmId("C" + deviceId);
        params.setOnOff(onOff);
        ControlCurtainBody.ParamsBean.ParamsStateBean state = new ControlCurtainBody.ParamsBean.ParamsStateBean();
        // level runs from 0 (closed) to 100 (open), e.g. 50 asks for a half-open curtain.
        state.setCurtLevel(level);
        params.setState(state);
        body.setParams(params);
        this.requestJson = new Gson().toJson(body);
        this.url = url;
    }
}
