package model;

/**
 * One smart panel timer row (on or off timer): its local time and the hours its picker offers.
 */
public class TimerItem {

    private String name;
    private int hour;
    private int minute;
    /**
     * The time as shown, "HH:mm".
     */
    private String time;
    /**
     * The picker's hours, comma separated, e.g. "21,22,23,00,01,02".
     */
    private String params;

    public String getName() {
        return name;
    }

    public void setLabel(String name) {
        this.name = name;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getDescription() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getParams() {
        return params;
    }

    public void setItems(String params) {
        this.params = params;
    }
}
