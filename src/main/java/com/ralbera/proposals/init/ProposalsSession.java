/*
 * Holds one user's working state: credentials, advisor user, cached strategies and asset class
 * schemes, and a list of ProposalBean objects with a separate counter. setUsername also derives
 * the session token. getProposalBeanForClient finds a proposal by token or creates and registers a
 * new one, and addRecentProposal rebuilds a stored proposal into the same list. getStrategy and
 * getAssetClassGrouping iterate the cached lists, so setStrategies and setAssetClassSchemes must
 * run first.
 */
package com.ralbera.proposals.init;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.m2web.asset.classsification.AssetClassGroupingBean;
import com.ralbera.m2web.asset.classsification.AssetClassSchemeBean;
import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProposalsSession {
	
	/**
	 * Static and shared by every session; it supplies the random part of each token.
	 */
	private static final SecureRandom TOKEN_RANDOM = new SecureRandom();
	
	private String username;
	private String password;
	private String controllerCode;
	private AdvisorUser advisorUser;
	private List<ProposalBean> proposals;
	private List<ModelBean> strategies;
	private List<AssetClassSchemeBean> assetClassSchemes;
	private String advisorServiceURL;
	private boolean originatedFromWeb;
	private String token;
	/**
	 * Starts at -1. It is raised only when getProposalBeanForClient creates a proposal and lowered
	 * by removeProposal, while addRecentProposal and setProposalsCount bypass that path, so it
	 * need not equal proposals.size().
	 */
	private int proposalsCount = -1;

	public ProposalsSession() {
		proposals = new ArrayList<ProposalBean>();
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
		// The token is the username followed by a random non-negative integer below 2^128 in
		// decimal, and it is regenerated on every call; getToken returns null until this has run.
		this.token = username + new BigInteger(128, TOKEN_RANDOM).toString();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getControllerCode() {
		return controllerCode;
	}

	public void setControllerCode(String controllerCode) {
		this.controllerCode = controllerCode;
	}

	
	public AdvisorUser getAdvisorUser() {
		return advisorUser;
	}

	
	public void setAdvisorUser(AdvisorUser advisorUser) {
		this.advisorUser = advisorUser;
	}

	public List<ProposalBean> getProposals() {
		return proposals;
	}
	
	public ProposalBean getProposalBeanForClient(String clientExtRef, String token) {
		for (int i = 0; i < proposals.size(); i++) {
			ProposalBean proposal = proposals.get(i);
			// Matches on the identifier token alone and ignores clientExtRef; a null token
			// argument never matches, so a new proposal is created.
			if (proposal.getIdentifierToken().equals(token)) {
				return proposal;
			}
		}
		ProposalBean result = new ProposalBean();
		proposals.add(result);
		proposalsCount++;
		// The new token is clientExtRef, a space and this 24-hour timestamp at one-second
		// resolution. Two proposals for the same client created within one second share a token,
		// and lookup returns the first.
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String timestamp = dateFormat.format(new Date());
		result.setTimestamp(timestamp);
		result.setIdentifierToken(clientExtRef + " " + timestamp);
		result.setClientExtRef(clientExtRef);
		return result;
	}

	public void addRecentProposal(com.ralbera.controller.proposals.ProposalBean recent, 
														String ccyIsoCode) {
		
		ProposalBean result = new ProposalBean();
		proposals.add(result);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
		// The timestamps are taken from the stored proposal as text. The identifier token is built
		// the same way as in getProposalBeanForClient, from the client reference and the creation
		// time.
		result.setTimestamp(recent.getCreatedDatetime());
		result.setUpdatedTimestamp(recent.getUpdateDatetime());
		result.setIdentifierToken(recent.getClientExtRef() + " " + recent.getCreatedDatetime());
		result.setClientExtRef(recent.getClientExtRef());
		result.setAnticipatedFunds(recent.getFunds());
		// Only proposals added here set requiresServerLoad to true; the bean from
		// getProposalBeanForClient does not set it.
		result.setRequiresServerLoad(true);
		// The long grouping id is narrowed by an int cast to fit the int group uid that
		// getAssetClassGrouping takes.
		result.setAssetGroupByGroupUID((int)recent.getGroupByGroupingM2Id());
		result.setAssetGroupBySchemeUID(recent.getGroupBySchemeM2Id());
		result.setClientUID(recent.getControllerClientUid());
		result.setClientID(recent.getClientID());
		result.setClientName(recent.getClientName());
		result.setAccountName(recent.getAccountName());
		result.setLastCalcMethod(recent.getLastCalcMethod());
		result.setNotes(recent.getNotes());
		result.setParcelSize(recent.getParcelSize());
		result.setSelectedModel(recent.getModel());
		result.setShowIncome(recent.isShowIncome());
		result.setUid(recent.getUid());
		result.setValuationCurrency(ccyIsoCode);
		// The saved copy is taken after every field above is set, so it matches the state just
		// loaded.
		result.setSavedCopy(result.copy(false));
	}

	public List<ModelBean> getStrategies() {
		return strategies;
	}

	public void setStrategies(List<ModelBean> strategies) {
		this.strategies = strategies;
	}
	
	public ModelBean getStrategy(String modelID) {
		long stratUID;
		// Accepts a bare uid or a uid followed by '-' and more text, so "42-3" selects uid 42.
		// Non-numeric leading text throws NumberFormatException, and a uid with no matching
		// strategy returns null.
		if (modelID.indexOf("-") == -1) {
			stratUID = Long.parseLong(modelID);
		} else {
			String[] modelIDBits = modelID.split("-");
			stratUID = Long.parseLong(modelIDBits[0]);
		}
		for (ModelBean strategy : strategies) {
			if (strategy.getUid() == stratUID) {
				return strategy;
			}
		}
		return null;
	}
	
	public String getAdvisorServiceURL() {
		return advisorServiceURL;
	}

	public void setAdvisorServiceURL(String advisorServiceURL) {
		this.advisorServiceURL = advisorServiceURL;
	}

	
	public boolean isOriginatedFromWeb() {
		return originatedFromWeb;
	}

	
	public void setOriginatedFromWeb(boolean originatedFromWeb) {
		this.originatedFromWeb = originatedFromWeb;
	}

	
	public String getToken() {
		return token;
	}

	
	public List<AssetClassSchemeBean> getAssetClassSchemes() {
		return assetClassSchemes;
	}

	
	public void setAssetClassSchemes(List<AssetClassSchemeBean> assetClassSchemes) {
		this.assetClassSchemes = assetClassSchemes;
	}
	
	public AssetClassGroupingBean getAssetClassGrouping(long schemeUID, int groupUID) {
		for (AssetClassSchemeBean scheme : assetClassSchemes) {
			if (scheme.getUid() == schemeUID) {
				// groupUID is 1-based, so 1 selects the first grouping; 0 or a value past the
				// array length throws ArrayIndexOutOfBoundsException. A schemeUID with no match
				// returns null.
				return scheme.getGroupings()[groupUID-1];
			}
		}
		return null;
	}
	
	public String getOldestProposalTimestamp() {
		// Sorts the shared list in place by ProposalBean's natural order, then returns the updated
		// timestamp of whichever proposal that order puts last. An empty list yields null.
		sortRecentProposals();
		String result = null;
		if (proposals.size() > 0) {
			result = proposals.get(proposals.size()-1).getUpdatedTimestamp();
		}
		return result;
	}
	
	public void sortRecentProposals() {
		// Reorders the same list that getProposals returns, so any caller holding that list sees
		// the new order.
		Collections.sort(proposals);
	}

	public void removeProposal(ProposalBean currentProposal) {
		proposals.remove(currentProposal);
		// Decrements the counter even when the bean was not in the list.
		proposalsCount--;
	}

	public int getProposalsCount() {
		return proposalsCount;
	}

	public void setProposalsCount(int proposalsCount) {
		this.proposalsCount = proposalsCount;
	}
	
}
