package com.ralbera.m2crm.clients.proposals;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.ClientInfoBean;
import com.ralbera.controller.proposals.ProposalBean;
import com.ralbera.controller.proposals.ProposalItemBean;
import com.ralbera.controller.proposals.ProposalNoteBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data_crm.AssetGroupImpl;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.asset.AssetM2IDBean;
import com.ralbera.m2web.asset.AssetValueBean;
import com.ralbera.m2web.asset.classsification.AssetClassBean;
import com.ralbera.m2web.asset.classsification.AssetClassSchemeBean;
import com.ralbera.m2web.client.AssetBean;
import com.ralbera.m2web.client.DataBean;
import com.ralbera.m2web.client.PortfolioSearchRequest;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.m2web.client.models.ModelItemBean;
import com.ralbera.proposals.ProposalsFacade;
import com.ralbera.proposals.domain.StaticDataBean;
import com.ralbera.proposals.init.ProposalsSession;
import com.ralbera.regional.holdings.CurrencyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The proposals facade of the desktop client: answers the Proposals screen's requests through
 * the m2Web SOAP client (assets, prices, models, currencies, classifications), the advisor SOAP
 * client (proposals, their items and notes, prospects, advisors) and the reference data already
 * loaded by the data source (asset groups and types, exchanges).
 */
public class ProposalsFacadeImpl implements ProposalsFacade {

	/**
	 * Number of recent proposals fetched per request; each later request fetches the next older
	 * page.
	 */
	private static final int RECENT_PROPOSALS_PAGE_SIZE = 10;

	private List<CurrencyBean> currencies = null;

	public ProposalsFacadeImpl() {
	}

	private WebServiceRPCClient getM2WebClient() {
		return WebServiceClientFactory.getM2WebClient();
	}

	private AdvisorServiceRPCClient getAdvisorClient() {
		return WebServiceClientFactory.getAdvisorClient();
	}

	public AdvisorUser login(ProposalsSession session) {
		try {
			AdvisorUser advisorUser = getAdvisorClient().getAdvisorUser(CRMControl.getDataSource().getUser().getUIDAsLong());
			session.setAdvisorUser(advisorUser);
			return advisorUser;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public List<AdvisorUser> getAdvisors(ProposalsSession session) {
		try {
			return getAdvisorClient().getAdvisorUsers();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * The desktop client takes its clients from the client list already loaded, so no service
	 * offers this list here.
	 */
	public List<ClientInfoBean> getClients(ProposalsSession session, long advisorId) {
		throw new UnsupportedOperationException("Client lists are read from the client selection in m2Advisor.");
	}

	/**
	 * The exchanges known to the data source, as name, uid and code.
	 */
	public List<StaticDataBean> getExchangeAuthorities(ProposalsSession session) {
		List<Exchange> exchanges = CRMControl.getDataSource().getExchanges();
		List<StaticDataBean> results = new ArrayList<StaticDataBean>(exchanges.size());
		for (Exchange exchange : exchanges) {
			StaticDataBean bean = new StaticDataBean();
			bean.setName(exchange.getName());
			bean.setUid(exchange.getUIDAsLong());
			bean.setCode(exchange.getCode());
			results.add(bean);
		}
		return results;
	}

	/**
	 * The controller's currencies, loaded once and kept for the currency code lookups.
	 */
	public synchronized List<CurrencyBean> getCurrencies(ProposalsSession session) {
		if (currencies == null) {
			try {
				currencies = getM2WebClient().getHoldingCurrenciesForController();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return currencies;
	}

	/**
	 * The third argument tells whether the criteria is a name (true) or a code (false).
	 */
	public List<AssetBean> assetSearch(ProposalsSession session, String searchCriteria, boolean nameSearch, String exchangeCode) {
		return getM2WebClient().assetSearch(searchCriteria, nameSearch, exchangeCode);
	}

	public List<ModelItemBean> getStrategyAssetData(ProposalsSession session, ModelBean modelBean) {
		return getM2WebClient().getModelItems(modelBean.getUid());
	}

	public List<ModelBean> getStrategyModelData(ProposalsSession session) {
		return getM2WebClient().getModels();
	}

	/**
	 * The second argument is the M2 id of the valuation currency.
	 */
	public List<AssetValueBean> getMarketPriceAndIncomeForAssets(ProposalsSession session, long valuationCurrencyM2Id,
			List<AssetM2IDBean> assetM2IdBeans) {
		return getM2WebClient().getMarketPriceAndIncomeForAssets(valuationCurrencyM2Id, assetM2IdBeans);
	}

	/**
	 * The banner image URL held in the advisor preferences.
	 */
	public String getControllerSponsorImageURL(ProposalsSession session) {
		try {
			PreferencesBean prefs = getM2WebClient().getAdvisorPreferencesByPrefix("banner.");
			return prefs == null ? null : prefs.getPreferenceValue(PreferencesBean.BANNER_URL);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public List<AssetClassSchemeBean> getAssetClassificationSchemes(ProposalsSession session) {
		return getM2WebClient().getAssetClassificationSchemes();
	}

	/**
	 * contactId is the uid of the proposal whose notes are copied to the saved one (0 for none).
	 */
	public ProposalBean saveProposal(ProposalsSession session, ProposalBean proposalBean, long contactId) {
		return getAdvisorClient().saveProposal(proposalBean, contactId);
	}

	/**
	 * Fetches the count of the user's proposals on the first call, then the next page of proposals
	 * older than the oldest already held, and adds them to the session.
	 */
	public void loadRecentProposals(ProposalsSession session) {
		long userUid = session.getAdvisorUser().getUid();
		String supportUserID = getSupportUserID();
		if (session.getProposalsCount() < 0) {
			session.setProposalsCount(getAdvisorClient().countRecentProposals(userUid, supportUserID));
		}
		List<ProposalBean> recent = getAdvisorClient().getRecentProposals(userUid, supportUserID,
				RECENT_PROPOSALS_PAGE_SIZE, session.getOldestProposalTimestamp());
		if (recent != null) {
			for (ProposalBean proposal : recent) {
				session.addRecentProposal(proposal, getCurrencyIsoCodeByM2ID(session, String.valueOf(proposal.getCurrencyM2Id())));
			}
		}
		session.sortRecentProposals();
	}

	/**
	 * A support user sends its own user id so the server can tell whose proposals are read.
	 */
	private String getSupportUserID() {
		if (CRMControl.getDataSource().isSupportUser()) {
			return CRMControl.getDataSource().getUser().getUserID();
		}
		return "";
	}

	/**
	 * The arguments after the names are the search name, title, currency code and account name,
	 * in the order the proposals service passes them; the prospect is created for the session's
	 * company and advisor.
	 */
	public ClientInfoBean createNewProspect(ProposalsSession proposalsSession, String firstname, String lastname, String searchName,
			String title, String ccyCode, String accountName) {
		AdvisorUser advisorUser = proposalsSession.getAdvisorUser();
		return getAdvisorClient().createNewProspect(firstname, lastname, searchName, title, ccyCode,
				advisorUser.getCompanyUID(), advisorUser.getUid(), accountName);
	}

	public List<AssetClassBean> groupM2AssetsByClassificationScheme(ProposalsSession propSession, long assetClassificationSchemeId,
			long parentId, String[] assetM2Ids) {
		return getM2WebClient().groupM2AssetsByClassificationScheme(assetClassificationSchemeId, parentId, assetM2Ids);
	}

	/**
	 * The asset types loaded by the data source, as name and uid.
	 */
	public List<DataBean> getAssetTypes(ProposalsSession propSession) {
		List<AssetType> types = AssetTypeImpl.getInstances();
		List<DataBean> results = new ArrayList<DataBean>(types.size());
		for (AssetType type : types) {
			results.add(createDataBean(type.getName(), type.getUID()));
		}
		return results;
	}

	/**
	 * The asset groups loaded by the data source, as name and uid.
	 */
	public List<DataBean> getAssetGroups(ProposalsSession propSession) {
		List<AssetGroup> groups = AssetGroupImpl.getAll();
		List<DataBean> results = new ArrayList<DataBean>(groups.size());
		for (AssetGroup group : groups) {
			results.add(createDataBean(group.getName(), group.getUID()));
		}
		return results;
	}

	private DataBean createDataBean(String name, String value) {
		DataBean bean = new DataBean();
		bean.setName(name);
		bean.setValue(value);
		return bean;
	}

	public List<ProposalItemBean> getProposalItems(ProposalsSession proposalsSession,
			com.ralbera.proposals.domain.ProposalBean proposalBean) {
		return getAdvisorClient().getProposalItems(proposalBean.getUid());
	}

	public Map<String, AssetM2IDBean> getCashAssets(ProposalsSession proposalsSession) {
		return getM2WebClient().getCashAssets();
	}

	/**
	 * The two strings after the request are the controller code and the client's external
	 * reference, in the order the proposals service passes them.
	 */
	public RowBean[] getPortfolioSearchResults(ProposalsSession proposalsSession, PortfolioSearchRequest searchRequest,
			String controllerCode, String ownerExtRef) {
		return getM2WebClient().getPortfolioSearchResults(searchRequest, controllerCode, ownerExtRef);
	}

	/**
	 * Returns null when no controller currency has the ISO code.
	 */
	public String getCurrencyM2IDByIsoCode(ProposalsSession proposalsSession, String currencyIsoCode) {
		for (CurrencyBean currency : getCurrencies(proposalsSession)) {
			if (currency.getIsoCode().equals(currencyIsoCode)) {
				return String.valueOf(currency.getM2CurrencyID());
			}
		}
		return null;
	}

	/**
	 * Returns null when no controller currency has the M2 id.
	 */
	public String getCurrencyIsoCodeByM2ID(ProposalsSession proposalsSession, String currencyM2ID) {
		for (CurrencyBean currency : getCurrencies(proposalsSession)) {
			if (String.valueOf(currency.getM2CurrencyID()).equals(currencyM2ID)) {
				return currency.getIsoCode();
			}
		}
		return null;
	}

	public List<ProposalNoteBean> getProposalNotes(ProposalsSession proposalsSession,
			com.ralbera.proposals.domain.ProposalBean proposalBean) {
		return getAdvisorClient().getProposalNotes(proposalBean.getUid());
	}

	public void saveProposalNote(ProposalsSession proposal, ProposalNoteBean proposalNoteBean) {
		getAdvisorClient().saveProposalNote(proposalNoteBean);
	}

	private static final Logger logger = Logger.getLogger(ProposalsFacadeImpl.class);
}
