package model;

public class TimerItem {
}
