/*
 * Has no fields; an instance signals only through its type.
 */
package com.raldevel.luckids.event;

public class ClearHolder {
}
