/*
 * Shows one large centred "Rebalance" label and meets the CRMClientBasedPanel contract with
 * lifecycle, selection and print methods that do nothing. Client selection changes and panel
 * changes are permitted unconditionally, and a user is licensed when either full CRM or
 * compliance-only access is reported. The GUI is built once by jbInit from the constructor; any
 * exception there is logged rather than thrown, so construction still returns a panel, possibly
 * without its label.
 */
package com.ralbera.m2crm.strategy.rebalance;

import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class RebalancePanel extends JPanel
							implements CRMClientBasedPanel
{
	/**
	 * Shared by every instance; used only to record a failure while building the GUI.
	 */
	private static final Logger moLogger = Logger.getLogger(RebalancePanel.class);

	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();

	//***********************************************************************
	/**
	 *  Creates a new RebalancePanel
	**/
	//***********************************************************************
	public RebalancePanel()
	{
		// jbInit declares Exception, and catching it here keeps the constructor free of a throws
		// clause for callers.
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	//***********************************************************************
	/**
	 *  Does nothing
	 */
	//***********************************************************************
	public void clientsSelected(ClientList oSelectedClients)
	{
	}

	//***********************************************************************
	/**
	 *  Returns true
	 */
	//***********************************************************************
	public boolean permitClientSelectionChange()
	{
		// The panel holds no editable data, so there is nothing to lose by switching clients.
		return true;
	}

	//***********************************************************************
	/**
	 *  Returns true
	**/
	//***********************************************************************
	public boolean permitPanelChange()
	{
		return true;
	}

	//***********************************************************************
	/**
	 *  Does nothing
	 */
	//***********************************************************************
	public void open() throws Exception
	{
	}

	//***********************************************************************
	/**
	 *  Does nothing
	 */
	//***********************************************************************
	public void close() throws Exception
	{
	}

	//***********************************************************************
	/**
	 *  Does nothing
	 */
	//***********************************************************************
	public void shutdown() throws Exception
	{
	}

	//***********************************************************************
	/**
	 *  Does nothing
	 */
	//***********************************************************************
	public void print()
	{
	}

	//***********************************************************************
	/**
	 *  Returns true if the user is a full CRM or compliance-only user
	**/
	public boolean userIsLicensed(User oUser)
	{
		// A null user raises a NullPointerException here rather than returning false.
		return oUser.isFullCRMUser() || oUser.isComplianceOnlyUser();
	}

	//***********************************************************************
	/**
	 *	Create the gui
	**/
	//***********************************************************************
	void jbInit() throws Exception
	{
		// Plain Dialog font at 30 points, centred horizontally within the label.
		jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 30));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("Rebalance");
		// The layout is set before adding, so the label goes into the BorderLayout centre and
		// fills the whole panel.
		this.setLayout(borderLayout1);
		this.add(jLabel1, BorderLayout.CENTER);
	}
}
