/*
 * Provides a Swing maintenance screen for "specified documents": a table lists the beans fetched
 * from the advisor web service, and a form below edits the selected bean, which can be linked to a
 * library object through two combos. Table selection, the Add button and saves all go through
 * selectedLibSpecDoc and displaySelectedLibraryDoc, which copies that bean into the form or clears
 * it. The usage type combo filters the document combo out of libObjs, the library objects loaded
 * by loadSpecifiedLibraryDocuments. Header clicks sort the model's list in place, and the filter
 * box swaps the model's list for a prefix-filtered copy of specDocs. Saves and reloads run as web
 * service calls inside the main frame's progress dialog.
 */
package com.ralbera.m2crm.home;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.PlaceholderTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class SpecifiedDocumentsPanel extends javax.swing.JPanel {

    /**
     * Creates new form SpecifiedDocumentsPanel
     */
    public SpecifiedDocumentsPanel() {
        // Builds the generated widgets first; every line after this assumes those fields exist.
        initComponents();
        ((PlaceholderTextField) edFilter).setPlaceholderText("[Filter by Short Name]");
        // Replaces the empty DefaultTableModel set by initComponents; this must happen before
        // setupTableColumns, because the column model is rebuilt from this model's columns.
        tableModel = new LibrarySpecifiedDocumentTableModel();
        taSpecDoc.setModel(tableModel);
        //table setup
        taSpecDoc.setShowGrid(false);
        taSpecDoc.setIntercellSpacing(new Dimension(0, 0));
        taSpecDoc.setCellSelectionEnabled(false);
        taSpecDoc.setRowSelectionAllowed(true);
        taSpecDoc.getTableHeader().setReorderingAllowed(false);
        taSpecDoc.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        //code to implement sorting on the table
        taSpecDoc.getTableHeader().addMouseListener(new ColumnListener(taSpecDoc));
        
        //set the max length on the shortname field
        edShortName.setDocument(new TextFieldLimiter(25));
        
        paSpecDocScroll.getViewport().setBackground(Color.white);
        
        // Requires the model to expose at least four columns, since setupTableColumns reads
        // columns 0 to 3 by index.
        setupTableColumns();
        
        ListSelectionModel lsm = taSpecDoc.getSelectionModel();
        // Only the lowest selected index is read below, so one contiguous range is allowed but
        // only its first row is ever shown in the form.
        lsm.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    selectedLibSpecDoc = null;
                } else {
                    int row = lsm.getMinSelectionIndex();
                    // No RowSorter is installed (sorting reorders the model's list), so a view row
                    // index can be used directly as a model index.
                    selectedLibSpecDoc = tableModel.getInstance(row);
                }
                displaySelectedLibraryDoc();
            }
        });
        
        //set up the usage type combo
        List<LibraryUsageType> usageTypes = LibUsageTypeUtil.instance().getAll();
        // The usage type combo already has its action listener from initComponents, so selecting
        // the first added item runs usageTypeChanged while libObjs is still null.
        for (LibraryUsageType usageType : usageTypes) {
            cbUsageType.addItem(usageType);
        }
        
        //set up the document combo
        cbDocument.addItem("Select a Document");
        
        // Must come after both combos are filled, because the cleared form calls
        // setSelectedIndex(0) on each, and JComboBox rejects index 0 when it has no items.
        displaySelectedLibraryDoc();
        pbDelete.setEnabled(false);
    }

    // Current sort column and direction of the table
    protected int sortCol = 0;
    /**
     * Sort state shared by every header click: the model index of the sorted column and its
     * direction, fed into each new RowComparator.
     */
    protected boolean isSortAsc = true;

    /**
     * Sorts the table when a header is clicked: clicking the current column flips the direction,
     * and clicking another column keeps the current direction. For example, ascending on column 0,
     * then click column 2 gives column 2 ascending, click it again gives descending, then click
     * column 0 gives column 0 descending.
     */
    class ColumnListener extends MouseAdapter {

        protected JTable table;

        public ColumnListener(JTable t) {
            table = t;
        }

        // This route handles the sorting of the columns when the column headings are clicked
        @Override
        public void mouseClicked(MouseEvent e) {
            TableColumnModel colModel = table.getColumnModel();
            // Converts the click's x position to a view column, then to the model column it shows,
            // so the sort follows the model column even though header reordering is switched off
            // anyway.
            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
            int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

            if (modelIndex < 0) {
                return;
            }
            if (sortCol == modelIndex) {
                isSortAsc = !isSortAsc;
            } else {
                sortCol = modelIndex;
            }

            // Sets every header back to its model name and repaints, so each header's text matches
            // the model after every click.
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                TableColumn column = colModel.getColumn(i);
                column.setHeaderValue(tableModel.getColumnName(column.getModelIndex()));
            }
            table.getTableHeader().repaint();

            // Sorts the list returned by getData in place; when that list is specDocs itself (no
            // filter active), the master list is reordered too.
            Collections.sort(tableModel.getData(), new RowComparator(isSortAsc, sortCol));

            // Tells both the table and the model's listeners that every row may have moved, so the
            // view redraws in the new order.
            table.tableChanged(new TableModelEvent(tableModel));
            tableModel.fireTableDataChanged();

        }
    }

    /**
     * Orders LibrarySpecifiedDocumentBean rows by one model column: 0 compares short names
     * ignoring case, 1 compares sort sequences as numbers, 2 compares long names ignoring case,
     * and any other column compares all rows as equal.
     */
    class RowComparator implements Comparator {

        protected boolean isSortAsc;
        protected int sortCol;

        public RowComparator(boolean sortAsc, int sortCol) {
            isSortAsc = sortAsc;
            this.sortCol = sortCol;
        }

        /**
         * A column with no rule returns 0 for every pair, and Collections.sort is stable, so
         * clicking column 3 leaves the current order as it is. Example: sequences 3 and 7 give -1
         * ascending, and -1 times -1 gives 1 descending.
         */
        public int compare(Object o1, Object o2) {
            int multiplier = 1;
            if (!isSortAsc) {
                multiplier = -1;
            }
            
            LibrarySpecifiedDocumentBean bean1 = (LibrarySpecifiedDocumentBean)o1;
            LibrarySpecifiedDocumentBean bean2 = (LibrarySpecifiedDocumentBean)o2;
            
            int result = 0;
            if (sortCol == 0) {
                // Both names are upper-cased before comparing, so "abc" and "ABC" are equal and
                // neither moves ahead of the other.
                result = bean1.getShortName().toUpperCase().compareTo(bean2.getShortName().toUpperCase());
            } else if (sortCol == 1) {
                result = new Integer(bean1.getSortSequence()).compareTo(bean2.getSortSequence());
            } else if (sortCol == 2) {
                result = bean1.getLongName().toUpperCase().compareTo(bean2.getLongName().toUpperCase());
            } else if (sortCol == 3) {
            }
            if (result != 0) {
                return (multiplier * result);
            }
            return 0;
        }

        /**
         * Treats two comparators as equal when their directions match, whatever column each sorts
         * on.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RowComparator) {
                RowComparator compObj = (RowComparator) obj;
                return (compObj.isSortAsc == isSortAsc);
            }
            return false;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        paSpecDocScroll = new javax.swing.JScrollPane();
        taSpecDoc = new javax.swing.JTable();
        pbDelete = new com.ralbera.fancy.FancyButton();
        pbAdd = new com.ralbera.fancy.FancyButton();
        jLabel2 = new javax.swing.JLabel();
        edShortName = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        edLongName = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        cbUsageType = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        cbDocument = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        edNotes = new javax.swing.JTextArea();
        laLastUpdateUser = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        laLastUpdateDateTime = new javax.swing.JLabel();
        pbSave = new com.ralbera.fancy.FancyButton();
        laUUID = new javax.swing.JLabel();
        edFilter = new PlaceholderTextField();
        jLabel10 = new javax.swing.JLabel();
        edSortOrder = new javax.swing.JTextField();
        ckCompany = new javax.swing.JCheckBox();

        jLabel1.setText("Specified Documents");

        // This placeholder model is discarded once the constructor calls setModel with the
        // specified-document model.
        taSpecDoc.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        paSpecDocScroll.setViewportView(taSpecDoc);

        pbDelete.setText("-");
        pbDelete.setFancySize(20);
        pbDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteActionPerformed(evt);
            }
        });

        pbAdd.setText("+");
        pbAdd.setFancySize(20);
        pbAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddActionPerformed(evt);
            }
        });

        jLabel2.setText("Short Name");

        jLabel3.setText("Long Name");

        jLabel4.setText("Document Usage Type");

        cbUsageType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbUsageTypeActionPerformed(evt);
            }
        });

        jLabel5.setText("Document");

        cbDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbDocumentActionPerformed(evt);
            }
        });

        jLabel6.setText("Notes");

        edNotes.setColumns(20);
        edNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edNotes.setRows(5);
        jScrollPane1.setViewportView(edNotes);

        laLastUpdateUser.setText("<-- last update user -->");

        jLabel8.setText("Last Updated By");

        jLabel9.setText("Last Updated At");

        laLastUpdateDateTime.setText("<-- last update datetime -->");

        pbSave.setText("Save");
        pbSave.setFancySize(100);
        pbSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSaveActionPerformed(evt);
            }
        });

        laUUID.setText("UUID:");

        // Filters again on every key release, so the table follows the text as the user types.
        edFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edFilterKeyReleased(evt);
            }
        });

        jLabel10.setText("Sort Order");

        ckCompany.setText("All companies in Group ?");

        // Lays out the form with the swing-layout GroupLayout: filter, company box and the +/-
        // buttons under the table, then name, usage and document rows, notes, and the audit labels
        // with Save.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(edFilter, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 129, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(ckCompany, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pbDelete, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pbAdd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(jLabel6))
                        .add(76, 76, 76)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane1)
                            .add(layout.createSequentialGroup()
                                .add(edShortName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .add(jLabel3)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(edLongName)
                                            .add(layout.createSequentialGroup()
                                                .add(cbDocument, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(120, 120, 120))))
                                    .add(laUUID, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(paSpecDocScroll)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(35, 35, 35)
                        .add(laLastUpdateUser)
                        .add(54, 54, 54)
                        .add(jLabel9)
                        .add(18, 18, 18)
                        .add(laLastUpdateDateTime)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 120, Short.MAX_VALUE)
                        .add(pbSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(layout.createSequentialGroup()
                                .add(jLabel4)
                                .add(24, 24, 24)
                                .add(cbUsageType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabel5)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel10)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(edSortOrder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 46, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paSpecDocScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(pbAdd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pbDelete, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(edFilter, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(laUUID)
                    .add(ckCompany))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(edShortName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(edLongName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cbUsageType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(cbDocument, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(edSortOrder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel6)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(laLastUpdateUser)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel9)
                        .add(laLastUpdateDateTime))
                    .add(pbSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Deletes the first selected row after a confirmation that names the long name; the model
     * removes the row, and the form is cleared so it no longer shows the deleted bean.
     */
    private void pbDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbDeleteActionPerformed
        ListSelectionModel lsm = taSpecDoc.getSelectionModel();
        if (!lsm.isSelectionEmpty()) {
            int row = lsm.getMinSelectionIndex();

            LibrarySpecifiedDocumentBean libSpecDoc = tableModel.getInstance(row);
            if (libSpecDoc != null && CRMControl.getCRMFrame().showOkCancelDialog("Are you sure you want to delete specification document '" + libSpecDoc.getLongName() + "' ?")) {
                try {
                    tableModel.removeInstance(row);
                    selectedLibSpecDoc = null;
                    displaySelectedLibraryDoc();
                } catch (Exception e) {
                    // Any failure in removeInstance is logged and reported to the user; the
                    // selection and form are left as they were.
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred during the library specification document deletion.\n\n" + e.getMessage());
                }
            }
        }
    }//GEN-LAST:event_pbDeleteActionPerformed

    /**
     * Clearing the selection turns the next Save into a create, because saveLibrarySpecDocument
     * builds a new bean when selectedLibSpecDoc is null.
     */
    private void pbAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbAddActionPerformed
        selectedLibSpecDoc = null;
        displaySelectedLibraryDoc();
        edShortName.requestFocus();
    }//GEN-LAST:event_pbAddActionPerformed

    private void pbSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbSaveActionPerformed
        saveLibrarySpecDocument();
    }//GEN-LAST:event_pbSaveActionPerformed

    private void cbUsageTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbUsageTypeActionPerformed
        usageTypeChanged();
    }//GEN-LAST:event_cbUsageTypeActionPerformed

    private void cbDocumentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbDocumentActionPerformed
        documentChanged();
    }//GEN-LAST:event_cbDocumentActionPerformed

    private void edFilterKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edFilterKeyReleased
        filterByShortName();
    }//GEN-LAST:event_edFilterKeyReleased
    /**
     * Set once the specified documents have been fetched, so later showPanel calls only refresh
     * the library objects.
     */
    boolean dataLoaded = false;
    /**
     * Master list from the web service; the filter box builds its results from this list, and new
     * saved beans are added to it.
     */
    private List<LibrarySpecifiedDocumentBean> specDocs;

    /**
     * On the first call, fetches the specified documents into the table and gives the model a link
     * back to this panel. Every call, the first included, then reloads the library objects and the
     * document combo.
     */
    public void showPanel() {
        if (!dataLoaded) {
            specDocs = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocuments();
           
            tableModel.setData(specDocs);
            dataLoaded = true;
            tableModel.setParentPanel(this);
        }
        loadSpecifiedLibraryDocuments();
    }

    /**
     * Reloads only after libObjs has been loaded once, so a tab refresh before the panel was first
     * shown fetches nothing.
     */
    public void tabRefresh() {
        if (libObjs != null) {
            loadSpecifiedLibraryDocuments();
        }
    }

    /**
     * One striped cell renderer and one header renderer are shared by all four columns; preferred
     * widths are 130, 50, 300 and 270, and the last column takes any resize because of
     * AUTO_RESIZE_LAST_COLUMN.
     */
    private void setupTableColumns() {
        M2TableHeaderRenderer leftHeaderRenderer = new M2TableHeaderRenderer();

        ColourTableCellRenderer leftCellRenderer = new ColourTableCellRenderer();
        leftCellRenderer.setRowColorOn(true);
        taSpecDoc.setDefaultRenderer(String.class, leftCellRenderer);

        TableColumnModel model = taSpecDoc.getColumnModel();

        //set the column renderers
        model.getColumn(0).setPreferredWidth(130); //shortname
        model.getColumn(0).setCellRenderer(leftCellRenderer);
        model.getColumn(0).setHeaderRenderer(leftHeaderRenderer);

        model.getColumn(1).setPreferredWidth(50); //sort order
        model.getColumn(1).setCellRenderer(leftCellRenderer);
        model.getColumn(1).setHeaderRenderer(leftHeaderRenderer);

        model.getColumn(2).setPreferredWidth(300); //long name
        model.getColumn(2).setCellRenderer(leftCellRenderer);
        model.getColumn(2).setHeaderRenderer(leftHeaderRenderer);

        model.getColumn(3).setPreferredWidth(270);
        model.getColumn(3).setCellRenderer(leftCellRenderer);
        model.getColumn(3).setHeaderRenderer(leftHeaderRenderer);
    }

    /**
     * Copies selectedLibSpecDoc into the form, or clears the form when it is null. The usage type
     * must be chosen before the document, because selecting it triggers usageTypeChanged, which
     * refills cbDocument with the objects the second loop then searches.
     */
    private void displaySelectedLibraryDoc() {
        // The label is reset first; setting the document combo below also rewrites it through
        // documentChanged.
        laUUID.setText("UUID : ");
        if (selectedLibSpecDoc == null) {
            edShortName.setText("");
            edLongName.setText("");
            edSortOrder.setText("");
            cbUsageType.setSelectedIndex(0);
            cbDocument.setSelectedIndex(0);
            edNotes.setText("");
            laLastUpdateDateTime.setText("");
            laLastUpdateUser.setText("");
            ckCompany.setSelected(false);
        } else {
            edShortName.setText(selectedLibSpecDoc.getShortName());
            edLongName.setText(selectedLibSpecDoc.getLongName());
            // Both combos start on their first entry, so a bean whose linked object is not in
            // libObjs shows no usage type or document.
            cbUsageType.setSelectedIndex(0);
            cbDocument.setSelectedIndex(0);
            edSortOrder.setText(selectedLibSpecDoc.getSortSequence()+"");
            // A company id of 0 means all companies in the group, which is the same rule
            // saveLibrarySpecDocument uses when it writes the id.
            ckCompany.setSelected(selectedLibSpecDoc.getCompanyId() == 0);
            
            //find the library object to reference
            LibraryObjectBean theDoc = null;
            if (libObjs!= null) {
                for (LibraryObjectBean libObj : libObjs) {
                    // Finds the library object whose document UUID equals the bean's form library
                    // UUID; libObjs is null until the first reload finishes, and then no link is
                    // shown.
                    if (libObj.getDocumentUuid().equals(selectedLibSpecDoc.getFormLibraryUuid())) {
                        theDoc = libObj;
                        break;
                    }
                }
            }
            
            if (theDoc != null) {
                for (int i=0; i<cbUsageType.getItemCount(); i++) {
                    // Picks the usage type entry whose value matches the linked object's usage
                    // type.
                    if (((LibraryUsageType)cbUsageType.getItemAt(i)).value() == theDoc.getUsageType()) {
                        cbUsageType.setSelectedIndex(i);
                        break;
                    }
                }
                // Starts at 1 because entry 0 is the "Select a Document" string, and casting it to
                // LibraryObjectBean would fail.
                for (int j=1; j<cbDocument.getItemCount(); j++) {
                    if (((LibraryObjectBean)cbDocument.getItemAt(j)).getUid() == theDoc.getUid()) {
                        cbDocument.setSelectedIndex(j);
                        break;
                    }
                }
            }
            edNotes.setText(selectedLibSpecDoc.getNotes());
            // The stored timestamp is a string, so it is parsed with DateUtils and then formatted
            // for display with M2Formatter.
            laLastUpdateDateTime.setText(M2Formatter.formatDateTime(DateUtils.parseDateTimeString(selectedLibSpecDoc.getLastUpdateDateTime())));
            laLastUpdateUser.setText(selectedLibSpecDoc.getLastUpdateByUserName());
            // Shows the bean's own form library UUID last, so it wins over the text
            // documentChanged set when the combo changed.
            if (selectedLibSpecDoc.getFormLibraryUuid()!= null) {
                laUUID.setText("UUID : "+ selectedLibSpecDoc.getFormLibraryUuid());
            }
        }
    }
    /**
     * Logs failures from deletes, saves and reloads.
     */
    private static final Logger logger = Logger.getLogger(SpecifiedDocumentsPanel.class);

    /**
     * Checks the form, copies it into the selected bean (or a new one), saves the bean through the
     * web service, and then updates the table. On a failure the form keeps its values.
     */
    private void saveLibrarySpecDocument() {
        if (selectedLibSpecDoc == null) {
            // The new bean becomes the selection before the checks, so if a check fails this same
            // bean is filled by the next Save.
            selectedLibSpecDoc = new LibrarySpecifiedDocumentBean();
        }
        if (edShortName.getText().trim().length() == 0) {
            CRMControl.getCRMFrame().handleError("Please enter a short name.");
            edShortName.requestFocus();
            return;
        }
        if (edLongName.getText().trim().length() == 0) {
            CRMControl.getCRMFrame().handleError("Please enter a long name.");
            edLongName.requestFocus();
            return;
        }
        int sortOrder = 0;
        try {
            // An empty field means sequence 0; "12" gives 12, while "abc" or " 12" (not trimmed)
            // raise NumberFormatException and stop the save.
            if (edSortOrder.getText().length() >0) {
                sortOrder = Integer.parseInt(edSortOrder.getText());
            }
        } catch (NumberFormatException e) {
            CRMControl.getCRMFrame().handleError("Please enter a valid integer sort sequence.");
            return;
        }

        selectedLibSpecDoc.setLastUpdateByUserName(new LibraryDataManager().getUsername());
        selectedLibSpecDoc.setLastUpdateDateTime(DateUtils.formatDateTime(new Date()));
        selectedLibSpecDoc.setLongName(edLongName.getText());
        selectedLibSpecDoc.setShortName(edShortName.getText());
        selectedLibSpecDoc.setNotes(edNotes.getText());
        // Clears the link first so that choosing the placeholder entry removes any earlier
        // document link.
        selectedLibSpecDoc.setFormLibraryUuid("");
        selectedLibSpecDoc.setSortSequence(sortOrder);
        if (ckCompany.isSelected()) {
            selectedLibSpecDoc.setCompanyId(0L); //no company id == all companies in the group
        } else {
            // Without the group-wide box, the bean is tied to the current user's company id.
            selectedLibSpecDoc.setCompanyId(CRMControl.getDataSource().getUser().getCompany().getUIDAsLong());
        }
        if (cbDocument.getSelectedIndex() > 0) {
            LibraryObjectBean libDoc = (LibraryObjectBean) cbDocument.getSelectedItem();
            selectedLibSpecDoc.setFormLibraryUuid(libDoc.getDocumentUuid());
        }
        
        // A uid of 0 is read as a bean that has never been saved; it is captured before the save
        // so the table update below can tell a create from an edit.
        final boolean isNew = selectedLibSpecDoc.getUid()==0;
        
        //save via the web service
        CRMControl.getCRMFrame().showProgressDialog("Saving...", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    WebServiceClientFactory.getAdvisorClient().saveLibrarySpecifiedDocument(selectedLibSpecDoc);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    setError(e.getMessage());
                } finally {
                    setDone(true);
                }
            }
        });
        
        // This reads error as soon as showProgressDialog returns, so it sees the task's outcome
        // only if that call waits for the task to finish. It is then reset so the next save starts
        // clean.
        if (error != null) {
            CRMControl.getCRMFrame().handleError("Could not save specified document due to an unexpected error.\n\n" + error);
            error = null;
        } else {
            if (isNew) {
                // add the new document to the table
                tableModel.addInstance(selectedLibSpecDoc);
                // While a filter is active the model holds a separate filtered list, so the new
                // bean is also added to specDocs to keep it after the filter is cleared. When the
                // model's list is specDocs itself, addInstance is left as the only add.
                if (specDocs != null && tableModel.getData() != specDocs) {
                    specDocs.add(selectedLibSpecDoc);
                }
                // After a create the form is cleared for the next entry, while after an edit it is
                // redrawn from the saved bean.
                selectedLibSpecDoc = null;
                displaySelectedLibraryDoc();
            } else {
                displaySelectedLibraryDoc();
            }
        }
        tableModel.fireTableDataChanged();
        // Runs after a save attempt whether or not it failed, so listeners on the controller
        // always hear of it.
        SpecifiedDocMaintenanceController.instance().notifySpecifiedDocumentsChanged();
    }
    
    /**
     * Called from inside the save task to pass its exception message back to
     * saveLibrarySpecDocument.
     */
    private void setError(String message) {
        error = message;
    }
    /**
     * Holds the last save failure message; it is null when there is none.
     */
    private String error = null;
    /**
     * List of library objects that the specified documents could cross-reference.
     */
    private List<LibraryObjectBean> libObjs;

    /**
     * Fetches the library objects tagged with the user's upper-cased company code, then rebuilds
     * the document combo for the current usage type and keeps the previously chosen document if it
     * is still offered.
     */
    private void loadSpecifiedLibraryDocuments() {
        //this method reloads the library objects that the specified documents can cross-reference
        //it also reloads the list of library docs into the combo
        CRMControl.getCRMFrame().showProgressDialog("Refreshing specified documents...", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                    
                    //lists the library documents that can be cross-referenced, tagged with the current company code
                    LibraryObjectTagBean[] tags = new LibraryObjectTagBean[1];
                    tags[0] = new LibraryObjectTagBean();
                    // A single tag of type 5 carries the company code; the service call receives
                    // it with a fixed list of object type numbers.
                    tags[0].setTagType(5);
                    tags[0].setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
                    libObjs = rpcClient.getLibraryObjects(0, 1, new int[]{6, 8, 2, 1, 3, 9, 12, 13, 14}, tags);
                   
                    // The current document is captured before usageTypeChanged, because
                    // removeAllItems in that method discards the selection.
                    LibraryObjectBean selectedDoc = null;
                    if (cbDocument.getSelectedIndex() > 0) {
                        selectedDoc = (LibraryObjectBean)cbDocument.getSelectedItem();
                    }
                    //now update the possible linked documents
                    usageTypeChanged();
                    //retrieve that selected document
                    cbDocument.setSelectedIndex(0);
                    for (int i=1; i<cbDocument.getItemCount(); i++) {
                        LibraryObjectBean libObj = (LibraryObjectBean)cbDocument.getItemAt(i);
                        if (selectedDoc != null && libObj.getUid() == selectedDoc.getUid()) {
                            cbDocument.setSelectedIndex(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    // A failed reload leaves libObjs as it was before the call started.
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while refreshing the specified library source documents.\n\n" + e.getMessage());
                } finally {
                    setDone(true);
                }
            }
        });
    }
    /**
     * When the usage type changes refresh the list of available library objects.
     */
    private void usageTypeChanged () {
        // Entry 0 is always the "Select a Document" string, which other methods skip by starting
        // at index 1 or testing for an index above 0.
        cbDocument.removeAllItems();
        cbDocument.addItem("Select a Document");
        if (libObjs != null) {
            LibraryUsageType usageType = (LibraryUsageType)cbUsageType.getSelectedItem();
            
            // The Select usage type and a null selection both leave only the placeholder.
            // Otherwise only objects with a matching value are added; for example, with objects of
            // usage types 2, 3 and 2, choosing type 2 lists the first and third.
            if (usageType != null && usageType.value() != AdvisorLiterals.LibraryUsageTypeDef.Select.value()) {
                for (int i = 0; i < libObjs.size(); i++) {
                    if (libObjs.get(i).getUsageType() == usageType.value()) {
                        cbDocument.addItem(libObjs.get(i));
                    }
                }
            }
        }
    }
    /**
         * Handler for when the selected document is changed.
         */
        private void documentChanged() {
            // Shows the chosen object's document UUID, or an empty UUID when the placeholder is
            // selected.
            if (cbDocument.getSelectedIndex() > 0) {
                LibraryObjectBean libObj = (LibraryObjectBean)cbDocument.getSelectedItem();
                laUUID.setText("UUID : " + libObj.getDocumentUuid());
            } else {
                laUUID.setText("UUID : ");
            }
        }
    /**
     * Helper method for external classes wanting to know what library objects are available in the library.
     * @return all library objects that have tags for the current company.
     */
    public List <LibraryObjectBean>  getCrossReferencedLibraryDocuments() {
        // Returns the panel's own libObjs reference, which is null until the first reload sets it;
        // each reload replaces it with a new list.
        return libObjs;
    }
    /**
     * Filter the list of available short names on key events.
     */
    public void filterByShortName() {
        // Matching is a case-insensitive prefix test on the short name after trimming the filter.
        // For example, " Ab " becomes "ab", which matches "ABC-1" but not "XAB".
        List<LibrarySpecifiedDocumentBean> filteredData = new ArrayList<>();
        
        String filter = edFilter.getText().trim().toLowerCase();
        
        if (specDocs != null) {
            
            if (filter.length() == 0) {
                // An empty filter puts the master list itself back in the model, so sorting and
                // new saves act on specDocs directly again.
                tableModel.setData(specDocs);
                return;
            }
            
            for (int i = 0; i < specDocs.size(); i++) {
                LibrarySpecifiedDocumentBean specDoc = specDocs.get(i);
                if (specDoc.getShortName().toLowerCase().startsWith(filter)) {
                    filteredData.add(specDoc);
                }
            }
        }
        
        // A filtered result is a new list, and it is empty when specDocs has not been loaded yet.
        tableModel.setData(filteredData);
        
    
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cbDocument;
    private javax.swing.JComboBox cbUsageType;
    private javax.swing.JCheckBox ckCompany;
    private javax.swing.JTextField edFilter;
    private javax.swing.JTextField edLongName;
    private javax.swing.JTextArea edNotes;
    private javax.swing.JTextField edShortName;
    private javax.swing.JTextField edSortOrder;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel laLastUpdateDateTime;
    private javax.swing.JLabel laLastUpdateUser;
    private javax.swing.JLabel laUUID;
    private javax.swing.JScrollPane paSpecDocScroll;
    private com.ralbera.fancy.FancyButton pbAdd;
    private com.ralbera.fancy.FancyButton pbDelete;
    private com.ralbera.fancy.FancyButton pbSave;
    private javax.swing.JTable taSpecDoc;
    // End of variables declaration//GEN-END:variables

    /**
     * The selected specified document bean, used in saving the the data.
     */
    private LibrarySpecifiedDocumentBean selectedLibSpecDoc;
    /**
     * Holds the rows shown in taSpecDoc; it is created in the constructor and never replaced,
     * although the list it holds changes with filtering.
     */
    private final LibrarySpecifiedDocumentTableModel tableModel;
}
