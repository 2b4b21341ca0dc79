package com.ralbera.m2crm.library.receipt;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneDefTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.milestones.MilestoneTaskReceiptBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.compliance.document_receipt.TaskMessageLog;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.contacts.ClientContactDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptComponentPresenter;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryController;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanelListener;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Shows the Document Receipt dialog.
 */
public class DocumentReceiptPanel extends javax.swing.JPanel implements TagPanelListener
{
	public class MilestoneTableCellRenderer extends M2TableCellRenderer
	{
		//-----------------------------------------------------------------------
		// Fields
		//-----------------------------------------------------------------------

		/**
		 * Default border for cell.
		 */
		private Border moDefaultBorder = null;

		/**
		 * Black border.
		 */
		private final Border moBlackBorder = new LineBorder(Color.black);

		//-----------------------------------------------------------------------
		// Construction
		//-----------------------------------------------------------------------

		/**
		 * Constructor.
		 */
		public MilestoneTableCellRenderer()
		{
			moDefaultBorder = getBorder();
			setLayout(new FlowLayout());
			setVerticalAlignment(BOTTOM);
		}

		//-----------------------------------------------------------------------
		// Methods
		//-----------------------------------------------------------------------
		@Override
		public Component getTableCellRendererComponent(
				JTable poTable, Object poValue, 
				boolean pbIsSelected, boolean pbHasFocus, 
				int piRow, int piColumn)
		{
			Component oResult = super.getTableCellRendererComponent(poTable, poValue, pbIsSelected, pbHasFocus, piRow, piColumn);

			// The JTable.DefaultTableCellRenderer gives the JLabel black border when it is got focus.
			// This is to eliminate it.
			if (oResult instanceof JLabel)
			{
				((JLabel)oResult).setBorder(null);
			}

			if (oResult instanceof JComponent)
			{
				// Colour the cell according to the selection state of the whole row.
				pbIsSelected = poTable.isRowSelected(piRow);
				if (pbIsSelected)
				{
					oResult.setBackground(new Color(0,0,128));
					oResult.setForeground(Color.white);
				}
				else
				{
					oResult.setBackground(Color.white);
					oResult.setForeground(getForegoundColor(piRow));
				}
			}
			return oResult;
		}

		protected Color getForegoundColor(int piRow)
		{
			Object rowObj = milestoneTableModel.getInstance(piRow);
			if (rowObj instanceof MilestoneTaskBean)
			{
				MilestoneTaskBean currentTask = (MilestoneTaskBean)rowObj;
				if (currentTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value())
				{
					// Same step header test as the table model and the selection listener: the row
					// above is missing, is an instruction row, or belongs to another task. All
					// three copies must be changed together.
					Object lastTask = milestoneTableModel.getInstance(piRow - 1);
					if ((lastTask == null) || 
						((lastTask instanceof LibrarySpecifiedDocumentBean) ||
						 ((lastTask instanceof MilestoneTaskBean) && ((MilestoneTaskBean)lastTask).getUid() != currentTask.getUid()))
					   )
					{
						// This row is the step header of the task
						return Color.black; 
					}
					else
					{
						return new Color(102,102,102); 
					}
				}
				else 
				{
					// Row colours alternate on row parity, which matches the two-row layout of
					// normal document receipt tasks only while they come first in the table, as
					// loadMilestones adds them.
					if ((piRow % 2) == 0)
					{
						return Color.black; // Regular task in even rows.
					}
					else 
					{
						return new Color(102,102,102); // Regular task in odd rows.
					}
				}
			}
			else
			{
				// Must be Specified Document Bean
				if (((LibrarySpecifiedDocumentBean)rowObj).getUid() <= 0)
				{
					return Color.black; // The instruction header row
				}
				else
				{
					// Specified document bullet.
					return new Color(102,102,102);
				}
			}
		}
	}

	
	/**
	 * Creates new form DocumentReceiptPanel
	 */
	public DocumentReceiptPanel(Client poClient, Client poInstructionClient, File poSource, String poMailSubject)
	{
		initComponents();

		setupMilestoneTable();
		image = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");
		source = poSource;
		client = poClient;
		instructionClient = poInstructionClient;
		mailSubject = poMailSubject;

		// Let the document panels call back into this panel.
		clientDocumentPanel.setDocReceiptPanel(this);
		assetDocumentPanel.setDocReceiptPanel(this);
		generalDocumentPanel.setDocReceiptPanel(this);
		
		selectDocTypePanel.selectDocumentType(source, client, instructionClient);

		documentDetailPanel.setVisible(false);
		paRightLayout.setVisible(false);
		paSpecifiedDoc.setVisible(false);

		// Zero-size scroll bars hide the bars while wheel scrolling still works. The arrow labels
		// given to TagPanel and ScrollingDetailPanel act as the visible controls.
		paTagScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		paMilestoneScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		paTagScroller.getVerticalScrollBar().setUnitIncrement(10);
		paMilestoneScroll.getVerticalScrollBar().setUnitIncrement(10);

		try
		{
			laFilename.setText("Resource: " + source.getName());

			int format = LibObjFormatUtil.instance().getByFileName(source.getName()).value();
			LibraryDataManager libMgr = new LibraryDataManager();
			if (!libMgr.displayPreview(format, paPreview, source, 323, 177))
			{
				libMgr.displayNoPreviewLabel(paPreview, laIcon, laDocType, laPreview, format);
			}

			// For a mail receipt, use the mail subject as the client document title.
			if (mailSubject != null)
			{
				isMailReceipt = true;
				clientDocumentPanel.setTitle(mailSubject);
			}
		}
		catch(Exception poEx)
		{
			logger.error(poEx.getMessage(), poEx);
			CRMControl.getCRMFrame().handleError(poEx.getMessage());
		}

		paLibraryTags.addTagPanelListener(this);
	}
		
	private String selectedPanel = null;
	private TaskMessageLog taskMessageLog = new TaskMessageLog("The following tasks were successfully completed:\n");
	
	//-----------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------
	/**
	 * Class level logging control.
	 */
	private static final Logger logger = Logger.getLogger(DocumentReceiptPanel.class);

	private final ImageIcon image;

	/**
	 * Source from which the document is to be saved into the library.
	 */
	private final File source;

	//-----------------------------------------------------------------------
	// Fields
	//-----------------------------------------------------------------------
	/**
	 * Selected client (modifiable).
	 */
	private Client client;

	/**
	 * Corresponding Advisor instruction client (not modifiable).
	 */
	private Client instructionClient;

	/**
	 * If mailSubject != null, it indiciates that this is a mail receipt.
	 */
	private boolean isMailReceipt = false;
	
	private final String mailSubject;
	
	/**
	 * Asset Document Panel for selecting or viewing asset details.
	 */
	private AssetDocumentPanel assetDocumentPanel;

	/**
	 * Select the milestone option.
	 */
	private javax.swing.JCheckBox ckMilestone;

	/**
	 * Checkbox for selecting specified document. 
	 */
	private javax.swing.JCheckBox ckSpecDoc;

	private ClientDocumentPanel clientDocumentPanel;

	private DocumentDetailPanel documentDetailPanel;

	private FancyButton fancyButton1;
												
	private GeneralDocumentPanel generalDocumentPanel;

	private javax.swing.JLabel jLabel1;

	/**
	 * Document type for library object.
	 */
	private javax.swing.JLabel laDocType;

	private javax.swing.JLabel laFilename;

	private javax.swing.JLabel laHeader;

	/**
	 * Document icon for library object.
	 */
	private javax.swing.JLabel laIcon;

	private javax.swing.JLabel laPreview;

	private javax.swing.JLabel laProgress;

	/**
	 * Down arrow for scrolling down the tags module.
	 */
	private javax.swing.JLabel laScrollDown;

	/**
	 * Down arrow for scrolling down the milestones module.
	 */
	private javax.swing.JLabel laScrollDown1;

	/**
	 * Up arrow for scrolling up the tags module.
	 */
	private javax.swing.JLabel laScrollUp;

	/**
	 * Up arrow for scrolling up the milestones module.
	 */
	private javax.swing.JLabel laScrollUp1;

	/**
	 * Label indicating 'Specified Documents'.
	 */
	private javax.swing.JLabel laSpecifiedDoc;

	/**
	 * Cross for stopping the receipt process.
	 */
	private javax.swing.JLabel laStopReceiptCollapsed;

	/**
	 * Cross shown on the expanded view for stoping the receipt process.
	 */
	private javax.swing.JLabel laStopReceiptExpanded;

	private javax.swing.JLabel laTags;

	private ScrollingDetailPanel paDetail;

	private javax.swing.JPanel paDocType;

	private javax.swing.JPanel paHeader;

	private javax.swing.JPanel paLeft;

	/**
	 * Main panel for displaying tags against the Library object.
	 */
	private TagPanel paLibraryTags;

	/**
	 * Panel containing progress indicator.
	 */
	private javax.swing.JPanel paLowerLeft;

	/**
	 * Main layout module holding the left panel and the middle panel.
	 */
	private javax.swing.JPanel paMainLayout;

	private javax.swing.JPanel paMiddle;

	/**
	 * Pane that contains the milestones.
	 */
	private javax.swing.JScrollPane paMilestoneScroll;

	/**
	 * Library object document preview panel.
	 */
	private javax.swing.JPanel paPreview;

	/**
	 * Right side contents of dialog: tags and milestone module.
	 */
	private javax.swing.JPanel paRightLayout;

	/**
	 * Panel holding the Cancel and Save buttons.
	 */
	private javax.swing.JPanel paSouth;

	/**
	 * The scroll pane that holds the table of specified documents.
	 */
	private javax.swing.JScrollPane paSpecDocScroll;

	/**
	 * Rounded panel that holds the specified documents stuff.
	 */
	private RoundedCornerPanel paSpecifiedDoc;

	/**
	 * Library tag panel scroller.
	 */
	private javax.swing.JScrollPane paTagScroller;

	private FancyButton pbAddUserTag;

	/**
	 * Save button.
	 */
	private FancyButton pbSave;

	/**
	 * Rounded border around the tag panel.
	 */
	private RoundedCornerPanel roundedCornerPanel1;

	private RoundedCornerPanel roundedCornerPanel2;

	private SelectDocTypePanel selectDocTypePanel;

	/**
	 * Table that shows the milestones that are waiting for to be receipted.
	 */
	private javax.swing.JTable taMilestones;

	/**
	 * Table that contains the specifiedDocument list.
	 */
	private javax.swing.JTable taSpecDocs;
	
	/**
	 * The table model for the milestones table. 
	 */
	private GenericTableModel<Object> milestoneTableModel;

	/**
	 * The table model for the specified documents table. 
	 */
	private GenericTableModel<LibrarySpecifiedDocumentBean> libSpecDocTableModel;

	private final static String SELECT_PANEL = "select";
	private final static String CLIENT_PANEL = "client";
	private final static String ASSET_PANEL = "asset";
	private final static String GENERAL_PANEL = "general";
	
	
	public boolean showInitialView()
	{
		boolean skipSelectPanel = false;
		
		User user = CRMControl.getDataSource().getUser();

		boolean hasClientOnlyPrivilege = ((user != null) && user.hasDocReceiptClientPrivilege() && !user.hasDocReceiptAssetPrivilege() && !user.hasDocReceiptGeneralPrivilege());
		boolean hasAssetOnlyPrivilege  = ((user != null) && !user.hasDocReceiptClientPrivilege() && user.hasDocReceiptAssetPrivilege() && !user.hasDocReceiptGeneralPrivilege());
		boolean hasGeneralOnlyPrivilege = ((user != null) && !user.hasDocReceiptClientPrivilege() && !user.hasDocReceiptAssetPrivilege() && user.hasDocReceiptGeneralPrivilege());
		// The client-only shortcut is skipped when there is an instruction client, so the
		// selection panel can still limit its options for that client.
		if (hasClientOnlyPrivilege && (instructionClient == null))
		{
			// Skip select document type panel.
			skipSelectPanel = true;
			
			// Update controller and simulate the document type selection.
			DocumentReceiptController.instance().setLibraryDocumentType(AdvisorLiterals.LibraryDocumentType.Client);
			documentTypeSelected(AdvisorLiterals.LibraryDocumentType.Client, false);
		}
		else if(hasAssetOnlyPrivilege)
		{
			// Skip select document type panel.
			skipSelectPanel = true;
			
			// Update controller and simulate the document type selection.
			DocumentReceiptController.instance().setLibraryDocumentType(AdvisorLiterals.LibraryDocumentType.Asset);
			documentTypeSelected(AdvisorLiterals.LibraryDocumentType.Asset, false);
		}
		else if(hasGeneralOnlyPrivilege)
		{
			// Skip select document type panel.
			skipSelectPanel = true;
			
			// Update controller and simulate the document type selection.
			DocumentReceiptController.instance().setLibraryDocumentType(AdvisorLiterals.LibraryDocumentType.General);
			documentTypeSelected(AdvisorLiterals.LibraryDocumentType.General, false);
		}
		else
		{
			selectDocTypePanel.hideDocTypeRadioButtons(instructionClient);
			((CardLayout)paDocType.getLayout()).show(paDocType, SELECT_PANEL);
		}
		
		return skipSelectPanel;
	}

	/**
	 * This method is called from within the constructor to initialise the form.
	 */
	//<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		paHeader = new javax.swing.JPanel();
		laHeader = new javax.swing.JLabel();
		laStopReceiptExpanded = new javax.swing.JLabel();
		laStopReceiptCollapsed = new javax.swing.JLabel();
		paMainLayout = new javax.swing.JPanel();
		paLeft = new javax.swing.JPanel();
		paPreview = new javax.swing.JPanel();
		laPreview = new javax.swing.JLabel();
		laIcon = new javax.swing.JLabel();
		laDocType = new javax.swing.JLabel();
		laFilename = new javax.swing.JLabel();
		paLowerLeft = new javax.swing.JPanel();
		laProgress = new javax.swing.JLabel();
		documentDetailPanel = new DocumentDetailPanel();
		paDocType = new javax.swing.JPanel();
		selectDocTypePanel = new SelectDocTypePanel();
		clientDocumentPanel = new ClientDocumentPanel();
		generalDocumentPanel = new GeneralDocumentPanel();
		assetDocumentPanel = new AssetDocumentPanel();
		paMiddle = new javax.swing.JPanel();
		paSpecifiedDoc = new RoundedCornerPanel();
		paSpecDocScroll = new javax.swing.JScrollPane();
		taSpecDocs = new javax.swing.JTable();
		laSpecifiedDoc = new javax.swing.JLabel();
		ckSpecDoc = new javax.swing.JCheckBox();
		paRightLayout = new javax.swing.JPanel();
		roundedCornerPanel1 = new RoundedCornerPanel();
		laTags = new javax.swing.JLabel();
		laScrollUp = new javax.swing.JLabel();
		laScrollDown = new javax.swing.JLabel();
		paTagScroller = new javax.swing.JScrollPane();
		paLibraryTags = new TagPanel(true, laScrollUp, laScrollDown, AdvisorLiterals.TagCapabilityDef.LibraryObject);
		pbAddUserTag = new FancyButton();
		roundedCornerPanel2 = new RoundedCornerPanel();
		laScrollUp1 = new javax.swing.JLabel();
		laScrollDown1 = new javax.swing.JLabel();
		paMilestoneScroll = new javax.swing.JScrollPane();
		paDetail = new ScrollingDetailPanel(laScrollUp1, laScrollDown1);
		taMilestones = new javax.swing.JTable();
		jLabel1 = new javax.swing.JLabel();
		ckMilestone = new javax.swing.JCheckBox();
		paSouth = new javax.swing.JPanel();
		fancyButton1 = new FancyButton();
		pbSave = new FancyButton();

		setBackground(new java.awt.Color(255, 255, 255));
		setMaximumSize(new java.awt.Dimension(889, 611));
		setMinimumSize(new java.awt.Dimension(889, 0));

		paHeader.setBackground(new java.awt.Color(59, 184, 227));
		paHeader.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		paHeader.setMaximumSize(new java.awt.Dimension(889, 32767));

		laHeader.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		laHeader.setForeground(new java.awt.Color(255, 255, 255));
		laHeader.setText("Receipt of Document into the Library");

		laStopReceiptExpanded.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13)); // NOI18N
		laStopReceiptExpanded.setForeground(new java.awt.Color(255, 255, 255));
		laStopReceiptExpanded.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laStopReceiptExpanded.setText("X");
		laStopReceiptExpanded.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		laStopReceiptExpanded.addMouseListener(new java.awt.event.MouseAdapter()
		{
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				laStopReceiptExpandedMouseClicked(evt);
			}
		});

		laStopReceiptCollapsed.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13)); // NOI18N
		laStopReceiptCollapsed.setForeground(new java.awt.Color(255, 255, 255));
		laStopReceiptCollapsed.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laStopReceiptCollapsed.setText("X");
		laStopReceiptCollapsed.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		laStopReceiptCollapsed.addMouseListener(new java.awt.event.MouseAdapter()
		{
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				laStopReceiptCollapsedMouseClicked(evt);
			}
		});

		javax.swing.GroupLayout paHeaderLayout = new javax.swing.GroupLayout(paHeader);
		paHeader.setLayout(paHeaderLayout);
		paHeaderLayout.setHorizontalGroup(
			paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paHeaderLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(laHeader, javax.swing.GroupLayout.PREFERRED_SIZE, 251, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(62, 62, 62)
				.addComponent(laStopReceiptCollapsed, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(laStopReceiptExpanded, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		paHeaderLayout.setVerticalGroup(
			paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(paHeaderLayout.createSequentialGroup()
				.addGap(19, 19, 19)
				.addGroup(paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(laHeader)
					.addComponent(laStopReceiptExpanded)
					.addComponent(laStopReceiptCollapsed))
				.addContainerGap(22, Short.MAX_VALUE))
		);

		paMainLayout.setBackground(new java.awt.Color(255, 255, 255));
		paMainLayout.setMaximumSize(new java.awt.Dimension(889, 2147483647));
		paMainLayout.setLayout(new java.awt.BorderLayout());

		paLeft.setBackground(new java.awt.Color(255, 255, 255));
		paLeft.setMaximumSize(new java.awt.Dimension(345, 32767));
		paLeft.setMinimumSize(new java.awt.Dimension(345, 0));

		paPreview.setBackground(new java.awt.Color(255, 255, 255));
		paPreview.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(204, 204, 204), 1, true));
		paPreview.setLayout(new java.awt.BorderLayout());

		laPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		laPreview.setText("Document preview not available");
		paPreview.add(laPreview, java.awt.BorderLayout.CENTER);
		paPreview.add(laIcon, java.awt.BorderLayout.WEST);

		laDocType.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13)); // NOI18N
		paPreview.add(laDocType, java.awt.BorderLayout.NORTH);

		laFilename.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
		laFilename.setText("File name:");
		laFilename.setMaximumSize(new java.awt.Dimension(345, 13));
		laFilename.setMinimumSize(new java.awt.Dimension(345, 13));
		laFilename.setPreferredSize(new java.awt.Dimension(345, 13));

		paLowerLeft.setBackground(new java.awt.Color(255, 255, 255));
		paLowerLeft.setMaximumSize(new java.awt.Dimension(325, 32767));
		paLowerLeft.setMinimumSize(new java.awt.Dimension(325, 0));

		laProgress.setText("  ");

		javax.swing.GroupLayout paLowerLeftLayout = new javax.swing.GroupLayout(paLowerLeft);
		paLowerLeft.setLayout(paLowerLeftLayout);
		paLowerLeftLayout.setHorizontalGroup(
			paLowerLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 0, Short.MAX_VALUE)
			.addGroup(paLowerLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(paLowerLeftLayout.createSequentialGroup()
					.addGap(9, 9, 9)
					.addComponent(laProgress, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
			.addGroup(paLowerLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(paLowerLeftLayout.createSequentialGroup()
					.addGap(0, 0, Short.MAX_VALUE)
					.addComponent(documentDetailPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE)))
		);
		paLowerLeftLayout.setVerticalGroup(
			paLowerLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 218, Short.MAX_VALUE)
			.addGroup(paLowerLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(paLowerLeftLayout.createSequentialGroup()
					.addGap(1, 1, 1)
					.addComponent(laProgress)
					.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
			.addGroup(paLowerLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(paLowerLeftLayout.createSequentialGroup()
					.addGap(0, 0, Short.MAX_VALUE)
					.addComponent(documentDetailPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE)))
		);

		paDocType.setBackground(new java.awt.Color(255, 255, 255));
		paDocType.setMaximumSize(new java.awt.Dimension(325, 2147483647));
		paDocType.setLayout(new java.awt.CardLayout());

		selectDocTypePanel.setMaximumSize(new java.awt.Dimension(325, 32767));
		paDocType.add(selectDocTypePanel, "select");
		paDocType.add(clientDocumentPanel, "client");
		paDocType.add(generalDocumentPanel, "general");
		paDocType.add(assetDocumentPanel, "asset");

		javax.swing.GroupLayout paLeftLayout = new javax.swing.GroupLayout(paLeft);
		paLeft.setLayout(paLeftLayout);
		paLeftLayout.setHorizontalGroup(
			paLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(paLeftLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(paLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
					.addComponent(paDocType, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(paLowerLeft, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(laFilename, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
					.addComponent(paPreview, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		paLeftLayout.setVerticalGroup(
			paLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(paLeftLayout.createSequentialGroup()
				.addComponent(paDocType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(paPreview, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(laFilename, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(paLowerLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		);

		paMainLayout.add(paLeft, java.awt.BorderLayout.WEST);

		paMiddle.setBackground(new java.awt.Color(255, 255, 255));
		paMiddle.setMinimumSize(new java.awt.Dimension(544, 0));
		paMiddle.setLayout(new java.awt.BorderLayout(5, 0));

		paSpecifiedDoc.setBackground(new java.awt.Color(255, 255, 255));
		paSpecifiedDoc.setBorder(true);
		paSpecifiedDoc.setPreferredSize(new java.awt.Dimension(231, 518));

		taSpecDocs.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][]
			{

			},
			new String []
			{

			}
		));
		taSpecDocs.setTableHeader(null);
		paSpecDocScroll.setViewportView(taSpecDocs);

		laSpecifiedDoc.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		laSpecifiedDoc.setText("Specified Document");

		ckSpecDoc.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		ckSpecDoc.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		ckSpecDoc.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				ckSpecDocActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout paSpecifiedDocLayout = new javax.swing.GroupLayout(paSpecifiedDoc);
		paSpecifiedDoc.setLayout(paSpecifiedDocLayout);
		paSpecifiedDocLayout.setHorizontalGroup(
			paSpecifiedDocLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(paSpecifiedDocLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(paSpecifiedDocLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(paSpecifiedDocLayout.createSequentialGroup()
						.addComponent(laSpecifiedDoc)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(ckSpecDoc))
					.addComponent(paSpecDocScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(12, Short.MAX_VALUE))
		);
		paSpecifiedDocLayout.setVerticalGroup(
			paSpecifiedDocLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(paSpecifiedDocLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(paSpecifiedDocLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(laSpecifiedDoc)
					.addComponent(ckSpecDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(paSpecDocScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE)
				.addContainerGap())
		);

		paMiddle.add(paSpecifiedDoc, java.awt.BorderLayout.WEST);

		paRightLayout.setBackground(new java.awt.Color(255, 255, 255));

		roundedCornerPanel1.setBackground(new java.awt.Color(255, 255, 255));
		roundedCornerPanel1.setBorder(true);

		laTags.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		laTags.setText("Tags");

		laScrollUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
		laScrollUp.setIconTextGap(0);
		laScrollUp.setMaximumSize(new java.awt.Dimension(6, 15));
		laScrollUp.setMinimumSize(new java.awt.Dimension(6, 15));
		laScrollUp.setPreferredSize(new java.awt.Dimension(6, 15));

		laScrollDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
		laScrollDown.setIconTextGap(0);
		laScrollDown.setMaximumSize(new java.awt.Dimension(15, 15));
		laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
		laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

		paTagScroller.setBackground(new java.awt.Color(255, 255, 255));
		paTagScroller.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		paTagScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		paTagScroller.setDoubleBuffered(true);
		paTagScroller.setPreferredSize(new java.awt.Dimension(226, 116));

		paLibraryTags.setBackground(new java.awt.Color(255, 255, 255));

		javax.swing.GroupLayout paLibraryTagsLayout = new javax.swing.GroupLayout(paLibraryTags);
		paLibraryTags.setLayout(paLibraryTagsLayout);
		paLibraryTagsLayout.setHorizontalGroup(
			paLibraryTagsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 477, Short.MAX_VALUE)
		);
		paLibraryTagsLayout.setVerticalGroup(
			paLibraryTagsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 192, Short.MAX_VALUE)
		);

		paTagScroller.setViewportView(paLibraryTags);

		pbAddUserTag.setText("+");
		pbAddUserTag.setFancySize(20);
		pbAddUserTag.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbAddUserTagActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout roundedCornerPanel1Layout = new javax.swing.GroupLayout(roundedCornerPanel1);
		roundedCornerPanel1.setLayout(roundedCornerPanel1Layout);
		roundedCornerPanel1Layout.setHorizontalGroup(
			roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(roundedCornerPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(roundedCornerPanel1Layout.createSequentialGroup()
						.addComponent(laTags)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(pbAddUserTag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE))
					.addGroup(roundedCornerPanel1Layout.createSequentialGroup()
						.addComponent(paTagScroller, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(laScrollDown, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(laScrollUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))))
				.addContainerGap())
		);
		roundedCornerPanel1Layout.setVerticalGroup(
			roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(roundedCornerPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(laTags)
					.addComponent(pbAddUserTag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(roundedCornerPanel1Layout.createSequentialGroup()
						.addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addComponent(paTagScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 192, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		roundedCornerPanel2.setBackground(new java.awt.Color(255, 255, 255));
		roundedCornerPanel2.setBorder(true);

		laScrollUp1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
		laScrollUp1.setIconTextGap(0);
		laScrollUp1.setMaximumSize(new java.awt.Dimension(6, 15));
		laScrollUp1.setMinimumSize(new java.awt.Dimension(6, 15));
		laScrollUp1.setPreferredSize(new java.awt.Dimension(6, 15));

		laScrollDown1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
		laScrollDown1.setIconTextGap(0);
		laScrollDown1.setMaximumSize(new java.awt.Dimension(15, 15));
		laScrollDown1.setMinimumSize(new java.awt.Dimension(6, 15));
		laScrollDown1.setPreferredSize(new java.awt.Dimension(6, 15));

		paMilestoneScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		taMilestones.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][]
			{
				{},
				{},
				{},
				{}
			},
			new String []
			{

			}
		));
		taMilestones.setTableHeader(null);

		javax.swing.GroupLayout paDetailLayout = new javax.swing.GroupLayout(paDetail);
		paDetail.setLayout(paDetailLayout);
		paDetailLayout.setHorizontalGroup(
			paDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(taMilestones, javax.swing.GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
		);
		paDetailLayout.setVerticalGroup(
			paDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(taMilestones, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		paMilestoneScroll.setViewportView(paDetail);

		jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		jLabel1.setText("Open Milestones - Expected Docs");

		ckMilestone.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				ckMilestoneActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout roundedCornerPanel2Layout = new javax.swing.GroupLayout(roundedCornerPanel2);
		roundedCornerPanel2.setLayout(roundedCornerPanel2Layout);
		roundedCornerPanel2Layout.setHorizontalGroup(
			roundedCornerPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(roundedCornerPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(roundedCornerPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(roundedCornerPanel2Layout.createSequentialGroup()
						.addComponent(paMilestoneScroll)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(roundedCornerPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(laScrollDown1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(laScrollUp1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)))
					.addGroup(roundedCornerPanel2Layout.createSequentialGroup()
						.addComponent(jLabel1)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(ckMilestone)
						.addGap(0, 0, Short.MAX_VALUE)))
				.addContainerGap())
		);
		roundedCornerPanel2Layout.setVerticalGroup(
			roundedCornerPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(roundedCornerPanel2Layout.createSequentialGroup()
				.addGap(8, 8, 8)
				.addGroup(roundedCornerPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(jLabel1)
					.addComponent(ckMilestone))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(roundedCornerPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(paMilestoneScroll)
					.addGroup(roundedCornerPanel2Layout.createSequentialGroup()
						.addComponent(laScrollUp1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(laScrollDown1, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);

		javax.swing.GroupLayout paRightLayoutLayout = new javax.swing.GroupLayout(paRightLayout);
		paRightLayout.setLayout(paRightLayoutLayout);
		paRightLayoutLayout.setHorizontalGroup(
			paRightLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(roundedCornerPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(roundedCornerPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		paRightLayoutLayout.setVerticalGroup(
			paRightLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(paRightLayoutLayout.createSequentialGroup()
				.addComponent(roundedCornerPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(roundedCornerPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		paMiddle.add(paRightLayout, java.awt.BorderLayout.CENTER);

		paSouth.setBackground(new java.awt.Color(255, 255, 255));
		paSouth.setPreferredSize(new java.awt.Dimension(470, 28));

		fancyButton1.setText("Cancel");
		fancyButton1.setFancySize(100);
		fancyButton1.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				fancyButton1ActionPerformed(evt);
			}
		});

		pbSave.setText("Save to Library");
		pbSave.setFancySize(100);
		pbSave.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbSaveActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout paSouthLayout = new javax.swing.GroupLayout(paSouth);
		paSouth.setLayout(paSouthLayout);
		paSouthLayout.setHorizontalGroup(
			paSouthLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(paSouthLayout.createSequentialGroup()
				.addContainerGap(309, Short.MAX_VALUE)
				.addComponent(fancyButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(34, 34, 34)
				.addComponent(pbSave, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(31, 31, 31))
		);
		paSouthLayout.setVerticalGroup(
			paSouthLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paSouthLayout.createSequentialGroup()
				.addGap(0, 8, Short.MAX_VALUE)
				.addGroup(paSouthLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(fancyButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(pbSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				)
		);

		paMiddle.add(paSouth, java.awt.BorderLayout.SOUTH);

		paMainLayout.add(paMiddle, java.awt.BorderLayout.CENTER);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(paHeader, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(paMainLayout, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(paMainLayout, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}//</editor-fold>//GEN-END:initComponents

	//-----------------------------------------------------------------------
	// Events
	//-----------------------------------------------------------------------

	private void laStopReceiptExpandedMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laStopReceiptExpandedMouseClicked
	{//GEN-HEADEREND:event_laStopReceiptExpandedMouseClicked
		DocumentReceiptController.instance().stopReceipt();
	}//GEN-LAST:event_laStopReceiptExpandedMouseClicked

	private void fancyButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_fancyButton1ActionPerformed
	{//GEN-HEADEREND:event_fancyButton1ActionPerformed
		DocumentReceiptController.instance().stopReceipt();
	}//GEN-LAST:event_fancyButton1ActionPerformed

	private void pbAddUserTagActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbAddUserTagActionPerformed
	{//GEN-HEADEREND:event_pbAddUserTagActionPerformed
		DocumentReceiptController.instance().showAddUserTag(laSpecifiedDoc);
	}//GEN-LAST:event_pbAddUserTagActionPerformed

	private void pbSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbSaveActionPerformed
	{//GEN-HEADEREND:event_pbSaveActionPerformed
		save();
	}//GEN-LAST:event_pbSaveActionPerformed

	/**
	 *  Silently close and cancel everything.
	 *
	 * @param  evt
	 */
	private void laStopReceiptCollapsedMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laStopReceiptCollapsedMouseClicked
	{//GEN-HEADEREND:event_laStopReceiptCollapsedMouseClicked
		DocumentReceiptController.instance().stopReceipt();
	}//GEN-LAST:event_laStopReceiptCollapsedMouseClicked

	private void ckSpecDocActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ckSpecDocActionPerformed
	{//GEN-HEADEREND:event_ckSpecDocActionPerformed
		if (ckSpecDoc.isSelected())
		{
			ckMilestone.setSelected(false);
			taMilestones.getSelectionModel().clearSelection();
		}
		else
		{
			taSpecDocs.getSelectionModel().clearSelection();
		}
	}//GEN-LAST:event_ckSpecDocActionPerformed

	private void ckMilestoneActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ckMilestoneActionPerformed
	{//GEN-HEADEREND:event_ckMilestoneActionPerformed
		if (ckMilestone.isSelected())
		{
			ckSpecDoc.setSelected(false);
			taSpecDocs.getSelectionModel().clearSelection();
		}
		else
		{
			taMilestones.getSelectionModel().clearSelection();
		}
	}//GEN-LAST:event_ckMilestoneActionPerformed

	
	//-----------------------------------------------------------------------
	// Processing
	//-----------------------------------------------------------------------

	public void showProgress()
	{

	}

	public void hideProgress()
	{

	}

	void documentTypeSelected(AdvisorLiterals.LibraryDocumentType libraryDocumentType, boolean useInstructionClient)
	{
		if (useInstructionClient)
		{
			// Reset the client to the originla instruction recipient set up by the Advisor instruction that 
			// may have changed during this process.
			client = instructionClient;
		}

		// Do not allow collapse until selection of client has been made, otherwise we won't be able to
		// receipt the document anyway.
		laStopReceiptCollapsed.setVisible(false);

		// Reset the tag to nothing because when changing the client it is important that all the tags
		// the user has selected are removed. For the moment, just reset instead of defaulting to selected.
		controller.populateTags(paLibraryTags, null, null, false, false, AdvisorLiterals.TagCapabilityDef.LibraryObject, null);
		
		// Show the appropriate document type panel.
		showDocTypePanel(libraryDocumentType);

		// Show the right side and rounded op pane
		documentDetailPanel.setVisible(true);
		paRightLayout.setVisible(true);
		// The specified document table model is rebuilt on every document type selection, so it
		// must exist before setData is called below.
		paSpecifiedDoc.setVisible(true);
		
		setupSpecifiedDocumentTable();
		
		// Reload milestones
		//===================================================
		refreshMilestones();
		
		// Reload the specified docs
		//=================================================== 
		libSpecDocTableModel.setData(null);

		List<LibrarySpecifiedDocumentBean> libSpecDocs = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocuments();
		libSpecDocTableModel.setData(libSpecDocs);

		// Remove all border and scroll pane borders before showing to user.
		taMilestones.setBorder( javax.swing.BorderFactory.createEmptyBorder() );
		paMilestoneScroll.setBorder( javax.swing.BorderFactory.createEmptyBorder() );
		
		LibraryUsageType usageType = null;
		if (libraryDocumentType == AdvisorLiterals.LibraryDocumentType.Client)
		{
			usageType = LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ClientRecord.value());
		}
		// Only client documents get a default usage type. Asset and general documents start with
		// none, and save then leaves the usage type unset.
		documentDetailPanel.setDetails(1, usageType, "Active", LibObjFormatUtil.instance().getByFileName(source.getName()).description());
	}

	/**
	 *  Show the appropriate document type panel.
	 *
	 * @param  libraryDocumentType
	 */
	public void showDocTypePanel(AdvisorLiterals.LibraryDocumentType libraryDocumentType)
	{
		if (libraryDocumentType == AdvisorLiterals.LibraryDocumentType.Client)
		{
			((CardLayout) paDocType.getLayout()).show(paDocType, CLIENT_PANEL);
			clientDocumentPanel.preselectClient(client);
			selectedPanel = CLIENT_PANEL;
		}
		else if (libraryDocumentType == AdvisorLiterals.LibraryDocumentType.Asset)
		{
			((CardLayout) paDocType.getLayout()).show(paDocType, ASSET_PANEL);
			assetDocumentPanel.preselectAsset();
			selectedPanel = ASSET_PANEL;
		}
		else if (libraryDocumentType == AdvisorLiterals.LibraryDocumentType.General)
		{
			((CardLayout) paDocType.getLayout()).show(paDocType, GENERAL_PANEL);
			selectedPanel = GENERAL_PANEL;
		}

		// For mail receipts, preselect the contact event tag for client documents
		selectContactEventTag();
	}

	private RefItem selectedContactMethod;

	private void selectContactEventTag()
	{
		if (isMailReceipt)
		{
			boolean select = false;
			if (CLIENT_PANEL.equals(selectedPanel))
			{
				select = true;
			}
			
			if (paLibraryTags.getTags() != null)
			{
				for (TagPanel.Tag tag : paLibraryTags.getTags())
				{
					// For mail receipts the contact event tag is turned on for client documents and
					// off for the others.
					if (tag.getSourceTag().getTagType() == LibraryObjectTagBean.TAG_TYPE_CONTACT_EVENT)
					{
						tag.setSelected(select);
						paLibraryTags.repaint();
					}
				}
			}
			
			if (select)
			{
				SelectContactMethodDialog methodDialog = new SelectContactMethodDialog(CRMControl.getCRMFrame(), true);
				selectedContactMethod = methodDialog.selectContactMethod();
			}
			else
			{
				selectedContactMethod = null;
			}
		}
	}
	/**
	 *  Populates the taSpecDocs, sets up listener for selection.
	 */
	private void setupSpecifiedDocumentTable()
	{
		libSpecDocTableModel = new GenericTableModel<LibrarySpecifiedDocumentBean>()
		{
			@Override
			public int getColumnCount()
			{
				return 1;
			}

			@Override
			public String getColumnName(int index)
			{
				return "Specified Document";
			}

			@Override
			public Class getColumnClass(int columnIndex)
			{
				return String.class;
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return false;
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				LibrarySpecifiedDocumentBean bean = getInstance(rowIndex);
				return bean.getLongName(); 
			}
		};
		
		taSpecDocs.setTableHeader( null ); // hide header
		taSpecDocs.setModel(libSpecDocTableModel);
		taSpecDocs.setShowGrid(false);
		taSpecDocs.setIntercellSpacing(new Dimension(0, 0));
		taSpecDocs.setCellSelectionEnabled(false);
		taSpecDocs.setRowSelectionAllowed(true);
		taSpecDocs.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		taSpecDocs.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		// Remove all border and scroll pane borders before showing to user.
		taSpecDocs.setBorder( javax.swing.BorderFactory.createEmptyBorder() );
		paSpecDocScroll.setBorder( javax.swing.BorderFactory.createEmptyBorder() );
		
		paSpecDocScroll.getViewport().setBackground(Color.white);

		taSpecDocs.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		taSpecDocs.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{  
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				
				if (lsm.isSelectionEmpty()) 
				{
					// Turn off the yellow checkbox for M2.
					ckSpecDoc.setSelected(false);
					ckSpecDoc.setEnabled(false);
				}
				else 
				{
					// The compliance tag is chosen only for client documents when a specified
					// document is picked.
					if (CLIENT_PANEL.equals(selectedPanel))
					{
						// Client document, so select the compliance required tag.
						TagPanel.Tag tag = paLibraryTags.selectM2Tag(LibraryObjectTagBean.TAG_TYPE_COMPLIANCE_GENERAL);
						if (tag != null)
						{
							tagsAdded.add(tag.getSourceTag());
						}
					}

					// Turn off the milestone.
					taMilestones.getSelectionModel().clearSelection();

					// Track which specified doc selected
					int row = lsm.getMinSelectionIndex();
					LibrarySpecifiedDocumentBean specBean = libSpecDocTableModel.getInstance(row);
					
					// Update the receipt page titles.
					clientDocumentPanel.setTitle(specBean.getShortName());
					assetDocumentPanel.setTitle(specBean.getShortName());
					generalDocumentPanel.setTitle(specBean.getShortName());

					// Handle checkbox selected.
					ckSpecDoc.setEnabled(true);

					// Automatically check the yellow box if not checked already.
					if (!ckSpecDoc.isSelected())
					{
						ckSpecDoc.setSelected(true);
					}
				}
			}
		});
	}

	private final List<LibraryObjectTagBean> tagsAdded = new ArrayList<LibraryObjectTagBean>();

	/**
	 * Saves the document to the library and receipts it against the selected milestone or specified document.
	 */
	private void save()
	{
		hasSaveError = false;
		
		// If client document has been selected, check client not null
		if (CLIENT_PANEL.equals(selectedPanel) && client == null)
		{
			CRMControl.getCRMFrame().handleError("Please select a client to receipt against.");
			return;
		}
		
		if (validateData())
		{		
			// If an Advisor instruction document row is selected, receipt the document against the instruction
			if ((taMilestones.getSelectedRow() != -1) && (milestoneTableModel.getInstance(taMilestones.getSelectedRow()) instanceof LibrarySpecifiedDocumentBean))
			{
				// Simulate an Advisor instruction receipt
				String libraryDocName = getLibraryDocName();
				LibrarySpecifiedDocumentBean libSpecDoc = (LibrarySpecifiedDocumentBean) milestoneTableModel.getInstance(taMilestones.getSelectedRow());
				DocumentReceiptController.instance().receiptMultiDocReceiptInstructionDocument(client, source, libraryDocName, libSpecDoc.getUid());
				return;
			}
			
			// The identification and compliance tags are the same codes checked later in
			// uploadLibraryDocument.
			if (paLibraryTags.isM2TagSelected(LibraryObjectTagBean.TAG_TYPE_PERSON_ID))
			{
				// Identification documents also get the compliance tag
				addComplianceTag();
			}
			

			try
			{			
				File localFile = CRMControl.getDataSource().getLibraryLocalFile(source, false);
				// The local copy is what gets checksummed and uploaded, and the JVM removes it on
				// exit rather than after the save.
				localFile.deleteOnExit();
				
				logger.info("Source file = " + source.getAbsolutePath());
				logger.info("Temp file = " + localFile.getAbsolutePath());
				FileUtils.copyFile(source, localFile);
				
				long crc64 = Crc64Generator.generate(localFile);
				logger.info("crc-64 checksum = " + crc64);
				
				LibraryObjectBean libraryDocument = new LibraryObjectBean();
				libraryDocument.setFormat(LibObjFormatUtil.instance().getByFileName(source.getName()).value());
				LibraryObjectDataBean binaryDataBean = new LibraryObjectDataBean();
				binaryDataBean.setChecksum(crc64);
				binaryDataBean.setBinaryData(FileUtils.readFileToByteArray(localFile));
				libraryDocument.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
				libraryDocument.setUserName(CRMControl.getDataSource().getUser().getName());
				libraryDocument.setResourceName(source.getName());
				libraryDocument.setStatus(1);
				LibraryUsageType usageType = documentDetailPanel.getLibraryUsageType();
				if (usageType != null)
				{
					libraryDocument.setUsageType(usageType.value());
				}
				libraryDocument.setVersion(1);

				// Set local file name, used when uploading the binary data.
				libraryDocument.setLocalFileName(localFile.getAbsolutePath());
				
				List<TagPanel.Tag> tags = paLibraryTags.getTags();
				List<LibraryObjectTagBean> libTags = new ArrayList<LibraryObjectTagBean>();
				for (TagPanel.Tag tag : tags)
				{
					if ((tag.getSourceTag() != null) && tag.isSelected())
					{
						libTags.add(tag.getSourceTag());
						if (tag.getSourceTag().getTagData() == null)
						{
							// Selected tags with no data are given an empty string before upload.
							// This changes the shared tag bean in the panel, not a copy.
							tag.getSourceTag().setTagData("");
						}
					}
				}
				
				// For client documents with the contact event tag selected, the contact event is
				// created separately, so remove the contact event tags from the libTags
				if (CLIENT_PANEL.equals(selectedPanel) && (client != null) && paLibraryTags.isM2TagSelected(LibraryObjectTagBean.TAG_TYPE_CONTACT_EVENT))
				{
					// The loop runs backwards so removals don't shift the indices still to be
					// visited.
					for (int i = (libTags.size() - 1); i >= 0; i--)
					{
						LibraryObjectTagBean libTag = libTags.get(i);
						if (libTag.getTagType() == LibraryObjectTagBean.TAG_TYPE_CONTACT_EVENT)
						{
							libTags.remove(libTag);
						}
					}
				}
				
				// If there was a client selected add the client uid tag
				if (CLIENT_PANEL.equals(selectedPanel) && (client != null))
				{
					LibraryObjectTagBean tag = new LibraryObjectTagBean();
					tag.setTagType(LibraryObjectTagBean.TAG_TYPE_CONTROLLER_CLIENT_ID);
					tag.setTagData(client.getCRMUID());
					libTags.add(tag);
				}
				
				// Add the company code as a tag for the new library object
				if (ASSET_PANEL.equals(selectedPanel) || GENERAL_PANEL.equals(selectedPanel))
				{
					LibraryObjectTagBean companyTag = new LibraryObjectTagBean();
					companyTag.setTagType(LibraryObjectTagBean.TAG_TYPE_COMPANY);
					companyTag.setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
					libTags.add(companyTag);
					tagsAdded.add(companyTag);
				}
				
				// If the asset panel is presented add the selected context tag name to the library tags
				if (ASSET_PANEL.equals(selectedPanel) && (assetDocumentPanel.getAssetTagName() != null))
				{
					LibraryObjectTagBean assetTag = new LibraryObjectTagBean();
					assetTag.setTagType(LibraryObjectTagBean.TAG_TYPE_ASSET_LIAB);
					assetTag.setTagData(assetDocumentPanel.getAssetTagName());
					libTags.add(assetTag);
					tagsAdded.add(assetTag);
					
					// Also set the asset uid on the library document
					libraryDocument.setAssetUid(assetDocumentPanel.getAssetUid());
				}
				
				// If there is a milestone selected, confirm receipt then close pane silently
				if (isMilestoneSelected())
				{
					confirmMilestoneReceipt(libraryDocument, binaryDataBean, libTags);
				}
				// Else if there is a specified doc selected then upload document and file against specified document
				else if (isSpecifiedDocumentSelected())
				{
					confirmSpecifiedDocumentReceipt(libraryDocument, binaryDataBean, libTags, false);
				}
				else
				{
					// This is a normal library document so upload
					confirmOtherReceipt(libraryDocument, binaryDataBean, libTags, false);
				}
				
				// hasSaveError is set only by a failed upload inside uploadLibraryDocument. On
				// that failure the panel stays open so the user can try again.
				if (!hasSaveError)
				{
					// Close the receipt panel.
					DocumentReceiptController.instance().stopReceipt();
				}

			}
			catch (Exception poEx)
			{
				logger.error(poEx.getMessage(), poEx);
				CRMControl.getCRMFrame().handleError("An error occurred during the save.\n\n" + poEx.getMessage());
			}
		}
	}
	
	private boolean hasSaveError = false;
	
	private void setSaveError()
	{
		hasSaveError = true;
	}
	
	/**
	 * Upload a library document to the remote web service server, returning a DocumentEvent if necessary.
	 * 
	 * @param specifiedDocument
	 * @param libraryDocument
	 * @param binaryDataBean
	 * @param tags
	 * @param isMilestone
	 * @return the document event created that was used to file a new document or null if it failed or no document event could be set
	 */
	private DocumentEvent uploadLibraryDocument(final LibrarySpecifiedDocumentBean specifiedDocument, 
									final LibraryObjectBean libraryDocument, 
									final LibraryObjectDataBean binaryDataBean, 
									final LibraryObjectTagBean[] tags,
									final boolean isMilestone)
	{
		// Reset before the task runs. showProgressDialog is expected to block until setDone,
		// because the flag is read straight after the call returns.
		hasSaveError = false;
		CRMControl.getCRMFrame().showProgressDialog("Uploading Document...", new LongIndeterminateTask()
		{
			@Override
			public void start()
			{

				try
				{
					// Get the name for the library object
					String libraryDocName = getLibraryDocName();
					
					// Update the library document with the notes and specified doc uid
					libraryDocument.setNotes(documentDetailPanel.getNotes());
					if (specifiedDocument != null)
					{
						libraryDocument.setLibrarySpecifiedDocUid(specifiedDocument.getUid());
					}
					libraryDocument.setObjectName(libraryDocName);
					libraryDocument.setActionDateTime(DateUtils.formatDateTime(new Date()));
					
					AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();

					// Save the binary data
					if (binaryDataBean != null)
					{
						rpcClient.saveLibraryObjectData(binaryDataBean, new File(libraryDocument.getLocalFileName()));
						libraryDocument.setDataUid(binaryDataBean.getUid());
					}

					// Save the library object
					rpcClient.saveLibraryObject(libraryDocument, true, tags, false);
					
					// Register all the tags that are added.
					for (LibraryObjectTagBean newTag : tagsAdded)
					{
						AlertsController.instance().notifyTagAdded(newTag);
					}
					// The added tags are notified and cleared only after a successful save. On
					// failure they are kept for the next attempt.
					tagsAdded.clear();
				}
				catch (Exception poEx)
				{
					logger.error(poEx.getMessage(), poEx);
					setSaveError();
				}
				
				setDone(true);
			}
		});	
		
		if (!hasSaveError)
		{
			try
			{
				if ((CLIENT_PANEL.equals(selectedPanel)))
				{
					Date receiptDate = new Date();
					if (paLibraryTags.isM2TagSelected(LibraryObjectTagBean.TAG_TYPE_PERSON_ID))
					{
						// The identification required tag has been selected, so make an 
						// appropriate compliance event.
						
						this.taskMessageLog.addMessage("- ID Info event created.");
						// For client documents the identification tag wins over the compliance
						// tag: only one compliance event is created and returned. When neither tag
						// is set, null is returned even though the upload worked.
						return new LibraryDataManager().createIdInfoReceiptComplianceEvent(true, client, libraryDocument, documentDetailPanel.getNotes(), 
								libraryDocument.getObjectName());
					}
					else if (paLibraryTags.isM2TagSelected(LibraryObjectTagBean.TAG_TYPE_COMPLIANCE_GENERAL))
					{
						// Create the compliance event for the document receipt.
						this.taskMessageLog.addMessage("- Compliance event created.");
						return new LibraryDataManager().createDocumentReceiptComplianceEvent(
							receiptDate, client, specifiedDocument, libraryDocument, documentDetailPanel.getNotes(), libraryDocument.getObjectName(), isMilestone);
					}
				}
			}
			finally
			{
				// Log this in message
				if (binaryDataBean != null)
				{
					this.taskMessageLog.addMessage("- Library Document successfully uploaded.");				
				}
				else
				{
					this.taskMessageLog.addMessage("- Library Object successfully receipted, without upload.");								
				}
			
			}						
		}
		else
		{
			// Has save error
			CRMControl.getCRMFrame().handleError("An error occurred while uploading the document. Please contact support if this occurs again.");	
		}

		return null;
	}
		
	
	/**
	 * Sets the selected client. If the client has changed (or was not selected 
	 * and now is) then refresh all the milestones.
	 * 
	 * @param client 
	 */
	void selectClient(Client client)
	{
		// Milestones are reloaded only when the client changes by uid. Passing null never clears
		// the current client.
		if (((client != null) && (this.client == null)) || 
			((client != null) && (this.client != null) && (this.client.getUIDAsLong() != client.getUIDAsLong())))
		{
			this.client = client;

			refreshMilestones();
		}
	}
	
	/**
	 * Add the newly created tag to the panel as a user tag.
	 * 
	 * @param tag 
	 * 
	 */
	void addUserTag(LibraryObjectTagBean tag)
	{
		paLibraryTags.addTag(AdvisorLiterals.LibraryTagType.UserCreated.color(), tag.getTagData(), tag, true, false);		
		tagsAdded.add(tag);
	}

	/**
	 * Populates the milestones that have Document Receipt tasks open. Looks up the milestones for the selected client only.
	 * Sets up listeners for selection model.
	 */
	private void setupMilestoneTable()
	{
		milestoneTableModel = new GenericTableModel<Object>()
		{
			@Override
			public int getColumnCount()
			{
				return 1;
			}

			@Override
			public String getColumnName(int index)
			{
				switch(index)
				{
					case 0:
						return "";
					default:
						return "";
				}
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				Object row = getInstance(rowIndex);
				
				if (row instanceof MilestoneTaskBean)
				{
					MilestoneTaskBean currentTask = (MilestoneTaskBean)row;
					
					switch(columnIndex)
					{
						case 0:
							if (currentTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value())
							{
								// For a normal milestone, there are two rows per task: generate the appropriate row here.
								boolean currentMilestone = ((rowIndex % 2) != 0); // First row displays the milestone name

								if (!currentMilestone)
								{
									// The even rows represent the milestone (e.g. Retirement Plans)
									return milestoneIndex.get(currentTask.getMilestoneUid()).getName();
								}
								else
								{
									// The odd rows include the due date and specified document (e.g. submitted by Due Date - XYZ Spec Doc).
									String dueDate = M2Formatter.formatDate(DateUtils.parseString( milestoneIndex.get(currentTask.getMilestoneUid()).getDueDate() )); 
									LibrarySpecifiedDocumentBean libSpecDoc = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(currentTask.getSpecifiedLibraryDocumentUid());
									return "          " + dueDate + "     " + ((libSpecDoc != null) ? libSpecDoc.getShortName() : "");
								}
							}
							else if (currentTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value())
							{
								// The task occupies several rows: the first row shows 'Step n - milestone name', the following
								// rows show the due date with an expected specified document, and the last one a non-specified document.
								Object lastTask = getInstance(rowIndex - 1);
								
								// A multiple document receipt task fills one step header row, one
								// row per expected specified document (or one placeholder row when
								// none are expected), and a final non-specified row. A row is a
								// bullet when the row above belongs to the same task; getInstance
								// on row -1 for the first row is treated as null here.
								if ((lastTask != null) && 
									(!(lastTask instanceof MilestoneTaskBean) || (((MilestoneTaskBean)lastTask).getUid() == currentTask.getUid())))
								{
									// Get the milestone
									String dueDate = M2Formatter.formatDate(DateUtils.parseString( milestoneIndex.get(currentTask.getMilestoneUid()).getDueDate() )); 

									// Check if there is another bullet point for this step, if so show the specDoc, else show 'Non-specified document'
									Object nextTask = getInstance(rowIndex + 1);
									// Only rows followed by another row of the same task map to an
									// expected specified document. The last row of the task is
									// always the non-specified document row.
									if ((nextTask != null) && 
										(!(nextTask instanceof MilestoneTaskBean) || (((MilestoneTaskBean)nextTask).getUid() == currentTask.getUid())) && 
										!(nextTask instanceof LibrarySpecifiedDocumentBean))
									{
										int relativeTaskPos = 0;
										for (int i = rowIndex; i >= 0; i--)
										{
											Object tmpTask = getInstance(i);
											if ((tmpTask instanceof MilestoneTaskBean) && (((MilestoneTaskBean)tmpTask).getUid() == currentTask.getUid()))
											{
												relativeTaskPos++;
											}
										}
									
										List<Long> taskLibSpecDocIds = milestoneTaskReceipts.get(currentTask.getUid());
										// relativeTaskPos counts this task's rows from the top of
										// the table down to this row, the step header included.
										// The header is 1 and the first bullet is 2, so
										// subtracting 2 gives the index into the expected list.
										// Example: rows header, bullet, bullet gives position 3
										// for the second bullet and index 1.
										long libSpecDocId = taskLibSpecDocIds.get(relativeTaskPos - 2);
										LibrarySpecifiedDocumentBean libSpecDoc = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(libSpecDocId); 
										return "          " + dueDate + "     " + ((libSpecDoc != null)? libSpecDoc.getShortName() : "ERROR - spec doc not found"); // Should never happen
									}
									return "          " + dueDate + "     Non-specified document"; 
								}
								else
								{
									// The first row represents the Step and milestone name 
									int sequence = milestoneMgr.getMilestoneTaskDefinition(currentTask.getMilestoneTaskDefId()).getSortSequence() + 1;
									String taskPrefix = "Step " + (sequence) + " - ";
									return taskPrefix + milestoneIndex.get(currentTask.getMilestoneUid()).getName();
								}
							}
							break;
					}
				}				
				else if (row instanceof LibrarySpecifiedDocumentBean)
				{
					LibrarySpecifiedDocumentBean currentSpecDoc = (LibrarySpecifiedDocumentBean)row;
					switch(columnIndex)
					{
						case 0:
							if (currentSpecDoc.getUid() <= 0)
							{
								// Header row for the Advisor instruction documents: Step and milestone name 
								String taskPrefix = "Step ";
								String milestoneName = "";
								if (multiDocReceiptPresenter != null)
								{
									int sequence = multiDocReceiptPresenter.getMilestoneTaskDefBean().getSortSequence() + 1;
									taskPrefix = taskPrefix + (sequence) + " - ";
									milestoneName = milestoneMgr.getMilestoneDefinitionByUid(multiDocReceiptPresenter.getMilestoneTaskDefBean().getMilestoneDefintionUid()).getName();
								}
								return taskPrefix + milestoneName; 
							}
							else
							{
								// Handle the specified doc bullet
								return "          " + currentSpecDoc.getShortName();
							}
						case 1: 
							break;
					}
				}
				
				return "";
			}
		};

		taMilestones.setModel(milestoneTableModel);
		taMilestones.setShowGrid(false);
		taMilestones.setIntercellSpacing(new Dimension(0, 0));
		taMilestones.setCellSelectionEnabled(false);
		taMilestones.setRowSelectionAllowed(true);
		taMilestones.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		setupMilestoneTableColumns();

		paMilestoneScroll.getViewport().setBackground(Color.white);
		
		// The table selection model controls which milestone has been selected by it absolute position in the table. The model instance describes which task
		// is selected and whether is the first, second through n row(s) for that milestone.
		taMilestones.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		taMilestones.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				selectedLibSpecDoc = null;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) 
				{
					// Disable the M2 purple checkbox and update control flags
					ckMilestone.setEnabled(false);
					ckMilestone.setSelected(false);
				}
				else 
				{
					// Check the row
					int row = lsm.getMinSelectionIndex();
					
					// Get the appropriate MilestoneTaskBean or LibrarySpecifiedDocumentBean for the row
					Object rowObj = milestoneTableModel.getInstance(row);
					MilestoneTaskBean task = null;
					if (rowObj instanceof MilestoneTaskBean)
					{
						task = (MilestoneTaskBean) rowObj;
						if (task.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value())
						{
							// Check the row above to find out whether this is the step header row of a multi bullet task:
							//   - row is null
							//   - row is milestone task and is not the same ID (new milestone task)
							//   - row is a specified doc (not a milestone task)
							Object lastRow = milestoneTableModel.getInstance(row - 1);
							// Header rows can't be selected, so the listener clears the selection
							// at once. That fires this listener again with an empty selection,
							// which disables and unticks the milestone checkbox.
							if ((lastRow == null) || 
								(lastRow instanceof LibrarySpecifiedDocumentBean) || 
								((lastRow instanceof MilestoneTaskBean) && (((MilestoneTaskBean)lastRow).getUid() != task.getUid())))
							{
								// The step header row cannot be selected
								taMilestones.clearSelection();
								return; 
							}
						}
					}
					else if (rowObj instanceof LibrarySpecifiedDocumentBean)
					{
						// The instruction header is the placeholder bean added by loadMilestones
						// with no uid, so a uid of zero or less marks it.
						if (((LibrarySpecifiedDocumentBean)rowObj).getUid() <= 0)
						{
							// The instruction header row cannot be selected, only its bullets
							taMilestones.clearSelection();
							return;
						}
					}
					
					// Add the compliance event tag, if required.
					addComplianceTag();	
					
					// Disable spec doc selection
					taSpecDocs.getSelectionModel().clearSelection();
					
					// Track which milestone selected
					LibrarySpecifiedDocumentBean libSpecDoc = null;
					if (task != null)
					{
						if ((task != null) && (task.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value()) && (task.getSpecifiedLibraryDocumentUid() != 0))
						{
							libSpecDoc = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(task.getSpecifiedLibraryDocumentUid());
						}
						else if (task.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value())
						{

							// New multi task milestone, check that the row below is still the same milestone ID and has an associated LibrarySpecifiedDocumentBean
							Object nextTask = milestoneTableModel.getInstance(row + 1);
							// The final non-specified row leaves selectedLibSpecDoc null, so the
							// receipt saved for it carries no specified document.
							if ((nextTask != null) && 
								((!(nextTask instanceof MilestoneTaskBean)) || (((MilestoneTaskBean)nextTask).getUid() == task.getUid())) &&
								!(nextTask instanceof LibrarySpecifiedDocumentBean))
							{
								int relativeTaskPos = 0;
								for (int i = row; i >= 0; i--)
								{
									Object tmpTask = milestoneTableModel.getInstance(i);
									if ((tmpTask instanceof MilestoneTaskBean) && (((MilestoneTaskBean)tmpTask).getUid() == task.getUid()))
									{
										relativeTaskPos++;
									}
								}
							
								List<Long> taskLibSpecDocIds = milestoneTaskReceipts.get(task.getUid());
								// Same index rule as the table model: the header row counts as 1,
								// so the first bullet row (position 2) maps to index 0 of the
								// expected specified document ids for the task.
								long libSpecDocId = taskLibSpecDocIds.get(relativeTaskPos - 2);
								libSpecDoc = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(libSpecDocId);
								selectedLibSpecDoc = libSpecDoc;
							}
						}
					}
					else if ((rowObj instanceof LibrarySpecifiedDocumentBean))
					{
						libSpecDoc = (LibrarySpecifiedDocumentBean)rowObj;
					}
					
					// Update any names where appropriate.
					if (libSpecDoc != null)
					{
						String specDocName = libSpecDoc.getShortName();
						clientDocumentPanel.setTitle(specDocName);
						assetDocumentPanel.setTitle(specDocName);
						generalDocumentPanel.setTitle(specDocName);
					}
					
					// Handle checkbox selected
					ckMilestone.setEnabled(true);

					// Automatically check the purple box if not checked already.
					if (!ckMilestone.isSelected())
					{
						ckMilestone.setSelected(true);
					}
				}
			}
		});
	}

 	private LibrarySpecifiedDocumentBean selectedLibSpecDoc = null;
	
	public void refreshMilestones()
	{
		CRMControl.getCRMFrame().showProgressDialog("Checking open milestones...", new LongIndeterminateTask()
		{
			@Override
			public void start()
			{
				try {
					loadMilestones();
				}
				finally {
					setDone(true);
				}
			}
		});
	}
	
	/**
	 * Load milestones for document receipt
	 */
	private void loadMilestones()
	{
		multiDocReceiptPresenter = null;
		milestoneTaskReceipts.clear();
		
		// Reload the table
		milestoneTableModel.setData(null);
		ckMilestone.setSelected(false);
		ckMilestone.setEnabled(false);

		// Only load and do stuff on milestones if a client is selected, also
		// only for client document receipts
		if ((client != null) && (DocumentReceiptController.instance().getLibraryDocumentType() == AdvisorLiterals.LibraryDocumentType.Client))
		{
			// Build a list that will be the data of the table, otherwise you
			// won't see the milestone detail
			List<Object> result = new ArrayList<Object>();
			
			// Get the open milestones for this client
			List<MilestoneBean> milestones = milestoneMgr.loadMilestonesForClient(client, AdvisorLiterals.MilestoneDefTaskType.DocReceipt);
			// milestoneIndex is never cleared on reload, so entries from an earlier client stay in
			// it. Lookups only use milestone uids of the tasks loaded now.
			milestones.addAll(milestoneMgr.loadMilestonesForClient(client, AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt));

			for (MilestoneBean milestoneBean : milestones )
			{
				milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
			}
			
			if (!milestones.isEmpty())
			{
				// Load the document receipt tasks of the open milestones.
				List<MilestoneTaskBean> tasks = milestoneMgr.loadMilestoneTasks(milestones, AdvisorLiterals.MilestoneDefTaskType.DocReceipt);
				tasks.addAll( milestoneMgr.loadMilestoneTasks(milestones, AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt) );
				
				for (MilestoneTaskBean task : tasks)
				{
					if (task.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value())
					{
						// Add milestone name row
						result.add(task);

						// Add second row for the due date and specified document
						result.add(task);
					}
					else if ((task.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) && (task.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value()))
					{
						// Add the first row for the name
						MilestoneTaskDefBean milestoneTaskDef = milestoneMgr.getMilestoneTaskDefinition(task.getMilestoneTaskDefId());
						List<MilestoneDefTaskReceiptBean> defReceipts = milestoneMgr.getMilestoneDefTaskReceipts(milestoneTaskDef);
						List<MilestoneTaskReceiptBean> taskReceipts = milestoneMgr.getMilestoneTaskReceipts(task);
						// priorLibObjectId carries across all def receipts of the task, so one
						// task receipt can satisfy only one def receipt in a row: two def receipts
						// for the same specified document are both matched only if their task
						// receipts name different library objects. Def receipts that allow
						// multiples are never marked as received and always stay expected.
						long priorLibObjectId = 0; // Only 1 task receipt per document!

						// loop over each task and determine which receipts have not been completed
						List<Long> expectedTaskSpecDocIds = new ArrayList<Long>();
						for (MilestoneDefTaskReceiptBean defReceipt : defReceipts)
						{
							boolean receiptExists = false;
							for (MilestoneTaskReceiptBean taskReceipt : taskReceipts)
							{
								// Only add those milestone task receipts that have not been associated with actual documents in the task.
								// Without the allowMultiple check, it would not be possible to have more than one of same document type in a milestone.
								if ((defReceipt.getLibrarySpecifiedDocId() == taskReceipt.getLibrarySpecifiedDocId()) && (taskReceipt.getLibraryObjectId() != priorLibObjectId) && !defReceipt.isAllowMultiples())
								{
									receiptExists = true;
									priorLibObjectId = taskReceipt.getLibraryObjectId();
								}
							}
							
							if (!receiptExists)
							{
								expectedTaskSpecDocIds.add(defReceipt.getLibrarySpecifiedDocId());
							}
						}
						
						if (!expectedTaskSpecDocIds.isEmpty())
						{
							result.add(task);

							// Now add a row for each specified document
							for (Long specDocId : expectedTaskSpecDocIds)
							{
								result.add(task); 
							}
						}
						else
						{
							// This is an optional spec doc for this task, so add the row for now at least
							result.add(task);
						}

						// Add the row for a non-specified document
						result.add(task);

						// Hold on to which task's have outstanding documents, so that we can retrieve the spec doc later.
						milestoneTaskReceipts.put(task.getUid(), expectedTaskSpecDocIds);
						
					}
				}
			}
			
			// Check if the Advisor instruction component has missing receipts to add
			if (InstructionsController.instance() != null)
			{
				multiDocReceiptPresenter = InstructionsController.instance().getMultiDocReceiptInstructionComponent();
				if (multiDocReceiptPresenter != null)
				{
					// Add the new milestone components for the Advisor instruction 
					List<LibrarySpecifiedDocumentBean> nonReceiptedDocs = multiDocReceiptPresenter.getView().getNonReceiptedDocuments();
					if (!nonReceiptedDocs.isEmpty())
					{
						// Add the header row
						result.add( new LibrarySpecifiedDocumentBean());
						
						// Add remaining docs
						for (LibrarySpecifiedDocumentBean specDoc : nonReceiptedDocs)
						{
							result.add(specDoc);
						}
					}
				}
			}
			
			milestoneTableModel.setData(result);
		}
	}

	/**
	 * Options for milestone column sizes and tag cell renderer.
	 */
	private void setupMilestoneTableColumns()
	{
		// Renderer handles the background for the selected rows
		taMilestones.setDefaultRenderer(String.class, new MilestoneTableCellRenderer());
		// The same renderer class is set as the String default and on column 0. The model gives no
		// String column class, so the column renderer is the one that applies.
		TableCellRenderer cellRenderer = new MilestoneTableCellRenderer();
			
		TableColumn column = null;

		// Milestone description
		//=======================================================
		column = taMilestones.getColumnModel().getColumn(0);
		column.setPreferredWidth(450);
		column.setMinWidth(450);
		column.setMinWidth(450);
		column.setCellRenderer(cellRenderer);
	}

	/**
	 *  Whether a milestone is selected in taMilestones.
	 *
	 * @return
	 */
	private boolean isMilestoneSelected()
	{
		return (!taMilestones.getSelectionModel().isSelectionEmpty() && 
				(milestoneTableModel.getInstance(taMilestones.getSelectedRow()) instanceof MilestoneTaskBean));
	}

	/**
	 *  Whether a specified document is selected in taSpecDocs.
	 *
	 * @return
	 */
	private boolean isSpecifiedDocumentSelected()
	{
		return !taSpecDocs.getSelectionModel().isSelectionEmpty();
	}

	/**
	 * Does the following:
	 *   - confirm is milestone selected
	 *   - upload file contents
	 *   - create a milestone task receipt
	 *   - create complianct event
	 *   
	 * @param libraryDocument
	 * @param binaryDataBean
	 * @param libTags 
	 */
	private void confirmMilestoneReceipt(LibraryObjectBean libraryDocument, LibraryObjectDataBean binaryDataBean, List<LibraryObjectTagBean> libTags)
	{

		// Validate that a milestone task is selected
		MilestoneTaskBean milestoneTask = (MilestoneTaskBean) milestoneTableModel.getInstance(taMilestones.getSelectedRow());
		if (milestoneTask == null)
		{
			CRMControl.getCRMFrame().handleError("Please select a milestone before confirming the receipt.");
			return;	
		}
		
		if (!generalValidation())
		{
			return;
		}
		
		if (milestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value())
		{
			boolean result = confirmMultiDocReceiptMilestone(milestoneTask, libraryDocument, binaryDataBean, libTags);
			if (!result)
			{
				this.taskMessageLog.clear();
			}
		}
		else if (milestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value())
		{
			// Attempt to find the selected library specific document and task receipt information
			LibrarySpecifiedDocumentBean specifiedDocument = null;
			
			long specDocUid = milestoneTask.getSpecifiedLibraryDocumentUid();		
			if (specDocUid != 0)
			{
				specifiedDocument = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(specDocUid);		
			}
			
			// Upload the document
			DocumentEvent docEvent = uploadLibraryDocument(specifiedDocument, libraryDocument, binaryDataBean, libTags.toArray(new LibraryObjectTagBean[0]), true);
			// A null event, meaning no compliance tag or a failed upload, leaves the milestone
			// task open while the document itself stays uploaded.
			if (docEvent != null)
			{
				// Complete the milestone task
				String name = milestoneIndex.get(milestoneTask.getMilestoneUid()).getName();
				String message = "- Milestone '" + name + "' document receipt task complete.";
				completeMilestoneTask(milestoneTask, docEvent, message);
			}
			
			// Since data file has been successfully uploaded and added to Library, create the contact event
			createContactEvent(libraryDocument);		
		}
		else
		{
			logger.error("Unsupported milestone task type: " + milestoneTask.getTaskType());
			CRMControl.getCRMFrame().handleError("Unsupported milestone task type: " + milestoneTask.getTaskType());
			return;
		}
		
		// Show the task message log to the user.
		if (this.taskMessageLog.messagesAdded())
		{
			CRMControl.getCRMFrame().handleMessage(this.taskMessageLog.toString());
		}
	}

	/**
	 * Complete the milestone task and then check if all other tasks have been completed and complete them if so.
	 * @param milestoneTask
	 * @param docEvent
	 * @param message
	 * @return true if no error occurred
	 */
	private boolean completeMilestoneTask(MilestoneTaskBean milestoneTask, DocumentEvent docEvent, String message)
	{
		milestoneTask.setComplianceEventUid(docEvent.getUIDAsLong());
		milestoneTask.setLastUpdateByUserName(new LibraryDataManager().getUsername());
		milestoneTask.setLastUpdateDateTime(DateUtils.formatDateTime( new Date() ));
		milestoneTask.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.value());
		
		try
		{
			milestoneMgr.saveMilestoneTask(milestoneTask);
			
			// Add a message to track the completion
			this.taskMessageLog.addMessage(message);
			
			// Check if all the tasks are now complete, if so, concurrently close the milestone
			MilestoneBean milestone = milestoneIndex.get(milestoneTask.getMilestoneUid());
			// When this was the last open task of the milestone, the milestone itself is completed
			// and its messages go into the same log.
			if (milestoneMgr.allTasksFinished(milestoneMgr.getMilestoneTasksByMilestoneUid(milestone.getUid(), 0, false)))
			{
				milestoneMgr.completeMilestone(milestone, client, "", true, this.taskMessageLog, true);
			}
			return true;
		}
		catch (Exception poEx)
		{
			logger.error(poEx.getMessage(), poEx);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the Milestone Task.\n\nDocument receipted, but Milestone Task could not be completed.\n\n" + poEx.getMessage());
		}
		
		return false;
	}

	/**
	 * Uploads the document and records a task receipt against a multiple document receipt milestone task.
	 * 
	 * @param milestoneTask
	 * @param libraryDocument
	 * @param binaryDataBean
	 * @param libTags
	 */
	private boolean confirmMultiDocReceiptMilestone(MilestoneTaskBean milestoneTask, LibraryObjectBean libraryDocument, LibraryObjectDataBean binaryDataBean, List<LibraryObjectTagBean> libTags)
	{

		if (milestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value())
		{
			MilestoneTaskDefBean milestoneTaskDef = milestoneMgr.getMilestoneTaskDefinition(milestoneTask.getMilestoneTaskDefId());
			List<MilestoneDefTaskReceiptBean> defReceipts = milestoneMgr.getMilestoneDefTaskReceipts(milestoneTaskDef);
			List<MilestoneTaskReceiptBean> taskReceipts = milestoneMgr.getMilestoneTaskReceipts(milestoneTask);
			MilestoneDefTaskReceiptBean defTaskReceipt = null;

			long specDocUid = -1;
			
			// The specified document of the selected task row, if any
			LibrarySpecifiedDocumentBean specifiedDocument = this.selectedLibSpecDoc;
			if (specifiedDocument != null)
			{
				specDocUid = specifiedDocument.getUid();
			}
			
			// Find the milestone def task receipt for this spec doc
			for (MilestoneDefTaskReceiptBean defReceipt : defReceipts)
			{
				// With no specified document selected, specDocUid stays -1 and matches no
				// definition, so the receipt falls back to optional.
				if (specDocUid == defReceipt.getLibrarySpecifiedDocId())
				{
					defTaskReceipt = defReceipt;
				}
			}
			
			// Default to optional when no matching def task receipt was found
			int mandatory = (defTaskReceipt != null) ? defTaskReceipt.getMandatory() : AdvisorLiterals.MilestoneDefTaskReceiptMandatory.Optional.value();
			
			// Upload the document
			uploadLibraryDocument(specifiedDocument, libraryDocument, binaryDataBean, libTags.toArray(new LibraryObjectTagBean[0]), true);
			if (hasSaveError)
			{
				return false;
			}
			
			// Create a milestone task receipt
			MilestoneTaskReceiptBean newReceipt = new MilestoneTaskReceiptBean();

			// The document uid is read after a successful upload.
			newReceipt.setLibraryObjectId( libraryDocument.getUid() );
			if (specDocUid > 0)
			{
				newReceipt.setLibrarySpecifiedDocId(specDocUid);
			}
			
			newReceipt.setMilestoneTaskId(milestoneTask.getUid());
			newReceipt.setMandatory( mandatory );
			taskReceipts.add(newReceipt);
			milestoneMgr.saveMilestoneTaskReceipts(milestoneTask, taskReceipts);
			
			// Refresh the multiple document receipt task in the instructions
			InstructionsController.instance().refreshMultipleDocReceiptMilestoneTask();
		}
		
		// There were no exceptions thrown
		return true;
	}
	
	/**
	 * Once validated, uploads the document against the selected specified document and creates the contact event.
	 * 
	 * @param libraryDocument
	 * @param binaryDataBean
	 * @param libTags
	 * @param isMilestone
	 */
	private void confirmSpecifiedDocumentReceipt(LibraryObjectBean libraryDocument, LibraryObjectDataBean binaryDataBean, List<LibraryObjectTagBean> libTags, boolean isMilestone)
	{
		
		// Attempt to find the selected library specific document and task receipt information
		LibrarySpecifiedDocumentBean specifiedDocument = libSpecDocTableModel.getInstance(taSpecDocs.getSelectedRow());
		if (specifiedDocument == null)
		{
			CRMControl.getCRMFrame().handleError("Please select a specified document for confirming the receipt.");
			return;
		}
		
		if (!generalValidation())
		{
			return;
		}

		// Upload the document
		uploadLibraryDocument(specifiedDocument, libraryDocument, binaryDataBean, libTags.toArray(new LibraryObjectTagBean[0]), isMilestone);

		// Since data file has been successfully uploaded and added to Library, create the contact event
		createContactEvent(libraryDocument);
		
		// Show the task message log to the user.
		if (this.taskMessageLog.messagesAdded())
		{
			CRMControl.getCRMFrame().handleMessage(this.taskMessageLog.toString());
		}
	}
	
	/**
	 * Once validated, uploads the document without a specified document and creates the contact event.
	 * 
	 * @param libraryDocument
	 * @param binaryDataBean
	 * @param libTags
	 * @param isMilestone
	 */
	private void confirmOtherReceipt(LibraryObjectBean libraryDocument, LibraryObjectDataBean binaryDataBean, List<LibraryObjectTagBean> libTags, boolean isMilestone)
	{
		
		if (!generalValidation())
		{
			return;
		}


		// Upload the document
		uploadLibraryDocument(null, libraryDocument, binaryDataBean, libTags.toArray(new LibraryObjectTagBean[0]), isMilestone);

		// Since data file has been successfully uploaded and added to Library, create the contact event
		createContactEvent(libraryDocument);
		
		// Show the task message log to the user.
		if (this.taskMessageLog.messagesAdded())
		{
			CRMControl.getCRMFrame().handleMessage(this.taskMessageLog.toString());
		}
	}
	
	private boolean generalValidation()
	{
		M2DataSource dataSource = CRMControl.getM2UserInterface().getDataSource();
		if (dataSource.isSupportUser())
		{
			CRMControl.getCRMFrame().handleError("Support users cannot receipt documents.");
			return false;
		}
		return true;
	}
		
	/**
	 * Records a contact event for the library document against the client, if the contact event tag is selected.
	 * @param libraryDocument
	 */
	private void createContactEvent(LibraryObjectBean libraryDocument)
	{

		// If an exception have occurred, don't complete
		if (hasSaveError)
		{
			return;
		}
				
		// Only do the following for client documents: not asset or general
		if (CLIENT_PANEL.equals(selectedPanel) && (client != null) && paLibraryTags.isM2TagSelected(LibraryObjectTagBean.TAG_TYPE_CONTACT_EVENT))
		{
			// Also file contact event.
			try
			{
				// selectedContactMethod is set by the contact method dialog, either on mail
				// receipt or when the contact event tag is clicked; it may be null if that tag was
				// picked some other way.
				new ClientContactDataManager().createLibraryDocumentEvent(libraryDocument, (RefItemImpl)selectedContactMethod, client, 
						documentDetailPanel.getNotes(), libraryDocument.getObjectName());
				this.taskMessageLog.addMessage("- Contact event added.");
			}
			catch (Exception poEx)
			{
				logger.error(poEx.getMessage(), poEx);
				CRMControl.getCRMFrame().handleError("An error occurred while writing the contact event details.");
			}
		}
	}

	//-----------------------------------------------------------------------
	// TagPanelListener
	//-----------------------------------------------------------------------
    
	@Override
	public void notifyTagAddClicked()
	{
	}

	@Override
	public void notifyTagDeleted(LibraryObjectTagBean poTag)
	{
	}
	
	@Override
	public void notifyTagClicked(TagPanel.Tag tag)
	{
		// If the selected tag is the contact event tag, ask for the contact method.
		if (tag.isSelected() && (tag.getSourceTag() != null))
		{
			if (tag.getSourceTag().getTagType() == LibraryObjectTagBean.TAG_TYPE_CONTACT_EVENT)
			{
				SelectContactMethodDialog methodDialog = new SelectContactMethodDialog(CRMControl.getCRMFrame(), true);
				selectedContactMethod = methodDialog.selectContactMethod();
			}
		}
	}
	
	/**
	 * Adds the M2 compliance required tag. For a selected multiple document receipt milestone task, only if
	 * the milestone is a compliance milestone.
	 */
	private void addComplianceTag()
	{
		boolean addComplianceTag = true;
		if (isMilestoneSelected())
		{
			MilestoneTaskBean milestoneTask = (MilestoneTaskBean) milestoneTableModel.getInstance(taMilestones.getSelectedRow());
			if (milestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value())
			{
				MilestoneTaskDefBean taskDef = milestoneMgr.getMilestoneTaskDefinition(milestoneTask.getMilestoneTaskDefId());
				MilestoneDefBean milestoneDef = milestoneMgr.getMilestoneDefinitionByUid(taskDef.getMilestoneDefintionUid());
				// A multiple document receipt task gets the compliance tag only when its milestone
				// definition exists and is of the compliance type. All other selections always get
				// it.
				if ((milestoneDef == null) || !AdvisorLiterals.MilestoneType.Compliance.value().equals(milestoneDef.getMilestoneType()))
				{
					addComplianceTag = false;
				}
			}
		}
		
		if (addComplianceTag)
		{
			// Update the maintained list of library object tags to add to this document
			TagPanel.Tag tag = paLibraryTags.selectM2Tag(LibraryObjectTagBean.TAG_TYPE_COMPLIANCE_GENERAL);
			if (tag != null)
			{
				tagsAdded.add(tag.getSourceTag());
			}
		}
	}
	
	private boolean validateData()
	{
		boolean isValid = documentDetailPanel.validateData();
		if (isValid)
		{
			String title = getLibraryDocName();
			if ((title == null) || title.trim().isEmpty())
			{
				isValid = false;
				CRMControl.getCRMFrame().handleError("Please enter a title.");
			}
		}
		return isValid;
	}

	/**
	 * Finds and returns the title of the selected document type, and strips any illegal control characters
	 * that might end up in the pdf metatdata causing the library to not display the thumbnail.  
	 * 
	 * @return
	 */
	private String getLibraryDocName()
	{
		String libraryDocName = "";
		if (CLIENT_PANEL.equals(selectedPanel))
		{
			libraryDocName = clientDocumentPanel.getTitle();
		}
		else if (ASSET_PANEL.equals(selectedPanel))
		{
			libraryDocName = assetDocumentPanel.getTitle();
		}
		else if (GENERAL_PANEL.equals(selectedPanel))
		{
			libraryDocName = generalDocumentPanel.getTitle();
		}
		
		// Strip out illegal XML 1.0 characters from document title.
		libraryDocName = StringUtils.stripInvalidXmlChars(libraryDocName);
		return libraryDocName;
	}

	private MultiDocReceiptComponentPresenter multiDocReceiptPresenter = null;
	
	//-----------------------------------------------------------------------
	// Local Helpers
	//-----------------------------------------------------------------------
	
	/**
	 * Milestone Id > MilestoneBean.
	 */
	private Map<Long, MilestoneBean> milestoneIndex = new HashMap<Long, MilestoneBean>();

	/**
	 * Task Id > library specified document ids still expected for the task.
	 */
	private Map<Long, List<Long>> milestoneTaskReceipts = new HashMap<Long, List<Long>>();

	/**
	 * The library/library object controller.
	 */
	private final LibraryController controller = LibraryController.instance();
	
	/**
	 * Manages the milestone saves, updates, and deletes.
	 */
	private MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();

}
