/*
 * Serializable bean of ids, status text, dates held as strings and indicator strings, filled and
 * read only through getters and setters that copy values in and out with no checks.
 */
package com.ralbera.controller.cgt;

import java.io.Serializable;

public class CglAllocViewBean implements Serializable {
    /**
     * The long and int fields default to 0 until set, so a 0 id cannot be told apart from one that
     * was never assigned.
     */
    private long   uid;
    private long   ownerId;
    private long   countryId;
    private String status;
    /**
     * startDate and lockDate are plain strings; nothing here parses them or checks that one
     * precedes the other.
     */
    private String startDate;
    private String lockDate;
    private String shortName;
    /**
     * primaryViewInd, crossAcctAllocInd and inheritDetail take any string; allowed values are
     * enforced, if at all, by callers.
     */
    private String primaryViewInd;
    private String controllerCode;
    /**
     * ownerExtRef is numeric here, unlike controllerCode and shortName, which stay as text.
     */
    private long   ownerExtRef;
    private String crossAcctAllocInd;
    private String testMethod;
    /**
     * inheritView is an int while the other numeric fields are long, so values beyond the int
     * range cannot be stored in it.
     */
    private int    inheritView;
    private long   controllerId;
    private long   companyId;
    private String inheritDetail;
    
    
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getLockDate() {
		return lockDate;
	}
	public void setLockDate(String lockDate) {
		this.lockDate = lockDate;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getPrimaryViewInd() {
		return primaryViewInd;
	}
	public void setPrimaryViewInd(String primaryViewInd) {
		this.primaryViewInd = primaryViewInd;
	}
	public String getControllerCode() {
		return controllerCode;
	}
	public void setControllerCode(String controllerCode) {
		this.controllerCode = controllerCode;
	}
	public long getOwnerExtRef() {
		return ownerExtRef;
	}
	public void setOwnerExtRef(long ownerExtRef) {
		this.ownerExtRef = ownerExtRef;
	}
	public String getCrossAcctAllocInd() {
		return crossAcctAllocInd;
	}
	public void setCrossAcctAllocInd(String crossAcctAllocInd) {
		this.crossAcctAllocInd = crossAcctAllocInd;
	}
	public String getTestMethod() {
		return testMethod;
	}
	public void setTestMethod(String testMethod) {
		this.testMethod = testMethod;
	}
	public int getInheritView() {
		return inheritView;
	}
	public void setInheritView(int inheritView) {
		this.inheritView = inheritView;
	}
	public long getControllerId() {
		return controllerId;
	}
	public void setControllerId(long controllerId) {
		this.controllerId = controllerId;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public String getInheritDetail() {
		return inheritDetail;
	}
	public void setInheritDetail(String inheritDetail) {
		this.inheritDetail = inheritDetail;
	}
	
	
}
