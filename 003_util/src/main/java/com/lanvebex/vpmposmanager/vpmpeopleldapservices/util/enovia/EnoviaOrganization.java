/*
 * Holds an organization's name, description and address, which are set once in the constructor,
 * and a manager ID that is set later; the ID and parent ID go to EnoviaSomeone.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * An organization; its manager is the ID of a person.
 */
public class EnoviaOrganization extends EnoviaSomeone {

	private String _name = null;
	private String _description = null;
	private String _address = null;
	/**
	 * The constructor leaves this null; only setManagerID changes it.
	 */
	private String _managerID = null;

	public EnoviaOrganization(String id, String parentID, String name,
			String description, String address) {
		super(id, parentID);
		_name = name;
		_description = description;
		_address = address;
	}

	public final String getName() {
		return _name;
	}

	public final String getDescription() {
		return _description;
	}

	public final String getAddress() {
		return _address;
	}

	public final String getManagerID() {
		return _managerID;
	}

	public final void setManagerID(String managerID) {
		_managerID = managerID;
	}

} // EnoviaOrganization
