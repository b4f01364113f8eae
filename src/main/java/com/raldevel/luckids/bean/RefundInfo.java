/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.raldevel.luckids.bean;

public class RefundInfo {
}
