/*
 * Serializable holder of a category id and name. The only constructor takes the name, so id stays
 * null until setId is called.
 */
package com.raldevel.luckids.bean;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    private String id;
    private String categoryName;

    public CategoryInfo(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
