/*
 * Renders table header cells, using a shared text area for values that contain a newline and this
 * label for all others, then restyles whichever was chosen. A fontSize above 0 resizes the
 * look-and-feel header font, and a ToolTipHeaderRenderer, when set, is handed the component and
 * column on each call.
 */
package com.ralbera.m2crm.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class M2TableHeaderRenderer is used to define the style of table header.
 * Uses the look and feel header colours, font and border; text containing
 * line breaks is shown in a text area.
 */
public class M2TableHeaderRenderer extends DefaultTableCellRenderer
{
	/**
	 * Shared by all instances; each constructor takes the next value, so renderers get uids 1, 2,
	 * 3 in the order they are created.
	 */
	private static int uidIndex = 1;
	
	 private int uid;

	private ToolTipHeaderRenderer toolTipRenderer;
	private float fontSize;

	public M2TableHeaderRenderer()
	{
		super();
		setHorizontalAlignment(JLabel.LEFT);

        this.uid = uidIndex++;

	}
	public M2TableHeaderRenderer(float fontSize)
	{
		super();
		setHorizontalAlignment(JLabel.LEFT);
		this.fontSize = fontSize;

        this.uid = uidIndex++;

	}
	


	public void setToolTipRenderer(ToolTipHeaderRenderer tipRenderer)
	{
		this.toolTipRenderer = tipRenderer;
	}

	Border padding = BorderFactory.createEmptyBorder(0,5,0,0);

	private final JTextArea moTextArea = new JTextArea();

	@Override
	public Component getTableCellRendererComponent(JTable oJTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
	{
		Component oResult = null;
		
		// Concatenation turns a null header value into the text null instead of throwing.
		String sValue = oValue + "";
		if (sValue.indexOf("\n") != -1)
		  { moTextArea.setText(sValue);
		    oResult = moTextArea;
		  }
		 
		else
		  oResult = super.getTableCellRendererComponent(oJTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
		JComponent resultComponent = (JComponent) oResult;
		resultComponent.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		
		oResult.setBackground(UIManager.getColor("TableHeader.background"));
		oResult.setForeground(UIManager.getColor("TableHeader.foreground"));
		oResult.setFont(UIManager.getFont("TableHeader.font"));

		if(fontSize>0)
		{
			
			Font font = oResult.getFont().deriveFont(fontSize);
			oResult.setFont(font);	
			// The font is also set on this label, so it holds the resized font even when the text
			// area was returned.
			setFont(font);
		}
		
		if(toolTipRenderer != null)
		{
			toolTipRenderer.createToolTip(resultComponent,iColumn);
		}
	        
		// This changes this label's border; the padding sits inside the look-and-feel cell border
		// only when the label was the component returned.
		setBorder(BorderFactory.createCompoundBorder(getBorder(), padding));
        return oResult;
	}

}
