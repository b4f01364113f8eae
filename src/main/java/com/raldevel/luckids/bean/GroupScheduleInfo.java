/*
 * Collects the schedule entries for one date string. Each ValuesBean holds a kid's name, a learn
 * time, the group id and name, an order string and a status code. Nothing sorts or validates the
 * entries, so values keeps the order it was set with and may be null.
 */
package com.raldevel.luckids.bean;

import java.util.List;

/**
 * status of a ValuesBean: 1 待授课, 2 已授课, 3 参加, 4 未参加.
 */
public class GroupScheduleInfo {
    private String date;
    private List<ValuesBean> values;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    public static class ValuesBean {
        private String kidName;
        private String learnTime;
        private String groupId;
        private String groupName;
        private String order;
        /**
         * Boxed Integer, so a missing status is null, and any switch over the four codes must test
         * for null first, because unboxing null throws NullPointerException.
         */
        private Integer status;

        public String getKidName() {
            return kidName;
        }

        public void setKidName(String kidName) {
            this.kidName = kidName;
        }

        public String getLearnTime() {
            return learnTime;
        }

        public void setLearnTime(String learnTime) {
            this.learnTime = learnTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
