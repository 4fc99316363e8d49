/*
 * Holds one person read from or written to a people file. It keeps an ID, the organization ID
 * stored as the parent ID by EnoviaSomeone, and five optional text fields. The constructor sets
 * all of them once, and final getters read them back.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * A person; the parent ID is the person's organization.
 */
public class EnoviaPerson extends EnoviaSomeone {

	private String _firstName = null;
	private String _lastName = null;
	private String _telephoneNumber = null;
	private String _address = null;
	private String _email = null;

	/**
	 * Any value may be null. Nothing in this class checks or changes the values.
	 */
	public EnoviaPerson(String id, String organizationID, String firstName,
			String lastName, String telephoneNumber, String address, String email) {
		super(id, organizationID);
		_firstName = firstName;
		_lastName = lastName;
		_telephoneNumber = telephoneNumber;
		_address = address;
		_email = email;
	}

	public final String getFirstName() {
		return _firstName;
	}

	public final String getLastName() {
		return _lastName;
	}

	public final String getTelephoneNumber() {
		return _telephoneNumber;
	}

	public final String getAddress() {
		return _address;
	}

	public final String getEmail() {
		return _email;
	}

} // EnoviaPerson
