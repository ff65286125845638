/*
 * Turns a curtain id and a level into a "set_curtain_action" JSON body for either the sleep-time
 * level or the wake-time level, and keeps that body and its URL in the inherited requestJson and
 * url fields. Replies come back through onResponse or onFailure. Each reports to callback, when
 * one is set, a CommStatus together with a parsed SetCurtainSleepEntity or null.
 */
package request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.SetCurtainAwakeBody;
import com.zennolor.BleLight.comm.request.body.SetCurtainSleepBody;
import com.zennolor.BleLight.comm.request.entity.SetCurtainSleepEntity;
import app.device.request.BaseRequest;

import okhttp3.Call;

/**
 * Sets the level a curtain moves to at sleep time or at wake time ("set_curtain_action").
 */
public class CurtainLevelRequest extends BaseRequest {

    public CurtainLevelRequest(Context context) {
        super(context);
    }

    /**
     * The status from the base class goes to callback unchanged, with a null entity, so callers
     * tell failures apart by status alone.
     */
    @Override
    protected void onFailure(Call call, CommStatus status) {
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
            // Replies to both setSleepLevel and setAwakeLevel are parsed as SetCurtainSleepEntity,
            // so one callback type covers both.
            SetCurtainSleepEntity entity = new Gson().fromJson(data, SetCurtainSleepEntity.class);
            if (callback != null) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }
    }

    public void setSleepLevel(int curtainId, int level) {
        String url = UrlBuilder.getSetBodyStsUrlForCurtain();
        // An empty URL returns before either field is written, so any requestJson and url set by
        // an earlier call stay in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SetCurtainSleepBody body = new SetCurtainSleepBody();
        body.setStype("set_curtain_action");
        SetCurtainSleepBody.ParamsBean params = new SetCurtainSleepBody.ParamsBean();
        params.setmId(curtainId);
        params.setSleep(level);
        body.setParams(params);
        // Both setters write the same two fields, so when both are called on one instance, the
        // later call wins.
        this.requestJson = new Gson().toJson(body);
        this.url = url;
    }

    public void setAwakeLevel(int curtainId, int level) {
        String url = UrlBuilder.getSetBodyStsUrlForCurtain();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SetCurtainAwakeBody body = new SetCurtainAwakeBody();
        body.setStype("set_curtain_action");
        SetCurtainAwakeBody.ParamsBean params = new SetCurtainAwakeBody.ParamsBean();
        params.setmId(curtainId);
        params.setAwake(level);
        body.setParams(params);
        this.requestJson = new Gson().toJson(body);
        this.url = url;
    }
}
