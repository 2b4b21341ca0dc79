/*
 * Passes each ActionEvent it receives, unchanged, to pbSelect_actionPerformed on the
 * AssetSearchDialog given to its constructor.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AssetSearchDialog_pbSelect_actionAdapter implements ActionListener {
    /**
     * Set only by the constructor; if it is null, every event throws NullPointerException.
     */
    AssetSearchDialog adaptee;

    AssetSearchDialog_pbSelect_actionAdapter(AssetSearchDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbSelect_actionPerformed(e);
    }
}
