/*
 * Shows one profile update event read-only. jbInit places every component at a fixed position and
 * then swaps the fixed label texts for translated ones. setEvent fills the creator and authoriser
 * fields, loads the event's profile items and financial positions into their two tables, and
 * writes the currency and notes. The Delete Event button reaches the panel given to setParentPanel
 * through an adapter class, so setParentPanel must be called before the button can be used.
 */
package com.ralbera.m2crm.compliance.profile_update;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.DisplayEventPanel;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.ProfileUpdateEvent;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ProfileUpdateDisplayPanel extends JPanel implements TranslationObserver {
	public ProfileUpdateDisplayPanel() {
		// Any exception from building the components is only logged, so the constructor always
		// returns, even if the panel is only partly built.
		try {
			jbInit();
			bcInit();
		} catch (Exception oException) {
			moLogger.error("Exception", oException);
		}
	}
	void jbInit() throws Exception {
		// With no layout manager, each component appears only where its setBounds rectangle puts
		// it, so every added component needs bounds.
		this.setLayout(null);

		// These literal texts are shown only until internationalize runs at the end of jbInit,
		// which replaces the texts of the two labels, the currency label and the delete button.
		laAuthorisedBy.setText("Authorised By");
		laAuthorisedBy.setBounds(new Rectangle(5, 3, 129, 15));
		edAuthorisedBy.setEnabled(false);
		edAuthorisedBy.setBounds(new Rectangle(4, 19, 130, 21));

		laCreatedBy.setText("Created By");
		laCreatedBy.setBounds(new Rectangle(3, 47, 130, 15));

		// Placeholder texts; setCommonDetails replaces them when an event is shown.
		laCreatedByUser.setText("laCreatedByUser");
		laCreatedByUser.setBounds(new Rectangle(4, 65, 138, 15));

		laCreatedDateTime.setText("laCreatedDateTime");
		laCreatedDateTime.setBounds(new Rectangle(4, 84, 129, 15));

		// A white viewport makes the empty area below the last table row match the rows.
		spProfileItems.getViewport().setBackground(Color.white); 
		spProfileItems.setBounds(new Rectangle(155, 8, 224, 82));

		spFinancialPositions.getViewport().setBackground(Color.white);
		spFinancialPositions.setBounds(new Rectangle(388, 36, 214, 54));

		laCurrency.setText("Currency");
		laCurrency.setBounds(new Rectangle(387, 10, 54, 15));

		edCurrency.setEnabled(false);
		edCurrency.setText("");
		edCurrency.setBounds(new Rectangle(442, 7, 160, 21));

		spNotes.getViewport().setBackground(Color.white); 
		spNotes.setBounds(new Rectangle(154, 95, 447, 27));
		edNotes.setEnabled(false);
		edNotes.setText("");
		pbDeleteEvent.setBounds(new Rectangle(5, 104, 125, 20));
		pbDeleteEvent.setText("Delete Event");
		pbDeleteEvent.addActionListener( new ProfileUpdateDisplayPanel_pbDeleteEvent_actionAdapter(this) );

		this.add(spProfileItems, null);
		spProfileItems.getViewport().add(tbProfileItems, null);
		this.add(spFinancialPositions, null);
		this.add(laCurrency, null);
		this.add(edCurrency, null);
		this.add(pbDeleteEvent, null);
		this.add(spNotes, null);
		this.add(laCreatedDateTime, null);
		this.add(laCreatedByUser, null);
		this.add(laCreatedBy, null);
		this.add(laAuthorisedBy, null);
		this.add(edAuthorisedBy, null);
		spNotes.getViewport().add(edNotes, null);
		spFinancialPositions.getViewport().add(tbFinancialPositions, null);
		
		internationalize();
   }
	private void bcInit() {
		edNotes.setFont(laCreatedBy.getFont());
		// Setting the traversal keys to null makes the notes area inherit its parent's keys, so
		// Tab moves focus out of the text area instead of typing a tab.
		edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
	}
	public void setM2UserInterface(M2UserInterface oM2UserInterface) {
	}
	/**
	 * Reads only ComplianceEvent getters, so it works for any event type.
	 */
	private void setCommonDetails(ComplianceEvent oEvent) {
		edAuthorisedBy.setEnabled(false);
		edAuthorisedBy.setText(oEvent.getExecutiveName());
		laCreatedByUser.setText(oEvent.getCreatedUserName());
		laCreatedDateTime.setText(M2Formatter.formatDateTime(oEvent.getCreatedDateTime()));
	}
	/**
	 * Copies the items by index into a new list; setInstances then clears the table model and
	 * appends that list, so no earlier event's rows remain.
	 */
	private void displayProfileItems(ProfileUpdateEvent oEvent) {
		List oItems = new ArrayList();
		for(int i=0; i<oEvent.getProfileItemCount(); i++) {
			oItems.add(oEvent.getProfileItem(i));
		}
		// The cast succeeds because the field is created as a ProfileItemTable; the field's
		// declared type is only JTable.
		ProfileItemTable oTable = (ProfileItemTable)tbProfileItems;
		oTable.setInstances(oItems);
	}	
	private void displayFinancialPositions(ProfileUpdateEvent oEvent) {
		List oItems = new ArrayList();
		for(int i=0; i<oEvent.getFinancialPositionCount(); i++) {
			oItems.add(oEvent.getFinancialPosition(i));
		}
		FinancialPositionTable oTable = (FinancialPositionTable)tbFinancialPositions;
		oTable.setInstances(oItems);
	}	
	public void setEvent(ProfileUpdateEvent oEvent) {
		setCommonDetails(oEvent);
		displayProfileItems(oEvent);
		displayFinancialPositions(oEvent);

		// Shows the code and the name separated by one space, and an empty field when the event
		// has no currency.
		String sCurrency = "";
		Currency oCurrency = oEvent.getCurrency();
		if (oCurrency != null) {
			sCurrency = oCurrency.getCode() + " " + oCurrency.getName(); 
		}
		edCurrency.setText(sCurrency);
		edNotes.setText(oEvent.getNotes());
		// Moves the caret to the start, so long notes are shown from their first line.
		edNotes.setCaretPosition(0);
	}
	private DisplayEventPanel getParentPanel() {
		// Returns null if setParentPanel was never called, and then deleting an event throws a
		// NullPointerException.
		return (DisplayEventPanel)moParentPanel;
	}
	private Object moParentPanel = null;
	public void setParentPanel(DisplayEventPanel oPanel) {
		moParentPanel = oPanel;
	}
	JLabel laAuthorisedBy = new JLabel();
	JTextField edAuthorisedBy = new JTextField();
	JLabel laCreatedBy = new JLabel();
	JLabel laCreatedByUser = new JLabel();
	JLabel laCreatedDateTime = new JLabel();
	JScrollPane spProfileItems = new JScrollPane();
	JTable tbProfileItems = new ProfileItemTable();
	JScrollPane spFinancialPositions = new JScrollPane();
	JLabel laCurrency = new JLabel();
	JTextField edCurrency = new JTextField();
	JTable tbFinancialPositions = new FinancialPositionTable();
	JScrollPane spNotes = new JScrollPane();
	JTextArea edNotes = new JTextArea();
	JButton pbDeleteEvent = new FancyButton(125);
	void pbDeleteEvent_actionPerformed(ActionEvent e) {
		getParentPanel().deleteEvent();
	}
	/**
	 * Called on a language change; only the four texts set in internationalize are translated
	 * again.
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
	}
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}	
	private void internationalize() {
		laAuthorisedBy.setText(translate("LAB0391"));
		laCreatedBy.setText(translate("LAB0392"));
		laCurrency.setText(translate("LAB0067"));
		pbDeleteEvent.setText(translate("LAB0396"));
	}
	private static final Logger moLogger = Logger.getLogger(ProfileUpdateDisplayPanel.class);
}
