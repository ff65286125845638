/*
 * Prepares a request that removes a phone's user entry, given a session id and phone name, and
 * parses the reply into a UserDeleteEntity. sendUserDelete fills a UserListDelBody and stores its
 * JSON with the URL in the inherited fields. The reply then goes to callback through
 * onRequestSuccess or onRequestFailed.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.UserListDelBody;
import com.zennolor.BleLight.comm.request.entity.UserDeleteEntity;
import okhttp3.Call;

public class UserDeleteRequest extends BaseRequest {

    public UserDeleteRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Transport failures pass their status on with no entity.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // Null or empty replies are reported the same way as malformed JSON.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                UserDeleteEntity userDeleteEntity = gson.fromJson(responseJson, UserDeleteEntity.class);
                if(callback != null){
                    callback.onResult(CommStatus.SUCCESS, userDeleteEntity);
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

    public void sendUserDelete(String sessionId, String smartPhoneName){
        String url = UrlBuilder.getUserDeleteUrl();
        // No URL means an early return: nothing is stored and no callback is made.
        if(TextUtils.isEmpty(url)){
            return;
        }

        UserListDelBody body = new UserListDelBody();
        body.setStype("user_del");
        // The sequence number is fixed at 1 for every call, and the stype "user_del" selects the
        // command.
        body.setSeq(1);
        UserListDelBody.ParamsBean params = new UserListDelBody.ParamsBean();
        params.setSessionId(sessionId);
        params.setSmartPhoneName(smartPhoneName);
        body.setParams(params);
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }


}
