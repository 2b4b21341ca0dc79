/*
 * Checks a pair of corporate-action movements, one outgoing and one incoming, for a consistent
 * supercession, and offers to repair it through the web-service client. validateCostSupercession
 * turns cost-base movement beans into uid strings, loads the full movements in a UI task and hands
 * them to validateSupercession. validateSupercession sorts the pair by effective type, reads the
 * incoming movement's performance record and branches on whether that record already names a
 * superseded component. Each repair runs only after the user accepts an OK/Cancel dialog and
 * reports success or failure through the CRM user interface. notEquals supplies the cent-level
 * amount comparison used by the amount checks.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.holdings.CostBaseFixupBean;
import com.ralbera.m2web.holdings.CostBaseMovementBean;
import com.ralbera.m2web.holdings.CostBaseShuffleRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ValidateSupercessionController
{
	private static final Logger logger = Logger
		.getLogger(ValidateSupercessionController.class);
	
	/**
	 * Entry point from the cost-base screens: converts the beans to uid strings, loads the
	 * matching movements and passes them on for validation.
	 */
	public void validateCostSupercession(List<CostBaseMovementBean> movements)
	{
		// An empty selection returns before any task is started or any data is requested.
		if (movements.size()==0) return;
		
		final List<String> uids = new ArrayList<String>();
		for (CostBaseMovementBean bean : movements)
			uids.add(bean.getMovementUid() + "");

		// Raw list, because it is filled from the values of the data-source result and later
		// passed where a List of Movement is expected.
		final List movementObjects = new ArrayList();
		
		CRMControl.getM2UserInterface().startTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Only the values of the returned result are kept; their order is the order in
					// which validateSupercession will see the two movements.
					movementObjects.addAll(CRMControl.getDataSource()
						.getMovementsRequest(uids).values());
				}
				catch (Exception e)
				{
					logger.error(e.getMessage(), e);
					// A failed load is logged and reported, and the list stays empty, so
					// validation below is skipped.
					CRMControl
						.getM2UserInterface()
						.handleError(
							"Error during supercession validation. " + e.getMessage());
				}
			}
		}, "Loading movements for supercession validation");
		
		if (movementObjects.size()>0)
			validateSupercession(movementObjects);
	}
	
	/**
	 * Works only on a selection of exactly two movements; any other count returns without a
	 * message. The user id is read once and sent with every capital-flow update.
	 */
	public void validateSupercession(List<Movement> movements)
	{
		final String user = CRMControl.getDataSource().getUser().getUserID();
		if (movements.size() == 2)
		{
			Movement movementOne = movements.get(0);
			Movement movementTwo = movements.get(1);
			
			Movement out = null;
			Movement in = null;
			
			// The effective type is the override code when an override is set, otherwise the
			// movement's own type.
			String typeOverrideOne= (movementOne.getTypeOverride() == null ? 
				movementOne.getType() : movementOne.getTypeOverride().getCode());
			
			String typeOverrideTwo= (movementTwo.getTypeOverride() == null ? 
				movementTwo.getType() : movementTwo.getTypeOverride().getCode());
			
			// An outgoing movement is one of CODE_OLD, CONS_OLD, SPIN_OFF_ADJUST or SPLIT_OLD; the
			// second movement is tested only when the first does not match.
			if (typeOverrideOne.equals(TypeOverrideImpl.CODE_OLD.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.CONS_OLD.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.SPIN_OFF_ADJUST.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.SPLIT_OLD.getCode()))
				out = movementOne; 
			
			else if (typeOverrideTwo.equals(TypeOverrideImpl.CODE_OLD.getCode()) || 
				typeOverrideTwo.equals(TypeOverrideImpl.CONS_OLD.getCode()) || 
				typeOverrideTwo.equals(TypeOverrideImpl.SPIN_OFF_ADJUST.getCode()) || 
				typeOverrideTwo.equals(TypeOverrideImpl.SPLIT_OLD.getCode()))
				out = movementTwo;
			
			// The incoming side uses the partner codes CODE_NEW, CONS_NEW, SPIN_OFF or SPLIT_NEW,
			// picked in the same first-then-second order.
			if (typeOverrideOne.equals(TypeOverrideImpl.CODE_NEW.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.CONS_NEW.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.SPIN_OFF.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.SPLIT_NEW.getCode()))
				in = movementOne; 
			
			else if (typeOverrideTwo.equals(TypeOverrideImpl.CODE_NEW.getCode()) || 
				typeOverrideTwo.equals(TypeOverrideImpl.CONS_NEW.getCode()) || 
				typeOverrideTwo.equals(TypeOverrideImpl.SPIN_OFF.getCode()) || 
				typeOverrideTwo.equals(TypeOverrideImpl.SPLIT_NEW.getCode()))
				in = movementTwo;
			
			// Two outgoing or two incoming movements leave one side null, so the pair is rejected
			// here, as is a pair whose dates differ.
			if (in==null  || out==null || !out.getDate().equals(in.getDate()))
			{
				CRMControl
					.getCRMFrame()
					.handleError(
						"Please select partnered Code-Change, Consolidation, Split or Spin-Off movements. The movements must be for the same effective date." );
				return;
			}
			
			// Only the first movement's type is tested. After the pair check it already holds one
			// of the in or out codes, so code-change, consolidation and split pairs count as full
			// actions.
			boolean fullCorpAction = 
				typeOverrideOne.equals(TypeOverrideImpl.CODE_OLD.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.CONS_OLD.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.SPLIT_OLD.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.SPLIT_NEW.getCode()) ||
				typeOverrideOne.equals(TypeOverrideImpl.CODE_NEW.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.CONS_NEW.getCode());
			
			// Spin-off pairs are recognised by either the SPIN_OFF or the SPIN_OFF_ADJUST code on
			// the first movement.
			boolean spinOffCorpAction = typeOverrideOne.equals(TypeOverrideImpl.SPIN_OFF.getCode()) || 
				typeOverrideOne.equals(TypeOverrideImpl.SPIN_OFF_ADJUST.getCode());
			
						
			// The supercession details live on the incoming movement's performance record, fetched
			// by movement uid and client uid.
			com.ralbera.m2w.common.movements.Movement perfMvmt = 
					WebServiceClientFactory.getM2WebClient().getMovement(in.getUIDAsLong(), in.getClient().getUIDAsLong());
		
			WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
		
			//the movements are partnered - is the supercession setup correctly ?
			if (perfMvmt.getSupercededInvestPercentage() != 0.0)
			{
				// The stored component uid is compared with the outgoing uid.
				if (out.getUIDAsLong() != perfMvmt.getSupercededInvestComponentUid())
				{
					// A non-zero stored percentage means a supercession is already set up; if its
					// component uid is not the outgoing movement, the pair belongs to different
					// supercessions and nothing is changed.
					CRMControl.getCRMFrame().handleError("These two movements are involved in a supercession, but not with each other.");
					return;
				}
				
				//check capital flow - set it to no if need be ...
				if (!PerformanceOverrideImpl.NO_CAPITAL_FLOW.equals(movementOne.getPerformanceOverride()) || 
						!PerformanceOverrideImpl.NO_CAPITAL_FLOW.equals(movementTwo.getPerformanceOverride()) )
				{
					// Only the movements that are not already NO_CAPITAL_FLOW are sent the "X"
					// flag. Cancelling skips the update and carries on to the cost-indicator
					// check, while a failed update stops the whole validation.
					if (CRMControl.getM2UserInterface().showOkCancelDialog("These two movements are involved in a supercession - but they don't both have No Capital Flows set as the performance override.\n\n"+
							"Do you wish to update them both to No Capital Flow ?"))
					{
						try
						{
							if (!PerformanceOverrideImpl.NO_CAPITAL_FLOW.equals(movementOne.getPerformanceOverride()) )
								rpcClient.updateMovementCapitalFlow(movementOne.getUIDAsLong(), user, "X");
							
							if (!PerformanceOverrideImpl.NO_CAPITAL_FLOW.equals(movementTwo.getPerformanceOverride()) )
								rpcClient.updateMovementCapitalFlow(movementTwo.getUIDAsLong(), user, "X");
						}
						catch (Exception e)
						{
							logger.error(e.getMessage(), e);
							CRMControl.getM2UserInterface().handleError("An error occurred during the capital flow update.\n\n" + e.getMessage());
							return;
						}
					}
				}
				
				//check cost indicator
				if (movementOne.getCostIndicator()!=null && !movementOne.getCostIndicator().equals("0") ||
						movementTwo.getCostIndicator()!=null && !movementTwo.getCostIndicator().equals("0"))
				{
						// A cost indicator of "0" or null passes. Because && binds tighter than
						// ||, each movement is judged on its own pair of conditions. Each failing
						// movement is fetched again with client uid 0, given indicator 0 and
						// saved.
						if (CRMControl.getM2UserInterface().showOkCancelDialog("These two movements are involved in a supercession - but one or both of them have cost-indicator=actual which will override the rolling average cost for the period that supercessions use.\n\n"+
								"Do you wish to set the cost-indicators to None for these movements ?"))
						{
							try
							{
								if (movementOne.getCostIndicator()!=null && !movementOne.getCostIndicator().equals("0"))
								{
									com.ralbera.m2w.common.movements.Movement soapMovement = rpcClient.getMovement(movementOne.getUIDAsLong(), 0L);
									soapMovement.setInvestCostIndicator(0);
									rpcClient.updateMovementPerformanceDetails(soapMovement);
								}
								
								if (movementTwo.getCostIndicator()!=null && !movementTwo.getCostIndicator().equals("0"))
								{
									com.ralbera.m2w.common.movements.Movement soapMovement = rpcClient.getMovement(movementTwo.getUIDAsLong(), 0L);
									soapMovement.setInvestCostIndicator(0);
									rpcClient.updateMovementPerformanceDetails(soapMovement);
								}
							}
							catch (Exception e)
							{
								logger.error(e.getMessage(), e);
								CRMControl.getM2UserInterface().handleError("An error occurred during the capital flow update.\n\n" + e.getMessage());
								return;
							}
						}			
				}
				
				// For full actions the outgoing net amount should be the negated incoming net
				// amount scaled by the stored percentage. Example: incoming 1000 at 40% gives an
				// expected -400.00, so an outgoing -400.004 still matches.
				if (fullCorpAction)
				{
					double percentage = perfMvmt.getSupercededInvestPercentage();
					if (notEquals(out.getNetAmt(), (-1.0*(in.getNetAmt() * (percentage/100.0)))))
					{
						if (CRMControl.getM2UserInterface().showOkCancelDialog("These two movements are involved in a supercession - but the net-amount ("+in.getNetAmtAsString()+") on the "+out.getType()+" does not appear to match" +
								" the net-amount ("+out.getNetAmtAsString()+") * supercession % ("+percentage+") for the " + in.getType() + " movement.\n\n"+
								"Do you wish to run a cost-base shuffle to fix this movement ?"))
						{
							try
							{
								// The stored record is rewritten as a 100% supercession of the
								// outgoing movement with cost indicator 0 and saved before the
								// shuffle, which uses fix-up type 3 for the incoming movement's
								// holding and client.
								perfMvmt.setSupercededInvestComponentUid(out.getUIDAsLong());
								perfMvmt.setSupercededInvestPercentage(100.0);
								perfMvmt.setInvestCostIndicator(0);
								rpcClient.updateMovementPerformanceDetails(perfMvmt);
								
								CostBaseShuffleRequest request = new CostBaseShuffleRequest();
								request.setHoldingUid(perfMvmt.getInvestHoldingId());
								request.setOwnerExtRef(in.getClient().getUIDAsLong());
								
								CostBaseFixupBean fixup = new CostBaseFixupBean();
								fixup.setErrorType(3); //fixed net amount
								fixup.setMovementUid(in.getUIDAsLong());
								request.setFixupMovements(new CostBaseFixupBean[]{fixup});
								
								rpcClient.shuffleCostBaseSupercessions(request);
								
								CRMControl.getM2UserInterface().handleMessage("Successfully applied supercession details.");
							}
							catch (Exception e)
							{
								// Any failure in the save or the shuffle ends the validation with
								// this message, and whatever was already saved stays saved.
								CRMControl.getM2UserInterface().handleError("An error occurred during the setting/shuffling process. Please refresh the movements and inspect.");
								return;
							}
						}
					}
					else
					{
						CRMControl.getM2UserInterface().handleMessage("This supercession looks OK.");
					}
				}
				else
				{
					double percentage = perfMvmt.getSupercededInvestPercentage();
					// Spin-off pairs compare the outgoing net amount against the negated incoming
					// amount directly; the stored percentage appears only in the dialog text.
					if (notEquals(out.getNetAmt(), (-1.0*(in.getNetAmt()))))
					{
						if (CRMControl.getM2UserInterface().showOkCancelDialog("These two movements are involved in a Spin-Off - but the net-amount ("+in.getNetAmtAsString()+") on the "+out.getType()+" does not appear to match" +
								" the net-amount ("+out.getNetAmtAsString()+") cost adjustment = ("+percentage+") for the " + in.getType() + " movement.\n\n"+
								"Do you wish to run a cost-base shuffle to fix this movement ?"))
						{
							try
							{
								perfMvmt.setSupercededInvestComponentUid(out.getUIDAsLong());
								
								CostBaseShuffleRequest request = new CostBaseShuffleRequest();
								request.setHoldingUid(perfMvmt.getInvestHoldingId());
								request.setOwnerExtRef(in.getClient().getUIDAsLong());
								
								CostBaseFixupBean fixup = new CostBaseFixupBean();
								// Fix-up type 4 asks the shuffle to recompute the incoming
								// movement of a spin-off, scoped to the same holding and client as
								// the full-action case.
								fixup.setErrorType(4); //fixed net amount - spin off
								fixup.setMovementUid(in.getUIDAsLong());
								request.setFixupMovements(new CostBaseFixupBean[]{fixup});
								
								rpcClient.shuffleCostBaseSupercessions(request);
								
								CRMControl.getM2UserInterface().handleMessage("Successfully applied supercession details.");
							}
							catch (Exception e)
							{
								CRMControl.getM2UserInterface().handleError("An error occurred during the setting/shuffling process. Please refresh the movements and inspect.");
								return;
							}
						}
					}
					else
					{
						CRMControl.getM2UserInterface().handleMessage("This supercession looks OK.");
					}
				}
				return;
			}
			else
			{
				// With no stored percentage the pair is treated as an old-style corporate action
				// that has never been set up as a supercession.
				if (fullCorpAction)
				{
					if (!notEquals(out.getNetAmt(), (-1.0*(in.getNetAmt()))))
					{
						// Setup order matters: the 100% record is saved, then the cost base is
						// shuffled, and only then are both movements flagged as no capital flow. A
						// failure in an earlier step skips the later ones.
						if (CRMControl.getM2UserInterface().showOkCancelDialog("This is an old style corporate action with matching net amounts. Do you wish to set this up as a 100% supercession and then shuffle the cost base ?"))
						{
							try
							{
								perfMvmt.setSupercededInvestComponentUid(out.getUIDAsLong());
								perfMvmt.setSupercededInvestPercentage(100.0);
								perfMvmt.setInvestCostIndicator(0);
								rpcClient.updateMovementPerformanceDetails(perfMvmt);
								
								CostBaseShuffleRequest request = new CostBaseShuffleRequest();
								request.setHoldingUid(perfMvmt.getInvestHoldingId());
								request.setOwnerExtRef(in.getClient().getUIDAsLong());
								
								CostBaseFixupBean fixup = new CostBaseFixupBean();
								fixup.setErrorType(3); //fixed net amount
								fixup.setMovementUid(in.getUIDAsLong());
								request.setFixupMovements(new CostBaseFixupBean[]{fixup});
								
								rpcClient.shuffleCostBaseSupercessions(request);
								
								rpcClient.updateMovementCapitalFlow(in.getUIDAsLong(), user, "X");
								rpcClient.updateMovementCapitalFlow(out.getUIDAsLong(), user, "X");
								
								CRMControl.getM2UserInterface().handleMessage("Successfully applied supercession details.");
							}
							catch (Exception e)
							{
								CRMControl.getM2UserInterface().handleError("An error occurred during the setting/shuffling process. Please refresh the movements and inspect.");
								return;
							}
						}
						// Returning after the dialog, whether it was accepted or cancelled, keeps
						// the fallback message at the end from being shown.
						return;
					}
					else
					{
						// Mismatched amounts get the same 100% setup, shuffle and capital-flow
						// steps as the matching case; only the dialog text differs.
						if (CRMControl.getM2UserInterface().showOkCancelDialog("This is an old style corporate action, where the net amounts do not match. Do you wish to set this up as a 100% supercession and then shuffle the cost base?"))
						{
							try
							{
								perfMvmt.setSupercededInvestComponentUid(out.getUIDAsLong());
								perfMvmt.setSupercededInvestPercentage(100.0);
								perfMvmt.setInvestCostIndicator(0);
								rpcClient.updateMovementPerformanceDetails(perfMvmt);
								
								CostBaseShuffleRequest request = new CostBaseShuffleRequest();
								request.setHoldingUid(perfMvmt.getInvestHoldingId());
								request.setOwnerExtRef(in.getClient().getUIDAsLong());
								
								CostBaseFixupBean fixup = new CostBaseFixupBean();
								fixup.setErrorType(3); //fixed net amount
								fixup.setMovementUid(in.getUIDAsLong());
								request.setFixupMovements(new CostBaseFixupBean[]{fixup});
								
								rpcClient.shuffleCostBaseSupercessions(request);
								
								rpcClient.updateMovementCapitalFlow(in.getUIDAsLong(), user, "X");
								rpcClient.updateMovementCapitalFlow(out.getUIDAsLong(), user, "X");
								
								CRMControl.getM2UserInterface().handleMessage("Successfully applied supercession details.");
								return;
							}
							catch (Exception e)
							{
								CRMControl.getM2UserInterface().handleError("An error occurred during the setting/shuffling process. Please refresh the movements and inspect.");
								return;
							}
						}
					}
				}
				else if (spinOffCorpAction) 
				{
					//ask user for % adjustment
					if (CRMControl.getM2UserInterface().showOkCancelDialog("This is an old style corporate action with matching net amounts. Do you wish to set this up as a Spin-Off and then shuffle the cost base ?"))
					{
						try
						{
							perfMvmt.setSupercededInvestComponentUid(out.getUIDAsLong());
							
							// Zero or unparseable input re-prompts until a non-zero value is
							// given, and negative values are accepted. Cancelling returns null,
							// and parseDouble rejects null with a NullPointerException, which only
							// the outer catch handles.
							String percent = JOptionPane.showInputDialog("Please enter the spin-off percentage - e.g. 7.13");
							double spinOffPercent = 0.0;
							try
							{
								spinOffPercent = Double.parseDouble(percent);
							} 
							catch (NumberFormatException e)
							{
								spinOffPercent = 0.0;
							}
							while (spinOffPercent == 0.0)
							{
								percent = JOptionPane	.showInputDialog("Please enter the spin-off percentage - e.g. 7.13");
								try
								{
									spinOffPercent = Double.parseDouble(percent);
								} 
								catch (NumberFormatException e)
								{
									spinOffPercent = 0.0;
								}
							}
							
							// The typed spin-off percentage replaces the stored percentage and is
							// saved with cost indicator 0, so the type 2 shuffle below works from
							// it.
							perfMvmt.setSupercededInvestPercentage(spinOffPercent);
							perfMvmt.setInvestCostIndicator(0);
							rpcClient.updateMovementPerformanceDetails(perfMvmt);
							
							CostBaseShuffleRequest request = new CostBaseShuffleRequest();
							request.setHoldingUid(perfMvmt.getInvestHoldingId());
							request.setOwnerExtRef(in.getClient().getUIDAsLong());
							
							CostBaseFixupBean fixup = new CostBaseFixupBean();
							fixup.setErrorType(2); //spin off percent
							fixup.setMovementUid(in.getUIDAsLong());
							request.setFixupMovements(new CostBaseFixupBean[]{fixup});
							
							rpcClient.shuffleCostBaseSupercessions(request);
							
							rpcClient.updateMovementCapitalFlow(in.getUIDAsLong(), user, "X");
							rpcClient.updateMovementCapitalFlow(out.getUIDAsLong(), user, "X");
							
							CRMControl.getM2UserInterface().handleMessage("Successfully applied supercession details.");
							return;
						}
						catch (Exception e)
						{
							CRMControl.getM2UserInterface().handleError("An error occurred during the setting/shuffling process. Please refresh the movements and inspect.");
							return;
						}
					}
					else
						CRMControl.getM2UserInterface().handleError("Could not resolve this supercession at this time.");
				}
						
				// Reached when a legacy branch did not return, for example after the mismatched
				// full-action dialog is cancelled. It lists the two movement uids and the client
				// id for support.
				CRMControl
				.getM2UserInterface()
				.handleError("Could not determine this sitation.  Please screenshot the following to JDS:\n\n"+in.getUID()+"\n"+out.getUID()+"\n"+"\n"+in.getClient().getClientID());
			}
		}
	}
	
	/**
	 * Returns false when theoreticalCost, rounded to cents by any one of HALF_UP, HALF_DOWN,
	 * CEILING or FLOOR, equals net_amount rounded HALF_UP. This allows almost one cent of
	 * difference either way. Example: 12.341 against 12.35 fails HALF_UP and HALF_DOWN but matches
	 * through CEILING.
	 */
	private boolean notEquals(double theoreticalCost, double net_amount)
	{
		// rounding amount of 0.01
		BigDecimal theoreticalCostTest = new BigDecimal(theoreticalCost).setScale(2, RoundingMode.HALF_UP);
		// Both values are scaled to two places so that BigDecimal.equals, which also compares
		// scale, compares the cent values. new BigDecimal(double) takes the exact binary value,
		// which the rounding then settles.
		BigDecimal spinOffAmount = new BigDecimal(net_amount).setScale(2, RoundingMode.HALF_UP);
		if (theoreticalCostTest.equals(spinOffAmount))
			return false;

		theoreticalCostTest = new BigDecimal(theoreticalCost).setScale(2, RoundingMode.HALF_DOWN);
		if (theoreticalCostTest.equals(spinOffAmount))
			return false;
		
		theoreticalCostTest = new BigDecimal(theoreticalCost).setScale(2, RoundingMode.CEILING);
		if (theoreticalCostTest.equals(spinOffAmount))
			return false;
		
		theoreticalCostTest = new BigDecimal(theoreticalCost).setScale(2, RoundingMode.FLOOR);
		if (theoreticalCostTest.equals(spinOffAmount))
			return false;

		// No rounding mode brought the two values to the same cent, so they count as different.
		return true;	}
}
