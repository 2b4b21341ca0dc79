/*
 * Lets the default label rendering run first, then swaps in a struck-through copy of the list's
 * font for RelatedInfoItem values whose isDeleted is true.
 */
package com.ralbera.m2crm.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.ralbera.m2crm.data.RelatedInfoItem;

/**
 * List renderer that draws related information items marked deleted struck through (they stay
 * listed until the event is saved).
 */
public class StrikeThruCellRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(JList oList, Object oValue, int iIndex, boolean bSelected, boolean bFocused)
	{
		Component oResult = super.getListCellRendererComponent(oList, oValue, iIndex, bSelected, bFocused);
		Font oFont = oList.getFont();
		if (oValue instanceof RelatedInfoItem && ((RelatedInfoItem) oValue).isDeleted())
		{
			Map<TextAttribute, Object> oAttributes = new HashMap<TextAttribute, Object>();
			oAttributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			oFont = oFont.deriveFont(oAttributes);
		}
		// DefaultListCellRenderer returns itself, so setting the font here after the super call
		// changes the component handed back in oResult.
		setFont(oFont);
		return oResult;
	}
}
