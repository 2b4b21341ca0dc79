/*
 * Contract for building the movement list for one asset from a list of entries on a given date.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.data.AssetData;

import java.util.Date;
import java.util.List;

public interface CreateGroupMovementsInterface
{
	public List createMovements(AssetData oAsset, Date oDatePerformed, List oEntries);
}
