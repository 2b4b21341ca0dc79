/*
 * Table model that shows a list of assets in seven fixed, read-only String columns: code, name,
 * description, client ID, client search name, controlled-by and type. The caller fills the row
 * list through instances. Rows may be PrivateAssetData or AssetData, and each is read through its
 * own getters. Column headers start as English defaults and are replaced by translated labels when
 * the model is constructed.
 */
package com.ralbera.asset_components;

import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class PrivateAssetTableModel extends AbstractTableModel {
	
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
	private void internationalize() {
		// This runs from the constructor after the field initializers, so the translations
		// overwrite the defaults. Column 4 alone gets a fixed English text rather than a
		// translation.
		msClientIdColumnName = translate("LAB0040");
		msShortNameColumnName = translate("LAB1586");
		msNameColumnName = translate("LAB0138");
		msDescriptionColumnName = translate("LAB1588");
		msTypeColumnName = translate("LAB0228");
		msClientSearchNameColumnName = "Restricted to Client";
		msControlledBy = translate("LAB1604");
	}

	private String msControlledBy = "Controlled By";
	private String msClientIdColumnName = "Client ID";
	private String msShortNameColumnName = "Short Name";
	private String msNameColumnName = "Name";
	private String msDescriptionColumnName = "Description";
	private String msTypeColumnName = "Type";
	private String msClientSearchNameColumnName = "Client Search Name";
	
	
	
	public String getColumnName(int iCol) {
		switch (iCol) {
			case 0 : return msShortNameColumnName;
			case 1 : return msNameColumnName;
			case 2 : return msDescriptionColumnName;
			case 3 : return msClientIdColumnName;
			case 4 : return msClientSearchNameColumnName;
			case 5 : return msControlledBy;
			case 6 : return msTypeColumnName;
		}
		// Any index outside 0 to 6 ends here with an exception.
		throw new RuntimeException("AssetTableModel.getColumnName: invalid iCol value " + iCol);
	}
	
	
	/**
	 * Every column reports String even though column 6 holds an AssetTypeData. The default
	 * renderer shows such a value through its toString.
	 */
	public Class getColumnClass(int iCol) {
		return String.class;
	}

	
	private List moInstances = new ArrayList();

	/**
	 * Returns the live list, not a copy. After changing it, fire an AbstractTableModel change
	 * event so the table updates.
	 */
	List instances() {
		return moInstances;
	}

	public PrivateAssetTableModel() {
		internationalize();
	}

	public int getColumnCount() {
		return 7;
	}

	public int getRowCount() {
		return moInstances.size();
	}

	public Object getValueAt(int iRow, int iCol) {
		// A row that is not PrivateAssetData is cast to AssetData, so any other type throws
		// ClassCastException.
		if( moInstances.get(iRow) instanceof PrivateAssetData){
			PrivateAssetData privateAsset = (PrivateAssetData) moInstances.get(iRow);
			switch (iCol) {
				case 0 : return privateAsset.getCode();
				case 1 : return privateAsset.getName();
				case 2 : return privateAsset.getDescription();
				case 3 : return privateAsset.getClientId();
				case 4 : return privateAsset.getClientSearchName();
				case 5 : return privateAsset.getControlledBy();
				case 6 : return privateAsset.getType();
			}
			throw new RuntimeException("AssetTableModel: invalid column!");
		}
		else{
			AssetData asset = (AssetData) moInstances.get(iRow);
			switch (iCol) {
				case 0 : return asset.getCode();
				case 1 : return asset.getName();
				case 2 : return asset.getDescription();
				case 3 : return asset.getClientId();
				case 4 : return asset.getClientSearchName();
				case 5 : return asset.getControlledBy();
				case 6 : return asset.getType();
			}
			throw new RuntimeException("AssetTableModel: invalid column!");
		}	
	}
	
	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}
	
		//No implementation of setValueAt since records are not editable using this table.
			
}
