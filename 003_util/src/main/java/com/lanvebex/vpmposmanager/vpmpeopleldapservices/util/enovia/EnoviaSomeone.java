/*
 * Gives its subclasses a shared ID and parent ID. The ID is fixed by the constructor, while
 * setParentID can replace the parent ID later.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * An object with an ID and a parent ID: organization, person, project or role.
 */
public abstract class EnoviaSomeone extends EnoviaObject {

	private String _id = null;
	private String _parentID = null;

	public EnoviaSomeone(String id) {
		_id = id;
	}

	public EnoviaSomeone(String id, String parentID) {
		_id = id;
		_parentID = parentID;
	}

	public String toString() {
		String sElementName = getClass().getSimpleName() + "@" + getID();
		if ((getParentID() != null) && (0 < getParentID().length())) {
			sElementName = sElementName + "." + getParentID();
		}
		return sElementName;
	} // toString()

	public final String getID() {
		return _id;
	}

	public final String getParentID() {
		return _parentID;
	}

	public final void setParentID(String parentID) {
		_parentID = parentID;
	}

	public String getUID() {
		return getID();
	}

} // EnoviaSomeone
