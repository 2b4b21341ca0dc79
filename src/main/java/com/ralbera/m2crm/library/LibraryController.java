package com.ralbera.m2crm.library;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.contacts.ClientContactDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryTagType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.TagCapabilityDef;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ContactEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.library.receipt.DocumentReceiptController;
import com.ralbera.m2crm.library.tag.AddTagPanel;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanel.Tag;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class LibraryController implements WizardPanelListener<Tag>
{
	private static final Logger logger = Logger.getLogger(LibraryController.class);
	
	public static Integer CLIENT_TAB = 0;
	public static Integer ASSET_TAB = 1;
	public static Integer GENERAL_TAB = 2;
	
	private Integer selectedTab = CLIENT_TAB;
	
	private LibraryPanel libraryPanel;
	private final LibraryDataManager libraryDataManager = new LibraryDataManager();
	private Client currentSelectedClient;
	private DocumentTableModelBean selectedClientTabDocument;
	private DocumentTableModelBean selectedGeneralTabDocument;
	private DocumentTableModelBean selectedAssetTabDocument;
	private JFileChooser fileChooser = new JFileChooser();
	private File lastDir;
	private File lastFile;
	private final Map<Integer, List<DocumentTableModelBean>> unfilteredDocuments = new HashMap<Integer, List<DocumentTableModelBean>>();
	
	private LibraryController(){
	}

	public void setLibraryPanel(LibraryPanel libraryPanel){
		this.libraryPanel = libraryPanel;
	}
	
	/**
	 * A single shared controller holds per-tab selection state; setLibraryPanel must be called
	 * before any screen method is used.
	 */
	private static final LibraryController _instance = new LibraryController();
	
	public static final LibraryController instance(){
		return _instance;
	}
	
	/**
	 * Sorts the documents the selected tab's filter starts from, so a refilter keeps the sorted order.
	 */
	public void sortUnfilteredDocuments(Comparator comparator)
	{
		List<DocumentTableModelBean> base = unfilteredDocuments.get(selectedTab);
		if(base != null)
		{
			Collections.sort(base, comparator);
		}
	}

	/**
	 * Filter the library documents currently loaded into the table based on specified document criteria.
	 */
	public void filterDocumentTable()
	{
		M2PlainTable currentTable = getCurrentTable();
		// Only the client and general tabs filter by specified document; on the asset tab this
		// does nothing.
		if(currentTable != null && (CLIENT_TAB.equals(selectedTab) || GENERAL_TAB.equals(selectedTab)))
		{
			List<DocumentTableModelBean> base = unfilteredDocuments.get(selectedTab);
			if(base == null)
			{
				base = currentTable.getTableModel().getInstances();
			}
			List<DocumentTableModelBean> result = new ArrayList<DocumentTableModelBean>(base);
			result = filterDocumentsBySpecifiedDoc(result);
			currentTable.getTableModel().setData(result);
		}
	}
	
	/**
	 * Filter the library documents currently loaded into the table based on the selected specified document.
	 * @param base the base list of library documents
	 * @return the filtered list of library documents
	 */
	private List<DocumentTableModelBean> filterDocumentsBySpecifiedDoc(List<DocumentTableModelBean> base)
	{
		List<DocumentTableModelBean> result = new ArrayList<DocumentTableModelBean>();
		LibrarySpecifiedDocumentBean specifiedDoc = getSelectedSpecifiedDoc();
		if(specifiedDoc != null)
		{
			for(DocumentTableModelBean doc : base)
			{
				if(doc.getSpecifiedDocument() != null)
				{
					// Rows with no specified-document name are dropped when a filter is active,
					// even if their uid matches. Uids are compared with ==, so this relies on
					// getUid returning a primitive.
					if(doc.getDocument().getLibrarySpecifiedDocUid() == specifiedDoc.getUid())
					{
						result.add(doc);
					}
				}
			}
		}
		else
		{
			result.addAll(base);
		}
		return result;
	}
	
	/**
	 * Perform a new library search based on the search criteria and reload documents into the screen.
	 */
	public void refreshLibraryTable()
	{
		// A client search needs a selected client, and an asset search needs an asset uid of zero
		// or more. Both checks run before the progress image is shown.
		if(CLIENT_TAB.equals(selectedTab) && currentSelectedClient == null)
		{
			CRMControl.getCRMFrame().handleError("Please select a client before searching.");
			return;
		}
		long assetUid = -1;
		if(ASSET_TAB.equals(selectedTab))
		{
			assetUid = ((AssetDocumentFilterPanel) libraryPanel.getLibraryTabPanel().getDocumentFilterPanel()).getAssetUid();
			if(assetUid < 0)
			{
				CRMControl.getCRMFrame().handleError("Please select an asset before searching.");
				return;
			}
		}
		final long m2AssetId = assetUid;
		libraryPanel.getLibraryTabPanel().showProgressImage();
		final M2Task task = new M2Task(new Runnable(){
			public void run(){
				try
				{
					clearCurrentTableScreen();
					AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
					List<LibraryObjectBean> libraryObjects = null;
					int[] usageTypes = null;
					List<LibraryObjectTagBean> selectedTags = libraryPanel.getLibraryTabPanel().getDocumentFilterPanel().getLibraryObjectTagsSelected();
					//if Client Tab is selected then add in client to tags
					if(CLIENT_TAB.equals(selectedTab) && currentSelectedClient != null)
					{
						LibraryObjectTagBean clientTag = new LibraryObjectTagBean();
						clientTag.setTagData(currentSelectedClient.getCRMUID());
						clientTag.setTagType(LibraryObjectTagBean.TAG_TYPE_CONTROLLER_CLIENT_ID);
						selectedTags.add(clientTag);
					}
					//Get the MyM2 Library Documents
					LibraryObjectRequest request = new LibraryObjectRequest();
					request.setUsageType(libraryPanel.getLibraryTabPanel().getDocumentFilterPanel().getSelectedUsageType());
					request.setFormat(0);
					int status = ((AdvisorLiterals.LibraryObjStatus) libraryPanel.getLibraryTabPanel().getDocumentFilterPanel().getCbStatus().getSelectedItem()).value();
					request.setStatus(status);
					request.setTags(selectedTags.toArray(new LibraryObjectTagBean[0]));
					request.setUsageTypes(usageTypes);
					LibrarySpecifiedDocumentBean specDoc = getSelectedSpecifiedDoc();
					if(specDoc != null)
					{
						request.setSpecifiedDocUid(specDoc.getUid());
					}
					request.setStartDate(libraryPanel.getLibraryTabPanel().getDocumentFilterPanel().getFromDate());
					request.setEndDate(libraryPanel.getLibraryTabPanel().getDocumentFilterPanel().getToDate());
					if(ASSET_TAB.equals(selectedTab))
					{
						// An asset search replaces all selected tags with one type-5 tag holding
						// the user's upper-cased company code.
						request.setM2AssetId(m2AssetId);
						LibraryObjectTagBean tag = new LibraryObjectTagBean();
						tag.setTagType(LibraryObjectTagBean.TAG_TYPE_COMPANY);
						tag.setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
						request.setTags(new LibraryObjectTagBean[]{tag});
					}
					if(GENERAL_TAB.equals(selectedTab))
					{
						ClientDocumentFilterPanel docFilterPanel = (ClientDocumentFilterPanel) libraryPanel.getLibraryTabPanel().getDocumentFilterPanel();
						// Client- and asset-linked documents are excluded only on the general tab,
						// and only when their include boxes are unchecked.
						if(!docFilterPanel.includeClientLinkedDocs())
						{
							request.setExcludeClientDocs(true);
						}
						if(!docFilterPanel.includeAssetLinkedDocs())
						{
							request.setExcludeAssetDocs(true);
						}
					}
					List<DocumentTableModelBean> libraryTableBeans = new ArrayList<DocumentTableModelBean>();
					long startTime = System.currentTimeMillis();
					libraryObjects = rpcClient.getLibraryObjects(request);
					//sort Library documents
					Collections.sort(libraryObjects);
					logger.info("Loaded " + (libraryObjects != null ? libraryObjects.size() : 0) + " documents for tab=" + selectedTab + " within " + (System.currentTimeMillis() - startTime) + " ms");
					if(libraryObjects != null)
					{
						for(LibraryObjectBean libraryObject : libraryObjects)
						{
							// Each document needs its own server call to look up its
							// specified-document name, so load time grows with the number of
							// documents.
							DocumentTableModelBean documentBean = createDocumentTableModelBean(libraryObject, rpcClient);
							libraryTableBeans.add(documentBean);
						}
					}
					unfilteredDocuments.put(selectedTab, new ArrayList<DocumentTableModelBean>(libraryTableBeans));
					M2PlainTable currentTable = getCurrentTable();
					if(currentTable != null)
					{
						currentTable.getTableModel().setData(libraryTableBeans);
					}
					// The detail panel and selection are cleared after each search because the
					// previously selected row may no longer be in the results.
					clearDocumentDetailsScreen();
					redrawTable();
				}
				finally
				{
					libraryPanel.getLibraryTabPanel().hideProgressImage();
				}
			}				
		}, null, "Library Search");
		
		task.execute();
		
	}
	
	/**
	 * Clear the current table screen so a new set of library documents can be loaded.
	 */
	private void clearCurrentTableScreen()
	{
		unfilteredDocuments.remove(selectedTab);
		M2PlainTable currentTable = getCurrentTable();
		if(currentTable != null)
		{
			currentTable.getTableModel().clear();
		}
		redrawTable();
	}
	
	/**
	 * Create a DocumentTableModelBean which will be used to display a library document in the panel.
	 * @param libraryObject the library object containing the data to display on the panel.
	 * @param rpcClient client instance of the M2 advisor web service client used to access the advisor web services.
	 * @return the document table bean
	 */
	private DocumentTableModelBean createDocumentTableModelBean(LibraryObjectBean libraryObject, AdvisorServiceRPCClient rpcClient)
	{
		DocumentTableModelBean document = new DocumentTableModelBean();
		document.setDocumentDescription(libraryObject.getObjectName());
		document.setDate(libraryObject.getCreatedDateTime());
		document.setVersion(libraryObject.getVersion());
		document.setDocument(libraryObject);
		LibrarySpecifiedDocumentBean librarySpecifiedDocument = rpcClient.getLibrarySpecifiedDocumentByUid(libraryObject.getLibrarySpecifiedDocUid()); 
		if(librarySpecifiedDocument != null)
		{
			document.setSpecifiedDocument(librarySpecifiedDocument.getShortName());
		}
		return document;
	}
	
	
	
	/**
	 * Redraw the contents on the table on the screen.
	 */
	public void redrawTable()
	{
		libraryPanel.getLibraryTabPanel().redrawDocumentTable();
	}

	/**
	 * Get the selected tab from the 3 tabs on the Library Screen.
	 */
	public Integer getSelectedTab() 
	{
		return selectedTab;
	}

	/**
	 * Set the selected tab from the 3 tabs on the Library Screen.
	 */
	public void setSelectedTab(Integer selectedTab) 
	{
		this.selectedTab = selectedTab;
	}

	/**
	 * Obtain the current selected client from the client tab.
	 */
	public Client getCurrentSelectedClient() 
	{
		return currentSelectedClient;
	}

	/**
	 * Load the selected library document from the screen to the Document Viewer for viewing of the contents. 
	 */
	public void viewDocument()
	{
		DocumentTableModelBean selectedDoc = getSelectedDocument();
		if(selectedDoc != null)
		{
			libraryDataManager.viewDocument(selectedDoc.getDocument());
			loadLogData();
		}
		else
		{
			CRMControl.getCRMFrame().handleError("Select a document to view.");
		}
	}
	
	/**
	 * Download the selected library document from the screen to a temporary folder.
	 */
	public void downloadDocument()
	{
		DocumentTableModelBean selectedDoc = getSelectedDocument();
		if(selectedDoc != null)
		{
			libraryDataManager.downloadDocument(selectedDoc.getDocument());
			loadLogData();
		}
		else
		{
			CRMControl.getCRMFrame().handleError("Select a document to download.");
		}
	}
	
	/**
	 * Delete the selected library document from the screen.
	 */
	public void deleteDocument()
	{
		DocumentTableModelBean selectedDoc = getSelectedDocument();
		M2PlainTable table = getCurrentTable();
		if(selectedDoc != null && table != null)
		{
			LibraryObjectBean libObjectBean = selectedDoc.getDocument();
			if(CRMControl.getCRMFrame().showOkCancelDialog("Are you sure wish to delete this Library Document '" + libObjectBean.getObjectName() + "' v" + libObjectBean.getVersion() + " ?"))
			{
				try
				{
					libObjectBean.setStatus(AdvisorLiterals.LibraryObjStatus.Deleted.value());
					libObjectBean.setActionDateTime(DateUtils.formatDateTime(new Date()));
					libObjectBean.setUserName(new LibraryDataManager().getUsername());
					//save object
					WebServiceClientFactory.getAdvisorClient().saveLibraryObject(libObjectBean, false, null, false);
					// The row is removed locally and then the table is reloaded from the server.
					// Deleting only sets the Deleted status on the object; it is not removed.
					table.getTableModel().removeInstance(selectedDoc);
					libObjectBean = null;
					setSelectedDocument(null);
					refreshLibraryTable();
				}
				catch (Exception e) 
				{
					logger.error(e.getMessage(), e);
					CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be deleted.");
				}
				
			}
		}
	}

	/**
	 * This filter accepts every file and directory, so it only sets the dialog's description.
	 */
	private FileFilter uploadFileFilter = new FileFilter(){
		@Override
		public boolean accept(File f){
			if(f.isDirectory()){
				return true;
			}
			{
				return true;
			}
		}
		@Override
		public String getDescription(){
			return "Library Document";
		}
	};
	
	private boolean isValidFileSelection(File lastFile)
	{
		if(lastFile != null && lastFile.exists() && !lastFile.isDirectory())
		{
			String name = lastFile.getName().toLowerCase();
			// The limit is 100 characters, and names longer than that are rejected with a message.
			// A missing file or a directory returns false with no message.
			if(name.length() > 100)
			{
				CRMControl.getCRMFrame().handleError("The filename must be 100 characters or less - please change the filename and try again.");
				return false;
			}
			return true;
		}
		return false;
	}
	
	private LibraryObjectBean createLibraryObjectFromRawFile() throws IOException
	{
		String username = new LibraryDataManager().getUsername();
		LibraryObjectBean libObjectBean = new LibraryObjectBean();
		// The format comes from the file name's extension. Files of the Dot format get usage type
		// 6, and all others keep the default.
		libObjectBean.setFormat(LibObjFormatUtil.instance().getByFileName(lastFile.getName()).value());
		libObjectBean.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
		libObjectBean.setUserName(username);
		libObjectBean.setResourceName(lastFile.getName());
		libObjectBean.setStatus(1);
		if(libObjectBean.getFormat() == AdvisorLiterals.LibraryObjFormatDef.Dot.value())
		{
			libObjectBean.setUsageType(6);
		}
		return libObjectBean;
	}
	
	private LibraryObjectDataBean createLibraryObjectDataFromRawFile(LibraryObjectBean libObjectBean) throws IOException
	{
		// The file is copied to a local library location and removed when the JVM exits. The
		// upload reads bytes from this copy and stores its path on the bean for saving later.
		File localFile = CRMControl.getDataSource().getLibraryLocalFile(lastFile, true);
		localFile.deleteOnExit();
		logger.info("Source file = " + lastFile.getAbsolutePath());
		logger.info("Temp file = " + localFile.getAbsolutePath());
		FileUtils.copyFile(lastFile, localFile);
		LibraryObjectDataBean libObjectDataBean = new LibraryObjectDataBean();
		libObjectDataBean.setBinaryData(FileUtils.readFileToByteArray(localFile));
		libObjectBean.setLocalFileName(localFile.getAbsolutePath());
		return libObjectDataBean;
	}
	
	private Exception supercedeDocError = null;
	
	private void setSupercedeDocError(Exception e)
	{
		supercedeDocError = e;
	}
	
	
	private void supercedeLibraryObject(final LibraryObjectBean libObjectBean, final LibraryObjectDataBean libObjectDataBean, final LibraryObjectBean originalLibraryBean) throws Exception
	{
		// The error field is reset at the start of each call so that a failure from an earlier
		// supersede is not rethrown.
		supercedeDocError = null;
		DocumentInfoPanel docInfoPanel = libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel();
		final String notes = docInfoPanel.getNotes();
		final String docName = docInfoPanel.getTitle();
		final LibrarySpecifiedDocumentBean specifiedDoc = docInfoPanel.getSpecifiedDocument();
		// An empty title is rejected; a null title passes this check.
		if(docName != null && docName.length() == 0)
		{
			CRMControl.getCRMFrame().handleError("Document title is mandatory.");
			return;
		}
		if(libObjectDataBean == null)
		{
			CRMControl.getCRMFrame().handleError("Could not find the file locally, there may have been an error while preparing it.  Please press Cancel and try again.");
			return;
		}
		// The server work runs inside the progress dialog. Any error is stored in
		// supercedeDocError and rethrown once the dialog call returns, so the caller's catch can
		// report it. This relies on showProgressDialog returning only after setDone.
		CRMControl.getCRMFrame().showProgressDialog("Superceding library item...", new LongIndeterminateTask(){
			
			@Override
			public void start() {
				try
				{
					AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
					libObjectBean.setObjectName(docName);
					libObjectBean.setNotes(notes);
					if(specifiedDoc != null)
					{
						libObjectBean.setLibrarySpecifiedDocUid(specifiedDoc.getUid());
					}
					// The new object keeps the document uuid of the original and takes the next
					// version number, e.g. v3 becomes v4.
					libObjectBean.setDocumentUuid(originalLibraryBean.getDocumentUuid());
					libObjectBean.setVersion(originalLibraryBean.getVersion() + 1);
					// A usage type that is zero or below, meaning none was set from the file
					// format, is taken from the original.
					if(libObjectBean.getUsageType() <= 0)
					{
						libObjectBean.setUsageType(originalLibraryBean.getUsageType());
					}
					libObjectBean.setActionDateTime(DateUtils.formatDateTime(new Date()));
					
					// Tags are copied from the original object. An empty list is sent as null.
					List<LibraryObjectTagBean> libTags = rpcClient.getLibraryObjectTags(originalLibraryBean.getUid());
					LibraryObjectTagBean[] tags = null;
					if(libTags.size() > 0)
					{
						tags = libTags.toArray(new LibraryObjectTagBean[0]);
					}
					// The binary data is saved first because its uid must be set on the object
					// before the object itself is saved.
					rpcClient.saveLibraryObjectData(libObjectDataBean, new File(libObjectBean.getLocalFileName()));
					libObjectBean.setDataUid(libObjectDataBean.getUid());
					LibraryObjectBean newLibObj = rpcClient.saveLibraryObject(libObjectBean, true, tags, true);
					// The new uid is copied back so the caller can build its table row and log
					// entry from libObjectBean.
					libObjectBean.setUid(newLibObj.getUid());
				}
				catch (Exception e) 
				{
					setSupercedeDocError(e);
				}
				finally
				{
					setDone(true);
				}
			}
			
		});
		// Rethrows the stored error on the caller's thread. A title or data check that fails
		// returns above without an error, leaving the new object unsaved.
		if(supercedeDocError != null)
		{
			throw supercedeDocError;
		}
	}
	
	/**
	 * Replace the selected library document with another selected library Document.
	 */
	public void replaceDocument()
	{
		final DocumentTableModelBean origDocument = getSelectedDocument();
		final M2PlainTable table = getCurrentTable();
		if(origDocument != null && table != null)
		{
			// A copy of the original is used, so fields edited during the supersede never touch
			// the row still shown in the table.
			final LibraryObjectBean libraryBeanCopy = origDocument.getDocument().copy();
			if(CRMControl.getCRMFrame().showOkCancelDialog("Are you sure wish to replace this Library Document '" + libraryBeanCopy.getObjectName() + "' v" + libraryBeanCopy.getVersion() + " ?"))
			{
				libraryPanel.getLibraryTabPanel().showProgressImage();
				final M2Task task = new M2Task(new Runnable(){
					public void run(){
						try
						{
							fileChooser.setFileFilter(uploadFileFilter);
							fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
							fileChooser.setDialogTitle("Replace Existing Document");
							if(lastDir != null){
								fileChooser.setCurrentDirectory(lastDir);
							}
							
							int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
							if (iAnswer == JFileChooser.APPROVE_OPTION) 
							{
								lastFile = fileChooser.getSelectedFile();
								if(isValidFileSelection(lastFile))
								{
									LibraryObjectBean newLibObj = createLibraryObjectFromRawFile();
									LibraryObjectDataBean newLibDataObj = createLibraryObjectDataFromRawFile(newLibObj);
									supercedeLibraryObject(newLibObj, newLibDataObj, libraryBeanCopy);
									if(newLibObj.getUid() <= 0)
									{
										return;
									}
									DocumentTableModelBean newDocument = createDocumentTableModelBean(newLibObj, WebServiceClientFactory.getAdvisorClient());
									logger.debug("Replaced document " + libraryBeanCopy.getUid() + " with document " + newLibObj.getUid());
									setSelectedDocument(newDocument);
									// The new row takes the original row's position; the old row
									// is removed only after the new one is in place. If the
									// original is no longer in the table, the new row is not
									// added.
									List<DocumentTableModelBean> allDocs = table.getTableModel().getInstances();
									for(int i = 0; i < allDocs.size(); i++)
									{
										DocumentTableModelBean tmpDoc = allDocs.get(i);
										if(tmpDoc.equals(origDocument))
										{
											table.getTableModel().addInstance(newDocument, i);
											table.getTableModel().removeInstance(origDocument);
											break;
										}
									}
									List<DocumentTableModelBean> baseDocs = unfilteredDocuments.get(selectedTab);
									if(baseDocs != null && baseDocs.indexOf(origDocument) >= 0)
									{
										baseDocs.set(baseDocs.indexOf(origDocument), newDocument);
									}
									populateDocumentDetails(newDocument);
									//get current scrollbar position
									int currentScrollbarPosition = libraryPanel.getLibraryTabPanel().getDocumentTableScroller().getVerticalScrollBar().getValue();
									redrawTable();
									selectCurrentRow(currentScrollbarPosition);
									CRMControl.getCRMFrame().handleMessage("Library Document successfully replaced.");
								}
							}
						}
						catch (Exception e) {
							logger.error(e.getMessage(), e);
							CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
						}
						finally
						{
							libraryPanel.getLibraryTabPanel().hideProgressImage();
						}
					}				
				}, null, "Library Replace Document");
				
				task.execute();
			}
		}
	}
	
	/**
	 * Add a new Library document to the Library.
	 */
	public void addNewLibraryObject()
	{
		try
		{
			fileChooser.setFileFilter(uploadFileFilter);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setDialogTitle("Add New Library Document");
			if(lastDir != null){
				fileChooser.setCurrentDirectory(lastDir);
			}
			
			int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
			if (iAnswer == JFileChooser.APPROVE_OPTION) 
			{
				lastFile = fileChooser.getSelectedFile();
				if(isValidFileSelection(lastFile))
				{
					Client client = CRMControl.getCRMFrame().getSelectedClient();
					DocumentReceiptController.instance().startReceipt(client, lastFile, null);
				}
			}
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
		}
	}
	
	/**
	 * Save the library document bean to the database.
	 */
	public void saveLibraryBean()
	{
		final DocumentTableModelBean selectedDoc = getSelectedDocument();
		final LibraryObjectBean libraryBeanCopy; 
		// With no selected document the copy is null, and the save task depends on the panel and
		// server calls handling a null bean.
		if(selectedDoc != null)
		{
			libraryBeanCopy = selectedDoc.getDocument().copy();
		}
		else
		{
			libraryBeanCopy = null;
		}
		
		libraryPanel.getLibraryTabPanel().showProgressImage();
		final M2Task task = new M2Task(new Runnable(){
			public void run(){
				boolean createContactEvent = false;
				try
				{
					DocumentInfoPanel docPanel = libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel();
					// The panel writes its edits into the copy, so the table bean is changed only
					// after the server save below has returned.
					docPanel.setLibraryObjectDetails(libraryBeanCopy);

					LibrarySpecifiedDocumentBean specifiedDoc = docPanel.getSpecifiedDocument();
					AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
					
					//UPDATE DOCUMENT
					libraryBeanCopy.setActionDateTime(DateUtils.formatDateTime(new Date()));
					libraryBeanCopy.setUserName(new LibraryDataManager().getUsername());
					rpcClient.saveLibraryObject(libraryBeanCopy, false, null, false);
					
					//SAVE TAGS ADDED
					LibraryObjectTagBean[] tagsAdded = docPanel.getLibraryObjectTagsAdded();
					if(tagsAdded!=null)
					{
						for(LibraryObjectTagBean tag : tagsAdded)
						{
							tag.setLibraryObjectUid(libraryBeanCopy.getUid());
						}
						//if client tab is selected create contact platform for tag
						if(selectedTab.equals(CLIENT_TAB))
						{
							List<LibraryObjectTagBean> tagsAddedNew = new ArrayList<LibraryObjectTagBean>();
							for(LibraryObjectTagBean tag : tagsAdded)
							{
								//dont allow contact platform to be added as tags - can only be deleted
								if(tag.getTagType() != LibraryObjectTagBean.TAG_TYPE_CONTACT_EVENT)
								{
									// Every other added tag is kept; contact event tags are
									// dropped from tagsAdded once a contact event is to be created.
									tagsAddedNew.add(tag);
									createContactEvent = true;
								}
							}
							// If every added tag was a contact event tag, tagsAdded stays unchanged and
							// createContactEvent stays false.
							if(createContactEvent)
							{
								tagsAdded = tagsAddedNew.toArray(new LibraryObjectTagBean[0]);
							}
						}
						ObjectTagModel._instance().updateLibraryObjectTags(tagsAdded,libraryBeanCopy.getUid(), true); 
					}
					//REMOVE TAGs REMOVED
					LibraryObjectTagBean[] tagsRemoved = docPanel.getLibraryObjectTagsRemoved();
					if(tagsRemoved!=null)
					{
						ObjectTagModel._instance().updateLibraryObjectTags(tagsRemoved,libraryBeanCopy.getUid(), false);
						// Removed tags are also taken out of the selection on all three filter
						// panels, so no filter keeps a deleted tag.
						libraryPanel.getLibraryTabPanel().getDocumentFilterPanelClient().removeSelectedTags(tagsRemoved);
						libraryPanel.getLibraryTabPanel().getDocumentFilterPanelGeneral().removeSelectedTags(tagsRemoved);
						libraryPanel.getLibraryTabPanel().getDocumentFilterPanelAsset().removeSelectedTags(tagsRemoved);
						//if client tab is selected update contact platform
						if(selectedTab.equals(CLIENT_TAB))
						{
							for(LibraryObjectTagBean removeTag : tagsRemoved)
							{
								if(removeTag.getTagType() == LibraryObjectTagBean.TAG_TYPE_CONTACT_EVENT)
								{
									String contactId = "";
									// Contact event tag data is expected to look like "contactId-rest";
									// for "123-email" the contact id is "123". Data without a
									// hyphen is skipped. The call to getContactEvents comes before
									// the lookup by id.
									if(removeTag.getTagData() != null && removeTag.getTagData().indexOf("-") > -1){
										contactId = removeTag.getTagData().split("-")[0];
										currentSelectedClient.getContactEvents();
										ContactEventImpl event = (ContactEventImpl)((ClientImpl)currentSelectedClient).getContactEvent(contactId);
										event.setLastModDateTime(new Date());
										event.setLastModBy(CRMControl.getDataSource().getUser());
										event.setDeleted(true);
										((M2DataSourceImpl)CRMControl.getDataSource()).saveContactEvent(event);
									}
								}
							}
						}
					}
					//CREATE CONTACT PLATFORM TAG IF REQUIRED
					if(createContactEvent)
					{
						createContactEvent(libraryBeanCopy);
					}
					
					//UPDATE FILTER PANELS FOR NEW/REMOVED TAGS
					if((tagsAdded!=null && tagsAdded.length > 0) || (tagsRemoved!=null && tagsRemoved.length > 0))
					{
						DocumentFilterPanel clientFilterPanel = libraryPanel.getLibraryTabPanel().getDocumentFilterPanelClient();
						DocumentFilterPanel generalFilterPanel = libraryPanel.getLibraryTabPanel().getDocumentFilterPanelGeneral();
						DocumentFilterPanel assetFilterPanel = libraryPanel.getLibraryTabPanel().getDocumentFilterPanelAsset();
						populateTags(clientFilterPanel.getLibraryTagsPanel(), clientFilterPanel.getSelectedTags(), null, true, false, TagCapabilityDef.LibraryObject, null);
						populateTags(generalFilterPanel.getLibraryTagsPanel(), generalFilterPanel.getSelectedTags(), null, true, false, TagCapabilityDef.LibraryObject, null);
						populateTags(assetFilterPanel.getLibraryTagsPanel(), assetFilterPanel.getSelectedTags(), null, true, false, TagCapabilityDef.LibraryObject, null);		
					}
					// Pending tag changes are cleared once both lists have been sent, so a second
					// save does not send them again.
					docPanel.clearTagUpdates();
					
					//REFRESH DOC
					DocumentTableModelBean selectedDoc = getSelectedDocument();
					if(selectedDoc != null)
					{
						// The table row is updated in place with the saved copy. Its
						// specified-document text is cleared when none is chosen.
						selectedDoc.setDocument(libraryBeanCopy);
						selectedDoc.setDocumentDescription(libraryBeanCopy.getObjectName());
						if(specifiedDoc != null)
						{
							selectedDoc.setSpecifiedDocument(specifiedDoc.getShortName());
						}
						else
						{
							selectedDoc.setSpecifiedDocument(null);
						}
						setSelectedDocument(selectedDoc);
					}
					//get current scrollbar position
					int currentScrollbarPosition = libraryPanel.getLibraryTabPanel().getDocumentTableScroller().getVerticalScrollBar().getValue();
					redrawTable();
					selectCurrentRow(currentScrollbarPosition);
				}
				finally
				{
					libraryPanel.getLibraryTabPanel().hideProgressImage();
					// Logs are reloaded in finally, so the log panel is refreshed even when the
					// save throws.
					loadLogData();
				}
			}				
		}, null, "Save Library Document");
		
		task.execute();
	}
	
	/**
	 * Create a contact event for the library document for history details and reporting.
	 * A contact platform needs to be selected to create the contact event details.
	 * @param libraryDocument the selected library document
	 */
	private void createContactEvent(LibraryObjectBean libraryDocument)
	{
		DocumentInfoPanel docInfoPanel = libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel();
		// A contact event is written only for the client tab's selected client, and only when the
		// contact-platform tag is selected in the document panel.
		if(currentSelectedClient != null && docInfoPanel.getLibraryTagPanel().isM2TagSelected(LibraryObjectTagBean.TAG_TYPE_CONTACT_EVENT))
		{
			try
			{
				new ClientContactDataManager().createLibraryDocumentEvent(libraryDocument, 
						(RefItemImpl)docInfoPanel.getSelectedContactMethod(), currentSelectedClient, 
						docInfoPanel.getNotes(), libraryDocument.getObjectName());
				// The contact method is reset only on success, so the user's choice is kept after
				// a failure.
				docInfoPanel.setSelectedContactMethod(null);
			}
			catch (Exception e) 
			{
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError("An error occurred while writing the contact event details.");
			}
		}
	}
	
	/**
	 * Sets the selected row for the currently selected document.
	 */
	public void selectCurrentRow(int scrollbarPosition)
	{
		LibraryObjectBean libraryBean = null;
		M2PlainTable table = getCurrentTable();
		DocumentTableModelBean selectedDoc = getSelectedDocument();
		if(selectedDoc != null)
		{
			libraryBean = selectedDoc.getDocument();
		}
		if(libraryBean != null && table != null)
		{
			List<DocumentTableModelBean> documents = new ArrayList<DocumentTableModelBean>(table.getTableModel().getInstances());
			for(int i = 0; i < documents.size(); i++)
			{
				DocumentTableModelBean currentDoc = documents.get(i);
				if(libraryBean.getUid() == currentDoc.getDocument().getUid())
				{
					//select correct row
					table.selectRow(i);
					//set scrollbar position back to previous
					libraryPanel.getLibraryTabPanel().getDocumentTableScroller().getVerticalScrollBar().setValue(scrollbarPosition);
					break;
				}
			}
		}
	}

	/**
	 * Reset the screen to default screen.  
	 */
	public void clearClientTabScreen()
	{
		libraryPanel.getLibraryTabPanel().getDocumentFilterPanelClient().clearEntryfields();
		libraryPanel.getLibraryTabPanel().clearClientTable();
		unfilteredDocuments.remove(CLIENT_TAB);
		selectedClientTabDocument = null;
		//if current tab is client search clear document detail panels
		if(CLIENT_TAB.equals(selectedTab))
		{
			libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel().clearEntryfields();
			libraryPanel.getLibraryDetailsPanel().getDocumentActionPanel().enableButtons(false);
			libraryPanel.getLibraryDetailsPanel().setData(null);
		}
	}
	
	/**
	 * Reset document detail screen to default screen.
	 */
	public void clearDocumentDetailsScreen()
	{
		setSelectedDocument(null);
		libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel().clearEntryfields();
		libraryPanel.getLibraryDetailsPanel().getDocumentActionPanel().enableButtons(false);
		libraryPanel.getLibraryDetailsPanel().setData(null);
	}

	/**
	 * Set the current selected client based on current table selections.
	 * @param currentSelectedClient
	 */
	public void setCurrentSelectedClient(Client currentSelectedClient) 
	{
		this.currentSelectedClient = currentSelectedClient;
	}
	
	/**
	 * Populate the client details into the filter panel when a client is selected from the table.
	 */
	public void populateClientDetails()
	{
		//populate client details
		if(currentSelectedClient != null)
		{
			ClientDocumentFilterPanel clientTabFilterPanel = libraryPanel.getLibraryTabPanel().getDocumentFilterPanelClient();
			clientTabFilterPanel.setClientName(currentSelectedClient.getName());
		}
	}
	
	/**
	 * Load the document details into the viewer panel when a document is selected from the table.
	 * @param documentTableBean The selected document to load into the document viewer panels. 
	 */
	public void populateDocumentDetails(DocumentTableModelBean documentTableBean)
	{
		try{
			DocumentInfoPanel docInfoPanel = libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel();
			DocumentActionPanel docActionPanel = libraryPanel.getLibraryDetailsPanel().getDocumentActionPanel();
			docInfoPanel.clearEntryfields();
			docActionPanel.enableButtons(false);
			libraryPanel.getLibraryDetailsPanel().setData(null);
			if(documentTableBean != null)
			{
				docInfoPanel.showDocumentDetails(documentTableBean);
				docActionPanel.enableButtons(true);
				loadLogData();
			}
		}
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while loading the document.");
		}
	}

	/**
	 * Get the selected document from the Client Tab.
	 */
	public DocumentTableModelBean getSelectedClientTabDocument() 
	{
		return selectedClientTabDocument;
	}
	
	/**
	 * Reset the selected document to null.
	 */
	public void resetSelectedDocument()
	{
		setSelectedDocument(null);
		M2PlainTable currentTable = getCurrentTable();
		if(currentTable != null)
		{
			currentTable.resetRowColour(null);
		}
	}

	/**
	 * Set the selected document based on the Client Selected Tab.
	 */
	public void setSelectedClientTabDocument(
			DocumentTableModelBean selectedClientTabDocument) 
	{
		this.selectedClientTabDocument = selectedClientTabDocument;
	}

	/**
	 * Get the select document from the General Tab.
	 */
	public DocumentTableModelBean getSelectedGeneralTabDocument() 
	{
		return selectedGeneralTabDocument;
	}

	/**
	 * Set the selected document from the General Tab.
	 */
	public void setSelectedGeneralTabDocument(
			DocumentTableModelBean selectedGeneralTabDocument) 
	{
		this.selectedGeneralTabDocument = selectedGeneralTabDocument;
	}

	/**
	 * Get the selected document from the Asset Tab.
	 */
	public DocumentTableModelBean getSelectedAssetTabDocument() 
	{
		return selectedAssetTabDocument;
	}

	/**
	 * Set the selected document from the Asset Tab.
	 */
	public void setSelectedAssetTabDocument(
			DocumentTableModelBean selectedAssetTabDocument) 
	{
		this.selectedAssetTabDocument = selectedAssetTabDocument;
	}

	/**
	 * Revert all saved changes completed for the library document.
	 */
	void revertLibraryBeanChanges()
	{
		DocumentTableModelBean selectedDoc = getSelectedDocument();
		if(selectedDoc != null)
		{
			//Reset Panels
			libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel().showDocumentDetails(selectedDoc);
		}
	}
	
	/**
	 * Get the selected library document based on the selected tab.
	 * @return the selected library document.
	 */
	private DocumentTableModelBean getSelectedDocument()
	{
		// Each tab keeps its own selected document. Switching tabs does not clear the selection on
		// the others.
		if(CLIENT_TAB.equals(selectedTab))
		{
			return selectedClientTabDocument;
		}
		else if(GENERAL_TAB.equals(selectedTab))
		{
			return selectedGeneralTabDocument;
		}
		else if(ASSET_TAB.equals(selectedTab))
		{
			return selectedAssetTabDocument;
		}
		return null;
	}
	
	/**
	 * Set the selected library document based on the selected tab.
	 * @param doc the selected library document.
	 */
	private void setSelectedDocument(DocumentTableModelBean doc)
	{
		if(CLIENT_TAB.equals(selectedTab))
		{
			selectedClientTabDocument = doc;
		}
		else if(GENERAL_TAB.equals(selectedTab))
		{
			selectedGeneralTabDocument = doc;
		}
		else if(ASSET_TAB.equals(selectedTab))
		{
			selectedAssetTabDocument = doc;
		}
	}
	
	/**
	 * Get the current table based on the current selected tab.
	 * @return the current table based on the selected tab.
	 */
	private M2PlainTable getCurrentTable()
	{
		if(CLIENT_TAB.equals(selectedTab))
		{
			return libraryPanel.getLibraryTabPanel().getClientDocumentsTable();
		}
		else if(GENERAL_TAB.equals(selectedTab))
		{
			return libraryPanel.getLibraryTabPanel().getGeneralDocumentsTable();
		}
		else if(ASSET_TAB.equals(selectedTab))
		{
			return libraryPanel.getLibraryTabPanel().getAssetDocumentsTable();
		}
		return null;
	}
	
	//tag panels
	private WizardPanel addTagDialog;
	private AddTagPanel addTagPanel;
	/**
	 * Cancel the adding of a tag to the library document.
	 */
	private void cancelAddTag(){
		if(addTagDialog != null){
			addTagDialog.stop(null);
			addTagDialog = null;
			addTagPanel = null;
		}
	}
	
	/**
	 * Add a User Tag selected by the User that has not been previously added to the library document.
	 * @param tagName The Tag for the library document.
	 */
	LibraryObjectTagBean addUserTag(String tagName)
	{
		// Blank names are ignored and return null. The tag panel marks user-created tags as
		// deletable.
		if(tagName.trim().length() > 0)
		{
			LibraryObjectTagBean tag = new LibraryObjectTagBean();
			tag.setTagData(tagName);
			tag.setTagType(LibraryObjectTagBean.TAG_TYPE_USER_CREATED);
			libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel().addTag(tag);
			return tag;
		}
		return null;
	}
	
	/**
	 * Add the selected tags for the library document in the TagPanel.
	 * @param tagsSelected
	 */
	private void addTags(List<Tag> tagsSelected)
	{
		cancelAddTag();
		libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel().addSelectedTags(tagsSelected);
	}
	
	/**
	 * Show the Add Tag for new Library Document Tag.
	 * @param attachPoint
	 */
	void showAddTag(JComponent attachPoint){
		// Only one add-tag dialog is open at a time. Closing it, or confirming added tags, calls
		// cancelAddTag, which clears the panel so the next request can open a new one.
		if(addTagPanel==null){
			List<Tag> ignoreTagsForSelection = libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel().getLibraryTagPanel().getTags();
			if(currentSelectedClient == null)
			{
				addTagPanel = new AddTagPanel(ignoreTagsForSelection, TagCapabilityDef.LibraryObject, null);
			}
			else
			{
				addTagPanel = new AddTagPanel(ignoreTagsForSelection, TagCapabilityDef.LibraryObject, currentSelectedClient.getClientProxy());
			}
			addTagPanel.setDocInfoPanel(libraryPanel.getLibraryDetailsPanel().getDocumentInfoPanel());
			addTagPanel.setPanelListener(this);
			addTagDialog = new WizardPanel(addTagPanel);

			addTagDialog.setUpDefault(Color.white, attachPoint, 0, 35);
			addTagDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
		}
	}
	
	/**
	 * Load the log viewer for the selected library document.
	 * Loads all log entries for the selected library document.
	 */
	private void loadLogData()
	{
		long uid = 0;
		DocumentTableModelBean selectedDoc = getSelectedDocument();
		if(selectedDoc != null)
		{
			uid = selectedDoc.getDocument().getUid();
		}
		// Logs are loaded only for saved documents, those with uid above 0. Otherwise the log
		// panel is left as it is.
		if(uid > 0)
		{
			libraryPanel.getLibraryDetailsPanel().setData(WebServiceClientFactory.getAdvisorClient().getLibraryObjectLogs(uid));
		}
	}
	
	/**
	 * Get the selected specified document from the combobox.
	 * @return the selected specified document.
	 */
	private LibrarySpecifiedDocumentBean getSelectedSpecifiedDoc()
	{
		// Index 0 of the combo box is taken to mean no selection, so no filter is applied.
		if((CLIENT_TAB.equals(selectedTab) || GENERAL_TAB.equals(selectedTab)) && libraryPanel.getLibraryTabPanel().getDocumentFilterPanel().getCbSpecifiedDoc().getSelectedIndex() > 0)
		{
			return (LibrarySpecifiedDocumentBean) libraryPanel.getLibraryTabPanel().getDocumentFilterPanel().getCbSpecifiedDoc().getSelectedItem();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Notify the panel closure for the selected library document that the User has selected to close the panel.
	 */
	@Override
	public void notifyPanelClosed() 
	{
		cancelAddTag();
	}

	/**
	 * Notify the panel closure for the selected library document that the User has selected to close the panel.
	 */
	@Override
	public void notifyPanelClosedWithObjectsAdded(List<Tag> objects) 
	{
		addTags(objects);
	}
	
	/**
	 * Populate the tags for the selected library document in the TagPanel.
	 * @param paLibraryTags the TagPanel to display the tags in.
	 * @param tagsSelected the tags that the selected library document has selected.
	 * @param ignoreTagsForSelection the tags for the selected library document to ignore for selection.
	 * @param keepCurrentSelection bool, keep the current tag selection - boolean
	 * @param canDeleteTags bool, allow the selected tags to be deleted - boolean
	 * @param tagCapability the Tag Capability Definition, for e.g. Feed, Library
	 * @param selectedClient the selected client for the library document.
	 */
	@SuppressWarnings("unchecked")
	public void populateTags(TagPanel paLibraryTags, List<Tag> tagsSelected, List<Tag> ignoreTagsForSelection, boolean keepCurrentSelection, boolean canDeleteTags, TagCapabilityDef tagCapability, ClientProxy selectedClient){
		
		paLibraryTags.clear();
		// Clears the caller's selection list when the current selection is not kept.
		if(!keepCurrentSelection && tagsSelected != null){
			tagsSelected.clear();
		}
		//Get Tag Definitions
		List<LibraryObjectTagBean> tagDefinitions = new ArrayList<LibraryObjectTagBean>();
		try
		{
			ObjectTagModel._instance().getObjectTagDefinitions(tagCapability, tagDefinitions);
		}
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);
			CRMControl.getM2UserInterface().handleMessageLater("An error occurred while retrieving object tags.\n\n" + e.getMessage());
			// If the tag definitions cannot be loaded, the panel has already been cleared and
			// stays empty.
			return;
		}
		//Get Tag Groups
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		//Create filtered list of tags
		List<Object> filteredTags = new ArrayList<Object>();
		Map<Long, List<LibraryObjectTagBean>> tagGroupSubLists = new HashMap<Long, List<LibraryObjectTagBean>>();
		//only display tags related to your company so they dont see tags from other companies
		long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
		for(LibraryObjectTagBean tagDefinition : tagDefinitions)
		{
			// Tags with a group id are collected per group; each group is added to the display
			// list only once, on its first member, and its members are shown as sub-tags of that
			// group. A tag passes when it has no company (id 0), when no client is given or the
			// client has no company, or when it belongs to both the client's company and the
			// user's own company.
			if(tagDefinition.getTagGroupId() > 0 && (tagDefinition.getCompanyId() == 0 || (selectedClient == null || selectedClient.getCompanyId()==0 || (tagDefinition.getCompanyId()==selectedClient.getCompanyId() && tagDefinition.getCompanyId() == myCompanyId))))
			{				
				List<LibraryObjectTagBean> subList = tagGroupSubLists.get(tagDefinition.getTagGroupId());
				if(subList == null)
				{
					subList = new ArrayList<LibraryObjectTagBean>();
					tagGroupSubLists.put(tagDefinition.getTagGroupId(), subList);
					filteredTags.add(rpcClient.getTagGroup(tagDefinition.getTagGroupId()));
				}
				subList.add(tagDefinition);
			}
			else
			{
				// With no ignore list, every ungrouped definition is shown, and the company check
				// below is not applied.
				if(ignoreTagsForSelection != null)
				{
					boolean ignoreTag = false;
					//tag features
					if(tagDefinition.getTagFeature() == 1)
					{
						//check tag data - if it is a mandatory tag ignore it
						for(Object t : ignoreTagsForSelection)
						{
							if(((Tag)t).isMandatory())
							{
								String tagText = "";
								// The text must be longer than the tag data plus two characters
								// before a suffix is taken. For tag data "Risk" and text "Risk:
								// Yes", the suffix starts at index 6 and yields "Yes".
								if(((Tag)t).getText().startsWith(tagDefinition.getTagData()) && ((Tag)t).getText().length() > tagDefinition.getTagData().length()+2){
									tagText = ((Tag)t).getText().substring(tagDefinition.getTagData().length()+2, ((Tag)t).getText().length());
								}
								// A feature-1 definition is hidden when a mandatory tag already on
								// the document matches it by name, or carries a Yes/No suffix. The
								// Yes/No check does not compare the prefix, so any mandatory tag
								// whose suffix reads Yes or No hides the definition.
								if(tagDefinition.getTagData().equalsIgnoreCase(((Tag)t).getText()) || tagText.equalsIgnoreCase("Yes") || tagText.equalsIgnoreCase("No"))
								{
									ignoreTag = true;
									break;
								}
							}
						}
					}
					else{
						for(Object t : ignoreTagsForSelection)
						{
							if(((Tag)t).getSourceTag()!= null && ((Tag)t).getSourceTag().equals(tagDefinition))
							{
								ignoreTag = true;
								break;
							}
						}
					}
					//only display tags related to your company so they dont see tags from other companies
					if(!ignoreTag && (tagDefinition.getCompanyId() == 0 || (selectedClient == null || selectedClient.getCompanyId()==0 || (tagDefinition.getCompanyId()==selectedClient.getCompanyId() && tagDefinition.getCompanyId() == myCompanyId))))
						filteredTags.add(tagDefinition);
				}
				else
				{
					filteredTags.add(tagDefinition);
				}
			}
		}
		//Add to panel
		for(int i=0; i<filteredTags.size(); i++){
			
			if(filteredTags.get(i) instanceof LibraryObjectTagBean)
			{
				LibraryObjectTagBean tag = (LibraryObjectTagBean)filteredTags.get(i);
				boolean canDelete = false;
				boolean isSelected = false;
				if(keepCurrentSelection){
					for(Tag selectedTag : tagsSelected){
						// Sets isSelected when a selected tag's source tag equals this definition.
						// Every entry in tagsSelected must have a non-null source tag, or this
						// line throws.
						if(selectedTag.getSourceTag().equals(tag)){
							isSelected = true;
						}
					}
				}
				String tagText = "";
				switch(tag.getTagType())
				{
					case 1:
						tagText = tag.getTagData();
						break;
					case 4:
						tagText = tag.getTagData();
						break;
					case 5:
						tagText = getCompanyName(tag.getTagData());
						break;
					case 6:
						tagText = tag.getTagData();
						canDelete = canDeleteTags;
						break;
					case 7:
						tagText = "ID Info";
						canDelete = canDeleteTags;
						break;
					case 8:
						tagText = tag.getTagData();
						break;
					case 9:
						tagText = tag.getTagData();
						canDelete = canDeleteTags;
						break;
					case 10:
						tagText = tag.getTagData();
						canDelete = canDeleteTags;
						break;
					default:
						logger.info("Unknown tag type=" + tag.getTagType() + ", text=" + tag.getTagData());
						break;
				}
				// Tag types that LibraryTagType cannot map are dropped from the panel without any
				// message. Unknown types in the switch above are logged but still reach this
				// check.
				AdvisorLiterals.LibraryTagType tagType = LibraryTagType.getByIntValue(tag.getTagType());
				if(tagType!=null)
				{
					paLibraryTags.addTag(tagType.color(), tagText, tag, canDelete, isSelected);
				}
			}
			else
			{
				TagGroupBean tagGroup = (TagGroupBean)filteredTags.get(i);
				List<LibraryObjectTagBean> subTags = tagGroupSubLists.get(tagGroup.getUid());
				// The group's colour comes from its first sub-tag. A group enters filteredTags
				// only after a sub-tag has been added to its list, so that list is never empty
				// here.
				AdvisorLiterals.LibraryTagType tagType = LibraryTagType.getByIntValue(subTags.get(0).getTagType());
				List<Tag> selectedSubTags = new ArrayList<Tag>();
				if(ignoreTagsForSelection != null){
					for(Tag selectedSubTag: ignoreTagsForSelection)
					{
						// A group tag already on the document contributes its selected sub-tags. A
						// plain tag contributes itself when it matches one of this group's
						// sub-tags and has the same group id.
						if(selectedSubTag.isTagGroup() && selectedSubTag.getSourceGroup().getUid() == tagGroup.getUid()){
							selectedSubTags.addAll(selectedSubTag.getSelectedSubTags());
						}
						else
						{
							for(LibraryObjectTagBean subTag : subTags)
							{
								if(subTag.equals(selectedSubTag.getSourceTag()) && subTag.getTagGroupId() == selectedSubTag.getSourceTag().getTagGroupId())
								{
									selectedSubTags.add(selectedSubTag);
								}
							}
						}
					}
					
				}
				 paLibraryTags.addTagGroup(tagType.color(), tagGroup.getShortname(), tagGroup, false, !selectedSubTags.isEmpty(), subTags, (selectedSubTags));
			}
		}
		
		
		// Tags are sorted after all have been added, so the order of tagDefinitions does not
		// decide the display order.
		paLibraryTags.sortTags();
		paLibraryTags.repaint();
		paLibraryTags.revalidate();
	}
	
	/**
	 * Get the company name for the specific company code.
	 * @param companyCode
	 * @return the company name
	 */
	private String getCompanyName(String companyCode)
	{
		List<Company> comps = CRMControl.getDataSource().getCompanyInstances();
		for(Company company : comps)
		{
			// Companies with a uid of 0 or less are never matched. Codes are upper-cased before
			// the compare, so companyCode must already be upper case to match. This matches the
			// upper-cased code stored in asset searches.
			if(company.getUIDAsLong() > 0)
			{
				if(company.getCode().toUpperCase().equals(companyCode) )
				{
					return company.getName();
				}
			}
		}
		// Returned when no company code matches.
		return "Company Doc";
	}
	
}
