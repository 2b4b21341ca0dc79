/*
 * Custom focus traversal over components grouped in ComponentHolder lists. Forward or backward
 * traversal moves to the next or previous enabled, focusable component in the holder that contains
 * the current one, and wraps around within that holder. Traversal from a JTable returns the table
 * itself. A component found in no holder gets null. The first, last and default components come
 * only from the first holder added, whatever focus cycle root is passed. Debug output is printed
 * only after setDebug(true).
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

public class GenericFocusPolicy extends FocusTraversalPolicy {

    /**
     * Off by default. While false, the debug helpers print nothing.
     */
    private boolean mbDebug = false;

    public void setDebug(boolean bDebug) {
        mbDebug = bDebug;
    }

    /**
     * Each debug overload prints only while debugging is on. The two- and three-argument forms
     * label components through getComponentName.
     */
    private void debug(String sMessage) {
        if (mbDebug) {
            System.out.println(sMessage);
        }
    }

    private void debug(String sMethod, Component oResultComponent) {
        if (mbDebug) {
            System.out.println(sMethod + " " + getComponentName(oResultComponent));
        }
    }

    private void debug(String sMethod, Component oComponent, Component oResultComponent) {
        if (mbDebug) {
            System.out.println(sMethod + " " + getComponentName(oComponent) + " --> " + getComponentName(oResultComponent));
        }
    }

    /**
     * Label for debug output: the component's name, else its class name, or a single space for
     * null.
     */
    private String getComponentName(Component oComponent) {
        String sComponent = " ";
        if (oComponent != null) {
            sComponent = oComponent.getName();
            if (sComponent == null || sComponent.length() == 0) {
                sComponent = oComponent.getClass().getName();
            }
        }
        return sComponent;
    }

    /**
     * Holders are kept in insertion order. The first one is the default for first, last and
     * default lookups, and a lookup by component takes the first holder that matches.
     */
    private List moHolders = new ArrayList();

    public void add(ComponentHolder oComponentHolder) {
        moHolders.add(oComponentHolder);
    }

    /**
     * Returns null when no holder has been added.
     */
    private ComponentHolder getDefaultComponentHolder() {
        ComponentHolder oResult = null;
        if (moHolders.size() > 0) {
            oResult = (ComponentHolder) moHolders.get(0);
        }

        return oResult;
    }

    /**
     * Linear scan, so a component registered in several holders belongs to the earliest one.
     */
    private ComponentHolder getComponentHolder(Component oComponent) {
        ComponentHolder oResult = null;
        for (int i = 0; i < moHolders.size(); i++) {
            ComponentHolder oHolder = (ComponentHolder) moHolders.get(i);
            if (oHolder.containsComponent(oComponent)) {
                oResult = oHolder;
                break;
            }
        }

        return oResult;
    }

    /**
     * getComponentAfter
     *
     * @param oFocusCycleRoot
     *                        Container
     * @param oComponent
     *                        Component
     * @return Component
     */
    public Component getComponentAfter(Container oFocusCycleRoot, Component oComponent) {
        // A JTable keeps the focus
        if (oComponent instanceof JTable) {
            debug("GenericFocusPolicy.getComponentAfter", oComponent, oComponent);
            return oComponent;
        }

        ComponentHolder oHolder = getComponentHolder(oComponent);
        if (oHolder != null) {
            int iIndex = oHolder.getComponentIndex(oComponent);
            // Scans forward from the current position. Example: in a holder [a, b disabled, c],
            // the component after a is c. After c the loop finds nothing, so focus wraps back to
            // a.
            for (int i = iIndex + 1; i < oHolder.getComponentCount(); i++) {
                Component oAfterComponent = oHolder.getComponent(i);
                if (oAfterComponent.isEnabled() && oAfterComponent.isFocusable()) {
                    debug("GenericFocusPolicy.getComponentAfter", oComponent, oAfterComponent);
                    return oAfterComponent;
                }
            }

            // Wraps to the holder's first enabled, focusable component. This can be the current
            // component itself, or null if none qualifies.
            Component oFirstComponent = getFirstComponent(oHolder);
            debug("GenericFocusPolicy.getComponentAfter", oComponent, oFirstComponent);
            return oFirstComponent;
        }

        // The component is in no holder, so no successor is offered.
        debug("GenericFocusPolicy.getComponentAfter", oComponent, null);
        return null;
    }

    /**
     * getComponentBefore()
     *
     * @param oFocusCycleRoot
     *                        Container
     * @param oComponent
     *                        Component
     * @return Component
     */
    public Component getComponentBefore(Container oFocusCycleRoot, Component oComponent) {
        // A JTable keeps the focus
        if (oComponent instanceof JTable) {
            debug("GenericFocusPolicy.getComponentBefore", oComponent, oComponent);
            return oComponent;
        }

        ComponentHolder oHolder = getComponentHolder(oComponent);
        if (oHolder != null) {
            int iIndex = oHolder.getComponentIndex(oComponent);
            // Mirrors the forward scan. In [a, b disabled, c], the component before c is a, and
            // before a the search wraps to c.
            for (int i = iIndex - 1; i >= 0; i--) {
                Component oBeforeComponent = oHolder.getComponent(i);
                if (oBeforeComponent.isEnabled() && oBeforeComponent.isFocusable()) {
                    debug("GenericFocusPolicy.getComponentBefore", oComponent, oBeforeComponent);
                    return oBeforeComponent;
                }
            }

            Component oLastComponent = getLastComponent(oHolder);
            debug("GenericFocusPolicy.getComponentBefore", oComponent, oLastComponent);
            return oLastComponent;
        }

        debug("GenericFocusPolicy.getComponentBefore", oComponent, null);
        return null;
    }

    /**
     * getDefaultComponent()
     *
     * @param oFocusCycleRoot
     *                        Container
     * @return Component
     */
    public Component getDefaultComponent(Container oFocusCycleRoot) {
        // The focus cycle root is passed on, but the lookup ignores it and uses the first holder.
        Component oResult = getFirstComponent(oFocusCycleRoot);
        debug("GenericFocusPolicy.getDefaultComponent", oResult);
        return oResult;
    }

    /**
     * getLastComponent()
     *
     * @param oFocusCycleRoot
     *                        Container
     * @return Component
     */
    public Component getLastComponent(Container oFocusCycleRoot) {
        // Uses the first holder, regardless of oFocusCycleRoot.
        ComponentHolder oHolder = getDefaultComponentHolder();
        Component oResult = getLastComponent(oHolder);
        debug("GenericFocusPolicy.getLastComponent", oResult);
        return oResult;
    }

    /**
     * Returns the last enabled, focusable component in the holder, or null if there is none.
     */
    private Component getLastComponent(ComponentHolder oHolder) {
        for (int i = oHolder.getComponentCount() - 1; i >= 0; i--) {
            Component oComponent = oHolder.getComponent(i);
            if (oComponent.isEnabled() && oComponent.isFocusable()) {
                return oComponent;
            }
        }
        return null;
    }

    /**
     * getFirstComponent()
     *
     * @param oFocusCycleRoot
     *                        Container
     * @return Component
     */
    public Component getFirstComponent(Container oFocusCycleRoot) {
        ComponentHolder oHolder = getDefaultComponentHolder();
        Component oResult = getFirstComponent(oHolder);

        debug("GenericFocusPolicy.getFirstComponent", oResult);
        return oResult;
    }

    /**
     * Returns the first enabled, focusable component in the holder, or null if there is none. Both
     * the wrap-around in getComponentAfter and the public first-component lookup rely on it.
     */
    private Component getFirstComponent(ComponentHolder oHolder) {
        for (int i = 0; i < oHolder.getComponentCount(); i++) {
            Component oComponent = oHolder.getComponent(i);
            if (oComponent.isEnabled() && oComponent.isFocusable()) {
                return oComponent;
            }
        }
        return null;
    }
}
