/*
 * Sends Wi-Fi credentials to a device over its soft access point. The constructor shows a progress
 * dialog and starts a worker thread. That thread opens a TCP socket to the stored soft-AP IP on
 * port 6000, sends the AES-encrypted JSON with Ssid and WpaPsk, reads one reply and answers "OK".
 * A timer then moves the dialog from 60 to 100 percent. The configured flag is set only after that
 * exchange, and it gates the dialog action that opens GateWayScanActivity. A failure at either
 * network step shows the dialog's failed state.
 */
package app.device;

import android.app.Activity;
import android.content.Intent;

import app.log.AppLog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.start.GateWayScanActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate5;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class SoftAPClientUtil {
    private final Activity activity;
    private final String ssid;
    private final DialogTemplate5 dialog;
    private final String password;
    /**
     * False until the device has replied and has been sent "OK". Each call to start() resets it to
     * false.
     */
    boolean configured = false;

    public SoftAPClientUtil(Activity activity, String ssid, String password) {
        this.activity = activity;
        this.ssid = ssid;
        this.password = password;
        String mIpAddress = AppPrefs.getSoftApIp();

        AppLog.error("SoftAPClientUtil", "#### mIpAddress = " + mIpAddress);

        // The first action leads to the gateway scan screen, but only after success. The second
        // action is a no-op.
        dialog = DialogManager.INSTANCE.showWifiConnectDialog(
                () -> navigateAfterConfig(activity),
                SoftAPClientUtil::doNothing
        );
        // Creating an instance starts the network exchange at once. The socket and stream fields
        // are filled in later, on the worker thread.
        start();
    }

    /**
     * 配网成功后跳转到网关扫描页面
     */
    private void navigateAfterConfig(Activity pActivity) {
        // Does nothing unless the device acknowledged the credentials, so calling it early leaves
        // the current screen in place.
        if (!configured) return;
        Intent wifiActivityIntent = new Intent(pActivity, GateWayScanActivity.class);
        // Sets the boolean extra EXTRA_KEY_WIFI_CONFIG for the scan screen to read. finish() then
        // removes this screen from the back stack.
        wifiActivityIntent.putExtra("EXTRA_KEY_WIFI_CONFIG", true);
        pActivity.startActivity(wifiActivityIntent);
        pActivity.finish();
    }

    private void dismissDialog() {
        dialog.showFinished(false);
    }

    private void connectAndSend() {
        try {
            // Runs on the worker thread because blocking socket I/O on the main thread is not
            // allowed on Android. The 10 s timeout bounds how long writeMessage waits for the
            // reply.
            socket = new Socket(AppPrefs.getSoftApIp(), 6000);
            socket.setSoTimeout(10000);
            outputStream = new DataOutputStream(socket.getOutputStream());
            inputStream = new DataInputStream(socket.getInputStream());
            // The credentials are embedded as JSON strings after escaping, so an SSID of my"net is
            // sent as my\"net.
            writeMessage(AesUtil.encryptAes("{\"Ssid\":\"" + escapeJson(ssid) + "\",\"WpaPsk\":\"" + escapeJson(password) + "\"}"));
        } catch (IOException e) {
            activity.runOnUiThread(this::dismissDialog);
            e.printStackTrace();
        }
    }

    // 转义 JSON 字符串中的反斜杠和双引号
    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again: a\b becomes a\\b. String.valueOf turns a null value into the text
        // "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void showProgressStart() {
        // 60 percent marks the reply as received. The timer then adds the remaining 40 percent.
        dialog.updateProgress(60);
    }

    private void dismissDialogOnError() {
        dialog.showFinished(false);
    }

    public void start() {
        configured = false;
        // Each call resets configured and opens a new connection on a fresh thread.
        new Thread(this::connectAndSend).start();
    }

    private class ProgressTimer extends Timer {
        /**
         * Rises by 10 on each tick. The dialog shows 60 + elapsed*0.4, so elapsed values 0, 10,
         * ..., 100 display 60, 64, ..., 100 percent.
         */
        int elapsed = 0;

        /**
         * 开始更新进度条
         */
        void startUpdating() {
            AppLog.debug("SoftAPClientUtil", "开始更新配网信息");
            // Runs immediately and then every 2.5 s. Elapsed reaches 100 on the eleventh run,
            // about 25 s in, and then the dialog is marked successful and the timer is cancelled.
            schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(this::refreshProgress);
                    if (elapsed == 100) {
                        activity.runOnUiThread(this::finishProgress);
                        AppLog.debug("SoftAPClientUtil", "配网信息更新完成");
                        // Cancelling the enclosing Timer stops any further runs. The increment
                        // that follows still executes once but has no effect.
                        ProgressTimer.this.cancel();
                    }
                    elapsed += 10;
                }

                private void refreshProgress() {
                    dialog.updateProgress((int) (elapsed / 100d * 40d) + 60);
                }

                private void finishProgress() {
                    dialog.showFinished(true);
                }
            }, 0, 2500);
        }
    }

    private static void doNothing() {
    }

    /**
     * 配网 socket ：连接 发送信息 获取信息 输出流 输入流
     */
    public Socket socket;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;

    private void startProgressTimer() {
        new ProgressTimer().startUpdating();
    }

    /**
     * 向设备发送配网信息并读取设备返回信息
     *
     * @param msg 加密后的配网信息
     */
    private void writeMessage(byte[] msg) {
        AppLog.error("SoftAPClientUtil", "writeMsg msg=" + msg);
        // This return happens before the try block, so nothing is sent and the dialog is left as
        // it was.
        if (msg.length == 0 || outputStream == null) return;
        try {
            outputStream.write(msg);
            outputStream.flush();
            // 30 percent marks the credentials as sent.
            activity.runOnUiThread(() -> dialog.updateProgress(30));
            // Waits one second before reading. The read blocks for at most the 10 s socket timeout
            // and takes up to 1024 bytes. It returns -1 if the device closed the connection, which
            // leaves result empty.
            Thread.sleep(1000);
            byte[] buffer = new byte[1024];
            int len = inputStream.read(buffer);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < len; i++) {
                // The reply is only logged as hex, so bytes 01 ff become "0x01,0xff,". Its content
                // does not change the outcome.
                result.append(String.format("0x%02x,", buffer[i]));
            }
            activity.runOnUiThread(this::showProgressStart);
            AppLog.debug("SoftAPClientUtil", "result:" + result.toString());
            // "OK" is sent after any reply. Only after that does configured become true and the
            // progress timer start.
            outputStream.write("OK".getBytes());
            outputStream.flush();
            configured = true;
            startProgressTimer();
        } catch (Exception e) {
            activity.runOnUiThread(this::dismissDialogOnError);
            e.printStackTrace();
        } finally {
            // The streams and the socket are closed and set to null on both success and failure,
            // so every start() needs a new connection.
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
