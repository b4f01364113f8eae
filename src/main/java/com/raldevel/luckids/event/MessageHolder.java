/*
 * Carries one message String, fixed at construction with no setter.
 */
package com.raldevel.luckids.event;

public class MessageHolder {
    private String message;

    public MessageHolder(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
