package request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.SettingFileLockBody;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import app.device.request.BaseGatewayRequest;

import okhttp3.Call;

/**
 * Asks the gateway for the config file lock ("settingFile_prio"). The reply carries the current
 * config version and the version the next upload is to get.
 */
public class FileLockRequest extends BaseGatewayRequest {

    public FileLockRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        if (callback != null) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String data) {
        // An empty body and a body Gson cannot parse both report FAILURE_JSON_BIN_ERR.
        if (TextUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            SettingFileLockEntity entity = new Gson().fromJson(data, SettingFileLockEntity.class);
            if (callback != null) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void prepare() {
        String url = UrlBuilder.getBodyStsUrlForFileLock();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        this.requestJson = new Gson().toJson(new SettingFileLockBody());
        this.url = url;
    }
}
