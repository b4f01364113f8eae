/*
 * Holds a list of past search strings; it starts as null, and the getter returns the stored list
 * itself rather than a copy.
 */
package com.raldevel.luckids.bean;

import java.util.ArrayList;

public class SearchProductHistory {

    private ArrayList<String> historys;

    public ArrayList<String> getHistorys() {
        return historys;
    }

    public void setHistorys(ArrayList<String> historys) {
        this.historys = historys;
    }
}
