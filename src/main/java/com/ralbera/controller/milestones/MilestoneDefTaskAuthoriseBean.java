/*
 * Holds one authorisation level for a milestone task definition. It records the owning task
 * definition id, a level sequence, a job queue id, a callback indicator, an amount and rule
 * strings. compareTo sorts levels ascending by levelSeq. equals and hashCode compare field values
 * rather than identity. The two per-kind rule strings are transient, so Java serialization drops
 * them and they come back null after deserialization, while the combined rules string is kept.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class  MilestoneDefTaskAuthoriseBean implements Serializable, Comparable<MilestoneDefTaskAuthoriseBean> {

	private long uid;
	private long milestoneDefTaskId; // FK from milestonedeftasks
	private int levelSeq; // authorisation level e.g., first level of authorising or second etc
	private long jobQueueId; // job queue id
	
	private int callBackIndicator;
	private double amount;
	/**
	 * Transient, so it is null on a deserialized copy even though it takes part in equals and
	 * hashCode; the same holds for recurringRule below.
	 */
	private transient String selfPayeeRule;
	private transient String recurringRule;
	private String rules;
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getMilestoneDefTaskId() {
		return milestoneDefTaskId;
	}

	public void setMilestoneDefTaskId(long milestoneDefTaskId) {
		this.milestoneDefTaskId = milestoneDefTaskId;
	}

	public int getLevelSeq() {
		return levelSeq;
	}

	public void setLevelSeq(int levelSeq) {
		this.levelSeq = levelSeq;
	}

	public long getJobQueueId() {
		return jobQueueId;
	}

	public void setJobQueueId(long jobQueueId) {
		this.jobQueueId = jobQueueId;
	}

	public int getCallBackIndicator() {
		return callBackIndicator;
	}

	public void setCallBackIndicator(int callBackIndicator) {
		this.callBackIndicator = callBackIndicator;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	@Override
	public int compareTo(MilestoneDefTaskAuthoriseBean o) {
		// Sorts ascending by levelSeq; Integer.compareTo gives -1, 0 or 1, so levels 1 and 2 give
		// -1 without the overflow a subtraction could hit. Equal levels compare as 0 even when
		// every other field differs.
		return new Integer(levelSeq).compareTo(o.getLevelSeq());
	}

	public String getSelfPayeeRule() {
		return selfPayeeRule;
	}

	public void setSelfPayeeRule(String selfPayeeRule) {
		this.selfPayeeRule = selfPayeeRule;
	}

	public String getRecurringRule() {
		return recurringRule;
	}

	public void setRecurringRule(String recurringRule) {
		this.recurringRule = recurringRule;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	@Override
	public int hashCode() {
	    // Starts from 7 and multiplies by 59 before adding each field; the long and the double are
	    // folded to int by XORing their high and low 32 bits, and a null string adds 0. Only
	    // milestoneDefTaskId, callBackIndicator, amount and the two transient rule strings feed
	    // the hash. They are a subset of what equals compares, so equal objects still get equal
	    // hashes.
	    int hash = 7;
	    hash = 59 * hash + (int) (this.milestoneDefTaskId ^ (this.milestoneDefTaskId >>> 32));
	    hash = 59 * hash + this.callBackIndicator;
	    hash = 59 * hash + (int) (Double.doubleToLongBits(this.amount) ^ (Double.doubleToLongBits(this.amount) >>> 32));
	    hash = 59 * hash + (this.selfPayeeRule != null ? this.selfPayeeRule.hashCode() : 0);
	    hash = 59 * hash + (this.recurringRule != null ? this.recurringRule.hashCode() : 0);
	    return hash;
	}

	@Override
	public boolean equals(Object obj) {
	    if (obj == null) {
	        return false;
	    }
	    // Requires the exact same runtime class, so a subclass instance never equals a plain
	    // instance, even with identical field values.
	    if (getClass() != obj.getClass()) {
	        return false;
	    }
	    final MilestoneDefTaskAuthoriseBean other = (MilestoneDefTaskAuthoriseBean) obj;
	    if (this.uid != other.uid) {
	        return false;
	    }
	    if (this.milestoneDefTaskId != other.milestoneDefTaskId) {
	        return false;
	    }
	    if (this.levelSeq != other.levelSeq) {
	        return false;
	    }
	    if (this.jobQueueId != other.jobQueueId) {
	        return false;
	    }
	    if (this.callBackIndicator != other.callBackIndicator) {
	        return false;
	    }
	    // Comparing bit patterns makes NaN equal to NaN and keeps 0.0 distinct from -0.0, matching
	    // how hashCode folds the same bits.
	    if (Double.doubleToLongBits(this.amount) != Double.doubleToLongBits(other.amount)) {
	        return false;
	    }
	    // Null-safe string comparison: two nulls count as equal, while null against a non-null
	    // value counts as different; the same pattern repeats for the next two fields.
	    if ((this.selfPayeeRule == null) ? (other.selfPayeeRule != null) : !this.selfPayeeRule.equals(other.selfPayeeRule)) {
	        return false;
	    }
	    if ((this.recurringRule == null) ? (other.recurringRule != null) : !this.recurringRule.equals(other.recurringRule)) {
	        return false;
	    }
	    if ((this.rules == null) ? (other.rules != null) : !this.rules.equals(other.rules)) {
	        return false;
	    }
	    return true;
	}

}
