/*
 * Wraps the outcome of a day-book search: an array of movement rows, plus one more row of the same
 * type kept apart as the total row. Both are null until set.
 */
package com.ralbera.m2w.common.daybook;

import java.io.Serializable;

public class DayBookSearchResults implements Serializable {

    private DayBookMovementBean[] results;
    private DayBookMovementBean totalRow;

    public DayBookMovementBean[] getResults() {
        return results;
    }

    public void setResults(DayBookMovementBean[] results) {
        this.results = results;
    }

    public DayBookMovementBean getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(DayBookMovementBean totalRow) {
        this.totalRow = totalRow;
    }



}
