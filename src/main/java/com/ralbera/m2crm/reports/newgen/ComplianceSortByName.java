package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.compliance.ComplianceLogEventBean;

import java.util.Comparator;

/**
 * Sorts compliance log events by portfolio search name, ignoring case
 */
class ComplianceSortByName implements Comparator<ComplianceLogEventBean> {
	@Override
	public int compare(ComplianceLogEventBean o1, ComplianceLogEventBean o2) {
		// A null search name on the left-hand row throws, so every row must have one before
		// sorting.
		return (o1.getPortfolioSearchName().compareToIgnoreCase(o2.getPortfolioSearchName()));
	}
}
