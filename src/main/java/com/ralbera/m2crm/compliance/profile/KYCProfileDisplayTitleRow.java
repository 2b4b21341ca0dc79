/*
 * Supplies the cells of a title row: column 0 shows the profile's category name and every other
 * column is empty. The category is read again on each call, so a renamed category appears on the
 * next repaint.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;

public class KYCProfileDisplayTitleRow
{

    private final ClientProfile moClientProfile;

    public KYCProfileDisplayTitleRow(ClientProfile oClientProfile)
    {
        moClientProfile = oClientProfile;
    }

    public String getValue(int iColumn)
    {
        String sResult = "";
        if (iColumn == 0)
        {
            ProfileCategory oProfileCategory = moClientProfile
                    .getProfileCategory();
            sResult = oProfileCategory.getName();
        }
        return sResult;
    }
}
