package com.ralbera.mvmtserviceclient.m001creation;

/**
 * The containing class for a movement reference
 * 
 * What controller, and what movement ref - combination should be unique.
 * 
 * 
 */
public final class M001MvmtSource {
	
	/**
	 * The controller and the movement reference together are meant to identify one movement.
	 */
	private String msCtlr;  //The controller originating the movement
	private String msMvmtRef; //The reference for this movement
	/**
	 * The external system and the creating user are optional and stay null until their setters are
	 * called.
	 */
	private M001ExternalSys extSys; //The movements external system
	private String createUser; //The user creating the movement

	/**
	 * Construct the movement source
	 * @param sCtlr 
	 * @param sMvmtRef
	 */
	public M001MvmtSource(String sCtlr, String sMvmtRef) {
		msCtlr = sCtlr;
		msMvmtRef = sMvmtRef;
	}

	/**
	 * @return the controller
	 */
	String getController() {
		// These getters are package-private, so only classes in this package can read the
		// controller and reference.
		return msCtlr;
	}
	
	/**
	 * @return the reference
	 */
	String getMvmtRef() {
		return msMvmtRef;
	}

	/**
	 * @return the extSys
	 */
	public M001ExternalSys getExtSys() {
		return extSys;
	}

	/**
	 * @param extSys the extSys to set
	 */
	public void setExtSys(M001ExternalSys extSys) {
		this.extSys = extSys;
	}

	/**
	 * @return the createUser
	 */
	public String getCreateUser() {
		return createUser;
	}

	/**
	 * @param createUser the createUser to set
	 */
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
}
