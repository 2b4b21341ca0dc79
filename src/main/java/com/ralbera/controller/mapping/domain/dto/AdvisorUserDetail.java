/*
 * Full detail of an advisor user, layered on the inherited AdvisorUser fields: names, password and
 * initial-password flag, email, license, linked users and advisor ids, privileges, job queue
 * subscriptions, company and audit data, usage roles, last login, event logs and access rules.
 * Nearly all members are plain accessors that keep the references they are given. The logic sits
 * in two places. hasPrivilege answers lookups by code from a map that is built lazily from the
 * privileges array and dropped whenever that array is replaced. copy pulls a chosen set of fields
 * from another instance.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller Object for Communication with M2Advisor Advisor Users
 */
public class AdvisorUserDetail extends AdvisorUser implements Serializable
{
	public  boolean isAccessRulesCommit() {
		return accessRulesCommit;
	}

	public  void setAccessRulesCommit(boolean accessRulesCommit) {
		this.accessRulesCommit = accessRulesCommit;
	}

	private boolean masterCompanyUser = false;
	private long companyM2Id;
	private String auditUserName;
	private String auditSource;
	private long[] usageRoles;
	private String lastLoginTimestamp;
	private AdvisorUserEventLog[] logs;
	private boolean accessRulesCommit = false;
	public AdvisorUserDetail()
	{
	}
	
	/**
	 * Member data
	 */
	private String firstName;
	private String surname;
	private String password;
	private boolean initialPassword;
	@Deprecated
	private boolean executive;
	private String email;
	private AdvisorLicenseType license;
	private AdvisorUser[] linkedUsers;
	@Deprecated
	private InterfaceFeedReference[] interfaceFeeds;
	private UserPrivilege[] privileges;
	private boolean assistantTo;
	private long[] linkedAdvisorIds;
	private long[] jobQueueSubscriptionIds;
	private String token;
	private UserAccessRuleBean[] userAccessRules;
	
	
	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getSurname()
	{
		return surname;
	}

	public void setSurname(String surname)
	{
		this.surname = surname;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public boolean isInitialPassword()
	{
		return initialPassword;
	}

	public void setInitialPassword(boolean initialPassword)
	{
		this.initialPassword = initialPassword;
	}

	@Deprecated
	public boolean isExecutive()
	{
		return executive;
	}

	@Deprecated
	public void setExecutive(boolean executive)
	{
		this.executive = executive;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}	
	
	public AdvisorLicenseType getLicense()
	{
		return license;
	}

	public void setLicense(AdvisorLicenseType license)
	{
		this.license = license;
	}
	
	public AdvisorUser[] getLinkedUsers()
	{
		return linkedUsers;
	}

	public void setLinkedUsers(AdvisorUser[] linkedUsers)
	{
		this.linkedUsers = linkedUsers;
	}

	@Deprecated
	public InterfaceFeedReference[] getInterfaceFeeds()
	{
		return interfaceFeeds;
	}

	@Deprecated
	public void setInterfaceFeeds(InterfaceFeedReference[] interfaceFeeds)
	{
		this.interfaceFeeds = interfaceFeeds;
	}
	
	public UserPrivilege[] getPrivileges() {
		return privileges;
	}

	public void setPrivileges(UserPrivilege[] privileges) {
		this.privileges = privileges;
		// Drops the cached index so the next hasPrivilege call rebuilds it from the new array;
		// without this, lookups would still answer from the old privileges.
		privilegeIndex = null;
	}
	
	/**
	 * Transient, so Java serialization skips it; a deserialized instance starts with null here,
	 * which hasPrivilege treats as a cue to rebuild.
	 */
	private transient Map<String, UserPrivilege> privilegeIndex = null;
	
	private void indexPrivileges() {
		// Builds a new map on each call; when privileges is null the map stays empty, so every
		// hasPrivilege call returns false.
		privilegeIndex = new HashMap<String, UserPrivilege>();
		
		if (privileges != null) {
			for (UserPrivilege priv: privileges) {
				// A later privilege with a code already seen replaces the earlier one, which
				// changes nothing for containsKey. A null element in the array throws
				// NullPointerException here.
				privilegeIndex.put(priv.getCode(), priv);
			}
		}
	}
	
	public boolean hasPrivilege(String privilegeCode) {
		// The index is built on first use only, so edits made directly to the array returned by
		// getPrivileges are not seen until setPrivileges or copy clears the cache.
		if (privilegeIndex == null) {
			indexPrivileges();
		}
		
		// Matches the code exactly and case-sensitively: with privileges coded "A" and "B",
		// hasPrivilege("B") is true and hasPrivilege("b") is false.
		return privilegeIndex.containsKey(privilegeCode);
	}
	
	/**
	 * Shallow copy: arrays and the license are shared with the source, not cloned. Only the fields
	 * listed are taken; company, audit, role, token and access-rule fields keep their current
	 * values. privileges is set directly and the cached privilegeIndex is cleared, so it is
	 * rebuilt from the new array on the next hasPrivilege call.
	 */
	public void copy(AdvisorUserDetail copy)
	{
		// Inherited AdvisorUser fields are set through their setters, while this class's own
		// fields are assigned directly.
		setCompanyUID(copy.getCompanyUID());
		this.email = copy.email;
		this.executive = copy.executive;
		this.firstName = copy.firstName;
		this.initialPassword = copy.initialPassword;
		this.interfaceFeeds = copy.interfaceFeeds;
		this.license = copy.license;
		this.linkedUsers = copy.linkedUsers;
		this.password = copy.password;
		this.privileges = copy.privileges;
		privilegeIndex = null;
		this.surname = copy.surname;
		setStatus(copy.getStatus());
		setUid(copy.getUid());
		setUserID(copy.getUserID());
		setUserName(copy.getUserName());
		// These null checks run after the references are taken, so after copy these three arrays
		// are never null even when the source's were. Other arrays such as linkedAdvisorIds are
		// neither copied nor defaulted.
		if (linkedUsers == null)
			linkedUsers = new AdvisorUser[0];
		if (interfaceFeeds == null)
			interfaceFeeds = new InterfaceFeedReference[0];
		if (privileges == null)
			privileges = new UserPrivilege[0];
	}

	public boolean isAssistantTo() {
		return assistantTo;
	}

	public void setAssistantTo(boolean assistantTo) {
		this.assistantTo = assistantTo;
	}

	/**
	 * JavaBeans introspection names this property linkedAdvisors, not after the field
	 * linkedAdvisorIds.
	 */
	public long[] getLinkedAdvisors() {
		return linkedAdvisorIds;
	}

	public void setLinkedAdvisors(long[] linkedAdvisors) {
		this.linkedAdvisorIds = linkedAdvisors;
	}

	public long[] getJobQueueSubscriptionIds() {
		return jobQueueSubscriptionIds;
	}

	public void setJobQueueSubscriptionIds(long[] jobQueueSubscriptionIds) {
		this.jobQueueSubscriptionIds = jobQueueSubscriptionIds;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isMasterCompanyUser() {
		return masterCompanyUser;
	}

	public void setMasterCompanyUser(boolean masterCompanyUser) {
		this.masterCompanyUser = masterCompanyUser;
	}

	public long getCompanyM2Id() {
		return companyM2Id;
	}

	public void setCompanyM2Id(long companyM2Id) {
		this.companyM2Id = companyM2Id;
	}

	public String getAuditUserName() {
		return auditUserName;
	}

	public void setAuditUserName(String auditUserName) {
		this.auditUserName = auditUserName;
	}

	public long[] getUsageRoles() {
		return usageRoles;
	}

	public void setUsageRoles(long[] usageRoles) {
		this.usageRoles = usageRoles;
	}

	public String getAuditSource() {
		return auditSource;
	}

	public void setAuditSource(String auditSource) {
		this.auditSource = auditSource;
	}

	/**
	 * @return the lastLoginTimestamp
	 */
	public String getLastLoginTimestamp()
	{
		return lastLoginTimestamp;
	}

	/**
	 * @param lastLoginTimestamp the lastLoginTimestamp to set
	 */
	public void setLastLoginTimestamp(String lastLoginTimestamp)
	{
		this.lastLoginTimestamp = lastLoginTimestamp;
	}

	public AdvisorUserEventLog[] getLogs()
	{
		return logs;
	}

	public void setLogs(AdvisorUserEventLog[] logs)
	{
		this.logs = logs;
	}

	public UserAccessRuleBean[] getUserAccessRules()
	{
		return userAccessRules;
	}

	public void setUserAccessRules(UserAccessRuleBean[] userAccessRules)
	{
		this.userAccessRules = userAccessRules;
	}
	
}
