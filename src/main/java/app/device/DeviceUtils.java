/*
 * Helpers for device screens. They map a four-character product id to a PIDConvert.PID category,
 * round minute counts to tens for display, and convert dp and sp values to pixels using the system
 * display metrics.
 */
package app.device;

import android.content.res.Resources;
import android.util.TypedValue;

import com.zennolor.BleLight.comm.PIDConvert;

public class DeviceUtils {

    /**
     * Matching is exact and case-sensitive, so "a101" falls through to UNKNOWN_DEV. Several ids
     * share a category: 9101-9104 are all SMART_PANEL, 8401, 8403 and 8404 are SCENE_LIGHT, and
     * 8502 and 8504 are AMBIENT_LIGHT. A null pidStr throws NullPointerException, because a switch
     * on a String calls hashCode.
     */
    public static PIDConvert.PID parsePid(String pidStr) {
        switch (pidStr) {
            case "9101":
            case "9102":
            case "9103":
            case "9104":
                return PIDConvert.PID.SMART_PANEL;

            case "A101":
                return PIDConvert.PID.GATEWAY;

            case "7101":
            case "7102":
            case "7103":
            case "7104":
                return PIDConvert.PID.CURTAIN;

            case "0501":
                return PIDConvert.PID.RELAY_SWITCH_1;

            case "0502":
                return PIDConvert.PID.RELAY_SWITCH_2;

            case "0503":
                return PIDConvert.PID.RELAY_SWITCH_3;

            case "8201":
            case "8202":
            case "8203":
            case "8204":
                return PIDConvert.PID.SMALL_PASSENGER_LAMP;

            case "8101":
            case "8102":
            case "8103":
            case "8104":
                return PIDConvert.PID.LIVING_ROOM_LIGHTS;

            case "8301":
            case "8302":
            case "8303":
            case "8304":
                return PIDConvert.PID.BEDROOM_LIGHT;

            case "8401":
                return PIDConvert.PID.SCENE_LIGHT;

            case "8403":
            case "8404":
                return PIDConvert.PID.SCENE_LIGHT;

            case "8501":
                return PIDConvert.PID.DOWN_LIGHT;

            case "8502":
                return PIDConvert.PID.AMBIENT_LIGHT;

            case "8504":
                return PIDConvert.PID.AMBIENT_LIGHT;

            case "8503":
                return PIDConvert.PID.LIGHT_STRIP;

            case "8601":
            case "8602":
                return PIDConvert.PID.TABLE_LAMP;

            case "8701":
                return PIDConvert.PID.RELAY_UNIT;

            case "8402":
                return PIDConvert.PID.FLOWER_LIGHT;

            case "0301":
                return PIDConvert.PID.SCENE_SWITCH;

            default:
                return PIDConvert.PID.UNKNOWN_DEV;
        }
    }

    public static String formatRoundedMinutes(int minutes) {
        // A negative count means no value, and it is shown as "--".
        if (minutes < 0) return "--";
        // Rounds to the nearest ten, with five rounding up: 44 gives "40", 45 gives "50", and 60
        // stays "60".
        int remainder = minutes % 10;
        int roundedValue;
        if (remainder >= 5) {
            roundedValue = minutes - remainder + 10;
        } else {
            roundedValue = minutes - remainder;
        }
        return roundedValue + "";
    }

    public static int dpToPx(float dp) {
        // Uses Resources.getSystem(), so no Context is needed. The cast truncates, so 1.9 px
        // becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int spToPx(float sp) {
        // Same as dpToPx but scales by the sp unit, and truncates in the same way.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, Resources.getSystem().getDisplayMetrics());
    }
}
