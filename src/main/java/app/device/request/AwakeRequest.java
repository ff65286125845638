/*
 * Builds an "awake_set" request for a list of mesh IDs and turns the gateway's reply into a
 * GetAwakeEntity for the callback. setAwake only prepares the inherited url and requestJson fields
 * and sends nothing itself. The reply later comes back through onRequestSuccess or
 * onRequestFailed, which pass a status and, on success, the parsed entity to the callback when one
 * is set.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetAwakeBody;
import com.zennolor.BleLight.comm.request.entity.GetAwakeEntity;

import java.util.List;

public class AwakeRequest extends BaseGatewayRequest {
    public AwakeRequest(Context context) {
        super(context);
    }

    @Override
    protected  void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // The base class's failure handling runs first, and the same status is then passed on with
        // a null entity.
        super.onRequestFailed(call, status);
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // An empty or null body is reported as a parse error, not as a success with no data.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // A body of JSON null parses to a null entity that is still reported as SUCCESS, while
            // malformed JSON throws and ends in the catch.
            GetAwakeEntity entity = gson.fromJson(data, GetAwakeEntity.class);
            if(null != callback) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void setAwake(List<Integer> mIds) {
        String url = UrlBuilder.getBodyStsUrlForAwake();
        // With no URL, the method returns early and leaves url and requestJson as an earlier call
        // set them.
        if(TextUtils.isEmpty(url)) {
            return ;
        }

        GetAwakeBody body = new GetAwakeBody();
        // The session id is sent as an empty string, and the mesh ID list goes under params.
        body.setS_id("");
        body.setQtype("awake_set");

        GetAwakeBody.ParamsBean params = new GetAwakeBody.ParamsBean();

        params.setMId(mIds);

        body.setParams(params);

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
