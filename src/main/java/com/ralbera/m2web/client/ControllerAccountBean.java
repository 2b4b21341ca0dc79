/*
 * Describes a controller account for JAXB binding under the root element name ControllerAccount
 * and for Java serialization: its uid, names, external interface id, name, type and code,
 * reconciliation algorithm, visibility, asset restriction, omnibus custody and capability text. It
 * has accessors only, so no field is validated or derived from another.
 */
package com.ralbera.m2web.client;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="ControllerAccount")
public class ControllerAccountBean implements java.io.Serializable {

	private long uid;
	
	/**
	 * Numeric interface id held apart from the name, type and code below; nothing here keeps these
	 * four in step, so changing one leaves the rest as they were.
	 */
	private long externalInterface;
	
	private String externalInterfaceName;
	
	//communication type
	private String externalInterfaceType;
	
	private String externalInterfaceCode;
	
	private String reconciliationAlgorithm;
	
	private String shortName;
	
	private String name;
	
	/**
	 * Plain int with no range check; it reads 0 until set.
	 */
	private int visibility;
	
	private String assetRestriction;
	private String omnibusCustody;

	private String capability;
	
	public String getOmnibusCustody() {
		return omnibusCustody;
	}

	public void setOmnibusCustody(String omnibusCustody) {
		this.omnibusCustody = omnibusCustody;
	}
	
	public String getCapability() {
		return capability;
	}
	
	public void setCapability(String capability) {
		this.capability = capability;
	}
	
	/**
	 * Renames the uid property to m2id in XML, so marshalled documents carry m2id while Java
	 * callers still use getUid and setUid.
	 */
	@XmlElement(name="m2id")
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getExternalInterface() {
		return externalInterface;
	}

	public void setExternalInterface(long externalInterface) {
		this.externalInterface = externalInterface;
	}

	public String getExternalInterfaceName() {
		return externalInterfaceName;
	}

	public void setExternalInterfaceName(String externalInterfaceName) {
		this.externalInterfaceName = externalInterfaceName;
	}

	public String getReconciliationAlgorithm() {
		return reconciliationAlgorithm;
	}

	public void setReconciliationAlgorithm(String reconciliationAlgorithm) {
		this.reconciliationAlgorithm = reconciliationAlgorithm;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAssetRestriction() {
		return assetRestriction;
	}

	public void setAssetRestriction(String assetRestriction) {
		this.assetRestriction = assetRestriction;
	}

	public String getExternalInterfaceCode() {
		return externalInterfaceCode;
	}

	public void setExternalInterfaceCode(String externalInterfaceCode) {
		this.externalInterfaceCode = externalInterfaceCode;
	}

	public String getExternalInterfaceType() {
		return externalInterfaceType;
	}

	public void setExternalInterfaceType(String externalInterfaceType) {
		this.externalInterfaceType = externalInterfaceType;
	}
	
	
}
