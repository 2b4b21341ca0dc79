/*
 * Adds three payment counts to an FMSFile and keeps them serializable with it.
 */
package com.ralbera.controller.fms;

import java.io.Serializable;

public class PaymentFMSFile extends FMSFile implements Serializable {

    /**
     * All three counts start at 0 and are stored as set, and none is derived from another.
     */
    private int totalCount;
    private int rejectCount;
    private int completedCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRejectCount() {
        return rejectCount;
    }

    public void setRejectCount(int rejectCount) {
        this.rejectCount = rejectCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }
}
