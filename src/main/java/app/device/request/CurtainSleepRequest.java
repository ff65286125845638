/*
 * Prepares a "get_curtain_action" request for a list of mesh IDs and hands the parsed
 * GetCurtainSleepEntity, or a failure status, to the callback. setCurtainSleep only stores the
 * JSON and URL on inherited fields. The inherited request flow then calls onRequestSuccess or
 * onRequestFailed with the reply.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetCurtainSleepBody;
import com.zennolor.BleLight.comm.request.entity.GetCurtainSleepEntity;

import java.util.List;

public class CurtainSleepRequest extends BaseGatewayRequest {
    public CurtainSleepRequest(Context context) {
        super(context);
    }

    @Override
    protected  void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // The base failure handling runs before the callback gets the status with a null entity.
        super.onRequestFailed(call, status);
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // An empty or null reply counts as FAILURE_JSON_BIN_ERR, the same status a parse exception
        // produces.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // A reply of JSON null gives a null entity that is still reported as SUCCESS.
            GetCurtainSleepEntity entity = gson.fromJson(data, GetCurtainSleepEntity.class);
            if(null != callback) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void setCurtainSleep(List<Integer> mids) {
        String url = UrlBuilder.getBodyStsUrlForCurtain();
        // An empty curtain URL aborts preparation, and fields from any earlier call stay as they
        // were.
        if(TextUtils.isEmpty(url)) {
            return ;
        }

        GetCurtainSleepBody body = new GetCurtainSleepBody();
        body.setS_id("");
        // The query type is "get_curtain_action" even though the method is named setCurtainSleep,
        // and the session id is left empty.
        body.setQtype("get_curtain_action");

        GetCurtainSleepBody.ParamsBean params = new GetCurtainSleepBody.ParamsBean();

        params.setMId(mids);

        body.setParams(params);

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
