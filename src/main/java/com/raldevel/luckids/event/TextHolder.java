/*
 * setText returns this, allowing new TextHolder().setText(text) in one expression; text stays null
 * until set.
 */
package com.raldevel.luckids.event;

public class TextHolder {
    private String text;

    public TextHolder setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }
}
