/*
 * Abstract base for gateway provisioning. runProvision starts the work and hands results to a
 * ResultCallback as GatewayDevice values, and cancelProvision stops it.
 */
package app.provision;

import android.content.Context;

import gateway.GatewayDevice;

/**
 * 网关配网设备接口
 */
public abstract class ProvisionTask {

    public interface ResultCallback {
        void onResult(GatewayDevice nsdDeviceInfo);


    }

    /**
     * The Context is accepted but not stored. A context is passed to runProvision instead.
     */
    public ProvisionTask(Context context) {

    }

    public abstract void runProvision(ResultCallback callback, int deviceType, Context context, String mac);

    public abstract void cancelProvision();

}
