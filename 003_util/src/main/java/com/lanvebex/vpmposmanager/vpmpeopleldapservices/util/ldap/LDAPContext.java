package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaContext;

/**
 * A context read from the directory.
 */
public class LDAPContext extends EnoviaContext implements LDAPObject {

	private String _dn = null;

	public LDAPContext(String roleID, String organizationID, String projectID,
			String description) {
		super(roleID, organizationID, projectID, description);
	}

	public final String getDN() {
		return _dn;
	}

	public final void setDN(String dn) {
		_dn = dn;
	}

} // LDAPContext
