/*
 * Abstract base for gateway HTTP requests whose constructor just hands the context to
 * BaseHttpRequest.
 */
package app.device.request;

import android.content.Context;

import com.zennolor.BleLight.comm.BaseHttpRequest;

public abstract class BaseGatewayRequest extends BaseHttpRequest {

    protected BaseGatewayRequest(Context context) {
        super(context);
    }
}
