/*
 * Gathers the lists around an enrich rule, each held as an array: candidate assets and asset
 * events, rule logs, follow-up verifications and cleanups. Each add method copies the array into a
 * list, appends and writes back a new array, and removeRuleLog shrinks ruleLogs the same way.
 * Arrays held by other code from earlier getter calls therefore keep their old contents after an
 * add or remove.
 */
package com.ralbera.controller.enrich;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EnrichRuleMetaData implements Serializable {

	/**
	 * Each array starts null; every add method treats null as empty and creates a one-element
	 * array.
	 */
	private EnrichPossibleAssetBean[] possibleAssets;
	private EnrichPossibleAssetEventBean[] possibleAssetEvents;
	private EnrichRuleLogBean[] ruleLogs;
	private EnrichFollowupVerifyBean[] verifyFollowUps;
	// Excluded from Java serialization
	private transient EnrichCleanupBean[] cleanups;
	
	public EnrichPossibleAssetBean[] getPossibleAssets() {
		return possibleAssets;
	}
	public void setPossibleAssets(EnrichPossibleAssetBean[] possibleAssets) {
		this.possibleAssets = possibleAssets;
	}
	public EnrichPossibleAssetEventBean[] getPossibleAssetEvents() {
		return possibleAssetEvents;
	}
	public void setPossibleAssetEvents(
			EnrichPossibleAssetEventBean[] possibleAssetEvents) {
		this.possibleAssetEvents = possibleAssetEvents;
	}
	public EnrichRuleLogBean[] getRuleLogs() {
		return ruleLogs;
	}
	public void setRuleLogs(EnrichRuleLogBean[] ruleLogs) {
		this.ruleLogs = ruleLogs;
	}
	/**
	 * With ruleLogs null the result is a one-element array; otherwise it is a copy one longer with
	 * log at the end, so two entries become three. A null log is stored like any other value.
	 */
	public void addRuleLog(EnrichRuleLogBean log) {
		if (this.ruleLogs == null) {
			this.ruleLogs = new EnrichRuleLogBean[1];
			this.ruleLogs[0] = log;
		} else {
			// Arrays.asList returns a fixed-size view whose add throws
			// UnsupportedOperationException, so it is copied into an ArrayList first.
			ArrayList<EnrichRuleLogBean> tempList = new ArrayList<EnrichRuleLogBean>(Arrays.asList(this.ruleLogs));
			tempList.add(log);
			// Because the target array is sized to the list, toArray fills and returns that array
			// directly.
			this.ruleLogs = tempList.toArray(new EnrichRuleLogBean[tempList.size()]);
		}
	}
	/**
	 * Uses the same grow-by-copy steps as addRuleLog, for verifyFollowUps.
	 */
	public void addVerifyFollowUp(EnrichFollowupVerifyBean verify) {
		if (this.verifyFollowUps == null) {
			this.verifyFollowUps = new EnrichFollowupVerifyBean[1];
			this.verifyFollowUps[0] = verify;
		} else {
			ArrayList<EnrichFollowupVerifyBean> tempList = new ArrayList<EnrichFollowupVerifyBean>(Arrays.asList(this.verifyFollowUps));
			tempList.add(verify);
			this.verifyFollowUps = tempList.toArray(new EnrichFollowupVerifyBean[tempList.size()]);
		}
	}
	/**
	 * Drops only the first entry equal to log, which for EnrichRuleLogBean means the same
	 * instance. If no entry matches, the contents are left unchanged. A null entry met before a
	 * match makes aLog.equals throw NullPointerException.
	 */
	public void removeRuleLog(EnrichRuleLogBean log) {
		if (ruleLogs == null) {
			return;
		}
		ArrayList<EnrichRuleLogBean> tempList = new ArrayList<EnrichRuleLogBean>(Arrays.asList(this.ruleLogs));
		Iterator<EnrichRuleLogBean> logIter = tempList.iterator();
		while (logIter.hasNext()) {
			EnrichRuleLogBean aLog = logIter.next();
			if (aLog.equals(log)) {
				logIter.remove();
				// Stops after one removal, so a log added twice keeps its second copy.
				break;
			}
		}
		// Runs even when nothing matched, so ruleLogs is always replaced by a new array of the
		// same size or one smaller.
		this.ruleLogs = tempList.toArray(new EnrichRuleLogBean[tempList.size()]);
	}
	/**
	 * Uses the same grow-by-copy steps for possibleAssets.
	 */
	public void addPossibleAsset(EnrichPossibleAssetBean asset) {
		if (this.possibleAssets == null) {
			this.possibleAssets = new EnrichPossibleAssetBean[1];
			this.possibleAssets[0] = asset;
		} else {
			ArrayList<EnrichPossibleAssetBean> tempList = new ArrayList<EnrichPossibleAssetBean>(Arrays.asList(this.possibleAssets));
			tempList.add(asset);
			this.possibleAssets = tempList.toArray(new EnrichPossibleAssetBean[tempList.size()]);
		}
	}
	/**
	 * Uses the same grow-by-copy steps for possibleAssetEvents.
	 */
	public void addPossibleAssetEvent(EnrichPossibleAssetEventBean event) {
		if (this.possibleAssetEvents == null) {
			this.possibleAssetEvents = new EnrichPossibleAssetEventBean[1];
			this.possibleAssetEvents[0] = event;
		} else {
			ArrayList<EnrichPossibleAssetEventBean> tempList = new ArrayList<EnrichPossibleAssetEventBean>(Arrays.asList(this.possibleAssetEvents));
			tempList.add(event);
			this.possibleAssetEvents = tempList.toArray(new EnrichPossibleAssetEventBean[tempList.size()]);
		}
	}
	/**
	 * The transient keyword affects only Java serialization, so the field is null after
	 * deserializing. JAXB's default binding still reads and writes cleanups through this getter
	 * and setCleanups.
	 */
	public EnrichCleanupBean[] getCleanups() {
		return cleanups;
	}
	public void setCleanups(EnrichCleanupBean[] cleanups) {
		this.cleanups = cleanups;
	}
	public EnrichFollowupVerifyBean[] getVerifyFollowUps() {
		return verifyFollowUps;
	}
	public void setVerifyFollowUps(EnrichFollowupVerifyBean[] verifyFollowUps) {
		this.verifyFollowUps = verifyFollowUps;
	}
	
}
