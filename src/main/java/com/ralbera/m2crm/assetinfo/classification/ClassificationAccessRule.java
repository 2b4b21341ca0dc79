/*
 * Holds four fixed access rules, each a one-letter code with a display description. They are built
 * once in the static block and shared through getAll and getByCode. Lookups compare codes with
 * equals, so callers pass one of the ACCESS_ constants.
 */
package com.ralbera.m2crm.assetinfo.classification;

import java.util.ArrayList;
import java.util.List;

public class ClassificationAccessRule {
	public ClassificationAccessRule(){}
	private String code = null;
	private String description = null;
	public static final String ACCESS_ADVISOR_ONLY = "A";
	public static final String ACCESS_COMPANY_WIDE_CONTROLLED ="C";
	public static final String ACCESS_COMPANY_WIDE_OPEN = "O";
	public static final String ACCESS_UNRESTRICTED = "U";
	/**
	 * @return Returns the code.
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code The code to set.
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Lists of rules display their human-readable description rather than the code; this gives
	 * null if no description was set.
	 */
	public String toString() {
		return getDescription();
	}
	/**
	 * Scans the shared list in order and returns the first rule whose code equals the argument, or
	 * null when none matches; for example "O" yields the Company-wide 'open' rule and a null code
	 * yields null.
	 */
	public static ClassificationAccessRule getByCode(String code) {
		ClassificationAccessRule ca = null;
		for (int i=0;i<instances.size();i++) {
			ClassificationAccessRule candidate = (ClassificationAccessRule)instances.get(i);
			if (candidate.getCode().equals(code)) {
				ca = candidate;
				break;
			}//if
		}//for
		return ca;
	}
	/**
	 * Returns the shared list itself, in the order A, C, O, U set by the static block.
	 */
	public static List getAll() {
		return instances;
	}
	/**
	 * Must be declared before the static block, since static initializers run in textual order and
	 * the block adds to this list.
	 */
	private static final List instances = new ArrayList();
		static {
			ClassificationAccessRule ad = new ClassificationAccessRule();
			ad.setCode(ClassificationAccessRule.ACCESS_ADVISOR_ONLY);
			ad.setDescription("Advisor only");
			ClassificationAccessRule acc = new ClassificationAccessRule();
			acc.setCode(ClassificationAccessRule.ACCESS_COMPANY_WIDE_CONTROLLED);
			acc.setDescription("Company-wide 'controlled'");
			ClassificationAccessRule ao = new ClassificationAccessRule();
			ao.setCode(ClassificationAccessRule.ACCESS_COMPANY_WIDE_OPEN);
			ao.setDescription("Company-wide 'open'");
			ClassificationAccessRule au = new ClassificationAccessRule();
			au.setCode(ClassificationAccessRule.ACCESS_UNRESTRICTED);
			au.setDescription("Unrestricted");
			instances.add(ad);
			instances.add(acc);
			instances.add(ao);
			instances.add(au);
		}// static
}
