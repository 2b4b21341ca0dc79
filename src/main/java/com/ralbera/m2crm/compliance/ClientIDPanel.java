/*
 * A Swing panel that lists a client's ID info documents from the document library, shows the
 * selected document's details, thumbnail and tags, and lets the user add, view, delete and re-tag
 * them. setClient or either refreshClientIDInfoDocuments fills the table. A row selection then
 * flows through valueChanged, selectTableRow and displayClientIDMetaData, which also fetch that
 * document's tags. Adding takes two presses of Save: the first, with nothing selected, picks a
 * file and builds an unsaved bean. The second stores it through saveNewClientIDDocument and then
 * reconciles tags in modifyLibraryObjectTags. selectedClientIDDoc, loadedTags and lastFile are
 * state shared and reset across these steps, and a ModificationMgr drives the Save and Cancel
 * buttons.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneRequestBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.document_receipt.DocumentTag;
import com.ralbera.m2crm.compliance.document_receipt.DocumentTagSelectionListener;
import com.ralbera.m2crm.compliance.document_receipt.DocumentTagTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneClientIDDialog;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.DocumentEventImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Listens to three sources: row selection in the ID info table, edits to Name, Notes and the
 * specified document combo through the modification manager, and ticks in the tag table. Each of
 * them ends in the logic that switches the Save and Cancel buttons.
 */
public class ClientIDPanel extends javax.swing.JPanel implements ListSelectionListener,
		ModificationListener, DocumentTagSelectionListener
{
	private static final String SAVE_INFO_TEXT = "Save ID Info";

	//
	private JTable clientTable;

	/**
	 * Model behind clientTable, holding LibraryObjectBean rows. They are replaced in bulk by
	 * setData, changed one at a time by addInstance and removeInstance, and read back by
	 * getInstance(row).
	 */
	private ClientIDTableModel tableModel;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JComboBox cbDocType;

	/**
	 * Index 0 always holds the plain string "No Specified Document", and every later item is a
	 * LibrarySpecifiedDocumentBean. For that reason the code only casts items at index 1 or above.
	 */
	private javax.swing.JComboBox cbSpecifiedDoc;

	private javax.swing.JTextField edName;

	private javax.swing.JTextArea edNotes;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel4;

	private javax.swing.JLabel jLabel6;

	private javax.swing.JLabel jLabel7;

	private javax.swing.JLabel jLabel8;

	private javax.swing.JLabel jLabel9;

	private javax.swing.JLabel laCreatedDateTimeDetail;

	private javax.swing.JLabel laFilename;

	private javax.swing.JLabel laPreview;

	private javax.swing.JLabel laReceiptedBy;

	private javax.swing.JScrollPane paClientIDScroller;

	private javax.swing.JPanel paFilename;

	private javax.swing.JScrollPane paNotesScroll;

	private javax.swing.JPanel paPreview;

	private javax.swing.JScrollPane paTagScroll;

	private javax.swing.JPanel paTemplateDetail;

	private com.ralbera.fancy.FancyButton pbCancel;

	private com.ralbera.fancy.FancyButton pbDelete;

	private com.ralbera.fancy.FancyButton pbSaveChanges;

	private com.ralbera.fancy.FancyButton pbView;

	private com.ralbera.m2crm.compliance.document_receipt.DocumentTagTable taTags;

	// End of variables declaration//GEN-END:variables
	private Client client;

	/** Creates new form ClientIDPanel */
	public ClientIDPanel()
	{
		// Builds the generated components first. That code already calls
		// taTags.setModel(tagTableModel), which works because field initializers such as
		// tagTableModel and moModificationMgr run before this constructor body.
		initComponents();

		clientTable = new JTable();

		tableModel = new ClientIDTableModel();
		clientTable.setModel(tableModel);

		paClientIDScroller.getViewport().add(clientTable);
		clientTable.getSelectionModel().addListSelectionListener(this);

		// Fills the format combo with a fixed list of formats looked up by code.
		// displayClientIDMetaData later selects the entry matching a document's format value.
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.Doc.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.Html.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.Jpg.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.OutlookEmail.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.WindowsEmail.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.Pdf.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.Png.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.Ppt.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.Xls.value()));
		cbDocType.addItem(LibObjFormatUtil.instance().getByCode(
				AdvisorLiterals.LibraryObjFormatDef.Txt.value()));

		// The combo only displays a document's format and the user never picks it. When a file is
		// added, the format comes from the file name instead.
		cbDocType.setEditable(false);
		cbDocType.setEnabled(false);

		// Necessary as JScrollPane is default grey
		clientTable.setBackground(Color.white);
		paClientIDScroller.getViewport().setBackground(Color.white);
		//
		clientTable.setShowGrid(false);
		clientTable.setIntercellSpacing(new Dimension(0, 0));
		clientTable.setCellSelectionEnabled(false);
		clientTable.setRowSelectionAllowed(true);
		clientTable.getTableHeader().setReorderingAllowed(false); // disable column re-order
		//
		clientTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Widths for both columns are set again, as preferred and maximum widths, in
		// setupTableColumns below.
		clientTable.getColumnModel().getColumn(1).setWidth(150);

		// Mouse clicks on the header are handed to the model's inner ColumnListener, which is
		// bound to this table.
		clientTable.getTableHeader().addMouseListener(
				tableModel.new ColumnListener(clientTable));
		//
		setupTableColumns();

		// The Name field's document refuses text beyond 45 characters.
		edName.setDocument(new TextFieldLimiter(45));
		// When a specified document is chosen, the name came from it, so the pink empty-field
		// warning is skipped. Index 0 or -1 means none is chosen.
		edName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e)
			{
				// only need to do validation if not loaded from the specified doc
				if(cbSpecifiedDoc.getSelectedIndex()<1) setFieldValidationColours(edName);
				else edName.setBackground(Color.white);
			}
		});
		// Notes is mandatory when a new document is saved, so the field turns pink whenever it is
		// left empty.
		edNotes.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e)
			{
				setFieldValidationColours(edNotes);
			}
		});

		// Double click will view the selected
		clientTable.addMouseListener(new MouseAdapter() {
			// A double click on any row opens the current selection, the same as the View button.
			public void mouseClicked(MouseEvent evt)
			{
				if (evt.getClickCount() == 2)
					view();
			}
		});
		//
		refreshSpecifiedDocs();
		// Tags
		setupTagTable();
		// The tag table gets its column setup and its three fixed rows here, before any document
		// is selected. Later, setTags only ticks and enables these rows by id.
		populateTags();

		//
		moModificationMgr.addSource(edName);
		moModificationMgr.addSource(edNotes);
		moModificationMgr.addSource(cbSpecifiedDoc);
		// The manager watches Name, Notes and the specified document combo and reports changes to
		// modificationStateChanged. Tag ticks reach the same method through
		// notifyTagSelectionEvent, registered on the next line.
		moModificationMgr.addListener(this);
		//
		tagTableModel.registerTagSelectionListener(this);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		paTemplateDetail = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		edName = new javax.swing.JTextField();
		paNotesScroll = new javax.swing.JScrollPane();
		edNotes = new javax.swing.JTextArea();
		jLabel1 = new javax.swing.JLabel();
		cbSpecifiedDoc = new javax.swing.JComboBox();
		paTagScroll = new javax.swing.JScrollPane();
		taTags = new com.ralbera.m2crm.compliance.document_receipt.DocumentTagTable();
		jLabel4 = new javax.swing.JLabel();
		pbSaveChanges = new com.ralbera.fancy.FancyButton();
		pbView = new com.ralbera.fancy.FancyButton();
		pbCancel = new com.ralbera.fancy.FancyButton();
		paClientIDScroller = new javax.swing.JScrollPane();
		pbDelete = new com.ralbera.fancy.FancyButton();
		laCreatedDateTimeDetail = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		cbDocType = new javax.swing.JComboBox();
		jLabel7 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		laReceiptedBy = new javax.swing.JLabel();
		paFilename = new javax.swing.JPanel();
		laFilename = new javax.swing.JLabel();
		paPreview = new javax.swing.JPanel();
		laPreview = new javax.swing.JLabel();

		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel2.setText("Name");

		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel3.setText("Specified Document");

		edNotes.setColumns(20);
		edNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
		edNotes.setRows(5);
		paNotesScroll.setViewportView(edNotes);

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText("Notes");

		cbSpecifiedDoc.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				cbSpecifiedDocItemStateChanged(evt);
			}
		});

		taTags.setModel(tagTableModel);
		paTagScroll.setViewportView(taTags);

		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel4.setText("Tags");

		org.jdesktop.layout.GroupLayout paTemplateDetailLayout = new org.jdesktop.layout.GroupLayout(
				paTemplateDetail);
		paTemplateDetail.setLayout(paTemplateDetailLayout);
		paTemplateDetailLayout.setHorizontalGroup(paTemplateDetailLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				paTemplateDetailLayout.createSequentialGroup().addContainerGap().add(
						paTemplateDetailLayout.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING, false).add(jLabel3,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).add(jLabel2,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).add(jLabel1,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).add(jLabel4,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						paTemplateDetailLayout.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING, false).add(
								paTagScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								202, Short.MAX_VALUE).add(paNotesScroll).add(edName).add(
								cbSpecifiedDoc, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)).addContainerGap(
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		paTemplateDetailLayout.setVerticalGroup(paTemplateDetailLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				paTemplateDetailLayout.createSequentialGroup().add(
						paTemplateDetailLayout.createParallelGroup(
								org.jdesktop.layout.GroupLayout.BASELINE).add(edName,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel2)).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						paTemplateDetailLayout.createParallelGroup(
								org.jdesktop.layout.GroupLayout.BASELINE).add(cbSpecifiedDoc,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel3)).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						paTemplateDetailLayout.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING).add(
								paTemplateDetailLayout.createSequentialGroup().add(jLabel1).add(
										0, 0, Short.MAX_VALUE)).add(paNotesScroll)).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						paTemplateDetailLayout.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING).add(paTagScroll,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel4)).addContainerGap()));

		pbSaveChanges.setText("Save Changes");
		pbSaveChanges.setFancySize(125);
		pbSaveChanges.setType(2);
		pbSaveChanges.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbSaveChangesActionPerformed(evt);
			}
		});

		pbView.setText("View ID Info");
		pbView.setFancySize(125);
		pbView.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbViewActionPerformed(evt);
			}
		});

		pbCancel.setText("Cancel");
		pbCancel.setFancySize(125);
		pbCancel.setType(1);
		pbCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbCancelActionPerformed(evt);
			}
		});

		paClientIDScroller.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt)
			{
				paClientIDScrollerComponentResized(evt);
			}
		});

		pbDelete.setText("Delete ID Info");
		pbDelete.setFancySize(125);
		pbDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbDeleteActionPerformed(evt);
			}
		});

		laCreatedDateTimeDetail.setText("CREATED-DATETIME");

		jLabel6.setText("Original Filename");

		jLabel8.setText("Receipted by");

		cbDocType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbDocTypeActionPerformed(evt);
			}
		});

		jLabel7.setText("Receipted Datetime");

		jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel9.setText("Document Type");

		laReceiptedBy.setText("CREATED-BY");

		paFilename.setLayout(null);

		laFilename.setText("FILENAME");
		paFilename.add(laFilename);
		// paFilename has a null layout, so the label's bounds are set by hand.
		// paClientIDScrollerComponentResized later widens the label to match the table scroller.
		laFilename.setBounds(0, 0, 49, 14);

		paPreview.setBackground(new java.awt.Color(255, 255, 255));
		paPreview.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0,
				0, 0)));
		paPreview.setMaximumSize(new java.awt.Dimension(174, 152));
		paPreview.setMinimumSize(new java.awt.Dimension(172, 152));
		paPreview.setPreferredSize(new java.awt.Dimension(174, 153));
		paPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				paPreviewMouseClicked(evt);
			}
		});
		paPreview.setLayout(null);

		laPreview.setText("No Preview Available");
		paPreview.add(laPreview);
		// paPreview also uses a null layout. Both this label and any thumbnail label are placed
		// with explicit bounds, and showNoPreviewLabel restores this same position.
		laPreview.setBounds(40, 60, 100, 14);

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(
						layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								layout.createSequentialGroup().add(10, 10, 10).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.TRAILING).add(
												jLabel6).add(
												jLabel9,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												85,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.UNRELATED).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.LEADING).add(
												cbDocType,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												161,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
												layout.createSequentialGroup().add(paFilename,
														org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE).add(6, 6, 6)))).add(
								layout.createSequentialGroup().add(paClientIDScroller).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(paPreview,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
										6, 6, 6)).add(
								layout.createSequentialGroup().add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.LEADING).add(
												layout.createSequentialGroup().add(
														layout.createParallelGroup(
																org.jdesktop.layout.GroupLayout.TRAILING).add(
																jLabel8).add(
																jLabel7)).addPreferredGap(
														org.jdesktop.layout.LayoutStyle.UNRELATED).add(
														layout.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING).add(
																laCreatedDateTimeDetail).add(
																laReceiptedBy,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																161,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(
												layout.createSequentialGroup().add(pbDelete,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
														org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
														org.jdesktop.layout.LayoutStyle.RELATED).add(
														pbView,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
														org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(
										141, 185, Short.MAX_VALUE))).add(
						layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								layout.createSequentialGroup().add(pbCancel,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(0,
										0, 0).add(pbSaveChanges,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()).add(
								paTemplateDetail, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))));
		layout.setVerticalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(
						layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								layout.createSequentialGroup().add(paTemplateDetail,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.BASELINE).add(
												pbCancel,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
												pbSaveChanges,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(
										5, 5, 5)).add(
								layout.createSequentialGroup().add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.LEADING).add(
												paPreview,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
												paClientIDScroller)).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.BASELINE).add(
												pbDelete,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
												pbView,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.BASELINE).add(
												jLabel9).add(cbDocType,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.LEADING).add(
												jLabel6).add(paFilename,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												20,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(
										7, 7, 7).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.BASELINE).add(
												jLabel7).add(laCreatedDateTimeDetail)).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.BASELINE).add(
												jLabel8).add(laReceiptedBy))))));
	}// </editor-fold>//GEN-END:initComponents

	private void pbSaveChangesActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_pbSaveChangesActionPerformed
		// Save either starts an add through the file chooser or stores the selected document,
		// depending on whether a document is selected; see addNewClientIDDocument.
		addNewClientIDDocument();
	}// GEN-LAST:event_pbSaveChangesActionPerformed

	private void pbCancelActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_pbCancelActionPerformed
		cancelClientId();
	}// GEN-LAST:event_pbCancelActionPerformed

	private void pbViewActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_pbViewActionPerformed
		// Both a loaded client and a selected document are needed before anything is opened.
		if ((client != null) && (selectedClientIDDoc != null))
			view();
	}// GEN-LAST:event_pbViewActionPerformed

	private void pbDeleteActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_pbDeleteActionPerformed
		// Deletion needs a loaded client and a selected document; delete() then asks for
		// confirmation.
		if ((client != null) && (selectedClientIDDoc != null))
			delete();
	}// GEN-LAST:event_pbDeleteActionPerformed

	private void cbDocTypeActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_cbDocTypeActionPerformed
		// nothing
	}// GEN-LAST:event_cbDocTypeActionPerformed

	/**
	 * Takes the scroller's width and the label's own preferred height, and pins all four size
	 * hints of the filename label to that box. For example, a 400 pixel wide scroller gives a 400
	 * by preferred-height label, so a long file name does not widen the layout.
	 */
	private void paClientIDScrollerComponentResized(java.awt.event.ComponentEvent evt)
	{// GEN-FIRST:event_paClientIDScrollerComponentResized

		// to make the filename field fit the scroller width, we need to
		// hard set its size
		Dimension size = new Dimension(paClientIDScroller.getSize().width,
				laFilename.getPreferredSize().height);
		laFilename.setPreferredSize(size);
		laFilename.setSize(size);
		laFilename.setMinimumSize(size);
		laFilename.setMaximumSize(size);
	}// GEN-LAST:event_paClientIDScrollerComponentResized

	private void paPreviewMouseClicked(java.awt.event.MouseEvent evt)
	{// GEN-FIRST:event_paPreviewMouseClicked
		// A single click on the thumbnail does nothing; only a double click with a document
		// selected opens it.
		if ((evt.getClickCount() == 2) && (selectedClientIDDoc != null))
			view();
	}// GEN-LAST:event_paPreviewMouseClicked

	private void cbSpecifiedDocItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_cbSpecifiedDocItemStateChanged
		// Only SELECTED events act. The DESELECTED event that Swing also sends for the previously
		// chosen item is ignored.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// one of the items entered so we need to enter the one from the specified doc
			// UNLESS its the first which is No Specified Document
			if (cbSpecifiedDoc.getSelectedIndex() > 0) {
				// Items above index 0 are specified document beans. The bean becomes
				// selectedSpecifiedDoc, and its short name replaces whatever is in the Name field,
				// including text the user typed.
				selectedSpecifiedDoc = (LibrarySpecifiedDocumentBean) cbSpecifiedDoc.getSelectedItem();
				edName.setText("");
				edName.setText(selectedSpecifiedDoc.getShortName());
				edName.setBackground(Color.white);
			}
			else {
				// Back to no specified document: the name must now be typed, so the field gets the
				// empty-field warning colour again.
				selectedSpecifiedDoc = null;
				setFieldValidationColours(edName);
			}
		}
	}// GEN-LAST:event_cbSpecifiedDocItemStateChanged

	public void setClient(Client oClient, DetailedComplianceBean detailedCompliance)
	{
		// Stores the client and reloads the table synchronously from the documents already held in
		// detailedCompliance, with no web service call.
		this.client = oClient;

		refreshClientIDInfoDocuments(detailedCompliance);
	}

	/**
	 * All four action buttons follow whether a client is loaded. Later, selectTableRow and
	 * modificationStateChanged narrow Save and Cancel further.
	 */
	private void enableScreen()
	{
		// if client is null then gray out everything
		boolean enabled = (client != null);

		// general buttons
		pbCancel.setEnabled(enabled);
		// Save is enabled whenever a client is loaded, so that a new document can be added.
		// After that it follows modificationStateChanged.
		pbSaveChanges.setEnabled(enabled);
		//
		pbView.setEnabled(enabled);
		// specific to document
		pbDelete.setEnabled(enabled);
	}

	/**
	 * This is when we have loaded CLient details
	 * 
	 */
	private void loadClientIDDocuments(DetailedComplianceBean detailedCompliance)
	{
		// needed m2LibraryObjectBean loaded from client
		tableModel.setData(Arrays.asList(detailedCompliance.getM2LibraryObjectBean()));
	}

	/**
	 * Reloads the client's ID info documents from the web service.
	 * 
	 */
	private void loadClientIDDocuments()
	{
		// reload all the documents just in case someone else has added etc
		LibraryObjectTagBean[] tags;

		// get client id documents by tag and specified docs
		tags = new LibraryDataManager().createPersonalDocumentSearchTags(
				client.getCRMUID(), false, true, null);
		// Runs inside the background task started by refreshClientIDInfoDocuments(). The documents
		// found through the client's personal document search tags replace the whole table.
		List<LibraryObjectBean> loBeans = WebServiceClientFactory.getAdvisorClient().getLibraryObjects(
				0, 1, 0, tags, null);

		tableModel.setData(loBeans);
	}

	/**
	 * Shows the document at the given row, or clears the details if there is none.
	 */
	private void selectTableRow(int row)
	{
		// row is -1 when valueChanged saw an empty selection. Whatever getInstance returns becomes
		// the selection, and binary data left from an unfinished add is dropped.
		selectedClientIDDoc = tableModel.getInstance(row);
		binaryDataBean = null;
		//
		displayClientIDMetaData(selectedClientIDDoc);
		// Save stays enabled only in add mode, meaning no document is selected and a client is
		// loaded. Cancel starts disabled until an edit is reported.
		pbSaveChanges.setEnabled(selectedClientIDDoc == null && client != null);
		pbCancel.setEnabled(false);

		// reload the tags of the selected document
		setTags(null);
	}

	// bean instances
	private LibraryObjectBean selectedClientIDDoc = null;

	/**
	 * Holds the bytes and CRC-64 checksum of a file chosen for adding. It is set only in
	 * addNewClientIDDocument and cleared on a selection change, on cancel, on delete and on
	 * refresh.
	 */
	private LibraryObjectDataBean binaryDataBean = null;

	/**
	 * Tracks edits to the registered source components and calls modificationStateChanged on this
	 * panel.
	 */
	private ModificationMgr moModificationMgr = new ModificationMgr();

	public void valueChanged(ListSelectionEvent e)
	{
		// A new table selection discards the file chosen for an earlier add;
		// completeTaskAndCreateComplianceEvent reads lastFile.
		lastFile = null;
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty())
			selectTableRow(-1);
		else {
			// Uses the lowest selected index, so when several rows are selected only the first one
			// is shown.
			int row = lsm.getMinSelectionIndex();
			selectTableRow(row);
		}
	}

	/**
	 * Copies a document's metadata into the detail fields, or blanks them for null. It also
	 * selects and locks the document's specified document link and loads its thumbnail.
	 */
	private void displayClientIDMetaData(LibraryObjectBean selectedClientID)
	{
		// can be changed until we say no
		cbSpecifiedDoc.setEnabled(true);

		if (selectedClientID == null) {
			edNotes.setText("");

			// An index of -1 leaves the format combo with nothing selected.
			cbDocType.setSelectedIndex(-1);
			laFilename.setText("");
			laCreatedDateTimeDetail.setText("");
			//
			laReceiptedBy.setText("");

			edName.setBackground(Color.white);
			edNotes.setBackground(Color.white);

			edName.setEnabled(true);

			// Get rid of the preview icon
			showNoPreviewLabel();
		}
		else {
			edName.setText(selectedClientID.getObjectName());
			edNotes.setText(selectedClientID.getNotes());
			edNotes.setCaretPosition(0);
			cbDocType.setSelectedItem( LibObjFormatUtil.instance().getByIntValue(selectedClientID.getFormat()));
			laFilename.setText(selectedClientID.getResourceName());
			laFilename.setToolTipText(selectedClientID.getResourceName());
			// The stored created timestamp is parsed from its string form and formatted again for
			// display.
			laCreatedDateTimeDetail.setText(M2Formatter.formatDateTime(DateUtils.parseDateTimeString(selectedClientID.getCreatedDateTime())));
			//
			laReceiptedBy.setText(selectedClientID.getUserName());

			edName.setEnabled(true);

			setFieldValidationColours(edName);
			setFieldValidationColours(edNotes);

			// a document linked to a specified doc shows that link and can't change it
			if (selectedClientID.getLibrarySpecifiedDocUid() > 0) {
				// Index 0 is the plain string, so the search starts at 1. If this changes the
				// selection, cbSpecifiedDocItemStateChanged runs and puts the specified document's
				// short name into Name in place of the object name set above. With no matching uid
				// the combo keeps its selection but is still locked.
				for (int i = 1; i < cbSpecifiedDoc.getItemCount(); i++) {
					if (((LibrarySpecifiedDocumentBean) cbSpecifiedDoc.getItemAt(i)).getUid()
							== selectedClientID.getLibrarySpecifiedDocUid()) {
						cbSpecifiedDoc.setSelectedIndex(i);
						break;
					}
				}
				cbSpecifiedDoc.setEnabled(false);
			}
			else {
				// If the combo held a specified document before, moving to index 0 fires the item
				// listener, which clears selectedSpecifiedDoc and recolours Name.
				cbSpecifiedDoc.setSelectedIndex(0);
			}

			// Show the thumbnail preview
			try
			{
				// The panel is emptied first, so the no-preview label stays removed until
				// showNoPreviewLabel adds it back.
				paPreview.removeAll();
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try
				{
					LibraryDataManager ldm = new LibraryDataManager();

					// A wait cursor covers the thumbnail fetch, and the finally block restores the
					// default cursor even on failure. An exception is only logged and leaves the
					// preview panel empty.
					ImageIcon thumbnail = ldm.getThumbnailImage(selectedClientID);
					if (thumbnail != null) {
						JLabel laPreviewImage = new JLabel(thumbnail);
						paPreview.add(laPreviewImage);
						// The thumbnail label fills the area inside the panel's one pixel line
						// border.
						laPreviewImage.setBounds(1, 1, 172, 152);

						paPreview.repaint();
						paPreview.revalidate();

					}
					else
						showNoPreviewLabel();
				}
				finally
				{
					this.setCursor(Cursor.getDefaultCursor());
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Save button handler with two modes. With a document selected it stores that document,
	 * validating the fields only while its uid is 0, meaning the document is not yet stored. With
	 * none selected it asks for a file and prepares an unsaved document from it.
	 */
	private void addNewClientIDDocument()
	{
		if (selectedClientIDDoc != null)
			saveNewClientIDDocument(selectedClientIDDoc.getUid() == 0);
		else {
			try
			{
				fileChooser.setDialogTitle("Add New ID Info Document");
				// lastDir is only read here; when it is null the chooser keeps its current
				// directory.
				if (lastDir != null)
					fileChooser.setCurrentDirectory(lastDir);
				fileChooser.setFileFilter(filter);

				// Determine what the user chose.
				int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
				// lastFile is assigned only on approval. A cancel also resets the details through
				// cancelClientId, the same as the panel's Cancel button.
				if (iAnswer == JFileChooser.APPROVE_OPTION) {
					lastFile = fileChooser.getSelectedFile();
				}
				else if (iAnswer == JFileChooser.CANCEL_OPTION) {
					// note: should be the same as cancelling the screen
					cancelClientId();
				}

				// isValidFileSelection rejects null, missing files and directories silently. It
				// reports name length and type problems to the user itself.
				if (isValidFileSelection(lastFile)) {

					// The new label tells the user that a further press of Save stores the new
					// document.
					pbSaveChanges.setText("Save New ID Info");
					laFilename.setText(lastFile.getName());

					String username = (new LibraryDataManager()).getUsername();

					// A local copy is made through the data source and marked for deletion when
					// the JVM exits. The checksum and the binary data are both read from that
					// copy, not from the chosen file.
					File localFile = CRMControl.getDataSource().getLibraryLocalFile(lastFile, true);
					localFile.deleteOnExit(); // Clean up once the client closes down

					// Make copy of the selected file
					logger.info("Source file = " + lastFile.getAbsolutePath());
					logger.info("Temp file = " + localFile.getAbsolutePath());

					FileUtils.copyFile(lastFile, localFile);

					// Generate CRC-64 checksum
					long crc64 = Crc64Generator.generate(localFile);
					logger.info("crc-64 checksum = " + crc64);

					// Create the library object and bind the binary data to it
					selectedClientIDDoc = new LibraryObjectBean();
					loadedTags = new ArrayList<LibraryObjectTagBean>();
					// The format value is derived from the chosen file's name and later selects
					// the matching entry in the format combo.
					selectedClientIDDoc.setFormat(LibObjFormatUtil.instance().getByFileName(
							lastFile.getName()).value());

					binaryDataBean = new LibraryObjectDataBean();
					binaryDataBean.setChecksum(crc64);

					binaryDataBean.setBinaryData(FileUtils.readFileToByteArray(localFile));

					selectedClientIDDoc.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
					selectedClientIDDoc.setUserName(username);
					selectedClientIDDoc.setResourceName(lastFile.getName());
					selectedClientIDDoc.setStatus(1);
					selectedClientIDDoc.setUsageType(5);
					selectedClientIDDoc.setVersion(1);
					selectedClientIDDoc.setLocalFileName(localFile.getAbsolutePath());

					// show the new document's details
					displayClientIDMetaData(selectedClientIDDoc);
				}
			}
			catch (Exception e)
			{
				// Any failure in copying, checksumming or reading the file is logged and reported.
				// Fields already set by this point, such as the filename label, keep their new
				// values.
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError(
						"An unexpected error occurred while handling the file. It cannot currently be uploaded.");
			}
		}
	}

	private static final Logger logger = Logger.getLogger(ClientIDPanel.class);

	private JFileChooser fileChooser = new JFileChooser();

	private File lastDir;

	private File lastFile;

	/**
	 * Directories always pass so the user can browse. Files pass on a case-insensitive match of
	 * eleven extensions, more than isValidFileSelection accepts, so for example report.DOCX is
	 * listed but rejected once chosen.
	 */
	private FileFilter filter = new FileFilter() {
		public boolean accept(File f)
		{
			if (f.isDirectory())
				return true;

			String name = f.getName().toLowerCase();
			return name.endsWith(".jpg") || name.endsWith(".pdf") || name.endsWith(".png")
					|| name.endsWith(".jpeg") || name.endsWith(".xls")
					|| name.endsWith(".xlsx") || name.endsWith(".doc")
					|| name.endsWith(".docx") || name.endsWith(".html")
					|| name.endsWith(".htm") || name.endsWith(".msg");
		}

		public String getDescription()
		{
			return "Image Document";
		}
	};

	/**
	 * Check that a file has been selected and, if so, that its name length and type are supported.
	 * 
	 * @param file
	 * @return true if the file can be used
	 */
	private boolean isValidFileSelection(File file)
	{
		// Needs an existing file that is not a directory. The length check runs first, so a
		// 101-character name is rejected even if it ends in .pdf. Only then are the pdf, jpg, jpeg
		// and png endings accepted; any other ending gets an error message and false.
		if ((file != null) && (file.exists()) && (file.isDirectory() == false)) {
			String name = file.getName().toLowerCase();
			//
			if (name.length() > 100) {
				CRMControl.getCRMFrame().handleError(
						"The filename must be 100 characters or less - please change the filename and try again.");
				return false;
			}
			//
			else if (name.endsWith(".pdf") || name.endsWith(".jpg") || name.endsWith(".jpeg")
					|| name.endsWith(".png")) {
				return true;
			}
			else {
				CRMControl.getCRMFrame().handleError(
						"This function currently on supports PDF, JPG/JPEG or PNG files.");
			}
		}

		return false;
	}

	/**
	 * Saves the selected ID info document through the advisor web service and updates its tags.
	 * 
	 * @param validate - true if validation is to be performed
	 */
	private void saveNewClientIDDocument(boolean validate)
	{
		// Validation runs only for a document that is not yet stored. Saving an existing document
		// sends whatever is in the fields.
		if (validate) {
			// Either a name or a specified document must be present. An empty Name with index 0
			// fails, while an empty Name with a specified document chosen passes.
			if ((edName.getText().length() == 0) && (cbSpecifiedDoc.getSelectedIndex()==0)) {
				CRMControl.getCRMFrame().handleError("One of Name and Specified Document must be completed.");
				edName.requestFocus();
				return;
			}
			if (edNotes.getText().length() == 0) {
				CRMControl.getCRMFrame().handleError("Notes is mandatory.");
				edNotes.requestFocus();
				return;
			}
		}

		// Reset before the task starts, so only a failure in this save is reported below.
		hasSaveError = false;
		CRMControl.getCRMFrame().showProgressDialog("Saving Client ID Document...",
				new LongIndeterminateTask() {
					public void start()
					{
						try
						{
							// Field values are copied onto the bean inside the task. The specified
							// document link is written only when one is selected and is never
							// cleared here.
							selectedClientIDDoc.setNotes(edNotes.getText());
              if(selectedSpecifiedDoc!=null) selectedClientIDDoc.setLibrarySpecifiedDocUid(selectedSpecifiedDoc.getUid());
							selectedClientIDDoc.setObjectName(edName.getText());
							selectedClientIDDoc.setActionDateTime(DateUtils.formatDateTime(new Date()));
							//
							AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
							// The bean returned by the server replaces the selection. Its uid is
							// the one modifyLibraryObjectTags uses for the tag updates.
							selectedClientIDDoc = rpcClient.saveLibraryObject(selectedClientIDDoc, true,
									null, false);

							//
							modifyLibraryObjectTags();

							// Repaints the table after modifyLibraryObjectTags has put the saved
							// bean into the model.
							tableModel.fireTableDataChanged();
						}
						catch (Exception e)
						{
							logger.error(e.getMessage(), e);
							setSaveError();
						}
						// setDone is reached both on success and after a logged failure, so the
						// progress task ends in either case.
						setDone(true);
					}
				});

		// The task records a failure through setSaveError. The flag is read here after
		// showProgressDialog returns, shown as an error, and cleared for the next save.
		if (hasSaveError) {
			hasSaveError = false;
			CRMControl.getCRMFrame().handleError(
					"An unexpected error occurred while handling the file. It cannot currently be uploaded.");
		}

	}

	/**
	 * Written by the anonymous save task and read by saveNewClientIDDocument after the progress
	 * dialog call.
	 */
	private boolean hasSaveError = false;

	private void setSaveError()
	{
		hasSaveError = true;
	}

	/**
	 * Reverts the details to the selected document, or blanks them in add mode. It returns Save
	 * and Cancel to their unmodified state and restores the tag ticks from loadedTags without a
	 * web service call.
	 */
	private void cancelClientId()
	{
		binaryDataBean = null;
		displayClientIDMetaData(selectedClientIDDoc);
		pbSaveChanges.setEnabled(selectedClientIDDoc == null && client != null);
		pbCancel.setEnabled(false);
		// reset colors that have been turned pink in the name and notes fields
		edName.setBackground(Color.white);
		// Name and Notes turn white after displayClientIDMetaData, so any pink warning it set is
		// removed until the next key release.
		edNotes.setBackground(Color.white);

		// for tags
		setTags(loadedTags);
	}

	private void delete()
	{
		// Nothing happens unless the user confirms. The dialog text shows the object's name and
		// version.
		if (CRMControl.getCRMFrame().showOkCancelDialog(
				"Are you sure wish to delete this ID info '"
						+ selectedClientIDDoc.getObjectName() + "' v"
						+ selectedClientIDDoc.getVersion() + " ?")) {
			try
			{
				// The bean is stamped with the action time and the current user before the delete
				// call. The same bean is then passed to createIdInfoReceiptComplianceEvent with
				// false and the current notes text.
				selectedClientIDDoc.setActionDateTime(DateUtils.formatDateTime(new Date()));
				selectedClientIDDoc.setUserName((new LibraryDataManager()).getUsername());
				//
				LibraryObjectBean localBean = selectedClientIDDoc;
				WebServiceClientFactory.getAdvisorClient().deleteLibraryObject(selectedClientIDDoc);
				// creating id info removed compliance event
				new LibraryDataManager().createIdInfoReceiptComplianceEvent(false, client,
						selectedClientIDDoc, edNotes.getText(), selectedClientIDDoc.getObjectName());
				//
				tableModel.removeInstance(localBean);
				// Clearing the selection before cancelClientId makes it blank the detail fields
				// and put Save back in add mode.
				selectedClientIDDoc = null;
				binaryDataBean = null;
				cancelClientId();
			}
			catch (Exception e)
			{
				// If the delete call or the compliance event throws, the row stays in the table
				// and the selection is kept.
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError(
						"An unexpected error occurred while deleting the library object. It cannot currently be deleted.");
			}
		}
	}

	private void view()
	{
		// Opens the current selection through LibraryDataManager.viewDocument.
		new LibraryDataManager().viewDocument(selectedClientIDDoc);
	}

	//
	private Color editablePinkColour = new Color(241, 207, 207);

	private void setFieldValidationColours(JTextComponent textComponent)
	{
		// Empty text gets the pink warning background and anything else gets white. This only
		// changes colour; saving is checked separately in saveNewClientIDDocument.
		if (textComponent.getText().length() == 0) {
			textComponent.setBackground(editablePinkColour);
		}
		else {
			textComponent.setBackground(Color.white);
		}
	}

	private void setupTableColumns()
	{
		// Two header renderers and two cell renderers, each a left and a right variant. Both cell
		// renderers have row colouring switched on.
		M2TableHeaderRenderer leftHeaderRenderer = new M2TableHeaderRenderer();
		M2TableHeaderRenderer rightHeaderRenderer = new M2TableHeaderRenderer();
		rightHeaderRenderer.setHorizontalAlignment(JLabel.RIGHT);

		ColourTableCellRenderer leftCellRenderer = new ColourTableCellRenderer();
		leftCellRenderer.setRowColorOn(true);
		ColourTableCellRenderer rightCellRenderer = new ColourTableCellRenderer();
		rightCellRenderer.setHorizontalAlignment(JLabel.RIGHT);
		rightCellRenderer.setRowColorOn(true);

		// default renderer for String columns
		clientTable.setDefaultRenderer(String.class, leftCellRenderer);

		//
		TableColumnModel model = clientTable.getColumnModel();
		//
		// column 1
		model.getColumn(0).setPreferredWidth(150);
		model.getColumn(0).setCellRenderer(leftCellRenderer);
		model.getColumn(0).setHeaderRenderer(leftHeaderRenderer);
		//
		// column 2 --
		model.getColumn(1).setPreferredWidth(125);
		// Column 1 is right-aligned and capped at 125 pixels, so any extra width goes to column 0.
		model.getColumn(1).setMaxWidth(125);
		//
		model.getColumn(1).setHeaderRenderer(rightHeaderRenderer);
		model.getColumn(1).setCellRenderer(rightCellRenderer);
	}

	/**
	 * Set only by cbSpecifiedDocItemStateChanged: the chosen bean for an index above 0, or null
	 * for index 0. saveNewClientIDDocument, milestones and completeTaskWithMilestone read it.
	 */
	private LibrarySpecifiedDocumentBean selectedSpecifiedDoc = null;

	public void refreshClientIDInfoDocuments(DetailedComplianceBean detailedCompliance)
	{
		// Clears the selection and any pending add before the table is emptied, so no stale
		// details remain.
		selectedClientIDDoc = null;
		binaryDataBean = null;

		displayClientIDMetaData(null);
		//
		edNotes.setCaretPosition(0);
		// must always have the table model
		tableModel.clear();

		// New prospects and family groups get an empty table. A load failure is only logged and
		// also leaves the table empty.
		if (client != null && !client.isNewProspect() && !(client instanceof FamilyGroup)) {
			try
			{
				loadClientIDDocuments(detailedCompliance);
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
			}
		}

		enableScreen();
	}

	/**
	 * Same reset as the other overload, but the documents come from the web service on a
	 * background task named "Load ID Infos". enableScreen runs at once, before that task fills the
	 * table.
	 */
	public void refreshClientIDInfoDocuments()
	{
		selectedClientIDDoc = null;
		binaryDataBean = null;

		displayClientIDMetaData(null);
		//
		edNotes.setCaretPosition(0);
		// must always have the table model
		tableModel.clear();

		if (client != null && !client.isNewProspect() && !(client instanceof FamilyGroup)) {
			CRMControl.getCRMFrame().startTask(new Runnable() {
				public void run()
				{
					try
					{
						loadClientIDDocuments();
					}
					catch (Exception e)
					{
						logger.error(e.getMessage(), e);
					}
				}
			}, "Load ID Infos");
		}
		enableScreen();
	}

	/**
	 * Rebuilds the specified document combo from the web service, keeping the previous choice when
	 * its uid is still in the new list.
	 */
	public void refreshSpecifiedDocs()
	{
		// remember the current selection so it can be restored after reloading
		LibrarySpecifiedDocumentBean selectedDoc = null;
		// The instanceof test skips both the index 0 string and an empty combo.
		if (cbSpecifiedDoc.getSelectedItem() instanceof LibrarySpecifiedDocumentBean) {
			selectedDoc = (LibrarySpecifiedDocumentBean) cbSpecifiedDoc.getSelectedItem();
		}

		cbSpecifiedDoc.removeAllItems();
		// always the first in combo
		cbSpecifiedDoc.addItem("No Specified Document");

		AdvisorServiceRPCClient crmClient = WebServiceClientFactory.getAdvisorClient();
		List<LibrarySpecifiedDocumentBean> libSpecDocs = crmClient.getLibrarySpecifiedDocuments();

		int selIndex = -1;

		// List item i lands at combo index i + 1 because of the leading string. For example, a
		// kept uid found at list position 2 is restored as index 3.
		for (int i = 0; i < libSpecDocs.size(); i++) {

			LibrarySpecifiedDocumentBean libSpecDoc = libSpecDocs.get(i);
			cbSpecifiedDoc.addItem(libSpecDoc);
			// try and keep the selection
			if (selectedDoc != null && (libSpecDoc.getUid() == selectedDoc.getUid())) {
				// always the first in combo
				selIndex = i + 1;
			}
		}

		// default first one
		if (libSpecDocs.size() > 0 && selIndex == -1)
			selIndex = 0;
		// With no kept choice and a non-empty list, index 0 is chosen. With an empty list selIndex
		// stays -1 and the selection is cleared. Restoring a specified document fires the item
		// listener, which also writes its short name into Name and sets selectedSpecifiedDoc.
		cbSpecifiedDoc.setSelectedIndex(selIndex);
	}

	/**
	 * Result of the query in milestones(). Null means the query threw; an empty list means nothing
	 * matched.
	 */
	private List<MilestoneBean> milestones = null;

	/**
	 * Looks up the client's open milestones that have open document receipt tasks for the chosen
	 * specified document, lets the user pick one, and completes the matching task.
	 * selectedSpecifiedDoc must be set, because its uid goes into the request.
	 */
	private void milestones()
	{
		milestones = null;
		if (client != null) {

			CRMControl.getCRMFrame().showProgressDialog("Checking milestones...",
					new LongIndeterminateTask() {
						public void start()
						{
							try
							{
								MilestoneRequestBean request = new MilestoneRequestBean();
								// The client's CRM UID is parsed as a long. A non-numeric value
								// throws and is reported by the catch below.
								request.setOwnerUid(Long.parseLong(client.getCRMUID()));
								request.setStatus(AdvisorLiterals.MilestoneStatusType.Open.value());
								request.setSpecifiedDocumentUid(selectedSpecifiedDoc.getUid());
								request.setMilestoneTaskStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.value());
								request.setMilestoneTaskType(AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value());
								milestones = new MilestoneTaskManager().getClientMilestones(request);
							}
							catch (Exception ex)
							{
								logger.error(ex.getMessage(), ex);
								CRMControl.getCRMFrame().handleError(
										"An unexpected error occurred while searching for client milestones."
												+ "\n\n" + ex.getMessage());
								// Returning from the catch leaves milestones null, so no popup
								// follows, and the finally block still ends the progress task.
								return;
							}
							finally
							{
								setDone(true);
							}
						}
					});

			// An empty result gives a message. Otherwise the dialog returns the chosen milestone,
			// or null when the user picks none, in which case nothing is completed.
			if (milestones != null) {
				// show status popup.
				if (milestones.size() == 0)
					CRMControl.getCRMFrame().handleError(
							"No Milestones found with Open tasks for that Specified Document.");
				else {
					MilestoneClientIDDialog milestoneDialog = new MilestoneClientIDDialog(
							CRMControl.getCRMFrame(), true);
					MilestoneBean selectedMilestone = milestoneDialog.selectMilestone(milestones);
					if (selectedMilestone != null)
						completeTaskWithMilestone(selectedMilestone);
				}
			}
		}
		else
			CRMControl.getCRMFrame().handleError("Please select a client first.");
	}

	/**
	 * User has selected a milestone an this makes the assumption there is ONLY ONE doc-rec type for milestmones
	 * 
	 * @param selectedMilestone
	 */
	private void completeTaskWithMilestone(final MilestoneBean selectedMilestone)
	{
		// Fetches every task of the chosen milestone and completes the first open DocReceipt task
		// for the chosen specified document. It then completes the milestone itself when
		// allTasksFinished accepts the list. The matched task's status is changed in place inside
		// that same list before the check.
		CRMControl.getCRMFrame().showProgressDialog("Completing task...",
				new LongIndeterminateTask() {
					public void start()
					{
						try
						{
							// may have multiple doc-rds ie need to match document
							List<MilestoneTaskBean> tasks = new MilestoneTaskManager().getMilestoneTasksByMilestoneUid(
									selectedMilestone.getUid(), 0, false);
							for (MilestoneTaskBean taskBean : tasks) {
								if (taskBean.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value()
										&& taskBean.getSpecifiedLibraryDocumentUid() == selectedSpecifiedDoc.getUid()
										&& taskBean.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
									completeTaskAndCreateComplianceEvent(taskBean);
									break;
								}
							}

							MilestoneTaskManager manager = new MilestoneTaskManager();
							if (manager.allTasksFinished(tasks))
								manager.completeMilestone(selectedMilestone, client,
										edNotes.getText(), true, null, true);
						}
						catch (Exception ex)
						{
							logger.error(ex.getMessage(), ex);
							// Failures here are reported through handleMessageLater and do not
							// undo a task already completed above.
							CRMControl.getCRMFrame().handleMessageLater(
									"An unexpected error occurred during the milestone linking."
											+ "\n\n" + ex.getMessage());
						}
						finally
						{
							setDone(true);
						}
					}
				});
	}

	private Executive getExecutive()
	{
		// Prefers the logged-in user's executive. A missing one, or one whose UID is 0, falls back
		// to the client's executive.
		Executive result = CRMControl.getDataSource().getUser().getExecutive();
		if (result == null || result.getUIDAsLong()==0)
			result = client.getExecutive();
		return result;
	}

	/**
	 * Completes the task with a DocReceipt compliance event
	 */
	private void completeTaskAndCreateComplianceEvent(MilestoneTaskBean taskBean)
	{
		// Creates a document event with the DOCACTION/RCVD reference item, dated now, and saves it
		// on the client. Its notes name the specified document and the chosen file, so
		// selectedSpecifiedDoc and lastFile must both be set.
		M2DataSource dataSource = CRMControl.getDataSource();
		DocumentEventImpl docEvent = (DocumentEventImpl) dataSource.createDocumentEvent();
		RefItem oAction = dataSource.getRefItem("DOCACTION", "RCVD");
		java.util.Date receiptDate = new java.util.Date();
		docEvent.setDate(receiptDate);
		docEvent.setAction(oAction);
		docEvent.setExecutive(getExecutive());
		docEvent.setCreatedDateTime(receiptDate);
		docEvent.setCreatedUserName((new LibraryDataManager().getUsername()));
		String sNotes = "RECEIPT Document" + "\n" + selectedSpecifiedDoc.getShortName() + " ("
				+ lastFile.getName() + ")";
		docEvent.setNotes(sNotes);
		client.saveComplianceEvent(docEvent, true);

		// After the event is saved, its UID is copied to the task and to the selected document
		// before the task is stored. A blank bean is created if no document is selected.
		taskBean.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.value());
		taskBean.setLastUpdateByUserName((new LibraryDataManager().getUsername()));
		taskBean.setLastUpdateDateTime(DateUtils.formatDateTime(new Date()));
		taskBean.setComplianceEventUid(docEvent.getUIDAsLong());

		// Hook it up to whatever selected
		if (selectedClientIDDoc == null) {
			selectedClientIDDoc = new LibraryObjectBean();
		}
		selectedClientIDDoc.setComplianceEventUid(docEvent.getUIDAsLong());
		new MilestoneTaskManager().saveMilestoneTask(taskBean);
		CRMControl.getCRMFrame().handleMessage(
				"Milestone Task completed and Document Receipt event created.");
	}

	private void populateTags()
	{
		// Three fixed rows, each a label with a numeric id. setTags enables the same ids, and
		// modifyLibraryObjectTags compares these ids with the tag types of stored tags.
		List<DocumentTag> tags = new ArrayList<DocumentTag>();

		DocumentTag tag = new DocumentTag("ID info", 7);
		tags.add(tag);
		tag = new DocumentTag("Compliance related", 6);
		tags.add(tag);
		tag = new DocumentTag("Contact event", 8);
		tags.add(tag);

		tagTableModel.setData(tags);
	}

	private DocumentTagTableModel tagTableModel = new DocumentTagTableModel();

	private void setupTagTable()
	{
		// Column setup comes from DocumentTagTable, and the viewport is made white to match the
		// rest of the panel.
		taTags.setupColumns(true);
		paTagScroll.getViewport().setView(taTags);
		paTagScroll.getViewport().setBackground(Color.white);

	}

	/**
	 * Last state reported by the modification manager or by a tag tick.
	 */
	private boolean mbModified = false;

	/**
	 * Sets the state for Save and Cancel buttons
	 */
	public void modificationStateChanged(boolean bModified)
	{
		// Add mode, with nothing selected, keeps Save on whenever a client is loaded; edit mode
		// enables it only after a change. Cancel always follows the flag, so for example ticking a
		// tag enables it through notifyTagSelectionEvent.
		mbModified = bModified;

		// if no selected then its for adding else if they modified changes
		// they should be allowed to save
		if (selectedClientIDDoc == null)
			pbSaveChanges.setEnabled(client != null);
		else
			pbSaveChanges.setEnabled(mbModified && selectedClientIDDoc != null);
		pbCancel.setEnabled(mbModified);
	}

	// tags as loaded, kept for comparison when saving changes
	private List<LibraryObjectTagBean> loadedTags = null;

	/**
	 * With null tags, the selected document's tags are fetched and kept in loadedTags as the
	 * baseline for modifyLibraryObjectTags. A given list, such as loadedTags from cancelClientId,
	 * is used as it is. Rows are cleared first, then every tag type other than the client ID tag
	 * is ticked; with no document selected, nothing is ticked.
	 */
	private void setTags(List<LibraryObjectTagBean> tags)
	{
		// load the tags of the selected document when none are given
		if (tags == null && selectedClientIDDoc != null) {
			AdvisorServiceRPCClient crmClient = WebServiceClientFactory.getAdvisorClient();
			loadedTags = crmClient.getLibraryObjectTags(selectedClientIDDoc.getUid());
			tags = loadedTags;
		}
		taTags.clearDocumentTags();
		if (selectedClientIDDoc != null) {
			for (LibraryObjectTagBean tag : tags) {
				// the client association tag is not shown in the table
				if (tag.getTagType() != LibraryObjectTagBean.TAG_TYPE_CONTROLLER_CLIENT_ID)
					taTags.selectTag(tag.getTagType(), true);
			}
		}

		// Rows 7, 6 and 8, the three that populateTags creates, are made editable after every
		// reload.
		taTags.enableTag(7, true);
		taTags.enableTag(6, true);
		taTags.enableTag(8, true);
	}

	private void showNoPreviewLabel()
	{
		// Needed because displayClientIDMetaData empties the panel before loading a thumbnail. The
		// label is re-added at its original place with its current preferred height.
		paPreview.removeAll();
		paPreview.add(laPreview);
		laPreview.setBounds(40, 60, 100, laPreview.getPreferredSize().height);
		paPreview.repaint();
		paPreview.revalidate();
	}

	public void notifyTagSelectionEvent(boolean isSelected, DocumentTag tag)
	{
		// Any tick or untick counts as an edit, whatever the tag or its new state.
		modificationStateChanged(true);
	}

	/**
	 * Brings the saved object's tags in line with the tags selected in the tag table
	 */
	private void modifyLibraryObjectTags()
	{
		// Works out a diff between loadedTags and the ticked rows. For example, loaded types {6,
		// client ID} with only 7 ticked removes 6, adds 7 and leaves the client ID tag alone.
		// Removals and additions are each sent in one batch, and only when non-empty. loadedTags
		// must not be null here.
		boolean removingIdInfo = false;
		WebServiceClientFactory.getAdvisorClient();

		// remove loaded items that have been unchecked
		List<LibraryObjectTagBean> removeTags = new ArrayList<LibraryObjectTagBean>();
		// Anything loaded that is no longer ticked is removed, except the client ID tag, which the
		// table never shows or changes.
		for (int i = 0; i < loadedTags.size(); i++) {
			LibraryObjectTagBean tag = loadedTags.get(i);
			if (tag.getTagType() != LibraryObjectTagBean.TAG_TYPE_CONTROLLER_CLIENT_ID
					&& !taTags.tagSelected(tag.getTagType())) {
				logger.info("Removing tag from id-info " + selectedClientIDDoc.getUid() + " "
						+ tag.getTagType() + " " + tag.getUid());
				removeTags.add(tag);
				if (tag.getTagType() == LibraryObjectTagBean.TAG_TYPE_PERSON_ID)
					removingIdInfo = true;
			}
		}
		if (!removeTags.isEmpty())
			ObjectTagModel._instance().updateLibraryObjectTags(
					removeTags.toArray(new LibraryObjectTagBean[0]), selectedClientIDDoc.getUid(), false);

		// add new tags from table model selected
		List<LibraryObjectTagBean> addTags = new ArrayList<LibraryObjectTagBean>();
		List<DocumentTag> docTags = tagTableModel.getInstances();
		for (DocumentTag docTag : docTags) {
			// not allowed to select assoc client
			if (docTag.isSelected() && docTag.getId() != 1) {
				// A ticked row with id 1 is never added. Any other ticked id that is not among the
				// loaded tag types becomes a new tag with empty data, bound to the saved object's
				// uid.
				boolean found = false;
				// look for it in the loaded objects
				for (int i = 0; i < loadedTags.size(); i++) {
					LibraryObjectTagBean tag = loadedTags.get(i);
					if (tag.getTagType() == docTag.getId()) {
						found = true;
						break;
					}
				}
				// so its selected but it wasn't found
				if (!found) {
					LibraryObjectTagBean newTag = new LibraryObjectTagBean();

					newTag.setTagType(docTag.getId());
					newTag.setTagData("");
					newTag.setLibraryObjectUid(selectedClientIDDoc.getUid());
					//
					logger.info("Adding tag to id-info " + selectedClientIDDoc.getUid() + " "
							+ newTag.getTagType());
					addTags.add(newTag);
				}
			}
		}

		if (!addTags.isEmpty())
			ObjectTagModel._instance().updateLibraryObjectTags(
					addTags.toArray(new LibraryObjectTagBean[0]), selectedClientIDDoc.getUid(), true);

		// The saved bean is handed to the table model at the end, whether or not any tags changed.
		tableModel.addInstance(selectedClientIDDoc);
	}

	public void notifyTagEditedEvent(DocumentTag tag)
	{
		// not used
	}

	/**
	 * Called when user switches to different company, to turn buttons etc on / off
	 * 
	 * @param enabled
	 */
	void enablePanelsByCompany(boolean enabled)
	{
		// Allow Delete...
		pbDelete.setEnabled(enabled);
	}
}
