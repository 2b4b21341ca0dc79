/*
 * Turns a frame into a drop target that hands dropped files, or the mails selected in Outlook, to
 * the document receipt controller for the client selected in the main frame. It also opens new
 * Outlook mails with attachments. A drop with a file list passes its first File on directly. Other
 * drops, or a file list that cannot be read, go through processOutlookFlavour to
 * saveOutlookMessage, which saves each selected mail as a temporary .msg file. saveOutlookMessage
 * and sendEmail share the outlookLoaded flag, and sendEmail falls back to the native library when
 * the ActiveX route fails.
 */
package com.ralbera.m2crm.util;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrame;
import com.ralbera.m2crm.NativeUtils;
import com.ralbera.m2crm.compliance.soa_create.GenerateNativeDocument;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.library.receipt.DocumentReceiptController;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MailClientAdaptor {
	public MailClientAdaptor(Frame f) {
		init(f);
	}
	private static final Logger  logger = Logger.getLogger(MailClientAdaptor.class);
	private static final String DOCUMENT_TYPE_ERROR = "That document type is not supported for drag and drop functionality.\n\nIf you are dragging a Windows Mail or Outlook Express document, contact support to get your Java version upgraded.";
	
	
    private void init(Frame f)
    {
        DropTarget dt = new DropTarget()
        {
            @Override
			public synchronized void drop(DropTargetDropEvent dropEvent)
            {
                try {
					CRMFrame m2Frame = CRMControl.getCRMFrame();
					Client currentClient = m2Frame.getSelectedClient();
					try {
						Transferable transferable = dropEvent.getTransferable();
						DataFlavor[] fl = dropEvent.getCurrentDataFlavors();
						logger.info("dropManager:javaFileListFlavor:"+transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor));
						logger.info("dropManager:stringFlavor:"+transferable.isDataFlavorSupported(DataFlavor.stringFlavor));
						logger.info("dropManager:imageFlavor:"+transferable.isDataFlavorSupported(DataFlavor.imageFlavor));
						logger.info("dropManager:plaintTextFlavor:"+transferable.isDataFlavorSupported(DataFlavor.plainTextFlavor));
						
						if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
							logger.info("Standard drag and drop flavour");
							
							// The drop is accepted before the data is read, which is why the
							// fallback below calls processOutlookFlavour with acceptDrop false.
							dropEvent.acceptDrop(DnDConstants.ACTION_COPY);
							try{
								List<Object> files = (List<Object>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
								Iterator<Object> iterator = files.iterator();
								while (iterator.hasNext()) {
									Object object = iterator.next();
									if (object instanceof File) {
										// only the first dropped file is received
										File inputFile = (File) object;
										// The subject is passed as null here, whereas the Outlook
										// path passes the mail subject; returning still runs the
										// finally that completes the drop.
										DocumentReceiptController.instance().startReceipt(currentClient, inputFile, null);
										return;
										}
									}									
								} 
							catch(Exception ex){
									// The file list could not be read - fall back to Outlook processing.
									logger.error("Found unsupported flavour - going to DLL processing for Outlook", ex);
									// Only an empty flavour list is reported to the user; a
									// non-empty list with no usable flavour ends quietly in
									// processOutlookFlavour.
									if (fl.length>0){
										processOutlookFlavour(fl, currentClient, m2Frame, dropEvent, false);
										}
									else {
										m2Frame.handleError(DOCUMENT_TYPE_ERROR);
										}
									}
						    } 
						else {			
							if (fl.length>0){
								processOutlookFlavour(fl, currentClient, m2Frame, dropEvent, true); 
								}
							else {
								m2Frame.handleError(DOCUMENT_TYPE_ERROR);
								}
							}
						} 
					finally
						{
						dropEvent.dropComplete(true);
						}
					} 
                catch (Exception e) {
					logger.error(e.getMessage(),e);
                    }
                }
            };
        f.setDropTarget(dt);
    }
    
    /**
     * Acts on the first flavour whose data is a serialized object or an InputStream, but never
     * reads the dropped data, since the mails are taken from Outlook's current selection. A
     * RuntimeException from the save is logged and rethrown to drop, which logs it again; an
     * IOException is logged only by drop.
     */
    private void processOutlookFlavour(DataFlavor fl [], Client client, CRMFrame m2Frame, DropTargetDropEvent dtde, boolean acceptDrop) throws IOException{
		for (DataFlavor dataFlavor : fl) {
			if (dataFlavor.isFlavorSerializedObjectType()|| dataFlavor.isRepresentationClassInputStream()) {
				if (acceptDrop)
					dtde.acceptDrop(DnDConstants.ACTION_COPY);
				try {
					saveOutlookMessage(client, m2Frame);
				}
				catch (RuntimeException ex) {
					logger
							.error(
									"Error in saving Outlook-Mail:"
											+ ex.getMessage(), ex);
					throw ex;
				}
				finally {
					dtde.dropComplete(true);
				}
				break;
			}
		}
	}

	/**
	 * Opens a new mail in Outlook via ActiveX, falling back to the native DLL method if that fails.
	 */
	public void sendEmail(List<File> files, String toName, String toEmail, String senderName, String senderEmail,
			String subject, String bodyText, boolean isModal)
	{        
		try {
			if (!outlookLoaded) {
	            logger.info("java.library.path = " + System.getProperty("java.library.path"));
	            try {
	                System.loadLibrary("jacob-1.17-x86");
	                outlookLoaded = true;
	            } catch (Exception e) {
	                logger.error("Cannot load jacob dll " + e.getMessage());
	                CRMControl.getCRMFrame().handleError("Could not load the Outlook support dll. Please contact support for help.");
	                return;
	            }
	        }
			ActiveXComponent axOutlook = new ActiveXComponent("Outlook.Application");
			Dispatch mail = Dispatch.invoke(axOutlook.getObject(), "CreateItem", Dispatch.Get, new Object[] { "0" }, new int[0]).toDispatch();
			
			logger.info("Recipient email = " + toEmail);
			Dispatch recipients = Dispatch.call(mail, "Recipients")
				.toDispatch();
			Dispatch.call(recipients, "Add",
				new Object[] { toEmail });
			Dispatch.put(mail, "Subject", subject);
			// A body containing both a '<' and a '>' anywhere is treated as HTML: "Hi <b>Ann</b>"
			// goes to HTMLBody, while "a < b" stays in the plain Body.
			if (bodyText.contains("<")&&bodyText.contains(">"))
				Dispatch.put(mail, "HTMLBody", bodyText);
			else
				Dispatch.put(mail, "Body", bodyText);

			Dispatch.put(mail, "ReadReceiptRequested", "false");
			
			Dispatch attachs = Dispatch.get(mail, "Attachments").toDispatch(); 
			for (File f : files) 
			    Dispatch.call(attachs, "Add", new Object[] { f.getAbsolutePath() });
			// The mail is only shown, not sent; Display is modal when isModal is true.
			Dispatch.call(mail, "Display", new Object[] {Boolean.valueOf(isModal)});
			axOutlook.safeRelease();
		} catch (Exception | UnsatisfiedLinkError earlierException) {
			// On any ActiveX failure, the bridge's own native library not linking included, the
			// mail is sent through the native library, which is loaded and always unloaded around
			// the call.
			try {
				logger.error(earlierException.getMessage() + " - trying to send email via old DLL method.", earlierException);

				// try using the old native method of sending mail
				GenerateNativeDocument.loadExternalLibrary();
				try {
	
					NativeUtils util = new NativeUtils();
					// toEmail is passed twice, bare and prefixed with "SMTP:", and the attachments
					// go as XML built from the same file list.
					util.sendMail(subject, bodyText, "", "", "", toEmail, "SMTP:" + toEmail, GenerateNativeDocument.buildAttachmentsXML(files));
				}
				finally {
					GenerateNativeDocument.unloadExternalLibrary();
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * Per-instance flag shared by sendEmail and saveOutlookMessage; it is set only after
	 * loadLibrary succeeds, so a failed load is tried again on the next call.
	 */
	private boolean outlookLoaded = false;
	
	/**
	 * Saves each mail selected in Outlook's active explorer to its own temporary .msg file and
	 * starts a receipt for each, using the mail subject. If the library cannot load, the user is
	 * told and nothing is saved.
	 */
	private void saveOutlookMessage(Client client, CRMFrame m2Frame) throws IOException
	{
		if (!outlookLoaded) {
            logger.info("java.library.path = " + System.getProperty("java.library.path"));
            try {
                System.loadLibrary("jacob-1.17-x86");
                outlookLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                logger.error("Cannot load jacob dll " + e.getMessage());
                m2Frame.handleError("Could not load the Outlook support dll. Please contact support for help.");
                return;
            }
        }
		logger.info("--- Trying to save outlook message");
		ActiveXComponent xl = new ActiveXComponent("Outlook.Application");
		logger.info("(1) Outlook is selected");
		// Get ActiveExplorer
		Dispatch explorer = Dispatch.get(xl, "ActiveExplorer" ).toDispatch();
		logger.info("(2) Active Explorer identified");
		// get selected objects
		Dispatch selection = Dispatch.get(explorer, "Selection" ).toDispatch();
		logger.info("(3) Selected Mail(s) identified");
		Variant count = Dispatch.get(selection, "Count");
		logger.info("(4) number of selected mails: " + count.getInt());
		// COM collections are indexed from 1, so with 3 selected mails Item is called with 1, 2
		// and 3; Count is read again on each pass.
		for (int c=1; c<=count.getInt(); c++) {
			// get mail item
			Dispatch mailItem = Dispatch.call(selection, "Item", new Variant(c)).toDispatch();
			Variant subject = Dispatch.get(mailItem, "Subject");
			// The temp file prefix is "outlook-" plus the client ID, or "outlook-no-client-" when
			// no client is selected.
			String clientID = "no-client-";
			if (client!=null)
				clientID = client.getClientID();
			File saveFile = new LibraryDataManager().getTemporaryLibraryFile("outlook-"+clientID, ".msg");
			String saveAs = saveFile.getAbsolutePath();
			logger.info("Saving temporary outlook message to " + saveAs);
			Dispatch.call(mailItem, "SaveAs", saveAs);
			logger.info("File successfully saved. " + saveAs);
			DocumentReceiptController.instance().startReceipt(client, saveFile, subject.getString());
		}
		xl.safeRelease();
	}
}
