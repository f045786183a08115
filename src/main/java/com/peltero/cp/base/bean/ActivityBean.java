/*
 * Read-only; newBieFlag is filled only by JSON parsing.
 */
package com.peltero.cp.base.bean;

/**
 * Activity list answer; newBieFlag 1 means a new activity.
 */
public class ActivityBean {

    private int newBieFlag;

    public int getNewBieFlag() {
        return newBieFlag;
    }
}
