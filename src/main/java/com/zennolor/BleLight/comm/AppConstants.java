package com.zennolor.BleLight.comm;

public class AppConstants {
    // md5 of assets/firmware.zip; FirmwareManager.init unpacks it again only when the local copy differs.
    public static String firmwareZipMd5 = "335c609fe443aa96194ca28140815080";
}
