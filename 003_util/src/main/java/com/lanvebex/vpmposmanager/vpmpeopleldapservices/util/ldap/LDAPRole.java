package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaRole;

/**
 * A role read from the directory.
 */
public class LDAPRole extends EnoviaRole implements LDAPObject {

	private String _dn = null;

	public LDAPRole(String id, String parentID, String description) {
		super(id, parentID, description);
	}

	public final String getDN() {
		return _dn;
	}

	public final void setDN(String dn) {
		_dn = dn;
	}

} // LDAPRole
