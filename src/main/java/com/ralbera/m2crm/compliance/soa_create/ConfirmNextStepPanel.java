/*
 * Offers the next steps after an SoA document is created: confirm dispatch by a chosen method,
 * jump to the dispatch tab, defer, or delete the creation event. Components sit at fixed pixel
 * positions with no layout manager, and each button reaches its handler through a small adapter
 * class. The setters must run before any button is used: confirmDispatched and delete need the
 * client and document event, and gotoDispatched needs the tabs. Most paths end by hiding the
 * enclosing dialog; a failed dispatch confirmation or a missing tabs reference leaves it open.
 */
package com.ralbera.m2crm.compliance.soa_create;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.ComplianceEventTabs;
import com.ralbera.m2crm.compliance.document_dispatch.DocumentDispatchMgr;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.RefItem;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ConfirmNextStepPanel extends JPanel implements TranslationObserver
{

	private static final Logger moLogger = Logger.getLogger(ConfirmNextStepPanel.class);

	JLabel laConfirmNextStep = new JLabel();
	JLabel laOtherDocsInvolved = new JLabel();
	JComboBox cbDispatchMethod = new JComboBox();
	JLabel laMoreDocs = new JLabel();
	JLabel laDeleteSOACreationEvent = new JLabel();
	JLabel laDocument = new JLabel();
	JButton pbConfirmDispatched = new FancyButton(150);
	JButton pbGotoDispatched = new FancyButton(150);
	JButton pbDispatchLater = new FancyButton(150);
	JButton pbDeleteSoACreationEvent = new FancyButton(150);

	private String msDocument = "DOCUMENT";
	private String msCreated = "Created";

	public ConfirmNextStepPanel()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}

	}

	void jbInit() throws Exception
	{
		laConfirmNextStep.setFont(new Font("Dialog", Font.PLAIN, 14));
		laConfirmNextStep.setText("CONFIRM NEXT STEP");
		laConfirmNextStep.setBounds(new Rectangle(177, 23, 153, 15));
		// With a null layout, the bounds set on each component are its final position and size.
		setLayout(null);
		laOtherDocsInvolved.setText("No other documents involved?");
		laOtherDocsInvolved.setBounds(new Rectangle(22, 77, 154, 15));
		cbDispatchMethod.setBounds(new Rectangle(189, 74, 130, 21));
		pbConfirmDispatched.setBounds(new Rectangle(347, 72, 143, 25));
		pbConfirmDispatched.setText("CONFIRM DISPATCHED");
		pbConfirmDispatched.addActionListener(new ConfirmNextStepPanel_pbConfirmDispatched_actionAdapter(this));
		laMoreDocs.setText("More documents involved");
		laMoreDocs.setBounds(new Rectangle(23, 123, 144, 15));
		pbGotoDispatched.setBounds(new Rectangle(347, 119, 150, 20));
		pbGotoDispatched.setText("GO TO DISPATCH");
		pbGotoDispatched.addActionListener(new ConfirmNextStepPanel_pbGotoDispatched_actionAdapter(this));
		laDeleteSOACreationEvent.setText("Delete SoA Creation Event");
		laDeleteSOACreationEvent.setBounds(new Rectangle(21, 208, 159, 15));
		pbDeleteSoACreationEvent.setBounds(new Rectangle(346, 206, 150, 20));
		pbDeleteSoACreationEvent.setText("DELETE");
		pbDeleteSoACreationEvent.addActionListener(new ConfirmNextStepPanel_pbDeleteSoACreationEvent_actionAdapter(this));
		laDocument.setText("DOCUMENT \"SOAEXAMPLE000001\" Created");
		laDocument.setBounds(new Rectangle(22, 240, 460, 15));
		addComponentListener(new ConfirmNextStepPanel_this_componentAdapter(this));
		laDispatchMethod.setText("Dispatch Method");
		laDispatchMethod.setBounds(new Rectangle(189, 56, 126, 15));
		laDeferDispatch.setText("Defer Dispatch");
		laDeferDispatch.setBounds(new Rectangle(21, 167, 118, 15));
		pbDispatchLater.setBounds(new Rectangle(347, 164, 150, 20));
		pbDispatchLater.setText("DISPATCH LATER");
		pbDispatchLater.addActionListener(new ConfirmNextStepPanel_pbDispatchLater_actionAdapter(this));
		add(cbDispatchMethod, null);
		add(pbConfirmDispatched, null);
		add(laDocument, null);
		add(laOtherDocsInvolved, null);
		add(laConfirmNextStep, null);
		add(laDeleteSOACreationEvent, null);
		add(pbDeleteSoACreationEvent, null);
		add(laDeferDispatch, null);
		add(pbDispatchLater, null);
		add(pbGotoDispatched, null);
		add(laMoreDocs, null);
		add(laDispatchMethod, null);

		// Overwrites the English texts set above with translated labels; msDocument and msCreated
		// are only read when setCreatedSOADocEvent builds the document label.
		internationalize();
	}

	private void addInstances(JComboBox oBox, List oInstances)
	{
		for (int i = 0; i < oInstances.size(); i++)
		{
			Object oInstance = oInstances.get(i);
			oBox.addItem(oInstance);
		}
	}

	private void setInstances(JComboBox oBox, List oInstances)
	{
		oBox.removeAllItems();
		addInstances(oBox, oInstances);
	}

	private Client moClient = null;

	public void setClient(Client oClient)
	{
		moClient = oClient;

		// Cleared first so repeated calls do not stack duplicate entries.
		cbDispatchMethod.removeAllItems();

		List oDispatchMethodList = CRMControl.getDataSource().getRefItemList("DOCDSPCH");
		//Remove the 'Email' item
		for (int i = oDispatchMethodList.size() - 1; i >= 0; i--)
		{
			RefItem oItem = (RefItem) oDispatchMethodList.get(i);
			if (oItem.getCode().equals("DSPEMAIL"))
			{
				oDispatchMethodList.remove(i);
			}
		}

		addInstances(cbDispatchMethod, oDispatchMethodList);
	}

	private DocumentEvent moCreatedSOADocEvent = null;

	public void setCreatedSOADocEvent(DocumentEvent oCreatedSOADocEvent)
	{
		moCreatedSOADocEvent = oCreatedSOADocEvent;
		// The event must be non-null and have an SoA file; the label uses the translated words
		// current at this call, so a later language change does not rebuild it.
		laDocument.setText(msDocument + " \"" + oCreatedSOADocEvent.getSOAFile().getName() + "\" " + msCreated);
	}

	private Object moComplianceEventTabs = null;

	public void setComplianceEventTabs(ComplianceEventTabs oComplianceEventTabs)
	{
		moComplianceEventTabs = oComplianceEventTabs;
	}

	private void closeParentWindow()
	{
		getParentWindow().setVisible(false);
	}

	private Object moParentWindow = null;
	JLabel laDispatchMethod = new JLabel();
	JLabel laDeferDispatch = new JLabel();

	/**
	 * Precondition: the panel sits inside a ConfirmNextStepGUI. The first call climbs the
	 * container chain to that dialog and caches it in moParentWindow; later calls reuse it.
	 */
	private ConfirmNextStepGUI getParentWindow()
	{
		if (moParentWindow == null)
		{
			Container oParent = getParent();
			while (!(oParent instanceof ConfirmNextStepGUI))
				oParent = oParent.getParent();

			moParentWindow = (ConfirmNextStepGUI) oParent;
		}
		return (ConfirmNextStepGUI) moParentWindow;
	}

	private DocumentEvent createConfirmationDocEvent() throws Exception
	{
		List oDispatchList = new ArrayList();
		oDispatchList.add(moCreatedSOADocEvent);

		RefItem oDispatchMethod = (RefItem) cbDispatchMethod.getSelectedItem();

		String sNotes = "";

		// Wraps the created SoA event in a one-item list and asks DocumentDispatchMgr for a
		// dispatch event for the client, using the method selected in the combo box, an empty
		// string and true as the last two arguments.
		return new DocumentDispatchMgr().createDispatchDocumentEvent(moClient, oDispatchList, oDispatchMethod, "", true);
	}

	private void confirmDispatched()
	{
		ConfirmNextStepGUI oParentFrame = getParentWindow();
		Cursor oCursor = oParentFrame.getCursor();
		// Shows the wait cursor while the event is created; the finally block restores the
		// previous cursor on success and failure alike.
		oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			createConfirmationDocEvent();
		}
		catch (Exception e)
		{
			moLogger.error("Exception", e);
			// The return skips closeParentWindow, so after a logged failure the dialog stays open.
			return;
		}
		finally
		{
			oParentFrame.setCursor(oCursor);
		}

		// The dialog closes only once the dispatch event was created.
		closeParentWindow();
	}

	private void gotoDispatched()
	{
		// Without tabs nothing happens and the dialog stays open.
		if (moComplianceEventTabs != null)
		{
			// The dialog is hidden first, then the dispatch tab is shown and loaded with the
			// created SoA event.
			closeParentWindow();

			ComplianceEventTabs oTabs = (ComplianceEventTabs) moComplianceEventTabs;
			oTabs.changeTab(ComplianceEventTabs.DOCUMENT_DISPATCH);
			oTabs.getDocumentDispatchPanel().setDispatchList(moCreatedSOADocEvent);
		}
	}

	private void delete()
	{
		try
		{
			// After the event is removed from the client, each advice event it covered gets its
			// SoA status reset to the SOASTATUS reference item whose code equals its SoA action
			// code.
			moClient.deleteEvent(moCreatedSOADocEvent);

			for (int i = 0; i < moCreatedSOADocEvent.getAdviceGivenEventCount(); i++)
			{
				AdviceGivenEvent oEvent = moCreatedSOADocEvent.getAdviceGivenEvent(i);
				RefItem oSOAStatus = CRMControl.getDataSource().getRefItem("SOASTATUS", oEvent.getSOAAction().getCode());
				oEvent.setSOAStatus(oSOAStatus);
			}
		}
		catch (Exception e)
		{
			moLogger.error("Exception", e);
		}

		// Runs even after a logged failure, unlike confirmDispatched.
		closeParentWindow();
	}

	void pbConfirmDispatched_actionPerformed(ActionEvent e)
	{
		confirmDispatched();
	}

	void pbGotoDispatched_actionPerformed(ActionEvent e)
	{
		gotoDispatched();
	}

	void pbDeleteSoACreationEvent_actionPerformed(ActionEvent e)
	{
		delete();
	}

	void this_componentResized(ComponentEvent e)
	{
		// Keeps the document label as wide as the panel less 10 pixels so long file names fit; its
		// height is unchanged.
		laDocument.setSize(getWidth() - 10, laDocument.getHeight());
	}

	void pbDispatchLater_actionPerformed(ActionEvent e)
	{
		closeParentWindow();
	}

	public void languageSet(String sLanguageCode)
	{
		// Re-translates all texts; the document label keeps its old wording until
		// setCreatedSOADocEvent runs again.
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		laConfirmNextStep.setText(translate("LAB0795"));
		laOtherDocsInvolved.setText(translate("LAB0796"));
		pbConfirmDispatched.setText(translate("LAB0797"));
		laMoreDocs.setText(translate("LAB0821"));
		pbGotoDispatched.setText(translate("LAB0798"));
		laDeleteSOACreationEvent.setText(translate("LAB0799"));
		pbDeleteSoACreationEvent.setText(translate("LAB0800"));
		laDispatchMethod.setText(translate("LAB0778"));
		laDeferDispatch.setText(translate("LAB0801"));
		pbDispatchLater.setText(translate("LAB0802"));
		msDocument = translate("LAB0803");
		msCreated = translate("LAB0626");
	}
}
