package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

/**
 * An Enovia object read from the directory, with the DN of its entry.
 */
public interface LDAPObject {
	public String getDN();

	public void setDN(String dn);
}
