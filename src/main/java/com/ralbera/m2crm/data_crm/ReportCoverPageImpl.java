/*
 * Pairs a cover page name with its file; the file can be replaced later through setFile.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ReportCoverPage;

import java.io.File;

public class ReportCoverPageImpl extends DataObjectImpl implements ReportCoverPage {
    public ReportCoverPageImpl(String sName, File oFile) {
        setName(sName);
        setFile(oFile);
    }
    
    private File moFile = null;
    public File getFile() {
        return moFile;
    }
    
    public void setFile(File oFile) {
        moFile = oFile;
    }
    
}
