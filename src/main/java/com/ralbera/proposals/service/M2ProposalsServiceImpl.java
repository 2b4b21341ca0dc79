/*
 * Turns the facade's portfolio, asset, model and proposal data into PortfolioBean rows held by a
 * ProposalBean, and keeps the proposal's amounts, percentages and cash balance consistent after
 * each user action. Data comes in through facade calls: portfolio search, saved proposal items,
 * strategy models and price lookups. It is mapped field by field into rows, added to the proposal,
 * regrouped by applyProposalGrouping and sorted. Edits such as setFunds, removeAsset,
 * modelSelected and changeProposalField push any gap between the target proposal amount and the
 * totals row into the default cash line. Asset group and type lists are cached in static fields
 * shared by every instance, while the cash group UID, option type UID and cash asset index are
 * cached per instance. saveProposal maps rows back to items in flat order and writes the returned
 * UIDs back by position.
 */
package com.ralbera.proposals.service;

import com.ralbera.controller.mapping.domain.dto.ClientInfoBean;
import com.ralbera.controller.proposals.ProposalItemBean;
import com.ralbera.controller.proposals.ProposalNoteBean;
import com.ralbera.m2web.asset.AssetM2IDBean;
import com.ralbera.m2web.asset.AssetValueBean;
import com.ralbera.m2web.asset.classsification.AssetClassBean;
import com.ralbera.m2web.asset.classsification.AssetClassCategoryBean;
import com.ralbera.m2web.asset.classsification.AssetClassGroupingBean;
import com.ralbera.m2web.asset.classsification.AssetClassSchemeBean;
import com.ralbera.m2web.client.AssetBean;
import com.ralbera.m2web.client.DataBean;
import com.ralbera.m2web.client.PortfolioRowBean;
import com.ralbera.m2web.client.PortfolioSearchRequest;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.RowGroupingBean;
import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.m2web.client.models.ModelItemBean;
import com.ralbera.proposals.ProposalsFacade;
import com.ralbera.proposals.calculation.AdjustProposalAmountsCalculator;
import com.ralbera.proposals.calculation.AllocateEquallyCalculator;
import com.ralbera.proposals.calculation.CurrentPortfolioPercentageCalculator;
import com.ralbera.proposals.calculation.ProposalsCalculator;
import com.ralbera.proposals.calculation.RebalanceToModelCalculator;
import com.ralbera.proposals.calculation.RecalculateProposalPortfolioPercentagesCalculator;
import com.ralbera.proposals.calculation.RecalculateProposalQuantitiesCalculator;
import com.ralbera.proposals.domain.AssetSearchBean;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;
import com.ralbera.proposals.domain.StaticDataBean;
import com.ralbera.proposals.domain.StrategyModelBean;
import com.ralbera.proposals.init.ProposalsSession;
import com.ralbera.regional.holdings.CurrencyBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no proposal state of its own: every method works on the ProposalsSession and ProposalBean
 * passed in, apart from the lookup caches declared below.
 */
public class M2ProposalsServiceImpl {

	/**
	 * Every remote call goes through this gateway: lookups, price requests, loads and saves.
	 */
	private final ProposalsFacade facade;
	/**
	 * Asset type list loaded once by getAssetTypes and then reused by every instance and session;
	 * getOptionType and getAssetType read it.
	 */
	private static List<DataBean> assetTypes;
	/**
	 * Asset group list loaded once by getAssetGroups and reused by every instance and session; the
	 * cash group lookups and getAssetGroup read it.
	 */
	private static List<DataBean> assetGroups;

	public M2ProposalsServiceImpl(ProposalsFacade facade) {
		this.facade = facade;
	}

	/**
	 * Asks the facade to load the recent proposals into the session, then returns the list the
	 * session now holds, so the session owns the result.
	 */
	public List<ProposalBean> getRecentProposals(ProposalsSession session) {
		facade.loadRecentProposals(session);
		return session.getProposals();
	}

	/**
	 * Wraps each AssetBean from the facade in an AssetSearchBean, keeping the facade's order; an
	 * empty facade result gives an empty list. nameSearch and exchangeUID are passed through
	 * unchanged.
	 */
	public List<AssetSearchBean> assetSearch(ProposalsSession session,
			String searchToken, boolean nameSearch, String exchangeUID) {
		System.out.println("asset search begins");
		List<AssetBean> assets = facade.assetSearch(session, searchToken, nameSearch, exchangeUID);
		List<AssetSearchBean> results = new ArrayList<AssetSearchBean>(assets.size());
		for (AssetBean assetBean : assets) {
			results.add(new AssetSearchBean(assetBean));
		}
		System.out.println("asset search ends");
		return results;
	}

	/**
	 * Makes sure the proposal has a cash row for the given currency and marks it as the default
	 * cash line. An existing cash row with that asset code is reused. Otherwise the currency is
	 * found by code on the "CCY" exchange, priced in the proposal currency and added as a cash
	 * row. The row is flagged as current portfolio in both cases.
	 */
	public void addDefaultCashLine(ProposalsSession session,
			ProposalBean proposal, String ccyIsoCode) {
		DataBean cashGroup = getCashAssetGroup(session);
		PortfolioBean defaultCashBean = proposal.getCashAssetRow(ccyIsoCode);
		// A row returned for the code whose asset code differs counts as missing, so a new row is
		// built rather than relabelling the one found.
		if ((defaultCashBean == null) || (!defaultCashBean.getAssetCode().equals(ccyIsoCode))) {
			// Only the first search hit is used; an empty result makes get(0) throw
			// IndexOutOfBoundsException.
			AssetSearchBean ccyBean = assetSearch(session, ccyIsoCode, false, "CCY").get(0);
			// The two constructor flags are cash and option, in the same order the other
			// constructors here pass their cash-group and option-type tests; this row is cash and
			// not an option.
			defaultCashBean = new PortfolioBean(true, false);
			defaultCashBean.setAssetCode(ccyBean.getCode());
			defaultCashBean.setAssetM2ID(ccyBean.getM2ID());
			defaultCashBean.setAssetName(ccyBean.getName());
			defaultCashBean.setAssetGroupM2ID(ccyBean.getAssetGroupM2ID());
			defaultCashBean.setAssetTypeM2ID(ccyBean.getAssetTypeM2ID());
			AssetM2IDBean assetM2IDBean = new AssetM2IDBean();
			assetM2IDBean.setAssetM2ID(Long.parseLong(ccyBean.getM2ID()));
			assetM2IDBean.setExchangeCode("");
			List<AssetM2IDBean> assets = new ArrayList<AssetM2IDBean>();
			assets.add(assetM2IDBean);
			// For a cash asset the returned price is kept as the FX rate into the proposal
			// currency and the market price is set to zero. saveProposal reads the FX rate for
			// cash rows, and changeProposalField falls back to it when the price is zero.
			List<AssetValueBean> values = facade.getMarketPriceAndIncomeForAssets(session, getProposalCurrencyM2ID(session, proposal), assets);
			defaultCashBean.setFxRate(values.get(0).getMarketPrice());
			defaultCashBean.setMarketPrice(0.0);
			// Filed under the cash asset group, then sorted so the new row takes its display
			// position.
			proposal.addAssetToPortfolio(defaultCashBean, cashGroup, true, false);
			proposal.sortData();
		}
		defaultCashBean.setCurrentPortfolio(true);
		proposal.setDefaultCashBean(defaultCashBean);
	}

	/**
	 * Builds a non-current row with zero quantity for a searched asset, prices it in the proposal
	 * currency, classifies it under the proposal's current grouping and adds it. It returns the
	 * row handed back by proposal.addAssetToPortfolio rather than the local bean. Income totals
	 * are recomputed here; proposal amounts and percentages are left to the caller.
	 */
	public PortfolioBean addAssetToPortfolio(ProposalsSession session, ProposalBean proposal, AssetSearchBean asset, boolean isManualAddition) {
		// Cash and option flags come from comparing the asset's group and type IDs with the cached
		// UIDs; the first such comparison may trigger the first fetch of the group and type lists.
		PortfolioBean dataBean = new PortfolioBean(asset.getAssetGroupM2ID() == getCashAssetGroupUID(session), asset.getAssetTypeM2ID() == getOptionAssetTypeUID(session));
		dataBean.setCurrentPortfolio(false);
		dataBean.setAssetCode(asset.getCode());
		dataBean.setAssetName(asset.getName());
		dataBean.setCurrentQuantity(0);
		dataBean.setCurrentPortfolioPercentage(0);
		dataBean.setGrouping(false);
		dataBean.setExchangeCode(asset.getExchangeCode());
		dataBean.setAssetM2ID(asset.getM2ID());
		dataBean.setAssetGroupM2ID(asset.getAssetGroupM2ID());
		dataBean.setAssetTypeM2ID(asset.getAssetTypeM2ID());
		dataBean.setContractSize(asset.getContractSize());
		dataBean.setConsiderationType(asset.getConsiderationType());
		dataBean.setPrivateAsset(false);
		List<AssetM2IDBean> valueRequestBeans = new ArrayList<AssetM2IDBean>();
		AssetM2IDBean assetM2ID = new AssetM2IDBean();
		// The row keeps its asset ID as a String, but the price request needs it as a long, so a
		// non-numeric ID throws NumberFormatException here.
		assetM2ID.setAssetM2ID(Long.parseLong(dataBean.getAssetM2ID()));
		assetM2ID.setExchangeCode(dataBean.getExchangeCode());
		valueRequestBeans.add(assetM2ID);
		List<AssetValueBean> values = facade.getMarketPriceAndIncomeForAssets(session, getProposalCurrencyM2ID(session, proposal), valueRequestBeans);
		// Only one asset was requested, so only the first value is read.
		AssetValueBean valueBean = values.get(0);
		dataBean.setCurrentIncomeRate(valueBean.getIncomePerAnnum());
		// Cash rows keep the looked-up price as an FX rate and leave the market price unset, which
		// is why cash value elsewhere in this class is quantity times FX rate.
		if (dataBean.isCashRow()) {
			dataBean.setFxRate(valueBean.getMarketPrice());
		} else {
			dataBean.setMarketPrice(valueBean.getMarketPrice());
		}
		// Classifies just this asset under the proposal's scheme and grouping; the first result
		// decides the group the row is filed under.
		List<AssetClassBean> classify = groupM2AssetsByClassificationScheme(session, proposal.getAssetGroupBySchemeUID(), proposal.getAssetGroupByGroupUID(), new String[] { asset.getM2ID() });
		DataBean group = new DataBean();
		if ((classify != null) && (classify.size() > 0)) {
			AssetClassBean classBean = classify.get(0);
			// The group value is the grouping UID as text; for example, grouping UID 42 gives
			// "42".
			group.setValue(classBean.getGroupingUID() + "");
			if ((classBean.getNameOverride() != null) && (classBean.getNameOverride().length() > 0)) {
				dataBean.setAssetName(classBean.getNameOverride());
			}
			// Names are resolved in this order: the session's classification grouping when
			// present, then the cached asset groups for the group-by-asset-group scheme, and
			// otherwise the cached asset types. In the last two cases the cached DataBean replaces
			// the one built above.
			AssetClassGroupingBean assetClassGrouping = session.getAssetClassGrouping(proposal.getAssetGroupBySchemeUID(), proposal.getAssetGroupByGroupUID());
			if (assetClassGrouping != null) {
				group.setName(getAssetSchemeGroupingName(assetClassGrouping, classBean.getGroupingUID()));
			} else if (proposal.getAssetGroupBySchemeUID() == ProposalBean.SCHEME_GROUP_BY_ASSET_GROUP) {
				group = getAssetGroup(session, classBean.getGroupingUID() + "");
			} else {
				group = getAssetType(session, classBean.getGroupingUID() + "");
			}
		} else {
			// With no classification the row is filed under value "0" named Unclassified, the same
			// key applyProposalGrouping uses for its unclassified bucket.
			group.setValue("0");
			group.setName("Unclassified");
		}

		PortfolioBean result = proposal.addAssetToPortfolio(dataBean, group, false, isManualAddition);

		proposal.sortData();
		proposal.recalculateIncomeTotals();

		return result;
	}

	/**
	 * Adds a searched asset as an existing holding. The row is built by addAssetToPortfolio, then
	 * given the held quantity and a market value of quantity times FX rate for cash, or times
	 * market price otherwise; for example, 200 units at 12.5 gives 2500. Current-portfolio
	 * percentages and income totals are then recomputed across the proposal.
	 */
	public void addCurrentPortfolioAssetToPortfolio(ProposalsSession session, ProposalBean proposal, AssetSearchBean asset, double currentQuantity) {
		PortfolioBean portfolioBean = addAssetToPortfolio(session, proposal, asset, false);
		portfolioBean.setCurrentQuantity(currentQuantity);
		if (portfolioBean.isCashRow()) {
			portfolioBean.setMarketValue(portfolioBean.getFxRate() * currentQuantity);
		} else {
			portfolioBean.setMarketValue(portfolioBean.getMarketPrice() * currentQuantity);
		}
		// A holding entered with its quantity is current portfolio; an asset picked with no
		// quantity stays a user-added row.
		portfolioBean.setCurrentPortfolio(currentQuantity != 0);
		// Percentages are recomputed after the value and flag change, because this row's market
		// value was zero when it was first added.
		proposal.recalculateCurrentPortfolioPercentages();
		proposal.recalculateIncomeTotals();
	}

	/**
	 * Adds a model item as a modelled row that carries its model percentage, filed under its asset
	 * group. Unlike the search version it fetches no price and no classification, and does not
	 * sort; modelSelected prices these rows afterwards in one batch and regroups the whole
	 * proposal. It returns the local bean.
	 */
	public PortfolioBean addAssetToPortfolio(ProposalsSession session,
			ProposalBean proposal, ModelItemBean asset) {
		PortfolioBean dataBean = new PortfolioBean(asset.getAssetGroupUID() == getCashAssetGroupUID(session), asset.getAssetTypeUID() == getOptionAssetTypeUID(session));
		dataBean.setCurrentPortfolio(false);
		dataBean.setAssetCode(asset.getAssetCode());
		dataBean.setAssetName(asset.getAssetName());
		dataBean.setCurrentQuantity(0);
		dataBean.setCurrentPortfolioPercentage(0);
		dataBean.setGrouping(false);
		// The model's numeric asset ID is stored as text to match rows from other sources, which
		// portfolio lookups compare as strings.
		dataBean.setAssetM2ID(asset.getM2AssetID() + "");
		dataBean.setAssetGroupM2ID(asset.getAssetGroupUID());
		dataBean.setAssetTypeM2ID(asset.getAssetTypeUID());
		dataBean.setExchangeCode(asset.getExchangeCode());
		dataBean.setModelled(true);
		dataBean.setPrivateAsset(false);
		dataBean.setModelPortfolioPercentage(asset.getModelPercentage());
		DataBean assetGroup = getAssetGroup(session, asset.getAssetGroupUID() + "");
		proposal.addAssetToPortfolio(dataBean, assetGroup, false, false);
		return dataBean;
	}

	/**
	 * Passes straight through to the facade; applyProposalGrouping and the search-based
	 * addAssetToPortfolio both classify through here.
	 */
	public List<AssetClassBean> groupM2AssetsByClassificationScheme(
			ProposalsSession session, long schemeUID, long groupingUID,
			String[] assetM2IDs) {
		return facade.groupM2AssetsByClassificationScheme(session, schemeUID, groupingUID, assetM2IDs);
	}

	/**
	 * Returns the display position of the category whose UID matches, or 0 when the grouping is
	 * null or no category matches.
	 */
	private int getAssetSchemeGroupingPosition(AssetClassGroupingBean groupingBean, long groupingUID) {
		int result = 0;
		if (groupingBean == null) {
			return result;
		}
		AssetClassCategoryBean[] categories = groupingBean.getChildCategories();
		for (AssetClassCategoryBean category : categories) {
			if (category.getUid() == groupingUID) {
				return category.getPosition();
			}
		}
		return result;
	}

	/**
	 * The same lookup as the position method but for the name, falling back to "Unclassified";
	 * applyProposalGrouping then checks the result against "undefined" without regard to case.
	 */
	private String getAssetSchemeGroupingName(
			AssetClassGroupingBean groupingBean, long groupingUID) {
		String result = "Unclassified";
		if (groupingBean == null) {
			return result;
		}
		AssetClassCategoryBean[] categories = groupingBean.getChildCategories();
		for (AssetClassCategoryBean category : categories) {
			if (category.getUid() == groupingUID) {
				return category.getName();
			}
		}
		return result;
	}

	/**
	 * Rebuilds the proposal's top-level grouping rows from scratch. Every flat row is classified
	 * by the proposal's scheme and attached to one PortfolioGroupingBean per grouping UID. These
	 * groupings, then the unclassified bucket if it has rows, then the existing totals row,
	 * replace the proposal's portfolio data before sorting. Names and positions come from the
	 * session's classification grouping for positive scheme UIDs, or from categories built out of
	 * the cached asset groups or types for the two built-in schemes.
	 */
	public void applyProposalGrouping(ProposalsSession session,
			ProposalBean proposal) {
		long schemeUID = proposal.getAssetGroupBySchemeUID();
		int groupUID = proposal.getAssetGroupByGroupUID();
		List<PortfolioBean> portfolioData = proposal.getPortfolioDataFlat();
		List<String> m2AssetIDs = new ArrayList<String>(portfolioData.size());
		// The asset ID index lets classification results find their rows again; when two rows
		// share an asset ID, the later one is the row kept in the index.
		Map<String, PortfolioBean> portfolioIndex = new HashMap<String, PortfolioBean>();
		for (PortfolioBean portfolioBean : portfolioData) {
			String uid = portfolioBean.getAssetM2ID();
			m2AssetIDs.add(uid);
			portfolioIndex.put(uid, portfolioBean);
		}
		// With no rows there is nothing to classify, and the existing data, including the totals
		// row, stays as it is.
		if (m2AssetIDs.size() == 0) {
			return;
		}
		List<AssetClassBean> classifyData = groupM2AssetsByClassificationScheme(session, schemeUID, groupUID, m2AssetIDs.toArray(new String[0]));
		List<PortfolioGroupingBean> newPortfolioGroupings = new ArrayList<PortfolioGroupingBean>();
		Map<Long, PortfolioGroupingBean> newPortfolioGroupingIndex = new HashMap<Long, PortfolioGroupingBean>();
		// Catch-all bucket keyed by grouping UID 0. Its position is 1000 unless the scheme has a
		// category named "Undefined", whose position it then takes.
		PortfolioGroupingBean unclassifiedGrouping = new PortfolioGroupingBean();
		unclassifiedGrouping.setAssetName("Unclassified");
		unclassifiedGrouping.setGrouping(true);
		unclassifiedGrouping.setMajorMetaData("0");
		unclassifiedGrouping.setAssetM2ID("");
		unclassifiedGrouping.setPosition(1000);
		// Registered in the index under 0, but added to the output list only at the end and only
		// if it received rows.
		newPortfolioGroupingIndex.put(0L, unclassifiedGrouping);

		AssetClassGroupingBean assetClassGrouping;
		// Positive scheme UIDs read the session's grouping; otherwise the two built-in scheme
		// constants build groupings here. Any other value leaves the grouping null, so every
		// grouping created below is named Unclassified with position 0.
		if (schemeUID > 0) {
			assetClassGrouping = session.getAssetClassGrouping(schemeUID, groupUID);
			AssetClassCategoryBean[] categories = assetClassGrouping.getChildCategories();
			if (categories != null) {
				for (AssetClassCategoryBean category : categories) {
					// Only the first category named exactly "Undefined" sets the bucket's
					// position.
					if (category.getName().equals("Undefined")) {
						unclassifiedGrouping.setPosition(category.getPosition());
						break;
					}
				}
			}
		} else if (schemeUID == ProposalBean.SCHEME_GROUP_BY_ASSET_GROUP) {
			// Built grouping with one category per cached asset group, in list order. Each group's
			// value must parse as a long to serve as the category UID, and no positions are set on
			// these categories.
			assetClassGrouping = new AssetClassGroupingBean();
			List<DataBean> groups = getAssetGroups(session);
			List<AssetClassCategoryBean> children = new ArrayList<AssetClassCategoryBean>();
			for (DataBean groupBean : groups) {
				AssetClassCategoryBean child = new AssetClassCategoryBean();
				child.setName(groupBean.getName());
				child.setUid(Long.parseLong(groupBean.getValue()));
				children.add(child);
			}
			assetClassGrouping.setChildCategories(children.toArray(new AssetClassCategoryBean[0]));
		} else if (schemeUID == ProposalBean.SCHEME_GROUP_BY_ASSET_TYPE) {
			// Same construction as above but from the cached asset types; each type's value must
			// parse as a long.
			assetClassGrouping = new AssetClassGroupingBean();
			List<DataBean> types = getAssetTypes(session);
			List<AssetClassCategoryBean> children = new ArrayList<AssetClassCategoryBean>();
			for (DataBean typeBean : types) {
				AssetClassCategoryBean child = new AssetClassCategoryBean();
				child.setName(typeBean.getName());
				child.setUid(Long.parseLong(typeBean.getValue()));
				children.add(child);
			}
			assetClassGrouping.setChildCategories(children.toArray(new AssetClassCategoryBean[0]));
		} else {
			assetClassGrouping = null;
		}

		// Each classification result puts its row into the grouping for its UID, creating that
		// grouping the first time the UID is seen. A category whose resolved name is "undefined"
		// in any case is folded into the unclassified bucket. Such UIDs are never indexed, so each
		// later result with the same UID resolves its name again and reaches the same bucket.
		for (AssetClassBean classBean : classifyData) {
			PortfolioBean portfolioBean = portfolioIndex.get(classBean.getAssetM2ID());
			PortfolioGroupingBean grouping = newPortfolioGroupingIndex.get(classBean.getGroupingUID());
			if (grouping == null) {
				grouping = new PortfolioGroupingBean();
				String name = getAssetSchemeGroupingName(assetClassGrouping, classBean.getGroupingUID());
				if (name.toLowerCase().equals("undefined")) {
					grouping = unclassifiedGrouping;
				} else {
					grouping.setAssetName(name);
					grouping.setGrouping(true);
					grouping.setPosition(getAssetSchemeGroupingPosition(assetClassGrouping, classBean.getGroupingUID()));
					grouping.setMajorMetaData(classBean.getGroupingUID() + "");
					grouping.setAssetM2ID("");
					newPortfolioGroupingIndex.put(classBean.getGroupingUID(), grouping);
					// Groupings are listed in the order their UIDs are first seen, until sortData
					// reorders them.
					newPortfolioGroupings.add((grouping));
				}
			}
			grouping.addPortfolioData(portfolioBean);
		}

		if (unclassifiedGrouping.getPortfolioData().size() > 0) {
			newPortfolioGroupings.add(unclassifiedGrouping);
		}

		// The existing totals row is carried over as the last entry, so totals survive the
		// rebuild.
		newPortfolioGroupings.add(proposal.getTotalsBean());
		proposal.setPortfolioData(newPortfolioGroupings);
		proposal.sortData();
	}

	/**
	 * Fetches the list from the facade only while the static field is null, then returns the
	 * stored list to every caller whichever session asks.
	 */
	private synchronized List<DataBean> getAssetGroups(ProposalsSession session) {
		if (assetGroups == null) {
			assetGroups = facade.getAssetGroups(session);
		}
		return assetGroups;
	}

	/**
	 * Same lazy load as getAssetGroups, for the static asset type list.
	 */
	private synchronized List<DataBean> getAssetTypes(ProposalsSession session) {
		if (assetTypes == null) {
			assetTypes = facade.getAssetTypes(session);
		}
		return assetTypes;
	}

	/**
	 * Cached per instance, with 0 meaning not yet loaded; if the cash group's value itself parses
	 * to 0, it is looked up again on every call.
	 */
	private long cashAssetGroupUID = 0L;
	/**
	 * Parses the cash group's value text into a long; this needs getCashAssetGroup to find a
	 * group.
	 */
	private long getCashAssetGroupUID(ProposalsSession session) {
		if (cashAssetGroupUID == 0) {
			cashAssetGroupUID = Long.parseLong(getCashAssetGroup(session).getValue());
		}
		return cashAssetGroupUID;
	}

	/**
	 * Returns the first cached asset group named exactly "Cash At Call" or "Cash", loading the
	 * list first if needed, or null when neither name exists.
	 */
	public DataBean getCashAssetGroup(ProposalsSession session) {
		if (M2ProposalsServiceImpl.assetGroups == null) {
			getAssetGroups(session);
		}
		for (DataBean assetGroup : M2ProposalsServiceImpl.assetGroups) {
			if ((assetGroup.getName().equals("Cash At Call")) || (assetGroup.getName().equals("Cash"))) {
				return assetGroup;
			}
		}
		return null;
	}

	/**
	 * Cached per instance; 0 means not yet loaded, as with the cash group UID.
	 */
	private long optionAssetTypeUID = 0;
	/**
	 * Parses the option type's value text into a long; this needs getOptionType to find a type.
	 */
	private long getOptionAssetTypeUID(ProposalsSession session) {
		if (optionAssetTypeUID == 0) {
			optionAssetTypeUID = Long.parseLong(getOptionType(session).getValue());
		}
		return optionAssetTypeUID;
	}

	/**
	 * Returns the first cached asset type named exactly "Option", loading the list first if
	 * needed, or null when there is none.
	 */
	public DataBean getOptionType(ProposalsSession session) {
		if (M2ProposalsServiceImpl.assetTypes == null) {
			getAssetTypes(session);
		}
		for (DataBean assetType : M2ProposalsServiceImpl.assetTypes) {
			if (assetType.getName().equals("Option")) {
				return assetType;
			}
		}
		return null;
	}

	/**
	 * Rebuilds a saved proposal's rows from its stored items. The proposal is restored from its
	 * saved copy and marked as not needing a server load. Each item becomes a row placed in a
	 * temporary group, and applyProposalGrouping then replaces that group with the real grouping.
	 * Totals are recomputed and the proposal amount is taken from the totals row, so the loaded
	 * target matches the sum of its rows.
	 */
	public void loadProposalItems(ProposalsSession session, ProposalBean proposalBean) {
		List<ProposalItemBean> itemBeans = facade.getProposalItems(session, proposalBean);
		proposalBean.setRequiresServerLoad(false);
		proposalBean.restoreFromSavedCopy();
		// Placeholder group with value "-1"; once items exist, applyProposalGrouping replaces the
		// portfolio data, so this group does not reach the final data.
		DataBean tempGroup = new DataBean();
		tempGroup.setName("Temp");
		tempGroup.setValue("-1");
		// The cash group and the cash and option UIDs are read once before the loop, not for each
		// item.
		DataBean cashGroup = getCashAssetGroup(session);
		long cashGroupUID = getCashAssetGroupUID(session);
		long optionTypeUID = getOptionAssetTypeUID(session);
		for (ProposalItemBean proposalItemBean : itemBeans) {
			PortfolioBean portfolioBean = new PortfolioBean(
					proposalItemBean.getAssetGroupM2Id() == cashGroupUID,
					proposalItemBean.getAssetTypeM2Id() == optionTypeUID);
			portfolioBean.setAssetCode(proposalItemBean.getStockCode());
			portfolioBean.setAssetGroupM2ID(proposalItemBean.getAssetGroupM2Id());
			portfolioBean.setAssetM2ID(proposalItemBean.getAssetM2Id() + "");
			portfolioBean.setAssetName(proposalItemBean.getStockName());
			portfolioBean.setAssetTypeM2ID(proposalItemBean.getAssetTypeM2Id());
			portfolioBean.setExchangeCode(proposalItemBean.getExchangeCode());
			portfolioBean.setCurrentIncomePerAnnum(proposalItemBean.getPfIncome());
			portfolioBean.setCurrentIncomeRate(proposalItemBean.getIncomeRate());
			portfolioBean.setCurrentPortfolioPercentage(proposalItemBean.getPfPercent());
			portfolioBean.setCurrentQuantity(proposalItemBean.getCurrentQuantity());
			portfolioBean.setConsiderationType(proposalItemBean.getConsiderationType());
			portfolioBean.setContractSize(proposalItemBean.getContractSize());
			portfolioBean.setHoldingCcyCode(proposalItemBean.getHoldingCcy());
			portfolioBean.setAccountM2ID(proposalItemBean.getAccountM2ID());
			portfolioBean.setAccountName(proposalItemBean.getAccountName());
			portfolioBean.setPrivateAsset(proposalItemBean.isPrivateAsset());
			portfolioBean.setGrouping(false);

			// Cash is found here by comparing the group value as text, the same test as the cash
			// flag given to the constructor, and cash rows keep the saved price as their FX rate.
			// The cash row whose code equals the valuation currency becomes the default cash line;
			// if none matches, this loop sets none.
			if (cashGroup.getValue().equals(portfolioBean.getAssetGroupM2ID() + "")) {
				portfolioBean.setFxRate(proposalItemBean.getMarketPrice());
				if (portfolioBean.getAssetCode().equals(proposalBean.getValuationCurrency())) {
					portfolioBean.setDefaultCashBean(true);
					proposalBean.setDefaultCashBean(portfolioBean);
				}
			} else {
				portfolioBean.setMarketPrice(proposalItemBean.getMarketPrice());
			}

			portfolioBean.setMarketValue(proposalItemBean.getCurrentMarketValue());
			portfolioBean.setModelPortfolioPercentage(proposalItemBean.getModelPercent());
			portfolioBean.setProposalAction(proposalItemBean.getProposalAction());
			portfolioBean.setProposalActionQuantity(proposalItemBean.getProposalActionQty());
			portfolioBean.setProposalAmount(proposalItemBean.getProposalAmount());
			portfolioBean.setProposalIncomePerAnnum(proposalItemBean.getProposalIncome());
			portfolioBean.setProposalPortfolioPercentage(proposalItemBean.getProposalPercent());
			portfolioBean.setProposalQuantity(proposalItemBean.getProposalQty());
			portfolioBean.setTotalRow(false);
			portfolioBean.setUid(proposalItemBean.getUid());

			// Item types: 1 current portfolio, 2 modelled, 3 user added
			if (proposalItemBean.getItemType() == 1) {
				portfolioBean.setCurrentPortfolio(true);
				portfolioBean.setModelled(false);
			} else if (proposalItemBean.getItemType() == 2) {
				portfolioBean.setCurrentPortfolio(false);
				portfolioBean.setModelled(true);
			} else if (proposalItemBean.getItemType() == 3) {
				portfolioBean.setCurrentPortfolio(false);
				portfolioBean.setModelled(false);
			}

			proposalBean.addAssetToPortfolio(portfolioBean, tempGroup, false, false);
		}

		applyProposalGrouping(session, proposalBean);
		proposalBean.recalculateProposalTableTotalProposalAmount();
		proposalBean.recalculateOtherTotals();
		//Sets proposal amount from portfolio totals
		proposalBean.setProposalAmount(proposalBean.getTotalsBean().getProposalAmount());
	}

	/**
	 * Fetches a strategy's items. For items in the cash asset group, the asset ID is replaced by
	 * the one in the cash asset index under the item's asset code; that index is loaded once per
	 * instance. A null facade result is returned as null.
	 */
	public List<ModelItemBean> getStrategyAssetData(ProposalsSession session, ModelBean strategy) {
		List<ModelItemBean> results = facade.getStrategyAssetData(session, strategy);
		if (cashAssetIndex == null) {
			cashAssetIndex = facade.getCashAssets(session);
		}
		if (results != null) {
			DataBean cashGroup = getCashAssetGroup(session);
			for (ModelItemBean asset : results) {
				if (cashGroup.getValue().equals(asset.getAssetGroupUID() + "")) {
					asset.setM2AssetID(cashAssetIndex.get(asset.getAssetCode()).getAssetM2ID());
				}
			}
		}
		return results;
	}

	/**
	 * Not cached: each call goes to the facade, unlike loadModels, which also stores the result on
	 * the session.
	 */
	public List<ModelBean> getStrategyModelData(ProposalsSession session) {
		return facade.getStrategyModelData(session);
	}

	/**
	 * Maps a cash asset code to its asset ID. getCurrencies or getStrategyAssetData fill it on
	 * first use, and it is kept for the life of the instance.
	 */
	private Map<String, AssetM2IDBean> cashAssetIndex = null;
	/**
	 * Maps each currency to a StaticDataBean holding name, currency ID and ISO code, in facade
	 * order, and fills the cash asset index as a side effect.
	 */
	public List<StaticDataBean> getCurrencies(ProposalsSession session) {
		List<CurrencyBean> dataBeans = facade.getCurrencies(session);
		List<StaticDataBean> results = new ArrayList<StaticDataBean>(dataBeans.size() + 1);
		for (CurrencyBean dataBean : dataBeans) {
			StaticDataBean ccyBean = new StaticDataBean();
			ccyBean.setName(dataBean.getName());
			ccyBean.setUid(dataBean.getM2CurrencyID());
			ccyBean.setCode(dataBean.getIsoCode());
			results.add(ccyBean);
		}
		if (cashAssetIndex == null) {
			cashAssetIndex = facade.getCashAssets(session);
		}
		return results;
	}

	/**
	 * Finds a cached asset group by its value text, after replacing a null or literal "null" ID
	 * with "AI". With no match it falls back to the first group named "Cash At Call" or "Cash",
	 * and returns null only when neither exists.
	 */
	private DataBean getAssetGroup(ProposalsSession session, String groupM2ID) {
		if ((groupM2ID == null) || (groupM2ID.equals("null"))) {
			groupM2ID = "AI";
		}
		List<DataBean> groups = getAssetGroups(session);
		for (DataBean assetGroup : groups) {
			if (assetGroup.getValue().equals(groupM2ID)) {
				return assetGroup;
			}
		}
		for (DataBean assetGroup : groups) {
			if ((assetGroup.getName().equals("Cash At Call")) || (assetGroup.getName().equals("Cash"))) {
				return assetGroup;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getAssetGroup over asset types, with the fallback being the first type named
	 * exactly "Cash".
	 */
	private DataBean getAssetType(ProposalsSession session, String typeM2ID) {
		if ((typeM2ID == null) || (typeM2ID.equals("null"))) {
			typeM2ID = "AI";
		}
		List<DataBean> types = getAssetTypes(session);
		for (DataBean assetType : types) {
			if (assetType.getValue().equals(typeM2ID)) {
				return assetType;
			}
		}
		for (DataBean assetType : types) {
			if (assetType.getName().equals("Cash")) {
				return assetType;
			}
		}
		return null;
	}

	/**
	 * Loads the client's current holdings into the proposal. No search is made when the client
	 * reference is null, empty or starts with "NEWP". Each child of a grouping row becomes a
	 * current-portfolio row, filed under the asset group named by the grouping's major metadata. A
	 * non-grouping row is read as the total. The proposal is then marked loaded, a default cash
	 * line is added if missing, and the sorted data is returned.
	 */
	public List<PortfolioGroupingBean> getPortfolio(ProposalsSession session, ProposalBean proposalBean) {
		if ((proposalBean.getClientExtRef() != null) && (proposalBean.getClientExtRef().length() > 0)
				&& (!proposalBean.getClientExtRef().startsWith("NEWP"))) {
			// The request asks for income, prices in the valuation currency, no realtime pricing,
			// no accrued income and net amounts, with the group, type, currency and owner filters
			// set to 0.
			PortfolioSearchRequest portfolioRequest = new PortfolioSearchRequest();
			portfolioRequest.setIncludeIncome(true);
			portfolioRequest.setMarketPriceInValuationCcy(true);
			portfolioRequest.setIgnoreRealtimePricing(true);
			portfolioRequest.setExcludeAccruedIncome(true);
			portfolioRequest.setValuationCurrencyCode(getProposalCurrencyM2ID(session, proposalBean));
			portfolioRequest.setNetAmount(true);
			portfolioRequest.setMajorGroupingId(14757L);
			portfolioRequest.setMinorGroupingId(14775L);
			portfolioRequest.setAssetGroupId(0L);
			portfolioRequest.setAssetTypeId(0L);
			portfolioRequest.setCurrencyId(0L);
			portfolioRequest.setOwnerAccountId(0L);
			long cashGroupUID = getCashAssetGroupUID(session);
			long optionTypeUID = getOptionAssetTypeUID(session);

			RowBean[] rows = facade.getPortfolioSearchResults(session, portfolioRequest, session.getControllerCode(), proposalBean.getClientExtRef());

			for (RowBean rowBean : rows) {
				if (rowBean instanceof RowGroupingBean) {
					RowGroupingBean grouping = (RowGroupingBean)rowBean;
					int groupingCount = grouping.getGroupingRows().length;
					for (int i = 0; i < groupingCount; i++) {
						PortfolioRowBean soapBean = (PortfolioRowBean) grouping.getGroupingRows()[i];
						PortfolioBean dataBean = new PortfolioBean(soapBean.getM2AssetGroupUID() == cashGroupUID, soapBean.getM2AssetTypeUID() == optionTypeUID);
						dataBean.setCurrentPortfolio(true);
						dataBean.setAssetCode(soapBean.getAssetCode());
						dataBean.setAssetName(soapBean.getAssetName());
						dataBean.setExchangeCode(soapBean.getExchangeCode());
						dataBean.setHoldingCcyCode(soapBean.getCurrencyCode());
						dataBean.setPrivateAsset(soapBean.isPrivateAsset());
						if (dataBean.getAssetCode().equals("BHP")) {
							System.out.println("dufus");
						}
						// Income values arrive as text; the income rate is parsed only when period
						// income is present, and blank text leaves both unset.
						if (soapBean.getPeriodIncome().length() > 0) {
							dataBean.setCurrentIncomePerAnnum(Double.parseDouble(soapBean.getPeriodIncome()));
							if (soapBean.getIncomeRatePerAnnum().getRawAmount().length() > 0) {
								dataBean.setCurrentIncomeRate(Double.parseDouble(soapBean.getIncomeRatePerAnnum().getRawAmount()));
							}
						}
						// A missing or blank price becomes 0.0.
						if ((soapBean.getMarketPrice() != null) && (soapBean.getMarketPrice().length() > 0)) {
							dataBean.setMarketPrice(Double.parseDouble(soapBean.getMarketPrice()));
						} else {
							dataBean.setMarketPrice(0.0);
						}
						// Quantity and market value must be numeric text; anything else throws
						// NumberFormatException.
						dataBean.setCurrentQuantity(Double.parseDouble(soapBean.getQuantity()));
						dataBean.setMarketValue(Double.parseDouble(soapBean.getMarketValue()));
						// For cash the FX rate is derived as market value over quantity; for
						// example, 1500 over 1000 units gives 1.5. A zero quantity gives NaN or
						// infinity under double division.
						if (dataBean.isCashRow()) {
							dataBean.setFxRate(dataBean.getMarketValue() / dataBean.getCurrentQuantity());
						}
						// Uses the lenient parseDouble below, so a percentage that is not a number
						// becomes 0 instead of throwing.
						dataBean.setCurrentPortfolioPercentage(parseDouble(soapBean.getPortfolioPercentage()));
						dataBean.setAssetM2ID(soapBean.getM2AssetUID() + "");
						dataBean.setAssetGroupM2ID(soapBean.getM2AssetGroupUID());
						dataBean.setAssetTypeM2ID(soapBean.getM2AssetTypeUID());
						dataBean.setConsiderationType(soapBean.getConsiderationType());
						dataBean.setContractSize(soapBean.getContractSize());
						dataBean.setHoldingCcyCode(soapBean.getCurrencyCode());
						dataBean.setAccountM2ID(soapBean.getM2AccountUID());
						dataBean.setAccountName(soapBean.getAccountName());
						if (getAssetGroup(session, grouping.getMajorMetaData()) == null) {
							System.out.println("whoops!");
						}
						proposalBean.addAssetToPortfolio(dataBean, getAssetGroup(session,  grouping.getMajorMetaData()), true, false);
					}
				} else {
					// Any non-grouping row counts as the portfolio total: its market value goes
					// into the totals bean's quantity field and is copied to the proposal's
					// current market value, which changeProposalField later reads from that same
					// field.
					PortfolioRowBean totalRow = (PortfolioRowBean) rowBean;
					PortfolioGroupingBean totalBean = proposalBean.getTotalsBean();
					totalBean.setCurrentQuantity(Double.parseDouble(totalRow.getMarketValue()));
					totalBean.setCurrentIncomePerAnnum(Double.parseDouble(totalRow.getPeriodIncome()));
					proposalBean.setCurrentPortfolioMarketValue(totalBean.getCurrentQuantity());
				}
			}
		}
		// Runs even when no search was made, so a new prospect still gets the loaded flag and a
		// default cash line in its valuation currency.
		proposalBean.setPortfolioLoaded(true);
		proposalBean.recalculateIncomeTotals();
		if (proposalBean.getDefaultCashBean() == null) {
			addDefaultCashLine(session, proposalBean, proposalBean.getValuationCurrency());
		}
		proposalBean.sortData();
		return proposalBean.getPortfolioData();
	}

	/**
	 * Fetched from the facade once per session and stored on the session; later calls return the
	 * session's copy.
	 */
	public List<AssetClassSchemeBean> getAssetClassificationSchemes(
			ProposalsSession session) {
		if (session.getAssetClassSchemes() == null) {
			List<AssetClassSchemeBean> results = facade.getAssetClassificationSchemes(session);
			session.setAssetClassSchemes(results);
		}
		return session.getAssetClassSchemes();
	}

	/**
	 * The target proposal amount is the current market value plus funds; for example, 100000 plus
	 * 20000 gives 120000. If the totals row disagrees, the difference goes to the default cash
	 * line. The target is then set again, so the stored value is value plus funds whatever the
	 * reallocation recomputed.
	 */
	public void setFunds(double funds, ProposalBean proposal) {
		proposal.setAnticipatedFunds(funds);
		proposal.setProposalAmount(proposal.getCurrentPortfolioMarketValue() + funds);
		// This is an exact double comparison, so any non-zero difference triggers the
		// reallocation.
		if (proposal.getTotalsBean().getProposalAmount() != proposal.getProposalAmount()) {
			allocateOverhangToDefaultCashLine(proposal);
		}
		proposal.setProposalAmount(proposal.getCurrentPortfolioMarketValue() + funds);
	}

	/**
	 * Moves the gap between the target amount and the totals row into the default cash line. For
	 * example, a target of 120000 against totals of 115000 adds 5000 to the cash line's amount and
	 * action quantity, and a positive action quantity makes the action buy. A negative result
	 * makes it sell and zero makes it none. Percentages and the total are recomputed afterwards.
	 * Nothing happens without a default cash line.
	 */
	private void allocateOverhangToDefaultCashLine(ProposalBean proposal) {
		PortfolioBean defaultCash = proposal.getDefaultCashBean();
		if (defaultCash != null) {
			double fundsDifference = proposal.getProposalAmount() - proposal.getTotalsBean().getProposalAmount();
			defaultCash.setProposalAmount(defaultCash.getProposalAmount() + fundsDifference);
			// The cash action quantity is kept in currency units, so it takes the same difference
			// as the amount.
			defaultCash.setProposalActionQuantity(defaultCash.getProposalActionQuantity() + fundsDifference);
			if (defaultCash.getProposalActionQuantity() > 0) {
				defaultCash.setProposalAction(PortfolioBean.ACTION_BUY);
			} else if (defaultCash.getProposalActionQuantity() < 0) {
				defaultCash.setProposalAction(PortfolioBean.ACTION_SELL);
			} else {
				defaultCash.setProposalAction(PortfolioBean.ACTION_NONE);
			}
			new RecalculateProposalPortfolioPercentagesCalculator().runCalculations(proposal, 0, 0);
			proposal.recalculateProposalTableTotalProposalAmount();
		}
	}

	/**
	 * After the row is removed, the target amount is reset to funds plus current value, every
	 * total and both percentage sets are recomputed, and any remaining gap goes to the default
	 * cash line.
	 */
	public void removeAsset(String assetM2ID, ProposalBean proposal) {
		proposal.removeAssetFromPortfolio(assetM2ID);
		proposal.setProposalAmount(proposal.getAnticipatedFunds() + proposal.getCurrentPortfolioMarketValue());
		proposal.recalculateProposalTableTotalProposalAmount();
		proposal.recalculateIncomeTotals();
		proposal.recalculateOtherTotals();
		proposal.recalculateCurrentPortfolioPercentages();
		proposal.recalculateProposalPortfolioPercentges();
		if (proposal.getTotalsBean().getProposalAmount() != proposal.getProposalAmount()) {
			allocateOverhangToDefaultCashLine(proposal);
		}
	}

	/**
	 * Replaces the proposal's model with the strategy for modelID. Items already in the portfolio
	 * take the model percentage; new ones are added as modelled rows and priced in one batch.
	 * After regrouping and sorting, totals are recomputed and the gap to the target goes to the
	 * default cash line. An unknown modelID still clears the old model and recomputes totals, and
	 * the ID is stored either way.
	 */
	public void modelSelected(ProposalsSession session, ProposalBean proposal, String modelID) {
		proposal.removeModel();
		ModelBean strategy = session.getStrategy(modelID);
		if (strategy != null) {
			ModelItemBean[] assets = strategy.getItems();
			if ((assets == null) || (assets.length == 0)) {
				List<ModelItemBean> strategyItems = getStrategyAssetData(session, strategy);
				// A null result becomes an empty array, and an empty array is fetched again the
				// next time this model is selected.
				assets = (strategyItems == null) ? new ModelItemBean[0] : strategyItems.toArray(new ModelItemBean[0]);
				strategy.setItems(assets);
			}
			List<AssetM2IDBean> valueRequestBeans = new ArrayList<AssetM2IDBean>();
			for (ModelItemBean asset : assets) {
				PortfolioBean portfolioRow = proposal.assetExistsInPortfolio(asset.getM2AssetID() + "");
				if (portfolioRow != null) {
					portfolioRow.setModelPortfolioPercentage(asset.getModelPercentage());
				} else {
					portfolioRow = addAssetToPortfolio(session, proposal, asset);
					portfolioRow.getExchangeCode();
					AssetM2IDBean assetM2IDBean = new AssetM2IDBean();
					assetM2IDBean.setAssetM2ID(Long.parseLong(portfolioRow.getAssetM2ID()));
					assetM2IDBean.setExchangeCode(portfolioRow.getExchangeCode());
					valueRequestBeans.add(assetM2IDBean);
				}
			}
			if (valueRequestBeans.size() > 0) {
				List<AssetValueBean> values = facade.getMarketPriceAndIncomeForAssets(session, getProposalCurrencyM2ID(session, proposal), valueRequestBeans);
				// Rows are matched by the asset ID on each returned value, so the order of the
				// response need not match the request.
				for (AssetValueBean assetValueBean : values) {
					PortfolioBean assetRow = proposal.getAssetRow(assetValueBean.getAssetM2ID() + "");
					assetRow.setCurrentIncomeRate(assetValueBean.getIncomePerAnnum());
					// Cash rows get a zero price and the looked-up price as FX rate; other rows
					// also take consideration type and contract size from the value.
					if (assetRow.isCashRow()) {
						assetRow.setMarketPrice(0);
						assetRow.setFxRate(assetValueBean.getMarketPrice());
					} else {
						assetRow.setMarketPrice(assetValueBean.getMarketPrice());
						assetRow.setConsiderationType(assetValueBean.getConsiderationType());
						assetRow.setContractSize(assetValueBean.getContractSize());
					}
				}
			}
			applyProposalGrouping(session, proposal);
			proposal.sortData();
		}
		// Runs even when the strategy was not found, so totals reflect the removed model.
		proposal.recalculateProposalTableTotalProposalAmount();
		allocateOverhangToDefaultCashLine(proposal);
		proposal.recalculateIncomeTotals();
		proposal.recalculateOtherTotals();
		proposal.recalculateProposalPortfolioPercentges();
		proposal.setSelectedModel(modelID);
	}

	/**
	 * Stores the strategies on the session, where modelSelected finds them through getStrategy,
	 * and returns them wrapped as StrategyModelBean in the same order.
	 */
	public StrategyModelBean[] loadModels(ProposalsSession session) {
		List<ModelBean> strategies = facade.getStrategyModelData(session);
		session.setStrategies(strategies);
		List<StrategyModelBean> results = new ArrayList<StrategyModelBean>(strategies.size());
		for (ModelBean strategyBean : strategies) {
			results.add(new StrategyModelBean(strategyBean));
		}
		return results.toArray(new StrategyModelBean[0]);
	}

	/**
	 * Starts a fresh calculation: the manual-changes flag is cleared, the target is set to value
	 * plus funds, and methodID is recorded so that saveProposal stores it. 1 runs
	 * CurrentPortfolioPercentageCalculator, 2 and 3 run AllocateEquallyCalculator with true and
	 * false, and 4 runs RebalanceToModelCalculator. Other IDs run no calculator, but the flag,
	 * target and method are still set.
	 */
	public void calculateReset(ProposalsSession session, ProposalBean proposal, int methodID, double funds, double parcelSize) {
		proposal.setManualChanges(false);
		proposal.setProposalAmount(proposal.getCurrentPortfolioMarketValue() + funds);
		proposal.setLastCalcMethod(methodID);
		if (methodID == 1) {
			new CurrentPortfolioPercentageCalculator().runCalculations(proposal, funds, parcelSize);
		} else if (methodID == 2) {
			new AllocateEquallyCalculator(true).runCalculations(proposal, funds, parcelSize);
		} else if (methodID == 3) {
			new AllocateEquallyCalculator(false).runCalculations(proposal, funds, parcelSize);
		} else if (methodID == 4) {
			new RebalanceToModelCalculator().runCalculations(proposal, funds, parcelSize);
		}
	}

	/**
	 * Applies one user edit to a row and balances it against the default cash line, marking the
	 * proposal as manually changed. fieldName must be exactly "quantity", "proposal amount" or
	 * "proposal quantity"; anything else only sets the flag. Each branch ends by running
	 * AdjustProposalAmountsCalculator with the anticipated funds and a parcel size of 1.
	 */
	public void changeProposalField(ProposalBean proposal, String fieldName,
			PortfolioBean portfolioRow, double value) {
		proposal.setManualChanges(true);
		double parcelSize = proposal.getParcelSize();
		PortfolioBean defaultCashBean = proposal.getDefaultCashBean();
		// Cash rows have a zero price, so their FX rate stands in as the price.
		double marketPrice = portfolioRow.getMarketPrice();
		if (marketPrice == 0) {
			marketPrice = portfolioRow.getFxRate();
		}
		if (fieldName.equals("quantity")) {
			AdjustProposalAmountsCalculator amountCalc = new AdjustProposalAmountsCalculator();
			// The old value is estimated as old quantity times price before the quantity changes;
			// the new value comes from the calculator. For example, raising 100 units at 10 to 150
			// gives a difference of 500, which is added to the cash line's amount and action
			// quantity.
			double diffAmount = portfolioRow.getCurrentQuantity() * marketPrice;
			portfolioRow.setCurrentQuantity(value);
			portfolioRow.setMarketValue(amountCalc.calculateMarketValue(portfolioRow, portfolioRow.getCurrentQuantity()));
			diffAmount = portfolioRow.getMarketValue() - diffAmount;
			// The totals row's current quantity holds the portfolio market value, matching what
			// getPortfolio stores there.
			proposal.getTotalsBean().setCurrentQuantity(proposal.getCurrentPortfolioMarketValue());
			if (defaultCashBean != null) {
				defaultCashBean.setProposalAmount(defaultCashBean.getProposalAmount() + diffAmount);
				// For the cash line, the proposal quantity is set equal to its proposal amount.
				defaultCashBean.setProposalQuantity(defaultCashBean.getProposalAmount());
				defaultCashBean.setProposalActionQuantity(defaultCashBean.getProposalActionQuantity() + diffAmount);
			}
			new RecalculateProposalQuantitiesCalculator().runCalculations(proposal);
			proposal.recalculateProposalTableTotalProposalAmount();
			proposal.setProposalAmount(proposal.getCurrentPortfolioMarketValue() + proposal.getAnticipatedFunds());
			proposal.recalculateIncomeTotals();
			amountCalc.runCalculations(proposal, proposal.getAnticipatedFunds(), 1);
		} else if (fieldName.equals("proposal amount")) {
			double priorAmount = portfolioRow.getProposalAmount();
			portfolioRow.setProposalAmount(value);
			if (defaultCashBean != null) {
				// Cash moves the opposite way: raising this row's amount from 2000 to 3000 takes
				// 1000 from the cash line.
				double diffAmount = -1 * (value - priorAmount);
				defaultCashBean.setProposalAmount(defaultCashBean.getProposalAmount() + diffAmount);
				defaultCashBean.setProposalQuantity(defaultCashBean.getProposalAmount());
				defaultCashBean.setProposalActionQuantity(defaultCashBean.getProposalActionQuantity() + diffAmount);
			}
			ProposalsCalculator calc = new AdjustProposalAmountsCalculator();
			// The row's proposal quantity is derived from the new amount through the calculator's
			// price rules.
			double proposalQty = calc.calculateMarketQuantity(portfolioRow, value);
			portfolioRow.setProposalQuantity(proposalQty);
			proposal.setParcelSize(parcelSize);
			calc.runCalculations(proposal, proposal.getAnticipatedFunds(), 1);
		} else if (fieldName.equals("proposal quantity")) {
			portfolioRow.setProposalQuantity(value);
			double priorAmount = portfolioRow.getProposalAmount();
			ProposalsCalculator calc = new AdjustProposalAmountsCalculator();
			// The amount is derived from the new quantity, and the cash line absorbs the negated
			// change in amount.
			portfolioRow.setProposalAmount(calc.calculateMarketValue(portfolioRow, value));
			if (defaultCashBean != null) {
				defaultCashBean.setProposalAmount(defaultCashBean.getProposalAmount() + (-1 * (portfolioRow.getProposalAmount() - priorAmount)));
				defaultCashBean.setProposalQuantity(defaultCashBean.getProposalAmount());
			}
			calc.runCalculations(proposal, proposal.getAnticipatedFunds(), 1);
		}
	}

	public void clearProposal(ProposalBean proposal) {
		proposal.clear(false);
	}

	/**
	 * Switches the valuation currency to code and points the default cash line at that currency's
	 * cash asset, repriced in the new currency. An existing line keeps its quantities and amounts;
	 * only its code, ID, name and FX rate change. With no default line, addDefaultCashLine builds
	 * one.
	 */
	public void changeDefaultCashLine(ProposalsSession session, ProposalBean proposal, String code) {
		// The valuation currency is set first so that getProposalCurrencyM2ID prices against the
		// new currency.
		proposal.setValuationCurrency(code);
		AssetSearchBean ccyBean = assetSearch(session, code, false, "CCY").get(0);
		PortfolioBean defaultCashBean = proposal.getDefaultCashBean();
		if (defaultCashBean == null) {
			addDefaultCashLine(session, proposal, code);
		} else {
			defaultCashBean.setAssetCode(ccyBean.getCode());
			defaultCashBean.setAssetM2ID(ccyBean.getM2ID());
			defaultCashBean.setAssetName(ccyBean.getName());
			AssetM2IDBean assetM2IDBean = new AssetM2IDBean();
			assetM2IDBean.setAssetM2ID(Long.parseLong(ccyBean.getM2ID()));
			assetM2IDBean.setExchangeCode("");
			List<AssetM2IDBean> assets = new ArrayList<AssetM2IDBean>();
			assets.add(assetM2IDBean);
			List<AssetValueBean> values = facade.getMarketPriceAndIncomeForAssets(session, getProposalCurrencyM2ID(session, proposal), assets);
			defaultCashBean.setFxRate(values.get(0).getMarketPrice());
			defaultCashBean.setMarketPrice(0.0);
		}
		proposal.sortData();
	}

	/**
	 * Saves the proposal. One that already has a UID is saved as a fresh copy with UIDs cleared, a
	 * new timestamp and identifier token, and the old UID passed to the facade; the session's
	 * proposal count also goes up. The header and each flat row are mapped to controller beans,
	 * the returned UIDs are written back, and a saved copy is kept for loadProposalItems to
	 * restore. It returns the copy when one was made, otherwise the original.
	 */
	public ProposalBean saveProposal(ProposalBean proposal, ProposalsSession session) {
		ProposalBean result = proposal;
		// Timestamps use the pattern dd/MM/yyyy HH:mm:ss, day first with a 24-hour clock.
		DateFormat m2Format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		long otherProposalUID = 0;
		if (proposal.getUid() > 0) {
			otherProposalUID = proposal.getUid();
			result = proposal.copy(true);
			result.clearUids();
			result.setTimestamp(m2Format.format(new Date()));
			result.setIdentifierToken(result.getClientExtRef() + " " + result.getTimestamp());
			session.setProposalsCount(session.getProposalsCount() + 1);
		}
		com.ralbera.controller.proposals.ProposalBean saveBean = new com.ralbera.controller.proposals.ProposalBean();
		saveBean.setControllerClientUid(result.getClientUID());
		saveBean.setControllerUserUid(session.getAdvisorUser().getUid());
		saveBean.setCreateUser(session.getAdvisorUser().getUserID());
		saveBean.setCreatedDatetime(result.getTimestamp());
		saveBean.setFunds(result.getAnticipatedFunds());
		saveBean.setManualChanges(result.isManualChanges());
		saveBean.setGroupByGroupingM2Id(result.getAssetGroupByGroupUID());
		saveBean.setGroupBySchemeM2Id(result.getAssetGroupBySchemeUID());
		saveBean.setModel(result.getSelectedModel());
		saveBean.setNotes(result.getNotes());
		saveBean.setParcelSize(result.getParcelSize());
		saveBean.setShowIncome(result.isShowIncome());
		saveBean.setUid(result.getUid());
		saveBean.setAccountName(result.getAccountName());
		saveBean.setLastCalcMethod(result.getLastCalcMethod());
		// The currency ID is looked up by ISO code and must parse as a long.
		saveBean.setCurrencyM2Id(Long.parseLong(facade.getCurrencyM2IDByIsoCode(session, result.getValuationCurrency())));
		List<ProposalItemBean> proposalItems = new ArrayList<ProposalItemBean>();
		List<PortfolioBean> children = result.getPortfolioDataFlat();
		for (PortfolioBean portfolioBean : children) {
			ProposalItemBean item = new ProposalItemBean();
			proposalItems.add(item);

			item.setAssetGroupM2Id(portfolioBean.getAssetGroupM2ID());
			item.setAssetTypeM2Id(portfolioBean.getAssetTypeM2ID());
			item.setCurrentMarketValue(portfolioBean.getMarketValue());
			item.setCurrentQuantity(portfolioBean.getCurrentQuantity());
			item.setExchangeCode(portfolioBean.getExchangeCode());
			item.setConsiderationType(portfolioBean.getConsiderationType());
			item.setContractSize(portfolioBean.getContractSize());
			item.setHoldingCcy(portfolioBean.getHoldingCcyCode());
			item.setAccountM2ID(portfolioBean.getAccountM2ID());
			item.setAccountName(portfolioBean.getAccountName());
			item.setPrivateAsset(portfolioBean.isPrivateAsset());
			// Item type mirrors loadProposalItems: 1 current, 2 modelled, 3 user added; current
			// wins when a row is both.
			if (portfolioBean.isCurrentPortfolio()) {
				item.setItemType((short) 1);
			} else if (portfolioBean.isModelled()) {
				item.setItemType((short) 2);
			} else {
				item.setItemType((short) 3);
			}
			// Cash rows store their FX rate in the price field, which loadProposalItems reads back
			// as the FX rate.
			if (portfolioBean.isCashRow()) {
				item.setMarketPrice(portfolioBean.getFxRate());
			} else {
				item.setMarketPrice(portfolioBean.getMarketPrice());
			}
			item.setModelPercent(portfolioBean.getModelPortfolioPercentage());
			item.setPfIncome(portfolioBean.getCurrentIncomePerAnnum());
			item.setIncomeRate(portfolioBean.getCurrentIncomeRate());
			item.setPfPercent(portfolioBean.getCurrentPortfolioPercentage());
			item.setProposalAction((short) portfolioBean.getProposalAction());
			item.setProposalActionQty(portfolioBean.getProposalActionQuantity());
			item.setProposalAmount(portfolioBean.getProposalAmount());
			item.setProposalIncome(portfolioBean.getProposalIncomePerAnnum());
			item.setProposalPercent(portfolioBean.getProposalPortfolioPercentage());
			item.setProposalQty(portfolioBean.getProposalQuantity());
			item.setStockCode(portfolioBean.getAssetCode());
			item.setStockName(portfolioBean.getAssetName());
			// The asset ID must parse as a long, or NumberFormatException stops the save before
			// the facade is called.
			item.setAssetM2Id(Long.parseLong(portfolioBean.getAssetM2ID()));
			item.setUid(portfolioBean.getUid());
		}

		saveBean.setProposalItems(proposalItems.toArray(new ProposalItemBean[0]));
		saveBean.setUpdateDatetime(m2Format.format(new Date()));
		com.ralbera.controller.proposals.ProposalBean returnBean = facade.saveProposal(session, saveBean, otherProposalUID);
		result.setUid(returnBean.getUid());
		result.setUpdatedTimestamp(saveBean.getUpdateDatetime());
		ProposalItemBean[] returnItems = returnBean.getProposalItems();
		// Returned item UIDs are matched to rows by position, so the facade must return items in
		// the order they were sent.
		for (int i = 0; i < returnItems.length; i++) {
			children.get(i).setUid(returnItems[i].getUid());
		}
		// The snapshot is taken after the UIDs are set, so a later restore keeps them.
		result.setSavedCopy(result.copy(false));
		return result;
	}

	/**
	 * Creates a prospect from the proposal's name, surname, client name, title, valuation currency
	 * and account name.
	 */
	public ClientInfoBean createNewProspect(ProposalsSession session, ProposalBean proposal) {
		return facade.createNewProspect(session, proposal.getFirstName(), proposal.getSurname(), proposal.getClientName(), proposal.getTitle(), proposal.getValuationCurrency(), proposal.getAccountName());
	}

	/**
	 * Builds a second proposal over the same portfolio data, grouped the other way: by type when
	 * the original groups by asset group, otherwise by group. Chart titles are set on both, the
	 * original getting its own grouping's name and the new one the other axis. Any error while
	 * finding a scheme's grouping name is printed and leaves that title empty.
	 */
	public ProposalBean generateSecondaryProposal(ProposalsSession session, ProposalBean proposal) {
		ProposalBean result = new ProposalBean();
		result.setPortfolioData(proposal.getPortfolioData());
		String typeOne = "";
		String typeTwo = "";
		try {
			if (proposal.getAssetGroupBySchemeUID() == ProposalBean.SCHEME_GROUP_BY_ASSET_GROUP) {
				result.setAssetGroupBy("type");
				typeTwo = "Asset Type";
				typeOne = "Asset Group";
			} else {
				result.setAssetGroupBy("group");
				typeTwo = "Asset Group";
				if (proposal.getAssetGroupBySchemeUID() == ProposalBean.SCHEME_GROUP_BY_ASSET_TYPE) {
					typeOne = "Asset Type";
				} else {
					List<AssetClassSchemeBean> schemes = session.getAssetClassSchemes();
					for (AssetClassSchemeBean assetClassSchemeBean : schemes) {
						if (assetClassSchemeBean.getUid() == proposal.getAssetGroupBySchemeUID()) {
							// Grouping UIDs serve as 1-based indexes into the scheme's groupings;
							// for example, grouping 1 reads index 0. An out-of-range UID or
							// missing schemes end in the catch below.
							typeOne = assetClassSchemeBean.getGroupings()[proposal.getAssetGroupByGroupUID() - 1].getName();
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		proposal.setReportChartTitle(typeOne);
		result.setReportChartTitle(typeTwo);
		applyProposalGrouping(session, result);
		return result;
	}

	/**
	 * Lenient parse: text that is not a number gives 0. A null argument throws
	 * NullPointerException instead, which this catch does not handle.
	 */
	private double parseDouble(String portfolioPercentage) {
		double result = 0;
		try {
			result = Double.parseDouble(portfolioPercentage);
		} catch (NumberFormatException nfe) {
		}
		return result;
	}

	/**
	 * Looks up the valuation currency's ID by ISO code on every call; the returned text must parse
	 * as a long.
	 */
	private long getProposalCurrencyM2ID(ProposalsSession session, ProposalBean proposal) {
		return Long.parseLong(facade.getCurrencyM2IDByIsoCode(session, proposal.getValuationCurrency()));
	}

	/**
	 * Reprices every row in the proposal's valuation currency after it changes from
	 * oldValCurrencyCode. Current values are rebuilt from fresh prices, while proposal amounts,
	 * proposal income and funds are converted by the old currency's price in the new one; for
	 * example, at 0.65 an amount of 10000 becomes 6500. The target is reset, the gap goes to the
	 * default cash line, and the proposal is regrouped and sorted even with no rows.
	 */
	public void revalueMarketPrices(ProposalsSession session, ProposalBean proposal, String oldValCurrencyCode) {

		String oldCurrencyM2ID = facade.getCurrencyM2IDByIsoCode(session, oldValCurrencyCode);
		// The old currency's ID is priced as an asset in the new proposal currency with an empty
		// exchange code, and that price becomes the conversion rate.
		AssetValueBean fxConv = getAssetValue(session, proposal, oldCurrencyM2ID, "");
		ProposalsCalculator calculator = new AdjustProposalAmountsCalculator();
		List<AssetM2IDBean> valueRequestBeans = new ArrayList<AssetM2IDBean>();
		List<PortfolioBean> portfolioBeans = proposal.getPortfolioDataFlat();
		for (PortfolioBean portfolioRow : portfolioBeans) {
			AssetM2IDBean assetM2IDBean = new AssetM2IDBean();
			assetM2IDBean.setAssetM2ID(Long.parseLong(portfolioRow.getAssetM2ID()));
			assetM2IDBean.setExchangeCode(portfolioRow.getExchangeCode());
			valueRequestBeans.add(assetM2IDBean);
		}
		if (valueRequestBeans.size() > 0) {
			List<AssetValueBean> values = facade.getMarketPriceAndIncomeForAssets(session, getProposalCurrencyM2ID(session, proposal), valueRequestBeans);
			for (AssetValueBean assetValueBean : values) {
				PortfolioBean assetRow = proposal.getAssetRow(assetValueBean.getAssetM2ID() + "");
				assetRow.setCurrentIncomeRate(assetValueBean.getIncomePerAnnum());
				if (assetRow.isCashRow()) {
					assetRow.setMarketPrice(0);
					assetRow.setFxRate(assetValueBean.getMarketPrice());
					assetRow.setMarketValue(assetRow.getCurrentQuantity() * assetRow.getFxRate());
				} else {
					assetRow.setMarketPrice(assetValueBean.getMarketPrice());
					assetRow.setConsiderationType(assetValueBean.getConsiderationType());
					assetRow.setContractSize(assetValueBean.getContractSize());
					// The non-cash value is recomputed by the calculator from quantity, while the
					// cash value is quantity times FX rate.
					assetRow.setMarketValue(calculator.calculateMarketValue(assetRow, assetRow.getCurrentQuantity()));
				}
			}

			proposal.setCurrentPortfolioMarketValue(proposal.getCurrentPortfolioMarketValue());
			for (PortfolioBean portfolioBean : portfolioBeans) {
				portfolioBean.setProposalAmount(portfolioBean.getProposalAmount() * fxConv.getMarketPrice());
				portfolioBean.setProposalIncomePerAnnum(portfolioBean.getProposalIncomePerAnnum() * fxConv.getMarketPrice());
			}
			proposal.setAnticipatedFunds(proposal.getAnticipatedFunds() * fxConv.getMarketPrice());
			proposal.setProposalAmount(proposal.getCurrentPortfolioMarketValue() + proposal.getAnticipatedFunds());
			proposal.recalculateProposalTableTotalProposalAmount();
			allocateOverhangToDefaultCashLine(proposal);
			proposal.recalculateIncomeTotals();
			proposal.recalculateOtherTotals();
			proposal.recalculateProposalPortfolioPercentges();
		}

		applyProposalGrouping(session, proposal);
		proposal.sortData();
	}

	/**
	 * Prices a single asset in the proposal currency and returns the first value, so an empty
	 * response throws.
	 */
	private AssetValueBean getAssetValue(ProposalsSession session, ProposalBean proposal, String m2ID, String exchangeCode) {
		AssetM2IDBean assetM2IDBean = new AssetM2IDBean();
		assetM2IDBean.setAssetM2ID(Long.parseLong(m2ID));
		assetM2IDBean.setExchangeCode(exchangeCode);
		List<AssetM2IDBean> assets = new ArrayList<AssetM2IDBean>();
		assets.add(assetM2IDBean);
		List<AssetValueBean> values = facade.getMarketPriceAndIncomeForAssets(session, getProposalCurrencyM2ID(session, proposal), assets);
		return values.get(0);
	}

	/**
	 * Note reads and writes go straight to the facade, with no caching or mapping here.
	 */
	public List<ProposalNoteBean> getProposalNotes(ProposalsSession session, ProposalBean proposal) {
		return facade.getProposalNotes(session, proposal);
	}

	public void saveProposalNote(ProposalsSession session,
			ProposalNoteBean note) {
		facade.saveProposalNote(session, note);
	}
}
