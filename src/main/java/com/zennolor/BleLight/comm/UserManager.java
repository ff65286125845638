/*
 * Singleton that runs the gateway user flows: a two-step login, user deletion and renaming, each
 * built from request objects whose callbacks start the next step. Login first sends the phone UUID
 * to obtain a session and device id, then authenticates that session with the stored login key.
 * Only after both steps succeed are the session, the device id and, for automatic logins, the
 * gateway IP saved to AppPrefs. The latest login or delete keeps its values and listener in
 * fields, so a new call replaces what a flow still in progress reports to.
 */
package com.zennolor.BleLight.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.device.AppPrefs;
import app.device.request.EmptyBodyRequest;
import app.device.request.UserBaseLoginRequest;
import app.device.request.UserDeleteRequest;
import app.device.request.UserLoginRequest;

import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.comm.request.entity.UserLoginEntity;
import com.zennolor.BleLight.service.GateWayManager;
import com.zennolor.BleLight.ui.base.DialogManager;

public enum UserManager {
    @SuppressLint("StaticFieldLeak")
    INSTANCE;
    /**
     * One WifiInfo object is reused: it is updated in place and handed to every login listener.
     */
    private final WifiInfo wifiInfo = new WifiInfo();
    private Context context;
    private String loginIp = "";
    private String loginSession = "";
    private String loginDeviceId = "";
    private boolean autoLogin;

    /**
     * Listeners from the latest deleteUser and login calls; later steps read these fields rather
     * than the arguments.
     */
    private UserDeleteResponse userDeleteResponse;
    private UserLoginResponse userLoginResponse;

    /**
     * 修改用户名称
     */
    public void changeUserName(Context context, String gwIp, String newName, ChangeUserNameResponse response) {
        UserBaseLoginRequest request = new UserBaseLoginRequest(context);
        request.sendUserBaseLogin(newName,  gwIp);
        // SUCCESS is reported as true together with the status; any other status is reported as
        // false.
        request.setCallback((status, entity) -> response.onChangeUserNameResult(status.equals(CommStatus.SUCCESS), status));
        request.execute();
    }

    /**
     * With wifi true, a successful delete is followed by an empty-body request for the same
     * session, and the listener receives that request's result instead.
     */
    public void deleteUser(Context context, String session, String seq, UserDeleteResponse userDeleteResponse, boolean wifi) {
        this.userDeleteResponse = userDeleteResponse;
        UserDeleteRequest request = new UserDeleteRequest(context);
        request.sendUserDelete(session, seq);
        request.setCallback((status, entity) -> {
            if (status.equals(CommStatus.SUCCESS)) {
                if (wifi) {
                    toRequestWifi(context, session);
                } else {
                    this.userDeleteResponse.onDeleteUserResult(true, CommStatus.SUCCESS);
                }
            } else {
                this.userDeleteResponse.onDeleteUserResult(false, status);
            }
        });
        request.execute();
    }

    /**
     * Listener, context and autoLogin are stored before ip is checked, so an empty ip still
     * replaces them; in that case a dialog is shown and the listener is not called.
     */
    public void login(Context context, String ip, boolean autoLogin, UserLoginResponse userLoginResponse) {
        this.userLoginResponse = userLoginResponse;
        this.context = context;
        this.autoLogin = autoLogin;

        if (TextUtils.isEmpty(ip)) {
            DialogManager.INSTANCE.showUndefineDialog("用户登录接口请求ip地址为空");
            return;
        }

        loginIp = ip;

        UserLoginRequest request = new UserLoginRequest(context);
        request.sendUserLogin(AppPrefs.getUuid(), loginIp);
        request.setCallback((commStatus, result) -> {
            // The first step's status is recorded on the shared WifiInfo before branching, so
            // listeners can read it.
            wifiInfo.commStatus = commStatus;
            if (commStatus.equals(CommStatus.SUCCESS)) {
                UserLoginEntity entity = (UserLoginEntity) result;
                // Session and device id are only held in fields here; they reach AppPrefs after
                // the second step succeeds.
                loginSession = entity.session;
                loginDeviceId = entity.device_id;
                toRequestWifiBaseLogin();
            } else {
                // A failed first step generates a new UUID for the next login and resumes gateway
                // scanning.
                AppPrefs.generateUuid();
                wifiInfo.status = WifiInfo.WIFI_STATUS.FAILURE;
                userLoginResponse.onLoginResult(wifiInfo);
                GateWayManager.INSTANCE.startScan();
            }
        });
        request.execute();
    }

    /**
     * Second login step: authenticates the new session with the stored login key. The listener is
     * called on both outcomes, and on failure commStatus becomes this step's status.
     */
    private void toRequestWifiBaseLogin() {
        UserBaseLoginRequest request = new UserBaseLoginRequest(context);
        request.sendUserBaseLoginWithKey(loginSession, AppPrefs.getLoginKey(), loginIp);
        request.setCallback((status, entity) -> {
            if (status.equals(CommStatus.SUCCESS)) {
                wifiInfo.status = WifiInfo.WIFI_STATUS.LOGIN_SUCCESS;

                // Only automatic logins persist the gateway IP.
                if (autoLogin) {
                    AppPrefs.setGwIp(loginIp);
                }

                AppPrefs.setSessionId(loginSession);
                AppPrefs.setDeviceId(loginDeviceId);
            } else {
                wifiInfo.status = WifiInfo.WIFI_STATUS.FAILURE;
                wifiInfo.commStatus = status;
                GateWayManager.INSTANCE.startScan();
            }
            userLoginResponse.onLoginResult(wifiInfo);
        });
        request.execute();
    }

    /**
     * Reports to the listener stored by the most recent deleteUser, whether called from there or
     * directly.
     */
    public void toRequestWifi(Context context, String session) {
        EmptyBodyRequest request = new EmptyBodyRequest(context);
        request.sendEmptyBody(session);
        request.setCallback((status, entity) -> {
            if (status.equals(CommStatus.SUCCESS)) {
                userDeleteResponse.onDeleteUserResult(true, CommStatus.SUCCESS);
            } else {
                userDeleteResponse.onDeleteUserResult(false, status);
            }
        });
        request.execute();
    }

    public interface ChangeUserNameResponse {
        void onChangeUserNameResult(boolean result, CommStatus status);
    }

    public interface UserLoginResponse {
        void onLoginResult(WifiInfo wifiInfo);
    }

    public interface UserDeleteResponse {
        void onDeleteUserResult(boolean result, CommStatus status);
    }
}
