/*
 * Holds a strategy's name, code, uid, version text and version uid as a serializable JAXB root
 * element, filled through setters or by copying from a ModelBean; toString and getID give display
 * and string-id forms.
 */
package com.ralbera.proposals.domain;

import com.ralbera.m2web.client.models.ModelBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class StrategyModelBean implements Serializable {
	
	private String name;
	private String code;
	private long strategyUid;
	private String versionNumber;
	private long versionUid;
	
	public StrategyModelBean() {
	}
	
	/**
	 * Copies the model's title into code and its padVersion() result into versionNumber;
	 * versionUid is always set to 0 here and must be set afterwards if needed.
	 */
	public StrategyModelBean(ModelBean strategy) {
		name = strategy.getName();
		code = strategy.getTitle();
		strategyUid = strategy.getUid();
		versionNumber = strategy.padVersion();
		versionUid = 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getStrategyUid() {
		return strategyUid;
	}

	public void setStrategyUid(long strategyUid) {
		this.strategyUid = strategyUid;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	
	public long getVersionUid() {
		return versionUid;
	}

	public void setVersionUid(long versionUid) {
		this.versionUid = versionUid;
	}
	
	@Override
	public String toString() {
		// Joins name and versionNumber with " - "; a null field prints as "null", so a null
		// version gives "Core - null".
		StringBuilder result = new StringBuilder();
		result.append(name).append(" - ").append(versionNumber);
		return result.toString();
	} 

	/**
	 * Renders strategyUid in decimal, so 1205 becomes "1205"; ProposalsSession.getStrategy accepts
	 * such a string and parses it back with Long.parseLong.
	 */
	public String getID() {
		return strategyUid + "";
	}
	
}
