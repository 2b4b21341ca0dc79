package com.ralbera.controller.movements;

import java.io.Serializable;

/**
 * Daily Movement offsetting Composite Bean
 *
 *
 */
public class DailyMovementOffsetBean implements Serializable {

    /**
     * The array is held by reference, and a null array means none were set.
     */
    private DailyMovementBean[] dailyMovements;
    /**
     * Defaults to 0 when unset, so 0 cannot be told apart from a real uid of 0.
     */
    private long offsettingMovementUid;

    /**
     * @return the dailyMovements
     */
    public DailyMovementBean[] getDailyMovements() {
	return dailyMovements;
    }

    /**
     * @param dailyMovements
     *            the dailyMovements to set
     */
    public void setDailyMovements(DailyMovementBean[] dailyMovements) {
	this.dailyMovements = dailyMovements;
    }

    /**
     * @return the offsettingMovementUid
     */
    public long getOffsettingMovementUid() {
	return offsettingMovementUid;
    }

    /**
     * @param offsettingMovementUid
     *            the offsettingMovementUid to set
     */
    public void setOffsettingMovementUid(long offsettingMovementUid) {
	this.offsettingMovementUid = offsettingMovementUid;
    }
}
