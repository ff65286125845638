/*
 * Prepares a login with user name and password, and parses the reply into a UserBaseLoginEntity.
 * Both send methods build the same UserBaseLoginBody and differ only in the URL: one takes the
 * session-based URL, the other builds one from a key and the user name. Each only fills the
 * inherited url and requestJson fields. The outcome reaches callback through onRequestSuccess or
 * onRequestFailed.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.UserBaseLoginBody;
import com.zennolor.BleLight.comm.request.entity.UserBaseLoginEntity;
import okhttp3.Call;

public class UserBaseLoginRequest extends BaseRequest {

    public UserBaseLoginRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Failure statuses are forwarded with a null entity.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // A null or empty reply yields FAILURE_JSON_BIN_ERR instead of SUCCESS.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                UserBaseLoginEntity entity = gson.fromJson(responseJson, UserBaseLoginEntity.class);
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

    public void sendUserBaseLogin(String userName, String pwd){
        // Uses the URL tied to the current session; if it is empty the method returns and url and
        // requestJson keep their prior values.
        String url = UrlBuilder.getSetBodyStsUrlForSession();
        if(TextUtils.isEmpty(url)){
            return;
        }
        UserBaseLoginBody body = new UserBaseLoginBody(userName, pwd);
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }

    public void sendUserBaseLoginWithKey(String userName, String pwd,String key){
        // Here the URL is built from key and userName instead; the body is identical to the one in
        // sendUserBaseLogin.
        String url = UrlBuilder.buildSetBodyStsUrl(key,userName);
        if(TextUtils.isEmpty(url)){
            return;
        }
        UserBaseLoginBody body = new UserBaseLoginBody(userName, pwd);
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }
}
