/*
 * Contract for a report package that carries audit details, page layout options, cover and trailer
 * pages, and an ordered list of components. The audit details are a version number and the created
 * and last-modified dates and user names. Boolean options use get-prefixed getters paired with
 * setters. copy fills this package from another one.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

/**
 * The visible interface of a ReportPackage.
 */
public interface ReportPackage extends DataObject
{

	public long getVersionNum();

	public void setVersionNum(long versionNum);

	public Date getCreatedDate();

	public void setCreatedDate(Date createdDate);

	public String getCreatedUserName();

	public void setCreatedUserName(String createdUserName);

	public Date getLastModifiedDate();

	public void setLastModifiedDate(Date lastModifiedDate);

	public String getLastModifiedUserName();

	public void setLastModifiedUserName(String lastModifiedUserName);

	/**
	 * Boolean getters here use the get prefix rather than is, so bean tools that expect is-getters
	 * will not find them as booleans.
	 */
	public boolean getCompWideUse();

	public void setCompWideUse(boolean compWideUse);

	public boolean getContentsPage();

	public void setContentsPage(boolean contentsPage);

	public boolean getLogoOnPage();
	
	public void setLogoOnPage(boolean logoOnPage);

	public boolean getClientIDOnPage();

	public void setClientIDOnPage(boolean clientIDOnPage);

	public boolean getClientNameOnPage();

	public void setClientNameOnPage(boolean clientNameOnPage);

	public boolean getLogoOnContentPage();

	public void setLogoOnContentPage(boolean logoOnContentPage);

	public boolean getClientIDOnContentPage();

	public void setClientIDOnContentPage(boolean clientIDOnContentPage);

	public boolean getClientNameOnContentPage();

	public void setClientNameOnContentPage(boolean clientNameOnContentPage);

	/**
	 * Portrait and landscape are two separate flags with their own setters, so nothing here stops
	 * both, or neither, from being true.
	 */
	public boolean getPortrait();

	public void setPortrait(boolean portrait);

	public boolean getLandscape();

	public void setLandscape(boolean landscape);

	public void setCoverPageClientID(boolean coverPageClientID);

	public boolean getCoverPageClientID();

	public void setCoverPageClientName(boolean coverPageClientName);
	
	public boolean getCoverPageClientName();	
	
	public void setCoverPageAdvisorName(boolean coverPageAdvisorName);

	public boolean getCoverPageAdvisorName();	
	
	/**
	 * The cover page is a string, while whether a cover page exists is set separately through
	 * setHasCoverPage and read through hasCoverPage. Callers changing one should keep the other
	 * consistent.
	 */
	public String getCoverPage();

	public void setCoverPage(String coverPage);
	
	public void setHasCoverPage(boolean hasCoverPage);

	/**
	 * Works like the cover page: the trailer's string and its has-flag are set independently.
	 */
	public String getTrailerPage();

	public void setTrailerPage(String trailerPage);
	
	public void setHasTrailerPage(boolean hasTrailerPage);

	/**
	 * A raw List with no element type declared; callers must cast each element.
	 */
	public List getComponents();

	public void setComponents(List list);
	
	public void setName(String name);
	
	public boolean hasCoverPage();
	
	public boolean hasTrailerPage();
	
	/**
	 * Takes the package to copy from as its argument and returns nothing, so the receiving package
	 * is the one changed.
	 */
	public void copy(ReportPackage source);
}
