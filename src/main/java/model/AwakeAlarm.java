package model;

/**
 * A wake-up timer row of the sleep list. It holds the same SleepTable fields as a sleep timer.
 */
public class AwakeAlarm extends SleepAlarm {
}
