/*
 * No constructor or setter assigns name, so it stays null unless set reflectively.
 */
package com.raldevel.luckids.event;

public class NameHolder {
    private String name;

    public String getName() {
        return name;
    }
}
