/*
 * Prepares an on/off command for a relay unit addressed as "RU" plus its device id, and parses the
 * reply into the shared ControlDevEntity. sendControlRelayUnit fills the inherited url and
 * requestJson fields and also writes the serialized body to the app's debug log file. The response
 * handlers then pass the entity or the failure status to callback.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ControlRelayUnitDevBody;
import com.zennolor.BleLight.comm.request.entity.ControlDevEntity;
import app.log.AppLog;
import okhttp3.Call;

public class ControlRelayUnitRequest extends DevControlRequest {
    public ControlRelayUnitRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call,CommStatus status) {
        // Transport failures pass the status through with a null entity.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call,String responseJson) {
        // Empty or null replies are reported as FAILURE_JSON_BIN_ERR, the same status used for
        // JSON that Gson cannot parse.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                ControlDevEntity entity = gson.fromJson(responseJson, ControlDevEntity.class);
                if(callback != null){
                    callback.onResult(CommStatus.SUCCESS, entity);
                }
            }catch(Exception e){
                if(callback != null){
                    callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
                }
            }
        }else{
            if(callback != null){
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }

    }

    public void sendControlRelayUnit(String deviceId, int onoff){

        String url = UrlBuilder.getControlBodyStsUrl();
        // With no URL the method returns early, leaving url and requestJson as they were and
        // making no callback.
        if(TextUtils.isEmpty(url)){
            return;
        }

        ControlRelayUnitDevBody body = new ControlRelayUnitDevBody();
        body.setCtype("dev");
        ControlRelayUnitDevBody.ParamsBean paramsBean = new ControlRelayUnitDevBody.ParamsBean();
        paramsBean.setMId("RU" + deviceId);
        paramsBean.setOnOff(onoff);
        // Unlike the light requests, the state is always set, to a freshly constructed StateBean
        // with no values assigned here, so onOff is the only command value this method controls.
        paramsBean.setState(new ControlRelayUnitDevBody.ParamsBean.StateBean());
        body.setParams(paramsBean);
        // The body is serialized once for the debug log and again for requestJson, each time with
        // a fresh Gson, so the logged text matches what is stored.
        AppLog.debugToFile("ControlRelayUnitDev", new Gson().toJson(body));
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }

}
