/*
 * Describes a to-do queue as a node in a tree. Each bean carries a uid, a type, a name and an
 * owning company id, plus an array of child beans of the same type. The parent flag is stored on
 * its own and is not derived from whether children is set.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class ToDoQueueBean implements Serializable {
	
	private long uid;
	private int todoQueueType;
	private String name;
	/**
	 * May be null or empty, and nothing here keeps it in step with the parent flag.
	 */
	private ToDoQueueBean[] children;
	private boolean parent;
	private long companyM2Id;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getTodoQueueType() {
		return todoQueueType;
	}
	public void setTodoQueueType(int todoQueueType) {
		this.todoQueueType = todoQueueType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ToDoQueueBean[] getChildren() {
		return children;
	}
	public void setChildren(ToDoQueueBean[] children) {
		this.children = children;
	}
	public boolean isParent() {
		return parent;
	}
	public void setParent(boolean parent) {
		this.parent = parent;
	}
		
	public long getCompanyM2Id() {
		return companyM2Id;
	}
	public void setCompanyM2Id(long companyM2Id) {
		this.companyM2Id = companyM2Id;
	}
	/**
	 * Returns the name alone, so a bean with no name gives null.
	 */
	public String toString(){
		return this.name;
	}

}
