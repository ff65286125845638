/*
 * Builds gateway URLs on port 8080 from the gateway IP and session id that AppPrefs holds when
 * each getter is called. Most getters are thin calls into buildUrl with one of three paths,
 * ControlBodySts, GetBodySts or SetBodySts, each carrying the session as a query parameter.
 * buildUrl substitutes the IP and session only when the IP looks like a dotted quad and
 * ModeFlags.useTemplateUrl is off; otherwise the #1 markers stay in the returned URL.
 */
package com.zennolor.BleLight.comm;

import config.ModeFlags;

import app.device.AppPrefs;

import java.util.regex.Pattern;

public class UrlBuilder {

    private static String getSession() {
        return AppPrefs.getSessionId();
    }

    private static String buildUrl(String baseUrl, String ip, String urlTemplate, String session) {
        String sessionDef = "0000000000000000000000000000000000000000000000000000000";
        String ipDef = "0.0.0.0";
        if (!sessionDef.equals(session)) {
            ipDef.equals(ip);
        }

        Pattern patternIp = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        if (patternIp.matcher(ip).matches() && !ModeFlags.useTemplateUrl) {
            // ip 为合法ip，使用包含替换参数的URL
            return baseUrl.replace("#1", ip) + urlTemplate.replace("#1", session);
        } else {
            // 其它情况：使用不含替换参数的url
            return baseUrl + urlTemplate;
        }
    }

    /**
     * getControlBodyStsUrl and getControlBodyStsUrlAlt return identical URLs.
     */
    public static String getControlBodyStsUrl() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/ControlBodySts?session=#1", session);
    }

    public static String getControlBodyStsUrlAlt() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/ControlBodySts?session=#1", session);
    }

    /**
     * This getter and every other one built on /GetBodySts return the same URL for the same stored
     * IP and session.
     */
    public static String getBodyStsUrlForDev() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    public static String getBodyStsUrlForDevList() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    public static String getBodyStsUrlForSleep() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    public static String getBodyStsUrlForAwake() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    public static String getBodyStsUrlForCurtain() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    public static String getFileDownloadUrl() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    public static String getUserListUrl() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    /**
     * This getter and every other one built on /SetBodySts return the same URL for the same stored
     * IP and session.
     */
    public static String getSetBodyStsUrlForFile() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/SetBodySts?session=#1", session);
    }

    public static String getUserDeleteUrl() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/SetBodySts?session=#1", session);
    }

    public static String getSetBodyStsUrlN() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/SetBodySts?session=#1", session);
    }

    public static String getSetBodyStsUrlForSleep() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/SetBodySts?session=#1", session);
    }

    public static String getSetBodyStsUrlForCurtain() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/SetBodySts?session=#1", session);
    }

    public static String getBodyStsUrlForFileLock() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    public static String getBodyStsUrlForConfigVer() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    public static String getSetBodyStsUrlS() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/SetBodySts?session=#1", session);
    }

    public static String getBodyStsUrlForUploadResult() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildUrl("http://#1:8080", ip, "/GetBodySts?session=#1", session);
    }

    /**
     * The IP is inserted without the pattern check and without template mode, and no session is
     * attached.
     */
    public static String getEntryUserUrl(String ip) {
        return "http://#1:8080".replace("#1", ip) + "/EntryUser";
    }

    /**
     * Uses the given session id in place of the stored one.
     */
    public static String getDeleteUserUrl(String sessionId) {
        String ip = AppPrefs.getGwIp();
        return buildUrl("http://#1:8080", ip, "/DeleteUser?session=#1", sessionId);
    }

    public static String getSetBodyStsUrlForSession() {
        String ip = AppPrefs.getGwIp();
        String session = getSession();
        return buildSetBodyStsUrl(ip, session);
    }

    public static String buildSetBodyStsUrl(String ip, String session) {
        // Concatenating with "" turns a null IP into the text 'null', which fails the IP pattern
        // and yields the template URL with #1 still in it.
        return buildUrl("http://#1:8080", "" + ip, "/SetBodySts?session=#1", session);
    }
}
