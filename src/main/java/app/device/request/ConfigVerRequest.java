package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ConfigUploadGetBody;
import com.zennolor.BleLight.comm.request.entity.ConfigVerGetEntity;

import okhttp3.Call;

/**
 * After the last segment of an upload: asks for the upload's result ("sys_set_upload_ret"). The
 * reply's code tells of a missing permission or a failed upload, and it carries the config
 * version the gateway now holds.
 */
public class ConfigVerRequest extends BaseGatewayRequest {

    public ConfigVerRequest(Context context) {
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
            ConfigVerGetEntity entity = new Gson().fromJson(data, ConfigVerGetEntity.class);
            if (callback != null) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void buildParams() {
        String url = UrlBuilder.getBodyStsUrlForUploadResult();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        this.requestJson = new Gson().toJson(new ConfigUploadGetBody());
        this.url = url;
    }
}
