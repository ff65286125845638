/*
 * Prepares a "sleep_set" request for a list of mesh IDs and delivers the reply as a
 * GetSleepEntity. setSleep only sets the inherited url and requestJson. Results come back through
 * onRequestSuccess or onRequestFailed, each of which reports to the callback when one is set.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetSleepBody;
import com.zennolor.BleLight.comm.request.entity.GetSleepEntity;

import java.util.List;

public class SleepRequest extends BaseGatewayRequest{
    public SleepRequest(Context context) {
        super(context);
    }

    @Override
    protected  void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // The base failure handling runs before the status is forwarded with a null entity.
        super.onRequestFailed(call, status);
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // An empty or null reply is reported as FAILURE_JSON_BIN_ERR and is not parsed.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // JSON null yields a null entity that is still reported as SUCCESS, while malformed
            // JSON throws into the catch.
            GetSleepEntity entity = gson.fromJson(data, GetSleepEntity.class);
            if(null != callback) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void setSleep(List<Integer> mids) {
        String url = UrlBuilder.getBodyStsUrlForSleep();
        // With no sleep URL the method returns early, and url and requestJson keep any earlier
        // values.
        if(TextUtils.isEmpty(url)) {
            return ;
        }

        GetSleepBody body = new GetSleepBody();
        // The session id is sent empty, and the ID list is placed under params.
        body.setS_id("");
        body.setQtype("sleep_set");

        GetSleepBody.ParamsBean params = new GetSleepBody.ParamsBean();

        params.setMId(mids);

        body.setParams(params);

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
