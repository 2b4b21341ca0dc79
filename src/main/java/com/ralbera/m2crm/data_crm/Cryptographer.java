package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.quikentrydata.CipherUtil;

/**
 * Shared access to the reversible cipher of the settings (an encrypted CRM server URL or site
 * code); the cipher itself is CipherUtil's.
 */
public final class Cryptographer
{
	private static Cryptographer moInstance = null;

	private Cryptographer()
	{
	}

	/**
	 * Synchronized so that the first calls from several threads still create only one instance.
	 */
	public static synchronized Cryptographer getInstance()
	{
		if (moInstance == null)
		{
			moInstance = new Cryptographer();
		}
		return moInstance;
	}

	/**
	 * Holds no state and passes the value straight to CipherUtil.
	 */
	public String decrypt(String sValue)
	{
		return CipherUtil.decrypt(sValue);
	}
}
