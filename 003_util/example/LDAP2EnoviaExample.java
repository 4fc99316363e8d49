// Example of 003_util (a library), run as a single-file program:
//   java -cp <class path> 003_util/example/LDAP2EnoviaExample.java OUTPUT [INPUT]
// Copies the directory subtree named by the settings (CATLDAP2Enovia.properties on the class
// path, or -D system properties of the same names) into the people file OUTPUT; the objects of
// the people file INPUT that the directory lacks are appended as removals.
import com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.ldap.LDAP2Enovia;

public class LDAP2EnoviaExample
{
  public static void main (String[] args) throws Exception
  {
    String output = args[0];
    String input  = args.length > 1 ? args[1] : null;
    // No host, port or suffix given: the settings' values are used.
    new LDAP2Enovia(null, 0, null, null).run(null, input, output, false);
    System.out.println("Wrote " + output);
  }
}
