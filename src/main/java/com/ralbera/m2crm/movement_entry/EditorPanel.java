/*
 * Places one component at the top of a white BorderLayout panel and passes focus requests on to
 * it.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class EditorPanel extends JPanel
{
	private final JComponent moComponent;
	
	public EditorPanel(JComponent oComponent)
	{
		moComponent = oComponent;
		setLayout(new BorderLayout());
		add(moComponent, BorderLayout.NORTH);
		
		setBackground(Color.white);	
	}

	public void requestFocus()
	{
		super.requestFocus();
		// Focus moves on to the wrapped component so that typing reaches it and not the panel.
		moComponent.requestFocus();		
	}
}
