/*
 * Shows import rows that failed validation in an editable table. The user can fix values, delete
 * rows, clear duplicate errors, view the import log and re-run the import. Edits go through the
 * table model into each row's value array. The Validate button runs a background task that sends
 * those arrays to the importer. If the results are clean, it hides the dialog and hands them to
 * the movement entry screen; otherwise it rebuilds the model with the new errors. The row listener
 * keeps selectedRows current and toggles Delete and Clear Selection, and Cancel and a clean import
 * both need setParentDialog to have been called.
 */
package com.ralbera.m2crm.movement_entry.importM2.validation;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.importM2.StringImport;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ImportValidationPanel extends javax.swing.JPanel
{
    /**
     * Must be set before initComponents runs, because the layout code reads hasDuplicateErrors
     * from it.
     */
    private ImportValidationTableModel tableModel;
    private JDialog parentDialog;
    /**
     * Becomes true once the user clears duplicate errors, and is then passed to the importer so
     * the next validation skips its duplicate check.
     */
    private boolean ignoreDuplicates = false;
    /**
     * The model constructor sets this to 200 when there are fewer than ten rows, otherwise 20
     * pixels per row, so 15 rows gives 300.
     */
    private int PANEL_HEIGHT = 20;
    private ImportValidationTable importValidationTable1;
    private static final Logger logger = Logger.getLogger(ImportValidationPanel.class);
    /**
     * Latest selection from RowListener. JTable returns these indices in ascending order, and the
     * bottom-up delete depends on that.
     */
    private int[] selectedRows;
    private JButton cancelButton;
    private JButton clearSelectionButton;
    private JButton deleteRowsButton;
    private JButton ignoreDuplicatesButton;
    private JScrollPane jScrollPane2;
    private JButton validationDataButton;
    private JButton viewLogButton;

    public ImportValidationPanel()
    {
        initComponents();
    }

    public JDialog getParentDialog()
    {
        return parentDialog;
    }

    public void setParentDialog(JDialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    /**
     * Lays out the components first so jScrollPane2 exists, then creates the table over the model
     * and places it in the viewport. The selection listener keeps selectedRows and the button
     * states in step.
     */
    public ImportValidationPanel(ImportValidationTableModel model)
    {
        this.tableModel = model;
        if(tableModel.getRowCount() < 10){
            PANEL_HEIGHT = 200;
        }else{
            PANEL_HEIGHT = tableModel.getRowCount() * 20;
        }
        initComponents();
        importValidationTable1  = new ImportValidationTable(this.tableModel);
        importValidationTable1.getSelectionModel().addListSelectionListener(new RowListener());
        jScrollPane2.getViewport().add(importValidationTable1, null);
        // Simple scroll mode repaints the whole viewport on each scroll instead of copying pixels.
        jScrollPane2.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    }

    /**
     * Opens the log viewer straight away only when the model has no rows; null is passed because
     * the handler never reads its event.
     */
    public void showLogs(){
        if(tableModel.getRowCount() == 0){
            viewLogButtonActionPerformed(null);
        }
    }

    /**
     * Creates the six buttons and lays them out in one row below the scroll pane. Delete Rows and
     * Clear Selection start disabled until something is selected, and Ignore Duplicates starts
     * enabled only if the model reports duplicate errors.
     */
    private void initComponents()
    {
    	validationDataButton = new JButton();
    	viewLogButton = new JButton();
    	deleteRowsButton = new JButton();
    	clearSelectionButton = new JButton();
    	ignoreDuplicatesButton = new JButton();
    	cancelButton = new JButton();
        this.jScrollPane2 = new JScrollPane();
        setPreferredSize(new java.awt.Dimension(1000, 500));

        validationDataButton.setText("Validate Data");
        validationDataButton.addActionListener(new java.awt.event.ActionListener()
        {
        	@Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                validationDataButtonActionPerformed(evt);
            }
        });

        viewLogButton.setText("View Log");
        viewLogButton.addActionListener(new java.awt.event.ActionListener() {
        	@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewLogButtonActionPerformed(evt);
            }
        });

        deleteRowsButton.setText("Delete Rows");
        deleteRowsButton.setEnabled(false);
        deleteRowsButton.addActionListener(new java.awt.event.ActionListener() {
        	@Override
        	public void actionPerformed(java.awt.event.ActionEvent evt) {
        		deleteRowsButtonActionPerformed(evt);
            }
        });

        clearSelectionButton.setText("Clear Selection");
        clearSelectionButton.setEnabled(false);
        clearSelectionButton.addActionListener(new java.awt.event.ActionListener() {
        	@Override
        	public void actionPerformed(java.awt.event.ActionEvent evt) {
        		clearSelectionButtonActionPerformed(evt);
            }
        });

        ignoreDuplicatesButton.setEnabled(tableModel.hasDuplicateErrors());
        ignoreDuplicatesButton.setText("Ignore Duplicate Errors");
        ignoreDuplicatesButton.addActionListener(new java.awt.event.ActionListener() {
        	@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ignoreDuplicatesButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
        	@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane spans the full width, and the buttons sit in one row with fixed gaps and
        // a stretchable trailing gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(validationDataButton)
                        .addGap(30, 30, 30)
                        .addComponent(viewLogButton)
                        .addGap(18, 18, 18)
                        .addComponent(deleteRowsButton)
                        .addGap(18, 18, 18)
                        .addComponent(clearSelectionButton)
                        .addGap(18, 18, 18)
                        .addComponent(ignoreDuplicatesButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addGap(0,312, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The scroll pane takes the spare height from its default size upward, preferring 233, and
        // the buttons line up on their text baseline beneath it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(validationDataButton)
                    .addComponent(viewLogButton)
                    .addComponent(deleteRowsButton)
                    .addComponent(clearSelectionButton)
                    .addComponent(ignoreDuplicatesButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );
    }

    /**
     * The real work happens in LongIndeterminateTaskImpl.start, which the frame runs under its
     * progress dialog.
     */
    private void validationDataButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        CRMControl.getCRMFrame().showProgressDialog("Validating data...", new LongIndeterminateTaskImpl());
    }

    // Log lines may contain imported data, so they are escaped before going into the HTML label
    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Reads the import log for the model's file line by line into one HTML label and colours lines
     * starting with Error red. An exception while opening or reading the file adds a not-found
     * message.
     */
    private void viewLogButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JDialog logDialog = new JDialog();
        logDialog.setMinimumSize(new Dimension(1100, 450));

        JPanel logPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane(logPanel);

        StringBuilder sb = new StringBuilder();
        File logFile = EnvironmentManager.getInstance().getImportLogFile(tableModel.getFileName());
        try{
            BufferedReader reader = new BufferedReader(new FileReader(logFile));
            try{
                String line;
                sb.append("<html>");
                while ((line = reader.readLine()) != null)   {
                    if(line.startsWith("Error")){
                        sb.append("<font color=\"red\">");
                    }
                    sb.append(escapeHtml(line));
                    if(line.startsWith("Error")){
                        sb.append("</font>");
                    }
                    sb.append("<br>");
                }
                sb.append("</html>");
            }finally{
                // Closing in finally releases the file even when reading a line throws.
                reader.close();
            }
        }catch(Exception ex){
            sb.append("<html>No log file found</html>");
        }

        // JLabel renders text starting with html as HTML, so each br gives one log entry per line.
        JLabel logString = new JLabel(sb.toString());
        logString.setHorizontalAlignment(JLabel.LEFT);
        logPanel.add(logString);
        logPanel.setAlignmentX(2.0F);
        logPanel.setVisible(true);

        logDialog.add(scrollPane);
        GUIManager.center(logDialog);
        logDialog.setVisible(true);
    }

    /**
     * After the user confirms, removes each selected row from the model and appends a Deleted row
     * entry with that row's source row number to the import log. It then disables both selection
     * buttons.
     */
    private void deleteRowsButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The default confirm dialog offers Yes, No and Cancel, and only Yes deletes anything.
        int dialogResult = JOptionPane.showConfirmDialog (null, "Do you want to delete " + selectedRows.length + " selected rows?");
        if(dialogResult == JOptionPane.YES_OPTION){
            // Delete from the bottom up so earlier removals don't shift the remaining indices
            int[] rowsToDelete = selectedRows;
            for(int i = rowsToDelete.length - 1; i >= 0; i--){
                // For a selection of {1, 4}, row 4 is removed first and then row 1, and both are
                // still at their original indices when removed.
                int row = rowsToDelete[i];
                // The source row number is read before removal, because afterwards this index
                // points at a different row.
                int rowNumber = tableModel.getInstance(row).getRowNumber();
                tableModel.removeInstance(row);

                // The log is reopened in append mode for each deleted row; a write failure is only
                // logged, and the remaining deletions go ahead.
                File logFile = EnvironmentManager.getInstance().getImportLogFile(tableModel.getFileName());
                try{
                    BufferedWriter writer = new BufferedWriter(new FileWriter(logFile,true));

                    writer.newLine();
                    writer.append("Deleted row : " + rowNumber);
                    writer.flush();
                    writer.close();
                }catch(Exception e){
                    logger.error(e.getMessage(), e);
                }
            }

            deleteRowsButton.setEnabled(false);
            clearSelectionButton.setEnabled(false);
        }
    }

    private void clearSelectionButtonActionPerformed(java.awt.event.ActionEvent evt) {
        importValidationTable1.clearSelection();
        clearSelectionButton.setEnabled(false);
        deleteRowsButton.setEnabled(false);

    }

    /**
     * Clears the duplicate flag and the row error on every duplicate row, marks those rows
     * successful, and remembers the choice for the next validation run. The button stays disabled
     * afterwards.
     */
    private void ignoreDuplicatesButtonActionPerformed(java.awt.event.ActionEvent evt) {
        List<ImportValidationData> rows = tableModel.getInstances();
        for(ImportValidationData row : rows){
            if(row.isDuplicate()){
                row.setDuplicate(false);
                row.setRowError(false);
                row.setRowErrorMessage("Successfully Imported");
            }
        }
        ignoreDuplicates = true;
        ignoreDuplicatesButton.setEnabled(false);
        // Rows are changed in place with no model event, so revalidate and repaint are what make
        // the table show the new messages.
        this.revalidate();
        this.repaint();
    }

    /**
     * Requires setParentDialog to have been called, since parentDialog is disposed directly.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        parentDialog.dispose();
    }


    /**
     * Copies the current selection into selectedRows on every change, and enables Delete Rows and
     * Clear Selection only when at least one row is selected.
     */
    private class RowListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            selectedRows = importValidationTable1.getSelectedRows();
            if(selectedRows == null || selectedRows.length <= 0){
                deleteRowsButton.setEnabled(false);
                clearSelectionButton.setEnabled(false);
            }else{
                deleteRowsButton.setEnabled(true);
                clearSelectionButton.setEnabled(true);
            }
        }
    }

    /**
     * Re-runs the import on the edited rows, then either completes the import or refreshes the
     * table with the new errors. setDone in finally marks the task finished even when an exception
     * is logged.
     */
    class LongIndeterminateTaskImpl extends LongIndeterminateTask
    {
            public LongIndeterminateTaskImpl()
            {
            }

            @Override
            public void start()
            {
                try {

                    // This is the same instance as tableModel, because the table was built over
                    // it.
                    ImportValidationTableModel model = (ImportValidationTableModel)importValidationTable1.getModel();

                    List<String[]> rows = new ArrayList<String[]>();
                    List<ImportValidationData> data = model.getInstances();

                    // Collects each row's value array in table order; these are the live arrays
                    // the cell editor writes into.
                    for (Iterator<ImportValidationData> iterator = data.iterator(); iterator.hasNext();) {
                        ImportValidationData next = iterator.next();
                        rows.add(next.getValues());
                    }

                    StringImport importer = new StringImport();
                    importer.setData(rows);
                    importer.checksums = new ArrayList<>();
                    // The duplicate check is skipped only after Ignore Duplicate Errors has been
                    // pressed.
                    importer.setIgnoreDuplicateCheck(ignoreDuplicates);
                    importer.setFilename(model.getFileName());
                    importer.run();

                    List oResults = importer.getResults();
                    boolean errors = false;
                    int errorIndex = -1;

                    int errorCount = 0;
                    // Counts rows with errors and keeps the first one's index; for example, errors
                    // at results 2 and 5 give errorCount 2 and errorIndex 2.
                    for (int i = 0; i < oResults.size(); i++) {
                        MovementData next = (MovementData) oResults.get(i);
                        errors = errors || next.getRowError();
                        if(next.getRowError()){
                            errorCount++;
                            if(errorIndex == -1){
                                errorIndex = i;
                            }
                        }
                    }

                    // Records the combined flag on the importer, so the hasErrors check below
                    // reflects these results.
                    importer.setHasErrors(errors);

                    // A clean run hides the dialog and passes the results and log messages to the
                    // movement entry screen. Otherwise every result is turned back into a
                    // validation row.
                    if(!importer.hasErrors() && !importer.hasDuplicateErrors()) {
                        getParentDialog().setVisible(false);
                        MovementEntryGUI.getInstance().setImportCompleted(model.getFileName(), oResults, importer.getLogMessages());
                    }else{
                        List modelData = new ArrayList();
                        for (Iterator iterator = oResults.iterator(); iterator.hasNext();) {
                            MovementData next = (MovementData) iterator.next();

                            String[] rowData = next.getRowData();
                            // The constructor stores the result's value and error arrays by
                            // reference.
                            ImportValidationData row = new ImportValidationData(next.getRowNumber(), rowData, next.getColumnErrors(), next.getRowErrorMessage(), next.getRowError(), next.getDuplicate());
                            modelData.add(row);
                        }

                        // Swaps in all rebuilt rows, including ones that now pass.
                        tableModel.setData(modelData);
                        // Reports how many rows still have errors and scrolls so the first failing
                        // row is visible.
                        if(oResults.size() > 0) {
                            CRMControl.getCRMFrame().handleError("There are " + errorCount + " errors remaining.");
                            importValidationTable1.scrollRectToVisible(new Rectangle(importValidationTable1.getCellRect(errorIndex, 0, true)));
                        }
                    }
                }catch(Exception e){
                    // Failures are only logged here; no error is shown to the user from this
                    // branch.
                    logger.error("Error in importing file " + e.getMessage(), e);
                }finally{
                    setDone(true);
                }
            }
    }
}
