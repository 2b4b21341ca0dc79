/*
 * Converts client-side Movement objects into MovementBean objects and wraps them in an
 * M007ModifyCreator that describes a movement change for the movement service. Each public builder
 * calls createMovementBean, which copies identifiers, amounts, dates, overrides and charges into
 * the bean. The private factories along that path build the holding IDs, quantity, currency values
 * and the source record. The source record's creating user is taken from the current CRM data
 * source user.
 */
package com.ralbera.m2crm.data_crm.requests.movement_service;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Charge;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.User;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;
import com.ralbera.mvmtserviceclient.m001creation.M001Quantity;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;
import com.ralbera.mvmtserviceclient.m001creation.MovementBean;

import java.util.Date;
import java.util.List;

public class UpdateMovement 
{

    /**
     * Only the edited movement is converted, so the creator receives no original bean to compare
     * against.
     */
    public M007ModifyCreator buildModifyCreator( Movement newMovement )
	{
		MovementBean newMovementBean = createMovementBean( newMovement, false );
		M007ModifyCreator m007Creator = M007ModifyCreator.createMvmtModify( newMovementBean );

		return m007Creator;
	}
	
	/**
	 * The original is built with isOriginal true, so its action group and performance override
	 * come from the server-side values rather than the edited ones.
	 */
	public M007ModifyCreator buildModifyCreator( Movement newMovement, Movement origMovement )
	{
		MovementBean newMovementBean = createMovementBean( newMovement, false );
        MovementBean origMovementBean = createMovementBean( origMovement, true );
		M007ModifyCreator m007Creator = M007ModifyCreator.createMvmtModify( newMovementBean, origMovementBean );

		return m007Creator;
	}
	
	/**
	 * Every monetary value is tagged with the movement's single currency, which also serves as the
	 * trade currency. The one movement date is used as both the effective and settle date. Amounts
	 * arrive as strings and become null values when empty.
	 */
	private MovementBean createMovementBean( Movement movement, boolean isOriginal )
	{
		String sPortfolio = "";
		String sOwnerM2ID = movement.getOwner();
		String sAccountM2ID = movement.getAccountUid();
		String sCurrency = movement.getCurrency();
		String sTradeCurrency = movement.getCurrency();
		String sInvestAssetUID = movement.getInvestAssetUID();
		String sCashAssetUID = movement.getCashAssetUID();
		String sComment = movement.getComment();
		Date oEffectiveDate = movement.getDateAsDate();
		Date oSettleDate = movement.getDateAsDate();
		String sQuantity = movement.getQuantityUnsigned();
		String sPrice = movement.getPriceAsString();
		String sGrossAmount = movement.getGrossAmtAsString();
		String sNetAmount = movement.getNetAmtAsString();
		String sCashGrossAmount = movement.getCashGrossAmtAsString();
		String sCashNetAmount = movement.getCashNetAmtAsString();
		String sMvmtType = movement.getType();
		String sActionGroup = "";
        if (movement.getActionGroup() != null)
            sActionGroup = movement.getActionGroup().getCode();
		String sStatus = movement.getStatus().getCode();
        String sTypeOverride = movement.getTypeOverride().getCode();
        String sPerformanceOverride = movement.getPerformanceOverride().getCode();

		// For the original movement, these server values overwrite the edited values read just
		// above. A missing server action group becomes "".
		if (isOriginal)
        {
            sPerformanceOverride = movement.getPerformanceOverrideServer().getCode();
            sActionGroup = movement.getActionGroupServer() != null ? movement.getActionGroupServer().getCode() : "";
        }
		
        // The override code may be null, and it is normalised to "" before it is set on the bean.
        if (sTypeOverride == null)
            sTypeOverride = "";


		String sMovementM2ID = movement.getUID();
		
		// The invest and cash holdings share the empty portfolio, owner, account and currencies,
		// and differ only in their asset UID.
		M001HoldingID oInvestHoldingID = new M001HoldingID(sPortfolio, sOwnerM2ID, sAccountM2ID, sCurrency, sTradeCurrency, sInvestAssetUID );
		M001HoldingID oCashHoldingID = new M001HoldingID(sPortfolio, sOwnerM2ID, sAccountM2ID, sCurrency, sTradeCurrency, sCashAssetUID );
        M001CurrencyValue price = null;
        // Price is the only amount checked for null here. The other amounts go straight to
        // createCurrencyValue.
        if (sPrice != null)
            price = createCurrencyValue( sCurrency, sPrice );

        // Charges
        M001ChargeGroup chargeGroup = null;
        List charges = movement.getCharges();
        // A null list leaves the bean with no charge group. An empty list still produces an empty
        // "m2" group. Each charge keeps its own currency and UID.
        if (charges != null)
        {
            chargeGroup = new M001ChargeGroup( "m2" );
            for (int i = 0; i < charges.size(); i++)
            {
                Charge charge = (Charge)charges.get(i);
                M001Charge m001Charge = new M001Charge( charge.getCategoryCode(), charge.getCurrency().getCode(), charge.getAmount(), charge.getUID() );
                chargeGroup.addCharge( m001Charge );
            }
        }

		MovementBean movementBean = new MovementBean();
		movementBean.setMvmtType(sMvmtType);
		movementBean.setMovementUid(sMovementM2ID);
		movementBean.setComment(sComment);
		movementBean.setMvmtSource(createMvmtSource());
		movementBean.setInvestHoldingID(oInvestHoldingID);
		movementBean.setInvestAmtScheme("m2");
		movementBean.setEffectiveDate(oEffectiveDate);
		movementBean.setSettleDate(oSettleDate);
        movementBean.setCostBaseDate( movement.getCostBaseDateAsDate() );
		movementBean.setQuantity(createQuantity(sQuantity));
		movementBean.setPrice(price);
		movementBean.setInvestGrossVal(createCurrencyValue( sCurrency, sGrossAmount ));
		movementBean.setInvestNetVal(createCurrencyValue(sCurrency, sNetAmount));
        movementBean.setCharges(chargeGroup);
		movementBean.setCashHoldingID(oCashHoldingID);
		movementBean.setCashAmtScheme("m2");
		movementBean.setCashGrossVal(createCurrencyValue( sCurrency, sCashGrossAmount ));
		movementBean.setCashNetVal(createCurrencyValue( sCurrency, sCashNetAmount ));
		movementBean.setActionGroup(sActionGroup);
		movementBean.setStatus(sStatus);
        movementBean.setTypeOverride(sTypeOverride);
        movementBean.setPerformanceOverride(sPerformanceOverride);
        movementBean.setSupercededHMCUID( movement.getSupercededHMCUID() );
        movementBean.setSupercededMovementUID( movement.getSupercededMovementUID() );
        movementBean.setSupercessionPercentageOriginal( movement.getSupercessionPercentageOriginal() );
        movementBean.setEffectiveMarketPrice( movement.getEffectiveMarketPrice() );
        movementBean.setCostIndicator( movement.getCostIndicator() );

		return movementBean;
	}

    private M001MvmtSource createMvmtSource()
	{
		// The source always starts with an empty first argument and "M2ADVISOR".
		M001MvmtSource oResult = new M001MvmtSource("", "M2ADVISOR");

        User user = CRMControl.getDataSource().getUser();
        // A user whose ID begins with "m2", for example "m2x1", is recorded by that ID. Any other
        // user is recorded by their name.
        if ( user.getUserID().startsWith( "m2" ) )
			oResult.setCreateUser( user.getUserID() );
        else
            oResult.setCreateUser(user.getName());

		return oResult;
	}

	private M001Quantity createQuantity(String sQuantity)
	{
		M001Quantity oResult = null;
		// An empty quantity string gives a null quantity, so the bean carries no quantity at all
		// rather than zero.
		if (sQuantity.length() > 0)
			oResult = new M001Quantity(M2Formatter.parseNumber(sQuantity));
			
		return oResult;
	}
	
	/**
	 * All shown callers use this overload, so values are never inverted.
	 */
	private M001CurrencyValue createCurrencyValue( String sCurrency, String sValue )
	{
		return createCurrencyValue( sCurrency, sValue, false );
	}

	private M001CurrencyValue createCurrencyValue( String sCurrency, String sValue, boolean bInvertValue )
	{
		M001CurrencyValue oResult = null;
		double dValue = 0d;

		// Empty text yields null instead of a zero amount. Otherwise the number parsed by
		// M2Formatter is negated when bInvertValue is set, so a parse of 12.5 becomes -12.5.
		if ( sValue.length() > 0 )
		{
			dValue = M2Formatter.parseNumber(sValue);

			if ( bInvertValue )
				dValue *= -1;
			
			oResult = new M001CurrencyValue(sCurrency, dValue);
		}
		
		return oResult;
	}
	
}
