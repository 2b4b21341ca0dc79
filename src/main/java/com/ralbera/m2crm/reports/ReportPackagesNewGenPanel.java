/*
 * Provides a Swing panel for building report packages: an ordered list of report components,
 * optionally bracketed by a cover, contents and trailer page, saved either company-wide or for one
 * client. Packages load from the advisor web service into the left table. Selecting one fills the
 * name, description, scope radios and specification table. Edit or + switches to edit mode, where
 * reports from the right table, or page labels above and below, are dragged into the
 * specification. isEditMode gates drops, colours and deletion, and a greyed page label records
 * that its page is already placed.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.controller.reports.ReportPackageBean;
import com.ralbera.controller.reports.ReportPackageBeanImpl;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanelBase;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportPackageCP;
import com.ralbera.m2crm.util.DraggableLabel;
import com.ralbera.m2crm.util.PlaceholderTextArea;
import com.ralbera.m2crm.util.PlaceholderTextField;
import com.ralbera.m2crm.util.TableRowDragDropHandler;
import com.ralbera.m2crm.util.compare.GenericComparator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Listens for client selection so a client-specific scope can be offered, and for language changes
 * to reload its message strings; modification events are ignored.
 */
public class ReportPackagesNewGenPanel extends ReportViewPanel implements ClientSelectionListener, ModificationListener, TranslationObserver {

    private static final Logger logger = Logger.getLogger(ReportPackagesNewGenPanel.class);
    /**
     * Index of the Package Settings tab: initComponents adds Client Report Settings, Component
     * Settings and Package Settings in that order, so 2 is the third tab, and selecting it builds
     * the package control panel.
     */
    private int PACKAGE_CONTROL_PANEL_TAB_ID = 2;
    /**
     * Card names for paPackageButtonPanel: the edit card holds -, Edit and +, the save card holds
     * Cancel and Save, and showEditPackagePanel and showSavePackagePanel flip between them.
     */
    private final String EDIT_PACKAGE_PANEL = "editPackagePanel";
    private final String SAVE_PACKAGE_PANEL = "savePackagePanel";
    /**
     * Column indexes of the package list table; the model's getValueAt, getColumnClass and the
     * column widths set in init all rely on them.
     */
    private final int PKG_NAME_COLIDX = 0;
    private final int PKG_SCHED_COLIDX = 1;
    /**
     * Marks client-specific packages in the list and fills the legend swatch beside Specific to
     * Client.
     */
    private final Color clientSpecificPkgColor = UIManager.getColor("Table.selectionBackground");
    //Literals Translations
    private String sEnterPkgName = "Please enter a package name.";
    private String sPleaseAddComponent = "Please add one or more components.";
    private String sWishToDelete = "Do you wish to delete this package?";
    /**
     * Texts applied to the three page labels in init.
     */
    private final String coverLabelText = "Cover Page";
    private final String contentsLabelText = "Contents Page";
    private final String trailerLabelText = "Trailer Page";
    /**
     * Active colours of the page labels and of matching spec rows. disabledLabelColor replaces
     * them when a page is already in the package or the panel is not editing, and
     * dropReportPkgSpecTableContent reads a label's background to decide whether its page may
     * still be dropped.
     */
    private final Color coverLabelColor = new Color(255, 155, 51);
    private final Color contentsLabelColor = new Color(102, 153, 255);
    private final Color trailerLabelColor = new Color(51, 154, 0);
    /**
     * Background for spec rows whose component is not yet confirmed, shown only in edit mode.
     */
    private final Color unconfirmedReportColor = new Color(255, 175, 175);
    private final Color disabledLabelColor = Color.gray;
    private final ImageIcon deleteRowIcon = GUIManager.getIcon("/com/ralbera/m2crm/delete-12px.png");
    private final ImageIcon deleteRowIconDisabled = GUIManager.getIcon("/com/ralbera/m2crm/delete-12px-grey.png");
    /**
     * Re-entrance guard for the spec model's TableModelListener, whose own add and remove calls
     * fire further change events.
     */
    private boolean isReportPkgSpecModelUpdating = false;
    /**
     * True between Edit or + and Save, Cancel or delete; set only by enableEntryFields and read by
     * both renderers, the drop paths and onSpecTableClick.
     */
    private boolean isEditMode = false;
    /**
     * Last client passed to setClient; when null, Save stores the package as company-wide whatever
     * radio is chosen.
     */
    private Client selectedClient = null;
    /**
     * Package shown in the form; null means the form holds a new package, which Save creates
     * instead of updating.
     */
    private ReportPackageBean selectedReportPackage = null;
    /**
     * Scheduled checkbox states keyed by row index in the package list, not by package; a row with
     * no entry reads as unchecked.
     */
    private Map<Integer, Boolean> reportPackageCheckboxList = new HashMap<>();
    /**
     * Package settings control panel, built on the first visit to the Package Settings tab by
     * createUpdatePackageCP.
     */
    private M2ReportPackageCP packageCP = null;
    /**
     * Page components built in initOtherReportPages with fixed internal codes; setReportPackages
     * rewrites loaded page components to these codes so code comparisons match them.
     */
    private ReportTypeBean coverPageBean = null;
    private ReportTypeBean contentsPageBean = null;
    private ReportTypeBean trailerPageBean = null;
    /**
     * Row that fills the spec table while it has no components; the renderer greys it and the
     * delete column draws nothing on it.
     */
    private ReportTypeBean emptyReportPkgSpecTableBean = null;
    private M2ReportControlPanelBase newGenControlPanel = new M2ReportControlPanelBase();
    /**
     * Set while onSpecTableClick runs so a nested click is ignored.
     */
    private boolean selectionInProgress = false;
    /**
     * Makes the Company-wide and Specific radios mutually exclusive.
     */
    ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Orders components by ascending sequence number, the row position saveReportPackage writes;
     * e.g. numbers 2, 0, 1 sort to 0, 1, 2.
     */
    public static Comparator<ReportTypeBean> reportTypeBeanSequenceComparator = new Comparator<ReportTypeBean>() {
        @Override
        public int compare(ReportTypeBean o1, ReportTypeBean o2) {
            return o1.getSequenceNumber() - o2.getSequenceNumber();
        }
    };

    /**
     * Specification table: column 0 shows the component name and column 1 the delete icon, and
     * each row is coloured by its component.
     */
    private JTable taReportPackageSpec = new JTable() {
        protected void configureEnclosingScrollPane() {
            super.configureEnclosingScrollPane();
        }

        // Page rows take their label colour in edit mode and grey otherwise, the empty-package row
        // gets grey plain text, and other rows are black on white. In edit mode an unconfirmed row
        // is then painted pink over this, e.g. a just-dropped cover page stays pink until
        // confirmed.
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component c = super.prepareRenderer(renderer, row, column);
            ReportTypeBean reportTypeBean = reportPackageSpecTableModel.getInstance(row);
            if (reportTypeBean.getComponentType() == AdvisorLiterals.ReportPageType.CoverPage.value()) {
                c.setBackground(isEditMode ? coverLabelColor : disabledLabelColor);
                c.setForeground(Color.white);
            } else if (reportTypeBean.getComponentType() == AdvisorLiterals.ReportPageType.ContentsPage.value()) {
                c.setBackground(isEditMode ? contentsLabelColor : disabledLabelColor);
                c.setForeground(Color.white);
            } else if (reportTypeBean.getComponentType() == AdvisorLiterals.ReportPageType.TrailerPage.value()) {
                c.setBackground(isEditMode ? trailerLabelColor : disabledLabelColor);
                c.setForeground(Color.white);
            } else if (emptyReportPkgSpecTableBean.getInternalCode().equals(reportTypeBean.getInternalCode())) {
                c.setBackground(Color.white);
                c.setForeground(Color.gray);
                c.setFont(new Font("Tahoma", Font.PLAIN, 12));
            } else {
                c.setBackground(Color.white);
                c.setForeground(Color.black);
            }
            if (isEditMode && !reportTypeBean.isIsConfirmed()) {
                c.setBackground(unconfirmedReportColor);
                c.setForeground(Color.white);
            }
            return c;
        }
    };

    /**
     * Order matters: initComponents creates the widgets, initOtherReportPages needs the page
     * labels to exist, and init needs the empty-package bean it builds. The panel starts in view
     * mode with - and Edit off until a package is selected.
     */
    public ReportPackagesNewGenPanel() {
        initComponents();
        initOtherReportPages();
        init();
        enableEntryFields(false);
        pbPackageRemove.setEnabled(false);
        pbPackageEdit.setEnabled(false);
    }
    /**
     * Model of the package list: column 0 is the package name, column 1 the editable Scheduled
     * checkbox, whose state lives in reportPackageCheckboxList rather than in the beans.
     */
    private final GenericTableModel<ReportPackageBean> reportPackageTableModel = new GenericTableModel<ReportPackageBean>() {

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case PKG_NAME_COLIDX:
                    return "Name";
                case PKG_SCHED_COLIDX:
                    return "Scheduled";
            }
            return "";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ReportPackageBean rp = this.getInstance(rowIndex);

            switch (columnIndex) {
                case PKG_NAME_COLIDX:
                    return rp.getName();

                case PKG_SCHED_COLIDX:
                    return reportPackageCheckboxList.containsKey(rowIndex) ? reportPackageCheckboxList.get(rowIndex) : false;
            }
            return "";
        }

        // Any value is stored as a Boolean through its string form, so only a value reading true
        // becomes true; checking a Scheduled box also switches to the Client Report Settings tab.
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            final Boolean selected = Boolean.parseBoolean("" + value);
            reportPackageCheckboxList.put(rowIndex, selected);
            if (columnIndex == PKG_SCHED_COLIDX && Boolean.TRUE.equals(selected)) {
                tpControlPanelTab.setSelectedComponent(paReportsClientSchedulePanel);
            }
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return columnIndex == PKG_SCHED_COLIDX ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == PKG_SCHED_COLIDX) {
                return true;
            }

            return false;
        }
    };
    /**
     * Model of the available reports table: one visible column holds the name, while getValueAt
     * also answers column 1 with the internal code, which TransferHelper reads as the drag
     * content.
     */
    private final GenericTableModel<ReportTypeBean> reportTableModel = new GenericTableModel<ReportTypeBean>() {

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "";
            }
            return "";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ReportTypeBean report = this.getInstance(rowIndex);
            switch (columnIndex) {
                case 0:
                    return report.getName();

                case 1:
                    return report.getInternalCode();
            }
            return "";
        }

    };

    /**
     * Specification model; getValueAt returns the component name for either column.
     */
    private final GenericTableModel<ReportTypeBean> reportPackageSpecTableModel = new GenericTableModel<ReportTypeBean>() {

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "";
                case 1:
                    return "";
            }
            return "";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ReportTypeBean row = getInstance(rowIndex);
            return row.getName();
        }

    };

    /**
     * Drop target on the scroll pane around the spec table. Drops are refused outside edit mode
     * and for anything but string content, which is routed to dropReportPkgSpecTableContent.
     */
    private final DropTarget reportPkgSpecDropTarget = new DropTarget() {
        @Override
        public synchronized void drop(DropTargetDropEvent dropEvent) {
            try {
                if (!isEditMode) {
                    dropEvent.rejectDrop();
                    return;
                }

                if (dropEvent.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    Transferable transferable = dropEvent.getTransferable();
                    String dragContent = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                    boolean allowImport = dropReportPkgSpecTableContent(dragContent);

                    if (!allowImport) {
                        dropEvent.rejectDrop();
                        return;
                    }

                    // Accepted only after the content has been inserted, so a refused code leaves
                    // the drop rejected.
                    dropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    dropEvent.dropComplete(true);
                } else {
                    dropEvent.rejectDrop();
                }
            } catch (Exception e) {
                dropEvent.rejectDrop();
                logger.error(e.getMessage(), e);
            }
        }
    };

    /**
     * Inserts the component named by a dragged internal code at its required position, returning
     * false to refuse a code already in the table, a page whose label is greyed, or a report code
     * not in the available reports.
     */
    private boolean dropReportPkgSpecTableContent(String dragContent) {
        ReportTypeBean droppedBean = null;

        for (ReportTypeBean row : reportPackageSpecTableModel.getInstances()) {
            if (row.getInternalCode() != null && row.getInternalCode().equals(dragContent)) {
                return false; // The same report cannot be dropped into the list.
            }
        }

        int rowIdx = 0;

        // Cover goes to row 0; contents to row 0, or row 1 when a cover is first; the trailer is
        // appended; a report goes last, or just above a trailing trailer. E.g. with [Cover, R1,
        // Trailer], Contents lands at 1, then a new report at 3, giving [Cover, Contents, R1, R2,
        // Trailer].
        if (coverPageBean.getInternalCode().equals(dragContent)) {
            if (laCoverPage.getBackground().equals(disabledLabelColor)) {
                return false; // One and only one cover page is allowed.
            }

            rowIdx = 0;
            droppedBean = coverPageBean;
            // Greying the label marks the cover as placed; onSpecTableClick restores the colour
            // when the row is deleted.
            enableCoverLabel(false);
        } else if (contentsPageBean.getInternalCode().equals(dragContent)) {
            if (laContentsPage.getBackground().equals(disabledLabelColor)) {
                return false; // One and only one contents page is allowed.
            }

            rowIdx = 0;

            if (reportPackageSpecTableModel.getRowCount() > 0) {
                ReportTypeBean firstRow = reportPackageSpecTableModel.getInstance(0);

                if (firstRow.getComponentType() == AdvisorLiterals.ReportPageType.CoverPage.value()) {
                    rowIdx = 1; // Insert contents page after cover page
                }
            }

            droppedBean = contentsPageBean;
            enableContentsLabel(false);
        } else if (trailerPageBean.getInternalCode().equals(dragContent)) {
            if (laTrailerPage.getBackground().equals(disabledLabelColor)) {
                return false; // One and only one trailer page is allowed.
            }

            rowIdx = reportPackageSpecTableModel.getRowCount();
            droppedBean = trailerPageBean;
            enableTrailerLabel(false);
        } else {
            // If the package is not empty, insert above the trailer page.
            rowIdx = reportPackageSpecTableModel.getRowCount(); // If last row is not trailer page, add at end of list.

            // The empty-package row counts toward getRowCount here; once real rows exist the model
            // listener removes it.
            if (reportPackageSpecTableModel.getRowCount() > 0) {
                ReportTypeBean lastRow = reportPackageSpecTableModel.getInstance(reportPackageSpecTableModel.getRowCount() - 1);

                if (lastRow.getComponentType() == AdvisorLiterals.ReportPageType.TrailerPage.value()) {
                    rowIdx = reportPackageSpecTableModel.getRowCount() - 1; // Put before trailer page
                }
            }

            // Find the selected report.
            for (ReportTypeBean report : reportTableModel.getInstances()) {
                // Report codes are looked up only in the available reports table; a code found
                // nowhere leaves droppedBean null.
                if (report.getInternalCode().equals(dragContent)) {
                    droppedBean = report;
                    break;
                }
            }
        }

        if (droppedBean == null) {
            logger.error("Can't find report for internal code: " + dragContent);
            return false;
        }

        reportPackageSpecTableModel.addInstance(droppedBean, rowIdx);
        // Shows the Component Settings tab and loads the new component's control panel. The
        // component is marked unconfirmed, so validateReportPackage refuses to save until it is
        // confirmed.
        tpControlPanelTab.setSelectedComponent(paReportControlPanelBase);
        droppedBean.setIsConfirmed(false); // Set confirm indicator to false;
        displayControlPanel(droppedBean);
        return true;
    }

    /**
     * Passes the component list to the package control panel so it can show or hide its date
     * selectors; does nothing until that panel has been built.
     */
    public void showDateSelectorsInCP(List<ReportTypeBean> reportTypeBeans) {
        if (packageCP != null) {
            packageCP.showHideDateSelector(reportTypeBeans);
        }
    }

    /**
     * Fills the available reports table with the service's new-gen reports whose group type is C,
     * sorted by name. A failed service call is logged and leaves an empty list, clearing the
     * table; a null result makes the sort throw into the outer catch, leaving the table as it was.
     */
    private void setReports() {
        try {
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            List<ReportTypeBean> newGenReports = new ArrayList<ReportTypeBean>();
            try {
                newGenReports = rpcClient.getNewGenReports();

                Iterator<ReportTypeBean> it = newGenReports.iterator();

                while (it.hasNext()) {
                    ReportTypeBean bean = it.next();

                    if ("C".equals(bean.getGroupType())) {
                        // Keep as is
                        continue;
                    }
                    it.remove();
                }
            } catch (Exception ex) {
                logger.error("Can't load new reports", ex);
            }

            Collections.sort(newGenReports, new GenericComparator("getName", true, GenericComparator.ObjectType.String));
            reportTableModel.setData(newGenReports);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return;
        }
    }

    /**
     * Built lazily on the first visit to the Package Settings tab; setLayout swaps out the
     * GroupLayout from initComponents, which must happen only once. Later visits just refresh the
     * date selectors for the current components.
     */
    private void createUpdatePackageCP() {
        if (packageCP == null) {
            packageCP = new M2ReportPackageCP(this);
            paReportPackageSettingsControlPanel.setLayout(new BorderLayout()); // Has to do this once only.
            paReportPackageSettingsControlPanel.setSelectedCp(packageCP);
            paReportPackageSettingsControlPanel.add(packageCP);
            showDateSelectorsInCP(reportPackageSpecTableModel.getInstances());
        } else {
            showDateSelectorsInCP(reportPackageSpecTableModel.getInstances());
        }
    }

    /**
     * Returns the spec model's instances, which hold the empty-package row when the package has no
     * components.
     */
    public List<ReportTypeBean> getPackageComponents() {
        return this.reportPackageSpecTableModel.getInstances();
    }

    /**
     * Builds the three page components and the empty-package row. Each page label gets its bean's
     * internal code, the code that dropReportPkgSpecTableContent matches dragged strings against;
     * the contents page is configured as landscape.
     */
    private void initOtherReportPages() {
        coverPageBean = new ReportTypeBean();
        coverPageBean.setInternalCode("PACKAGE.COVER.PAGE");
        coverPageBean.setName("Cover Page");
        coverPageBean.setUserDefined(true);
        coverPageBean.setComponentType(AdvisorLiterals.ReportPageType.CoverPage.value());
        laCoverPage.setData(coverPageBean.getInternalCode());

        contentsPageBean = new ReportTypeBean();
        contentsPageBean.setInternalCode("PACKAGE.CONTENTS.PAGE");
        contentsPageBean.setName("Contents Page");
        contentsPageBean.setUserDefined(true);
        contentsPageBean.setComponentType(AdvisorLiterals.ReportPageType.ContentsPage.value());
        laContentsPage.setData(contentsPageBean.getInternalCode());
        contentsPageBean.setConfigItem("isLandscape", true);

        trailerPageBean = new ReportTypeBean();
        trailerPageBean.setInternalCode("PACKAGE.TRAILER.PAGE");
        trailerPageBean.setComponentType(AdvisorLiterals.ReportPageType.TrailerPage.value());
        trailerPageBean.setUserDefined(true);
        trailerPageBean.setName("Trailer Page");
        laTrailerPage.setData(trailerPageBean.getInternalCode());


        emptyReportPkgSpecTableBean = new ReportTypeBean();
        emptyReportPkgSpecTableBean.setInternalCode(EMPTY_PACKAGE);
        emptyReportPkgSpecTableBean.setName("Add components by dragging them here");
    }
    /**
     * Internal code of the empty-package row; saveReportPackage treats a package holding only this
     * row as empty and deletes it.
     */
    public static final String EMPTY_PACKAGE = "EMPTY.PACKAGE";

    /**
     * Loads all packages from the service and sorts each package's component array in place by
     * sequence number, restoring the saved order. On failure an error is shown and null returned,
     * which setReportPackages ignores.
     */
    private List<ReportPackageBean> getAllReportPackages() {

        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();

        try {
            List<ReportPackageBean> results = rpcClient.getNewGenReportPackages(true);
            if (results != null && results.size() > 0) {
                for (ReportPackageBean bean : results) {
                    Arrays.sort(bean.getComponents(), reportTypeBeanSequenceComparator);
                }
            }
            return results;
        } catch (Exception ex) {
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while loading rport packages.\n\n" + ex.getMessage());
            logger.error("Failed to load repoft packages", ex);
            return null;
        }
    }

    /**
     * Repaints only; the model is unchanged, so the renderers pick up the current isEditMode and
     * confirmation flags.
     */
    public void redrawSpecTable() {
        taReportPackageSpec.repaint();
    }

    /**
     * Transfer handler of the spec table: row moves within the table go to
     * TableRowDragDropHandler, while string drops from the reports table or page labels are
     * inserted through dropReportPkgSpecTableContent.
     */
    class ReportSpecTableRowDragDropHandler extends TableRowDragDropHandler {

        public ReportSpecTableRowDragDropHandler(JTable table) {
            super(table);
        }

        /**
         * Allows a drop only in edit mode, onto this table, with row or string content. Row moves
         * are also refused for page rows (component type above zero), for an insert past a
         * trailing trailer, and for an insert in front of the cover or contents row; e.g. moving
         * R1 below the trailer in [Cover, R1, Trailer] is refused.
         */
        public boolean canImport(TransferSupport info) {
            try {
                boolean allowImport = isEditMode && info.getComponent() == table
                        && info.isDrop() && (info.isDataFlavorSupported(localObjectFlavor)
                        || info.isDataFlavorSupported(DataFlavor.stringFlavor));

                if (info.isDataFlavorSupported(localObjectFlavor)) {
                    Integer rowFrom = (Integer) info.getTransferable().getTransferData(localObjectFlavor);
                    ReportTypeBean rowFromContent = reportPackageSpecTableModel.getInstance(rowFrom);

                    if (rowFromContent != null && rowFromContent.getComponentType() > 0) {
                        return false;
                    }

                    JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
                    int rowTo = dl.getRow();

                    ReportTypeBean rowToContent = reportPackageSpecTableModel.getInstance(rowTo);
                    // A null from getInstance for the drop row is taken as an insert past the last
                    // row.
                    ReportTypeBean lastRowContent = reportPackageSpecTableModel.getInstance(reportPackageSpecTableModel.getRowCount() - 1);

                    if (rowToContent == null && lastRowContent != null
                            && trailerPageBean.getInternalCode().equals(lastRowContent.getInternalCode())) {
                        return false; // Cannot insert elements after the trailer page. 
                    }

                    if (coverPageBean.equals(rowToContent) || contentsPageBean.equals(rowToContent)) {
                        return false; // Cannot insert elements before cover page and contents page.
                    }
                }

                return allowImport;
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                return false;
            }
        }

        @Override
        public boolean importData(TransferSupport info) {
            // String content without the row flavour comes from outside the table and is inserted
            // by code; anything else is a row move left to the superclass.
            if (info.isDrop() && !info.isDataFlavorSupported(localObjectFlavor)
                    && info.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                try {
                    String dragContent = (String) info.getTransferable().getTransferData(DataFlavor.stringFlavor);
                    return dropReportPkgSpecTableContent(dragContent);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    return false;
                }
            }
            return super.importData(info);
        }
    }

    /**
     * Replaces the three message strings with translations of their label identifiers.
     */
    private void internationalize() {
        sEnterPkgName = translate("LAB0549");
        sPleaseAddComponent = translate("LAB0550");
        sWishToDelete = translate("LAB0553");
    }

    /**
     * Wires the panel once the widgets exist: loads translations, sets up the scope radios, puts
     * the component control panel into package mode, then builds the package list, reports list
     * and spec table, loading packages and reports from the service on the way.
     */
    private void init() {
        // Load up any language translations for this panel.
        this.internationalize();

        buttonGroup.add(rbCompanyWideComp);
        buttonGroup.add(rbSpecific);
        buttonGroup.setSelected(rbCompanyWideComp.getModel(), true);

        paReportControlPanelBase.setParent(this);
        paReportControlPanelBase.setReportPackageMode(true);

        laSpecificClientColor.setBackground(clientSpecificPkgColor);
        laSpecificClientColor.setText("  ");
        laSpecificClientColor.setOpaque(true);

        // Initialize the report package list.
        taReportPackages = new JTable() {
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);

                // Selected rows are white on navy; other rows are white on the client colour when
                // the package has a client, else black on white.
                if (isRowSelected(row)) {
                    c.setBackground(new Color(0, 0, 128));
                    c.setForeground(Color.white);
                } else {
                    c.setBackground(Color.white);
                    c.setForeground(Color.black);
                }

                ReportPackageBean rowPkg = reportPackageTableModel.getInstance(row);

                if (!isRowSelected(row) && rowPkg.getClientUid() != 0) {
                    c.setBackground(clientSpecificPkgColor);
                    c.setForeground(Color.white);
                }

                return c;
            }
        };
        taReportPackages.setModel(reportPackageTableModel);
        taReportPackages.setShowGrid(false);
        taReportPackages.setIntercellSpacing(new Dimension(0, 0));
        taReportPackages.setCellSelectionEnabled(false);
        taReportPackages.setRowSelectionAllowed(true);
        taReportPackages.setColumnSelectionAllowed(false);
        taReportPackages.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        taReportPackages.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taReportPackages.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                try {
                    // Only settled selections act, and a cleared selection (index -1) is ignored,
                    // so clearing it in pbPackageAddActionPerformed or saveReportPackage does not
                    // reset the form.
                    if (!e.getValueIsAdjusting()) {
                        ListSelectionModel model = (ListSelectionModel) e.getSource();
                        if (model.getMinSelectionIndex() > -1) {
                            ReportPackageBean reportPackage = reportPackageTableModel.getInstances().get(model.getMinSelectionIndex());
                            reportPackageSelected(reportPackage);
                        }
                    }
                } catch (Throwable ex) {
                    // A failure while showing the package is logged instead of propagating out of
                    // the listener.
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
        // Replaces the plain table from initComponents in the scroll pane with this
        // custom-rendered one.
        paReportPackageScroller.setViewportView(taReportPackages);

        // Name column prefers 200 pixels; Scheduled prefers and is capped at 75.
        TableColumn nameColumn = taReportPackages.getColumnModel().getColumn(PKG_NAME_COLIDX);
        nameColumn.setPreferredWidth(200);

        TableColumn schedColumn = taReportPackages.getColumnModel().getColumn(PKG_SCHED_COLIDX);
        schedColumn.setPreferredWidth(75);
        schedColumn.setMaxWidth(75);

        this.setReportPackages(getAllReportPackages());

        // Initialize the report list.
        taReports.setModel(reportTableModel);
        taReports.setShowGrid(false);
        taReports.setIntercellSpacing(new Dimension(0, 0));
        taReports.setCellSelectionEnabled(false);
        taReports.setRowSelectionAllowed(true);
        taReports.setColumnSelectionAllowed(false);
        taReports.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        taReports.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taReports.setDragEnabled(true);
        taReports.setDropTarget(new DropTarget() {
            @Override
            public synchronized void drop(DropTargetDropEvent dropEvent) {
                // taReports is drag only. Never allow drop on it.
                dropEvent.rejectDrop();
                dropEvent.dropComplete(true);
            }
        });
        // Drags out of the reports table export the row's internal code through TransferHelper.
        taReports.setTransferHandler(new TransferHelper());
        this.setReports();

        // Initialize the report spec table
        reportPackageSpecTableModel.addInstance(emptyReportPkgSpecTableBean);
        // Make sure to add the empty table when necessary.
        reportPackageSpecTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Empty-package upkeep runs on every spec model change; e.g. dropping R1 into the
                // empty table gives two rows, so the empty-package row is removed, and deleting R1
                // later leaves zero rows, so it is added again.
                if (!isReportPkgSpecModelUpdating) {
                    try {
                        isReportPkgSpecModelUpdating = true; // Lock the update to prevent re-entrance. 
                        if (reportPackageSpecTableModel.getRowCount() == 0) {
                            // Add empty table only when table model becomes empty;
                            reportPackageSpecTableModel.addInstance(emptyReportPkgSpecTableBean);
                        } else {
                            // In case empty table model exists due to some reason.
                            reportPackageSpecTableModel.removeInstance(emptyReportPkgSpecTableBean);
                        }
                    } finally {
                        isReportPkgSpecModelUpdating = false; // Turn off lock;
                    }
                }
            }
        });

        taReportPackageSpec.setModel(reportPackageSpecTableModel);
        // No header: the table sits as a plain list between the page labels.
        taReportPackageSpec.setTableHeader(null);
        taReportPackageSpec.setShowGrid(false);
        taReportPackageSpec.setIntercellSpacing(new Dimension(0, 0));
        taReportPackageSpec.setCellSelectionEnabled(true);
        taReportPackageSpec.setRowSelectionAllowed(true);
        taReportPackageSpec.setSelectionBackground(new Color(51, 153, 255));
        taReportPackageSpec.setSelectionForeground(new Color(255, 255, 255));
        taReportPackageSpec.setColumnSelectionAllowed(false);
        taReportPackageSpec.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        taReportPackageSpec.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taReportPackageSpec.setDragEnabled(true);
        // INSERT_ROWS makes drop locations insertion indexes between rows, which canImport
        // compares against the cover, contents and trailer rows.
        taReportPackageSpec.setDropMode(DropMode.INSERT_ROWS);
        taReportPackageSpec.setTransferHandler(new ReportSpecTableRowDragDropHandler(taReportPackageSpec));

        // Clicks drive both deletion through column 1 and opening a component's control panel
        // through column 0.
        taReportPackageSpec.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                onSpecTableClick();
            }
        });

        taReportPackageSpec.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {

                }
            }
        });

        taReportPackageSpec.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
            }
        });

        // Set width for the delete icon column
        TableColumn deleteIconColumn = taReportPackageSpec.getColumnModel().getColumn(1);
        deleteIconColumn.setPreferredWidth(30);
        deleteIconColumn.setMaxWidth(30);
        // The empty-package row gets a blank label; other rows get the delete icon, shown through
        // the disabled icon outside edit mode.
        deleteIconColumn.setCellRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Do not display the delete icon on empty package table.
                if (emptyReportPkgSpecTableBean.equals(reportPackageSpecTableModel.getInstance(row))) {
                    return new JLabel();
                }

                JLabel deleteLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                        row, column);
                deleteLabel.setIcon(deleteRowIcon);
                deleteLabel.setDisabledIcon(deleteRowIconDisabled);
                deleteLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                deleteLabel.setHorizontalAlignment(SwingConstants.CENTER);
                deleteLabel.setEnabled(isEditMode);
                return deleteLabel;
            }
        });

        // The scroll pane's drop target handles drops landing on the pane itself rather than on
        // the table.
        paReportPackageSpecScroller.setViewportView(taReportPackageSpec);
        paReportPackageSpecScroller.setDropTarget(reportPkgSpecDropTarget);

        // Labels start in their active colours; the constructor's enableEntryFields(false) greys
        // them right after.
        laCoverPage.setText(coverLabelText);
        laContentsPage.setText(contentsLabelText);
        laTrailerPage.setText(trailerLabelText);
        laCoverPage.setBackground(coverLabelColor);
        laContentsPage.setBackground(contentsLabelColor);
        laTrailerPage.setBackground(trailerLabelColor);
        laCoverPage.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        laContentsPage.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        laTrailerPage.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Handles a click on the spec table. Column 1 deletes the clicked row, re-enabling the label
     * of a deleted page and refreshing the date selectors; column 0 in edit mode opens that
     * component in the Component Settings tab. Outside edit mode the component panel is cleared.
     */
    public void onSpecTableClick() {
        if (selectionInProgress) {
            return;
        }

        selectionInProgress = true;

        try {
            int selRow = taReportPackageSpec.getSelectedRow();
            int selCol = taReportPackageSpec.getSelectedColumn();
            // Read before any removal so the deleted row's type and content are still known.
            final ReportTypeBean selRowContent = reportPackageSpecTableModel.getInstance(selRow);

            if (selCol == 1) {
                if (selRowContent.getComponentType() == AdvisorLiterals.ReportPageType.CoverPage.value()) {
                    enableCoverLabel(true);
                } else if (selRowContent.getComponentType() == AdvisorLiterals.ReportPageType.ContentsPage.value()) {
                    enableContentsLabel(true);
                } else if (selRowContent.getComponentType() == AdvisorLiterals.ReportPageType.TrailerPage.value()) {
                    enableTrailerLabel(true);
                }
                reportPackageSpecTableModel.removeInstance(selRow);
                showDateSelectorsInCP(reportPackageSpecTableModel.getInstances());
                displayControlPanel(null);
            }

            if (isEditMode == false) {
                displayControlPanel(null);
            } else if (selRowContent != null) {
                if (selCol == 0) {
                    tpControlPanelTab.setSelectedComponent(paReportControlPanelBase);
                    displayControlPanel(selRowContent);
                }
            }
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            selectionInProgress = false;
        }
    }

    /**
     * Loads the control panel for a component (null clears it) on the event thread once the worker
     * completes and shows the wait cursor until done. The default cursor is restored in finally, so
     * it returns even if loading fails.
     */
    private void displayControlPanel(final ReportTypeBean selRowContent) {
        CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                return null;
            }

            @Override
            protected void done() {
                try {
                    boolean isPackageMode = true;
                    paReportControlPanelBase.setCp(selRowContent, selectedClient, true, isPackageMode); // must set to package mode.
                    paReportControlPanelBase.revalidate();
                    paReportControlPanelBase.repaint();
                    CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception ex) {
                    logger.error("Can't display panel", ex);
                } finally {
                    CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        worker.execute();
    }

    /**
     * Installs packages into the list, client-specific ones (client uid above zero) first, each
     * group sorted by name; e.g. B (client), A, C (client) become B, C, A. A null list, as from a
     * failed load, leaves the table untouched.
     */
    private void setReportPackages(List<ReportPackageBean> reportPackages) {
        if (reportPackages == null) {
            return;
        }

        List<ReportPackageBean> remainingReportPackages = new ArrayList<>();
        List<ReportPackageBean> currentClientReportPackages = new ArrayList<>();

        for (ReportPackageBean rp : reportPackages) {

            // Page components are rewritten to the fixed codes of the page beans by component
            // type, 1 cover, 2 contents, 3 trailer, so duplicate checks and canImport's code
            // comparisons treat them as those pages.
            for (ReportTypeBean bean : rp.getComponents()) {
                if (bean.getComponentType() == 1) { // cover page
                    bean.setInternalCode(coverPageBean.getInternalCode());
                } else if (bean.getComponentType() == 2) { // contents page
                    bean.setInternalCode(contentsPageBean.getInternalCode());
                } else if (bean.getComponentType() == 3) {
                    bean.setInternalCode(trailerPageBean.getInternalCode());
                }
            }

            if (rp.getClientUid() > 0) {
                currentClientReportPackages.add(rp);
            } else {
                remainingReportPackages.add(rp);
            }
        }

        Collections.sort(currentClientReportPackages, new GenericComparator("getName", true, GenericComparator.ObjectType.String));
        Collections.sort(remainingReportPackages, new GenericComparator("getName", true, GenericComparator.ObjectType.String));

        List<ReportPackageBean> reportPackageList = new ArrayList<ReportPackageBean>();
        reportPackageList.addAll(currentClientReportPackages);
        reportPackageList.addAll(remainingReportPackages);

        reportPackageTableModel.setData(reportPackageList);
    }

    /**
     * This method is a convenience method for accessing the translated value
     * for the specified parameter.
     *
     * @param sIdentifier the identifier of a translated value.
     * @return translated value for the specified parameter.
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        paReportPackageScroller = new JScrollPane();
        taReportPackages = new JTable();
        laReportPackage = new JLabel();
        laSpecificClientColor = new JLabel();
        laSpecificClientTxt = new JLabel();
        laReportPackageSpec = new JLabel();
        edReportPackageName = new PlaceholderTextField();
        rbCompanyWideComp = new JRadioButton();
        rbSpecific = new JRadioButton();
        taskTextScroller = new JScrollPane();
        edReportPackageDesc = new PlaceholderTextArea();
        paReportScroller = new JScrollPane();
        taReports = new JTable();
        laReportDragText = new JLabel();
        paReportPackageSpecScroller = new JScrollPane();
        paPackageButtonPanel = new JPanel();
        paPackageEditControls = new JPanel();
        pbPackageRemove = new FancyButton();
        pbPackageEdit = new FancyButton();
        pbPackageAdd = new FancyButton();
        paPackageSaveControls = new JPanel();
        pbPackageCancel = new FancyButton();
        pbPackageSave = new FancyButton();
        tpControlPanelTab = new JTabbedPane();
        paReportsClientSchedulePanel = new ReportsClientSchedulePanel();
        paReportControlPanelBase = new M2ReportControlPanelBase();
        paReportPackageSettingsControlPanel = new ReportComponentSettingsControlPanel();
        paReportPackageSpecHeader = new JPanel();
        laCoverPage = new DraggableLabel();
        laContentsPage = new DraggableLabel();
        paReportPackageSpecFooter = new JPanel();
        laTrailerPage = new DraggableLabel();

        paReportPackageScroller.setBackground(new Color(255, 255, 255));
        paReportPackageScroller.setPreferredSize(new Dimension(452, 350));

        // Throwaway model; init replaces taReportPackages with a custom table and gives taReports
        // its real model.
        taReportPackages.setModel(new DefaultTableModel(
                new Object[][]{
                },
                new String[]{
                        "Name", "Scheduled"
                }
        ));
        paReportPackageScroller.setViewportView(taReportPackages);

        laReportPackage.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
        laReportPackage.setText("Report Packages");

        laSpecificClientColor.setBackground(new Color(0, 0, 128));
        laSpecificClientColor.setForeground(new Color(0, 153, 51));
        laSpecificClientColor.setHorizontalAlignment(SwingConstants.CENTER);
        laSpecificClientColor.setMinimumSize(new Dimension(18, 18));
        laSpecificClientColor.setPreferredSize(new Dimension(18, 18));

        laSpecificClientTxt.setText("Specific to Client");

        laReportPackageSpec.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
        laReportPackageSpec.setText("Report Package Specification");

        edReportPackageName.setPlaceholderText("[Enter Package Name Here]");
        edReportPackageName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edReportPackageNameActionPerformed(evt);
            }
        });

        rbCompanyWideComp.setText("Company-wide component");

        rbSpecific.setText("Specific to ...");

        taskTextScroller.setBackground(new Color(255, 255, 255));

        edReportPackageDesc.setColumns(20);
        edReportPackageDesc.setLineWrap(true);
        edReportPackageDesc.setRows(4);
        edReportPackageDesc.setWrapStyleWord(true);
        edReportPackageDesc.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        edReportPackageDesc.setPlaceholderText("[Enter Package Description Here]");
        taskTextScroller.setViewportView(edReportPackageDesc);

        paReportScroller.setBackground(new Color(255, 255, 255));
        paReportScroller.setPreferredSize(new Dimension(452, 350));

        taReports.setModel(new DefaultTableModel(
                new Object[][]{
                },
                new String[]{

                }
        ));
        taReports.setDoubleBuffered(true);
        taReports.setDragEnabled(true);
        paReportScroller.setViewportView(taReports);

        laReportDragText.setText("Reports (Drag into Package Specification area)");

        // Holds the edit card and the save card; the edit card, added first, is shown initially.
        paPackageButtonPanel.setLayout(new CardLayout());

        pbPackageRemove.setText("-");
        pbPackageRemove.setFancySize(20);
        pbPackageRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbPackageRemoveActionPerformed(evt);
            }
        });
        paPackageEditControls.add(pbPackageRemove);

        pbPackageEdit.setText("Edit");
        pbPackageEdit.setFancySize(100);
        pbPackageEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbPackageEditActionPerformed(evt);
            }
        });
        paPackageEditControls.add(pbPackageEdit);

        pbPackageAdd.setText("+");
        pbPackageAdd.setFancySize(20);
        pbPackageAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbPackageAddActionPerformed(evt);
            }
        });
        paPackageEditControls.add(pbPackageAdd);

        paPackageButtonPanel.add(paPackageEditControls, EDIT_PACKAGE_PANEL);

        pbPackageCancel.setText("Cancel");
        pbPackageCancel.setFancySize(100);
        pbPackageCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbPackageCancelActionPerformed(evt);
            }
        });
        paPackageSaveControls.add(pbPackageCancel);

        pbPackageSave.setText("Save");
        pbPackageSave.setFancySize(100);
        pbPackageSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbPackageSaveActionPerformed(evt);
            }
        });
        paPackageSaveControls.add(pbPackageSave);

        paPackageButtonPanel.add(paPackageSaveControls, SAVE_PACKAGE_PANEL);

        // Switching tabs builds or refreshes the package control panel when Package Settings is
        // chosen.
        tpControlPanelTab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tpControlPanelTabStateChanged(evt);
            }
        });
        tpControlPanelTab.addTab("Client Report Settings", paReportsClientSchedulePanel);
        tpControlPanelTab.addTab("Component Settings", paReportControlPanelBase);

        paReportPackageSettingsControlPanel.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                paReportPackageSettingsControlPanelFocusGained(evt);
            }
        });

        // Replaced by a BorderLayout in createUpdatePackageCP once the package control panel is
        // added.
        GroupLayout paReportPackageSettingsControlPanelLayout = new GroupLayout(paReportPackageSettingsControlPanel);
        paReportPackageSettingsControlPanel.setLayout(paReportPackageSettingsControlPanelLayout);
        paReportPackageSettingsControlPanelLayout.setHorizontalGroup(
                paReportPackageSettingsControlPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 827, Short.MAX_VALUE)
        );
        paReportPackageSettingsControlPanelLayout.setVerticalGroup(
                paReportPackageSettingsControlPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 169, Short.MAX_VALUE)
        );

        tpControlPanelTab.addTab("Package Settings", paReportPackageSettingsControlPanel);

        paReportPackageSpecHeader.setLayout(new BorderLayout());

        laCoverPage.setBackground(new Color(255, 155, 51));
        laCoverPage.setForeground(new Color(255, 255, 255));
        laCoverPage.setHorizontalAlignment(SwingConstants.CENTER);
        laCoverPage.setText("Cover Page");
        laCoverPage.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laCoverPage.setOpaque(true);
        laCoverPage.setPreferredSize(new Dimension(33, 20));
        // Cover and contents labels stack above the spec table in the header; the trailer label
        // sits below it.
        paReportPackageSpecHeader.add(laCoverPage, BorderLayout.PAGE_START);

        laContentsPage.setBackground(new Color(102, 153, 255));
        laContentsPage.setForeground(new Color(255, 255, 255));
        laContentsPage.setHorizontalAlignment(SwingConstants.CENTER);
        laContentsPage.setText("Contents Page");
        laContentsPage.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laContentsPage.setOpaque(true);
        laContentsPage.setPreferredSize(new Dimension(33, 20));
        paReportPackageSpecHeader.add(laContentsPage, BorderLayout.CENTER);

        paReportPackageSpecFooter.setLayout(new BorderLayout());

        laTrailerPage.setBackground(new Color(51, 154, 0));
        laTrailerPage.setForeground(new Color(255, 255, 255));
        laTrailerPage.setHorizontalAlignment(SwingConstants.CENTER);
        laTrailerPage.setText("Trailer Page");
        laTrailerPage.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laTrailerPage.setOpaque(true);
        laTrailerPage.setPreferredSize(new Dimension(33, 20));

        // Three columns: package list and legend on the left; name, scope, page labels, spec table
        // and buttons in the middle; description and available reports on the right, with the
        // settings tabs across the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(laSpecificClientColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(laSpecificClientTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addComponent(paReportPackageScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                        .addComponent(laReportPackage, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(paReportPackageSpecFooter, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(paPackageButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(laTrailerPage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(edReportPackageName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(rbCompanyWideComp)
                                                .addGap(18, 18, 18)
                                                .addComponent(rbSpecific, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(paReportPackageSpecHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(laReportPackageSpec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(paReportPackageSpecScroller))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(paReportScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(taskTextScroller)
                                        .addComponent(laReportDragText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(16, 16, 16))
                        .addComponent(tpControlPanelTab)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(laReportPackage)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(paReportPackageScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(laReportPackageSpec)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addComponent(edReportPackageName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(14, 14, 14)
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(rbCompanyWideComp)
                                                                        .addComponent(rbSpecific))
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(paReportPackageSpecHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(paReportPackageSpecScroller)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(laTrailerPage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(paReportPackageSpecFooter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(paPackageButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(taskTextScroller, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(11, 11, 11)
                                                                .addComponent(laReportDragText)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(paReportScroller, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)))))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(laSpecificClientColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laSpecificClientTxt))
                                .addGap(18, 18, 18)
                                .addComponent(tpControlPanelTab, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>

    private void pbPackageCancelActionPerformed(ActionEvent evt) {
        cancelPackageEdit();
    }

    /**
     * Leaves edit mode and redisplays the selected package's name, description, scope and
     * components, dropping unsaved edits; with no package selected the form is cleared.
     */
    public void cancelPackageEdit() {
        enableEntryFields(false);
        showEditPackagePanel();

        if (selectedReportPackage == null) {
            clearPackageSpecification();
        } else {
            displayReportPackageDetails(selectedReportPackage);
        }
    }

    private void pbPackageSaveActionPerformed(ActionEvent evt) {
        saveReportPackage();
    }

    private void pbPackageRemoveActionPerformed(ActionEvent evt) {
        deleteReportPackage();
    }

    /**
     * Edit keeps selectedReportPackage, so Save updates that package.
     */
    private void pbPackageEditActionPerformed(ActionEvent evt) {
        enableEntryFields(true);
        showSavePackagePanel();
    }

    /**
     * Clearing the selection does not reach reportPackageSelected, and the null
     * selectedReportPackage makes Save create a new package.
     */
    private void pbPackageAddActionPerformed(ActionEvent evt) {
        selectedReportPackage = null;
        clearPackageSpecification();
        ListSelectionModel reportPkgSelModel = taReportPackages.getSelectionModel();
        reportPkgSelModel.clearSelection();
        enableEntryFields(true);
        showSavePackagePanel();
    }

    private void edReportPackageNameActionPerformed(ActionEvent evt) {
    }

    private void paReportPackageSettingsControlPanelFocusGained(FocusEvent evt) {
    }

    /**
     * Also runs on programmatic switches, such as the one in displayReportPackageDetails.
     */
    private void tpControlPanelTabStateChanged(ChangeEvent evt) {
        JTabbedPane pane = (JTabbedPane) evt.getSource();
        if (pane.getSelectedIndex() == PACKAGE_CONTROL_PANEL_TAB_ID) {
            createUpdatePackageCP();
        }
    }

    /**
     * Ignores a repeat of the current client. While editing (radio enabled) the Specific radio
     * shows the new client's ID; otherwise it shows the client owning the selected package, or the
     * default text. The control panels are then updated, but only for a non-null client.
     */
    public void setClient(Client oClient) {
        if (oClient != null && selectedClient != null && oClient.equals(selectedClient)) {
            return;
        }

        if (oClient == null) {
            rbSpecific.setText("Specific to ...");
        } else if (rbSpecific.isEnabled()) { // Specific to a client
            rbSpecific.setText("Specific to " + oClient.getClientID());
        } else if (selectedReportPackage != null && selectedReportPackage.getClientUid() > 0) {
            // The client is looked up by the package's client uid as a string.
            ClientProxy client = CRMControl.getDataSource().getClientProxyByUID(selectedReportPackage.getClientUid() + "");
            rbSpecific.setText("Specific to " + client.getClientID());
        } else {
            rbSpecific.setText("Specific to ...");
        }

        selectedClient = oClient;

        updateClientForControlPanels(selectedClient);
    }

    /**
     * A null client is ignored, so both panels keep the last client they were given.
     */
    public void updateClientForControlPanels(Client oClient) {
        if (oClient != null) {
            paReportsClientSchedulePanel.setClient(oClient);
            paReportPackageSettingsControlPanel.setClient(oClient);
        }
    }

    private void showSavePackagePanel() {
        CardLayout cardLayout = (CardLayout) paPackageButtonPanel.getLayout();
        cardLayout.show(paPackageButtonPanel, SAVE_PACKAGE_PANEL);
    }

    private void showEditPackagePanel() {
        CardLayout cardLayout = (CardLayout) paPackageButtonPanel.getLayout();
        cardLayout.show(paPackageButtonPanel, EDIT_PACKAGE_PANEL);
    }

    /**
     * Resets the form to an empty company-wide package: the spec table gets only the empty-package
     * row and the reports selection is cleared. Page label colours are left as they are.
     */
    private void clearPackageSpecification() {
        edReportPackageName.setText("");
        edReportPackageDesc.setText("");
        rbCompanyWideComp.setSelected(true);
        rbSpecific.setSelected(false);
        reportPackageSpecTableModel.clear();
        reportPackageSpecTableModel.addInstance(emptyReportPkgSpecTableBean);
        ListSelectionModel reportSelModel = taReports.getSelectionModel();
        reportSelModel.clearSelection();
    }

    /**
     * Turns edit mode on or off. A page label is enabled only when editing and the selected
     * package as stored has no page of that type; e.g. editing a package with a cover leaves only
     * the contents and trailer labels active. With no selected package all three follow enable.
     */
    private void enableEntryFields(boolean enable) {

        edReportPackageName.setEnabled(enable);
        edReportPackageDesc.setEnabled(enable);
        rbCompanyWideComp.setEnabled(enable);
        rbSpecific.setEnabled(enable);
        taReports.setEnabled(enable);
        taReportPackageSpec.setEnabled(enable);
        isEditMode = enable;

        boolean enableCoverPage = enable;
        boolean enableContentsPage = enable;
        boolean enableTrailerPage = enable;

        if (selectedReportPackage != null) {
            for (ReportTypeBean bean : selectedReportPackage.getComponents()) {
                if (bean.getComponentType() == AdvisorLiterals.ReportPageType.CoverPage.value()) {
                    enableCoverPage = false;
                }

                if (bean.getComponentType() == AdvisorLiterals.ReportPageType.ContentsPage.value()) {
                    enableContentsPage = false;
                }

                if (bean.getComponentType() == AdvisorLiterals.ReportPageType.TrailerPage.value()) {
                    enableTrailerPage = false;
                }
            }
        }

        enableCoverLabel(enableCoverPage);
        enableContentsLabel(enableContentsPage);
        enableTrailerLabel(enableTrailerPage);
    }

    /**
     * The label colour is the state dropReportPkgSpecTableContent reads to allow a page drop.
     */
    private void enableCoverLabel(boolean enable) {
        if (enable) {
            laCoverPage.setBackground(coverLabelColor);
        } else {
            laCoverPage.setBackground(disabledLabelColor);
        }
    }

    private void enableContentsLabel(boolean enable) {
        if (enable) {
            laContentsPage.setBackground(contentsLabelColor);
        } else {
            laContentsPage.setBackground(disabledLabelColor);
        }
    }

    private void enableTrailerLabel(boolean enable) {
        if (enable) {
            laTrailerPage.setBackground(trailerLabelColor);
        } else {
            laTrailerPage.setBackground(disabledLabelColor);
        }
    }

    /**
     * Reacts only when no package was selected or the uid differs, so reselecting a package with
     * the same uid leaves the form as it is.
     */
    private void reportPackageSelected(ReportPackageBean reportPackage) {
        if (selectedReportPackage == null
                || (selectedReportPackage != null && selectedReportPackage.getUid() != reportPackage.getUid())) {
            selectedReportPackage = reportPackage;
            displayReportPackageDetails(reportPackage);
            pbPackageEdit.setEnabled(true);
            pbPackageRemove.setEnabled(true);
            // Leaves edit mode and shows the edit buttons for the newly selected package.
            cancelPackageEdit();
        }
    }

    /**
     * Fills the form from a package: scope text and radio from its client uid, name, description
     * and components, greying the label of each page it holds. It then switches to Package
     * Settings, which builds or refreshes the package control panel, and clears the component
     * control panel.
     */
    private void displayReportPackageDetails(ReportPackageBean reportPackage) {

        clearPackageSpecification();

        if (reportPackage.getClientUid() > 0) {
            ClientProxy client = CRMControl.getDataSource().getClientProxyByUID(reportPackage.getClientUid() + "");
            rbSpecific.setText("Specific to " + client.getClientID());
        } else {
            rbSpecific.setText("Specific to ...");
        }

        edReportPackageName.setText(reportPackage.getName());
        edReportPackageDesc.setText(reportPackage.getDescription());
        List<ReportTypeBean> components = new ArrayList<ReportTypeBean>();

        if (reportPackage.getComponents() != null) {
            // Handle cover page, contents page and trailer page

            for (ReportTypeBean report : reportPackage.getComponents()) {
                if (report.getComponentType() == AdvisorLiterals.ReportPageType.CoverPage.value()) {
                    enableCoverLabel(false);
                }

                if (report.getComponentType() == AdvisorLiterals.ReportPageType.ContentsPage.value()) {
                    enableContentsLabel(false);
                }

                if (report.getComponentType() == AdvisorLiterals.ReportPageType.TrailerPage.value()) {
                    enableTrailerLabel(false);
                }

                components.add(report);
            }
        }

        if (reportPackage.getClientUid() != 0) {
            buttonGroup.setSelected(rbSpecific.getModel(), true);
        } else {
            buttonGroup.setSelected(rbCompanyWideComp.getModel(), true);
        }

        reportPackageSpecTableModel.setData(components);
        if (packageCP != null) {
            packageCP.showHideDateSelector(components);
        }
        
        showDateSelectorsInCP(reportPackageSpecTableModel.getInstances());
        tpControlPanelTab.setSelectedComponent(paReportPackageSettingsControlPanel);
        boolean isPackageMode = true;
        paReportControlPanelBase.setCp(null, selectedClient, isPackageMode);
    }

    /**
     * Validates, then either deletes a package holding only the empty-package row or sends name,
     * description, numbered components and scope to the service and puts the result back in the
     * list.
     */
    private void saveReportPackage() {

        if (validateReportPackage()) {

            // deleteReportPackage asks for confirmation for a stored package and, for a new one,
            // just resets the form.
            if (reportPackageSpecTableModel.getInstances().size() == 1
                    && reportPackageSpecTableModel.getInstance(0).getInternalCode() != null
                    && reportPackageSpecTableModel.getInstance(0).getInternalCode().equals(EMPTY_PACKAGE)) {
                // If the only component is empty, then delete the entire package.
                deleteReportPackage();
                return;
            }
            int packageIndex = 0;
            ReportPackageBean savedPackage = null;
            ReportPackageBean packageToSave = null;

            if (selectedReportPackage == null) {
                packageToSave = new ReportPackageBeanImpl();
            } else {
                packageToSave = selectedReportPackage;
            }

            packageToSave.setName(edReportPackageName.getText().trim());
            packageToSave.setDescription(edReportPackageDesc.getText());
            packageToSave.setCreatedByUserId(CRMControl.getDataSource().getUser().getUIDAsLong());
            // Sequence numbers follow table order, e.g. [Cover, R1, Trailer] saves as 0, 1, 2;
            // getAllReportPackages sorts by these on the next load.
            ReportTypeBean[] components = new ReportTypeBean[reportPackageSpecTableModel.getInstances().size()];

            for (int i = 0; i < reportPackageSpecTableModel.getInstances().size(); i++) {
                ReportTypeBean row = reportPackageSpecTableModel.getInstances().get(i);
                row.setSequenceNumber(i);
                row.setUserDefined(true);
                components[i] = row;
            }

            packageToSave.setComponents(components);

            // A save of package can be either default or client specific.
            if (selectedClient != null && rbSpecific.isSelected()) {
                packageToSave.setClientUid(selectedClient.getUIDAsLong());
            } else {
                packageToSave.setClientUid(0L);
            }

            // The save runs under a progress dialog, and the saved package is read back from the
            // task when that call returns.
            ReportPackagesSaveTask saveTask = new ReportPackagesSaveTask(packageToSave);
            CRMControl.getCRMFrame().showProgressDialog("Saving Report Package '" + packageToSave.getName() + "'", saveTask);
            savedPackage = saveTask.getSavedPackage();

            // An updated package replaces its list row at the lead selection index; a new package
            // is appended at the index addInstance returns.
            if (selectedReportPackage != null) {
                packageIndex = taReportPackages.getSelectionModel().getLeadSelectionIndex();
                selectedReportPackage = savedPackage;
                reportPackageTableModel.removeInstance(packageIndex);
                reportPackageTableModel.addInstance(selectedReportPackage, packageIndex);
            } else {
                packageIndex = reportPackageTableModel.addInstance(savedPackage);
            }

            enableEntryFields(false);
            showEditPackagePanel();

            // Fire explicit selection to trigger display.
            ListSelectionModel selModel = taReportPackages.getSelectionModel();
            // Clearing and reselecting fires the list selection listener, so a new package is
            // displayed through reportPackageSelected.
            selModel.clearSelection();
            selModel.addSelectionInterval(packageIndex, packageIndex);
        }
    }

    /**
     * Deletes the selected package on the service after a yes/no confirmation, then removes it
     * from the list and resets the form. A service failure shows an error and changes nothing;
     * with no selected package the form is reset without asking.
     */
    private void deleteReportPackage() {
        if (selectedReportPackage != null) {
            boolean delete = CRMControl.getCRMFrame().showYesNoDialog(sWishToDelete);

            if (delete) {
                try {
                    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                    rpcClient.deleteNewGenReportPackage(selectedReportPackage);
                } catch (Throwable e) {
                    logger.error("Could not delete report package", e);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while deleting the report package.");
                    return;
                }

                reportPackageTableModel.removeInstance(selectedReportPackage);
                selectedReportPackage = null;
                clearPackageSpecification();
                enableEntryFields(false);
                pbPackageEdit.setEnabled(false);
                pbPackageRemove.setEnabled(false);
            }
        } else {
            clearPackageSpecification();
            enableEntryFields(false);
            pbPackageEdit.setEnabled(false);
            pbPackageRemove.setEnabled(false);
        }
    }

    /**
     * Requires a non-blank name, at least one row, and every row confirmed; the first unconfirmed
     * row is named in the error.
     */
    private boolean validateReportPackage() {
        if (edReportPackageName.getText().trim().equals("")) {
            CRMControl.getCRMFrame().handleError(sEnterPkgName);
            return false;
        }

        boolean compFound = false;

        if (reportPackageSpecTableModel.getInstances().isEmpty()) {
            CRMControl.getCRMFrame().handleError(sPleaseAddComponent);
            return false;
        }

        for (ReportTypeBean bean : reportPackageSpecTableModel.getInstances()) {
            if (!bean.isIsConfirmed()) {
                CRMControl.getCRMFrame().handleError("Please confirm '" + bean.getName() + "' report first.");
                return false;
            }
        }
        return true;
    }

    private boolean isReport(String content) {
        return content != null
                && !coverLabelText.equals(content)
                && !contentsLabelText.equals(content)
                && !trailerLabelText.equals(content)
                && !emptyReportPkgSpecTableBean.equals(content);
    }

    @Override
    /**
     * Defined in ReportViewPanel.
     */
    public boolean permitPanelChange() {
        return true;
    }

    @Override
    /**
     * Defined in ReportViewPanel.
     */
    public void open() throws Exception {
    }

    @Override
    /**
     * Defined in ReportViewPanel.
     */
    public void close() throws Exception {
    }

    @Override
    /**
     * Defined in ReportViewPanel.
     */
    public void shutdown() throws Exception {
    }

    @Override
    /**
     * Defined in ReportViewPanel.
     */
    public void print() throws Exception {
    }

    @Override
    /**
     * Defined in ReportViewPanel.
     */
    public boolean userIsLicensed(User oUser) {
        // Access follows the user's full CRM status.
        return oUser.isFullCRMUser();
    }

    @Override
    /**
     * Defined in ClientSelectionListener interface
     */
    public void clientsSelected(ClientList oSelectedClients) {
        // Client changes are ignored while hidden, so on reopening the panel keeps whichever
        // client was set last.
        if (!isVisible()) {
            return; // Do nothing
        }

        // The result, which may be null, goes to setClient, where null resets the Specific radio
        // text.
        Client oClient = oSelectedClients.getOnlyClient();
        setClient(oClient);
    }

    @Override
    public boolean permitClientSelectionChange() {
        return true;
    }

    @Override
    /**
     * Defined in ModificationListener interface
     */
    public void modificationStateChanged(boolean bModified) {
        // Ignored
    }

    @Override
    /**
     * Defined in TranslationObserver interface.
     */
    public void languageSet(String sLanguageCode) {
        // Reloads only the three message strings; widget texts set in initComponents keep their
        // English defaults.
        this.internationalize();
    }

    public ReportComponentSettingsControlPanel getPackageSettingsCP() {
        return paReportPackageSettingsControlPanel;
    }

    /**
     * Transfer handler of the available reports table: it exports the selected row's internal code
     * as a plain string with a MOVE action and refuses every import.
     */
    class TransferHelper extends TransferHandler {

        @Override
        public int getSourceActions(JComponent c) {
            return MOVE;
        }

        // Create the transferable object from table row.
        @Override
        protected Transferable createTransferable(final JComponent source) {
            // Get the data for the selected cell.
            String data = (String) ((JTable) source).getModel().getValueAt(((JTable) source).getSelectedRow(), 1);
            // Wrap the data into a transferable java object and return.
            return new StringSelection(data);
        }

        @Override
        protected void exportDone(final JComponent source, final Transferable data, final int action) {
            // Clear the data from original cell.
            ((JTable) source).getModel().setValueAt("", ((JTable) source).getSelectedRow(), ((JTable) source).getSelectedColumn());
        }

        @Override
        public boolean canImport(TransferSupport support) {
            return false;
        }
    }

    public ReportPackageBean getSelectedReportPackage() {
        return selectedReportPackage;
    }

    /**
     * Sets the field only; the form is not redisplayed.
     */
    public void setSelectedReportPackage(ReportPackageBean selectedReportPackage) {
        this.selectedReportPackage = selectedReportPackage;
    }
    /**
     * Widgets created in initComponents; taReportPackages is replaced by a custom-rendered table
     * in init.
     */
    private JLabel laSpecificClientTxt;
    private JTable taReports;
    private JScrollPane paReportPackageScroller;
    private JLabel laSpecificClientColor;
    private M2ReportControlPanelBase paReportControlPanelBase;
    private JPanel paReportPackageSpecHeader;
    private JTable taReportPackages;
    private JRadioButton rbSpecific;
    private JScrollPane paReportPackageSpecScroller;
    private JTabbedPane tpControlPanelTab;
    private JScrollPane taskTextScroller;
    private DraggableLabel laCoverPage;
    private JLabel laReportPackage;
    private ReportComponentSettingsControlPanel paReportPackageSettingsControlPanel;
    private JPanel paPackageEditControls;
    private JPanel paPackageButtonPanel;
    private PlaceholderTextArea edReportPackageDesc;
    private DraggableLabel laContentsPage;
    private FancyButton pbPackageRemove;
    private JLabel laReportPackageSpec;
    private FancyButton pbPackageCancel;
    private JLabel laReportDragText;
    private PlaceholderTextField edReportPackageName;
    private FancyButton pbPackageAdd;
    private DraggableLabel laTrailerPage;
    private JRadioButton rbCompanyWideComp;
    private FancyButton pbPackageSave;
    private FancyButton pbPackageEdit;
    private JScrollPane paReportScroller;
    private ReportsClientSchedulePanel paReportsClientSchedulePanel;
    private JPanel paPackageSaveControls;
    private JPanel paReportPackageSpecFooter;
    // End of variables declaration
}
