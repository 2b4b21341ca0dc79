/*
 * Describes one URL linked to a controller and a company, with a numeric type code and its display
 * name kept side by side. AssetMonitorItemBean holds arrays of these.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class UrlBean implements Serializable {
	
	private long uid;
	private long controllerId;
	private long companyId;
	/**
	 * A short, so callers passing an int must cast, as in setUrlType((short) 2), and values above
	 * 32767 do not fit.
	 */
	private short urlType;
	private String urlTypeName;
	private String url;

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public short getUrlType() {
		return urlType;
	}
	public void setUrlType(short urlType) {
		this.urlType = urlType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getControllerId() {
		return controllerId;
	}
	public void setControllerId(long controllerId) {
		this.controllerId = controllerId;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public String getUrlTypeName() {
		return urlTypeName;
	}
	public void setUrlTypeName(String urlTypeName) {
		this.urlTypeName = urlTypeName;
	}

}
