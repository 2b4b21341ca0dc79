/*
 * Wraps winners and losers performance results as a JAXB root element, dropping entries whose
 * return is "N/A" as they are stored.
 */
package com.ralbera.m2web.client;

import com.ralbera.m2web.client.performance.WinnerLoserBean;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PerformanceWinnersLosersResults implements Serializable {

	private WinnerLoserBean[] results;

	public WinnerLoserBean[] getResults() {
		return results;
	}

	// Store only records that are not marked as N/A in the winners/losers list
	public void setResults(WinnerLoserBean[] results) {
		ArrayList<WinnerLoserBean> beans = new ArrayList<WinnerLoserBean>();
		for (WinnerLoserBean bean : results) {
			if (!bean.getReturnPercent().equals("N/A")) {
				beans.add(bean);
			}
		}

		this.results = beans.toArray(new WinnerLoserBean[beans.size()]);
	}

}
