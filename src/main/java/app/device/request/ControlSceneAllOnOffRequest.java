/*
 * Prepares a scene command that switches everything on or off, and parses the reply into a
 * ControlSceneAllOnOffEntity. sendControlSceneAllOnOff maps its flag to an integer body and stores
 * the URL and JSON in the inherited fields. The callback then receives either the parsed entity
 * with SUCCESS or a failure status with null.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ControlSceneAllOnOffBody;
import com.zennolor.BleLight.comm.request.entity.ControlSceneAllOnOffEntity;
import okhttp3.Call;

public class ControlSceneAllOnOffRequest extends DevControlRequest {

    public ControlSceneAllOnOffRequest(Context context){
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Failure statuses from the transport are forwarded unchanged.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // A null or empty reply counts as a JSON error, not as success without data.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                ControlSceneAllOnOffEntity entity = gson.fromJson(responseJson, ControlSceneAllOnOffEntity.class);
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

    public void sendControlSceneAllOnOff(boolean isOn){
        String url = UrlBuilder.getControlBodyStsUrl();
        // Returns silently when no control URL is available, leaving any earlier url and
        // requestJson in place.
        if(TextUtils.isEmpty(url)){
            return;
        }

        // The boolean is mapped to 1 for on and 0 for off before it reaches
        // ControlSceneAllOnOffBody.
        ControlSceneAllOnOffBody body = new ControlSceneAllOnOffBody(isOn ? 1 : 0);
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }


}
