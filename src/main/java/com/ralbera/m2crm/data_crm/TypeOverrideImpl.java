/*
 * Defines a fixed catalogue of shared TypeOverride constants, each holding a code, a short label
 * and a full name, that classify how a movement is treated. A static map, built after the
 * constants exist, lets callers look an override up by its code. getTypeOverridesForMvmt offers
 * the subset that suits a movement's type code and always ends with NO_OVERRIDE. The constants are
 * shared, mutable objects, so the setters change them for every holder.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.TypeOverride;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeOverrideImpl implements TypeOverride{

	/**
	 * NO_OVERRIDE and CUSTOM both have the empty code and the short label "No Ovr". Only
	 * NO_OVERRIDE is registered in allInstances, so looking up "" or null yields NO_OVERRIDE and
	 * never CUSTOM.
	 */
	public static TypeOverride NO_OVERRIDE= new TypeOverrideImpl("","No Ovr", "No Over-ride");
	public static TypeOverride CUSTOM= new TypeOverrideImpl("","No Ovr", "User Defined");
	public static TypeOverride CODE_NEW= new TypeOverrideImpl("Code New","Name New", "Code/Name Change New");
	public static TypeOverride CONS_NEW= new TypeOverrideImpl("Cons New","Cons New", "Consolidate New");
	public static TypeOverride DIV_DRP= new TypeOverrideImpl("Div DRP","Div DRP", "Div Re-invest");
	public static TypeOverride ISSUE_BON= new TypeOverrideImpl("Issue Bon","Issue Bon", "Issue - Free");
	public static TypeOverride ISSUE_NEW= new TypeOverrideImpl("Issue New","Issue New", "Issue - New");
	public static TypeOverride ISSUE_RTS= new TypeOverrideImpl("Issue Rts","Issue Rts", "Issue - Rights");
	public static TypeOverride SPLIT_NEW= new TypeOverrideImpl("Split New","Split New", "Split - New");
	public static TypeOverride TOVER_NEW= new TypeOverrideImpl("TOver New","TOver New", "Takeover - New");
	public static TypeOverride TUP_OPT= new TypeOverrideImpl("T-Up Opt","T-Up Opt", "Takeup - Option");
	public static TypeOverride TUP_RTS= new TypeOverrideImpl("T-Up Rts","T-Up Rts", "Takeup - Rights");
	public static TypeOverride TRANS_IN= new TypeOverrideImpl("Trans In","Trans In", "Transfer - In");
	public static TypeOverride CODE_OLD= new TypeOverrideImpl("Code Old","Name Old", "Code/Name Change Old");
	public static TypeOverride CONS_OLD= new TypeOverrideImpl("Cons Old","Cons Old", "Consolidate Old");
	public static TypeOverride CONS_DIR= new TypeOverrideImpl("Cons Dir","Cons Dir", "Consolidate Direct");
	public static TypeOverride OPT_EXCSE= new TypeOverrideImpl("Opt Excse","Opt Excse", "Option Exercise");
	public static TypeOverride OPT_EXPRY= new TypeOverrideImpl("Opt Expry","Opt Expry", "Option Expiry");
	/**
	 * These two short-position variants reuse the codes of OPT_EXPRY and OPT_EXCSE and are not put
	 * in allInstances. getByCode("Opt Expry") therefore returns OPT_EXPRY, and a short variant
	 * cannot be recovered from its code alone.
	 */
	public static TypeOverride OPT_EXPRY_SHORT= new TypeOverrideImpl("Opt Expry","Opt Expry", "Option Expiry (short)");
	public static TypeOverride OPT_EXCSE_SHORT= new TypeOverrideImpl("Opt Excse","Opt Excse", "Option Exercise (short)");
	public static TypeOverride RTS_CLOSE= new TypeOverrideImpl("Rts Close","Rts Close", "Rights Close");
	public static TypeOverride SPLIT_OLD= new TypeOverrideImpl("Split Old","Split Old", "Split - Old");
	public static TypeOverride TOVER_CSH= new TypeOverrideImpl("TOver Csh","TOver Csh", "Takeover - Cash");
	public static TypeOverride TOVER_OLD= new TypeOverrideImpl("TOver Old","TOver Old", "Takeover - Old");
	public static TypeOverride TRANS_OUT= new TypeOverrideImpl("Trans Out","Trans Out", "Transfer - Out");
	public static TypeOverride ADJUSTMENT_IN= new TypeOverrideImpl("Adj In","Adj In", "Adjustment In");
	public static TypeOverride ADJUSTMENT_OUT= new TypeOverrideImpl("Adj Out","Adj Out", "Adjustment Out");
	public static TypeOverride TRANS_IN_COVER_SELL= new TypeOverrideImpl("Trans Sell","Trans Sell", "Transfer - In to cover Sell");
	public static TypeOverride TERM_DEPOSIT_OPEN= new TypeOverrideImpl("Open TDep","Open Term Deposit", "Open Term Deposit");
	public static TypeOverride TERM_DEPOSIT_CLOSE= new TypeOverrideImpl("Close TDep","Close Term Deposit", "Close Term Deposit");
	public static TypeOverride LOAN_OPEN= new TypeOverrideImpl("Open Loan","Open Loan", "Open Loan");
	public static TypeOverride LOAN_CLOSE= new TypeOverrideImpl("Close Loan","Close Loan", "Close Loan");
	public static TypeOverride SPIN_OFF_ADJUST= new TypeOverrideImpl("SpnOffAdj","SpnOffAdj", "Spin-off Adjustment");
	public static TypeOverride SPIN_OFF= new TypeOverrideImpl("Spin Off","Spin Off", "Spin-Off");
	public static TypeOverride BANK_FEE= new TypeOverrideImpl("Bank Fee","Bank Fee", "Bank Fee");
	public static TypeOverride MGMT_FEE= new TypeOverrideImpl("Mgmt Fee","Mgmt Fee", "Management Fee");
	public static TypeOverride TAX_FEE= new TypeOverrideImpl("Tax Fee","Tax Fee", "Tax Fee");
	public static TypeOverride INTEREST_FEE= new TypeOverrideImpl("Int Fee","Interest Fee", "Interest Fee");
	public static TypeOverride FEE_OTHER= new TypeOverrideImpl("Fee","Fee","Fee");
	
	private String name;
	private String code;
	private String shortName;
	/**
	 * Maps each registered code to its constant and is filled once by the static block below.
	 * Static initializers run in textual order, so every constant above already exists when the
	 * block reads its code. Because the map is raw, values must be cast to TypeOverride on read.
	 */
	private static Map allInstances = new HashMap();

	static {
		// Registers every constant except CUSTOM, OPT_EXPRY_SHORT and OPT_EXCSE_SHORT. The codes
		// registered here are all distinct, so no put overwrites an earlier entry.
		allInstances.put(CODE_NEW.getCode(),CODE_NEW);
		allInstances.put(CONS_NEW.getCode(), CONS_NEW);
		allInstances.put(DIV_DRP.getCode(), DIV_DRP);
		allInstances.put(ISSUE_BON.getCode(), ISSUE_BON);
		allInstances.put(ISSUE_NEW.getCode(), ISSUE_NEW);
		allInstances.put(ISSUE_RTS.getCode(), ISSUE_RTS);
		allInstances.put(SPLIT_NEW.getCode(), SPLIT_NEW);
		allInstances.put(TOVER_NEW.getCode(), TOVER_NEW);
		allInstances.put(TUP_OPT.getCode(), TUP_OPT);
		allInstances.put(TUP_RTS.getCode(), TUP_RTS);
		allInstances.put(TRANS_IN.getCode(), TRANS_IN);
		allInstances.put(TRANS_IN_COVER_SELL.getCode(), TRANS_IN_COVER_SELL);
		allInstances.put(CODE_OLD.getCode(), CODE_OLD);
		allInstances.put(CONS_OLD.getCode(), CONS_OLD);
		allInstances.put(CONS_DIR.getCode(), CONS_DIR);
		allInstances.put(OPT_EXCSE.getCode(), OPT_EXCSE);
		allInstances.put(OPT_EXPRY.getCode(), OPT_EXPRY);
		allInstances.put(RTS_CLOSE.getCode(), RTS_CLOSE);
		allInstances.put(SPLIT_OLD.getCode(), SPLIT_OLD);
		allInstances.put(TOVER_CSH.getCode(), TOVER_CSH);
		allInstances.put(TOVER_OLD.getCode(), TOVER_OLD);
		allInstances.put(TRANS_OUT.getCode(), TRANS_OUT);
		allInstances.put(ADJUSTMENT_IN.getCode(), ADJUSTMENT_IN);
		allInstances.put(ADJUSTMENT_OUT.getCode(), ADJUSTMENT_OUT);
		allInstances.put(NO_OVERRIDE.getCode(), NO_OVERRIDE);
		allInstances.put(TERM_DEPOSIT_OPEN.getCode(), TERM_DEPOSIT_OPEN);
		allInstances.put(TERM_DEPOSIT_CLOSE.getCode(), TERM_DEPOSIT_CLOSE);
		allInstances.put(LOAN_OPEN.getCode(), LOAN_OPEN);
		allInstances.put(LOAN_CLOSE.getCode(), LOAN_CLOSE);
		allInstances.put(SPIN_OFF_ADJUST.getCode(), SPIN_OFF_ADJUST);
		allInstances.put(SPIN_OFF.getCode(), SPIN_OFF);
		allInstances.put(BANK_FEE.getCode(), BANK_FEE);
		allInstances.put(MGMT_FEE.getCode(), MGMT_FEE);
		allInstances.put(INTEREST_FEE.getCode(), INTEREST_FEE);
		allInstances.put(TAX_FEE.getCode(), TAX_FEE);
		allInstances.put(FEE_OTHER.getCode(), FEE_OTHER);
	}

	/**
	 * Being private, it allows the constants above to be the only instances. Arguments come in the
	 * order code, short name, full name, which differs from the order of the assignments below.
	 */
	private TypeOverrideImpl(String code, String shortName, String name) {
		this.name = name;
		this.code = code;
		this.shortName = shortName;
	}


	public String getName() {
		return this.name;
	}

	/**
	 * Changes the shared constant in place, so every caller holding it sees the new name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * Does not re-key allInstances, so getByCode keeps finding this constant under its old code
	 * and not under the new one.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public static java.util.List getAll(){
		return null;
	}

	/**
	 * Builds a fresh list on each call, chosen by an exact, case-sensitive match on the movement's
	 * type code. "AIN" gives fifteen inbound choices, including both short option variants, and
	 * "AOU" gives twelve outbound ones. "OPN" and "CLS" both give the same four loan and
	 * term-deposit entries, and "PBM" gives the bank and management fees. NO_OVERRIDE is appended
	 * in every case, so an unrecognised type such as "XYZ" yields a one-element list.
	 */
	public static List getTypeOverridesForMvmt(Movement movement) {
		if (movement == null) throw new IllegalArgumentException("movement cannot be null");
		List overrides = new ArrayList();
		if (movement.getType().equals("AIN")) {
			overrides.add(CODE_NEW);
			overrides.add(CONS_NEW);
			overrides.add(DIV_DRP);
			overrides.add(ISSUE_BON);
			overrides.add(ISSUE_NEW);
			overrides.add(ISSUE_RTS);
			overrides.add(OPT_EXPRY_SHORT);
			overrides.add(OPT_EXCSE_SHORT);
			overrides.add(SPLIT_NEW);
			overrides.add(TOVER_NEW);
			overrides.add(TUP_OPT);
			overrides.add(TUP_RTS);
			overrides.add(TRANS_IN);
			overrides.add(ADJUSTMENT_IN);
			overrides.add(SPIN_OFF);
		} else if (movement.getType().equals("AOU")) {
			overrides.add(CODE_OLD);
			overrides.add(CONS_OLD);
			overrides.add(CONS_DIR);
			overrides.add(OPT_EXCSE);
			overrides.add(OPT_EXPRY);
			overrides.add(RTS_CLOSE);
			overrides.add(SPLIT_OLD);
			overrides.add(TOVER_CSH);
			overrides.add(TOVER_OLD);
			overrides.add(TRANS_OUT);
			overrides.add(ADJUSTMENT_OUT);
			overrides.add(SPIN_OFF_ADJUST);
		}
		else if (movement.getType().equals("OPN") || movement.getType().equals("CLS")) {
			overrides.add(LOAN_OPEN);
			overrides.add(LOAN_CLOSE);
			overrides.add(TERM_DEPOSIT_OPEN);
			overrides.add(TERM_DEPOSIT_CLOSE);
		} else if (movement.getType().equals("PBM")) {
			// TAX_FEE, INTEREST_FEE, FEE_OTHER and TRANS_IN_COVER_SELL can be found through
			// getByCode but are never offered by this method.
			overrides.add(BANK_FEE);
			overrides.add(MGMT_FEE);			
		}
		// Added after the type-specific entries, so a "PBM" movement yields BANK_FEE, MGMT_FEE,
		// NO_OVERRIDE in that order.
		overrides.add(NO_OVERRIDE);
		return overrides;
	}


	public String getShortName() {
		return shortName;
	}


	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Null is treated as the empty code, so both null and "" resolve to NO_OVERRIDE. Any code not
	 * registered above, including one that differs only in case or spacing, returns null.
	 */
	public static TypeOverride getByCode(String code) {
		if (code == null) {
			code = "";
		}
		return (TypeOverride) allInstances.get(code);
	}

	/**
	 * Gives the full name, for example "Takeover - Cash", so string conversion shows that name
	 * rather than the code or the short label.
	 */
	public String toString() {
		return this.name;
	}

}
