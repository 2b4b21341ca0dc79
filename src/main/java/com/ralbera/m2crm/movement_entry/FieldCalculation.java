/*
 * Keeps a result field in step with its source fields. Leaving any source field recomputes the
 * result. When the result text changes, each calculation registered as a change listener
 * recalculates, so one result can feed later calculations in a chain. Subclasses supply the
 * formula.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public abstract class FieldCalculation implements FocusListener
{
	protected final JTextField moResultField;
	
	public FieldCalculation(final JTextField oResultField)
	{
		moResultField = oResultField;
	}
	
	private List moSourceFields = new ArrayList();
	
	public void addSourceField(JTextField oSourceField)
	{
		// Duplicates are ignored, so this calculation adds only one focus listener to each field.
		if(moSourceFields.indexOf(oSourceField) == -1)
		{
			moSourceFields.add(oSourceField);
			oSourceField.addFocusListener(this);
		}
	}
	
	public JTextField getSourceField(int iIndex)
	{
		return (JTextField)moSourceFields.get(iIndex);
	}
	
	public int getSourceCount()
	{
		return moSourceFields.size();
	}
	
	private List moListeners = new ArrayList();
	
	public void addChangeListener(FieldCalculation oListener)
	{
		if(moListeners.indexOf(oListener) == -1)
		{
			moListeners.add(oListener);
		}		
	}
	
	private void notifyListeners()
	{
		for(int i = 0; i < moListeners.size(); i++)
		{
			FieldCalculation oListener = (FieldCalculation)moListeners.get(i);
			oListener.calculationChanged(this);
		}
	}
	
	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		calculateResults();
	}

	public void calculateResults()
	{
		String sBefore = moResultField.getText();
		String sAfter = getCalculationResult();
		// Listeners are told only when the text actually changes, which ends the chain once a
		// recalculation produces the same text.
		if(!sBefore.equals(sAfter))
		{
			moResultField.setText(sAfter);
			notifyListeners();
		}
	}
	
	protected abstract String getCalculationResult();
	
	protected void calculationChanged(FieldCalculation oCalc)
	{
		calculateResults();
	}
}
