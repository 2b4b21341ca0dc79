package com.ralbera.m2crm.movement_entry;

import com.ralbera.gui.GUIManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MovementEntry_AboutPanel extends JPanel
{
	private final String msDevelopmentApplicationVersion = "4.7.5.0";
	private String msApplicationVersion = null;
	private String getApplicationVersion()
	{
		// The lookup runs during field initialisation, because laVersion's initializer calls this
		// method; msApplicationVersion is declared earlier, so it is already null by then, and
		// later calls reuse the cached value.
		if (msApplicationVersion==null)
		{
			Package oPackage = getClass().getPackage();
			msApplicationVersion = oPackage.getImplementationVersion();
			// An empty manifest entry is treated like a missing one, so the label never reads just
			// "Version ".
			if (msApplicationVersion==null || msApplicationVersion.length()==0)
			{
				msApplicationVersion = msDevelopmentApplicationVersion;
			}
		}
		return msApplicationVersion;
	}
	private JPanel insetsPanel3 = new JPanel();
	private JLabel laProduct = new JLabel("m2 Movement Entry");
	private JLabel laVersion = new JLabel("Version " + getApplicationVersion());
	private JLabel laCopyright = new JLabel("Copyright (c) Acme Finance 2003");
	private JLabel laInspired = new JLabel("Inspired by Jane Doe");
	private BorderLayout borderLayout1 = new BorderLayout();

	public MovementEntry_AboutPanel()
	{
		// Errors during layout are printed rather than thrown, so a failure leaves a partly built
		// panel instead of stopping the caller.
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception
	{
		Font oFont = laVersion.getFont();
		laProduct.setFont(new Font("Dialog", Font.BOLD, 16));
		laVersion.setFont(new Font(oFont.getFamily(), Font.PLAIN, 12));		      
		laCopyright.setFont(new Font(oFont.getFamily(), Font.PLAIN, 11));		      
		laInspired.setFont(new Font(oFont.getFamily(), Font.PLAIN, 10));		      
		
		insetsPanel3.setLayout(new GridBagLayout());
		insetsPanel3.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		insetsPanel3.add(laProduct, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 10, 0, 0), 0, 0));
			
		insetsPanel3.add(laVersion, new GridBagConstraints(0, 1, 1, 1, 
			0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 10, 0, 0), 0, 0));
		
		insetsPanel3.add(laCopyright, new GridBagConstraints(0, 2, 1, 1, 
			0.0, 0.0 , GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 10, 0, 0), 0, 0));
	
		insetsPanel3.add(laInspired, new GridBagConstraints(0, 4, 1, 1, 
			0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			new Insets(20, 10, 0, 0)	, 0, 0));

		add(insetsPanel3, BorderLayout.WEST);
	}
	public static void main(String[] args) throws Exception
	{
		GUIManager.displayPanel(MovementEntry_AboutPanel.class);
	}
}
