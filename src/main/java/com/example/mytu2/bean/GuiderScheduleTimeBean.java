/*
 * Pairs a scheduleTimes String with a status String, both stored exactly as given.
 */
package com.example.mytu2.bean;

public class GuiderScheduleTimeBean {
    private String scheduleTimes;
    private String status;

    public GuiderScheduleTimeBean(String scheduleTimes, String status) {
        this.scheduleTimes = scheduleTimes;
        this.status = status;
    }
    /**
     * Leaves both fields null until the setters are called.
     */
    public GuiderScheduleTimeBean() {

    }

    public String getScheduleTimes() {
        return scheduleTimes;
    }

    public void setScheduleTimes(String scheduleTimes) {
        this.scheduleTimes = scheduleTimes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
