package com.ralbera.m2web.admin;

import com.ralbera.m2web.central.UrlBean;

/*******************************************************************************************************************
 * This is a transfer object used to hold company data from the database.
 ******************************************************************************************************************/
public class CompanyDetailBean extends CompanyBean {

//** Fields



  /** The code indicating how capital gains should be treated when performance values are calculated.
      Valid values are:
      i = Income only
      c = Capital only
      b = Both
  **/
  private String incomeTreatment;
  
  /** The code indicating the algorithm to use to calculate performance.
      Valid values are:
      d = Date weighted
      m = Modified datewieghted
      s = Simple
  **/
  private String performanceAlgorithm;
  
  /** The M2 ID for the controller of this company. **/
  private long controllerId;
  
  /** A flag to indicate whether this company is active. **/
  private boolean active;

  /** A flag to indicate whether this company is a master company for payee accounts **/
  private boolean masterCompany;
  
  /** Indicates the maximum number of payee accounts that can be registered for this company. **/ 
  private int maxRegisteredPayees;
  
  /** The assetID of 'Benchmark 1' reference asset. **/
  private long perfBenchmarkOneAssetM2id;

  /** The assetID of 'Benchmark 2' reference asset. **/
  private long perfBenchmarkTwoAssetM2id;

  /** Optional text associated with perfBenchmarkOneAssetM2id. **/
  private String perfBenchmarkOneText;

  /** Optional text associated with perfBenchmarkTwoAssetM2id. **/
  private String perfBenchmarkTwoText;

  /** The last-but-one ControllerSitePinBean associated with this company. **/
  private ControllerSitePinBean previousSitePin;

  /** The last ControllerSitePinBean associated with this company. **/
  private ControllerSitePinBean currentSitePin;

  /** A dummy ControllerSitePinBean to receie input from a user. **/
  private ControllerSitePinBean newSitePin;

  /** The version of the controller installed on site. **/
  private String currentM2AdvisorVersion;

  /**
   * The arrays below are stored and returned as the same reference, so changes made by a caller
   * are visible through this bean.
   */
  private UrlBean[] urls;
  
  private ImageBean[] images;

  /**
   * A short, so values outside -32768 to 32767 cannot be held here.
   */
  private short complianceRuleset;

  private EmailAddressBean[] emailAddresses;

  /** The ccy code to be used when displaying portfolio values. **/
  private String snapshotCcy;

  /** The compliance amber range. **/
  private int complianceSoonDuration;
  
  /** The default legal type to use when creating new PoA's. **/
  private String defaultLegalType;

//** Operations

  /** Gets incomeTreatment **/
  public String getIncomeTreatment() {
  	// Returned as stored; nothing checks that the value is one of the documented codes i, c or b.
  	return incomeTreatment;
  }
  /** Sets incomeTreatment **/
  public void setIncomeTreatment(String incomeTreatment) {
  	this.incomeTreatment = incomeTreatment;
  }
  
  /** Gets performanceAlgorithm **/
  public String getPerformanceAlgorithm() {
  	// Returned as stored; nothing checks that the value is one of the documented codes d, m or s.
  	return performanceAlgorithm;
  }
  /** Sets performanceAlgorithm **/
  public void setPerformanceAlgorithm(String performanceAlgorithm) {
  	this.performanceAlgorithm = performanceAlgorithm;
  }
  /** Gets controllerId **/
  public long getControllerId() {
  	return controllerId;
  }
  /** Sets controllerId **/
  public void setControllerId(long controllerId) {
  	this.controllerId = controllerId;
  }
  /** Gets active **/
  public boolean isActive() {
  	return active;
  }
  /** Sets active **/
  public void setActive(boolean active) {
  	this.active = active;
  }

  /** Gets masterCompany **/
  public boolean isMasterCompany() {
  	return masterCompany;
  }
  /** Sets masterCompany **/
  public void setMasterCompany(boolean masterCompany) {
  	this.masterCompany = masterCompany;
  }

  /** Gets maxRegisteredPayees **/
  public int getMaxRegisteredPayees() {
  	// No lower or upper bound is enforced here, so zero or negative values pass through.
  	return maxRegisteredPayees;
  }
  /** Sets maxRegisteredPayees **/
  public void setMaxRegisteredPayees(int maxRegisteredPayees) {
  	this.maxRegisteredPayees = maxRegisteredPayees;
  }
  
  /** Gets perfBenchmarkOneAssetM2id **/
  public long getPerfBenchmarkOneAssetM2id() {
  	// A long defaulting to 0, so "no benchmark" and asset id 0 look the same unless callers treat
  	// 0 specially.
  	return perfBenchmarkOneAssetM2id;
  }
  /** Sets perfBenchmarkOneAssetM2id **/
  public void setPerfBenchmarkOneAssetM2id(long m2id) {
  	this.perfBenchmarkOneAssetM2id = m2id;
  }
    
  /** Gets perfBenchmarkTwoAssetM2id **/
  public long getPerfBenchmarkTwoAssetM2id() {
  	return perfBenchmarkTwoAssetM2id;
  }
  /** Sets perfBenchmarkTwoAssetM2id **/
  public void setPerfBenchmarkTwoAssetM2id(long m2id) {
  	this.perfBenchmarkTwoAssetM2id = m2id;
  }
    
  /** Gets perfBenchmarkOneText **/
  public String getPerfBenchmarkOneText() {
  	return perfBenchmarkOneText;
  }
  /** Sets perfBenchmarkOneText **/
  public void setPerfBenchmarkOneText(String perfBenchmarkOneText) {
  	this.perfBenchmarkOneText = perfBenchmarkOneText;
  }
    
  /** Gets perfBenchmarkTwoText **/
  public String getPerfBenchmarkTwoText() {
  	return perfBenchmarkTwoText;
  }
  /** Sets perfBenchmarkTwoText **/
  public void setPerfBenchmarkTwoText(String perfBenchmarkTwoText) {
  	this.perfBenchmarkTwoText = perfBenchmarkTwoText;
  }
  
  /** Gets previousSitePin **/
  public ControllerSitePinBean getPreviousSitePin() {
  	// The previous, current and new site PINs are independent references; setting one never shifts
  	// the others.
  	return previousSitePin;
  }
  /** Sets previousSitePin **/
  public void setPreviousSitePin(ControllerSitePinBean previousSitePin) {
  	this.previousSitePin = previousSitePin;
  }
  
  /** Gets currentSitePin **/
  public ControllerSitePinBean getCurrentSitePin() {
  	return currentSitePin;
  }
  /** Sets currentSitePin **/
  public void setCurrentSitePin(ControllerSitePinBean currentSitePin) {
  	this.currentSitePin = currentSitePin;
  }

  /** Gets newSitePin **/
  public ControllerSitePinBean getNewSitePin() {
  	return newSitePin;
  }
  /** Sets newSitePin **/
  public void setNewSitePin(ControllerSitePinBean newSitePin) {
  	this.newSitePin = newSitePin;
  }

  /** Gets currentM2AdvisorVersion **/
  public String getCurrentM2AdvisorVersion() {
  	return currentM2AdvisorVersion;
  }
  /** Sets currentM2AdvisorVersion **/
  public void setCurrentM2AdvisorVersion(String currentM2AdvisorVersion) {
  	this.currentM2AdvisorVersion = currentM2AdvisorVersion;
  }

  /** Gets the urls array. **/
  public UrlBean[] getUrls() {
  	// Returns the stored array itself, which may be null when never set.
  	return urls;
  }
  /** Sets urls **/
  public void setUrls(UrlBean[]	urls) {
  	this.urls = urls;
  }

  /** Gets the images array. **/
  public ImageBean[] getImages() {
  	return images;
  }
  /** Sets images **/
  public void setImages(ImageBean[]	images) {
  	this.images = images;
  }

  /** Gets complianceRuleset **/
  public short getComplianceRuleset() {
  	return complianceRuleset;
  }
  /** Sets complianceRuleset **/
  public void setComplianceRuleset(short complianceRuleset) {
  	this.complianceRuleset = complianceRuleset;
  }

  /** Gets the emailAddresses array. **/
  public EmailAddressBean[] getEmailAddresses() {
  	return emailAddresses;
  }
  /** Sets emailAddresses **/
  public void setEmailAddresses(EmailAddressBean[]	emailAddresses) {
  	this.emailAddresses = emailAddresses;
  }
  /** Gets snapshotCcy code **/
  public String getSnapshotCcy() {
  	return snapshotCcy;
  }
  /** Sets snapshotCcy code **/
  public void setSnapshotCcy(String snapshotCcy) {
  	this.snapshotCcy = snapshotCcy;
  }
  /** Gets complianceSoonDuration **/
  public int getComplianceSoonDuration() {
  	// No unit or range is enforced; the value is stored exactly as given.
  	return complianceSoonDuration;
  }
  /** Sets complianceSoonDuration **/
  public void setComplianceSoonDuration(int complianceSoonDuration) {
  	this.complianceSoonDuration = complianceSoonDuration;
  }
	/** Gets defaultLegalType **/
	public String getDefaultLegalType() {
		return defaultLegalType;
	}
	
	/** Sets defaultLegalType **/
	public void setDefaultLegalType(String defaultLegalType) {
		this.defaultLegalType = defaultLegalType;
	}
}
