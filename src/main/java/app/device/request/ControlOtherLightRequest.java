/*
 * Builds control requests for a light addressed as "L" plus its device id, and parses the reply
 * into a ControlDevEntity for the callback. Each public send method ends in
 * sendControlOtherLightBody, whose isOnlyLight flag decides whether type, brightness and colour
 * temperature travel in a state object. The send methods only fill the inherited url and
 * requestJson fields; nothing here starts the network call. Replies come back through
 * onRequestSuccess or onRequestFailed, and each outcome is passed to callback.onResult when a
 * callback is set.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ControlOtherLightDevBody;
import com.zennolor.BleLight.comm.request.entity.ControlDevEntity;
import okhttp3.Call;

public class ControlOtherLightRequest extends DevControlRequest {

    public ControlOtherLightRequest(Context context){
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Transport failures pass their status through unchanged, with no entity.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // TextUtils.isEmpty treats null and "" alike, so both end in FAILURE_JSON_BIN_ERR rather
        // than SUCCESS with a null entity.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                ControlDevEntity entity = gson.fromJson(responseJson, ControlDevEntity.class);
                if(callback != null){
                    callback.onResult(CommStatus.SUCCESS, entity);
                }
            }catch(Exception e){
                // Gson throws on malformed JSON, which is reported as FAILURE_JSON_BIN_ERR; the
                // catch also covers anything thrown by callback.onResult above.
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

    public void sendControlOtherLight(String deviceId, int type, int onoff, int illum, int colorTemp){
        // Full control: passing isOnlyLight false puts type, illum and colorTemp into the state.
        sendControlOtherLightBody(deviceId, type, onoff, illum, colorTemp,false);
    }

    public void sendControlOtherLightBody(String deviceId, int type, int onoff, int illum, int colorTemp,boolean isOnlyLight){
        String url = UrlBuilder.getControlBodyStsUrl();
        // An empty URL aborts silently: url and requestJson keep whatever an earlier call left in
        // them, and no callback is made.
        if(TextUtils.isEmpty(url)){
            return;
        }

        ControlOtherLightDevBody body = new ControlOtherLightDevBody();
        body.setCtype("dev");
        ControlOtherLightDevBody.ParamsBean paramsBean = new ControlOtherLightDevBody.ParamsBean();
        // Example: deviceId "7" gives mId "L7"; a null deviceId becomes "Lnull" through string
        // concatenation.
        paramsBean.setMId("L" + deviceId);
        paramsBean.setOnOff(onoff);
        // Without a state only the on/off value is sent
        if(!isOnlyLight){
            ControlOtherLightDevBody.ParamsBean.StateBean state = new ControlOtherLightDevBody.ParamsBean.StateBean();
            state.setType(type);
            state.setLumi(illum);
            state.setTemp(colorTemp);
            paramsBean.setState(state);
        }
        body.setParams(paramsBean);
        Gson gson = new Gson();
        // Both fields are assigned last, after the body is complete.
        this.requestJson = gson.toJson(body);
        this.url = url;
    }

    public void sendControlOtherLightOnOff(String deviceId, int type, int onoff, int illum, int colorTemp){
        // Passes isOnlyLight true, so only mId and onOff are serialized; type, illum and colorTemp
        // do not reach the body.
        sendControlOtherLightBody(deviceId, type, onoff, illum, colorTemp,true);
    }

    public void sendControlOtherLightSwitch(String deviceId, int onoff){
        // Pure on/off switch; the zero arguments never appear in the body because the state is
        // skipped.
        sendControlOtherLightBody(deviceId, 0, onoff, 0, 0,true);
    }


}
