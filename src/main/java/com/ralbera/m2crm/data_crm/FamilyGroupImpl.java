package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data_crm.managers.ClientPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of FamilyGroup: a client holding a set of member clients,
 * their participation values and per-member asset exclusions.
 */
public class FamilyGroupImpl extends ClientImpl implements FamilyGroup
{
	public FamilyGroupImpl(M2DataSourceImpl dataSource,	ClientPreferenceManager prefManager)
	{
		super(dataSource, prefManager);
	}

	/** {@inheritDoc}  */
	public List<ClientProxy> getFamilyMembers()
	{
		return familyMembers;
	}

	/** {@inheritDoc}  */
	public void addFamilyMember(ClientProxy client)
	{
		// Membership is keyed on UID, so a second proxy with the same UID is ignored; a null
		// client throws here.
		String clientUid = client.getUID();
		if (!familyMemberUIDSet.contains(clientUid))
		{
			familyMemberUIDSet.add(clientUid);
			familyMembers.add(client);
		}
	}

	/** {@inheritDoc}  */
	public void setFamilyMembers(List<ClientProxy> members)
	{
		// Participation values are cleared but asset exclusions are kept across a reset.
		familyMembers.clear();
		familyMemberUIDSet.clear();
		particpationIndex.clear();

		for (ClientProxy client: members)
		{
			addFamilyMember(client);
		}
	}

	/** {@inheritDoc} */
	public void removeFamilyMember(final ClientProxy client)
	{
		String clientUid = client.getUID();
		if (familyMemberUIDSet.contains(clientUid))
		{
			familyMemberUIDSet.remove(clientUid);
			// The list removal relies on the proxy's equals; the UID set and maps are keyed by
			// UID.
			familyMembers.remove(client);
			particpationIndex.remove(clientUid);
			assetExclusionIndex.remove(clientUid);
		}
	}

	/**
	 * List internally maintaining family members.
	 */
	private List<ClientProxy> familyMembers    			    = 			new ArrayList();

	/**
	 * UIDs of the family members, used to test whether a client is
	 * already a member.
	 */
	private Set<String> familyMemberUIDSet			    = 			new HashSet();

	/** {@inheritDoc}  */
	public void setMemberParticipation(String memberUid, double participation)
	{
		// A member's participation can be set even when that UID is not a member.
		particpationIndex.put(memberUid, new Double(participation));
	}

	/**
	 * Participation index (key: member uid, entry: particpation value).
	 * If no entry exists here then assume that the participation is 100%.
	 */
	private Map<String, Double>  particpationIndex = 	new HashMap();

	/** {@inheritDoc} */
	public double getMemberParticipation(String memberUid)
	{
		// A missing entry means 100, e.g. an unset member reports 100.0.
		Double value = particpationIndex.get(memberUid);
		if (value == null)
			return 100;

		return value.doubleValue();
	}

	/**
	 * Asset exclusion hash which provides for holding uids of assets that
	 * should be 'excluded' for a member.
	 */
	      	        // (Member UID, Set of asset UIDs - expressed as Strings)
	private Map<String, Set<String>> assetExclusionIndex = 	new HashMap();

	/** {@inheritDoc}  */
	public void addAssetExclusion(String memberUid, String assetUid)
	{
		Set<String> memberExclSet = this.assetExclusionIndex.get(memberUid);
		if (memberExclSet == null)
		{
			memberExclSet = new HashSet<String>();
			assetExclusionIndex.put(memberUid, memberExclSet);
		}

		// Exclusions are a set, so adding the same asset twice keeps one entry.
		memberExclSet.add(assetUid);
	}

	/** {@inheritDoc} */
	public boolean isAssetExcluded(String memberUid, String assetUid)
	{
		Set<String> memberExclSet = this.assetExclusionIndex.get(memberUid);
		if (memberExclSet != null)
		{
			return memberExclSet.contains(assetUid);
		}

		return false;
	}

	/**  {@inheritDoc}  */
	public long[] getAssetExclusionUIDs(String memberUid)
	{
		Set<String> memberExclSet = this.assetExclusionIndex.get(memberUid);
		if (memberExclSet != null)
		{
			long[] results = new long[memberExclSet.size()];

			int i = 0;
			for (String uid: memberExclSet)
			{
				// Every asset UID stored must be numeric text, or NumberFormatException is thrown;
				// order follows the HashSet.
				results[i++] = Long.parseLong(uid);
			}

			return results;
		}

		return new long[0];
	}

	/** {@inheritDoc}  */
	public int getAssetExclusionCount(String memberUid)
	{
		Set<String> memberExclSet = this.assetExclusionIndex.get(memberUid);
		int result = 0;
		if (memberExclSet != null)
		{
			result = memberExclSet.size();
		}
		return result;
	}

	/** {@inheritDoc}  */
	public void removeAssetExclusion(String memberUid, String assetUid)
	{
		Set<String> memberExclSet = this.assetExclusionIndex.get(memberUid);
		if (memberExclSet != null)
		{
			// Emptied sets stay in the map; the count then reports 0.
			memberExclSet.remove(assetUid);
		}
	}

	/**  {@inheritDoc}  */
	public void clearAssetExclusions()
	{
		this.assetExclusionIndex.clear();
	}

	/** {@inheritDoc}  */
	public ClientList getMembersAsClientList()
	{
		// The list is built afresh each call, so adding to it does not change the group.
		ClientList members =	new ClientListImpl(getClientID());
		for (ClientProxy clientProxy: familyMembers)
		{
			members.addClient(clientProxy);
		}

		return members;
	}

	/** {@inheritDoc}  */
	public boolean containsClient(String memberUID)
	{
		return familyMemberUIDSet.contains(memberUID);
	}
}
