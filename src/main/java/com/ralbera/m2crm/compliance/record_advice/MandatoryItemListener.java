/*
 * On each item change, shades a combo box pink while it has no selected item and white once one is
 * chosen; events from other sources are ignored.
 */
package com.ralbera.m2crm.compliance.record_advice;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class MandatoryItemListener implements ItemListener {
	public MandatoryItemListener() {
	}

	public void itemStateChanged(ItemEvent e) {
		Object oSource = e.getSource();
		if (oSource instanceof JComboBox) {
			JComboBox oBox = (JComboBox) oSource;
			Color oColor = Color.pink;
			if (oBox.getSelectedItem() != null) {
				oColor = Color.white;
			}
			oBox.setBackground(oColor);
		}
	}
}
