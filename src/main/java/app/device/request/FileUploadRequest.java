/*
 * Sends one segment of a file as a "sys_set_file" request and parses the reply as a
 * FileUploadEntity. It extends BaseRequest, not BaseGatewayRequest, so its result hooks are
 * onFailure and onResponse. Splitting the content and calling uploadSegment once per segment is
 * left to the caller.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.FileUploadBody;
import com.zennolor.BleLight.comm.request.entity.FileUploadEntity;

import okhttp3.Call;

public class FileUploadRequest extends BaseRequest {

    public FileUploadRequest(Context context) {
        super(context);
    }

    @Override
    protected void onFailure(Call call, CommStatus status) {
        // The failure status reaches the callback unchanged, with no entity.
        if(null != callback) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onResponse(Call call, String data) {
        // An empty reply for a segment is reported as FAILURE_JSON_BIN_ERR.
        if(TextUtils.isEmpty(data)) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // A JSON null reply parses to a null entity but is still reported as SUCCESS.
            FileUploadEntity entity = gson.fromJson(data, FileUploadEntity.class);
            if(null != callback) {
                callback.onResult(CommStatus.SUCCESS, entity);
            }
        }catch (Exception e) {
            if(null != callback) {
                callback.onResult(CommStatus.FAILURE_JSON_BIN_ERR, null);
            }
        }


    }

    public void uploadSegment(int segIndex, int segTotal, String content) {
        String url = UrlBuilder.getSetBodyStsUrlForFile();
        // Without a file URL, nothing is prepared and earlier url and requestJson values remain.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        FileUploadBody body = new FileUploadBody();
        body.setStype("sys_set_file");
        // The segment index doubles as the body's sequence number, so for segment 2 of 5, seq=2,
        // segIndex=2 and segTotal=5.
        body.setSeq(segIndex);
        FileUploadBody.ParamsBean params = new FileUploadBody.ParamsBean();
        params.setSegIndex(segIndex);
        params.setSegTotal(segTotal);
        // The content string is placed in the body as is, with no encoding or size check here.
        params.setSegContent(content);
        body.setParams(params);

        Gson gson = new Gson();
        String json = gson.toJson(body);

        requestJson = json;
        this.url = url;
    }
}
