/*
 * Sorts AssetChartBean values by percentage in descending order: a larger percentage comes first,
 * and equal percentages compare as 0.
 */
package com.ralbera.m2web.client.home.comparator;

import com.ralbera.m2web.client.home.AssetChartBean;

import java.util.Comparator;

public class AssetPercentComarator implements Comparator<AssetChartBean> {

	@Override
	public int compare(AssetChartBean o1, AssetChartBean o2) {
			
				if (o1.getPercentage() < o2.getPercentage()) {
					    return 1;
					  } else if (o1.getPercentage() > o2.getPercentage()) {
					    return -1;
					  } else {
					    return 0;
					  }
	}


}
