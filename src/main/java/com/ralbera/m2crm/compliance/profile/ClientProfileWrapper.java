package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;

/**
 * Wraps up the client profile and its category together.
 * 
 */
public class ClientProfileWrapper
{
	/**
	 * Standard constructor.
	 * @param clientProfile  the client profile to wrap this time
	 * @param category  the category of the profile
	 */
	public ClientProfileWrapper(ClientProfile clientProfile, ProfileCategory category)
	{
		// Both values are stored as given, null included. Nothing checks that the category is the
		// profile's own getProfileCategory().
		this.clientProfile = clientProfile;
		this.category = category;
	}

	
	/**
	 * Gets the client profile being kept by this instance.
	 * @return  the profile
	 */
	public ClientProfile getClientProfile()
	{
		return clientProfile;
	}
	/**
	 * Sets a new client profile
	 * @param clientProfile  the new profile
	 */
	public void setClientProfile(ClientProfile clientProfile)
	{
		// Each half can be replaced on its own, so profile and category can drift apart.
		this.clientProfile = clientProfile;
	}
	/**
	 * Gets the category for the profile being wrapped here
	 * @return  the category
	 */
	public ProfileCategory getCategory()
	{
		return category;
	}
	/**
	 * Sets a new category
	 * @param category  the new category
	 */
	public void setCategory(ProfileCategory category)
	{
		this.category = category;
	}
	private ClientProfile clientProfile;
	private ProfileCategory category;
	
}
