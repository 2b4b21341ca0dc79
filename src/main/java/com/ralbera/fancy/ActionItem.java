/*
 * Wraps a Swing Action so the combo box can list it: the Action's NAME value is read once when
 * constructed and returned by toString as the item's label.
 */
package com.ralbera.fancy;

import javax.swing.Action;

class ActionItem {
    private final Action moAction;
    private final String msLabel;
    
    public ActionItem(final Action oAction) {
        moAction = oAction;
        msLabel = oAction.getValue(Action.NAME).toString();
    }
    
    public Action getAction(){
        return moAction;
    }
    
    public String toString(){
        return msLabel;
    }
}
