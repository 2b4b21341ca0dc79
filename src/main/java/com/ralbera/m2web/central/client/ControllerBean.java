/*
 * Holds one controller's settings as a mutable, serializable JavaBean: a public no-argument
 * constructor plus one getter and one setter per field, with no logic between them. Each setter
 * stores its argument as given, with no check, and each getter returns the stored value, so nulls,
 * empty strings and zero ids pass straight through. Three ControllerSitePinBean references sit
 * beside the scalar fields, and the pin objects they point to are serialized along with this one.
 * Nothing ties one field to another, so callers may set them in any order.
 */
package com.ralbera.m2web.central.client;

import java.io.Serializable;

public class ControllerBean implements Serializable
{

    /**
     * Primitive id fields such as this one read 0 until a setter runs, so 0 cannot be told apart
     * from an id that was never set.
     */
    private long uid;
    private String code;
    private String name;
    private String reportName;
    private String shortName;
    private String sponsorBanner;
    private String currentToken;
    private String pricingAlgorithm;
    /**
     * Kept as a String rather than a boolean. The getter hands back whatever text was stored, and
     * nothing here converts or checks it, so callers must compare that text themselves.
     */
    private String isCommercial;
    private String status;
    private String monitorServiceUrl;
    /**
     * Stored and returned as plain text, like userPassword below. The bean does not change the
     * value, and it is written out with the rest of the object when the bean is serialized.
     */
    private String installPassword;
    private long countryId;
    /**
     * A date held as a String, as is lastLogin. Nothing here parses it or checks its format, so
     * any text, including null, is accepted.
     */
    private String maxQueryDate;
    private String priceService;
    /**
     * A short numeric code, like journalMovements. It defaults to 0, and because the setter takes
     * a short, a caller holding an int must cast it first.
     */
    private short advisorExec;
    private String performanceAlgorithm;
    private short journalMovements;
    private String incomeTreatment;
    private String userPassword;
    private String userID;
    private String lastLogin;
    private long licenseTypeId;
    private long defaultExternalSystemId;
    private String tinCrsMaintRestrict;
    private String followUp;

    /**
     * Three separate pin slots. Setting one leaves the other two untouched, and each one stays
     * null after construction until its setter is called.
     */
    private ControllerSitePinBean previousSitePin;
    private ControllerSitePinBean currentSitePin;
    private ControllerSitePinBean newSitePin;

    private String currentServiceUrl;
    private long currencyId;
    
    

    /**
     * The public no-argument constructor leaves every String and pin reference null and every
     * numeric field 0. The usual JavaBeans pattern of building an empty bean and then calling
     * setters needs this form.
     */
    public ControllerBean()
    {
    }

    public long getUid()
    {
        return uid;
    }

    public void setUid( long uid )
    {
        this.uid = uid;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode( String code )
    {
        this.code = code;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName( String reportName )
    {
        this.reportName = reportName;
    }

    public String getShortName()
    {
        return shortName;
    }

    public void setShortName( String shortName )
    {
        this.shortName = shortName;
    }

    public String getSponsorBanner()
    {
        return sponsorBanner;
    }

    public void setSponsorBanner( String sponsorBanner )
    {
        this.sponsorBanner = sponsorBanner;
    }

    public String getCurrentToken()
    {
        return currentToken;
    }

    public void setCurrentToken( String currentToken )
    {
        this.currentToken = currentToken;
    }

    public String getPricingAlgorithm()
    {
        return pricingAlgorithm;
    }

    public void setPricingAlgorithm( String pricingAlgorithm )
    {
        this.pricingAlgorithm = pricingAlgorithm;
    }

    public String getIsCommercial()
    {
        return isCommercial;
    }

    public void setIsCommercial( String isCommercial )
    {
        this.isCommercial = isCommercial;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus( String status )
    {
        this.status = status;
    }

    public String getMonitorServiceUrl()
    {
        return monitorServiceUrl;
    }

    public void setMonitorServiceUrl( String monitorServiceUrl )
    {
        this.monitorServiceUrl = monitorServiceUrl;
    }

    public String getInstallPassword()
    {
        return installPassword;
    }

    public void setInstallPassword( String installPassword )
    {
        this.installPassword = installPassword;
    }

    public long getCountryId()
    {
        return countryId;
    }

    public void setCountryId( long countryId )
    {
        this.countryId = countryId;
    }

    public String getMaxQueryDate()
    {
        return maxQueryDate;
    }

    public void setMaxQueryDate( String maxQueryDate )
    {
        this.maxQueryDate = maxQueryDate;
    }

    public String getPriceService()
    {
        return priceService;
    }

    public void setPriceService( String priceService )
    {
        this.priceService = priceService;
    }

    public short getAdvisorExec()
    {
        return advisorExec;
    }

    public void setAdvisorExec( short advisorExec )
    {
        this.advisorExec = advisorExec;
    }

    public String getPerformanceAlgorithm()
    {
        return performanceAlgorithm;
    }

    public void setPerformanceAlgorithm( String performanceAlgorithm )
    {
        this.performanceAlgorithm = performanceAlgorithm;
    }

    public short getJournalMovements()
    {
        return journalMovements;
    }

    public void setJournalMovements( short journalMovements )
    {
        this.journalMovements = journalMovements;
    }

    public String getIncomeTreatment()
    {
        return incomeTreatment;
    }

    public void setIncomeTreatment( String incomeTreatment )
    {
        this.incomeTreatment = incomeTreatment;
    }

    public String getUserPassword()
    {
        return userPassword;
    }

    public void setUserPassword( String userPassword )
    {
        this.userPassword = userPassword;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID( String userID )
    {
        this.userID = userID;
    }

    public String getLastLogin()
    {
        return lastLogin;
    }

    public void setLastLogin( String lastLogin )
    {
        this.lastLogin = lastLogin;
    }

    public long getLicenseTypeId()
    {
        return licenseTypeId;
    }

    public void setLicenseTypeId( long licenseTypeId )
    {
        this.licenseTypeId = licenseTypeId;
    }

    public long getDefaultExternalSystemId()
    {
        return defaultExternalSystemId;
    }

    public void setDefaultExternalSystemId( long defaultExternalSystemId )
    {
        this.defaultExternalSystemId = defaultExternalSystemId;
    }

    public String getTinCrsMaintRestrict()
    {
        return tinCrsMaintRestrict;
    }

    public void setTinCrsMaintRestrict( String tinCrsMaintRestrict )
    {
        this.tinCrsMaintRestrict = tinCrsMaintRestrict;
    }

    public ControllerSitePinBean getPreviousSitePin()
    {
        return previousSitePin;
    }

    public void setPreviousSitePin( ControllerSitePinBean previousSitePin )
    {
        this.previousSitePin = previousSitePin;
    }

    /**
     * Returns the stored reference itself, not a copy, so changing the returned pin object also
     * changes what this bean holds.
     */
    public ControllerSitePinBean getCurrentSitePin()
    {
        return currentSitePin;
    }

    public void setCurrentSitePin( ControllerSitePinBean currentSitePin )
    {
        this.currentSitePin = currentSitePin;
    }

    public ControllerSitePinBean getNewSitePin()
    {
        return newSitePin;
    }

    /**
     * Stores the reference that is passed in, so later changes the caller makes to that object
     * show up through getNewSitePin.
     */
    public void setNewSitePin( ControllerSitePinBean newSitePin )
    {
        this.newSitePin = newSitePin;
    }

    public String getCurrentServiceUrl()
    {
        return currentServiceUrl;
    }

    public void setCurrentServiceUrl( String currentServiceUrl )
    {
        this.currentServiceUrl = currentServiceUrl;
    }

    public long getCurrencyId()
    {
        return currencyId;
    }

    public void setCurrencyId( long currencyId )
    {
        this.currencyId = currencyId;
    }

    public String getFollowUp()
    {
        return followUp;
    }

    public void setFollowUp( String followUp )
    {
        this.followUp = followUp;
    }
    
    
}
