/*
 * Wraps an array of MovementHistoryBean entries. The array is null until set and is returned as
 * stored.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

public class MovementHistoryResults implements Serializable {

    private MovementHistoryBean[] historyBeans;

    public MovementHistoryBean[] getHistoryBeans() {
        return historyBeans;
    }

    public void setHistoryBeans(MovementHistoryBean[] historyBeans) {
        this.historyBeans = historyBeans;
    }
}
