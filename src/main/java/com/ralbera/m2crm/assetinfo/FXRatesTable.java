/*
 * Displays exchange rates read-only, backed by its own FXRatesTableModel, which it creates once
 * and keeps for its lifetime. The constructor installs the model before setupColumns, because the
 * columns are looked up by index and exist only once the model is set. Callers supply rows through
 * setInstances or addInstance, which pass them straight to the model.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.m2crm.data.ExchangeRate;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class FXRatesTable
    extends JTable
{

    private final FXRatesTableModel moTableModel = new FXRatesTableModel();

    public FXRatesTable()
    {
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        setModel(moTableModel);
        // Must follow setModel: column indexes 0 to 2 exist only once the three-column model is
        // installed.
        setupColumns();
        // The model reports every column as String, so this renderer draws every cell.
        setDefaultRenderer(String.class, new ColourTableCellRenderer());
        getTableHeader().setReorderingAllowed(false);
        setCellSelectionEnabled(false);
		setRowSelectionAllowed(false);
  	  	setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    @Override
    public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
    {
        super.changeSelection(iRow, iColumn, bToggle, bExtend);
    }

    /**
     * Gives the code and rate columns 70 pixels and the name column 100 as preferred widths; with
     * auto-resize on all columns these are starting widths that get stretched or shrunk to fit.
     */
    private void setupColumns() {
        M2TableHeaderRenderer oDefaultHeaderRenderer =
                new M2TableHeaderRenderer();

        // set up the currency code column
        TableColumn oCountryCodeColumn = getColumnModel().getColumn(0);
        oCountryCodeColumn.setPreferredWidth(70);
        oCountryCodeColumn.setHeaderRenderer(oDefaultHeaderRenderer);

        // set up the currency name column
        TableColumn oCountryNameColumn = getColumnModel().getColumn(1);
        oCountryNameColumn.setPreferredWidth(100);
        oCountryNameColumn.setHeaderRenderer(oDefaultHeaderRenderer);

        // set up the rate column
        TableColumn oFXRateColumn = getColumnModel().getColumn(2);
        oFXRateColumn.setPreferredWidth(70);
        oFXRateColumn.setHeaderRenderer(oDefaultHeaderRenderer);
    }

    /**
     * Replaces all rows with the given list's elements.
     */
    public void setInstances(List oInstances)
    {
        moTableModel.set(oInstances);
    }

    public void addInstance(ExchangeRate oFXRate)
    {
        moTableModel.add(oFXRate);
    }

}
