package app.provision;

import android.content.Context;

import app.model.NsdDeviceInfo;

/**
 * 网关配网设备接口
 */
public abstract class ProvisionTask {

    public interface ResultCallback {
        void onResult(NsdDeviceInfo nsdDeviceInfo);


    }

    public ProvisionTask(Context context) {

    }

    public abstract void runProvision(ResultCallback callback, int deviceType, Context context, String mac);

    public abstract void cancelProvision();

}
