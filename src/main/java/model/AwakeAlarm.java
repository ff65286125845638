package model;

public class AwakeAlarm {
}
