/*
 * Holds a titled, described section with a list of product items. ItemsBean is Serializable while
 * the outer class is not, so an item can be serialized without its section. Nothing here chooses
 * between the two picture and title pairs, so either pair may be null and a caller must check the
 * one it reads.
 */
package com.raldevel.luckids.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ItemsBean: itemPic/title in product lists, itemImageUrl/itemTitle in recommended items; tags is a comma list.
 */
public class MarketingProductInfo {
    private String title;
    private String desc;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Serializable, unlike its enclosing class; OrderItemInfo holds a list of these as its
     * recommended items.
     */
    public static class ItemsBean implements Serializable {
        private String itemNo;
        private String itemPic;
        private String title;
        private String description;
        /**
         * Stored whole and never split here; a caller splitting "a,b" on commas gets two tags, and
         * calling split on a null value throws.
         */
        private String tags;
        private String itemImageUrl;
        private String itemTitle;

        public String getItemNo() {
            return itemNo;
        }

        public void setItemNo(String itemNo) {
            this.itemNo = itemNo;
        }

        public String getItemPic() {
            return itemPic;
        }

        public void setItemPic(String itemPic) {
            this.itemPic = itemPic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getItemImageUrl() {
            return itemImageUrl;
        }

        public void setItemImageUrl(String itemImageUrl) {
            this.itemImageUrl = itemImageUrl;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }
    }
}
