/*
 * Defines the fixed set of four proposal calculation methods, built once into a static list the
 * first time it is needed. getById depends on the ids 1 to 4 being added in that order, so list
 * position equals id minus one.
 */
package com.ralbera.m2crm.data_crm;

import java.util.ArrayList;
import java.util.List;

public class ProposalCalcMethod {
	
	public static final int METHOD_CURRENT_PORTFOLIO_PERCENTAGE = 1;
	public static final int METHOD_ALLOCATE_EQUALLY_EXCLUDE_CASH = 2;
	public static final int METHOD_ALLOCATE_EQUALLY_INCLUDE_CASH = 3;
	public static final int METHOD_REBALANCE_TO_MODEL = 4;
	
	private final int methodID;
	private final String description;

	/**
	 * Id 1 maps to index 0 and id 4 to index 3; ids outside 1 to 4 make the list lookup throw
	 * IndexOutOfBoundsException.
	 */
	public static ProposalCalcMethod getById(int id){
		return getAll().get(id-1);
	}

	public ProposalCalcMethod(int methodID, String description) {
		this.methodID = methodID;
		this.description = description;
	}

	public String toString(){
		return this.getDescription();
	}

	private static boolean initialised = false;
	private static List<ProposalCalcMethod> instances;

	/**
	 * The list is built on the first call only and the same list object is returned every time, so
	 * changes made by a caller are seen by every later getAll and getById.
	 */
	public static final List<ProposalCalcMethod> getAll(){
		if (!initialised){
			initialised = true;
			instances = new ArrayList<ProposalCalcMethod>();
			instances.add(new ProposalCalcMethod(METHOD_CURRENT_PORTFOLIO_PERCENTAGE, "In same Proportion as Current Portfolio %"));
			instances.add(new ProposalCalcMethod(METHOD_ALLOCATE_EQUALLY_EXCLUDE_CASH, "Allocate Equally - Exclude Cash"));
			instances.add(new ProposalCalcMethod(METHOD_ALLOCATE_EQUALLY_INCLUDE_CASH, "Allocate Equally - Include Cash Position/s"));
			instances.add(new ProposalCalcMethod(METHOD_REBALANCE_TO_MODEL,"Rebalance to selected Model"));
		}
		return instances;

	}

	public int getMethodID()
	{
		return methodID;
	}
	public String getDescription(){
		return description;
	}

}
