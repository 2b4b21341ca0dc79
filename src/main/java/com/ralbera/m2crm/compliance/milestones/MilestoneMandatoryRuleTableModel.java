/*
 * Table model that shows a presenter's mandatory milestone rules as two read-only columns,
 * compliance group and legal type. Each cell resolves the rule's stored group id or client-type
 * code through the presenter's lookup maps, which yield "-" when the value is null or unknown. The
 * column order and headers come from the ids and names of the enum constants.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.controller.milestones.MilestoneMandatoryRuleBean;

import org.apache.log4j.Logger;

public class MilestoneMandatoryRuleTableModel extends GenericTableModel<MilestoneMandatoryRuleBean>
{
	private static final Logger logger = Logger.getLogger( MilestoneMandatoryRuleTableModel.class );

	private MilestoneMandatoryRulePresenter presenter;

	public MilestoneMandatoryRuleTableModel( MilestoneMandatoryRulePresenter presenter )
	{
		this.presenter = presenter;
	}

	/**
	 * Each constant's id is its model column index; getByIntValue searches the constants in order
	 * and returns null for an index that has no constant.
	 */
	public static enum MandatoryMilestonesTableColumn
	{
		GROUP( 0, "Compliance Group" ),
		CLIENT_TYPE( 1, "Legal Type" );

		private int id;

		private String name;

		private MandatoryMilestonesTableColumn( int id, String name )
		{
			this.id = id;
			this.name = name;
		}

		public static MandatoryMilestonesTableColumn getByIntValue( int value )
		{
			for ( MandatoryMilestonesTableColumn col : MandatoryMilestonesTableColumn.values() )
			{
				if ( col.id == value )
				{
					return col;
				}
			}

			return null;
		}

		public String getName()
		{
			return this.name;
		}

		public int getId()
		{
			return this.id;
		}
	}

	@Override
	public int getColumnCount()
	{
		return MandatoryMilestonesTableColumn.values().length;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		Object result = "";
		MilestoneMandatoryRuleBean instance = getInstance( rowIndex );

		if ( MandatoryMilestonesTableColumn.GROUP.getId() == columnIndex )
		{
			return this.presenter.getComplianceGroupName( instance.getComplianceGroupId() );
		}
		else if ( MandatoryMilestonesTableColumn.CLIENT_TYPE.getId() == columnIndex )
		{
			return this.presenter.getClientTypeName( instance.getClientType() );
		}
		else
		{
			// Any index other than 0 or 1 logs a warning and gives a null cell.
			logger.warn( "Column with index " + columnIndex + " is not defined in the PaymentMultilevelAuthorise Table" );
			result = null;
		}

		return result;
	}

	@Override
	public String getColumnName( int columnIndex )
	{
		// Expects columnIndex to be 0 or 1, because getName is called on the lookup result.
		return MandatoryMilestonesTableColumn.getByIntValue( columnIndex ).getName();
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		// Every cell is read-only; rules are changed only by adding or removing whole rows through
		// the presenter.
		return false;
	}

	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
	{
		super.setValueAt( aValue, rowIndex, columnIndex );
	}
}
