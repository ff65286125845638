/*
 * Sends one "awake_set" schedule to the gateway through the same sleep URL. setSchedule fills a
 * SetAwakeBody with the mid, on/off flag, repeat flag, repeat days and time, serializes it with
 * Gson into requestJson and sets url. Replies reach onResponse, which parses a BaseEntity, and
 * failures reach onFailure; both report through callback.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.SetAwakeBody;

import java.util.List;
import com.zennolor.BleLight.comm.request.entity.BaseEntity;

import okhttp3.Call;

/**
 * Stores one wake setting at the gateway ("awake_set"): on/off, repeat days and the time (UTC).
 */
public class GroupSleepSender extends BaseRequest {

    public GroupSleepSender(Context context) {
        super(context);
    }

    @Override
    protected void onFailure(Call call, CommStatus status) {
        // A null callback means the outcome is silently ignored.
        if (callback != null) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onResponse(Call call, String data) {
        // An empty body and a body Gson cannot parse both report FAILURE_JSON_BIN_ERR.
        if (TextUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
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
     * week holds the repeat days, 1 Monday .. 7 Sunday; isCycle is 1 when it repeats.
     */
    public void setSchedule(int mid, int onOff, int isCycle, List<Integer> week, int hour, int minute) {
        String url = UrlBuilder.getSetBodyStsUrlForSleep();
        if (TextUtils.isEmpty(url)) {
            // When the URL is empty nothing is assigned, so requestJson and url keep their earlier
            // values.
            return;
        }

        SetAwakeBody body = new SetAwakeBody();
        body.setStype("awake_set");
        SetAwakeBody.ParamsBean params = new SetAwakeBody.ParamsBean();
        params.setMId(mid);
        params.setOnOff(onOff);
        params.setIsCycle(isCycle);
        // Repeat days are numbered 1 Monday to 7 Sunday; week [6, 7] with isCycle 1 repeats every
        // weekend.
        params.setCycle(week);
        SetAwakeBody.ParamsBean.TimeBean time = new SetAwakeBody.ParamsBean.TimeBean();
        // hour and minute are UTC, so a local 06:00 at UTC+8 is sent as hour 22, minute 0.
        time.setH(hour);
        time.setM(minute);
        params.setTime(time);
        body.setParams(params);
        this.requestJson = new Gson().toJson(body);
        this.url = url;
    }
}
