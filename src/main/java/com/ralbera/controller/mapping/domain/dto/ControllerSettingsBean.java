/*
 * Holds three mandate start dates as plain strings in a serializable bean. Each date has its own
 * getter and setter pair, with no parsing, validation or shared state between them.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

public class ControllerSettingsBean implements Serializable {

    /**
     * All three dates stay null until set, because no constructor or initializer assigns them, so
     * callers reading them must handle null.
     */
    private String mandateSoaStartDate;
    private String mandateHoldingAllocationStartDate;
    private String mandateAdviceProductGroupStartDate;

    public String getMandateSoaStartDate() {
        return mandateSoaStartDate;
    }

    public void setMandateSoaStartDate(String mandateSoaStartDate) {
        this.mandateSoaStartDate = mandateSoaStartDate;
    }

    public String getMandateHoldingAllocationStartDate() {
        return mandateHoldingAllocationStartDate;
    }

    public void setMandateHoldingAllocationStartDate(String holdingAllocationStartDate) {
        this.mandateHoldingAllocationStartDate = holdingAllocationStartDate;
    }
    
    public String getMandateAdviceProductGroupStartDate() {
        return mandateAdviceProductGroupStartDate;
    }

    public void setMandateAdviceProductGroupStartDate(String mandateAdviceProductGroupStartDate) {
        this.mandateAdviceProductGroupStartDate = mandateAdviceProductGroupStartDate;
    }
}
