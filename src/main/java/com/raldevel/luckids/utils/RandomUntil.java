/*
 * Returns a random int from 0 to max-1. A max of zero or less makes Random.nextInt throw
 * IllegalArgumentException.
 */
package com.raldevel.luckids.utils;

import java.util.Random;

public class RandomUntil {

    /**
     * 0 到 max-1 的随机数
     */
    public static int getNum(int max) {
        return new Random().nextInt(max);
    }
}
