/*
 * Declares the operations the proposals code uses to reach advisors, clients, reference data,
 * assets, strategy models, prices, saved proposals and their notes. Every method takes a
 * ProposalsSession as its first argument, so a caller needs a session before making any call; the
 * interface holds no state of its own. Most look-ups return lists of beans. login, saveProposal
 * and createNewProspect each return a single bean, and loadRecentProposals and saveProposalNote
 * return nothing.
 */
package com.ralbera.proposals;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.ClientInfoBean;
import com.ralbera.controller.proposals.ProposalBean;
import com.ralbera.controller.proposals.ProposalItemBean;
import com.ralbera.controller.proposals.ProposalNoteBean;
import com.ralbera.m2web.asset.AssetM2IDBean;
import com.ralbera.m2web.asset.AssetValueBean;
import com.ralbera.m2web.asset.classsification.AssetClassBean;
import com.ralbera.m2web.asset.classsification.AssetClassSchemeBean;
import com.ralbera.m2web.client.AssetBean;
import com.ralbera.m2web.client.DataBean;
import com.ralbera.m2web.client.PortfolioSearchRequest;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.m2web.client.models.ModelItemBean;
import com.ralbera.proposals.domain.StaticDataBean;
import com.ralbera.proposals.init.ProposalsSession;
import com.ralbera.regional.holdings.CurrencyBean;

import java.util.List;
import java.util.Map;

public interface ProposalsFacade {
	AdvisorUser login(ProposalsSession session);
	List<AdvisorUser> getAdvisors(ProposalsSession session);
	List<ClientInfoBean> getClients(ProposalsSession session, long advisorId);
	List<StaticDataBean> getExchangeAuthorities(ProposalsSession session);

	List<CurrencyBean> getCurrencies(ProposalsSession session);

	List<AssetBean> assetSearch(ProposalsSession session, String searchCriteria, boolean includeActiveOnly, String exchangeCode);
	List<ModelItemBean> getStrategyAssetData(ProposalsSession session, ModelBean modelBean);
	List<ModelBean> getStrategyModelData(ProposalsSession session);
	/**
	 * Prices and income are given in the valuation currency, so the same asset list can give
	 * different values for different currencies.
	 */
	List<AssetValueBean> getMarketPriceAndIncomeForAssets(ProposalsSession session, long valuationCurrencyM2Id, List<AssetM2IDBean> assetM2IdBeans);
	String getControllerSponsorImageURL(ProposalsSession session);
	List<AssetClassSchemeBean> getAssetClassificationSchemes(ProposalsSession session);
	/**
	 * Takes the controller-layer ProposalBean imported above, whereas getProposalItems and
	 * getProposalNotes take the domain ProposalBean from com.ralbera.proposals.domain, so the two
	 * types are not interchangeable across these calls.
	 */
	ProposalBean saveProposal(ProposalsSession session, ProposalBean proposalBean, long contactId);
	void loadRecentProposals(ProposalsSession session);
	ClientInfoBean createNewProspect(ProposalsSession proposalsSession, String firstname, String lastname, String searchName,
			String title, String ccyCode, String accountName);

	/**
	 * Asset ids arrive here as plain strings, unlike the AssetM2IDBean list used for prices, while
	 * the scheme id and parentId are longs.
	 */
	List<AssetClassBean> groupM2AssetsByClassificationScheme(ProposalsSession propSession, long assetClassificationSchemeId, 
		long parentId, String[] assetM2Ids);
	List<DataBean> getAssetTypes(ProposalsSession propSession);
	List<DataBean> getAssetGroups(ProposalsSession propSession);
	List<ProposalItemBean> getProposalItems(ProposalsSession proposalsSession, com.ralbera.proposals.domain.ProposalBean proposalBean);
	Map<String, com.ralbera.m2web.asset.AssetM2IDBean> getCashAssets(ProposalsSession proposalsSession);
	
	/**
	 * Sort column and sort direction are passed as free strings beside the request, and the
	 * results come back as an array rather than a list.
	 */
	RowBean[] getPortfolioSearchResults(ProposalsSession proposalsSession, PortfolioSearchRequest searchRequest, String columnToSort, String sortDirection);
	
	/**
	 * This method and the next convert in opposite directions between a currency ISO code and its
	 * M2 id, and both hold the values as strings.
	 */
	String getCurrencyM2IDByIsoCode(ProposalsSession proposalsSession, String currencyIsoCode);
	String getCurrencyIsoCodeByM2ID(ProposalsSession proposalsSession, String currencyM2ID);
	List<ProposalNoteBean> getProposalNotes(ProposalsSession proposalsSession,  com.ralbera.proposals.domain.ProposalBean proposalBean);
	void saveProposalNote(ProposalsSession proposal, ProposalNoteBean proposalNoteBean);

}
