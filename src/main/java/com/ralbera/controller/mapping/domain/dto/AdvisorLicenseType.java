/*
 * Serializable pair of a license code and a license pool id, with a public no-argument constructor
 * and plain accessors; the two fields are null and 0 until set.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

public class AdvisorLicenseType implements Serializable
{

	private String code;
	private long licensePoolm2ID; 
	
	public AdvisorLicenseType()
	{}
	
	public long getLicensePoolm2ID()
	{
		return licensePoolm2ID;
	}

	public void setLicensePoolm2ID(long licensePoolm2ID)
	{
		this.licensePoolm2ID = licensePoolm2ID;
	}

	public String getCode()
	{
		return code;
	}


	public void setCode(String code)
	{
		this.code = code;
	}
	
}
