/*
 * Builds an empty SettingFileUnlockBody as the request JSON for the same file-lock URL that
 * FileLockRequest uses. The gateway's reply goes to callback as a SettingFileUnlockEntity, or as
 * null with a failure status.
 */
package request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.SettingFileUnlockBody;
import com.zennolor.BleLight.comm.request.entity.SettingFileUnlockEntity;
import app.device.request.BaseGatewayRequest;

import okhttp3.Call;

/**
 * Gives the config file lock back ("settingFile_release").
 */
public class FileUnlockRequest extends BaseGatewayRequest {

    public FileUnlockRequest(Context context) {
        super(context);
    }

    /**
     * The base class's status is passed through with a null entity.
     */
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
            // Any exception from Gson, not only a syntax error, ends in FAILURE_JSON_BIN_ERR.
            SettingFileUnlockEntity entity = new Gson().fromJson(data, SettingFileUnlockEntity.class);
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
        // Only the body tells the gateway whether the lock is taken or released, because lock and
        // unlock share this URL.
        String url = UrlBuilder.getBodyStsUrlForFileLock();
        if (TextUtils.isEmpty(url)) {
            // When the URL is empty, requestJson and url keep whatever values they held before.
            return;
        }

        this.requestJson = new Gson().toJson(new SettingFileUnlockBody());
        this.url = url;
    }
}
