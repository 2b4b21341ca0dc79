/*
 * Holds the layout and audit settings of a report package. These are a version number, created and
 * last-modified dates and user names, on-page and contents-page display flags, portrait and
 * landscape flags, cover and trailer page texts each paired with a has-page flag, and an ordered
 * component list. Callers fill it through setters and read it back through getters. copy
 * duplicates another ReportPackage by routing every value through the same setters. The has-page
 * flags also change as a side effect of setting a page text, so the order of setter calls decides
 * their final value.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ReportPackage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ReportPackageImpl extends DataObjectImpl implements ReportPackage
{

	
	//================================================================================================
	// Fields
	//================================================================================================
	private long miVersionNum = 0;
	/**
	 * Null until setCreatedDate is called; the getter hands back this same Date instance, so a
	 * caller that mutates it changes this package.
	 */
	private Date moCreatedDate = null;
	private String msCreatedUserName = "";
	private Date moLastModifiedDate = null;
	private String msLastModifiedUserName = "";
	private boolean mbCompWideUse = false;
	private boolean mbContentsPage = false;
	private boolean mbLogoOnPage = false;
	private boolean mbClientIDOnPage = false;
	private boolean mbClientNameOnPage = false;
	private String msCoverPage = "";
	private boolean mbCoverPageClientID = false;
	private boolean mbCoverPageClientName = false;
	private boolean mbCoverPageAdvisorName = false;
	private boolean mbLogoOnContentPage = false;
	private boolean mbClientIDOnContentPage = false;
	private boolean mbClientNameOnContentPage = false;
	/**
	 * Has-cover-page flag. setCoverPage always forces it to true, while setHasCoverPage writes any
	 * value, so whichever of the two runs last decides it.
	 */
	private boolean mbCoverPage = false;
	private boolean mbTrailerPage = false;
	/**
	 * Portrait and landscape are two independent flags; nothing in this class clears one when the
	 * other is set, so both can read true or both false.
	 */
	private boolean mbPortrait = false;
	/**
	 * Trailer page text; its companion flag mbTrailerPage follows the same last-writer rule as the
	 * cover page pair.
	 */
	private String msTrailerPage = "";
	private boolean mbLandscape = false;
	
	/**
	 * Created once per package and never reassigned. getComponents hands out this same instance,
	 * so edits made through the returned list change the package, and setComponents refills it in
	 * place.
	 */
	private final List moPackageComponents = new ArrayList();
	
	
	//================================================================================================
	// Methods
	//================================================================================================
	public long getVersionNum()
	{
		return miVersionNum;
	}

	public Date getCreatedDate()
	{
		return moCreatedDate;
	}

	public String getCreatedUserName()
	{
		return msCreatedUserName;
	}

	public Date getLastModifiedDate()
	{
		return moLastModifiedDate;
	}

	public String getLastModifiedUserName()
	{
		return msLastModifiedUserName;
	}

	public boolean getCompWideUse()
	{
		return mbCompWideUse;
	}

	public boolean getContentsPage()
	{
		return mbContentsPage;
	}

	public boolean getLogoOnPage()
	{
		return mbLogoOnPage;
	}

	public boolean getClientIDOnPage()
	{
		return mbClientIDOnPage;
	}

	public boolean getClientNameOnPage()
	{
		return mbClientNameOnPage;
	}

	public String getCoverPage()
	{
		return msCoverPage;
	}
	
	public boolean getCoverPageClientID()
	{
		return mbCoverPageClientID;
	}

	public boolean getCoverPageClientName()
	{
		return mbCoverPageClientName;
	}

	public boolean getCoverPageAdvisorName()
	{
		return mbCoverPageAdvisorName;
	}

	public List getComponents()
	{
		return moPackageComponents;
	}

	/**
	 * Replaces the current components with the contents of the given list.
	 */
	public void setComponents(List oComponentList)
	{
		// Clearing and then adding keeps the same list object alive for anyone holding it from
		// getComponents. A null argument makes addAll throw NullPointerException after the list is
		// already empty.
		moPackageComponents.clear();
		moPackageComponents.addAll(oComponentList);
	}
	
	public void setVersionNum(long iVersion)
	{
		miVersionNum = iVersion;
	}
	
	public void setLastModifiedDate(Date oDate)
	{
		moLastModifiedDate = oDate;
	}
	
	public void setLastModifiedUserName(String sUserName)
	{
		msLastModifiedUserName = sUserName;
	}
	
	public void setCompWideUse(boolean bFlag)
	{
		mbCompWideUse = bFlag;
	}
	
	public void setContentsPage(boolean bFlag)
	{
		mbContentsPage = bFlag;
	}
	
	public void setLogoOnPage(boolean bFlag)
	{
		mbLogoOnPage = bFlag;
	}
	
	public void setClientIDOnPage(boolean bFlag)
	{
		mbClientIDOnPage = bFlag;
	}
	
	public void setClientNameOnPage(boolean bFlag)
	{
		mbClientNameOnPage = bFlag;
	}
	
	/**
	 * Sets the cover page and marks the package as having one.
	 */
	public void setCoverPage(String sPage)
	{
		msCoverPage = sPage;
		mbCoverPage = true;
	}
	
	public void setHasCoverPage(boolean hasCoverPage)
	{
		mbCoverPage = hasCoverPage;
	}
	
	public void setCoverPageClientID(boolean bFlag)
	{
		mbCoverPageClientID = bFlag;
	}
	
	public void setCoverPageClientName(boolean bFlag)
	{
		mbCoverPageClientName = bFlag;
	}
	
	public void setCoverPageAdvisorName(boolean bFlag)
	{
		mbCoverPageAdvisorName = bFlag;
	}
	
	public void setCreatedDate(Date oDate)
	{
		moCreatedDate = oDate;
	}
	
	public void setCreatedUserName(String sUserName)
	{
		msCreatedUserName = sUserName;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#getLogoOnContentPage()
	 */
	public boolean getLogoOnContentPage()
	{
		return mbLogoOnContentPage;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#setLogoOnContentPage(boolean)
	 */
	public void setLogoOnContentPage(boolean bFlag)
	{
		mbLogoOnContentPage = bFlag;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#getClientIDOnContentPage()
	 */
	public boolean getClientIDOnContentPage()
	{
		return mbClientIDOnContentPage;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#setClientIDOnContentPage(boolean)
	 */
	public void setClientIDOnContentPage(boolean bFlag)
	{
		mbClientIDOnContentPage = bFlag;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#getClientNameOnContentPage()
	 */
	public boolean getClientNameOnContentPage()
	{
		return mbClientNameOnContentPage;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#setClientNameOnContentPage(boolean)
	 */
	public void setClientNameOnContentPage(boolean bFlag)
	{
		mbClientNameOnContentPage = bFlag;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#getPortrait()
	 */
	public boolean getPortrait() 
	{
		return mbPortrait;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#setPortrait(boolean)
	 */
	public void setPortrait(boolean bFlag) 
	{
		mbPortrait = bFlag;		
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#getLandscape()
	 */
	public boolean getLandscape() 
	{
		return mbLandscape;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#setLandscape(boolean)
	 */
	public void setLandscape(boolean bFlag)
	{
		mbLandscape = bFlag;		
	}
	
	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#getTrailerPage()
	 */
	public String getTrailerPage() 
	{
		return msTrailerPage;
	}

	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#setTrailerPage(String)
	 */
	public void setTrailerPage(String sPage) 
	{
		msTrailerPage = sPage;
		mbTrailerPage = true;
		
	}
	
	public void setHasTrailerPage(boolean hasTrailerPage)
	{
		mbTrailerPage = hasTrailerPage;
	}
	
	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#hasCoverPage()
	 */
	public boolean hasCoverPage()
	{
		return mbCoverPage;
	}
	
	/**
	 * @see com.ralbera.m2crm.data.ReportPackage#hasTrailerPage()
	 */
	public boolean hasTrailerPage()
	{
		return mbTrailerPage;
	}
	
	/**
	 * Copies all properties of the given package into this one.
	 */
	public void copy(ReportPackage copy)
	{
		// setUID and setName come from DataObjectImpl; every other value goes through this class's
		// setters, so any logic added to a setter also runs during copy.
		setUID(copy.getUID());
		setVersionNum(copy.getVersionNum());
		setCreatedDate(copy.getCreatedDate());
		setCreatedUserName(copy.getCreatedUserName());
		setLastModifiedDate(copy.getLastModifiedDate());
		setLastModifiedUserName(copy.getLastModifiedUserName());
		setCompWideUse(copy.getCompWideUse());
		setContentsPage(copy.getContentsPage());
		setLogoOnPage(copy.getLogoOnPage());
		setClientIDOnPage(copy.getClientIDOnPage());
		setClientNameOnPage(copy.getClientNameOnPage());
		setLogoOnContentPage(copy.getLogoOnContentPage());
		setClientIDOnContentPage(copy.getClientIDOnContentPage());
		setClientNameOnContentPage(copy.getClientNameOnContentPage());
		setPortrait(copy.getPortrait());
		setLandscape(copy.getLandscape());
		setCoverPageClientID(copy.getCoverPageClientID());
		setCoverPageClientName(copy.getCoverPageClientName());
		setCoverPageAdvisorName(copy.getCoverPageAdvisorName());
		// setCoverPage forces the cover flag to true, so setHasCoverPage must follow it to restore
		// the source's own flag. Example: for a source with cover text "Intro" and hasCoverPage
		// false, the flag is true after this line and false again after the next.
		setCoverPage(copy.getCoverPage());
		setHasCoverPage(copy.hasCoverPage());
		// Same order requirement as the cover page: setTrailerPage sets the trailer flag true, and
		// the next line puts back the source's value.
		setTrailerPage(copy.getTrailerPage());
		setHasTrailerPage(copy.hasTrailerPage());
		// Elements are added into this package's own list, so later additions to or removals from
		// the source's list do not reach this one, though the element objects themselves are
		// shared.
		setComponents(copy.getComponents());
		setName(copy.getName());
	}

}
