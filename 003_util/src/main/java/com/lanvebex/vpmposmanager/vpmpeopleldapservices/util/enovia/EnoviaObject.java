package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * Base of every Enovia object: a status (1 addition, 2 removal) and a UID that equals compares.
 */
public abstract class EnoviaObject {

	// A new object is an addition until told otherwise.
	private int _status = 1;

	public final int getStatus() {
		return _status;
	}

	public final void setStatus(int status) {
		_status = status;
	}

	/**
	 * The object's identity: its ID, or for a context its project, role and organization IDs.
	 */
	public abstract String getUID();

	/**
	 * True when rhs is the same kind of object, one class being the other or a subclass of it (so
	 * an object read from a file equals the same object read from the directory), and the UIDs are
	 * equal ignoring case. The status is left out.
	 */
	public boolean equals(EnoviaObject rhs) {
		if ((rhs == null)
				|| !(getClass().isInstance(rhs) || rhs.getClass().isInstance(this))) {
			return false;
		}
		if (getUID() == null) {
			return (rhs.getUID() == null);
		}
		return getUID().equalsIgnoreCase(rhs.getUID());
	} // equals()

} // EnoviaObject
