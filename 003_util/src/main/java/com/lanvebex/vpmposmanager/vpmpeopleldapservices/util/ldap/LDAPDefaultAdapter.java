package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaContext;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaOrganization;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaPerson;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaProject;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaRole;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaSomeone;

import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * <b>LDAPDefaultAdapter</b> implements the default LDAP adapter.
 */
final public
    class LDAPDefaultAdapter implements LDAPAdapter
{
    /**
     *  LDAP objects names
     */
    private static final String OBJECT_ORGANIZATION         = "organization" ;
    private static final String OBJECT_ORGANIZATIONALUNIT   = "organizationalUnit" ;
    private static final String OBJECT_PERSON               = "person" ;

    /**
     *  LDAP objects classes
     */
    private static final String OBJECTCLASS_ORGANIZATION         = "organization" ;
    /**
     * The OBJECT_ names are the objectType values the methods compare, and the OBJECTCLASS_ names
     * are the class values put into filters. For organizations the two sets hold the same text.
     */
    private static final String OBJECTCLASS_ORGANIZATIONALUNIT   = "organizationalUnit" ;
    /**
     * inetOrgPerson is the class searched for, so entries carrying only person or
     * organizationalPerson are not found.
     */
    private static final String OBJECTCLASS_PERSON               = "inetOrgPerson" ;

    /**
     *  LDAP attributes names
     */
    private static final String ATTRIBUTE_OBJECTCLASS                       = "objectClass" ;
    private static final String ATTRIBUTE_ORGANIZATION_ADDRESS              = "registeredAddress" ;
    private static final String ATTRIBUTE_ORGANIZATION_DESCRIPTION          = "description" ;
    /**
     * "o" and "ou" serve both as the naming attribute in entry names and as the ID attribute
     * matched in search filters.
     */
    private static final String ATTRIBUTE_ORGANIZATION_ID                   = "o" ;
    private static final String ATTRIBUTE_ORGANIZATIONALUNIT_ADDRESS        = "registeredAddress" ;
    private static final String ATTRIBUTE_ORGANIZATIONALUNIT_DESCRIPTION    = "description" ;
    private static final String ATTRIBUTE_ORGANIZATIONALUNIT_ID             = "ou" ;
    /**
     * Persons keep their address in roomNumber and organizations in registeredAddress. Reads and
     * writes both go through these constants, so changing one also changes what is read back.
     */
    private static final String ATTRIBUTE_PERSON_ADDRESS                    = "roomNumber" ;
    private static final String ATTRIBUTE_PERSON_COMMONNAME                 = "cn" ;
    private static final String ATTRIBUTE_PERSON_EMAIL                      = "mail" ;
    private static final String ATTRIBUTE_PERSON_FIRSTNAME                  = "givenName" ;
    /**
     * uid both names person entries and is matched by queryPerson. Entries are written lower-cased
     * while IDs passed in keep their case, so lookups depend on the directory comparing uid
     * without regard to case.
     */
    private static final String ATTRIBUTE_PERSON_ID                         = "uid" ;
    private static final String ATTRIBUTE_PERSON_LASTNAME                   = "sn" ;
    private static final String ATTRIBUTE_PERSON_TELEPHONENUMBER            = "telephoneNumber" ;

    /**
     *  LDAP objects classes
     */
    private static final String[] OBJECTCLASSES_ORGANIZATION =
    {
        "top",
        OBJECTCLASS_ORGANIZATION
    } ;

    private static final String[] OBJECTCLASSES_ORGANIZATIONALUNIT =
    {
        "top",
        OBJECTCLASS_ORGANIZATIONALUNIT
    } ;

    /**
     * inetOrgPerson is listed together with its superclass chain top, person and
     * organizationalPerson. Through person, cn and sn are required attributes, and createPerson
     * always supplies both.
     */
    private static final String[] OBJECTCLASSES_PERSON =
    {
        "top",
        "person",
        "organizationalPerson",
        OBJECTCLASS_PERSON
    } ;

    /**
     * Escapes the special characters of an LDAP search filter value.
     * @param   value   Filter value.
     * @return  Escaped filter value.
     */
    private static String escapeFilterValue(
        String  value)
    {
        // Null is handed back as null, and an empty string gives an empty string.
        if ( value == null )
        {
            return (
                null
                ) ;
        }
        // Each special character becomes a backslash followed by two hex digits, as the LDAP
        // string filter syntax requires. The value is then matched literally instead of acting as
        // a wildcard or closing a parenthesis. Example: "a*(b)" becomes "a\2a\28b\29". All other
        // characters, non-ASCII ones included, are copied unchanged.
        StringBuffer    escapedValue = new StringBuffer() ;
        for ( int i = 0 ; i < value.length() ; i++ )
        {
            char    c = value.charAt(i) ;
            switch ( c )
            {
                // The backslash itself must be escaped, or the server would read an input
                // backslash as the start of an escape. Because characters are handled one at a
                // time, backslashes added for other characters are never escaped a second time.
                case '\\':
                    escapedValue.append("\\5c") ;
                    break ;
                case '*':
                    escapedValue.append("\\2a") ;
                    break ;
                case '(':
                    escapedValue.append("\\28") ;
                    break ;
                case ')':
                    escapedValue.append("\\29") ;
                    break ;
                // NUL is escaped too, because the filter syntax does not allow it raw.
                case '\0':
                    escapedValue.append("\\00") ;
                    break ;
                default:
                    escapedValue.append(c) ;
                    break ;
            }
        }
        return (
            escapedValue.toString()
            ) ;
    }

    /**
     * Creates an LDAP organization.
     * @param   context     Directory context.
     * @param   suffix      LDAP distinguished name suffix.
     * @param   objectType  Object type (organization or organizationalUnit).
     * @param   organization    EnoVia organization.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    private void createOrganization(
        DirContext          context,
        String              suffix,
        String              objectType,
        EnoviaOrganization  organization)
        throws
            NamingException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        // organization must not be null. With tracing on it is dereferenced here, otherwise at
        // getID below. The null context check comes only after the trace.
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.createOrganization(): Context      = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.createOrganization(): Suffix       = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.createOrganization(): Organization = [" + organization.toString() + "]") ;
        }
        // A null context is reported as NullPointerException with a message, not as a
        // NamingException.
        if ( context != null )
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createOrganization(): Decription   = [" + organization.getDescription() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createOrganization(): Address      = [" + organization.getAddress() + "]") ;
            }
            // The naming value is the lower-cased ID. Example: ID "Sales" with suffix "o=corp"
            // gives "o=sales,o=corp". An empty or null suffix gives just "o=sales", directly under
            // the context.
            String distinguishedName =
                ATTRIBUTE_ORGANIZATION_ID + "=" + organization.getID().toLowerCase() ;
            if ( ( suffix != null ) && ( 0 < suffix.length() ) )
            {
                distinguishedName += "," + suffix ;
            }
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createOrganization(): New context name = [" + distinguishedName + "]") ;
            }
            BasicAttribute objectClass = new BasicAttribute(ATTRIBUTE_OBJECTCLASS) ;
            // Any objectType other than "organization", compared with case ignored, selects the
            // organizationalUnit class list. A null objectType throws NullPointerException here.
            // Both lists hold two classes.
            for ( int i = 0 ; i < ( objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECTCLASSES_ORGANIZATION.length : OBJECTCLASSES_ORGANIZATIONALUNIT.length ) ; i++ )
            {
                objectClass.add(objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECTCLASSES_ORGANIZATION[i] : OBJECTCLASSES_ORGANIZATIONALUNIT[i]) ;
            }
            BasicAttribute description =
                new BasicAttribute(objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_DESCRIPTION : ATTRIBUTE_ORGANIZATIONALUNIT_DESCRIPTION, organization.getDescription()) ;
            BasicAttribute address =
                new BasicAttribute(objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ADDRESS : ATTRIBUTE_ORGANIZATIONALUNIT_ADDRESS, organization.getAddress()) ;
            Attributes attributes = new BasicAttributes() ;
            attributes.put(objectClass) ;
            // An attribute without a value is left out: JNDI refuses to add one.
            if ( organization.getDescription() != null ) attributes.put(description) ;
            if ( organization.getAddress() != null ) attributes.put(address) ;
            // createSubcontext adds the entry relative to the context. A name that is already
            // bound fails with a NamingException, so writeOrganization creates only after its
            // lookup found nothing. The context it returns is closed, which frees the connection.
            context.createSubcontext(distinguishedName, attributes).close() ;
        }
        else
        {
            throw (
                new NullPointerException("Null LDAP context")
                ) ;
        }
    }

    /**
     * Creates an LDAP person.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   person  EnoVia person.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    private void createPerson(
        DirContext      context,
        String          suffix,
        EnoviaPerson    person)
        throws
            NamingException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.createPerson(): Context          = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.createPerson(): Suffix           = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.createPerson(): Person           = [" + person.toString() + "]") ;
        }
        if ( context != null )
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createPerson(): Address          = [" + person.getAddress() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createPerson(): Email            = [" + person.getEmail() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createPerson(): First name       = [" + person.getFirstName() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createPerson(): Last name        = [" + person.getLastName() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createPerson(): Telephone number = [" + person.getTelephoneNumber() + "]") ;
            }
            // Same naming rule as for organizations. ID "User1" with suffix "ou=staff,o=corp"
            // gives "uid=user1,ou=staff,o=corp", and an empty or null suffix gives "uid=user1".
            String distinguishedName =
                ATTRIBUTE_PERSON_ID + "=" + person.getID().toLowerCase() ;
            if ( ( suffix != null ) && ( 0 < suffix.length() ) )
            {
                distinguishedName += "," + suffix ;
            }
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.createPerson(): New context name = [" + distinguishedName + "]") ;
            }
            BasicAttribute objectClass = new BasicAttribute(ATTRIBUTE_OBJECTCLASS) ;
            for ( int i = 0 ; i < OBJECTCLASSES_PERSON.length ; i++ )
            {
                objectClass.add(OBJECTCLASSES_PERSON[i]) ;
            }
            BasicAttribute address =
                new BasicAttribute(ATTRIBUTE_PERSON_ADDRESS, person.getAddress()) ;
            // cn joins both name parts with one space, so "Ann" and "Lee" give "Ann Lee". Java
            // string concatenation renders a null part as the text "null".
            BasicAttribute commonName =
                new BasicAttribute(ATTRIBUTE_PERSON_COMMONNAME, person.getFirstName() + " " + person.getLastName()) ;
            BasicAttribute email =
                new BasicAttribute(ATTRIBUTE_PERSON_EMAIL, person.getEmail()) ;
            BasicAttribute firstName =
                new BasicAttribute(ATTRIBUTE_PERSON_FIRSTNAME, person.getFirstName()) ;
            BasicAttribute lastName =
                new BasicAttribute(ATTRIBUTE_PERSON_LASTNAME, person.getLastName()) ;
            BasicAttribute telephoneNumber =
                new BasicAttribute(ATTRIBUTE_PERSON_TELEPHONENUMBER, person.getTelephoneNumber()) ;
            Attributes attributes = new BasicAttributes() ;
            attributes.put(objectClass) ;
            // An optional attribute without a value is left out: JNDI refuses to add one.
            if ( person.getAddress() != null ) attributes.put(address) ;
            attributes.put(commonName) ;
            if ( person.getEmail() != null ) attributes.put(email) ;
            if ( person.getFirstName() != null ) attributes.put(firstName) ;
            attributes.put(lastName) ;
            if ( person.getTelephoneNumber() != null ) attributes.put(telephoneNumber) ;
            // As with organizations, an existing entry with this name makes creation fail with a
            // NamingException.
            context.createSubcontext(distinguishedName, attributes).close() ;
        }
        else
        {
            throw (
                new NullPointerException("Null LDAP context")
                ) ;
        }
    }

    /**
     * Deletes the LDAP object with the specified distinguished name.
     * @param   context Directory context.
     * @param   name    Object distinguished name.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    private void deleteObject(
        DirContext  context,
        String      name)
        throws
            NamingException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        // name is relative to the context. The write methods pass the found entry's full name cut
        // back against the context's own name.
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.deleteOrganization(): Context = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.deleteOrganization(): Suffix  = [" + name + "]") ;
        }
        if ( context != null )
        {
            // unbind removes the entry with this name. The LDAP provider refuses to remove an
            // entry that still has children, and that refusal arrives as a NamingException.
            context.unbind(name) ;
        }
        else
        {
            throw (
                new NullPointerException("Null LDAP context")
                ) ;
        }
    }

    /**
     * Deletes the LDAP organization with the specified distinguished name.
     * @param   context Directory context.
     * @param   name    Organization distinguished name.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @see #deleteObject
     */
    private void deleteOrganization(
        DirContext  context,
        String      name)
        throws
            NamingException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        // No type check is made; whatever entry the name points to is removed.
        deleteObject(context, name) ;
    }

    /**
     * Deletes the LDAP person with the specified distinguished name.
     * @param   context Directory context.
     * @param   name    Person distinguished name.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @see #deleteObject
     */
    private void deletePerson(
        DirContext  context,
        String      name)
        throws
            NamingException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        deleteObject(context, name) ;
    }

    /**
     * Queries for the LDAP organization units.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @return  LDAP unit contexts in the specified context.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @exception   UnknownLDAPObjectException
     *      If the adapter receives an unknown object class.
     */
    public LDAPContext[] queryContexts(
        DirContext  context,
        String      suffix)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException,
            UnknownLDAPObjectException
    {
        return (
            null
            ) ;
    }

    /**
     * Queries for the LDAP organization with the specified distinguished suffix.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @return  LDAP organization.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @see #queryOrganization(DirContext,String,String)
     */
    public LDAPOrganization queryOrganization(
        DirContext  context,
        String      suffix)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        // A null ID means no ID filter and an object-scope search. This checks whether suffix
        // itself is an organization or a unit and returns it, or null.
        return (
            queryOrganization(context, suffix, null)
            ) ;
    }

    /**
     * Queries for the LDAP organization with the specified distinguished name and organization ID.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   ID      Organization ID.
     * @return  LDAP organization.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @see #queryOrganization(DirContext,String,String,String)
     */
    private LDAPOrganization queryOrganization(
        DirContext  context,
        String      suffix,
        String      ID)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        //
        //  Query for "organization" objects first, and for
        //  "organizationalUnit" objects next.
        //
        LDAPOrganization ldapOrganization = queryOrganization(context, suffix, OBJECT_ORGANIZATION, ID) ;
        // Only a null from the first search leads to the organizationalUnit search, so an
        // "organization" entry with the same ID takes precedence. The result is null when neither
        // type exists.
        if ( ldapOrganization == null )
        {
            ldapOrganization = queryOrganization(context, suffix, OBJECT_ORGANIZATIONALUNIT, ID) ;
        }
        return (
            ldapOrganization
            ) ;
    }

    /**
     * Queries for the LDAP organization of the specified type with the specified
     * distinguished name and organization ID.
     *
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   objectType  Organization type (organization or organizationalUnit).
     * @param   ID      Organization ID.
     * @return  LDAP organization.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    private LDAPOrganization queryOrganization(
        DirContext  context,
        String      suffix,
        String      objectType,
        String      ID)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        // Returns the first entry of the given type found, or null. A null context throws
        // NullPointerException after tracing, and objectType must not be null.
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganization(): Context = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganization(): Suffix  = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganization(): Object  = [" + objectType + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganization(): ID      = [" + ID + "]") ;
        }
        LDAPOrganization ldapOrganization = null ;
        if ( context != null )
        {
            //
            //  Build search filter
            //
            String  filter =
                "(" + ATTRIBUTE_OBJECTCLASS + "=" + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECTCLASS_ORGANIZATION : OBJECTCLASS_ORGANIZATIONALUNIT) + ")" ;
            if ( ID != null )
            {
                // With an ID the filter also matches the naming attribute of the type. ID "SALES"
                // gives "(&(objectClass=organization)(o=SALES))". Since the ID is escaped, a "*"
                // in an ID matches a literal star.
                filter =
                    "(&" + filter + "(" + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ID : ATTRIBUTE_ORGANIZATIONALUNIT_ID) + "=" + escapeFilterValue(ID) + "))" ;
            }
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryOrganization(): Filter = [" + filter + "]") ;
            }
            String  organizationIDAttributeName =
                objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ID : ATTRIBUTE_ORGANIZATIONALUNIT_ID ;
            String  descriptionAttributeName    =
                objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_DESCRIPTION : ATTRIBUTE_ORGANIZATIONALUNIT_DESCRIPTION ;
            String  addressAttributeName        =
                objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ADDRESS : ATTRIBUTE_ORGANIZATIONALUNIT_ADDRESS ;
            // Only these three attributes are requested, and any other attribute that comes back
            // is ignored by the loop below.
            String[]    returningAttributes =
            {
                organizationIDAttributeName,
                descriptionAttributeName,
                addressAttributeName
            } ;
            // Apart from scope and returned attributes the JNDI defaults apply: no client-side
            // count or time limit.
            SearchControls  searchControls = new SearchControls() ;
            searchControls.setReturningAttributes(returningAttributes) ;
            if ( ID != null )
            {
                // With an ID the whole subtree under suffix is searched. Only the first match is
                // used below, so if several entries carry the same ID, the one kept depends on the
                // order the directory returns them in.
                searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE) ;
            }
            else
            {
                // Without an ID the search covers only the suffix entry itself. The result then
                // tells whether suffix names an entry of this type; children of suffix are not
                // looked at.
                searchControls.setSearchScope(SearchControls.OBJECT_SCOPE) ;
            }
            NamingEnumeration   searchEnumeration =
                context.search(suffix, filter, searchControls) ;
            // Only the first search result is read. Further matches stay unread, and the
            // enumeration is closed below.
            try
            {
            if ( ( searchEnumeration != null ) &&
                 searchEnumeration.hasMore()
                )
            {
                //
                //  Parse results
                //
                SearchResult    searchResult =
                    (SearchResult)searchEnumeration.next() ;
                // The name is relative to the search base suffix. For an object-scope search JNDI
                // gives an empty name for the base entry itself, so the full name rests on suffix
                // and the context's own name joined after it.
                String  relativeDistinguishedName   = searchResult.getName() ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryOrganization(): RDN = [" + relativeDistinguishedName + "]") ;
                }
                String  ldapOrganizationID          = null ;
                String  description                 = null ;
                String  address                     = null ;
                NamingEnumeration   attributeEnumeration =
                    searchResult.getAttributes().getAll() ;
                while ( attributeEnumeration.hasMore() )
                {
                    Attribute   attribute   = (Attribute)attributeEnumeration.next() ;
                    if ( attribute.getID().equalsIgnoreCase(
                             organizationIDAttributeName
                             )
                        )
                    {
                        // Only the first value of a multi-valued attribute is kept. The ID is
                        // upper-cased, while the create methods write it lower-cased into the
                        // entry name: ID "Sales" is stored as o=sales and read back as SALES.
                        ldapOrganizationID =
                            attribute.getAll().next().toString().toUpperCase() ;
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryOrganization(): ID = [" + ldapOrganizationID + "]") ;
                        }
                    }
                    else
                    {
                        if ( attribute.getID().equalsIgnoreCase(
                                 descriptionAttributeName          // description attribute
                                 )
                            )
                        {
                            description =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryOrganization(): Description = [" + description + "]") ;
                            }
                        }
                        else if ( attribute.getID().equalsIgnoreCase(
                                 addressAttributeName                    // address attribute
                                 )
                                )
                        {
                            address =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryOrganization(): Address = [" + address + "]") ;
                            }
                        }
                    }
                }
                //
                //  Check for unvalued required values
                //
                if ( ( relativeDistinguishedName == null ) || ( ldapOrganizationID == null ) )
                {
                    // An entry that matched the filter but has no ID attribute makes the whole
                    // query fail with NullLDAPValueException rather than being skipped.
                    // Description and address, by contrast, may stay null.
                    if ( relativeDistinguishedName == null )
                    {
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryOrganization(): Error: unvaluated DN") ;
                        }
                        throw (
                            new NullLDAPValueException(
                                "Unvaluated LDAP distinguished name for object " + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECT_ORGANIZATION : OBJECT_ORGANIZATIONALUNIT)
                                )
                            ) ;
                    }
                    else
                    {
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryOrganization(): Error: unvaluated attribute [" + organizationIDAttributeName + "] for object " + relativeDistinguishedName + " of type " + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECT_ORGANIZATION : OBJECT_ORGANIZATIONALUNIT)) ;
                        }
                        throw (
                            new NullLDAPValueException(
                                "Unvaluated LDAP attribute " + organizationIDAttributeName + " for object " + relativeDistinguishedName + " of type " + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECT_ORGANIZATION : OBJECT_ORGANIZATIONALUNIT)
                                )
                            ) ;
                    }
                }
                //
                //  Build LDAP entry
                //
                ldapOrganization =
                    new LDAPOrganization(
                        ldapOrganizationID, null, "", description, address
                        ) ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryOrganization(): Organization = [" + ldapOrganization.toString() + "]") ;
                }
                if ( ID != null )
                {
                    ldapOrganization.setDN(
                        LDAPDriver.buildDN(
                            new String[] { relativeDistinguishedName, suffix, context.getNameInNamespace() }
                            )
                        ) ;
                }
                else
                {
                    ldapOrganization.setDN(
                        LDAPDriver.buildDN(
                            new String[] { relativeDistinguishedName, suffix, context.getNameInNamespace() }
                            )
                        ) ;
                }
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryOrganization(): DN = [" + ldapOrganization.getDN() + "]") ;
                }
            }
            }
            finally
            {
            // The enumeration is closed whether or not a result was found, or the entry found
            // aborts the lookup, which releases the search on the connection.
            if ( searchEnumeration != null )
            {
                searchEnumeration.close() ;
            }
            }
        }
        else
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryOrganization(): Error: null context") ;
            }
            throw (
                new NullPointerException("Null LDAP context")
                ) ;
        }
        return (
            ldapOrganization
            ) ;
    }

    /**
     * Queries for the LDAP organizations of the specified type with the specified
     * distinguished name and parent organization ID.
     *
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   objectType  Organization type (organization or organizationalUnit).
     * @param   parentOrganizationID    Parent organization ID.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    private LDAPOrganization[] queryOrganizations(
        DirContext  context,
        String      suffix,
        String      objectType,
        String      parentOrganizationID)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganizations(): Context   = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganizations(): Suffix    = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganizations(): Object    = [" + objectType + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganizations(): Parent ID = [" + parentOrganizationID + "]") ;
        }
        LDAPOrganization[]  ldapOrganizations = null ;
        if ( context != null )
        {
            //
            //  Build search filter
            //
            String  filter =
                "(" + ATTRIBUTE_OBJECTCLASS + "=" + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECTCLASS_ORGANIZATION : OBJECTCLASS_ORGANIZATIONALUNIT) + ")" ;
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryOrganizations(): Filter = [" + filter + "]") ;
            }
            String  organizationIDAttributeName =
                objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ID : ATTRIBUTE_ORGANIZATIONALUNIT_ID ;
            String  descriptionAttributeName    =
                objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_DESCRIPTION : ATTRIBUTE_ORGANIZATIONALUNIT_DESCRIPTION ;
            String  addressAttributeName        =
                objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ADDRESS : ATTRIBUTE_ORGANIZATIONALUNIT_ADDRESS ;
            String[]    returningAttributes =
            {
                organizationIDAttributeName,
                descriptionAttributeName,
                addressAttributeName
            } ;
            SearchControls  searchControls = new SearchControls() ;
            searchControls.setReturningAttributes(returningAttributes) ;
            // One-level scope returns only the direct children of suffix, neither the suffix entry
            // itself nor deeper descendants.
            searchControls.setSearchScope(SearchControls.ONELEVEL_SCOPE) ;
            NamingEnumeration   searchEnumeration =
                context.search(suffix, filter, searchControls) ;
            Vector  ldapOrganizationVector   = new Vector() ;
            // The enumeration is closed even when an entry aborts the listing.
            try
            {
            while ( ( searchEnumeration != null ) && searchEnumeration.hasMore() )
            {
                //
                //  Parse results
                //
                SearchResult    searchResult =
                    (SearchResult)searchEnumeration.next() ;
                String  relativeDistinguishedName   = searchResult.getName() ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryOrganizations(): RDN = [" + relativeDistinguishedName + "]") ;
                }
                String  ldapOrganizationID          = null ;
                String  description                 = null ;
                String  address                     = null ;
                NamingEnumeration   attributeEnumeration =
                    searchResult.getAttributes().getAll() ;
                while ( attributeEnumeration.hasMore() )
                {
                    Attribute   attribute   = (Attribute)attributeEnumeration.next() ;
                    if ( attribute.getID().equalsIgnoreCase(
                            organizationIDAttributeName)
                       )
                    {
                        ldapOrganizationID =
                            attribute.getAll().next().toString().toUpperCase() ;
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryOrganizations(): ID = [" + ldapOrganizationID + "]") ;
                        }
                    }
                    else
                    {
                        if ( attribute.getID().equalsIgnoreCase(
                             descriptionAttributeName          // description attribute
                             )
                            )
                        {
                            description =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryOrganizations(): Description = [" + description + "]") ;
                            }
                        }
                        else if ( attribute.getID().equalsIgnoreCase(
                             addressAttributeName                    // address attribute
                             )
                            )
                        {
                            address =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryOrganizations(): Address = [" + address + "]") ;
                            }
                        }
                    }
                }
                //
                //  Check for unvalued required values
                //
                if ( ( relativeDistinguishedName == null ) || ( ldapOrganizationID == null ) )
                {
                    // As in the single lookup, one child without an ID aborts the listing, and the
                    // children collected so far are discarded.
                    if ( relativeDistinguishedName == null )
                    {
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryOrganizations(): Error: unvaluated DN") ;
                        }
                        throw (
                            new NullLDAPValueException(
                                "Unvaluated LDAP distinguished name for object " + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECT_ORGANIZATION : OBJECT_ORGANIZATIONALUNIT)
                                )
                            ) ;
                    }
                    else
                    {
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryOrganizations(): Error: unvaluated attribute [" + organizationIDAttributeName + "] for object " + relativeDistinguishedName + " of type " + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECT_ORGANIZATION : OBJECT_ORGANIZATIONALUNIT)) ;
                        }
                        throw (new NullLDAPValueException(
                                "Unvaluated LDAP attribute " + organizationIDAttributeName + " for object " + relativeDistinguishedName + " of type " + (objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? OBJECT_ORGANIZATION : OBJECT_ORGANIZATIONALUNIT)
                                )
                            ) ;
                    }
                }
                //
                //  Build LDAP entry
                //
                LDAPOrganization    ldapOrganization =
                    new LDAPOrganization(
                        ldapOrganizationID, parentOrganizationID, "", description, address
                        ) ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryOrganizations(): Organization = [" + ldapOrganization.toString() + "]") ;
                }
                // Every child gets parentOrganizationID as its parent rather than a value read
                // from the entry. Its full name joins the child's relative name, suffix and the
                // context's own name, innermost first.
                ldapOrganization.setDN(
                    LDAPDriver.buildDN(
                        new String[] { relativeDistinguishedName, suffix, context.getNameInNamespace() }
                        )
                    ) ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryOrganizations(): DN = [" + ldapOrganization.getDN() + "]") ;
                }
                ldapOrganizationVector.addElement(ldapOrganization) ;
            }
            }
            finally
            {
            if ( searchEnumeration != null )
            {
                searchEnumeration.close() ;
            }
            }
            // When there are no children the result is null, not an empty array.
            if ( 0 < ldapOrganizationVector.size() )
            {
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryOrganizations(): Number of organization(s) = [" + ldapOrganizationVector.size() + "]") ;
                }
                ldapOrganizations =
                    new LDAPOrganization[ldapOrganizationVector.size()] ;
                for ( int i = 0 ; i < ldapOrganizationVector.size() ; i++ )
                {
                    ldapOrganizations[i] =
                        (LDAPOrganization)ldapOrganizationVector.elementAt(i) ;
                }
            }
        }
        else
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryOrganizations(): Error: null context") ;
            }
            throw (
                new NullPointerException("Null LDAP context")
                ) ;
        }
        return (
            ldapOrganizations
            ) ;
    }

    /**
     * Queries for the LDAP organizations with the specified distinguished name.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @return  LDAP organizations in the specified suffix.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @see #queryOrganizations(DirContext,String,String,String)
     */
    public LDAPOrganization[] queryOrganizations(
        DirContext  context,
        String      suffix)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganizations(): Context = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganizations(): Suffix  = [" + suffix + "]") ;
        }
        LDAPOrganization[]  ldapOrganizations;
        //
        //  Query for current organization
        //
        ldapOrganizations = null ;
        // The suffix entry is read first to supply the parent ID for the children. A null context
        // fails here with NullPointerException.
        EnoviaSomeone   currentOrganization =
            queryOrganization(context, suffix) ;
        if ( currentOrganization != null )
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryOrganizations(): Current organization ID = [" + currentOrganization.getID() + "]") ;
            }
        }
        else
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryOrganizations(): Warning: null (current) organization") ;
            }
        }
        //
        //  Query for children organizations - first of type organization
        //
        Vector  ldapOrganizationVector              = new Vector() ;
        // If the suffix entry is neither an organization nor a unit, its children are still
        // listed, with "" as their parent ID.
        ldapOrganizations = queryOrganizations(context, suffix, OBJECT_ORGANIZATION, currentOrganization != null ? currentOrganization.getID() : "") ;
        if ( ldapOrganizations != null )
        {
            for ( int i = 0 ; i < ldapOrganizations.length ; i++ )
            {
                ldapOrganizationVector.addElement(ldapOrganizations[i]) ;
            }
        }
        //
        //  Query for children organizations - second of type organizationalUnit
        //
        ldapOrganizations = queryOrganizations(context, suffix, OBJECT_ORGANIZATIONALUNIT, currentOrganization != null ? currentOrganization.getID() : "") ;
        if ( ldapOrganizations != null )
        {
            for ( int i = 0 ; i < ldapOrganizations.length ; i++ )
            {
                ldapOrganizationVector.addElement(ldapOrganizations[i]) ;
            }
        }
        //
        //  Third, take it out of the Vector
        //
        if ( 0 < ldapOrganizationVector.size() )
        {
            // Entries of type organization come before organizationalUnit entries in the result.
            // An empty total gives null.
            ldapOrganizations = new LDAPOrganization[ldapOrganizationVector.size()] ;
            for ( int i = 0 ; i < ldapOrganizationVector.size() ; i++ )
            {
                ldapOrganizations[i] =
                    (LDAPOrganization)ldapOrganizationVector.elementAt(i) ;
            }
        }
        else
        {
            ldapOrganizations = null ;
        }
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryOrganizations(): Number of organization(s) = [" + ( ldapOrganizations != null ? ldapOrganizations.length : 0 ) + "]") ;
        }
        return (
            ldapOrganizations
            ) ;
    }

    /**
     * Queries for the LDAP person with the specified distinguished name and person ID.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   ID      Person ID.
     * @return  LDAP person.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    private LDAPPerson queryPerson(
        DirContext  context,
        String      suffix,
        String      ID)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        // Returns the first person whose uid matches, or null. Only one result is read even if
        // several entries share the uid.
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryPerson(): Context = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryPerson(): Suffix  = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryPerson(): ID      = [" + ID + "]") ;
        }
        LDAPPerson  ldapPerson  = null ;
        if ( context != null )
        {
            //
            //  Build search filter
            //
            String  filter =
                "(&" + "(" + ATTRIBUTE_OBJECTCLASS + "=" + OBJECTCLASS_PERSON + ")" + "(" + ATTRIBUTE_PERSON_ID + "=" + escapeFilterValue(ID) + "))" ;
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryPerson(): Filter = [" + filter + "]") ;
            }
            String  personIDAttributeName           = ATTRIBUTE_PERSON_ID ;
            String  firstNameAttributeName          = ATTRIBUTE_PERSON_FIRSTNAME ;
            String  lastNameAttributeName           = ATTRIBUTE_PERSON_LASTNAME ;
            String  telephoneNumberAttributeName    = ATTRIBUTE_PERSON_TELEPHONENUMBER ;
            String  addressAttributeName            = ATTRIBUTE_PERSON_ADDRESS ;
            String  emailAttributeName              = ATTRIBUTE_PERSON_EMAIL ;
            String[]    returningAttributes =
            {
                personIDAttributeName,
                firstNameAttributeName,
                lastNameAttributeName,
                telephoneNumberAttributeName,
                addressAttributeName,
                emailAttributeName
            } ;
            SearchControls  searchControls = new SearchControls() ;
            searchControls.setReturningAttributes(returningAttributes) ;
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE) ;
            // A search base of "" is the context itself, so the person is looked up in the whole
            // tree below the context whatever suffix holds. Here suffix appears only in the trace
            // output.
            NamingEnumeration   searchEnumeration =
                context.search("", filter, searchControls) ;
            try
            {
            if ( ( searchEnumeration != null ) &&
                 searchEnumeration.hasMore()
                )
            {
                //
                //  Parse results
                //
                SearchResult    searchResult =
                    (SearchResult)searchEnumeration.next() ;
                String  relativeDistinguishedName   = searchResult.getName() ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryPerson(): RDN = [" + relativeDistinguishedName + "]") ;
                }
                String  ldapPersonID                = null ;
                String  firstName                   = null ;
                String  lastName                    = null ;
                String  telephoneNumber             = null ;
                String  address                     = null ;
                String  email                       = null ;
                NamingEnumeration   attributeEnumeration =
                    searchResult.getAttributes().getAll() ;
                while ( attributeEnumeration.hasMore() )
                {
                    Attribute   attribute   = (Attribute)attributeEnumeration.next() ;
                    if ( attribute.getID().equalsIgnoreCase(
                            personIDAttributeName
                             )
                       )
                    {
                        ldapPersonID =
                            attribute.getAll().next().toString().toUpperCase() ;
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryPerson(): ID = [" + ldapPersonID + "]") ;
                        }
                    }
                    else if ( attribute.getID().equalsIgnoreCase(
                             firstNameAttributeName
                            )
                       )
                        {
                            firstName =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryPerson(): First name = [" + firstName + "]") ;
                            }
                        }
                    else if ( attribute.getID().equalsIgnoreCase(
                             lastNameAttributeName
                            )
                        )
                        {
                            lastName =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryPerson(): Last name = [" + lastName + "]") ;
                            }
                        }
                    else if ( attribute.getID().equalsIgnoreCase(
                             telephoneNumberAttributeName
                            )
                          )
                        {
                            telephoneNumber =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryPerson(): Telephone number = [" + telephoneNumber + "]") ;
                            }
                        }
                    else if ( attribute.getID().equalsIgnoreCase(
                             addressAttributeName
                            )
                          )
                        {
                            address =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryPerson(): Addres = [" + address + "]") ;
                            }
                        }
                    else if ( attribute.getID().equalsIgnoreCase(
                             emailAttributeName
                            )
                          )
                        {
                            email =
                                attribute.getAll().next().toString() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryPerson(): Email = [" + email + "]") ;
                            }
                        }
                }
                //
                //  Check for unvalued required values
                //
                if ( ( relativeDistinguishedName == null ) || ( ldapPersonID == null ) )
                {
                    // A matched entry without a uid value makes the lookup fail instead of
                    // returning null.
                    if ( relativeDistinguishedName == null )
                    {
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryPerson(): Error: unvaluated DN") ;
                        }
                        throw (new NullLDAPValueException(
                                "Unvaluated LDAP distinguished name for object " + OBJECTCLASS_PERSON
                                )
                            ) ;
                    }
                    else
                    {
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.queryPerson(): Error: unvaluated attribute [" + personIDAttributeName + "] for object " + relativeDistinguishedName + " of type " + OBJECTCLASS_PERSON) ;
                        }
                        throw (
                            new NullLDAPValueException(
                                "Unvaluated LDAP attribute " + personIDAttributeName + " for object " + relativeDistinguishedName + " of type " + OBJECTCLASS_PERSON
                                )
                            ) ;
                    }
                }
                //
                //  Build LDAP entry
                //
                ldapPerson =
                    new LDAPPerson(
                        ldapPersonID, null, firstName, lastName, telephoneNumber, address, email
                        ) ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryPerson(): Person = [" + ldapPerson.toString() + "]") ;
                }
                // The result name is relative to the context, because the search base was "". For
                // that reason suffix is left out of the full name, unlike in the organization
                // queries and the person list query.
                ldapPerson.setDN(
                    LDAPDriver.buildDN(
                        new String[] { relativeDistinguishedName, context.getNameInNamespace() }
                        )
                    ) ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryPerson(): DN = [" + ldapPerson.getDN() + "]") ;
                }
            }
            }
            finally
            {
            if ( searchEnumeration != null )
            {
                searchEnumeration.close() ;
            }
            }
        }
        else
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryPerson(): Error: null context") ;
            }
            throw (
                new NullPointerException("Null LDAP context")
                ) ;
        }
        return (
            ldapPerson
            ) ;
    }

    /**
     *  Queries for the LDAP persons with the specified distinguished name.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @return  LDAP persons in the specified suffix.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @see #queryPerson(DirContext,String,String)
     */
    public LDAPPerson[] queryPersons(
        DirContext  context,
        String      suffix)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {

        if ( LDAPTrace.trace.isActivated() )

        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryPersons(): Context = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.queryPersons(): Suffix  = [" + suffix + "]") ;
        }
        LDAPPerson[]  ldapPersons = null ;
        //
        //  Query for current organization ID
        //
        EnoviaSomeone   currentOrganization =
            queryOrganization(context, suffix) ;
        // Persons are listed only when suffix itself is an organization or a unit. Otherwise null
        // is returned and no person search is made.
        if ( currentOrganization != null )
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryPersons(): Organization ID = [" + currentOrganization.getID() + "]") ;
            }
            if ( context != null )
            {
                //
                //  Build search filter
                //
                String  filter = "(" + ATTRIBUTE_OBJECTCLASS + "=" + OBJECTCLASS_PERSON + ")" ;
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryPersons(): Filter = [" + filter + "]") ;
                }
                String  personIDAttributeName           = ATTRIBUTE_PERSON_ID ;
                String  firstNameAttributeName          = ATTRIBUTE_PERSON_FIRSTNAME ;
                String  lastNameAttributeName           = ATTRIBUTE_PERSON_LASTNAME ;
                String  telephoneNumberAttributeName    = ATTRIBUTE_PERSON_TELEPHONENUMBER ;
                String  addressAttributeName            = ATTRIBUTE_PERSON_ADDRESS ;
                String  emailAttributeName              = ATTRIBUTE_PERSON_EMAIL ;
                String[]    returningAttributes =
                    {
                        personIDAttributeName,
                        firstNameAttributeName,
                        lastNameAttributeName,
                        telephoneNumberAttributeName,
                        addressAttributeName,
                        emailAttributeName
                    } ;
                SearchControls searchControls = new SearchControls() ;
                searchControls.setReturningAttributes(returningAttributes) ;
                // One-level scope returns only persons directly under suffix, not those in child
                // organizations.
                searchControls.setSearchScope(SearchControls.ONELEVEL_SCOPE) ;
                NamingEnumeration   searchEnumeration =
                    context.search(suffix, filter, searchControls) ;
                Vector  ldapPersonVector    = new Vector() ;
                // The enumeration is closed even when an entry aborts the listing.
                try
                {
                while ( ( searchEnumeration != null ) && searchEnumeration.hasMore() )
                {
                    //
                    //  Parse results
                    //
                    SearchResult    searchResult =
                        (SearchResult)searchEnumeration.next() ;
                    String  relativeDistinguishedName   = searchResult.getName() ;
                    if ( LDAPTrace.trace.isActivated() )
                    {
                        LDAPTrace.trace.println(
                            "LDAPDefaultAdapter.queryPersons(): RDN = [" + relativeDistinguishedName + "]") ;
                    }
                    String  ldapPersonID                = null ;
                    String  firstName                   = null ;
                    String  lastName                    = null ;
                    String  telephoneNumber             = null ;
                    String  address                     = null ;
                    String  email                       = null ;
                    NamingEnumeration   attributeEnumeration =
                        searchResult.getAttributes().getAll() ;
                    while ( attributeEnumeration.hasMore() )
                    {
                        Attribute   attribute   = (Attribute)attributeEnumeration.next() ;
                        if (attribute.getID().equalsIgnoreCase(
                                personIDAttributeName
                                )
                           )
                        {
                            ldapPersonID =
                                attribute.getAll().next().toString().toUpperCase() ;
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryPersons(): ID = [" + ldapPersonID + "]") ;
                            }
                        }
                        else if ( attribute.getID().equalsIgnoreCase(
                                 firstNameAttributeName
                                )
                           )
                           {
                               firstName =
                                   attribute.getAll().next().toString() ;
                               if (LDAPTrace.trace.isActivated() )
                                {
                                      LDAPTrace.trace.println(
                                          "LDAPDefaultAdapter.queryPersons(): First name = [" + firstName + "]") ;
                                }
                           }
                        else if ( attribute.getID().equalsIgnoreCase(
                                 lastNameAttributeName
                                )
                            )
                            {
                                lastName =
                                    attribute.getAll().next().toString() ;
                                if (LDAPTrace.trace.isActivated() )
                                 {
                                       LDAPTrace.trace.println(
                                           "LDAPDefaultAdapter.queryPersons(): Last name = [" + lastName + "]") ;
                                 }
                            }
                        else if ( attribute.getID().equalsIgnoreCase(
                                 telephoneNumberAttributeName
                                )
                              )
                            {
                                telephoneNumber =
                                    attribute.getAll().next().toString() ;
                                if ( LDAPTrace.trace.isActivated() )
                                {
                                    LDAPTrace.trace.println(
                                        "LDAPDefaultAdapter.queryPersons(): Telephone number = [" + telephoneNumber + "]") ;
                                }
                            }
                        else if ( attribute.getID().equalsIgnoreCase(
                                 addressAttributeName
                                )
                              )
                            {
                                address =
                                    attribute.getAll().next().toString() ;
                                if ( LDAPTrace.trace.isActivated() )
                                {
                                    LDAPTrace.trace.println(
                                        "LDAPDefaultAdapter.queryPersons(): Address = [" + address + "]") ;
                                }
                            }
                        else if ( attribute.getID().equalsIgnoreCase(
                                 emailAttributeName
                                )
                              )
                            {
                                email =
                                    attribute.getAll().next().toString() ;
                                if ( LDAPTrace.trace.isActivated() )
                                {
                                    LDAPTrace.trace.println(
                                        "LDAPDefaultAdapter.queryPersons(): Email = [" + email + "]") ;
                                }
                            }
                    }
                    //
                    //  Check for unvalued required values
                    //
                    if ( ( relativeDistinguishedName == null ) || ( ldapPersonID == null ) )
                    {
                        if ( relativeDistinguishedName == null )
                        {
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryPersons(): Error: unvaluated DN") ;
                            }
                            throw (new NullLDAPValueException(
                                    "Unvaluated LDAP distinguished name for object " + OBJECTCLASS_PERSON
                                    )
                                ) ;
                        }
                        else
                        {
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.queryPersons(): Error: unvaluated attribute [" + personIDAttributeName + "] for object " + relativeDistinguishedName + " of type " + OBJECTCLASS_PERSON) ;
                            }
                            throw (
                                new NullLDAPValueException(
                                    "Unvaluated LDAP attribute " + personIDAttributeName + " for object " + relativeDistinguishedName + " of type " + OBJECTCLASS_PERSON
                                    )
                                ) ;
                        }
                    }
                    //
                    //  Build LDAP entry
                    //
                    LDAPPerson  ldapPerson =
                        new LDAPPerson(
                            ldapPersonID, currentOrganization.getID(), firstName, lastName, telephoneNumber, address, email
                            ) ;
                    if ( LDAPTrace.trace.isActivated() )
                    {
                        LDAPTrace.trace.println(
                            "LDAPDefaultAdapter.queryPersons(): Person = [" + ldapPerson.toString() + "]") ;
                    }
                    // Each person takes the current organization's ID as parent, and its full name
                    // from its own relative name, suffix and the context's name.
                    ldapPerson.setDN(
                        LDAPDriver.buildDN(
                            new String[] { relativeDistinguishedName, suffix, context.getNameInNamespace() }
                            )
                        ) ;
                    if ( LDAPTrace.trace.isActivated() )
                    {
                        LDAPTrace.trace.println(
                            "LDAPDefaultAdapter.queryPersons(): DN = [" + ldapPerson.getDN() + "]") ;
                    }
                    ldapPersonVector.addElement(ldapPerson) ;
                }
                }
                finally
                {
                if ( searchEnumeration != null )
                {
                    searchEnumeration.close() ;
                }
                }
                // When no person is found the result is null, not an empty array.
                if ( 0 < ldapPersonVector.size() )
                {
                    if ( LDAPTrace.trace.isActivated() )
                    {
                        LDAPTrace.trace.println(
                            "LDAPDefaultAdapter.queryPersons(): Number of person(s) = [" + ldapPersonVector.size() + "]") ;
                    }
                    ldapPersons =
                        new LDAPPerson[ldapPersonVector.size()] ;
                    for ( int i = 0 ; i < ldapPersonVector.size() ; i++ )
                    {
                        ldapPersons[i] =
                            (LDAPPerson)ldapPersonVector.elementAt(i) ;
                    }
                }
            }
            else
            {
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.queryPersons(): Error: null context") ;
                }
                throw (
                    new NullPointerException("Null LDAP context")
                    ) ;
            }
        }
        else
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.queryOrganizations(): Error: null (current) organization") ;
            }
        }
        return (
            ldapPersons
            ) ;
    }

    /**
     * Queries for LDAP projects.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @return  LDAP projects in the specified suffix.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @exception   UnknownLDAPObjectException
     *      If the adapter receives an unknown object class.
     */
    public LDAPProject[] queryProjects(
        DirContext  context,
        String      suffix)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException,
            UnknownLDAPObjectException
    {
        return (
            null
            ) ;
    }

    /**
     * Queries for LDAP roles.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @return  LDAP roles in the specified suffix.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @exception   UnknownLDAPObjectException
     *      If the adapter receives an unknown object class.
     */
    public LDAPRole[] queryRoles(
        DirContext  context,
        String      suffix)
        throws
            NamingException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException,
            UnknownLDAPObjectException
    {
        return (
            null
            ) ;
    }

    /**
     * Updates an LDAP organization.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   objectType  Object type (organization or organizationalUnit).
     * @param   organization    EnoVia organization.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    private void updateOrganization(
        DirContext          context,
        String              suffix,
        String              objectType,
        EnoviaOrganization  organization)
        throws
            NamingException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        // The organization's ID is not written, so the entry keeps the name it was created with.
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.updateOrganization(): Context      = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.updateOrganization(): Suffix       = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.updateOrganization(): Organization = [" + organization.toString() + "]") ;
        }
        if ( context != null )
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.updateOrganization(): Decription   = [" + organization.getDescription() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.updateOrganization(): Address      = [" + organization.getAddress() + "]") ;
            }
            BasicAttribute description =
                new BasicAttribute(objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_DESCRIPTION : ATTRIBUTE_ORGANIZATIONALUNIT_DESCRIPTION, organization.getDescription()) ;
            BasicAttribute address =
                new BasicAttribute(objectType.equalsIgnoreCase(OBJECT_ORGANIZATION) ? ATTRIBUTE_ORGANIZATION_ADDRESS : ATTRIBUTE_ORGANIZATIONALUNIT_ADDRESS, organization.getAddress()) ;
            Attributes  attributes  = new BasicAttributes() ;
            attributes.put(description) ;
            attributes.put(address) ;
            // REPLACE_ATTRIBUTE swaps all stored values of description and address for the single
            // new value each. The entry name and objectClass are left as they are. Here suffix is
            // the entry's own name relative to the context, not its parent.
            context.modifyAttributes(suffix, DirContext.REPLACE_ATTRIBUTE, attributes) ;
        }
        else
        {
            throw (
                new NullPointerException("Null LDAP context")
                ) ;
        }
    }

    /**
     * Updates an LDAP person.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   person  EnoVia person.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    private void updatePerson(
        DirContext      context,
        String          suffix,
        EnoviaPerson    person)
        throws
            NamingException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.updatePerson(): Context          = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.updatePerson(): Suffix           = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.updatePerson(): Person           = [" + person.toString() + "]") ;
        }
        if ( context != null )
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.updatePerson(): First name       = [" + person.getFirstName() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.updatePerson(): Last name        = [" + person.getLastName() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.updatePerson(): Telephone number = [" + person.getTelephoneNumber() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.updatePerson(): Address          = [" + person.getAddress() + "]") ;
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.updatePerson(): Email            = [" + person.getEmail() + "]") ;
            }
            BasicAttribute firstName =
                new BasicAttribute(ATTRIBUTE_PERSON_FIRSTNAME, person.getFirstName()) ;
            BasicAttribute lastName =
                new BasicAttribute(ATTRIBUTE_PERSON_LASTNAME, person.getLastName()) ;
            BasicAttribute telephoneNumber =
                new BasicAttribute(ATTRIBUTE_PERSON_TELEPHONENUMBER, person.getTelephoneNumber()) ;
            BasicAttribute address =
                new BasicAttribute(ATTRIBUTE_PERSON_ADDRESS, person.getAddress()) ;
            BasicAttribute email =
                new BasicAttribute(ATTRIBUTE_PERSON_EMAIL, person.getEmail()) ;
            Attributes  attributes  = new BasicAttributes() ;
            attributes.put(firstName) ;
            attributes.put(lastName) ;
            attributes.put(telephoneNumber) ;
            attributes.put(address) ;
            attributes.put(email) ;
            // Only the five listed attributes are replaced. cn, built from the names at creation,
            // and uid, which names the entry, are left unchanged by an update.
            context.modifyAttributes(suffix, DirContext.REPLACE_ATTRIBUTE, attributes) ;
        }
        else
        {
            throw (
                new NullPointerException("Null LDAP context")
                ) ;
        }
    }

    /**
     * Writes an EnoVia context in the LDAP directory.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   enoviaContext   EnoVia context.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPObjectException
     *      If, within an EnoVia object, a referenced object is null.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    public void writeContext(
        DirContext      context,
        String          suffix,
        EnoviaContext   enoviaContext)
        throws
            NamingException,
            NullLDAPObjectException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
    }

    /**
     * Writes an EnoVia organization in the LDAP directory.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   organization    EnoVia organization.
     * @exception   InvalidLDAPObjectException
     *      If the parent organization is found and its class type is organizationalUnit
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPObjectException
     *      If, within an EnoVia object, a referenced object is null.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @exception   UnknownLDAPObjectException
     *      If no object class for the specified class type can be found.
     * @see #queryOrganization(DirContext,String,String,String)
     * @see #createOrganization
     * @see #updateOrganization
     * @see #deleteOrganization
     */
    public void writeOrganization(
        DirContext          context,
        String              suffix,
        EnoviaOrganization  organization)
        throws
            InvalidLDAPObjectException,
            NamingException,
            NullLDAPObjectException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException,
            UnknownLDAPObjectException
    {
        if (LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.writeOrganization(): Context      = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.writeOrganization(): Suffix       = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.writeOrganization(): Organization = [" + organization + "]") ;
        }
        LDAPOrganization    ldapOrganization = null ;
        //
        //  Looking for object of type "organization" first
        //
        String  ldapObjectType  = OBJECT_ORGANIZATION ;
        // The ID is searched in the whole subtree under suffix, type "organization" first.
        // ldapObjectType keeps the type that matched for the update call.
        ldapOrganization = queryOrganization(context, suffix, ldapObjectType, organization.getID()) ;
        if ( ldapOrganization == null )
        {
            //
            //  ... and next "organizationalUnit"
            //
            ldapObjectType  = OBJECT_ORGANIZATIONALUNIT ;
            ldapOrganization = queryOrganization(context, suffix, ldapObjectType, organization.getID()) ;
        }
        // The found name is a full name that includes the context's own name. It is cut back with
        // LDAPDriver.truncateDN before being given to operations on context, which take relative
        // names.
        if ( ldapOrganization != null )
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.writeOrganization(): Organization DN = [" + ldapOrganization.getDN() + "]") ;
            }
            // Status 1 leads to update here and to creation below. Any other status value deletes
            // the found entry, or fails when nothing was found.
            if (organization.getStatus() == 1)
            {
                //
                //  Update organization
                //
                updateOrganization(
                    context, LDAPDriver.truncateDN(ldapOrganization.getDN(), context.getNameInNamespace()), ldapObjectType, organization
                    ) ;
            }
            else
            {
                //
                //  Delete organization
                //
                deleteOrganization(
                    context, LDAPDriver.truncateDN(ldapOrganization.getDN(), context.getNameInNamespace())
                    ) ;
            }
        }
        else
        {
            // If the entry is not found and status is 1, it is created. With any other status
            // there is nothing to delete, which is reported as NullLDAPObjectException below.
            if ( organization.getStatus() == 1 )
            {
                //
                //  Create organization
                //
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.writeOrganization(): Warning: organization not found") ;
                }
                String  parentDN    = null ;
                // A null or empty parent ID means a top-level organization, and no parent lookup
                // is made.
                if ( organization.getParentID() != null && 0 < organization.getParentID().length() )
                {
                    //  Looking for object of type "organization" first
                    ldapOrganization =
                        queryOrganization(
                            context, suffix, OBJECT_ORGANIZATION, organization.getParentID()
                            ) ;
                    if ( ldapOrganization == null )
                    {
                        //  ... and next "organizationalUnit"
                        ldapOrganization =
                            queryOrganization(
                                context, suffix, OBJECT_ORGANIZATIONALUNIT, organization.getParentID()
                                ) ;
                        // A parent that exists only as organizationalUnit is rejected, so an
                        // organization is created only under an "organization" entry. Reaching the
                        // code after this block means neither type matched the parent ID.
                        if ( ldapOrganization != null )
                        {
                            if ( LDAPTrace.trace.isActivated() )
                            {
                                LDAPTrace.trace.println(
                                    "LDAPDefaultAdapter.writeOrganization(): Error: parent organization is a [" + OBJECTCLASS_ORGANIZATIONALUNIT + "]") ;
                            }
                            throw (
                                new InvalidLDAPObjectException(
                                    "Invalid LDAP parent organization object type " + OBJECTCLASS_ORGANIZATIONALUNIT
                                    )
                                ) ;
                        }
                        if ( LDAPTrace.trace.isActivated() )
                        {
                            LDAPTrace.trace.println(
                                "LDAPDefaultAdapter.writeOrganization(): Error: organization [" + organization.getParentID() + "] not found") ;
                        }
                        throw (
                            new UnknownLDAPObjectException(
                                "Unknown LDAP organization object: " + organization.getParentID()
                                )
                            ) ;
                    }
                    // Here the parent is known to be an "organization" entry, and its full name
                    // becomes the base of the new entry.
                    parentDN = ldapOrganization.getDN() ;
                }
                // With no parent ID the new organization goes directly under the context. The
                // suffix argument is used to find entries, not to place new ones.
                String  distinguishedName   = "" ;
                if ( parentDN != null )
                {
                    // The parent's full name is cut back against the context's own name, so
                    // createOrganization receives a name relative to the context.
                    distinguishedName = LDAPDriver.truncateDN(parentDN, context.getNameInNamespace()) ;
                }
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.writeOrganization(): Suffix = [" + distinguishedName + "]") ;
                }
                // New entries are always created with the "organization" classes and an "o" naming
                // attribute. This holds even though existing entries may also be found as
                // organizationalUnit.
                createOrganization(
                    context, distinguishedName, OBJECT_ORGANIZATION, organization
                    ) ;
            }
            else
            {
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.writeOrganization(): Error: organization [" + organization.getID() + "] not found") ;
                }
                // Deleting an organization that does not exist is treated as an error, not as a
                // no-op.
                throw (
                    new NullLDAPObjectException(
                        "Unknown LDAP organization object: " + organization.getID()
                        )
                    ) ;
            }
        }
    }

    /**
     * Writes an EnoVia person in the LDAP directory.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   person  EnoVia person.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPObjectException
     *      If, within an EnoVia object, a referenced object is null.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     * @exception   UnknownLDAPObjectException
     *      If no object class for the specified class type can be found.
     * @see #queryPerson(DirContext,String,String)
     * @see #queryOrganization(DirContext,String,String)
     * @see #createPerson
     * @see #updatePerson
     * @see #deletePerson
     */
    public void writePerson(
        DirContext      context,
        String          suffix,
        EnoviaPerson    person)
        throws
            NamingException,
            NullLDAPObjectException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException,
            UnknownLDAPObjectException
    {
        if ( LDAPTrace.trace.isActivated() )
        {
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.writePerson(): Context = [" + context + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.writePerson(): Suffix  = [" + suffix + "]") ;
            LDAPTrace.trace.println(
                "LDAPDefaultAdapter.writePerson(): Person  = [" + person + "]") ;
        }
        // The person is searched by uid through the whole tree under the context, not only under
        // suffix.
        LDAPPerson  ldapPerson  =
            queryPerson(context, suffix, person.getID()) ;
        if ( ldapPerson != null )
        {
            if ( LDAPTrace.trace.isActivated() )
            {
                LDAPTrace.trace.println(
                    "LDAPDefaultAdapter.writePerson(): Person DN = [" + ldapPerson.getDN() + "]") ;
            }
            // Status 1 updates the found person; any other value deletes it.
            if (person.getStatus() == 1)
            {
                //
                //  Update person
                //
                updatePerson(
                    context, LDAPDriver.truncateDN(ldapPerson.getDN(), context.getNameInNamespace()), person
                    ) ;
            }
            else
            {
                //
                //  Delete person
                //
                deletePerson(
                    context, LDAPDriver.truncateDN(ldapPerson.getDN(), context.getNameInNamespace())
                    ) ;
            }
        }
        else
        {
            if ( person.getStatus() == 1 )
            {
                //
                //  Create person
                //
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.writePerson(): Warning: person not found") ;
                }
                LDAPOrganization    ldapOrganization = null ;
                // A person is never created without a parent ID. A null or empty one ends in
                // NullLDAPObjectException before anything is written.
                if ( person.getParentID() != null && 0 < person.getParentID().length() )
                {
                    // A person may be placed under either an organization or an
                    // organizationalUnit. The two-type lookup tries "organization" first and falls
                    // back to organizationalUnit.
                    ldapOrganization =
                        queryOrganization(
                            context, suffix, person.getParentID()
                            ) ;
                }
                else
                {
                    if ( LDAPTrace.trace.isActivated() )
                    {
                        LDAPTrace.trace.println(
                            "LDAPDefaultAdapter.writePerson(): Error: null parent organization") ;
                    }
                    throw (
                        new NullLDAPObjectException(
                            "Null parent LDAP organization object"
                            )
                        ) ;
                }
                // Null here means that no organization or unit with the parent ID exists below
                // suffix.
                if ( ldapOrganization != null )
                {
                    String  parentDN    = ldapOrganization.getDN() ;
                    String  distinguishedName   = "" ;
                    // The parent's full name is cut back against the context's own name, so
                    // createPerson gets a relative name. A null parent name would place the person
                    // directly under the context.
                    if ( parentDN != null )
                    {
                        distinguishedName = LDAPDriver.truncateDN(parentDN, context.getNameInNamespace()) ;
                    }
                    if ( LDAPTrace.trace.isActivated() )
                    {
                        LDAPTrace.trace.println(
                            "LDAPDefaultAdapter.writePerson(): Suffix = [" + distinguishedName + "]") ;
                    }
                    createPerson(
                        context, distinguishedName, person
                        ) ;
                }
                else
                {
                    if ( LDAPTrace.trace.isActivated() )
                    {
                        LDAPTrace.trace.println(
                            "LDAPDefaultAdapter.writePerson(): Error: organization [" + person.getParentID() + "] not found") ;
                    }
                    throw (
                        new UnknownLDAPObjectException(
                            "Unknown LDAP organization object: " + person.getParentID()
                            )
                        ) ;
                }
            }
            else
            {
                if ( LDAPTrace.trace.isActivated() )
                {
                    LDAPTrace.trace.println(
                        "LDAPDefaultAdapter.writePerson(): Error: person [" + person.getID() + "] not found") ;
                }
                // Deleting a person that does not exist is treated as an error, not as a no-op.
                throw (
                    new NullLDAPObjectException(
                        "Unknown LDAP person object: " + person.getID()
                        )
                    ) ;
            }
        }
    }

    /**
     * Writes an EnoVia project in the LDAP directory.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   project EnoVia project.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPObjectException
     *      If, within an EnoVia object, a referenced object is null.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    public void writeProject(
        DirContext      context,
        String          suffix,
        EnoviaProject   project)
        throws
            NamingException,
            NullLDAPObjectException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
    }

    /**
     * Writes an EnoVia role in the LDAP directory.
     * @param   context Directory context.
     * @param   suffix  LDAP distinguished name suffix.
     * @param   role    EnoVia role.
     * @exception   NamingException
     *      If the directory operation fails for some reason.
     * @exception   NullLDAPObjectException
     *      If, within an EnoVia object, a referenced object is null.
     * @exception   NullLDAPValueException
     *      If, in a valued object, one attribute is null valued.
     * @exception   UnmanagedLDAPAttributeException
     *      If, in an object, there is an attribute the adapter cannot handle.
     * @exception   UnmanagedLDAPObjectException
     *      If the adapter encounters an object class it does not recognize.
     */
    public void writeRole(
        DirContext      context,
        String          suffix,
        EnoviaRole      role)
        throws
            NamingException,
            NullLDAPObjectException,
            NullLDAPValueException,
            UnmanagedLDAPAttributeException, UnmanagedLDAPObjectException
    {
    }
}
