/*
 * Stand-in for the host program's dec framework (the host is not part of this project):
 * the root of the plug-in class that the host loads. It keeps the version table and validates
 * a file with the version that the declaration's period picks.
 */
package dec;

import java.io.File;
import java.sql.Connection;
import java.util.List;

public class ValidatorRoot
{
    private String _name;
    /** Rows of "period J-version validator-index parameters-index date", oldest first. */
    private String[] _versionTable;
    /** The version row used by the last validation, null when none fits. */
    String _row;
    /** The summary of the last validation. */
    Info _info;

    protected void initialize(String name, String[] versionTable)
    {
        _name = name;
        _versionTable = versionTable;
    }

    /** Loads the row's ValidatorImpl and parameter set from this plug-in's packages. */
    private DECValidatorRoot load(String row) throws ReflectiveOperationException
    {
        String[] columns = row.trim().split("\\s+");
        String pkg = getClass().getPackageName();
        DECValidatorRoot impl = (DECValidatorRoot) Class.forName(pkg + ".v" + columns[2] + ".ValidatorImpl")
                .getDeclaredConstructor().newInstance();
        impl._params = Class.forName(pkg + ".parameters.Parameters_v" + columns[3]).getDeclaredConstructor().newInstance();
        return impl;
    }

    /**
     * Validates the file and gives its errors as {code, message}. With a connection, the
     * declaration is also written through the plug-in's DbAccessImpl.
     */
    public List<String[]> validate(File file, Connection connection) throws ReflectiveOperationException
    {
        DECValidatorRoot extract = load(_versionTable[_versionTable.length - 1]);
        extract._extractValuesFlag = 1;
        extract.run(file);
        String an = extract._extracted.get("an"), luna = extract._extracted.get("luna");

        _row = null;
        _info = new Info();
        if (an != null && luna != null && an.matches("\\d{4}") && luna.matches("\\d{1,2}"))
            for (String row : _versionTable)
                if (row.trim().substring(0, 7).compareTo(an + "-" + (luna.length() == 1 ? "0" : "") + luna) <= 0)
                    _row = row.trim();
        if (_row == null)
            return List.<String[]>of(new String[]{"VERSION", "the period " + an + "-" + luna + " has no version of " + _name});

        DECValidatorRoot impl = load(_row);
        impl._info = _info;
        if (connection != null)
        {
            String message = impl.getDbAccess().connectDB(connection);
            if (message != null)
                LogTrace.log(message, 4);
            impl._writeDB = true;
        }
        impl.run(file);
        if (impl._errors.isEmpty())
            impl.finalizareDocument(_info);
        if (connection != null)
            impl.endDeclaratie(impl._errors.size());
        return impl._errors;
    }
}
