/*
 * Requests one segment of a file from the server, identified by segment index and version, and
 * parses the reply into a FileDownloadEntity. It derives from BaseRequest rather than the device
 * control base. sendFileDownload stores the URL and serialized body in the inherited fields. The
 * reply then reaches callback through onRequestSuccess or onRequestFailed.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UrlBuilder;
import com.zennolor.BleLight.comm.request.body.FileDownloadBody;
import com.zennolor.BleLight.comm.request.entity.FileDownloadEntity;
import okhttp3.Call;

public class FileDownloadRequest extends BaseRequest {

    public FileDownloadRequest(Context context) {
        super(context);
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        // Transport errors forward their status with no entity.
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // Empty or null replies are reported as FAILURE_JSON_BIN_ERR, like malformed JSON.
        if(!TextUtils.isEmpty(responseJson)){
            try {
                Gson gson = new Gson();
                FileDownloadEntity entity = gson.fromJson(responseJson, FileDownloadEntity.class);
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

    public void sendFileDownload(int segIndex, String version){
        String url = UrlBuilder.getFileDownloadUrl();
        // Without a download URL the method returns before building anything, and no callback
        // follows.
        if(TextUtils.isEmpty(url)){
            return;
        }

        FileDownloadBody body = new FileDownloadBody();
        // The qtype string selects the query; segIndex and version are copied into params
        // unchecked.
        body.setQtype("sys_set_file");
        FileDownloadBody.ParamsBean params = new FileDownloadBody.ParamsBean();
        params.setSegIndex(segIndex);
        params.setVersion(version);
        body.setParams(params);
        Gson gson = new Gson();
        this.requestJson = gson.toJson(body);
        this.url = url;
    }

}
