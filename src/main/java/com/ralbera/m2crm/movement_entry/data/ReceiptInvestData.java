/*
 * Holds the details of an investment-income receipt for a parent movement: the linked asset, the
 * income type, share and coupon figures, and the tax breakdown amounts used to derive a gross
 * amount. Some values are plain fields on this object, while others (income type, share quantity
 * and price, coupon face value and period, calculated gross, distribution expense) are written to
 * the parent's local state holder under string keys. The tax analysis mode decides whether
 * getGrossAmountAsDouble adds up the component amounts or falls back to net plus categories.
 * validate checks the income type, asset, gross and net in that order, flagging field "5" on the
 * parent and throwing on the first failure.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.MovementDetailsEditor;
import com.ralbera.m2crm.movement_entry.ReceiptDetailsEditor;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;
import com.ralbera.m2crm.movement_entry.data_editors.ReceiptEditorDialog;

/**
 * ReceiptInvestData holds and manages Investment Income data.
 * 
 * This is somewhat complicated because Australian Tax analysis requires more data and can demand data from
 * other local variables (like Franked amount).
 */
public class ReceiptInvestData extends ReceiptData implements AssetMovement{
	/**
	 * Cached default mode. It is null until the first getDefaultTaxAnalysis call and is not
	 * reassigned afterwards, so a later change of default country has no effect on it.
	 */
	private static TaxAnalysisData moDefaultTaxAnalysis = null;

	/**
	 * Example: a default country with ISO3 "AUS" gives the AU instance (UID "381"), while a null
	 * country or any other code gives "No Tax Analysis" ("380"). The null check keeps a missing
	 * default country from throwing.
	 */
	public static TaxAnalysisData getDefaultTaxAnalysis(){
		if(moDefaultTaxAnalysis == null){
			CountryData oDefaultCountry = CountryData.getDefaultCountry();
			boolean bIsAustralia = (oDefaultCountry != null && oDefaultCountry.getISO3().equals("AUS"));
			System.out.println("bIsAustralia = " + bIsAustralia);
			if(bIsAustralia){
				moDefaultTaxAnalysis = TaxAnalysisData.getAUTaxAnalysisInstance();
			}else{
				moDefaultTaxAnalysis = TaxAnalysisData.getNoTaxAnalysisInstance();
			}
		}
		return moDefaultTaxAnalysis;
	}

	/**
	 * Field initializers run after super() and before this body, so the null initializer on
	 * moTaxAnalysis cannot overwrite the default set here.
	 */
	public ReceiptInvestData(MovementData oParent){
		super(oParent);
		moTaxAnalysis = getDefaultTaxAnalysis();
	}

	/**
	 * The asset can be known either as an object or only by msAssetUID; the checks below accept
	 * either one.
	 */
	private AssetData moAsset = null;

	
	public AssetData getAsset() {
		return moAsset;
	}
	
	@Override
	public String getAssetUID() {
		String sResult = msAssetUID;
		if(moAsset != null){
			sResult = moAsset.getUID();
		}
		return sResult;
	}
	
	private String msAssetUID = "";

	
	/**
	 * A non-null asset also copies its exchange UID into local state and marks the asset in use.
	 * Its exchange must be non-null, since the exchange's UID is read directly. Passing null only
	 * empties the UID string; the exchange UID and the previous asset's in-use flag stay as they
	 * were.
	 */
	public void setAsset(AssetData oAsset) {
		moAsset = oAsset;
		if(moAsset != null){
			setLocalAssetExchangeUID(oAsset.getExchange().getUID());
			moAsset.setIsInUse(true);
			msAssetUID = oAsset.getUID();
		}else{
			msAssetUID = "";
		}
	}
	
	@Override
	public void setAssetUID(String sUID){
		msAssetUID = sUID;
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
		//check whether the income type needs Asset data.
		//asset data is required for coupon interest, fund distribution and share dividend
		IncomeTypeData oIncomeType = getIncomeType();
		if(oIncomeType == null){
			moParent.addErrorField("5");
			throw new RuntimeException("Please select an income type.");
		}
		String sName = oIncomeType.getName();
		// The asset requirement is keyed on exact income type names; any other name, or a renamed
		// type, skips the asset check.
		boolean bReqAsset = (sName.equals("Coupon Interest") || sName.equals("Distribution - Fund") || sName.equals("Dividend - Shares"));
		// Passes when any one of these holds: an asset object is set, an asset UID is set, or
		// hasAssetDetails() returns true. Only a zero gross or net is rejected after that;
		// negative values pass.
		if((moAsset == null && msAssetUID.length() == 0) && bReqAsset && !hasAssetDetails()){
			String sMessage = "Please select an Asset or a Holding.";
			moParent.addErrorField("5");
			throw new RuntimeException(sMessage);			
		}else if(M2Formatter.parseNumber(getGrossAmount()) == 0){
			String sMessage = "Please enter a gross amount value.";
			moParent.addErrorField("5");
			throw new RuntimeException(sMessage);
		}else if(getNetAmountAsDouble() == 0){
			String sMessage = "Please enter a net amount value.";
			moParent.addErrorField("5");
			throw new RuntimeException(sMessage);
		}
	}
	
	@Override
	public double getGrossAmountAsDouble(){
		double nCharges = 0;
		for(int i = 0; i < getCategoryCount(); i++){
			nCharges += getCategoryData(i).getAmountAsDouble();
		}
		if(getIncomeType() != null){
			if(getIncomeType().getName().equals("Dividend - Shares")){
				//only for australian tax analysis
				if(moTaxAnalysis.isAustralianTaxAnalysisInstance()){
					return M2Formatter.parseNumber(msFrankedAmount) + M2Formatter.parseNumber(msUnFrankedAmount) + M2Formatter.parseNumber(msForeignAmount);
				}
			}else if(getIncomeType().getName().equals("Distribution - Fund")){
				if(moTaxAnalysis.isAustralianTaxAnalysisInstance()){
					// Only these eight distribution components make up the gross. Foreign expense,
					// CGT concession, foreign tax credit and distribution expense are not
					// included.
					return M2Formatter.parseNumber(msTaxFreeAmount) + 	M2Formatter.parseNumber(msTaxDeferredAmount) + 
																M2Formatter.parseNumber(msOtherTaxable) + 
																M2Formatter.parseNumber(msCapitalDistribution) + 
																M2Formatter.parseNumber(msCGIndexed) +
																M2Formatter.parseNumber(msCGDiscounted) + 
																M2Formatter.parseNumber(msCGOtherMethod) +
																M2Formatter.parseNumber(msForeignGross);
				}
			}
		}
		return getNetAmountAsDouble() + nCharges;
	}
	
	/**
	 * Keys into the parent's local state holder; these values are stored and returned as strings.
	 */
	private static final String SHARE_QUANTITY = "shareQuantity";
	private static final String SHARE_PRICE = "sharePrice";
	private static final String FACE_VALUE = "faceValue";
	private static final String COUPON_PERIOD = "couponPeriod";
	
	public void setShareQuantity(String sValue){
		moParent.getLocalStateHolder().setValue(SHARE_QUANTITY, sValue);
	}
	public void setSharePrice(String sValue){
		moParent.getLocalStateHolder().setValue(SHARE_PRICE, sValue);
	}
	public void setCouponFaceValue(String sValue){
		moParent.getLocalStateHolder().setValue(FACE_VALUE, sValue);
	}
	public void setCouponPeriod(String sValue){
		moParent.getLocalStateHolder().setValue(COUPON_PERIOD, sValue);
	}
	public String getShareQuantity(){
		return getLocalValue(SHARE_QUANTITY);
	}
	public String getSharePrice(){
		return getLocalValue(SHARE_PRICE);
	}
	public String getCouponFaceValue(){
		return getLocalValue(FACE_VALUE);
	}
	public String getCouponPeriod(){
		return getLocalValue(COUPON_PERIOD);
	}
	
	@Override
	public boolean displayDialogOnDetailFocus(){
		return true;
	}

	/**
	 * Shared by every instance; getTableCellEditor and getEditor return this same object.
	 */
	private static ReceiptDetailsEditor moReceiptEditor = new ReceiptDetailsEditor();
	
	@Override
	public final MovementDetailsEditor getTableCellEditor(){
		return moReceiptEditor;
	}

	public MovementDetailsEditor getEditor(){
		return moReceiptEditor;
	}

	@Override
	public boolean hasEditorDialog(){
		return true;
	}

	@Override
	public DetailEditorDialog getEditorDialog(){
		return getDialog();
	}

	private static ReceiptEditorDialog moDetailEditorDialog = null;

	/**
	 * Created on first use and then shared by all instances.
	 */
	public static DetailEditorDialog getDialog(){
		if(moDetailEditorDialog == null){
			moDetailEditorDialog = new ReceiptEditorDialog();
		}
		return moDetailEditorDialog;
	}

	public static final String INCOME_TYPE_REF = "incomeTypeUID";
	/**
	 * Only the UID is stored, so a null income type throws here.
	 */
	public void setIncomeType(IncomeTypeData oIncomeType) {
		moParent.getLocalStateHolder().setValue(INCOME_TYPE_REF, oIncomeType.getUID());
	}
	
	/**
	 * The type is looked up again from the stored UID on each call. The result is null when no
	 * income type has been set.
	 */
	public IncomeTypeData getIncomeType(){
		IncomeTypeData oResult = null;
		LocalStateData oTypeState = moParent.getLocalStateHolder().get(INCOME_TYPE_REF);
		if(oTypeState != null){
			oResult = IncomeTypeData.getByUID(oTypeState.getValue());
		}
		return oResult;
	}
	
	/**
	 * Dividend components are kept as raw text and parsed with M2Formatter only when the gross is
	 * computed.
	 */
	private String msFrankedAmount = "";
	private String msUnFrankedAmount = "";
	private String msForeignAmount = "";
	private String msForeignCredit = "";
	private String msImputationCredit = "";
	
	private TaxAnalysisData moTaxAnalysis = null;
	
	private static final String CALC_GROSS_AMOUNT = "calcGrossAmount"; //for calculating gross amount
		
	public void setCalculatedGrossAmount(String sAmount){
		moParent.getLocalStateHolder().setValue(CALC_GROSS_AMOUNT, sAmount);
	}
	
	/**
	 * Returns "0" when no calculated gross has been stored.
	 */
	public String getCalculatedGrossAmount(){
		String sResult = "0";
		LocalStateData oState = moParent.getLocalStateHolder().get(CALC_GROSS_AMOUNT);
		if(oState != null){
			sResult = oState.getValue();
		}
		return sResult;
	}
	
	public void setFrankedAmount(String sAmount) {
		msFrankedAmount = sAmount;
	}
	public void setUnFrankedAmount(String sAmount) {
		msUnFrankedAmount = sAmount;
	}
	public void setForeignAmount(String sAmount) {
		msForeignAmount = sAmount;
	}
	public void setForeignCreditAmount(String sAmount) {
		msForeignCredit = sAmount;
	}
	public String getFrankedAmount() {
		return msFrankedAmount;
	}
	public String getUnFrankedAmount() {
		return msUnFrankedAmount;
	}
	public String getForeignAmount() {
		return msForeignAmount;
	}
	public String getForeignCreditAmount() {
		return msForeignCredit;
	}
	public void setImputationCreditAmount(String sAmount) {
		msImputationCredit = sAmount;
	}
	public String getImputationCreditAmount() {
		return msImputationCredit;
	}

	/**
	 * Overrides the mode for this entry only; clearForNewEntry resets it to the cached default.
	 */
	public void setTaxAnalysis(TaxAnalysisData oTax) {
		moTaxAnalysis = oTax;
	}

	public TaxAnalysisData getTaxAnalysis() {
		return moTaxAnalysis;
	}
	
	@Override
	public void clearForNewEntry(){
		super.clearForNewEntry();
		setAsset(null);
		msFrankedAmount = "";
		msUnFrankedAmount = "";
		msForeignAmount = "";
		msForeignCredit = "";
		msImputationCredit = "";
		moTaxAnalysis = getDefaultTaxAnalysis();

		msTaxFreeAmount = "";
		msTaxDeferredAmount = "";
		msOtherTaxable = "";
		msCapitalDistribution = "";
		msCGIndexed = "";
		msCGDiscounted = "";
		msCGOtherMethod = "";
		msForeignGross = "";
		msForeignExpense = "";
		msCGTConcession = "";
		msForeignTaxCredit = "";
		msDistExpense = "";
		super.clearCategories();
	}
	
	@Override
	public String getNetAmount(){
		return super.getNetAmount();
	}
	
	@Override
	public boolean canViewCategoriesOnMainGrid(){
		return false;
	}
	
	//distribution details
	private String msTaxFreeAmount = "";
	/**
	 * The first eight of these distribution fields feed the AU distribution gross in
	 * getGrossAmountAsDouble.
	 */
	private String msTaxDeferredAmount = "";
	private String msOtherTaxable = "";
	private String msCapitalDistribution = "";
	private String msCGIndexed = "";
	private String msCGDiscounted = "";
	private String msCGOtherMethod = "";
	private String msForeignGross = "";
	private String msForeignExpense = "";
	private String msCGTConcession = "";
	private String msForeignTaxCredit = "";
	private String msDistExpense = "";
	
	public void setTaxFreeAmount(String sAmount){
		msTaxFreeAmount = sAmount;
	}
	public String getTaxFreeAmount(){
		return msTaxFreeAmount;
	}
	public void setTaxDeferredAmount(String sAmount){
		msTaxDeferredAmount = sAmount;
	}
	public String getTaxDeferredAmount(){
		return msTaxDeferredAmount;
	}
	public void setOtherTaxable(String sAmount){
		msOtherTaxable = sAmount;
	}
	public String getOtherTaxable(){
		return msOtherTaxable;
	}
	public void setCapitalDistribution(String sAmount){
		msCapitalDistribution = sAmount;
	}
	public String getCapitalDistribution(){
		return msCapitalDistribution;
	}
	public void setCGIndexed(String sAmount){
		msCGIndexed = sAmount;
	}
	public String getCGIndexed(){
		return msCGIndexed;
	}
	public void setCGDiscounted(String sAmount){
		msCGDiscounted = sAmount;
	}
	public String getCGDiscounted(){
		return msCGDiscounted;
	}
	public void setCGOtherMethod(String sAmount){
		msCGOtherMethod= sAmount;
	}
	public String getCGOtherMethod(){
		return msCGOtherMethod;
	}
	public void setForeignGross(String sAmount){
		msForeignGross= sAmount;
	}
	public String getForeignGross(){
		return msForeignGross;
	}
	public void setForeignExpense(String sAmount){
		msForeignExpense= sAmount;
	}
	public String getForeignExpense(){
		return msForeignExpense;
	}
	public void setCGTConcession(String sAmount){
		msCGTConcession= sAmount;
	}
	public String getCGTConcession(){
		return msCGTConcession;
	}
	public void setForeignTaxCredit(String sAmount){
		msForeignTaxCredit= sAmount;
	}
	public String getForeignTaxCredit(){
		return msForeignTaxCredit;
	}
	
	/**
	 * Unlike the neighbouring distribution fields, this value is kept in the parent's local state.
	 */
	private static final String DIST_EXPENSE = "distExpense";
	
	public void setDistExpense(String sAmount){
		moParent.getLocalStateHolder().setValue(DIST_EXPENSE, sAmount);
	}
	public String getDistExpense(){
		return getLocalValue(DIST_EXPENSE);
	}
}
