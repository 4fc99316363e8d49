/*
 * Builds an Enovia object file from an LDAP directory, optionally merged with an earlier Enovia
 * file. The constructor only records connection coordinates. run opens an LDAPDriver with them and
 * reads the objects under a suffix, marking each with status 1. It then appends those status-1
 * objects from the input file that equal no directory object, marking them 2. Finally it writes
 * the combined array through a second EnoviaDriver. The four connection fields are the only state
 * kept between calls, and finalize clears them.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap;

import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaDriver;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaException;
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia.EnoviaObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.naming.NamingException;

public final class LDAP2Enovia {

    // ======================================================================
    // Constructeur(s)
    // ----------------------------------------------------------------------

    public LDAP2Enovia(String host, int port, String user, String password) {
        // -------------------------------
        // Initialisation du gestionnaire
        // de traces.
        // -------------------------------
        LDAPTrace.initialize();

        // ---------------------------------------------
        // Initialisation des proprietes de la classe.
        // ---------------------------------------------
        _host = null;
        _port = 0;
        _user = null;
        _password = null;

        // Logs host, port and user only; the password is kept out of the trace.
        if (LDAPTrace.trace.isActivated()) {
            LDAPTrace.trace.println("LDAP2Enovia.LDAP2Enovia(): Host = ["
                    + host + "]");
            LDAPTrace.trace.println("LDAP2Enovia.LDAP2Enovia(): Port = ["
                    + port + "]");
            LDAPTrace.trace.println("LDAP2Enovia.LDAP2Enovia(): User = ["
                    + user + "]");
        } // if (LDAPTrace.trace.isActivated())

        // ---------------------------------------------
        // Enregistrement du contexte de connexion.
        // ---------------------------------------------
        _host = host;
        // No check is made here, so a null host or a zero port reaches LDAPDriver unchanged.
        _port = port;
        _user = user;
        _password = password;

    } // LDAP2Enovia()

    // ======================================================================
    // Finalisation
    // ----------------------------------------------------------------------

    protected void finalize() throws Throwable {
        // Clears the connection fields, password included, before the superclass finalizer runs.
        _host = null;
        _port = 0;
        _user = null;
        _password = null;
        super.finalize();
    } // finalize()

    // ======================================================================
    // Affichage
    // ----------------------------------------------------------------------

    public final String toString() {
        // Uses "<null>" for a missing user and "localhost" for a missing host, and drops the port
        // when it is 0, e.g. user admin, host null, port 389 gives
        // "LDAP2Enovia(admin@localhost:389)".
        return new StringBuffer().append("LDAP2Enovia(")
                .append((_user != null) ? _user : "<null>").append(
                        "@").append(
                        (_host != null) ? _host : "localhost").append(
                        (_port != 0) ? (":" + _port) : "").append(")")
                .toString();
    } // toString()

    // ======================================================================
    // Traitement
    // ----------------------------------------------------------------------

    public void run(String suffix, String inputFile, String outputFile,
            boolean skipErrors) throws EnoviaException, FileNotFoundException,
            IOException, LDAPException, NamingException {

        // Each run opens its own LDAPDriver from the stored fields, which run never changes, so
        // one instance can serve several suffixes or files.
        if (LDAPTrace.trace.isActivated()) {
            LDAPTrace.trace.println("LDAP2Enovia.run(): Suffix      = ["
                    + suffix + "]");
            LDAPTrace.trace.println("LDAP2Enovia.run(): Input file  = ["
                    + inputFile + "]");
            LDAPTrace.trace.println("LDAP2Enovia.run(): Output file = ["
                    + outputFile + "]");
            LDAPTrace.trace
                    .println("LDAP2Enovia.run(): Skip errors = [" + skipErrors
                            + "]");
        } // if (LDAPTrace.trace.isActivated())

        // ---------------------------------------------
        // Lecture arborescence d'objets LDAP.
        // ---------------------------------------------
        LDAPDriver ldapDriver = new LDAPDriver(_host, _port, _user, _password);
        if (LDAPTrace.trace.isActivated()) {
            LDAPTrace.trace.println("LDAP2Enovia.run(): LDAP driver = ["
                    + ldapDriver.toString() + "]");
        } // if (LDAPTrace.trace.isActivated())

        // A null result skips all merging and writing below, so no output file is produced and
        // only the warning in the else branch is printed.
        LDAPObject[] ldapObjects = ldapDriver.read(suffix);

        // ---------------------------------------------
        // Enregistrement des objets LDAP en tant que
        // objets Enovia.
        // ---------------------------------------------
        if (ldapObjects != null) {
            // The cast succeeds only if each object the LDAP driver returns is also an
            // EnoviaObject, otherwise ClassCastException is thrown.
            EnoviaObject[] enoviaObjects = new EnoviaObject[ldapObjects.length];
            for (int index = 0; index < ldapObjects.length; index++) {
                enoviaObjects[index] = (EnoviaObject) ldapObjects[index];
                enoviaObjects[index].setStatus(1);
            } // for (int index = 0; index < ldapObjects.length; index++)

            // ---------------------------------------------
            // Ajout des objets Enovia en entree absents
            // de l'annuaire LDAP.
            // ---------------------------------------------
            if (inputFile != null) {
                EnoviaDriver enoviaDriver = new EnoviaDriver(inputFile);
                if (LDAPTrace.trace.isActivated()) {
                    LDAPTrace.trace.println("LDAP2Enovia.run(): Enovia reader = ["
                            + enoviaDriver.toString() + "]");
                } // if (LDAPTrace.trace.isActivated())

                EnoviaObject[] inputObjects = enoviaDriver.read(skipErrors);

                if (inputObjects != null) {
                    Vector newObjects = new Vector();
                    for (int inputIndex = 0; inputIndex < inputObjects.length; inputIndex++) {
                        if (LDAPTrace.trace.isActivated()) {
                            LDAPTrace.trace
                                    .println("LDAP2Enovia.run(): Input object["
                                            + inputIndex
                                            + "] = ["
                                            + inputObjects[inputIndex]
                                                    .toString() + "]");
                        } // if (LDAPTrace.trace.isActivated())

                        // Input objects with any status other than 1 are neither compared nor
                        // copied to the output.
                        if (inputObjects[inputIndex].getStatus() == 1) {
                            boolean found = false;
                            // Linear search, costing input count times directory count
                            // comparisons; the first equal directory object ends the search and
                            // the input object is dropped as already present.
                            for (int objectIndex = 0; objectIndex < enoviaObjects.length; objectIndex++) {
                                if (LDAPTrace.trace.isActivated()) {
                                    LDAPTrace.trace
                                            .println("LDAP2Enovia.run():   Object["
                                                    + objectIndex
                                                    + "] = ["
                                                    + enoviaObjects[objectIndex]
                                                            .toString() + "]");
                                } // if (LDAPTrace.trace.isActivated())

                                if (inputObjects[inputIndex]
                                        .equals(enoviaObjects[objectIndex])) {
                                    found = true;
                                    break;
                                } // if (inputObjects[inputIndex].equals(enoviaObjects[objectIndex]))
                            } // for (objectIndex)
                            if (!found) {
                                // Unmatched input objects are gathered in input order and later
                                // appended after all directory objects.
                                newObjects.addElement(inputObjects[inputIndex]);
                            } // if (!found)
                        } // if (inputObjects[inputIndex].getStatus() == 1)
                    } // for (inputIndex)

                    // ---------------------------------------------
                    // Ajout au tableau des objets LDAP.
                    // ---------------------------------------------
                    if (0 < newObjects.size()) {
                        // Example: 3 directory objects and 2 status-1 input objects, one equal to
                        // a directory object, give a 4-element array whose last element is the
                        // unmatched input object set to status 2.
                        EnoviaObject[] tmp = enoviaObjects;
                        enoviaObjects = new EnoviaObject[tmp.length
                                + newObjects.size()];
                        for (int index = 0; index < tmp.length; index++) {
                            enoviaObjects[index] = tmp[index];
                        } // for (int index = 0; index < tmp.length; index++)
                        for (int index = 0; index < newObjects.size(); index++) {
                            enoviaObjects[tmp.length + index] = (EnoviaObject) newObjects
                                    .elementAt(index);
                            enoviaObjects[tmp.length + index]
                                    .setStatus(2);
                        } // for (int index = 0; index < newObjects.size(); index++)
                    } // if (0 < newObjects.size())
                } // if (inputObjects != null)
            } // if (inputFile != null)

            // ---------------------------------------------
            // Enregistrement des objets Enovia en sortie.
            // ---------------------------------------------
            EnoviaDriver enoviaDriver = new EnoviaDriver(outputFile);
            // The writer gets the same skipErrors flag as the reader, and outputFile is passed on
            // even when it is null.
            if (LDAPTrace.trace.isActivated()) {
                LDAPTrace.trace.println("LDAP2Enovia.run(): Enovia writer = ["
                        + enoviaDriver.toString() + "]");
            } // if (LDAPTrace.trace.isActivated())

            enoviaDriver.write(enoviaObjects, skipErrors);
        } else {
            // Unlike the other trace calls, this one is not guarded by isActivated.
            LDAPTrace.trace
                    .println("LDAP2Enovia.run(): Warning: no object found");
        } // if (ldapObjects != null)

    } // run()

    // ======================================================================
    // Donnees privees
    // ----------------------------------------------------------------------

    // ------------------------------------------
    // Coordonnees du serveur d'annuaire.
    // ------------------------------------------
    private String _host;
    /**
     * A port of 0 is left out of toString but is still handed to LDAPDriver as is.
     */
    private int _port;
    private String _user;
    private String _password;

} // LDAP2Enovia
