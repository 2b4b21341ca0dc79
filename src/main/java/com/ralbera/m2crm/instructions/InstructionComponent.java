package com.ralbera.m2crm.instructions;

/**
 * Each component must have init called and a controller set before getXML can describe it.
 */
public interface InstructionComponent {
	/**
	 * Initialises the component.
	 */
    public void init();
    /**
     * Get the XML representation of the component.
     * @return a string XML
     */
    public String getXML();
    
    /**
     * Sets the controller of this component.
     */
    public void setController(InstructionsController controller);
}
