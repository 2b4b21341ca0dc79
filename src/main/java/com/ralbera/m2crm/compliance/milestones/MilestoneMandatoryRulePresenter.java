package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneMandatoryRuleBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Presenter for a milestone definition's mandatory rules. setView must be called before init, and
 * setParent before onClose.
 */
public class MilestoneMandatoryRulePresenter
{
	private static final Logger logger = Logger.getLogger( MilestoneMandatoryRulePresenter.class );

	private MilestoneMandatoryRuleView view;

	private Map<Long, ComplianceGroupBean> complianceGroupById = new HashMap<>();

	private Map<String, RefItem> clientTypeByCode = new HashMap<>();

	private MilestoneDefBean milestoneDef;

	private MilestonesSupervisorPanel parentPanel;

	/**
	 * Order matters: both lookup maps must be filled before rows are added, because the table
	 * model resolves display names through them.
	 */
	void init( MilestoneDefBean selectedDefinition )
	{
		this.milestoneDef = selectedDefinition;

		initComplianceGroups();

		initClientLegalTypes();

		initRulesTable();
	}

	private void initComplianceGroups()
	{
		List<ComplianceGroupBean> groups = WebServiceClientFactory.getAdvisorClient().getComplianceGroups();
		for ( ComplianceGroupBean bean : groups )
		{
			// If two groups share a uid, the one that comes later in the list wins.
			complianceGroupById.put( bean.getUid(), bean );
		}
		view.initComplianceGroups( groups );
	}

	private void initClientLegalTypes()
	{
		List<RefItem> types = CRMControl.getDataSource().getRefItemList( "CLIENTTYPE" );
		for ( RefItem bean : types )
		{
			clientTypeByCode.put( bean.getCode(), bean );
		}
		view.initClientLegalTypes( types );
	}

	/**
	 * <p>
	 * Find ComplianceGroupBean with provided id in controller system to obtain and return its short name. If none
	 * found, or complianceGroupId is null return "-"
	 * </p>
	 * 
	 * @param complianceGroupId
	 * @return ComplianceGroupBean short name or "-"
	 */
	public String getComplianceGroupName( Long complianceGroupId )
	{
		if ( complianceGroupId != null )
		{
			ComplianceGroupBean group = complianceGroupById.get( complianceGroupId );
			if ( group != null )
			{
				return group.getShortName();
			}
		}
		return "-";
	}

	/**
	 * <p>
	 * Find RefItem (clienType) with provided code in CRMControl. If none found, or clientTypeCode is null return "-"
	 * </p>
	 * 
	 * @param clientTypeCode
	 * @return RefItem name or "-"
	 */
	public String getClientTypeName( String clientTypeCode )
	{
		if ( clientTypeCode != null )
		{
			RefItem type = clientTypeByCode.get( clientTypeCode );
			if ( type != null )
			{
				return type.getName();
			}
		}
		return "-";
	}

	public void onRemoveRule( MilestoneMandatoryRuleBean ruleBean )
	{
		this.view.getTableModel().removeInstance( ruleBean );
		this.view.resetEditState();
	}

	public void onAddRule( Long complianceGroupId, String clientType )
	{
		// A rule needs at least one of the two criteria; either one may stay null, and the table
		// then shows "-" for it.
		if ( complianceGroupId == null && clientType == null )
		{
			this.view.handleMessage( "Please select Compliance group and/or Legal type first." );
			return;
		}

		// Any edit selection is cleared before the row is added.
		this.view.resetEditState();

		MilestoneMandatoryRuleBean ruleBean = new MilestoneMandatoryRuleBean();
		// The rule is only added to the table model; milestoneDef is changed only in onClose.
		ruleBean.setMilestoneDefId( milestoneDef.getUid() );
		ruleBean.setComplianceGroupId( complianceGroupId );
		ruleBean.setClientType( clientType );

		this.view.getTableModel().addInstance( ruleBean );
	}

	private void initRulesTable()
	{
		if ( this.milestoneDef.getMandatoryRules() != null && this.milestoneDef.getMandatoryRules().length > 0 )
		{
			for ( MilestoneMandatoryRuleBean rule : this.milestoneDef.getMandatoryRules() )
			{
				this.view.getTableModel().addInstance( rule );
			}
		}
	}

	public MilestoneMandatoryRuleView getView()
	{
		return view;
	}

	public void setView( MilestoneMandatoryRuleView view )
	{
		this.view = view;
	}

	/**
	 * Sets parent panel reference so that it can be updated with the number of rules on close
	 * 
	 * @param parentPanel
	 */
	public void setParent( MilestonesSupervisorPanel parentPanel )
	{
		this.parentPanel = parentPanel;
	}

	/**
	 * Table rows replace the definition's rules as a new array, so removed rows are dropped. The
	 * count shown by the parent comes from the caller and is not checked against the rows.
	 */
	public void onClose( int rulesCount )
	{
		// update MilestoneDefBean with any changes to mandatory rules

		milestoneDef.setMandatoryRules( this.view.getTableModel().getInstances().toArray( new MilestoneMandatoryRuleBean[0] ) );

		this.parentPanel.initMandatoryMilestonesTotal( rulesCount );
	}
}
