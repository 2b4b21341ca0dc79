/*
 * Wraps an array of PortfolioChartBean results for JAXB; the no-argument constructor lets JAXB
 * create it, and the array is held as given.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PortfolioSearchChartResults implements Serializable {
	
	private PortfolioChartBean[] results;
	
	public PortfolioSearchChartResults() {
	}
	
	public PortfolioChartBean[] getResults() {
		return results;
	}

	public void setResults(PortfolioChartBean[] results) {
		this.results = results;
	}

	public PortfolioSearchChartResults(PortfolioChartBean[] results) {
		this.results = results;
	}
	
}
