package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaContext;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaOrganization;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaPerson;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaProject;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaRole;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Maps the generic Enovia objects organization, organizationalUnit and person, and their generic
 * attribute names, to LDAP object classes and attributes configured in a properties file. It then
 * reads organizations, persons, contexts, projects and roles under a suffix. All settings are
 * static and are loaded once, by the first constructor call, then shared by every instance. The
 * write methods do nothing.
 */
final class LDAPDassaultSystemesAdapter implements LDAPAdapter
{
	//
	// LDAP object: Organization.
	//
	private static final String OBJECT_ORGANIZATION = "organization";
	//
	// LDAP object: Organizational unit.
	//
	private static final String OBJECT_ORGANIZATIONALUNIT = "organizationalUnit";
	//
	// LDAP object: Person.
	//
	private static final String OBJECT_PERSON = "person";
	//
	// LDAP object Organization attribute names.
	//
	private static final String ATTRIBUTE_ORGANIZATION_ID = "id"
		;
	/**
	 * Organization and organizational unit use the same generic names, so getAttribute tells them
	 * apart by object name, never by attribute name alone.
	 */
	private static final String ATTRIBUTE_ORGANIZATION_NAME = "name"
		;
	//
	// LDAP object OrganizationalUnit attribute names.
	//
	private static final String ATTRIBUTE_ORGANIZATIONALUNIT_ID = "id"
		;
	private static final String ATTRIBUTE_ORGANIZATIONALUNIT_NAME = "name"
		;
	//
	// LDAP object Person attribute names.
	//
	private static final String ATTRIBUTE_PERSON_ADDRESS = "address";
	private static final String ATTRIBUTE_PERSON_DEPARTMENT = "department";
	private static final String ATTRIBUTE_PERSON_EMAIL = "email";
	private static final String ATTRIBUTE_PERSON_FIRSTNAME = "firstName";
	/**
	 * Generic names are matched case-insensitively in getAttribute, so "ID" and "id" select the
	 * same attribute.
	 */
	private static final String ATTRIBUTE_PERSON_ID = "id";
	private static final String ATTRIBUTE_PERSON_LASTNAME = "lastName";
	private static final String ATTRIBUTE_PERSON_TELEPHONENUMBER =
		"telephoneNumber";
	//
	// LDAP adapter properties file, default properties file.
	//
	private static final String PROPERTIES_FILE =
		"CATLDAP2EnoviaDassaultSystemesAdapterProperties";
	/**
	 * Used when the system property is unset or blank. In either case the file is searched along
	 * java.class.path.
	 */
	private static final String DEFAULT_PROPERTIES_FILE =
		"CATLDAP2EnoviaDassaultSystemesAdapter.properties";
	//
	// LDAP adapter properties file, means: object class names.
	//
	private static final String PROPERTY_OBJECTCLASS_ORGANIZATION =
		"ObjectClass.Organization";
	private static final String PROPERTY_OBJECTCLASS_ORGANIZATIONALUNIT =
		"ObjectClass.OrganizationalUnit";
	private static final String PROPERTY_OBJECTCLASS_PERSON =
		"ObjectClass.Person";
	//
	// LDAP adapter properties file, means: attribute names of the LDAP object
	// class organization.
	//
	private static final String PROPERTY_ATTRIBUTE_ORGANIZATION_ID =
		"Attribute.Organization.ID";
	private static final String PROPERTY_ATTRIBUTE_ORGANIZATION_NAME =
		"Attribute.Organization.Name";
	//
	// LDAP adapter properties file, means: attribute names of the LDAP object
	// class organizational unit.
	//
	private static final String PROPERTY_ATTRIBUTE_ORGANIZATIONALUNIT_NAME =
		"Attribute.OrganizationalUnit.Name";
	private static final String PROPERTY_ATTRIBUTE_ORGANIZATIONALUNIT_ID =
		"Attribute.OrganizationalUnit.ID";
	//
	// LDAP adapter properties file, means: attribute names of the LDAP object
	// class person.
	//
	private static final String PROPERTY_ATTRIBUTE_PERSON_ADDRESS =
		"Attribute.Person.Address";
	private static final String PROPERTY_ATTRIBUTE_PERSON_DEPARTMENT =
		"Attribute.Person.Department";
	private static final String PROPERTY_ATTRIBUTE_PERSON_EMAIL =
		"Attribute.Person.Email";
	private static final String PROPERTY_ATTRIBUTE_PERSON_FIRSTNAME =
		"Attribute.Person.FirstName";
	private static final String PROPERTY_ATTRIBUTE_PERSON_ID =
		"Attribute.Person.ID";
	private static final String PROPERTY_ATTRIBUTE_PERSON_LASTNAME =
		"Attribute.Person.LastName";
	private static final String PROPERTY_ATTRIBUTE_PERSON_TELEPHONENUMBER =
		"Attribute.Person.TelephoneNumber";
	//
	// LDAP adapter properties file, means: administration and regular roles.
	//
	private static final String PROPERTY_ADMINISTRATION_ROLE_ID =
		"AdministrationRole.ID";
	private static final String PROPERTY_REGULAR_ROLE_ID =
		"RegularRole.ID"; 
	/**
	 * Organization ID given to persons whose department yields no organization ID. It is stored
	 * upper-cased.
	 */
	private static final String PROPERTY_DEFAULT_ORGANIZATION_ID =
		"DefaultOrganization.ID";
	/**
	 * Project used for every context that queryContexts builds. It is stored upper-cased.
	 */
	private static final String PROPERTY_DEFAULT_PROJECT_ID =
		"DefaultProject.ID";
	//
	// LDAP adapter default properties: object class names.
	//
	private static final String DEFAULT_OBJECTCLASS_ORGANIZATION =
		"dominoOrganization";
	private static final String DEFAULT_OBJECTCLASS_ORGANIZATIONALUNIT =
		"dominoOrganizationalUnit";
	/**
	 * Object class names are placed verbatim in the search filter. The persons search, for
	 * example, uses "(objectClass=dominoPerson)" with the defaults.
	 */
	private static final String DEFAULT_OBJECTCLASS_PERSON =
		"dominoPerson";
	//
	// LDAP adapter default properties: attribute names of the LDAP object class
	// organization.
	//
	private static final String DEFAULT_ATTRIBUTE_ORGANIZATION_ID =
		"o";
	/**
	 * With the defaults, the ID and the name are read from the same attribute. See the name
	 * handling in queryOrganization.
	 */
	private static final String DEFAULT_ATTRIBUTE_ORGANIZATION_NAME =
		"o";
	//
	// LDAP adapter default properties: attribute names of the LDAP object class
	// organizational unit.
	//
	private static final String DEFAULT_ATTRIBUTE_ORGANIZATIONALUNIT_ID =
		"ou";
	private static final String DEFAULT_ATTRIBUTE_ORGANIZATIONALUNIT_NAME =
		"ou";
	//
	// LDAP adapter default properties: attribute names of the LDAP object
	// class person.
	//
	private static final String DEFAULT_ATTRIBUTE_PERSON_ADDRESS =
		"location";
	private static final String DEFAULT_ATTRIBUTE_PERSON_DEPARTMENT =
		"department";
	private static final String DEFAULT_ATTRIBUTE_PERSON_EMAIL =
		"mail";
	private static final String DEFAULT_ATTRIBUTE_PERSON_FIRSTNAME =
		"givenName";
	private static final String DEFAULT_ATTRIBUTE_PERSON_ID =
		"uid";
	private static final String DEFAULT_ATTRIBUTE_PERSON_LASTNAME =
		"sn";
	private static final String DEFAULT_ATTRIBUTE_PERSON_TELEPHONENUMBER =
		"telephoneNumber";
	//
	// LDAP adapter default administration and regular roles.
	//
	private static final String DEFAULT_ADMINISTRATION_ROLE_ID ="VPMADMIN";
	private static final String DEFAULT_REGULAR_ROLE_ID ="VPMDESIGNER";
	private static final String DEFAULT_DEFAULT_ORGANIZATION_ID ="ADMIN";
	private static final String DEFAULT_DEFAULT_PROJECT_ID ="DEFAULT";
	//
	// LDAP adapter object attributes: flag that indicates whether or not the
	// LDAP adapter is initialized.
	//
	private static boolean _initialized =false;
	//
	// LDAP adapter dynamic object attributes.
	//
	/**
	 * LDAP object class: organization.
	 */
	private static String _objectClassOrganization =null;
	/**
	 * LDAP object class: organizational unit.
	 */
	private static String _objectClassOrganizationalUnit =null;
	/**
	 * LDAP object class: person.
	 */
	private static String _objectClassPerson =null;
	/**
	 * LDAP object class organization: attribute id.
	 */
	private static String _attributeOrganizationID =null;
	/**
	 * LDAP object class organization: attribute name.
	 */
	private static String _attributeOrganizationName =null;
	/**
	 * LDAP object class organizational unit: attribute id.
	 */
	private static String _attributeOrganizationalUnitID =null;
	/**
	 * LDAP object class organizational unit: attribute name.
	 */
	private static String _attributeOrganizationalUnitName =null;
	/**
	 * LDAP object class person: attribute address.
	 */
	private static String _attributePersonAddress =null;
	/**
	 * LDAP object class person: attribute department.
	 */
	private static String _attributePersonDepartment =null;
	/**
	 * LDAP object class person: attribute email.
	 */
	private static String _attributePersonEmail =null;
	/**
	 * LDAP object class person: attribute first name.
	 */
	private static String _attributePersonFirstName =null;
	/**
	 * LDAP object class person: attribute id.
	 */
	private static String _attributePersonID =null;
	/**
	 * LDAP object class person: attribute last name.
	 */
	private static String _attributePersonLastName =null;
	/**
	 * LDAP object class person: attribute telephone number.
	 */
	private static String _attributePersonTelephoneNumber =null;
	/**
	 * LDAP administration role name.
	 */
	private static String _administrationRoleName =null;
	/**
	 * LDAP regular role name.
	 */
	private static String _regularRoleName =null;
	/**
	 * LDAP default organization id.
	 */
	private static String _defaultOrganizationID =null;
	/**
	 * LDAP default project id.
	 */
	private static String _defaultProjectID =null;
	/**
	 * Constructor.
	 */
	public LDAPDassaultSystemesAdapter()
	{
		//
		// Initialize the adapter.
		//
		initialize();
	}
	//
	// Utilities.
	//
	/**
	 * Returns the corresponding organization id from the department attribute of
	 * an LDAP object.
	 * 
	 * @param e_departmentId A department id.
	 * @return               An organization id, <I>null</I> if no organization
	 *                       id could be extracted from the departement id.
	 */
	private static String extractOrganizationID(String e_departmentId)
	{
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter." +
				"extractOrganizationID(): " +
				"Department ID = [" + e_departmentId + "]");
		}
		//
		// Initialize the organization id.
		//
		String s = null;
		if (e_departmentId != null) {
			//
			// Extract the organization id from the department id.
			//
			StringTokenizer k =new StringTokenizer(e_departmentId, "/");
			// Only the last non-empty segment is kept: "ENG/CAD/TOOLS" gives "TOOLS", and "ENG"
			// gives "ENG". StringTokenizer drops empty tokens, so leading, trailing or doubled
			// slashes are ignored. An empty string, or a value made only of slashes, returns null.
			while (k.hasMoreTokens()) {
				s =k.nextToken();
			}
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." + 
					"extractOrganizationID(): " + 
					"Organization ID = [" + s +"]");
			}
		}
		// A null department gives null, and the caller then substitutes the default organization.
		return s;
	}
	/**
	 * Returns the corresponding organization ids from the department attribute
	 * of an LDAP object. This method is used for the extraction of
	 * organizations from the department attribute of people in order to
	 * generate distinct organizations.
	 * 
	 * @param e_departmentId A department id.
	 * @return               An array of organization ids, an empty array if no
	 *                       organization ids could be extracted from the
	 *                       departement id, <I>null</I> if the department id
	 *                       is <I>null</I>.
	 */
	private static String[] extractOrganizationIDs(String e_departmentId)
	{
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter." +
				"extractOrganizationIDs(): " +
				"Department ID = [" + e_departmentId + "]");
		}
		//
		// Initialize the organization ids.
		//
		String a_s[] = null;
		if (e_departmentId != null) {
			//
			// Extract the list of organization ids from the department id.
			//
			Vector v =new Vector();
			//
			StringTokenizer k =new StringTokenizer(e_departmentId, "/");
			// Empty segments are dropped the same way: "/ENG//CAD/" yields [ENG, CAD]. An empty
			// string or "/" yields an empty array, not null.
			while (k.hasMoreTokens()) {
				v.addElement(k.nextToken());
			}
			//
			// Rebuild a string array from a vector of string (the number of
			// returned organization ids is not known before the extraction).
			//
			a_s = new String[v.size()];
			for (int i = 0; i < v.size(); i++) {
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"extractOrganizationIDs(): " +
						"Organization ID [" + i + "] = [" +
						((String)v.elementAt(i)) + "]");
				}
				a_s[i] =(String)v.elementAt(i);
			}
		}
		return a_s;
	}
	/**
	 * Returns the attribute name associated to an object and a generic name.
	 * 
	 * @param e_objectName   An Enovia object name.
	 * @param e_attributeName
	 *                       A generic name is a abstraction of the actual
	 *                       attribute name. For instance, the ID attribute of
	 *                       a person is denoted in CATIA by the string "id", the
	 *                       actual name of this attribute in the LDAP database
	 *                       is unknown (and out of the scope of this method),
	 *                       the actual attribute name is extracted from the
	 *                       <I>CATLDAP2EnoviaDassaultSystemesAdapter.properties</I>
	 *                       properties file.
	 * @return               The actual attribute name in the database.
	 * @exception UnmanagedLDAPAttributeException
	 *                       If the generic attribute is not managed by the
	 *                       LDAP adapter.
	 * @exception UnmanagedLDAPObjectException
	 *                       If the object is not managed by the LDAP adapter.
	 */
	private static synchronized String getAttribute(
		String e_objectName, String e_attributeName)
		throws	UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
		// Maps a generic object and attribute name to the LDAP attribute name configured by
		// initialize. Both names are matched case-insensitively. Organization and organizational
		// unit share the generic names "id" and "name", so the object name must be tested first. A
		// null object or attribute name throws NullPointerException. An unknown object throws
		// UnmanagedLDAPObjectException, and an unknown attribute of a known object throws
		// UnmanagedLDAPAttributeException. Once the constructor has run, the returned value is
		// never null.
		String s = null;
		if (e_objectName != null) {
			if (e_attributeName != null) {
				//
				// Check for a known object name and, in that case, find the
				// actual attribute name.
				//
				if (e_objectName.equalsIgnoreCase(OBJECT_ORGANIZATION)) {
					if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_ORGANIZATION_ID)) {
						s = _attributeOrganizationID;
					}
					else if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_ORGANIZATION_NAME)) {
						s = _attributeOrganizationName;
					}
					else {
						throw new UnmanagedLDAPAttributeException(
							"Unmanaged Enovia attribute " +
								e_objectName + "." +
								e_attributeName);
					}
				}
				else if (e_objectName.equalsIgnoreCase(OBJECT_ORGANIZATIONALUNIT)) {
					if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_ORGANIZATIONALUNIT_ID)) {
						s = _attributeOrganizationalUnitID;
					}
					else if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_ORGANIZATIONALUNIT_NAME)) {
						s = _attributeOrganizationalUnitName;
					}
					else {
						throw new UnmanagedLDAPAttributeException(
							"Unmanaged Enovia attribute " +
								e_objectName + "." +
								e_attributeName);
					}
				}
				else if (e_objectName.equalsIgnoreCase(OBJECT_PERSON)) {
					if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_PERSON_ADDRESS)) {
						s = _attributePersonAddress;
					}
					else if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_PERSON_DEPARTMENT)) {
						s = _attributePersonDepartment;
					}
					else if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_PERSON_EMAIL)) {
						s = _attributePersonEmail;
					}
					else if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_PERSON_FIRSTNAME)) {
						s = _attributePersonFirstName;
					}
					else if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_PERSON_ID)) {
						s = _attributePersonID;
					}
					else if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_PERSON_LASTNAME)) {
						s = _attributePersonLastName;
					}
					else if (e_attributeName.equalsIgnoreCase(ATTRIBUTE_PERSON_TELEPHONENUMBER)) {
						s = _attributePersonTelephoneNumber;
					}
					else {
						throw new UnmanagedLDAPAttributeException(
							"Unmanaged Enovia attribute " +
								e_objectName + "." +
								e_attributeName);
					}
				}
				else {
					throw new UnmanagedLDAPObjectException(
						"Unmanaged Enovia object " + e_objectName);
				}
			}
			else {
				throw new NullPointerException(
					"Null Enovia attribute name for object " + e_objectName);
			}
		}
		else {
			throw new NullPointerException("Null Enovia object name");
		}
		return s;
	}
	/**
	 * Returns the LDAP object class name associated to the generic Enovia
	 * object name passed as an input parameter.
	 * 
	 * @param e_objectName An Enovia object name.
	 * @return             An LDAP object class name.
	 * @exception UnmanagedLDAPObjectException
	 *                     If the object is not managed by the LDAP adapter.
	 */
	private static synchronized String getObjectClass(String e_objectName)
		throws UnmanagedLDAPObjectException
	{
		// Same lookup for the object class. A null name throws NullPointerException, and an
		// unknown name throws UnmanagedLDAPObjectException before any search is built.
		String s =null;
		if (e_objectName != null) {
			//
			// Check for a known object name and, in that case, find the actual
			// LDAP object class name.
			//
			if (e_objectName.equalsIgnoreCase(OBJECT_ORGANIZATION)) {
				s =_objectClassOrganization;
			}
			else if (e_objectName.equalsIgnoreCase(OBJECT_ORGANIZATIONALUNIT)) {
				s =_objectClassOrganizationalUnit;
			}
			else if (e_objectName.equalsIgnoreCase(OBJECT_PERSON)) {
				s =_objectClassPerson;
			}
			else {
				throw new UnmanagedLDAPObjectException(
					"Unmanaged Enovia object " + e_objectName);
			}
		}
		else {
			throw new NullPointerException("Null Enovia object name");
		}
		return s;
	}
	/**
	 * Initializes the adapter settings from the adapter properties file, once.
	 */
	private static synchronized void initialize()
	{
		//
		// Check for the initialization flag.
		//
		if (!_initialized) {
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter.initialize()");
			}
			// The flag is set before the file is read, so a missing or unreadable file is never
			// retried. The adapter then keeps the built-in defaults for as long as the class stays
			// loaded. The method is static and synchronized, so concurrent constructors load the
			// settings once and every instance shares them.
			_initialized =true;
			//
			// Initialize the adapter properties file name. The default file
			// name can be overridden with the system property
			// CATLDAP2EnoviaDassaultSystemesAdapterProperties (-D); the file
			// is searched in the class path.
			//
			Properties p =new Properties();
			String s =System.getProperties().getProperty(PROPERTIES_FILE);
			if (s != null) {
				//
				// Warn the user about the system property override.
				//
				s =s.trim();
				System.out.println(
					"Warning: using default LDAP adapter properties file " + s);
			}
			// A system property set to blanks trims to an empty string and falls back to the
			// default file name, just like an unset one.
			if (s == null || s.length() == 0) {
				//
				// Use the default file name.
				//
				s =DEFAULT_PROPERTIES_FILE;
			}
			//
			// Find the most likely properties file...
			//
			File f =CATUtilities.searchFile(
				System.getProperty("java.class.path"), s);
			//
			// Read the properties file.
			//
			FileInputStream fis =null;
			// searchFile looks the name up along java.class.path. When nothing is found, f is null
			// and every setting below takes its default.
			if (f != null) {
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"initialize(): " +
						"Found properties file [" + f.toString() + "]");
				}
				try {
					fis =new FileInputStream(f); 
				}
				catch (FileNotFoundException fnfe) {
					if (LDAPTrace.trace.isActivated()) {
						LDAPTrace.trace.println(
							"LDAPDassaultSystemesAdapter." +
							"initialize(): " +
							"File not found exception = [" + fnfe.toString() + "]");
					}
					System.out.println(
						"Warning: LDAP adapter properties file " + s + " not found - using defaults");
				}
			}
			// If opening or loading fails, the Properties object stays empty, and every
			// getProperty below still answers with its default. So initialization never fails and
			// never leaves a setting null.
			if (fis != null) {
				// The stream is closed whether loading succeeds or fails.
				try (FileInputStream in =fis) {
					//
					// Load the properties file.
					//
					p.load(in);
				}
				catch (IOException ioe) {
					if (LDAPTrace.trace.isActivated()) {
						LDAPTrace.trace.println(
							"LDAPDassaultSystemesAdapter." +
							"initialize(): " +
							"I/O exception = [" + ioe.toString() + "]");
					}
					System.out.println(
						"Warning: couldn't load LDAP adapter properties file " + s + " - using defaults");
				}
			}
			else {
				System.out.println(
					"Warning: couldn't load LDAP adapter properties file " + s + " - using defaults");
			}
			//
			// Extract the information we are interested in from the
			// properties, missing properties get their default values.
			//
			//
			// Object class names.
			//
			_objectClassOrganization =p.getProperty(
				PROPERTY_OBJECTCLASS_ORGANIZATION, DEFAULT_OBJECTCLASS_ORGANIZATION).trim();
			// Values are trimmed because Properties keeps trailing blanks on a line. Without the
			// trim, a stray space would end up in a search filter or in an attribute name
			// comparison.
			_objectClassOrganizationalUnit =p.getProperty(
				PROPERTY_OBJECTCLASS_ORGANIZATIONALUNIT, DEFAULT_OBJECTCLASS_ORGANIZATIONALUNIT).trim();
			_objectClassPerson =p.getProperty(
				PROPERTY_OBJECTCLASS_PERSON, DEFAULT_OBJECTCLASS_PERSON).trim();
			//
			// Attribute names for the LDAP object class Organization.
			//
			_attributeOrganizationID =p.getProperty(
				PROPERTY_ATTRIBUTE_ORGANIZATION_ID, DEFAULT_ATTRIBUTE_ORGANIZATION_ID).trim();
			_attributeOrganizationName =p.getProperty(
				PROPERTY_ATTRIBUTE_ORGANIZATION_NAME, DEFAULT_ATTRIBUTE_ORGANIZATION_NAME).trim();
			//
			// Attribute names for the LDAP object class
			// OrganizationalUnit.
			//
			_attributeOrganizationalUnitID =p.getProperty(
				PROPERTY_ATTRIBUTE_ORGANIZATIONALUNIT_ID, DEFAULT_ATTRIBUTE_ORGANIZATIONALUNIT_ID).trim();
			_attributeOrganizationalUnitName =p.getProperty(
				PROPERTY_ATTRIBUTE_ORGANIZATIONALUNIT_NAME, DEFAULT_ATTRIBUTE_ORGANIZATIONALUNIT_NAME).trim();
			//
			// Attribute names for the LDAP object class Person.
			//
			_attributePersonAddress =p.getProperty(
				PROPERTY_ATTRIBUTE_PERSON_ADDRESS, DEFAULT_ATTRIBUTE_PERSON_ADDRESS).trim();
			_attributePersonDepartment =p.getProperty(
				PROPERTY_ATTRIBUTE_PERSON_DEPARTMENT, DEFAULT_ATTRIBUTE_PERSON_DEPARTMENT).trim();
			_attributePersonFirstName =p.getProperty(
				PROPERTY_ATTRIBUTE_PERSON_FIRSTNAME, DEFAULT_ATTRIBUTE_PERSON_FIRSTNAME).trim();
			_attributePersonID =p.getProperty(
				PROPERTY_ATTRIBUTE_PERSON_ID, DEFAULT_ATTRIBUTE_PERSON_ID).trim();
			_attributePersonLastName =p.getProperty(
				PROPERTY_ATTRIBUTE_PERSON_LASTNAME, DEFAULT_ATTRIBUTE_PERSON_LASTNAME).trim();
			_attributePersonTelephoneNumber =p.getProperty(
				PROPERTY_ATTRIBUTE_PERSON_TELEPHONENUMBER, DEFAULT_ATTRIBUTE_PERSON_TELEPHONENUMBER).trim();
			_attributePersonEmail =p.getProperty(
				PROPERTY_ATTRIBUTE_PERSON_EMAIL, DEFAULT_ATTRIBUTE_PERSON_EMAIL).trim();
			//
			// Administrator and regular role.
			//
			_administrationRoleName =p.getProperty(
				PROPERTY_ADMINISTRATION_ROLE_ID, DEFAULT_ADMINISTRATION_ROLE_ID).trim().toUpperCase();
			// Unlike the attribute and class names above, the role names and the default
			// organization and project IDs are upper-cased. This matches the upper-casing applied
			// to IDs read from the directory, and queryContexts compares the default project ID
			// with case-sensitive equals.
			_regularRoleName =p.getProperty(
				PROPERTY_REGULAR_ROLE_ID, DEFAULT_REGULAR_ROLE_ID).trim().toUpperCase();
			//
			// Default organization and project.
			//
			_defaultOrganizationID =p.getProperty(
				PROPERTY_DEFAULT_ORGANIZATION_ID, DEFAULT_DEFAULT_ORGANIZATION_ID).trim().toUpperCase();
			_defaultProjectID =p.getProperty(
				PROPERTY_DEFAULT_PROJECT_ID, DEFAULT_DEFAULT_PROJECT_ID).trim().toUpperCase();
		}
	}
	//
	// LDAP adapter query methods.
	//
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#queryContexts(javax.naming.directory.DirContext, java.lang.String)
	 */
	public LDAPContext[] queryContexts(DirContext e_context, String e_suffix)
		throws	NamingException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException,
			UnknownLDAPObjectException
	{
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryContexts(): " +
				"Context = [" + e_context + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryContexts(): " +
				"Suffix  = [" + e_suffix + "]");
		}
		LDAPContext a_ldapContext[] =null;
		//
		// Queries the organization.
		//
		LDAPOrganization ldapOrganization =
			queryOrganization(e_context, e_suffix);
		// When the suffix has no organization entry, persons are not queried and null is returned.
		// A null person array also gives null, never an empty array.
		if (ldapOrganization != null) {
			Vector v =new Vector();
			//
			// Queries the persons and associates person IDs with contexts.
			//
			LDAPPerson a_ldapPerson[] =
				queryPersons(e_context, e_suffix);
			if (a_ldapPerson != null) {
				for (int i = 0; i < a_ldapPerson.length; i++) {
					//
					// The following code will use the context that is
					// currently stored in the context vector with the default
					// project identifier and the organization identifier of the
					// person. This generates one context per distinct
					// organization, with the administration role.
					//
					LDAPContext ldapContext =null;
					// Persons are grouped by parent ID, so the result holds one context per
					// distinct parent ID. Each context carries the administration role and the
					// default project, and gets the IDs of all its persons added. A new context is
					// created only when no earlier one matched, so each parent ID appears once.
					// The match uses case-sensitive equals.
					for (int j = 0; j < v.size(); j++) {
						LDAPContext test =(LDAPContext)v.elementAt(j);
						if (test.getProjectID().equals(_defaultProjectID) &&
							test.getOrganizationID().equals(
								a_ldapPerson[i].getParentID())) {
							ldapContext = test;
						}
					}
					//
					// Creates a new context if none has to been found.
					//
					if (ldapContext == null) {
						//
						// For the corresponding organization.
						//
						ldapContext =new LDAPContext(
							_administrationRoleName,
							a_ldapPerson[i].getParentID(),
							_defaultProjectID,
							null);
						v.addElement(ldapContext);
					}
					ldapContext.addPersonID(a_ldapPerson[i].getID());
				}
			}
			if (0 < v.size()) {
				a_ldapContext =new LDAPContext[v.size()];
				for (int i = 0; i < v.size(); i++) {
					a_ldapContext[i] =(LDAPContext)v.elementAt(i);
				}
			}
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter.queryContexts(): " +
					"Number of context(s) = [" + 
					(a_ldapContext != null ? a_ldapContext.length : 0) + "]");
			}
		}
		return a_ldapContext;
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#queryOrganization(javax.naming.directory.DirContext, java.lang.String)
	 */
	public LDAPOrganization queryOrganization(
		DirContext e_context, String e_suffix)
		throws	NamingException,
			NullLDAPValueException,
			UnknownLDAPObjectException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
		//
		// Only one organization object is expected in the LDAP database.
		//
		// Query the 'organization class' of objects.
		//
		LDAPOrganization ldapOrganization =
			queryOrganization(e_context, e_suffix, OBJECT_ORGANIZATION);
		//
		// If no objects are found for the default object class, then it is
		// possible to check for organizational units.
		//
		if (ldapOrganization == null) {
			//
			// Query the 'organizational unit class' of objects.
			//
			ldapOrganization =
				queryOrganization(
					e_context, e_suffix, OBJECT_ORGANIZATIONALUNIT);
		}
		// Falls back to the organizational-unit class only when the organization search returns no
		// entry at all. An exception from the first search propagates, and the second search is
		// not tried.
		return ldapOrganization;
	}
	/**
	 * Queries an LDAP database for the organization object found at the
	 * suffix itself, depending on the ObjectClass (LDAP object class) and the
	 * attribute names defined for the given object name.
	 * 
	 * @param e_context An initial context.
	 * @param e_suffix  A suffix.
	 * @param e_objectName
	 *                  An object name (organization or organizationalUnit).
	 * @return          An organization, <I>null</I> if no organization is found.
	 * @exception NamingException
	 *                  In case of directory naming failure.
	 * @exception NullLDAPValueException
	 *                  If a mandatory attribute is not valuated.
	 * @exception UnknownLDAPObjectException
	 * @exception UnmanagedLDAPAttributeException
	 *                  If one of the considered LDAP attributes is not managed
	 *                  by the adapter.
	 * @exception UnmanagedLDAPObjectException
	 *                  If one of the considered LDAP objects is not managed by
	 *                  the adapter.
	 */
	private LDAPOrganization queryOrganization(
		DirContext e_context, String e_suffix, String e_objectName)
		throws	NamingException,
			NullLDAPValueException,
			UnknownLDAPObjectException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
		//
		// Initialize the tracing.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganization(): " +
				"Context = [" + e_context + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganization(): " +
				"Suffix  = [" + e_suffix + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganization(): " +
				"Object  = [" + e_objectName + "]");
		}
		//
		// Initialize the LDAP organization.
		//
		LDAPOrganization ldapOrganization =null;
		//
		// Check for a null LDAP context.
		//
		if (e_context != null) {
			//
			// Build the filter for the object class.
			//
			String s =
				"(objectClass=" + 
				getObjectClass(e_objectName) +
				")";
			//
			// Query the LDAP database.
			//
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryOrganization(): " +
					"Filter = [" + s + "]");
			}
			//
			// Get the name of attributes.
			//
			String idAttributeName =
				getAttribute(
					e_objectName, e_objectName.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ID
																						: ATTRIBUTE_ORGANIZATIONALUNIT_ID
																						);
			String nameAttributeName =
				getAttribute(
					e_objectName, e_objectName.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_NAME
																						: ATTRIBUTE_ORGANIZATIONALUNIT_NAME
																						);
			// With the defaults, the ID and the name of an organization both map to "o" (and to
			// "ou" for units), so this list names the same attribute twice. In the loop below, the
			// ID branch then matches first and s_name stays null.
			String[] a_idList = {
				idAttributeName
				,
				nameAttributeName
			}
			;
			//
			// Set the search controls.
			//
			SearchControls ac =new SearchControls();
			//
			// Wait indefinitely for an answer.
			//
			ac.setTimeLimit(0);
			//
			// No limit on the number of entries.
			//
			ac.setCountLimit(0);
			//
			// Sets the list of returned attributes.
			//
			ac.setReturningAttributes(a_idList);
			//
			// Search the base object only.
			//
			ac.setSearchScope(SearchControls.OBJECT_SCOPE);
			// OBJECT_SCOPE reads only the entry named by the suffix itself. At most one
			// organization comes back, and only the first result is used.
			NamingEnumeration nen =e_context.search(e_suffix, s, ac);
			//
			// Found an answer.
			//
			// The enumeration, of which only the first result is read, is closed
			// however the lookup ends.
			try {
			if (nen != null && nen.hasMore()) {
				//
				// Extracts the organization.
				//
				SearchResult a =(SearchResult)nen.next();
				//
				// Creates an organization if there is enough input information
				// to build a consistent object.
				//
				// First check and store the DN of the object.
				//
				String dn =a.getName();
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"queryOrganization(): " +
						"RDN = [" + dn + "]");
				}
				//
				// Second use the result returned from the query to build an
				// LDAP organization.
				//
				String s_id =null;
				String s_name =null;
				// Attribute IDs are compared case-insensitively because the server may return a
				// different case from the configured name. Only the first value of a multi-valued
				// attribute is kept.
				for (
					NamingEnumeration nen3 =
						a.getAttributes().getAll();
					nen3.hasMore(); ) {
					//
					// Get the next attribute of the current iteration.
					//
					Attribute a_a =
						(Attribute)nen3.next();
					//
					// Check the value (identifier) of the customized attribute
					// name ID.
					//
					if (a_a.getID().equalsIgnoreCase(
						idAttributeName)) {
						//
						// Enovia stores ID values as upper case strings.
						//
						s_id =
							a_a.getAll().next().toString().toUpperCase();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryOrganization(): " +
								"ID = [" + s_id + "]");
						}
					}
					//
					// Check the value of the customized attribute name Name.
					//
					else if (a_a.getID().equalsIgnoreCase(nameAttributeName)) {
						s_name =a_a.getAll().next().toString();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryOrganization(): " +
								"Name = [" + s_name + "]");
						}
					}
				}
				//
				// Third build an LDAP organization object with the extracted
				// information, take care of valuated/unvaluated values in the
				// LDAP database.
				//
				if (dn != null && s_id != null) {
					// The suffix entry gets no parent ID. It is the root to which child entries
					// and department organizations are attached in queryOrganizations.
					ldapOrganization =
						new LDAPOrganization(
							s_id, null, s_name, null, null);
					if (LDAPTrace.trace.isActivated()) {
						LDAPTrace.trace.println(
							"LDAPDassaultSystemesAdapter." +
							"queryOrganization(): " +
							"Organization = [" + ldapOrganization.toString() + "]");
					}
					//
					// Build the distinguished named based on the part of the
					// organization returned by the query plus the entire suffix
					// and the full name of the context.
					//
					ldapOrganization.setDN(
						LDAPDriver.buildDN(
							new String[] {
								dn,
								e_suffix,
								e_context.getNameInNamespace()
							}
						)
					);
					if (LDAPTrace.trace.isActivated()) {
						LDAPTrace.trace.println(
							"LDAPDassaultSystemesAdapter." +
							"queryOrganization(): " +
							"DN = [" + ldapOrganization.getDN() + "]");
					}
				}
				else {
					if (dn == null) {
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryOrganization(): " +
								"Error: unvaluated DN");
						}
						// An entry found without a DN or without its ID attribute is an error
						// here, not a null result. The exception propagates, so the caller's
						// fallback to the organizational-unit class does not run.
						throw new NullLDAPValueException(
							"Unvaluated LDAP distinguished name for " +
								"of type object " + getObjectClass(e_objectName));
					}
					else {
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryOrganization(): " +
								"Error: unvaluated attribute [" +
								idAttributeName + "] for object " + dn +
								" of type " + getObjectClass(e_objectName));
						}
						throw new NullLDAPValueException(
							"Unvaluated LDAP attribute " + idAttributeName +
								" for object " + dn + " of type " +
								getObjectClass(e_objectName));
					}
				}
			}
			}
			finally {
				if (nen != null) nen.close();
			}
		}
		else {
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryOrganization(): " +
					"Error: null context");
			}
			throw new NullPointerException("Null LDAP context");
		}
		return ldapOrganization;
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#queryOrganizations(javax.naming.directory.DirContext, java.lang.String)
	 */
	public LDAPOrganization[] queryOrganizations(
		DirContext e_context, String e_suffix)
		throws	NamingException,
			NullLDAPValueException,
			UnknownLDAPObjectException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
		//
		// Initialize the tracing.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganizations(): " +
				"Context = [" + e_context + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganizations(): " +
				"Suffix  = [" + e_suffix + "]");
		}
		//
		// Initialize the array of organizations.
		//
		LDAPOrganization[] a_ldapOrganization =null;
		//
		// Queries the organizations.
		//
		// In the first case, LDAP objects of the class organization (or
		// organizational unit) are found below the organization of the suffix.
		//
		// In the second case, some organizations are stored in the Department
		// attribute of the users.
		//
		// Organizations found in the department attributes without a parent
		// are linked to the organization of the suffix.
		//
		// Returns an LDAP object of class organization.
		//
		LDAPOrganization ldapSomeOne =
			queryOrganization(e_context, e_suffix);
		//
		// Second queries for LDAP object of the class organization.
		//
		Vector v =new Vector();
		//
		// Queries the valuated attributes of the instances of the customized
		// organization class name.
		//
		LDAPOrganization[] a_ldapOrganization2 =
			queryOrganizations(
				e_context,
				e_suffix,
				OBJECT_ORGANIZATION,
				ldapSomeOne != null ? ldapSomeOne.getID() : null);
		// Results are gathered in a fixed order: first child entries of the organization class,
		// then child entries of the organizational-unit class, then organizations derived from
		// person departments. Duplicates are removed within each source but not across sources, so
		// the same ID may appear more than once in the returned array.
		if (a_ldapOrganization2 != null) {
			for (int i = 0; i < a_ldapOrganization2.length; i++) {
				v.addElement(a_ldapOrganization2[i]);
			}
		}
		//
		// Queries the valuated attributes of the instances of the default
		// organizationalUnit class name.
		//
		a_ldapOrganization2 =
			queryOrganizations(
				e_context,
				e_suffix,
				OBJECT_ORGANIZATIONALUNIT,
				ldapSomeOne != null ? ldapSomeOne.getID() : null);
		if (a_ldapOrganization2 != null) {
			for (int i = 0; i < a_ldapOrganization2.length; i++) {
				v.addElement(a_ldapOrganization2[i]);
			}
		}
		//
		// Third queries for organization apparition in department.
		//
		// Query the 'person class' of objects.
		//
		a_ldapOrganization2 =
			queryPersonalOrganizations(e_context, e_suffix);
		if (a_ldapOrganization2 != null) {
			for (int i = 0; i < a_ldapOrganization2.length; i++) {
				//
				// We need to add the organization as a child of the previously
				// returned organization (not to loose the upper level organization)
				//
				if (a_ldapOrganization2[i].getParentID() == null) {
					a_ldapOrganization2[i].setParentID(
						ldapSomeOne != null ? ldapSomeOne.getID() : null);
				}
				v.addElement(a_ldapOrganization2[i]);
			}
		}
		//
		// Rebuild an array of LDAPObjects.
		//
		if (0 < v.size()) {
			// Returns null, not an empty array, when all three sources come back empty.
			a_ldapOrganization = new LDAPOrganization[v.size()];
			for (int i = 0; i < v.size(); i++) {
				a_ldapOrganization[i] =(LDAPOrganization)v.elementAt(i);
			}
		}
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganizations(): " +
				"Number of organization(s) = [" + 
				(a_ldapOrganization != null ? a_ldapOrganization.length : 0) + "]");
		}
		return a_ldapOrganization;
	}
	/**
	 * Queries an LDAP database, one level below the suffix, for the objects of
	 * the LDAP object class associated with the given object name, and builds
	 * distinct organizations from them.
	 * 
	 * @param e_context An initial context.
	 * @param e_suffix  A suffix.
	 * @param e_objectName
	 *                  An object name (organization or organizationalUnit).
	 * @param s_parentId
	 *                  An organization which is supposed to be the parent (some
	 *                  one instance, not an LDAP object) of the returned LDAP
	 *                  organizations.
	 * @return          A named array of organizations, <I>null</I> if no
	 *                  organization is found.
	 * @exception NamingException
	 *                  In case of directory naming failure.
	 * @exception NullLDAPValueException
	 *                  If a mandatory attribute is not valuated.
	 * @exception UnknownLDAPObjectException
	 * @exception UnmanagedLDAPAttributeException
	 *                  If one of the considered LDAP attributes is not managed
	 *                  by the adapter.
	 * @exception UnmanagedLDAPObjectException
	 *                  If one of the considered LDAP objects is not managed by
	 *                  the adapter.
	 */
	private LDAPOrganization[] queryOrganizations(
		DirContext e_context,
		String e_suffix,
		String e_objectName,
		String s_parentId)
		throws	NamingException,
			NullLDAPValueException,
			UnknownLDAPObjectException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
		//
		// Initialize the tracing.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganizations(): " +
				"Context   = [" + e_context + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganizations(): " +
				"Suffix    = [" + e_suffix + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganizations(): " +
				"Object    = [" + e_objectName + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryOrganizations(): " +
				"Parent ID = [" + s_parentId + "]");
		}
		//
		// Initialize the array of organizations.
		//
		LDAPOrganization[] a_ldapOrganization =null;
		//
		// Check for a null LDAP context.
		//
		if (e_context != null) {
			//
			// Build the filter for the object class.
			//
			String s =
				"(objectClass=" + 
				getObjectClass(e_objectName) +
				")";
			//
			// Query the LDAP database.
			//
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryOrganizations(): " +
					"Filter = [" + s + "]");
			}
			//
			// Get the name of attributes.
			//
			String idAttributeName =
				getAttribute(
					e_objectName, e_objectName.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ID
																						: ATTRIBUTE_ORGANIZATIONALUNIT_ID
																						);
			String nameAttributeName =
				getAttribute(
					e_objectName, e_objectName.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_NAME
																						: ATTRIBUTE_ORGANIZATIONALUNIT_NAME
																						);
			String[] a_idList = {
				nameAttributeName
				,
				idAttributeName
			}
			;
			//
			// Set the search controls.
			//
			SearchControls ac =new SearchControls();
			//
			// Wait indefinitely for an answer.
			//
			ac.setTimeLimit(0);
			//
			// No limit on the number of entries.
			//
			ac.setCountLimit(0);
			//
			// Sets the list of returned attributes.
			//
			ac.setReturningAttributes(a_idList);
			//
			// Search at container level (one level deep).
			//
			ac.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			// ONELEVEL_SCOPE returns only the direct children of the suffix, never the suffix
			// entry itself or deeper descendants. Every child receives s_parentId as its parent,
			// which may be null.
			NamingEnumeration nen =e_context.search(e_suffix, s, ac);
			//
			// Build the list of organizations.
			//
			Vector v =new Vector();
			// The enumeration is closed even when an entry aborts the search.
			try {
			while (nen != null && nen.hasMore()) {
				//
				// Extracts the next organization.
				//
				SearchResult a =(SearchResult)nen.next();
				//
				// Creates an organization if there is enough input information
				// to build a consistent object.
				//
				// First check and store the DN of the object.
				//
				String dn =a.getName();
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"queryOrganizations(): " +
						"RDN = [" + dn + "]");
				}
				//
				// Second use the result returned from the query to build an
				// LDAP organization.
				//
				String s_id =null;
				String s_name =null;
				for (
					NamingEnumeration nen3 =
						a.getAttributes().getAll();
					nen3.hasMore(); ) {
					//
					// Get the next attribute of the current iteration.
					//
					Attribute a_a =
						(Attribute)nen3.next();
					//
					// Check the value of the customized attribute name ID.
					//
					if (a_a.getID().equalsIgnoreCase(idAttributeName)) {
						//
						// Enovia stores ID values as upper case strings.
						//
						s_id =
							a_a.getAll().next().toString().toUpperCase();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryOrganizations(): " +
								"ID = [" + s_id + "]");
						}
					}
					//
					// Check the value of the customized attribute name Name.
					//
					else if (a_a.getID().equalsIgnoreCase(nameAttributeName)) {
						s_name =a_a.getAll().next().toString();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryOrganizations(): " +
								"Name = [" + s_name + "]");
						}
					}
				}
				//
				// Third build an LDAP organization object with the extracted
				// information, take care of valuated/unvaluated values in the
				// LDAP database.
				//
				if (dn == null || s_id == null) {
					// Unlike persons in queryPersons, a child entry without an ID aborts the whole
					// listing with NullLDAPValueException instead of being skipped. Organizations
					// already read are discarded.
					if (dn == null) {
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryOrganizations(): " +
								"Error: unvaluated DN");
						}
						throw new NullLDAPValueException(
							"Unvaluated LDAP distinguished name for " +
								"of type object " + getObjectClass(e_objectName));
					}
					else {
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryOrganizations(): " +
								"Error: unvaluated attribute [" +
								idAttributeName + "] for object " + dn +
								" of type " + getObjectClass(e_objectName));
						}
						throw new NullLDAPValueException(
							"Unvaluated LDAP attribute " + idAttributeName +
								" for object " + dn + " of type " +
								getObjectClass(e_objectName));
					}
				}
				//
				// Build the organization.
				//
				LDAPOrganization ldapOrganization =
					new LDAPOrganization(
						s_id, s_parentId, s_name, null, null);
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"queryOrganizations(): " +
						"Organization = [" + ldapOrganization.toString() + "]");
				}
				//
				// Build the distinguished named based on the part of the
				// organization returned by the query plus the entire suffix
				// and the full name of the context.
				//
				ldapOrganization.setDN(
					LDAPDriver.buildDN(
						new String[] {
							dn,
							e_suffix,
							e_context.getNameInNamespace()
						}
					)
				);
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"queryOrganizations(): " +
						"DN = [" + ldapOrganization.getDN() + "]");
				}
				//
				// Add this organization in the vector of organization.
				//
				v.addElement(ldapOrganization);
			}
			}
			finally {
				if (nen != null) nen.close();
			}
			//
			// If some organizations have been found, then filter the list of
			// organizations to remove duplicates.
			//
			if (0 < v.size()) {
				// Removes duplicate IDs in place and keeps the first entry found for each ID.
				// After a removal, k is decremented so that the following k++ looks again at the
				// element that slid into slot k. Without that step, the entry right after each
				// removed duplicate would be skipped. For example, IDs [A, B, A, A] become [A, B].
				// The comparison is case-sensitive, which is enough here because every ID was
				// upper-cased when it was read.
				for (int i = 0; i < v.size(); i++) {
					String s_id =((LDAPOrganization)v.elementAt(i)).getID();
					int k = i + 1;
					while (k < v.size()) {
						String s_id2 =((LDAPOrganization)v.elementAt(k)).getID();
						if (s_id2.equals(s_id)) {
							v.removeElementAt(k);
							k--;
						}
						k++;
					}
				}
				//
				// Rebuild an array of LDAPObjects.
				//
				a_ldapOrganization = new LDAPOrganization[v.size()];
				for (int i = 0; i < v.size(); i++) {
					a_ldapOrganization[i] =
						(LDAPOrganization)v.elementAt(i);
				}
			}
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryOrganizations(): " +
					"Number of organization(s) = [" + 
					(a_ldapOrganization != null ? a_ldapOrganization.length : 0) + "]");
			}
		}
		else {
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryOrganizations(): " +
					"Error: null context");
			}
			throw new NullPointerException("Null LDAP context");
		}
		return a_ldapOrganization;
	}
	/**
	 * Queries an LDAP database for the person objects and builds distinct
	 * organizations from the department attribute of these persons.
	 * 
	 * @param e_context        An initial context.
	 * @param e_suffix         A suffix.
	 * @return              A named array of organizations, <I>null</I> if no
	 *                      organization is found.
	 * @exception NamingException
	 *                      In case of directory naming failure.
	 * @exception NullLDAPValueException
	 *                      If a mandatory attribute is not valuated.
	 * @exception UnknownLDAPObjectException
	 * @exception UnmanagedLDAPAttributeException
	 *                      If one of the considered LDAP attributes is not
	 *                      managed by the adapter.
	 * @exception UnmanagedLDAPObjectException
	 *                      If one of the considered LDAP objects is not managed
	 *                      by the adapter.
	 */
	private LDAPOrganization[] queryPersonalOrganizations(
		DirContext e_context, String e_suffix)
		throws	NamingException,
			NullLDAPValueException,
			UnknownLDAPObjectException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
		//
		// Initialize the tracing.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter." +
				"queryPersonalOrganizations(): " +
				"Context   = [" + e_context + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter." +
				"queryPersonalOrganizations(): " +
				"Suffix    = [" + e_suffix + "]");
		}
		//
		// Initialize the array of organizations.
		//
		LDAPOrganization[] a_ldapOrganization =null;
		//
		// Check for a null LDAP context.
		//
		if (e_context != null) {
			//
			// Build the filter for the person object class.
			//
			String s =
				"(objectClass=" + 
				getObjectClass(OBJECT_PERSON) +
				")";
			//
			// Query the LDAP database.
			//
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryPersonalOrganizations(): " +
					"Filter = [" + s + "]");
			}
			//
			// Get the name of attributes.
			//
			String departmentAttributeName =
				getAttribute(OBJECT_PERSON, ATTRIBUTE_PERSON_DEPARTMENT);
			String[] a_idList = {
				departmentAttributeName
			}
			;
			//
			// Set the search controls.
			//
			SearchControls ac =new SearchControls();
			//
			// Wait indefinitely for an answer.
			//
			ac.setTimeLimit(0);
			//
			// No limit on the number of entries.
			//
			ac.setCountLimit(0);
			//
			// Sets the list of returned attributes.
			//
			ac.setReturningAttributes(a_idList);
			//
			// Search at container level (one level deep).
			//
			ac.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			// This is the same one-level person search as in queryPersons, but only the department
			// attribute is requested.
			NamingEnumeration nen =e_context.search(e_suffix, s, ac);
			//
			// Build the list of departments, then initialize the
			// organizations.
			//
			Vector v =new Vector();
			// The enumeration is closed even when an entry aborts the search.
			try {
			while (nen != null && nen.hasMore()) {
				//
				// Extracts the next person.
				//
				SearchResult a =(SearchResult)nen.next();
				//
				// First check and store the DN of the object.
				//
				String dn =a.getName();
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"queryPersonalOrganizations(): " +
						"RDN = [" + dn + "]");
				}
				//
				// Second use the result returned from the query to get the
				// department of the person.
				//
				String s_department =null;
				for (
					NamingEnumeration nen3 =
						a.getAttributes().getAll();
					nen3.hasMore(); ) {
					//
					// Get the next attribute of the current iteration.
					//
					Attribute a_a =
						(Attribute)nen3.next();
					//
					// Check the value of the customized attribute name Department.
					//
					if (a_a.getID().equalsIgnoreCase(departmentAttributeName)) {
						// Departments are upper-cased before they are split, so organization IDs
						// derived from them match the upper-cased IDs read from organization
						// entries.
						s_department =a_a.getAll().next().toString().toUpperCase();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersonalOrganizations(): " +
								"Department = [" + s_department + "]");
						}
					}
				}
				// A person without a department contributes nothing here. In queryPersons, the
				// same person falls back to the default organization instead.
				if (s_department != null) {
					//
					// Add this department in the vector of departments.
					//
					v.addElement(s_department);
				}
			}
			}
			finally {
				if (nen != null) nen.close();
			}
			Vector organizationVector =new Vector();
			for (int i = 0; i < v.size(); i++) {
				String[] organizationIDs =
					extractOrganizationIDs((String)(v.elementAt(i)));
				if (organizationIDs != null) {
					for (int j = 0; j < organizationIDs.length; j++) {
						//
						// Creates an LDAPOrganization object if it is necessary
						// to do it (the organization has not already been
						// created by a previous iteration).
						//
						boolean b_exist =false;
						// The existence test is case-insensitive and runs over every organization
						// built so far. The loop does not stop at the first match, so finding one
						// early only costs extra time.
						for (int k = 0; k < organizationVector.size(); k++) {
							if (((LDAPOrganization)(organizationVector.elementAt(k))).getID().
									equalsIgnoreCase(organizationIDs[j])) {
								b_exist =true;
							}
						}
						if (!b_exist) {
							// Each segment of a department path becomes an organization whose
							// parent is the segment before it. So "ENG/CAD/TOOLS" yields ENG with
							// no parent, CAD under ENG, and TOOLS under CAD. The first department
							// that mentions an ID fixes that ID's parent. A later path that places
							// the same ID elsewhere is ignored.
							organizationVector.addElement(
								new LDAPOrganization(
									organizationIDs[j],
									j > 0 ? organizationIDs[j - 1] : null,
									null,
									null,
									null));
							if (LDAPTrace.trace.isActivated()) {
								LDAPTrace.trace.println(
									"LDAPDassaultSystemesAdapter." +
									"queryPersonalOrganizations(): " +
									"Organization = [" + ((LDAPOrganization)(organizationVector.elementAt(organizationVector.size() - 1))).toString() + "]");
							}
						}
					}
				}

			}
			//
			// Rebuild an array of LDAPObjects.
			//
			if (0 < organizationVector.size()) {
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"queryPersonalOrganizations(): " +
						"Number of organization(s) = [" + 
						organizationVector.size() + "]");
				}
				a_ldapOrganization =
					new LDAPOrganization[organizationVector.size()];
				for (int i = 0; i < organizationVector.size(); i++) {
					a_ldapOrganization[i] =
						(LDAPOrganization)organizationVector.elementAt(i);
				}
			}
		}
		else {
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryPersonalOrganizations(): " +
					"Error: null context");
			}
			throw new NullPointerException("Null LDAP context");
		}
		return a_ldapOrganization;
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#queryPersons(javax.naming.directory.DirContext, java.lang.String)
	 */
	public LDAPPerson[] queryPersons(DirContext e_context, String e_suffix)
		throws	NamingException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
		//
		// Initialize the tracing.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryPersons(): " +
				"Context = [" + e_context + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryPersons(): " +
				"Suffix  = [" + e_suffix + "]");
		}
		//
		// Initialize the returned LDAP person array.
		//
		LDAPPerson a_ldapPerson[] =null;
		//
		// Check for a null LDAP context.
		//
		if (e_context != null) {
			//
			// Build the filter for the person object class.
			//
			String s =
				"(objectClass=" + 
				getObjectClass(OBJECT_PERSON) +
				")";
			//
			// Query the LDAP database.
			//
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryPersons(): " +
					"Filter = [" + s + "]");
			}
			//
			// Get the name of attributes.
			//
			String idAttributeName =
				getAttribute(OBJECT_PERSON, ATTRIBUTE_PERSON_ID);
			String firstNameAttributeName =
				getAttribute(OBJECT_PERSON, ATTRIBUTE_PERSON_FIRSTNAME);
			String lastNameAttributeName =
				getAttribute(OBJECT_PERSON, ATTRIBUTE_PERSON_LASTNAME);
			String telephoneNumberAttributeName =
				getAttribute(OBJECT_PERSON, ATTRIBUTE_PERSON_TELEPHONENUMBER);
			String addressAttributeName =
				getAttribute(OBJECT_PERSON, ATTRIBUTE_PERSON_ADDRESS);
			String emailAttributeName =
				getAttribute(OBJECT_PERSON, ATTRIBUTE_PERSON_EMAIL);
			String departmentAttributeName =
				getAttribute(OBJECT_PERSON, ATTRIBUTE_PERSON_DEPARTMENT);
			String[] a_idList = {
				idAttributeName
				,
				firstNameAttributeName
				,
				lastNameAttributeName
				,
				telephoneNumberAttributeName
				,
				addressAttributeName
				,
				emailAttributeName
				,
				departmentAttributeName
			}
			;
			//
			// Set the search controls.
			//
			SearchControls ac =new SearchControls();
			//
			// Wait indefinitely for an answer.
			//
			ac.setTimeLimit(0);
			//
			// No limit on the number of entries.
			//
			ac.setCountLimit(0);
			//
			// Sets the list of returned attributes.
			//
			ac.setReturningAttributes(a_idList);
			//
			// Search at container level (one level deep).
			//
			ac.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			// Seven attributes are requested. Only the ID is required; any other attribute that is
			// missing leaves its field null in the person.
			NamingEnumeration nen =e_context.search(e_suffix, s, ac);
			//
			// Build the list of persons.
			//
			Vector v =new Vector();
			// Results are consumed as they arrive. A NamingException or NullLDAPValueException
			// raised partway through discards the persons already read.
			// The enumeration is closed even when an entry aborts the search.
			try {
			while (nen != null && nen.hasMore()) {
				//
				// Extracts the next person.
				//
				SearchResult a =(SearchResult)nen.next();
				//
				// Creates a person if there is enough input information
				// to build a consistent object.
				//
				// First check and store the DN of the object.
				//
				String dn =a.getName();
				if (LDAPTrace.trace.isActivated()) {
					LDAPTrace.trace.println(
						"LDAPDassaultSystemesAdapter." +
						"queryPersons(): " +
						"RDN = [" + dn + "]");
				}
				//
				// Second use the result returned from the query to build an
				// LDAP person.
				//
				String s_id =null;
				String s_firstName =null;
				String s_lastName =null;
				String s_telephoneNumber =null;
				String s_address =null;
				String s_email =null;
				String s_department =null;
				for (
					NamingEnumeration nen3 =
						a.getAttributes().getAll();
					nen3.hasMore(); ) {
					//
					// Get the next attribute of the current iteration.
					//
					Attribute a_a =
						(Attribute)nen3.next();
					//
					// Check the value of the customized attribute name ID.
					//
					if (a_a.getID().equalsIgnoreCase(idAttributeName)) {
						//
						// Enovia stores ID values as upper case strings.
						//
						s_id =
							a_a.getAll().next().toString().toUpperCase();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"ID = [" + s_id + "]");
						}
					}
					//
					// Check the value of the customized attribute name First
					// Name.
					//
					else if (a_a.getID().equalsIgnoreCase(firstNameAttributeName)) {
						s_firstName =a_a.getAll().next().toString();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"First name = [" + s_firstName + "]");
						}
					}
					//
					// Check the value of the customized attribute name Last
					// Name.
					//
					else if (a_a.getID().equalsIgnoreCase(lastNameAttributeName)) {
						s_lastName =a_a.getAll().next().toString();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"Last name = [" + s_lastName + "]");
						}
					}
					//
					// Check the value of the customized attribute name
					// TelephoneNumber.
					//
					else if (a_a.getID().equalsIgnoreCase(telephoneNumberAttributeName)) {
						s_telephoneNumber =a_a.getAll().next().toString();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"Telephone number = [" + s_telephoneNumber + "]");
						}
					}
					//
					// Check the value of the customized attribute name Address.
					//
					else if (a_a.getID().equalsIgnoreCase(addressAttributeName)) {
						s_address =a_a.getAll().next().toString();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"Address = [" + s_address + "]");
						}
					}
					//
					// Check the value of the customized attribute name Email.
					//
					else if (a_a.getID().equalsIgnoreCase(emailAttributeName)) {
						s_email =a_a.getAll().next().toString();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"Email = [" + s_email + "]");
						}
					}
					//
					// Check the value of the customized attribute name
					// Department.
					//
					else if (a_a.getID().equalsIgnoreCase(departmentAttributeName)) {
						s_department =a_a.getAll().next().toString().toUpperCase();
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"Department = [" + s_department + "]");
						}
					}
				}
				//
				// Third build an LDAP person object with the extracted
				// information, take care of valuated/unvaluated values in the
				// LDAP database.
				//
				if (dn != null && s_id != null) {
					String s_organizationID =null;
					if (s_department != null) {
						// The person belongs to the last segment of its department path: "ENG/CAD"
						// gives "CAD". With no department, or a department made only of slashes,
						// the configured default organization ID is used instead.
						s_organizationID = extractOrganizationID(s_department);
					}
					if (s_organizationID == null) {
						s_organizationID = _defaultOrganizationID;
					}
					LDAPPerson ldapPerson =
						new LDAPPerson(s_id, s_organizationID,
							s_firstName, s_lastName,
							s_telephoneNumber, 
							s_address,
							s_email);
					if (LDAPTrace.trace.isActivated()) {
						LDAPTrace.trace.println(
							"LDAPDassaultSystemesAdapter." +
							"queryPersons(): " +
							"Person = [" + ldapPerson.toString() + "]");
					}
					//
					// Build the distinguished named based on the part of the
					// person returned by the query plus the entire suffix
					// and the full name of the context.
					//
					ldapPerson.setDN(
						LDAPDriver.buildDN(
							new String[] {
								dn,
								e_suffix,
								e_context.getNameInNamespace()
							}
						)
					);
					if (LDAPTrace.trace.isActivated()) {
						LDAPTrace.trace.println(
							"LDAPDassaultSystemesAdapter." +
							"queryPersons(): " + 
							"DN = [" + ldapPerson.getDN() + "]");
					}
					//
					// Add this person in the vector of persons.
					//
					v.addElement(ldapPerson);
				}
				else {
					if (dn == null) {
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"Error: unvaluated DN");
						}
						throw new NullLDAPValueException(
							"Unvaluated LDAP distinguished name for " +
								"object of type " + getObjectClass(OBJECT_PERSON));
					}
					else {
						if (LDAPTrace.trace.isActivated()) {
							LDAPTrace.trace.println(
								"LDAPDassaultSystemesAdapter." +
								"queryPersons(): " +
								"Error: unvaluated attribute [" +
								idAttributeName + "]");
						}
						// A person with a DN but no ID is reported on standard error and skipped,
						// so one incomplete entry does not abort the listing. A missing DN still
						// throws.
						System.err.println(
							"Error: Unvaluated LDAP attribute " + idAttributeName +
								" for object " + dn + " of type " +
								getObjectClass(OBJECT_PERSON));
					}
				}
			}
			}
			finally {
				if (nen != null) nen.close();
			}
			//
			// Rebuild an array of LDAPObjects.
			//
			if (0 < v.size()) {
				// Returns null, not an empty array, when no person has both a DN and an ID.
				a_ldapPerson = new LDAPPerson[v.size()];
				for (int i = 0; i < v.size(); i++) {
					a_ldapPerson[i] =(LDAPPerson)v.elementAt(i);
				}
			}
			//
			// Trace purpose, at the exit of the method.
			//
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryPersons(): " +
					"Number of person(s) = [" + 
					(a_ldapPerson != null ? a_ldapPerson.length : 0) + "]");
			}
		}
		else {
			if (LDAPTrace.trace.isActivated()) {
				LDAPTrace.trace.println(
					"LDAPDassaultSystemesAdapter." +
					"queryPersons(): " +
					"Error: null context");
			}
			throw new NullPointerException("Null LDAP context");
		}
		return a_ldapPerson;
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#queryProjects(javax.naming.directory.DirContext, java.lang.String)
	 */
	public LDAPProject[] queryProjects(DirContext e_context, String e_suffix)
		throws	NamingException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException,
			UnknownLDAPObjectException
	{
		//
		// Initialize the tracing.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryProjects(): " +
				"Context = [" + e_context + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryProjects(): " +
				"Suffix  = [" + e_suffix + "]");
		}
		//
		// Initialize the LDAPProject array.
		//
		LDAPProject[] a_ldapProject =null;
		//
		// Queries the valuated organization attributes from the organization
		// entity type.
		//
		LDAPOrganization ldapOrganization =
			queryOrganization(e_context, e_suffix);
		//
		// If an organization is returned from the query, then one single
		// project is built, its identifier being the organization ID.
		//
		if (ldapOrganization != null) {
			// The only project built has the same ID as the suffix organization. No project
			// entries are read from the directory.
			LDAPProject ldapProject =new LDAPProject(
				ldapOrganization.getID(), null, null);
			//
			// Build a representation of the project array.
			//
			a_ldapProject = new LDAPProject[] {
				ldapProject
			}
			;
		}
		//
		// Trace purpose, at the exit of the method.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryProjects(): " +
				"Number of project(s) = [" + 
				(a_ldapProject != null ? a_ldapProject.length : 0) + "]");
		}
		return a_ldapProject;
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#queryRoles(javax.naming.directory.DirContext, java.lang.String)
	 */
	public LDAPRole[] queryRoles(DirContext e_context, String e_suffix)
		throws	NamingException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException,
			UnknownLDAPObjectException
	{
		//
		// Initialize the tracing.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryRoles(): " +
				"Context = [" + e_context + "]");
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryRoles(): " +
				"Suffix  = [" + e_suffix + "]");
		}
		//
		// Initialize the array of roles.
		//
		LDAPRole[] a_ldapRole =null;
		//
		// Roles are only returned for a null or empty suffix.
		//
		if (e_suffix == null || e_suffix.length() == 0) {
			//
			// Returns both the administrator and the regular role.
			//
			LDAPRole ldapAdministrationRole =new LDAPRole(_administrationRoleName, null, null);
			// Roles come only from configuration, and e_context is never read. They are returned
			// for a null or empty suffix only; any other suffix yields null.
			LDAPRole ldapRegularRole =new LDAPRole(_regularRoleName, null, null);
			a_ldapRole = new LDAPRole[] {
				ldapAdministrationRole, ldapRegularRole
			}
			;
		}
		//
		// Trace purpose, at the exit of the method.
		//
		if (LDAPTrace.trace.isActivated()) {
			LDAPTrace.trace.println(
				"LDAPDassaultSystemesAdapter.queryRoles(): " +
				"Number of role(s) = [" + 
				(a_ldapRole != null ? a_ldapRole.length : 0) + "]");
		}
		return a_ldapRole;
	}
	//
	// LDAP adapter write methods.
	//
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#writeContext(javax.naming.directory.DirContext, java.lang.String, com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaContext)
	 */
	public void writeContext(
		DirContext e_context, String e_suffix, EnoviaContext e_enoviaContext)
		throws	NamingException,
			NullLDAPObjectException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#writeOrganization(javax.naming.directory.DirContext, java.lang.String, com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaOrganization)
	 */
	public void writeOrganization(
		DirContext e_context, String e_suffix, EnoviaOrganization e_enoviaOrganization)
		throws	NamingException,
			NullLDAPObjectException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#writePerson(javax.naming.directory.DirContext, java.lang.String, com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaPerson)
	 */
	public void writePerson(
		DirContext e_context, String e_suffix, EnoviaPerson e_enoviaPerson)
		throws	NamingException,
			NullLDAPObjectException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#writeProject(javax.naming.directory.DirContext, java.lang.String, com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaProject)
	 */
	public void writeProject(
		DirContext e_context, String e_suffix, EnoviaProject e_enoviaProject)
		throws	NamingException,
			NullLDAPObjectException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPAdapter#writeRole(javax.naming.directory.DirContext, java.lang.String, com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaRole)
	 */
	public void writeRole(
		DirContext e_context, String e_suffix, EnoviaRole e_enoviaRole)
		throws	NamingException,
			NullLDAPObjectException,
			NullLDAPValueException,
			UnmanagedLDAPAttributeException,
			UnmanagedLDAPObjectException
	{
	}
}
