/*
 * Summarises one dispatch: its ids, dispatch and effective dates, template and a product group
 * count. toString joins the readable parts into one label.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

public class SoaDispatchSummaryBean implements Serializable {

	/**
	 * The ids are boxed Longs, so they stay null until set and callers can tell an absent id from
	 * 0.
	 */
	private Long soaLinkedId;	
	private Long soaDispatchedId;
	private String soaDispatchDate;
	private String soaEffectiveDate;
	private Long templateLibObjId;
	private String templateName;
	/**
	 * Primitive int, so an unset count reads as 0.
	 */
	private int productGroupCount;

	public Long getSoaLinkedId() {
		return soaLinkedId;
	}
	public void setSoaLinkedId(Long soaLinkedId) {
		this.soaLinkedId = soaLinkedId;
	}	
	public Long getSoaDispatchedId() {
		return soaDispatchedId;
	}
	public void setSoaDispatchedId(Long soaDispatchedId) {
		this.soaDispatchedId = soaDispatchedId;
	}
	public String getSoaDispatchDate() {
		return soaDispatchDate;
	}
	public void setSoaDispatchDate(String soaDispatchDate) {
		this.soaDispatchDate = soaDispatchDate;
	}
	public String getSoaEffectiveDate() {
		return soaEffectiveDate;
	}
	public void setSoaEffectiveDate(String soaEffectiveDate) {
		this.soaEffectiveDate = soaEffectiveDate;
	}
	public Long getTemplateLibObjId() {
		return templateLibObjId;
	}
	public void setTemplateLibObjId(Long templateLibObjId) {
		this.templateLibObjId = templateLibObjId;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public int getProductGroupCount() {
		return productGroupCount;
	}
	public void setProductGroupCount(int productGroupCount) {
		this.productGroupCount = productGroupCount;
	}	
	
	/**
	 * Overrides Object.toString by joining four values with " - ". For example, template "T",
	 * dispatch "D", effective "E" and count 3 give "T - D - E - 3". A null string prints as
	 * "null", and no id appears in the label.
	 */
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(this.getTemplateName()).append(" - ").append(this.getSoaDispatchDate()).append(" - ")
			  .append(this.getSoaEffectiveDate()).append(" - ").append(this.getProductGroupCount());
		return result.toString();
	}
	
}
