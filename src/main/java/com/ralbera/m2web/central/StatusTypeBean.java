/*
 * Describes one status type: a usage string, a numeric code, short and full names, a parent id, a
 * rank, and three flags for summary display and for enrichment prerequisite and result use.
 * Setters store values as given.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class StatusTypeBean implements Serializable {
	
	private long uid;
	private String usage;
	private int code;
	private String shortname;
	private String name;
	private long parentId;
	/**
	 * An int rank; nothing in this bean sorts by it, so callers must order by it themselves.
	 */
	private int rankSeq;
	/**
	 * Boolean fields default to false and use is-prefixed getters, the JavaBeans form for
	 * primitive boolean properties.
	 */
	private boolean showInSummary;
	private boolean useInEnrichPrereq;
	private boolean useInEnrichResult;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getUsage() {
		return usage;
	}
	public void setUsage(String usage) {
		this.usage = usage;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getParentId() {
		return parentId;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public int getRankSeq() {
		return rankSeq;
	}
	public void setRankSeq(int rankSeq) {
		this.rankSeq = rankSeq;
	}
	public boolean isShowInSummary() {
		return showInSummary;
	}
	public void setShowInSummary(boolean showInSummary) {
		this.showInSummary = showInSummary;
	}
	public boolean isUseInEnrichPrereq() {
		return useInEnrichPrereq;
	}
	public void setUseInEnrichPrereq(boolean useInEnrichPrereq) {
		this.useInEnrichPrereq = useInEnrichPrereq;
	}
	public boolean isUseInEnrichResult() {
		return useInEnrichResult;
	}
	public void setUseInEnrichResult(boolean useInEnrichResult) {
		this.useInEnrichResult = useInEnrichResult;
	}

}
