/*
 * Holds one role, organization and project combination with a description and a set of person IDs.
 * The constructor turns each null argument into an empty string. addPersonID, removePersonID and
 * setPersonIDs swap in a resized copy of the person ID array on each change, keeping entries
 * upper-cased and unique regardless of case. getUID and toString join project, role and
 * organization with dots.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

public class EnoviaContext extends EnoviaObject {

	private String _description = null;
	private String _organizationID = null;
	private String _projectID = null;
	private String _roleID = null;
	private String[] _personIDs = null;

	public EnoviaContext(String roleID, String organizationID, String projectID,
			String description) {
		_organizationID = (organizationID != null) ? organizationID : "";
		_roleID = (roleID != null) ? roleID : "";
		_projectID = (projectID != null) ? projectID : "";
		_description = (description != null) ? description : "";
		_personIDs = new String[0];
	}

	public String toString() {
		String sElementName = "";
		sElementName = sElementName + "EnoviaContext" + "@"
				+ getProjectID();
		sElementName = sElementName + "." + getRoleID();
		sElementName = sElementName + "." + getOrganizationID();
		return sElementName;
	} // toString()

	/**
	 * Looks for personID without regard to case and appends it upper-cased only when absent, e.g.
	 * adding "abc" to {"ABC"} changes nothing while adding "xy" to {} gives {"XY"}; a null
	 * personID matches nothing and then throws NullPointerException at toUpperCase.
	 */
	public void addPersonID(String personID) {
		boolean found = false;
		for (int i = 0; (i < _personIDs.length); i++) {
			if (_personIDs[i].equalsIgnoreCase(personID)) {
				found = true;
				break;
			}
		}
		if (!found) {
			String[] tmp = new String[_personIDs.length + 1];
			for (int i = 0; (i < _personIDs.length); i++) {
				tmp[i] = _personIDs[i];
			}
			tmp[_personIDs.length] = personID.toUpperCase();
			_personIDs = tmp;
		}
	} // addPersonID()

	public final String getDescription() {
		return _description;
	}

	public final String getOrganizationID() {
		return _organizationID;
	}

	/**
	 * Returns the internal array itself, so writes into it bypass the upper-case and no-duplicate
	 * rules kept by addPersonID.
	 */
	public final String[] getPersonIDs() {
		return _personIDs;
	}

	public final String getProjectID() {
		return _projectID;
	}

	public final String getRoleID() {
		return _roleID;
	}

	/**
	 * Project P1, role R and organization O give "P1.R.O"; an empty field leaves two dots side by
	 * side.
	 */
	public String getUID() {
		String sElementUID = "";
		sElementUID = sElementUID + getProjectID();
		sElementUID = sElementUID + "." + getRoleID();
		sElementUID = sElementUID + "." + getOrganizationID();
		return sElementUID;
	} // getUID()

	/**
	 * Compares description exactly, then project and role, then person IDs as a set: lengths must
	 * match and each of this context's IDs must occur, ignoring case, in the other; the
	 * organization ID takes no part, and since IDs are kept unique {"A","B"} equals {"B","A"}.
	 */
	public boolean equals(EnoviaObject rhs) {
		if (super.equals(rhs)) {
			EnoviaContext context = (EnoviaContext) rhs;
			if (((_description == null) && (context.getDescription() == null))
					|| ((_description != null)
							&& (context.getDescription() != null) && (_description
							.equals(context.getDescription())))) {
				if ((_projectID != null) && (context.getProjectID() != null)
						&& (_projectID.equals(context.getProjectID()))) {
					if ((_roleID != null) && (context.getRoleID() != null)
							&& (_roleID.equals(context.getRoleID()))) {
						if ((_personIDs != null) && (context.getPersonIDs() != null)
								&& (_personIDs.length == context.getPersonIDs().length)) {
							for (int personIDIndex = 0; (personIDIndex < _personIDs.length); personIDIndex++) {
								boolean found = false;
								for (int contextIDIndex = 0; (contextIDIndex < context
										.getPersonIDs().length); contextIDIndex++) {
									if (context.getPersonIDs()[contextIDIndex].equalsIgnoreCase(_personIDs[personIDIndex])) {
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
			}
		}
		return false;
	} // equals()

	public void removeAllPersonIDs() {
		_personIDs = new String[0];
	}

	/**
	 * Removes only the first match ignoring case by copying the elements before and after it into
	 * an array one shorter; with no match the array is left as it was.
	 */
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

	/**
	 * Going through addPersonID upper-cases and deduplicates, e.g. {"ab","AB","c"} becomes
	 * {"AB","C"}; a null argument just clears all IDs.
	 */
	public void setPersonIDs(String[] personIDs) {
		_personIDs = new String[0];
		if (personIDs != null) {
			for (int i = 0; (i < personIDs.length); i++) {
				addPersonID(personIDs[i]);
			}
		}
	} // setPersonIDs()

} // EnoviaContext
