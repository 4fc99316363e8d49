package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaContext;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaOrganization;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaPerson;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaProject;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaRole;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/**
 * Maps Enovia objects to and from a directory's entries. LDAPDriver makes the class its
 * LDAPAdapterFactory property names, through a no-argument constructor.
 */
public interface LDAPAdapter
{
  /** Contexts under suffix, or null. */
  public LDAPContext[] queryContexts(DirContext context, String suffix) throws NamingException, LDAPException;

  /** The organization that suffix itself names, or null. */
  public LDAPOrganization queryOrganization(DirContext context, String suffix) throws NamingException, LDAPException;

  /** The organizations just below suffix, or null. */
  public LDAPOrganization[] queryOrganizations(DirContext context, String suffix) throws NamingException, LDAPException;

  /** Persons of the organization suffix names, or null. */
  public LDAPPerson[] queryPersons(DirContext context, String suffix) throws NamingException, LDAPException;

  /** Projects under suffix, or null. */
  public LDAPProject[] queryProjects(DirContext context, String suffix) throws NamingException, LDAPException;

  /** Roles under suffix, or null. */
  public LDAPRole[] queryRoles(DirContext context, String suffix) throws NamingException, LDAPException;

  /** Each write creates or updates the object (status 1) or deletes it (other status). */
  public void writeContext(DirContext context, String suffix, EnoviaContext enoviaContext) throws NamingException, LDAPException;

  public void writeOrganization(DirContext context, String suffix, EnoviaOrganization organization) throws NamingException, LDAPException;

  public void writePerson(DirContext context, String suffix, EnoviaPerson person) throws NamingException, LDAPException;

  public void writeProject(DirContext context, String suffix, EnoviaProject project) throws NamingException, LDAPException;

  public void writeRole(DirContext context, String suffix, EnoviaRole role) throws NamingException, LDAPException;
}
