/*
 * Provisions over the local network by delegating to the shared NsdClient instance. runProvision
 * sets the client's context and starts discovery with the callback, and cancelProvision stops
 * browsing. deviceType and mac are not used here.
 */
package app.provision;

import android.content.Context;

import app.nsd.NsdClient;

public class WifiProvisionTask extends ProvisionTask {
    public WifiProvisionTask(Context context) {
        super(context);
    }

    @Override
    public void runProvision(ResultCallback callback, int deviceType, Context context, String mac) {
        NsdClient.getInstance().setContext(context);
        NsdClient.getInstance().startDiscovery(callback);
    }

    @Override
    public void cancelProvision() {
        NsdClient.getInstance().stopBrowsing();
    }
}
