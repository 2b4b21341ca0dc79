/*
 * Groups one company's web settings: two long identifiers, four nested profile objects and three
 * plain strings. The class only holds values: each setter stores the given reference as it is, so
 * a nested profile changed after it is set shows the change here too. Nested profiles start as
 * null until a caller sets them. Unlike the order beans, it has no JAXB annotation.
 */
package com.ralbera.controller.profile;

import java.io.Serializable;

public class M2WebConfigProfileBean implements Serializable {
	
    private long uid;
    
    private long companyId;
	/**
	 * Null until setHomePageProfile is called, so code that reads nested flags through this getter
	 * must check for null first.
	 */
	private M2WebHomePageProfileBean homePageProfile;
	private M2WebPortfolioPageProfileBean portfolioPageProfile;
	private M2WebPerformancePageProfileBean performancePageProfile;
	private M2WebStyleheetProfileBean stylesheetProfile;
	/**
	 * Plain strings with no format check; each is null until set.
	 */
	private String conditionsOfUseDoc;
	private String copyrightComponent;
	private String textLabelsFile;
	
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	
	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public M2WebHomePageProfileBean getHomePageProfile() {
		return homePageProfile;
	}

	public void setHomePageProfile(M2WebHomePageProfileBean homePageProfile) {
		this.homePageProfile = homePageProfile;
	}

	public M2WebStyleheetProfileBean getStylesheetProfile() {
		return stylesheetProfile;
	}

	public void setStylesheetProfile(M2WebStyleheetProfileBean stylesheetProfile) {
		this.stylesheetProfile = stylesheetProfile;
	}

	public String getConditionsOfUseDoc() {
		return conditionsOfUseDoc;
	}

	public void setConditionsOfUseDoc(String conditionsOfUseDoc) {
		this.conditionsOfUseDoc = conditionsOfUseDoc;
	}

	public M2WebPortfolioPageProfileBean getPortfolioPageProfile() {
		return portfolioPageProfile;
	}

	public void setPortfolioPageProfile(M2WebPortfolioPageProfileBean portfolioPageProfile) {
		this.portfolioPageProfile = portfolioPageProfile;
	}

	public M2WebPerformancePageProfileBean getPerformancePageProfile() {
		return performancePageProfile;
	}

	public void setPerformancePageProfile(M2WebPerformancePageProfileBean performancePageProfile) {
		this.performancePageProfile = performancePageProfile;
	}

	public String getCopyrightComponent() {
		return copyrightComponent;
	}

	public void setCopyrightComponent(String copyrightComponent) {
		this.copyrightComponent = copyrightComponent;
	}

	public String getTextLabelsFile() {
		return textLabelsFile;
	}

	public void setTextLabelsFile(String textLabelsFile) {
		this.textLabelsFile = textLabelsFile;
	}
	
		
}
