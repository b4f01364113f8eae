/*
 * One day's set of time slots, each with a checked flag; objects are built from a day number and
 * then filled through setters.
 */
package com.raldevel.luckids.bean;

import java.util.List;

/**
 * One weekday (0 is Monday) of free time slots; checked is 1 or 0.
 */
public class TimeCheckInfo {
    /**
     * Plain int with no range check in the constructor or the setter.
     */
    private int day;
    private String dayStr;
    private List<TimeListBean> timeList;

    /**
     * Sets only day; dayStr and timeList stay null until their setters run, so timeList must be
     * set before anything iterates it.
     */
    public TimeCheckInfo(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public List<TimeListBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeListBean> timeList) {
        this.timeList = timeList;
    }

    public static class TimeListBean {
        private String time;
        private int checked;

        /**
         * Sets only time; checked starts at 0 until setChecked is called.
         */
        public TimeListBean(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }
    }
}
