/*
 * Builds a modal dialog holding a ConfirmNextStepPanel and opens it centred on screen through
 * showGUI. showGUI passes the tabs, the created SoA document event and the client to the panel
 * before setVisible, because setVisible on a modal dialog blocks until the dialog is hidden.
 */
package com.ralbera.m2crm.compliance.soa_create;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.ComplianceEventTabs;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * SoA Creation; Confirm Next Step; GUI class
 * Lets the user choose the next step of the SoA process.
 */
public class ConfirmNextStepGUI extends JDialog
{
	ConfirmNextStepPanel paConfirmNextStep = new ConfirmNextStepPanel();

	private ConfirmNextStepGUI(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	public ConfirmNextStepGUI()
	{
		this(CRMControl.getCRMFrame(), "SoA Create", true);
		// Replaces the fixed title passed to the super constructor with the translated label.
		setTitle(translate("LAB0651"));
	}

	private void jbInit() throws Exception
	{
		addWindowListener(new ConfirmNextStepGUI_this_windowAdapter(this));
		getContentPane().add(paConfirmNextStep);
	}

	BorderLayout borderLayout1 = new BorderLayout();

	public static void showGUI(ComplianceEventTabs oComplianceEventTabs, Client oClient, DocumentEvent oCreatedSOADocEvent)
	{
		ConfirmNextStepGUI oFrame = new ConfirmNextStepGUI();
		oFrame.paConfirmNextStep.setComplianceEventTabs(oComplianceEventTabs);
		oFrame.paConfirmNextStep.setCreatedSOADocEvent(oCreatedSOADocEvent);
		oFrame.paConfirmNextStep.setClient(oClient);

		// Overrides the size computed by pack in the constructor.
		oFrame.setSize(556, 323);

		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = oFrame.getSize();
		if (frameSize.height > screenSize.height)
		{
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width)
		{
			frameSize.width = screenSize.width;
		}
		// Each side is clamped to the screen and the gap split evenly; on a 1280 x 1024 screen the
		// 556 x 323 dialog lands at (362, 350), the half pixel dropped by integer division.
		oFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		oFrame.setVisible(true);
	}

	/**
	 * Reached through the window adapter on close; it only logs the dialog size at debug level.
	 */
	void this_windowClosing(WindowEvent e)
	{
		moLogger.debug("" + getWidth() + " x " + getHeight());
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private static final Logger moLogger = Logger.getLogger(ConfirmNextStepGUI.class);

}
