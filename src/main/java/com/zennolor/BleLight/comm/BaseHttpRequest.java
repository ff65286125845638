/*
 * Base class for the HTTP requests sent to the gateway. A subclass sets url and requestJson.
 * execute then wraps that JSON in an id/method envelope, queues the built POST and passes this
 * object to AsyncHttpManager. executeRequest later sends the queued request and notifies a
 * TimestampListener when the call ends. Replies are read on OkHttp's thread, mapped to a
 * CommStatus by resolveStatus, then posted to the main thread, where onRequestSuccess or
 * onRequestFailed (empty here) receive the outcome. A 401 on any path but /EntryUser stops gateway
 * scanning and shows a sync dialog whose action logs in again through UserManager, sends the
 * gateway time and then refetches the config version.
 */
package com.zennolor.BleLight.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.device.AppPrefs;
import app.device.JsonFormatUtils;
import app.device.TimeUtils;
import app.device.request.GatewayTimeRequest;
import app.log.AppLog;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.comm.request.entity.BaseEntity;
import com.zennolor.BleLight.comm.request.entity.Error_403_Entity;
import com.zennolor.BleLight.service.GateWayManager;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;

import interceptor.ConnectionInterceptor;

import callback.Callback;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.ConnectionPool;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpRequest {

    // 网络请求对象
    private static OkHttpClient httpClient;
    // 发送的json数据
    protected String requestJson;
    protected String url;
    protected final Context context;
    protected Callback<Object> callback = null;

    /**
     * Shared by all instances; every outcome hook is run on the main looper through this handler.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always the shared static httpClient, copied in by the constructor.
     */
    private final OkHttpClient client;
    /**
     * Set by the last envelope built; true only for a qtype body sent with method get.
     */
    private boolean isQueryRequest = false;
    /**
     * Id of the last envelope this object built, taken from the persisted counter; it also appears
     * in the log lines.
     */
    private int requestId = 0;
    /**
     * Sync dialog shown when the session expires; dismissed when the automatic login succeeds or
     * when an error dialog replaces it.
     */
    private BaseDialog dialog = null;
    /**
     * push inserts at the head and poll takes from the head, so the most recently built request is
     * sent first.
     */
    private LinkedList<Request> requestQueue = null; // 链表作为队列使用

    protected BaseHttpRequest(Context context) {
        requestQueue = new LinkedList<>();

        // Buffers every logged line of one exchange, starting afresh at a line beginning with '-->
        // POST' or '--> GET'. The whole block is written as one error-level entry when '<-- END
        // HTTP' arrives.
        HttpLoggingInterceptor loging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            private final StringBuilder mMessage = new StringBuilder();
            @Override
            public void log(@NonNull String message) {
                OkHttpLog(message);
            }
            private void OkHttpLog(String message) {
                if (message.startsWith("--> POST")) {
                    mMessage.setLength(0);
                } else if (message.startsWith("--> GET")) {
                    mMessage.setLength(0);
                }
                // Lines shaped like a JSON object or array are unescaped and pretty-printed before
                // buffering; other lines are kept as they are.
                if (message.startsWith("{")) {
                    if (message.endsWith("}")) {
                        message = JsonFormatUtils.formatJson(JsonFormatUtils.unescapeUnicode(message));
                    } else if (message.startsWith("[") && message.endsWith("]")) {
                        message = JsonFormatUtils.formatJson(JsonFormatUtils.unescapeUnicode(message));
                    }
                } else if (message.startsWith("[") && message.endsWith("]")) {
                    message = JsonFormatUtils.formatJson(JsonFormatUtils.unescapeUnicode(message));
                }
                mMessage.append(message.concat("\n"));
                if (message.startsWith("<-- END HTTP")) {
                    AppLog.error("okhttp", mMessage.toString());
                }
            }
        });
        // BODY level includes headers and bodies, so the buffered block holds the JSON sent and
        // received.
        loging.setLevel(HttpLoggingInterceptor.Level.BODY);

        this.context = context;
        // The client is built once, by the first instance created, and shared afterwards; its
        // 10-second connect, read and write timeouts apply to every request.
        if (httpClient == null){
            httpClient = OkHttpBuilderHolder.getOkHttpBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool())
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new ConnectionInterceptor())
                    .build();
        }
        this.client = httpClient;
    }

    /**
     * Maps the info field of a 403 body to a specific failure; an unknown info gives
     * FAILURE_INTERNAL and an empty body gives FAILURE_JSON_BIN_ERR.
     */
    private CommStatus parseError403(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                Error_403_Entity entity = new Gson().fromJson(result, Error_403_Entity.class);
                if ("already_max_register".equals(entity.info)) {
                    return CommStatus.FAILURE_USER_LIMIT;
                } else if ("fw_update".equals(entity.info)) {
                    return CommStatus.FAILURE_GW_UPDATE;
                } else if ("requests_frequent".equals(entity.info)) {
                    return CommStatus.FAILURE_BUSY;
                } else if ("noexpect_request".equals(entity.info)) {
                    return CommStatus.FAILURE_LOGIN_FREQUENTLY;
                } else {
                    return CommStatus.FAILURE_INTERNAL;
                }
            } catch (Exception e) {
                // When the body does not parse into the entity, the same keywords are searched
                // case-insensitively in the raw text. For example, a plain body
                // 'Requests_Frequent' still yields FAILURE_BUSY, while no match gives
                // FAILURE_JSON_BIN_ERR.
                e.printStackTrace();
                if (result.toLowerCase().contains("already_max_register")) {
                    return CommStatus.FAILURE_USER_LIMIT;
                } else if (result.toLowerCase().contains("fw_update")) {
                    return CommStatus.FAILURE_GW_UPDATE;
                } else if (result.toLowerCase().contains("requests_frequent")) {
                    return CommStatus.FAILURE_BUSY;
                } else if (result.toLowerCase().contains("noexpect_request")) {
                    return CommStatus.FAILURE_LOGIN_FREQUENTLY;
                } else {
                    return CommStatus.FAILURE_JSON_BIN_ERR;
                }
            }
        } else {
            return CommStatus.FAILURE_JSON_BIN_ERR;
        }
    }

    /**
     * Runs on the response thread. The dialog's action starts autoLoginIfNeeded, so the recovery
     * continues in onUserLoginResult and onGatewayLoginResult.
     */
    private void handleSessionExpired() {
        // seesion过期时，不能发送任何协议，关闭搜寻
        DialogManager dialogManager = DialogManager.INSTANCE;
        dialogManager.forceCloseCurrentDialog();
        AppLog.debugToFile("AsyncHttp", "session失效，停止扫描");
        GateWayManager.INSTANCE.stopScan();
        ConfigFileManager.INSTANCE.cancelGetVerRequest();
        dialog = dialogManager.showCommonDialog(BaseDialog.DialogType.TYPE_SYNC_WITH_GATE, this::autoLoginIfNeeded);
    }

    /**
     * Ends the re-login chain on failure: scanning resumes, the sync dialog is dismissed, and the
     * error dialog's action reports -1 through cancelActivityResult.
     */
    private void showErrorDialog(CommStatus status) {
        GateWayManager.INSTANCE.startScan();

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        DialogManager.INSTANCE.showCommonErrorDialog(status, this::cancelActivityResult);
    }

    @SuppressLint("DefaultLocale")
    private void handleResponse(Call call, okhttp3.Response response) {
        CommStatus status;
        String result = null;
        Request request = call.request();
        okhttp3.ResponseBody body = response.body();
        // A missing body is FAILURE_INTERNAL, whatever the HTTP code.
        if (body == null) {
            status = CommStatus.FAILURE_INTERNAL;
        } else {
            if (response.isSuccessful()) {
                try {
                    result = body.string();
                    if (!TextUtils.isEmpty(result)) {
                        AppLog.debugToFile("AsyncHttp", "Response success:\n" + result);
                        JSONObject responseJson = new JSONObject(result);
                        // When the reply wraps its payload in params, only that inner object is
                        // passed on, both to resolveStatus and to the subclass.
                        if (responseJson.has("params")) {
                            result = responseJson.getJSONObject("params").toString();
                        }

                        status = resolveStatus(request, response.code(), result);
                    } else {
                        // An empty 2xx body counts as success without consulting resolveStatus.
                        status = CommStatus.SUCCESS;
                        AppLog.debugToFile("AsyncHttp", "Response success,body is empty.");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    status = CommStatus.FAILURE_INTERNAL;
                    AppLog.debugToFile("AsyncHttp", "Response fail:" + e.toString());
                }
            } else {
                // Error bodies are read so resolveStatus can inspect 403 details; if reading
                // fails, result stays null.
                try {
                    result = body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                status = resolveStatus(request, response.code(), result);

                // Session recovery starts here, but the failure is still reported to the subclass
                // below.
                if (CommStatus.FAILURE_SESSION_EXPIRES == status) {
                    handleSessionExpired();
                }

                AppLog.debugToFile("AsyncHttp", String.format("id=%d, http 通信异常：%d,%s", requestId, response.code(), result));
            }
        }

        final CommStatus finalStatus = status;
        final String finalResult = result;
        // The outcome reaches the subclass on the main thread through final copies of status and
        // result.
        mainHandler.post(() -> onResponseStatus(finalStatus, call, finalResult));
    }

    /**
     * Transport failures and dropped requests reach subclasses through onRequestTimeout on the
     * main thread.
     */
    private void postTimeoutCallback(Call call) {
        mainHandler.post(() -> onRequestTimeout(call));
    }

    /**
     * Reads a request body as UTF-8 text for logging and key checks. Any '%' not followed by two
     * hex digits becomes '%25', so '50%' becomes '50%25' while '%2F' is left as it is. An
     * IOException yields an empty string.
     */
    public static String requestBodyToString(RequestBody request_body) {
        Buffer buffer = new Buffer();
        try {
            // 将RequestBody数据写入Buffer
            request_body.writeTo(buffer);
            return buffer.readUtf8().replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The HTTP code picks the base status, and codes not listed keep FAILURE_KNOWN. For example,
     * 404 gives FAILURE_KNOWN and 429 gives FAILURE_BUSY.
     */
    private CommStatus resolveStatus(Request request, int code, String result) {
        String bodyString = requestBodyToString(request.body());
        CommStatus status = CommStatus.FAILURE_KNOWN;
        String path = request.url().uri().getPath();
        if (code == 400) {
            status = CommStatus.FAILURE_PARAMETERS_ERR;
        } else if (code == 429) {
            status = CommStatus.FAILURE_BUSY;
        } else if (code == 500) {
            status = CommStatus.FAILURE_INTERNAL;
        } else if (code == 200) {
            status = CommStatus.SUCCESS;
        } else if (code == 403) {
            status = parseError403(result);
        }

        // A 401 becomes FAILURE_SESSION_EXPIRES on every path except /EntryUser, where it stays
        // FAILURE_KNOWN.
        if (!"/EntryUser".equals(path) && code == 401) {
            status = CommStatus.FAILURE_SESSION_EXPIRES;
        }

        // For query bodies (those containing qtype), a 200 is refined by ret.code of the reply,
        // which is the params object when one was present. For example, ret.code 5002 gives
        // FAILURE_SETTING_LOCK, and a code not listed leaves SUCCESS.
        if (bodyString.contains("qtype") && code == 200) {
            // 根据返回码判断锁定等其他状态
            int result_status = new Gson().fromJson(result, BaseEntity.class).ret.code;
            if (result_status == 5002) {
                status = CommStatus.FAILURE_SETTING_LOCK;
            } else if (result_status == 5001) {
                status = CommStatus.FAILURE_JSON_FORMAT;
            } else if (result_status == 1002) {
                status = CommStatus.FAILURE_FILE_PERMISSION;
            } else if (result_status == 1001) {
                status = CommStatus.FAILURE_FILE_UPLOAD;
            } else if (result_status == 200) {
                status = CommStatus.SUCCESS;
            }
        }

        return status;
    }

    /**
     * Increments the id persisted in AppPrefs and stores it back, so ids keep rising across
     * instances and restarts. When the incremented value reaches Integer.MAX_VALUE, the counter
     * restarts at 1.
     */
    private synchronized int nextRequestId() {
        int n = AppPrefs.getId();
        n++;
        if (n > Integer.MAX_VALUE - 1) {
            n = 1;
        }

        AppPrefs.setId(n);
        return n;
    }

    /**
     * Separates a call cancelled through OkHttp from a network or timeout failure; both end in
     * onRequestFailed.
     */
    private void onRequestTimeout(Call call) {
        if (call.isCanceled()) {
            onRequestFailed(call, CommStatus.FAILURE_CANCELED);
        } else {
            onRequestFailed(call, CommStatus.FAILURE_TIMEOUT);
        }
    }

    /**
     * On success the config version is fetched again, the sync dialog is dismissed and scanning
     * resumes; otherwise the error dialog is shown.
     */
    private void onGatewayLoginResult(WifiInfo info, CommStatus status, Object entity) {
        if (CommStatus.SUCCESS.equals(status)) {
            ConfigFileManager.INSTANCE.getConfigVer(false);

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            GateWayManager.INSTANCE.startScan();
        } else {
            showErrorDialog(status);
        }
    }

    /**
     * After a successful login the phone's current time is sent to the gateway. Only that
     * request's result decides between resuming normal operation and showing the error dialog.
     */
    private void onUserLoginResult(String gwIp, WifiInfo info) {
        if (info.status == WifiInfo.WIFI_STATUS.LOGIN_SUCCESS) {
            AppLog.debug("AsyncHttp", "用户成功登录到gateway:" + gwIp);

            GatewayTimeRequest request = new GatewayTimeRequest(BaseActivity.getCurrentContext());
            request.setGatewayTime(TimeUtils.getCurrentTime());
            request.setCallback((status, entity) -> onGatewayLoginResult(info, status, entity));
            request.execute();
        } else {
            showErrorDialog(info.commStatus);
        }
    }

    /**
     * Action of the session-expired dialog. It logs in again to the stored gateway IP with
     * autoLogin true; with no stored IP it only writes a log line.
     */
    private void autoLoginIfNeeded() {
        String gwIp = AppPrefs.getGwIp();

        if (!TextUtils.isEmpty(gwIp)) {
            AppLog.debug("AsyncHttp", "用户未认证，将自动进行登录到gateway:" + gwIp);
            UserManager.INSTANCE.login(context, gwIp, true, (info) -> onUserLoginResult(gwIp, info));
        } else {
            AppLog.debug("AsyncHttp", "用户未认证，未检索到gateway，无法进行登录.");
        }
    }

    /**
     * Passed as the error dialog's action; it reports -1 to onFileVersionReady when the request
     * was built with a BaseActivity context.
     */
    private void cancelActivityResult() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onFileVersionReady(-1);
        }
    }

    /**
     * Runs on the main thread; only SUCCESS goes to onRequestSuccess.
     */
    private void onResponseStatus(CommStatus status, Call call, String result) {
        if (status == CommStatus.SUCCESS) {
            onRequestSuccess(call, result);
        } else {
            onRequestFailed(call, status);
        }
    }

    /**
     * These hooks are empty here, and a subclass overrides them to receive its outcome. Failures,
     * timeouts and cancellations all arrive through onRequestFailed.
     */
    protected void onRequestFailed(Call call, CommStatus status) {

    }

    protected void onRequestSuccess(Call call, String result) {

    }

    protected void onRequestDropped() {

    }

    protected Request pollRequest() {
        return requestQueue.poll();
    }

    public void setCallback(Callback<Object> callback) {
        this.callback = callback;
    }

    public RequestBody buildRequestBody(String json) {
        return buildRequestBodyWithSession(json, true);
    }

    /**
     * Wraps the caller's JSON in an envelope with a fresh id. With hasSession false, or if the
     * JSON fails to parse, the text is sent unchanged.
     */
    public RequestBody buildRequestBodyWithSession(String json, boolean hasSession) {
        if (hasSession) {
            String sessionId = AppPrefs.getSessionId();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The stored session id replaces s_id unless it equals the all-zero string, in
                // which case any s_id from the caller is kept.
                if (!sessionId.equals("0000000000000000000000000000000000000000000000000000000")) {
                    // 确保正确的s_id被设置
                    if (jsonObject.has("s_id")) {
                        jsonObject.remove("s_id");
                    }

                    jsonObject.put("s_id", sessionId);
                }

                // Any seq from the caller is discarded; control and set bodies get the envelope id
                // as seq instead.
                if (jsonObject.has("seq")) {
                    jsonObject.remove("seq");
                }

                JSONObject envelope = new JSONObject();
                // Each call here uses up a new persisted id, even if the body is never sent.
                envelope.put("id", requestId = nextRequestId());

                if (jsonObject.has("ctype")) {
                    jsonObject.put("seq", requestId);
                    envelope.put("todoList", jsonObject);
                    envelope.put("method", "control");
                    isQueryRequest = false;
                } else if (jsonObject.has("stype")) {
                    jsonObject.put("seq", requestId);
                    envelope.put("todoList", jsonObject);
                    envelope.put("method", "set");
                    isQueryRequest = false;
                } else if (jsonObject.has("qtype")) {
                    envelope.put("params", jsonObject);
                    envelope.put("method", "get");
                    isQueryRequest = true;
                }

                json = envelope.toString();
                return RequestBody.create(HttpConstants.jsonMediaType, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return RequestBody.create(HttpConstants.jsonMediaType, json);
    }

    /**
     * The POST is built and queued first, so the envelope and requestId exist before
     * AsyncHttpManager holds this object.
     */
    public void execute() {
        enqueueRequest();
        AsyncHttpManager.INSTANCE.addToQueue(this);
    }

    /**
     * Same as execute.
     */
    public void send() {
        execute();
    }

    /**
     * Same as setCallback.
     */
    public void setResultListener(Callback<Object> listener) {
        setCallback(listener);
    }

    /**
     * Sends one queued request asynchronously. Returns false when nothing is queued or the request
     * is dropped, and true once OkHttp has it. The listener's updateTimestamp is called when the
     * request finishes, fails or is dropped.
     */
    public synchronized boolean executeRequest(TimestampListener listener) {
        Request request = pollRequest();

        if (request == null) {
            AppLog.error("AsyncHttp", "request is null");
            return false;
        }

        Call call = client.newCall(request);
        String bodyString = requestBodyToString(call.request().body());

        if (request.url().toString().contains("0000000000000000000000000000000000000000000000000000000") &&
                request.url().toString().contains("0.0.0.0")) {
            postTimeoutCallback(call);
            listener.updateTimestamp();
            AppLog.debugToFile("AsyncHttp", String.format("request 无效(%s,\n%s)，舍弃。", request.url().toString(), bodyString));
            onRequestDropped();
            return false;
        }

        AppLog.debugToFile("AsyncHttp", "to execute:\n" + call.request().url() + "\n" + (bodyString == null ? "" : bodyString));

        call.enqueue(new okhttp3.Callback() {
            // Connection errors, timeouts and cancellation all end here and reach the subclass as
            // FAILURE_TIMEOUT or FAILURE_CANCELED.
            @SuppressLint("DefaultLocale")
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                postTimeoutCallback(call);
                listener.updateTimestamp();
                AppLog.debug("AsyncHttp", String.format("id=%d, http 通信失败,%s", requestId, e.toString()));
                AppLog.debugToFile("AsyncHttp", String.format("id=%d, http 通信失败,%s", requestId, e.toString()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) {
                // handleResponse runs before the timestamp update, so the status is already
                // resolved and posted when the listener is notified.
                handleResponse(call, response);
                listener.updateTimestamp();
            }
        });

        return true;
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean isQueryRequestFlag() {
        return isQueryRequest;
    }

    /**
     * The subclass must set url and requestJson first; Request.Builder throws on a URL it cannot
     * parse.
     */
    public void enqueueRequest() {
        RequestBody requestBody = buildRequestBody(requestJson);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);
        requestQueue.push(builder.build());
    }

    public interface TimestampListener {
        void updateTimestamp();
    }
}
