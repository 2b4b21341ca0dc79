/*
 * Fixed-layout Swing panel for recording that a document was received for a client. Choosing the
 * returned receipt type fills the table with the client's non-deleted SOA dispatch events, and
 * selecting one copies its notes into the editable notes area. Confirm checks the date, the type
 * and, for returned receipts, the selection, then creates and saves a new DocumentEvent with the
 * received action. setClient loads the data and follows the client's compliance events, and
 * setM2UserInterface must be called before selection changes update the notes or the date picker
 * opens.
 */
package com.ralbera.m2crm.compliance.document_receipt;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.DocumentEventGUI;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.ComplianceEventListener;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel for entry of document receipt events, such as the
 * return of a dispatched S.O.A.
 */
 @Deprecated
public class DocumentReceiptPanel extends JPanel implements ListSelectionListener, ComplianceEventListener, MouseListener, TranslationObserver
{
	JLabel laReceiptType = new JLabel();
	JComboBox cbReceiptType = new JComboBox();
	JLabel laReceivedDate = new JLabel();
	JButton pbReceivedDate = new FancyButton(20);
	JTextField edReceivedDate = new DateTextField(pbReceivedDate);
	JScrollPane spNotes = new JScrollPane();
	JTextArea edNotes = new JTextArea();
	JLabel laNotes = new JLabel();
	JButton pbCancel = new FancyButton(100);
	JButton pbConfirm = new FancyButton(100);
	JLabel laSelectDocument = new JLabel();
	JScrollPane spDocumentEvents = new JScrollPane();
	/**
	 * Declared as JTable but built as DocumentEventTable; getDocumentEventTable casts it back.
	 */
	JTable tbDocumentEvents = new DocumentEventTable();
	JLabel laFilterList = new JLabel();
	JComboBox cbFilterDocuments = new JComboBox();

	/**
	 * English defaults for the validation messages, replaced by internationalize.
	 */
	private String msPleaseEnterValidReceivedDate = "Please enter a valid Received Date";
	private String msPleaseSelectReceiptType = "Please select a Receipt Type";
	private String msPleaseSelectOriginatingDoc = "Please select an originating document";

	/**Construct the panel*/
	public DocumentReceiptPanel()
	{
		// jbInit builds the components and bcInit fills and wires them; a failure in either is
		// only logged, so the panel may be left part-built.
		try 
		{
			jbInit();
			bcInit();
		} 
		catch(Exception ex)
		{
			moLogger.error("Exception",ex);
		}
	}
	//Component initialization
	void jbInit() throws Exception  
	{
		laReceiptType.setText("Receipt Type");
		laReceiptType.setBounds(new Rectangle(15, 20, 84, 15));
		// With a null layout every component is placed only by its setBounds rectangle.
		setLayout(null);
		cbReceiptType.setBounds(new Rectangle(86, 17, 141, 21));
		cbReceiptType.addActionListener(new DocumentReceiptPanel_cbReceiptType_actionAdapter(this));
		laReceivedDate.setText("Received Date");
		laReceivedDate.setBounds(new Rectangle(15, 50, 79, 15));
		edReceivedDate.setText("");
		edReceivedDate.setBounds(new Rectangle(88, 46, 101, 21));
		spNotes.getViewport().setBackground(Color.white);
		spNotes.setBounds(new Rectangle(13, 103, 216, 138));
		edNotes.setText("");
		laNotes.setText("Internal Notes");
		laNotes.setBounds(new Rectangle(13, 85, 289, 15));
		pbCancel.setBounds(new Rectangle(14, 247, 100, 20));
		pbCancel.setText("Cancel");
		pbCancel.addActionListener(new DocumentReceiptPanel_pbCancel_actionAdapter(this));
		pbConfirm.setBounds(new Rectangle(582, 247, 100, 20));
		pbConfirm.setText("Confirm Receipt");
		pbConfirm.addActionListener(new DocumentReceiptPanel_pbConfirm_actionAdapter(this));
		laSelectDocument.setText("Select originating document");
		laSelectDocument.setBounds(new Rectangle(242, 5, 147, 15));
		spDocumentEvents.getViewport().setBackground(Color.white);
		spDocumentEvents.setBounds(new Rectangle(241, 21, 440, 220));
		laFilterList.setText("Filter List");
		laFilterList.setBounds(new Rectangle(244, 250, 62, 15));
		cbFilterDocuments.setBounds(new Rectangle(294, 247, 282, 21));
		pbReceivedDate.setBounds(new Rectangle(192, 46, 20, 20));
		pbReceivedDate.setText("...");
		pbReceivedDate.addActionListener(new DocumentReceiptPanel_pbReceivedDate_actionAdapter(this));
		
		this.add(spNotes, null);
		this.add(laNotes, null);
		this.add(laReceiptType, null);
		this.add(laReceivedDate, null);
		this.add(cbReceiptType, null);
		this.add(edReceivedDate, null);
		this.add(pbReceivedDate, null);
		this.add(laSelectDocument, null);
		this.add(spDocumentEvents, null);
		this.add(pbConfirm, null);
		this.add(pbCancel, null);
		this.add(cbFilterDocuments, null);
		this.add(laFilterList, null);
		
		spDocumentEvents.getViewport().add(tbDocumentEvents, null);
		spNotes.getViewport().add(edNotes, null);
		
		// Overwrites the English literals set above with translated labels.
		internationalize();
	}
	private DocumentEventTable getDocumentEventTable()
	{
		return (DocumentEventTable) tbDocumentEvents;
	}

	/**
	 * These strings are both the combo items and the values compared with the selected item;
	 * internationalize does not translate them, so those equals checks keep matching.
	 */
	private String RETURNED_DOCUMENT = "RECEIPT Returned";
	private String UNSOLICITED_RECEIPT = "RECEIPT Unsolicited";
	private String ALL_DISPATCHED_DOCUMENTS = "All Dispatched Documents";
	
	private void bcInit()
	{
		// addItem on the empty combo selects the first item and fires an action event, as does
		// setSelectedItem; this flag makes cbReceiptType_actionPerformed ignore those while the
		// combos are filled.
		mbInDisplay = true;
		
		try
		{
			ListSelectionModel oLSM = tbDocumentEvents.getSelectionModel();
			oLSM.addListSelectionListener(this);
			
			edNotes.setFont(laNotes.getFont());
			// Passing null makes the text area inherit the traversal keys of its focus cycle, so
			// Tab normally moves focus rather than inserting a tab.
			edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,null);
			edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,null);
			
			cbReceiptType.addItem(RETURNED_DOCUMENT);
			cbReceiptType.addItem(UNSOLICITED_RECEIPT);
			// Undoes the automatic selection made by the first addItem, so no receipt type starts
			// selected.
			cbReceiptType.setSelectedItem(null);
			
			cbFilterDocuments.addItem(ALL_DISPATCHED_DOCUMENTS);
			setReceivedDateToNow();
			
			tbDocumentEvents.addMouseListener(this);
		}
		finally
		{
			// Reset in finally so the combo handler works again even if setup throws.
			mbInDisplay = false;
		}
	}
	
	private void setReceivedDateToNow()
	{
		Date oNow = new Date();
		edReceivedDate.setText(M2Formatter.formatDate(oNow));
	}
	
	private boolean mbInDisplay = false;
	/**
	 * Builds the notes as the receipt type label, plus a newline and the selected event's notes
	 * when the type is returned, e.g. "RECEIPT Returned" followed by that event's notes; with no
	 * type the notes become empty. The caret goes to 0 so the start of the text is visible.
	 */
	private void setNotes()
	{
		if (mbInDisplay)
			return;

		String sReceiptType = (String) cbReceiptType.getSelectedItem();
		String sNotes = "";
		
		if (sReceiptType != null)
		{
			sNotes = sReceiptType;
			if (sReceiptType.equals(RETURNED_DOCUMENT))
			{
				DocumentEvent oEvent = getDocumentEventTable().getSelectedInstance();
				if (oEvent != null)
				{
					sNotes += ("\n" + oEvent.getNotes());
				}
				
			}
		}
		
		edNotes.setText(sNotes);
		edNotes.setCaretPosition(0);
	}
	
	/**
	 * The argument is not used; setNotes re-reads the current selection itself.
	 */
	private void setEvent(DocumentEvent oEvent)
	{
		setNotes();
	}
	
	public void valueChanged(ListSelectionEvent e) 
	{
		// Selection changes are ignored until setM2UserInterface has been called.
		if (moM2UserInterface == null)
			return;
		
		DocumentEvent oEvent = getDocumentEventTable().getSelectedInstance();
		setEvent(oEvent);
	}
	
	private M2UserInterface moM2UserInterface = null;
	public void setM2UserInterface(M2UserInterface oM2UserInterface)
	{
		moM2UserInterface = oM2UserInterface;
	}

	final List moDocumentEventList = new ArrayList();
	private Client moClient = null;
	
	private boolean hasActionCode(DocumentEvent oEvent, String sActionCode)
	{
		boolean bResult = false;
		
		RefItem oAction = oEvent.getAction();
		if ((oAction != null) && (oAction.getCode().equals(sActionCode)))
			bResult = true;
		
		return bResult;
	}
	
	private boolean hasSOAStatus(DocumentEvent oEvent, String sSOAStatus)
	{
		boolean bResult = false;
		
		RefItem oSOAStatus = oEvent.getSOAStatus();
		if ((oSOAStatus != null) && (oSOAStatus.getCode().equals(sSOAStatus)))
			bResult = true;
		
		return bResult;
	}
	
	/**
	 * Rebuilds the table from the client's compliance events. Inserting at index 0 reverses their
	 * order, so events A, B, C are shown as C, B, A. Any other receipt type, no type, or no client
	 * leaves the list empty and so clears the table.
	 */
	private void setDocumentEventList()
	{
		String sReceiptType = (String) cbReceiptType.getSelectedItem();
		
		moDocumentEventList.clear();
		if (sReceiptType != null)
		{
			if (sReceiptType.equals(RETURNED_DOCUMENT) && moClient != null)
			{
				List oEventList = moClient.getComplianceEvents();
				for (int i=0;i<oEventList.size();i++)
				{
					ComplianceEvent oEvent = (ComplianceEvent) oEventList.get(i);
					if ((oEvent instanceof DocumentEvent) && (!oEvent.isDeleted()))
					{
						DocumentEvent oDocumentEvent = (DocumentEvent) oEvent;
						if (oDocumentEvent.isSOADispatchEvent())
						{
							moDocumentEventList.add(0,oDocumentEvent);
						}
					}
				}
			}
		}
		
		// set the table instances (which will not duplicate them and will
		// force redisplay)
		getDocumentEventTable().setInstances(moDocumentEventList);
	}
	
	/**
	 * Resetting first clears the receipt type, and the listener is moved from the old client to
	 * the new one so only the current client's events refresh the table. Confirm is enabled only
	 * for a maintainable client and a user allowed to maintain compliance info; a null client
	 * short-circuits before the user is checked.
	 */
	public void setClient(Client oClient)
	{
		// cancel
		cancel();
		
		if (moClient != null)
			moClient.removeComplianceEventListener(this);
		moClient = oClient;
		if (moClient != null)
			moClient.addComplianceEventListener(this );
		
		setDocumentEventList();
		pbConfirm.setEnabled(oClient != null && oClient.canBeMaintained() && CRMControl.getDataSource().getUser().canMaintainComplianceInfo());
	}
	
	/**
	 * Created and deleted events rebuild the whole list, but only for the current client.
	 */
	public void eventCreated(ComplianceEvent oEvent)
	{
		if ((moClient != null) && (oEvent.getClient().equals(moClient)))
			setDocumentEventList();
	}
	
	/**
	 * Updates are not filtered by client; redisplayInstance ignores events the table does not
	 * show.
	 */
	public void eventUpdated(ComplianceEvent oEvent)
	{
		if (oEvent instanceof DocumentEvent)
			getDocumentEventTable().redisplayInstance((DocumentEvent) oEvent);
	}
	
	public void eventDeleted(ComplianceEvent oEvent)
	{
		if ((moClient != null) && (oEvent.getClient().equals(moClient)))
			setDocumentEventList();
	}
	
	/**
	 * The list is rebuilt before the notes because the full data change clears the table
	 * selection, so the notes then hold only the type label.
	 */
	void cbReceiptType_actionPerformed(ActionEvent e)
	{
		if (mbInDisplay)
			return;

		setDocumentEventList();
		setNotes();
	}

	void pbReceivedDate_actionPerformed(ActionEvent e)
	{
		if (moM2UserInterface != null)
		{
			// show the date picker for the received date field
			moM2UserInterface.showDatePicker(pbReceivedDate,(DateTextField) edReceivedDate);
		}
	}

	/**
	 * The wait cursor is restored in finally, whether the save succeeds, fails validation or
	 * throws.
	 */
	void pbConfirm_actionPerformed(ActionEvent e)
	{
		Frame oParentFrame = CRMControl.getCRMFrame();	
		Cursor oCursor = oParentFrame.getCursor();
		oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try
		{
			// A null result means a validation message was shown, and the inputs are left as they
			// were for correction.
			if (createDocumentEvent(moClient) != null)
			{
				// clearing the receipt type also clears the document event list
				cbReceiptType.setSelectedItem(null);
			}
		}
		catch (Exception oException)
		{
			// Any failure during the save is logged and its message shown to the user.
			moLogger.error("Exception",oException);
			CRMControl.getCRMFrame().handleError(oException.getMessage());
		}
		finally
		{
			oParentFrame.setCursor(oCursor);
		}
	}
	
	/**
	 * Checks run in order: received date, receipt type, then the originating selection for
	 * returned receipts. The first failure shows its translated message and returns null without
	 * saving.
	 */
	private DocumentEvent createDocumentEvent(Client oClient) throws Exception
	{
		// the received action reference is hard-coded
		M2DataSource oDataSource = CRMControl.getM2UserInterface().getDataSource();
		RefItem oAction = oDataSource.getRefItem("DOCACTION","RCVD");
		Executive oExecutive = oDataSource.getUser().getExecutive();
		
		DocumentEvent oEvent = oDataSource.createDocumentEvent();
		
		Date oReceivedDate = ((DateTextField)edReceivedDate).validateDate();
		if (oReceivedDate == null)
		{
			CRMControl.getCRMFrame().handleMessage(msPleaseEnterValidReceivedDate);
			return null;
		}
		
		String sReceiptType = (String) cbReceiptType.getSelectedItem();
		if (sReceiptType == null)
		{
			CRMControl.getCRMFrame().handleMessage(msPleaseSelectReceiptType);
			return null;
		}

		// a returned document needs its originating document selected
		if (sReceiptType.equals(RETURNED_DOCUMENT))
		{
			// The selected event is only required here; its notes reach the new event through the
			// notes text filled by setNotes.
			DocumentEvent oDocEvent = getDocumentEventTable().getSelectedInstance();
			if (oDocEvent == null)
			{
				CRMControl.getCRMFrame().handleMessage(msPleaseSelectOriginatingDoc);
				return null;
			}
		}
		
		M2Formatter.parseDateString(edReceivedDate.getText());
		
		// the validated received date is what gets stored in the db as the event 'Date'
		oEvent.setDate(oReceivedDate);
		oEvent.setAction(oAction);
		oEvent.setExecutive(oExecutive);
		
		// the notes may have been edited, so get the current ones in the Notes
		String sNotes = edNotes.getText();
		oEvent.setNotes(sNotes);
		
		oClient.saveComplianceEvent(oEvent,true);
		
		return oEvent;
	}
	
	/**
	 * Clearing the type fires the combo handler, which empties the table and the notes; the date
	 * is then reset to today.
	 */
	private void cancel()
	{
		cbReceiptType.setSelectedItem(null);
		setReceivedDateToNow();
	}
	
	void pbCancel_actionPerformed(ActionEvent e)
	{
		cancel();
	}
	
	/**
	 * Opens the detail view for the currently selected event, relying on the first click of the
	 * double-click having selected the row; with no selection a null event is passed.
	 */
	private void processDoubleClick(MouseEvent e)
	{
		Point pt = e.getPoint();
		tbDocumentEvents.rowAtPoint(pt);
		DocumentEvent oDocEvent = getDocumentEventTable().getSelectedInstance();
		DocumentEventGUI.showGUI(moClient,oDocEvent);
	}
	public void mouseClicked(MouseEvent e) 
	{
		if (e.getClickCount() == 2)
		{
			Frame oParentFrame = CRMControl.getCRMFrame();
			Cursor oCursor = oParentFrame.getCursor();
			oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				processDoubleClick(e);
			}
			finally
			{
				oParentFrame.setCursor(oCursor);
			}
		}
	}
	/**
	 * Only clicks are handled; the other mouse callbacks do nothing.
	 */
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}
	
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	/**
	 * Covers the labels and the three validation messages; the combo items keep their literal
	 * text.
	 */
	private void internationalize()
	{
		laReceiptType.setText(translate("LAB0658"));
		laReceivedDate.setText(translate("LAB0659"));
		laNotes.setText(translate("LAB0660"));
		pbCancel.setText(translate("LAB0031"));
		pbConfirm.setText(translate("LAB0661"));
		laSelectDocument.setText(translate("LAB0662"));
		laFilterList.setText(translate("LAB0663"));
		
		msPleaseEnterValidReceivedDate = translate("LAB0762");		
		msPleaseSelectReceiptType = translate("LAB0763"); 
		msPleaseSelectOriginatingDoc = translate("LAB0764");
	}

	private static final Logger moLogger = Logger.getLogger(DocumentReceiptPanel.class);
}
