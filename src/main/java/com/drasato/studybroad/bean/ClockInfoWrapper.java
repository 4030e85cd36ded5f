/*
 * Pairs a ClockInfo with a flag for whether it is in a plan; the flag defaults to false.
 */
package com.drasato.studybroad.bean;

public class ClockInfoWrapper {
    public ClockInfo info;
    public boolean isInPlan;
}
