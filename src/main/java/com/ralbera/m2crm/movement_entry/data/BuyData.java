/*
 * A buy detail that shares one lazily created BuyDialog across all instances and keeps its amounts
 * negative.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.data_editors.BuyDialog;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;

public class BuyData extends BuySellData
{
	public BuyData(MovementData oParent)
	{
		super(oParent);
	}

	private static DetailEditorDialog moDetailEditorDialog = null;

	protected DetailEditorDialog getDialog()
	{
		if (moDetailEditorDialog == null)
			moDetailEditorDialog = new BuyDialog();

		return moDetailEditorDialog;
	}

	public String getNetCashAmount()
	{
		String sResult = super.getNetCashAmount();

		// Any value without a minus sign, including a zero, is passed through
		// M2Formatter.invertAmount.
		if (sResult.indexOf("-") == -1)
			sResult = M2Formatter.invertAmount(sResult);

		return sResult;
	}

	public void setOriginalNetAmount(String sAmount)
	{
		// "1000" is stored as "-1000"; an already negative amount passes through, and an empty
		// string is ignored.
		if (sAmount.length() > 0)
		{
			if (sAmount.indexOf("-") == -1)
				super.setOriginalNetAmount("-" + sAmount);
			else super.setOriginalNetAmount(sAmount);
		}
	}
}
