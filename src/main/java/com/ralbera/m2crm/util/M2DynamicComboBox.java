package com.ralbera.m2crm.util;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose drop-down list widens to show its longest item in full, however narrow the
 * combo itself is laid out (the list takes its width from getSize, which reports at least the
 * preferred width outside the combo's own layout).
 */
public class M2DynamicComboBox extends JComboBox
{
	private boolean mbLayingOut = false;

	public M2DynamicComboBox()
	{
		super();
	}

	public void doLayout()
	{
		try
		{
			// While laying out, getSize reports the real width so the editor and arrow button fit
			// the combo as laid out.
			mbLayingOut = true;
			super.doLayout();
		}
		finally
		{
			mbLayingOut = false;
		}
	}

	public Dimension getSize()
	{
		Dimension oSize = super.getSize();
		if (!mbLayingOut)
			oSize.width = Math.max(oSize.width, getPreferredSize().width);
		return oSize;
	}
}
