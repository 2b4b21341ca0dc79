/*
 * Interface holding only String constants that name data fields, most with an EC- prefix, plus one
 * sort-sequence key. Code that references these constants shares a single spelling of each field
 * code.
 */
package com.ralbera.controller.common;

import java.io.Serializable;

/**
 * A holding class for common data elements,
 * 
 *
 */
public interface M2ObjectDataFieldCode extends Serializable {
	/**
	 * Fields declared in an interface are implicitly public, static and final, so the explicit
	 * modifiers here change nothing.
	 */
	public static final String EC_STATUS = "EC-STATUS";
	public static final String EC_SHORTNAME = "EC-SHORTNAME";
	public static final String EC_CONTACT_FORM = "EC-CTC-FORM";
	public static final String EC_DISPLAY_SEQ = "EC-DISPLAY-SEQ";
	public static final String EC_BENEFICIAL_OWNER = "EC-BF-OWNER";
	public static final String EC_ORG_CONTACTNAME = "EC-ORG-CTCNAME";
	public static final String EC_PERSON_TITLE = "EC-P-TITLE";
	public static final String EC_PERSON_FIRSTNAME = "EC-P-FIRSTNAME";
	public static final String EC_PERSON_INITS = "EC-P-INITS";
	public static final String EC_PERSON_FAMILYNAME = "EC-P-FAMNAME";
	public static final String EC_PERSON_NAMEFORMAT = "EC-P-NAMEFORMAT";
	public static final String EC_CONTACT_NOTE = "EC-CTC-NOTE";
	
	public static final String EC_MODIFY_DATE = "EC-MOD-DATE";
	public static final String EC_MODIFY_USERID = "EC-MOD-USERID";
	
	/**
	 * Unlike the EC- codes, this value uses underscores and matches its constant name exactly, so
	 * string comparisons must use it as written.
	 */
	public static final String CTRLCTC_SORT_SEQ = "CTRLCTC_SORT_SEQ";
}
