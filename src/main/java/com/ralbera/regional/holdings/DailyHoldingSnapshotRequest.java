package com.ralbera.regional.holdings;

import java.io.Serializable;

/**
 * The request to calculate the daily holding snapshot.
 */
public class DailyHoldingSnapshotRequest implements Serializable {

	/**
	 * Bean-style public no-argument constructor; the class holds no state.
	 */
	public DailyHoldingSnapshotRequest() {
	}

}
