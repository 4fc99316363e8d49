/*
 * Marks a project as read from the directory through LDAPObject, with no state beyond
 * EnoviaProject's ID, parent ID and description.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaProject;

/**
 * A project read from the directory.
 */
public class LDAPProject extends EnoviaProject implements LDAPObject {

	public LDAPProject(String id, String parentID, String description) {
		super(id, parentID, description);
	}

} // LDAPProject
