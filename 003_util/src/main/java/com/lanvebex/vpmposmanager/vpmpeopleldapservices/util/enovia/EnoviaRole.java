/*
 * Holds a role, identified through EnoviaSomeone by an ID and an optional parent ID, with a
 * description and a set of person IDs. The person ID array is handled as in EnoviaContext: each
 * change swaps in a resized copy, and entries are stored upper-cased and unique regardless of
 * case. equals adds the description and person ID comparison to whatever super.equals checks.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

public class EnoviaRole extends EnoviaSomeone {

	private String _description = null;
	private String[] _personIDs = null;

	public EnoviaRole(String id, String description) {
		super(id);
		_description = (description != null) ? description : "";
		_personIDs = new String[0];
	}

	/**
	 * Unlike the two-argument constructor, this one stores a null description as given instead of
	 * turning it into an empty string.
	 */
	public EnoviaRole(String id, String parentID, String description) {
		super(id, parentID);
		_description = description;
		_personIDs = new String[0];
	}

	public String toString() {
		String sElementName = "";
		sElementName = sElementName + "EnoviaRole" + "@" + getID();
		if ((getParentID() != null) && (0 < getParentID().length())) {
			sElementName = sElementName + "." + getParentID();
		}
		return sElementName;
	} // toString()

	public final String getDescription() {
		return _description;
	}

	public final String[] getPersonIDs() {
		return _personIDs;
	}

	public void addPersonID(String personID) {
		boolean found = false;
		for (int index = 0; index < _personIDs.length; index++) {
			if (_personIDs[index].equalsIgnoreCase(personID)) {
				found = true;
				break;
			}
		}
		if (!found) {
			String[] tmp = new String[_personIDs.length + 1];
			for (int lowIndex = 0; (lowIndex < _personIDs.length); lowIndex++) {
				tmp[lowIndex] = _personIDs[lowIndex];
			}
			tmp[_personIDs.length] = personID.toUpperCase();
			_personIDs = tmp;
		}
	} // addPersonID()

	/**
	 * The description compares ignoring case here, unlike EnoviaContext; person IDs must match in
	 * count, and each of this role's IDs must occur, ignoring case, in the other.
	 */
	public boolean equals(EnoviaObject rhs) {
		if (super.equals(rhs)) {
			EnoviaRole role = (EnoviaRole) rhs;
			if (((_description == null) && (role.getDescription() == null))
					|| ((_description != null)
							&& (role.getDescription() != null) && (_description
							.equalsIgnoreCase(role.getDescription())))) {
				if (((_personIDs == null) && (role.getPersonIDs() == null))
						|| ((_personIDs != null) && (role.getPersonIDs() != null) && (_personIDs.length == role
								.getPersonIDs().length))) {
					for (int index = 0; (index < _personIDs.length); index++) {
						boolean found = false;
						for (int lowIndex = 0; (lowIndex < role.getPersonIDs().length); lowIndex++) {
							if (role.getPersonIDs()[lowIndex]
									.equalsIgnoreCase(_personIDs[index])) {
								found = true;
							}
						}
						if (!found) {
							return false;
						}
					}
					return true;
				}
			}
		}
		return false;
	} // equals()

	public void removePersonID(String personID) {
		for (int index = 0; (index < _personIDs.length); index++) {
			if (_personIDs[index].equalsIgnoreCase(personID)) {
				String[] tmp = new String[_personIDs.length - 1];
				for (int lowIndex = 0; (lowIndex < index); lowIndex++) {
					tmp[lowIndex] = _personIDs[lowIndex];
				}
				for (int upIndex = index + 1; (upIndex < _personIDs.length); upIndex++) {
					tmp[upIndex - 1] = _personIDs[upIndex];
				}
				_personIDs = tmp;
				break;
			}
		}
	} // removePersonID()

	public void removeAllPersonIDs() {
		_personIDs = new String[0];
	}

	public void setPersonIDs(String[] personIDs) {
		_personIDs = new String[0];
		if (personIDs != null) {
			for (int index = 0; (index < personIDs.length); index++) {
				addPersonID(personIDs[index]);
			}
		}
	} // setPersonIDs()

} // EnoviaRole
