/*
 * Marks a person as read from the directory and adds the entry's distinguished name. getDN returns
 * null until setDN stores one, because the constructor only passes its seven values on.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaPerson;

/**
 * A person read from the directory.
 */
public class LDAPPerson extends EnoviaPerson implements LDAPObject {

	private String _dn = null;

	public LDAPPerson(String id, String organizationID, String firstName,
			String lastName, String telephoneNumber, String address, String email) {
		super(id, organizationID, firstName, lastName, telephoneNumber, address, email);
	}

	public final String getDN() {
		return _dn;
	}

	public final void setDN(String dn) {
		_dn = dn;
	}

} // LDAPPerson
