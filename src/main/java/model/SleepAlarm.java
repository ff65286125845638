package model;

public class SleepAlarm {
}
