/*
 * Stand-in for the host program (the host is not part of this project): the start. It loads
 * the plug-in by its class name, validates one declaration file and prints the version row
 * used, the errors, or for a valid file the summary that the plug-in filled.
 */
package dec;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;

public class Host
{
    public static void main(String[] args) throws Exception
    {
        if (args.length < 2)
        {
            System.err.println("usage: java -jar target/d205-validator.jar <plug-in class> <declaration.xml> [jdbc-url]");
            System.exit(2);
        }
        System.exit(run(args[0], new File(args[1]), args.length > 2 ? args[2] : null, System.out));
    }

    /** Gives 0 for a valid file, 1 otherwise. */
    public static int run(String pluginClass, File file, String url, PrintStream out) throws Exception
    {
        ValidatorRoot plugin = (ValidatorRoot) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
        List<String[]> errors;
        if (url == null)
            errors = plugin.validate(file, null);
        else
            try (Connection connection = DriverManager.getConnection(url))
            {
                errors = plugin.validate(file, connection);
            }
        out.println("version: " + (plugin._row == null ? "none" : plugin._row));
        for (String[] error : errors)
            out.println("error " + error[0] + ": " + error[1]);
        if (!errors.isEmpty())
            return 1;
        Info info = plugin._info;
        out.println("valid: an=" + info._an + " luna=" + info._luna + " tip_perioada=" + info._tipPerioada + " d_rec=" + info._rec);
        out.println("cui=" + info._cif + " den=" + info._denumire + " adresa=" + info._adresa + " telefon=" + info._telefon
                + " fax=" + info._fax + " mail=" + info._mail);
        out.println("declarant: " + info._numeDeclar + " " + info._prenumeDeclar + ", " + info._functieDeclar);
        out.println("totalPlata_A=" + info._sumaControl);
        for (Map.Entry<String, String> value : info._values.entrySet())
            out.println("tip_venit " + value.getKey() + ": " + value.getValue());
        return 0;
    }
}
