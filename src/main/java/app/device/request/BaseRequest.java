package app.device.request;

import android.content.Context;

import com.zennolor.BleLight.comm.CommStatus;

import okhttp3.Call;

/**
 * Base of the set requests (time, reset, users, file segments). It passes the BaseHttpRequest
 * hooks on to onFailure and onResponse, which the subclasses override.
 */
public abstract class BaseRequest extends BaseGatewayRequest {

    protected BaseRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        onFailure(call, status);
    }

    @Override
    protected void onRequestSuccess(Call call, String result) {
        onResponse(call, result);
    }

    protected void onFailure(Call call, CommStatus status) {

    }

    protected void onResponse(Call call, String data) {

    }
}
