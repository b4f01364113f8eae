/*
 * Pairs a success flag with a message, both fixed in the constructor; nothing ties the message to
 * either outcome.
 */
package com.raldevel.luckids.event;

public class ResultHolder {
    private boolean success;
    private String message;

    public ResultHolder(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
