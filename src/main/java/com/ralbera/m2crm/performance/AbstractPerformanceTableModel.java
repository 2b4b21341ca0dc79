/*
 * Builds the display text for rows of an expanding performance table: account labels, asset codes
 * and names, and owner labels. It finds the owning client through ClientImpl.getByUID and reads
 * the rest from the row. Two display settings, the account field and the client field, are kept as
 * state. Changing either one fires a full table data change so the cells are drawn again with the
 * new text. Changing the client field also re-sorts each line's child rows and rewrites the
 * expanded children in place so the visible order matches.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.PerformanceLineImpl;
import com.ralbera.m2crm.table.SubAccountDisplayModel;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.ExpandingTableModel;
import com.ralbera.m2crm.util.AccountUtils;

import java.util.List;

public abstract class AbstractPerformanceTableModel extends ExpandingTableModel implements SubAccountDisplayModel {

    /**
     * Tells getAccount whether to show the sub-account code or the short name with suffix, and
     * starts as sub-account code.
     */
    private AdvisorLiterals.AccountDisplayField accountDisplayField = AdvisorLiterals.AccountDisplayField.SubAccountCode;

    /**
     * Literal used for exceptions
     */
    protected final static String UNCLASSIFIED_GROUP = "Unclassified";
    
    /**
     * Separator literal used with performance headings (account, portfolio)
     */
    protected static final String SEPARATOR = " - ";
    
    /**
     * Get the account
     * @param oItem
     * @return
     */
    protected String getAccount(PerformanceLine oItem) {
        Account account = getOwnerAccount(oItem);
        // If the owning account can't be resolved, the fallback branch builds the label from the
        // row's own account text.
        if (account != null) {
            StringBuilder sb = new StringBuilder(" ");
            // The sub-account code is used only when that mode is set and the code is non-null and
            // non-empty; an empty code falls back to the short name. The result is a leading
            // space, the label, "-" and the currency, e.g. " ABC-USD".
            if (AdvisorLiterals.AccountDisplayField.SubAccountCode.equals(accountDisplayField) &&
                    (account.getSubAccountCode() != null && !account.getSubAccountCode().isEmpty()))
                sb.append(account.getSubAccountCode());
            else
                sb.append(AccountUtils.getShortNameWithSuffix(account));
            return sb.append("-").append(oItem.getCcy()).toString();
        } else {
            // This fallback has no leading space, unlike the resolved branch.
            return oItem.getAccount() + "-" + oItem.getCcy();
        }
    }

    /**
     * Retrieve the {@link Account} associated with the performance item.
     * @param oItem
     * @return
     */
    protected Account getOwnerAccount(PerformanceLine oItem) {
        String ref = oItem.getOwner();
        Client client = ClientImpl.getByUID(ref);
        Account account = null;
        // An unknown owner gives a null client, so the method returns null and callers must handle
        // that.
        if (client != null) {
            // Concatenating with "" turns the owner account uid into the String key that
            // getAccount expects.
            account = client.getAccount(oItem.getOwnerAccountUid() + "");
        }
        return account;
    }

    /**
     * Convert the asset code
     * @param oItem
     * @return
     */
    protected String getAssetCode(PerformanceLine oItem) {
        String sResult = oItem.getAssetCode();
        PerformanceLine oParent = (PerformanceLine) oItem.getParent();
        // Heading rows show their heading text, child rows with a parent show a blank code, and
        // top-level non-heading rows keep their own asset code.
        if (oItem.isHeading()) {
            sResult = oItem.getHeading();
            // Fix for exception cases
            String tokens[] = sResult.split(SEPARATOR);
            // A heading that is exactly "Unclassified" becomes two translated labels joined by the
            // separator. Otherwise each "Unclassified" inside the heading is replaced by the
            // LAB1316 translation, e.g. "Equity - Unclassified" keeps its "Equity - " prefix.
            if (tokens.length == 1 && tokens[0].equals(UNCLASSIFIED_GROUP)) {
                sResult = translate("LAB1316") + SEPARATOR + translate("LAB1317");
            } else {
                // Replace plain
                sResult = sResult.replaceAll(UNCLASSIFIED_GROUP, translate("LAB1316"));
            }
        } else if (oParent != null) {
            sResult = "";
        }
        return sResult;
    }

    /**
     * Convert the asset name
     * @return
     */
    protected String getAssetName(PerformanceLine oItem) {
        String sResult = oItem.getAssetName();
        PerformanceLine oParent = (PerformanceLine) oItem.getParent();
        // Child rows show account and currency in place of the asset name.
        if (oParent != null) {
            sResult = oItem.getAccount() + "-" + oItem.getCcy();
        }
        return sResult;
    }

    /**
     * Sets the colspan values for heading and total rows in the
     * first columns; other cells are left unchanged.
     * @param oColspanValues
     */
    public void setColspanColumnValues(ColspanValues oColspanValues) {
        int iRow = oColspanValues.getRow();
        int iColumn = oColspanValues.getColumn();
        LineItem oItem = get(iRow);
        // Only heading and total rows in columns 1 and 2 are given the spanning values. All other
        // cells keep the values they arrived with.
        if ((oItem.isHeading() || oItem.isTotal()) && (iColumn >= 1 && iColumn <= 2)) {
            oColspanValues.setColspanColumnValues(1, 4);
        }
    }
    
    /**
     * Chooses what getOwner shows for a client, and starts as the client ID.
     */
    private AdvisorLiterals.HoldingsClientDisplayField holdingsDisplayField = AdvisorLiterals.HoldingsClientDisplayField.ClientID;

    public void setDisplayClientSearchName(AdvisorLiterals.HoldingsClientDisplayField field) {
        holdingsDisplayField = field;
        // This is the model's flat row list, and it is edited in place.
        List instances = moInstances;
        int count = instances.size();

        // change rows sort order
        for (int i = 0; i < count; i++) {
            PerformanceLineImpl line = (PerformanceLineImpl) instances.get(i);
            // Passes true when SearchName is chosen, so each line orders its children by search
            // name; any other field passes false.
            line.sortChildRows(field.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName));

        }

        // modify the list directly so that sorting does not re-order
        for (int i = 0; i < count; i++) {
            PerformanceLineImpl line = (PerformanceLineImpl) instances.get(i);
            int iSubItemCount = line.getSubItemCount();
            // Only expanded lines with children have their children showing as rows right after
            // them, so only those need their rows rewritten.
            if (iSubItemCount > 0 && isExpanded(line)) {
                // The children are taken to occupy the iSubItemCount positions right after the
                // parent row. Equal numbers are removed and re-added, so the indices of later rows
                // stay the same.
                int startIndex = instances.indexOf(line) + 1;
                for (int j = 0; j < iSubItemCount; j++) {
                    // The same index is removed repeatedly because the list shifts left after each
                    // removal.
                    instances.remove(startIndex);
                }
                for (int j = 0; j < iSubItemCount; j++) {
                    instances.add(startIndex + j, line.getSubItem(j));
                }
            }
        }
        // One full change event is fired after all rows are moved, rather than one per row.
        fireTableDataChanged();
    }
    
    protected String getOwner(PerformanceLine item) {
        String ref = item.getOwner();
        Client client = ClientImpl.getByUID(ref);
        if (client != null) {
            // SearchName shows the search name and any other setting shows the client ID, both
            // with a leading space. An unknown client gives "".
            if (holdingsDisplayField.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName)) {
                return " " + client.getSearchName();
            } else {
                return " " + client.getClientID();
            }
        } else {
            return "";
        }
    }

    public void setDisplayAccountField(AdvisorLiterals.AccountDisplayField field) {
        // Only the setting is stored here; getAccount recomputes the text when the table redraws.
        this.accountDisplayField = field;
        fireTableDataChanged();
    }

    public AdvisorLiterals.AccountDisplayField getDisplayAccountField() {
        return accountDisplayField;
    }

}
