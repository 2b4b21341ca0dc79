package com.ralbera.m2crm.compliance;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Modal dialog showing one DocumentEvent; it picks one of three display panels by event type and
 * sizes itself to suit.
 */
public class DocumentEventGUI extends JDialog implements TranslationObserver
{
	//***********************************************// 
	// Construction
	//***********************************************//

	public DocumentEventGUI()
	{
		// Modal over the main CRM frame, so showGUI blocks until the dialog is hidden.
		super(CRMControl.getCRMFrame(), true);
		try
		{
			jbInit();
			bcInit();
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	//***********************************************//
	// GUI Component Declarations
	//***********************************************// 

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel paSouth = new JPanel();
	JButton pbBack = new FancyButton(75);
	JButton pbDelete = new FancyButton(150);
	JButton pbView = new FancyButton(150);
	JButton pbSave = new FancyButton(75);

    //***********************************************// 
	// Language Specific fields
	//***********************************************//

	private String msDocEventSOACreate = "DOCUMENT EVENT - Document Create";
	/**
	 * Defaults used until internationalize replaces them; the two SOA titles are never translated.
	 */
	private String msDocEventDocDispatched = "DOCUMENT EVENT - Document Dispatched";
	private String msDocEvent = "DOCUMENT EVENT";
	private String msEventTaggedDelete = "Event will be tagged as deleted but will remain visible for audit purposes";
	private String msEventDeleted = "Event Deleted";

	//***********************************************//
	// GUI Initialisation
	//***********************************************//

	void jbInit() throws Exception
	{
		setResizable(false);
		getContentPane().setLayout(borderLayout1);

		paSouth.setLayout(null);
		paSouth.setPreferredSize(new Dimension(30, 30));
		pbBack.setBounds(new Rectangle(7, 7, 75, 20));
		pbBack.setText("Back");
		pbBack.addActionListener(new DocumentEventGUI_pbBack_actionAdapter(this));
		pbDelete.setBounds(new Rectangle(254, 7, 150, 20));
		pbDelete.setText("Delete Document Event");
		pbDelete.addActionListener(new DocumentEventGUI_pbDelete_actionAdapter(this));
        pbView.setBounds(new Rectangle(410, 7, 150, 20));
		pbView.setText("View Document");
		pbView.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                viewDocument();
            }
        });
		pbSave.setBounds(new Rectangle(685, 5, 75, 20));
		pbSave.setText("Save");
		pbSave.addActionListener(new DocumentEventGUI_pbSave_actionAdapter(this));
		getContentPane().add(paSouth, BorderLayout.SOUTH);
		paSouth.add(pbDelete, null);
        paSouth.add(pbView, null);
		paSouth.add(pbBack, null);
		paSouth.add(pbSave, null);

		// enable language change ability
		internationalize();
	}

	/**
	 * Shows a standard JOptionPane for a simple message.
	 *
	 * @param sMessage
	 */

	public void showMessage(String sMessage)
	{
		JOptionPane.showMessageDialog(this, sMessage);
	}

	/**
	 * Adds a List of objects to a combo box.
	 *
	 * @param oBox       the target combo box
	 * @param oInstances the Objects to be added
	 */

	private void addInstances(JComboBox oBox, List oInstances)
	{
		for (int i = 0; i < oInstances.size(); i++)
		{
			Object oInstance = oInstances.get(i);
			oBox.addItem(oInstance);
		}
	}

	/**
	 * Sets a List of objects in a combo box.  If any existing values are present, they are removed
	 * prior to adding the new values.
	 *
	 * @param oBox       the target combo box
	 * @param oInstances the Objects to be displayed
	 */

	private void setInstances(JComboBox oBox, List oInstances)
	{
		oBox.removeAllItems();
		addInstances(oBox, oInstances);
	}

	//***********************************************// 
	// Fields
	//***********************************************//

    private DocumentEventDisplayPanel moDocDisplayPanel = new DocumentEventDisplayPanel();
    private DocumentEventSOADisplayPanel moDocSOADisplayPanel = new DocumentEventSOADisplayPanel();
    private DocumentEventDispatchedDisplayPanel moDocDispatchedDisplayPanel = new DocumentEventDispatchedDisplayPanel();

	//***********************************************// 
	// Business Control Initialisation
	//***********************************************// 

	private void bcInit()
	{
		// Hide save button.
		pbSave.setVisible(false);
	}

	//***********************************************// 
	// Behavioural Methods
	//***********************************************//

	private Client moClient = null;
	private DocumentEvent moEvent = null;

	private Client getClient()
	{
		return moClient;
	}

	/**
	 * Configures the GUI elements on the dialog based on the Event selected.  For example, there is a slightly variation in view of the
	 * fields available on the Create SOA Action.  Also, this will set the dialog title and size.
	 *
	 * @param oClient the parent client for the dialog
	 * @param oEvent  the DocumentEvent instance associated with the dialog
	 */

	private void setEvent(Client oClient, DocumentEvent oEvent)
	{
		moClient = oClient;
		moEvent = oEvent;
		// Creation is checked before dispatch, so an event matching both gets the creation panel.
		// Each call adds a panel to CENTER, replacing any earlier one.
		if (oEvent.isSOACreationEvent())
		{
			getContentPane().add(moDocSOADisplayPanel, BorderLayout.CENTER);
			moDocSOADisplayPanel.setEvent(this, oEvent);
			setTitle(msDocEventSOACreate);
			setSize(672, 371);
		}
		else if (oEvent.isSOADispatchEvent())
		{
			getContentPane().add(moDocDispatchedDisplayPanel, BorderLayout.CENTER);
			// The dispatched panel reports whether the event is an SoA dispatch, which only
			// changes the title suffix.
			if (moDocDispatchedDisplayPanel.setEvent(this, oEvent))
			{
				setTitle(msDocEventDocDispatched + " (SoA)");
			}
			else
			{
				setTitle(msDocEventDocDispatched);
			}
			setSize(605, 348);
		}
		else
		{
			getContentPane().add(moDocDisplayPanel, BorderLayout.CENTER);
			moDocDisplayPanel.setEvent(this, oEvent);
			setTitle(msDocEvent);
			setSize(605, 280);
		}
		if(oClient != null){
            moLogger.debug("setEvent : " + oClient + ".canBeMaintained() = " + oClient.canBeMaintained());
        }
        // Delete needs a client that can be maintained and an event not already deleted; a null
        // client always disables it.
        pbDelete.setEnabled(oClient != null && oClient.canBeMaintained() && !moEvent.isDeleted());
        // View is shown only for SOA received events, matching the check in viewDocument.
        pbView.setVisible(moEvent.isSOAReceivedEvent());
		pbView.setEnabled(!moEvent.isDeleted());

	}

	/**
	 * Sets up the DocumentEventGUI and displays it to the user.
	 *
	 * @param oClient
	 * @param oEvent
	 * @return DocumentEventGUI
	 */

	public static DocumentEventGUI showGUI(Client oClient, DocumentEvent oEvent)
	{

		DocumentEventGUI oFrame = new DocumentEventGUI();
		oFrame.setEvent(oClient, oEvent);

		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = oFrame.getSize();
		// Clamping to the screen keeps the centred origin from going negative; e.g. 672 wide on a
		// 640 screen is treated as 640, giving x 0.
		if (frameSize.height > screenSize.height)
		{
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width)
		{
			frameSize.width = screenSize.width;
		}
		oFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		// Blocks here until the dialog is hidden, because it is modal.
		oFrame.setVisible(true);
		return oFrame;
	}

	//***********************************************//
	// Delete Event support
	//***********************************************// 

	private boolean mbIsDeleted = false;

	public boolean isDeleted()
	{
		return mbIsDeleted;
	}

	/**
	 * Deletion only tags the event; mbIsDeleted lets the caller tell afterwards whether to refresh
	 * its list.
	 */
	private void deleteEvent()
	{
		try
		{
			if (CRMControl.getM2UserInterface().showOkCancelDialog(msEventTaggedDelete))
			{
				getClient().deleteEvent(moEvent);
				CRMControl.getCRMFrame().refreshKYCSummary();
				pbDelete.setEnabled(false);
				mbIsDeleted = true;
				CRMControl.getM2UserInterface().handleMessage(msEventDeleted);
			}
		}
		catch (Exception e)
		{
			// Any failure, including a null client, is reported to the user rather than
			// propagated.
			CRMControl.getM2UserInterface().handleError(e.getMessage());
		}
	}
	
	void pbBack_actionPerformed(ActionEvent e)
	{
		moLogger.debug(getWidth() + "," + getHeight());
		setVisible(false);
	}
	void pbSave_actionPerformed(ActionEvent e){}
	void pbDelete_actionPerformed(ActionEvent e)
	{
		deleteEvent();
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
	 * @param sIdentifier the ID of the translation
	 * @return String the translated text
	 */

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

    public void viewDocument(){
        // Both checks are needed since the double-click in the plain panel can call this for
        // events that are not SOA received.
        if(moEvent.getSoADocumentLibraryObject() != null && moEvent.isSOAReceivedEvent()){
            (new LibraryDataManager()).viewDocument(moEvent.getSoADocumentLibraryObject());
        } else {
            CRMControl.getCRMFrame().handleError("Could not load document.");
        }
    }

	/**
	 * Adds dynamic language translation to the GUI.
	 */

	private void internationalize()
	{
		pbBack.setText(translate("LAB0029"));
		pbSave.setText(translate("LAB0188"));
		msDocEvent = translate("TIT0034");
		msEventTaggedDelete = translate("LAB0765");
		msEventDeleted = translate("LAB0766");
	}
	
	private static final Logger moLogger = Logger.getLogger(DocumentEventGUI.class);
}
