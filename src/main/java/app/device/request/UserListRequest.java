/*
 * Requests one page of the user list by segment index through the gateway request base, and parses
 * the reply into a UserListEntity. sendUserList stores the URL and JSON body in the inherited
 * fields. onRequestSuccess or onRequestFailed later pass the entity or a failure status to
 * callback.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.UserListBody;
import com.zennolor.BleLight.comm.request.entity.UserListEntity;
import okhttp3.Call;

public class UserListRequest extends BaseGatewayRequest {

    public UserListRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Failures forward the transport status unchanged.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // An empty or null reply becomes FAILURE_JSON_BIN_ERR, not an empty list.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                UserListEntity userListEntity = gson.fromJson(responseJson, UserListEntity.class);
                if(callback != null){
                    callback.onResult(CommStatus.SUCCESS, userListEntity);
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

    public void sendUserList(int segIndex){
        String url = UrlBuilder.getUserListUrl();
        // Returns without storing anything when the URL is empty.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Only params.segIndex is set here; other body fields keep whatever defaults UserListBody
        // gives them.
        UserListBody body = new UserListBody();
        UserListBody.ParamsBean params = new UserListBody.ParamsBean();
        params.setSegIndex(segIndex);
        body.setParams(params);
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }

}
