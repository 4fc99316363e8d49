/*
 * Marks a context as read from the directory through LDAPObject. It adds no state and passes all
 * four values to EnoviaContext.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaContext;

/**
 * A context read from the directory.
 */
public class LDAPContext extends EnoviaContext implements LDAPObject {

	public LDAPContext(String roleID, String organizationID, String projectID,
			String description) {
		super(roleID, organizationID, projectID, description);
	}

} // LDAPContext
