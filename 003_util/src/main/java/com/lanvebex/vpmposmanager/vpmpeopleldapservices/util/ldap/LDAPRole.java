package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaRole;

/**
 * A role read from the directory.
 */
public class LDAPRole extends EnoviaRole implements LDAPObject {

	public LDAPRole(String id, String parentID, String description) {
		super(id, parentID, description);
	}

} // LDAPRole
