package com.ralbera.m2crm.movement_entry;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * verify accepts everything unless a subclass overrides it. Subclasses supply the failure message.
 */
public abstract class BugFixInputVerifier extends InputVerifier
{
	protected abstract String getErrorMessage();
	
	public boolean verify( JComponent oComponent )
	{
		return true;
	}
    
    public boolean shouldYieldFocus( JComponent input )
    {
        if (verify(input))
        {
            return true;
        }

        // if we get here then validation has failed so we have to take the
        // following steps:
        // 1) turn off verification to avoid double taping of errors
        // 2) show the error
        // 3) turn verification back on

        // remove the verifier
        input.setInputVerifier(null);
        
        String sMessage = getErrorMessage(); // implementer provides the message
        JOptionPane.showMessageDialog(null, sMessage);
        
        // reinstall the verifier
        input.setInputVerifier( this );
        // Returning false keeps focus in the input.
        return false;

    }
    
}
