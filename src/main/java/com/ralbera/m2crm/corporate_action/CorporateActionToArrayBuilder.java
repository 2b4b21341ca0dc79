/*
 * Flattens one corporate action into a two-column table of label and value strings. as2DArray
 * picks a type-specific converter from the action's type string. It then appends code-change rows,
 * shared header fields, info items and audit events, in that order, to one list of String[2] rows,
 * and toArray copies that list into a String[][]. Every helper reads the single
 * CorporateActionBean given to the constructor, and all but addCommonData work on its details
 * bean. Some labels are literal English text; others are looked up through Translator while the
 * table is built.
 */
package com.ralbera.m2crm.corporate_action;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2web.asset.CorporateActionBean;
import com.ralbera.m2web.common.AuditEventBean;
import com.ralbera.m2web.common.InfoItemBean;
import com.ralbera.m2web.corpaction.AbstractCodeChangeCABean;
import com.ralbera.m2web.corpaction.ConsolidationCABean;
import com.ralbera.m2web.corpaction.IncomeCABean;
import com.ralbera.m2web.corpaction.IssueBonusCABean;
import com.ralbera.m2web.corpaction.IssueIPOCABean;
import com.ralbera.m2web.corpaction.IssueSharePurchasePlanCABean;
import com.ralbera.m2web.corpaction.ReconstructionCABean;
import com.ralbera.m2web.corpaction.SplitCABean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers as a TranslationObserver, but its languageSet body is empty. Translated labels are
 * fetched again on every as2DArray call, so a rebuilt array uses whatever Translator returns at
 * that time.
 */
public class CorporateActionToArrayBuilder implements TranslationObserver {

	/**
	 * The action being rendered. It is set once by the constructor and read by every helper, so
	 * one builder serves a single action but can build its table repeatedly.
	 */
	private CorporateActionBean corporateAction;
	
	public CorporateActionToArrayBuilder(CorporateActionBean corporateAction) {
		this.corporateAction = corporateAction;
	}

	/**
	 * Returns one row per label/value pair, always two columns wide. A type matching none of the
	 * branches, including the code-change type, gets no type-specific rows but still gets every
	 * later section.
	 */
	public String[][] as2DArray() {
		List lines = new ArrayList();
		String caType = corporateAction.getCorpActionType();
		// The code-change type has no converter of its own; its rows come from addCodeChangeData,
		// which runs for any action type.
		if( ! AdvisorLiterals.CorporateActionType.CodeChange.type().equals(caType) ) {
			// Dividend and interest share one income layout.
			if( AdvisorLiterals.CorporateActionType.Dividend.type().equals(caType) ||
					AdvisorLiterals.CorporateActionType.Interest.type().equals(caType) ) {
				convertIncome(lines);
			} else if( AdvisorLiterals.CorporateActionType.IssueSharePurchasePlan.type().equals(caType)) {
				convertIssueSharePurchasePlan(lines);
			} else if( AdvisorLiterals.CorporateActionType.Consolidation.type().equals(caType)) {
				convertConsolidation(lines);
			} else if( AdvisorLiterals.CorporateActionType.Split.type().equals(caType)) {
				convertSplit(lines);
			} else if( AdvisorLiterals.CorporateActionType.IssueIPO.type().equals(caType)) {
				convertIssueIPO(lines);
			} else if( AdvisorLiterals.CorporateActionType.IssueBonus.type().equals(caType)) {
				convertIssueBonus(lines);
			}
		}
		// Runs whenever the details bean is an AbstractCodeChangeCABean, whatever the type string
		// says.
		addCodeChangeData(lines);
		addCommonData(lines);
		addInfoItems(lines);
		addAuditEvents(lines);
        return toArray(lines);
	}


	/**
	 * Returns at once for null details or any other bean type. Old-symbol rows are added only when
	 * the details carry an outgoing asset, and new-symbol rows only when they carry an incoming
	 * one, so zero, two or four rows result.
	 */
	private void addCodeChangeData(List lines) {
		if (corporateAction.getDetails() == null || !(corporateAction.getDetails() instanceof AbstractCodeChangeCABean)) { return; }

		AbstractCodeChangeCABean details = (AbstractCodeChangeCABean) corporateAction.getDetails();
		String oldExchangeCode = "";
		String oldSymbol = "";
		if (details.getAssetOut() != null) {
			oldExchangeCode = details.getAssetOut().getExchangeCode();
			oldSymbol = details.getAssetOut().getCode();

			lines.add(new String[]{"Code Change Old Exchange", oldExchangeCode});
			lines.add(new String[]{"Code Change Old Symbol", oldSymbol});
		}

		String newExchangeCode = "";
		String newSymbol = "";
		if (details.getAssetIn() != null) {
			newExchangeCode = details.getAssetIn().getExchangeCode();
			newSymbol = details.getAssetIn().getCode();

			lines.add(new String[]{"Code Change New Exchange", newExchangeCode});
			lines.add(new String[]{"Code Change New Symbol", newSymbol});
		}
	}

	/**
	 * Requires the details to be an IncomeCABean, otherwise the cast throws ClassCastException.
	 * Adds six rows with translated labels in a fixed order.
	 */
	private void convertIncome(List lines) {
		IncomeCABean details = (IncomeCABean) corporateAction.getDetails();
		String paymentType = "";
		// Known payment-type codes map to translated labels and "X" maps to an empty value. Any
		// other code, including null, is shown unchanged.
		if( "F".equals(details.getPaymentType()) ) paymentType = translate("LAB1367");
		else if( "I".equals(details.getPaymentType())) paymentType = translate("LAB1369");
		else if( "Q".equals(details.getPaymentType())) paymentType = translate("LAB1368");
		else if( "R".equals(details.getPaymentType())) paymentType = translate("LAB1391");
		else if( "X".equals(details.getPaymentType())) paymentType = "";
		else paymentType = details.getPaymentType();
		// The pattern keeps two to seven decimals with grouping, e.g. 1234.5 becomes "$1,234.50".
		// The dollar sign is added whatever the currency code is.
		String amount = "$" + new DecimalFormat("#,##0.00#####").format(details.getPaymentAmount());
		// A missing currency code becomes an empty cell.
		String currency = details.getCurrencyCode() != null ? details.getCurrencyCode() : "";
		String paymentDate = details.getPaymentDate();
		String quantityType = details.getQuantityType();
		// Two to four decimals with grouping, e.g. 2.5 becomes "2.50".
		String perQuantity = new DecimalFormat("#,##0.00##").format(details.getPerQuantity());
	
		lines.add( new String[]{ translate("LAB1370"), paymentType } );
		lines.add( new String[]{ translate("LAB1371"), amount }      );
		lines.add( new String[]{ translate("LAB0067"), currency }    );
		lines.add( new String[]{ translate("LAB1236"), paymentDate } );
		lines.add( new String[]{ translate("LAB1372"), quantityType }  );
		lines.add( new String[]{ translate("LAB1373"), perQuantity } );
	}

	/**
	 * Requires an IssueSharePurchasePlanCABean. The price goes through formatPrice, the bounds
	 * through formatQuantity and formatAmount, and both dates fall back to an empty string when
	 * null.
	 */
	private void convertIssueSharePurchasePlan(List lines) {
		IssueSharePurchasePlanCABean details = (IssueSharePurchasePlanCABean) corporateAction.getDetails();
		String priceAmount = M2Formatter.formatPrice(details.getPriceAmount());
		String currency = details.getPriceAmountCcyCode() != null ? details.getPriceAmountCcyCode() : null;
		String minQty = M2Formatter.formatQuantity(details.getMinQty());
		String maxQty = M2Formatter.formatQuantity(details.getMaxQty());
		String minAmount = M2Formatter.formatAmount(details.getMinAmount());
		String maxAmount = M2Formatter.formatAmount(details.getMaxAmount());

		lines.add( new String[]{ "Price Amount", priceAmount } );
		lines.add( new String[]{ "Price Amount Currency", currency } );
		lines.add(new String[]{"Despatch Date", details.getDespatchOrPayDate() != null ? details.getDespatchOrPayDate() : ""});
		lines.add(new String[]{"Record Date", details.getRecordDate() != null ? details.getRecordDate() : ""});
		lines.add( new String[]{ "Min Quantity", minQty } );
		lines.add( new String[]{ "Max Quantity", maxQty } );
		lines.add( new String[]{ "Min Amount", minAmount } );
		lines.add( new String[]{ "Max Amount", maxAmount } );
	}

	/**
	 * Requires a ConsolidationCABean. The row layout matches convertSplit: optional reconstruction
	 * rows, then four dates with null shown as empty, then the old and new ratios and the rounding
	 * label.
	 */
	private void convertConsolidation(List lines) {
		ConsolidationCABean details = (ConsolidationCABean) corporateAction.getDetails();
		String rounding = getRounding(details.getRoundRule());
		String newShares = M2Formatter.formatQuantity(details.getNewAssetRatioNum());
		String oldShares = M2Formatter.formatQuantity(details.getOldAssetRatioNum());

		// Reconstruction rows appear only when an indirect reconstruction is attached, and each
		// side only when its asset is present.
		ReconstructionCABean recon = details.getIndirectReconstruction();
		if (recon != null) {
			if (recon.getAssetOut() != null) {
				lines.add(new String[]{"Reconstruction Old Exchange", recon.getAssetOut().getExchangeCode()});
				lines.add(new String[]{"Reconstruction Old Symbol", recon.getAssetOut().getCode()});
			}

			if (recon.getAssetIn() != null) {
				lines.add(new String[]{"Reconstruction New Exchange", recon.getAssetIn().getExchangeCode()});
				lines.add(new String[]{"Reconstruction New Symbol", recon.getAssetIn().getCode()});
			}
		}

		lines.add(new String[]{"Record Date", details.getRecordDate() != null ? details.getRecordDate() : ""});
		lines.add(new String[]{"Despatch Date", details.getDespatchOrPayDate() != null ? details.getDespatchOrPayDate() : ""});
		lines.add(new String[]{"Ex Date", details.getExDate() != null ? details.getExDate() : ""});
		lines.add(new String[]{"Code Change Date", details.getCodeChangeDate() != null ? details.getCodeChangeDate() : ""});
		lines.add(new String[]{"Old Asset Ratio", oldShares});
		lines.add(new String[]{"New Asset Ratio", newShares});
		lines.add(new String[]{"Round Rule", rounding});

	}

	/**
	 * Same layout as convertConsolidation, read from a SplitCABean, which the cast requires.
	 */
	private void convertSplit(List lines) {
		SplitCABean details = (SplitCABean) corporateAction.getDetails();
		String rounding = getRounding(details.getRoundRule());
		String newShares = M2Formatter.formatQuantity(details.getNewAssetRatioNum());
		String oldShares = M2Formatter.formatQuantity(details.getOldAssetRatioNum());

		ReconstructionCABean recon = details.getIndirectReconstruction();
		if (recon != null) {
			if (recon.getAssetOut() != null) {
				lines.add(new String[]{"Reconstruction Old Exchange", recon.getAssetOut().getExchangeCode()});
				lines.add(new String[]{"Reconstruction Old Symbol", recon.getAssetOut().getCode()});
			}

			if (recon.getAssetIn() != null) {
				lines.add(new String[]{"Reconstruction New Exchange", recon.getAssetIn().getExchangeCode()});
				lines.add(new String[]{"Reconstruction New Symbol", recon.getAssetIn().getCode()});
			}
		}

		lines.add(new String[]{"Record Date", details.getRecordDate() != null ? details.getRecordDate() : ""});
		lines.add(new String[]{"Despatch Date", details.getDespatchOrPayDate() != null ? details.getDespatchOrPayDate() : ""});
		lines.add(new String[]{"Ex Date", details.getExDate() != null ? details.getExDate() : ""});
		lines.add(new String[]{"Code Change Date", details.getCodeChangeDate() != null ? details.getCodeChangeDate() : ""});
		lines.add(new String[]{"Old Asset Ratio", oldShares});
		lines.add(new String[]{"New Asset Ratio", newShares});
		lines.add(new String[]{"Round Rule", rounding});
	}

	/**
	 * Requires an IssueIPOCABean. Adds the price rows before the dates, then the ratios and
	 * rounding; unlike the split layout it has no ex date.
	 */
	private void convertIssueIPO(List lines) {
		IssueIPOCABean details = (IssueIPOCABean) corporateAction.getDetails();
		String priceAmount = M2Formatter.formatPrice(details.getPriceAmount());
		String currency = details.getPriceAmountCcyCode() != null ? details.getPriceAmountCcyCode() : null;
		String rounding = getRounding(details.getRoundRule());
		String newShares = M2Formatter.formatQuantity(details.getNewAssetRatioNum());
		String oldShares = M2Formatter.formatQuantity(details.getOldAssetRatioNum());

		lines.add( new String[]{ "Price Amount", priceAmount } );
		lines.add( new String[]{ "Price Amount Currency", currency } );
		lines.add(new String[]{"Record Date", details.getRecordDate() != null ? details.getRecordDate() : ""});
		lines.add(new String[]{"Code Change Date", details.getCodeChangeDate() != null ? details.getCodeChangeDate() : ""});
		lines.add(new String[]{"Despatch Date", details.getDespatchOrPayDate() != null ? details.getDespatchOrPayDate() : ""});
		lines.add(new String[]{"Old Asset Ratio", oldShares});
		lines.add(new String[]{"New Asset Ratio", newShares});
		lines.add(new String[]{"Round Rule", rounding});
	}

	/**
	 * Requires an IssueBonusCABean; the layout is convertIssueIPO's without the two price rows.
	 */
	private void convertIssueBonus(List lines) {
		IssueBonusCABean details = (IssueBonusCABean) corporateAction.getDetails();
		String rounding = getRounding(details.getRoundRule());
		String newShares = M2Formatter.formatQuantity(details.getNewAssetRatioNum());
		String oldShares = M2Formatter.formatQuantity(details.getOldAssetRatioNum());

		lines.add(new String[]{"Record Date", details.getRecordDate() != null ? details.getRecordDate() : ""});
		lines.add(new String[]{"Code Change Date", details.getCodeChangeDate() != null ? details.getCodeChangeDate() : ""});
		lines.add(new String[]{"Despatch Date", details.getDespatchOrPayDate() != null ? details.getDespatchOrPayDate() : ""});
		lines.add(new String[]{"Old Asset Ratio", oldShares});
		lines.add(new String[]{"New Asset Ratio", newShares});
		lines.add(new String[]{"Round Rule", rounding});
	}

	/**
	 * Header fields added for every action regardless of type, with fixed English labels. The
	 * asset id and uid become strings through concatenation with an empty string.
	 */
	private void addCommonData(List lines) {
		lines.add(new String[]{"Corporate Action Group", corporateAction.getCorpActionGroup()});
		lines.add(new String[]{"Corporate Action Type", corporateAction.getCorpActionType()});
		lines.add(new String[]{"Effective Date", corporateAction.getEffectiveDate()});
		lines.add(new String[]{"M2 Asset Id", "" + corporateAction.getM2AssetId()});
		lines.add(new String[]{"Exchange Code", corporateAction.getExchangeCode()});
		lines.add(new String[]{"External System", corporateAction.getExternalSystemName()});
		lines.add(new String[]{"Secondary Date", corporateAction.getSecondaryDate()});
		lines.add(new String[]{"Source Reference", corporateAction.getSourceReference()});
		lines.add(new String[]{"M2 UID", "" + corporateAction.getUid()});
	}

	/**
	 * Adds one row per info item, labelled with the item's own untranslated name. The value string
	 * is formatted according to the item's type, and an unrecognised type yields an empty cell.
	 * Amount, Percentage and Value items need a value that Double.valueOf can parse, or
	 * NumberFormatException ends the build.
	 */
	private void addInfoItems(List lines) {
		InfoItemBean[] infoItems = corporateAction.getDetails().getInfoItems();
		if (infoItems == null) { return; }

		for (InfoItemBean infoItem : infoItems) {
			String name = infoItem.getName();
			String type = infoItem.getType();
			String value = infoItem.getValue();
			String formattedValue = "";

			if( type.equals("Amount") ) {
				// Same pattern as the income amount, e.g. value "1234.5" gives "$1,234.50".
				formattedValue = "$" + new DecimalFormat("#,##0.00#####").format(Double.valueOf(value).doubleValue());
			} else if( type.equals("Date")) {
				formattedValue = M2Formatter.formatDate(M2Formatter.parseDateString(value));
			} else if( type.equals("Percentage")) {
				// Exactly two decimals with no grouping, e.g. "12.5" gives "12.50%".
				formattedValue = new DecimalFormat("#0.00").format(Double.valueOf(value).doubleValue()) + "%";
			} else if( type.equals("Text") ) {
				formattedValue = value;
			} else if( type.equals("Value")) {
				// Like Amount but without the dollar sign, e.g. "1234.5" gives "1,234.50".
				formattedValue = new DecimalFormat("#,##0.00#####").format(Double.valueOf(value).doubleValue());
			}
			lines.add( new String[]{name, formattedValue } );
		}
	}


	/**
	 * Adds one row per audit event. The label comes from the event type, and the value is the
	 * timestamp and the user joined by a space. Both update types share one label, and an unknown
	 * type leaves the label empty.
	 */
	private void addAuditEvents(List lines) {
		AuditEventBean[] auditEvents = corporateAction.getDetails().getAuditEvents();
		if (auditEvents == null) { return; }
		for (AuditEventBean auditEvent : auditEvents) {
			String type = auditEvent.getType();
			String formattedType = "";
			if (type.equals("Created")) {
				formattedType = translate("LAB0626");
			} else if (type.equals("UpdatedDiffs")) {
				formattedType = translate("LAB1374");
			} else if (type.equals("UpdatedDiffsNull")) {
				formattedType = translate("LAB1374");
			} else if (type.equals("Cancelled")) {
				formattedType = translate("LAB1375");
			}
			String value = auditEvent.getTimestamp() + " " + auditEvent.getUser();
			lines.add(new String[]{formattedType, value});
		}
	}


    /**
     * Copies the first two elements of each row into a new two-column array, keeping list order.
     * The row index advances only after the second column is set.
     */
    private String[][] toArray(List list) {
        String[][] array = new String[list.size()][2];
        int row = 0;
        for( Iterator it = list.iterator(); it.hasNext(); ) {
            String[] entry = (String[]) it.next();
            array[row][0] = entry[0];
            array[row++][1] = entry[1];
        }
        return array;
    }

    public void languageSet(String language) {
    }

    /**
     * Looks up a label id through the static Translator on each call.
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Maps a round-rule code to a display label. Each of the first three rules accepts either a
     * digit or a letter code, e.g. "1" and "D" both give the Down label. Null or unknown codes
     * give an empty string.
     */
    private String getRounding(String roundRule) {
		String rounding = "";
        if( "0".equals(roundRule) || "H".equals(roundRule) ) rounding = "Half Up (e.g 0.5 -> 1.0)";
        else if( "1".equals(roundRule) || "D".equals(roundRule) ) rounding = "Down (e.g 0.9 -> 0.0)";
        else if( "2".equals(roundRule) || "U".equals(roundRule) ) rounding = "Up (e.g 0.1 -> 1.0)";
        else if( "C".equals(roundRule) ) rounding = "Cash&Down";
        else if( "N".equals(roundRule) ) rounding = "NoRoundUseFraction";
		return rounding;
	}


}
