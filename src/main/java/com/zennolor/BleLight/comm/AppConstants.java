package com.zennolor.BleLight.comm;

public class AppConstants {
    public static String apiKey = "YOUR_API_KEY";
}
