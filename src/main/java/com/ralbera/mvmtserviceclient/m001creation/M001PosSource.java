package com.ralbera.mvmtserviceclient.m001creation;

/**
 * The containing class for a position source
 *
 * What external system, and what reference.
 *
 *
 */
public class M001PosSource {
	/**
	 * Neither value is checked, and the getters are package-private.
	 */
	private String msExtSys;  //The external system originating the position
	private String msRef; //The reference for this position

	/**
	 * Construct the position source
	 * @param sExtSys
	 * @param sRef
	 */
	public M001PosSource(String sExtSys, String sRef) {
		msExtSys = sExtSys;
		msRef = sRef;
	}

	/**
	 * @return the external system
	 */
	String getExtSys() {
		return msExtSys;
	}

	/**
	 * @return the reference
	 */
	String getRef() {
		return msRef;
	}
}
