package app.device.request;

import android.content.Context;

/**
 * Base of the requests that switch devices and scenes through /ControlBodySts.
 */
public abstract class DevControlRequest extends BaseGatewayRequest {

    protected DevControlRequest(Context context) {
        super(context);
    }
}
