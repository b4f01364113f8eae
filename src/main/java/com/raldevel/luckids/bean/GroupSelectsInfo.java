/*
 * Filter choices for groups: item categories with an int id and a name, plus weekday and age
 * options. Both option lists use WeeksBean, a display name paired with an int value. No range or
 * uniqueness of these values is checked here.
 */
package com.raldevel.luckids.bean;

import java.util.List;

/**
 * ages items have the same name/value form as weeks.
 */
public class GroupSelectsInfo {
    private List<ItemCategoryBosBean> itemCategoryBos;
    private List<WeeksBean> weeks;
    private List<WeeksBean> ages;

    public List<ItemCategoryBosBean> getItemCategoryBos() {
        return itemCategoryBos;
    }

    public void setItemCategoryBos(List<ItemCategoryBosBean> itemCategoryBos) {
        this.itemCategoryBos = itemCategoryBos;
    }

    public List<WeeksBean> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<WeeksBean> weeks) {
        this.weeks = weeks;
    }

    public List<WeeksBean> getAges() {
        return ages;
    }

    public void setAges(List<WeeksBean> ages) {
        this.ages = ages;
    }

    public static class ItemCategoryBosBean {
        /**
         * Primitive int, so an id missing from the data reads as 0, which cannot be told apart
         * from a real id of 0.
         */
        private int id;
        private String categoryName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }

    public static class WeeksBean {
        private String name;
        /**
         * Also a primitive int that defaults to 0 when never set.
         */
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
