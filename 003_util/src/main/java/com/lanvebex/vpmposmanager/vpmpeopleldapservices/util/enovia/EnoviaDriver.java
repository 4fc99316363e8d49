/*
 * Converts between a line-based command file and arrays of EnoviaObject. read() passes each line
 * to parse(), which finds a private parser through getParser() by reflection. Parsers split their
 * values with split() and return EnoviaCommand objects. read() then either collects them as
 * contexts, organizations, persons, projects and roles, applies them to the last collected object,
 * or stores them in the separator, null marker, version, mode and DDL fields that govern the lines
 * after them. write() truncates the same file, writes a fixed header, then emits removals before
 * additions in an order set by the references between object kinds.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Specific driver to process Enovia files: reads a file into Enovia objects and writes
 * Enovia objects back into a file. Traces are emitted through EnoviaTrace.
 * 
 * Object status values: 1 stands for an addition, 2 for a removal.
 */
public final class EnoviaDriver {
    /**
     * Default version for a new driver and the value every written header declares, so files
     * produced by write() are read back with the new-schema role layout.
     */
    public static final int VERSION_CURRENT = 13;
    /**
     * Threshold for the role layout. Below 11 a role's parent is its second value, +PERSON,
     * -PERSON and -ALL act on the last role, and read() derives a context from each role. From 11
     * on the parent is the third value and those three commands act on the last context instead.
     */
    public static final int VERSION_NEWSCHEMA = 11;
    
    
    /**
     * +MANAGER and +PERSON carry a single ID and create no object of their own: read() applies
     * them to the object collected just before them.
     */
    private static final String COMMAND_ADDMANAGER = "+MANAGER";
    private static final String COMMAND_ADDPERSON = "+PERSON";
    
    /**
     * The *DDL, *MODE, *NULL, *SEPARATOR and *VERSION lines set driver fields rather than
     * producing objects. The last three change how every later line of the same file is split and
     * interpreted.
     */
    private static final String COMMAND_DDL = "*DDL";
    private static final String COMMAND_MODE = "*MODE";
    private static final String COMMAND_NULL = "*NULL";
    /**
     * *ORG and *PERSON yield objects with status 1; their !ORG and !PERSON forms go to the same
     * parsers and yield status 2.
     */
    private static final String COMMAND_ORGANIZATION = "*ORG";
    private static final String COMMAND_PERSON = "*PERSON";
    private static final String COMMAND_SEPARATOR = "*SEPARATOR";
    private static final String COMMAND_VERSION = "*VERSION";

    /**
     * -PERSON removes one person ID from the last collected role or context, and -ALL, which takes
     * no value, clears all of them.
     */
    private static final String COMMAND_REMOVEPERSON = "-PERSON";
    private static final String COMMAND_REMOVEALLPERSONS = "-ALL";
    /**
     * *ROLE and !ROLE share parseRole, whose value layout depends on the version in force when the
     * line is read.
     */
    private static final String COMMAND_ROLE = "*ROLE";
    
    /**
     * Of this group only *CTX, *PRJ and the !CTX, !ORG, !PERSON, !PRJ and !ROLE deletions have
     * their own parsers. Every other command here is recognised by getParser but routed to
     * parseUnmanaged, so read() only traces it and builds nothing.
     */
    private static final String COMMAND_ADDACI = "+ACI";
    private static final String COMMAND_ADDMASK = "+MASK";
    private static final String COMMAND_ADDORGANIZATION = "+ORG";
    private static final String COMMAND_ADDSKILL = "+SKILL";
    private static final String COMMAND_ADDVALUE = "+VALUE";
    private static final String COMMAND_ATTRIBUTE = "*ATTR";
    private static final String COMMAND_CONTEXT = "*CTX";
    private static final String COMMAND_DATA = "*DATA";
    private static final String COMMAND_DELETECONTEXT = "!CTX";
    private static final String COMMAND_DELETEMASK = "!MASK";
    private static final String COMMAND_DELETEPERSON = "!PERSON";
    private static final String COMMAND_DELETEORGANIZATION = "!ORG";
    private static final String COMMAND_DELETEPROJECT = "!PRJ";
    private static final String COMMAND_DELETEROLE = "!ROLE";
    private static final String COMMAND_ENTITY = "*ENTITY";
    private static final String COMMAND_MASK = "*MASK";
    private static final String COMMAND_PRIVILEGE = "*PRIV";
    private static final String COMMAND_PROCESS = "*PROCESS";
    private static final String COMMAND_PROCESSGROUP = "*PGROUP";
    private static final String COMMAND_PROJECT = "*PRJ";
    private static final String COMMAND_SKILL = "*SKILL";
    
    /**
     * -MASK, -ORG and -SKILL are recognised only to be ignored; they also map to parseUnmanaged.
     */
    private static final String COMMAND_REMOVEMASK = "-MASK";
    private static final String COMMAND_REMOVEORGANIZATION = "-ORG";
    private static final String COMMAND_REMOVESKILL = "-SKILL";
    
    /**
     * Words accepted by parseMode: CHECK alone or followed by REPLACE or NOREPLACE, or REPLACE or
     * NOREPLACE as the first word.
     */
    private static final String MODE_CHECK = "CHECK";
    private static final String MODE_CHECKREPLACE = "CHECKREPLACE";
    private static final String MODE_REPLACE = "REPLACE";
    private static final String MODE_NOREPLACE = "NOREPLACE";

    /**
     * parseDDL accepts either word alone or both in either order; the header written by write()
     * uses EXECUTE GENERATE.
     */
    private static final String DDL_GENERATE = "GENERATE";
    private static final String DDL_EXECUTE = "EXECUTE";
    
    /**
     * Starting settings for each new driver. write() also uses these defaults, not the fields read
     * from a file, for the header and for every line it emits.
     */
    private static final String DEFAULT_MODE = MODE_CHECK;
    private static final String DEFAULT_DDL = DDL_GENERATE;
    private static final Character DEFAULT_SEPARATOR = new Character(',');
    /**
     * Null marker. A field equal to it is read as absent, and absent or empty fields are written
     * as it. Optional fields are compared ignoring case, while most ID checks are case-sensitive.
     */
    private static final String DEFAULT_NULL = "$";
    private static final Integer DEFAULT_VERSION = new Integer(VERSION_CURRENT);
    
    /**
     * Project ID given to the contexts read() derives from roles in files older than the new
     * schema.
     */
    private static final String DEFAULT_PROJECT = "DEFAULT";
    
    /**
     * _mode and _ddl take the text of the last *MODE and *DDL lines read. _separator, _null and
     * _version take effect immediately for the following lines. read() never resets them, so a
     * second read on the same driver starts from the values the first one left.
     */
    private String _mode;
    private String _ddl;
    private Character _separator;
    private String _null;
    private Integer _version;
    /**
     * Path that both read() and write() use; read() rejects a null path with
     * EnoviaParsingException.
     */
    private String _file;
    
    /**
     * Installs the default settings and calls EnoviaTrace.initialize() before any method here
     * reads EnoviaTrace.trace. The file is only stored, not opened, so a missing file surfaces
     * later from read().
     */
    public EnoviaDriver(String aFile) {
        this._mode = DEFAULT_MODE;
        this._ddl = DEFAULT_DDL;
        this._separator = DEFAULT_SEPARATOR;
        this._null = DEFAULT_NULL;
        this._version = DEFAULT_VERSION;
        
        this._file = null;
        
        EnoviaTrace.initialize();
        
        this._file = aFile;
    }
    
    /**
     * Maps a command word, ignoring case, to a parser method name and looks that method up with
     * the (String, String, Integer) signature every parser shares. Returns null when the word is
     * not in the table, leaving parse() to raise the error. If the name is known but no such
     * method is declared, UnknownEnoviaCommandException is thrown. Example: "*org" matches *ORG
     * and resolves parseOrganization.
     */
    @SuppressWarnings("unchecked") 
    private Method getParser(String aCommand) throws UnknownEnoviaCommandException {
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.getParser(): Command = ["+aCommand+"]");
        
        Method returned = null;
        String methodname = null;
        
        // Start finding method name
        if(aCommand.equalsIgnoreCase(COMMAND_ADDMANAGER)
            || aCommand.equalsIgnoreCase(COMMAND_ADDPERSON)) {
            if(aCommand.equalsIgnoreCase(COMMAND_ADDMANAGER))
                methodname = "parseAddManager";
            else if(aCommand.equalsIgnoreCase(COMMAND_ADDPERSON))
                methodname = "parseAddPerson";
        }
        else if(aCommand.equalsIgnoreCase(COMMAND_CONTEXT)
            || aCommand.equalsIgnoreCase(COMMAND_DELETECONTEXT))
            methodname = "parseContext";
        else if(aCommand.equalsIgnoreCase(COMMAND_DELETEORGANIZATION))
            methodname = "parseOrganization";
        else if(aCommand.equalsIgnoreCase(COMMAND_DELETEPERSON))
            methodname = "parsePerson";
        else if(aCommand.equalsIgnoreCase(COMMAND_DELETEPROJECT))
            methodname = "parseProject";
        else if(aCommand.equalsIgnoreCase(COMMAND_DELETEROLE))
            methodname = "parseRole";
        else if(aCommand.equalsIgnoreCase(COMMAND_DDL))
            methodname = "parseDDL";
        else if(aCommand.equalsIgnoreCase(COMMAND_MODE))
            methodname = "parseMode";
        else if(aCommand.equalsIgnoreCase(COMMAND_NULL))
            methodname = "parseNull";
        else if(aCommand.equalsIgnoreCase(COMMAND_ORGANIZATION))
            methodname = "parseOrganization";
        else if(aCommand.equalsIgnoreCase(COMMAND_PERSON))
            methodname = "parsePerson";
        else if(aCommand.equalsIgnoreCase(COMMAND_PROJECT))
            methodname = "parseProject";
        else if(aCommand.equalsIgnoreCase(COMMAND_REMOVEALLPERSONS))
            methodname = "parseRemoveAllPersons";
        else if(aCommand.equalsIgnoreCase(COMMAND_REMOVEPERSON))
            methodname = "parseRemovePerson";
        else if(aCommand.equalsIgnoreCase(COMMAND_ROLE))
            methodname = "parseRole";
        else if(aCommand.equalsIgnoreCase(COMMAND_SEPARATOR))
            methodname = "parseSeparator";
        else if(aCommand.equalsIgnoreCase(COMMAND_VERSION))
            methodname = "parseVersion";
        else if(aCommand.equalsIgnoreCase(COMMAND_ADDACI)
            || aCommand.equalsIgnoreCase(COMMAND_ADDMASK)
            || aCommand.equalsIgnoreCase(COMMAND_ADDORGANIZATION)
            || aCommand.equalsIgnoreCase(COMMAND_ADDSKILL)
            || aCommand.equalsIgnoreCase(COMMAND_ADDVALUE)
            || aCommand.equalsIgnoreCase(COMMAND_ATTRIBUTE)
            || aCommand.equalsIgnoreCase(COMMAND_DATA)
            || aCommand.equalsIgnoreCase(COMMAND_DELETEMASK)
            || aCommand.equalsIgnoreCase(COMMAND_ENTITY)
            || aCommand.equalsIgnoreCase(COMMAND_MASK)
            || aCommand.equalsIgnoreCase(COMMAND_PRIVILEGE)
            || aCommand.equalsIgnoreCase(COMMAND_PROCESS)
            || aCommand.equalsIgnoreCase(COMMAND_PROCESSGROUP)
            || aCommand.equalsIgnoreCase(COMMAND_REMOVEMASK)
            || aCommand.equalsIgnoreCase(COMMAND_REMOVEORGANIZATION)
            || aCommand.equalsIgnoreCase(COMMAND_REMOVESKILL)
            || aCommand.equalsIgnoreCase(COMMAND_SKILL))
            methodname = "parseUnmanaged";
        
        // Found and initialized method name: look up the parser (command, values, line number)
        if(methodname != null)
            try {
                // The parameter types must match the parser declarations exactly, since
                // getDeclaredMethod matches types without widening or unboxing; a parser taking
                // int instead of Integer would not be found.
                Class[] inputs = new Class[3];
                inputs[0] = String.class;
                inputs[1] = String.class;
                inputs[2] = Integer.class;
                
                // getDeclaredMethod also finds private methods. Because EnoviaDriver is final,
                // getClass() here is always EnoviaDriver itself.
                returned = getClass().getDeclaredMethod(methodname, inputs);
            } catch (NoSuchMethodException e) {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.getParser(): No such method exception exception = ["+e.toString()+"]");
                
                throw new UnknownEnoviaCommandException("Cannot find Enovia command class: "+getClass().getName()+"."+methodname);
            }
        
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.getParser(): Method = ["+((returned != null)?returned.toString():"")+"]");
        
        return returned;
    }
    
    /**
     * Turns one raw line into a command. Blank, null and // comment lines become
     * EnoviaIgnoredCommand. Otherwise the text up to the first space is the command and the rest
     * is passed unsplit to the parser, which does its own splitting. Example: "  *PRJ P1,$,Main "
     * trims to "*PRJ P1,$,Main", giving command *PRJ and values "P1,$,Main". Only a space ends the
     * command word, so a tab after it stays part of the word and makes it unknown.
     */
    @SuppressWarnings("unchecked") 
    private EnoviaCommand parse(String aLine, int aNumber)
            throws InvalidEnoviaValueException, EnoviaParsingException, UnknownEnoviaCommandException {
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parse(): Line = ["+((aLine != null)?aLine:"")+"]");

        EnoviaCommand returned = null;
        
        // Check entry line is actually filled
        if(aLine != null) {
            // Check given line is not only the empty string
            String trimmedline = aLine.trim();
            
            // A line holding only whitespace trims to empty and is ignored, the same as a comment.
            if(0 < trimmedline.length()) {
                // Look specifically for comments
                if(2 <= trimmedline.length() && trimmedline.startsWith("//", 0))
                    returned = new EnoviaIgnoredCommand();
                else {
                    // Not comment: command info is from beginning of line up the first encountered space
                    int position = trimmedline.indexOf(" ");

                    String fullcommand = null;
                    if(position != -1)
                        fullcommand = trimmedline.substring(0, position);
                    else
                        fullcommand = trimmedline;

                    // Value info is the entire line after the command and following spaces
                    String rawvalues = null;
                    // rawvalues stays null when the command stands alone, as in "-ALL"; the parser
                    // receives that null and split() turns it into a null array.
                    if(position != -1 && position + 1 < trimmedline.length())
                        rawvalues = trimmedline.substring(position+1); 

                    // Retrieve method possessing specific parsing features and throw unknown command if none
                    Method method = getParser(fullcommand);

                    // getParser returns null for words outside its table, so an unrecognised
                    // command is reported here together with the line number.
                    if(method == null) {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parse(): Warning: null method");
                        
                        throw new UnknownEnoviaCommandException("Enovia parsing error at line "+aNumber+": unknown command "+fullcommand);
                    }

                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.parse(): Method = ["+method.toString()+"]");

                    // Parser arguments: command, raw values and line number
                    Object[] args = new Object[3];
                    args[0] = fullcommand;

                    args[1] = null;
                    // A null value part stays null, so the parsers can tell a bare command from
                    // one followed by values.
                    if(rawvalues != null)
                        args[1] = new String(rawvalues);

                    // The line number is boxed because every parser takes an Integer, matching the
                    // types used for the lookup in getParser.
                    args[2] = new Integer(aNumber);

                    try {
                        // Any exception a parser throws arrives wrapped in
                        // InvocationTargetException. Its specific type and message are therefore
                        // replaced below by an UnknownEnoviaCommandException naming only the
                        // command. read() still catches that exception and honours skipErrors for
                        // it.
                        returned = (EnoviaCommand)method.invoke(this, args);
                    } catch (IllegalAccessException e) {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parse(): Illegal access exception = ["+e.toString()+"]");
                        
                        throw new UnknownEnoviaCommandException("Enovia parsing error at line "+aNumber+": illegal access for command "+fullcommand);
                    } catch (IllegalArgumentException e) {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parse(): Illegal argument exception = ["+e.toString()+"]");
                        
                        throw new UnknownEnoviaCommandException("Enovia parsing error at line "+aNumber+": illegal arguments for command "+fullcommand);
                    } catch (InvocationTargetException e) {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parse(): Invocation target exception = ["+e.toString()+"]");
                        
                        throw new UnknownEnoviaCommandException("Enovia parsing error at line "+aNumber+": invocation target error for command "+fullcommand);
                    }
                }
            }
            else // empty line
                returned = new EnoviaIgnoredCommand();
        }
        else { // null line
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parse(): Warning: null line");
            
            returned = new EnoviaIgnoredCommand();
        }
        
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parse(): Command = ["+returned.toString()+"]");
        
        return returned;
    }
    
    /**
     * Expects exactly one value, the organization ID, split on the current separator. No value
     * gives "value expected"; two or more, such as "O1,O2", give "invalid number of values".
     * read() then makes the last person the manager of that organization.
     */
    private EnoviaCommand parseAddManager(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseAddManager(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        if(args != null && 0 < args.length) {
            // Check number of values
            if(args.length == 1) { 
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseAddManager(): Manager ID = ["+args[0]+"]");

                returned = new EnoviaAddManagerCommand(args[0]);
            } else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseAddManager(): Error: invalid number of values for command ["+aCommand+"]");
                 
                throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number of values for command "+aCommand);
            }
        } else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseAddManager(): Error: value expected for command ["+aCommand+"]");
            
            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": value expected for command "+aCommand);
        }
        
        return returned;
    }
        
    /**
     * Same one-value rule as parseAddManager. read() later adds the ID to the last role or
     * context, depending on the version in force.
     */
    private EnoviaCommand parseAddPerson(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseAddPerson(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        if(args != null && 0 < args.length) {
            // Check number of values
            if(args.length == 1) { 
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseAddPerson(): Person ID = ["+args[0]+"]");

                returned = new EnoviaAddPersonCommand(args[0]);
            } else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseAddPerson(): Error: invalid number of values for command ["+aCommand+"]");
                 
                throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number of values for command "+aCommand);
            }
        } else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseAddPerson(): Error: value expected for command ["+aCommand+"]");
            
            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": value expected for command "+aCommand);
        }
        
        return returned;
    }
                
    /**
     * Builds a context from role, organization and project IDs plus an optional description. It
     * needs three or four values, and each ID must be non-empty and differ from the null marker.
     * Example with the defaults: "R1,O1,P1,$" gives a context with no description. The status is 1
     * for *CTX and 2 for !CTX.
     */
    private EnoviaCommand parseContext(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        // Check number of values
        if(!(3 <= args.length && args.length <= 4)) {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Error: Unexpected number of values for command ["+aCommand+"]");

            throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": unexpected number of values for command "+aCommand);
        }
        else {
            // The three nested tests reject an empty or marker-valued role, organization or
            // project in turn. Every failure throws the same message, so the error does not say
            // which ID was wrong.
            if(!(args[0] == null || args[0].length()<=0 || args[0].equals(_null)))
                if(!(args[1] == null || args[1].length()<=0 || args[1].equals(_null)))
                    if(!(args[2] == null || args[2].length()<=0 || args[2].equals(_null))) {
                        // Initialize values
                        String role = args[0];
                        String organization = args[1];
                        String project = args[2];

                        String description = null;
                        // Only the description is compared ignoring case. With marker "n", a
                        // description "N" counts as absent, while a role ID "N" passes the
                        // case-sensitive checks above.
                        if(4 <= args.length && !args[3].equalsIgnoreCase(_null))
                            description = args[3];
                        
                        if(EnoviaTrace.trace.isActivated()) {
                            EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Role ID         = ["+role+"]");
                            EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Organization ID = ["+organization+"]");
                            EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Project ID      = ["+project+"]");
                            EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Description     = ["+((description != null)?description:"")+"]");
                        }
                        
                        EnoviaContext context = new EnoviaContext(role, organization, project, description);

                        // Get status
                        int status = 1;
                        // Status 1 marks an addition and 2 a removal; write() groups the objects
                        // and picks their output form by this value.
                        if(aCommand.equalsIgnoreCase(COMMAND_CONTEXT))
                            status = 1;
                        else if(aCommand.equalsIgnoreCase(COMMAND_DELETECONTEXT))
                            status = 2;
                        
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Status          = ["+status+"]");

                        // Complete and return command
                        context.setStatus(status);

                        returned = new EnoviaContextCommand(context);
                    }
                    else { // null project ID
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Error: null/invalid role, organization and/or project ID for command ["+aCommand+"]");

                        throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": null/invalid ID role, organization and/or project ID for command "+aCommand);
                    }
                else { // null organization ID
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Error: null/invalid role, organization and/or project ID for command ["+aCommand+"]");

                    throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": null/invalid ID role, organization and/or project ID for command "+aCommand);
                }
            else { // null role ID
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseContext(): Error: null/invalid role, organization and/or project ID for command ["+aCommand+"]");

                throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": null/invalid ID role, organization and/or project ID for command "+aCommand);
            }
        }

        return returned;
    }
    
    /**
     * Splits on spaces rather than on the current separator. Valid forms are EXECUTE, GENERATE, or
     * the two in either order, all ignoring case. Accepted words are stored as written and joined
     * by one space, so "generate   execute" becomes "generate execute". More than two words, or
     * any other word, throws InvalidEnoviaValueException.
     */
    private EnoviaCommand parseDDL(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseDDL(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues, new Character(' '));

        if(args != null && 0 < args.length) {
            if(args.length <= 2) { 
                // One word must be either keyword; two words must be one of each, so "EXECUTE
                // EXECUTE" is rejected.
                if(  args.length == 1 && (args[0].equalsIgnoreCase(DDL_EXECUTE) || args[0].equalsIgnoreCase(DDL_GENERATE))
                     || args.length == 2 && (args[0].equalsIgnoreCase(DDL_EXECUTE) && args[1].equalsIgnoreCase(DDL_GENERATE) || args[0].equalsIgnoreCase(DDL_GENERATE) && args[1].equalsIgnoreCase(DDL_EXECUTE)) ) { 
                    if(args.length == 1) {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseDDL(): DDL = ["+args[0]+"]");

                        returned = new EnoviaDDLCommand(args[0]);
                    } else {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseDDL(): DDL = ["+args[0]+" "+args[1]+"]");
                        
                        returned = new EnoviaDDLCommand(args[0]+" "+args[1]);
                    }
                } else {
                    if(args.length == 1) {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseDDL(): Error: invalid value "+args[0]+" for command ["+aCommand+"]");
                        
                        throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid value "+args[0]+" for command "+aCommand);
                    } else {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseDDL(): Error: invalid values "+args[0]+" and "+args[1]+" for command ["+aCommand+"]");
                        
                        throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid values "+args[0]+" and "+args[1]+" for command "+aCommand);
                    }
                }
            } else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseDDL(): Error: invalid number of values for command ["+aCommand+"]");
                 
                throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number of values for command "+aCommand);
            }
        } else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseDDL(): Error: value expected for command ["+aCommand+"]");

            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": value expected for command "+aCommand);
        }
        
        return returned;
    }
    
    /**
     * Also splits on spaces. CHECK may stand alone or be followed by REPLACE or NOREPLACE; when
     * the first word is REPLACE or NOREPLACE, that word alone becomes the mode. Examples: "CHECK
     * NOREPLACE" yields mode text "CHECK NOREPLACE", "check" yields "check", and "CHECK FAST" or
     * "FAST" throws InvalidEnoviaValueException.
     */
    private EnoviaCommand parseMode(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseMode(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues, new Character(' '));

        if(args != null && 0 < args.length) {
            if(args.length <= 2) { 
                if(args[0].equalsIgnoreCase(MODE_CHECK)) {
                    EnoviaModeCommand command = null;
                    // A second word is examined only after CHECK, and it must be REPLACE or
                    // NOREPLACE.
                    if(args.length == 2) {
                        if(args[1].equalsIgnoreCase(MODE_REPLACE)
                            || args[1].equalsIgnoreCase(MODE_NOREPLACE)) {
                            if(EnoviaTrace.trace.isActivated())
                                EnoviaTrace.trace.println("EnoviaDriver.parseMode(): Mode = ["+args[0]+" "+args[1]+"]");

                            command = new EnoviaModeCommand(args[0]+" "+args[1]);
                        } else
                            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid value "+args[1]+" for command "+COMMAND_MODE);
                    } else {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseMode(): Mode = ["+args[0]+"]");

                        command = new EnoviaModeCommand(args[0]);
                    }

                    returned = command;
                }
                else { // alone
                    if(args[0].equalsIgnoreCase(MODE_REPLACE)
                        || args[0].equalsIgnoreCase(MODE_NOREPLACE)) {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseMode(): Mode = ["+args[0]+"]");

                        returned = new EnoviaModeCommand(args[0]);
                    }
                    else {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.parseMode(): Error: invalid value "+args[0]+" for command ["+aCommand+"]");
                        
                        throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid value "+args[0]+"for command "+aCommand);
                    }
                }
            } else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseMode(): Error: invalid number of values for command ["+aCommand+"]");
                 
                throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number of values for command "+aCommand);
            }
        } else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseMode(): Error: value expected for command ["+aCommand+"]");

            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": value expected for mode "+aCommand);
        }
        
        return returned;
    }
    
    /**
     * Sets the null marker from exactly one space-separated token of any length. For example,
     * "*NULL -" makes "-" the absent-value marker for every line read() parses after it.
     */
    private EnoviaCommand parseNull(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseNull(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues, new Character(' '));

        if(args != null && 0 < args.length) {
            // Check number of values
            if(args.length == 1) { 
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseNull(): Null = ["+args[0]+"]");

                returned = new EnoviaNullCommand(args[0]);
            } else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseNull(): Error: invalid number of values for command ["+aCommand+"]");
                 
                throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number of values for command "+aCommand);
            }
        } else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseNull(): Error: value expected for command ["+aCommand+"]");

            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": value expected for command "+aCommand);
        }
        
        return returned;
    }
    
    /**
     * *ORG needs two to five values: ID, parent, name, description and address; !ORG needs only
     * the ID. The ID must be non-empty and differ from the marker. For *ORG the parent must be
     * non-empty but may be the marker, which then means no parent. Example: "O2,O1,Sales,$" gives
     * ID O2, parent O1, name Sales, and no description or address.
     */
    private EnoviaCommand parseOrganization(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        // Check number of values
        if(!(((aCommand.equalsIgnoreCase(COMMAND_ORGANIZATION) && 2 <= args.length) || (aCommand.equalsIgnoreCase(COMMAND_DELETEORGANIZATION) && 1 <= args.length)) && args.length <= 5)) {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): Error: Unexpected number of values for command ["+COMMAND_ORGANIZATION+"]");

            throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": unexpected number of values for command "+COMMAND_ORGANIZATION);
        }
        else 
            if(!(args[0] == null || args[0].length()<=0 || args[0].equals(_null)
                    || !aCommand.equalsIgnoreCase(COMMAND_DELETEORGANIZATION) && (args[1] == null || args[1].length()<=0)))
                {
                // Initialize values
                String identifier = args[0];
                String parentidentifier = null;
                if(2 <= args.length && !args[1].equalsIgnoreCase(_null))
                    parentidentifier = args[1];
                
                String name = null;
                if(3 <= args.length && !args[2].equalsIgnoreCase(_null))
                    name = args[2];
            
                String description = null;
                if(4 <= args.length && !args[3].equalsIgnoreCase(_null))
                    description = args[3];
                
                String address = null;
                if(5 <= args.length && !args[4].equalsIgnoreCase(_null))
                    address = args[4];
                
                if(EnoviaTrace.trace.isActivated()) {
                    EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): ID          = ["+identifier+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): Parent ID   = ["+parentidentifier+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): Name        = ["+((name != null)?name:"")+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): Description = ["+((description != null)?description:"")+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): Address     = ["+((address != null)?address:"")+"]");
                }
                
                EnoviaOrganization organization = new EnoviaOrganization(identifier, parentidentifier, name, description, address);
                
                // Get status
                int status = 1;
                if(aCommand.equalsIgnoreCase(COMMAND_ORGANIZATION))
                    status = 1;
                else if(aCommand.equalsIgnoreCase(COMMAND_DELETEORGANIZATION))
                    status = 2;
                
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): Status      = ["+status+"]");
                
                // Complete and return command
                organization.setStatus(status);

                returned = new EnoviaOrganizationCommand(organization);
            }
            else { // null organization ID, (parent ID or delete operation)
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseOrganization(): Error: null/invalid ID and/or parent ID for command ["+COMMAND_ORGANIZATION+"]");

                throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": null/invalid ID and/or parent ID for command "+COMMAND_ORGANIZATION);
            }
            
        return returned;
    }
    
    /**
     * Same pattern as parseOrganization, with up to seven values: ID, parent, first name, last
     * name, telephone, address and email. *PERSON needs the ID and a non-empty parent; !PERSON
     * needs only the ID. Example: "U1,O1,$,Doe" gives ID U1, parent O1, no first name and last
     * name Doe.
     */
    private EnoviaCommand parsePerson(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        // Check number of values
        if(!(((aCommand.equalsIgnoreCase(COMMAND_PERSON) && 2 <= args.length) || (aCommand.equalsIgnoreCase(COMMAND_DELETEPERSON) && 1 <= args.length)) && args.length <= 7)) {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Error: Unexpected number of values for command ["+aCommand+"]");

            throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": unexpected number of values for command "+aCommand);
        }
        else 
            if(!(args[0] == null || args[0].length()<=0 || args[0].equals(_null)
                    || !aCommand.equalsIgnoreCase(COMMAND_DELETEPERSON) && (args[1] == null || args[1].length()<=0)))
                {
                // Initialize values
                String identifier = args[0];
                String parentidentifier = null;
                // The parent is kept as written, without the null-marker test the other optional
                // fields get, so a marker here stays the literal parent ID.
                if(2 <= args.length)
                    parentidentifier = args[1];
                
                String firstname = null;
                if(3 <= args.length && !args[2].equalsIgnoreCase(_null))
                    firstname = args[2];
            
                String lastname = null;
                if(4 <= args.length && !args[3].equalsIgnoreCase(_null))
                    lastname = args[3];
                
                String telephonenumber = null;
                if(5 <= args.length && !args[4].equalsIgnoreCase(_null))
                    telephonenumber = args[4];
                
                String address = null;
                if(6 <= args.length && !args[5].equalsIgnoreCase(_null))
                    address = args[5];
                
                String email = null;
                if(7 <= args.length && !args[6].equalsIgnoreCase(_null))
                    email = args[6];
                
                if(EnoviaTrace.trace.isActivated()) {
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): ID               = ["+identifier+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Parent ID        = ["+parentidentifier+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): First name       = ["+((firstname != null)?firstname:"")+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Last name        = ["+((lastname != null)?lastname:"")+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Telephone number = ["+((telephonenumber != null)?telephonenumber:"")+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Address          = ["+((address != null)?address:"")+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Email            = ["+((email != null)?email:"")+"]");
                }
                
                EnoviaPerson person = new EnoviaPerson(identifier, parentidentifier, firstname, lastname, telephonenumber, address, email);
                
                // Get status
                int status = 1;
                if(aCommand.equalsIgnoreCase(COMMAND_PERSON))
                    status = 1;
                else if(aCommand.equalsIgnoreCase(COMMAND_DELETEPERSON))
                    status = 2;
                
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Status           = ["+status+"]");
        
                person.setStatus(status);

                // Complete and return command
                returned = new EnoviaPersonCommand(person);
            }
            else { // null person ID, (parent ID or delete operation)
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parsePerson(): Error: null/invalid ID and/or parent ID for command ["+aCommand+"]");

                throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": null/invalid ID and/or parent ID for command "+aCommand);
            }

        return returned;
    }
    
    /**
     * Takes one to three values: ID, parent and description. *PRJ (status 1) and !PRJ (status 2)
     * share these value rules, so a deletion line may also carry a parent and a description.
     * Example: "P2,$" gives project P2 with no parent.
     */
    private EnoviaCommand parseProject(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseProject(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        // Check number of values
        if(!(1 <= args.length && args.length <= 3)) {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseProject(): Error: Unexpected number of values for command ["+aCommand+"]");

            throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": unexpected number of values for command "+aCommand);
        }
        else 
            if(!(args[0] == null || args[0].length()<=0 || args[0].equals(_null))) {
                // Initialize values
                String identifier = args[0];
                String parentidentifier = null;
                if(2 <= args.length && !args[1].equalsIgnoreCase(_null))
                    parentidentifier = args[1];
                
                String description = null;
                if(3 <= args.length && !args[2].equalsIgnoreCase(_null))
                    description = args[2];
            
                if(EnoviaTrace.trace.isActivated()) {
                    EnoviaTrace.trace.println("EnoviaDriver.parseProject(): ID          = ["+identifier+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parseProject(): Parent ID   = ["+parentidentifier+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parseProject(): Description = ["+((description != null)?description:"")+"]");
                }
                
                EnoviaProject project = new EnoviaProject(identifier, parentidentifier, description);
                
                // Get status
                int status = 1;
                if(aCommand.equalsIgnoreCase(COMMAND_PROJECT))
                    status = 1;
                else if(aCommand.equalsIgnoreCase(COMMAND_DELETEPROJECT))
                    status = 2;
                
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseProject(): Status      = ["+status+"]");
                
                // Return command
                project.setStatus(status);

                returned = new EnoviaProjectCommand(project);
            } else { // null project ID
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseProject(): Error: null/invalid ID for command ["+aCommand+"]");

                throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": null/invalid ID for command "+aCommand);
            }

        return returned;
    }
    
    // Before the new schema the parent ID is the second value, afterwards the third one
    private EnoviaCommand parseRole(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseRole(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        // Check number of values
        if(!((_version < VERSION_NEWSCHEMA && 2 <= args.length || VERSION_NEWSCHEMA <= _version && 1 <= args.length) && args.length <= 4)) {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseRole(): Error: Unexpected number of values for command ["+aCommand+"]");

            throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": unexpected number of values for command "+aCommand);
        }
        else 
            if(!(args[0] == null || args[0].length()<=0 || args[0].equals(_null))
                    && !(_version < VERSION_NEWSCHEMA && (args[1] == null || args[1].equals(_null)))) {
                // Initialize values
                String identifier = args[0];
                String parentidentifier = null;
                // The index expression picks the second value before version 11 and the third
                // afterwards. From version 11 on, a line with fewer than three values leaves the
                // parent null. The marker comparison here is case-sensitive.
                if((_version < VERSION_NEWSCHEMA || (VERSION_NEWSCHEMA <= _version && 3 <= args.length)) && !args[_version<VERSION_NEWSCHEMA?1:2].equals(_null))
                    parentidentifier = args[_version<VERSION_NEWSCHEMA?1:2];
                
                String description = null;
                if(4 <= args.length && !args[3].equalsIgnoreCase(_null))
                    description = args[3];
            
                if(EnoviaTrace.trace.isActivated()) {
                    EnoviaTrace.trace.println("EnoviaDriver.parseRole(): Name       = ["+identifier+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parseRole(): Parent ID  = ["+parentidentifier+"]");
                    EnoviaTrace.trace.println("EnoviaDriver.parseRole(): Descrption = ["+((description != null)?description:"")+"]");
                }
                
                EnoviaRole role = new EnoviaRole(identifier, parentidentifier, description);
                        
                // Get status
                int status = 1;
                if(aCommand.equalsIgnoreCase(COMMAND_ROLE))
                    status = 1;
                else if(aCommand.equalsIgnoreCase(COMMAND_DELETEROLE))
                    status = 2;
    
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseRole(): Status     = ["+status+"]");
                
                // Return command
                role.setStatus(status);

                returned = new EnoviaRoleCommand(role);
            }        
            else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseRole(): Error: null/invalid name and/or parent ID for command ["+aCommand+"]");

                throw new EnoviaParsingException("Enovia parsing error at line "+aNumber+": null/invalid name and/or parent ID for command "+aCommand);
            }
        
        return returned;
    }
    
    /**
     * Exactly one ID, which read() removes from the last role or context.
     */
    private EnoviaCommand parseRemovePerson(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseRemovePerson(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        if(args != null && 0 < args.length) {
            // Check number of values
            if(args.length == 1) { 
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseRemovePerson(): Person ID = ["+args[0]+"]");

                returned = new EnoviaRemovePersonCommand(args[0]);
            } else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseRemovePerson(): Error: invalid number of values for command ["+aCommand+"]");
                 
                throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number of values for command "+aCommand);
            }
        } else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseRemovePerson(): Error: value expected for command ["+aCommand+"]");
            
            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": value expected for command "+aCommand);
        }
        
        return returned;
    }
        
    /**
     * Accepts only an empty value part; any value at all, even "x", throws. read() then clears
     * every person ID of the last role or context.
     */
    private EnoviaCommand parseRemoveAllPersons(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseRemoveAllPersons(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues);

        if(args == null || args.length == 0)
            returned = new EnoviaRemoveAllPersonsCommand(); // the command carries no value
        else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseRemoveAllPersons(): Error: no value expected for command ["+aCommand+"]");
            
            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": no value expected for command "+aCommand);
        }
        
        return returned;
    }
    
    /**
     * Takes one space-separated token of exactly one character, so "*SEPARATOR ;" makes ';' split
     * all later value lists. A longer token such as ";;" is rejected. A space cannot be chosen,
     * because the value part is trimmed and split on spaces.
     */
    private EnoviaCommand parseSeparator(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseSeparator(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues, new Character(' '));

        if(args != null && 0 < args.length) {
            // Check number of values
            if(args.length == 1) {
                // Check if single character
                if(args[0].length() == 1) {
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.parseSeparator(): Separator = ["+args[0]+"]");
    
                    // toCharArray()[0] takes the only character of the token, boxed as the
                    // Character that read() stores in _separator.
                    returned = new EnoviaSeparatorCommand(new Character(args[0].toCharArray()[0]));
                }
                else {
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.parseSeparator(): Error: invalid value "+args[0]+" for command ["+aCommand+"]");
                    
                    throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid value "+args[0]+" for command "+aCommand);
                }
            } else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseSeparator(): Error: invalid number of values for command ["+aCommand+"]");
                 
                throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number of values for command "+aCommand);
            }
        } else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseSeparator(): Error: value expected for command ["+COMMAND_SEPARATOR+"]");

            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": value expected for command "+COMMAND_SEPARATOR);
        }
        
        return returned;
    }
    
    /**
     * Ignores the values entirely. The command keeps only its word, which read() traces and
     * otherwise drops.
     */
    private EnoviaCommand parseUnmanaged(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseUnmanaged(): Command = ["+aCommand+"]");

        return new EnoviaUnmanagedCommand(aCommand);
    }
    
    /**
     * Parses one space-separated token as a decimal Integer: "13" gives 13, while "13a" raises
     * NumberFormatException and becomes InvalidEnoviaValueException. read() stores the result in
     * _version, which switches the role and attachment rules for all lines after it.
     */
    private EnoviaCommand parseVersion(String aCommand, String aValues, Integer aNumber) throws InvalidEnoviaValueException, EnoviaParsingException {
        // Emits trace of input
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.parseVersion(): Values = ["+aValues+"]");

        EnoviaCommand returned = null;

        // Decompose line into respective values
        String[] args = null;
        
        args = split(aValues, new Character(' '));

        if(args != null && 0 < args.length) {
            // Check number of values
            if(args.length == 1) {
                try {
                    Integer version = new Integer(args[0]);
        
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.parseVersion(): Version = ["+version+"]");
        
                    returned = new EnoviaVersionCommand(version);
                }
                catch(NumberFormatException e) {
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.parseVersion(): Error: invalid value for command ["+aCommand+"]");
                    
                    throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number value for command "+aCommand);
                }
            } else {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.parseVersion(): Error: invalid number of values for command ["+COMMAND_VERSION+"]");
                 
                throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": invalid number of values for command "+COMMAND_VERSION);
            }
        } else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.parseVersion(): Error: value expected for command ["+aCommand+"]");
            
            throw new InvalidEnoviaValueException("Enovia parsing error at line "+aNumber+": value expected for mode "+aCommand);
        }
        
        return returned;
    }
    
    // Open file and read all lines into a group of objects
    @SuppressWarnings("unchecked") 
    public EnoviaObject[] read(boolean skipErrors)
            throws FileNotFoundException, IOException, InvalidEnoviaValueException, EnoviaParsingException, UnknownEnoviaCommandException {
        // Parses the whole file line by line and returns the collected contexts, organizations,
        // persons, projects and roles in file order, followed by any contexts derived from
        // old-schema roles. With skipErrors, a line failing with one of the three Enovia parsing
        // exceptions is reported on standard output and skipped, and reading continues. Without
        // it, the first such failure propagates. I/O errors always propagate.
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.read(): Skip errors = ["+skipErrors+"]");

        EnoviaObject[] returned = null;
        
        // Only operates if file initialized
        if(this._file != null) {
            // FileReader throws FileNotFoundException for a missing path before any line is read.
            BufferedReader reader = new BufferedReader(new FileReader(this._file));
            Vector<EnoviaObject> objects = new Vector<EnoviaObject>();
    
            // Line numbers count from 1 as each line is read and appear in every error message.
            int number = 0;
            String line = null;
            
            // The reader is closed however the loop ends: end of file, rethrown error or I/O error.
            try {
            // The condition is tested after each pass, so the null returned at end of file goes
            // through the empty branch once and then ends the loop.
            do {
                try {
                    // readLine strips the line terminator. An IOException from it is not caught by
                    // the handlers below; it leaves read() after the finally block closes the
                    // reader.
                    line = reader.readLine();
                    number++;
                    
                    if(line != null) {
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.read(): Line = ["+line+"]");
                        
                        // Retrieve command from line
                        EnoviaCommand command = parse(line, number);
                        // Guards against a parser that returns no command, reporting the line as
                        // unprocessable.
                        if(command == null) {
                            if(EnoviaTrace.trace.isActivated())
                                EnoviaTrace.trace.println("EnoviaDriver.read(): Error: null command");
                            
                            throw new EnoviaParsingException("Enovia parsing error at line "+number+": couldn't process line");
                        }
                        else
                            if(EnoviaTrace.trace.isActivated())
                                EnoviaTrace.trace.println("EnoviaDriver.read(): Command = ["+command.toString()+"]");
    
                        // Analyze command type
                        Class commandclass = command.getClass();
                        
                        // Manager of organizations: the last encountered object must be a person
                        if(commandclass == EnoviaAddManagerCommand.class) {
                            // A +MANAGER line must follow a *PERSON among the collected objects.
                            // Settings, comments, unmanaged commands and attachment lines add no
                            // objects, so they may sit in between. Every organization already
                            // collected whose ID matches the value, ignoring case, gets that
                            // person as manager. Organizations appearing later in the file are not
                            // affected, and finding no match is not an error.
                            if(0 < objects.size() && objects.elementAt(objects.size()-1).getClass() == EnoviaPerson.class) {
                                for(int i=0;i<objects.size();i++)
                                    if(objects.elementAt(i).getClass() == EnoviaOrganization.class && ((EnoviaOrganization)objects.elementAt(i)).getID().equalsIgnoreCase((String)((EnoviaAddManagerCommand)command).getValue()))
                                    	((EnoviaOrganization)objects.elementAt(i)).setManagerID(((EnoviaPerson)objects.elementAt(objects.size()-1)).getID());
                            }
                            else {
                                if(EnoviaTrace.trace.isActivated())
                                    EnoviaTrace.trace.println("EnoviaDriver.read(): Error: unexpected class ["+(0 < objects.size() ? objects.elementAt(objects.size()-1).getClass().toString() : null)+"] for preceeding command");
                                
                                throw new EnoviaParsingException("Enovia parsing error at line "+number+": a "+COMMAND_ADDMANAGER+" command must follow a "+COMMAND_PERSON+" command");
                            }
                        }
                        else if(commandclass == EnoviaAddPersonCommand.class) {
                            // The version decides which object +PERSON attaches to: before 11 the
                            // last object must be a role, from 11 on a context. At version 13,
                            // "*CTX R1,O1,P1" followed by "+PERSON U1" adds U1 to that context.
                            // The same lines at version 10 throw, because the last object is not a
                            // role.
                            if(0 < objects.size() && (_version < VERSION_NEWSCHEMA && objects.elementAt(objects.size()-1).getClass() == EnoviaRole.class || VERSION_NEWSCHEMA <= _version && objects.elementAt(objects.size()-1).getClass() == EnoviaContext.class))
                            	if(objects.elementAt(objects.size()-1).getClass() == EnoviaRole.class)
                                    ((EnoviaRole)objects.elementAt(objects.size()-1)).addPersonID((String)((EnoviaAddPersonCommand)command).getValue());
                            	else
                            		((EnoviaContext)objects.elementAt(objects.size()-1)).addPersonID((String)((EnoviaAddPersonCommand)command).getValue());
                            else {
                                if(EnoviaTrace.trace.isActivated())
                                    EnoviaTrace.trace.println("EnoviaDriver.read(): Error: unexpected class ["+(0 < objects.size() ? objects.elementAt(objects.size()-1).getClass().toString() : null)+"] for preceeding command");
                                
                                throw new EnoviaParsingException("Enovia parsing error at line "+number+": a "+COMMAND_ADDPERSON+" command must follow a "+(VERSION_NEWSCHEMA<=_version?COMMAND_CONTEXT:COMMAND_ROLE)+" command");
                            }
                        }
                        // Contexts, organizations, persons, projects and roles are collected as objects
                        else if(commandclass == EnoviaContextCommand.class) {
                            // Objects are kept in file order; write() later regroups them by
                            // class.
                            objects.addElement((EnoviaObject)((EnoviaContextCommand)command).getValue());
                        }
                        else if(commandclass == EnoviaDDLCommand.class) {
                        	// The DDL and mode texts are stored but do not influence how later
                        	// lines are parsed.
                        	this._ddl = (String)((EnoviaDDLCommand)command).getValue();
                        }
                        else if(commandclass == EnoviaModeCommand.class) {
                        	this._mode = (String)((EnoviaModeCommand)command).getValue();
                        }
                        else if(commandclass == EnoviaNullCommand.class) {
                            // A new null marker applies to every line parsed after this one;
                            // objects already built keep the fields they were given.
                            this._null = (String)((EnoviaNullCommand)command).getValue();
                        }
                        else if(commandclass == EnoviaOrganizationCommand.class) {
                            objects.addElement((EnoviaObject)((EnoviaOrganizationCommand)command).getValue());
                        }
                        else if(commandclass == EnoviaPersonCommand.class) {
                            objects.addElement((EnoviaObject)((EnoviaPersonCommand)command).getValue());
                        }
                        else if(commandclass == EnoviaProjectCommand.class) {
                            objects.addElement((EnoviaObject)((EnoviaProjectCommand)command).getValue());
                        }
                        else if(commandclass == EnoviaRemoveAllPersonsCommand.class) {
                            // -ALL uses the same version rule as +PERSON to choose the object
                            // whose person IDs it clears.
                            if(0 < objects.size() && (_version < VERSION_NEWSCHEMA && objects.elementAt(objects.size()-1).getClass() == EnoviaRole.class || VERSION_NEWSCHEMA <= _version && objects.elementAt(objects.size()-1).getClass() == EnoviaContext.class))
                            	if(objects.elementAt(objects.size()-1).getClass() == EnoviaRole.class)
                                    ((EnoviaRole)objects.elementAt(objects.size()-1)).removeAllPersonIDs();
                            	else
                            		((EnoviaContext)objects.elementAt(objects.size()-1)).removeAllPersonIDs();
                            else {
                                if(EnoviaTrace.trace.isActivated())
                                    EnoviaTrace.trace.println("EnoviaDriver.read(): Error: unexpected class ["+(0 < objects.size() ? objects.elementAt(objects.size()-1).getClass().toString() : null)+"] for preceeding command");
                                
                                throw new EnoviaParsingException("Enovia parsing error at line "+number+": a "+COMMAND_REMOVEALLPERSONS+" command must follow a "+COMMAND_ROLE+" command");
                            }
                        }
                        else if(commandclass == EnoviaRemovePersonCommand.class) {
                            // -PERSON likewise removes its ID from the last role before version
                            // 11, or from the last context from 11 on.
                            if(0 < objects.size() && (_version < VERSION_NEWSCHEMA && objects.elementAt(objects.size()-1).getClass() == EnoviaRole.class || VERSION_NEWSCHEMA <= _version && objects.elementAt(objects.size()-1).getClass() == EnoviaContext.class))
                            	if(objects.elementAt(objects.size()-1).getClass() == EnoviaRole.class)
                                    ((EnoviaRole)objects.elementAt(objects.size()-1)).removePersonID((String)((EnoviaRemovePersonCommand)command).getValue());
                            	else
                                	((EnoviaContext)objects.elementAt(objects.size()-1)).removePersonID((String)((EnoviaRemovePersonCommand)command).getValue());
                           else {
                                if(EnoviaTrace.trace.isActivated())
                                    EnoviaTrace.trace.println("EnoviaDriver.read(): Error: unexpected class ["+(0 < objects.size() ? objects.elementAt(objects.size()-1).getClass().toString() : null)+"] for preceeding command");
                                
                                throw new EnoviaParsingException("Enovia parsing error at line "+number+": a "+COMMAND_REMOVEPERSON+" command must follow a "+COMMAND_ROLE+" command");
                            }
                        }
                        else if(commandclass == EnoviaRoleCommand.class) {
                            objects.addElement((EnoviaObject)((EnoviaRoleCommand)command).getValue());
                        }
                        else if(commandclass == EnoviaSeparatorCommand.class) {
                        	// Later lines are split on the new separator; files written by write()
                        	// always declare ',' in their header.
                        	this._separator = (Character)((EnoviaSeparatorCommand)command).getValue();
                        }
                        else if(commandclass == EnoviaVersionCommand.class) {
                            // The last *VERSION seen also decides, after the loop, whether roles
                            // are mirrored as contexts.
                            this._version = (Integer)((EnoviaVersionCommand)command).getValue();
                        }
                        // Empty or comment line
                        else if(commandclass == EnoviaIgnoredCommand.class) {
                            // does nothing
                        }
                        // Unmanaged commands are only traced
                        else if(commandclass == EnoviaUnmanagedCommand.class) {
                            if(EnoviaTrace.trace.isActivated())
                                EnoviaTrace.trace.println("EnoviaDriver.read(): Warning: unmanaged command ["+((EnoviaUnmanagedCommand)command).getName()+"]");
                        }
                        else { // unknown command class
                            if(EnoviaTrace.trace.isActivated())
                                EnoviaTrace.trace.println("EnoviaDriver.read(): Error: unknown command class");

                            throw new EnoviaParsingException("Enovia parsing error at line "+number+": couldn't process line");
                        }
                    }
                    else { // line == null
                        // end of file, does nothing
                    }
                } catch(InvalidEnoviaValueException e) {
                    // Each of the three handlers works alike: rethrow when skipErrors is false,
                    // otherwise print the message and continue with the next line. Because the
                    // handlers sit inside the loop, one bad line does not stop the rest of the
                    // file from being read.
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.read(): Warning: skipping exception = ["+e.toString()+"]");
                    
                    if(!skipErrors)
                        throw( e );
                    
                    // Displays to user
                    System.out.println("Warning: "+e.getLocalizedMessage());
                } catch(EnoviaParsingException e) {
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.read(): Warning: skipping exception = ["+e.toString()+"]");
                    
                    if(!skipErrors)
                        throw(e);

                    // Displays to user
                    System.out.println("Warning: "+e.getLocalizedMessage());
                } catch(UnknownEnoviaCommandException e) {
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.read(): Warning: skipping exception = ["+e.toString()+"]");

                    if(!skipErrors)
                        throw(e);

                    // Displays to user
                    System.out.println("Warning: "+e.getLocalizedMessage());
                }
            } while(line != null);
            } finally {
                // Closes the reader whether the loop ends at end of file or through any exception.
                reader.close();
            }
            
            // Retrieve all objects and work from there
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.read(): Number of object(s) = ["+objects.size()+"]");
            
            // Create context from older roles
            for(int i=0;i<objects.size();i++) {
                // For files older than the new schema, each role is mirrored by a context built
                // from the role ID, the role's parent ID as organization, project DEFAULT, and an
                // empty description. The contexts are appended at the end, and since they are not
                // roles, the growing size never makes the loop act on them. At version 10, roles
                // R1 (parent O1) and R2 (parent O2) add contexts R1/O1/DEFAULT and R2/O2/DEFAULT.
                EnoviaObject object = objects.elementAt(i);
            	if(objects.elementAt(i).getClass() == EnoviaRole.class && _version < VERSION_NEWSCHEMA) {
            		EnoviaRole role = (EnoviaRole)objects.elementAt(i);
            		objects.insertElementAt(new EnoviaContext(role.getID(), role.getParentID(), DEFAULT_PROJECT, ""), objects.size());
            	}
            }
            
            // The Vector is copied into a plain array in its final order, with the derived
            // contexts last.
            returned = new EnoviaObject[objects.size()];
            for(int i=0;i<objects.size();i++) {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.read(): Object["+i+"] = ["+objects.elementAt(i).toString()+"]");
                
                returned[i] = objects.elementAt(i);
            }
        }
        else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.read(): Null file name");

            throw new EnoviaParsingException("Enovia parsing error: null input file");
        }
        
        return returned;
    }
    
    // Split values into a string array using the current separator
    // Note: does not accept separators at end such as "v,v,"
    private String[] split(String aLine) throws EnoviaParsingException {
        // Uses the separator currently in force, so a *SEPARATOR line changes how every later
        // value list is split.
        return split(aLine, this._separator);
    }
    
    // Split values into a string array using the given separator; null if there is no value
    // Note: does not accept separators at end such as "v,v,"
    private static String[] split(String aLine, Character aSeparator) throws EnoviaParsingException {
    	// Splits recursively: the text before the first separator is one value, and the trimmed
    	// rest is split again. Trimming drops the spaces after each separator but keeps those just
    	// before one, so "a, b ,c" gives "a", "b " and "c". Empty middle fields survive, so "a,,b"
    	// gives "a", "" and "b". A separator with nothing after it, as in "a," or "a, ", throws
    	// EnoviaParsingException. A null or blank line returns null.
    	if(EnoviaTrace.trace.isActivated()) {
    		EnoviaTrace.trace.println("EnoviaDriver.split(): Line      = ["+aLine+"]");
    		EnoviaTrace.trace.println("EnoviaDriver.split(): Separator = ["+aSeparator+"]");
    	}

        String[] returned = null;
        
        if(aLine != null) {
            String trimmed = aLine.trim();
            
            // Only attempts if actual values are found
            if(0 < trimmed.length()) {
                int dispatch = trimmed.indexOf(aSeparator.toString());

                // dispatch is the index of the first separator; -1 means the whole trimmed text is
                // a single value.
                if(dispatch != -1) {
	                String value = trimmed.substring(0, dispatch);
	                
	                // Throw exception there is a trailing separator
	                if(dispatch+1 < trimmed.length()) {
	                    // Gather remaining spaces skipped due to remaining of string
	                    String remaining = trimmed.substring(dispatch+1).trim();
	                    
	                    if(0 < remaining.length()) {
    		                    String[] next = split(remaining, aSeparator);
    		                    
    			                if(next != null && 0 < next.length) {
    		
    			                    // The result is this value followed by the values of the
    			                    // recursive call, each copied into a new String.
    			                    returned = new String[next.length+1];
    		    	                returned[0] = new String(value);
    			                    for(int i=1;i<next.length+1;i++) {
    			                        if(EnoviaTrace.trace.isActivated())
    			                            EnoviaTrace.trace.println("EnoviaDriver.split(): Value["+i+"] = ["+next[i-1]+"]");
    			                        
    			                        returned[i] = new String(next[i-1]);
    			                    }
    			                }
    			                else { // length 0
    			                    if(EnoviaTrace.trace.isActivated())
    			                        EnoviaTrace.trace.println("EnoviaDriver.split(): Error: trailing separator");
    
    			                    throw new EnoviaParsingException("Enovia parsing error: trailing separator");
    			                }
	                    }
	                    else { // length 0 
	                        if(EnoviaTrace.trace.isActivated())
	                            EnoviaTrace.trace.println("EnoviaDriver.split(): Error: trailing separator");
	
	                        throw new EnoviaParsingException("Enovia parsing error: trailing separator");
	                    }
	                }
	                else { // null next position
	                    if(EnoviaTrace.trace.isActivated())
	                        EnoviaTrace.trace.println("EnoviaDriver.split(): Error: trailing separator");

	                    throw new EnoviaParsingException("Enovia parsing error: trailing separator");
	                }
	            }
	            else { // single value
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.split(): Value[0] = ["+trimmed+"]");

	            	returned = new String[1];
	            	returned[0] = new String(trimmed);
	            }
            }
        }
        
        return returned;
    }
    
    // Write out all objects from a group into the file
    public void write(EnoviaObject[] aList, boolean skipErrors) throws IOException, UnmanagedEnoviaObjectException {
        // Overwrites the file given to the constructor, since FileWriter truncates it before
        // anything is written. After the header, objects are grouped by class and duplicates
        // dropped. Removals (status 2) are written first and additions (status 1) after, each in
        // its own order of groups. Objects with any other status are only traced by the write
        // helpers.
        if(EnoviaTrace.trace.isActivated()) {
            EnoviaTrace.trace.println("EnoviaDriver.write(): Number of object(s) = ["+((aList != null)?aList.length:0)+"]");
            EnoviaTrace.trace.println("EnoviaDriver.write(): Skip errors         = ["+skipErrors+"]");
        }
        
        // The writer is opened before the try, so a failure in FileWriter leaves nothing to close.
        BufferedWriter writer = new BufferedWriter(new FileWriter(this._file));
        
        // The writer is closed however writing ends, so what it holds reaches the file.
        try {
        writeHeader(writer);
        
        // A null list still produces a file holding just the header.
        if(aList != null) {
            try {
                Vector<EnoviaObject> contexts = new Vector<EnoviaObject>();
                Vector<EnoviaObject> organizations = new Vector<EnoviaObject>();
                Vector<EnoviaObject> persons = new Vector<EnoviaObject>();
                Vector<EnoviaObject> projects = new Vector<EnoviaObject>();
                Vector<EnoviaObject> roles = new Vector<EnoviaObject>();
                
                for(int i=0;i<aList.length;i++) {
                    if(EnoviaTrace.trace.isActivated())
                        EnoviaTrace.trace.println("EnoviaDriver.write(): Object["+i+"] = ["+aList[i]+"]");
                    
                    // Only the class and its immediate superclass are compared, so a class two
                    // levels below one of the five object classes counts as unknown.
                    Class objectclass = aList[i].getClass();

                    // Sort objects by class
                    if(objectclass == EnoviaContext.class || objectclass.getSuperclass() == EnoviaContext.class)
                        contexts.addElement(aList[i]);
                    else if(objectclass == EnoviaOrganization.class || objectclass.getSuperclass() == EnoviaOrganization.class)
                        organizations.addElement(aList[i]);
                    else if(objectclass == EnoviaPerson.class || objectclass.getSuperclass() == EnoviaPerson.class)
                        persons.addElement(aList[i]);
                    else if(objectclass == EnoviaRole.class || objectclass.getSuperclass() == EnoviaRole.class)
                        roles.addElement(aList[i]);
                    else if(objectclass == EnoviaProject.class || objectclass.getSuperclass() == EnoviaProject.class)
                        projects.addElement(aList[i]);
                    else { // others
                        if(EnoviaTrace.trace.isActivated())
                            EnoviaTrace.trace.println("EnoviaDriver.write(): Error: unknown class ["+objectclass.toString()+"]");
                        
                        // An unknown class stops classification at once. The handler lies outside
                        // every loop below, so none of the grouped output follows the header.
                        throw new UnmanagedEnoviaObjectException("Enovia driver error: unknown object class "+objectclass.toString());
                    }
                }
                
                // Filter out duplicates for writing out
                // Removals first: contexts, projects, roles, persons then organizations
                for(int i=0;i<contexts.size();i++) {
                    // Each pass keeps the first of any objects that are equal by equals() and
                    // share a status, removing later ones in place. j-- compensates for the shift
                    // after removeElementAt, so the element moved into slot j is also examined.
                    // Example: contexts A(2), B(1), A(2) become A(2), B(1), and A is written once
                    // as a removal.
                    EnoviaContext context = (EnoviaContext)contexts.elementAt(i);
                    for(int j=i+1;j<contexts.size();j++)
                        if(context.equals((EnoviaContext)contexts.elementAt(j)) && context.getStatus() == ((EnoviaContext)contexts.elementAt(j)).getStatus()) {
                            contexts.removeElementAt(j);
                            j--;
                        }
                    // The first five passes write only status 2; additions wait for the second set
                    // of passes.
                    if(context.getStatus() == 2)
                    	writeContext(context, writer);
                }

                // Removals run from contexts, which name a role, organization and project, down to
                // organizations, so each object is deleted after the objects that refer to it.
                for(int i=0;i<projects.size();i++) {
                    EnoviaProject project = (EnoviaProject)projects.elementAt(i);
                    for(int j=i+1;j<projects.size();j++)
                        if(project.equals((EnoviaProject)projects.elementAt(j)) && project.getStatus() == ((EnoviaProject)projects.elementAt(j)).getStatus()) {
                            projects.removeElementAt(j);
                            j--;
                        }
                    if(((EnoviaProject)projects.elementAt(i)).getStatus() == 2)
                		writeProject((EnoviaProject)projects.elementAt(i), writer);
                }

                for(int i=0;i<roles.size();i++) {
                    EnoviaRole role = (EnoviaRole)roles.elementAt(i);
                    for(int j=i+1;j<roles.size();j++)
                        if(role.equals((EnoviaRole)roles.elementAt(j)) && role.getStatus() == ((EnoviaRole)roles.elementAt(j)).getStatus()) {
                            roles.removeElementAt(j);
                            j--;
                        }
                    if(role.getStatus() == 2)
                		writeRole(role, writer);
                }

                // Removed persons are written without an organization list, so no +MANAGER lines
                // follow them.
                for(int i=0;i<persons.size();i++) {
                    EnoviaPerson person = (EnoviaPerson)persons.elementAt(i);
                    for(int j=i+1;j<persons.size();j++)
                        if(person.equals((EnoviaPerson)persons.elementAt(j)) && person.getStatus() == ((EnoviaPerson)persons.elementAt(j)).getStatus()) {
                            persons.removeElementAt(j);
                            j--;
                        }
                    if(person.getStatus() == 2)
                		writePerson(person, null, writer);
                }

                for(int i=0;i<organizations.size();i++) {
                    EnoviaOrganization organization = (EnoviaOrganization)organizations.elementAt(i);
                    for(int j=i+1;j<organizations.size();j++)
                        if(organization.equals((EnoviaOrganization)organizations.elementAt(j)) && organization.getStatus() == ((EnoviaOrganization)organizations.elementAt(j)).getStatus()) {
                            organizations.removeElementAt(j);
                            j--;
                        }
                    if(((EnoviaOrganization)organizations.elementAt(i)).getStatus() == 2)
                		writeOrganization((EnoviaOrganization)organizations.elementAt(i), writer);
                }

                // Then additions in reverse order: organizations, persons, roles, projects then contexts
                for(int i=0;i<organizations.size();i++) {
                    // The addition passes apply the same duplicate filter again to the already
                    // filtered groups and write only status 1 entries. Organizations come first,
                    // ahead of the persons, roles, projects and contexts that name them.
                    EnoviaOrganization organization = (EnoviaOrganization)organizations.elementAt(i);
                    for(int j=i+1;j<organizations.size();j++)
                        if(organization.equals((EnoviaOrganization)organizations.elementAt(j)) && organization.getStatus() == ((EnoviaOrganization)organizations.elementAt(j)).getStatus()) {
                            organizations.removeElementAt(j);
                            j--;
                        }
                    if(organization.getStatus() == 1)
                		writeOrganization(organization, writer);
                }

                for(int i=0;i<persons.size();i++) {
                    EnoviaPerson person = (EnoviaPerson)persons.elementAt(i);
                    for(int j=i+1;j<persons.size();j++)
                        if(person.equals((EnoviaPerson)persons.elementAt(j)) && person.getStatus() == ((EnoviaPerson)persons.elementAt(j)).getStatus()) {
                            persons.removeElementAt(j);
                            j--;
                        }
                    if(((EnoviaPerson)persons.elementAt(i)).getStatus() == 1) {
                    	// Each added person receives the full organization list, including
                    	// organizations marked for removal, so writePerson can emit +MANAGER for
                    	// every organization whose manager ID matches that person.
                    	EnoviaOrganization[] list = new EnoviaOrganization[organizations.size()];
                    	organizations.copyInto(list);
                        writePerson((EnoviaPerson)persons.elementAt(i), list, writer);
                    }
                }

                for(int i=0;i<roles.size();i++) {
                    EnoviaRole role = (EnoviaRole)roles.elementAt(i);
                    for(int j=i+1;j<roles.size();j++)
                        if(role.equals((EnoviaRole)roles.elementAt(j)) && role.getStatus() == ((EnoviaRole)roles.elementAt(j)).getStatus()) {
                            roles.removeElementAt(j);
                            j--;
                        }
                    if(role.getStatus() == 1)
                		writeRole(role, writer);
                }

                for(int i=0;i<projects.size();i++) {
                    EnoviaProject project = (EnoviaProject)projects.elementAt(i);
                    for(int j=i+1;j<projects.size();j++)
                        if(project.equals((EnoviaProject)projects.elementAt(j)) && project.getStatus() == ((EnoviaProject)projects.elementAt(j)).getStatus()) {
                            projects.removeElementAt(j);
                            j--;
                        }
                    if(project.getStatus() == 1)
                		writeProject(project, writer);
                }

                // Context must be treated last
                for(int i=0;i<contexts.size();i++) {
                    EnoviaContext context = (EnoviaContext)contexts.elementAt(i);
                    for(int j=i+1;j<contexts.size();j++)
                        if(context.equals((EnoviaContext)contexts.elementAt(j)) && context.getStatus() == ((EnoviaContext)contexts.elementAt(j)).getStatus()) {
                            contexts.removeElementAt(j);
                            j--;
                        }
                    // Each added context is followed by its +PERSON lines, which read() attaches
                    // back to it when the file is parsed at version 11 or later.
                    if(context.getStatus() == 1)
                    	writeContext(context, writer);
                }
            } catch(UnmanagedEnoviaObjectException e) {
                if(EnoviaTrace.trace.isActivated())
                    EnoviaTrace.trace.println("EnoviaDriver.write(): Warning: skipping exception = ["+e.toString()+"]");
                
                // With skipErrors the warning goes to standard output and write() returns
                // normally, leaving only the header in the file. Otherwise the exception
                // propagates once the finally block has closed the writer.
                if(skipErrors)
                    System.out.println("Warning: "+e.getLocalizedMessage());
                else
                    throw(e);
            }
        }
        else
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.write(): Warning: null objects");
        
        } finally {
            // Closing flushes the buffered lines, including the header when an exception cuts
            // writing short.
            writer.close();
        }
    }
        
    /**
     * Always writes the driver defaults, not settings taken from a file read earlier: *MODE
     * REPLACE, *DDL EXECUTE GENERATE, *SEPARATOR ,, *NULL $ and *VERSION 13, then a blank line.
     * Every later line uses the same default separator and marker, so read() splits the result as
     * written.
     */
    private void writeHeader(BufferedWriter aWriter) throws IOException {
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.writeHeader()");

        aWriter.write(COMMAND_MODE+" "+MODE_REPLACE);
        aWriter.newLine();
        aWriter.write(COMMAND_DDL+" "+DDL_EXECUTE+" "+DDL_GENERATE);
        aWriter.newLine();
        aWriter.write(COMMAND_SEPARATOR+" "+DEFAULT_SEPARATOR);
        aWriter.newLine();
        aWriter.write(COMMAND_NULL+" "+DEFAULT_NULL);
        aWriter.newLine();
        // Declaring version 13 makes read() apply the new-schema role layout and attach +PERSON
        // lines to contexts.
        aWriter.write(COMMAND_VERSION+" "+DEFAULT_VERSION);
        aWriter.newLine();
        aWriter.newLine();
    }
    
    /**
     * An added context becomes "*CTX role,organization,project,description", with an empty or null
     * description written as the marker, then one +PERSON line per person ID and a blank line. For
     * example, R1, O1, P1 with no description and person U1 give "*CTX R1,O1,P1,$" and "+PERSON
     * U1". A removal becomes "!CTX R1,O1,P1" without description or persons. Any other status
     * writes nothing.
     */
    private void writeContext(EnoviaContext aContext, BufferedWriter aWriter) throws IOException {
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.writeContext(): Context = ["+aContext.toString()+"]");
        
        if(aContext.getStatus() == 1) {
            String description = DEFAULT_NULL;
            if(aContext.getDescription() != null && 0 < aContext.getDescription().length())
                description = aContext.getDescription();

            aWriter.write(COMMAND_CONTEXT+" "+aContext.getRoleID()+DEFAULT_SEPARATOR+aContext.getOrganizationID()+DEFAULT_SEPARATOR+aContext.getProjectID()+DEFAULT_SEPARATOR+description);
            aWriter.newLine();
            
            String[] persons = aContext.getPersonIDs();
            if(persons != null && 0 < persons.length) {
                for(int i=0;i<persons.length;i++) {
                    aWriter.write(COMMAND_ADDPERSON+" "+persons[i]);
                    aWriter.newLine();
                }
            }
            
            aWriter.newLine();
        } else if(aContext.getStatus() == 2) {
            aWriter.write(COMMAND_DELETECONTEXT+" "+aContext.getRoleID()+DEFAULT_SEPARATOR+aContext.getOrganizationID()+DEFAULT_SEPARATOR+aContext.getProjectID());
            aWriter.newLine();

            aWriter.newLine();
        }
        else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.writeContext(): Warning: unmanaged operation");
        }
    }
    
    /**
     * An added organization is written with all five fields, each empty or null optional one
     * replaced by the marker. ID O1 alone gives "*ORG O1,$,$,$,$", which parseOrganization reads
     * back as no values. A removal is just "!ORG O1". The manager ID is not part of this line; it
     * appears as +MANAGER under the managing person.
     */
    private void writeOrganization(EnoviaOrganization aOrganization, BufferedWriter aWriter) throws IOException {
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.writeOrganization(): Organization = ["+aOrganization.toString()+"]");
        
        if(aOrganization.getStatus() == 1) {
            String parent = DEFAULT_NULL;
            if(aOrganization.getParentID() != null && 0 < aOrganization.getParentID().length())
                parent = aOrganization.getParentID();

            String name = DEFAULT_NULL;
            if(aOrganization.getName() != null && 0 < aOrganization.getName().length())
                name = aOrganization.getName();

            String description = DEFAULT_NULL;
            if(aOrganization.getDescription() != null && 0 < aOrganization.getDescription().length())
                description = aOrganization.getDescription();
    
            String address = DEFAULT_NULL;
            if(aOrganization.getAddress() != null && 0 < aOrganization.getAddress().length())
                address = aOrganization.getAddress();

            aWriter.write(COMMAND_ORGANIZATION+" "+aOrganization.getID()+DEFAULT_SEPARATOR+parent+DEFAULT_SEPARATOR+name+DEFAULT_SEPARATOR+description+DEFAULT_SEPARATOR+address);
            aWriter.newLine();
            aWriter.newLine();
        } else if(aOrganization.getStatus() == 2) {
            aWriter.write(COMMAND_DELETEORGANIZATION+" "+aOrganization.getID());
            aWriter.newLine();
            aWriter.newLine();
        }
        else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.writeOrganization(): Warning: unmanaged operation");
        }
    }
    
    /**
     * An added person becomes a *PERSON line with seven fields. The parent ID goes in as held,
     * while the other optional fields use the marker when empty. Then comes one +MANAGER line for
     * each organization in aOrganizations whose manager ID equals this person's ID ignoring case,
     * which read() turns back into the manager link. A null list writes no +MANAGER lines, and a
     * removal is "!PERSON" with the ID.
     */
    private void writePerson(EnoviaPerson aPerson, Object[] aOrganizations, BufferedWriter aWriter) throws IOException {
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.writePerson(): Person = ["+aPerson.toString()+"]");
        
        if(aPerson.getStatus() == 1) {
            String first = DEFAULT_NULL;
            if(aPerson.getFirstName() != null && 0 < aPerson.getFirstName().length())
                first = aPerson.getFirstName();

            String last = DEFAULT_NULL;
            if(aPerson.getLastName() != null && 0 < aPerson.getLastName().length())
                last = aPerson.getLastName();
    
            String telephone = DEFAULT_NULL;
            if(aPerson.getTelephoneNumber() != null && 0 < aPerson.getTelephoneNumber().length())
                telephone = aPerson.getTelephoneNumber();

            String address = DEFAULT_NULL;
            if(aPerson.getAddress() != null && 0 < aPerson.getAddress().length())
                address = aPerson.getAddress();

            String email = DEFAULT_NULL;
            if(aPerson.getEmail() != null && 0 < aPerson.getEmail().length())
                email = aPerson.getEmail();
    
            aWriter.write(COMMAND_PERSON+" "+aPerson.getID()+DEFAULT_SEPARATOR+aPerson.getParentID()+DEFAULT_SEPARATOR+first+DEFAULT_SEPARATOR+last+DEFAULT_SEPARATOR+telephone+DEFAULT_SEPARATOR+address+DEFAULT_SEPARATOR+email);
            aWriter.newLine();
            
            if(aOrganizations != null)
                for(int j=0;j<aOrganizations.length;j++) {
                	EnoviaOrganization organization = (EnoviaOrganization)aOrganizations[j];
                    // The negated test skips null entries, organizations without a manager, and
                    // organizations managed by someone else.
                    if(!(organization == null || organization.getManagerID() == null || !organization.getManagerID().equalsIgnoreCase(aPerson.getID()))) {
                    	aWriter.write(COMMAND_ADDMANAGER+" "+organization.getID());
                        aWriter.newLine();
                    }
                }

            aWriter.newLine();
        } else if(aPerson.getStatus() == 2) {
            aWriter.write(COMMAND_DELETEPERSON+" "+aPerson.getID());
            aWriter.newLine();
            aWriter.newLine();
        }
        else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.writePerson(): Warning: unmanaged operation");
        }
    }
    
    /**
     * An added project becomes "*PRJ ID,parent,description" with the marker for missing parts, as
     * in "*PRJ P1,$,$"; a removal becomes "!PRJ P1".
     */
    private void writeProject(EnoviaProject aProject, BufferedWriter aWriter) throws IOException {
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.writeProject(): Project = ["+aProject.toString()+"]");
        
        if(aProject.getStatus() == 1) {
            String parent = DEFAULT_NULL;
            if(aProject.getParentID() != null && 0 < aProject.getParentID().length())
                parent = aProject.getParentID();

            String description = DEFAULT_NULL;
            if(aProject.getDescription() != null && 0 < aProject.getDescription().length())
                description = aProject.getDescription();
    
            aWriter.write(COMMAND_PROJECT+" "+aProject.getID()+DEFAULT_SEPARATOR+parent+DEFAULT_SEPARATOR+description);
            aWriter.newLine();
            aWriter.newLine();
        } else if(aProject.getStatus() == 2) {
            aWriter.write(COMMAND_DELETEPROJECT+" "+aProject.getID());
            aWriter.newLine();
            aWriter.newLine();
        }
        else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.writeProject(): Warning: unmanaged operation");
        }
    }
    
    /**
     * Added roles are written in the new-schema layout, with the marker filling the second value
     * and the parent going third. Role R1 under R0 without description gives "*ROLE R1,$,R0,$",
     * which parseRole at the header's version 13 reads back with parent R0. A removal becomes
     * "!ROLE R1".
     */
    private void writeRole(EnoviaRole aRole, BufferedWriter aWriter) throws IOException {
        if(EnoviaTrace.trace.isActivated())
            EnoviaTrace.trace.println("EnoviaDriver.writeRole(): Role = ["+aRole.toString()+"]");
        
        if(aRole.getStatus() == 1) {
            String parent = DEFAULT_NULL;
            if(aRole.getParentID() != null && 0 < aRole.getParentID().length())
                parent = aRole.getParentID();

            String description = DEFAULT_NULL;
            if(aRole.getDescription() != null && 0 < aRole.getDescription().length())
                description = aRole.getDescription();
    
            aWriter.write(COMMAND_ROLE+" "+aRole.getID()+DEFAULT_SEPARATOR+DEFAULT_NULL+DEFAULT_SEPARATOR+parent+DEFAULT_SEPARATOR+description);
            aWriter.newLine();
            aWriter.newLine();
        } else if(aRole.getStatus() == 2) {
            aWriter.write(COMMAND_DELETEROLE+" "+aRole.getID());
            aWriter.newLine();
            aWriter.newLine();
        }
        else {
            if(EnoviaTrace.trace.isActivated())
                EnoviaTrace.trace.println("EnoviaDriver.writeRole(): Warning: unmanaged operation");
        }
    }
}
