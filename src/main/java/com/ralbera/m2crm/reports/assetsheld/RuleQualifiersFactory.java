package com.ralbera.m2crm.reports.assetsheld;

import com.ralbera.regional.holdings.AssetHeldValuationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the "rule qualifiers priority order" column of the assets held report: the qualifiers
 * of a valuation row (exchange, currency, price source) listed in the order its account price
 * rule gives them priority. Exchange rules put the exchange first, source rules the price source;
 * global best fit looks at the currency first. Empty qualifiers are left out.
 */
public class RuleQualifiersFactory implements PriceRuleCodesConstant {

	private static final String SEPARATOR = " / ";

	private RuleQualifiersFactory() {
	}

	/**
	 * @return the qualifiers of the row in priority order, or an empty string when it has none.
	 */
	public static String getPriorityOrder(AssetHeldValuationBean reportLine) {
		// reportLine must not be null. The rule may be null, since equals is called on the
		// constants, and it then gets the currency-first order.
		String sRule = reportLine.getAccountPriceRule();
		List<String> oQualifiers = new ArrayList<String>();

		if (PRICE_RULE_EXCHANGE_FIXED.equals(sRule) || PRICE_RULE_EXCHANGE_PREFERRED.equals(sRule)
				|| PRICE_RULE_EXCHANGE_PREFERRED_PRIOR_ONLY.equals(sRule)) {
			addQualifier(oQualifiers, reportLine.getQualifierExchange());
			addQualifier(oQualifiers, reportLine.getQualifierCurrency());
			addQualifier(oQualifiers, reportLine.getQualifierSource());
		} else if (PRICE_RULE_SOURCE_FIXED.equals(sRule) || PRICE_RULE_SOURCE_PREFERRED.equals(sRule)
				|| PRICE_RULE_SOURCE_PREFERRED_PRIOR_ONLY.equals(sRule)) {
			addQualifier(oQualifiers, reportLine.getQualifierSource());
			addQualifier(oQualifiers, reportLine.getQualifierCurrency());
			addQualifier(oQualifiers, reportLine.getQualifierExchange());
		} else {
			// Reached for both global best fit codes and for any other or unknown code.
			addQualifier(oQualifiers, reportLine.getQualifierCurrency());
			addQualifier(oQualifiers, reportLine.getQualifierExchange());
			addQualifier(oQualifiers, reportLine.getQualifierSource());
		}

		StringBuilder sbOrder = new StringBuilder();
		for (String sQualifier : oQualifiers) {
			// Two qualifiers "A" and "B" in that order give "A / B". A single one gives just "A",
			// with no separator.
			if (sbOrder.length() > 0) {
				sbOrder.append(SEPARATOR);
			}
			sbOrder.append(sQualifier);
		}
		return sbOrder.toString();
	}

	private static void addQualifier(List<String> oQualifiers, String sQualifier) {
		// A whitespace-only value counts as empty, and kept values are trimmed, so " A " is listed
		// as "A".
		if (sQualifier != null && sQualifier.trim().length() > 0) {
			oQualifiers.add(sQualifier.trim());
		}
	}
}
