/*
 * Builds client rows, and optionally their asset child rows, for the aggregation table from client
 * data. The ClientList overload gives a plain client one row at full participation, and expands a
 * family group into one row per member carrying that member's participation. For the holdings
 * table a member row gets only its asset exclusion count; otherwise, and always in the FamilyGroup
 * overload, buildFamilyGroupAssetRows adds one child row per asset. Each child row records its
 * inclusion, and the parent counts the excluded ones.
 */
package com.ralbera.m2crm.aggregation;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.FamilyGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * AggregatedClientTableRowFactory is responsible for inflating
 * AggregatedClientRowBeans from client data.
 */
public class AggregatedClientTableRowFactory {

	//----------------------
	// private functions
	//----------------------

	//----------------------------------------------------------------------------------------
	/*
	 * Inflates a row for a standard client with full participation.
	 */
	private static AggregatedClientRowBean addStandardClient(ClientProxy clientProxy) 
	{
		AggregatedClientRowBean rowBean = new AggregatedClientRowBean();
		rowBean.setUID(clientProxy.getUID());
		rowBean.setClientID(clientProxy.getClientID());
		rowBean.setSearchName(clientProxy.getSearchName());
		// Standard clients count in full; family-group callers overwrite this with the member's
		// share right after the call.
		rowBean.setParticipation(100.0);
		
		return rowBean;
	}

	//----------------------
	// public functions
	//----------------------

	//----------------------------------------------------------------------------------------
	/*
	 * Generate a collection of AggregatedClientRowBeans from request target clients.
	 */
	public static List<AggregatedClientRowBean> buildTableRowBeans(ClientList clients, boolean isHoldingsTable)
	{
		List<AggregatedClientRowBean> results = new ArrayList<AggregatedClientRowBean>();
		
		for (int i=0; i<clients.size(); i++) {
			ClientProxy clientProxy = clients.getClientProxy(i);

			if (!clientProxy.isFamilyGroup()) {
				results.add(addStandardClient(clientProxy));
			}
			else {
				// The cast relies on a proxy that reports isFamilyGroup returning a FamilyGroup
				// from getClient.
				FamilyGroup familyGroup = (FamilyGroup)clientProxy.getClient();
				List<ClientProxy> members = familyGroup.getFamilyMembers();
				for (ClientProxy member: members) {
					AggregatedClientRowBean rowBean = addStandardClient(member);
					results.add(rowBean);
					String UID = member.getUID();
					// Replaces the 100.0 set by addStandardClient, so a member whose participation
					// is 40.0 shows 40.0.
					rowBean.setParticipation(familyGroup.getMemberParticipation(UID));
					if (isHoldingsTable) {
						// no child rows for the holdings table; only the exclusion count is recorded
						int count = familyGroup.getAssetExclusionCount(UID);
						// Raises the counter once per exclusion so it matches what child rows
						// would have counted, e.g. a count of 3 leaves the counter at 3 with no
						// children; a count of 0 leaves it at 0.
						for (int j=0; j<count; j++) {
							rowBean.incExcludedChildRefCount();
						}
					}
					else {
						// the performance table needs asset rows
						buildFamilyGroupAssetRows(rowBean, familyGroup, member.getClient(), UID);
					}
				}
			}
		}
		
		return results;
	}

	//----------------------------------------------------------------------------------------
	/*
	 * Generate a collection of AggregatedClientRowBeans from the given family group.
	 */
	public static List<AggregatedClientRowBean> buildTableRowBeans(FamilyGroup familyGroup) 
	{
		List<ClientProxy> members = familyGroup.getFamilyMembers();
		
		List<AggregatedClientRowBean> results = new ArrayList<AggregatedClientRowBean>();
		
		// Rows follow the order of the list returned by the data source, and each row's
		// participation is looked up by the loaded client's UID.
		List<Client> clients = CRMControl.getDataSource().loadClients(members, false);
		for (Client client: clients) {
			AggregatedClientRowBean rowBean = new AggregatedClientRowBean();
			String UID = client.getUID();
			rowBean.setUID(UID);
			rowBean.setClientID(client.getClientID());
			rowBean.setSearchName(client.getSearchName());
			rowBean.setParticipation(familyGroup.getMemberParticipation(UID));
			
			buildFamilyGroupAssetRows(rowBean, familyGroup, client, UID);
			results.add(rowBean);
		}
		
		return results;
	}

	//----------------------------------------------------------------------------------------
	/*
	 * Add AggregatedAssetRowBeans for the given client's assets as
	 * children of the given client row.
	 */
	private static void buildFamilyGroupAssetRows(AggregatedClientRowBean rowBean, FamilyGroup familyGroup, Client client, String UID) 
	{
		List assets = client.getAssets();
		int index = 0;
		// The asset list is untyped, so each element is cast to DataObject here.
		for (Object object: assets) {
			DataObject data = (DataObject)object;

			// skip the pseudo asset that stands for all assets
			if (!data.getName().equals("All Assets")) {  
				AggregatedAssetRowBean assetBean = new AggregatedAssetRowBean();
				rowBean.getChildren().add(assetBean);
				assetBean.setParent(rowBean);
				assetBean.setAssetName(data.getName());
				// The index advances only for kept assets, so with assets [All Assets, A, B], A
				// gets 0 and B gets 1.
				assetBean.setHoldingIndex(index++);
				boolean excluded = familyGroup.isAssetExcluded(UID, data.getUID());
				assetBean.setIncluded(!excluded);
				// The parent's counter goes up once per excluded child, in step with the included
				// flag set just above.
				if (excluded) rowBean.incExcludedChildRefCount();
							
				assetBean.setUID(data.getUID());
				// Each asset row carries the same client ID and search name as its parent row.
				assetBean.setClientID(rowBean.getClientID());
				assetBean.setSearchName(rowBean.getSearchName());
			}
		}

	}
}
