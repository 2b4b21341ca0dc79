/*
 * Adds itself as a focus listener to each JButton directly inside the given M2ComboBox, such as
 * its drop-down arrow. It then prints the box's name to standard output whenever one of those
 * buttons gains or loses focus.
 */
package com.ralbera.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class M2ComboFocusListener implements FocusListener {

	private Border 		moDefaultBorder = null;
	private final Border moRedBorder = new LineBorder(Color.red);
	private final M2ComboBox	moBox;

	public M2ComboFocusListener(M2ComboBox oBox) {
		super();
		moBox = oBox;
		moDefaultBorder = oBox.getBorder();
		Component		oBoxComp;
		Component[] 	oComponents = oBox.getComponents();
		// The children are scanned once, at construction, so a button added to the box later gets
		// no listener.
		int				iMax = oComponents.length;
		// listen to the drop down button of the combo box
		for (int i = 0; i < iMax; i++) {
			oBoxComp = oComponents[i];
			if (oBoxComp instanceof JButton) {
				oBoxComp.addFocusListener(this);
			}
		}
	}


	// implement focusGained interface method
	public void focusGained(FocusEvent event) {
		System.out.println("\n*****" + moBox.getName() + ".focusGained");
	}

	private boolean mbInFocusLost = false;
	public void focusLost(FocusEvent event) {
		System.out.println("\n*****" + moBox.getName() + ".focusLost");
	}
}
