/*
 * A grouping row that carries a label and the asset beans under it, giving a nesting of grouping,
 * then asset, then detail rows.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomeAUGroupingBean extends IncomeAURowBean implements Serializable {

	private String groupingText;
	
	private IncomeAUAssetBean[] rows;

	public IncomeAUAssetBean[] getRows() { 
		return rows;
	}

	public void setRows(IncomeAUAssetBean[] rows) {
		this.rows = rows;
	}

	public String getGroupingText() {
		return groupingText;
	}

	public void setGroupingText(String groupingText) {
		this.groupingText = groupingText;
	}

	

}
