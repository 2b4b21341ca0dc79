/*
 * Supplies the cell text for an expandable holdings table, where each row is a HoldingLine that
 * may be a group heading, a total, a parent with child rows, or a child row. getValueAt sends FX
 * forward rows to a reduced column layout. Other rows are formatted column by column through small
 * helpers, which blank repeated codes on child rows and move cash amounts into the holding column.
 * The owner and account columns look up the client by the line's owner UID and follow display
 * settings held here, and changing those settings fires a table refresh. Expanded state is also
 * remembered by holding key in expIndex, so a row that is not currently listed still reports the
 * state last recorded for it until the rows are cleared or replaced.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.ExpandingTableModel;
import com.ralbera.m2crm.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class HoldingTableModel extends ExpandingTableModel implements TranslationObserver, AssetCodeChangeListener {
    /**
     * Holds the headers built in addColumnNames so the first one can later be swapped by
     * notifyAssetCodeTypeChanged; it stays null until addColumnNames has run.
     */
    private List<String> columnNames;

    @Override
    protected void addColumnNames(List oColumnNames) {
        columnNames = new ArrayList<String>();
        // Scheme 0 heads the code column with the client code label and scheme 1 with the ISIN
        // label; any other value adds no code header, leaving 13 headers.
        int assetCodeType = CRMControl.getDataSource().getAssetCodeSchemePreferenceValue();
        if(assetCodeType==0){
            columnNames.add(translate("LAB0049"));//Client code
        }else if(assetCodeType==1){
            columnNames.add(translate("LAB0257"));//ISIN
        }
        columnNames.add(translate("LAB0025"));//Description
        columnNames.add(translate("LAB0168"));//Holding
        columnNames.add(translate("LAB0062"));//Cost
        columnNames.add(translate("LAB0038"));//Owner
        columnNames.add(translate("LAB0002"));//Account
        columnNames.add(translate("LAB0035"));//Ccy
        columnNames.add(translate("LAB0028"));//Avg Price
        columnNames.add(translate("LAB0134"));//Mkt Price
        // The indicator column has a blank header; getValueAt fills its cells with "I" or an info
        // note code.
        columnNames.add("");//Ind
        columnNames.add(translate("LAB0062"));//Cost
        columnNames.add(translate("LAB0135"));//Mkt Value
        columnNames.add(translate("LAB0082"));//Diff
        columnNames.add(translate("LAB0082") + "%");//Diff%

        oColumnNames.addAll(columnNames);
    }

    /**
     * Chooses whether getAccount prefers the account's sub-account code or its short name with
     * suffix.
     */
    private AdvisorLiterals.AccountDisplayField accountDisplayField = AdvisorLiterals.AccountDisplayField.SubAccountCode;
    private boolean displayExtraAccountInfo = false;
    /**
     * Selects client ID or search name for the owner column, and through
     * setDisplayClientSearchName also sets the child-row sort order.
     */
    private AdvisorLiterals.HoldingsClientDisplayField holdingsDisplayField = AdvisorLiterals.HoldingsClientDisplayField.ClientID;
    /**
     * Heading prefix that arrives from the data source for unclassified groups; getAssetCode
     * replaces it with a translated label.
     */
    private static final String UNCLASSIFIED_GROUP = "Unclassified";
    /**
     * Separator between the parts of a group heading.
     */
    private static final String SEPARATOR = " - ";

    /**
     * Applies the owner display choice in two passes. First each line re-sorts its own child rows,
     * by search name when that field is chosen. Then each expanded parent's visible child rows are
     * removed and re-inserted from its now-sorted sub-items, so the table order matches. Removing
     * and adding the same number of rows keeps the list size equal to count, so the index loop
     * stays valid.
     */
    public void setDisplayClientSearchName(AdvisorLiterals.HoldingsClientDisplayField field) {
        this.holdingsDisplayField = field;

        final List instances = this.moInstances;
        final int count = instances.size();
        for(int i = 0; i<count; i++) {
            // first we make sure each row's child rows are re-sorted according to the current field
            final HoldingLineImpl line = ((HoldingLineImpl)instances.get(i));
            line.sortChildRows(field.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName));
        }
        for(int i=0; i<count; i++){
            // then we reload any expanded child rows from table-model, to ensure
            // an identical re-sorting order, of this view, and this view's child row objects:
            final HoldingLineImpl line = ((HoldingLineImpl)instances.get(i));
            final int iSubItemCount = line.getSubItemCount();
            if(iSubItemCount > 0 && isExpanded(line)){
                // Child rows sit directly after their parent. For a parent at index 4 with 3
                // sub-items, rows are removed three times at index 5, then sub-items 0 to 2 are
                // added at 5, 6 and 7.
                final int startIndex = instances.indexOf(line) + 1;
                for(int j=0;j<iSubItemCount;j++){
                    instances.remove(startIndex);
                }
                for(int j=0;j<iSubItemCount;j++){
                    instances.add(startIndex + j, line.getSubItem(j));
                }
            }
        }

        // A data-change event makes the table redraw the owner column and the reordered rows.
        this.fireTableDataChanged();
    }

    /**
     * Picks the code column text. Scheme 0 shows the asset code, and scheme 1 shows the ISIN,
     * falling back to the asset code when the ISIN is null or blank. Heading rows show their
     * heading instead, and non-heading rows with a parent show nothing, so the code appears once
     * per group.
     */
    private String getAssetCode(HoldingLine oItem) {
        String sResult = "";
        int assetCodeType = CRMControl.getDataSource().getAssetCodeSchemePreferenceValue();
        if(assetCodeType==0){
            sResult = oItem.getAssetCode();
        }else if(assetCodeType==1){
            sResult = oItem.getISIN();
            if(sResult==null || sResult.trim().length()==0){
                sResult = oItem.getAssetCode();
            }
        }
        
        HoldingLine oParent = (HoldingLine)oItem.getParent();

        if (oItem.isHeading()) {
            sResult = oItem.getHeading();

            // The "Unclassified" group name comes directly from the data source, so translate it here
            final String[] tokens = sResult.split(SEPARATOR);
            if (tokens.length == 2 && tokens[0].equals(UNCLASSIFIED_GROUP)) {
                sResult = translate("LAB1316") + SEPARATOR + tokens[1] + " - " + translate("LAB1315");
            } else {
                // Headings of any other shape keep their text, with each occurrence of the word
                // replaced by the translated label.
                sResult = sResult.replaceAll(UNCLASSIFIED_GROUP, translate("LAB1316"));
            }
        } else if (oParent != null) {
            sResult = "";
        }

        return sResult;
    }

    /**
     * Child rows leave the description blank, as the code column does.
     */
    private String getAssetName(HoldingLine oItem) {
        String sResult = oItem.getAssetName();

        HoldingLine oParent = (HoldingLine)oItem.getParent();
        if (oParent != null) {
            sResult = "";
        }

        return sResult;
    }

    /**
     * Cash assets show their cost in the holding column instead of a quantity; getCost then blanks
     * their cost column so the amount appears only once.
     */
    private String getQty(HoldingLine oItem) {
        String sResult = oItem.getQty();

        if (oItem.isCashAsset()) {
            sResult = oItem.getCost();
        }

        return sResult;
    }

    private String getCost(HoldingLine oItem) {
        String sResult = oItem.getCost();

        if (oItem.isCashAsset()) {
            sResult = "";
        }

        return sResult;
    }

    /**
     * Parents with sub-items show their own account text. They show "multi" when that text is
     * null, or when it is blank and the row is collapsed, and a blank account on an expanded
     * parent stays blank. Other rows look up the owner's client and the account whose ID is the
     * owner account ID as text. They show the sub-account code when that field is chosen and the
     * code is non-empty, and the short name with suffix otherwise. When the client or account
     * can't be found, the line's own account text is returned.
     */
    private String getAccount(final HoldingLine item) {
        final String result = item.getAccount();

        if (item.getSubItemCount() > 0) {
            if ((result != null) && ((result.trim().length() != 0) || (isExpanded(item)))) {
                return result;
            }
            else {
                return "multi";
            }
        }

        String ref = item.getOwner();
        Client client = ClientImpl.getByUID(ref);
        Account account = null;
        if (client != null) {
            account = client.getAccount(item.getOwnerAccountM2ID() + "");
        }

        if (account != null) {
            if (AdvisorLiterals.AccountDisplayField.SubAccountCode.equals(accountDisplayField)
                    && account.getSubAccountCode() != null
                    && !account.getSubAccountCode().isEmpty()) {
                return account.getSubAccountCode();
            } else {
                return AccountUtils.getShortNameWithSuffix(account);
            }
        }

        return result;
    }

    /**
     * Shows the owner's search name or client ID after a leading space, as the currency column
     * does, or an empty string when no client matches the owner UID.
     */
    private String getOwner(HoldingLine item) {
        String ref = item.getOwner();
        Client client = ClientImpl.getByUID(ref);
        if(client!=null){
            if(holdingsDisplayField.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName)){
                return " "+client.getSearchName();
            }else{
                return " "+client.getClientID();
            }
        }else{
            return "";
        }
    }

    /**
     * Tests the asset code against a fixed code rather than using the line's own isAccruedInterest
     * flag, which getValueAt uses.
     */
    private boolean isAccruedInterestLine(HoldingLine oItem) {
        return (oItem.getAssetCode().equals("AcrInt"));
    }

    /**
     * A row with an empty asset type UID is never an FX forward; otherwise the type is fetched
     * from the data source and its code is compared with "FX Forward".
     */
    private boolean isFXForward(HoldingLine oItem) {
        String sAssetTypeUID = oItem.getAssetType();

        if (!sAssetTypeUID.equals("")) {
            AssetType oAssetType = CRMControl.getDataSource().getAssetType(oItem.getAssetType());
            return (oAssetType.getCode().equals("FX Forward"));
        }

        return false;
    }

    /**
     * FX forward rows show only the code, the description, the info note code and, while
     * collapsed, the four valuation columns. Every other column, from holding through market
     * price, is blank; these are the cells covered by the span set for such rows in
     * setColspanColumnValues.
     */
    private Object getFXForwardValueAt(int iRow, int iCol) {
        HoldingLine oItem = (HoldingLine)get(iRow);
        if (oItem == null) {
            return "";
        }

        boolean bIsExpanded = isExpanded(oItem);

        if (iCol == 0) {
            return "";
        }

        if (iCol == 1) {
            // Client Code/ISIN
            return getAssetCode(oItem);
        }

        if (iCol == 2) {
            // Description
            return getAssetName(oItem);
        }

        if (iCol == 10) {
            return oItem.getInfoNoteCode();
        }

        if (iCol == 11 && !bIsExpanded) // Cost
        {
            return oItem.getValuationCost();
        }

        if (iCol == 12 && !bIsExpanded) // Mkt Val
        {
            return oItem.getValuationMktVal();
        } else if (iCol == 13 && !bIsExpanded) // Diff
        {
            return oItem.getDiff();
        } else if (iCol == 14 && !bIsExpanded) // Diff %
        {
            return oItem.getValuationPercent();
        }

        return "";
    }

    /**
     * Maps a row and column to cell text. Column 0 is always blank, and a row missing from the
     * model gives blank cells.
     */
    public Object getValueAt(int iRow,
                             int iCol) {
        HoldingLine oItem = (HoldingLine)get(iRow);

        if (oItem == null) {
            return "";
        }

        if (isFXForward(oItem)) {
            return getFXForwardValueAt(iRow, iCol);
        }

        // Expanded rows blank the holding column and the four valuation columns; accrued interest
        // rows get no indicator and no Diff%.
        boolean bIsExpanded = isExpanded(oItem);
        boolean bIsAccruedInterest = oItem.isAccruedInterest();

        if (iCol == 0) {
            return "";
        }

        if (iCol == 1) {
            return getAssetCode(oItem);
        }

        if (iCol == 2) {
            return getAssetName(oItem);
        }

        if (iCol == 3 && !bIsExpanded) {
            return getQty(oItem);
        }

        if (iCol == 4) {
            return getCost(oItem);
        }
        
        if (iCol == 5) {
            return getOwner(oItem);
        }
        
        if (iCol == 6) {
            return getAccount(oItem);
        }
        if (iCol == 7) {
            return " "+oItem.getCcy();
        }
        if (iCol == 8) {
            return oItem.getAvgPrice();
        }
        if (iCol == 9) {
            return oItem.getMktPrice();
        }
        // Accrued interest rows skip this branch and fall through to an empty cell.
        if (iCol == 10 && !bIsAccruedInterest) {
            // display an "I" indicator if accrued interest is present
            if (!oItem.getAccruedInterestInd().equals("")) {
                return "I";
            } else {
                return oItem.getInfoNoteCode();
            }
        }

        if (iCol == 11 && !bIsExpanded) // Cost
        {
            return oItem.getValuationCost();
        }

        if (iCol == 12 && !bIsExpanded) // Mkt Val
        {
            return oItem.getValuationMktVal();
        } else if (iCol == 13 && !bIsExpanded) // Diff
        {
            return oItem.getDiff();
        } else if (iCol == 14 && !bIsExpanded) // Diff %
        {
            if (bIsAccruedInterest) {
                return "";
            } else {
                return oItem.getValuationPercent();
            }
        }

        return "";
    }

    /**
     * For heading and total rows, any column from 1 to 8 is given the span values (1, 9). For FX
     * forward rows, columns 2 to 8 are given (2, 9), matching the cells getFXForwardValueAt leaves
     * blank. Other rows and columns leave the span values untouched.
     */
    public void setColspanColumnValues(ColspanValues oColspanValues) {
        int iRow = oColspanValues.getRow();
        int iColumn = oColspanValues.getColumn();

        LineItem oItem = get(iRow);

        // If this is a heading, then render as group header
        if (oItem.isHeading() || oItem.isTotal()) {
            if (iColumn >= 1 && iColumn <= 8) {
                oColspanValues.setColspanColumnValues(1, 9);
            }

        } else {
            if (isFXForward((HoldingLine)oItem)) {
                if (iColumn >= 2 && iColumn <= 8) {
                    oColspanValues.setColspanColumnValues(2, 9);
                }
            }
        }
    }

    private static final Logger moLogger = Logger.getLogger(HoldingTableModel.class);

    /**
     * Remembers expanded state by holding key for rows that have no index in the current row list.
     */
    private Map<String, Boolean> expIndex = new HashMap<String, Boolean>();

    /**
     * Uses the line's holding UIDs, or, when those are null or blank, the asset code, name and
     * type joined by dashes; for code "ABC", name "Alpha" and type "T1" the key is "ABC-Alpha-T1".
     * Lines with equal keys share one stored state.
     */
    private String getHoldingExpansionKey(HoldingLine holdingLine) {
        String key = holdingLine.getHoldingUIDs();
        if (key == null || key.trim().length() == 0) {
            StringBuilder result = new StringBuilder();
            result.append(holdingLine.getAssetCode());
            result.append("-");
            result.append(holdingLine.getAssetName());
            result.append("-");
            result.append(holdingLine.getAssetType());

            key = result.toString();
        }

        return key;
    }


    private void indexItem(LineItem oInstance, boolean isExpanded) {
        HoldingLine holdingLine = (HoldingLine)oInstance;
        final String key = getHoldingExpansionKey(holdingLine);
        expIndex.put(key, isExpanded);
    }

    /**
     * Rows that were never recorded count as collapsed.
     */
    private boolean isIndexExpanded(LineItem oInstance) {
        HoldingLine holdingLine = (HoldingLine)oInstance;
        final String key = getHoldingExpansionKey(holdingLine);
        if (expIndex.containsKey(key)) {                        
            return expIndex.get(key);
        }
        
        return false;
    }

    /**
     * A row found in the table uses the superclass state; a row with no index falls back to the
     * remembered state.
     */
    @Override
    public boolean isExpanded(LineItem oItem) {
        int iRow = getRowIndex(oItem);
        if (iRow == -1) {
            return isIndexExpanded(oItem);
        } else {
            return super.isExpanded(oItem);
        }
    }

    /**
     * These three overrides also drop the remembered states, so stored keys don't carry over to a
     * new set of rows.
     */
    @Override
    protected void clearInstances() {
        super.clearInstances();
        expIndex.clear();
    }

    @Override
    public void clear() {
        super.clear();
        expIndex.clear();
    }

    @Override
    public void set(List oList) {
        super.set(oList);
        expIndex.clear();
    }

    /**
     * The superclass toggles first, so the state read back and recorded is the new one.
     */
    @Override
    public void expandOrContractItem(int iRow, int iColumn) {
        super.expandOrContractItem(iRow, iColumn);
        LineItem item = get(iRow);
        boolean isExpanded = isExpanded(item);
        indexItem(item, isExpanded);
    }

    /**
     * Swaps only the first header text for the new scheme and fires a structure change so the
     * table rebuilds its columns. addColumnNames must have run first, since it creates the list.
     * Cell text follows on its own because getAssetCode reads the scheme on every call.
     */
    public void notifyAssetCodeTypeChanged(int assetCodeType) {
        if(assetCodeType==0){
            columnNames.set(0, translate("LAB0049"));//Client code
        }else if(assetCodeType==1){
            columnNames.set(0, translate("LAB0257"));//ISIN
        }
        this.fireTableStructureChanged();
    }

    public void setDisplayExtraAccountInfo(boolean displayExtraAccountInfo) {
        this.displayExtraAccountInfo = displayExtraAccountInfo;
    }

    public boolean isDisplayExtraAccountInfo() {
        return displayExtraAccountInfo;
    }

    /**
     * Refreshes the table at once so the account column is redrawn with the new field.
     */
    public void setDisplayAccountField(AdvisorLiterals.AccountDisplayField field) {
        this.accountDisplayField = field;
        this.fireTableDataChanged();
    }

    public AdvisorLiterals.AccountDisplayField getDisplayAccountField() {
        return accountDisplayField;
    }
}
