/*
 * Shows one client's contact events in a table above an editable details form, and sends new,
 * changed and deleted events through ClientContactDataManager. clientsSelected and refresh both go
 * through loadEvents, which reads the client's events in a started task, drops deleted ones, sorts
 * them and hands them to the table model through SwingUtilities.invokeLater. Selecting a row,
 * pressing New and each finished load all pass through showEvent, which sets moEditEvent, the one
 * event that Save and Delete act on. The divider position is read from preferences, kept in
 * miSplitPosition and reapplied by open.
 */
package com.ralbera.m2crm.contacts;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ContactEvent;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ContactEventImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2web.client.PreferencesBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * The Contacts (Actions) screen: lists the contact events of the selected client, newest first,
 * and lets the user record a new one or change or delete the selected one.
 */
public class ContactsPanel extends JPanel implements CRMClientBasedPanel {

	/**
	 * Preference holding the divider position between the list and the details.
	 */
	public static final String ACTIONS_PREF_SPLIT_POS = "m2a.act.split";

	/**
	 * Used both to show the contact date and to parse what the user types in Save, so changing it
	 * also changes the input that is accepted.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy";
	/**
	 * 24-hour hours and minutes; a blank time field is saved as no time rather than rejected.
	 */
	private static final String TIME_FORMAT = "HH:mm";

	private BorderLayout borderLayout1 = new BorderLayout();
	private JSplitPane spSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	private JScrollPane spEvents = new JScrollPane();
	/**
	 * Holds the rows shown in tbEvents; row indexes from the table are passed straight to it
	 * because no sorter is installed.
	 */
	private ContactEventTableModel moTableModel = new ContactEventTableModel();
	private JTable tbEvents = new JTable(moTableModel);
	private JPanel paDetails = new JPanel(new GridBagLayout());
	private JLabel laDate = new JLabel();
	private JTextField edDate = new JTextField();
	private JLabel laTime = new JLabel();
	private JTextField edTime = new JTextField();
	private JLabel laMethod = new JLabel();
	private JComboBox cbMethod = new JComboBox();
	private JLabel laExecutive = new JLabel();
	private JLabel laExecutiveName = new JLabel();
	private JLabel laNotes = new JLabel();
	private JTextArea taDetails = new JTextArea();
	private JScrollPane spDetails = new JScrollPane(taDetails);
	private JPanel paButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private FancyButton pbNew = new FancyButton(100);
	private FancyButton pbSave = new FancyButton(100);
	private FancyButton pbDelete = new FancyButton(100);
	private FancyButton pbRefresh = new FancyButton(100);

	/**
	 * The client whose actions are shown; null when no single client is selected.
	 */
	private Client moClient = null;

	/**
	 * The event being edited: the selected row, or a new unsaved event after New.
	 */
	private ContactEventImpl moEditEvent = null;

	/**
	 * Last divider position read from preferences; -1 until one is read, and open only reapplies
	 * values above zero.
	 */
	private int miSplitPosition = -1;

	public ContactsPanel() {
		// Construction problems are logged rather than thrown, so a failure leaves a partly built
		// panel.
		try {
			jbInit();
			bcInit();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * The event table sits above the details form in a split pane whose top part gets 60 percent
	 * of any extra height, and the buttons run along the bottom.
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		laDate.setText(translate("LAB0069"));
		laTime.setText(translate("LAB1781"));
		laMethod.setText(translate("LAB0674"));
		laExecutive.setText(translate("LAB0091"));
		laNotes.setText(translate("LAB0146"));
		pbNew.setText(translate("LAB0143"));
		pbSave.setText(translate("LAB0188"));
		pbDelete.setText(translate("LAB0077"));
		pbRefresh.setText(translate("LAB0955"));

		// Single selection keeps moEditEvent tied to exactly one row.
		tbEvents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tbEvents.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		spEvents.getViewport().add(tbEvents, null);
		spEvents.getViewport().setBackground(Color.white);

		taDetails.setLineWrap(true);
		taDetails.setWrapStyleWord(true);

		paDetails.add(laDate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		paDetails.add(edDate, new GridBagConstraints(1, 0, 1, 1, 0.3, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		paDetails.add(laTime, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		paDetails.add(edTime, new GridBagConstraints(3, 0, 1, 1, 0.2, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		paDetails.add(laMethod, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		paDetails.add(cbMethod, new GridBagConstraints(5, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paDetails.add(laExecutive, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		// The executive name spans the five remaining columns and is display only; Save keeps
		// whatever executive the event already has.
		paDetails.add(laExecutiveName, new GridBagConstraints(1, 1, 5, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paDetails.add(laNotes, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		// The notes area takes all the spare width and height of the form.
		paDetails.add(spDetails, new GridBagConstraints(1, 2, 5, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		paButtons.add(pbRefresh);
		paButtons.add(pbNew);
		paButtons.add(pbDelete);
		paButtons.add(pbSave);

		spSplit.setTopComponent(spEvents);
		spSplit.setBottomComponent(paDetails);
		spSplit.setResizeWeight(0.6);
		this.add(spSplit, BorderLayout.CENTER);
		this.add(paButtons, BorderLayout.SOUTH);
	}

	private void bcInit() {
		// Selection changes drive the details form; adjusting events are skipped so a drag gives
		// one update, and a cleared selection empties the form.
		tbEvents.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int iRow = tbEvents.getSelectedRow();
					showEvent(iRow < 0 ? null : moTableModel.getEvent(iRow));
				}
			}
		});
		pbNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pbNew_actionPerformed();
			}
		});
		pbSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pbSave_actionPerformed();
			}
		});
		pbDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pbDelete_actionPerformed();
			}
		});
		pbRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		// Starts with the form cleared and every button disabled, because no client is set yet.
		showEvent(null);
	}

	/**
	 * Refills the delivery method list each time the panel opens, then applies any divider
	 * position read from preferences.
	 */
	public void open() throws Exception {
		cbMethod.removeAllItems();
		List oMethods = RefItemImpl.getRefItemList(RefItemImpl.DLVRYMTHD);
		for (int i = 0; i < oMethods.size(); i++) {
			cbMethod.addItem(oMethods.get(i));
		}
		if (miSplitPosition > 0) {
			spSplit.setDividerLocation(miSplitPosition);
		}
	}

	public void close() throws Exception {
	}

	public void shutdown() throws Exception {
	}

	/**
	 * Prints only the event table, not the details form.
	 */
	public void print() throws Exception {
		tbEvents.print();
	}

	public boolean permitPanelChange() {
		return true;
	}

	public boolean permitClientSelectionChange() {
		return true;
	}

	/**
	 * Only full CRM users are licensed for this screen.
	 */
	public boolean userIsLicensed(User oUser) {
		return oUser.isFullCRMUser();
	}

	public void clientsSelected(ClientList oSelectedClients) {
		moLogger.debug("clientsSelected");
		// While the panel is hidden the selection is ignored, and moClient keeps the previous
		// client.
		if (!this.isVisible()) {
			return;
		}
		moClient = oSelectedClients == null ? null : oSelectedClients.getOnlyClient();
		// false: reads the events the client already holds, without first calling
		// refreshContactEvents.
		loadEvents(false);
	}

	/**
	 * Reloads the contact events of the shown client from the server.
	 */
	public void refresh() {
		// true makes the load call refreshContactEvents on the client before reading its events.
		loadEvents(true);
	}

	/**
	 * Restores the divider position saved by updateScreenPreferences.
	 */
	public void setScreenPreferences(PreferencesBean prefs) {
		if (prefs == null) {
			return;
		}
		String sValue = prefs.getPreferenceValue(ACTIONS_PREF_SPLIT_POS);
		if (sValue != null && sValue.length() > 0) {
			try {
				// Kept so open can reapply it; a value that is not a number is logged and leaves
				// the previous position in place.
				miSplitPosition = Integer.parseInt(sValue);
				spSplit.setDividerLocation(miSplitPosition);
			} catch (NumberFormatException e) {
				moLogger.warn("Invalid actions split position: " + sValue);
			}
		}
	}

	/**
	 * Stores the divider position in the preferences saved at logout.
	 */
	public void updateScreenPreferences(PreferencesBean prefs) {
		// Stored as plain decimal text, the form that setScreenPreferences parses back.
		prefs.updatePreference(ACTIONS_PREF_SPLIT_POS, spSplit.getDividerLocation() + "");
	}

	/**
	 * Loads the events on a background task so the screen is not held up, then fills the table.
	 */
	private void loadEvents(final boolean bReload) {
		// Captured before the task starts so the result can be checked against the client that is
		// selected when it arrives.
		final Client oClient = moClient;
		if (oClient == null) {
			// With no client the table and form are emptied at once, without starting a task.
			moTableModel.setEvents(new ArrayList<ContactEvent>());
			showEvent(null);
			return;
		}
		CRMControl.getCRMFrame().startTask(new Runnable() {
			public void run() {
				try {
					if (bReload) {
						oClient.refreshContactEvents();
					}
					// Filtering and sorting run inside the task, so the Swing thread only swaps in
					// the finished list.
					final List<ContactEvent> oEvents = getActiveEvents(oClient.getContactEvents());
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// A newer selection may have replaced the client while this loaded.
							if (oClient == moClient) {
								moTableModel.setEvents(oEvents);
								showEvent(null);
							}
						}
					});
				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
					// Errors reach the user through the frame's error handler, and the table keeps
					// its old rows.
					CRMControl.getCRMFrame().handleError(e.getMessage());
				}
			}
		}, "Actions Set Client");
	}

	/**
	 * Returns the events not deleted, newest contact date first.
	 */
	private List<ContactEvent> getActiveEvents(List oAllEvents) {
		List<ContactEvent> oResult = new ArrayList<ContactEvent>();
		if (oAllEvents != null) {
			for (int i = 0; i < oAllEvents.size(); i++) {
				ContactEvent oEvent = (ContactEvent) oAllEvents.get(i);
				if (!oEvent.isDeleted()) {
					oResult.add(oEvent);
				}
			}
		}
		// Newest contact date first, with undated events after all dated ones: events on day 5,
		// with no date and on day 1 come out as day 5, day 1, no date.
		java.util.Collections.sort(oResult, new java.util.Comparator<ContactEvent>() {
			public int compare(ContactEvent o1, ContactEvent o2) {
				Date d1 = o1.getContactDate();
				Date d2 = o2.getContactDate();
				if (d1 == null || d2 == null) {
					// Both dates missing compare equal; a missing d1 sorts after d2, and a missing
					// d2 sorts d1 first.
					return d1 == null ? (d2 == null ? 0 : 1) : -1;
				}
				return d2.compareTo(d1);
			}
		});
		return oResult;
	}

	/**
	 * Shows an event in the details; null clears and disables them.
	 */
	private void showEvent(ContactEventImpl oEvent) {
		// Set even when null, so Save and Delete then do nothing.
		moEditEvent = oEvent;
		boolean bEnabled = oEvent != null;
		edDate.setText(bEnabled ? formatDate(oEvent.getContactDate(), DATE_FORMAT) : "");
		edTime.setText(bEnabled ? formatDate(oEvent.getContactTime(), TIME_FORMAT) : "");
		cbMethod.setSelectedItem(bEnabled ? getMethod(oEvent.getContactMethod()) : null);
		laExecutiveName.setText(bEnabled ? oEvent.getExecutiveName() : "");
		if (!bEnabled) {
			taDetails.setText("");
		} else if (oEvent.isLibraryObject()) {
			taDetails.setText(oEvent.getLibraryObjectNotes());
		} else {
			taDetails.setText(oEvent.getContactDetails());
		}
		// Shows the start of long notes rather than wherever setText left the caret.
		taDetails.setCaretPosition(0);
		edDate.setEnabled(bEnabled);
		edTime.setEnabled(bEnabled);
		cbMethod.setEnabled(bEnabled);
		taDetails.setEnabled(bEnabled);
		pbSave.setEnabled(bEnabled);
		// An event without a UID has never been saved to the server, so there is nothing to
		// delete; Save still works and creates it.
		pbDelete.setEnabled(bEnabled && oEvent.getUID() != null && oEvent.getUID().length() > 0);
		// New and Refresh need only a client, not a selected event.
		pbNew.setEnabled(moClient != null);
		pbRefresh.setEnabled(moClient != null);
	}

	void pbNew_actionPerformed() {
		if (moClient == null) {
			return;
		}
		// Clearing first matters: it fires the selection listener, which calls showEvent(null), so
		// doing it afterwards would wipe the new event from the form.
		tbEvents.clearSelection();
		// The new event is not sent until Save; its date, time, creator and executive come from
		// createContactEvent.
		showEvent(new ClientContactDataManager().createContactEvent(moClient));
		edDate.requestFocus();
	}

	void pbSave_actionPerformed() {
		final ContactEventImpl oEvent = moEditEvent;
		if (oEvent == null) {
			return;
		}
		Date oDate;
		Date oTime;
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
			// instead of failing; an empty date field throws and stops the save.
			oDate = new SimpleDateFormat(DATE_FORMAT).parse(edDate.getText().trim());
			oTime = edTime.getText().trim().length() == 0 ? null
					: new SimpleDateFormat(TIME_FORMAT).parse(edTime.getText().trim());
		} catch (ParseException e) {
			// No field has been written to the event yet, so a bad entry leaves it unchanged.
			JOptionPane.showMessageDialog(this, translate("LAB1783"), translate("TIT0028"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		oEvent.setContactDate(oDate);
		oEvent.setContactTime(oTime);
		RefItemImpl oMethod = (RefItemImpl) cbMethod.getSelectedItem();
		// With no method selected, the event's method code is cleared.
		oEvent.setContactMethod(oMethod == null ? null : oMethod.getCode());
		if (oEvent.isLibraryObject()) {
			oEvent.setLibraryObjectNotes(taDetails.getText());
		} else {
			oEvent.setContactDetails(taDetails.getText());
		}
		// Decided before the task starts, from whether the server has ever given the event a UID.
		final boolean bNew = oEvent.getUID() == null || oEvent.getUID().length() == 0;
		CRMControl.getCRMFrame().startTask(new Runnable() {
			public void run() {
				try {
					if (bNew) {
						new ClientContactDataManager().newContactEvent(oEvent);
					} else {
						new ClientContactDataManager().saveContactEvent(oEvent);
					}
					// Reloads from the client after newContactEvent or saveContactEvent has
					// refreshed its events.
					loadEvents(false);
				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
					CRMControl.getCRMFrame().handleError(e.getMessage());
				}
			}
		}, "Actions Save");
	}

	void pbDelete_actionPerformed() {
		final ContactEventImpl oEvent = moEditEvent;
		if (oEvent == null) {
			return;
		}
		// Any answer other than Yes, including closing the dialog, cancels the delete.
		if (JOptionPane.showConfirmDialog(this, translate("LAB1784"), translate("TIT0028"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		CRMControl.getCRMFrame().startTask(new Runnable() {
			public void run() {
				try {
					// Marks the event deleted and saves it; getActiveEvents then leaves it out of
					// the reloaded list.
					new ClientContactDataManager().deleteContactEvent(oEvent);
					loadEvents(false);
				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
					CRMControl.getCRMFrame().handleError(e.getMessage());
				}
			}
		}, "Actions Delete");
	}

	/**
	 * Maps a stored method code to its reference item; an empty code gives null, which leaves the
	 * combo with nothing selected.
	 */
	private static RefItemImpl getMethod(String sCode) {
		if (sCode == null || sCode.length() == 0) {
			return null;
		}
		return RefItemImpl.getByCode(RefItemImpl.DLVRYMTHD, sCode, false);
	}

	private static String formatDate(Date oDate, String sFormat) {
		// A missing date shows as blank, matching the blank time that Save accepts.
		return oDate == null ? "" : new SimpleDateFormat(sFormat).format(oDate);
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Table model of the shown contact events: date, time, method, executive and details.
	 */
	private class ContactEventTableModel extends AbstractTableModel {
		private List<ContactEvent> moEvents = new ArrayList<ContactEvent>();
		/**
		 * Translation identifiers, translated each time a header is requested; their order must
		 * match the cases in getValueAt.
		 */
		private final String[] msColumns = { "LAB0069", "LAB1781", "LAB0674", "LAB0091", "LAB0146" };

		void setEvents(List<ContactEvent> oEvents) {
			// Keeps the given list itself rather than a copy; loadEvents passes a fresh list on
			// each load.
			moEvents = oEvents;
			fireTableDataChanged();
		}

		/**
		 * Rows are cast to ContactEventImpl for editing, so every listed event must be one.
		 */
		ContactEventImpl getEvent(int iRow) {
			return (ContactEventImpl) moEvents.get(iRow);
		}

		public int getRowCount() {
			return moEvents.size();
		}

		public int getColumnCount() {
			return msColumns.length;
		}

		public String getColumnName(int iColumn) {
			return translate(msColumns[iColumn]);
		}

		public Object getValueAt(int iRow, int iColumn) {
			ContactEvent oEvent = moEvents.get(iRow);
			switch (iColumn) {
			case 0:
				return formatDate(oEvent.getContactDate(), DATE_FORMAT);
			case 1:
				return formatDate(oEvent.getContactTime(), TIME_FORMAT);
			case 2:
				// Shows the method's name, or the raw code when the lookup finds no item.
				RefItemImpl oMethod = getMethod(oEvent.getContactMethod());
				return oMethod == null ? oEvent.getContactMethod() : oMethod.getName();
			case 3:
				return oEvent.getExecutiveName();
			default:
				// Column 4 and any higher index: library document events show their subject, and
				// other events show their full details.
				return oEvent.isLibraryObject() ? oEvent.getLibraryObjectSubject() : oEvent.getContactDetails();
			}
		}
	}

	private static Logger moLogger = Logger.getLogger(ContactsPanel.class);
}
