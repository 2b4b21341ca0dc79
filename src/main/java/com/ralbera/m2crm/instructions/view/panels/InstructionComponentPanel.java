package com.ralbera.m2crm.instructions.view.panels;

/**
 * The panel of one instruction component (client search, payment amount, schedule, ...): it is
 * set up once with init and can be switched between editable and read only. Instruction events
 * name the panel they come from.
 */
public interface InstructionComponentPanel {

    /**
     * Initialise the component data and listeners.
     */
    public void init();

    /**
     * Makes the component editable or read only.
     * @param editable true to allow editing
     */
    public void setEditable(boolean editable);
}
