/*
 * Shows ModelAssignEvents in one read-only column. Each cell holds the created date time and the
 * strategy version name on two lines, drawn by MultiLineCellRenderer in double-height rows. Every
 * data operation is forwarded to the table's own ModelAssignmentTableModel. Users cannot change
 * the selection by mouse or keys; only setSelectedInstance sets or clears it.
 */
package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.table.MultiLineCellRenderer;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class ModelAssignmentTable extends JTable implements TranslationObserver {

    public ModelAssignmentTable() {


        internationalize();

        // grid settings
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));

        // selection settings
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);

        // model
        setModel(moTableModel);

        // cols
        setupColumns();


        // row height
        setRowHeight(getRowHeight()  * 2);

        // table header
        getTableHeader().setReorderingAllowed(false);

        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * setColumnWidth
     * @param oColumn TableColumn
     * @param iWidth int
     */
    private void setColumnWidth(TableColumn oColumn, int iWidth) {
        oColumn.setPreferredWidth(iWidth);
    }

    /**
     * setupColumns
     */
    void setupColumns() {

        TableColumnModel oModel = getColumnModel();

         // model column
         MultiLineCellRenderer oMultiLineCellRenderer =
                 new MultiLineCellRenderer();

         // Column 0 is the only column, since the model reports a column count of one.
         TableColumn oModelColumn = oModel.getColumn(0);
         oModelColumn.setCellRenderer(oMultiLineCellRenderer);
         setColumnWidth(oModelColumn, 100);
    }

    /**
     * clear
     */
    public void clear() {
        ModelAssignmentTableModel oModel = (ModelAssignmentTableModel)getModel();
        oModel.clear();
    }

    /**
     * set
     * @param oLines List
     */
    public void set(List oLines) {
        ModelAssignmentTableModel oModel = (ModelAssignmentTableModel)getModel();
        oModel.set(oLines);
    }

    /**
     * setSelectedInstance
     */
    public void setSelectedInstance(ModelAssignEvent oModelAssignEvent) {

        ModelAssignmentTableModel oModel = (ModelAssignmentTableModel)getModel();
        if(oModelAssignEvent != null) {
            int iRow = oModel.getIndex(oModelAssignEvent);
            // getIndex gives -1 for an event not in the table, which JTable rejects with
            // IllegalArgumentException, so the event must be present.
            setRowSelectionInterval(iRow, iRow);
        } else {

            // remove selection
            int iLastRow = oModel.getRowCount() - 1;
            // An empty table gives -1 and is skipped, since there is no range to clear.
            if(iLastRow >= 0) {
                removeRowSelectionInterval(0, iLastRow);
            }
        }
    }

    /**
     * getInstance
     * @param iRow int
     */
    public ModelAssignEvent getInstance(int iRow) {
        ModelAssignmentTableModel oModel = (ModelAssignmentTableModel)getModel();
        return oModel.get(iRow);
    }

    /**
     * changeSelection
     * @param rowIndex int
     * @param columnIndex int
     * @param toggle boolean
     * @param extend boolean
     */
    @Override
    public void changeSelection(int rowIndex,
                                int columnIndex,
                                boolean toggle,
                                boolean extend) {
        // Swallows the selection change that JTable requests on mouse clicks and key navigation,
        // so users cannot pick rows. setRowSelectionInterval goes to the selection model directly
        // and still works.
        moLogger.debug("changeSelection overridden");
    }

    /**
     * getInstances
     * @return List
     */
    public List getInstances() {
        // Returns a fresh copy of the model's list, so changing it does not touch the table.
        return moTableModel.getInstances();
    }

    /**
     * remove
     * @param oModelAssignEvent ModelAssignEvent
     */
    public void remove(ModelAssignEvent oModelAssignEvent) {

        ModelAssignmentTableModel oModel = (ModelAssignmentTableModel)getModel();
        oModel.remove(oModelAssignEvent);
    }

    /**
     * redisplay
     */
    public void redisplay() {

        ModelAssignmentTableModel oModel = (ModelAssignmentTableModel)getModel();
        oModel.redisplay();
    }

    private final ModelAssignmentTableModel moTableModel = new ModelAssignmentTableModel(this);

    private static final Logger moLogger = Logger.getLogger(ModelAssignmentTable.class);

    @Override
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    /**
    * translate
    * @param sIdentifier String
    * @return String
    */
   private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * internationalize
     */
    private void internationalize() {
    }
}
