/*
 * Prepares a scene command built from two arrays of device numbers, those to turn on and those to
 * turn off, and parses the reply into a ControlSceneEntity. sendControlScene hands both arrays to
 * ControlSceneBody, serializes it with Gson and stores the result with the URL in the inherited
 * fields. The reply reaches callback through onRequestSuccess or onRequestFailed.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ControlSceneBody;
import com.zennolor.BleLight.comm.request.entity.ControlSceneEntity;
import okhttp3.Call;

public class ControlSceneRequest extends DevControlRequest {

    public ControlSceneRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Transport failures reach the callback with their own status and no entity.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // Empty or null responses share the FAILURE_JSON_BIN_ERR outcome with malformed JSON.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                ControlSceneEntity entity = gson.fromJson(responseJson, ControlSceneEntity.class);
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

    public void sendControlScene(int[] toOnDevList, int[] toOffDevList){
        String url = UrlBuilder.getControlBodyStsUrl();
        // An empty URL ends the method early; no body is built and no callback is made.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // The arrays go straight to the body constructor with no check here, so null or empty
        // arrays are serialized however ControlSceneBody holds them.
        ControlSceneBody body = new ControlSceneBody(toOnDevList, toOffDevList);
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }
}
