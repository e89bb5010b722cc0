/*
 * Pairs a ScheduleTime String with a Status String, as given, with no validation.
 */
package com.example.mytu2.bean;

public class SettingOrderBean {
    private String ScheduleTime;
    private String Status;

    /**
     * Lowercase parameters fill the capitalized fields, so no this is needed.
     */
    public SettingOrderBean(String scheduleTime, String status) {
        ScheduleTime = scheduleTime;
        Status = status;
    }

    public SettingOrderBean() {
    }

    public String getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
