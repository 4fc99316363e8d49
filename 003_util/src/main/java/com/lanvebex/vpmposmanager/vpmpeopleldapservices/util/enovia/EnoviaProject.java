/*
 * Holds a project: an ID, a parent ID and a description that may be null, all fixed at
 * construction.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

public class EnoviaProject extends EnoviaSomeone {

	private String _description = null;

	public EnoviaProject(String id, String parentID, String description) {
		super(id, parentID);
		_description = description;
	}

	public final String getDescription() {
		return _description;
	}

} // EnoviaProject
