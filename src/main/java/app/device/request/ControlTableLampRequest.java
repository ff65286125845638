/*
 * Prepares control requests for a table lamp addressed as "L" plus its device id, and parses
 * replies into ControlDevEntity for the callback. Each public send method ends in
 * sendControlTableLampBody, whose isOnlyLight flag chooses between a body with only on/off and one
 * whose state also carries type and brightness; no colour temperature is sent. That method only
 * stores the URL and JSON in the inherited fields. Replies come back through onRequestSuccess or
 * onRequestFailed.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ControlTableLampDevBody;
import com.zennolor.BleLight.comm.request.entity.ControlDevEntity;
import okhttp3.Call;

public class ControlTableLampRequest extends DevControlRequest {

    public ControlTableLampRequest(Context context){
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call,CommStatus status) {
        // Failure statuses pass straight through with a null entity.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call,String responseJson) {
        // A null or empty reply becomes FAILURE_JSON_BIN_ERR, just like unparseable JSON.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                ControlDevEntity entity = gson.fromJson(responseJson, ControlDevEntity.class);
                if(callback != null){
                    callback.onResult(CommStatus.SUCCESS, entity);
                }
            }catch(Exception e){
                // Gson parse errors end here; the catch also covers any exception thrown by the
                // SUCCESS callback above.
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

    public void sendControlTableLamp(String deviceId, int type, int onoff, int illum){
        // Full control: passing isOnlyLight false puts type and illum into the state.
        sendControlTableLampBody(deviceId, type, onoff, illum, false);
    }

    public void sendControlTableLampBody(String deviceId, int type, int onoff, int illum, boolean isOnlyLight){
        String url = UrlBuilder.getControlBodyStsUrl();
        // Without a URL nothing is built, url and requestJson keep their earlier values, and the
        // callback is not called.
        if(TextUtils.isEmpty(url)){
            return;
        }

        ControlTableLampDevBody body = new ControlTableLampDevBody();
        body.setCtype("dev");
        ControlTableLampDevBody.ParamsBean paramsBean = new ControlTableLampDevBody.ParamsBean();
        // Uses the same "L" prefix as the other light request: deviceId "3" yields mId "L3".
        paramsBean.setMId("L" + deviceId);
        paramsBean.setOnOff(onoff);
        // Without a state only the on/off value is sent
        if(!isOnlyLight){
            ControlTableLampDevBody.ParamsBean.StateBean state = new ControlTableLampDevBody.ParamsBean.StateBean();
            state.setType(type);
            state.setLumi(illum);
            paramsBean.setState(state);
        }
        body.setParams(paramsBean);
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }

    public void sendControlTableLampOnOff(String deviceId, int type, int onoff, int illum){
        // Passes isOnlyLight true, so only mId and onOff are serialized; type and illum do not
        // reach the body.
        sendControlTableLampBody(deviceId, type, onoff, illum, true);
    }

    public void sendControlTableLampSwitch(String deviceId, int onoff){
        // The fixed type 2 and zero illum never appear in the body because isOnlyLight is true.
        sendControlTableLampBody(deviceId, 2, onoff, 0,true);
    }

}
