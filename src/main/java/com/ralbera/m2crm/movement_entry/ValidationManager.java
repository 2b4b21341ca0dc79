package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.gui.ValidationComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 *  ValidationManager is a <em>FocusListener</em> which is installed on all
 *  JComponent that implement the ValidationComponent interface.  Based on the
 *  <code>FocusEvent</code> the manager calls the <code>validateData</code> method.
 *
 *
 *  @see javax.swing.JTable
 */
public class ValidationManager implements FocusListener {
    private List moComponents = new ArrayList();

    // consruktor
    public ValidationManager() {
    }


    /**
     *  Add a JComponent to the Manager.  Typically the component is added using
     *  its <code>addFocusListener</code> method.
     *
     *  @param oComponent The component to add to the manager
     */
    public void add(ValidationComponent oComponent) {
        // The indexOf check keeps a component from being added twice, so it never gets this
        // listener installed more than once.
        if (moComponents.indexOf(oComponent) == -1) {
            // Only a Component can carry a focus listener; any other ValidationComponent is still
            // kept for validate().
            if (oComponent instanceof Component)
                ((Component) oComponent).addFocusListener(this);
            moComponents.add(oComponent);
        }
    }


    /**
     *  Do a preempt validation of all of the included components.  Far should only
     *  be needed in cases where the focus order is really out of whack.
     */
    public boolean validate() {
        boolean bResult = true;
        for (int i = 0; i < moComponents.size(); i++) {
            ValidationComponent oComponent = (ValidationComponent) moComponents.get(i);

            // Stops at the first component that fails, so components after it are not validated;
            // an empty list yields true.
            if (!oComponent.validateData()) {
                bResult = false;
                break;
            }
        }

        return bResult;
    }


    /**
     *  A JComponent gained focus.  In typical JTable fashion no choices are made.
     *
     *  @param e Not Used
     */
    public void focusGained(FocusEvent e) {
        // Not used
    }


    /**
     * Holds the component being checked while focusLost runs, and is null the rest of the time;
     * focusLost ignores events that arrive while it is set.
     */
    private ValidationComponent moValidationComponent = null;


    private synchronized Component getNextComponent(JComponent oJComponent) {
        Component oResult = null;

        // Returns null if the component has no focus cycle root ancestor, for
        // example when it is not in a window.
        Container oRoot = oJComponent.getFocusCycleRootAncestor();
        if (oRoot == null)
            return null;
        FocusTraversalPolicy oPolicy =
                oRoot.getFocusTraversalPolicy();
        if (oPolicy != null)
            oResult =
                    oPolicy.getComponentAfter(oJComponent
                                              .getFocusCycleRootAncestor(), oJComponent);

        return oResult;
    }


    /**
     *  One of the installed JComponent lost focus.  Let the control determine if
     *  the <code>validateData</code> method should be called to determine if the
     *  data within the control is valid.
     *
     *  @param e Used to determine which component lost focus,
     *      <code>source = (JComponent)e.getComponent()</code>
     *
     *      @see com.ralbera.m2crm.gui.ValidationComponent
     */
    synchronized public void focusLost(FocusEvent e) {
        if (moValidationComponent == null) {
            Component oComponent = e.getComponent();

            if (oComponent instanceof ValidationComponent) {
                moValidationComponent = (ValidationComponent) oComponent;

                try {
                    boolean bIsValidationRequired =
                            moValidationComponent.isValidationRequired();

                    Component oNextComponent =
                            getNextComponent((JComponent) oComponent);
                    // Moving focus forward to the next component in traversal order forces
                    // validation even when the component does not ask for it.
                    if ((oNextComponent != null) &&
                            (e.getOppositeComponent() == oNextComponent)) {
                        bIsValidationRequired = true;
                    }

                    if (bIsValidationRequired) {
                        moValidationComponent.validateData();
                    }
                } finally {
                    // Cleared in finally so that an exception from validateData does not block
                    // every later focusLost.
                    moValidationComponent = null;
                }
            }
        }
    }
}
