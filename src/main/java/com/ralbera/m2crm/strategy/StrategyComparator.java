/*
 * Orders Strategy objects by the natural string order of their codes; equals reports false for
 * every object.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.Strategy;

import java.util.Comparator;

public class StrategyComparator implements Comparator {
	@Override
	public boolean equals(Object obj) {
		return false;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Strategy oInstance1 = (Strategy) o1;
		Strategy oInstance2 = (Strategy) o2;

		return oInstance1.getCode().compareTo(oInstance2.getCode());
	}
}
