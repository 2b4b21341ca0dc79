/*
 * Lets the user pick a compliance event type, a date and an authorising executive in an absolutely
 * positioned form, and shows the details of an existing event read-only. Choosing a type reaches
 * showPanel through the action adapter, which asks the linked MaintainEventPanel to show the panel
 * named by the selected string, so the item strings added in bcInit serve as panel identifiers.
 * setM2UserInterface fills the executive combo from the data source. setEvent switches the form
 * between viewing an existing event and entering a new one.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.Executive;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SelectEventTypePanel extends JPanel implements TranslationObserver {
	JLabel laEventType = new JLabel();
	JComboBox cbEventType = new JComboBox();
	JLabel laDate = new JLabel();
	JTextField edDate = new JTextField();
	JLabel laAuthorisedBy = new JLabel();
	JComboBox cbAuthorisedBy = new JComboBox();
	JLabel laCreatedBy = new JLabel();
	JLabel laCreatedByUser = new JLabel();
	JLabel laCreatedDateTime = new JLabel();

	public SelectEventTypePanel() {
		try {
			jbInit();
			bcInit();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * The layout is null, so each component's setBounds alone fixes its place, and the 150 by 200
	 * size is what the panel reports to its parent. internationalize runs last, so translated
	 * captions replace the literal text set above for four of the labels.
	 */
	void jbInit() throws Exception {
		laEventType.setText("Event Type");
		laEventType.setBounds(new Rectangle(7, 3, 101, 15));
		this.setLayout(null);
		cbEventType.setBounds(new Rectangle(6, 19, 133, 21));
		cbEventType.addActionListener(new SelectEventTypePanel_cbEventType_actionAdapter(this));
		laDate.setText("Date");
		laDate.setBounds(new Rectangle(6, 42, 34, 15));
		edDate.setText("");
		edDate.setBounds(new Rectangle(6, 58, 132, 21));
		laAuthorisedBy.setText("Authorised By");
		laAuthorisedBy.setBounds(new Rectangle(7, 83, 129, 15));
		cbAuthorisedBy.setBounds(new Rectangle(6, 98, 135, 21));
		laCreatedBy.setText("Created By");
		laCreatedBy.setBounds(new Rectangle(6, 125, 130, 15));
		laCreatedByUser.setText("laCreatedByUser");
		laCreatedByUser.setBounds(new Rectangle(8, 144, 138, 15));
		laCreatedDateTime.setText("laCreatedDateTime");
		laCreatedDateTime.setBounds(new Rectangle(8, 165, 129, 15));
		this.setMinimumSize(new Dimension(150, 200));
		this.setPreferredSize(new Dimension(150, 200));
		this.add(laEventType, null);
		this.add(cbEventType, null);
		this.add(laDate, null);
		this.add(edDate, null);
		this.add(laAuthorisedBy, null);
		this.add(cbAuthorisedBy, null);
		this.add(laCreatedBy, null);
		this.add(laCreatedByUser, null);
		this.add(laCreatedDateTime, null);
		internationalize();
	}

	/**
	 * The action listener is already attached when these items are added, but showPanel does
	 * nothing while the MaintainEventPanel is still unset during construction.
	 */
	private void bcInit() {
		cbEventType.addItem("Advice Given");
		cbEventType.addItem("Document Event");
		cbEventType.addItem("Profile Update");
	}

	private void showPanel() {
		String sPanelIdentifier = (String) cbEventType.getSelectedItem();

		if (getMaintainEventPanel() != null) {
			getMaintainEventPanel().showPanel(sPanelIdentifier);
		}
	}
	
	/**
	 * Stored as Object and cast back in the getter. It stays null until setMaintainEventPanel is
	 * called, and until then type changes are ignored.
	 */
	private Object moMaintainEventPanel = null;
	private MaintainEventPanel getMaintainEventPanel() {
		return (MaintainEventPanel) moMaintainEventPanel;
	}

	protected void setMaintainEventPanel(MaintainEventPanel oMaintainEventPanel) {
		moMaintainEventPanel = oMaintainEventPanel;
	}

	void cbEventType_actionPerformed(ActionEvent e) {
		showPanel();
	}

	/**
	 * Adds the Executive objects themselves rather than strings, so setEvent can select an event's
	 * executive by value. Every list element must be an Executive, or the cast throws.
	 */
	private void initAuthorisedBy(List oList) {
		cbAuthorisedBy.removeAllItems();
		
		for (int i=0 ; i<oList.size() ; i++) {
			Executive oExecutive = (Executive) oList.get(i);
			cbAuthorisedBy.addItem(oExecutive);
		}
	}

	public void setM2UserInterface(M2UserInterface oM2UserInterface) {
		initAuthorisedBy(oM2UserInterface.getDataSource().getExecutiveList());
	}

	/**
	 * setSelectedItem fires the combo's action listener, so showPanel shows the panel for the
	 * event's type, or receives null for a new event. An existing event fills the fields and
	 * disables them, while null clears and enables them.
	 */
	public void setEvent(ComplianceEvent oEvent) {
		if (oEvent != null) {
			cbEventType.setSelectedItem(oEvent.getType());
			cbEventType.setEnabled(false);

			edDate.setText(M2Formatter.formatM2Date(oEvent.getDate()));
			edDate.setEnabled(false);

			cbAuthorisedBy.setSelectedItem(oEvent.getExecutive());
			cbAuthorisedBy.setEnabled(false);

			laCreatedByUser.setText("NOT DONE YET");
			
			laCreatedDateTime.setText(M2Formatter.formatDateTime(oEvent.getCreatedDateTime()));

			// Gives the disabled combo the same background as the disabled date field.
			cbEventType.setBackground(edDate.getBackground());
		} else { // new event...
			cbEventType.setSelectedItem(null);
			cbEventType.setEnabled(true);
			
			edDate.setText("");
			edDate.setEnabled(true);
			
			// The authorised-by selection stays as it was. The created-by caption is cleared along
			// with its values and comes back only when internationalize runs again.
			cbAuthorisedBy.setEnabled(true);
			
			laCreatedBy.setText("");
			
			laCreatedByUser.setText("");

			laCreatedDateTime.setText("");
		}
	}

	public void languageSet(String sLanguageCode) {
		internationalize();
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Translates only the four caption labels and leaves laCreatedByUser and laCreatedDateTime,
	 * which hold event data, untouched.
	 */
	private void internationalize() {
		laEventType.setText(translate("LAB0390"));
		laDate.setText(translate("LAB0069"));
		laAuthorisedBy.setText(translate("LAB0391"));
		laCreatedBy.setText(translate("LAB0392"));
	}

	private static final Logger moLogger = Logger.getLogger(SelectEventTypePanel.class);

}
