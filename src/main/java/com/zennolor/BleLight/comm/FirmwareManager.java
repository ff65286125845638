package com.zennolor.BleLight.comm;

import android.content.Context;

import app.device.AssetUnzipper;
import app.device.FirmwareUtils;
import app.device.Md5Util;
import app.log.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 固件相关管理
 
 */
public enum FirmwareManager {
    /**
     * 单例
     */
    INSTANCE;

    /** 固件升级包文件名。 */
    private final static String zipName = "firmware.zip";
    /** 上下文保存。*/
    private Context context;

    /**
     * 判断固件文件是否全部存在。
     * @return true 全部存在。false：有缺失的固件文件。
     */
    private boolean isAllFile() {
        // Each value is a file name appended to the firmware directory. One missing file makes the
        // result false.
        for (Map.Entry<?, ?> entry : FirmwareUtils.firmwareFileNames.entrySet()) {
            String path = ConfigFileManager.INSTANCE.getFileFirmware(context) + "/" + (String) entry.getValue();
            if (!FirmwareUtils.fileExists(path)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Firmware初始化。
     * 1. 检查固件Zip包是否存在。
     * 2. 验证升级固件Zip包的md5检验值，保证压缩包的正确性。
     * 3. 解压固件Zip包中的文件到指定目录。
     * @param context 上下文。
     */
    public void init(Context context) {
        // Stored because isAllFile reads this field, so init must run before any check.
        this.context  = context;
        // Expected checksum, compared with the md5 of the local zip.
        String serverMD5 = AppConstants.firmwareZipMd5;
        String firmwarePath = ConfigFileManager.INSTANCE.getFileFirmware(context).getPath();
        String zipPath = firmwarePath + "/" + zipName;

        // 检查升级固件Zip包。如果不存在，从Asset文件夹中获取。
        if (!FirmwareUtils.fileExists(zipPath)) {
            // The asset copy happens only when the zip is absent. An existing zip is kept even if
            // it is stale.
            FirmwareUtils.copyAssetToDir(context, zipName, firmwarePath);
        }

        //加载md5文件
        String localMd5 = Md5Util.getFileMd5(new File(zipPath));

        AppLog.debugToFile("Firmware", "本地固件升级包md5: " + localMd5);
        AppLog.debugToFile("Firmware", "最新固件升级包md5: " + serverMD5);

        //1.验证固件包是否有效
        if (!serverMD5.equals(localMd5) || !isAllFile()) {
            //2.解压固件包
            AppLog.debugToFile("Firmware", "解压升级固件相关");
            // Unzips when the checksum differs or any firmware file is missing. On IOException the
            // trace is printed, the failure is logged, and the completion log below is skipped.
            try {
                AssetUnzipper.unzipAsset(context, zipName, firmwarePath, true);
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.debugToFile("Firmware", "解压失败: " + e.getMessage());
                return;
            }
            AppLog.debugToFile("Firmware", "解压完毕");
        }
    }

}
