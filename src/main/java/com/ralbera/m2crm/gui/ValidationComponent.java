package com.ralbera.m2crm.gui;

/**
 * A component whose entered data is checked when the user leaves it (see ValidationManager and
 * ValidationComponentInputVerifier): validation runs only once the text was edited.
 */
public interface ValidationComponent
{
	/** True once the text was edited and has not been validated since. */
	public boolean isValidationRequired();

	/** Checks the entered data, marks the component in error when it is wrong, returns whether it is valid. */
	public boolean validateData();
}
