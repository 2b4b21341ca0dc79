/*
 * Abstract root of the corporate-action detail beans, holding the info items and audit events
 * common to all of them. Its @XmlSeeAlso list names eight subclasses, so a JAXB context created
 * from this root can bind and unmarshal each of those concrete action types.
 */
package com.ralbera.m2web.corpaction;

import com.ralbera.m2web.common.AuditEventBean;
import com.ralbera.m2web.common.InfoItemBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement
@XmlSeeAlso({
    com.ralbera.m2web.corpaction.AbstractCodeChangeCABean.class,
    com.ralbera.m2web.corpaction.CodeChangeCABean.class,
    com.ralbera.m2web.corpaction.IncomeCABean.class,
    com.ralbera.m2web.corpaction.IssueSharePurchasePlanCABean.class,
    com.ralbera.m2web.corpaction.ConsolidationCABean.class,
    com.ralbera.m2web.corpaction.SplitCABean.class,
    com.ralbera.m2web.corpaction.IssueBonusCABean.class,
    com.ralbera.m2web.corpaction.IssueIPOCABean.class
})
public abstract class CorporateActionDetailBean implements Serializable {
	
	// Both arrays are stored and returned by reference without copying, so edits by a caller show
	// through; null is accepted.
	private InfoItemBean[] infoItems;		
	private AuditEventBean[] auditEvents;
		
	public InfoItemBean[] getInfoItems() {
		return infoItems;
	}
	public void setInfoItems(InfoItemBean[] infoItems) {
		this.infoItems = infoItems;
	}
	public AuditEventBean[] getAuditEvents() {
		return auditEvents;
	}
	public void setAuditEvents(AuditEventBean[] auditEvents) {
		this.auditEvents = auditEvents;
	}
	

}
