/*
 * Converts between minute counts, hours, "HH:mm" strings and Date values, and between the device's
 * default time zone and UTC. Several methods use -1 to mean no value: negative minute counts map
 * to -1, and toMinutes passes -1 through. Dates parsed from "HH:mm" fall on the epoch day, so only
 * their time of day carries meaning.
 */
package app.device;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import app.log.AppLog;

public class TimeUtils {

    /**
     * Whole hours in a minute count: 135 gives 2. Counts from 0 to 59 give 0, and any negative
     * count gives -1.
     */
    public static int minutesToHours(int minutes) {
        if (minutes > 0) {
            if (minutes < 60) {
                return 0;
            } else {
                return minutes / 60;
            }
        } else if (minutes < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Minutes left after removing whole hours: 135 gives 15, 45 gives 45, and 120 gives 0. A
     * negative count gives -1.
     */
    public static int remainderMinutes(int minutes) {
        if (minutes > 0) {
            if (minutes < 60) {
                return minutes;
            } else {
                int rem = minutes % 60;
                return rem == 0 ? 0 : rem;
            }
        } else if (minutes < 0) {
            return -1;
        } else {
            return 0;
        }

    }

    // 将本地时间转换为UTC时间
    public static String localToUtcTime(String time) {
        // The string is parsed as a time in the default zone and then formatted in UTC. At UTC+8,
        // "08:30" becomes "00:30", and the result wraps past midnight when needed.
        SimpleDateFormat dateFormatWithZone = new SimpleDateFormat("HH:mm");
        Date gpsUtcDate = null;
        dateFormatWithZone.setTimeZone(TimeZone.getDefault());
        try {
            gpsUtcDate = dateFormatWithZone.parse(time);
        } catch (ParseException e) {
            // Input that cannot be parsed is rethrown as IllegalArgumentException, so no partial
            // result is returned.
            throw new IllegalArgumentException("Time not in HH:mm form: " + time, e);
        }
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("HH:mm");
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormatGmt.format(gpsUtcDate.getTime());
    }

    /**
     * Pads with leading zeros up to numDigits, so 5 becomes "05". Longer numbers are appended
     * whole.
     */
    private static void padNumber(StringBuilder result, int numDigits, int value) {
        String num = Integer.toString(value);
        for (int start = num.length(); start < numDigits; start++) {
            result.append('0');
        }
        result.append(num);
    }

    public static String formatOffset(boolean includeGMT, boolean sep, int offset) {
        char sign;

        // The offset is given in milliseconds and is cut to whole minutes. 19800000 ms is 330
        // minutes, which is 5 h 30 m, so the result is "GMT+05:30" with both flags set and "+0530"
        // with neither.
        int off = offset / 60000;

        if (off < 0) {
            sign = '-';
            off = -off;
        } else {
            sign = '+';
        }

        StringBuilder buf = new StringBuilder(9);
        if (includeGMT) {
            buf.append("GMT");
        }
        buf.append(sign);

        padNumber(buf, 2, (off / 60));
        if (sep) {
            buf.append(':');
        }
        padNumber(buf, 2, (off % 60));
        return buf.toString();
    }

    public static String currentOffset() {
        // Uses the raw offset, which leaves out daylight saving.
        return formatOffset(true, true, TimeZone.getDefault().getRawOffset());
    }

    public static String formatTime(Date date) {
        String pattern = "HH:mm";
        // Formats in the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    @NonNull
    public static String formatHourMinute(int hour, int minute) {
        // A negative hour means no time is set and returns a placeholder. The minute is not
        // checked.
        if (hour >= 0) {
            return twoDigits(hour) + ":" + twoDigits(minute);
        } else {
            return "--  ：--";
        }
    }

    @NonNull
    public static Date parseTimeToDate(@NonNull String time) {
        // Parses the time in the default zone and then subtracts the zone and DST offsets. At
        // UTC+8, "08:30" yields a Date that formats locally as "00:30". If parsing fails, the
        // shift is applied to the epoch.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long millis = date != null ? date.getTime() : 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.add(Calendar.MILLISECOND, -(c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)));
        return new Date(c.getTimeInMillis());
    }

    public static int convertHourToLocal(int hour) {
        // Reads the hour as UTC on the epoch day and formats it in the default zone. At UTC+8, an
        // input of 22 returns 6.
        SimpleDateFormat utcFormat = new SimpleDateFormat("HH");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateT = null;
        try {
            dateT = utcFormat.parse(twoDigits(hour));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat localFormat = new SimpleDateFormat("HH");
        localFormat.setTimeZone(TimeZone.getDefault());
        String localTime = localFormat.format(dateT.getTime());
        return Integer.parseInt(localTime);
    }

    @NonNull
    public static Date parseUtcTime(@NonNull String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        // The string is parsed as UTC, formatted in the default zone, and then parsed back in that
        // zone. At UTC+8, "00:30" yields a Date that formats locally as "08:30". If parsing fails,
        // requireNonNull throws NullPointerException.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        Date utcDate = null;
        try {
            utcDate = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf.setTimeZone(TimeZone.getDefault());

        if (utcDate != null) {
            String localTime = sdf.format(utcDate.getTime());
            try {
                date = sdf.parse(localTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return Objects.requireNonNull(date);
    }

    public static int compareWithOffset(int l, int r) {
        // 偏移格式为 "GMT+08:00" / "GMT-05:00"，取带符号的小时部分
        int zone = Integer.parseInt(currentOffset().substring(3).split(":")[0]);
        // East of UTC, the result is 0 when l >= r and -1 otherwise. West of UTC, it is 0 when l
        // <= r and 1 otherwise. Offsets of less than an hour, such as "+00:30", parse to 0 and
        // take the last branch.
        if (zone > 0) {
            return l >= r ? 0 : -1;
        } else if (zone < 0) {
            return l <= r ? 0 : 1;
        } else {
            AppLog.error("TAG", "这行日志不应该出现");
            return 0;
        }

    }

    public static int toMinutes(int hour, int minute) {
        // If either part is -1, the no-value marker is passed on. Otherwise 2:15 gives 135. Other
        // negative values are not checked.
        if (hour == -1) {
            return -1;
        } else if (minute == -1) {
            return -1;
        } else {
            return hour * 60 + minute;
        }
    }

    @NonNull
    public static String twoDigits(int n) {
        // Prefixes a zero only below 10: 7 becomes "07" and 12 stays "12".
        return (n < 10) ? ("0" + n) : String.valueOf(n);
    }

    /**
     * The current time in UTC as "yyyy-MM-dd HH:mm:ss", the form the gateway clock is set with;
     * sleep and wake times are kept in UTC as well.
     */
    @NonNull
    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

}
