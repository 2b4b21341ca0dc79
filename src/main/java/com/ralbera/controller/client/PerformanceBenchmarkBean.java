/*
 * Holds a client's performance benchmark settings: a return target, two benchmark asset ids and
 * two boolean flags named for the same two benchmarks. Every field is a primitive, so an empty
 * bean reads 0, 0, 0, false and false, and an id of 0 can't be told apart from one never set.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

public class PerformanceBenchmarkBean implements Serializable {

	
		/**
		 * returnTarget is a double with no range check, and this class does not fix its unit.
		 */
		private double returnTarget;
		private long benchmarkOneM2AssetId;
		private long benchmarkTwoM2AssetId;
		
		private boolean clientsBenchmarkOne;
		private boolean clientsBenchmarkTwo;
		
		
		public double getReturnTarget() {
			return returnTarget;
		}
		public void setReturnTarget(double returnTarget) {
			this.returnTarget = returnTarget;
		}
		public long getBenchmarkOneM2AssetId() {
			return benchmarkOneM2AssetId;
		}
		public void setBenchmarkOneM2AssetId(long benchmarkOneM2AssetId) {
			this.benchmarkOneM2AssetId = benchmarkOneM2AssetId;
		}
		public long getBenchmarkTwoM2AssetId() {
			return benchmarkTwoM2AssetId;
		}
		public void setBenchmarkTwoM2AssetId(long benchmarkTwoM2AssetId) {
			this.benchmarkTwoM2AssetId = benchmarkTwoM2AssetId;
		}
		public boolean isClientsBenchmarkOne() {
			return clientsBenchmarkOne;
		}
		public void setClientsBenchmarkOne(boolean clientsBenchmarkOne) {
			this.clientsBenchmarkOne = clientsBenchmarkOne;
		}
		public boolean isClientsBenchmarkTwo() {
			return clientsBenchmarkTwo;
		}
		public void setClientsBenchmarkTwo(boolean clientsBenchmarkTwo) {
			this.clientsBenchmarkTwo = clientsBenchmarkTwo;
		}
		
		
		
		
}
