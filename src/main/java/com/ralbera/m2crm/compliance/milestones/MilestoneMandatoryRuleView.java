package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.RefItem;

import java.util.List;

/**
 * Contract the presenter needs from its Swing view; getTableModel must return the same model each
 * time, since rows are added and read back through it.
 */
interface MilestoneMandatoryRuleView
{
	/*
	 * Initialise the complianceGroup combo
	 */
	void initComplianceGroups( List<ComplianceGroupBean> data );

	/*
	 * Initialise the client legal type combo
	 */
	void initClientLegalTypes( List<RefItem> data );

	/*
	 * Called by the presenter to obtain the view's TableModel
	 */
	MilestoneMandatoryRuleTableModel getTableModel();

	void handleMessage( String message );

	/**
	 * <p>
	 * Unset an selected item in the mandatory rules table and its respective edit mode provided there is an item
	 * selected.
	 * </p>
	 */
	void resetEditState();

	void displayMessage( String message );

	void close();

	void setContainer( WizardPanel container );
}
