package com.ralbera.m2crm.gui;

/**
 * Told by a ModificationMgr when its screen changes between unmodified and modified (the screen
 * then enables or disables its Save and Cancel buttons).
 */
public interface ModificationListener
{
	/**
	 * bModified is the new state. ModificationMgr calls this only when the state actually changes.
	 */
	public void modificationStateChanged(boolean bModified);
}
