/*
 * Passes each ActionEvent it receives, unchanged, to rb_actionPerformed on the AssetSearchDialog
 * given to its constructor.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AssetSearchDialog_rb_actionAdapter implements ActionListener {
    AssetSearchDialog adaptee;

    AssetSearchDialog_rb_actionAdapter(AssetSearchDialog adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * One instance can be shared by several sources, since the event itself carries which source
     * fired.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.rb_actionPerformed(e);
    }
}
