/*
 * Holds a list of hot search words, stored and returned by reference and possibly null.
 */
package com.raldevel.luckids.bean;

import java.util.List;

public class HotKeyInfo {
    private List<String> words;

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
