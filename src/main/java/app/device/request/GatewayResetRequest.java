/*
 * Prepares a gateway reset request and turns its reply into a callback result. sendGwReset stores
 * a URL and a JSON-encoded GWResetBody in the inherited url and requestJson fields, and onFailure
 * and onResponse receive the outcome of the HTTP call. Each outcome reaches the optional callback
 * as a CommStatus paired with a GWResetEntity or null.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.GWResetBody;
import com.zennolor.BleLight.comm.request.entity.GWResetEntity;

import okhttp3.Call;

public class GatewayResetRequest extends BaseRequest {
    public GatewayResetRequest(Context context) {
        super(context);
    }

    @Override
    protected void onFailure(Call call, CommStatus state) {
        if (callback != null) {
            callback.onResult(state, null);
        }
    }

    @Override
    protected void onResponse(Call call, String response) {
        // An empty body and a body Gson cannot parse both report FAILURE_JSON_BIN_ERR with a null
        // entity, so SUCCESS always comes with a parsed entity.
        if (!TextUtils.isEmpty(response)) {
            try {
                GWResetEntity gwResetEntity = new Gson().fromJson(response, GWResetEntity.class);
                if (callback != null) {
                    callback.onResult(CommStatus.SUCCESS, gwResetEntity);
                }
            } catch (Exception ignore) {
                if (callback != null) {
                    callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void sendGwReset() {
        String path = UrlBuilder.getSetBodyStsUrlN();
        // When no URL can be built the method returns early and leaves url and requestJson as they
        // were.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        GWResetBody gwResetBody = new GWResetBody();
        String json = new Gson().toJson(gwResetBody);
        this.requestJson = json;
        this.url = path;
    }
}
