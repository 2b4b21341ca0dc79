package com.ralbera.regional.holdings;

import java.io.Serializable;

/**
 * A holding in a holding snapshot, encoded: the id string, the quantity and the market value.
 */
public class HldSnap implements Serializable {

	/**
	 * Kept exactly as given; nothing here parses the three strings.
	 */
	private String id;
	private String q;
	private String m;

	public HldSnap() {
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQ() {
		return q;
	}
	public void setQ(String q) {
		this.q = q;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
}
