/*
 * Stand-in for the JExpress installer classes (com.denova), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package com.denova.ui;

import com.denova.io.Log;
import com.denova.util.PropertyList;

import javax.swing.JPanel;

/**
 * One page of the installer's wizard. The installer shows its pages in turn, tells a page when it
 * becomes active or inactive (setActive) and asks it whether its Back and Next buttons may be
 * used; a page asks to move on by itself with showNextPanel. Outside the installer no wizard
 * shows the page, so those calls are only logged.
 */
public class WizardPanel extends JPanel
{
    private Log moLog;

    public WizardPanel()
    {
        this(new PropertyList(), new Log());
    }

    public WizardPanel(PropertyList oPropertyList, Log oLog)
    {
        moLog = oLog;
    }

    public boolean isPreviousButtonEnabled()
    {
        return true;
    }

    public boolean isNextButtonEnabled()
    {
        return true;
    }

    /** Called by the wizard when the page is shown (true) or left (false). */
    public void setActive(boolean bActive)
    {
        if (moLog != null)
            moLog.write(getClass().getName() + (bActive ? " active" : " inactive"));
    }

    /** Asks the wizard to move on to the page after this one. */
    public void showNextPanel()
    {
        if (moLog != null)
            moLog.write(getClass().getName() + ": no wizard to show the next panel");
    }
}
