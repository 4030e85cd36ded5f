package com.drasato.studybroad.bean;

/**
 * Held by ClockInfoWrapper; no member of it is read anywhere.
 */
public class ClockInfo {
}
