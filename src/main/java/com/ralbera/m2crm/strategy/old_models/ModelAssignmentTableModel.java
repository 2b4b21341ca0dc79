package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ModelAssignEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Holds ModelAssignEvents in display order. Every mutator fires a full data-changed event.
 */
public class ModelAssignmentTableModel extends AbstractTableModel implements TranslationObserver {

    /**
     * Constructor
     * @param oTable ModelAssignmentTable
     */
    public ModelAssignmentTableModel(ModelAssignmentTable oTable) {

        try {

            internationalize();
            // It registers itself for language changes, and the rows are redisplayed on each
            // one. If setup fails, the whole application exits.
            Translator.addObserver(this);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            System.exit(1);
        }

    }

    private List moInstances = new ArrayList();


    /**
     * getInstances
     * @return List
     */
    public List getInstances() {
        // A copy is returned so callers cannot change the rows without a change event being fired.
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }

    /**
     * get
     * @param iRow int
     * @return ModelAssignEvent
     */
    public ModelAssignEvent get(int iRow) {
        return (ModelAssignEvent)moInstances.get(iRow);
    }

    /**
     * clear
     */
    public void clear() {
        moInstances.clear();
        fireTableDataChanged();
    }

    /**
     * getModelAssignEventIndex
     * @param oModelAssignEvent ModelAssignEvent
     * @return int
     */
    public int getModelAssignEventIndex(ModelAssignEvent oModelAssignEvent) {
        return moInstances.indexOf(oModelAssignEvent);
    }

    /**
     * set
     * @param oList List
     */
    public void set(List oList) {
        // Replaces all rows. A null list leaves the table empty.
        moInstances.clear();
        add(oList);
    }


    /**
     * add
     * @param oInstance ModelAssignEvent
     */
    public void add(ModelAssignEvent oInstance) {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }

    /**
     * remove
     * @param oInstance ModelAssignEvent
     */
    public void remove(ModelAssignEvent oInstance) {
        // Removes the first equal element. Nothing happens if it is not present, but a change
        // event still fires.
        moInstances.remove(oInstance);
        fireTableDataChanged();
    }

    /**
     * add
     * @param oList List
     */
    public void add(List oList) {

        if(oList != null)
            moInstances.addAll(oList);

        fireTableDataChanged();
    }

    /**
     * isCellEditable
     * @param iRow int
     * @param iCol int
     * @return boolean
     */
    @Override
    public boolean isCellEditable(int iRow, int iCol){
        return false;
    }

    /**
     * getColumnClass
     * @param iCol int
     * @return Class
     */
    @Override
    public Class getColumnClass(int iCol){
        return String.class;
    }

    /**
     * getRowCount
     * @return int
     */
    public int getRowCount() {
        return moInstances.size();
    }

    /**
     * getColumnCount
     * @return int
     */
    public int getColumnCount() {
        return 1;
    }

    /**
     * getColumnName
     * @param iCol int
     * @return String
     */
    @Override
    public String getColumnName(int iCol) {
        // The empty header is on purpose. The cell contents label themselves.
        return "";
    }

    /**
     * getValueAt
     * @param iRow int
     * @param iCol int
     * @return Object
     */
    public Object getValueAt(int iRow, int iCol) {

        Object oResult = null;

        ModelAssignEvent oModelAssignEvent = get(iRow);

        // Row text is the formatted created date-time and the strategy version name, separated by
        // a newline so the multi-line renderer shows two lines.
        Date oDate = oModelAssignEvent.getCreatedDateTime();
        String sDate = M2Formatter.formatDateTime2(oDate);

        if(iCol == 0) {
            oResult = sDate + "\n" + oModelAssignEvent.getStrategyVersionName();
        }
        
        return oResult;
    }

    /**
     * redisplayRow
     * @param iRow int
     */
    public void redisplayRow(int iRow) {
        fireTableRowsUpdated(iRow, iRow);
    }

    /**
     * redisplay
     */
    public void redisplay() {
        fireTableDataChanged();
    }

    /**
     * setValueAt
     * @param value Object
     * @param iRow int
     * @param iCol int
     */
    @Override
    public void setValueAt(Object value, int iRow, int iCol) {
    }

    /**
     * getIndex
     * @param oModelAssignEvent ModelAssignEvent
     * @return int
     */
    public int getIndex(ModelAssignEvent oModelAssignEvent) {

        // Returns -1 when the event is not in the list. Matching uses equals.
        return moInstances.indexOf(oModelAssignEvent);
    }

    private static final Logger moLogger =
            Logger.getLogger(ModelAssignmentTableModel.class);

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

    @Override
    public void languageSet(String sLanguageCode) {

        internationalize();
        fireTableDataChanged();
    }
}
