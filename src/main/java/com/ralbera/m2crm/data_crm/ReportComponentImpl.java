/*
 * A report component holding a UID, name and package type, all fixed at construction; its type is
 * always "REPORT".
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ReportComponent;

public final class ReportComponentImpl extends DataObjectImpl implements ReportComponent {
    public String getType(){
        return "REPORT";
    }
    
    private String msPackageType = "";
    public String getPackageType(){
        return msPackageType;
    }
    
    public ReportComponentImpl(String sUID, String sRepName, String sPkgType) {
        this.setUID(sUID);
        this.setName(sRepName);
        msPackageType = sPkgType;
    }
}
