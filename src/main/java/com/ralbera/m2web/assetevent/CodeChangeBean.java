/*
 * Concrete code-change event that adds one date string to the inherited asset-out/asset-in pair
 * and the common event fields.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "CodeChangeBean")

public class CodeChangeBean extends AbstractCodeChangeBean implements Serializable {
	
	private String codeChangeDate;
	

	public String getCodeChangeDate() {
		return codeChangeDate;
	}

	public void setCodeChangeDate(String codeChangeDate) {
		this.codeChangeDate = codeChangeDate;
	}

}
