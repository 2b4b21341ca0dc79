/*
 * Backs a three-column Swing table with one row per holding, showing its asset code, its asset
 * name and a green tick when any asset classification in the supplied list has an M2 id equal to
 * the holding's asset UID converted to a long. Callers replace both lists together through
 * setInstances, which fires a full data-changed event so the table re-reads the row count and
 * every cell. Until then the row count is zero. getHoldingAtRow and getAssetClassificationAtRow
 * give callers the objects behind a row, using the same matching rule as the tick column.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.HoldingLine;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * class which provides the detail for the table which provides <br>
 * a list of assets for a given client along with an indication <br>
 * of whether or not they have been tagged with an asset classification <br>
 * ie 'Dominant Sector' etc.
 * 
 */

public class ClassifiedAssetsModel extends AbstractTableModel {

    /**
     * basic constructor
     */

    ClassifiedAssetsModel() {

        // Starts as an empty list rather than null, so the tick lookup runs but finds no match
        // before setInstances supplies real data.
        assetClassifications = new ArrayList();

        // Loaded once and shared by every classified row; the table draws it as an image because
        // getColumnClass reports ImageIcon for column 2.
        greenTick = GUIManager.getIcon("/com/ralbera/m2crm/green_tick.png");

    }


    /**
     * set the holdingObjects and assetClassifications to be processed <br>
     * 
     * @param aoHoldings
     * @param aoAssetClassifications
     */
    public void setInstances(List aoHoldings, List aoAssetClassifications) {

        holdings = aoHoldings;
        assetClassifications = aoAssetClassifications;

        // Tells listening tables that every row may have changed, so they query the row count and
        // all cells again.
        fireTableDataChanged();

    }


    public int getRowCount() {
        int rowCount = 0;
        if (holdings != null) {
            // One row per holding; a null holdings list gives an empty table.
            rowCount = holdings.size();
        }
        return rowCount;
    }


    public int getColumnCount() {
        return 3;
    }


    public Object getValueAt(int rowIndex, int columnIndex) {

        switch (columnIndex) {
            case 0:
                // asset code
                String assetCode = "";

                if (holdings != null) {

                    HoldingLine holdingLine = (HoldingLine) holdings.get(rowIndex);

                    assetCode = holdingLine.getAssetCode();

                }

                return assetCode;

            case 1:

                // asset name
                String assetName = "";

                if (holdings != null) {

                    HoldingLine holdingLine = (HoldingLine) holdings.get(rowIndex);

                    assetName = holdingLine.getAssetName();

                }

                return assetName;

            case 2:
                // classified indicator
                boolean classified = false;

                if (assetClassifications != null) {
                    HoldingLine holdingLine = (HoldingLine) holdings.get(rowIndex);

                    // Converts the holding's asset UID to a primitive long so it can be compared
                    // with each classification's numeric M2 id.
                    long assetM2Id = Long.valueOf(holdingLine.getAssetUID())
                            .longValue();

                    // Linear scan that stops at the first match, so each tick cell costs at most
                    // one pass over the classification list.
                    for (int i = 0; i < assetClassifications.size(); i++) {

                        AssetClassification currentClassification = (AssetClassification) assetClassifications
                                .get(i);

                        classified = currentClassification.getAssetM2ID() == assetM2Id;

                        if (classified) {
                            break;
                        }
                    }
                }

                if (classified) {
                    return greenTick;
                }

                // Null leaves the cell blank for an unclassified asset.
                return null;

        }

        return null;

    }


    public HoldingLine getHoldingAtRow(int i) {
        HoldingLine holding = null;

        if (holdings != null) {
            holding = (HoldingLine) holdings.get(i);
        }

        return holding;
    }


    /**
     * Returns the first classification whose M2 id equals the row holding's asset UID, or null
     * when either list is absent or nothing matches; for example a holding with UID 42 yields the
     * classification with M2 id 42.
     */
    public AssetClassification getAssetClassificationAtRow(int i) {
        AssetClassification assetClassification = null;

        HoldingLine holding = null;

        if (holdings != null) {
            holding = (HoldingLine) holdings.get(i);
        }

        if ((holding != null) && (assetClassifications != null)) {
            long assetM2Id = Long.valueOf(holding.getAssetUID()).longValue();

            for (int j = 0; j < assetClassifications.size(); j++) {

                AssetClassification currentAssetClassification = (AssetClassification) assetClassifications
                        .get(j);

                if (currentAssetClassification.getAssetM2ID() == assetM2Id) {

                    assetClassification = currentAssetClassification;

                    break;

                }
            }
        }

        return assetClassification;
    }


    @Override
    public Class getColumnClass(int iCol) {
        // Columns 0 and 1 are text; only column 2 is declared as ImageIcon so the table uses an
        // icon renderer there.
        Class columnClass = String.class;
        if (iCol == 2) {
            columnClass = ImageIcon.class;
        }
        return columnClass;
    }

    List holdings = null;

    List assetClassifications = null;

    ImageIcon greenTick = null;

    private static final Logger moLogger = Logger.getLogger(ClassifiedAssetsModel.class);

}
