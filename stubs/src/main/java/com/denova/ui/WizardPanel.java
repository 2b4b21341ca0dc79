/*
 * Stand-in for the JExpress installer classes (com.denova), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package com.denova.ui;

import com.denova.io.Log;
import com.denova.util.PropertyList;

import javax.swing.JPanel;

/**
 * One page of the installer's wizard. The wizard (Wizard) shows its pages in turn, tells a page
 * when it becomes active or inactive (setActive) and asks it whether its Back and Next buttons
 * may be used; a page can move the wizard on by itself with showNextPanel.
 */
public class WizardPanel extends JPanel
{
    private PropertyList moPropertyList;
    private Log moLog;
    private Wizard moWizard = null;

    public WizardPanel()
    {
        this(new PropertyList(), new Log());
    }

    public WizardPanel(PropertyList oPropertyList, Log oLog)
    {
        moPropertyList = oPropertyList;
        moLog = oLog;
    }

    public PropertyList getPropertyList()
    {
        return moPropertyList;
    }

    public Log getLog()
    {
        return moLog;
    }

    /** Set by the wizard that shows this page. */
    void setWizard(Wizard oWizard)
    {
        moWizard = oWizard;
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

    /** Moves the wizard on to the page after this one. */
    public void showNextPanel()
    {
        if (moWizard != null)
            moWizard.showNextPanel();
        else if (moLog != null)
            moLog.write(getClass().getName() + ": no wizard to show the next panel");
    }
}
