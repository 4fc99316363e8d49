/*
 * Reads organizations, persons, contexts, roles and projects from an LDAP directory over JNDI, and
 * writes objects back to it, handing every entry-level search and update to an adapter class
 * loaded by name. initialize() loads the connection defaults once per JVM into static fields:
 * host, port, suffix, context factory, an optional context factory builder and the adapter class.
 * They come from a properties file, and system properties take precedence over it. Each instance
 * stores its host, port and credentials, falling back to those defaults. Each read() or write()
 * opens its own DirContext through createContext() and closes it when done. read() flattens the
 * root organization and everything below it into one array, write() dispatches each object by
 * type, and buildDN() and truncateDN() join and strip comma-separated DN components.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaContext;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaObject;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaOrganization;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaPerson;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaProject;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaRole;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.spi.InitialContextFactoryBuilder;
import javax.naming.spi.NamingManager;

/**
 * This class providing access to LDAP directories using JNDI (Java Naming and Directory Interface).
 *
 */

public final class LDAPDriver
{
// ==========================================================================
// Class data
// ==========================================================================
  // Driver properties
  private static final String PROPERTIES_FILE                     = "CATLDAP2EnoviaProperties";
  private static final String DEFAULT_PROPERTIES_FILE            = "CATLDAP2Enovia.properties";
  /**
   * Each of these keys is looked up first in the system properties and then in the loaded file.
   * The factory key has the same string as the standard Context.INITIAL_CONTEXT_FACTORY
   * environment name.
   */
  private static final String CONTEXT_FACTORY_BUILDER_PROPERTY   = "java.naming.factory.initial.builder";
  private static final String CONTEXT_FACTORY_PROPERTY           = "java.naming.factory.initial";
  private static final String HOST_PROPERTY                      = "HostName";
  private static final String PORT_PROPERTY                      = "PortNumber";
  private static final String SUFFIX_PROPERTY                    = "Suffix";
  private static final String SCHEMA_FACTORY_PROPERTY            = "SchemaFactory";
  private static final String DN_POLICY_PROPERTY                 = "DNPolicy";
  private static final String ADAPTER_FACTORY_PROPERTY           = "LDAPAdapterFactory";

  // Default values
  private static final String DEFAULT_HOST                       = "localhost";
  /**
   * This is the standard unencrypted LDAP port. It is also the value left in place when the
   * configured port is zero, negative or not a number.
   */
  private static final int    DEFAULT_PORT                       = 389;
  /**
   * The constructor instantiates this class reflectively. The class named here or in
   * LDAPAdapterFactory must therefore be castable to LDAPAdapter and have an accessible
   * no-argument constructor.
   */
  private static final String DEFAULT_ADAPTER_FACTORY            = "com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAPDefaultAdapter";

  // Class variables initialization flag
  private static boolean _initialized             = false;

  // Static data from properties file
  private static String  _contextFactoryBuilder   = null;
  /**
   * These statics are written only by initialize() and are shared by every instance. Because
   * initialize() runs once per JVM, later changes to the system properties or to the file are not
   * seen.
   */
  private static String  _contextFactory          = null;
  private static String  _defaultHost             = DEFAULT_HOST;
  private static int     _defaultPort             = DEFAULT_PORT;
  private static String  _defaultSuffix           = null;
  private static String  _adapterFactory          = DEFAULT_ADAPTER_FACTORY;

  // LDAP adapter
  private LDAPAdapter    _adapter                 = null;
  /**
   * These are per-instance connection parameters, fixed by the constructor. An empty user leaves
   * the security entries out of the JNDI environment that createContext() builds.
   */
  private String         _host                    = null;
  private int            _port                    = 0;
  private String         _user                    = null;
  private String         _password                = null;

// ==========================================================================
// Constructors
// ==========================================================================
public LDAPDriver (
  String host,
  int    port,
  String user,
  String password) throws LDAPException
{
  // Tracing is set up first so that the parameter traces below and the traces inside initialize()
  // can be emitted.
  LDAPTrace.initialize();
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.LDAPDriver(): Host = [" + host + "]");
    LDAPTrace.trace.println("LDAPDriver.LDAPDriver(): Port = [" + port + "]");
    LDAPTrace.trace.println("LDAPDriver.LDAPDriver(): User = [" + user + "]");
  }

  // Save host/port/user name/password
  _host     = host;
  _port     = port;
  _user     = user;
  _password = password;

  // Initialize LDAP driver
  initialize();

  // Set default values if needed
  if ( _host == null  ||  _host.length() == 0 ) { _host = _defaultHost; }
  if ( _port <= 0 ) { _port = _defaultPort; }
  if ( _user == null ) { _user = ""; }
  if ( _password == null ) { _password = ""; }

  // Print used parameters on standard output
  System.out.println("Host name:               " + _host);
  System.out.println("Port number:             " + _port);
  if ( _contextFactoryBuilder != null ) {
    System.out.println("Context factory builder: " + _contextFactoryBuilder);
  }
  System.out.println("Context factory:         " + _contextFactory);
  System.out.println("Adapter factory:         " + _adapterFactory);

  // Instantiate adapter
  try {
    // Class.forName takes the adapter factory setting as a fully qualified class name. Each
    // reflective failure is turned into an LDAPAdapterException that names the class.
    _adapter = (LDAPAdapter)Class.forName(_adapterFactory).newInstance();
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.LDAPDriver(): Adapter = [" + _adapter + "]");
    }
  } catch (ClassNotFoundException classNotFoundException) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.LDAPDriver(): Class not found exception = [" + classNotFoundException.toString() + "]");
    }
    throw new LDAPAdapterException("LDAP adapter class " + _adapterFactory + " cannot be found.");
  } catch (InstantiationException instantiationException) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.LDAPDriver(): Instantiation exception = [" +
        instantiationException.toString() + "]");
    }
    throw new LDAPAdapterException("LDAP adapter " + _adapterFactory + " cannot be instantiated.");
  } catch (IllegalAccessException illegalAccessException) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.LDAPDriver(): Illegal access exception = [" +
        illegalAccessException.toString() + "]");
    }
    throw new LDAPAdapterException("LDAP adapter " + _adapterFactory + " cannot be accessed.");
  }
}

// ==============================================================
// Create context
// ==============================================================
private static DirContext createContext (
  String host,
  int    port,
  String suffix,
  String user,
  String password) throws NamingException
{
  // Builds a JNDI environment from the arguments and opens an InitialDirContext rooted at the
  // suffix entry. read() and write() pass the instance's host, port and credentials, with a suffix
  // that falls back to the configured default.
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.createContext()");
    LDAPTrace.trace.println("LDAPDriver.createContext(): Host   = [" + host + "]");
    LDAPTrace.trace.println("LDAPDriver.createContext(): Port   = [" + port + "]");
    LDAPTrace.trace.println("LDAPDriver.createContext(): Suffix = [" + suffix + "]");
    LDAPTrace.trace.println("LDAPDriver.createContext(): User   = [" + user + "]");
  }
  DirContext context = null;
  // The port is not checked here because the constructor already replaced values of zero or below.
  // A null suffix reaches this check when neither the caller nor the configuration supplied one.
  if ( host == null  ||  suffix == null ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.createContext(): Error: Null LDAP host and/or root DN");
    }
    throw new NullPointerException("Null LDAP host and/or root DN");
  }
  Hashtable environment = new Hashtable();
  // Hashtable refuses null values, so an unset context factory makes this put throw
  // NullPointerException.
  environment.put( Context.INITIAL_CONTEXT_FACTORY, _contextFactory );
  // Host, port and suffix form the provider URL, so the context's root is the suffix entry and
  // every name later given to the adapter is relative to it. This is why read() and write() pass
  // the empty name for the suffix entry itself.
  environment.put( Context.PROVIDER_URL,            "ldap://" + host + ":" + port + "/" + suffix);
  // A password without a user is dropped, and an empty user adds neither entry.
  if ( user != null  &&  0 < user.length() ) {
    environment.put( Context.SECURITY_PRINCIPAL,       user );
    if ( password != null  &&  0 < password.length() ) {
      environment.put( Context.SECURITY_CREDENTIALS,   password );
    }
  }
  // The builder can be installed only once per JVM; later contexts go through the one installed.
  if ( _contextFactoryBuilder != null  &&  ! NamingManager.hasInitialContextFactoryBuilder() ) {
    try {
      // A builder already set in the JVM, by this class or any other code, is kept and this
      // setting ignored. Each reflective failure is rethrown as
      // LDAPContextFactoryBuilderException.
      NamingManager.setInitialContextFactoryBuilder(
        (InitialContextFactoryBuilder)Class.forName(_contextFactoryBuilder).newInstance() );
    } catch (ClassNotFoundException classNotFoundException) {
      if ( LDAPTrace.trace.isActivated() ) {
        LDAPTrace.trace.println( "LDAPDriver.createContext(): Class not found exception = [" +
          classNotFoundException.toString() + "]");
      }
      throw new LDAPContextFactoryBuilderException( classNotFoundException.toString() );
    } catch (IllegalAccessException illegalAccessException) {
      if ( LDAPTrace.trace.isActivated() ) {
        LDAPTrace.trace.println( "LDAPDriver.createContext(): Illegal access exception = [" +
          illegalAccessException.toString() + "]");
      }
      throw new LDAPContextFactoryBuilderException( illegalAccessException.getLocalizedMessage() );
    } catch (InstantiationException instantiationException) {
      if ( LDAPTrace.trace.isActivated() ) {
        LDAPTrace.trace.println( "LDAPDriver.createContext(): Instantiation exception = [" +
          instantiationException.toString() + "]");
      }
      throw new LDAPContextFactoryBuilderException( instantiationException.getLocalizedMessage() );
    }
  }

  // Initialize context
  context = new InitialDirContext(environment);
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println( "LDAPDriver.createContext(): Context = [" + context.toString() + "]");
  }
  return context;
}

// ==============================================================
// LDAP driver static initialization
// ==============================================================
private static synchronized void initialize ()
{
  // Single initialization
  if ( _initialized ) {
    // The flag is set right after this check and before any loading, so a failed or partial load
    // is never retried. Being synchronized keeps two constructors from loading at the same time.
    return;
  }
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.initialize()");
  }
  _initialized = true;
  // System properties become the defaults of this table, so a lookup falls back to them when the
  // file lacks a key. Entries loaded from the file mask them here, but the lookups below consult
  // System.getProperties() first anyway.
  Properties properties = new Properties(System.getProperties());
  // Nothing is loaded yet, so the file name can only come from a system property. A non-default
  // name is trimmed and announced on standard output.
  String     pfPathName = properties.getProperty(PROPERTIES_FILE, DEFAULT_PROPERTIES_FILE);
  if ( pfPathName != null  &&  ! pfPathName.equals(DEFAULT_PROPERTIES_FILE) ) {
    pfPathName = pfPathName.trim();
    System.out.println("Warning: using LDAP driver properties file " + pfPathName);
  }
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.initialize(): Properties file = [" + pfPathName + "]");
  }
  // If searchFile returns null, the table keeps only the system properties, and the built-in
  // defaults apply.
  File              propertiesFile = CATUtilities.searchFile(System.getProperty("java.class.path"),pfPathName);
  FileInputStream   fileInputStream = null;
  if ( propertiesFile != null ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.initialize(): Found properties file [" + propertiesFile.toString() + "]");
    }
    try {
      fileInputStream = new FileInputStream(propertiesFile);
    } catch (FileNotFoundException fileNotFoundException) {
      if ( LDAPTrace.trace.isActivated() ) {
        LDAPTrace.trace.println("LDAPDriver.initialize(): File not found exception = [" + fileNotFoundException.toString() + "]");
      }
      System.out.println("Warning: LDAP properties file " + pfPathName + " not found - using defaults");
    }
  }
  // A missing, unopenable or unreadable file only produces a warning. initialize() then goes on
  // with defaults instead of throwing.
  if ( fileInputStream != null ) {
    // The stream is closed whether loading succeeds or fails.
    try ( FileInputStream stream = fileInputStream ) {
      properties.load( stream );
    } catch (IOException ioException) {
      if ( LDAPTrace.trace.isActivated() ) {
        LDAPTrace.trace.println("LDAPDriver.initialize(): I/O exception = [" + ioException.toString() + "]");
      }
      System.out.println("Warning: couldn't load LDAP properties file " + pfPathName + " - using defaults");
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      if ( propertiesFile == null ) {
        LDAPTrace.trace.println("LDAPDriver.initialize(): Error: null file");
      } else {
        LDAPTrace.trace.println("LDAPDriver.initialize(): Error: null input stream");
      }
    }
    System.out.println("Warning: couldn't load LDAP properties file " + pfPathName + " - using defaults");
  }

  // LDAP host
  _defaultHost = System.getProperties().getProperty(HOST_PROPERTY, properties.getProperty(HOST_PROPERTY, DEFAULT_HOST).trim());
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.initialize(): Host = [" + _defaultHost + "]");
  }

  // LDAP port
  String portNumber = System.getProperties().getProperty(PORT_PROPERTY, properties.getProperty(PORT_PROPERTY, new Integer(DEFAULT_PORT).toString()).trim());
  if ( portNumber != null ) {
    try {
      _defaultPort = new Integer(portNumber);
    } catch (NumberFormatException exception) {
      System.out.println("Warning: invalid port number format - using default");
    }
    if ( _defaultPort <= 0 ) _defaultPort = DEFAULT_PORT;
  }
  else {
    _defaultPort = DEFAULT_PORT;
  }

  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.initialize(): Port = [" + _defaultPort + "]");
  }

  // LDAP suffix
  _defaultSuffix = System.getProperties().getProperty(SUFFIX_PROPERTY, properties.getProperty(SUFFIX_PROPERTY));
  if ( _defaultSuffix != null ) _defaultSuffix = _defaultSuffix.trim();
  if ( _defaultSuffix == null  ||  0 >= _defaultSuffix.length() ) {
    System.out.println("Warning: null/empty suffix");
  }
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.initialize(): Suffix = [" + _defaultSuffix + "]");
  }

  // Context factory builder
  _contextFactoryBuilder = System.getProperties().getProperty(CONTEXT_FACTORY_BUILDER_PROPERTY, properties.getProperty(CONTEXT_FACTORY_BUILDER_PROPERTY));
  if ( _contextFactoryBuilder != null ) {
    _contextFactoryBuilder = _contextFactoryBuilder.trim();
    if ( _contextFactoryBuilder.length() == 0 ) _contextFactoryBuilder = null;
  }
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.initialize(): Context factory builder = [" + _contextFactoryBuilder + "]");
  }

  // Context factory
  _contextFactory = System.getProperties().getProperty(CONTEXT_FACTORY_PROPERTY, properties.getProperty(CONTEXT_FACTORY_PROPERTY));
  if ( _contextFactory != null ) _contextFactory = _contextFactory.trim();
  if ( _contextFactory == null  ||  0 >= _contextFactory.length() ) {
    System.out.println("Warning: null/empty context factory");
  }
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.initialize(): Context factory = [" + _contextFactory + "]");
  }

  // LDAP Adapter factory
  _adapterFactory = System.getProperties().getProperty(ADAPTER_FACTORY_PROPERTY, properties.getProperty(ADAPTER_FACTORY_PROPERTY, DEFAULT_ADAPTER_FACTORY).trim());
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.initialize(): Adapter factory = [" + _adapterFactory + "]");
  }
}

// ==============================================================
// Query LDAP contents
// ==============================================================
private LDAPObject[] queryContents (
  DirContext context,
  String     suffix) throws LDAPException, NamingException
{
  // Collects the persons and then the contexts directly under suffix, persons first. Unlike
  // queryObjects(), it always returns an array, which is empty when the adapter finds nothing.
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.queryContents(): Context = [" + context.toString() + "]");
    LDAPTrace.trace.println("LDAPDriver.queryContents(): Suffix  = [" + suffix.toString() + "]");
  }
  LDAPObject[] array   = null;
  Vector       v       = new Vector();

  // Person(s)
  LDAPPerson[] persons = queryPersons(context, suffix);
  if ( persons != null ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryContents():   Number of person(s) = [" + (persons != null ? persons.length : 0) + "]");
    }
    for ( int i = 0; i < persons.length; i++ ) {
      v.addElement(persons[i]);
    }
  }

  // Context(s)
  LDAPContext[] contexts  = queryContexts(context, suffix);
  if ( contexts != null ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryContents():   Number of context(s) = [" + (contexts != null ? contexts.length : 0) + "]");
    }
    for ( int i = 0; i < contexts.length; i++ ) {
      v.addElement(contexts[i]);
    }
  }

  // Build result
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.queryContents(): Number of object(s) = [" + v.size() + "]");
  }
  // The Vector is raw, so each element is cast back to LDAPObject as it is copied into the typed
  // result.
  array = new LDAPObject[v.size()];
  for ( int i = 0; i < v.size(); i++ ) {
    array[i] = (LDAPObject)v.elementAt(i);
  }
  return array;
}

// ==============================================================
// Query context objects
// ==============================================================
private LDAPContext[] queryContexts (
  DirContext context,
  String     suffix) throws LDAPException, NamingException
{
  // Forwards to the adapter and only traces the outcome. A null result is passed on unchanged, and
  // queryContents() checks for it.
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.queryContexts(): Context = [" + context.toString() + "]");
    LDAPTrace.trace.println("LDAPDriver.queryContexts(): Suffix  = [" + suffix + "]");
  }
  LDAPContext[] array = _adapter.queryContexts(context, suffix);
  if ( array != null ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryContexts(): Number of context(s) = [" + (array != null ? array.length : 0) + "]");
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryContexts(): No context found");
    }
  }
  return array;
}

// ==============================================================
// Query enterprise objects
// ==============================================================
private LDAPObject[] queryObjects (
  DirContext context,
  String     suffix) throws LDAPException, NamingException
{
  // Walks the organization tree depth first. Each organization under suffix is added, then its
  // persons and contexts, then everything below it by recursion. Finally the roles and projects
  // searched at this level are appended.
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.queryObjects(): Context = [" + context.toString() + "]");
    LDAPTrace.trace.println("LDAPDriver.queryObjects(): Suffix  = [" + suffix + "]");
  }
  LDAPObject[] array = null;
  Vector       v     = new Vector();

  // Organization(s) and Sub-Organization(s) and Contents
  LDAPOrganization[] organizations = _adapter.queryOrganizations(context, suffix);
  if ( organizations != null  &&  0 < organizations.length ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryObjects(): Number of organization(s) = [" + (organizations != null ? organizations.length : 0) + "]");
    }
    for ( int i = 0; i < organizations.length; i++ ) {
      if ( LDAPTrace.trace.isActivated() ) {
        LDAPTrace.trace.println("LDAPDriver.queryObjects(): organization[" + i + "] = [" +
          (organizations[i] != null ? organizations[i].toString() : "") + "]");
      }
      // Add organization (parent)
      v.addElement(organizations[i]);
      // An organization without a DN is still listed but is not descended into, since there is no
      // name to search below it.
      if ( organizations[i].getDN() != null  &&  0 < organizations[i].getDN().length() ) {
        // Sub-Contexts
        String name      = truncateDN(organizations[i].getDN(), context.getNameInNamespace());
        LDAPObject[] contents = queryContents(context, name);
        if ( contents != null ) {
          for ( int j = 0; j < contents.length; j++ ) {
            v.addElement(contents[j]);
          }
        }
        // Sub-Organization(s) and Sub-Contents
        LDAPObject[] subOrganizations = queryObjects(context, name);
        if ( subOrganizations != null ) {
          for ( int k = 0; k < subOrganizations.length; k++ ) {
            v.addElement(subOrganizations[k]);
          }
        }
      }
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryObjects(): Warning: no organization found");
    }
  }

  // Role(s)
  LDAPRole[] roles = queryRoles(context, suffix);
  if ( roles != null  &&  0 < roles.length ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryObjects(): Number of role(s) = [" + (roles != null ? roles.length : 0) + "]");
    }
    for ( int i = 0; i < roles.length; i++ ) {
      v.addElement(roles[i]);
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryObjects(): No role found");
    }
  }

  // Project(s)
  LDAPProject[] projects = queryProjects(context, suffix);
  if ( projects != null  &&  0 < projects.length ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryObjects(): Number of project(s) = [" + (projects != null ? projects.length : 0) + "]");
    }
    for ( int i = 0; i < projects.length; i++ ) {
      v.addElement(projects[i]);
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryObjects(): No project found");
    }
  }

  // Build result (if any)
  if ( 0 < v.size() ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryObjects(): Number of object(s) = [" + v.size() + "]");
    }
    array = new LDAPObject[v.size()];
    for ( int i = 0; i < v.size(); i++ ) {
      array[i] = (LDAPObject)v.elementAt(i);
    }
  }
  return array;
}

// ==============================================================
// Query person objects
// ==============================================================
private LDAPPerson[] queryPersons (
  DirContext context,
  String     suffix) throws LDAPException, NamingException
{
  // Passes the adapter's result through unchanged. queryContents() contributes nothing for a null
  // result.
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.queryPersons(): Context = [" + context.toString() + "]");
    LDAPTrace.trace.println("LDAPDriver.queryPersons(): Suffix  = [" + suffix + "]");
  }
  LDAPPerson[] array = _adapter.queryPersons(context, suffix);
  if ( array != null ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryPersons(): Number of person(s) = [" + (array != null ? array.length : 0) + "]");
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryPersons(): No person found");
    }
  }
  return array;
}

// ==============================================================
// Query project objects
// ==============================================================
private LDAPProject[] queryProjects (
  DirContext context,
  String     suffix) throws LDAPException, NamingException
{
  // Same pass-through pattern. queryObjects() treats a null result and an empty array alike.
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.queryProjects(): Context = [" + context.toString() + "]");
    LDAPTrace.trace.println("LDAPDriver.queryProjects(): Suffix  = [" + suffix + "]");
  }
  LDAPProject[] array = _adapter.queryProjects(context, suffix);
  if ( array != null ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryProjects(): Number of project(s) = [" + (array != null ? array.length : 0) + "]");
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryProjects(): No project found");
    }
  }
  return array;
}

// ==============================================================
// Query role objects
// ==============================================================
private LDAPRole[] queryRoles (
  DirContext context,
  String     suffix) throws LDAPException, NamingException
{
  // Same pass-through pattern as for projects; the caller handles the null case.
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.queryRoles(): Context = [" + context.toString() + "]");
    LDAPTrace.trace.println("LDAPDriver.queryRoles(): Suffix  = [" + suffix + "]");
  }
  LDAPRole[] array = _adapter.queryRoles(context, suffix);
  if ( array != null ) {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryRoles(): Number of role(s) = [" + (array != null ? array.length : 0) + "]");
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.queryRoles(): No role found");
    }
  }
  return array;
}

/**
 * Reading instance(s) corresponding to specified <I>dn</I> suffix.
 * All instances contained by the specified suffix are loaded recursively
 * and assigned to result.
 *
 * @param suffix   LDAP suffix from which to read
 * @return array of LDAP objects found
 * @exception LDAPException
 * @exception NamingException
 */
public LDAPObject[] read (
  String suffix) throws LDAPException, NamingException
{
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.read(): Suffix = [" + suffix + "]");
  }
  LDAPObject[] array = null;
  String       root  = suffix;
  // A null or empty suffix means the configured default. If that default is also null,
  // createContext() throws NullPointerException.
  if ( root == null  ||  root.length() == 0 ) root = _defaultSuffix;
  // The context is opened before the try block, so a failure to connect leaves nothing to close.
  DirContext   ctx   = createContext(_host, _port, root, _user, _password);
  Vector       v     = new Vector();
  // The context, and with it the connection, is closed however the reading ends.
  try {

  // Load organization object and contents from root
  LDAPOrganization organization = _adapter.queryOrganization(ctx, "");
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.read(): Root organization ID = [" + (organization != null ? organization.getID() : null) + "]");
    LDAPTrace.trace.println("LDAPDriver.read(): Root organization DN = [" + (organization != null ? organization.getDN() : null) + "]");
  }
  if ( organization != null ) {
    v.addElement(organization);
    if ( organization != null ) {
      // Other contexts
      LDAPObject[] contents = queryContents(ctx, "");
      if ( contents != null ) {
        for ( int j = 0; j < contents.length; j++ ) {
          v.addElement(contents[j]);
        }
      }
    }
  }

  // Load other organizations and contents
  LDAPObject[] other = queryObjects(ctx, "");
  if ( other != null ) {
    for ( int i = 0; i < other.length; i++ ) {
      v.addElement(other[i]);
    }
  }

  // Build result as array
  array = new LDAPObject[v.size()];
  for ( int i = 0; i < v.size(); i++ ) {
    array[i] = (LDAPObject)v.elementAt(i);
  }
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.read(): Number of object(s) = [" + (array != null ? array.length : 0) + "]");
  }
  } finally {
    ctx.close();
  }
  return array;
}

/**
 * Writing specified instances.
 *
 * @param suffix   LDAP suffix to which to write
 * @param array    array of Enovia objects to write
 * @exception NamingException
 * @exception LDAPException
 */
public void write (
  String       suffix,
  EnoviaObject[] array) throws NamingException, LDAPException
{
  if ( LDAPTrace.trace.isActivated() ) {
    LDAPTrace.trace.println("LDAPDriver.write(): Suffix              = [" + suffix + "]");
    LDAPTrace.trace.println("LDAPDriver.write(): Number of object(s) = [" + (array != null ? array.length : 0) + "]");
  }
  if ( array != null ) {
    // With a null array, no connection is opened and the call only traces. Otherwise the suffix
    // falls back to the default as it does in read().
    String       root  = suffix;
    if ( root == null  ||  root.length() == 0 ) root = _defaultSuffix;
    DirContext   ctx   = createContext(_host, _port, root, _user, _password);
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.write(): Context = [" + ctx + "]");
    }
    // The context, and with it the connection, is closed however the writing ends.
    try {

    // Write objects
    for ( int i = 0; i < array.length; i++ ) {
      if ( LDAPTrace.trace.isActivated() ) {
        LDAPTrace.trace.println("LDAPDriver.write(): Object[" + i + "] = [" + array[i].toString() + "]");
      }
      // The type checks run in a fixed order and the first match wins. An object assignable to
      // several of these types is written only by the earliest matching adapter method.
      Class objectClass = array[i].getClass();
      // Context
      if ( EnoviaContext.class.isAssignableFrom(objectClass) ) {
        _adapter.writeContext(ctx, "", (EnoviaContext)array[i]);
      }
      // Organization (or sub-organization)
      else if ( EnoviaOrganization.class.isAssignableFrom(objectClass) ) {
        _adapter.writeOrganization(ctx, "", (EnoviaOrganization)array[i]);
      }
      // Person
      else if ( EnoviaPerson.class.isAssignableFrom(objectClass) ) {
        _adapter.writePerson(ctx, "", (EnoviaPerson)array[i]);
      }
      // Project
      else if ( EnoviaProject.class.isAssignableFrom(objectClass) ) {
        _adapter.writeProject(ctx, "", (EnoviaProject)array[i]);
      }
      // Role
      else if ( EnoviaRole.class.isAssignableFrom(objectClass) ) {
        _adapter.writeRole(ctx, "", (EnoviaRole)array[i]);
      }
      // Unknown class
      else {
        if ( LDAPTrace.trace.isActivated() ) {
          LDAPTrace.trace.println("LDAPDriver.write(): Error: unmanaged class [" + objectClass.toString() + "]");
        }
        // An unmanaged class ends the loop with an exception. Objects before it have already been
        // handed to the adapter, and the finally block still closes the context.
        throw new UnmanagedLDAPObjectException("Unmanaged Enovia class " + objectClass.toString());
      }
    }
    } finally {
      ctx.close();
    }
  }
  else {
    if ( LDAPTrace.trace.isActivated() ) {
      LDAPTrace.trace.println("LDAPDriver.write(): Error: null objects");
    }
  }
}

/**
 * Build a Distinguished Name from specified names.
 *
 * @param names DN parameters
 */
public static String buildDN (
  String[] names)
{
  // The separator defaults to a comma, which is the separator between DN components.
  return LDAPDriver.buildDN(names, new Character(','));
}

/**
 * Build a Distinguished Name from specified names.
 *
 * @param names     DN parameters
 * @param separator DN separator
 */
public static String buildDN (
  String[]  names,
  Character separator)
{
  // Null or empty entries are skipped and get no separator; when no entry is usable the result is
  // null, not an empty string. Example: {"cn=User1", "", "o=Org"} gives "cn=User1,o=Org".
  String str = null;
  if ( names != null ) {
    for ( int i = 0; i < names.length; i++ ) {
      if ( names[i] != null  &&  0 < names[i].length() ) {
        // String concatenation turns the Character into its single char, so the separator is
        // inserted as text between the names.
        str = (str != null ? str + separator : "") + names[i];
      }
    }
  }
  return str;
}

/**
 * Truncate <I>dn</I> parameter by removing last <I>rootDN</I> suffix.
 *
 * @param dn Distinguished Name from which to truncate
 * @param rootDN Root Distinguished Name
 * @return string
 */
public static String truncateDN (
  String dn,
  String rootDN)
{
  // Strips rootDN only when it is a whole trailing component: dn must end with exactly rootDN,
  // preceded by a comma and at least one more character. Otherwise dn comes back unchanged. A null
  // dn gives null, and a null rootDN returns dn as is.
  String str = dn;
  if ( str != null  &&  rootDN != null ) {
    // An exact match yields the empty name, which JNDI treats as the context's own entry.
    if ( dn.equals(rootDN) ) {
      str = "";
    }
    else if ( rootDN.length() + 1 < dn.length() ) {
      // The comparison is case-sensitive and exact, so O=Org, or a space after the comma, is not
      // recognised as the root.
      if ( dn.regionMatches(dn.length() - rootDN.length(), rootDN, 0, rootDN.length()) ) {
        // The comma check keeps a cut from landing inside a component. For example, dn cn=Bo=Org
        // with root o=Org matches at the tail, but index 3 holds B, so dn is returned whole.
        if ( new Character(dn.charAt(dn.length() - rootDN.length() - 1)).equals(new Character(',')) ) {
          str = dn.substring(0, dn.length() - rootDN.length() - 1);
        }
        else {
          str = dn;
        }
      }
      else {
        str = dn;
      }
    }
    else {
      str = dn;
    }
  }
  return str;
}

}
