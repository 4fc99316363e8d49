package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaProject;

/**
 * A project read from the directory.
 */
public class LDAPProject extends EnoviaProject implements LDAPObject {

	private String _dn = null;

	public LDAPProject(String id, String parentID, String description) {
		super(id, parentID, description);
	}

	public final String getDN() {
		return _dn;
	}

	public final void setDN(String dn) {
		_dn = dn;
	}

} // LDAPProject
