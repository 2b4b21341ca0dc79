/*
 * Holds one contact's personal details as plain mutable properties: names, a birth date held as
 * text, phone, fax, email, address and messaging entries, a beneficial-owner flag and an array of
 * tags. Every text property starts as an empty string, so a freshly built bean returns "" rather
 * than null unless a setter is given null; the tag array is the only reference left null by
 * default. Each getter returns the field as stored, and each setter replaces it without checking
 * or trimming. Being Serializable matters because CrmEntitySearchResultBean, itself Serializable,
 * holds one of these in its contact field.
 */
package com.ralbera.controller.client;

import com.ralbera.controller.entity.ObjectTagBean;

import java.io.Serializable;

public class CrmContactBean implements Serializable {

	private String tabName = "";
	private String title = "";
	private String initials = "";

	private String orgName = "";
	/**
	 * The date of birth is free text, not a date type, so no format or range is enforced here; any
	 * parsing happens wherever the string is read.
	 */
	private String dateOfBirth = "";

	private String phoneMobile = "";
	private String phoneCar = "";
	private String phoneAssistant = "";
	private String faxHome = "";
	private String faxBusiness = "";
	private String addressPostal = "";
	private String addressBusiness = "";


	private String skypeTextMessage = "";
	/**
	 * AIMTextMessage and SMSTextMessage start with capitals, so their setters assign the field
	 * without a this. qualifier, and bean-based tooling names these properties after the
	 * getAIMTextMessage and getSMSTextMessage accessors rather than after the fields.
	 */
	private String AIMTextMessage ="";
	
	/**
	 * Like every other string here, method19 and method20 start as "" and change only through
	 * their setters.
	 */
	private String method19 = "";
	private String method20 = "";

	/**
	 * beneficialOwner is a primitive boolean, so it defaults to false and can't be left unset;
	 * CrmEntitySearchRequestBean models a property of the same name as an int instead.
	 */
	private boolean beneficialOwner;
	/**
	 * name is stored separately from firstName and familyName; the bean never builds one from the
	 * others, so each has to be set on its own.
	 */
	private String name = "";
	private String familyName = "";
 

	
	private String firstName = "";


	private String phoneHome = ""; 
	
	private String phoneBusiness = "";

	
	
	private String emailPrivate = "";
   
	private String emailBusiness = "";
	
	private String addressResidence = "";

	private String pagerNumber = "";
	private String SMSTextMessage = "";
	private String whatsAppTextMessage = "";
	
	
	
	
	
	/**
	 * The tags default to null, not to an empty array, so readers must check for null before
	 * iterating; the setter keeps the caller's array reference, so later writes into that array
	 * show through this bean.
	 */
	private ObjectTagBean[] contactTags; 

	public boolean isBeneficialOwner() {
		return beneficialOwner;
	}

	public void setBeneficialOwner(boolean beneficialOwner) {
		this.beneficialOwner = beneficialOwner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	   
    public String getDateOfBirth() {
        return dateOfBirth;
	}

  	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getPhoneHome() {
		return phoneHome;
	}

	public void setPhoneHome(String phoneHome) {
		this.phoneHome = phoneHome;
	}

	public String getPhoneBusiness() {
		return phoneBusiness;
	}

	public void setPhoneBusiness(String phoneBusiness) {
		this.phoneBusiness = phoneBusiness;
	}

	public String getPhoneMobile() {
		return phoneMobile;
	}

	public void setPhoneMobile(String phoneMobile) {
		this.phoneMobile = phoneMobile;
	}

	public String getPhoneCar() {
		return phoneCar;
	}

	public void setPhoneCar(String phoneCar) {
		this.phoneCar = phoneCar;
	}

	public String getPhoneAssistant() {
		return phoneAssistant;
	}

	public void setPhoneAssistant(String phoneAssistant) {
		this.phoneAssistant = phoneAssistant;
	}

	public String getEmailPrivate() {
		return emailPrivate;
	}

	public void setEmailPrivate(String emailPrivate) {
		this.emailPrivate = emailPrivate;
	}

	public String getEmailBusiness() {
		return emailBusiness;
	}

	public void setEmailBusiness(String emailBusiness) {
		this.emailBusiness = emailBusiness;
	}

	public String getFaxHome() {
		return faxHome;
	}

	public void setFaxHome(String faxHome) {
		this.faxHome = faxHome;
	}

	public String getFaxBusiness() {
		return faxBusiness;
	}

	public void setFaxBusiness(String faxBusiness) {
		this.faxBusiness = faxBusiness;
	}

	
	
	public String getAddressPostal() {
		return addressPostal;
	}

	public void setAddressPostal(String addressPostal) {
		this.addressPostal = addressPostal;
	}

	public String getAddressResidence() {
		return addressResidence;
	}

	public void setAddressResidence(String addressResidence) {
		this.addressResidence = addressResidence;
	}

	public String getAddressBusiness() {
		return addressBusiness;
	}

	public void setAddressBusiness(String addressBusiness) {
		this.addressBusiness = addressBusiness;
	}

	

	public String getPagerNumber() {
		return pagerNumber;
	}

	public void setPagerNumber(String pagerNumber) {
		this.pagerNumber = pagerNumber;
	}

	public String getSMSTextMessage() {
		return SMSTextMessage;
	}

	public void setSMSTextMessage(String sMSTextMessage) {
		SMSTextMessage = sMSTextMessage;
	}

	public String getSkypeTextMessage() {
		return skypeTextMessage;
	}

	public void setSkypeTextMessage(String skypeTextMessage) {
		this.skypeTextMessage = skypeTextMessage;
	}

	public String getWhatsAppTextMessage() {
		return whatsAppTextMessage;
	}

	public void setWhatsAppTextMessage(String whatsAppTextMessage) {
		this.whatsAppTextMessage = whatsAppTextMessage;
	}
	
	public String getMethod19() {
		return method19;
	}

	public void setMethod19(String method19) {
		this.method19 = method19;
	}

	public String getMethod20() {
		return method20;
	}

	public void setMethod20(String method20) {
		this.method20 = method20;
	}

	
	
	public String getAIMTextMessage() {
		return AIMTextMessage;
	}

	public void setAIMTextMessage(String aIMTextMessage) {
		AIMTextMessage = aIMTextMessage;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

    /**
     * The stored array itself is returned, so a caller writing into it changes this bean's tags.
     */
    public ObjectTagBean[] getContactTags() {
        return contactTags;
    }

    public void setContactTags(ObjectTagBean[] contactTags) {
        this.contactTags = contactTags;
    }

}
