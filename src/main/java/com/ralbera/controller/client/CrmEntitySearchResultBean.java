/*
 * Represents one row of an entity search result: owner and entity-contact ids, entity type and
 * status, executive, branch office, department, legal type, tags, an exclusion flag, row
 * numbering, and optional position and contact beans. cloneEntity builds a new row from only the
 * entity-level fields and gives the copy its own tag array.
 */
package com.ralbera.controller.client;

import com.ralbera.controller.entity.ObjectTagBean;

import java.io.Serializable;
import java.util.Arrays;

public class CrmEntitySearchResultBean implements Serializable {

	private ObjectTagBean[] entityTags;
	private long ownerId;
    private long entityContactId;
	private boolean excluded = false;
	/**
	 * entityRowNumber and totalEntityRows default to 0 and are set by callers; nothing keeps the
	 * row number within the total.
	 */
	private int entityRowNumber ;
	private int totalEntityRows ;
	private String entityType;
	private String entityStatus;

	private long executiveId;
	private String branchOffice;
	private String department;
	private String legalType;
	
	/**
	 * position and contact start null and stay so unless a caller sets them.
	 */
	private CrmPositionBean position = null;
	private CrmContactBean contact = null;
	
	/**
	 * Being transient, evenRow is skipped when the bean is serialized and reads false after
	 * deserialization, so it must be set again on the receiving side.
	 */
	private transient boolean evenRow;
	
	/**
	 * Only ownerId, entityType, executiveId, branchOffice, department, legalType, entityContactId,
	 * entityTags and entityStatus are copied; in the new row, excluded and evenRow stay false, the
	 * row counts stay 0, and position and contact stay null.
	 */
	public CrmEntitySearchResultBean cloneEntity(){
		CrmEntitySearchResultBean result = new CrmEntitySearchResultBean();
		result.setOwnerId(this.getOwnerId());
		result.setEntityType(this.getEntityType());
		result.setExecutiveId(this .getExecutiveId());
		result.setBranchOffice(this .getBranchOffice());
		result.setDepartment(this .getDepartment());
		result.setLegalType(this .getLegalType());
		result.setEntityContactId(this.getEntityContactId());
		// Arrays.copyOf with the same length gives a new array holding the same ObjectTagBean
		// references, so replacing an element in one row's array leaves the other row alone, while
		// a change made inside a shared tag object shows in both. A null tag array stays null in
		// the copy rather than becoming empty.
		if( this.getEntityTags() != null)  result.setEntityTags(Arrays.copyOf(this.getEntityTags(),  this.getEntityTags().length));
		result.setEntityStatus(this.getEntityStatus());
		return result;
	}
	

     
	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

 

	public int getEntityRowNumber() {
		return entityRowNumber;
	}

	public void setEntityRowNumber(int entityRowNumber) {
		this.entityRowNumber = entityRowNumber;
	}

	public int getTotalEntityRows() {
		return totalEntityRows;
	}

	public void setTotalEntityRows(int totalEntityRows) {
		this.totalEntityRows = totalEntityRows;
	}


	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}


	public String getEntityStatus() {
		return entityStatus;
	}

	public void setEntityStatus(String entityStatus) {
		this.entityStatus = entityStatus;
	}
	
	

 
	public long getExecutiveId() {
		return executiveId;
	}

	public void setExecutiveId(long executiveId) {
		this.executiveId = executiveId;
	}

	public String getBranchOffice() {
		return branchOffice;
	}

	public void setBranchOffice(String branchOffice) {
		this.branchOffice = branchOffice;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getLegalType() {
		return legalType;
	}

	public void setLegalType(String legalType) {
		this.legalType = legalType;
	}
 
 
	public CrmPositionBean getPosition() {
		return position;
	}

	public void setPosition(CrmPositionBean position) {
		this.position = position;
	}

	public CrmContactBean getContact() {
		return contact;
	}

	public void setContact(CrmContactBean contact) {
		this.contact = contact;
	}

 
	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}
	


	public boolean isEvenRow() {
		return evenRow;
	}

	public void setEvenRow(boolean evenRow) {
		this.evenRow = evenRow;
	}

    public long getEntityContactId() {
        return entityContactId;
    }

    public void setEntityContactId(long entityContactId) {
        this.entityContactId = entityContactId;
    }

    public ObjectTagBean[] getEntityTags() {
        return entityTags;
    }

    public void setEntityTags(ObjectTagBean[] entityTags) {
        this.entityTags = entityTags;
    }

}
