package com.zennolor.BleLight.comm;

public class AppConstants {
    public static String firmwareZipMd5 = "YOUR_API_KEY";
}
