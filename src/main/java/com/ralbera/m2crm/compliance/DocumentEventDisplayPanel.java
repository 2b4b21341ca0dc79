/*
 * Shows a document event's details in a fixed-position Swing panel and lets the user attach or
 * replace its file in the document library. setEvent is the entry point: it stores the event and
 * its parent DocumentEventGUI, fills the fields, and enables Add or Replace depending on whether
 * the event's library object already holds data. addDocument and replaceDocument work on that
 * stored event. After a successful upload they save it through its client and call setEvent again
 * to refresh the display. Notes are always shown with the receipt boilerplate stripped, and a
 * double-click on them asks the parent dialog to open the document.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.library.LibObjFormatUtil;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class DocumentEventDisplayPanel extends DocEventPanel implements TranslationObserver
{
	//***********************************************//
	// Construction
	//***********************************************//

	public DocumentEventDisplayPanel()
	{
		// Any exception during setup is logged, not rethrown, so the constructor still returns a
		// panel even if layout failed part way.
		try
		{
			jbInit();
			bcInit();
		}
		catch (Exception ex)
		{
			logger.error("Exception", ex);
		}
	}

	//***********************************************//
	// GUI Component Declarations
	//***********************************************// 

	JLabel laAuthorisedBy = new JLabel();
	/**
	 * The text fields in this panel are disabled because they only display event values.
	 */
	JTextField edAuthorisedBy = new JTextField();
	JLabel laCreatedBy = new JLabel();
	JLabel laCreatedByUser = new JLabel();
	JLabel laCreatedDateTime = new JLabel();
	JLabel laDocument = new JLabel();
	JTextField edDocument = new JTextField();

	JLabel laDispatchMethod = new JLabel();
	JTextField edDispatchMethod = new JTextField();
	JLabel laAction = new JLabel();
	JTextField edAction = new JTextField();
	JScrollPane spNotes = new JScrollPane();
	JTextArea edNotes = new JTextArea();
	/**
	 * The delete button is wired up here, but setEvent always hides it.
	 */
	JButton pbDeleteEvent = new FancyButton(125);
    private FancyButton pbAddDoc = new FancyButton(100);
    private FancyButton pbReplaceDoc = new FancyButton(100);
    private JLabel laFormat = new JLabel();
    /**
     * Event currently shown. It stays null until setEvent runs, so the add and replace handlers
     * depend on setEvent having been called first.
     */
    private DocumentEvent docEvent;

	//***********************************************//
	// GUI Initialisation
	//***********************************************// 

	void jbInit() throws Exception
	{
		// With a null layout every component is placed by its setBounds Rectangle, so moving or
		// resizing one means editing those coordinates.
		setLayout(null);
		laAuthorisedBy.setText("Authorised By");
		laAuthorisedBy.setBounds(new Rectangle(8, 7, 129, 15));
		edAuthorisedBy.setEnabled(false);
		edAuthorisedBy.setBounds(new Rectangle(8, 22, 130, 21));
		laCreatedBy.setText("Created By");
		laCreatedBy.setBounds(new Rectangle(7, 49, 130, 15));
		// This placeholder text, and the one below, is replaced by setCommonDetails when an event
		// is set.
		laCreatedByUser.setText("laCreatedByUser");
		laCreatedByUser.setBounds(new Rectangle(7, 66, 138, 15));
		laCreatedDateTime.setText("laCreatedDateTime");
		laCreatedDateTime.setBounds(new Rectangle(7, 85, 129, 15));
		laDocument.setText("Document");
		laDocument.setBounds(new Rectangle(163, 5, 91, 15));
		edDocument.setEnabled(false);
		edDocument.setText("");
		edDocument.setBounds(new Rectangle(162, 20, 164, 21));
		laDispatchMethod.setText("Dispatch Method");
		laDispatchMethod.setBounds(new Rectangle(332, 4, 101, 15));
		edDispatchMethod.setEnabled(false);
		edDispatchMethod.setText("");
		edDispatchMethod.setBounds(new Rectangle(331, 20, 129, 21));
		laAction.setText("Action");
		laAction.setBounds(new Rectangle(464, 4, 83, 15));
		edAction.setEnabled(false);
		edAction.setText("");
		edAction.setBounds(new Rectangle(464, 20, 122, 21));
		spNotes.getViewport().setBackground(Color.white);
		spNotes.setBounds(new Rectangle(162, 49, 371, 74));
		edNotes.setEnabled(true);
        // The notes area is read-only but left enabled, and it carries a double-click listener.
        edNotes.setEditable(false);
		edNotes.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
                // A double click opens the document through the parent dialog's viewDocument. The
                // parent is null until setEvent has stored it.
                if (e.getClickCount() == 2)
                    getParentGUI().viewDocument();
			}
		});
		pbDeleteEvent.setBounds(new Rectangle(5, 104, 125, 20));
		pbDeleteEvent.setText("Delete Event");
		// The adapter only forwards the click to pbDeleteEvent_actionPerformed.
		pbDeleteEvent.addActionListener(new DocumentEventDisplayPanel_pbDeleteEvent_actionAdapter(this));
        pbAddDoc.setText("Add Document");
        pbReplaceDoc.setText("Replace Document");
        pbAddDoc.setBounds(new Rectangle(162, 128, 100, 15));
        pbReplaceDoc.setBounds(new Rectangle(270, 128, 100, 15));
        pbAddDoc.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){addDocument();}
        });
        pbReplaceDoc.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){replaceDocument();}
        });
        // The format label sits below the add and replace buttons; setEvent gives it its text.
        laFormat.setBounds(162, 153, 370, 15);
        add(laFormat, null);
        add(laDocument, null);
		add(edDocument, null);
		add(laAuthorisedBy, null);
		add(edAuthorisedBy, null);
		add(laCreatedBy, null);
		add(pbDeleteEvent, null);
		add(laCreatedByUser, null);
		add(laCreatedDateTime, null);
		add(edDispatchMethod, null);
		add(laDispatchMethod, null);
		add(spNotes, null);
        add(pbAddDoc, null);
        add(pbReplaceDoc, null);
		add(laAction, null);
		add(edAction, null);
		// The notes area is shown inside the scroll pane's viewport, not added to the panel
		// directly, so long notes scroll.
		spNotes.getViewport().add(edNotes, null);

		// enable language change ability
		internationalize();
	}

	//***********************************************//
	// Business Component Initialisation
	//***********************************************// 

	private void bcInit()
	{
		// The notes area uses the same font as the labels.
		edNotes.setFont(laCreatedBy.getFont());

		//make tab key navigate to next control
		edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

		//word wrap
		edNotes.setWrapStyleWord(true);
		edNotes.setLineWrap(true);
		
	}
	
	//***********************************************// 
	// Behavioural Methods
	//***********************************************//

	public void setM2UserInterface(M2UserInterface oM2UserInterface)
	{
	}

	/**
	 * The event must be non-null; this fills the authoriser, creator and formatted creation time,
	 * which are shared by every event shown here.
	 */
	private void setCommonDetails(ComplianceEvent oEvent)
	{
		edAuthorisedBy.setEnabled(false);
		edAuthorisedBy.setText(oEvent.getExecutiveName());
		laCreatedByUser.setText(oEvent.getCreatedUserName());
		laCreatedDateTime.setText(M2Formatter.formatDateTime(oEvent.getCreatedDateTime()));
	}

	/**
	 * Displays the {@link com.ralbera.m2crm.data.RefItem} in the TextField.  If the item is null, sets the Text of
	 * the TextField to the empty String.
	 *
	 * @param oTextField
	 * @param oRefItem
	 */

	private void setText(JTextField oTextField, RefItem oRefItem)
	{
		String sText = "";
		if (oRefItem != null)
			sText = oRefItem.getName();
		oTextField.setText(sText);
	}

    /**
     * The parent dialog is assigned only in setEvent. Both the double-click handler and the
     * post-upload refresh reuse it.
     */
    private DocumentEventGUI moParentGUI = null;

    private DocumentEventGUI getParentGUI()
	{
		return moParentGUI;
	}

    private static final Logger logger = Logger.getLogger(DocumentEventDisplayPanel.class);
    private void addDocument(){
        // This only acts when the library object exists but holds no data (data uid 0), the same
        // state in which setEvent enables Add; otherwise it returns silently.
        LibraryObjectBean libObject = docEvent.getSoADocumentLibraryObject();
        if(libObject == null || libObject.getDataUid() != 0)
            return;
        // get input file
        File docFile;
        try{
            getFileChooser(null);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setDialogTitle("Upload Physical Document");
            int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
            // A cancelled or failed dialog ends the action with no message.
            if(iAnswer != JFileChooser.APPROVE_OPTION)
                return;
            docFile = fileChooser.getSelectedFile();
            // A missing file or a directory is rejected before any notes are changed.
            if(docFile == null || !docFile.exists() || docFile.isDirectory()){
                CRMControl.getCRMFrame().handleError("Please select a valid file to update with.");
                return;
            }
            // add note
            String notes = M2Formatter.formatDate(new Date()) + " Doc " + docFile.getName()
                    + " added to Event by " + CRMControl.getDataSource().getUser();
            // The line is appended before the upload call, so the library object carries it when
            // it is handed to createLibraryObjectFromRawFile.
            libObject.setNotes(libObject.getNotes() + "\n" + notes);
            if(createLibraryObjectFromRawFile(docFile, libObject, docEvent, false, false)){
                // The event notes are rebuilt as "RECEIPT " followed by the stripped notes and the
                // new line. For example, "RECEIPT No Document attached \nSent" becomes "RECEIPT
                // Sent\n<line>".
                docEvent.setNotes("RECEIPT " + stripReceiptNotes(docEvent.getNotes()) + "\n" + notes);
                docEvent.getClient().updateComplianceEvent(docEvent);
                // setEvent runs again so the field, format label and button states reflect the
                // uploaded document.
                setEvent(moParentGUI, docEvent);
                CRMControl.getCRMFrame().handleMessage("Document event updated.");
            }

        } catch (Exception e){
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
        }
    }

    private void replaceDocument(){
        // Unlike add, replacing reports an error when the event has no library object.
        LibraryObjectBean libObject = docEvent.getSoADocumentLibraryObject();
        if(libObject == null){
            CRMControl.getCRMFrame().handleError("Cannot replace this document, it is not part of the library system.");
            return;
        }
        // get input file
        File docFile;
        try{
            getFileChooser(null);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setDialogTitle("Replace Existing Document");
            int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
            if(iAnswer != JFileChooser.APPROVE_OPTION)
                return;
            docFile = fileChooser.getSelectedFile();
            if(docFile == null || !docFile.exists() || docFile.isDirectory()){
                CRMControl.getCRMFrame().handleError("Please select a valid file to update with.");
                return;
            }
            // The new library object copies the name, notes and document uuid and raises the
            // version by one, for example 3 to 4.
            LibraryObjectBean updatedLibObject = new LibraryObjectBean();
            updatedLibObject.setObjectName(libObject.getObjectName());
            updatedLibObject.setNotes(libObject.getNotes());
            int version = libObject.getVersion();
            updatedLibObject.setVersion(version + 1);
            updatedLibObject.setDocumentUuid(libObject.getDocumentUuid());
            String notes = M2Formatter.formatDate(new Date()) + " Doc " + docFile.getName()
                    + " replaced previous by " + CRMControl.getDataSource().getUser();
            // The old object's notes are copied before this line, so the new object does not get
            // this audit line; only the old one does.
            libObject.setNotes(stripReceiptNotes(libObject.getNotes()) + "\n" + notes);
            if(createLibraryObjectFromRawFile(docFile, updatedLibObject, docEvent, true, true)){
                // Each object points to the other through its override uid. This must follow the
                // successful upload, which is what gives updatedLibObject the uid read here.
                libObject.setOverrideDocumentUid(updatedLibObject.getUid());
                updatedLibObject.setOverrideDocumentUid(libObject.getUid());
                docEvent.setNotes(stripReceiptNotes(docEvent.getNotes()) + "\n" + notes);
                // The event now refers to the new library object. Unlike add, no "RECEIPT " prefix
                // is put back on the notes.
                docEvent.setSoaLibraryDocumentUid(updatedLibObject.getUid());
                docEvent.getClient().updateComplianceEvent(docEvent);
                CRMControl.getCRMFrame().handleMessage("Document updated.");
                //update the event display
                setEvent(moParentGUI, docEvent);
            }
        } catch (Exception e){
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
        }
    }

	/**
	 * The event must be non-null. Button states and the format label are reset on each call, so a
	 * reused panel does not keep settings from the previous event.
	 */
	public void setEvent(DocumentEventGUI oParentGUI, DocumentEvent oEvent)
	{
        docEvent = oEvent;
		setCommonDetails(oEvent);
        pbAddDoc.setEnabled(false);
        pbReplaceDoc.setEnabled(true);
        laFormat.setText("File Format: N/A");
        moParentGUI = oParentGUI;
        // There are three cases: a library object with data shows its resource name and format;
        // one without data allows Add only; no library object shows the event's document
        // reference.
        if(oEvent.getSoADocumentLibraryObject() != null){
            if(oEvent.getSoADocumentLibraryObject().getDataUid() != 0){
                edDocument.setText(oEvent.getSoADocumentLibraryObject().getResourceName());
                laFormat.setText("File Format: " +
                        LibObjFormatUtil.instance().getByIntValue(oEvent.getSoADocumentLibraryObject().getFormat()).description());
            } else {
                edDocument.setText("No document in library");
                pbAddDoc.setEnabled(true);
                pbReplaceDoc.setEnabled(false);
            }
        } else {
            // In this case Replace stays enabled, but replaceDocument will report that the
            // document is not in the library.
            setText(edDocument, oEvent.getDocument());
        }
		setText(edDispatchMethod, oEvent.getDispatchMethod());
		setText(edAction, oEvent.getAction());
		setNotes(oEvent.getNotes());
		// The delete button is hidden whatever the event.
		pbDeleteEvent.setVisible(false);
	}

	private DisplayEventPanel getParentPanel()
	{
		// The parent is kept as an Object and cast back here; setParentPanel must have been called
		// before the cast is useful.
		return (DisplayEventPanel) moParentPanel;
	}

	private Object moParentPanel = null;
	
	public void setParentPanel(DisplayEventPanel oPanel)
	{
		moParentPanel = oPanel;
	}

	void pbDeleteEvent_actionPerformed(ActionEvent e)
	{
		// This delegates to the parent panel's deleteEvent, so setParentPanel must have run first.
		getParentPanel().deleteEvent();
	}

	//***********************************************// 
	// Language Translation
	//***********************************************//

	public void languageSet(String sLanguageCode)
	{
		// refresh GUI labels on language change
		internationalize();
	}

	/**
	 * Returns the translation for the identifier.
	 *
	 * @param sIdentifier
	 * @return String
	 */

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	/**
	 * Add dynamic language translation
	 */

	private void internationalize()
	{
		// Only these six components receive translated text.
		laAuthorisedBy.setText(translate("LAB0391"));
		laCreatedBy.setText(translate("LAB0392"));
		laDocument.setText(translate("LAB0397"));
		laDispatchMethod.setText(translate("LAB0778"));
		laAction.setText(translate("LAB0006"));
		pbDeleteEvent.setText(translate("LAB0396"));
	}

	//***********************************************// 
	// Utility Methods
	//***********************************************//

	/*
	 * Set the notes text area text. this strips off everything up to and including RECEIPT No Document attached
	 */

	private void setNotes(String notes)
	{
		edNotes.setText(stripReceiptNotes(notes));
		// Putting the caret at 0 makes the scroll pane show the start of the notes rather than the
		// end.
		edNotes.setCaretPosition(0);
	}

	/**
	 * this strips off everything up to and including RECEIPT No Document attached
	 *
	 * @param notes notes to strip
	 * @return stripped notes
	 */
	private String stripReceiptNotes(String notes)
	{
		// The notes must be non-null, because indexOf is called on them directly.
		int receiptBoilerText = notes.indexOf("RECEIPT No Document attached \n");
		if (receiptBoilerText > -1)
		{
			// The boilerplate is 30 characters long, so this keeps only the text after it.
			// Anything before the marker is dropped as well.
			return notes.substring(receiptBoilerText + 30);
		}
		return notes;
	}
}
