/*
 * Shows one dispatched document event in a Swing panel with fixed component positions: dispatch
 * method, email, authoriser, creator, notes, and a table of the documents sent with it. setEvent
 * must run first, because it stores the event and parent dialog that every button handler and the
 * dialog callback later read, fills the table and loads the SoA mandate effective date. Selecting
 * a row enables the open and mandate buttons, and opening a row picks a viewer by row type and
 * file extension. Mandated Products opens a linked-actions dialog with this panel as its observer,
 * and the dialog's confirm callback saves the products, updates the client's other mandates and
 * records an effective-date change.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.document_dispatch.DispatchLinkedActionsDialog;
import com.ralbera.m2crm.compliance.document_dispatch.DispatchLinkedActionsObserver;
import com.ralbera.m2crm.compliance.document_dispatch.DispatchListTable;
import com.ralbera.m2crm.compliance.mandate.MandatesManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.DocumentEventImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportUtils;
import com.ralbera.m2crm.util.TextDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.Desktop;

/**
 * Listens to its own table's selection and acts as the observer that the linked-actions dialog
 * reports back to.
 */
public class DocumentEventDispatchedDisplayPanel extends JPanel implements ListSelectionListener, DispatchLinkedActionsObserver
{
	private JLabel laAuthorisedBy = new JLabel();
    private JLabel laCreatedBy = new JLabel();
    private JLabel laCreatedByUser = new JLabel();
    private JLabel laCreatedDateTime = new JLabel();
    private JLabel laDispatchList = new JLabel();
    private JLabel laDispatchMethod = new JLabel();
	private JLabel laEffectiveDate = new JLabel();
	private JTextField edEffectiveDate = new JTextField();
	private JButton pbEffectiveDate= new FancyButton(50);
	private JScrollPane spNotes = new JScrollPane();
	private JTextArea edNotes = new JTextArea();
    private JButton pbDeleteEvent = new FancyButton(125);
    private JButton pbOpenWordDoc = new FancyButton(125);
	private JButton pbMandate = new FancyButton(125);

    private static final Logger moLogger = Logger.getLogger(DocumentEventDispatchedDisplayPanel.class);
    
    //Construct the panel
    public DocumentEventDispatchedDisplayPanel()
    {
      // Any exception during construction is only logged, so the panel can end up partly built and
      // still be shown.
      try
      {
        jbInit();
        bcInit();
      }
      catch(Exception ex)
      {
    	  moLogger.error("Exception", ex);
      }
    }
    //Component initialization
    void jbInit() throws Exception
    {
        pbOpenWordDoc.setBounds(new Rectangle(189, 163, 125, 20));
        pbOpenWordDoc.setText("Open Document");
        pbOpenWordDoc.addActionListener(new DocumentEventDispatchedDisplayPanel_pbOpenWordDoc_actionAdapter(this));
        pbMandate.setBounds(new Rectangle(329, 163, 125, 20));
        pbMandate.setText("Mandated Products");
		pbMandate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				editMandates();
			}
		});
        // With a null layout each component's setBounds call alone decides its place and size, so
        // a component added without bounds has zero size and cannot be seen.
        setLayout(null);
        laAuthorisedBy.setText("Authorised By");
        laAuthorisedBy.setBounds(new Rectangle(6, 73, 129, 15));
        laCreatedBy.setText("Created By");
        laCreatedBy.setBounds(new Rectangle(6, 114, 130, 15));
        // Placeholder text; setCommonDetails replaces it when an event is loaded.
        laCreatedByUser.setText("laCreatedByUser");
        laCreatedByUser.setBounds(new Rectangle(6, 130, 138, 15));
        laCreatedDateTime.setText("laCreatedDateTime");
        laCreatedDateTime.setBounds(new Rectangle(5, 152, 129, 15));
		laEffectiveDate.setText("SoA Effective Date");
		laEffectiveDate.setBounds(new Rectangle(5, 180, 129, 15));
		edEffectiveDate.setBounds(new Rectangle(5, 196, 119, 21));
		pbEffectiveDate.setText("Change");
		pbEffectiveDate.setBounds(new Rectangle(130, 197, 50, 20));
		pbEffectiveDate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeEffectiveDate();
				
			}
			
		});
        laDispatchList.setText("Dispatch List");
        laDispatchList.setBounds(new Rectangle(190, 7, 91, 15));
        laDispatchMethod.setText("Dispatch Method");
        laDispatchMethod.setBounds(new Rectangle(8, 10, 101, 15));
        JLabel laNotes = new JLabel("Notes");
        laNotes.setBounds(new Rectangle(190, 185, 200, 15));
        spNotes.getViewport().setBackground(Color.white);
        spNotes.setBounds(new Rectangle(190, 200, 398, 74));
        // Read-only but still enabled, so the notes keep normal colours and can be selected and
        // copied.
        edNotes.setEditable(false);
        edNotes.setEnabled(true);
        pbDeleteEvent.setBounds(new Rectangle(5, 209, 125, 20));
        pbDeleteEvent.setText("Delete Event");
        pbDeleteEvent.addActionListener(new DocumentEventDispatchedDisplayPanel_pbDeleteEvent_actionAdapter(this));
        // spDispatchList and tbDispatchList are declared further down, but field initialisers run
        // before the constructor body, so they already exist here.
        spDispatchList.getViewport().setBackground(Color.white);
        spDispatchList.setBounds(new Rectangle(189, 23, 399, 137));
        laAuthorisedByValue.setText("laAuthorisedByValue");
        laAuthorisedByValue.setBounds(new Rectangle(12, 90, 123, 15));
        laDispatchMethodValue.setText("laDispatchMethodValue");
        laDispatchMethodValue.setBounds(new Rectangle(13, 31, 126, 15));
        laTesting.setText("TESTING");
        laTesting.setBounds(new Rectangle(9, 253, 120, 15));
        laEmail.setText("laEmail");
        laEmail.setBounds(new Rectangle(13, 50, 174, 15));
        add(pbDeleteEvent, null);
        add(laDispatchMethodValue, null);
        add(laDispatchMethod, null);
        add(spDispatchList, null);
        add(laNotes, null);
        add(spNotes, null);
        add(laTesting, null);
		add(laEffectiveDate, null);
		add(edEffectiveDate, null);
		add(pbEffectiveDate,null);
        add(laCreatedByUser, null);
        add(laAuthorisedBy, null);
        add(laAuthorisedByValue, null);
        add(laCreatedBy, null);
        add(laCreatedDateTime, null);
        add(laDispatchList, null);
        add(pbOpenWordDoc, null);
        add(pbMandate, null);
        add(laEmail, null);
        spNotes.getViewport().add(edNotes, null);
        spDispatchList.getViewport().add(tbDispatchList, null);
    }

	/**
	 * Effective date as formatted in setEvent; it stays empty when no date was found and is passed
	 * on as the old value whenever the date is changed.
	 */
	private String fromEffectiveDate ="";
	/**
	 * effective date of client mandates should change, create event and modify all mandates
	 */
	private void changeEffectiveDate()
	{
	    // Passes the raw field text unchecked, plus the date shown at load. setEvent disables the
	    // Change button when no date exists, so this runs only for events that have one.
	    new MandatesManager().alterEffectiveDate(moEvent, edEffectiveDate.getText(), fromEffectiveDate);
	}
	
    /**
     * Runs after jbInit because it changes components that jbInit has already built.
     */
    private void bcInit()
    {
        // Gives the notes area the label font so it matches the rest of the panel.
        edNotes.setFont(laCreatedBy.getFont());
        // Passing null makes the area inherit the container's traversal keys, so Tab and Shift+Tab
        // move focus out of it.
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        edNotes.setWrapStyleWord(true);
        edNotes.setLineWrap(true);
        
        tbDispatchList.getSelectionModel().addListSelectionListener(this);
        // Both buttons stay disabled until valueChanged sees a suitable selection.
        pbOpenWordDoc.setEnabled(false);
        pbMandate.setEnabled(false);
	    
		tbDispatchList.addMouseListener(new MouseAdapter() 
		{
			@Override
			public void mouseClicked(MouseEvent evt) {
				// A double-click opens the row like the Open Document button, but without the wait
				// cursor.
				if (evt.getClickCount() == 2) {
					openWord();
				}
			}
		});	    
    }

    public void setM2UserInterface(M2UserInterface oM2UserInterface)
    {
    }

    private void setCommonDetails(ComplianceEvent oEvent)
    {
        laAuthorisedByValue.setText(oEvent.getExecutiveName());
        laCreatedBy.setText("Created By");
        laCreatedByUser.setText(oEvent.getCreatedUserName());
        laCreatedDateTime.setText(M2Formatter.formatDateTime(oEvent.getCreatedDateTime()));
    }

    /**
     * A null RefItem clears the field rather than leaving the old text.
     */
    private void setText(JTextField oTextField, RefItem oRefItem)
    {
		String sText = "";
		if (oRefItem != null) {
			sText = oRefItem.getName();
		}
		oTextField.setText(sText);
	}
    
	/**
	 * Held as Object and cast in getParentGUI, so getParentGUI returns null until setEvent runs
	 * and the open handlers fail before then.
	 */
	private Object moParentGUI = null;
	private DocumentEvent moEvent;
	/**
	 * Unformatted effective date from setEvent, compared with the date confirmed in
	 * linkedSoAProductsConfirmed; null when none was found.
	 */
	private Date fromEffectiveDateObject;

	private DocumentEventGUI getParentGUI()
	{
		return (DocumentEventGUI) moParentGUI;
	}
    /**
     * load the data
     * 
     * @param oParentGUI
     * @param oEvent
     * @return boolean initially will return true if we have linked SoA 
     */
    public boolean setEvent(DocumentEventGUI oParentGUI, DocumentEvent oEvent)
    {
        // save parent
        moParentGUI = oParentGUI;
        // Kept for changeEffectiveDate, editMandates and linkedSoAProductsConfirmed, which all act
        // on this event.
        moEvent = oEvent;
        setCommonDetails(oEvent);
        // Concatenating an empty string turns the value into text whatever its type.
        laDispatchMethodValue.setText(oEvent.getDispatchMethod()+"");
        laEmail.setText(oEvent.getEmail());

        // populate with the linked documents
        List oDispatchList = new ArrayList();
        boolean hasSoa = false;
        for (int i=0; i< oEvent.getDocumentEventCount(); i++)
        {
        	DocumentEvent docEvent = oEvent.getDocumentEvent(i);
            oDispatchList.add(docEvent);
        	// One SoA child anywhere in the list is enough to make the method return true.
        	if (docEvent.isSOA())
        	{
        		hasSoa = true;
        	}
        }
        // populate with the library objects
        for (int i=0; i< oEvent.getDocLibCount(); i++)
        {
            oDispatchList.add(oEvent.getDocLib(i));
        }
        // populate with the attachments
        List<LibraryObjectBean> libraryAttachments = ((DocumentEventImpl)oEvent).getAttachments();
        oDispatchList.addAll(libraryAttachments);
        ((DispatchListTable)tbDispatchList).setInstances(oDispatchList);
        edNotes.setText(oEvent.getNotes());
        // Moves the caret to the start so the scroll pane shows the top of long notes.
        edNotes.setCaretPosition(0);
        // Hidden so SOA events cannot be deleted
        pbDeleteEvent.setVisible(false);
        laTesting.setText("ACTION = "+oEvent.getAction());
        
        // Allow possibility to change mandate effective dates
		Date effectiveDate = new MandatesManager().getSoAMandateEffectiveDate(moEvent.getUIDAsLong(), moEvent.getClient());
		fromEffectiveDateObject = effectiveDate;
		if (effectiveDate != null)
		{
			fromEffectiveDate = M2Formatter.formatDate(effectiveDate);
			edEffectiveDate.setText(fromEffectiveDate);
		}
		else
		{
			edEffectiveDate.setEnabled(false);
			pbEffectiveDate.setEnabled(false);
		}
		
		return hasSoa;
    }
    
    private DisplayEventPanel getParentPanel()
    {
    	return (DisplayEventPanel) moParentPanel;
    }
	private Object moParentPanel = null;

	/**
	 * The fields below are package-private, and Swing initialises them before the constructor body
	 * runs.
	 */
	JScrollPane spDispatchList = new JScrollPane();

    /**
     * Declared as JTable but created as a DispatchListTable, which the code casts back to for
     * setInstances and getSelectedInstance.
     */
    JTable tbDispatchList = new DispatchListTable();

    JLabel laAuthorisedByValue = new JLabel();

    JLabel laDispatchMethodValue = new JLabel();

    JLabel laTesting = new JLabel();

	JLabel laEmail = new JLabel();

	public void setParentPanel(DisplayEventPanel oPanel)
	{
		moParentPanel = oPanel;
	}
	
	/**
	 * Delegates to the panel set through setParentPanel; getParentPanel returns null if that was
	 * never called.
	 */
	void pbDeleteEvent_actionPerformed(ActionEvent e) 
	{
		getParentPanel().deleteEvent();
	}

    /**
     * If the event has an SoA library object with an override UID above zero, the replacement
     * object is fetched through the advisor web-service client and used instead. With an override
     * UID of 0 the original object is kept. The chosen object is loaded and its local file name
     * returned. Without a library object, the event's own SoA file is returned.
     */
    private File getLocalWordFile(DocumentEvent docEvent)
    {
        LibraryObjectBean libObject = docEvent.getSoADocumentLibraryObject();
        if (libObject != null)
        {
        	if (libObject.getOverrideDocumentUid() > 0)
        	{
        		libObject = WebServiceClientFactory.getAdvisorClient().getLibraryObject(libObject.getOverrideDocumentUid());
        	}
        	new LibraryDataManager().loadDocument(libObject);
            return new File(libObject.getLocalFileName());
        }
        else
        {
            return docEvent.getSOAFile();
        }
    }

    /**
     * Opens the selected dispatch list document: PDF and text files in their own viewers,
     * other files with the default desktop application.
     */
    private void openWord()
    {
        try
        {
            DispatchListTable oTable = (DispatchListTable)tbDispatchList;
            Object oSelectedInstance = oTable.getSelectedInstance();
            if (oSelectedInstance != null && oSelectedInstance instanceof DocumentEvent)
            {
                DocumentEvent oDocEvent = (DocumentEvent)oSelectedInstance;
                // Runs before getLocalWordFile, which reads the event's SoA library object.
                oDocEvent.loadLibraryObjects();
                File oFile = getLocalWordFile(oDocEvent);
        		// The log gets the full canonical path, while the user sees only the file name.
        		if (!oFile.exists())
        		{
        			String sMessage = "File " + oFile.getName() + " does NOT exist";
        			moLogger.info(sMessage + " Full path = " + oFile.getCanonicalPath());
        			getParentGUI().showMessage(sMessage);
        		}
        		else 
        		{
        			// The extension is lowercased first, so "REPORT.PDF" also goes to the PDF
        			// viewer.
        			if (oFile.getName().toLowerCase().endsWith(".pdf"))
        			{
        			    ReportUtils.openPDFDocument(oFile.getAbsolutePath());
        			}
                    else if (oFile.getName().toLowerCase().endsWith(".txt"))
        			{
                        TextDialog textDialog = new TextDialog(oFile);
                        textDialog.setVisible(true);
        			}
                    else
                    {
	        			// JDIC opens any other extension with the application the operating system
	        			// links to it.
	        			Desktop.open(oFile);
                    }
        		}
            }
            else if (oSelectedInstance != null && oSelectedInstance instanceof LibraryObjectBean)
            {
                LibraryObjectBean libObject = (LibraryObjectBean)oSelectedInstance;
                LibraryDataManager libManager = new LibraryDataManager();
                libManager.loadDocument(libObject);
                File oFile = new File(libObject.getLocalFileName());
        		if (oFile.exists())
        		{
        		    new LibraryDataManager().viewDocument(libObject);
        		}
            }
        }
        catch (Exception e)
        {
            // Any failure on either path is logged, and its message is shown in the parent dialog.
            moLogger.error("Exception", e);
            getParentGUI().showMessage(e.getMessage());
        }
    }

	void pbOpenWordDoc_actionPerformed(ActionEvent e) 
	{
        // This can take a while
        Dialog oParentFrame = getParentGUI();
        // Only the parent dialog's cursor changes; the finally block restores it even when
        // openWord throws.
        Cursor oCursor = oParentFrame.getCursor();
        oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
        	openWord();
        }
        finally
        {
            oParentFrame.setCursor(oCursor);
        }
	}
  
	/**
	 * can only edit mandates if linked to SoA create event
	 */
	private void editMandates()
	{
		// This panel is passed as the observer, so saving in the dialog leads to
		// linkedSoAProductsConfirmed below.
		DispatchLinkedActionsDialog dialog = new DispatchLinkedActionsDialog(getParentGUI(), true, this,  "Close", "Save");
		List oDispatchList = new ArrayList();
		// only expecting to find SoA mandate events attached to list
		if (moEvent.getDocumentEventCount() > 0 )
		{
			// Always uses the first child event, whichever row is selected.
			oDispatchList.add(moEvent.getDocumentEvent(0));
			dialog.linkActions(oDispatchList, moEvent.getClient(), false);
			// Runs once linkActions returns, so the summary shows whatever the dialog has saved.
			CRMControl.getCRMFrame().refreshKYCSummary();
		}
		else
		{
			JOptionPane.showMessageDialog(this, "Cannot find the SOA create event linked to this dispatch. Please contact Northwind Software for support.");
		}
	}

    public void valueChanged(ListSelectionEvent e) 
    {
		// Open is enabled for any selected row, but Mandated Products only when the selected
		// instance is a DocumentEvent.
		pbOpenWordDoc.setEnabled(tbDispatchList.getSelectedRowCount() > 0);
        DispatchListTable oTable = (DispatchListTable)tbDispatchList;
        Object oSelectedInstance = oTable.getSelectedInstance();
        if (oSelectedInstance != null && oSelectedInstance instanceof DocumentEvent)
        {
        	pbMandate.setEnabled(true);
        }    
        else
        {
        	pbMandate.setEnabled(false);
        }
		
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.compliance.document_dispatch.DispatchLinkedActionsObserver#linkedMilestoneTasksConfirmed(java.util.List)
	 */
	public void linkedMilestoneTasksConfirmed(List<MilestoneTaskBean> milestoneTasks) 
	{
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.compliance.document_dispatch.DispatchLinkedActionsObserver#linkedSoAProductsConfirmed(java.util.List, long, java.util.Date)
	 */
	public void linkedSoAProductsConfirmed(List<MandateSoaProductGroupBean> soaProducts, long documentEventUid, Date soaEffectiveDate) 
	{
		// The steps run in order: copy the doc type from the first child, update the compliance
		// event, save the products, update the client's other mandates, then record a date change.
		// An exception stops the remaining steps, and earlier steps stay done.
		try
		{
			// Safe to index 0 because editMandates opens the dialog only when the event has at
			// least one child.
			moEvent.setCreatedDocType(moEvent.getDocumentEvent(0).getCreatedDocType());
			moEvent.getClient().updateComplianceEvent(moEvent);
			WebServiceClientFactory.getAdvisorClient().saveMandatedSoaProducts(soaProducts, documentEventUid);
			// now update all client's other mandates
			WebServiceClientFactory.getAdvisorClient().updateMandatedSoaProducts(moEvent.getClient().getCRMUIDAsLong(), 
					documentEventUid, moEvent.getUIDAsLong(), moEvent.getDate(), soaEffectiveDate);
			// if effective date changed, then add an event for that change
			if (soaEffectiveDate != null && !soaEffectiveDate.equals(fromEffectiveDateObject))
			{
				new MandatesManager().createMandateEffectiveDateEvent(moEvent.getClient(), moEvent, fromEffectiveDate, M2Formatter.formatDate(soaEffectiveDate));
			}
			CRMControl.getCRMFrame().refreshKYCSummary();
			JOptionPane.showMessageDialog(this, "SoA and client mandates updated successfully.");
		}
		catch (Exception e)
		{
			moLogger.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(this, "An error occurred during the save. " + e.getMessage());
		}
	}
}
