/*
 * Builds a "mode_sleep" control body from a sleep group number and an opc value, sends it to the
 * device control URL, and reads the reply as a plain BaseEntity. Results and failures go to
 * callback, when one is set, as a CommStatus paired with that entity or with null.
 */
package request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ControlModeSleepBody;
import com.zennolor.BleLight.comm.request.entity.BaseEntity;
import app.device.request.DevControlRequest;

import okhttp3.Call;

/**
 * Sleep mode control ("mode_sleep") of one sleep group; opc 1 deletes the group's settings.
 */
public class SleepDeleteRequest extends DevControlRequest {

    public SleepDeleteRequest(Context context) {
        super(context);
    }

    /**
     * The status from the base class is passed on unchanged, with a null entity.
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
            // A generic BaseEntity is used because the reply carries nothing beyond the common
            // fields.
            BaseEntity entity = new Gson().fromJson(data, BaseEntity.class);
            if (callback != null) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    /**
     * opc and sleepGroup are sent exactly as given, with no range check, so opc 1 deletes only
     * because the device reads it that way.
     */
    public void setDelete(int sleepGroup, int opc) {
        String url = UrlBuilder.getControlBodyStsUrl();
        if (TextUtils.isEmpty(url)) {
            // When no control URL is available, nothing is prepared, and the fields keep their
            // earlier values.
            return;
        }

        ControlModeSleepBody body = new ControlModeSleepBody();
        body.setCtype("mode_sleep");
        ControlModeSleepBody.ParamsBean params = new ControlModeSleepBody.ParamsBean();
        params.setOpc(opc);
        params.setsIpGrp(sleepGroup);
        body.setParams(params);
        // The body is serialised once, here, so changing params after this call does not change
        // the request.
        this.requestJson = new Gson().toJson(body);
        this.url = url;
    }
}
