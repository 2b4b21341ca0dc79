/*
 * Collects movement summary rows in a list that JAXB can bind as a root element.
 */
package com.ralbera.m2web.client.movements;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MovementSummaryResults {
	
	/**
	 * Starts as an empty list so addResult works at once; setResults stores the caller's list
	 * itself, which later addResult calls then modify, and after setResults(null) addResult throws
	 * NullPointerException.
	 */
	private List<MovementSummaryRowBean> results = new ArrayList<MovementSummaryRowBean>();

	public List<MovementSummaryRowBean> getResults() {
		return results;
	}

	public void setResults(List<MovementSummaryRowBean> results) {
		this.results = results;
	}
	
	public void addResult(MovementSummaryRowBean result) {
		this.results.add(result);
	}
}
