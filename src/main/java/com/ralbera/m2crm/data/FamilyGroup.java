package com.ralbera.m2crm.data;

import java.util.List;

/**
 * An extension of the client class for dealing with groups of family members.
 * For key client stuff use the Client interface (visibility etc).
 *
 */
public interface FamilyGroup extends Client
{
	/**
	 * Members are ClientProxy objects, and exclusions are keyed by member uid String.
	 */
	public List<ClientProxy> getFamilyMembers();
	public void addFamilyMember(ClientProxy familyMember);
	public void setFamilyMembers(List<ClientProxy> familyMembers);
	public void removeFamilyMember(ClientProxy familyMember);

	/**
	 * Set the participation for the specified member as a percentage.
	 */
	public void setMemberParticipation(String memberUid, double participation);

	/**
	 * Return the participation for the specified member.
	 */
	public double getMemberParticipation(String memberUid);

	/**
	 * Add an asset to the exclusion list for a family member.
	 */
	public void addAssetExclusion(String memberUid, String assetUid);

	/**
	 * Check if an asset is excluded for a family member.
	 *
	 * @param memberUid the client UID who's exclusions to check.
	 * @param assetUid the UID of the asset.
	 * @return <code>true</code> if the client is excluded an assets participation,
	 * 			<code>false</code> otherwise.
	 */
	public boolean isAssetExcluded(String memberUid, String assetUid);

	/**
	 * Remove the exclusion of an asset for a family member.
	 *
	 * @param memberUid the client UID who's exclusions to change.
	 * @param assetUid the UID of the asset being excluded.
	 */
	public void removeAssetExclusion(String memberUid, String assetUid);

	/**
	 * Remove all asset exclusions from the group.
	 *
	 */
	public void clearAssetExclusions();

	/**
	 * Retrieve all asset uids that have been excluded from a member of the
	 * family group.
	 *
	 * @param memberUid the uid of the member.
	 */
	public long[] getAssetExclusionUIDs(String memberUid);

	/**
	 * Get the number of excluded assets for this group member.
	 */
	public int getAssetExclusionCount(String memberUid);

	/**
	 * Get all of the group members as a client list.
	 * @return the client list.
	 */
	public ClientList getMembersAsClientList();

	/**
	 * Check if the passed client uid is a member of the passed family group.
	 * @return <code>true</code> if the client is a member, <code>false</code>
	 * 			otherwise.
	 */
	public boolean containsClient(String uid);

}
