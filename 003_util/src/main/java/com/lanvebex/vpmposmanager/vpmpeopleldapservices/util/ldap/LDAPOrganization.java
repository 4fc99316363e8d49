/*
 * Marks an organization as read from the directory and adds the entry's distinguished name. The
 * constructor leaves that name null until setDN is called.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaOrganization;

/**
 * An organization read from the directory.
 */
public class LDAPOrganization extends EnoviaOrganization implements LDAPObject {

	private String _dn = null;

	public LDAPOrganization(String id, String parentID, String name,
			String description, String address) {
		super(id, parentID, name, description, address);
	}

	public final String getDN() {
		return _dn;
	}

	public final void setDN(String dn) {
		_dn = dn;
	}

} // LDAPOrganization
