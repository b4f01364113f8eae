/*
 * Carries one int code, fixed at construction since no setter exists.
 */
package com.raldevel.luckids.event;

public class CodeHolder {
    private int code;

    public CodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
