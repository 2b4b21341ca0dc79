/*
 * Holds the choices for laying out a report as a mutable bean: title and criteria lines, logo
 * files, client ID, account name, address, advisor, trailer and disclaimer text, and output file
 * names and format. The two constructors differ. The one taking bClientSpecific copies values
 * straight into fields, leaving the client ID, account name and address flags false and tying
 * address enabling to that argument. The shorter one goes through the setters, so each flag
 * follows whether its value is present, and it marks the settings client specific. The getters
 * that add a file extension need setSaveFormat to have been called first.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.Address;

public class ReportLayoutSettings
{
    private String msTitle = "";
    private String msCriteria1 = "";
    private String msCriteria2 = "";
    private boolean mbLogo;
    private String msLogImageFile = "";
    private String msLogImageFileSecondary = "";
    private String msClientID = "";
    /**
     * These display flags start false. setClientID and setAccountName set them from whether the
     * value is non-empty, and the Enabled setters can override them afterwards.
     */
    private boolean mbClientID = false;
    private String msAcctName = "";
    private boolean mbAcctName = false;
    /**
     * Starts true. The constructor taking bClientSpecific overwrites it with that argument, while
     * the shorter constructor leaves it true.
     */
    private boolean mbAddressEnabled = true;
    private Address moAddress;
    /**
     * Only setAddress changes this, setting it to whether a non-null Address was given; the first
     * constructor assigns moAddress directly, so this stays false there.
     */
    private boolean mbAddress = false;
    private String msAdvisor = "";
    private String msCPAdvisorName = "";
    private String msTrailerMsg = "";
    private boolean mbDisclaimer;
    private String msDisclaimer = "";
    private boolean mbClientSpecific;
    private String msFileName = "";
    private String msSaveFileName = "";
    /**
     * Stays null until setSaveFormat is called, yet both WithExtension getters dereference it.
     */
    private FileFormat moSaveFormat = null;
    private boolean mbPackageOnly;
    private String msReportSection = "";
    private String msCriteria3 = "";
    private boolean mbMyM2Report = false;
    private boolean mbMultipleClients = false;
    /**
     * Unlike the other text fields, these two default to null rather than an empty string, so
     * readers of getConfigText and getFooterText can get null.
     */
    private String configText = null;
    private String footerText = null;
    private String msValuationCurrency = "";

    public ReportLayoutSettings(String sTitle, String sCriteria1, String sCriteria2
            , boolean bLogo, String sAcctID, String sAcctName, Address
            oAddress, String sAdvisor, String sTrailerMsg, boolean bDisclaimer, String
            sDisclaimerMsg, boolean bClientSpecific)
    {
        msTitle = sTitle;
        msCriteria1 = sCriteria1;
        msCriteria2 = sCriteria2;
        mbLogo = bLogo;

        msClientID = sAcctID;
        msAcctName = sAcctName;
        // Account names over 30 characters are cut to their first 29: a 35-character name keeps 29
        // characters, and a 30-character name is kept whole. sAcctName must be non-null because
        // length is called on it.
        if(sAcctName.length() > 30)
        {
            msAcctName = sAcctName.substring(0, 29);
        }
        
        moAddress = oAddress;
        msAdvisor = sAdvisor;
        msTrailerMsg = sTrailerMsg;

        mbDisclaimer = bDisclaimer;
        msDisclaimer = sDisclaimerMsg;
        mbClientSpecific = bClientSpecific;
        mbPackageOnly = false;

        // Only this constructor makes address display follow client specificity.
        mbAddressEnabled = bClientSpecific;

    	msFileName = "";
    	msValuationCurrency = "";
    }

    public ReportLayoutSettings(String sTitle, String sCriteria1, String sCriteria2
        , boolean bLogo, String sAcctID, String sAcctName, Address
        oAddress, String sAdvisor, String sTrailerMsg, boolean bDisclaimer, String
        sDisclaimerMsg)
    {
        msTitle = sTitle;
        msCriteria1 = sCriteria1;
        msCriteria2 = sCriteria2;
        mbLogo = bLogo;

        // Going through the setters derives the client ID, account name and address flags from the
        // values and applies the same account-name cap. This means sAcctID and sAcctName must be
        // non-null.
        setClientID(sAcctID);
        setAccountName(sAcctName);
        setAddress(oAddress);

        msAdvisor = sAdvisor;
        msTrailerMsg = sTrailerMsg;

        mbDisclaimer = bDisclaimer;
        msDisclaimer = sDisclaimerMsg;
        // This constructor always marks the settings client specific and leaves mbAddressEnabled
        // at its default of true.
        mbClientSpecific = true;
        mbPackageOnly = false;
        msFileName = "";
    	msValuationCurrency = "";
    }

    public void setValuationCurrency(String sCurrency)
    {
    	msValuationCurrency = sCurrency;
    }

    public String getValuationCurrency()
    {
    	return msValuationCurrency;
    }
    
    public void setCriteria3(String sCriteria3)
    {
        msCriteria3 = sCriteria3;
    }

    public String getCriteria3()
    {
        return msCriteria3;
    }

    public void setReportSection(String sSection)
    {
        msReportSection = sSection;
    }

    public String getReportSection()
    {
        return msReportSection;
    }

    public void setPackageOnly(boolean bPackageOnly)
    {
        mbPackageOnly = bPackageOnly;
    }
    public boolean isPackageOnly()
    {
        return mbPackageOnly;
    }
    public void setMyM2Report(boolean bIsMyM2Report)
    {
        mbMyM2Report = bIsMyM2Report;
    }
    public boolean isMyM2Report()
    {
        return mbMyM2Report;
    }
    public void setFilename(String sFilename)
    {
        msFileName = sFilename;
    }
    public String getFilename()
    {
        return msFileName;
    }

    public String getFilenameWithExtension()
    {
        // Appends a dot and the save format's extension unless the name already ends with them,
        // compared case-sensitively. With extension pdf, report becomes report.pdf, report.pdf is
        // returned as is, and report.PDF becomes report.PDF.pdf. A NullPointerException is thrown
        // if setSaveFormat has not been called.
        if(msFileName.endsWith("."+moSaveFormat.getFileExtension()))
        {
            return msFileName;
        }
        else
        {
            return msFileName + "." + moSaveFormat.getFileExtension();
        }
    }
    public void setSaveFilename(String sFilename)
    {
        msSaveFileName = sFilename;
    }
    public String getSaveFilename()
    {
        return msSaveFileName;
    }
    public String getSaveFilenameWithExtension()
    {
        // Same rule as getFilenameWithExtension, applied to the save file name instead.
        if(msSaveFileName.endsWith("."+moSaveFormat.getFileExtension()))
        {
            return msSaveFileName;
        }
        else
        {
            return msSaveFileName + "." + moSaveFormat.getFileExtension();
        }
    }
    public FileFormat getSaveFormat()
    {
        return moSaveFormat;
    }

    public void setSaveFormat(FileFormat oSaveFormat)
    {
        moSaveFormat = oSaveFormat;
    }
    public boolean isClientSpecific()
    {
        return mbClientSpecific;
    }
    public void setClientSpecific(boolean bClientSpecific)
    {
        mbClientSpecific = bClientSpecific;
    }
    public String getDisclaimerMsg()
    {
        return msDisclaimer;
    }
    public void setDisclaimerMsg(String sMsg)
    {
        msDisclaimer = sMsg;
    }
    public String getTitle()
    {
        return msTitle;
    }
    public void setTitle(String sTitle)
    {
        msTitle = sTitle;
    }
    public String getCriteria1()
    {
        return msCriteria1;
    }
    public void setCriteria1(String sCrit1)
    {
        msCriteria1 = sCrit1;
    }
    public String getCriteria2()
    {
        return msCriteria2;
    }
    public void setCriteria2(String sCrit2)
    {
        msCriteria2 = sCrit2;
    }
    public boolean hasLogo()
    {
        return mbLogo;
    }
    public void setLogo(boolean bLogo)
    {
        mbLogo = bLogo;
    }
    public void setLogoImage(String sLogImageFile)
    {
        msLogImageFile = sLogImageFile;
    }
    public void setLogoImageSecondary(String filePath)
    {
        msLogImageFileSecondary = filePath;
    }
    public String getLogoImage()
    {
        return msLogImageFile;
    }
    public String getLogoImageSecondary()
    {
        return msLogImageFileSecondary;
    }
    public String getClientID()
    {
        return msClientID;
    }

    public void setClientID(String sClientID)
    {
        // Any non-empty ID turns the flag on and an empty one turns it off, overriding an earlier
        // setClientIDEnabled call. A null ID throws NullPointerException.
        mbClientID = !sClientID.equals("");
        msClientID = sClientID;
    }
    public void setClientIDEnabled(boolean bEnabled)
    {
        mbClientID = bEnabled;
    }
    public boolean hasClientIDEnabled()
    {
        return mbClientID;
    }
    public void setClientNameEnabled(boolean bEnabled)
    {
        mbAcctName = bEnabled;
    }
    public boolean hasClientNameEnabled()
    {
        return mbAcctName;
    }
    public String getAccountName()
    {
        return msAcctName;
    }
    public void setAddressEnabled(boolean bEnabled)
    {
        mbAddressEnabled = bEnabled;
    }
    public boolean hasAddressEnabled()
    {
        return mbAddressEnabled;
    }
    public boolean hasAddress()
    {
        return mbAddress;
    }
    public void setAccountName(String sAcctName)
    {
        // The flag follows whether the full name is non-empty, before the cap applies. The cap
        // matches the first constructor, so names over 30 characters keep 29.
        mbAcctName = !sAcctName.equals("");
        msAcctName = sAcctName;
        if(sAcctName.length() > 30)
        {
            msAcctName = sAcctName.substring(0, 29);
        }
    }
    public Address getAddress()
    {
        return moAddress;
    }
    public void setAddress(Address oAddress)
    {
        // hasAddress reports this, independently of the separate switch set by setAddressEnabled.
        mbAddress =  (oAddress != null);
        moAddress = oAddress;
    }
    public String getCPAdvisorName()
    {
        return msCPAdvisorName;
    }
    public void setCPAdvisorName(String sName)
    {
        msCPAdvisorName = sName;
    }
    public String getAdvisor()
    {
        return msAdvisor;
    }
    public void setAdvisor(String sAdvisor)
    {
        msAdvisor = sAdvisor;
    }
    public String getTrailerMsg()
    {
        return msTrailerMsg;
    }
    public void setTrailerMsg(String sTrailerMsg)
    {
        msTrailerMsg = sTrailerMsg;
    }
    public boolean getDisclaimer()
    {
        return mbDisclaimer;
    }
    public void setDisclaimer(boolean sDisclaimer)
    {
        mbDisclaimer = sDisclaimer;
    }
    
    public void setHasMultipleClient(boolean bMultipleClients){
    	mbMultipleClients = bMultipleClients;
    }
    public boolean hasMultipleClient(){
    	return mbMultipleClients;
    }

	public String getConfigText() {
		return configText;
	}
	
	public void setConfigText(String configText) {
		this.configText = configText;
	}
	
	public String getFooterText() {
		return footerText;
	}
	
	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}
}
