package com.ralbera.m2crm.clients.proposals.wizards;

/**
 * Additional interface methods ready to be implemented by panel that support it.
 */
public interface StepPanelInterface {
    
    /**
     * Whichever panel it is, this should set the focus to the appropriate control.
     */
    public void focus();
    
}
