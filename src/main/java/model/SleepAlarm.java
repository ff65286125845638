/*
 * Plain data holder whose fields are each written and read as given: no accessor checks ranges or
 * derives one value from another, so every rule on the values lies with the code that fills the
 * row. AwakeAlarm extends it without adding fields, so wake-up rows have this same shape.
 */
package model;

/**
 * A sleep timer row of the sleep list, copied from its SleepTable row.
 */
public class SleepAlarm {

    /**
     * Boxed, so it stays null until setId is called.
     */
    private Long id;
    private String name;
    private String label;
    /**
     * -1 no time set, 0 off, 1 on.
     */
    private int onOff;
    private int isCycle;
    private int monValid;
    private int tuesValid;
    private int wedValid;
    private int thurValid;
    private int friValid;
    /**
     * Stored as given, together with minute; no check keeps either within a clock range.
     */
    private int hour;
    private int minute;
    private int mid;
    private int vendorGroupId;
    /**
     * How the repeat days read: 0 none set, 1 no days, 2 Monday to Friday, 3 other days,
     * 4 weekend.
     */
    private int repeatType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getOnOff() {
        return onOff;
    }

    /**
     * Takes any int; the three values described on the field are not enforced here.
     */
    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getIsCycle() {
        return isCycle;
    }

    public void setIsCycle(int isCycle) {
        this.isCycle = isCycle;
    }

    public void setMonValid(int monValid) {
        this.monValid = monValid;
    }

    public void setTuesValid(int tuesValid) {
        this.tuesValid = tuesValid;
    }

    public void setWedValid(int wedValid) {
        this.wedValid = wedValid;
    }

    public void setThurValid(int thurValid) {
        this.thurValid = thurValid;
    }

    public void setFriValid(int friValid) {
        this.friValid = friValid;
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

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getVendorGroupId() {
        return vendorGroupId;
    }

    public void setVendorGroupId(int vendorGroupId) {
        this.vendorGroupId = vendorGroupId;
    }

    public int getRepeatType() {
        return repeatType;
    }

    /**
     * Takes any int; the codes described on the field are not checked here.
     */
    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }
}
