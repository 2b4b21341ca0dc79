package com.ralbera.controller.instructions;

import java.io.Serializable;

public class ToDoBean implements Serializable {
	private long uid;
	private long ownerId;
	private String reason;
	private String notes;
	private String nextDueDate;
	private String nextDueTime;
	
	private int actionType;
	
	private ToDoDetailBean detail;
	private boolean ownToDo;
	
	private String indicator;
	
	private String clientId;
	private String clientName;
	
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
	
	public String getReason() {
		return reason;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public String getNextDueDate() {
		return nextDueDate;
	}
	
	public void setNextDueDate(String nextDueDate) {
		this.nextDueDate = nextDueDate;
	}
	
	public String getNextDueTime() {
		return nextDueTime;
	}
	
	public void setNextDueTime(String nextDueTime) {
		this.nextDueTime = nextDueTime;
	}
	
	public String getNotes() {
		return notes;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public ToDoDetailBean getDetail() {
		return detail;
	}
	
	public void setDetail(ToDoDetailBean detail) {
		this.detail = detail;
	}
	
	public int getActionType() {
		return actionType;
	}
	
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	/**
	 * Copies every field except uid, indicator, clientId and clientName, so the copy has uid 0 and
	 * those three strings null. It calls detail.copy(), so it throws NullPointerException when
	 * detail is null.
	 */
	public ToDoBean copy() {
		ToDoBean copy = new ToDoBean();
		
		copy.setOwnerId(ownerId);
		copy.setReason(reason);
		// Null notes become an empty string. Otherwise each "Force Complete" is removed and the
		// ends are trimmed; the pattern has no regex metacharacters, so it matches literally. For
		// example, "Force Complete  retry" becomes "retry", while "a Force Complete b" becomes "a
		// b" with the inner double space kept.
		String updNotes = notes==null?"":notes.replaceAll("Force Complete","").trim();
		copy.setNotes(updNotes);
		copy.setNextDueDate(nextDueDate);
		copy.setNextDueTime(nextDueTime);
		copy.setActionType(actionType);
		copy.setDetail(detail.copy());
		copy.setOwnToDo(ownToDo);
		
		return copy;
	}

	public boolean isOwnToDo() {
		return ownToDo;
	}

	public void setOwnToDo(boolean ownToDo) {
		this.ownToDo = ownToDo;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getIndicator() {
		return indicator;
	}

	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}
	
}
