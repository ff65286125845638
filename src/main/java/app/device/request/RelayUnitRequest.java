/*
 * Fetches "relay_ut" devices for a list of mesh IDs and gives the callback a
 * GetRelayUnitDevEntity. Each reply is parsed first as a BaseEntity so its ret.dType can be
 * checked, and only then as the full entity. queryRelayUnits fills the inherited url and
 * requestJson and logs the body to a debug file.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GetRelayUnitDevBody;
import com.zennolor.BleLight.comm.request.entity.BaseEntity;
import com.zennolor.BleLight.comm.request.entity.GetRelayUnitDevEntity;

import app.log.AppLog;
import java.util.List;

public class RelayUnitRequest extends BaseGatewayRequest {
    public RelayUnitRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(okhttp3.Call call, CommStatus status) {
        // Only the status is forwarded, with a null entity and no call to the base handler.
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(okhttp3.Call call, String data) {
        // An empty reply counts as a JSON error.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // A JSON null reply or one without ret throws a NullPointerException on the dType
            // read, which the catch turns into FAILURE_JSON_BIN_ERR.
            BaseEntity baseEntity = gson.fromJson(data, BaseEntity.class);
            // Only handle responses whose "dType" is "relay_ut"
            if("relay_ut".equalsIgnoreCase(baseEntity.ret.dType)) {
                // The dType check ignores case, so "Relay_Ut" passes; replies of any other type
                // are ignored without a callback.
                GetRelayUnitDevEntity entity = gson.fromJson(data, GetRelayUnitDevEntity.class);
                if(null != callback) {
                    callback.onResult(CommStatus.SUCCESS, entity);
                }
            }

        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void queryRelayUnits(List<Integer> mids) {
        String url = UrlBuilder.getBodyStsUrlForDev();
        if(TextUtils.isEmpty(url)) {
            // A missing URL stops preparation before anything is logged or stored.
            return ;
        }

        GetRelayUnitDevBody body = new GetRelayUnitDevBody();
        body.setQtype("dev");

        GetRelayUnitDevBody.ParamsBean params = new GetRelayUnitDevBody.ParamsBean();
        // "relay_ut" is requested so that the reply carries the same type the success filter
        // accepts.
        params.setDType("relay_ut");
        params.setMIds(mids);

        body.setParams(params);

        // The debug log gets its own serialization of the same body that requestJson stores below.
        AppLog.debugToFile("request_json", new Gson().toJson(body));

        Gson gson = new Gson();
        String json = gson.toJson(body);
        requestJson = json;
        this.url = url;
    }
}
