/*
 * Swing panel with a two-column table in which each row is either a specified document still
 * waiting for receipt or the library object receipted in its place. showSpecifiedDocs fills the
 * model with specified documents fetched by uid. setLibraryObjectIds then swaps in receipted
 * objects at the same positions, and the two getters split the model back into uids and pending
 * documents. init must run before any of these, because it creates the RPC client and the table.
 * Selecting a receipted row enables View and Download, which fetch the object again by uid. Upload
 * checks a chosen file and hands it to DocumentReceiptController for the selected client.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptComponentView;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.receipt.DocumentReceiptController;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableDrawListener;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Panel listing the documents to be receipted and the library objects receipted for them.
 */
public class MultiDocReceiptComponentPanel extends JPanel implements InstructionComponentPanel, ModificationListener {

    private static final Logger logger = Logger.getLogger(MultiDocReceiptComponentPanel.class);

    /**
     * Performs the actual view and download of a fetched library object for viewDocument and
     * downloadDocument.
     */
    private final LibraryDataManager libraryDataManager = new LibraryDataManager();
    /**
     * Stays null until init succeeds; showSpecifiedDocs, setLibraryObjectIds, viewDocument and
     * downloadDocument all dereference it, so calling them before init throws
     * NullPointerException.
     */
    private AdvisorServiceRPCClient rpcClient = null;
    /**
     * Holds the receipted object of the last clicked row, or null when the clicked row is a
     * pending specified document; the view and download actions act only when it is non-null.
     */
    private LibraryObjectBean selectedRow;

    /**
     * The model deliberately holds plain Objects so pending LibrarySpecifiedDocumentBeans and
     * receipted LibraryObjectBeans share one list and keep their order.
     */
    private final GenericTableModel<Object> libraryObjectTableModel = new GenericTableModel<Object>() {
        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int index) {
            switch (index) {
                case 0:
                    return "Document Receipt";
                case 1:
                    return "Receipt";
                default:
                    return "";
            }
        }

        // Column 0 shows the short name of a pending document or the object name of a receipted
        // one, and an empty string for any other type; column 1 returns a Boolean, e.g. true for a
        // LibraryObjectBean row, which the checkbox column displays.
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object obj = getInstance(rowIndex);
            switch (columnIndex) {
                case 0:
                    if (obj instanceof LibrarySpecifiedDocumentBean) {
                        return ((LibrarySpecifiedDocumentBean) obj).getShortName();
                    } else if (obj instanceof LibraryObjectBean) {
                        return ((LibraryObjectBean) obj).getObjectName();
                    }
                    return "";
                case 1:
                    return obj instanceof LibraryObjectBean;
                default:
                    return "";
            }
        }
    };

    private final M2PlainTableRenderInfo libraryObjectTableRenderInfo = new M2PlainTableRenderInfo() {

        // Column 0 is 260 wide and column 1 is 60 wide; only column 1 draws a checkbox, and its
        // header has none, so the header row gets no checkbox.
        public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return new M2PlainTableColumnDefinition(260, false);
                case 1:
                    M2PlainTableColumnDefinition def = new M2PlainTableColumnDefinition(60, true);
                    def.setShowCheckbox(true);
                    def.setShowCheckboxHeader(false);
                    return def;
                default:
                    return null;
            }
        }

        public int getBodyRowHeight() {
            return 16;
        }

        public int getColumnPadding() {
            return 5;
        }

        public Color getRowBackgroundColor(int rowIndex) {
            return null;
        }

        public int getHeaderRowHeight() {
            return 16;
        }
    };

    private final M2PlainTableMouseListener libraryObjectTableSelectionListener = new M2PlainTableMouseListener() {

        public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {

        }

        // Only receipted rows are selectable targets for View and Download; clicking a pending row
        // clears selectedRow and disables both buttons.
        public void notifyRowSelected(int rowIndex, int clickCount) {

            if (libraryObjectTableModel.getInstance(rowIndex) instanceof LibraryObjectBean) {
                selectedRow = (LibraryObjectBean) libraryObjectTableModel.getInstance(rowIndex);
            } else {
                selectedRow = null;
            }

            if (null != selectedRow) {
                // enable the view and download buttons
                pbViewDocument.setEnabled(true);
                pbDownloadDocument.setEnabled(true);
            } else {
                // disable the view and download buttons
                pbViewDocument.setEnabled(false);
                pbDownloadDocument.setEnabled(false);
            }
        }
    };

    private final M2PlainTableDrawListener libraryObjectTableDrawListener = new M2PlainTableDrawListener() {
        // Runs after every table draw: all checkboxes are first made read-only, then each row's
        // box is ticked to match whether its model entry is receipted.
        public void notifyTableDrawn() {
            disableCheckboxes();

            List<Object> objects = libraryObjectTableModel.getInstances();

            for (int i = 0; i < objects.size(); i++) {
                Object obj = objects.get(i);
                int rowIdx = i;
                if (libraryObjectTable.isDisplayHeader()) {
                    rowIdx++;
                }
                // The row is moved down 1 when a header is shown, otherwise this would set the header row
                ArrayList<ArrayList<JComponent>> componentMatrix = libraryObjectTable.getComponentMatrix();

                // Rows that have no drawn components yet are skipped instead of causing an
                // IndexOutOfBoundsException.
                if (rowIdx < componentMatrix.size()) {
                    ArrayList<JComponent> rowComponents = componentMatrix.get(rowIdx);

                    // Every checkbox in the row is set, but per the render info only column 1
                    // carries one.
                    for (JComponent colComponent : rowComponents) {
                        if (colComponent instanceof JCheckBox) {
                            ((JCheckBox) colComponent).setSelected(obj instanceof LibraryObjectBean);
                        }
                    }
                }
            }
        }
    };

    private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(true, true, false, false, false, Color.black, Color.white, Color.black, new Color(231, 229, 233), new Color(59, 184, 227), Color.white);

    private M2PlainTable libraryObjectTable;
    private final MultiDocReceiptComponentView parentView;

    /**
     * initComponents runs first so the buttons and scroll labels exist; the table itself is only
     * built later in init.
     */
    public MultiDocReceiptComponentPanel(MultiDocReceiptComponentView parentView) {
        initComponents();
        this.parentView = parentView;
        // modifyMgr is already set here because field initializers run before the constructor
        // body, even though its declaration comes after the constructor.
        modifyMgr.addListener(this);
    }

    private final ModificationMgr modifyMgr = new ModificationMgr();

    /**
     * Must be called once before the data methods. The draw listener is registered before
     * drawTable so that the first draw already sets the checkboxes. Any exception is only logged,
     * which can leave rpcClient or the table null.
     */
    public void init() {
        try {
            rpcClient = WebServiceClientFactory.getAdvisorClient();
            // By default disable the view and download buttons
            pbViewDocument.setEnabled(false);
            pbDownloadDocument.setEnabled(false);

            // The two arrow labels are passed to the table, which is given them as its scroll
            // controls.
            libraryObjectTable = new M2PlainTable(laScrollUp, laScrollDown);
            libraryObjectTable.setTableModel(libraryObjectTableModel);
            libraryObjectTable.setRenderInfo(libraryObjectTableRenderInfo);
            libraryObjectTable.setDisplayHeader(true);
            libraryObjectTable.setTableDecoration(tableDecoration);
            libraryObjectTable.setMouseListener(libraryObjectTableSelectionListener);
            libraryObjectTable.registerDrawListener(libraryObjectTableDrawListener);
            libraryObjectTable.drawTable();

            // As the scroll pane's column header view, the table header stays fixed while the body
            // scrolls vertically.
            if (libraryObjectTable.getColumnHeaderViewport() != null) {
                paMilestoneTaskReceiptScroll.setColumnHeaderView(libraryObjectTable.getColumnHeaderViewport());
            }

            paMilestoneTaskReceiptScroll.setViewportView(libraryObjectTable);
            // A zero-size scrollbar hides the bar visually while the ALWAYS policy keeps it
            // active; each scroll unit still moves 10 pixels.
            paMilestoneTaskReceiptScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
            paMilestoneTaskReceiptScroll.getVerticalScrollBar().setUnitIncrement(10);

        } catch (Exception e) {
            logger.error("Initialisation of panel failed.", e);
        }
    }

    /**
     * Disabling every checkbox, header row included, makes the Receipt column display-only, so
     * user clicks can never change the ticks set by the draw listener.
     */
    private void disableCheckboxes() {
        for (ArrayList<JComponent> components : libraryObjectTable.getComponentMatrix()) {
            for (JComponent col : components) {
                if (col instanceof JCheckBox) {
                    ((JCheckBox) col).setEnabled(false);
                }
            }
        }
    }

    /**
     * Does nothing when no receipted row is selected, which also covers setEditable enabling the
     * button without a selection.
     */
    private void viewDocument() {
        // get the selected row, get the latest version of this document from the
        // library service and view it.
        if (selectedRow != null) {
            LibraryObjectBean libObject = rpcClient.getLibraryObject(selectedRow.getUid());
            libraryDataManager.viewDocument(libObject);
        }
    }

    /**
     * Same guard as viewDocument; the refetch by uid means the table's copy of the bean is never
     * what gets downloaded.
     */
    private void downloadDocument() {
        // get the selected row, get the latest version of this document from the
        // library service and download it.
        if (selectedRow != null) {
            LibraryObjectBean libObject = rpcClient.getLibraryObject(selectedRow.getUid());
            libraryDataManager.downloadDocument(libObject);
        }
    }

    /**
     * One chooser is reused across uploads, so it keeps its own state between dialogs; the
     * directory is restored only when lastDir is set.
     */
    private JFileChooser fileChooser = new JFileChooser();
    private File lastDir;
    private File lastFile;
    /**
     * Accepts every file and directory, so the dialog never hides anything; the real format check
     * happens later in isValidFileSelection.
     */
    private FileFilter fileFilter = new FileFilter() {
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            f.getName().toLowerCase();
            // TODO - work out which documents are valid
            return true;
        }

        public String getDescription() {
            return "Receipted Document";
        }
    };

    /**
     * Flow: show the chooser, validate the selected file, then start a receipt for the client
     * currently selected in the main frame. Cancelling the dialog or failing validation ends the
     * method without any action. This method leaves the table model untouched.
     */
    private void uploadReceipt() {
        fileChooser.setDialogTitle("Select Receipted Document");
        if (lastDir != null) {
            fileChooser.setCurrentDirectory(lastDir);
        }

        fileChooser.setFileFilter(fileFilter);
        // The dialog is modal and parented to the main CRM frame.
        int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());

        if (iAnswer == JFileChooser.APPROVE_OPTION) {
            lastFile = fileChooser.getSelectedFile();
            if (isValidFileSelection(lastFile)) {
                Client client = CRMControl.getCRMFrame().getSelectedClient();
                DocumentReceiptController.instance().startReceipt(client, lastFile, null);
            }
        }
    }

    /**
     * Null, missing or directory selections return false silently. A name over 100 characters,
     * e.g. 101, shows an error and returns false, while a name such as "report.pdf" (10
     * characters) passes. The format lookup must then succeed, otherwise its RuntimeException is
     * logged, its message is shown to the user, and false is returned.
     */
    private boolean isValidFileSelection(File lastFile) {
        if (lastFile != null && lastFile.exists()) {
            if (lastFile.isDirectory()) {
                return false;
            }

            String name = lastFile.getName().toLowerCase();
            if (name.length() > 100) {
                CRMControl.getCRMFrame().handleError("The filename must be 100 characters or less - please change the filename and try again.");
                return false;
            }
            // The receipt of the selected file starts right after this method, so an unsupported
            // file format has to fail here, before the file is uploaded.
            try {
                LibObjFormatUtil.instance().getByFileName(lastFile.getName());
                return true;
            } catch (RuntimeException e) {
                logger.error(e.getMessage() + "\n" + lastFile.getAbsolutePath() + "\n", e);
                CRMControl.getCRMFrame().handleError(e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Gets the ids of the library objects that have been receipted.
     *
     * @return a list of the uids of the receipted LibraryObjectBeans
     */
    public List<Long> getLibraryObjectIds() {
        // Returns uids in table order, with only receipted rows included; an empty model, or one
        // with nothing receipted, gives an empty list.
        List<Long> libObjIds = new ArrayList<Long>();
        List<Object> objects = libraryObjectTableModel.getInstances();
        for (Object o : objects) {
            if (o instanceof LibraryObjectBean) {
                libObjIds.add(Long.valueOf(((LibraryObjectBean) o).getUid()));
            }
        }
        return libObjIds;
    }

    /**
     * Gets the documents that have not yet been receipted.
     *
     * @return a list of the non receipted LibrarySpecifiedDocumentBeans
     */
    public List<LibrarySpecifiedDocumentBean> getNonReceiptedDocuments() {
        // The complement of getLibraryObjectIds: pending documents in table order, with receipted
        // rows left out.
        List<LibrarySpecifiedDocumentBean> specDocs = new ArrayList<LibrarySpecifiedDocumentBean>();
        List<Object> objects = libraryObjectTableModel.getInstances();
        for (Object o : objects) {
            if (o instanceof LibrarySpecifiedDocumentBean) {
                specDocs.add((LibrarySpecifiedDocumentBean) o);
            }
        }
        return specDocs;
    }

    /**
     * Makes a note of any existing library objects so that they can be displayed
     * correctly. Each library object passed in replaces the specified document it was
     * receipted for, at the position in the list where that document occurred.
     *
     * @param libObjIds the uids of the receipted library objects
     */
    public void setLibraryObjectIds(List<Long> libObjIds) {
        // A null list is ignored. Each uid costs one RPC call to fetch its library object.
        if (libObjIds != null) {
            for (Long libObjId : libObjIds) {
                LibraryObjectBean libObj = rpcClient.getLibraryObject(libObjId);

                // The instance list is read again for every uid because earlier replacements have
                // already changed the model.
                List<Object> currentObjs = libraryObjectTableModel.getInstances();

                for (int i = 0; i < currentObjs.size(); i++) {
                    Object o = currentObjs.get(i);

                    if (o instanceof LibrarySpecifiedDocumentBean) {
                        // A receipted object is matched to the pending document whose uid it
                        // records as its specified document; documents already replaced are
                        // LibraryObjectBeans and are skipped.
                        if (libObj.getLibrarySpecifiedDocUid() == ((LibrarySpecifiedDocumentBean) o).getUid()) {
                            // Removing and then inserting at the same index keeps the row's
                            // position, e.g. model [A, B, C] with an object for B becomes [A,
                            // objB, C].
                            libraryObjectTableModel.removeInstance(i);
                            libraryObjectTableModel.addInstance(libObj, i);
                            // Only the first matching document is replaced; an object that matches
                            // no pending row, for instance when showSpecifiedDocs has not been
                            // called, is not added at all.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Enables or disables the view, download and upload buttons.
     *
     * @param editable whether the buttons are enabled
     */
    @Override
    public void setEditable(boolean editable) {
        // Enabling ignores the current selection; the null checks in viewDocument and
        // downloadDocument make a click with no receipted row selected a no-op.
        pbViewDocument.setEnabled(editable);
        pbDownloadDocument.setEnabled(editable);
        pbUploadReceipt.setEnabled(editable);
    }

    /**
     * The panel registers itself with modifyMgr, but a change of modification state triggers
     * nothing here.
     */
    @Override
    public void modificationStateChanged(boolean bModified) {
    }

    /**
     * Replaces the whole model, discarding any receipted rows, with one RPC fetch per id in list
     * order; specDocIds must not be null, or the for-each throws NullPointerException. Call
     * setLibraryObjectIds afterwards to restore receipted rows.
     */
    public void showSpecifiedDocs(List<Long> specDocIds) {
        libraryObjectTableModel.clear();

        for (Long specDocId : specDocIds) {
            LibrarySpecifiedDocumentBean specDoc = rpcClient.getLibrarySpecifiedDocumentByUid(specDocId);
            libraryObjectTableModel.addInstance(specDoc);
        }
    }

    private FancyButton pbDownloadDocument;
    private FancyButton pbUploadReceipt;
    private FancyButton pbViewDocument;
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private JScrollPane paTaskNotesScroller;
    private JScrollPane paMilestoneTaskReceiptScroll;
    private PlaceholderTextArea edTaskNotes;

    /**
     * Creates the widgets and wires each button to its handler; the library table is added to the
     * scroll pane later, in init.
     */
    private void initComponents() {

        pbUploadReceipt = new FancyButton();
        pbDownloadDocument = new FancyButton();
        pbViewDocument = new FancyButton();
        laScrollDown = new JLabel();
        laScrollUp = new JLabel();
        paMilestoneTaskReceiptScroll = new JScrollPane();
        paTaskNotesScroller = new JScrollPane();
        edTaskNotes = new PlaceholderTextArea();

        setBackground(new Color(255, 255, 255));

        pbUploadReceipt.setText("Upload Receipt");
        pbUploadReceipt.setFancySize(100);
        pbUploadReceipt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbUploadReceiptActionPerformed(evt);
            }
        });

        pbDownloadDocument.setText("Download");
        pbDownloadDocument.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbDownloadDocumentActionPerformed(evt);
            }
        });

        pbViewDocument.setText("View");
        pbViewDocument.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbViewDocumentActionPerformed(evt);
            }
        });

        // Icons are loaded from the classpath by absolute resource path.
        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new Dimension(15, 15));
        laScrollDown.setMinimumSize(new Dimension(6, 15));
        laScrollDown.setPreferredSize(new Dimension(6, 15));

        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new Dimension(6, 15));
        laScrollUp.setMinimumSize(new Dimension(6, 15));
        laScrollUp.setPreferredSize(new Dimension(6, 15));

        paMilestoneTaskReceiptScroll.setBackground(new Color(255, 255, 255));
        paMilestoneTaskReceiptScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paMilestoneTaskReceiptScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The always-on vertical policy pairs with the zero-size scrollbar set in init.
        paMilestoneTaskReceiptScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paMilestoneTaskReceiptScroll.setDoubleBuffered(true);

        // The notes area is read-only and shows fixed instruction text, so the placeholder text is
        // set empty.
        edTaskNotes.setEditable(false);
        edTaskNotes.setColumns(20);
        edTaskNotes.setLineWrap(true);
        edTaskNotes.setRows(3);
        edTaskNotes.setText("Receipt into Library the TD request documents from the Advisor and/or Client");
        edTaskNotes.setWrapStyleWord(true);
        edTaskNotes.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        edTaskNotes.setPlaceholderText("");
        paTaskNotesScroller.setViewportView(edTaskNotes);

        // Horizontally: a button row, the notes area 382 wide, and the table 368 wide beside an
        // 11-wide column holding the arrow labels. Vertically: notes on top, then the table 70
        // high with the up arrow at its top and the down arrow at its bottom, then the buttons.
        // With 16-pixel header and body rows, 70 pixels fits the header plus about three rows.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(pbViewDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbDownloadDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbUploadReceipt, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addComponent(paTaskNotesScroller, GroupLayout.PREFERRED_SIZE, 382, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(paMilestoneTaskReceiptScroll, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addComponent(laScrollUp, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)))).addContainerGap(38, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paTaskNotesScroller, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(layout.createSequentialGroup()
                .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                .addComponent(paMilestoneTaskReceiptScroll, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(pbViewDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(pbDownloadDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(pbUploadReceipt, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)).addContainerGap())
                );
    }

    /**
     * Each button handler simply delegates and ignores the event.
     */
    private void pbUploadReceiptActionPerformed(ActionEvent evt) {
        uploadReceipt();
    }

    private void pbDownloadDocumentActionPerformed(ActionEvent evt) {
        downloadDocument();
    }

    private void pbViewDocumentActionPerformed(ActionEvent evt) {
        viewDocument();
    }
}
