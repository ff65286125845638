/*
 * Sends a request with a zero-length, JSON-typed body to the URL that UrlBuilder builds for
 * deleting a user, and reports success without reading the reply. buildRequestBodyWithSession
 * ignores the json it is given, so the requestJson that sendEmptyBody stores is not used in the
 * body built here; only the stored url shapes the request.
 */
package app.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.BaseHttpRequest;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.HttpConstants;
import com.zennolor.BleLight.comm.UrlBuilder;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.IOException;

public class EmptyBodyRequest extends BaseHttpRequest {

    public EmptyBodyRequest(Context context) {
        super(context);
    }

    @Override
    public RequestBody buildRequestBodyWithSession(String json, boolean isRetried) {
        // The request is sent with an empty body of zero length
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                // The content type is the JSON media type with a UTF-8 charset even though no
                // bytes follow.
                return MediaType.get(HttpConstants.jsonMediaType + "; charset=utf-8");
            }

            @Override
            public long contentLength() {
                // Reporting a length of 0 matches writeTo writing nothing, so OkHttp sends an
                // explicit zero length.
                return 0;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                bufferedSink.write(new byte[0],0,0);
            }
        };
    }

    @Override
    protected void onRequestFailed(Call call, CommStatus status) {
        if(callback != null){
            callback.onResult(status, null);
        }
    }

    @Override
    protected void onRequestSuccess(Call call, String responseJson) {
        // Any reply, including an empty or non-JSON one, counts as SUCCESS; the response text is
        // never parsed.
        if(callback != null){
            callback.onResult(CommStatus.SUCCESS, null);
        }

    }

    public void sendEmptyBody(String userId){
        // userId is used only to build the URL; an empty URL ends the method with url and
        // requestJson unchanged.
        String url = UrlBuilder.getDeleteUserUrl(userId);
        if(TextUtils.isEmpty(url)){
            return;
        }

        Gson gson = new Gson();
        // Serializing the string gives requestJson a value, but the body override above does not
        // use it.
        this.requestJson = gson.toJson("");
        this.url = url;
    }

}
