/*
 * Re-evaluates the Save button state of PrivateAssetGUI on each property change from the source it
 * is registered with; the event's contents are not read.
 */
package com.ralbera.m2crm.assetinfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PrivateAssetGUI_PeopertyChangeAdapter implements PropertyChangeListener {
        PrivateAssetGUI adaptee;

        PrivateAssetGUI_PeopertyChangeAdapter(PrivateAssetGUI adaptee) {
            this.adaptee = adaptee;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            adaptee.setSaveButton();
        }
    }
