/*
 * Prepares a login for a user identified by a UUID, sent to a URL built from a MAC address, and
 * parses the reply into a UserLoginEntity. It extends BaseHttpRequest directly and overrides
 * buildRequestBodyWithSession to wrap the given JSON as a plain JSON request body. sendUserLogin
 * stores the URL and JSON. The result reaches callback through onRequestSuccess or
 * onRequestFailed.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.BaseHttpRequest;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.HttpConstants;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.UserLoginBody;
import com.zennolor.BleLight.comm.request.entity.UserLoginEntity;
import okhttp3.Call;
import okhttp3.RequestBody;

public class UserLoginRequest extends BaseHttpRequest {
    public UserLoginRequest(Context context) {
        super(context);
    }

    @Override
    public RequestBody buildRequestBodyWithSession(String json, boolean isRetried) {
        // The json string is wrapped as the body as is, with the JSON media type and no session
        // data added here.
        return RequestBody.create(HttpConstants.jsonMediaType,json);

    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Failures pass through with a null entity.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // A null or empty reply is reported as FAILURE_JSON_BIN_ERR.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                UserLoginEntity loginEntity = gson.fromJson(responseJson, UserLoginEntity.class);
                if(callback != null){
                    callback.onResult(CommStatus.SUCCESS, loginEntity);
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

    public void sendUserLogin(String userUUID, String mac){
        // mac goes only into the URL; an empty result stops the method with url and requestJson
        // unchanged.
        String url = UrlBuilder.getEntryUserUrl(mac);
        if(TextUtils.isEmpty(url)){
            return;
        }
        UserLoginBody body = new UserLoginBody();
        // client_uuid, taken from userUUID, is the only body field set here.
        body.client_uuid = userUUID;
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }

}
