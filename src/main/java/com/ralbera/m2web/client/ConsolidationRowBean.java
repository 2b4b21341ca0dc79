/*
 * Row that holds other rows as its consolidated set and tracks an expanded flag.
 */
package com.ralbera.m2web.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface ConsolidationRowBean extends RowBean {

	void setConsolidatedRows(RowBean[] rows);

	RowBean[] getConsolidatedRows();

	void setExpanded(boolean b);
	boolean isExpanded();
}
