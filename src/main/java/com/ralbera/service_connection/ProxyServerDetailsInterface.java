/*
 * Read-only view of a proxy's host, port, authentication flag, realm and credentials.
 */
package com.ralbera.service_connection;

public interface ProxyServerDetailsInterface {
	public String getProxyServerName();
	public int getProxyServerPort();
	public boolean userAuthenticationIsRequired();
	public String getRealm();
	public String getUserName();
	public String getPassword();
}
