/*
 * Prepares a control request for a relay switch addressed as "RS" plus its device id. Its state
 * carries three key values in a list, and the reply is parsed into a ControlRelaySwitchDevEntity
 * for the callback. sendControlRelaySwitch only stores the URL and serialized body in the
 * inherited fields. The reply then arrives through onRequestSuccess or onRequestFailed.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.ControlRelaySwitchDevBody;
import com.zennolor.BleLight.comm.request.entity.ControlRelaySwitchDevEntity;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class ControlRelaySwitchRequest extends DevControlRequest {
	
	public ControlRelaySwitchRequest(Context context) {
		super(context);
	}
	
	@Override
	protected void onRequestFailed(Call call,CommStatus status) {
		// Transport failures forward the given status with no entity.
		if(callback != null){
			callback.onResult(status, null);
		}

	}

	@Override
	protected void onRequestSuccess(Call call, String responseJson) {
		// Null or empty replies are treated like unparseable JSON and reported as
		// FAILURE_JSON_BIN_ERR.
		if(!TextUtils.isEmpty(responseJson)){
			try {
				Gson gson = new Gson();
				ControlRelaySwitchDevEntity entity = gson.fromJson(responseJson, ControlRelaySwitchDevEntity.class);
				if(callback != null){
					callback.onResult(CommStatus.SUCCESS, entity);
				}
			}catch(Exception e){
				if(callback != null){
					callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
				}
			}
		}else{
			if(callback != null){
				callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
			}
		}
	}

	public void sendControlRelaySwitch(String deviceId, int keyValue1, int keyValue2, int keyvalue3){
		String url = UrlBuilder.getControlBodyStsUrl();

		// Returns without touching url or requestJson when no URL is available, so the caller gets
		// no callback in this case.
		if(TextUtils.isEmpty(url)){
			return;
		}
		ControlRelaySwitchDevBody body = new ControlRelaySwitchDevBody();
		body.setCtype("dev");

		ControlRelaySwitchDevBody.ParamsBean paramsBean = new ControlRelaySwitchDevBody.ParamsBean();
		paramsBean.setMId("RS" + deviceId);
		// onOff is fixed at 1 for every relay switch command; the individual keys are driven by
		// the key values below.
		paramsBean.setOnOff(1);

		ControlRelaySwitchDevBody.ParamsBean.StateBean state = new ControlRelaySwitchDevBody.ParamsBean.StateBean();
		// Order matters: keyValue1, keyValue2 and keyvalue3 become list positions 0, 1 and 2, so
		// (1, 0, 1) serializes as [1,0,1].
		List<Integer> keyValueList = new ArrayList<>();
		keyValueList.add(keyValue1);
		keyValueList.add(keyValue2);
		keyValueList.add(keyvalue3);
		state.setKeyValue(keyValueList);
		paramsBean.setState(state);
		body.setParams(paramsBean);

		Gson gson = new Gson();
		this.requestJson = gson.toJson(body);
		this.url = url;
	}
}
