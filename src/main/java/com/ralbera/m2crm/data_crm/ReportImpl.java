/*
 * Describes a report by UID, name, package type, print type and group, all fixed at construction.
 * Each constructed report is added to a class-wide list that getByUID searches.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Report;

import java.util.ArrayList;
import java.util.List;

public final class ReportImpl extends DataObjectImpl implements Report {
    
    /**
     * Entries are only ever added, so every report built stays reachable through getByUID.
     */
    private static List moInstances = new ArrayList();
    private static void addInstance(ReportImpl oInst) {
        moInstances.add(oInst);
    }
    
    /**
     * A linear search that returns the first report with an equal UID, or null if none matches.
     * Any later report with the same UID is never returned.
     */
    public static ReportImpl getByUID(String sUID) {
        ReportImpl oResult = null;
        for (int i = 0; i < moInstances.size(); i++) {
            ReportImpl oInstance = (ReportImpl)moInstances.get(i);
            if (oInstance.getUID().equals(sUID)) {
                oResult = oInstance;
                break;
            }
        }

        return oResult;
    }
    
     public String getType(){
        return "REPORT";
    }
    
    private String msPackageType = "";
    public String getPackageType(){
        return msPackageType;
    }
    
    private String msPrintType = "";
    public String getPrintType(){
        return msPrintType;
    }
    
    private String msReportGroup = "";
    public String getReportGroup(){
        return msReportGroup;
    }
    
    public ReportImpl(String sUID, String sRepName, String sPkgType, String sPrintType, String sReportGroup) {
        this.setUID(sUID);
        this.setName(sRepName);
        msPackageType = sPkgType;
        msPrintType = sPrintType;
        msReportGroup = sReportGroup;

        addInstance(this);
    }
}
