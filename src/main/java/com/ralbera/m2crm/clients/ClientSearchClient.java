/*
 * Holds one row of a client search result as display strings: client ID, search name, up to two
 * phone numbers and a one-line address, plus the client proxy that the UID getters read. The
 * Client constructor fills every field from a Client. The no-arg constructor leaves the strings
 * empty and the proxy null, so setClient must come before getUID or getCRMUID. Each instance takes
 * a number from a static counter when it is built, and getId turns that number into a row
 * identifier. clearReportIndex restarts the numbering.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ContactMethod;
import com.ralbera.m2web.client.RowBean;

import java.util.List;

public class ClientSearchClient implements RowBean
{
	private String msClientID = "";
	private String msSearchName = "";
	private String msPhone1 = "";
	private String msPhone2 = "";
	private String msTownCity = "";
	private String msAddress = "";
	private ClientProxy moClient = null;

	public ClientSearchClient()
	{
	}

	public ClientSearchClient(Client oClient)
	{
		// The client must be non-null, and its contact method list must be non-null.
		setClient(oClient.getClientProxy());
		setClientID(oClient.getClientID());
		populateContactDetails(oClient);
		populateAddressDetails(oClient);
		setSearchName(oClient.getSearchName());
	}

	public String getClientID()
	{
		return msClientID;
	}
	
	public String getUID()
	{
		return moClient.getUID();
	}
	
	public String getCRMUID()
	{
		return moClient.getCRMUID();
	}
	

	public String getPhone1()
	{
		return msPhone1;
	}

	public String getPhone2()
	{
		return msPhone2;
	}

	public String getSearchName()
	{
		return msSearchName;
	}

	public String getTownCity()
	{
		return msTownCity;
	}

	public String getAddress()
	{
		return msAddress;
	}

	public void setTownCity(String sTownCity)
	{
		msTownCity = sTownCity;
	}

	public void setSearchName(String sSearchName)
	{
		msSearchName = sSearchName;
	}

	public void setPhone2(String sPhone2)
	{
		msPhone2 = sPhone2;
	}

	public void setPhone1(String sPhone1)
	{
		msPhone1 = sPhone1;
	}

	public void setClientID(String sClientID)
	{
		msClientID = sClientID;
	}

	public void setAddress(String sAddress)
	{
		msAddress = sAddress;
	}

	public ClientProxy getClient()
	{
		return moClient;
	}

	public void setClient(ClientProxy oClient)
	{
		moClient = oClient;
	}

	private String createAddressDetails(Address oAddress)
	{
		StringBuffer oSB = new StringBuffer();
		boolean bStarted = false;

		if (!oAddress.getLine1().equals(""))
		{
			bStarted = true;
			oSB.append(oAddress.getLine1());
		}

		if (!oAddress.getLine2().equals(""))
		{
			if (bStarted)
				oSB.append(", ");
			oSB.append(oAddress.getLine2());

			bStarted = true;
		}

		if (!oAddress.getLine3().equals(""))
		{
			if (bStarted)
				oSB.append(", ");
			oSB.append(oAddress.getLine3());
			bStarted = true;
		}

		if (!oAddress.getZipPostcode().equals(""))
		{
			if (bStarted)
				oSB.append(", ");
			oSB.append(oAddress.getZipPostcode());
			bStarted = true;
		}

		if (!oAddress.getStateProvince().equals(""))
		{
			if (bStarted)
				oSB.append(", ");
			oSB.append(oAddress.getStateProvince());
			bStarted = true;
		}

		if (oAddress.getCountry() != null)
		{
			if (bStarted)
				oSB.append(", ");
			oSB.append(oAddress.getCountry().getName());
			bStarted = true;
		}

		return oSB.toString();
	}

	public void populateAddressDetails(Client oClient)
	{
		// With no address, the town and address fields keep their current values, which are empty
		// strings after construction.
		if (oClient.getAddress() != null)
		{
			setTownCity(oClient.getAddress().getTownCity());
			setAddress(createAddressDetails(oClient.getAddress()));
		}
	}

	public void populateContactDetails(Client oClient)
	{
		// Fills up to two phone slots in priority order: business, home, mobile, car. For example,
		// with no business phone but home, mobile and car numbers present, Phone1 becomes "Home …"
		// and Phone2 "Mob …", and the car phone is never looked up.
		List oList = oClient.getContactMethods();
		String sPhone1 = "";
		String sPhone2 = "";

		String sPhone = "";

		// try business phone
		sPhone = getBusinessPhone(oList);
		if (!sPhone.equals(""))
			sPhone1 = sPhone;

		// try home phone
		sPhone = getHomePhone(oList);
		if (!sPhone.equals(""))
		{
			if (sPhone1.equals(""))
				sPhone1 = sPhone;
			else
				sPhone2 = sPhone;
		}

		// try mobile if either field requires
		if (sPhone2.equals("") || sPhone1.equals(""))
		{
			sPhone = getMobilePhone(oList);
			if (!sPhone.equals(""))
			{
				if (sPhone1.equals(""))
					sPhone1 = sPhone;
				else
					sPhone2 = sPhone;
			}
		}

		// try car if either field requires
		if (sPhone2.equals("") || sPhone1.equals(""))
		{
			sPhone = getCarPhone(oList);
			if (!sPhone.equals(""))
			{
				if (sPhone1.equals(""))
					sPhone1 = sPhone;
				else
					sPhone2 = sPhone;
			}
		}

		setPhone1(sPhone1);
		setPhone2(sPhone2);
	}

	private String getBusinessPhone(List oContactMethodList)
	{
		// The "Bus " label is added only when a number was found, so "" still means none.
		String sResult = getPhoneDetail(oContactMethodList, "Business");
		if (!sResult.equals(""))
			sResult = "Bus " + sResult;
		return sResult;
	}

	private String getHomePhone(List oContactMethodList)
	{
		String sResult = getPhoneDetail(oContactMethodList, "Home");
		if (!sResult.equals(""))
			sResult = "Home " + sResult;
		return sResult;
	}

	private String getMobilePhone(List oContactMethodList)
	{
		String sResult = getPhoneDetail(oContactMethodList, "Mobile");
		if (!sResult.equals(""))
			sResult = "Mob " + sResult;
		return sResult;
	}

	private String getCarPhone(List oContactMethodList)
	{
		String sResult = getPhoneDetail(oContactMethodList, "Car");
		if (!sResult.equals(""))
			sResult = "Car " + sResult;
		return sResult;
	}

	/**
	 * Returns the detail of the first contact method whose type name equals sType exactly, case
	 * included. It returns "" when there is no match or the list is empty.
	 */
	private String getPhoneDetail(List oContactMethodList, String sType)
	{
		int i = 0;
		for(i = 0; i < oContactMethodList.size(); i++)
		{
			ContactMethod oContactMethod = (ContactMethod) oContactMethodList.get(i);

			if (oContactMethod.getType().getName().equals(sType))
				return oContactMethod.getDetail();
		}
		return "";
	}

	public int getIndex() {
		return index;
	}

	public static void clearReportIndex() {
		// Resets the shared counter for every instance created afterwards. Instances that already
		// exist keep their numbers.
		reportIndex = 0;
	}

	private static int reportIndex = 0;
	/**
	 * The field initializer runs once per construction: it takes the current counter value and
	 * then increments it. After clearReportIndex, the next three instances get 0, 1 and 2, so
	 * their ids are "ClientSearchClient_0" through "ClientSearchClient_2".
	 */
	private int index = reportIndex++;
	
	@Override
	public String getId() {
		return "ClientSearchClient_" + index;
	}

}
