/*
 * Holds one client's rows of values for a profile category and keeps a flag recording whether
 * those rows changed. Rows are built from the category's columns, with one value per column in
 * column order, so value index i always belongs to column i. Removing, clearing or changing values
 * sets the modified flag, while cancelChanges either re-parses the stored DOM element or empties
 * the rows. upgradeToCategory reconciles the rows with the category's current option list.
 * setProfileCategory must be called before any method that builds or inspects rows, and setClient
 * plus setProfileUpdateEventID must be called before getProfileUpdateEvent can find anything.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileRowValue;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ClientProfileImpl extends DataObjectImpl implements ClientProfile
{

    /** ProfileCategory that is represented by this instance */
    private ProfileCategory moProfileCategory = null;

    public ProfileCategory getProfileCategory ()
    {
        return moProfileCategory;
    }
    public void setProfileCategory (ProfileCategory oProfileCategory)
    {
        moProfileCategory = oProfileCategory;
    }

    /** Client that is the source of this */
    private Client moClient = null;

    public Client getClient ()
    {
        return moClient;
    }
    public void setClient (Client oClient)
    {
        moClient = oClient;
    }
    
    /** Collection of contained ProfileRow instances. */
    private List<ProfileRow> moRows = new ArrayList ();
    
    public List<ProfileRow> getRows ()
    {
        return moRows;
    }
    
    public int getRowCount ()
    {
        return moRows.size();
    }

    /**
     * An out-of-range index is logged at debug level and gives null rather than an exception; the
     * loops in this class stay within getRowCount, so they never receive that null.
     */
    public ProfileRow getRow (int iRowIndex)
    {
        if (iRowIndex >= 0 && iRowIndex < moRows.size())
            return moRows.get(iRowIndex);
        else
        {
            moLogger.debug ("getRow: Rubbish iRowIndex = " + iRowIndex);
            return null;
        }
    }
    
    public void removeRow (ProfileRow oRow)
    {
        moRows.remove (oRow);
        // The modified flag is set whether or not the row was actually in the list.
        setValuesModified(true);
    }
    
    public void clearRows ()
    {
        moRows.clear ();
        setValuesModified(true);
    }
    
    /**
     * The row is appended first and then gets one blank value per category column, taken in column
     * order, so that getValue(i) lines up with getColumn(i); adding a blank row does not set the
     * modified flag.
     */
    public ProfileRow addBlankRow ()
    {
        ProfileRowImpl oRow = new ProfileRowImpl (this);
        moRows.add (oRow);
        // add blank values
        ProfileRowValue oRowValue;
        for (int i=0; i<moProfileCategory.getColumnCount(); i++)
        {
            ProfileColumnImpl oColumn = (ProfileColumnImpl) moProfileCategory.getColumn(i);
            oRowValue = new ProfileRowValueImpl (oRow, oColumn);
            oRow.addValue(oRowValue);
        }
        return oRow;
    }

    /**
     * Same as the appending version, but inserts at index, which must lie between 0 and the
     * current row count or List.add throws IndexOutOfBoundsException; upgradeToCategory relies on
     * this to place rows by option sort order.
     */
    public ProfileRow addBlankRow (int index)
    {
        ProfileRowImpl oRow = new ProfileRowImpl (this);
        // add at index
        moRows.add ( index, oRow );
        // add blank values
        ProfileRowValue oRowValue;
        for (int i=0; i<moProfileCategory.getColumnCount(); i++)
        {
            ProfileColumnImpl oColumn = (ProfileColumnImpl) moProfileCategory.getColumn(i);
            oRowValue = new ProfileRowValueImpl (oRow, oColumn);
            oRow.addValue(oRowValue);
        }
        return oRow;
    }

    /**
     * Looks at the ProfileCategory to determine whether any columns are to be totalled.
     * @return  true if the category contains columns to be totalled.
     */
    public boolean hasTotalColumns ()
    {
        ProfileCategory oProfileCategory = getProfileCategory();
        ProfileColumn oColumn;
        for (int i=0; i<oProfileCategory.getColumnCount(); i++)
        {
            oColumn = oProfileCategory.getColumn (i);
            if (oColumn.getType().isNumericWithTotal())
                return true;
        }
         return false;
    }

    /**
     * Returns the total of, for the specified column, all the entered values (if the column is appropriate)
     */
    public double getColumnTotal (int iColumnNumber)
    {
        double dResult = 0.0;
        ProfileCategory oProfileCategory = getProfileCategory();
        ProfileColumn oColumn = oProfileCategory.getColumn (iColumnNumber);

        // Columns that are not numeric-with-total give 0.0; for a totalled column holding 2, 3.5
        // and 4 in three rows, the loop returns 9.5.
        if (oColumn.getType().isNumericWithTotal())
        {
            for (int i=0; i<getRowCount(); i++)
            {
                dResult += getRow(i).getValue(iColumnNumber).getNumericValue();
            }
        }
        return dResult;
    }

    /**
     * Re-build this object from the DOM tree originally read from the database.
     *
     * Reparse the source document of the ClientProfile element.
     */
    public void cancelChanges() throws Exception
    {
        // A non-empty UID means the profile was already stored, so its rows are rebuilt from the
        // element given to setElement.
        if (getUID().length()>0)
            CRMRequestUtils.parseClientProfile(moElement, this);
        else {
            // if it is not yet set in the database, clear the rows
            clearRows();
            // This must come after clearRows, because clearRows sets the flag back to true.
            setValuesModified(false);
        }
    }
    
    private boolean mbValuesModified = false;
    public void setValuesModified (boolean bModified)
    {
        mbValuesModified = bModified;
    }
    public boolean valuesHaveBeenModified ()
    {
        return mbValuesModified;
    }
    
    /**
     * Called when a row value changes; it only ever sets the flag, which is cleared only by
     * setValuesModified(false) or cancelChanges.
     */
    void valueChanged (ProfileRowValue oRowValue )
    {
        setValuesModified(true);
    }
    
    /** DOM Tree representing this object. */
    private Element moElement = null;
    /**
     * Set the Element this instance was built from
     */
    public void setElement (Element oElement)
    {
        moElement = oElement;
    }

    /** Transitory UID of ProfileUpdateEvent that created this */
    private String msProfileUpdateEventID = "";
    public void setProfileUpdateEventID (String sProfileUpdateEventID)
    {
        // Drops the cached event so that the next getProfileUpdateEvent call searches again for
        // the new ID.
        moProfileUpdateEvent = null;
        msProfileUpdateEventID = sProfileUpdateEventID;
    }


    /** ProfileUpdateEvent that is the source of this */
    private ProfileUpdateEvent moProfileUpdateEvent = null;

    /**
     * Looks the event up lazily among the client's compliance events and caches it. It returns
     * null when there is no client, the ID is empty, or nothing matches, and because only a match
     * is cached, a miss is searched again on the next call.
     */
    public ProfileUpdateEvent getProfileUpdateEvent ()
    {
        // Find the ProfileUpdateEvent from the current Client.
        if (moProfileUpdateEvent == null && moClient != null && msProfileUpdateEventID.length()>0)
        {
            List oList = moClient.getComplianceEvents ();
            ComplianceEvent oEvent;
            for (int i=0; i<oList.size(); i++)
            {
                oEvent = (ComplianceEvent) oList.get(i);
                if (oEvent instanceof ProfileUpdateEvent)
                {
                    if (oEvent.getUID().equals(msProfileUpdateEventID))
                    {
                        moProfileUpdateEvent = (ProfileUpdateEvent) oEvent;
                        break;
                    }
                }
            }
        }
        return moProfileUpdateEvent;
    }

    public void createMandatoryRows ()
    {
        ProfileCategory oProfileCategory = getProfileCategory();
        moLogger.debug("createMandatoryRows for " + oProfileCategory);

        // Builds one row per option of the first column, with value 0 set to the option's name.
        // Existing rows are kept, so a second call adds a further set of rows.
        ProfileColumn oColumn1 = oProfileCategory.getColumn (0);
        List oList = oColumn1.getProfileOptions();
        ProfileOption oOption;
        ProfileRow oRow;
        for (int i=0; i<oList.size(); i++)
        {
            oOption = (ProfileOption) oList.get(i);
            oRow = addBlankRow();
            oRow.getValue(0).setValue(oOption.getName(), false); // don't force dirty
        }
    }

    /**
     * Determine whether this profile has all mandatory data in place.
     *
     * @return    true if any mandatory fields are missing.
     */
    public boolean isMissingMandatoryData ()
    {
        ProfileCategory oProfileCategory = getProfileCategory();
        if (oProfileCategory.isMandatory())
        {
            ProfileRow oRow;
            ProfileRowValue oValue;
            String sValue;
            for (int iRow=0; iRow<getRowCount(); iRow++)
            {
                oRow = getRow (iRow);
                // Starts at 1 because value 0 holds the row's option name; any other value that is
                // null or empty counts as missing. Categories that are not mandatory, and profiles
                // with no rows, give false.
                for (int iValue=1; iValue < oRow.getValueCount(); iValue++)
                {
                    oValue = oRow.getValue(iValue);
                    sValue = oValue.getValue();
                    if (sValue == null || sValue.length()==0)
                        return true;
                }
            }
        }
        return false;
    }

    private static final Logger moLogger = Logger.getLogger (ClientProfileImpl.class);

    private int multipleIndex;

    @Override
    public int getMultipleIndex() {
        return multipleIndex;
    }

    @Override
    public void setMultipleIndex(int multipleIndex) {
        this.multipleIndex = multipleIndex;
    }

    @Override
    public int compareTo(ClientProfile o) {
        // Orders by category UID, then by profile UID; for example, profiles in categories 5 and 7
        // sort by 5 first, and within category 5, profile 10 comes before profile 12.
        int result = Long.valueOf(this.getProfileCategory().getUIDAsLong()).compareTo(Long.valueOf(o.getProfileCategory().getUIDAsLong()));
        if (result == 0) {
            result = Long.valueOf(this.getUIDAsLong()).compareTo(Long.valueOf(o.getUIDAsLong()));
        }
        return result;
    }

    private int version = 0;
    @Override
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void upgradeToCategory() {
        // brute force: re-build rows from category list retaining proposed values

        ProfileColumn oProfCol = this.getProfileCategory().getColumn(0);
        // A free-form text first column has no option list to reconcile, so only the version is
        // updated; Integer.parseInt throws NumberFormatException if the category version is not
        // numeric.
        if (oProfCol.getType().isFreeFormText()) {
            if (moRows.size() > 0) {
                ProfileRowValue value = this.getRow(0).getValue(0);
                if (value.getColumn().getTitle().equals(oProfCol.getTitle())) {
                }
            }
            version = Integer.parseInt(this.getProfileCategory().getVersion());
            return;
        }
        List oProfileOptions = oProfCol.getProfileOptions();
        // With no options left, every row is dropped, and this path returns before the version is
        // reset.
        if (oProfileOptions.size() == 0) {
            clearRows();
            return;
        }
        int count;
        ProfileRow row;
        // remove obsolete rows
        for (int i=moRows.size() - 1; i >= 0; i--) {
            boolean foundOption = false;
            row = this.getRow(i);
            String name = row.getValue(0).getValue();
            for (int j=0; j<oProfileOptions.size(); j++) {
                ProfileOption oProfileOption = (ProfileOption) oProfileOptions.get(j);
                if (oProfileOption.getName().equals(name)) {
                    System.out.println("upgradeToCategory:matched:"+oProfileOption.getName());
                    foundOption = true;
                    break;
                }
            }
            if (!foundOption) {
                // remove this Row as Option name no longer there
                System.out.println("upgradeToCategory:match-fail:"+name);
                removeRow(row);
            }
        }
        // add new rows
        int j;
        // count is the last index of the surviving rows, and each insertion increments it so that
        // the search still covers every row; for example, with options A(0), B(1), C(2) and
        // surviving rows [A, C], B is missing, so it is inserted at index 1, giving [A, B, C], and
        // count goes from 1 to 2.
        count = moRows.size() - 1;
        for (j=0; j<oProfileOptions.size(); j++) {
            ProfileOption oProfileOption = (ProfileOption) oProfileOptions.get(j);
            boolean foundOption = false;
            // search rows for this option
            for (int i=count; i >= 0; i--) {
                if (oProfileOption.getName().equals(moRows.get(i).getValue(0).getValue())) {
                    System.out.println("upgradeToCategory:new-match:"+oProfileOption.getName());
                    foundOption = true;
                    break;
                }
            }
            if  (!foundOption) {
                // add new row with this option in the required position
                row = this.addBlankRow(oProfileOption.getSortOrder()); // ordinal of option
                ProfileRowValue rowValue = row.getValue(0);
                // Passing true marks the new value as changed so that the added row is saved
                // later.
                rowValue.setValue(oProfileOption.getName(), true); // yes, do mark as dirty so will be saved later
                count++;
                System.out.println("upgradeToCategory:add-match:"+oProfileOption.getName());
            }
        }
        // reset my version to the category's version
        version = Integer.parseInt(this.getProfileCategory().getVersion());
    }

    private String multiplesLabel;
    @Override
    public void setMultiplesLabel(String label) {
        this.multiplesLabel = label;
    }

    @Override
    public String getMultiplesLabel() {
        return this.multiplesLabel;
    }
}
