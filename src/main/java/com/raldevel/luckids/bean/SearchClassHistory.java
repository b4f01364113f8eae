/*
 * Wraps a list of past search strings. The list is null until it is set, and the getter returns
 * the same instance, so changes made by a caller alter this object.
 */
package com.raldevel.luckids.bean;

import java.util.ArrayList;

public class SearchClassHistory {

    private ArrayList<String> historys;

    public ArrayList<String> getHistorys() {
        return historys;
    }

    public void setHistorys(ArrayList<String> historys) {
        this.historys = historys;
    }
}
