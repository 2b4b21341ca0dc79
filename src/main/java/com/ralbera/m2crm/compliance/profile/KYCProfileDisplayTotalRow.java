/*
 * Supplies the cells of a totals row for a client profile. Each call looks up the column's type.
 * Numeric columns that carry a total show the profile's total as text, column 0 otherwise shows a
 * translated label, and every other cell stays empty.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;

public class KYCProfileDisplayTotalRow
{

    private final ClientProfile moClientProfile;

    public KYCProfileDisplayTotalRow(ClientProfile oClientProfile)
    {
        moClientProfile = oClientProfile;
    }

    public String getValue(int iColumn)
    {
        String sResult = "";
        ProfileCategory oProfileCategory = moClientProfile
                .getProfileCategory();
        ProfileColumn oColumn = oProfileCategory.getColumn(iColumn);
        // The total test runs first, so if column 0 is itself a totalled numeric column it shows
        // its total, for example "150", instead of the label.
        if (oColumn.getType().isNumericWithTotal())
        {
            sResult = moClientProfile.getColumnTotal(iColumn) + "";
        } else if (iColumn == 0)
        {
            sResult = translate("LAB0789");
        }
        return sResult;
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

}
