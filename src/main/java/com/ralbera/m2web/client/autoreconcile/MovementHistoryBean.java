/*
 * Holds, for one uid, an array of prior MovementBean entries and two flags about whether those
 * movements are sells.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

public class MovementHistoryBean implements Serializable {

    private long uid;
    private MovementBean[] priorMovements;
    /**
     * Both flags are set directly and are not computed from priorMovements in this class. Until
     * set, the array is null and both flags are false.
     */
    private boolean allPriorMovementsAreSells;
    private boolean mostRecentMovementIsSell;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public MovementBean[] getPriorMovements() {
        return priorMovements;
    }

    public void setPriorMovements(MovementBean[] priorMovements) {
        this.priorMovements = priorMovements;
    }

    public boolean isAllPriorMovementsAreSells() {
        return allPriorMovementsAreSells;
    }

    public void setAllPriorMovementsAreSells(boolean allPriorMovementsAreSells) {
        this.allPriorMovementsAreSells = allPriorMovementsAreSells;
    }

    public boolean isMostRecentMovementIsSell() {
        return mostRecentMovementIsSell;
    }

    public void setMostRecentMovementIsSell(boolean mostRecentMovementIsSell) {
        this.mostRecentMovementIsSell = mostRecentMovementIsSell;
    }
}
