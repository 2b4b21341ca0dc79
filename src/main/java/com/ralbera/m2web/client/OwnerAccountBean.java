/*
 * Describes an owner account as a JAXB root element built on StaticDataBean, with links to its
 * controller account, manager and mirror account, portfolio exclusion settings and asset
 * restrictions. Mirror type and rule are plain ints, with named constants for the known values.
 * Getters and setters hold no checks, so the code using the bean must keep these fields
 * consistent.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class OwnerAccountBean extends StaticDataBean implements Serializable {
	/**
	 * MIRRORED_FROM_TYPE and MIRROR_BUY_SELL both equal 1, so a bare value of 1 can be told apart
	 * only by the field it is compared against.
	 */
	public static final transient int MIRRORED_FROM_TYPE = 1;
	public static final transient int MIRRORED_TO_TYPE = 2;
	public static final transient int MIRROR_BUY_SELL = 1;
	/**
	 * A boxed Long, so it is null until set, unlike the primitive uids below, which read as 0.
	 * Unboxing a null uid into a long throws NullPointerException.
	 */
	private Long uid;
	private String description;
	private long controllerAccountUid;
	private long managerUid;
	/**
	 * Defaults to false. The exclusion type and reason are kept as separate fields, and no code
	 * here ties them to this flag.
	 */
	private boolean excludeFromPortfolio;
	private long mirrorAccountUid;
	/**
	 * The mirror type and rule are plain ints defaulting to 0, which matches none of the constants
	 * above.
	 */
	private int mirrorType;
	private int mirrorRule;
	private int portfolioExclusionType;
	private String assetRestriction;
	private String excludeReason;

	private String externalReference;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public long getControllerAccountUid() {
		return controllerAccountUid;
	}

	public void setControllerAccountUid(long controllerAccountUid) {
		this.controllerAccountUid = controllerAccountUid;
	}

	public long getManagerUid() {
		return managerUid;
	}

	public void setManagerUid(long managerUid) {
		this.managerUid = managerUid;
	}

	public boolean isExcludeFromPortfolio() {
		return excludeFromPortfolio;
	}

	public void setExcludeFromPortfolio(boolean excludeFromPortfolio) {
		this.excludeFromPortfolio = excludeFromPortfolio;
	}

	public String getExcludeReason() {
		return excludeReason;
	}

	public void setExcludeReason(String excludeReason) {
		this.excludeReason = excludeReason;
	}

	public long getMirrorAccountUid() {
		return mirrorAccountUid;
	}

	public void setMirrorAccountUid(long mirrorAccountUid) {
		this.mirrorAccountUid = mirrorAccountUid;
	}

	public int getMirrorType() {
		return mirrorType;
	}

	public void setMirrorType(int mirrorType) {
		this.mirrorType = mirrorType;
	}

	public int getPortfolioExclusionType() {
		return portfolioExclusionType;
	}

	public void setPortfolioExclusionType(int portfolioExclusionType) {
		this.portfolioExclusionType = portfolioExclusionType;
	}

	public int getMirrorRule() {
		return mirrorRule;
	}

	public void setMirrorRule(int mirrorRule) {
		this.mirrorRule = mirrorRule;
	}

	public String getAssetRestriction() {
		return assetRestriction;
	}

	public void setAssetRestriction(String assetRestriction) {
		this.assetRestriction = assetRestriction;
	}

	public String getExternalReference() {
		return externalReference;
	}

	public void setExternalReference(String externalReference) {
		this.externalReference = externalReference;
	}

}
