/*
 * Holds each company's SOA template, output and report folders plus a few numeric settings, and
 * keeps a static list and UID index of every company built. The constructor registers a company
 * only if its UID is new. A later company with the same UID is still built, but it stays out of
 * the list, the index and getById.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Company;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class CompanyImpl extends DataObjectImpl implements Company
{
  /**
   * Searches the list in order, comparing the numeric form of each UID with companyId; it returns
   * null when none matches.
   */
  public static Company getById(int companyId) {
    for(Company c : moCompanies) {
      if(c.getUIDAsLong() == companyId)
          return c;
    }

    return null;
  }

  public CompanyImpl(String sUID, String sName, String sExternalRef,
                     boolean bActive, String sSOATemplateDir,
                     String sSOAOutputDir)
  {
    this.setUID(sUID);
    this.setName(sName);
    this.msExternalRef = sExternalRef;
    this.mbActive = bActive;

    this.moLogger.info("Company sSOATemplateDir = " + sSOATemplateDir);
    this.moLogger.info("Company sSOAOutputDir = " + sSOAOutputDir);

    // Both paths must be non-null, since the File constructor rejects null.
    this.moSOATemplateDir = new File(sSOATemplateDir);
    this.moSOAOutputDir = new File(sSOAOutputDir);

    // The report folder is a "reports" sibling of the template folder, so a template folder
    // "/data/soa/templates" gives "/data/soa/reports". If the template folder does not exist, an
    // empty path is used instead.
    if (this.moSOATemplateDir.exists()){
      this.moReportDir = new File(this.moSOATemplateDir.getParentFile(), "reports");
    }
    else {
      this.moReportDir = new File("");
    }

    if (!moCompaniesIndexByUID.containsKey(sUID))
    {
      moCompanies.add(this);
      moCompaniesIndexByUID.put(sUID, this);
    }

  }//-----------end Constructor

  private final String msExternalRef;
  private boolean mbActive;
  private File moSOATemplateDir = null;
  private File moSOAOutputDir = null;
  private File moReportDir = null;
  private int maxPayeeDetails = 1;
  private long masterCompany = 0;
  private int compSoonDurn = 4;

  public String getExternalRef()
  {
    return this.msExternalRef;
  }//----------end getExternalRef

  public boolean isActive()
  {
    return this.mbActive;
  }//----------end isActive

  public File getSOATemplateDir()
  {
    return this.moSOATemplateDir;
  }//------end getSOATemplateDir

  public File getSOAOutputDir()
  {
    return this.moSOAOutputDir;
  }//------end getSOAOutputDir

  public File getReportDir()
  {
    return this.moReportDir;
  }//-----------end getReportDir

  public String toString()
  {
    return this.getName();
  }//---------end toString

  private static List<Company> moCompanies = new ArrayList<Company>();
  private static Map<String, Company> moCompaniesIndexByUID = new HashMap<String, Company>();
  private static final Logger moLogger = Logger.getLogger(CompanyImpl.class);

  /**
   * Returns the live list, so changes made by callers reach the registry.
   */
  public static List<Company> getInstances()
  {
    return moCompanies;
  }//-----------end getInstances

  private long m2id;

  public void setM2Id(long m2id) {
    this.m2id = m2id;
  }

  public long getM2Id() {
    return this.m2id;
  }

  public int getMaxPayeeDetails() {
    return maxPayeeDetails;
  }

  public void setMaxPayeeDetails(int maxPayeeDetails) {
    this.maxPayeeDetails = maxPayeeDetails;
  }

  /**
   * Only the value 1 counts as master; 0, the default, and any other value do not.
   */
  public boolean isMasterCompany()
  {
    return masterCompany == 1;
  }

  public long getMasterCompany() {
    return this.masterCompany;
  }

  public void setMasterCompany(long masterCompany) {
    this.masterCompany = masterCompany;
  }
  
  public void setCompSoonDurn(int soonDurn){
    this.compSoonDurn = soonDurn;
  }
  public int getCompSoonDurn(){
     return this.compSoonDurn;
  }
}//----------end class CompanyImpl
