/*
 * Clock helper giving the current wall-clock time in epoch milliseconds.
 */
package com.belrozo.cmmlib;

public class CmmTime {

    /** Now, in milliseconds. */
    public static long getMMNow() {
        return System.currentTimeMillis();
    }
}
