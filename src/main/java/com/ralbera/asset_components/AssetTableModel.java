/*
 * Swing table model showing a list of AssetData rows in six read-only text columns: exchange,
 * code, name, ISIN, type and country. The constructor replaces the English header defaults with
 * translated labels. getColumnName and getValueAt use the same column index order, so reordering
 * one switch means reordering the other.
 */
package com.ralbera.asset_components;

import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class AssetTableModel extends AbstractTableModel
{
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	/**
	 * Runs from the constructor, after the field initializers have run, so these translated values
	 * replace the English defaults.
	 */
	private void internationalize()
	{
		msExchangeColumnName = translate ("LAB0253");
		msCodeColumnName = translate ("LAB0049");
		msNameColumnName = translate ("LAB0138");
		msISINColumnName = translate ("LAB0257");
		msTypeColumnName = translate ("LAB0228");
		msCountryColumnName = translate ("LAB0063");
	}

	private String msExchangeColumnName = "Exchange";
	private String msCodeColumnName = "Code";
	private String msNameColumnName = "Name";
	private String msISINColumnName = "ISIN";
	private String msTypeColumnName = "Type";
	private String msCountryColumnName = "Country";

	public String getColumnName(int iCol)
	{
		switch (iCol)
		{
			case 0: return msExchangeColumnName;
			case 1: return msCodeColumnName;
			case 2: return msNameColumnName;
			case 3: return msISINColumnName;
			case 4: return msTypeColumnName;
			case 5: return msCountryColumnName;
			// Only indexes 0 to 5 exist; for example getColumnName(6) throws here.
			default: throw new RuntimeException ("AssetTableModel.getColumnName: invalid iCol value " + iCol);
		}
	}
	/**
	 * Every column is reported as String, so the table uses its plain text renderer for each cell.
	 */
	public Class getColumnClass(int iCol)
	{
		return java.lang.String.class;
	}
	private List moInstances = new ArrayList();
	/**
	 * Returns the backing list itself rather than a copy, and callers fill it directly. This model
	 * fires no events when the list changes, so the caller has to notify the table after changing
	 * it.
	 */
	List instances() {return moInstances;}
	public AssetTableModel()
	{
		internationalize();
	}
	public int getColumnCount()
	{
		return 6;
	}
	public Object getValueAt(int iRow, int iCol)
	{
		// Each row is cast to AssetData, so any other kind of object put into the list fails here
		// with ClassCastException.
		AssetData oAssetData = (AssetData)moInstances.get(iRow);
		switch (iCol)
		{
			case 0: return oAssetData.getExchange();
			case 1: return oAssetData.getCode();
			case 2: return oAssetData.getName();
			case 3: return oAssetData.getISIN();
			case 4: return oAssetData.getType();
			case 5: return oAssetData.getCountry();
			default: throw new RuntimeException ("AssetTableModel: invalid column!");
		}
	}

	public boolean isCellEditable(int iRow, int iCol)
	{
		return false;
	}
	public int getRowCount()
	{
		return moInstances.size();
	}
}
