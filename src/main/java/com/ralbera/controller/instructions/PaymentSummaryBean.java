/*
 * Holds one payment's values shaped for listing. Most fields, including amount, dates and account
 * details, are strings, alongside numeric ids, a status and an overdue-day count. Unlike the other
 * beans in this package, it does not implement Serializable. Its natural order, via compareTo,
 * uses the summary string alone, so sorting a list of these orders rows by that text and nothing
 * else.
 */
package com.ralbera.controller.instructions;

public class PaymentSummaryBean implements Comparable<PaymentSummaryBean> {
	private String createDate;
	private String completedDate;
	private String instruction;
	private String bank;
	/**
	 * Kept as text with no parsing here; compared as a String, "10.00" comes before "9.00" because
	 * '1' precedes '9'.
	 */
	private String amount;
	private String currency;
	private String company;
	private String bsb;
	private String account;
	private String searchName;
	/**
	 * This is the only sort key used by compareTo, and it must be non-null on both beans being
	 * compared, since String.compareTo throws NullPointerException on null.
	 */
	private String summary;
	private String completedIndicator;
	private String fileId;
	private String paymentMethod;
	private String recurring;
	private String fromAccount;
	/**
	 * Stored as a raw int with no allowed values defined here.
	 */
	private int status;
	
	/**
	 * Plain string set by callers; nothing here derives it from a process leg.
	 */
	private String processLegOutputFileName;



	/**
	 * Numeric ids read 0 until set.
	 */
	private long paymentId;
	private long fromOwnerAccountM2id;
	private long instructionUid;
	private long milestoneUid;
	private long createdByUserId;

	private long jobQueueId;
	private String authQueueName;
	private String fromAccountName;	
	/**
	 * Kept as a string, unlike the long ids above.
	 */
	private String restrictionId;
	private String createUser;
	
	/**
	 * Stored as given; no date arithmetic is done in this class to produce it.
	 */
	private int daysAuthOverdue;


	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public long getJobQueueId() {
		return jobQueueId;
	}

	public void setJobQueueId(long jobQueueId) {
		this.jobQueueId = jobQueueId;
	}

	public long getCreatedByUserId() {
		return createdByUserId;
	}

	public void setCreatedByUserId(long createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	public String getCreateDate() {
		return createDate;
	}
	
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	public String getCompletedDate() {
		return completedDate;
	}
	
	public void setCompletedDate(String completedDate) {
		this.completedDate = completedDate;
	}
	
	public String getInstruction() {
		return instruction;
	}
	
	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	
	public String getBank() {
		return bank;
	}
	
	public void setBank(String bank) {
		this.bank = bank;
	}
	
	public String getAmount() {
		return amount;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAccount() {
		return account;
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	public String getSearchName() {
		return searchName;
	}
	
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	
	public String getSummary() {
		return summary;
	}
	
	/**
	 * Changing the summary of a bean already held in a sorted collection leaves it out of order,
	 * because the sort key changes underneath the collection.
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCompletedIndicator() {
		return completedIndicator;
	}

	public void setCompletedIndicator(String completedIndicator) {
		this.completedIndicator = completedIndicator;
	}

	/**
	 * Compares summaries lexicographically by UTF-16 code unit and with case sensitivity: "Apple"
	 * sorts before "apple" (65 < 97) and "Zeta" before "alpha" (90 < 97). equals is not
	 * overridden, so two distinct beans with equal summaries compare as 0, and a TreeSet keeps
	 * only the first of them.
	 */
	@Override
	public int compareTo(PaymentSummaryBean o) {	
		return summary.compareTo(o.summary);
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getRecurring() {
		return recurring;
	}

	public void setRecurring(String recurring) {
		this.recurring = recurring;
	}

	public String getBsb() {
		return bsb;
	}

	public void setBsb(String bsb) {
		this.bsb = bsb;
	}

	public long getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}

	public String getProcessLegOutputFileName() {
		return processLegOutputFileName;
	}

	public void setProcessLegOutputFileName(String processLegOutputFileName) {
		this.processLegOutputFileName = processLegOutputFileName;
	}


	public String getFromAccount() {
		return fromAccount;
	}

	public void setFromAccount(String fromAccount) {
		this.fromAccount = fromAccount;
	}

	public long getFromOwnerAccountM2id() {
		return fromOwnerAccountM2id;
	}

	public void setFromOwnerAccountM2id(long fromOwnerAccountM2id) {
		this.fromOwnerAccountM2id = fromOwnerAccountM2id;
	}

	public long getInstructionUid() {
		return instructionUid;
	}

	public void setInstructionUid(long instructionUid) {
		this.instructionUid = instructionUid;
	}

	public long getMilestoneUid() {
		return milestoneUid;
	}

	public void setMilestoneUid(long milestoneUid) {
		this.milestoneUid = milestoneUid;
	}

	public String getAuthQueueName() {
		return authQueueName;
	}

	public void setAuthQueueName(String authQueueName) {
		this.authQueueName = authQueueName;
	}

	public String getFromAccountName() {
		return fromAccountName;
	}

	public void setFromAccountName(String fromAccountName) {
		this.fromAccountName = fromAccountName;
	}

	public String getRestrictionId() {
		return restrictionId;
	}

	public void setRestrictionId(String restrictionId) {
		this.restrictionId = restrictionId;
	}

	public int getDaysAuthOverdue() {
		return daysAuthOverdue;
	}

	public void setDaysAuthOverdue(int daysAuthOverdue) {
		this.daysAuthOverdue = daysAuthOverdue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}



}
