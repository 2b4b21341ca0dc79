/*
 * Drives a Swing panel where a user records receipt of a client document, either by uploading a
 * chosen file or by logging the receipt with notes only. Choosing a file copies it to a local
 * file, computes a CRC-64 checksum, builds a library object bean plus a binary data bean, and
 * shows a thumbnail or a format icon. The user may link the receipt to one milestone task or to
 * one specified document, the two tables clearing each other's selection, and ticks tags (ID info,
 * Compliance related, Contact event) that decide which events are written. On confirm, the library
 * object is saved through the advisor web service, then a compliance event, an optional milestone
 * completion and an optional contact event follow, and the form is cleared. Shared fields such as
 * libraryDocument, binaryDataBean, hasSaveError and taskMessageLog carry state between these
 * steps, so they are reset together after each receipt or cancel.
 */
package com.ralbera.m2crm.compliance.document_receipt;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.contacts.ClientContactDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.home.SpecifiedDocMaintenanceController;
import com.ralbera.m2crm.home.SpecifiedDocMaintenanceListener;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.receipt.DocumentReceiptController;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.DocumentThumbnailGenerator;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Acts as listener for three sources: the Preview/Notes button tube (buttonSelected), tag ticks
 * and edits in the tag table, and changes to the specified-document list announced by
 * SpecifiedDocMaintenanceController.
 */
public class DocumentReceiptFinalPanel extends javax.swing.JPanel implements FancyButtonTubeListener,
        DocumentTagSelectionListener, SpecifiedDocMaintenanceListener {
    /**
     * Placeholder shown in the notes pane; it is matched by exact text, so getNotes turns it into
     * an empty string and generalValidation treats it as no note.
     */
    private static final String DEFAULT_NOTES = "[Enter document notes]";
    /**
     * Client being receipted for; while null, enableWidgets disables both document selection and
     * confirmation.
     */
    private Client client;

    /**
     * initComponents must run first because every later step uses the components it creates.
     * Registering with SpecifiedDocMaintenanceController keeps the specified-document table in
     * step with maintenance changes made elsewhere.
     */
    public DocumentReceiptFinalPanel() {
        initComponents();

        // Installs a TextFieldLimiter, with 45 as its argument, as the name field's document in
        // place of the default one.
        edDocumentName.setDocument(new TextFieldLimiter(45));
        setupMilestoneTable();
        setupSpecifiedDocumentTable();
        setupTagTable();
        pbDocumentTube.selectButton("Preview");
        edDocumentNotes.setText(DEFAULT_NOTES);
        // Loads the three standard tag rows; only after this is the panel subscribed to tag ticks.
        populateTags();
        tagTableModel.registerTagSelectionListener(this);
        SpecifiedDocMaintenanceController.instance().registerSpecifiedDocMaintenanceListener(this);
    }

    /**
     * Rebuilds the form only when the client actually changes. With the same UID set twice (say 42
     * and then 42 again) noRefresh is true and any receipt in progress is kept, while a different
     * UID, or a null on either side, triggers refresh. Buttons are re-enabled in every case.
     */
    public void setClient(Client client, DetailedComplianceBean detailedCompliance) {
        boolean noRefresh = (this.client != null && client != null && this.client.getUIDAsLong() == client.getUIDAsLong());
        this.client = client;
        enableWidgets();
        if (!noRefresh) {
            refresh(detailedCompliance);
        }
    }
    private static final Logger logger = Logger.getLogger(DocumentReceiptFinalPanel.class);
    /**
     * Maps milestone UID to bean and is filled by refreshMilestones. The milestone table and
     * confirmMilestoneReceipt look up each task's milestone name and due date here. Entries are
     * added or overwritten but never removed.
     */
    private Map<Long, MilestoneBean> milestoneIndex = new HashMap<Long, MilestoneBean>();
    /**
     * One chooser is reused, so the dialog keeps its state between selections.
     */
    private JFileChooser fileChooser = new JFileChooser();
    private File lastDir, lastFile;
    private FileFilter filter = new FileFilter() {

        public boolean accept(File f) {
            // Directories are accepted so the user can browse into them.
            if (f.isDirectory()) {
                return true;
            }
            f.getName().toLowerCase();
            // Every file is offered; the format is checked once a file is selected
            return true;
        }

        public String getDescription() {
            return "Receipted Document";
        }
    };
    /**
     * Bean for the receipt being prepared. In upload mode a null value means no file has been
     * chosen yet, and pbConfirmReceiptActionPerformed refuses to continue. After saving, it is
     * replaced by the bean the service returns.
     */
    private LibraryObjectBean libraryDocument;
    /**
     * File contents and checksum for an upload. It stays null for a receipt without a document,
     * and uploadLibraryDocument uses that both to skip the data save and to pick the success
     * message.
     */
    private LibraryObjectDataBean binaryDataBean;
    /**
     * Full-size thumbnail, kept so paPreviewComponentResized can rescale it; null when no preview
     * image is shown.
     */
    private ImageIcon unscaledImage;
    /**
     * Untrimmed name passed in to selectDocument. It is used as the contact event's document name,
     * since the name field only gets the first 30 characters. Empty when no name was given.
     */
    private String fullDocumentName;
    /**
     * Collects success lines during a confirm and is shown to the user at the end; clearForm
     * recreates it so each receipt starts with only the header.
     */
    private TaskMessageLog taskMessageLog = new TaskMessageLog("The following tasks were successfully completed:\n");

    /**
     * Resets the widgets to the upload-mode starting state. It leaves libraryDocument,
     * binaryDataBean and the contact-method tag alone, so callers that end a receipt clear those
     * themselves right afterwards.
     */
    private void clearForm() {
        taskMessageLog = new TaskMessageLog("The following tasks were successfully completed:\n");
        enableWidgets();
        // Re-enables the no-document option, which selectDocument disables once a file is chosen.
        rbNoDocument.setEnabled(true);
        laUsage.setText("");
        laFilename.setText("");
        edDocumentName.setText("");
        edDocumentNotes.setText(DEFAULT_NOTES);
        rbUploadDocument.setSelected(true);
        // Shows the preview card directly; the button tube's own highlight is not changed here.
        buttonSelected("Preview");
        taTags.clearDocumentTags();
        // Clearing both table selections fires their selection listeners, which untick and disable
        // the milestone and specified-document check boxes.
        resetOptionPanes();
        // Format 0 gives the plain "preview not available" label with no icon and no type heading.
        displayNoPreviewLabel(0);
        unscaledImage = null;
        ckMilestone.setSelected(false);
        ckSpecDoc.setSelected(false);
        ckMilestone.setEnabled(false);
        ckSpecDoc.setEnabled(false);
        // Confirm needs both a client and maintenance rights, whereas the select button, set by
        // enableWidgets, only needs a client.
        pbConfirmReceipt.setEnabled(client != null && client.canBeMaintained());
    }

    /**
     * Reloads the client's milestones and lists their document-receipt tasks. The table is emptied
     * first, so a null client or a client with no such milestones leaves it blank. Milestones are
     * indexed before the tasks are set because the table's cell values look up each task's
     * milestone in milestoneIndex.
     */
    public void refreshMilestones() {
        milestoneTableModel.setData(null);
        ckMilestone.setSelected(false);
        ckMilestone.setEnabled(false);

        if (client != null) {
            MilestoneTaskManager milestoneManager = new MilestoneTaskManager();
            // Both the milestone load and the task load below are restricted to the DocReceipt
            // task type.
            List<MilestoneBean> milestones = milestoneManager.loadMilestonesForClient(client, AdvisorLiterals.MilestoneDefTaskType.DocReceipt);
            for (MilestoneBean milestoneBean : milestones) {
                milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
            }

            // With no milestones the task load is skipped and the table stays empty.
            if (!milestones.isEmpty()) {
                List<MilestoneTaskBean> tasks = milestoneManager.loadMilestoneTasks(milestones, AdvisorLiterals.MilestoneDefTaskType.DocReceipt);
                milestoneTableModel.setData(tasks);
            }
        }
    }

    /**
     * Works the same as refreshMilestones() except that the detailed compliance bean is handed to
     * the milestone loader.
     */
    public void refreshMilestones(DetailedComplianceBean detailedCompliance) {
        milestoneTableModel.setData(null);
        ckMilestone.setSelected(false);
        ckMilestone.setEnabled(false);

        if (client != null) {
            MilestoneTaskManager milestoneManager = new MilestoneTaskManager();
            List<MilestoneBean> milestones = milestoneManager.loadMilestonesForClient(client, AdvisorLiterals.MilestoneDefTaskType.DocReceipt, detailedCompliance);
            for (MilestoneBean milestoneBean : milestones) {
                milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
            }

            if (!milestones.isEmpty()) {
                List<MilestoneTaskBean> tasks = milestoneManager.loadMilestoneTasks(milestones, AdvisorLiterals.MilestoneDefTaskType.DocReceipt);
                milestoneTableModel.setData(tasks);
            }
        }
    }

    /**
     * Full reset for the current client. It clears the form and the pending receipt, reloads
     * milestone tasks through the no-argument refreshMilestones, and fetches the
     * specified-document list from the advisor web service.
     */
    public void refresh(DetailedComplianceBean DetailedCompliance) {
        clearForm();
        libraryDocument = null;
        binaryDataBean = null;
        refreshMilestones();

        // The table is emptied before the service call, so it stays blank if the call throws.
        libSpecDocTableModel.setData(null);

        libSpecDocTableModel.setData(WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocuments());

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        receiptTypeGroup = new javax.swing.ButtonGroup();
        receiptClassGroup = new javax.swing.ButtonGroup();
        paReceiptMain = new javax.swing.JPanel();
        pbSelectDocument = new FancyButton();
        edDocumentName = new javax.swing.JTextField();
        paReceiptCard = new javax.swing.JPanel();
        paPreview = new javax.swing.JPanel();
        laPreview = new javax.swing.JLabel();
        laIcon = new javax.swing.JLabel();
        laDocType = new javax.swing.JLabel();
        paNotesScroll = new javax.swing.JScrollPane();
        edDocumentNotes = new javax.swing.JTextPane();
        laDocumentName = new javax.swing.JLabel();
        // The tube's button labels are the strings buttonSelected receives; passing this makes the
        // panel the tube's listener.
        pbDocumentTube = new FancyButtonTube(new String[]{"Preview","Notes"},this);
        rbNoDocument = new javax.swing.JRadioButton();
        rbUploadDocument = new javax.swing.JRadioButton();
        laFilename = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        paMilestoneScroll = new javax.swing.JScrollPane();
        taMilestones = new javax.swing.JTable();
        paSpecDocScroll = new javax.swing.JScrollPane();
        taSpecDocs = new javax.swing.JTable();
        jLabel3 = new javax.swing.JLabel();
        pbConfirmReceipt = new FancyButton();
        laMilestones = new javax.swing.JLabel();
        paTagScroll = new javax.swing.JScrollPane();
        // The tag table is a DocumentTagTable whose model is set to tagTableModel further down.
        taTags = new DocumentTagTable();
        laDragDrop = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        pbCancelReceipt = new FancyButton();
        ckMilestone = new javax.swing.JCheckBox();
        ckSpecDoc = new javax.swing.JCheckBox();
        laUsage = new javax.swing.JLabel();

        pbSelectDocument.setText("Select Document");
        pbSelectDocument.setFancySize(125);
        pbSelectDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSelectDocumentActionPerformed(evt);
            }
        });

        // Card panel holding the "preview" and "notes" cards; buttonSelected switches between them
        // by these names.
        paReceiptCard.setLayout(new java.awt.CardLayout());

        paPreview.setBackground(new java.awt.Color(255, 255, 255));
        paPreview.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // Resizing the preview rescales any stored thumbnail to the new space.
        paPreview.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                paPreviewComponentResized(evt);
            }
        });
        paPreview.setLayout(new java.awt.BorderLayout());

        laPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laPreview.setText("Document preview not available");
        paPreview.add(laPreview, java.awt.BorderLayout.CENTER);
        paPreview.add(laIcon, java.awt.BorderLayout.WEST);

        laDocType.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13));
        paPreview.add(laDocType, java.awt.BorderLayout.NORTH);

        paReceiptCard.add(paPreview, "preview");

        // These focus handlers swap the notes placeholder out on entry and put it back when the
        // pane is left blank.
        edDocumentNotes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                edDocumentNotesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                edDocumentNotesFocusLost(evt);
            }
        });
        paNotesScroll.setViewportView(edDocumentNotes);

        paReceiptCard.add(paNotesScroll, "notes");

        laDocumentName.setText("Document Name");

        // Both receipt-mode radio buttons share one group, so only one can be on; upload is the
        // initial choice.
        receiptTypeGroup.add(rbNoDocument);
        rbNoDocument.setText("Record document receipt without upload");
        rbNoDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbNoDocumentActionPerformed(evt);
            }
        });

        receiptTypeGroup.add(rbUploadDocument);
        rbUploadDocument.setSelected(true);
        rbUploadDocument.setText("Upload receipted document");
        rbUploadDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbUploadDocumentActionPerformed(evt);
            }
        });

        laFilename.setText("    ");

        // Left column: mode buttons, name field, file name label and tube, with the card panel
        // below them, starting 130 pixels down and 295 pixels wide.
        GroupLayout paReceiptMainLayout = new GroupLayout(paReceiptMain);
        paReceiptMain.setLayout(paReceiptMainLayout);
        paReceiptMainLayout.setHorizontalGroup(
          paReceiptMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(paReceiptMainLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(paReceiptMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(laFilename, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(paReceiptMainLayout.createSequentialGroup()
                .addGroup(paReceiptMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                  .addGroup(paReceiptMainLayout.createSequentialGroup()
                    .addComponent(laDocumentName)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(edDocumentName))
                  .addComponent(rbNoDocument)
                  .addGroup(paReceiptMainLayout.createSequentialGroup()
                    .addComponent(rbUploadDocument)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(pbSelectDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addComponent(pbDocumentTube, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 11, Short.MAX_VALUE)))
            .addContainerGap())
          .addGroup(paReceiptMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paReceiptMainLayout.createSequentialGroup()
              .addGap(6, 6, 6)
              .addComponent(paReceiptCard, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
              .addContainerGap(14, Short.MAX_VALUE))
          )
        );
        paReceiptMainLayout.setVerticalGroup(
          paReceiptMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(paReceiptMainLayout.createSequentialGroup()
            .addGap(6, 6, 6)
            .addGroup(paReceiptMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(rbUploadDocument, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
              .addComponent(pbSelectDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(2, 2, 2)
            .addComponent(rbNoDocument, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(paReceiptMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(laDocumentName)
              .addComponent(edDocumentName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(laFilename)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(pbDocumentTube, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(paReceiptMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, paReceiptMainLayout.createSequentialGroup()
              .addGap(130, 130, 130)
              .addComponent(paReceiptCard, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
              .addContainerGap())
          )
        );

        // Placeholder models with four empty rows and no columns; setupMilestoneTable and
        // setupSpecifiedDocumentTable replace them.
        taMilestones.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                new Object [0],
                new Object [0],
                new Object [0],
                new Object [0]
            },
            new String [] {

            }
        ));
        paMilestoneScroll.setViewportView(taMilestones);

        taSpecDocs.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                new Object [0],
                new Object [0],
                new Object [0],
                new Object [0]
            },
            new String [] {

            }
        ));
        paSpecDocScroll.setViewportView(taSpecDocs);

        jLabel3.setText("Tags - Check all that apply");
        jLabel3.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        pbConfirmReceipt.setText("Confirm Receipt");
        pbConfirmReceipt.setFancySize(125);
        pbConfirmReceipt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbConfirmReceiptActionPerformed(evt);
            }
        });

        laMilestones.setText("Open Milestones - Expected Documents to be Receipted");
        laMilestones.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        // tagTableModel is a field with an initialiser, which Java runs before the constructor
        // body, so it already exists when initComponents assigns it here.
        taTags.setModel(tagTableModel);
        paTagScroll.setViewportView(taTags);

        // Red label that displayFlashingText blinks.
        laDragDrop.setForeground(new java.awt.Color(255, 0, 0));
        laDragDrop.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laDragDrop.setText("Drag and Drop Active");
        laDragDrop.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        jLabel2.setText("Specified Document - Not attached to Milestone");
        jLabel2.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        pbCancelReceipt.setText("Cancel Receipt");
        pbCancelReceipt.setFancySize(125);
        pbCancelReceipt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelReceiptActionPerformed(evt);
            }
        });

        ckMilestone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckMilestoneActionPerformed(evt);
            }
        });

        ckSpecDoc.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        ckSpecDoc.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        ckSpecDoc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckSpecDocActionPerformed(evt);
            }
        });

        laUsage.setText("  ");

        // Right column: milestone table on top, tag and specified-document tables side by side,
        // and the usage label with the cancel and confirm buttons at the bottom.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
          jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(paMilestoneScroll, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
              .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addComponent(laUsage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pbCancelReceipt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbConfirmReceipt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(paTagScroll, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paSpecDocScroll, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
              .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(laMilestones)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(ckMilestone)
                    .addGap(18, 18, 18)
                    .addComponent(laDragDrop, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                  .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                    .addGap(40, 40, 40)
                    .addComponent(jLabel2)
                    .addGap(5, 5, 5)
                    .addComponent(ckSpecDoc)))
                .addGap(0, 3, Short.MAX_VALUE)))
            .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
          jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(laMilestones, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
              .addComponent(ckMilestone, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
              .addComponent(laDragDrop, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
            .addGap(1, 1, 1)
            .addComponent(paMilestoneScroll, GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addComponent(ckSpecDoc)
              .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
                .addComponent(jLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGap(1, 1, 1)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(paSpecDocScroll, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
              .addComponent(paTagScroll, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(pbConfirmReceipt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(pbCancelReceipt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(laUsage))
            .addGap(2, 2, 2))
        );

        // The left column keeps its preferred width and the right column takes the remaining
        // space.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
          layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addComponent(paReceiptMain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
          layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(paReceiptMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * Gated by the receipt controller's check. A chosen file goes to selectDocument with no name,
     * so the display name is taken from the file name.
     */
    private void pbSelectDocumentActionPerformed(java.awt.event.ActionEvent evt) {
        //Select a local document that has been receipted
        if (!DocumentReceiptController.instance().validateCanReceiptDocument()) {
            return;
        }

        fileChooser.setDialogTitle("Select Receipted Document");

        if (lastDir != null) {
            fileChooser.setCurrentDirectory(lastDir);
        }

        fileChooser.setFileFilter(filter);
        // Modal open dialog owned by the main CRM frame; cancelling or closing it leaves the form
        // unchanged.
        int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());

        if (iAnswer == JFileChooser.APPROVE_OPTION) {
            // lastFile is set here, and again in selectDocument once the file passes validation.
            lastFile = fileChooser.getSelectedFile();
            selectDocument(lastFile, null);
        }
    }

    /**
     * Scales the kept thumbnail to the notes pane's visible area less 10 pixels, but never larger
     * than the image. For a 300x200 area and an 800x600 image the result is 290x190; a 120x90
     * image stays 120x90. Width and height are capped independently, so the aspect ratio can
     * change.
     */
    private void paPreviewComponentResized(java.awt.event.ComponentEvent evt) {
        if (unscaledImage != null) {
            int width = Math.min(paNotesScroll.getVisibleRect().width - 10, unscaledImage.getIconWidth());
            int height = Math.min(paNotesScroll.getVisibleRect().height - 10, unscaledImage.getIconHeight());
            ImageIcon scaledImage = new ImageIcon(unscaledImage.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));

            JLabel imageLabel = new JLabel(scaledImage);
            // The image label replaces whatever the preview panel held, including the placeholder
            // label.
            paPreview.removeAll();
            paPreview.add(imageLabel, BorderLayout.CENTER);
            paPreview.repaint();
            paPreview.revalidate();
        }
    }

    /**
     * Clears only the exact placeholder, so typed notes are kept when the pane regains focus.
     */
    private void edDocumentNotesFocusGained(java.awt.event.FocusEvent evt) {
        if (edDocumentNotes.getText().equals(DEFAULT_NOTES)) {
            edDocumentNotes.setText("");
        }
    }

    /**
     * Blank or whitespace-only notes revert to the placeholder.
     */
    private void edDocumentNotesFocusLost(java.awt.event.FocusEvent evt) {

        if (edDocumentNotes.getText().trim().length() == 0) {
            edDocumentNotes.setText(DEFAULT_NOTES);
        }
    }

    /**
     * Switches to receipt without upload. The notes card is shown and Preview is disabled, any
     * chosen file is dropped, and a new bean with format 0, status 1, version 1 and empty file
     * names stands in for the document. binaryDataBean stays null, which later makes
     * uploadLibraryDocument skip the data save.
     */
    private void rbNoDocumentActionPerformed(java.awt.event.ActionEvent evt) {
        pbDocumentTube.selectButton("Notes");
        pbSelectDocument.setEnabled(false);
        pbDocumentTube.enableButton("Preview", false);

        unscaledImage = null;
        libraryDocument = null;
        binaryDataBean = null;
        fullDocumentName = "";

        edDocumentName.setText("");
        edDocumentName.setEnabled(false);

        edDocumentNotes.setText(DEFAULT_NOTES);
        displayNoPreviewLabel(0);

        // ID info (tag 7) cannot apply without a file, so it is unticked and locked.
        taTags.enableTag(7, false);
        taTags.selectTag(7, false);

        libraryDocument = new LibraryObjectBean();
        libraryDocument.setFormat(0);
        libraryDocument.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
        libraryDocument.setUserName(new LibraryDataManager().getUsername());
        libraryDocument.setResourceName("");
        libraryDocument.setStatus(1);
        // Called after the bean exists, so usage 5 is stored on it as well as shown in the label.
        setUsageType(5);
        libraryDocument.setVersion(1);
        libraryDocument.setLocalFileName("");

    }

    private void rbUploadDocumentActionPerformed(java.awt.event.ActionEvent evt) {
        selectReceiptedDocumentRadio();
    }

    /**
     * Checks the minimum input for the chosen mode, then routes by which table has a selection: a
     * milestone task first, else a specified document, else a plain receipt. The selection
     * listeners keep at most one table selected, so the order only acts as a tie-break.
     */
    private void pbConfirmReceiptActionPerformed(java.awt.event.ActionEvent evt) {
        if (rbUploadDocument.isSelected() && libraryDocument == null) {
            CRMControl.getCRMFrame().handleError("Please select a document to receipt before confirming, or choose to receipt without uploading a document.");
            return;
        }

        // getNotes maps the placeholder to an empty string, so an untouched notes pane fails this
        // check.
        if (rbNoDocument.isSelected() && (getNotes().trim().length() == 0)) {
            CRMControl.getCRMFrame().handleError("Notes are mandatory for a receipt without an attached document.");
            return;
        }

        if (isMilestoneSelected()) {
            confirmMilestoneReceipt();
        } //if Specified Document is not attached to any Milestone 
        else if (isSpecifiedDocumentSelected()) {
            confirmSpecifiedDocumentReceipt();
        } //if none of the above is selected
        else {
            confirmOtherReceipt();
        }
}

    /**
     * Drops the pending receipt entirely, including any contact-method tag row and the chosen
     * contact method.
     */
    private void pbCancelReceiptActionPerformed(java.awt.event.ActionEvent evt) {
        clearForm();
        clearContactTagFromTable();
        libraryDocument = null;
        binaryDataBean = null;
    }

    /**
     * The two check boxes mirror the table selections. Ticking one unticks the other and clears
     * the other table; unticking clears this table's own selection, whose listener then disables
     * the box.
     */
    private void ckMilestoneActionPerformed(java.awt.event.ActionEvent evt) {
        if (ckMilestone.isSelected()) {
            ckSpecDoc.setSelected(false);
            taSpecDocs.getSelectionModel().clearSelection();
        } else {
            taMilestones.getSelectionModel().clearSelection();
        }
    }

    /**
     * Same pairing as ckMilestoneActionPerformed, with the roles of the two boxes and tables
     * swapped.
     */
    private void ckSpecDocActionPerformed(java.awt.event.ActionEvent evt) {
        if (ckSpecDoc.isSelected()) {
            ckMilestone.setSelected(false);
            taMilestones.getSelectionModel().clearSelection();
        } else {
            taSpecDocs.getSelectionModel().clearSelection();
        }
    }
    /**
     * Rows are the document-receipt milestone tasks loaded by refreshMilestones.
     */
    private GenericTableModel<MilestoneTaskBean> milestoneTableModel;

    /**
     * Builds a three-column, read-only view of milestone tasks and wires up its selection
     * listener.
     */
    private void setupMilestoneTable() {
        milestoneTableModel = new GenericTableModel<MilestoneTaskBean>() {

            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "Milestone Name";
                    case 1:
                        return "Due Date";
                    case 2:
                        return "Specified Document";
                }


                return "";
            }

            // Name and due date come from the task's milestone in milestoneIndex, so every task
            // shown must belong to a milestone indexed by the same refresh. The specified-document
            // column calls the advisor web service each time a cell value is asked for, and shows
            // an empty string when the UID matches nothing.
            public Object getValueAt(int rowIndex, int columnIndex) {
                MilestoneTaskBean task = getInstance(rowIndex);

                if (task != null) {
                    switch (columnIndex) {
                        case 0:
                            return milestoneIndex.get(task.getMilestoneUid()).getName();
                        case 1:
                            // The stored due-date string is parsed and then reformatted for
                            // display.
                            return M2Formatter.formatDate(DateUtils.parseString(milestoneIndex.get(task.getMilestoneUid()).getDueDate()));
                        case 2:
                            LibrarySpecifiedDocumentBean libSpecDoc = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(task.getSpecifiedLibraryDocumentUid());
                            return (libSpecDoc != null) ? libSpecDoc.getShortName() : "";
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
        taMilestones.getTableHeader().setReorderingAllowed(false);
        taMilestones.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        setupMilestoneTableColumns();
        paMilestoneScroll.getViewport().setBackground(Color.white);
        taMilestones.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        taMilestones.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            // Keeps the tags, check box and name field in step with the milestone selection.
            // Selecting a task ticks and locks Compliance related (tag 6), clears any
            // specified-document selection, fills the name from the task's specified document when
            // it has one, and ticks the check box. An empty selection unlocks tag 6 but leaves it
            // ticked, and unticks and disables the check box.
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();

                if (lsm.isSelectionEmpty()) {
                    taTags.enableTag(6, true);
                    ckMilestone.setEnabled(false);
                    ckMilestone.setSelected(false);
                } else {
                    taTags.selectTag(6, true);
                    taTags.enableTag(6, false);
                    taSpecDocs.getSelectionModel().clearSelection();
                    // Single-interval mode is used, and the lowest selected index is taken as the
                    // chosen task.
                    int row = lsm.getMinSelectionIndex();

                    MilestoneTaskBean taskBean = milestoneTableModel.getInstance(row);

                    // A UID of 0 means the task names no specified document, so the name field is
                    // left as it was.
                    if (taskBean.getSpecifiedLibraryDocumentUid() != 0) {
                        LibrarySpecifiedDocumentBean specBean = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(taskBean.getSpecifiedLibraryDocumentUid());
                        edDocumentName.setText(specBean.getShortName());
                    }

                    ckMilestone.setEnabled(true);

                    if (!ckMilestone.isSelected()) {
                        ckMilestone.setSelected(true);
                    }
                }

            }
        });
    }

    /**
     * The date column is fixed at 100 pixels; the name and specified-document columns are each at
     * least 200 pixels and share the rest.
     */
    private void setupMilestoneTableColumns() {
        taMilestones.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        TableCellRenderer cellRenderer = new ColourTableCellRenderer();
        M2TableHeaderRenderer headerRenderer = new M2TableHeaderRenderer();
        TableColumn column;

        column = taMilestones.getColumnModel().getColumn(0);
        column.setPreferredWidth(200);
        column.setMinWidth(200);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);
        column = taMilestones.getColumnModel().getColumn(1);
        column.setPreferredWidth(100);
        column.setMinWidth(100);
        column.setMaxWidth(100);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);
        column = taMilestones.getColumnModel().getColumn(2);
        column.setPreferredWidth(200);
        column.setMinWidth(200);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);
    }
    /**
     * Rows are the specified documents fetched from the advisor web service by refresh and
     * notifySpecifiedDocumentsChanged.
     */
    private GenericTableModel<LibrarySpecifiedDocumentBean> libSpecDocTableModel;

    /**
     * One-column, headerless, read-only list of specified documents showing their long names;
     * selecting one fills the name field with the short name.
     */
    private void setupSpecifiedDocumentTable() {
        libSpecDocTableModel = new GenericTableModel<LibrarySpecifiedDocumentBean>() {

            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(int index) {
                return "Specified Document";
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                return String.class;
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                LibrarySpecifiedDocumentBean bean = getInstance(rowIndex);
                return bean.getLongName();
            }
        };

        taSpecDocs.setModel(libSpecDocTableModel);
        taSpecDocs.setShowGrid(false);
        taSpecDocs.setIntercellSpacing(new Dimension(0, 0));
        taSpecDocs.setCellSelectionEnabled(false);
        taSpecDocs.setRowSelectionAllowed(true);
        taSpecDocs.getTableHeader().setReorderingAllowed(false);
        // Removing the header leaves the label above the table as its only title.
        taSpecDocs.setTableHeader(null);
        taSpecDocs.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        taSpecDocs.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        paSpecDocScroll.getViewport().setBackground(Color.white);
        taSpecDocs.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        taSpecDocs.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        taSpecDocs.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            // Selecting a specified document ticks Compliance related (tag 6) without locking it
            // and clears the milestone table. That clear runs the milestone listener's empty
            // branch, which re-enables tag 6, so the tag ends up ticked and editable.
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();

                if (lsm.isSelectionEmpty()) {
                    ckSpecDoc.setSelected(false);
                    ckSpecDoc.setEnabled(false);
                } else {
                    int row = lsm.getMinSelectionIndex();
                    LibrarySpecifiedDocumentBean specBean = libSpecDocTableModel.getInstance(row);
                    taTags.selectTag(6, true);
                    taMilestones.getSelectionModel().clearSelection();
                    edDocumentName.setText(specBean.getShortName());
                    ckSpecDoc.setEnabled(true);
                    if (!ckSpecDoc.isSelected()) {
                        ckSpecDoc.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * Tube callback: "Preview" shows the preview card, and every other label shows the notes card.
     */
    public void buttonSelected(String selected) {
        CardLayout cardLayout = (CardLayout) paReceiptCard.getLayout();

        if (selected.equals("Preview")) {
            cardLayout.show(paReceiptCard, "preview");
        } else {
            cardLayout.show(paReceiptCard, "notes");
        }
    }

    /**
     * Prepares an upload from a file, using documentName as the display name when it is not null.
     * The form is cleared first, then the client's rights are checked, and .url files are passed
     * to LotusNotesHandler without starting a receipt. A valid file is copied to a local file,
     * checksummed and read into binaryDataBean; its format is picked from the file name, a preview
     * or icon is shown, and the tags are preset. Any exception is logged and reported with a
     * generic message, and fields set before it stay set.
     */
    public void selectDocument(File document, String documentName) {
        logger.info("Attempting to receipt document " + document.getName());

        clearForm();
        populateTags();

        // This refusal comes after clearForm, so a refused file still wipes the form.
        if (!client.canBeMaintained()) {
            CRMControl.getCRMFrame().handleError("Your privileges do not allow receipting for this client.");
            return;
        }

        //Invoke Urls and Lotus Notes
        if (document.getName().toLowerCase().endsWith("url")) {
            new LotusNotesHandler().processUrl(document);
            return;
        }

        fullDocumentName = "";
        libraryDocument = null;
        binaryDataBean = null;

        // Removes any contact-method row left from an earlier email, then reloads the standard
        // tags.
        clearContactTagFromTable();
        populateTags();

        rbUploadDocument.setSelected(true);
        selectReceiptedDocumentRadio();
        // Once a file is chosen, the no-document option stays off until clearForm re-enables it.
        rbNoDocument.setEnabled(false);

        try {
            unscaledImage = null;

            if (isValidFileSelection(document)) {
                lastFile = document;

                if (documentName != null) {
                    fullDocumentName = documentName;
                    // A caller-supplied name is trimmed to 30 characters with its extension kept,
                    // and characters invalid in XML are removed.
                    edDocumentName.setText(StringUtils.stripInvalidXmlChars(trimName(documentName)));
                } else {
                    // A name taken from the file is trimmed to 30 characters before the extension
                    // is removed. So "Signed client engagement letter final.pdf" becomes "Signed
                    // client engagement lette", while "notes.docx" becomes "notes".
                    edDocumentName.setText(StringUtils.stripInvalidXmlChars(removeExtension(trimName(document.getName()))));
                }

                laFilename.setText(document.getName());

                String username = new LibraryDataManager().getUsername();
                // The data source supplies the local path for the library copy; after the copy,
                // the original's contents are not read again.
                File localFile = CRMControl.getDataSource().getLibraryLocalFile(document, false);
                // The local copy is removed when the JVM exits.
                localFile.deleteOnExit();

                logger.info("Source file = " + document.getAbsolutePath());
                logger.info("Temp file = " + localFile.getAbsolutePath());

                FileUtils.copyFile(document, localFile);

                // The checksum is taken from the copy, which holds the same bytes that are read
                // into binaryDataBean.
                long crc64 = Crc64Generator.generate(localFile);
                logger.info("crc-64 checksum = " + crc64);

                libraryDocument = new LibraryObjectBean();
                // isValidFileSelection has already run the same lookup inside a catch, so an
                // unmappable name is rejected before reaching this line.
                libraryDocument.setFormat(LibObjFormatUtil.instance().getByFileName(document.getName()).value());

                binaryDataBean = new LibraryObjectDataBean();
                binaryDataBean.setChecksum(crc64);
                binaryDataBean.setBinaryData(FileUtils.readFileToByteArray(localFile));

                libraryDocument.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
                libraryDocument.setUserName(username);
                libraryDocument.setResourceName(document.getName());
                // The new bean gets status 1, usage 5 and version 1; its UID is not set here, so
                // uploadLibraryDocument treats it as new.
                libraryDocument.setStatus(1);
                setUsageType(5);
                libraryDocument.setVersion(1);
                libraryDocument.setLocalFileName(localFile.getAbsolutePath());

                // PDFs get a PDF thumbnail and image formats an image thumbnail; every other
                // format gets the no-preview label with an icon and a type heading.
                boolean isImageFormat = LibObjFormatUtil.instance().getByIntValue(libraryDocument.getFormat()).isImageFormat();

                if (libraryDocument.getFormat() == AdvisorLiterals.LibraryObjFormatDef.Pdf.value() || isImageFormat) {
                    displayPreview(!isImageFormat);
                } else {
                    displayNoPreviewLabel(libraryDocument.getFormat());
                }

                // Default tags for a file: ID info enabled but unticked, Contact event unticked,
                // Compliance related ticked.
                taTags.clearDocumentTags();
                taTags.enableTag(7, true);
                taTags.selectTag(8, false);
                taTags.selectTag(6, true);

                // Email formats are treated as a received contact. ID info is locked off, Contact
                // event is ticked, and a ticked contact-method row is added. The method is preset
                // to the EMAILRCVD delivery-method reference item, whose name labels the row.
                if (libraryDocument.getFormat() == AdvisorLiterals.LibraryObjFormatDef.OutlookEmail.value() || libraryDocument.getFormat() == AdvisorLiterals.LibraryObjFormatDef.WindowsEmail.value()) {
                    taTags.enableTag(7, false);
                    taTags.selectTag(7, false);
                    taTags.selectTag(8, true);

                    addDocumentContactEventMethodTag(true);


                    RefItemImpl refItem = RefItemImpl.getByCode(RefItemImpl.DLVRYMTHD, "EMAILRCVD");
                    contactDocTag.setName(refItem.getName());
                    taTags.setContactMethod(refItem);


                }

                // Repaints the tag table after the tag changes made above.
                tagTableModel.fireTableDataChanged();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
        }


    }

    /**
     * Rejects a missing file, a directory, a name over 100 characters, and a name LibObjFormatUtil
     * cannot map. Only the last two show an error to the user; the format error uses the
     * exception's own message.
     */
    private boolean isValidFileSelection(File lastFile) {
        logger.error("AKB:" + lastFile.getAbsolutePath());
        if (lastFile == null || !lastFile.exists()) {
            return false;
        }

        if (lastFile.isDirectory()) {
            return false;
        }

        String name = lastFile.getName().toLowerCase();
        // The length counts the whole name including its extension, so 101 characters fails and
        // 100 passes.
        if (name.length() > 100) {
            CRMControl.getCRMFrame().handleError("The filename must be 100 characters or less - please change the filename and try again.");
            return false;
        }

        try {
            LibObjFormatUtil.instance().getByFileName(lastFile.getName());
            return true;
        } catch (RuntimeException e) {
            logger.error(e.getMessage() + "\n" + lastFile.getAbsolutePath() + "\n", e);
            CRMControl.getCRMFrame().handleError(e.getMessage());
            return false;
        }
    }

    /**
     * Builds the thumbnail inside a progress-dialog task, sized to the notes pane's visible area
     * less IMAGE_OVERFLOW_PADDING. On success, the unscaled image is stored for later resizing and
     * the scaled one replaces the preview contents. A null scaled image falls back to the plain
     * no-preview label. setDone runs in finally, so the dialog is released even if generation
     * throws.
     */
    private void displayPreview(final boolean isPdf) throws IOException {
        CRMControl.getCRMFrame().showProgressDialog("Creating preview thumbnail...", new LongIndeterminateTask() {

            @Override
            public void start() {
                try {
                    int width = paNotesScroll.getVisibleRect().width - IMAGE_OVERFLOW_PADDING;
                    int height = paNotesScroll.getVisibleRect().height - IMAGE_OVERFLOW_PADDING;

                    DocumentThumbnailGenerator thumbnailGen = new DocumentThumbnailGenerator();
                    if (isPdf) {
                        thumbnailGen.generatePdfThumbnail(new File(libraryDocument.getLocalFileName()), width, height);
                    } else {
                        thumbnailGen.generateImageThumbnail(new File(libraryDocument.getLocalFileName()), width, height);
                    }
                    if (thumbnailGen.getScaledImage() != null) {
                        unscaledImage = thumbnailGen.getUnscaledImage();

                        JLabel imageLabel = new JLabel(thumbnailGen.getScaledImage());
                        paPreview.removeAll();
                        paPreview.add(imageLabel, BorderLayout.CENTER);
                        paPreview.repaint();
                        paPreview.revalidate();
                    } else {
                        displayNoPreviewLabel(0);
                    }
                } finally {
                    setDone(true);
                }
            }
        });
    }

    /**
     * Rebuilds the preview panel as the text label plus an icon chosen by format number (2 gets
     * word.png, 7 excel.png, 8 and 10 outlook.png) and, for any non-zero format, a heading with
     * that format's description. For 7, both icon and heading appear; for 0, only the text label
     * does. removeAll drops the icon and heading first, so a type without an icon never shows a
     * stale one.
     */
    private void displayNoPreviewLabel(int docType) {
        paPreview.removeAll();
        paPreview.removeAll();
        paPreview.add(laPreview, BorderLayout.CENTER);

        String iconPath = null;

        switch (docType) {
            case 2:
                iconPath = "/com/ralbera/m2crm/word.png";
                break;
            case 7:
                iconPath = "/com/ralbera/m2crm/excel.png";
                break;
            case 8:
            case 10:
                iconPath = "/com/ralbera/m2crm/outlook.png";
                break;
        }

        if (iconPath != null) {
            laIcon.setIcon(new ImageIcon(DocumentReceiptFinalPanel.class.getResource(iconPath)));
            paPreview.add(laIcon, BorderLayout.WEST);
        }

        if (docType != 0) {
            laDocType.setText(LibObjFormatUtil.instance().getByIntValue(docType).description());
            paPreview.add(laDocType, BorderLayout.NORTH);
        }

        paPreview.repaint();
        paPreview.revalidate();
    }

    /**
     * Select needs only a client; confirm also needs the client's maintenance rights.
     */
    private void enableWidgets() {
        pbSelectDocument.setEnabled(client != null);
        pbConfirmReceipt.setEnabled(client != null && client.canBeMaintained());
    }

    /**
     * Handles a plain receipt with no milestone or specified document. At least one tag is
     * required, then the upload runs, then the contact event. On a save error it stops before
     * clearing, so the user can retry with the same input.
     */
    private void confirmOtherReceipt() {
        if (taTags.noTagsSelected()) {
            CRMControl.getCRMFrame().handleError("Please select at least one document tag.");
            return;
        }

        if (!generalValidation()) {
            return;
        }

        // uploadLibraryDocument returns any compliance event it made, but a plain receipt has no
        // use for it.
        uploadLibraryDocument(null, false);
        if (hasSaveError) {
            return;
        }
        createContactEvent();

        // The message box appears only if some step logged a line.
        if (taskMessageLog.messagesAdded()) {
            CRMControl.getCRMFrame().handleMessage(taskMessageLog.toString());
        }

        //Clear the form
        clearForm();
        libraryDocument = null;
        binaryDataBean = null;
        clearContactTagFromTable();
    }

    //Confirm the receipt against the selected specified document
    private void confirmSpecifiedDocumentReceipt() {
        // Follows the same sequence as confirmOtherReceipt, but without the tag check; the chosen
        // specified document is stored on the library object and passed to the receipt event. The
        // row index comes straight from the table's selection.
        LibrarySpecifiedDocumentBean specifiedDocument = libSpecDocTableModel.getInstance(taSpecDocs.getSelectedRow());

        if (specifiedDocument == null) {
            CRMControl.getCRMFrame().handleError("Please select a specified document for confirming the receipt.");
            return;
        }

        if (!generalValidation()) {
            return;
        }

        uploadLibraryDocument(specifiedDocument, false);
        if (hasSaveError) {
            return;
        }
        createContactEvent();

        if (taskMessageLog.messagesAdded()) {
            CRMControl.getCRMFrame().handleMessage(taskMessageLog.toString());
        }

        //Clear the form
        clearForm();
        libraryDocument = null;
        binaryDataBean = null;
        clearContactTagFromTable();

    }

    /**
     * Upload mode: Preview is re-enabled and shown, the select button and name field are enabled,
     * and ID info is unlocked but unticked.
     */
    private void selectReceiptedDocumentRadio() {
        pbDocumentTube.enableButton("Preview", true);
        pbDocumentTube.selectButton("Preview");
        pbSelectDocument.setEnabled(true);
        edDocumentName.setEnabled(true);
        taTags.enableTag(7, true);
        taTags.selectTag(7, false);
    }
    /**
     * Set by the upload task on any exception and reset at the start of each upload; the confirm
     * methods and createContactEvent stop when it is true.
     */
    private boolean hasSaveError = false;

    private void setSaveError() {
        hasSaveError = true;
    }

    /**
     * Saves the pending library object, then writes the matching compliance event and returns it.
     * A new object (UID 0) first has its binary data saved, when there is any, and gets search
     * tags built from the ID info and Compliance related ticks; an existing object is saved
     * without tags. The returned bean replaces libraryDocument. The event is an ID info event when
     * tag 7 is ticked, otherwise a document receipt event when tag 6 is ticked, otherwise none and
     * null is returned. A save failure sets hasSaveError, shows an error and returns null.
     */
    private DocumentEvent uploadLibraryDocument(final LibrarySpecifiedDocumentBean specifiedDocument, final boolean isMilestone) {
        // isNew is fixed before the task runs, because the save replaces libraryDocument with a
        // bean that carries a UID.
        final boolean isNew = libraryDocument.getUid() == 0L;
        hasSaveError = false;
        // hasSaveError is read right after this call, so the code expects the task to have
        // finished by the time showProgressDialog returns.
        CRMControl.getCRMFrame().showProgressDialog("Uploading Document...", new LongIndeterminateTask() {

            @Override
            public void start() {
                try {
                    libraryDocument.setNotes(getNotes());

                    // With a specified document, the name field always overwrites the object name;
                    // without one, only a new object takes it.
                    if (specifiedDocument != null) {
                        libraryDocument.setLibrarySpecifiedDocUid(specifiedDocument.getUid());
                        libraryDocument.setObjectName(StringUtils.stripInvalidXmlChars(edDocumentName.getText()));
                    } else if (isNew) {
                        libraryDocument.setObjectName(StringUtils.stripInvalidXmlChars(edDocumentName.getText()));
                    }
                    libraryDocument.setActionDateTime(DateUtils.formatDateTime(new Date()));

                    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();

                    // The data bean's UID after saving is what links it to the library object, so
                    // the data is saved before the object.
                    if (isNew && binaryDataBean != null) {
                        rpcClient.saveLibraryObjectData(binaryDataBean, new File(libraryDocument.getLocalFileName()));
                        libraryDocument.setDataUid(binaryDataBean.getUid());
                    }

                    LibraryObjectTagBean[] tags = null;

                    // Search tags are only built for a new object.
                    if (isNew) {
                        tags = new LibraryDataManager().createPersonalDocumentSearchTags(client.getCRMUID(),
                                taTags.tagSelected(6),
                                taTags.tagSelected(7), null);
                    }

                    libraryDocument = rpcClient.saveLibraryObject(libraryDocument, true, tags, false);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    setSaveError();
                }
                // setDone is called after the catch, so the dialog ends whether or not the save
                // failed.
                setDone(true);
            }
        });

        //Record the Receipt as an event
        if (!hasSaveError) {
            try {
                Date receiptDate = new Date();

                // ID info outranks Compliance related, so with both ticked only the ID info event
                // is made.
                if (taTags.tagSelected(7)) {
                    return new LibraryDataManager().createIdInfoReceiptComplianceEvent(true, client, libraryDocument, getNotes(), edDocumentName.getText());

                } else if (taTags.tagSelected(6)) {
                    return new LibraryDataManager().createDocumentReceiptComplianceEvent(receiptDate, client, specifiedDocument, libraryDocument, getNotes(), edDocumentName.getText(), isMilestone);
                } else {
                    return null;
                }
            } finally {
                // The success line is logged even if event creation throws, and the exception
                // still reaches the caller.
                if (binaryDataBean != null) {
                    taskMessageLog.addMessage("- Library Document successfully uploaded.");
                } else {
                    taskMessageLog.addMessage("- Library Object successfully receipted, without upload.");
                }
            }
        } else {
            CRMControl.getCRMFrame().handleError("An error occurred while uploading the document. Please contact support if this occurs again.");
            return null;
        }
    }

    /**
     * Shared checks run before any save. Support users are refused, and a ticked Contact event
     * needs a contact method. Blank or placeholder notes prompt the user: "Yes" opens the notes
     * card and cancels this confirm, while "No" or closing the dialog lets it go ahead.
     */
    private boolean generalValidation() {
        M2DataSource dataSource = CRMControl.getM2UserInterface().getDataSource();
        if (dataSource.isSupportUser()) {
            CRMControl.getCRMFrame().handleError("Support users cannot receipt documents.");
            return false;
        }

        if (taTags.tagSelected(8) && taTags.getContactMethod() == null) {
            CRMControl.getCRMFrame().handleError("Please select a Contact Method before receipting a Contact Event.");
            return false;
        }

        if (edDocumentNotes.getText().trim().length() == 0 || edDocumentNotes.getText().trim().equals(DEFAULT_NOTES)) {
            // The last argument makes "No - Note not required" the default button.
            int option = JOptionPane.showOptionDialog(CRMControl.getCRMFrame(),
                    "Do you want to add a Note to this Document Receipt ?",
                    "Document Receipt Notes",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null,
                    new String[]{"Yes - Add a note", "No - Note not required"}, 1);


            if (option == JOptionPane.YES_OPTION) {
                buttonSelected("Notes");
                return false;
            }
        }

        return true;
    }

    /**
     * Receipts against the selected milestone task. After the upload, a returned event completes
     * the task: its event UID, user, time and Completed status are saved. The milestone itself is
     * completed when all its tasks are finished, then the table is reloaded and the client proxy
     * is told to reload. If this step throws, the user is told the document was receipted but the
     * task was not, and the contact event and form reset are skipped.
     */
    private void confirmMilestoneReceipt() {
        MilestoneTaskBean milestoneTask = milestoneTableModel.getInstance(taMilestones.getSelectedRow());

        if (milestoneTask == null) {
            CRMControl.getCRMFrame().handleError("Please select a milestone before confirming the receipt.");
            return;
        }

        if (!generalValidation()) {
            return;
        }

        LibrarySpecifiedDocumentBean specifiedDocument = null;
        // A task's specified document is fetched only when its UID is non-zero; otherwise the
        // receipt has none.
        long specDocUid = milestoneTask.getSpecifiedLibraryDocumentUid();
        if (specDocUid != 0) {
            specifiedDocument = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(specDocUid);
        }

        DocumentEvent docEvent = uploadLibraryDocument(specifiedDocument, true);
        if (hasSaveError) {
            return;
        }

        // With neither ID info nor Compliance related ticked, no event comes back and the task is
        // left open.
        if (docEvent != null) {
            milestoneTask.setComplianceEventUid(docEvent.getUIDAsLong());
            milestoneTask.setLastUpdateByUserName(new LibraryDataManager().getUsername());
            milestoneTask.setLastUpdateDateTime(DateUtils.formatDateTime(new Date()));
            milestoneTask.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.value());

            try {
                MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
                milestoneMgr.saveMilestoneTask(milestoneTask);
                String name = milestoneIndex.get(milestoneTask.getMilestoneUid()).getName();
                taskMessageLog.addMessage("- Milestone '" + name + "' document receipt task complete.");

                //Complete the milestone if we should
                MilestoneBean milestone = milestoneIndex.get(milestoneTask.getMilestoneUid());

                // The milestone's tasks are fetched after the task save above.
                if (milestoneMgr.allTasksFinished(milestoneMgr.getMilestoneTasksByMilestoneUid(milestone.getUid(), 0L, false))) {
                    milestoneMgr.completeMilestone(milestone, client, "", true, taskMessageLog, true);
                }

                // Reloads the milestone table after the task change.
                refreshMilestones();

                //Notify listeners of alert status change
                reloadAlerts();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the Milestone Task.\n\nDocument receipted, but Milestone Task could not be completed.\n\n" + e.getMessage());
                return;
            }
        }

        createContactEvent();

        if (taskMessageLog.messagesAdded()) {
            CRMControl.getCRMFrame().handleMessage(taskMessageLog.toString());
        }

        //Clear the form
        clearForm();
        clearContactTagFromTable();
        libraryDocument = null;
        binaryDataBean = null;
    }

    /**
     * Tells the client's proxy to reload; the cast requires the proxy to be a ClientProxyImpl.
     */
    private void reloadAlerts() {
        ((ClientProxyImpl) client.getClientProxy()).notifyReload();
    }

    /**
     * Writes a contact event when Contact event (tag 8) is ticked, using the contact method chosen
     * in the tag table and the full document name, falling back to the name field when none was
     * passed in. The contact-method row is removed whether or not an event is written. A failure
     * here is reported but does not undo the receipt already saved.
     */
    private void createContactEvent() {
        if (hasSaveError) {
            return;
        }

        long libDocUid = 0;
        if (libraryDocument != null) {
            libDocUid = libraryDocument.getUid();
        }

        //Contact Event
        if (taTags.tagSelected(8)) {
            try {
                if (fullDocumentName == null || fullDocumentName.equals("")) {
                    fullDocumentName = edDocumentName.getText();
                }
                new ClientContactDataManager().createLibraryDocumentEvent(libraryDocument,
                        taTags.getContactMethod(), client, getNotes(), fullDocumentName);

                clearContactTagFromTable();
                taskMessageLog.addMessage("- Contact event added.");
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An error occurred while writing the contact event details.");
            }
        } else {
            clearContactTagFromTable();
        }
    }

    /**
     * Keeps at most the first 30 characters: a 45-character name becomes its first 30, and a null
     * or shorter name is returned as is.
     */
    private String trimName(String name) {

        if (name != null && name.length() > 30) {
            return name.substring(0, 30);
        }

        return name;
    }

    /**
     * The selection, not the check box, decides the confirm route.
     */
    private boolean isSpecifiedDocumentSelected() {
        return (!taSpecDocs.getSelectionModel().isSelectionEmpty());
    }

    private boolean isMilestoneSelected() {
        return (!taMilestones.getSelectionModel().isSelectionEmpty());
    }

    public void resetOptionPanes() {
        taMilestones.getSelectionModel().clearSelection();
        taSpecDocs.getSelectionModel().clearSelection();
    }
    /**
     * Holds the three standard tags plus, while Contact event is ticked, the contact-method row.
     */
    private DocumentTagTableModel tagTableModel = new DocumentTagTableModel();

    /**
     * Makes the tag table the scroll pane's view, with a white background behind empty rows.
     */
    private void setupTagTable() {
        taTags.setupColumns(true);
        paTagScroll.getViewport().setView(taTags);
        paTagScroll.getViewport().setBackground(Color.white);
    }

    /**
     * Reloads the tag rows as ID info (7), Compliance related (6) and Contact event (8); these IDs
     * are the numbers passed to enableTag, selectTag and tagSelected throughout the panel.
     */
    private void populateTags() {
        tagTableModel.clear();

        List<DocumentTag> tags = new ArrayList<DocumentTag>();
        DocumentTag tag = new DocumentTag("ID info", 7);
        tags.add(tag);

        tag = new DocumentTag("Compliance related", 6);
        tags.add(tag);

        tag = new DocumentTag("Contact event", 8);
        tags.add(tag);

        tagTableModel.setData(tags);
    }
    /**
     * Red phases of the current flash run; the timer stops at the sixth.
     */
    private int flashingCount = 0;
    /**
     * Current phase: true after a tick that turned the label red.
     */
    private boolean flashing = false;
    private Timer flashingTimer;
    /**
     * Tag ID for the contact-method row, kept apart from the IDs of the standard tags.
     */
    private static final int TAG_TYPE_CONTACT_METHOD = -100;
    /**
     * The contact-method row while one is present; null otherwise.
     */
    private DocumentTag contactDocTag;
    /**
     * Pixels left around a thumbnail inside the notes pane's visible area.
     */
    private static final int IMAGE_OVERFLOW_PADDING = 10;

    /**
     * Blinks the drag-and-drop label once per second, each tick flipping between red and the panel
     * background. The sixth red phase stops the timer and leaves the label red, about 11 or 12
     * seconds after the start depending on the phase the last run left. Any running timer is
     * stopped first, so only one run is active.
     */
    public void displayFlashingText() {

        //Stop the previous flashing timer
        if (flashingTimer != null && flashingTimer.isRunning()) {
            flashingTimer.stop();
            flashingTimer = null;
        }

        flashingCount = 0;

        //Flash the drag and drop label
        flashingTimer = new Timer(1000, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                flashing = !flashing;

                if (flashing) {
                    laDragDrop.setForeground(Color.red);
                    flashingCount += 1;

                    if (flashingCount == 6) {
                        flashingTimer.stop();
                    }
                } else {
                    laDragDrop.setForeground(getBackground());
                }
            }
        });

        flashingTimer.start();
    }

    /**
     * Cuts at the last dot only: "report.final.pdf" gives "report.final", and a name without a dot
     * comes back unchanged.
     */
    private String removeExtension(String name) {
        int index = name.lastIndexOf(".");

        if (index > -1) {
            return name.substring(0, index);
        } else {
            return name;
        }
    }

    /**
     * Returns the trimmed notes, with the placeholder mapped to empty and characters invalid in
     * XML stripped; used for the library object, the events and the no-document check.
     */
    private String getNotes() {
        String text = edDocumentNotes.getText().trim();

        if (text.equals(DEFAULT_NOTES)) {
            return "";
        }

        return StringUtils.stripInvalidXmlChars(text);
    }

    /**
     * Adds the contact-method row, marked not enabled but editable, so the user edits it to choose
     * a method.
     */
    private void addDocumentContactEventMethodTag(boolean selected) {

        contactDocTag = new DocumentTag("Select a Method", TAG_TYPE_CONTACT_METHOD);
        contactDocTag.setEnabled(false);
        contactDocTag.setEditable(true);
        contactDocTag.setSelected(selected);
        tagTableModel.addInstance(contactDocTag);
    }

    /**
     * Ticking Contact event (8) adds an unticked contact-method row; unticking it returns usage to
     * 5 and removes the row. Other tags do nothing here.
     */
    public void notifyTagSelectionEvent(boolean isSelected, DocumentTag tag) {
        if (tag.getId() == 8) {
            if (isSelected) {
                addDocumentContactEventMethodTag(false);
            } else {
                setUsageType(5);
                tagTableModel.removeInstance(contactDocTag);
            }
        }

    }

    /**
     * Editing the contact-method row sets usage 11 when the chosen method's code is EMAILSENT and
     * 5 otherwise, so the usage label follows the method.
     */
    public void notifyTagEditedEvent(DocumentTag tag) {

        if (tag.getId() == TAG_TYPE_CONTACT_METHOD) {
            if (taTags.getContactMethod() != null && taTags.getContactMethod().getCode().equals("EMAILSENT")) {
                setUsageType(11);
            } else {
                setUsageType(5);
            }
        }

    }

    /**
     * Also drops the chosen contact method and the row reference, so the next Contact event tick
     * builds a fresh row.
     */
    private void clearContactTagFromTable() {
        tagTableModel.removeInstance(contactDocTag);
        taTags.setContactMethod(null);
        contactDocTag = null;
    }

    /**
     * While libraryDocument is null only the label is updated. Any value other than 5 shows the
     * "Communication Sent" text.
     */
    private void setUsageType(int usageType) {
        if (libraryDocument != null) {
            libraryDocument.setUsageType(usageType);
        }

        if (usageType == 5) {
            laUsage.setText("Usage: Client Sourced Record");
        } else {
            laUsage.setText("Usage: Client Communication Sent");
        }

    }

    /**
     * Sets both buttons directly; a later enableWidgets call, from setClient or clearForm,
     * recomputes them from the client.
     */
    public void enablePanelsByCompany(boolean enabled) {
        pbSelectDocument.setEnabled(enabled);
        pbConfirmReceipt.setEnabled(enabled);
    }

    /**
     * Reloads the specified-document list from the web service and reselects the previously
     * selected document by UID. Reselecting fires the table's listener, which refills the name
     * field and ticks Compliance related again. A document that no longer exists, or no earlier
     * selection, leaves nothing selected.
     */
    public void notifySpecifiedDocumentsChanged() {
        long selectedSpecDocUid = -1;

        LibrarySpecifiedDocumentBean specDoc = libSpecDocTableModel.getInstance(taSpecDocs.getSelectedRow());
        if (specDoc != null) {
            selectedSpecDocUid = specDoc.getUid();
        }

        List<LibrarySpecifiedDocumentBean> libSpecDocs = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocuments();
        libSpecDocTableModel.clear();
        libSpecDocTableModel.setData(libSpecDocs);

        // -1 marks no earlier selection, and the greater-than-zero test also skips a UID of 0.
        if (selectedSpecDocUid > 0) {
            for (int i = 0; i < libSpecDocs.size(); i++) {
                LibrarySpecifiedDocumentBean libSpecDoc = libSpecDocs.get(i);

                if (selectedSpecDocUid == libSpecDoc.getUid()) {
                    taSpecDocs.setRowSelectionInterval(i, i);
                    break;
                }
            }
        }
    }
    private javax.swing.JTextField edDocumentName;
    private javax.swing.JTextPane edDocumentNotes;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel laDocType;
    private javax.swing.JLabel laDocumentName;
    private javax.swing.JLabel laDragDrop;
    private javax.swing.JLabel laFilename;
    private javax.swing.JLabel laIcon;
    private javax.swing.JLabel laMilestones;
    private javax.swing.JLabel laPreview;
    private javax.swing.JLabel laUsage;
    private javax.swing.JScrollPane paMilestoneScroll;
    private javax.swing.JScrollPane paNotesScroll;
    private javax.swing.JPanel paPreview;
    private javax.swing.JPanel paReceiptCard;
    private javax.swing.JPanel paReceiptMain;
    private javax.swing.JScrollPane paSpecDocScroll;
    private javax.swing.JScrollPane paTagScroll;
    private FancyButton pbCancelReceipt;
    private FancyButton pbConfirmReceipt;
    private FancyButtonTube pbDocumentTube;
    private FancyButton pbSelectDocument;
    private javax.swing.JRadioButton rbNoDocument;
    private javax.swing.JRadioButton rbUploadDocument;
    private javax.swing.ButtonGroup receiptClassGroup;
    private javax.swing.ButtonGroup receiptTypeGroup;
    private javax.swing.JTable taMilestones;
    private javax.swing.JTable taSpecDocs;
    private DocumentTagTable taTags;
    private javax.swing.JCheckBox ckMilestone;
    private javax.swing.JCheckBox ckSpecDoc;
}
