package com.ralbera.m2crm.reports.assetsheld;

/**
 * The account price rule codes carried by holdings and valuation rows. Each code says where the
 * valuation price is taken from (global best fit, a fixed or preferred exchange, a fixed or
 * preferred price source) and whether only prior prices may be used.
 */
public interface PriceRuleCodesConstant {

	/** Global best fit, prices either way. */
	String PRICE_RULE_GLOBAL_BEST_FIT = "D";
	/** Global best fit, prior prices only. */
	String PRICE_RULE_GLOBAL_BEST_FIT_PRIOR_ONLY = "DPO";
	/** Exchange fixed, prices either way. */
	String PRICE_RULE_EXCHANGE_FIXED = "XF";
	/** Exchange preferred, prices either way. */
	String PRICE_RULE_EXCHANGE_PREFERRED = "XP";
	/** Exchange preferred, prior prices only. */
	String PRICE_RULE_EXCHANGE_PREFERRED_PRIOR_ONLY = "XPPO";
	/** Source fixed, prices either way. */
	String PRICE_RULE_SOURCE_FIXED = "SF";
	/** Source preferred, prices either way. */
	String PRICE_RULE_SOURCE_PREFERRED = "SP";
	/** Source preferred, prior prices only. */
	String PRICE_RULE_SOURCE_PREFERRED_PRIOR_ONLY = "SPPO";
}
