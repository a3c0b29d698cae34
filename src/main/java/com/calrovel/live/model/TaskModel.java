/*
 * Holds one int status with a getter and setter; a status that is never set reads 0.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Task switch; status tells whether the task entry is enabled.
 */
public class TaskModel implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
