/*
 * Three int codes for a lesson phase: 0 in class, 1 before, 2 after.
 */
package com.drasato.studybroad.bean;

public interface ClassType {
    int IN_CLASS = 0;
    int BEFORE_CLASS = 1;
    int AFTER_CLASS = 2;
}
