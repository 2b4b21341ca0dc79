/*
 * Handles a miscellaneous receipt whose net amount is the sum of its category amounts, with gross
 * equal to net. validate requires at least one non-empty category (flag "7") and a non-negative
 * net (flag "9").
 */
package com.ralbera.m2crm.movement_entry.data;

public class ReceiptMiscData extends ReceiptData{

	public ReceiptMiscData(MovementData oParent){
		super(oParent);
	}
	
	@Override
	public boolean requiresCategories(){
		return true;
	}

	@Override
	public boolean canHaveCategories(){
		return true;
	}

	@Override
	public void validate(){
		super.validate();
		
		boolean bFound = false;
		for(int i = 0; i < getCategoryCount(); i++){
			if(!getCategoryData(i).isEmpty()){
				bFound = true;
				break;
			}
		}
		
		if(!bFound){
			moParent.addErrorField("7");
			throw new RuntimeException("A receipt must include at least one category.");
		}
		
		//net amount must not be negative
		double dNetAmount = getNetAmountAsDouble();
		// A zero net passes; only a negative net is rejected.
		if(dNetAmount < 0.0){
			moParent.addErrorField("9");
			throw new RuntimeException("The net amount of a receipt must be positive.");			
		}
	}

	@Override
	public double getGrossAmountAsDouble(){
		return getNetAmountAsDouble();
	}
	
	private double mnGrossAmount = 0.0;
	@Override
	public void setGrossAmount(double nGrossAmount){
		mnGrossAmount = nGrossAmount;
	}
	
	@Override
	public boolean displayDialogOnDetailFocus(){
		return false;
	}

	@Override
	public void clearForNewEntry(){
		super.clearForNewEntry();
	}
	@Override
	public String getNetAmount(){
		double dNetAmount = 0.0;
		for(int i = 0; i < getCategoryCount(); i++){
			dNetAmount += getCategoryData(i).getAmountAsDouble(); 
		}
		super.setNetAmount(dNetAmount + "");
		return dNetAmount + "";
	}

	@Override
	public boolean canViewCategoriesOnMainGrid(){
		return true;
	}
}
