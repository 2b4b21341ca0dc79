/*
 * Wraps a client profile as a header-row marker; getValue returns the title of the profile
 * category's column at the given index, and renderers show such rows in bold.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;

public class KYCProfileDisplayHeaderRow {
    private final ClientProfile moClientProfile;
    
    public KYCProfileDisplayHeaderRow(ClientProfile oClientProfile) {
        super();
        moClientProfile = oClientProfile;
    }
    
    public ClientProfile getClientProfile() {
        return moClientProfile;
    }
    
    public String getValue(int iColumn) {
        return getClientProfile().getProfileCategory().getColumn(iColumn).getTitle();
    }
}
